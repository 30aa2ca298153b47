/*
 * Calls the paybill service and retries at most once with a new token. paybillCall starts
 * recursionPaybillCall at SERVICE_CALL_START_COUNT, which sends the request in OLD_TOKEN_REQ mode.
 * If the reply sets isrecursioncallreq to "Y", one more pass at the raised count sends it in
 * NEW_TOKEN_REQ mode and returns that reply as is. Exceptions are only printed, and the caller
 * gets the latest response object.
 */
package com.dorvenex.uniobank.rest.service.recursionservicecall;

import com.dorvenex.uniobank.rest.service.bankservicecall.RestPaybillService;

import java.util.HashMap;

import org.json.JSONObject;

public class RecursionPaybillService extends RestPaybillService {

	public static JSONObject paybillCall(JSONObject jrequest,HashMap<String,String> extraData)  {
		JSONObject jresponse = new JSONObject();
		try {
			jresponse = recursionPaybillCall(jrequest,SERVICE_CALL_START_COUNT,extraData);
		}catch(Exception e) {
			e.printStackTrace();
		}
		return jresponse;
	}

	public static JSONObject recursionPaybillCall(JSONObject jrequest,int count,HashMap<String,String> extraData)  {
		JSONObject jresponse = new JSONObject();
		String isrecursioncallreq = null;
		
		try {
			if(count!=SERVICE_CALL_START_COUNT) {
				//newtoken request;
				System.out.println("NEW_TOKEN_REQ|jrequest |"+jrequest+"|count|"+count);
				jresponse = paybill(jrequest,NEW_TOKEN_REQ,extraData);
				System.out.println("NEW_TOKEN_REQ|jrequest |"+jrequest+"|count|"+count+"|jresponse|"+jresponse);
				
				return jresponse;			
			}
			
			System.out.println("OLD_TOKEN_REQ|jrequest |"+jrequest+"|count|"+count);
			
			//oldtoken request;
			jresponse = paybill(jrequest,OLD_TOKEN_REQ,extraData);	
			
			System.out.println("OLD_TOKEN_REQ|jrequest |"+jrequest+"|count|"+count+"|jresponse|"+jresponse);
			
			isrecursioncallreq = jresponse.has("isrecursioncallreq")?jresponse.getString("isrecursioncallreq") : "";
			
			System.out.println("OLD_TOKEN_REQ|jrequest |"+jrequest+"|count|"+count+"|isrecursioncallreq|"+isrecursioncallreq);
			
			
			// Only an exact "Y" retries, and an absent key counts as no retry. Because count
			// equals the start value here, count+1 cannot, so the recursive call always takes the
			// new-token branch and stops.
			if(!"Y".equals(isrecursioncallreq))return jresponse;
			
			System.out.println("RECURSION-CALL|jrequest |"+jrequest);
			
			
			count=count+1;
			//recursioncall;
			return recursionPaybillCall(jrequest,count,extraData);
			
			
		}catch(Exception e) {
			e.printStackTrace();
		}
		return jresponse;
	}

}
