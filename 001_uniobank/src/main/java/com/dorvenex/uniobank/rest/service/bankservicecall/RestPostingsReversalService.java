package com.dorvenex.uniobank.rest.service.bankservicecall;

import java.util.HashMap;
import java.util.ResourceBundle;

import org.json.JSONObject;

/**
 * Reverses the postings of one payment reference ({paymentReference}).
 */
public class RestPostingsReversalService extends TokenAuthServiceCall {
	private static ResourceBundle bundle = ResourceBundle.getBundle("configs/bankserviceconfig");//resource bundle object

	public static JSONObject postingsreversal(JSONObject jrequest,String type,HashMap<String,String> extraData) {
		return bankServiceCall(bundle.getString("POSTINGS_REVERSAL_URL").trim(),jrequest,type,extraData,SERVICE_ERR_CODE,"com.dorvenex.uniobank.rest.service.bankservicecall.RestPostingsReversalService.postingsreversal");
	}
}
