/*
 * Applies the same old-token-then-new-token retry to the multiple-posting fund transfer inherited
 * from RestFundTransferService. fundTransferCall starts at SERVICE_CALL_START_COUNT, and
 * recursionFundTransOwnMulipleCall sends jrequest unchanged with OLD_TOKEN_REQ. Only a "Y" in
 * isrecursioncallreq triggers one more send with NEW_TOKEN_REQ.
 */
package com.dorvenex.uniobank.rest.service.recursionservicecall;

import com.dorvenex.uniobank.rest.service.bankservicecall.RestFundTransferService;

import java.util.HashMap;

import org.json.JSONObject;

public class RecursionFundTransferMultipleService extends RestFundTransferService{

	public static JSONObject fundTransferCall(JSONObject jrequest, HashMap<String, String> extraData) {
		JSONObject jresponse=new JSONObject();
		try{
			jresponse=recursionFundTransOwnMulipleCall(jrequest,SERVICE_CALL_START_COUNT, extraData);
		}catch(Exception e){
			e.printStackTrace();
		}
		return jresponse;
	}
	/**
	 * Uses the existing token on the first request;
	 * retries once with a new token when the response asks for it
	 * */
	public static JSONObject recursionFundTransOwnMulipleCall(JSONObject jrequest,int count, HashMap<String, String> extraData) {
		JSONObject jresponse=new JSONObject();
		String isrecursioncallreq=null;
		try{
			// After the retry the flag is not read again, so a second "Y" reaches the caller as it
			// is.
			if(count!=SERVICE_CALL_START_COUNT){
				System.out.println("NEW_TOKEN_REQ|jrequest |"+jrequest+"|count|"+count);
				jresponse=fundTransferMultiple(jrequest, NEW_TOKEN_REQ, extraData);
				System.out.println("NEW_TOKEN_REQ|jrequest |"+jrequest+"|count|"+count+"|jresponse|"+jresponse);
			}else{
				System.out.println("OLD_TOKEN_REQ|jrequest |"+jrequest+"|count|"+count);
				jresponse=fundTransferMultiple(jrequest, OLD_TOKEN_REQ, extraData);
				System.out.println("OLD_TOKEN_REQ|jrequest |"+jrequest+"|count|"+count+"|jresponse|"+jresponse);
				isrecursioncallreq=jresponse.has("isrecursioncallreq")?jresponse.getString("isrecursioncallreq"):"";
				System.out.println("OLD_TOKEN_REQ|jrequest |"+jrequest+"|count|"+count+"|isrecursioncallreq|"+isrecursioncallreq);
				if("Y".equals(isrecursioncallreq)){
					System.out.println("RECURSION-CALL|jrequest |"+jrequest);
					count=count+1;
					return recursionFundTransOwnMulipleCall(jrequest, count, extraData);
				}
			}
		}catch(Exception e){
			// Unlike the single transfer, no error response is built here. An exception leaves
			// jresponse as the last response received, or empty if none arrived.
			e.printStackTrace();
		}
		return jresponse;
	}

}
