/*
 * Sorts a raw error body into retry or no retry: isRecursionCallReq parses it, sets
 * isrecursioncallreq to Y only for the exact token error and N otherwise, then wraps the result
 * with a fixed failure code; main prints one such result.
 */
package com.dorvenex.uniobank.rest.service.recursionservicecall;

import com.dorvenex.uniobank.service.core.call.utils.CommonHelper;

import org.json.JSONObject;

public class RecursionUtil {
	
	private static final String ERR_MSG = "invalid_token";
	
	public static void main(String[] args) {
		String str = "{'error':'" +ERR_MSG+ "','error_description':'Invalid access token: f99bf53e-b642-4bba-be2b-cbdadfd9ec1d'}";
		// This replaces the string above, so the demo prints a response flagged N.
		str = "{'error':'invalid_req','error_description':'Invalid access token: f99bf53e-b642-4bba-be2b-cbdadfd9ec1d'}";
		try {
			JSONObject resp = RecursionUtil.isRecursionCallReq(str);
			System.out.println("Response |" + resp);
		}catch(Exception e) {
			e.printStackTrace();
		}
		
	}
	
	/**
	 * Flags isrecursioncallreq Y only when the error field equals ERR_MSG exactly, and keeps the
	 * parsed body under failresponse.
	 */
	public static JSONObject isRecursionCallReq(String response){
		JSONObject jresponse = new JSONObject();
		JSONObject respJson = new JSONObject();
		try {
			// A null or non-JSON body throws here, so the catch returns a response with no
			// isrecursioncallreq key at all.
			jresponse = new JSONObject(response.toString());
			// A missing error field becomes an empty string, which gives N.
			String error = jresponse.has("error")?jresponse.getString("error") : "";

			respJson.put("failresponse", jresponse);
			if (ERR_MSG.equals(error)) {
				respJson.put("isrecursioncallreq", "Y");
			} else {
				respJson.put("isrecursioncallreq", "N");
			}
			
			// Code 01 and 1005 are set whatever the flag is.
			respJson = CommonHelper.buildResponseJson("01", "Something Went wrong.Please try again later", error , "1005",respJson);
			
		}catch(Exception e) {
			e.printStackTrace();
			respJson = CommonHelper.buildResponseJson("01", "Something Went wrong.Please try again later", "", "1005",respJson);
		}
		return respJson;
	}

}
