/*
 * Maps a transaction type and error code to a user-facing message from the configs/errormsg
 * resource bundle, which is loaded once when the class initialises; main only prints a sample
 * lookup.
 */
package com.dorvenex.uniobank.rest.service.helper;

import java.util.ResourceBundle;

import org.apache.log4j.Logger;

public class BuildErrorMessageUtil {
	
	private static ResourceBundle resbun = ResourceBundle.getBundle("configs/errormsg");
	private static Logger log = Logger.getLogger(BuildErrorMessageUtil.class);
	
	public static void main(String[] args) {
		
		try {
			System.out.println("Error Code >>>>"+getErrorMsgByErrCode("02","FIN"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	
	/**
	 * The key is typeOfTrans, "_" and the trimmed code, so "FIN" and " 02" give "FIN_02". A
	 * missing key or null argument is caught and logged, leaving the generic fallback, and the
	 * result is always trimmed.
	 */
	public static String getErrorMsgByErrCode(String errorCode,String typeOfTrans){
		String errorMsg = "Something went wrong. Please try again later";
		try{
			errorMsg = resbun.getString(typeOfTrans.concat("_").concat(errorCode.trim()));
		}catch(Exception e){
			log.info("Exception Happen while fetch Error Message"+" typeOfTrans ["+typeOfTrans+"]"+" errorCode ["+errorCode+"] Message ["+e.getMessage()+"]");
		}
		log.info("Type Of Transaction ["+typeOfTrans+"]"+
				" Error Code ["+errorCode+"]"+
				" Error Message ["+errorMsg+"]");
		return errorMsg.trim();
	}

}
