/*
 * Prints a greeting and hands the request object it was given back to the caller unchanged.
 */
package com.dorvenex.uniobank.rest.financial.service;

import org.json.JSONObject;

public class PostingsReversalService {

	public static JSONObject getCustomerNameByAcc(JSONObject request,String type){
		
		try{
			System.out.println("Welcome to Postings");

						
		}catch(Exception e){
			e.printStackTrace();
		}
		return request;
	}
}
