/*
 * Sends a postings reversal through postingsreversal, with at most two calls. The first pass, at
 * SERVICE_CALL_START_COUNT, uses OLD_TOKEN_REQ. A reply carrying isrecursioncallreq "Y" triggers
 * one recursive pass with the count raised by one, which uses NEW_TOKEN_REQ and returns its reply
 * unchecked. Any exception is printed, and the reply held at that moment is returned, an empty
 * object if none arrived.
 */
package com.dorvenex.uniobank.rest.service.recursionservicecall;

import com.dorvenex.uniobank.rest.service.bankservicecall.RestPostingsReversalService;

import java.util.HashMap;

import org.json.JSONObject;

public class RecursionPostingsReversalService extends RestPostingsReversalService {

	public static JSONObject postingsReversalCall(JSONObject jrequest,HashMap<String,String> extraData)  {
		JSONObject jresponse = new JSONObject();
		try {
			jresponse = recursionPostingsReversal(jrequest,SERVICE_CALL_START_COUNT,extraData);
		}catch(Exception e) {
			e.printStackTrace();
		}
		return jresponse;
	}

	public static JSONObject recursionPostingsReversal(JSONObject jrequest,int count,HashMap<String,String> extraData)  {
		JSONObject jresponse = new JSONObject();
		String isrecursioncallreq = null;
		
		try {
			if(count!=SERVICE_CALL_START_COUNT) {
				//newtoken request;
				System.out.println("NEW_TOKEN_REQ|jrequest |"+jrequest+"|count|"+count);
				jresponse = postingsreversal(jrequest,NEW_TOKEN_REQ,extraData);
				System.out.println("NEW_TOKEN_REQ|jrequest |"+jrequest+"|count|"+count+"|jresponse|"+jresponse);
				
				return jresponse;			
			}
			
			System.out.println("OLD_TOKEN_REQ|jrequest |"+jrequest+"|count|"+count);
			
			//oldtoken request;
			jresponse = postingsreversal(jrequest,OLD_TOKEN_REQ,extraData);	
			
			System.out.println("OLD_TOKEN_REQ|jrequest |"+jrequest+"|count|"+count+"|jresponse|"+jresponse);
			
			isrecursioncallreq = jresponse.has("isrecursioncallreq")?jresponse.getString("isrecursioncallreq") : "";
			
			System.out.println("OLD_TOKEN_REQ|jrequest |"+jrequest+"|count|"+count+"|isrecursioncallreq|"+isrecursioncallreq);
			
			
			if(!"Y".equals(isrecursioncallreq))return jresponse;
			
			System.out.println("RECURSION-CALL|jrequest |"+jrequest);
			
			
			// Raising the count is what ends the recursion: the next pass no longer matches the
			// start count, so it takes the new-token branch, which has no further retry.
			count=count+1;
			//recursioncall;
			return recursionPostingsReversal(jrequest,count,extraData);
			
			
		}catch(Exception e) {
			e.printStackTrace();
		}
		return jresponse;
	}

}
