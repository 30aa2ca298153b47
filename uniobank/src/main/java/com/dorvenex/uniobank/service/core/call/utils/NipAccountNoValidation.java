/*
 * Checks account-number length by category and takes a bank code from a tilde-separated value;
 * main prints one sample lookup.
 */
package com.dorvenex.uniobank.service.core.call.utils;

import org.json.JSONObject;

public class NipAccountNoValidation {

	public static void main(String args[]) {
		System.out.println(
				(NipAccountNoValidation.getDestBankCode("000015")));

	}

	public static JSONObject nipActVal(String actNo, String category) {
		JSONObject responseJson = new JSONObject();

		// Starts as success and is only overwritten on a length failure: COMMERCIAL needs exactly
		// 10 characters (02), NONCOMMERCIAL 10 to 15 (03), and other categories pass; a null actNo
		// throws and stays success.
		try {
			responseJson.put("respcode", "00");
			responseJson.put("respdesc", "Success");

			if ("COMMERCIAL".equals(category)) {
				if (actNo.length() != 10) {
					responseJson.put("respcode", "02");
					responseJson.put("respdesc", "Invalid Account Number.");
				}
			} else if ("NONCOMMERCIAL".equals(category)) {
				if (actNo.length() < 10 || actNo.length() > 15) {
					responseJson.put("respcode", "03");
					responseJson.put("respdesc", "Invalid Account Number.");
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return responseJson;
	}

	// Returns the part before the first "~" when present, otherwise the whole value
	public static String getDestBankCode(String destBankCode) {
		String bankcode = null;

		try {
			// A tilde at index 0 fails this test, so "~abc" is returned whole; a null input is
			// caught and returns null.
			if (destBankCode.indexOf("~") > 0) {
				bankcode = destBankCode.split("~")[0];
			} else {
				bankcode = destBankCode;
			}
		} catch (Exception e) {
		}
		return bankcode;
	}
}
