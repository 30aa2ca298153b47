/*
 * Holds JSON keys plus response codes and messages used when reading service responses and
 * building replies. Most failure codes have a matching message constant. All codes are strings, so
 * "01" and "1" never compare equal.
 */
package com.dorvenex.uniobank.rest.service.helper;

public interface ErrorMsgConstants {
	
	/**
	 * These are JSON field names, and JSONObject keys are case-sensitive, so they must match the
	 * producing code exactly; SessionFeeTransDao relies on this when it reads bankserrequest,
	 * servrespcode and servrespdesc.
	 */
	public static final String RESPCODE = "respcode";
	public static final String RESPDESC = "respdesc"; 
	public static final String SERVRESPDESC = "servrespdesc";
	public static final String SERVRESPCODE = "servrespcode";
	public static final String BANKSERVICEREQUEST = "bankserrequest";
	public static final String BANKSERVRESPONSE = "bankserresp";
	/**
	 * Codes mix lengths: two-digit (00, 01, 07, 08, 09), three-digit (888, 998, 999) and
	 * four-digit (1000 to 1012).
	 */
	public static final String SUCCESS_RESP_CODE = "00";
	public static final String SUCCESS_RESP_MSG = "SUCCESS";
	public static final String USSD_SUCCESS_RESP_MSG = "SUCCESS. Acme Lender will never call to ask you for your card details, PIN, password or any sensitive personal information.";
	/**
	 * Neither this code nor SERVICE_ERR_CODE has a message constant of its own here.
	 */
	public static final String SERVICVE_NULL_ERR_CODE = "1000";
	public static final String CODE_NF_ERR_CODE = "999";
	public static final String CODE_NF_ERR_MSG = "Service Error";
	public static final String EMPT_ERR_CODE = "888";
	public static final String EMPT_ERR_MSG = "Empty Response From Service";
	public static final String GEN_ERR_CODE = "01";
	/**
	 * This text differs in case and spacing from the fallback in BuildErrorMessageUtil, so the two
	 * do not compare equal as strings.
	 */
	public static final String GEN_ERR_MSG = "Something Went wrong.Please try again later";
	public static final String ACTENQ_ERR_CODE = "1001";
	public static final String ACTENQ_ERR_MSG = "Account Enquiry Service Call Fail";
	public static final String ACTENQ_EXP_ERR_CODE = "1002";
	public static final String ACTENQ_EXP_ERR_MSG = "Account Enquiry Service Call Fail due to exception";
	public static final String SERVICE_ERR_CODE = "998";
	public static final String FUND_SERVICE_MUL_ERR_CODE = "1003"; 
	/**
	 * This has the same text as FUND_SERVICE_ERR_MSG, so only the codes 1003 and 1004 tell these
	 * two failures apart.
	 */
	public static final String FUND_SERVICE_MUL_ERR_MSG = "Fund Transfer Service Call Fail";
	public static final String FUND_SERVICE_ERR_CODE = "1004"; 
	public static final String FUND_SERVICE_ERR_MSG = "Fund Transfer Service Call Fail";
	/**
	 * This message has no code constant of its own.
	 */
	public static final String REVFUND_SERVICE_ERR_MSG = "Fund Trans Reversal Service Call Fail";
	public static final String TOKEN_SERVICE_ERR_CODE = "1005"; 
	public static final String TOKEN_SERVICE_ERR_MSG =  "Error in oauth bank service";
	public static final String TOKEN_GEN_SUCCESS = "Token Genarated successfully"; 
	public static final String TOKEN_GEN_FAIL = "Token Genaration fail";
	public static final String NIP_REQ_FAIL_CODE = "1006"; 
	public static final String NIP_REQ_FAIL_MSG =  "Nip Enquiry Service Call Fail";
	public static final String NIP_SERV_REQ_FAIL_CODE = "1011";
	public static final String NIP_SER_REQ_FAIL_MSG = "Nip Enquiry Service Request Build Fail";
	public static final String NIP_SESSIONID_FAIL_CODE = "1007"; 
	public static final String NIP_SESSIONID_FAIL_MSG = "NIP SESSIONID CREATION FAIL";
	public static final String NIP_SERVICE_ERR_CODE = "1008";
	public static final String NIP_SERVICE_ERR_MSG = "Fund Transfer Other Service Call Fail";
	public static final String PB_REQ_FAIL_CODE = "1009";
	public static final String PB_REQ_FAIL_MSG =  "Paybill Request Build Fail";
	public static final String PB_SERV_FAIL_CODE = "1010";
	public static final String PB_SERV_FAIL_MSG =  "Paybill Service Call Fail";
	public static final String FEE_ERR_CODE = "07";
	public static final String FEE_ERR_MSG = "Fee Validation Failed.";
	public static final String LMT_ERR_CODE = "08";
	public static final String LMT_ERR ="Limit Error";
	/**
	 * INV_PIN_CODE and LMT_ERR__CODE below share "09", so a reply carrying that code is told apart
	 * only by its message.
	 */
	public static final String INV_PIN_CODE = "09";
	public static final String INV_PIN_MSG = "Invalid Pin";
	public static final String LMT_ERR__CODE = "09";
	public static final String LMT_ERR__MSG = "Limit Error - To complete this transaction, kindly visit the nearest ACL branch to enable this transaction";
	public static final String FRAUD_REQ_FAIL_CODE = "1012";
	public static final String FRAUD_REQ_FAIL_MSG =  "Transaction cannot be processed now, please try later";
	public static final String FRAUD_REQ_FAIL_ACTION =  "Fail";
	
	

}
