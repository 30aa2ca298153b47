/*
 * Builds a JSON batch request for a transfer whose fee is split among bank, agent, ceva and VAT GL
 * suspension accounts from PostingsConstants. It also builds a one-field reversal request keyed by
 * payment reference. The batch has a debit and a credit of the amount and, for a non-zero fee, a
 * customer fee debit and four credits. The id of every leg is an offset from one base id. Both
 * methods are static, keep no state, and return whatever they built if an exception is caught.
 */
package com.dorvenex.uniobank.rest.service.requestbuild;

import com.dorvenex.uniobank.rest.service.helper.PostingsConstants;
import com.dorvenex.uniobank.rest.service.helper.ServiceRequestJsonBuild;

import org.json.JSONArray;
import org.json.JSONObject;

public class GigmRequestBuild implements  PostingsConstants{
	/**
	 * Build Fund Transfer Json with fee, commission and VAT batch items
	 */
	public static JSONObject buildFundTranswithFeeJson(String username,
			String amt, String channel, String fromAcccountNumber,
			String toacccountNumber, String fromactname, String toactname,
			String fromactbranchcode, String tobranchcode, String payref,
			String narration, String glnarration, String fee, String agentcomm, String cevacomm,String bankcomm,String vatamt) {
		JSONObject bankreqJson = new JSONObject();
		JSONArray drcrjsonarr = new JSONArray();
		try {
			// Same id scheme: the millisecond clock minus its first three digits, moved past the ids
			// of the batch before, with each leg adding an offset.
			String id = ServiceRequestJsonBuild.newBatchBaseId();
			System.out.println("username|" + username + "| From branch code ["
					+ fromactbranchcode + "] fromAcccountNumber ["
					+ fromAcccountNumber + "] toacccountNumber["
					+ toacccountNumber + "]" + " fromactname [" + fromactname
					+ "] toactname [" + toactname + "]");
			System.out.println("channel [" + channel + "]" + "narration ["
					+ narration + "]");

			// Debit From Customer
			JSONObject drjson = new JSONObject();
			drjson.put("transactionId", String.valueOf(Long.parseLong(id)));
			drjson.put("accountNumber", fromAcccountNumber);
			drjson.put("accountType", "CASA");
			drjson.put("accountName", fromactname);
			drjson.put("accountBranchCode", fromactbranchcode);
			drjson.put("accountBankCode", CREDIT_BRN_UNION_CODE);
			drjson.put("narration", narration);
			drjson.put("amount", amt);
			drjson.put("crDrFlag", "D");
			drjson.put("feeOrCharges", false); // Not a fee transaction

			// Credit the Recepient
			JSONObject crjson = new JSONObject();
			// This credit leg keeps accountType CASA but fixes accountName to "GL" and uses
			// glnarration, where the in-bank builder sends toactname and narration.
			crjson.put("transactionId",
					String.valueOf(Long.parseLong(id) + 1));	
			System.out.println(toacccountNumber+"hsfs");
			crjson.put("accountNumber", toacccountNumber);
			crjson.put("accountType", "CASA");
			crjson.put("accountName", "GL");
			crjson.put("accountBranchCode",tobranchcode);
			crjson.put("accountBankCode", CREDIT_BRN_UNION_CODE);
			crjson.put("narration", glnarration);
			crjson.put("amount", amt);
			crjson.put("crDrFlag", "C");
			crjson.put("feeOrCharges", false);

			drcrjsonarr.put(drjson);
			drcrjsonarr.put(crjson);

			// Split the Fee into bank, agent and ceva commission and VAT
			
			double feeAmt = Double.parseDouble(fee);
			
			// Debit the Customer for the Fee
			if (feeAmt != 0) {
				
				// Fee legs are added only when fee parses to a non-zero value. A null or
				// non-numeric fee throws before this point, and the catch returns an empty object.
				JSONObject feedrjson = new JSONObject();
				feedrjson.put("transactionId",
						String.valueOf(Long.parseLong(id) + 2));
				feedrjson.put("accountNumber", fromAcccountNumber);
				feedrjson.put("accountType", "CASA");
				feedrjson.put("accountName", fromactname);
				feedrjson.put("accountBranchCode", fromactbranchcode);
				System.out.println(fromactbranchcode);
				feedrjson.put("accountBankCode", CREDIT_BRN_UNION_CODE);
				feedrjson.put("narration", narration);
				// The customer is debited fee as a whole, while the four credits take bankcomm,
				// agentcomm, cevacomm and vatamt. Nothing checks that these add up to fee, so the
				// caller must keep them consistent.
				feedrjson.put("amount", fee);
				feedrjson.put("crDrFlag", "D");
				feedrjson.put("feeOrCharges", true);

				// credit bank fee
				JSONObject feebankcrjson = new JSONObject();
				feebankcrjson.put("transactionId",
						String.valueOf(Long.parseLong(id) + 3));
				feebankcrjson.put("accountNumber", GIGM_UBN_CORE_SUSPENSION_ACCOUNT);
				feebankcrjson.put("accountType", "GL");
				feebankcrjson.put("accountName", "GL");
				feebankcrjson.put("accountBranchCode",
						GIGM_UBN_CORE_SUSPENSION_BRANCH_CODE);
				feebankcrjson.put("accountBankCode", CREDIT_BRN_UNION_CODE);
				feebankcrjson.put("narration", glnarration);
				feebankcrjson.put("amount", bankcomm);
				feebankcrjson.put("crDrFlag", "C");
				feebankcrjson.put("feeOrCharges", true);
				// agent fee
				JSONObject feeagentcrjson = new JSONObject();
				// The agent leg takes offset 6 because offsets 2 to 5 are used by the fee debit
				// and the bank, ceva and VAT legs, so one batch spans id to id+6.
				feeagentcrjson.put("transactionId",
						String.valueOf(Long.parseLong(id) + 6));
				feeagentcrjson.put("accountNumber", GIGM_AGN_CORE_SUSPENSION_ACCOUNT);
				feeagentcrjson.put("accountType", "GL");
				feeagentcrjson.put("accountName", "GL");
				feeagentcrjson.put("accountBranchCode",
						GIGM_AGN_CORE_SUSPENSION_BRANCH_CODE);
				feeagentcrjson.put("accountBankCode", CREDIT_BRN_UNION_CODE);
				feeagentcrjson.put("narration", glnarration);
				feeagentcrjson.put("amount", agentcomm);
				feeagentcrjson.put("crDrFlag", "C");
				feeagentcrjson.put("feeOrCharges", true);
				
				// credit ceva fee
				JSONObject feecevacrjson = new JSONObject();
				feecevacrjson.put("transactionId",
						String.valueOf(Long.parseLong(id) + 4));
				feecevacrjson.put("accountNumber", GIGM_CEVA_COMM_SUSPENSION_ACCOUNT);
				feecevacrjson.put("accountType", "GL");
				feecevacrjson.put("accountName", "GL");
				feecevacrjson.put("accountBranchCode",
						GIGM_CEVA_COMM_SUSPENSION_BRANCHCODE);
				feecevacrjson.put("accountBankCode", CREDIT_BRN_UNION_CODE);
				feecevacrjson.put("narration", glnarration);
				feecevacrjson.put("amount", cevacomm);
				feecevacrjson.put("crDrFlag", "C");
				feecevacrjson.put("feeOrCharges", true);

				// credit VAT
				JSONObject vatcrjson = new JSONObject();
				vatcrjson.put("transactionId",
						String.valueOf(Long.parseLong(id) + 5));
				vatcrjson.put("accountNumber", VAT_SUSPENSION_ACCOUNT);
				vatcrjson.put("accountType", "GL");
				vatcrjson.put("accountName", "GL");
				vatcrjson.put("accountBranchCode", VAT_SUSPENSION_BRANCH_CODE);
				vatcrjson.put("accountBankCode", CREDIT_BRN_UNION_CODE);
				vatcrjson.put("narration", glnarration);
				vatcrjson.put("amount", vatamt);
				vatcrjson.put("crDrFlag", "C");
				vatcrjson.put("feeOrCharges", true);

				drcrjsonarr.put(feedrjson);
				drcrjsonarr.put(feebankcrjson);
				drcrjsonarr.put(feecevacrjson);
				// The agent leg is put before VAT, so in array order the ids run id, +1, +2, +3,
				// +4, +6, +5 rather than ascending.
				drcrjsonarr.put(feeagentcrjson);
				drcrjsonarr.put(vatcrjson);

			}

			bankreqJson.put("currency", "NGN");
			bankreqJson.put("initBranchCode", INI_BRANCH_CODE);
			bankreqJson.put("paymentReference", payref); // unique payment
															// reference to
															// customer
			bankreqJson.put("paymentTypeCode", "FT");
			bankreqJson.put("batchItems", drcrjsonarr);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return bankreqJson;
	}

	/**
	 * Build postings reversal request
	 */
	public static JSONObject nairabetPostingsReversal(String paymentReference) {
		// Only the payment reference is sent. With org.json a null reference removes the key and
		// yields an empty object.
		JSONObject reqObj = new JSONObject();
		try {
			reqObj.put("paymentReference", paymentReference);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return reqObj;
	}
}
