/*
 * Sends the caller's bill or airtime request unchanged to the inherited bankServiceCall under
 * config key PAYBILL_URL, with PB_SERV_FAIL_CODE as its error code.
 */
package com.dorvenex.uniobank.rest.service.bankservicecall;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * Quickteller bill payment and airtime through the bank.
 */
public class RestPaybillService extends TokenAuthServiceCall {

	public static JSONObject paybill(JSONObject jrequest,String type,HashMap<String,String> extraData) {
		return bankServiceCall("PAYBILL_URL",jrequest,type,extraData,PB_SERV_FAIL_CODE,"com.dorvenex.uniobank.rest.service.bankservicecall.RestPaybillService.paybill");
	}
}
