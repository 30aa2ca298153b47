/*
 * Attaches fee fields to a transfer request before it is processed. feeValidation picks the case:
 * for CUSTFUNDTRANSF with otype OPID4 on USSD it calls getFeeDet, which reads fee details from
 * AccountOpeningDao.getFeeDetails and copies them onto the request; other CUSTFUNDTRANSF calls get
 * every fee field set to "0" with feestatus "true"; other transaction types get no fee fields.
 * Both methods change and return the same request object, and failures show up only as EXP_STAT
 * "EXP", never as a thrown exception.
 */
package com.dorvenex.uniobank.service.core.call.utils;

import com.dorvenex.ubn.dao.AccountOpeningDao;
import com.dorvenex.uniobank.rest.service.helper.Constants;

import java.util.HashMap;

import org.apache.log4j.Logger;
import org.json.JSONObject;

public class FeeValidation implements Constants {
	private static Logger log = Logger.getLogger(FeeValidation.class);

	public static JSONObject feeValidation(JSONObject request, String transType, String otype, String channel,
			String username, String amt) {

		try {
			// Set first so that a failure later in this method or in getFeeDet can switch it to
			// EXP.
			request.put("EXP_STAT", "NO_EXP");
			if ("CUSTFUNDTRANSF".equals(transType)) {
				if ("OPID4".equals(otype) && "USSD".equals(channel)) {
					request = getFeeDet(request, username, channel, amt, otype, "CUSTFUNDTRANSF");
				} else {
					request.put("cevacomm", "0");
					request.put("bankcomm", "0");
					request.put("vatamt", "0");
					request.put("sessionfeecomm", "0");
					request.put("fee", "0");
					request.put("feestatus", "true");
				}
			}
		} catch (Exception e) {
			try {
				request.put("EXP_STAT", "EXP");
			} catch (Exception e2) {
			}
			e.printStackTrace();
		}

		return request;
	}

	public static JSONObject getFeeDet(JSONObject request, String username, String channel, String amt, String otype,
			String transtype) {

		HashMap<String, Object> respdata = new HashMap<String, Object>();

		String fee = "0";
		String cevacomm = "0";
		String bankcomm = "0";
		String vatamt = "0";
		String sessionfeecomm = "0";
		String feestatus = "";

		try {
			
			log.info(
					"username |" + username + "|FEECHECK|channel|" + channel + "|amt|" + amt + "|" + "transtype|"
							+ transtype + "|" + "otype|" + otype + "|");

			respdata = AccountOpeningDao.getFeeDetails(username, channel, amt, transtype, otype);
			
			log.info(
					"username |" + username + "|FEECHECK|channel|" + channel + "|amt|" + amt + "|" + "transtype|"
							+ transtype + "|" + "otype|" + otype + "|" + "respdata [" + respdata + "]");

			// status and fee must be present: a missing key throws before any fee field is
			// written, so the request carries only EXP_STAT EXP; the other four values default to
			// "0" when absent.
			feestatus = respdata.get("status").toString();
			fee = respdata.get("fee").toString();
			cevacomm = respdata.get("cevacomm") == null ? "0" : respdata.get("cevacomm").toString();
			bankcomm = respdata.get("bankcomm") == null ? "0" : respdata.get("bankcomm").toString();
			vatamt = respdata.get("vatamt") == null ? "0" : respdata.get("vatamt").toString();
			sessionfeecomm = respdata.get("sessionfeecomm") == null ? "0" : respdata.get("sessionfeecomm").toString();

			request.put("cevacomm", cevacomm);
			request.put("bankcomm", bankcomm);
			request.put("vatamt", vatamt);
			request.put("sessionfeecomm", sessionfeecomm);
			request.put("fee", fee);
			request.put("feestatus", feestatus);
		} catch (Exception e) {
			try {
				request.put("EXP_STAT", "EXP");
			} catch (Exception e2) {
			}
			e.printStackTrace();
		}
		return request;
	}

}
