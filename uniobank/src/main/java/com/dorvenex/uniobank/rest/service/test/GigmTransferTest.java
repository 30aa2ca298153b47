/*
 * Builds one merchant-payment request, sends it through
 * GigmTransServiceManager.gigmMerchantPayment, and prints both the request and the response; main
 * just runs it. gigmTest returns the response. If an exception is caught before the assignment, it
 * returns the empty JSONObject created at the start.
 */
package com.dorvenex.uniobank.rest.service.test;

import com.dorvenex.uniobank.service.core.call.GigmTransServiceManager;

import org.json.JSONObject;

public class GigmTransferTest 
{
    public static JSONObject gigmTest()
    {
        JSONObject respJson = new JSONObject();
        try
        {
            JSONObject paymentRequest = new JSONObject();
            paymentRequest.put("username", "tuser");
            paymentRequest.put("channel", "MOBILE");
            // Current epoch milliseconds as a decimal string, so each run sends a different
            // reference.
            paymentRequest.put("cevarefrencecode",System.currentTimeMillis()+"");
            paymentRequest.put("merchantactno", "0042074174");
            paymentRequest.put("merchantbranchcode", "");
            paymentRequest.put("custactno", "0042011566");
            paymentRequest.put("custbranchcode", "");
            paymentRequest.put("amount", "100");
            paymentRequest.put("custname", "TEST  CUSTOMER");
            paymentRequest.put("benactno", "0000882818");
            paymentRequest.put("revname", "");
            paymentRequest.put("webguid", "09B015000200");

            // The split fields add up to fee: 40 + 18 + 42 + 5 = 105.
            paymentRequest.put("fee", "105");
            paymentRequest.put("agentcomm", "40");
            paymentRequest.put("cevacomm", "18");
            paymentRequest.put("bankcomm", "42");
            paymentRequest.put("vatamt", "5");
            
            System.out.println(paymentRequest);
            respJson = GigmTransServiceManager.gigmMerchantPayment(paymentRequest);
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
        gigmTest();
    }
}
