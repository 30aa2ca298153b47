/*
 * Sends one merchant payment request through NairaBetTransServiceManager.nairabtMerchantPayment
 * and prints the response. narabetTest also returns that response, or an empty JSONObject if an
 * exception is caught.
 */
package com.dorvenex.uniobank.rest.service.test;

import com.dorvenex.uniobank.service.core.call.NairaBetTransServiceManager;

import org.json.JSONObject;

public class NairabetTransferTest 
{
	public static JSONObject narabetTest()
	{
		JSONObject respJson = new JSONObject();
		try
		{
			JSONObject paymentRequest = new JSONObject();
			paymentRequest.put("username", "tuser");
			paymentRequest.put("channel", "MOBILE");
			// Epoch milliseconds as a string, so each run sends a new reference.
			paymentRequest.put("cevarefrencecode", System.currentTimeMillis()+"");
			paymentRequest.put("merchantactno", "0099674987");
			paymentRequest.put("merchantbranchcode", "");
			paymentRequest.put("custactno", "0042011566");
			paymentRequest.put("custbranchcode", "");
			paymentRequest.put("amount", "100");
			paymentRequest.put("custname", "TEST  CUSTOMER");
			paymentRequest.put("benactno", "0000882818");
			// Unlike the other merchant drivers, this request carries a currency key and has no
			// webguid or revname.
			paymentRequest.put("currency", "NGN");

			// Fractional amounts passed as strings: 0 + 14.25 + 33.25 + 2.5 = 50, the fee value.
			paymentRequest.put("fee", "50");
			paymentRequest.put("agentcomm", "0");
			paymentRequest.put("cevacomm", "14.25");
			paymentRequest.put("bankcomm", "33.25");
			paymentRequest.put("vatamt", "2.5");
			
			respJson = NairaBetTransServiceManager.nairabtMerchantPayment(paymentRequest);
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
	narabetTest();
}
}
