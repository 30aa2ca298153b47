/*
 * Passes the enquiry JSON that ServiceRequestJsonBuild.accountEnquiry builds from the account
 * number to the inherited bankServiceCall, with config key ACT_ENQ_URL, error code ACTENQ_ERR_CODE
 * and its own full method name; type and extraData go through unchanged.
 */
package com.dorvenex.uniobank.rest.service.bankservicecall;

import com.dorvenex.uniobank.rest.service.helper.ServiceRequestJsonBuild;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * Account enquiry; the answer keeps the bank's fields (code, accountName, accountBranchCode,
 * customerEmail).
 */
public class RestAccountEnquiryService extends TokenAuthServiceCall {

	public static JSONObject accountEnquiry(String accountno,String type,HashMap<String,String> extraData) {
		return bankServiceCall("ACT_ENQ_URL",ServiceRequestJsonBuild.accountEnquiry(accountno),type,extraData,ACTENQ_ERR_CODE,"com.dorvenex.uniobank.rest.service.bankservicecall.RestAccountEnquiryService.accountEnquiry");
	}
}
