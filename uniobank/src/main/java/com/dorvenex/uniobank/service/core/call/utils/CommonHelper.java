/*
 * Writes the four standard reply fields (respcode, respdesc, servrespdesc, servrespcode) into a
 * response JSON object and returns it.
 */
package com.dorvenex.uniobank.service.core.call.utils;

import com.dorvenex.uniobank.rest.service.helper.Constants;
import com.dorvenex.uniobank.rest.service.helper.ErrorMsgConstants;
import com.dorvenex.uniobank.rest.service.helper.PostingsConstants;

import org.json.JSONObject;

public class CommonHelper implements Constants, ErrorMsgConstants, PostingsConstants {

	public static JSONObject buildResponseJson(String respcode, String respdesc, String serviceDesc, String serviceCode,
			JSONObject responseJson) {
		try {
			// A null argument gets a fresh object; otherwise the caller's object is changed in
			// place, overwriting any earlier values under these four keys.
			if (responseJson == null) {
				responseJson = new JSONObject();
			}
			responseJson.put("respcode", respcode);
			responseJson.put("respdesc", respdesc);
			responseJson.put("servrespdesc", serviceDesc);
			responseJson.put("servrespcode", serviceCode);

		} catch (Exception e) {
			e.printStackTrace();
		}
		return responseJson;
	}
}
