/*
 * Validates a customer id through validateQtCustomerid, retrying at most once.
 * validateQtCustomeridCall enters the recursive method at SERVICE_CALL_START_COUNT, where the
 * request goes out in OLD_TOKEN_REQ mode. When the reply carries isrecursioncallreq "Y", the
 * method calls itself with the count raised by one. That pass sends the request in NEW_TOKEN_REQ
 * mode and returns its reply without checking the flag. Exceptions are printed, and the latest
 * response object is returned.
 */
package com.dorvenex.uniobank.rest.service.recursionservicecall;

import com.dorvenex.uniobank.rest.service.bankservicecall.RestValidateQtCustomeridService;

import java.util.HashMap;

import org.json.JSONObject;

public class RecursionValidateQtCustomeridService extends RestValidateQtCustomeridService{

	public static JSONObject validateQtCustomeridCall(JSONObject jrequest,HashMap<String,String> extraData)  {
		JSONObject jresponse = new JSONObject();
		try {
			jresponse = recursionvalidateQtCustomerid(jrequest,SERVICE_CALL_START_COUNT,extraData);
		}catch(Exception e) {
			e.printStackTrace();
		}
		return jresponse;
	}

	public static JSONObject recursionvalidateQtCustomerid(JSONObject jrequest,int count,HashMap<String,String> extraData)  {
		JSONObject jresponse = new JSONObject();
		String isrecursioncallreq = null;
		
		try {
			if(count!=SERVICE_CALL_START_COUNT) {
				//newtoken request;
				System.out.println("NEW_TOKEN_REQ|jrequest |"+jrequest+"|count|"+count);
				jresponse = validateQtCustomerid(jrequest,NEW_TOKEN_REQ,extraData);
				System.out.println("NEW_TOKEN_REQ|jrequest |"+jrequest+"|count|"+count+"|jresponse|"+jresponse);
				
				return jresponse;			
			}
			
			System.out.println("OLD_TOKEN_REQ|jrequest |"+jrequest+"|count|"+count);
			
			//oldtoken request;
			jresponse = validateQtCustomerid(jrequest,OLD_TOKEN_REQ,extraData);	
			
			System.out.println("OLD_TOKEN_REQ|jrequest |"+jrequest+"|count|"+count+"|jresponse|"+jresponse);
			
			// A reply without the key is treated as an empty flag, so no retry happens.
			isrecursioncallreq = jresponse.has("isrecursioncallreq")?jresponse.getString("isrecursioncallreq") : "";
			
			System.out.println("OLD_TOKEN_REQ|jrequest |"+jrequest+"|count|"+count+"|isrecursioncallreq|"+isrecursioncallreq);
			
			
			if(!"Y".equals(isrecursioncallreq))return jresponse;
			
			System.out.println("RECURSION-CALL|jrequest |"+jrequest);
			
			
			// After this increment the count no longer equals the start value, so the recursive
			// call goes straight to the new-token branch and cannot loop.
			count=count+1;
			//recursioncall;
			return recursionvalidateQtCustomerid(jrequest,count,extraData);
			
			
		}catch(Exception e) {
			e.printStackTrace();
		}
		return jresponse;
	}
}
