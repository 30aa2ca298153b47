/*
 * Fixed posting values shared by implementing classes: account numbers with their branch codes,
 * channel and payment-type codes, a terminal id and the transaction currency. Account numbers and
 * branch codes are strings so leading zeros survive, as in "0099674987" and "000".
 */
package com.dorvenex.uniobank.rest.service.helper;

public interface PostingsConstants{

	public static final String CASA = "CASA";
	public static final String GL = "GL";
	
	public static final String QT_AIRTIME = "QT_AIRTIME";
	public static final String QT_DATATOPUP = "QT_DATATOPUP";
	public static final String QT_BILL = "QT_BILL";
	public static final String TERMINALID = "4UNM0001";
	public static final String LUMP_FEE_VAT = "LUMP_FEE_VAT";
	/**
	 * The value differs from the constant name, so lookups against stored fee types must use
	 * "CUSTOM_FEE2".
	 */
	public static final String UNION_USSD_FEE = "CUSTOM_FEE2";
	public static final String INI_BRANCH_CODE = "000";
	public static final String PAYMENT_CODE = "FT";
	/**
	 * The channel codes are ints, unlike every other constant here, which is a String.
	 */
	public static final int MOBILE_CHANNEL_CODE = 3;
	public static final int USSD_CHANNEL_CODE = 8;
	/**
	 * This is the ISO 4217 code for the Nigerian naira.
	 */
	public static final String TRANSACTIONCURRENCY = "NGN";
	/**
	 * This has the same "FT" value as PAYMENT_CODE.
	 */
	public static final String PAYMENTTYPECODE = "FT";
	public static final String UIP_PAYMENTTYPECODE = "UIP";
	public static final String UIP_MTN = "UIP_MTN";
	
	public static final String NO_DATA = "NO_DATA";
	public static final String CREDIT_BRN_UNION_CODE = "999032";


	/**
	 * Every constant whose name contains BRANCH_CODE or BRANCHCODE is "000". Several accounts also
	 * repeat across three groups of names, such as "315500003" and "250960029".
	 */
	public static final String PAYSTACK_SUSPENSION_ACCOUNT = "160680164";
	public static final String PAYSTACK_SUSPENSION_BRANCH_CODE = "000";

	public static final String SUSPENSION_ACCOUNT = "250410034";
	public static final String SUSPENSION_BRANCH_CODE = "000";
		
	public static final String VAT_SUSPENSION_ACCOUNT = "250100012";
	public static final String VAT_SUSPENSION_BRANCH_CODE = "000";
	
	public static final String UBN_COMM_SUSPENSION_ACCOUNT = "315500054";
	public static final String UBN_COMM_SUSPENSION_BRANCH_CODE = "000";
	
	public static final String Ceva_COMM_SUSPENSION_ACCOUNT = "250990112"; 
	public static final String Ceva_COMM_SUSPENSION_BRANCH_CODE = "000";
	
	public static final String REVPAY_SUSPENSION_BRANCH_CODE = "000";
	public static final String REVPAY_CEVA_CORE_SUSPENSION_ACCOUNT = "250960029";
	public static final String REVPAY_CEVA_CORE_SUSPENSION_BRANCH_CODE = "000";
	public static final String REVPAY_UBN_CORE_SUSPENSION_ACCOUNT = "315500003";
	public static final String REVPAY_UBN_CORE_SUSPENSION_BRANCH_CODE = "000";
	
	public static final String NAIRABET_SUSPENSION_ACCOUNT = "0099674987"; 
	public static final String NAIRABET_SUSPENSION_BRANCH_CODE = "000";
	public static final String NAIRABET_UBN_CORE_SUSPENSION_ACCOUNT = "315500003";
	public static final String NAIRABET_UBN_CORE_SUSPENSION_BRANCH_CODE = "000";
	public static final String NAIRABET_CEVA_COMM_SUSPENSION_ACCOUNT = "250960029";  
	public static final String NAIRABET_CEVA_COMM_SUSPENSION_BRANCHCODE = "000";
	
	/**
	 * One declaration holds several declarators, and each name is still a public static final
	 * String.
	 */
	public static final String GIGM_UBN_CORE_SUSPENSION_ACCOUNT = "315500003",
			GIGM_UBN_CORE_SUSPENSION_BRANCH_CODE = "000",
			GIGM_AGN_CORE_SUSPENSION_ACCOUNT = "315500003",
			GIGM_AGN_CORE_SUSPENSION_BRANCH_CODE = "000",
			GIGM_CEVA_COMM_SUSPENSION_ACCOUNT = "250960029",
			GIGM_CEVA_COMM_SUSPENSION_BRANCHCODE = "000";

	public static final String CLICKATEL_ACCOUNT = "250990104",
			CLICKATEL_BRANCH_CODE = "000";

}
