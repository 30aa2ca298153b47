package com.dorvenex.uniobank.rest.service.bankservicecall;

import java.util.HashMap;
import java.util.ResourceBundle;

import org.json.JSONObject;

/**
 * Quickteller bill payment and airtime through the bank.
 */
public class RestPaybillService extends TokenAuthServiceCall {
	private static ResourceBundle bundle = ResourceBundle.getBundle("configs/bankserviceconfig");//resource bundle object

	public static JSONObject paybill(JSONObject jrequest,String type,HashMap<String,String> extraData) {
		return bankServiceCall(bundle.getString("PAYBILL_URL").trim(),jrequest,type,extraData,PB_SERV_FAIL_CODE,"com.dorvenex.uniobank.rest.service.bankservicecall.RestPaybillService.paybill");
	}
}
