/*
 * Manual driver for FundTransOwnServiceManager.fundTransferServiceCall. Each method builds a
 * transfer request, sends it and prints the response, then returns the request rather than the
 * response. main runs only fundTransTest.
 */
package com.dorvenex.uniobank.rest.service.test;

import com.dorvenex.uniobank.service.core.call.FundTransOwnServiceManager;

import org.json.JSONObject;

public class FundTransfurOwnTest 
{
	public static void main(String[] args) 
	{
		fundTransTest();
	}
	
	public static JSONObject fundtransUssdTest()
	{
		JSONObject request = new JSONObject();
		JSONObject respJson = new JSONObject();
		try 
		{
			request.put("fromAcccountNumber", "0042011566");
			request.put("toacccountNumber", "0039672424");
			request.put("amount", "100");
			request.put("branchCode", "410");
			request.put("username", "JANE");
			request.put("channel", "USSD");
			request.put("description", "FUND TRANSFER");
			respJson = FundTransOwnServiceManager.fundTransferServiceCall(request);
			System.out.println(respJson);
			System.out.println("Welecome to Fund Transfer");
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
		}
		return request;
	}
	
	public static JSONObject fundTransTest()
	{
		JSONObject request = new JSONObject();
		JSONObject respJson = new JSONObject();
		try 
		{
			// org.json accepts single-quoted strings, so this literal parses into the same fields
			// as a double-quoted one. If parsing throws, request stays the empty object created
			// above, and that is what gets returned.
			String str = "{'fromAcccountNumber':'0055982543','amount':'20.0','authvalue':'NO-AUTH','channel':'MOBILE','description':'lowerTe','type':'UB','authtype':'NO-AUTH','branchCode':'682','pin':'ENCRYPTED_PIN_PLACEHOLDER','reqtype':'FUND_TRANS','toacccountNumber':'0048482009','narration':'lowerTe','username':'suser'}";
			request = new JSONObject(str);
			respJson = FundTransOwnServiceManager.fundTransferServiceCall(request);
			System.out.println("Response Json ::"+request);
			System.out.println(respJson);
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
		}
		return request;
	}
}
