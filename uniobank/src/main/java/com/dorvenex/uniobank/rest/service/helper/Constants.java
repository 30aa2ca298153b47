/*
 * Shared string codes that implementing classes, such as SessionFeeTransDao, use without
 * qualification.
 */
package com.dorvenex.uniobank.rest.service.helper;

public interface Constants {
	
	/**
	 * Each value in this group equals its constant name, except SMS_AUTH and TOKEN_AUTH, whose
	 * values are just "SMS" and "TOKEN"; string comparisons must use the values.
	 */
	public static final String EXP= "EXP";
	public static final String NO_EXP= "NO_EXP";
	public static final String SMS_EXP= "SMS_EXP";
	public static final String TOKEN_EXP= "TOKEN_EXP";
	public static final String CUMULATIVE_EXP= "CUMULATIVE_EXP";
	public static final String EXP_STAT= "EXP_STAT";
	public static final String INV_PIN= "INV_PIN";
	public static final String LMT_EXP= "LMT_EXP";
	public static final String SMS_AUTH= "SMS";
	public static final String TOKEN_AUTH= "TOKEN";
	public static final String OPID4= "OPID4"; 
	public static final String USSD = "USSD";
	public static final String MOBILE = "MOBILE";
	public static final String ALL = "ALL";
	
	/**
	 * Each value in this group equals its name except FUND_TRNS_OTHR, whose value is
	 * "FUND_TRNS_OTCR", so stored data matching this constant holds that spelling.
	 */
	public static final String INIFUNDTRANSF = "INIFUNDTRANSF";
	public static final String COND_FEE = "COND_FEE";
	public static final String CUSTFUNDTRANSF_OTHR = "CUSTFUNDTRANSF_OTHR";
	public static final String CUSTFUNDTRANSF = "CUSTFUNDTRANSF";
	public static final String REVPAY = "REVPAY";
	public static final String REVPAY_REVERSAL = "REVPAY_REVERSAL";
	public static final String REVPAY_MERCHANTPAY = "REVPAY_MERCHANTPAY";
	public static final String NAIRABAT = "NAIRABAT";
	public static final String NAIRABET_REVERSAL = "NAIRABET_REVERSAL";
	public static final String MERCHANTPAY = "MERCHANTPAY";
	public static final String GIGM = "GIGM";
	public static final String FUND_TRNS_OTHR = "FUND_TRNS_OTCR";
	public static final String CUSTPAYBILL = "CUSTPAYBILL";
	public static final String PAY_BILL = "PAY_BILL";
	public static final String RECHARGE = "RECHARGE";


}
