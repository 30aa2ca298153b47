/*
 * Three thin wrappers over the inherited bankServiceCall, one per NIP step: each passes the
 * caller's request unchanged with its own config key (NIP_SESSION_URL, NIP_ENQ_URL, NIP_TRN_URL),
 * its own error code and its full method name.
 */
package com.dorvenex.uniobank.rest.service.bankservicecall;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * NIP (other bank) calls: a transfer session id (reference), a name enquiry (accountName,
 * bankVerificationNumber, kycLevel, sessionId) and the transfer itself.
 */
public class RestNipService extends TokenAuthServiceCall {

	public static JSONObject nipSession(JSONObject jrequest,String type,HashMap<String,String> extraData) {
		return bankServiceCall("NIP_SESSION_URL",jrequest,type,extraData,NIP_SESSIONID_FAIL_CODE,"com.dorvenex.uniobank.rest.service.bankservicecall.RestNipService.nipSession");
	}

	public static JSONObject nipEnquiry(JSONObject jrequest,String type,HashMap<String,String> extraData) {
		return bankServiceCall("NIP_ENQ_URL",jrequest,type,extraData,NIP_REQ_FAIL_CODE,"com.dorvenex.uniobank.rest.service.bankservicecall.RestNipService.nipEnquiry");
	}

	/**
	 * The transfer step; its failures carry NIP_SERVICE_ERR_CODE rather than the enquiry's
	 * NIP_REQ_FAIL_CODE.
	 */
	public static JSONObject fundTransOther(JSONObject jrequest,String type,HashMap<String,String> extraData) {
		return bankServiceCall("NIP_TRN_URL",jrequest,type,extraData,NIP_SERVICE_ERR_CODE,"com.dorvenex.uniobank.rest.service.bankservicecall.RestNipService.fundTransOther");
	}
}
