/*
 * Manual driver for PayBillServiceManager.paybillServiceCall. Each method parses a single-quoted
 * JSON literal into a bill payment request, prints it, sends it and prints the response.
 * Exceptions are caught and printed. The variants differ in amount, paymentcode, custid and debit
 * account, and main runs only paybillTest.
 */
package com.dorvenex.uniobank.rest.service.test;

import com.dorvenex.uniobank.service.core.call.PayBillServiceManager;

import org.json.JSONObject;

public class PayBillServiceTest 
{
	public static void airtimFundTransferTest()
	{
		try 
		{
			System.out.println("Welcome to my program");
			String str = "{'amount':'1500','transdesc':'Airtel  MobileTopup (Prepaid)','paymentcode':'90106','authvalue':'NO-AUTH','channel':'MOBILE','mobile':'2340000000002','userid':'muser','authtype':'NO-AUTH','pin':'ENCRYPTED_PIN_PLACEHOLDER','narationtype':'airtime','reqtype':'PAY_BILL','custid':'2340000000002','billername':'Airtel  MobileTopup (Prepaid)','reqpaymentrefno':'115799680605','account':'0048482009','agentcomm':'40','cevacomm':'18','bankcomm':'42','vatamt':'5','fee':'105'}";
			
			
			str = "{'amount':'1500','transdesc':'payment','paymentcode':'90106','authvalue':'NO-AUTH','channel':'MOBILE','mobile':'2340000000002','userid':'muser','authtype':'NO-AUTH','pin':'ENCRYPTED_PIN_PLACEHOLDER','narationtype':'paybills','reqtype':'PAY_BILL','custid':'08000000003','billername':'dth','reqpaymentrefno':'115799680605','account':'0045563956','agentcomm':'40','cevacomm':'18','bankcomm':'42','vatamt':'5','fee':'105'}";
			// Each assignment replaces str, so only this last literal reaches the JSONObject
			// constructor: amount 150 from account 0042011566 with custid 2348000000003. Its fee
			// of 110 is 40 + 18 + 42 + 5 = 105 plus sessionfeecomm 4.75 and vatsesfeeamt 0.25. The
			// first literal lacks the two session keys and has fee 105.
			str = "{'amount':'150','transdesc':'payment','paymentcode':'90106','authvalue':'NO-AUTH','channel':'MOBILE','mobile':'2340000000002','userid':'muser','authtype':'NO-AUTH','pin':'ENCRYPTED_PIN_PLACEHOLDER','narationtype':'paybills','reqtype':'PAY_BILL','custid':'2348000000003','billername':'dth','reqpaymentrefno':'115799680605','account':'0042011566','agentcomm':'40','cevacomm':'18','bankcomm':'42','vatamt':'5','fee':'110','sessionfeecomm':'4.75','vatsesfeeamt':'0.25'}";
			
			JSONObject request = new JSONObject(str);
			System.out.println("Request :"+request);
			JSONObject response = PayBillServiceManager.paybillServiceCall(request);
			System.out.println("Respomnse :"+response);
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
		}
	}
	
	
	public static void paybillTest()
	{
		try 
		{
			// paymentcode 459111 with custid 2020633218, debited from account 0045563956. The same
			// literal with another account or amount forms the two variants below.
			String str = "{'amount':'150','transdesc':'payment','paymentcode':'459111','authvalue':'NO-AUTH','channel':'MOBILE','mobile':'2340000000002','userid':'muser','authtype':'NO-AUTH','pin':'ENCRYPTED_PIN_PLACEHOLDER','narationtype':'paybills','reqtype':'PAY_BILL','custid':'2020633218','billername':'dth','reqpaymentrefno':'115799680605','account':'0045563956','agentcomm':'40','cevacomm':'18','bankcomm':'42','vatamt':'5','fee':'110','sessionfeecomm':'4.75','vatsesfeeamt':'0.25'}";
			JSONObject request = new JSONObject(str);
			System.out.println("Request :"+request);
			JSONObject response = PayBillServiceManager.paybillServiceCall(request);
			System.out.println("Respomnse :"+response);
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
		}
	}
	
	public static void paybillNonStaffTest()
	{
		try 
		{
			// Identical to paybillTest except for debit account 0077714351.
			String str = "{'amount':'150','transdesc':'payment','paymentcode':'459111','authvalue':'NO-AUTH','channel':'MOBILE','mobile':'2340000000002','userid':'muser','authtype':'NO-AUTH','pin':'ENCRYPTED_PIN_PLACEHOLDER','narationtype':'paybills','reqtype':'PAY_BILL','custid':'2020633218','billername':'dth','reqpaymentrefno':'115799680605','account':'0077714351','agentcomm':'40','cevacomm':'18','bankcomm':'42','vatamt':'5','fee':'110','sessionfeecomm':'4.75','vatsesfeeamt':'0.25'}";
			JSONObject request = new JSONObject(str);
			System.out.println("Request :"+request);
			JSONObject response = PayBillServiceManager.paybillServiceCall(request);
			System.out.println("Respomnse :"+response);
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
		}
	}
	
	
	public static void paybillStaffTest()
	{
		try 
		{
			// Amount 100 from account 0048482009; every other field matches paybillTest.
			String str = "{'amount':'100','transdesc':'payment','paymentcode':'459111','authvalue':'NO-AUTH','channel':'MOBILE','mobile':'2340000000002','userid':'muser','authtype':'NO-AUTH','pin':'ENCRYPTED_PIN_PLACEHOLDER','narationtype':'paybills','reqtype':'PAY_BILL','custid':'2020633218','billername':'dth','reqpaymentrefno':'115799680605','account':'0048482009','agentcomm':'40','cevacomm':'18','bankcomm':'42','vatamt':'5','fee':'110','sessionfeecomm':'4.75','vatsesfeeamt':'0.25'}";
			JSONObject request = new JSONObject(str);
			System.out.println("Request :"+request);
			JSONObject response = PayBillServiceManager.paybillServiceCall(request);
			System.out.println("Respomnse :"+response);
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
		}
	}
	
	
	public static void main(String[] args) 
	{
		paybillTest();
    }
}
