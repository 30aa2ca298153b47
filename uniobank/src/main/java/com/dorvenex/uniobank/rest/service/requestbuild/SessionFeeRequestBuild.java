/*
 * Builds the flat single-transfer body used for a session fee. Source fields fill the debit keys
 * and destination fields fill the credit keys. The debit is typed "CASA" and the credit "GL", the
 * reverse of the Paystack builder.
 */
package com.dorvenex.uniobank.rest.service.requestbuild;

import com.dorvenex.uniobank.rest.service.helper.PostingsConstants;

import org.json.JSONObject;

public class SessionFeeRequestBuild implements PostingsConstants {
	
	
	
	public static JSONObject buildFundTransJson(String username, String amt, String channel,String fromAcccountNumber,
			   String toacccountNumber,
			   String fromactname,String toactname,
			   String fromactbranchcode,
			   String tobranchcode,
			   String payref,
			   String narration
			   ) {
		
		JSONObject bankreqJson = new JSONObject();

		try {
			
			
			System.out.println("username|" + username + "| From branch code [" + fromactbranchcode
					+ "] fromAcccountNumber [" + fromAcccountNumber + "] toacccountNumber["
					+ toacccountNumber + "]" + " fromactname [" + fromactname + "] toactname [" + toactname + "]");
			System.out.println("channel ["+channel+"]"+
					"narration ["+narration+"]"
					);
			
			// Values go in unchanged as strings. A null argument removes its key, so a null
			// toactname sends no creditAccountName.
			bankreqJson.put("amount",amt);
			bankreqJson.put("creditAccountBranchCode",tobranchcode);
			bankreqJson.put("creditAccountName", toactname);
			bankreqJson.put("creditAccountNumber",toacccountNumber);
			bankreqJson.put("creditAccountType","GL");
			bankreqJson.put("creditNarration",narration);
			bankreqJson.put("currency","NGN");
			bankreqJson.put("debitAccountBranchCode",fromactbranchcode);
			bankreqJson.put("debitAccountName", fromactname);
			bankreqJson.put("debitAccountNumber",fromAcccountNumber);
			bankreqJson.put("debitAccountType","CASA");
			// The instrument number is always sent as an empty string, never left out.
			bankreqJson.put("debitInstrumentNumber","");
			bankreqJson.put("debitNarration",narration);
			bankreqJson.put("initBranchCode",INI_BRANCH_CODE);
			bankreqJson.put("paymentReference", payref);
		}
		catch(Exception c){
			// Failure is only printed, and callers still receive the object as far as it was
			// filled.
			c.printStackTrace();
		}
		return bankreqJson;
	}
}
