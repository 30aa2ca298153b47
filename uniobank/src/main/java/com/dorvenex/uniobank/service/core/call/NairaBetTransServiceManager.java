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
 * Handles a NAIRABET merchant payment with the same flow: bank call, transfer record, audit trail,
 * and a failure record on any exception.
 */
public class NairaBetTransServiceManager implements Constants, ErrorMsgConstants, PostingsConstants {

	private static Logger log = Logger.getLogger(NairaBetTransServiceManager.class);

	public static JSONObject nairabtMerchantPayment(JSONObject r) {

		JSONObject reqJson = new JSONObject();
		// Empty until the bank call returns, so the return value and the failure record never
		// receive null from this method.
		JSONObject respJson = reqJson;


		long stime = System.currentTimeMillis();
		// Changed only in the catch block; any other value than "NO_EXP" makes the finally block
		// write a failure record.
		String EXP_STAT = "NO_EXP";
		boolean txnagrstatus = false;

		String username = null;
		String channel = null;
		String amt = null;
		String accountno = null;
		String paymentReference= null;
		String toactname = null;
		String toactno = null;


		// Kept when the exception happens before respcode and respdesc are read.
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

			// Unlike the GIGM flow, merchantactno is optional here, and a missing key is recorded
			// as an empty destination account.
			toactno = r.has("merchantactno") ? r.getString("merchantactno") : "";
			paymentReference = r.getString("cevarefrencecode");

			log.info(new StringBuilder("NAIRABET|REVPAYREQ|username|").append(username).append("|channel|")
					.append(channel).append("|REQUEST|").append(r).toString());
			respJson = NairabetTransService.nairabetMerchantPaymentCall(r);
			log.info(new StringBuilder("NAIRABET|BANKSERVICECALL|username|").append(username).append("|channel|")
					.append(channel).append("|ResponseJson|").append(respJson).toString());
			respCode = respJson.getString("respcode");
			respMsg = respJson.getString("respdesc");
			log.info(new StringBuilder("NAIRABET|BANKRESP|username|").append(username).append("|channel|").append(channel)
					.append("|respCode|").append(respCode).toString());

			// Optional charge fields, as in the request build; a missing one is recorded as 0.
			fee = r.has("fee") ? r.getString("fee") : "0";
			cevacomm = r.has("cevacomm") ? r.getString("cevacomm") : "0";
			bankcomm = r.has("bankcomm") ? r.getString("bankcomm") : "0";
			vatamt = r.has("vatamt") ? r.getString("vatamt") : "0";

			FundTransRestServiceIntDao.fundTransferInsert(r, respJson, "NAIRABAT", respCode,
					respMsg, txnagrstatus, fee, "0", cevacomm, bankcomm, channel, username, accountno, "NGN", "D",
					"", "", paymentReference, amt, "0", vatamt, "NAIRABAT", toactno, "NAIRABAT",
					otype, stime);

			AuditTrail.processAuditTrailReq(username, "NAIRABAT", channel, new StringBuilder("Revpay Transfur Response [")
					.append(respJson.getString("respdesc")).append("]").toString(), "",
					respJson.toString(), amt, "");

		} catch (Exception e) {
			e.printStackTrace();
			// e.getMessage() may be null; the text is then "EXP:null", which is still recorded.
			EXP_STAT = new StringBuilder("EXP:").append(e.getMessage()).toString();
			ExceptionDao.trackExceptions(e,
					"com.dorvenex.uniobank.service.core.call.NairaBetTransServiceManager.nairabtMerchantPayment");

		} finally {

			// record the failed transaction when an exception occurred
			try {
				if (!"NO_EXP".equals(EXP_STAT)) {
					FundTransFailDao.pfTransFailData("NAIRABAT", accountno, username, amt, r, respJson, new JSONObject(),
							new JSONObject(), new JSONObject(), new JSONObject(), EXP_STAT, respCode, respMsg, "NA",
							"NA", "NA", "NA", channel);
				}

			} catch (Exception e) {
				// Swallowed so a failure in the failure-record write does not propagate.
				e.printStackTrace();
			}
		}

		log.info(new StringBuilder("NAIRABET|username|").append(username).append("|channel|").append(channel)
				.append("|TURN-UP-TIME: ").append(" fundTransfer total time [").append((System.currentTimeMillis() - stime))
				.append("]").toString());

		return respJson;
	}

	public static void main(String[] args) {
		revpayTest();
	}

	/**
	 * Manual harness against the live service; exceptions are ignored.
	 */
	public static void revpayTest() {
		JSONObject r = new JSONObject();
		try {
			r.put("username", "demouser");
			r.put("channel", "MOBILE");
			r.put("cevarefrencecode", "" + System.currentTimeMillis());
			// Left empty, so the transfer record carries an empty destination account.
			r.put("merchantactno", "");
			r.put("merchantbranchcode", "");
			r.put("custactno", "0000882818");
			r.put("custbranchcode", "");
			r.put("amount", "100");
			r.put("custname", "TEST  CUSTOMER");
			r.put("benactno", "0000882818");
			r.put("currency", "NGN");

			// The fee 105 is the sum of cevacomm 40, bankcomm 60 and vatamt 5.
			r.put("fee", "105");
			r.put("agentcomm", "0");
			r.put("cevacomm", "40");
			r.put("bankcomm", "60");
			r.put("vatamt", "5");
			System.out.println(nairabtMerchantPayment(r));
		} catch (Exception e) {

		}
	}
}
