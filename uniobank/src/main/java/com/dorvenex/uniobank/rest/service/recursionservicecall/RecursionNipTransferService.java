/*
 * Runs a fund transfer to another account through fundTransOther, with the same two-step pattern
 * as the other services here. The first pass, at SERVICE_CALL_START_COUNT, uses OLD_TOKEN_REQ. If
 * the reply's isrecursioncallreq is "Y", one recursive pass with the raised count uses
 * NEW_TOKEN_REQ and returns its reply. Unlike its siblings, a failure inside the recursive method
 * returns an error response built by CommonHelper, not the raw reply.
 */
package com.dorvenex.uniobank.rest.service.recursionservicecall;

import com.dorvenex.uniobank.rest.service.bankservicecall.RestNipService;
import com.dorvenex.uniobank.service.core.call.utils.CommonHelper;

import java.util.HashMap;

import org.json.JSONObject;

public class RecursionNipTransferService extends RestNipService {

	public static JSONObject nipTransferCall(JSONObject jrequest,HashMap<String,String> extraData)  {
		JSONObject jresponse = new JSONObject();
		try {
			jresponse = recursionNipFundTransferCall(jrequest,SERVICE_CALL_START_COUNT,extraData);
		}catch(Exception e) {
			e.printStackTrace();
		}
		return jresponse;
	}

	public static JSONObject recursionNipFundTransferCall(JSONObject jrequest,int count,HashMap<String,String> extraData)  {
		JSONObject jresponse = new JSONObject();
		String isrecursioncallreq = null;
		
		try {
			if(count!=SERVICE_CALL_START_COUNT) {
				//newtoken request;
				System.out.println("NEW_TOKEN_REQ|jrequest |"+jrequest+"|count|"+count);
				jresponse = fundTransOther(jrequest,NEW_TOKEN_REQ,extraData);
				System.out.println("NEW_TOKEN_REQ|jrequest |"+jrequest+"|count|"+count+"|jresponse|"+jresponse);
				
				return jresponse;			
			}
			
			System.out.println("OLD_TOKEN_REQ|jrequest |"+jrequest+"|count|"+count);
			
			//oldtoken request;
			jresponse = fundTransOther(jrequest,OLD_TOKEN_REQ,extraData);	
			
			System.out.println("OLD_TOKEN_REQ|jrequest |"+jrequest+"|count|"+count+"|jresponse|"+jresponse);
			
			isrecursioncallreq = jresponse.has("isrecursioncallreq")?jresponse.getString("isrecursioncallreq") : "";
			
			System.out.println("OLD_TOKEN_REQ|jrequest |"+jrequest+"|count|"+count+"|isrecursioncallreq|"+isrecursioncallreq);
			
			
			// A missing flag reads as an empty string, so only an exact "Y" leads to the retry.
			// The increment below moves the count off the start value, so the retry cannot recurse
			// again.
			if(!"Y".equals(isrecursioncallreq))return jresponse;
			
			System.out.println("RECURSION-CALL|jrequest |"+jrequest);
			
			
			count=count+1;
			//recursioncall;
			return recursionNipFundTransferCall(jrequest,count,extraData);
			
			
		}catch(Exception e) {
			e.printStackTrace();
			// The general and NIP error codes and messages are passed to buildResponseJson
			// together with whatever reply was received before the failure.
			jresponse=CommonHelper.buildResponseJson(GEN_ERR_CODE,GEN_ERR_MSG,NIP_SERVICE_ERR_MSG,NIP_SERVICE_ERR_CODE,jresponse);
		}
		return jresponse;
	}

}
