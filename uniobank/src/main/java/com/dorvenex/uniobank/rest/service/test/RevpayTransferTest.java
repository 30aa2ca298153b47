/*
 * Builds one Revpay merchant payment request with a clock-based reference and sends it through
 * RevpayTransServiceManager.revpayMerchantPayment. It then prints and returns the response, and
 * main runs it once. Exceptions are printed and not rethrown.
 */
package com.dorvenex.uniobank.rest.service.test;

import com.dorvenex.uniobank.service.core.call.RevpayTransServiceManager;

import org.json.JSONObject;

public class RevpayTransferTest 
{
	public static JSONObject revPayTest()
	{
		// If an exception is thrown before the manager call returns, this empty object is what
		// gets returned.
		JSONObject respJson = new JSONObject();
		try
		{
			JSONObject paymentRequest = new JSONObject();
			paymentRequest.put("username", "tuser");
			paymentRequest.put("channel", "MOBILE");
			// Current time in milliseconds as a string gives a new reference on each run.
			paymentRequest.put("cevarefrencecode", System.currentTimeMillis()+"");
			paymentRequest.put("merchantactno", "0045277024");
			paymentRequest.put("merchantbranchcode", "");
			paymentRequest.put("custactno", "0042011566");
			paymentRequest.put("custbranchcode", "");
			paymentRequest.put("amount", "100");
			paymentRequest.put("custname", "TEST  CUSTOMER");
			paymentRequest.put("benactno", "0000882818");
			paymentRequest.put("revname", "");
			paymentRequest.put("webguid", "09B015000200");

			// The split adds up to the fee: 0 + 16.5 + 83.5 + 5 = 105.
			paymentRequest.put("fee", "105");
			paymentRequest.put("agentcomm", "0");
			paymentRequest.put("cevacomm", "16.5");
			paymentRequest.put("bankcomm", "83.5");
			paymentRequest.put("vatamt", "5");
			
			// The request uses the same keys as RevpayReversal, but the merchant account, customer
			// account and commission values differ.
			respJson = RevpayTransServiceManager.revpayMerchantPayment(paymentRequest);
			System.out.println(respJson);
			System.out.println("Welecome to Fund Transfer");
		}
		catch (Exception e) 
		{
			e.printStackTrace();
		}
		return respJson;
	}
	public static void main(String[] args)
	{
		revPayTest();
	}

}
