/*
 * Gives the NIP enquiry inherited from RestNipService the same token retry as the other recursion
 * services. nipEnqCall starts recursionNipEnqCall at SERVICE_CALL_START_COUNT, and the first
 * nipEnquiry uses OLD_TOKEN_REQ. A "Y" in isrecursioncallreq leads to exactly one more call with
 * NEW_TOKEN_REQ.
 */
package com.dorvenex.uniobank.rest.service.recursionservicecall;

import com.dorvenex.uniobank.rest.service.bankservicecall.RestNipService;

import java.util.HashMap;

import org.json.JSONObject;

public class RecursionNipEnquiryService extends RestNipService{
	public static JSONObject nipEnqCall(JSONObject jrequest, HashMap<String, String> extraData) {
		JSONObject jresponse=new JSONObject();
		try{
			jresponse=recursionNipEnqCall(jrequest,SERVICE_CALL_START_COUNT, extraData);
		}catch(Exception e){
			e.printStackTrace();
		}
		return jresponse;
	}
	/**
	 * Uses the existing token on the first request;
	 * retries once with a new token when the response asks for it
	 * */
	public static JSONObject recursionNipEnqCall(JSONObject jrequest,int count, HashMap<String, String> extraData) {
		JSONObject jresponse=new JSONObject();
		String isrecursioncallreq=null;
		try{
			// Reached only on the retry; its response is returned whatever it holds.
			if(count!=SERVICE_CALL_START_COUNT){
				System.out.println("NEW_TOKEN_REQ|jrequest |"+jrequest+"|count|"+count);
				jresponse=nipEnquiry(jrequest, NEW_TOKEN_REQ, extraData);
				System.out.println("NEW_TOKEN_REQ|jrequest |"+jrequest+"|count|"+count+"|jresponse|"+jresponse);
			}else{
				System.out.println("OLD_TOKEN_REQ|jrequest |"+jrequest+"|count|"+count);
				jresponse=nipEnquiry(jrequest, OLD_TOKEN_REQ, extraData);
				System.out.println("OLD_TOKEN_REQ|jrequest |"+jrequest+"|count|"+count+"|jresponse|"+jresponse);
				isrecursioncallreq=jresponse.has("isrecursioncallreq")?jresponse.getString("isrecursioncallreq"):"";
				System.out.println("OLD_TOKEN_REQ|jrequest |"+jrequest+"|count|"+count+"|isrecursioncallreq|"+isrecursioncallreq);
				if("Y".equals(isrecursioncallreq)){
					System.out.println("RECURSION-CALL|jrequest |"+jrequest);
					count=count+1;
					return recursionNipEnqCall(jrequest, count, extraData);
				}
			}
		}catch(Exception e){
			// Exceptions are printed and swallowed, so the caller gets the last response or an
			// empty object; no error payload is built here.
			e.printStackTrace();
		}
		return jresponse;
	}

}
