/*
 * Manual driver that builds JSON transfer requests, passes each to
 * FundTransOtherServiceManager.fundTransferServiceCall and prints the returned value. Four static
 * methods each assemble one request variant, differing in originator account, amount and otype.
 * Every call builds a fresh JSONObject, so no state is shared between methods. Each method catches
 * and prints any exception, so a failed call never reaches its caller.
 */
package com.dorvenex.uniobank.rest.service.test;

import com.dorvenex.uniobank.service.core.call.FundTransOtherServiceManager;

import org.json.JSONObject;

public class FundTransOtherServiceTest 
{
	public static void main(String[] args) 
	{
		try 
		{
			// Only the MTN non-staff variant runs; the other three methods execute only when
			// called here instead.
			fundTransOtherNonStaffMtnTest();
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
		}
	}
	
	public static void fundTransOtherStaffTest()
	{
		try 
		{
			// This request has no otype key. A put with an existing key replaces the earlier
			// value, so the request sent carries the later value of each pair: destBankCode
			// 999215, OriginatorAccountNumber 0042011566 and OriginatorName "TEST  CUSTOMER".
			JSONObject request = new JSONObject();
			request.put("OriginatorAccountNumber", "0005534521");
			request.put("amt", "300");
			request.put("TransactionLocation", "TRANCELOCATION");
			request.put("username", "2340000000001");
			request.put("channel", "USSD");
			request.put("destBankCode", "999058");
			request.put("OriginatorName", "JANE");
			request.put("beneficiaryAccountName","JOHN PAUL DOE");
			request.put("destBankCode", "999215");
			request.put("BeneficiaryAccountNumber", "0023660760");
			request.put("OriginatorAccountNumber", "0042011566");
			request.put("OriginatorName", "TEST  CUSTOMER");
			
			System.out.println();
			System.out.println(FundTransOtherServiceManager.fundTransferServiceCall(request));
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
		}
	}
	
	
	public static void fundTransOtherNonStaffTest()
	{
		try 
		{
			// Same fields as the staff variant, but with originator 0048450028 and otype OPID1;
			// the second destBankCode put leaves 999215.
			JSONObject request = new JSONObject();
			request.put("OriginatorAccountNumber", "0048450028");
			request.put("amt", "300");
			request.put("TransactionLocation", "TRANCELOCATION");
			request.put("username", "2340000000001");
			request.put("channel", "USSD");
			request.put("destBankCode", "999058");
			request.put("OriginatorName", "JANE");
			request.put("beneficiaryAccountName","JOHN PAUL DOE");
			request.put("destBankCode", "999215");
			request.put("BeneficiaryAccountNumber", "0023660760");
			request.put("otype", "OPID1");
			
			System.out.println();
			System.out.println(FundTransOtherServiceManager.fundTransferServiceCall(request));
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
		}
	}
	
	
	public static void fundTransOtherNonStaffMtnTest()
	{
		try 
		{
			// Amount 50 from originator 0077714351 with otype OPID3. The request itself is printed
			// before the call, so the sent JSON can be compared with the response.
			JSONObject request = new JSONObject();
			request.put("amt", "50");
			request.put("TransactionLocation", "TRANCELOCATION");
			request.put("username", "2340000000001");
			request.put("channel", "USSD");
			request.put("destBankCode", "999058");
			request.put("OriginatorName", "JANE");
			request.put("beneficiaryAccountName","JOHN PAUL DOE");
			request.put("destBankCode", "999215");
			request.put("BeneficiaryAccountNumber", "0023660760");
			request.put("OriginatorAccountNumber", "0077714351");
			request.put("otype", "OPID3");
			
			System.out.println(request);
			System.out.println(FundTransOtherServiceManager.fundTransferServiceCall(request));
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
		}
	}
	
	
	
	public static void fundTransOtherTest()
	{
		try 
		{
			// Amount 200 from 0048450028 with no otype key; the other fields match the non-staff
			// variant.
			JSONObject request = new JSONObject();
			request.put("OriginatorAccountNumber", "0048450028");
			request.put("amt", "200");
			request.put("TransactionLocation", "TRANCELOCATION");
			request.put("username", "2340000000001");
			request.put("channel", "USSD");
			request.put("destBankCode", "999058");
			request.put("OriginatorName", "JANE");
			request.put("beneficiaryAccountName","JOHN PAUL DOE");
			request.put("destBankCode", "999215");
			request.put("BeneficiaryAccountNumber", "0023660760");
			System.out.println(request);
			System.out.println(FundTransOtherServiceManager.fundTransferServiceCall(request));
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
		}
	}
}
