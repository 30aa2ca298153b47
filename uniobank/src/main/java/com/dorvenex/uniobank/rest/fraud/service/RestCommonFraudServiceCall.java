/*
 * Wraps the bank request with channel, transaction type and payment reference, posts it to
 * FRAUD_URL through TokenAuthServiceCall.httpPost and turns the reply into a respcode. The
 * response starts as the fraud failure and is replaced by the success response only when the reply
 * passes every check; otherwise the reply's rule is added as the description. A post that throws
 * or a body that is not JSON is filed with ExceptionDao and leaves the failure response.
 */
package com.dorvenex.uniobank.rest.fraud.service;

import com.dorvenex.ubn.dao.ExceptionDao;
import com.dorvenex.uniobank.rest.service.bankservicecall.TokenAuthServiceCall;
import com.dorvenex.uniobank.rest.service.helper.ErrorMsgConstants;
import com.dorvenex.uniobank.service.core.call.utils.CommonHelper;

import java.util.ResourceBundle;

import org.apache.log4j.Logger;
import org.json.JSONObject;

/**
 * Asks the fraud service about a bank request before it is posted. Its action "Fail", or no
 * answer, gives FRAUD_REQ_FAIL_CODE; any other action gives "00".
 */
public class RestCommonFraudServiceCall implements ErrorMsgConstants {
	private static ResourceBundle bundle = ResourceBundle.getBundle("configs/bankserviceconfig");//resource bundle object
	private static Logger log = Logger.getLogger(RestCommonFraudServiceCall.class);

	public static JSONObject commonPostCall(JSONObject bankRequest, String channel, String transType, String payRef) {
		JSONObject responseJson = CommonHelper.buildResponseJson(FRAUD_REQ_FAIL_CODE, FRAUD_REQ_FAIL_MSG, "", FRAUD_REQ_FAIL_CODE, new JSONObject());
		try {
			JSONObject fraudRequest = new JSONObject();
			fraudRequest.put("channel", channel);
			fraudRequest.put("transType", transType);
			fraudRequest.put("paymentReference", payRef);
			fraudRequest.put("transaction", bankRequest);
			// answer[0] holds the HTTP status and answer[1] the body, as the log line and the
			// "200" check below read them.
			String[] answer = TokenAuthServiceCall.httpPost(bundle.getString("FRAUD_URL").trim(), fraudRequest.toString());
			log.info("FRAUD|transType|" + transType + "|payRef|" + payRef + "|status|" + answer[0] + "|response|" + answer[1]);
			JSONObject fraudResponse = new JSONObject(answer[1]);
			String action = fraudResponse.optString("action");
			// All three must hold: status 200, a non-empty action, and an action other than
			// FRAUD_REQ_FAIL_ACTION in any letter case. A 200 reply with no action is still
			// refused.
			if ("200".equals(answer[0]) && action.length() > 0 && !FRAUD_REQ_FAIL_ACTION.equalsIgnoreCase(action)) {
				responseJson = CommonHelper.buildResponseJson(SUCCESS_RESP_CODE, SUCCESS_RESP_MSG, action, SUCCESS_RESP_CODE, responseJson);
			} else {
				responseJson.put(SERVRESPDESC, fraudResponse.optString("rule"));
			}
		} catch (Exception e) {
			e.printStackTrace();
			ExceptionDao.trackExceptions(e, "com.dorvenex.uniobank.rest.fraud.service.RestCommonFraudServiceCall.commonPostCall");
		}
		return responseJson;
	}
}
