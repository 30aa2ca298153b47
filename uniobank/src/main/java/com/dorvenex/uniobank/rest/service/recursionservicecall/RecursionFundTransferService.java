/*
 * Runs a single fund transfer through the inherited fundTransfer with the same token retry as the
 * other recursion services: a first send with OLD_TOKEN_REQ, then one resend of the same jrequest
 * with NEW_TOKEN_REQ when the response carries isrecursioncallreq "Y". Unlike its siblings, it
 * turns an exception in either attempt into a failure response through
 * CommonHelper.buildResponseJson. main and fundTransferTestData only parse a sample request;
 * nothing is sent.
 */
package com.dorvenex.uniobank.rest.service.recursionservicecall;

import com.dorvenex.uniobank.rest.service.bankservicecall.RestFundTransferService;
import com.dorvenex.uniobank.service.core.call.utils.CommonHelper;

import java.util.HashMap;

import org.json.JSONObject;

public class RecursionFundTransferService extends RestFundTransferService{
	public static void main(String[] args) {
		fundTransferTestData();
	}

	public static void fundTransferTestData(){
		try{
			// Sample request in the shape nipTransReqBuild produces, but with SPLIT_FEE_VAT and a
			// valueDate field. Parsing it only checks that the literal is valid JSON.
			String req="{\"amount\": \"1\",\"creditAccountBankCode\": \"999063\",\"creditAccountBranchCode\": \"000\",\"creditAccountName\": \"TEST BENEFICIARY\",\"creditAccountNumber\": \"0067595319\",\"creditAccountType\": \"CASA\","
					+ "\"creditNarration\": \"TEST1\",\"currency\": \"NGN\",\"debitAccountBranchCode\": \"\",\"debitAccountName\": \"TEST SENDER\",\"debitAccountNumber\": \"0000791200\","
					+ "\"debitAccountType\": \"CASA\",\"debitInstrumentNumber\": \"\",\"debitNarration\": \"TEST233\",\"feeEntryMode\": \"SPLIT_FEE_VAT\",\"initBranchCode\": \"000\","
					+ "\"paymentReference\": \"ABC57822ABC\",\"paymentTypeCode\": \"FT\",\"valueDate\": \"2018-01-01\",\"channelCode\":1,\"beneficiaryBvn\":\"22100000001\",\"beneficiaryKycLevel\":\"1\","
					+ "\"senderBvn\":\"22100000002\",\"senderKycLevel\":\"1\",\"nameEnquirySessionId\":\"19999032180809093945000010812927\",\"ftSessionId\":\"19999032180809090840000010812929\","
					+ "\"transactionLocation\":\"0000.999999\"}";
			
			JSONObject jrequest=new JSONObject(req);
		}catch (Exception e){
			e.printStackTrace();
		}
		
	}
	
	/**
	 * Runs the fund transfer, retrying with a new token when required
	 * @param jrequest
	 * @param extraData
	 * @return
	 */
	public static JSONObject fundTransferCall(JSONObject jrequest, HashMap<String, String> extraData) {
		JSONObject jresponse=new JSONObject();
		try{
			jresponse=recursionFundTransOwnCall(jrequest,SERVICE_CALL_START_COUNT, extraData);
		}catch(Exception e){
			e.printStackTrace();
		}
		return jresponse;
	}
	/**
	 * Uses the existing token on the first request;
	 * retries once with a new token when the response asks for it
	 * */
	public static JSONObject recursionFundTransOwnCall(JSONObject jrequest,int count, HashMap<String, String> extraData) {
		// An exception anywhere below leaves the fund transfer failure codes on it.
		JSONObject jresponse=new JSONObject();
		String isrecursioncallreq=null;
		try{
			// A count above the start value skips the flag check, which ends the recursion after
			// one retry.
			if(count!=SERVICE_CALL_START_COUNT){
				System.out.println("NEW_TOKEN_REQ|jrequest |"+jrequest+"|count|"+count);
				jresponse=fundTransfer(jrequest, NEW_TOKEN_REQ, extraData);
				System.out.println("NEW_TOKEN_REQ|jrequest |"+jrequest+"|count|"+count+"|jresponse|"+jresponse);
			}else{
				System.out.println("OLD_TOKEN_REQ|jrequest |"+jrequest+"|count|"+count);
				jresponse=fundTransfer(jrequest, OLD_TOKEN_REQ, extraData);
				System.out.println("OLD_TOKEN_REQ|jrequest |"+jrequest+"|count|"+count+"|jresponse|"+jresponse);
				isrecursioncallreq=jresponse.has("isrecursioncallreq")?jresponse.getString("isrecursioncallreq"):"";
				System.out.println("OLD_TOKEN_REQ|jrequest |"+jrequest+"|count|"+count+"|isrecursioncallreq|"+isrecursioncallreq);
				if("Y".equals(isrecursioncallreq)){
					System.out.println("RECURSION-CALL|jrequest |"+jrequest);
					count=count+1;
					// An exception during the retry is handled inside that call, which returns its
					// own error response here.
					return recursionFundTransOwnCall(jrequest, count, extraData);
				}
			}
		}catch(Exception e){
			e.printStackTrace();
			// The jresponse passed in is the last value assigned: the fundTransfer response if one
			// came back before the failure, or the empty object if fundTransfer itself threw.
			jresponse=CommonHelper.buildResponseJson(GEN_ERR_CODE,GEN_ERR_MSG,FUND_SERVICE_ERR_MSG,FUND_SERVICE_ERR_CODE,jresponse);
		}
		return jresponse;
	}

}
