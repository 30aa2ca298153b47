/*
 * Both methods hand the caller's ready-made request unchanged to the inherited bankServiceCall and
 * differ only in config key, FUND_TRN_URL or FUND_TRN_MULTIPLE_URL, and in error code.
 */
package com.dorvenex.uniobank.rest.service.bankservicecall;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * Bank postings: a single transfer between two accounts, or a batch of debit and credit legs.
 */
public class RestFundTransferService extends TokenAuthServiceCall {

	/**
	 * The last argument is the method's full name, in the same form other classes pass to
	 * ExceptionDao.
	 */
	public static JSONObject fundTransfer(JSONObject jrequest,String type,HashMap<String,String> extraData) {
		return bankServiceCall("FUND_TRN_URL",jrequest,type,extraData,FUND_SERVICE_ERR_CODE,"com.dorvenex.uniobank.rest.service.bankservicecall.RestFundTransferService.fundTransfer");
	}

	public static JSONObject fundTransferMultiple(JSONObject jrequest,String type,HashMap<String,String> extraData) {
		return bankServiceCall("FUND_TRN_MULTIPLE_URL",jrequest,type,extraData,FUND_SERVICE_MUL_ERR_CODE,"com.dorvenex.uniobank.rest.service.bankservicecall.RestFundTransferService.fundTransferMultiple");
	}
}
