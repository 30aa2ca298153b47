/*
 * Runs a recharge request through recharge, using the old-then-new token pattern. rechargeCall
 * enters recursionRechargeCall at SERVICE_CALL_START_COUNT, which sends the request in
 * OLD_TOKEN_REQ mode. If the reply sets isrecursioncallreq to "Y", one recursive pass with the
 * raised count sends it in NEW_TOKEN_REQ mode. Its reply is returned as is. main only runs
 * rechargeTestData, which parses a sample transfer request held as a string literal.
 */
package com.dorvenex.uniobank.rest.service.recursionservicecall;

import com.dorvenex.uniobank.rest.service.bankservicecall.RestRechargeService;

import java.util.HashMap;

import org.json.JSONObject;

public class RecursionRechargeService extends RestRechargeService {
	
	public static void main(String[] args) {
		rechargeTestData();

	}
	
	/**
	 * The parsed object is not stored, so the only effect is that a malformed literal shows up as
	 * a printed parse exception.
	 */
	public static void rechargeTestData() {
		try {
			String req = "{\"amount\": \"1\",\"creditAccountBankCode\": \"999063\",\"creditAccountBranchCode\": \"000\",\"creditAccountName\": \"JANE SAMPLE DOE\",\"creditAccountNumber\": \"0000000001\",\"creditAccountType\": \"CASA\",\"creditNarration\": \"TEST1\",\"currency\": \"NGN\",\"debitAccountBranchCode\": \"\",\"debitAccountName\": \"JOHN SAMPLE\",\"debitAccountNumber\": \"0000000002\",\"debitAccountType\": \"CASA\",\"debitInstrumentNumber\": \"\",\"debitNarration\": \"TEST233\",\"feeEntryMode\": \"SPLIT_FEE_VAT\",\"initBranchCode\": \"000\",\"paymentReference\": \"ABC57822ABC\",\"paymentTypeCode\": \"FT\",\"valueDate\": \"2018-01-01\",\"channelCode\":1,\"beneficiaryBvn\":\"00000000001\",\"beneficiaryKycLevel\":\"1\",\"senderBvn\":\"00000000002\",\"senderKycLevel\":\"1\",\"nameEnquirySessionId\":\"19999032180809093945000010812927\",\"ftSessionId\":\"19999032180809090840000010812929\",\"transactionLocation\":\"0000.999999\"}";
			
			new JSONObject(req);

		}catch(Exception e) {
			e.printStackTrace();
		}
	}

	public static JSONObject rechargeCall(JSONObject jrequest,HashMap<String,String> extraData)  {
		JSONObject jresponse = new JSONObject();
		try {
			jresponse = recursionRechargeCall(jrequest,SERVICE_CALL_START_COUNT,extraData);
		}catch(Exception e) {
			e.printStackTrace();
		}
		return jresponse;
	}

	public static JSONObject recursionRechargeCall(JSONObject jrequest,int count,HashMap<String,String> extraData)  {
		JSONObject jresponse = new JSONObject();
		String isrecursioncallreq = null;
		
		try {
			// Reached only on the retry pass. The new-token reply is returned whatever its
			// isrecursioncallreq says, which caps the backend calls at two.
			if(count!=SERVICE_CALL_START_COUNT) {
				//newtoken request;
				System.out.println("NEW_TOKEN_REQ|jrequest |"+jrequest+"|count|"+count);
				jresponse = recharge(jrequest,NEW_TOKEN_REQ,extraData);
				System.out.println("NEW_TOKEN_REQ|jrequest |"+jrequest+"|count|"+count+"|jresponse|"+jresponse);
				
				return jresponse;			
			}
			
			System.out.println("OLD_TOKEN_REQ|jrequest |"+jrequest+"|count|"+count);
			
			//oldtoken request;
			jresponse = recharge(jrequest,OLD_TOKEN_REQ,extraData);	
			
			System.out.println("OLD_TOKEN_REQ|jrequest |"+jrequest+"|count|"+count+"|jresponse|"+jresponse);
			
			isrecursioncallreq = jresponse.has("isrecursioncallreq")?jresponse.getString("isrecursioncallreq") : "";
			
			System.out.println("OLD_TOKEN_REQ|jrequest |"+jrequest+"|count|"+count+"|isrecursioncallreq|"+isrecursioncallreq);
			
			
			// Any value other than "Y", including the empty string used for a missing key, returns
			// the old-token reply directly.
			if(!"Y".equals(isrecursioncallreq))return jresponse;
			
			System.out.println("RECURSION-CALL|jrequest |"+jrequest);
			
			
			count=count+1;
			//recursioncall;
			return recursionRechargeCall(jrequest,count,extraData);
			
			
		}catch(Exception e) {
			e.printStackTrace();
		}
		return jresponse;
	}

}
