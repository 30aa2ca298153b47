/*
 * Runs pre-transaction checks and reports the outcome in a JSON object whose EXP_STAT names the
 * stage that failed. Both validators use the same order: second-factor check chosen by authType
 * (SMS via TokenSmsAuthDao.otpValidation, TOKEN via ServiceManager.tokenAuthentication), then
 * CumulativeDao.cumulativeValidation, then AccountOpeningDao.limitCheck. Each stops at the first
 * failure and returns that stage's response. funcationalValidationWithPin adds an up-front
 * rejection for MOBILE requests with neither authType nor authvalue, and a final PIN comparison
 * against MobileBankingDao for MOBILE. NO_EXP means every stage passed; EXP marks a caught
 * exception.
 */
package com.dorvenex.uniobank.service.core.call.utils;

import com.dorvenex.ubn.dao.AccountOpeningDao;
import com.dorvenex.ubn.dao.CumulativeDao;
import com.dorvenex.ubn.dao.MobileBankingDao;
import com.dorvenex.ubn.dao.TokenSmsAuthDao;
import com.dorvenex.uniobank.rest.service.helper.Constants;
import com.dorvenex.uniobank.rest.service.helper.ErrorMsgConstants;
import com.dorvenex.unionbank.services.core.ServiceManager;

import org.apache.log4j.Logger;
import org.json.JSONObject;

public class FunctionalValidation implements Constants, ErrorMsgConstants {

	private static Logger log = Logger.getLogger(FunctionalValidation.class);
	/**
	 * Code and message returned when an SMS or TOKEN check, or a MOBILE request with no auth type,
	 * has no authvalue.
	 */
	private static String TOKEN_AUTH_ERR_CODE = "10";
	private static String TOKEN_AUTH_ERR_MSG = "This transaction requires sms or token code. Please enter your sms/token code";

	/**
	 * True for null, "" and the text "null" in any letter case; a blank string such as " " counts
	 * as present.
	 */
	public static boolean isNullOrEmpty(String str) {
		if (str == null || str.isEmpty() || "null".equalsIgnoreCase(str))
			return true;
		return false;
	}

	public static JSONObject funcationalValidation(String username, String authType, String channel, String amt,
			String transType, JSONObject request) {

		JSONObject valRespJson = new JSONObject();
		ServiceManager obj = new ServiceManager();
		String tokenId = "";
		try {

			valRespJson.put("EXP_STAT", "NO_EXP");

			// A missing authvalue key becomes "", which isNullOrEmpty then treats as absent.
			tokenId = request.has("authvalue") ? request.getString("authvalue") : "";
			
			log.info("username|" + username + "| authvalue|" + tokenId);

			// Any other authType, null included, skips the second-factor step and goes straight to
			// the cumulative check.
			if ("SMS".equals(authType)) {
				if (isNullOrEmpty(tokenId)) {
					valRespJson = new JSONObject();
					valRespJson.put("respcode", TOKEN_AUTH_ERR_CODE);
					valRespJson.put("respdesc", TOKEN_AUTH_ERR_MSG);
					valRespJson.put("EXP_STAT", "TOKEN_EXP");
					return valRespJson;
				}

				// On success the DAO's reply becomes the working result, so its fields reach the
				// caller if the later stages also pass.
				valRespJson = TokenSmsAuthDao.otpValidation(request);

				log.info("username|" + username + "|SMS Response [" + valRespJson + "]");

				// getString throws when respcode is missing; the catch then marks this DAO reply
				// with EXP_STAT EXP.
				String smsRespCode = valRespJson.getString("respcode");
				if (!SUCCESS_RESP_CODE.equals(smsRespCode)) {
					valRespJson.put("EXP_STAT", "SMS_EXP");
					return valRespJson;
				}
			} else if ("TOKEN".equals(authType)) {
				if (isNullOrEmpty(tokenId)) {
					valRespJson = new JSONObject();
					valRespJson.put("respcode", TOKEN_AUTH_ERR_CODE);
					valRespJson.put("respdesc", TOKEN_AUTH_ERR_MSG);
					valRespJson.put("EXP_STAT", "TOKEN_EXP");

					return valRespJson;
				}

				valRespJson = obj.tokenAuthentication(request);

				log.info("username|" + username + "|Token Response [" + valRespJson + "]");

				String tokenRespCode = valRespJson.getString("respcode");
				if (!SUCCESS_RESP_CODE.equals(tokenRespCode)) {
					valRespJson.put("EXP_STAT", "TOKEN_EXP");
					return valRespJson;
				}

			}
			
			// Runs only after authentication passed; on failure the cumulative reply itself is
			// returned, tagged CUMULATIVE_EXP.
			JSONObject cumReq = new JSONObject();

			cumReq.put("userid", username);
			cumReq.put("trans_type", transType);
			cumReq.put("amount", amt);
			cumReq.put("channel", channel);

			JSONObject cumrespJson = CumulativeDao.cumulativeValidation(cumReq);

			if (!SUCCESS_RESP_CODE.equals(cumrespJson.getString("respcode"))) {
				valRespJson = cumrespJson;
				valRespJson.put("EXP_STAT", "CUMULATIVE_EXP");
				return valRespJson;
			}
			
			// A false result means rejected; the reply is a new object, so no auth response fields
			// carry over.
			boolean status = AccountOpeningDao.limitCheck(username, channel, amt, transType);

			if (!status) {
				valRespJson = new JSONObject();
				valRespJson.put("respcode", LMT_ERR__CODE);
				valRespJson.put("respdesc",
						"Limit Error - To complete this transaction, kindly visit the nearest UBN branch to enable this transaction");
				valRespJson.put("EXP_STAT", "LMT_EXP");
				return valRespJson;
			}

			// Reached only when every stage passed; the object is the auth reply for SMS or TOKEN,
			// otherwise the initial object.
			valRespJson.put("EXP_STAT", "NO_EXP");

		} catch (Exception e) {
			try {
				valRespJson.put("EXP_STAT", "EXP");
			} catch (Exception e2) {
			}
			e.printStackTrace();
		}

		return valRespJson;
	}
	
	public static JSONObject funcationalValidationWithPin(String username, String authType, String channel, String amt,
			String transType, JSONObject request) {

		JSONObject valRespJson = new JSONObject();
		ServiceManager obj = new ServiceManager();
		String tokenId = "";
		try {

			valRespJson.put("EXP_STAT", "NO_EXP");

			tokenId = request.has("authvalue") ? request.getString("authvalue") : "";
			
			log.info("username|" + username + "| authvalue MOBILE |" + tokenId);
			
			// Channel is compared ignoring case, whereas authType must match "SMS" or "TOKEN"
			// exactly.
			if("MOBILE".equalsIgnoreCase(channel) && isNullOrEmpty(authType) && isNullOrEmpty(tokenId)){
				log.info("username|" + username + "| MOBILE Channel");
				
				valRespJson = new JSONObject();
				valRespJson.put("respcode", TOKEN_AUTH_ERR_CODE);
				valRespJson.put("respdesc", TOKEN_AUTH_ERR_MSG);
				valRespJson.put("EXP_STAT", "TOKEN_EXP");
				
				return valRespJson;
			}
			
			if ("SMS".equals(authType)) {
				if (isNullOrEmpty(tokenId)) {
					valRespJson = new JSONObject();
					valRespJson.put("respcode", TOKEN_AUTH_ERR_CODE);
					valRespJson.put("respdesc", TOKEN_AUTH_ERR_MSG);
					valRespJson.put("EXP_STAT", "TOKEN_EXP");
					return valRespJson;
				}

				valRespJson = TokenSmsAuthDao.otpValidation(request);

				log.info("username|" + username + "|SMS Response [" + valRespJson + "]");

				String smsRespCode = valRespJson.getString("respcode");
				if (!SUCCESS_RESP_CODE.equals(smsRespCode)) {
					valRespJson.put("EXP_STAT", "SMS_EXP");
					return valRespJson;
				}
			} else if ("TOKEN".equals(authType)) {
				if (isNullOrEmpty(tokenId)) {
					valRespJson = new JSONObject();
					valRespJson.put("respcode", TOKEN_AUTH_ERR_CODE);
					valRespJson.put("respdesc", TOKEN_AUTH_ERR_MSG);
					valRespJson.put("EXP_STAT", "TOKEN_EXP");

					return valRespJson;
				}

				valRespJson = obj.tokenAuthentication(request);

				log.info("username|" + username + "|Token Response [" + valRespJson + "]");

				String tokenRespCode = valRespJson.getString("respcode");
				if (!SUCCESS_RESP_CODE.equals(tokenRespCode)) {
					valRespJson.put("EXP_STAT", "TOKEN_EXP");
					return valRespJson;
				}

			}
	
			JSONObject cumReq = new JSONObject();
	
			cumReq.put("userid", username);
			cumReq.put("trans_type", transType);
			cumReq.put("amount", amt);
			cumReq.put("channel", channel);
	
			JSONObject cumrespJson = CumulativeDao.cumulativeValidation(cumReq);
	
			if (!SUCCESS_RESP_CODE.equals(cumrespJson.getString("respcode"))) {
				valRespJson = cumrespJson;
				valRespJson.put("EXP_STAT", "CUMULATIVE_EXP");
				return valRespJson;
			}
			
			boolean status = AccountOpeningDao.limitCheck(username, channel, amt, transType);
	
			if (!status) {
				valRespJson = new JSONObject();
				valRespJson.put("respcode", LMT_ERR__CODE);
				valRespJson.put("respdesc",
						"Limit Error - To complete this transaction, kindly visit the nearest UBN branch to enable this transaction");
				// Marks a limit failure with EXP, the same value the catch block uses;
				// funcationalValidation uses LMT_EXP here.
				valRespJson.put("EXP_STAT", "EXP");
				return valRespJson;
			}
			
			if("MOBILE".equalsIgnoreCase(channel)){
				// Runs last, after all other checks passed; the stored PIN must equal the
				// request's pin exactly, a missing pin key compares as "", and a null stored PIN
				// throws and ends in EXP.
				String dbpin = MobileBankingDao.getPin(username);
				String pin = request.has("pin") ? request.getString("pin") : "";
				
				log.info("username|" + username + "| pin check");
				
				if(!dbpin.equals(pin)) {
					valRespJson.put("EXP_STAT", "INV_PIN");
					// Adds respcode, respdesc and empty service fields to the same object, which
					// keeps the auth reply fields and EXP_STAT INV_PIN.
					valRespJson = CommonHelper.buildResponseJson(INV_PIN_CODE, "Invalid Pin", "", "", valRespJson);
					return valRespJson;
				}
			}			
	
			valRespJson.put("EXP_STAT", "NO_EXP");
	
		} catch (Exception e) {
			try {
				valRespJson.put("EXP_STAT", "EXP");
			} catch (Exception e2) {
			}
			e.printStackTrace();
		}
	
		return valRespJson;
	}
}
