/*
 * Sends a Nairabet merchant payment to the bank service and records the result as a fund-transfer
 * row and an audit-trail entry. nairabtMerchantPayment reads the request, calls
 * NairabetTransService, takes respcode and respdesc from the reply, and then inserts the
 * transaction and the audit entry. An exception anywhere on that path is tracked, and the finally
 * block writes a failure record from the values gathered so far. nairabetTest builds one sample
 * request and prints the result.
 */
package com.dorvenex.uniobank.service.core.call;

import com.dorvenex.ubn.dao.ExceptionDao;
import com.dorvenex.ubn.dao.FundTransFailDao;
import com.dorvenex.uniobank.rest.financial.service.NairabetTransService;
import com.dorvenex.uniobank.rest.service.dao.FundTransRestServiceIntDao;
import com.dorvenex.uniobank.rest.service.helper.Constants;
import com.dorvenex.uniobank.rest.service.helper.ErrorMsgConstants;
import com.dorvenex.uniobank.rest.service.helper.PostingsConstants;
import com.dorvenex.uniobank.service.core.call.utils.AuditTrail;

import org.apache.log4j.Logger;
import org.json.JSONObject;

/**
 * The implemented interfaces supply constants such as GEN_ERR_CODE, used unqualified below.
 */
public class NairaBetTransServiceManager implements Constants, ErrorMsgConstants, PostingsConstants {

	private static Logger log = Logger.getLogger(NairaBetTransServiceManager.class);

	public static JSONObject nairabtMerchantPayment(JSONObject request) {

		// Empty until the bank call returns, and returned as is if an exception comes first.
		JSONObject respJson = new JSONObject();


		long stime = System.currentTimeMillis();
		// Only the catch changes this from NO_EXP, and the finally block writes a failure row only
		// when it has changed.
		String EXP_STAT = "NO_EXP";
		// Stays false, so every insert from this method passes false.
		boolean txnagrstatus = false;

		String username = null;
		String channel = null;
		String amt = null;
		String accountno = null;
		String paymentReference= null;
		String toactname = null;
		String toactno = null;


		// Kept when no response is parsed, so a failure row then holds GEN_ERR_CODE and this
		// message.
		String respCode = GEN_ERR_CODE;
		String respMsg = "Something Went wrong.Please try again later";

		String otype = null;
		String fee = "0";
		String cevacomm = "0";
		String bankcomm = "0";
		String vatamt = "0";


		try {
			// username, channel, amount and cevarefrencecode are read with getString, which throws
			// when a key is absent and skips the bank call.
			username = request.getString("username");

			channel = request.getString("channel");
			amt = request.getString("amount");

			otype = request.has("otype") ? request.getString("otype") : "ALL";

			accountno = request.has("custactno") ? request.getString("custactno") : "";

			// Optional here: a request without merchantactno records an empty account number.
			toactno = request.has("merchantactno") ? request.getString("merchantactno") : "";
			paymentReference = request.getString("cevarefrencecode");

			log.info("NAIRABET|REVPAYREQ|username|" + username + "|channel|"
					+ channel + "|REQUEST|" + request);
			// The whole request object is handed to the service.
			respJson = NairabetTransService.nairabetMerchantPaymentCall(request);
			log.info("NAIRABET|BANKSERVICECALL|username|" + username + "|channel|"
					+ channel + "|ResponseJson|" + respJson);
			// A response missing respcode or respdesc throws after the bank call has run, so the
			// payment goes to the failure table rather than the insert.
			respCode = respJson.getString("respcode");
			respMsg = respJson.getString("respdesc");
			log.info("NAIRABET|BANKRESP|username|" + username + "|channel|" + channel
					+ "|respCode|" + respCode);

			// Optional charge fields, as in the request build; a missing one is recorded as 0.
			fee = request.has("fee") ? request.getString("fee") : "0";
			cevacomm = request.has("cevacomm") ? request.getString("cevacomm") : "0";
			bankcomm = request.has("bankcomm") ? request.getString("bankcomm") : "0";
			vatamt = request.has("vatamt") ? request.getString("vatamt") : "0";

			// Positional arguments tag the row NAIRABAT, with flag D, currency NGN and the start
			// time stime.
			FundTransRestServiceIntDao.fundTransferInsert(request, respJson, "NAIRABAT", respCode,
					respMsg, txnagrstatus, fee, "0", cevacomm, bankcomm, channel, username, accountno, "NGN", "D",
					"", "", paymentReference, amt, "0", vatamt, "NAIRABAT", toactno, "NAIRABAT",
					otype, stime);

			// Skipped when the insert throws, because control jumps to the catch.
			AuditTrail.processAuditTrailReq(username, "NAIRABAT", channel, "Revpay Transfur Response ["
					+ respJson.getString("respdesc") + "]", "",
					respJson.toString(), amt, "");

		} catch (Exception e) {
			e.printStackTrace();
			EXP_STAT = "EXP:" + e.getMessage();
			// The fully qualified method name labels the tracked exception.
			ExceptionDao.trackExceptions(e,
					"com.dorvenex.uniobank.service.core.call.NairaBetTransServiceManager.nairabtMerchantPayment");

		} finally {

			// record the failed transaction when an exception occurred
			try {
				if (!"NO_EXP".equals(EXP_STAT)) {
					// Values not read before the exception are still null or their defaults, and
					// the empty JSONObjects and NA strings fill the remaining positions.
					FundTransFailDao.pfTransFailData("NAIRABAT", accountno, username, amt, request, respJson, new JSONObject(),
							new JSONObject(), new JSONObject(), new JSONObject(), EXP_STAT, respCode, respMsg, "NA",
							"NA", "NA", "NA", channel);
				}

			} catch (Exception e) {
				// Exceptions from the failure write are printed and dropped, so the method always
				// reaches the timing log and returns.
				e.printStackTrace();
			}
		}

		// Logs elapsed milliseconds; a start at 2000 and an end at 2300 prints 300.
		log.info("NAIRABET|username|" + username + "|channel|" + channel
				+ "|TURN-UP-TIME: " + " fundTransfer total time [" + (System.currentTimeMillis() - stime)
				+ "]");

		// The bank response on success, and also when only a later step failed.
		return respJson;
	}

	public static void main(String[] args) {
		nairabetTest();
	}

	public static void nairabetTest() {
		JSONObject request = new JSONObject();
		try {
			request.put("username", "demouser");
			request.put("channel", "MOBILE");
			request.put("cevarefrencecode", "" + System.currentTimeMillis());
			// An empty merchant account, allowed here because the manager reads merchantactno with
			// has.
			request.put("merchantactno", "");
			request.put("merchantbranchcode", "");
			request.put("custactno", "0000882818");
			request.put("custbranchcode", "");
			request.put("amount", "100");
			request.put("custname", "TEST  CUSTOMER");
			request.put("benactno", "0000882818");
			request.put("currency", "NGN");

			// The charges sum to the fee: 40 + 60 + 5 = 105.
			request.put("fee", "105");
			request.put("agentcomm", "0");
			request.put("cevacomm", "40");
			request.put("bankcomm", "60");
			request.put("vatamt", "5");
			System.out.println(nairabtMerchantPayment(request));
		} catch (Exception e) {

		}
	}
}
