/*
 * Builds one fixed Revpay merchant-payment reversal request as a JSONObject and passes it to
 * RevpayReversalTransServiceManager.revpayMerPaymentReversal. It then prints and returns the
 * response, and main runs it once. Any exception is printed and not rethrown, so the caller gets
 * respJson as it stood when the exception was thrown.
 */
package com.dorvenex.uniobank.rest.service.test;

import com.dorvenex.uniobank.service.core.call.RevpayReversalTransServiceManager;

import org.json.JSONObject;

public class RevpayReversal 
{
	public static JSONObject revPayReversalTest()
	{
		// If an exception is thrown before the manager call returns, this empty object is what
		// gets returned.
		JSONObject respJson = new JSONObject();
		try
		{
			JSONObject paymentRequest = new JSONObject();
			paymentRequest.put("username", "tuser");
			paymentRequest.put("channel", "MOBILE");
			// Fixed reference with an R prefix, so every run sends the same value.
			paymentRequest.put("cevarefrencecode", "R1546873412151");
			paymentRequest.put("merchantactno", "0043198499");
			paymentRequest.put("merchantbranchcode", "");
			paymentRequest.put("custactno", "0048482009");
			paymentRequest.put("custbranchcode", "");
			paymentRequest.put("amount", "100");
			paymentRequest.put("custname", "TEST  CUSTOMER");
			paymentRequest.put("benactno", "0000882818");
			paymentRequest.put("revname", "");
			paymentRequest.put("webguid", "09B015000200");

			// The split adds up to the fee: 0 + 40 + 60 + 5 = 105.
			paymentRequest.put("fee", "105");
			paymentRequest.put("agentcomm", "0");
			paymentRequest.put("cevacomm", "40");
			paymentRequest.put("bankcomm", "60");
			paymentRequest.put("vatamt", "5");
			
			// The request uses the same keys as RevpayTransferTest, but the reference is fixed and
			// the commission split differs.
			respJson = RevpayReversalTransServiceManager.revpayMerPaymentReversal(paymentRequest);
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
		revPayReversalTest();
	}

}
