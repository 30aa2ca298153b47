/*
 * Sends a NIP session request through the parent service and retries it at most once.
 * nipSessionCall starts recursionNipSessionCall at SERVICE_CALL_START_COUNT, and that first pass
 * calls nipSession in OLD_TOKEN_REQ mode. When the reply has isrecursioncallreq set to "Y", the
 * method calls itself with the count raised by one. That second pass calls nipSession in
 * NEW_TOKEN_REQ mode and returns the reply without checking it. Exceptions are printed, and the
 * last response held is returned, which may be an empty object.
 */
package com.dorvenex.uniobank.rest.service.recursionservicecall;

import com.dorvenex.uniobank.rest.service.bankservicecall.RestNipService;

import java.util.HashMap;

import org.json.JSONObject;

public class RecursionNipSessionIdService extends RestNipService {

	public static JSONObject nipSessionCall(JSONObject jrequest,HashMap<String,String> extraData)  {
		JSONObject jresponse = new JSONObject();
		try {
			jresponse = recursionNipSessionCall(jrequest,SERVICE_CALL_START_COUNT,extraData);
		}catch(Exception e) {
			e.printStackTrace();
		}
		return jresponse;
	}

	public static JSONObject recursionNipSessionCall(JSONObject jrequest,int count,HashMap<String,String> extraData)  {
		JSONObject jresponse = new JSONObject();
		String isrecursioncallreq = null;
		
		try {
			// Any count other than the start count means the first pass asked for a retry, so this
			// branch ends the recursion after a single new-token call.
			if(count!=SERVICE_CALL_START_COUNT) {
				//newtoken request;
				System.out.println("NEW_TOKEN_REQ|jrequest |"+jrequest+"|count|"+count);
				jresponse = nipSession(jrequest,NEW_TOKEN_REQ,extraData);
				System.out.println("NEW_TOKEN_REQ|jrequest |"+jrequest+"|count|"+count+"|jresponse|"+jresponse);
				
				return jresponse;			
			}
			
			System.out.println("OLD_TOKEN_REQ|jrequest |"+jrequest+"|count|"+count);
			
			//oldtoken request;
			jresponse = nipSession(jrequest,OLD_TOKEN_REQ,extraData);	
			
			System.out.println("OLD_TOKEN_REQ|jrequest |"+jrequest+"|count|"+count+"|jresponse|"+jresponse);
			
			isrecursioncallreq = jresponse.has("isrecursioncallreq")?jresponse.getString("isrecursioncallreq") : "";
			
			System.out.println("OLD_TOKEN_REQ|jrequest |"+jrequest+"|count|"+count+"|isrecursioncallreq|"+isrecursioncallreq);
			
			
			if(!"Y".equals(isrecursioncallreq))return jresponse;
			
			System.out.println("RECURSION-CALL|jrequest |"+jrequest);
			
			
			count=count+1;
			//recursioncall;
			return recursionNipSessionCall(jrequest,count,extraData);
			
			
		}catch(Exception e) {
			e.printStackTrace();
		}
		return jresponse;
	}

}
