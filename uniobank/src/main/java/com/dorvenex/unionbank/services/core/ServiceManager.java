/*
 * Builds a token request from the caller's JSON, posts it to TOKEN_AUTH_URL through
 * TokenAuthServiceCall.httpPost and maps the service's code and message onto the response. The
 * response is preset to respcode 01 with a generic message, so a missing authvalue, a failed post
 * or a body that is not JSON all return that preset once ExceptionDao has filed the exception.
 * Unlike the static DAO and caller methods, tokenAuthentication is an instance method.
 */
package com.dorvenex.unionbank.services.core;

import com.dorvenex.ubn.dao.ExceptionDao;
import com.dorvenex.uniobank.rest.service.bankservicecall.TokenAuthServiceCall;
import com.dorvenex.uniobank.service.core.call.utils.CommonHelper;

import java.util.ResourceBundle;

import org.apache.log4j.Logger;
import org.json.JSONObject;

/**
 * Hardware token check: the code in the request's authvalue is sent, with the user (username,
 * or userid), to the token service; respcode "00" when the service accepts it.
 */
public class ServiceManager {
	private static ResourceBundle bundle = ResourceBundle.getBundle("configs/bankserviceconfig");//resource bundle object
	private static Logger log = Logger.getLogger(ServiceManager.class);

	public JSONObject tokenAuthentication(JSONObject request) {
		JSONObject responseJson = CommonHelper.buildResponseJson("01", "Something Went wrong.Please try again later", "", "", new JSONObject());
		try {
			JSONObject tokenRequest = new JSONObject();
			tokenRequest.put("username", request.has("username") ? request.getString("username") : request.optString("userid"));
			tokenRequest.put("token", request.getString("authvalue"));
			String[] answer = TokenAuthServiceCall.httpPost(bundle.getString("TOKEN_AUTH_URL").trim(), tokenRequest.toString());
			log.info("TOKENAUTH|username|" + tokenRequest.getString("username") + "|status|" + answer[0] + "|response|" + answer[1]);
			JSONObject tokenResponse = new JSONObject(answer[1]);
			// A reply without a code is treated as 01. The description passed on is SUCCESS only
			// for code 00 and the service's own message for any other code.
			String code = tokenResponse.optString("code", "01");
			String message = tokenResponse.optString("message");
			responseJson = CommonHelper.buildResponseJson(code, "00".equals(code) ? "SUCCESS" : message, message, code, responseJson);
		} catch (Exception e) {
			e.printStackTrace();
			ExceptionDao.trackExceptions(e, "com.dorvenex.unionbank.services.core.ServiceManager.tokenAuthentication");
		}
		return responseJson;
	}
}
