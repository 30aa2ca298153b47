/*
 * Wraps the account enquiry inherited from RestAccountEnquiryService in a token retry.
 * accountEnquiryCall starts recursAccountEnqCall at SERVICE_CALL_START_COUNT, which calls with the
 * old token and, when the response sets isrecursioncallreq to "Y", calls once more with a new
 * token. The count passed down picks the branch, so each call makes at most two enquiries.
 */
package com.dorvenex.uniobank.rest.service.recursionservicecall;

import com.dorvenex.uniobank.rest.service.bankservicecall.RestAccountEnquiryService;

import java.util.HashMap;

import org.json.JSONObject;

public class RecursionAccountEnquiryService extends RestAccountEnquiryService {
	public static void main(String[] args) {
		String accountno = "0000791200";
	}

	public static JSONObject accountEnquiryCall(String accountno, HashMap<String, String> extraData) {
		JSONObject jresponse = new JSONObject();
		try {
			// Starting at SERVICE_CALL_START_COUNT is what makes the first attempt use the old
			// token.
			jresponse = recursAccountEnqCall(accountno, SERVICE_CALL_START_COUNT, extraData);
			System.out.println("accountno|" + accountno + "|Final Response|" + jresponse);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return jresponse;
	}

	/**
	 * Uses the existing token on the first request;
	 * retries once with a new token when the response asks for it
	 */
	public static JSONObject recursAccountEnqCall(String accountno, int count, HashMap<String, String> extraData) {
		JSONObject jresponse = new JSONObject();
		String isrecursioncallreq = null;
		try {
			// Any count other than the start value goes straight to a new-token call and returns
			// its response without checking the flag. That is what stops the recursion after the
			// retry.
			if (count != SERVICE_CALL_START_COUNT) {
				System.out.println("NEW_TOKEN_REQ|Account Number |" + accountno + "|count|" + count);
				jresponse = accountEnquiry(accountno, NEW_TOKEN_REQ, extraData);
				System.out.println("NEW_TOKEN_REQ|Account Number |" + accountno + "|count|" + count + "|jresponse|"
						+ jresponse);
			} else {
				System.out.println("OLD_TOKEN_REQ|Account Number |" + accountno + "|count|" + count);
				jresponse = accountEnquiry(accountno, OLD_TOKEN_REQ, extraData);
				System.out.println("OLD_TOKEN_REQ|Account Number |" + accountno + "|count|" + count + "|jresponse|"
						+ jresponse);

				isrecursioncallreq = jresponse.has("isrecursioncallreq")
						? jresponse.getString("isrecursioncallreq")
						: "";
				System.out.println("OLD_TOKEN_REQ|Account Number |" + accountno + "|count|" + count
						+ "|isrecursioncallreq|" + isrecursioncallreq);
				if ("Y".equals(isrecursioncallreq)) {
					System.out.println("RECURSION-CALL|Account Number |" + accountno + "|");
					count++;
					// The retry's result is returned directly, so only the inner call prints the
					// Final line. A missing or non-"Y" flag falls through and returns the first
					// response.
					return recursAccountEnqCall(accountno, count, extraData);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		System.out.println("Final>>>>>>>>>>>" + jresponse);
		return jresponse;
	}
}
