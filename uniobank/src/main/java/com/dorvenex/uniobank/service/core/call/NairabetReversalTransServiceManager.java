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
 * Handles a NAIRABET payment reversal. It calls the reversal service and records the result with
 * the same steps as the payment flow.
 */
public class NairabetReversalTransServiceManager implements Constants, ErrorMsgConstants, PostingsConstants {

	private static Logger log = Logger.getLogger(NairabetReversalTransServiceManager.class);

	public static JSONObject nairabetMerPaymentReversal(JSONObject r) {

		JSONObject reqJson = new JSONObject();
		// Empty placeholder, so an early exception still yields a non-null return and
		// failure-record input.
		JSONObject respJson = reqJson;


		long stime = System.currentTimeMillis();
		// Sentinel replaced only in the catch block. The finally block records a failure only when
		// it differs from "NO_EXP".
		String EXP_STAT = "NO_EXP";
		boolean txnagrstatus = false;

		String username = null;
		String channel = null;
		String amt = null;
		String accountno = null;
		String paymentReference= null;
		String toactname = null;
		String toactno = null;


		// Defaults that remain when the reversal response is never parsed.
		String respCode = GEN_ERR_CODE;
		String respMsg = "Something Went wrong.Please try again later";

		String otype = null;
		String fee = "0";
		String cevacomm = "0";
		String bankcomm = "0";
		String vatamt = "0";


		try {
			username = r.getString("username");

			channel = r.getString("channel");
			amt = r.getString("amount");

			otype = r.has("otype") ? r.getString("otype") : "ALL";

			accountno = r.has("custactno") ? r.getString("custactno") : "";

			// Optional, like custactno and otype; cevarefrencecode is required and throws when
			// absent.
			toactno = r.has("merchantactno") ? r.getString("merchantactno") : "";
			paymentReference = r.getString("cevarefrencecode");

			log.info(new StringBuilder("NAIRABET|REVPAYREQ|username|").append(username).append("|channel|")
					.append(channel).append("|REQUEST|").append(r).toString());
			respJson = NairabetTransReversalService.nairabetMerchantPaymentCall(r);
			log.info(new StringBuilder("NAIRABET|BANKSERVICECALL|username|").append(username).append("|channel|")
					.append(channel).append("|ResponseJson|").append(respJson).toString());
			respCode = respJson.getString("respcode");
			respMsg = respJson.getString("respdesc");
			log.info(new StringBuilder("NAIRABET|BANKRESP|username|").append(username).append("|channel|").append(channel)
					.append("|respCode|").append(respCode).toString());

			// Optional charge fields, as in the payment; a missing one is recorded as 0.
			fee = r.has("fee") ? r.getString("fee") : "0";
			cevacomm = r.has("cevacomm") ? r.getString("cevacomm") : "0";
			bankcomm = r.has("bankcomm") ? r.getString("bankcomm") : "0";
			vatamt = r.has("vatamt") ? r.getString("vatamt") : "0";

			// Passes "C" where the payment managers pass "D", and keeps the payment's NAIRABAT
			// values in the two merchant fields.
			FundTransRestServiceIntDao.fundTransferInsert(r, respJson, "NAIRABET_REVERSAL", respCode,
					respMsg, txnagrstatus, fee, "0", cevacomm, bankcomm, channel, username, accountno, "NGN", "C",
					"", "", paymentReference, amt, "0", vatamt, "NAIRABAT", toactno, "NAIRABAT",
					otype, stime);

			AuditTrail.processAuditTrailReq(username, "NAIRABET_REVERSAL", channel, new StringBuilder("Revpay Transfur Response [")
					.append(respJson.getString("respdesc")).append("]").toString(), "",
					respJson.toString(), amt, "");

		} catch (Exception e) {
			e.printStackTrace();
			// A null exception message produces "EXP:null", which still counts as an exception.
			EXP_STAT = new StringBuilder("EXP:").append(e.getMessage()).toString();
			ExceptionDao.trackExceptions(e,
					"com.dorvenex.uniobank.service.core.call.NairabetReversalTransServiceManager.nairabetMerPaymentReversal");

		} finally {

			// record the failed transaction when an exception occurred
			try {
				if (!"NO_EXP".equals(EXP_STAT)) {
					FundTransFailDao.pfTransFailData("NAIRABET_REVERSAL", accountno, username, amt, r, respJson, new JSONObject(),
							new JSONObject(), new JSONObject(), new JSONObject(), EXP_STAT, respCode, respMsg, "NA",
							"NA", "NA", "NA", channel);
				}

			} catch (Exception e) {
				// Printed and swallowed, so a failing failure-record write cannot change the
				// returned response.
				e.printStackTrace();
			}
		}

		// Logs total elapsed milliseconds, e.g. 2000 at entry and 2600 now logs 600.
		log.info(new StringBuilder("NAIRABET-CMPL|username|").append(username).append("|channel|").append(channel)
				.append("|TURN-UP-TIME: ").append(" fundTransfer total time [").append((System.currentTimeMillis() - stime))
				.append("]").toString());

		return respJson;
	}

	public static void main(String[] args) {
		revpayTest();
	}

	/**
	 * Manual harness that calls the live reversal service and ignores exceptions.
	 */
	public static void revpayTest() {
		JSONObject r = new JSONObject();
		try {
			r.put("username", "demouser");
			r.put("channel", "MOBILE");
			r.put("cevarefrencecode", "" + System.currentTimeMillis());
			r.put("merchantactno", "");
			r.put("merchantbranchcode", "");
			r.put("custactno", "0000882818");
			r.put("custbranchcode", "");
			r.put("amount", "100");
			r.put("custname", "TEST  CUSTOMER");
			r.put("benactno", "0000882818");
			r.put("currency", "NGN");

			// The sample fee 105 equals 40 + 60 + 5 from cevacomm, bankcomm and vatamt.
			r.put("fee", "105");
			r.put("agentcomm", "0");
			r.put("cevacomm", "40");
			r.put("bankcomm", "60");
			r.put("vatamt", "5");
			System.out.println(nairabetMerPaymentReversal(r));
		} catch (Exception e) {

		}
	}
}
