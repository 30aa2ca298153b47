package com.dorvenex.uniobank.rest.service.bankservicecall;

import com.dorvenex.uniobank.rest.service.helper.ErrorMsgConstants;

import java.util.HashMap;

import org.json.JSONObject;

public class RestRechargeService extends TokenAuthServiceCall implements ErrorMsgConstants{
	public static JSONObject recharge(JSONObject jrequest,String type,HashMap<String,String> extraData) {		
		return bankServiceCall("FUND_TRN_URL",jrequest,type,extraData,"1004","com.dorvenex.uniobank.rest.service.bankservicecall.RestRechargeService.recharge");
	}
	public static void main(String[] args) {
		try {
			String req = "{\"amount\": \"1\",\"creditAccountBankCode\": \"999063\",\"creditAccountBranchCode\": \"000\",\"creditAccountName\": \"JOHN SAMPLE DOE\",\"creditAccountNumber\": \"0000000001\",\"creditAccountType\": \"CASA\",\"creditNarration\": \"TEST1\",\"currency\": \"NGN\",\"debitAccountBranchCode\": \"\",\"debitAccountName\": \"JANE EXAMPLE\",\"debitAccountNumber\": \"0000000002\",\"debitAccountType\": \"CASA\",\"debitInstrumentNumber\": \"\",\"debitNarration\": \"TEST233\",\"feeEntryMode\": \"SPLIT_FEE_VAT\",\"initBranchCode\": \"000\",\"paymentReference\": \"ABC57822ABC\",\"paymentTypeCode\": \"FT\",\"valueDate\": \"2018-01-01\",\"channelCode\":1,\"beneficiaryBvn\":\"22200000001\",\"beneficiaryKycLevel\":\"1\",\"senderBvn\":\"22200000002\",\"senderKycLevel\":\"1\",\"nameEnquirySessionId\":\"19999032180809093945000010812927\",\"ftSessionId\":\"19999032180809090840000010812929\",\"transactionLocation\":\"0000.999999\"}";
			req = "{\"destinationBankCode\": \"90032\"}";
			System.out.println(req);
			new JSONObject(req);
		} catch(Exception e) {
			e.printStackTrace();
		}
	}
}
