package com.dorvenex.uniobank.rest.service.bankservicecall;

import java.util.HashMap;

import org.json.JSONObject;

public class RestValidateQtCustomeridService extends TokenAuthServiceCall{
	public static JSONObject validateQtCustomerid(JSONObject jrequest,String type,HashMap<String,String> extraData){
		return bankServiceCall("PAYBILL_VALCUSTID_URL",jrequest,type,extraData,"998","com.dorvenex.uniobank.rest.service.bankservicecall.RestValidateQtCustomeridService.validateQtCustomerid");
	}
	public static void main(String[] args) {
		
		try {
			String str = "{'customerId':'123456','paymentCode':'10428','terminalId':'3UBO0001'}";
			str="{'customerId':'08000000000','paymentCode':'90106','terminalId':'3UBO0001'}";
			new JSONObject(str);
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
