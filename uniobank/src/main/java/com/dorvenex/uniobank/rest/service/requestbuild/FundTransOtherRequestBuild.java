/*
 * Builds three JSON request bodies for a transfer to another bank: a session request that holds
 * only the destination bank code, a name enquiry that adds the channel and the beneficiary account
 * number, and the transfer itself. The transfer request copies the caller's values and fills the
 * rest with fixed values and constants from PostingsConstants. Each method is static and keeps no
 * state. Each method catches its own exceptions, so on failure the caller gets the object only as
 * far as it was filled.
 */
package com.dorvenex.uniobank.rest.service.requestbuild;

import com.dorvenex.uniobank.rest.service.helper.PostingsConstants;

import org.json.JSONObject;

public class FundTransOtherRequestBuild  implements  PostingsConstants{
	/**
	 * With org.json, putting a null value removes the key, so a null destBankCode yields an empty
	 * object.
	 */
	public static JSONObject nipSessionReqBuild(String destBankCode){
		JSONObject reqObj = new JSONObject();
		try{
			reqObj.put("destinationBankCode", destBankCode);
		}catch(Exception e ){
			
		}
		return reqObj;
	}
	
	public static JSONObject nipEnqReqBuild(String destBankCode, String beneficiaryAccountNumber,int channelCode){
		JSONObject reqObj = new JSONObject();
		try{
			reqObj.put("destinationBankCode", destBankCode);
			// channelCode is turned into a string here, so it goes out as a JSON string such as
			// "5".
			reqObj.put("channelCode", channelCode + "");
			reqObj.put("accountNumber", beneficiaryAccountNumber);
		}catch(Exception e ){
			
		}
		return reqObj;
	}
	
	public static JSONObject nipTransReqBuild(String amt,
			String destBankCode, String beneficiaryAccountName,
			String beneficiaryAccountNumber, String crnarration,
			String drnarration, String branchCode, String originatorName,
			String sourceaccountno, String paymentRef,
			String beneficiaryBvn, String beneficiaryKycLevel ,
			String nameEnquirySessionId, String sessionid,String paymentTypeCode
			,int channelCode) {
		
		// Fields the caller does not supply are sent as fixed values. These are empty strings for
		// the credit branch code, the instrument number, the sender BVN, the sender KYC level and
		// the location, CASA for both account types, and NGN as the currency.
		JSONObject bankreqJson = new JSONObject();
		try {				
			bankreqJson.put("amount", amt);
			bankreqJson.put("creditAccountBankCode", destBankCode);
			bankreqJson.put("creditAccountBranchCode", "");
			bankreqJson.put("creditAccountName", beneficiaryAccountName);
			bankreqJson.put("creditAccountNumber", beneficiaryAccountNumber);
			bankreqJson.put("creditAccountType", "CASA");
			bankreqJson.put("creditNarration", crnarration);
			bankreqJson.put("currency", "NGN");
			bankreqJson.put("debitAccountBranchCode", branchCode);
			bankreqJson.put("debitAccountName", originatorName);
			bankreqJson.put("debitAccountNumber", sourceaccountno);
			bankreqJson.put("debitAccountType", "CASA");
			bankreqJson.put("debitInstrumentNumber", "");// empty
			bankreqJson.put("debitNarration", drnarration);// descrip of txn debit
			bankreqJson.put("feeEntryMode", "LUMP_FEE_VAT");
			bankreqJson.put("initBranchCode", INI_BRANCH_CODE);
			bankreqJson.put("paymentReference", paymentRef);
			// Unlike nipEnqReqBuild, the same int goes out here as a JSON number, 5 rather than
			// "5".
			bankreqJson.put("channelCode", channelCode);
			bankreqJson.put("beneficiaryBvn", beneficiaryBvn);
			bankreqJson.put("beneficiaryKycLevel", beneficiaryKycLevel);
			bankreqJson.put("senderBvn", "");
			bankreqJson.put("senderKycLevel", "");
			bankreqJson.put("nameEnquirySessionId", nameEnquirySessionId);
			bankreqJson.put("ftSessionId", sessionid);
			bankreqJson.put("transactionLocation", "");
			bankreqJson.put("paymentTypeCode", paymentTypeCode);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return bankreqJson;
	}
}
