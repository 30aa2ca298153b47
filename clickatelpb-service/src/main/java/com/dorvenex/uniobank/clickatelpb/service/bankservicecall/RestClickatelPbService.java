/*
 * Each public method names a gateway URL key and hands the request to clickatelCall, which passes
 * it to the inherited bankServiceCall. Along with it go the shared channel data, the service error
 * code and a location string built from the key. When the answer holds responseCode, that code and
 * responseMessage go to CommonHelper.buildResponseJson together with the answer. An answer without
 * responseCode is returned as bankServiceCall gave it.
 */
package com.dorvenex.uniobank.clickatelpb.service.bankservicecall;

import com.dorvenex.uniobank.rest.service.bankservicecall.TokenAuthServiceCall;
import com.dorvenex.uniobank.service.core.call.utils.CommonHelper;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * Clickatell bill payment through the bank's API gateway: products, product lookup, financial
 * terms, and reserve-and-transact. Clickatell's own responseCode ("0000" is success) becomes
 * respcode, and responseCode and responseMessage stay in the answer.
 */
public class RestClickatelPbService extends TokenAuthServiceCall {
	/**
	 * One map for every call of this class, filled once by the static block below and passed to
	 * bankServiceCall as its extra data, so each call carries channel MOBILE.
	 */
	private static HashMap<String, String> extraData = new HashMap<String, String>();

	static {
		extraData.put("channel", "MOBILE");
	}

	public static JSONObject reserveAndTransact(JSONObject jrequest, String type) {
		return clickatelCall("CT_RESERVE_URL", jrequest, type);
	}

	public static JSONObject getAllProductServCall(String type) {
		// The product list takes no request fields, so an empty JSON object is passed on.
		return clickatelCall("CT_ALL_PRODUCTS_URL", new JSONObject(), type);
	}

	public static JSONObject getProductByType(JSONObject jrequest, String type) {
		return clickatelCall("CT_PRODUCTS_BY_TYPE_URL", jrequest, type);
	}

	public static JSONObject productLookup(JSONObject jrequest, String type) {
		return clickatelCall("CT_PRODUCT_LOOKUP_URL", jrequest, type);
	}

	public static JSONObject financialTermsLookup(JSONObject jrequest, String type) {
		return clickatelCall("CT_FIN_TERMS_URL", jrequest, type);
	}

	private static JSONObject clickatelCall(String urlKey, JSONObject jrequest, String type) {
		// The last argument is the class name plus the URL key, for example ending in
		// RestClickatelPbService.CT_FIN_TERMS_URL, so each URL key gets its own location string.
		JSONObject jresponse = bankServiceCall(urlKey, jrequest, type, extraData, SERVICE_ERR_CODE,
				"com.dorvenex.uniobank.clickatelpb.service.bankservicecall.RestClickatelPbService." + urlKey);
		// Only answers carrying responseCode are remapped. Code and message are each passed twice,
		// with the original answer last.
		if (jresponse.has("responseCode")) {
			String code = jresponse.optString("responseCode");
			String message = jresponse.optString("responseMessage");
			jresponse = CommonHelper.buildResponseJson(code, message, message, code, jresponse);
		}
		return jresponse;
	}
}
