/*
 * Sends a Nairabet payment reversal to the bank service and records it the same way as the
 * payment. nairabetMerPaymentReversal reads the request, calls NairabetTransReversalService,
 * copies respcode and respdesc, and then inserts the transaction and writes the audit entry. The
 * insert is typed NAIRABET_REVERSAL with flag C, while the other labels remain NAIRABAT. An
 * exception is tracked and turned into a failure record in the finally block. nairabetReversalTest
 * sends one sample reversal.
 */
package com.dorvenex.uniobank.service.core.call;

import com.dorvenex.ubn.dao.ExceptionDao;
import com.dorvenex.ubn.dao.FundTransFailDao;
import com.dorvenex.uniobank.rest.financial.service.NairabetTransReversalService;
import com.dorvenex.uniobank.rest.service.dao.FundTransRestServiceIntDao;
import com.dorvenex.uniobank.rest.service.helper.Constants;
import com.dorvenex.uniobank.rest.service.helper.ErrorMsgConstants;
import com.dorvenex.uniobank.rest.service.helper.PostingsConstants;
import com.dorvenex.uniobank.service.core.call.utils.AuditTrail;

import org.apache.log4j.Logger;
import org.json.JSONObject;

/**
 * The constant interfaces make names such as GEN_ERR_CODE usable without a prefix.
 */
public class NairabetReversalTransServiceManager implements Constants, ErrorMsgConstants, PostingsConstants {

	private static Logger log = Logger.getLogger(NairabetReversalTransServiceManager.class);

	public static JSONObject nairabetMerPaymentReversal(JSONObject request) {

		// An empty object is what the caller gets if the reversal call never returns.
		JSONObject respJson = new JSONObject();


		long stime = System.currentTimeMillis();
		// Switched to EXP: plus the exception message only in the catch, and checked in the
		// finally block to decide whether a failure row is written.
		String EXP_STAT = "NO_EXP";
		// Always false in this flow, so every insert passes it as false.
		boolean txnagrstatus = false;

		String username = null;
		String channel = null;
		String amt = null;
		String accountno = null;
		String paymentReference= null;
		String toactname = null;
		String toactno = null;


		// Left unchanged when the service call or the response parsing throws, so the failure row
		// shows GEN_ERR_CODE and this message.
		String respCode = GEN_ERR_CODE;
		String respMsg = "Something Went wrong.Please try again later";

		String otype = null;
		String fee = "0";
		String cevacomm = "0";
		String bankcomm = "0";
		String vatamt = "0";


		try {
			// Missing username, channel, amount or cevarefrencecode makes getString throw, and
			// nothing is sent to the bank.
			username = request.getString("username");

			channel = request.getString("channel");
			amt = request.getString("amount");

			otype = request.has("otype") ? request.getString("otype") : "ALL";

			accountno = request.has("custactno") ? request.getString("custactno") : "";

			// Optional: a missing merchantactno becomes an empty string.
			toactno = request.has("merchantactno") ? request.getString("merchantactno") : "";
			paymentReference = request.getString("cevarefrencecode");

			log.info("NAIRABET|REVPAYREQ|username|" + username + "|channel|"
					+ channel + "|REQUEST|" + request);
			// The method name matches the payment service's, but this class is the reversal
			// service.
			respJson = NairabetTransReversalService.nairabetMerchantPaymentCall(request);
			log.info("NAIRABET|BANKSERVICECALL|username|" + username + "|channel|"
					+ channel + "|ResponseJson|" + respJson);
			// Parsed after the reversal has run, so a response without these keys produces a
			// failure row, not an insert.
			respCode = respJson.getString("respcode");
			respMsg = respJson.getString("respdesc");
			log.info("NAIRABET|BANKRESP|username|" + username + "|channel|" + channel
					+ "|respCode|" + respCode);

			// Optional charge fields, as in the payment; a missing one is recorded as 0.
			fee = request.has("fee") ? request.getString("fee") : "0";
			cevacomm = request.has("cevacomm") ? request.getString("cevacomm") : "0";
			bankcomm = request.has("bankcomm") ? request.getString("bankcomm") : "0";
			vatamt = request.has("vatamt") ? request.getString("vatamt") : "0";

			// Differs from the payment insert in the type NAIRABET_REVERSAL and the flag C in
			// place of D; the other NAIRABAT labels and NGN are the same.
			FundTransRestServiceIntDao.fundTransferInsert(request, respJson, "NAIRABET_REVERSAL", respCode,
					respMsg, txnagrstatus, fee, "0", cevacomm, bankcomm, channel, username, accountno, "NGN", "C",
					"", "", paymentReference, amt, "0", vatamt, "NAIRABAT", toactno, "NAIRABAT",
					otype, stime);

			// The audit entry is tagged NAIRABET_REVERSAL and is written only if the insert
			// returned.
			AuditTrail.processAuditTrailReq(username, "NAIRABET_REVERSAL", channel, "Revpay Transfur Response ["
					+ respJson.getString("respdesc") + "]", "",
					respJson.toString(), amt, "");

		} catch (Exception e) {
			e.printStackTrace();
			EXP_STAT = "EXP:" + e.getMessage();
			// Labels the tracked exception with the fully qualified method name.
			ExceptionDao.trackExceptions(e,
					"com.dorvenex.uniobank.service.core.call.NairabetReversalTransServiceManager.nairabetMerPaymentReversal");

		} finally {

			// record the failed transaction when an exception occurred
			try {
				if (!"NO_EXP".equals(EXP_STAT)) {
					// Uses the same reversal tag as the audit entry, with the four empty
					// JSONObjects and the NA strings in the unused positions.
					FundTransFailDao.pfTransFailData("NAIRABET_REVERSAL", accountno, username, amt, request, respJson, new JSONObject(),
							new JSONObject(), new JSONObject(), new JSONObject(), EXP_STAT, respCode, respMsg, "NA",
							"NA", "NA", "NA", channel);
				}

			} catch (Exception e) {
				// Swallowed after printing, so a failed failure write never stops the response
				// from being returned.
				e.printStackTrace();
			}
		}

		// Elapsed milliseconds since stime, e.g. 5000 to 5120 logs 120.
		log.info("NAIRABET-CMPL|username|" + username + "|channel|" + channel
				+ "|TURN-UP-TIME: " + " fundTransfer total time [" + (System.currentTimeMillis() - stime)
				+ "]");

		// Holds the service reply when the call returned, even if the insert or the audit step
		// threw afterwards.
		return respJson;
	}

	public static void main(String[] args) {
		nairabetReversalTest();
	}

	public static void nairabetReversalTest() {
		JSONObject request = new JSONObject();
		try {
			request.put("username", "demouser");
			request.put("channel", "MOBILE");
			// The time in milliseconds gives each test run its own reference.
			request.put("cevarefrencecode", "" + System.currentTimeMillis());
			request.put("merchantactno", "");
			request.put("merchantbranchcode", "");
			request.put("custactno", "0000882818");
			request.put("custbranchcode", "");
			request.put("amount", "100");
			request.put("custname", "TEST  CUSTOMER");
			request.put("benactno", "0000882818");
			request.put("currency", "NGN");

			// The sample charges add up: cevacomm 40, bankcomm 60 and vatamt 5 make fee 105.
			request.put("fee", "105");
			request.put("agentcomm", "0");
			request.put("cevacomm", "40");
			request.put("bankcomm", "60");
			request.put("vatamt", "5");
			System.out.println(nairabetMerPaymentReversal(request));
		} catch (Exception e) {

		}
	}
}
