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
 * Handles a GIGM merchant payment. It forwards the request to the bank service, then records the
 * outcome in the transfer table and the audit trail.
 */
public class GigmTransServiceManager implements Constants, ErrorMsgConstants, PostingsConstants {

	private static Logger log = Logger.getLogger(GigmTransServiceManager.class);

	/**
	 * Posts a GIGM merchant payment and records the transaction.
	 * @param r payment request
	 * @return the bank service response
	 */
	public static JSONObject gigmMerchantPayment(JSONObject r) {
		JSONObject reqJson = new JSONObject();
		// Starts as an empty object, so an exception before the bank call still returns non-null
		// JSON and gives the failure record a response to store.
		JSONObject respJson = reqJson;

		// macro (biz process) related variables
		long stime = System.currentTimeMillis();
		// Sentinel value. Only the catch block changes it, and the finally block writes a failure
		// record only when it no longer equals "NO_EXP".
		String EXP_STAT = "NO_EXP";
		boolean txnagrstatus = false;

		String username = null;
		String channel = null;
		String amt = null;
		String accountno = null;
		String paymentReference= null;
		String toactname = null;
		String toactno = null;


		// These defaults stay in place when the bank response is never read, and they are then
		// written to the failure record.
		String respCode = GEN_ERR_CODE;
		String respMsg = "Something Went wrong.Please try again later";

		String otype = null;
		String fee = "0";
		String cevacomm = "0";
		String bankcomm = "0";
		String vatamt = "0";


		try {

			// basic request variable retrieval
			username = r.getString("username");

			channel = r.getString("channel");
			amt = r.getString("amount");

			// otype and custactno are optional, defaulting to "ALL" and "". merchantactno and
			// cevarefrencecode are required: getString throws when either is absent, before any
			// bank call.
			otype = r.has("otype") ? r.getString("otype") : "ALL";

			accountno = r.has("custactno") ? r.getString("custactno") : "";

			toactno = r.getString("merchantactno");
			paymentReference = r.getString("cevarefrencecode");

			log.info(new StringBuilder("GIGM|REVPAYREQ|username|").append(username).append("|channel|")
					.append(channel).append("|REQUEST|").append(r).toString());
			respJson = GigmTransService.gigmMerchantPaymentCall(r);
			log.info(new StringBuilder("GIGM|BANKSERVICECALL|username|").append(username).append("|channel|")
					.append(channel).append("|ResponseJson|").append(respJson).toString());
			respCode = respJson.getString("respcode");
			respMsg = respJson.getString("respdesc");
			log.info(new StringBuilder("GIGM|BANKRESP|username|").append(username).append("|channel|").append(channel)
					.append("|respCode|").append(respCode).toString());

			// These four keys are optional, as in the request build; a missing one is recorded as 0.
			fee = r.has("fee") ? r.getString("fee") : "0";
			cevacomm = r.has("cevacomm") ? r.getString("cevacomm") : "0";
			bankcomm = r.has("bankcomm") ? r.getString("bankcomm") : "0";
			vatamt = r.has("vatamt") ? r.getString("vatamt") : "0";

			FundTransRestServiceIntDao.fundTransferInsert(r, respJson, "MERCHANTPAY", respCode,
					respMsg, txnagrstatus, fee, "0", cevacomm, bankcomm, channel, username, accountno, "NGN", "D",
					"", "", paymentReference, amt, "0", vatamt, "GIGM", toactno, "GIGM",
					otype, stime);

			AuditTrail.processAuditTrailReq(username, "GIGM", channel, new StringBuilder("Revpay Transfur Response [")
					.append(respJson.getString("respdesc")).append("]").toString(), "",
					respJson.toString(), amt, "");

		} catch (Exception e) {
			e.printStackTrace();
			// A null message gives "EXP:null", which still differs from the sentinel and so still
			// triggers the failure record.
			EXP_STAT = new StringBuilder("EXP:").append(e.getMessage()).toString();
			ExceptionDao.trackExceptions(e,
					"com.dorvenex.uniobank.service.core.call.GigmTransServiceManager.gigmMerchantPayment");

		} finally {

			// record the failed transaction when an exception occurred
			try {
				if (!"NO_EXP".equals(EXP_STAT)) {
					FundTransFailDao.pfTransFailData("GIGM", accountno, username, amt, r, respJson, new JSONObject(),
							new JSONObject(), new JSONObject(), new JSONObject(), EXP_STAT, respCode, respMsg, "NA",
							"NA", "NA", "NA", channel);
				}

			} catch (Exception e) {
				// Printed and swallowed, so an error while recording the failure cannot replace
				// the response being returned.
				e.printStackTrace();
			}
		}

		// Logs elapsed milliseconds since entry; a start of 1000 and an end of 1350 logs 350.
		log.info(new StringBuilder("GIGM-CMPL|username|").append(username).append("|channel|").append(channel)
				.append("|TURN-UP-TIME: ").append(" fundTransfer total time [").append((System.currentTimeMillis() - stime))
				.append("]").toString());

		return respJson;
	}

	public static void main(String[] args) {
		revpayTest();
	}

	/**
	 * Manual harness that calls the live bank service and ignores any exception.
	 */
	public static void revpayTest() {
		JSONObject r = new JSONObject();
		try {

			r.put("username", "demouser");
			r.put("channel", "MOBILE");
			// Using the current time in milliseconds gives each run a fresh reference.
			r.put("cevarefrencecode", "" + System.currentTimeMillis());
			r.put("merchantactno", "0000882818");
			r.put("merchantbranchcode", "");
			r.put("custactno", "0000882818");
			r.put("custbranchcode", "");
			r.put("amount", "100");
			r.put("custname", "TEST  CUSTOMER");
			// The sample fee 105 equals cevacomm 40 + bankcomm 60 + vatamt 5.
			r.put("fee", "105");
			r.put("agentcomm", "0");
			r.put("cevacomm", "40");
			r.put("bankcomm", "60");
			r.put("vatamt", "5");

			System.out.println(gigmMerchantPayment(r));
		} catch (Exception e) {

		}
	}
}
