/*
 * Parses a fixed COND_FEE request literal, prints it, sends it through
 * SessionFeeServiceManager.sessionFeeCall and prints the response; main just runs it. The method
 * always returns null, so a caller gets nothing back whether the call succeeds or throws.
 */
package com.dorvenex.uniobank.rest.service.test;

import com.dorvenex.uniobank.service.core.call.SessionFeeServiceManager;

import org.json.JSONObject;

public class SessionFeeTest 
{
	public static JSONObject sessionFeeTest()
	{
		try 
		{
			String str = "{'amount': '300','payref': 'df65e60715714f61811l667c7e6fd6','fee': '8','channel': 'USSD','receivedfrom': 'U','branchCode': '000','calldesc': 'first request of the MTN operator','caller': 'conditional-debit-poller','servicecode': 'DEFAILT','reqtype': 'COND_FEE','otype': 'OPID4','flowid': '4.369082726198128E9','acccountNumber': '0043198499','username': '0039123926','status': 'O'}";

			JSONObject request = new JSONObject(str);
			System.out.println();
			System.out.println("Request >> "+request);

			JSONObject response = SessionFeeServiceManager.sessionFeeCall(request);
			System.out.println(response);
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
		}
		return null;
	}
	
	
	
	public static void main(String[] args)
	{
		sessionFeeTest();
	}
}
