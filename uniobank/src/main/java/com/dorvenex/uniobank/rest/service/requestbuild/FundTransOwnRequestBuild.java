/*
 * Builds the JSON bodies for a transfer between accounts in the same bank.
 * buildFundTranswithFeeJson produces a batch request with a debit and a credit of the amount. When
 * the fee is non-zero, it adds a fee debit from the customer and three GL credits for bank
 * commission, ceva commission and VAT, all numbered from one base id. The two buildFundTransJson
 * overloads instead produce a single debit and credit pair, and differ only in whether a
 * CUSTOM_FEE2 payment type is passed on. In every builder the username and channel are only
 * written to standard output.
 */
package com.dorvenex.uniobank.rest.service.requestbuild;

import com.dorvenex.uniobank.rest.service.helper.PostingsConstants;
import com.dorvenex.uniobank.rest.service.helper.ServiceRequestJsonBuild;

import org.json.JSONArray;
import org.json.JSONObject;

public class FundTransOwnRequestBuild  implements  PostingsConstants{
	/**
	 * Build Fund Transfer Json with fee, commission and VAT batch items
	 */
	public static JSONObject buildFundTranswithFeeJson(String username,
			String amt, String channel, String fromAcccountNumber,
			String toacccountNumber, String fromactname, String toactname,
			String fromactbranchcode, String tobranchcode, String payref,
			String narration, String fee, String agentcomm, String cevacomm,String bankcomm,String vatamt) {
		JSONObject bankreqJson = new JSONObject();
		JSONArray drcrjsonarr = new JSONArray();
		try {
			// The id is the millisecond clock with its first three digits cut off. For example,
			// 1234567890123 gives "4567890123", moved past the ids of the batch before. The batch
			// legs use id, id+1, ... id+5.
			String id = ServiceRequestJsonBuild.newBatchBaseId();
			System.out.println("username|" + username + "| From branch code ["+ fromactbranchcode + "] fromAcccountNumber ["+ fromAcccountNumber + "] toacccountNumber["
					+ toacccountNumber + "]" + " fromactname [" + fromactname
					+ "] toactname [" + toactname + "]");
			System.out.println("channel [" + channel + "]" + "narration ["
					+ narration + "]");
			
			//Debit From Customer 
			JSONObject drjson = new JSONObject();
			// Going through Long.parseLong and then String.valueOf drops any leading zeros, so an
			// id of "0123" would be sent as "123".
			drjson.put("transactionId", String.valueOf(Long.parseLong(id)));
			drjson.put("accountNumber", fromAcccountNumber);
			drjson.put("accountType", "CASA");
			drjson.put("accountName", fromactname);
			drjson.put("accountBranchCode", fromactbranchcode);
			// The debit and the credit leg both carry CREDIT_BRN_UNION_CODE as the bank code, so
			// both accounts are taken to be at the same bank.
			drjson.put("accountBankCode", CREDIT_BRN_UNION_CODE);
			drjson.put("narration", narration);
			drjson.put("amount", amt);
			drjson.put("crDrFlag", "D");
			drjson.put("feeOrCharges", false); //Not a fee transaction
			
			//Credit the Recepient
			JSONObject crjson = new JSONObject();
			crjson.put("transactionId",String.valueOf(Long.parseLong(id) + 1 ));
			crjson.put("accountNumber", toacccountNumber);
			crjson.put("accountType", "CASA");
			crjson.put("accountName", toactname);
			crjson.put("accountBranchCode", tobranchcode);
			crjson.put("accountBankCode", CREDIT_BRN_UNION_CODE);
			crjson.put("narration", narration);
			crjson.put("amount", amt);
			crjson.put("crDrFlag", "C");
			crjson.put("feeOrCharges", false);
			
			// The customer legs go in first, so the array order follows the ids: id and id+1, then
			// id+2 to id+5 for the fee legs.
			drcrjsonarr.put(drjson);
			drcrjsonarr.put(crjson);
			
			
			//Split the Fee into bank commission, ceva commission and VAT
			double feeAmt = Double.parseDouble(fee);
			 //Debit the Customer for the Fee
			if(feeAmt!=0){
			
			// Only a fee that parses to exactly zero skips these four legs, so "0" and "0.00" both
			// give a two-leg batch. A null or non-numeric fee throws before the check, and the
			// catch then returns an empty object.
			JSONObject feedrjson = new JSONObject();
			feedrjson.put("transactionId",String.valueOf(Long.parseLong(id) + 2 ));
			feedrjson.put("accountNumber", fromAcccountNumber);
			feedrjson.put("accountType", "CASA");
			feedrjson.put("accountName", fromactname);
			feedrjson.put("accountBranchCode", fromactbranchcode);
			feedrjson.put("accountBankCode", CREDIT_BRN_UNION_CODE);
			feedrjson.put("narration", narration);
			// The customer is debited the whole fee, while the three credits below take bankcomm,
			// cevacomm and vatamt as separate strings. Nothing here checks that they add up to
			// fee, so for a fee of "50" the caller must pass parts that total 50 if debits and
			// credits are to match.
			feedrjson.put("amount", fee);
			feedrjson.put("crDrFlag", "D");
			feedrjson.put("feeOrCharges", true);

			//credit bank fee
			JSONObject feebankcrjson = new JSONObject();
			feebankcrjson.put("transactionId",String.valueOf(Long.parseLong(id) + 3 ));
			feebankcrjson.put("accountNumber", UBN_COMM_SUSPENSION_ACCOUNT);
			// Each fee credit goes to a GL suspension account and branch taken from
			// PostingsConstants, with the account name fixed to "GL" and feeOrCharges set to true.
			feebankcrjson.put("accountType", "GL");
			feebankcrjson.put("accountName", "GL");
			feebankcrjson.put("accountBranchCode", UBN_COMM_SUSPENSION_BRANCH_CODE);
			feebankcrjson.put("accountBankCode", CREDIT_BRN_UNION_CODE);
			feebankcrjson.put("narration", narration);
			feebankcrjson.put("amount", bankcomm);
			feebankcrjson.put("crDrFlag", "C");
			feebankcrjson.put("feeOrCharges", true);
			
			//credit ceva fee
			JSONObject feecevacrjson = new JSONObject();
			feecevacrjson.put("transactionId",String.valueOf(Long.parseLong(id) + 4 ));
			feecevacrjson.put("accountNumber", Ceva_COMM_SUSPENSION_ACCOUNT);
			feecevacrjson.put("accountType", "GL");
			feecevacrjson.put("accountName", "GL");
			feecevacrjson.put("accountBranchCode", Ceva_COMM_SUSPENSION_BRANCH_CODE);
			feecevacrjson.put("accountBankCode", CREDIT_BRN_UNION_CODE);
			feecevacrjson.put("narration", narration);
			feecevacrjson.put("amount", cevacomm);
			feecevacrjson.put("crDrFlag", "C");
			feecevacrjson.put("feeOrCharges", true);
			
			//credit VAT
			JSONObject vatcrjson = new JSONObject();
			vatcrjson.put("transactionId",String.valueOf(Long.parseLong(id) + 5 ));
			vatcrjson.put("accountNumber", VAT_SUSPENSION_ACCOUNT);
			vatcrjson.put("accountType", "GL");
			vatcrjson.put("accountName", "GL");
			vatcrjson.put("accountBranchCode", VAT_SUSPENSION_BRANCH_CODE);
			vatcrjson.put("accountBankCode", CREDIT_BRN_UNION_CODE);
			vatcrjson.put("narration", narration);
			vatcrjson.put("amount", vatamt);
			vatcrjson.put("crDrFlag", "C");
			vatcrjson.put("feeOrCharges", true);
			
			drcrjsonarr.put(feedrjson);
			drcrjsonarr.put(feebankcrjson);
			drcrjsonarr.put(feecevacrjson);
			drcrjsonarr.put(vatcrjson);
			
			}
			
			// The header keys are put only after the batch array is complete, so a failure
			// anywhere above leaves bankreqJson empty rather than half filled. paymentTypeCode is
			// always FT here.
			bankreqJson.put("currency", "NGN");
			bankreqJson.put("initBranchCode", INI_BRANCH_CODE);
			bankreqJson.put("paymentReference", payref); // unique payment reference to customer
			bankreqJson.put("paymentTypeCode", "FT");
			bankreqJson.put("batchItems", drcrjsonarr);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return bankreqJson;
	}

	/**
	 * Build Fund Transfer Json
	 */
	public static JSONObject buildFundTransJson(String username, String amt,
			String channel, String fromAcccountNumber, String toacccountNumber,
			String fromactname, String toactname, String fromactbranchcode,
			String tobranchcode, String payref, String crnarration,
			String drnarration, String paymentTypeCode) {
		// Builds a single debit and credit pair with separate credit and debit narrations. No
		// transaction ids or fee legs are added.
		JSONObject bankreqJson = new JSONObject();
		try {
			System.out.println("username|" + username
					+ "| From branch code [" + fromactbranchcode
					+ "] fromAcccountNumber [" + fromAcccountNumber
					+ "] toacccountNumber[" + toacccountNumber + "]"
					+ " fromactname [" + fromactname + "] toactname ["
					+ toactname + "]");
			System.out.println("channel [" + channel + "]" + "crnarration ["
					+ crnarration + "]" + " drnarration [" + drnarration + "]");
			bankreqJson.put("amount", amt);
			bankreqJson.put("creditAccountBranchCode", tobranchcode);
			bankreqJson.put("creditAccountName", toactname);
			bankreqJson.put("creditAccountNumber", toacccountNumber);
			bankreqJson.put("creditAccountType", "CASA");
			bankreqJson.put("creditNarration", crnarration);
			bankreqJson.put("currency", "NGN");
			bankreqJson.put("debitAccountBranchCode", fromactbranchcode);
			bankreqJson.put("debitAccountName", fromactname);
			bankreqJson.put("debitAccountNumber", fromAcccountNumber);
			bankreqJson.put("debitAccountType", "CASA");
			// debitInstrumentNumber is always sent as an empty string.
			bankreqJson.put("debitInstrumentNumber", "");
			bankreqJson.put("debitNarration", drnarration);
			bankreqJson.put("initBranchCode", INI_BRANCH_CODE);
			bankreqJson.put("paymentReference", payref);
			// creditAccountBankCode is always this bank's own code, so the request has no way to
			// name another bank.
			bankreqJson.put("creditAccountBankCode", CREDIT_BRN_UNION_CODE);
			// paymentTypeCode is sent only when it equals "CUSTOM_FEE2" exactly. Any other value,
			// null included, leaves the key out and gives the same body as the overload without
			// this parameter.
			if("CUSTOM_FEE2".equals(paymentTypeCode)){
				bankreqJson.put("paymentTypeCode", paymentTypeCode);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return bankreqJson;
	}
	
	/**
	 * Build Fund Transfer Json
	 */
	public static JSONObject buildFundTransJson(String username, String amt,
			String channel, String fromAcccountNumber, String toacccountNumber,
			String fromactname, String toactname, String fromactbranchcode,
			String tobranchcode, String payref, String crnarration,
			String drnarration) {
		// Gives the same body as the overload above with no paymentTypeCode key at all, for
		// callers that have no payment type to pass.
		JSONObject bankreqJson = new JSONObject();
		try {
			System.out.println("username|" + username
					+ "| From branch code [" + fromactbranchcode
					+ "] fromAcccountNumber [" + fromAcccountNumber
					+ "] toacccountNumber[" + toacccountNumber + "]"
					+ " fromactname [" + fromactname + "] toactname ["
					+ toactname + "]");
			System.out.println("channel [" + channel + "]" + "crnarration ["
					+ crnarration + "]" + " drnarration [" + drnarration + "]");
			bankreqJson.put("amount", amt);
			bankreqJson.put("creditAccountBranchCode", tobranchcode);
			bankreqJson.put("creditAccountName", toactname);
			bankreqJson.put("creditAccountNumber", toacccountNumber);
			bankreqJson.put("creditAccountType", "CASA");
			bankreqJson.put("creditNarration", crnarration);
			bankreqJson.put("currency", "NGN");
			bankreqJson.put("debitAccountBranchCode", fromactbranchcode);
			bankreqJson.put("debitAccountName", fromactname);
			bankreqJson.put("debitAccountNumber", fromAcccountNumber);
			bankreqJson.put("debitAccountType", "CASA");
			bankreqJson.put("debitInstrumentNumber", "");
			bankreqJson.put("debitNarration", drnarration);
			bankreqJson.put("initBranchCode", INI_BRANCH_CODE);
			bankreqJson.put("paymentReference", payref);
			bankreqJson.put("creditAccountBankCode", CREDIT_BRN_UNION_CODE);
			} catch (Exception e) {
			e.printStackTrace();
		}

		return bankreqJson;
	}
}
