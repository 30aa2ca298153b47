/*
 * Sends the caller's reversal request unchanged to the inherited bankServiceCall under
 * POSTINGS_REVERSAL_URL; unlike the transfer callers it passes the general SERVICE_ERR_CODE as its
 * error code.
 */
package com.dorvenex.uniobank.rest.service.bankservicecall;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * Reverses the postings of one payment reference ({paymentReference}).
 */
public class RestPostingsReversalService extends TokenAuthServiceCall {

	public static JSONObject postingsreversal(JSONObject jrequest,String type,HashMap<String,String> extraData) {
		return bankServiceCall("POSTINGS_REVERSAL_URL",jrequest,type,extraData,SERVICE_ERR_CODE,"com.dorvenex.uniobank.rest.service.bankservicecall.RestPostingsReversalService.postingsreversal");
	}
}
