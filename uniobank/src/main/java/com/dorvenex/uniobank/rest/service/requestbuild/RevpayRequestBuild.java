/*
 * Builds JSON request bodies for a batch posting and for its reversal, without sending them. The
 * batch method debits the source account and credits the destination account for the amount. When
 * the fee parses to nonzero, it adds a fee debit and credits to the REVPAY_ suspension constants
 * and the VAT suspension account. Leg ids are consecutive from one base id fetched per call.
 * Exceptions are printed and swallowed, so callers get back what was built before the failure.
 */
package com.dorvenex.uniobank.rest.service.requestbuild;

import com.dorvenex.uniobank.rest.service.helper.PostingsConstants;
import com.dorvenex.uniobank.rest.service.helper.ServiceRequestJsonBuild;

import org.json.JSONArray;
import org.json.JSONObject;

public class RevpayRequestBuild implements PostingsConstants {


	/**
	 * Every amount except fee is copied as a string without parsing. Username and channel feed
	 * only the console lines.
	 */
	public static JSONObject buildFundTranswithFeeJson(String username, String amt, String channel,String fromAcccountNumber,
			   String toacccountNumber,
			   String fromactname,String toactname,
			   String fromactbranchcode,
			   String tobranchcode,
			   String payref,
			   String narration,String fee,String agentcomm,String cevacomm,String bankcomm,String vatamt) {

		JSONObject bankreqJson = new JSONObject();
		
		JSONArray drcrjsonarr = new JSONArray();

		try {

			// The base id is the millisecond clock without its first three digits, e.g.
			// 1234567890123 gives "4567890123", moved past the ids of the batch before. The legs
			// take consecutive ids from it in batch order, id through id+5.
			String id = ServiceRequestJsonBuild.newBatchBaseId();
			
			
			System.out.println("username|" + username + "| From branch code [" + fromactbranchcode
					+ "] fromAcccountNumber [" + fromAcccountNumber + "] toacccountNumber["
					+ toacccountNumber + "]" + " fromactname [" + fromactname + "] toactname [" + toactname + "]");
			System.out.println("channel ["+channel+"]"+
					"narration ["+narration+"]"
					);
			
			//debit json obj
			JSONObject drjson = new JSONObject();
			// Converting through long and back strips leading zeros from the base, so "0987654321"
			// becomes "987654321".
			drjson.put("transactionId",String.valueOf(Long.parseLong(id)));
			drjson.put("accountNumber",fromAcccountNumber);
			drjson.put("accountType","CASA");
			drjson.put("accountName",fromactname);
			drjson.put("accountBranchCode",fromactbranchcode);
			drjson.put("accountBankCode",CREDIT_BRN_UNION_CODE);
			drjson.put("narration",narration);
			drjson.put("amount",amt);
			drjson.put("crDrFlag","D");
			drjson.put("feeOrCharges", false);
			
			//credit json obj
			JSONObject crjson = new JSONObject();
			crjson.put("transactionId",String.valueOf(Long.parseLong(id)+1));
			// Unlike the Nairabet builder, the principal credit uses the destination account, name
			// and branch passed in.
			crjson.put("accountNumber",toacccountNumber);
			crjson.put("accountType","CASA");
			crjson.put("accountName",toactname);
			crjson.put("accountBranchCode",tobranchcode);
			crjson.put("accountBankCode",CREDIT_BRN_UNION_CODE);
			crjson.put("narration",narration);
			crjson.put("amount",amt);
			crjson.put("crDrFlag","C");
			crjson.put("feeOrCharges", false);
			
			
			drcrjsonarr.put(drjson);
			drcrjsonarr.put(crjson);
			
			
			
			// A null fee throws NullPointerException and a non-numeric one throws
			// NumberFormatException. Both are caught below, and the returned object then has no
			// top-level keys.
			double feeAmt = Double.parseDouble(fee);
			
			// For example, fee "25" gives six legs and fee "0.0" gives two. Only an exact zero,
			// including "-0", skips the fee legs.
			if(feeAmt != 0){
				
				JSONObject feedrjson = new JSONObject();
				feedrjson.put("transactionId",String.valueOf(Long.parseLong(id)+2));
				feedrjson.put("accountNumber",fromAcccountNumber);
				feedrjson.put("accountType","CASA");
				feedrjson.put("accountName",fromactname);
				feedrjson.put("accountBranchCode",fromactbranchcode);
				feedrjson.put("accountBankCode",CREDIT_BRN_UNION_CODE);
				feedrjson.put("narration",narration);
				// The fee debit posts fee, and the credits post bankcomm, cevacomm and vatamt
				// unchecked. Whether the batch balances depends on what the caller passes.
				feedrjson.put("amount",fee);
				feedrjson.put("crDrFlag","D");
				feedrjson.put("feeOrCharges", true);
				
				JSONObject feebankcrjson = new JSONObject();
				feebankcrjson.put("transactionId",String.valueOf(Long.parseLong(id)+3));
				feebankcrjson.put("accountNumber",REVPAY_UBN_CORE_SUSPENSION_ACCOUNT);
				feebankcrjson.put("accountType","GL");
				feebankcrjson.put("accountName","GL");
				feebankcrjson.put("accountBranchCode",REVPAY_UBN_CORE_SUSPENSION_BRANCH_CODE);
				feebankcrjson.put("accountBankCode",CREDIT_BRN_UNION_CODE);
				feebankcrjson.put("narration",narration);
				feebankcrjson.put("amount",bankcomm);
				feebankcrjson.put("crDrFlag","C");
				feebankcrjson.put("feeOrCharges", true);
				
				JSONObject feecevacrjson = new JSONObject();
				feecevacrjson.put("transactionId",String.valueOf(Long.parseLong(id)+4));
				feecevacrjson.put("accountNumber",REVPAY_CEVA_CORE_SUSPENSION_ACCOUNT);
				feecevacrjson.put("accountType","GL");
				feecevacrjson.put("accountName","GL");
				feecevacrjson.put("accountBranchCode",REVPAY_CEVA_CORE_SUSPENSION_BRANCH_CODE);
				feecevacrjson.put("accountBankCode",CREDIT_BRN_UNION_CODE);
				feecevacrjson.put("narration",narration);
				feecevacrjson.put("amount",cevacomm);
				feecevacrjson.put("crDrFlag","C");
				feecevacrjson.put("feeOrCharges", true);
				
				JSONObject vatcrjson = new JSONObject();
				vatcrjson.put("transactionId",String.valueOf(Long.parseLong(id)+5));
				vatcrjson.put("accountNumber",VAT_SUSPENSION_ACCOUNT);
				vatcrjson.put("accountType","GL");
				vatcrjson.put("accountName","GL");
				vatcrjson.put("accountBranchCode",VAT_SUSPENSION_BRANCH_CODE);
				vatcrjson.put("accountBankCode",CREDIT_BRN_UNION_CODE);
				vatcrjson.put("narration",narration);
				vatcrjson.put("amount",vatamt);
				vatcrjson.put("crDrFlag","C");
				vatcrjson.put("feeOrCharges", true);
				
				//add json to arr
				drcrjsonarr.put(feedrjson);
				// This order fixes the array positions to match ids base+2 through base+5.
				drcrjsonarr.put(feebankcrjson);
				drcrjsonarr.put(feecevacrjson);
				drcrjsonarr.put(vatcrjson);
			}

			// Setting these last means any error while building legs leaves an empty object rather
			// than a body with partial batchItems.
			bankreqJson.put("currency","NGN");
			bankreqJson.put("initBranchCode",INI_BRANCH_CODE);
			bankreqJson.put("paymentReference", payref);
			bankreqJson.put("paymentTypeCode", "FT");
			bankreqJson.put("batchItems",drcrjsonarr);
		}
		catch(Exception c){
			c.printStackTrace();
		}
		return bankreqJson;
	}


	/**
	 * Returns an object holding only the reference. A null reference yields an empty object, since
	 * org.json's put removes keys given null.
	 */
	public static JSONObject revpayuPostingsReversal(String paymentReference) {

		JSONObject reqObj = new JSONObject();

		try {
			reqObj.put("paymentReference", paymentReference);

		}
		catch(Exception c){
			c.printStackTrace();
		}
		return reqObj;
	}

}
