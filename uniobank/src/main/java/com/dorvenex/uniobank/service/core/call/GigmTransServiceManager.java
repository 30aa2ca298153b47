/*
 * Sends a GIGM merchant payment to the bank service, then stores the outcome as a fund-transfer
 * record and an audit-trail entry. The entry point, gigmMerchantPayment, reads the request fields
 * and calls GigmTransService. It then copies respcode and respdesc, inserts the transaction and
 * writes the audit entry, in that order. Any exception on that path is tracked through
 * ExceptionDao, and the finally block turns it into a failure record. main and gigmTest run one
 * sample payment.
 */
package com.dorvenex.uniobank.service.core.call;

import com.dorvenex.ubn.dao.ExceptionDao;
import com.dorvenex.ubn.dao.FundTransFailDao;
import com.dorvenex.uniobank.rest.financial.service.GigmTransService;
import com.dorvenex.uniobank.rest.service.dao.FundTransRestServiceIntDao;
import com.dorvenex.uniobank.rest.service.helper.Constants;
import com.dorvenex.uniobank.rest.service.helper.ErrorMsgConstants;
import com.dorvenex.uniobank.rest.service.helper.PostingsConstants;
import com.dorvenex.uniobank.service.core.call.utils.AuditTrail;

import org.apache.log4j.Logger;
import org.json.JSONObject;

/**
 * Implementing the three constant interfaces brings their constants, such as GEN_ERR_CODE, into
 * scope without qualification.
 */
public class GigmTransServiceManager implements Constants, ErrorMsgConstants, PostingsConstants {

	private static Logger log = Logger.getLogger(GigmTransServiceManager.class);

	/**
	 * Posts a GIGM merchant payment and records the transaction.
	 * @param request payment request
	 * @return the bank service response
	 */
	public static JSONObject gigmMerchantPayment(JSONObject request) {
		// Starts empty, so an exception before the bank call returns leaves the caller an empty
		// object rather than null.
		JSONObject respJson = new JSONObject();

		// macro (biz process) related variables
		long stime = System.currentTimeMillis();
		// Sentinel read in the finally block: it stays NO_EXP on success, and the catch sets it to
		// EXP: plus the exception message, which is what triggers the failure record.
		String EXP_STAT = "NO_EXP";
		// Never changed in this method, so every insert passes false.
		boolean txnagrstatus = false;

		String username = null;
		String channel = null;
		String amt = null;
		String accountno = null;
		String paymentReference= null;
		String toactname = null;
		String toactno = null;


		// These defaults survive when the bank call or the response parsing throws, so the failure
		// record then carries GEN_ERR_CODE and this message.
		String respCode = GEN_ERR_CODE;
		String respMsg = "Something Went wrong.Please try again later";

		String otype = null;
		String fee = "0";
		String cevacomm = "0";
		String bankcomm = "0";
		String vatamt = "0";


		try {

			// basic request variable retrieval
			username = request.getString("username");

			// getString throws when a key is absent, so a request missing username, channel,
			// amount, merchantactno or cevarefrencecode goes to the catch before any bank call.
			channel = request.getString("channel");
			amt = request.getString("amount");

			// A request without otype is recorded as ALL.
			otype = request.has("otype") ? request.getString("otype") : "ALL";

			accountno = request.has("custactno") ? request.getString("custactno") : "";

			// Required here, unlike in the Nairabet managers, which default a missing
			// merchantactno to an empty string.
			toactno = request.getString("merchantactno");
			paymentReference = request.getString("cevarefrencecode");

			log.info("GIGM|REVPAYREQ|username|" + username + "|channel|"
					+ channel + "|REQUEST|" + request);
			respJson = GigmTransService.gigmMerchantPaymentCall(request);
			log.info("GIGM|BANKSERVICECALL|username|" + username + "|channel|"
					+ channel + "|ResponseJson|" + respJson);
			// Both keys must be in the response; if one is missing, the throw comes after the bank
			// call already ran, so a failure record is written instead of the insert.
			respCode = respJson.getString("respcode");
			respMsg = respJson.getString("respdesc");
			log.info("GIGM|BANKRESP|username|" + username + "|channel|" + channel
					+ "|respCode|" + respCode);

			// These four keys are optional, as in the request build; a missing one is recorded as 0.
			fee = request.has("fee") ? request.getString("fee") : "0";
			cevacomm = request.has("cevacomm") ? request.getString("cevacomm") : "0";
			bankcomm = request.has("bankcomm") ? request.getString("bankcomm") : "0";
			vatamt = request.has("vatamt") ? request.getString("vatamt") : "0";

			// Arguments are positional: the type MERCHANTPAY, the flag D and the currency NGN are
			// fixed, and stime is passed along.
			FundTransRestServiceIntDao.fundTransferInsert(request, respJson, "MERCHANTPAY", respCode,
					respMsg, txnagrstatus, fee, "0", cevacomm, bankcomm, channel, username, accountno, "NGN", "D",
					"", "", paymentReference, amt, "0", vatamt, "GIGM", toactno, "GIGM",
					otype, stime);

			// Runs only after the insert returns; if the insert throws, no audit entry is written.
			AuditTrail.processAuditTrailReq(username, "GIGM", channel, "Revpay Transfur Response ["
					+ respJson.getString("respdesc") + "]", "",
					respJson.toString(), amt, "");

		} catch (Exception e) {
			e.printStackTrace();
			EXP_STAT = "EXP:" + e.getMessage();
			ExceptionDao.trackExceptions(e,
					"com.dorvenex.uniobank.service.core.call.GigmTransServiceManager.gigmMerchantPayment");

		} finally {

			// record the failed transaction when an exception occurred
			try {
				if (!"NO_EXP".equals(EXP_STAT)) {
					// Tagged GIGM, with whatever the variables held when the exception hit, so
					// fields not yet read are still null.
					FundTransFailDao.pfTransFailData("GIGM", accountno, username, amt, request, respJson, new JSONObject(),
							new JSONObject(), new JSONObject(), new JSONObject(), EXP_STAT, respCode, respMsg, "NA",
							"NA", "NA", "NA", channel);
				}

			} catch (Exception e) {
				// A failure while recording the failure is only printed, so the method still
				// returns normally.
				e.printStackTrace();
			}
		}

		// Milliseconds since stime; e.g. a start at 1000 and an end at 1450 logs 450.
		log.info("GIGM-CMPL|username|" + username + "|channel|" + channel
				+ "|TURN-UP-TIME: " + " fundTransfer total time [" + (System.currentTimeMillis() - stime)
				+ "]");

		// Holds the bank response whenever the call returned, even if a later step threw.
		return respJson;
	}

	public static void main(String[] args) {
		gigmTest();
	}

	public static void gigmTest() {
		JSONObject request = new JSONObject();
		try {

			request.put("username", "demouser");
			request.put("channel", "MOBILE");
			// The current time in milliseconds, so each run sends a different reference.
			request.put("cevarefrencecode", "" + System.currentTimeMillis());
			request.put("merchantactno", "0000882818");
			request.put("merchantbranchcode", "");
			request.put("custactno", "0000882818");
			request.put("custbranchcode", "");
			request.put("amount", "100");
			request.put("custname", "TEST  CUSTOMER");
			// The sample charges add up: cevacomm 40 + bankcomm 60 + vatamt 5 = fee 105.
			request.put("fee", "105");
			request.put("agentcomm", "0");
			request.put("cevacomm", "40");
			request.put("bankcomm", "60");
			request.put("vatamt", "5");

			System.out.println(gigmMerchantPayment(request));
		} catch (Exception e) {

		}
	}
}
