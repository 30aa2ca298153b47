/*
 * Sends one fixed reversal request through
 * NairabetReversalTransServiceManager.nairabetMerPaymentReversal and prints the result. The method
 * returns that response, or the initial empty JSONObject when an exception is caught.
 */
package com.dorvenex.uniobank.rest.service.test;

import com.dorvenex.uniobank.service.core.call.NairabetReversalTransServiceManager;

import org.json.JSONObject;

public class NairabetReversalTest 
{
public static JSONObject nairabetReversal()
{
	JSONObject respJson = new JSONObject();
	try
	{
		JSONObject paymentRequest = new JSONObject();
		paymentRequest.put("username", "tuser");
		paymentRequest.put("channel", "MOBILE");
		// A fixed reference string, sent unchanged on every run.
		paymentRequest.put("cevarefrencecode", "R1546917197782");
		// Merchant 0099674987 and customer 0048482009 are distinct accounts here, while benactno
		// stays 0000882818.
		paymentRequest.put("merchantactno", "0099674987");
		paymentRequest.put("merchantbranchcode", "");
		paymentRequest.put("custactno", "0048482009");
		paymentRequest.put("custbranchcode", "");
		paymentRequest.put("amount", "100");
		paymentRequest.put("custname", "TEST  CUSTOMER");
		paymentRequest.put("benactno", "0000882818");
		paymentRequest.put("revname", "");
		paymentRequest.put("webguid", "09B015000200");

		// The split fields sum to fee: 0 + 40 + 60 + 5 = 105.
		paymentRequest.put("fee", "105");
		paymentRequest.put("agentcomm", "0");
		paymentRequest.put("cevacomm", "40");
		paymentRequest.put("bankcomm", "60");
		paymentRequest.put("vatamt", "5");
		
		respJson = NairabetReversalTransServiceManager.nairabetMerPaymentReversal(paymentRequest);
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
	nairabetReversal();
}
}
