/*
 * Builds the JSON request bodies for the account enquiry, reversal, NIP, fund transfer and
 * bill-payment calls. Each static method fills a fresh org.json JSONObject from its arguments,
 * fixed literals and constants inherited from PostingsConstants. The only shared state is
 * lastBatchId, which newBatchBaseId advances under the class lock so that
 * buildFundTranswithFeeJson can number the legs of each batch from a base that rises between
 * calls. No builder sends anything. Each method catches its own exceptions and still returns an
 * object holding whatever was put before the failure.
 */
package com.dorvenex.uniobank.rest.service.helper;

import org.json.JSONArray;
import org.json.JSONObject;

public class ServiceRequestJsonBuild implements PostingsConstants{

	/**
	 * Last base id handed out. It starts at 0, so the first call simply takes the clock value. It
	 * is shared by all threads and is read or written only inside the synchronized newBatchBaseId.
	 */
	private static long lastBatchId = 0;

	/**
	 * The base transaction id of a new batch: the millisecond clock without its first three
	 * digits, moved past the ids (base to base+6) of the batch built before it, so batches built
	 * within the same few milliseconds never share an id.
	 */
	public static synchronized String newBatchBaseId(){
		// Worked example: if the trimmed clock reads 4567890 and the previous base was 4567885,
		// max(4567895, 4567890) gives 4567895. Once the clock runs ahead again, the clock value
		// wins.
		lastBatchId = Math.max(lastBatchId + 10, Long.parseLong(String.valueOf(System.currentTimeMillis()).substring(3)));
		return String.valueOf(lastBatchId);
	}

	/**
	 * Account lookup request; the account type is always sent as CASA.
	 */
	public static JSONObject accountEnquiry(String accountno){
		JSONObject reqObj=new JSONObject();
		try {
			reqObj.put("accountNumber", accountno);
			reqObj.put("accountType", "CASA");
		} catch (Exception e) {
		}
		return reqObj;
	}
	/**
	 * Reversal request keyed by nothing but the payment reference.
	 */
	public static JSONObject postingsReversal(String paymentReference){
		JSONObject reqObj=new JSONObject();
		try {
			reqObj.put("paymentReference", paymentReference);
		} catch (Exception e) {
		}
		return reqObj;
	}
	/**
	 * Session request carrying only the destination bank code.
	 */
	public static JSONObject nipSessionReqBuild(String destBankCode){
		JSONObject reqObj=new JSONObject();
		try {
			reqObj.put("destinationBankCode", destBankCode);
		} catch (Exception e) {
		}
		return reqObj;
	}
	/**
	 * Enquiry request; channelCode is stored as a JSON number, while both codes stay strings.
	 */
	public static JSONObject nipEnqReqBuild(String destBankCode,String beneficiaryAccountNumber,int channelCode){
		JSONObject reqObj=new JSONObject();
		try {
			
			reqObj.put("destinationBankCode", destBankCode);
			reqObj.put("channelCode", channelCode);
			reqObj.put("accountNumber", beneficiaryAccountNumber);

		}catch (Exception e) {
		}
		return reqObj;
	}

	/**
	 * Transfer request to the bank named by destBankCode. The one narration fills both
	 * creditNarration and debitNarration, fees are requested as LUMP_FEE_VAT and the payment type
	 * is FT. The credit branch, debit instrument, sender BVN, sender KYC level and transaction
	 * location are sent as empty strings. amt goes in exactly as given, so its decimal format is
	 * set by the caller.
	 */
	public static JSONObject nipTransReqBuild(String amt, String destBankCode, String beneficiaryAccountName,
			String beneficiaryAccountNumber, String narration, String branchCode, String originatorName,
			String sourceaccountno, String paymentRef, String beneficiaryBvn, 
			String beneficiaryKycLevel, String nameEnquirySessionId, String sessionid,int channelCode) {
		JSONObject bankreqJson = new JSONObject();
		try {
			bankreqJson.put("amount", amt);
			bankreqJson.put("creditAccountBankCode", destBankCode);
			bankreqJson.put("creditAccountBranchCode", "");

			bankreqJson.put("creditAccountName", beneficiaryAccountName);
			bankreqJson.put("creditAccountNumber", beneficiaryAccountNumber);
			bankreqJson.put("creditAccountType", "CASA");
			bankreqJson.put("creditNarration", narration);
			bankreqJson.put("currency", "NGN");
			bankreqJson.put("debitAccountBranchCode", branchCode);
			bankreqJson.put("debitAccountName", originatorName);
			bankreqJson.put("debitAccountNumber", sourceaccountno);
			bankreqJson.put("debitAccountType", "CASA");
			bankreqJson.put("debitInstrumentNumber", "");
			bankreqJson.put("debitNarration", narration);
			bankreqJson.put("feeEntryMode", "LUMP_FEE_VAT");
			bankreqJson.put("initBranchCode", INI_BRANCH_CODE);
			bankreqJson.put("paymentReference", paymentRef);
			bankreqJson.put("paymentTypeCode", "FT");
			bankreqJson.put("channelCode",channelCode );
			bankreqJson.put("beneficiaryBvn", beneficiaryBvn);
			bankreqJson.put("beneficiaryKycLevel", beneficiaryKycLevel);
			bankreqJson.put("senderBvn", "");
			bankreqJson.put("senderKycLevel", "");
			bankreqJson.put("nameEnquirySessionId", nameEnquirySessionId);
			bankreqJson.put("ftSessionId", sessionid);
			bankreqJson.put("transactionLocation", "");

		} catch (Exception e) {
			// Only this builder and the two fund-transfer builders print the stack trace; the
			// others stay silent on failure.
			e.printStackTrace();
		}
		return bankreqJson;
	}
	/**
	 * Transfer built as one flat debit/credit request. Unlike nipTransReqBuild, it has no bank
	 * code, fee mode, payment type or channel code, and the credit branch comes from tobranchcode
	 * instead of an empty string.
	 */
	public static JSONObject buildFundTransJson(String username,String amt,String channel,String fromAcccountNumber, String toacccountNumber,String fromactname,String toactname,String fromactbranchcode,String tobranchcode,String payref,String narration){
		JSONObject bankreqJson=new JSONObject();
		try {
			// Logs the parties before building; username and channel appear in these lines but are
			// not put into the request.
			System.out.println("username|"+username+"| From branch code ["+fromactbranchcode+"] fromAcccountNumber ["+fromAcccountNumber+"] toacccountNumber["+toacccountNumber+"]"
					+" fromactname ["+fromactname+"] toactname ["+toactname+"]");
			
			System.out.println("channel ["+channel+"]narration ["+narration+"]");
			bankreqJson.put("amount", amt);
			bankreqJson.put("creditAccountBranchCode", tobranchcode);
			bankreqJson.put("creditAccountName", toactname);
			bankreqJson.put("creditAccountNumber", toacccountNumber);
			bankreqJson.put("creditAccountType", "CASA");
			bankreqJson.put("creditNarration", narration);
			bankreqJson.put("currency", "NGN");
			bankreqJson.put("debitAccountBranchCode", fromactbranchcode);
			bankreqJson.put("debitAccountName", fromactname);
			bankreqJson.put("debitAccountNumber", fromAcccountNumber);
			bankreqJson.put("debitAccountType", "CASA");
			bankreqJson.put("debitInstrumentNumber", "");
			bankreqJson.put("debitNarration", narration);
			bankreqJson.put("initBranchCode", INI_BRANCH_CODE);
			bankreqJson.put("paymentReference", payref);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bankreqJson;
	}
	
	/**
	 * Builds a batch posting: a debit of amt from the source account and a matching credit to the
	 * destination. When fee is non-zero it adds a debit of fee from the source and three fee
	 * credits to UBN_COMM_SUSPENSION_ACCOUNT, Ceva_COMM_SUSPENSION_ACCOUNT and
	 * VAT_SUSPENSION_ACCOUNT. Every leg gets its own transaction id from one newBatchBaseId call
	 * and carries CREDIT_BRN_UNION_CODE as its bank code. feeOrCharges marks the fee legs.
	 */
	public static JSONObject buildFundTranswithFeeJson(String username,String amt,String channel,String fromAcccountNumber,String toacccountNumber,
			String fromactname,String toactname,String fromactbranchcode,String tobranchcode,String payref,String narration,String fee,String agentcomm,String cevacomm,String bankcomm,String vatamt){
		JSONObject bankreqJson=new JSONObject();
		JSONArray drcrjsonarr=new JSONArray();
		try {
			// Transaction ids come from the clock with its first three digits dropped. For
			// example, 1234567890123 gives "4567890123", and parseLong strips leading zeros, so
			// "0004567890" becomes 4567890; it is moved past the ids of the batch before. The debit
			// adds 0 to this base, the credit 1, and the fee legs 2 to 5.
			String id=newBatchBaseId();
			System.out.println("username|"+username+"| From branch code ["+fromactbranchcode+"] fromAcccountNumber ["+fromAcccountNumber+"] toacccountNumber["+toacccountNumber+"]"
					+" fromactname ["+fromactname+"] toactname ["+toactname+"]");
			
			System.out.println("channel ["+channel+"]narration ["+narration+"]");
			JSONObject drjson=new JSONObject();
			drjson.put("transactionId", String.valueOf(Long.parseLong(id)));
			drjson.put("accountNumber", fromAcccountNumber);
			drjson.put("accountType", "CASA");
			drjson.put("accountName", fromactname);
			drjson.put("accountBranchCode",fromactbranchcode);
			drjson.put("accountBankCode", CREDIT_BRN_UNION_CODE);
			drjson.put("narration", narration);
			drjson.put("amount", amt);
			drjson.put("crDrFlag","D");
			drjson.put("feeOrCharges", false);
			
			JSONObject crjson=new JSONObject();
			crjson.put("transactionId", String.valueOf(Long.parseLong(id)+1));
			crjson.put("accountNumber", toacccountNumber);
			crjson.put("accountType", "CASA");
			crjson.put("accountName", toactname);
			crjson.put("accountBranchCode",tobranchcode);
			crjson.put("accountBankCode", CREDIT_BRN_UNION_CODE);
			crjson.put("narration",narration);
			crjson.put("amount", amt);
			crjson.put("crDrFlag","C");
			crjson.put("feeOrCharges", false);
			
			// fee must parse as a number; null or non-numeric text throws here, and no legs are
			// kept.
			double feeAmt=Double.parseDouble(fee);
			
			// This is an exact comparison, so "0" and "0.00" both skip the fee legs and send only
			// the debit and credit. Any other value, negative included, adds all four fee legs.
			if(feeAmt!=0.0){
			
				JSONObject feedrjson=new JSONObject();
				feedrjson.put("transactionId", String.valueOf(Long.parseLong(id)+2));
				feedrjson.put("accountNumber", fromAcccountNumber);
				feedrjson.put("accountType", "CASA");
				feedrjson.put("accountName", fromactname);
				feedrjson.put("accountBranchCode", fromactbranchcode);
				feedrjson.put("accountBankCode", CREDIT_BRN_UNION_CODE);
				feedrjson.put("narration", narration);
				feedrjson.put("amount", fee);
				feedrjson.put("crDrFlag","D");
				feedrjson.put("feeOrCharges", true);
				
				// The three fee credits take bankcomm, cevacomm and vatamt exactly as passed;
				// nothing here compares their sum with fee.
				JSONObject feebankcrjson=new JSONObject();
				feebankcrjson.put("transactionId",String.valueOf(Long.parseLong(id)+3));
				feebankcrjson.put("accountNumber", UBN_COMM_SUSPENSION_ACCOUNT);
				feebankcrjson.put("accountType", "GL");
				feebankcrjson.put("accountName", "GL");
				feebankcrjson.put("accountBranchCode",UBN_COMM_SUSPENSION_BRANCH_CODE);
				feebankcrjson.put("accountBankCode", CREDIT_BRN_UNION_CODE);
				feebankcrjson.put("narration",narration);
				feebankcrjson.put("amount", bankcomm);
				feebankcrjson.put("crDrFlag","C");
				feebankcrjson.put("feeOrCharges", true);
				
				JSONObject feecevacrjson=new JSONObject();
				feecevacrjson.put("transactionId",String.valueOf(Long.parseLong(id)+4));
				feecevacrjson.put("accountNumber", Ceva_COMM_SUSPENSION_ACCOUNT);
				feecevacrjson.put("accountType", "GL");
				feecevacrjson.put("accountName", "GL");
				feecevacrjson.put("accountBranchCode",Ceva_COMM_SUSPENSION_BRANCH_CODE);
				feecevacrjson.put("accountBankCode", CREDIT_BRN_UNION_CODE);
				feecevacrjson.put("narration",narration);
				feecevacrjson.put("amount", cevacomm);
				feecevacrjson.put("crDrFlag","C");
				feecevacrjson.put("feeOrCharges", true);
				
				
				JSONObject vatcrjson=new JSONObject();
				vatcrjson.put("transactionId",String.valueOf(Long.parseLong(id)+5));
				vatcrjson.put("accountNumber", VAT_SUSPENSION_ACCOUNT);
				vatcrjson.put("accountType", "GL");
				vatcrjson.put("accountName", "GL");
				vatcrjson.put("accountBranchCode",VAT_SUSPENSION_BRANCH_CODE);
				vatcrjson.put("accountBankCode", CREDIT_BRN_UNION_CODE);
				vatcrjson.put("narration",narration);
				vatcrjson.put("amount", vatamt);
				vatcrjson.put("crDrFlag","C");
				vatcrjson.put("feeOrCharges", true);
				
				// Fee legs go into batchItems ahead of the main pair. With base 4567890 the array
				// order is ids 4567892, 4567893, 4567894 and 4567895, then 4567890 and 4567891.
				drcrjsonarr.put(feedrjson);
				drcrjsonarr.put(feebankcrjson);
				drcrjsonarr.put(feecevacrjson);
				drcrjsonarr.put(vatcrjson);
			}
			drcrjsonarr.put(drjson);
			drcrjsonarr.put(crjson);
			
			// Header fields are set only after the array is complete, so an exception while
			// building any leg leaves bankreqJson empty.
			bankreqJson.put("currency", "NGN");
			bankreqJson.put("initBranchCode", INI_BRANCH_CODE);
			bankreqJson.put("paymentReference", payref);
			bankreqJson.put("paymentTypeCode", "FT");
			bankreqJson.put("batchItems", drcrjsonarr);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bankreqJson;
	}
	/**
	 * Bill-payment request. paymentReference is sent twice, once more as requestReference, the
	 * terminal id is a fixed literal and the debit account is always CASA. paymentTypeCode and
	 * feeEntryMode come from the caller instead of being fixed as in the transfer builders.
	 */
	public static JSONObject buildPaybillRequest(String paymentTypeCode, String feeEntryMode, String amount,
			String debitNarration, String debitAccountNumber, String paymentReference, String creditNarration,
			String debitAccountName, String customerEmail, String customerId, String customerMobile,
			String paymentCode) {
		JSONObject reqObj = new JSONObject();
		try {
			reqObj.put("debitAccountType", "CASA");
			reqObj.put("paymentTypeCode", paymentTypeCode);
			reqObj.put("feeEntryMode", feeEntryMode);
			reqObj.put("currency", "NGN");
			reqObj.put("amount", amount);
			reqObj.put("debitNarration", debitNarration);
			reqObj.put("debitAccountNumber", debitAccountNumber);
			reqObj.put("debitInstrumentNumber", "");
			reqObj.put("paymentReference", paymentReference);
			reqObj.put("initBranchCode", INI_BRANCH_CODE);
			reqObj.put("requestReference", paymentReference);
			reqObj.put("creditNarration", creditNarration);
			reqObj.put("debitAccountName", debitAccountName);
			reqObj.put("customerEmail", customerEmail);
			reqObj.put("customerId", customerId);
			reqObj.put("customerMobile", customerMobile);
			reqObj.put("paymentCode", paymentCode);
			reqObj.put("terminalId", "4UNM0001");
		} catch (Exception e) {
		}
		return reqObj;
	}

}
