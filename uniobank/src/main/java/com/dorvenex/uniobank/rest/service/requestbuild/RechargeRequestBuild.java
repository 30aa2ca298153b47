/*
 * Builds a flat single-transfer request with the same key set as the other one-leg builders. Here
 * both account types come from the caller through drActType and crActType instead of being fixed.
 * Currency and initiating branch are set here, and one narration serves both sides.
 */
package com.dorvenex.uniobank.rest.service.requestbuild;

import com.dorvenex.uniobank.rest.service.helper.PostingsConstants;

import org.apache.log4j.Logger;
import org.json.JSONObject;

public class RechargeRequestBuild implements PostingsConstants {
	
	private static Logger log = Logger.getLogger(RechargeRequestBuild.class);

	public static JSONObject buildFundTransJson(String username, String amt,
			String channel, String dracct, String thrdmobildNo,
			String fromactname, String toactname,String payref,String narration,String mobNo,
			String cracct,String drbranchcode,String crbranchcode,String drActType,String crActType) {

		JSONObject bankreqJson = new JSONObject();

		try {
			System.out.println("username|" + username + "| From branch code ["
					+ drbranchcode + "] fromAcccountNumber [" + dracct
					+ "] toacccountNumber[" + cracct + "]" + " fromactname ["
					+ fromactname + "] toactname [" + toactname + "]");
			System.out.println("channel [" + channel + "]" + "narration ["
					+ narration + "]");
			
			// A null argument drops its key, because org.json's put removes keys given null. For
			// example, a null crActType sends no creditAccountType at all.
			bankreqJson.put("amount",amt);
			bankreqJson.put("creditAccountBranchCode",crbranchcode);
			bankreqJson.put("creditAccountName", toactname);
			bankreqJson.put("creditAccountNumber",cracct);
			bankreqJson.put("creditAccountType",crActType);
			bankreqJson.put("creditNarration",narration);
			bankreqJson.put("currency","NGN");
			bankreqJson.put("debitAccountBranchCode",drbranchcode);
			bankreqJson.put("debitAccountName", fromactname);
			bankreqJson.put("debitAccountNumber",dracct);
			bankreqJson.put("debitAccountType",drActType);
			// Unlike the other values, the instrument number is a fixed empty string, so this key
			// is always present.
			bankreqJson.put("debitInstrumentNumber","");
			bankreqJson.put("debitNarration",narration);
			bankreqJson.put("initBranchCode",INI_BRANCH_CODE);
			bankreqJson.put("paymentReference", payref);
		}
		catch(Exception c){
			// The exception is only printed, and the partially filled object is still returned.
			c.printStackTrace();
		}
		return bankreqJson;
	}

}
