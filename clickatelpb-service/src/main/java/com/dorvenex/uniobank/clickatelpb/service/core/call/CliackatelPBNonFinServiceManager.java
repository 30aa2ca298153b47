/*
 * Handles the non-financial product requests: each static method pre-fills an error response with
 * GEN_ERR_CODE and a generic message, then replaces it with the reply of a matching Recursion
 * service call. Three of the methods first pass the caller's JSON through a RequestBuildHelper
 * builder and log the request, the built request and the reply, tagged with the userid.
 * getAllProductServCall calls its service with no arguments. Exceptions are printed and swallowed,
 * so the caller gets whatever responseJson last held, which is the pre-filled error response when
 * a step fails before the reply arrives.
 */
package com.dorvenex.uniobank.clickatelpb.service.core.call;

import com.dorvenex.uniobank.clickatelpb.service.helper.RequestBuildHelper;
import com.dorvenex.uniobank.clickatelpb.service.recursionservicecall.RecursionPBFinancialTermsLookupService;
import com.dorvenex.uniobank.clickatelpb.service.recursionservicecall.RecursionPBGetAllProductsService;
import com.dorvenex.uniobank.clickatelpb.service.recursionservicecall.RecursionPBProductLookupService;
import com.dorvenex.uniobank.clickatelpb.service.recursionservicecall.RecursionPBgetProductByTypeService;
import com.dorvenex.uniobank.rest.service.helper.ErrorMsgConstants;
import com.dorvenex.uniobank.service.core.call.utils.CommonHelper;
import org.apache.log4j.Logger;

import org.json.JSONObject;

public class CliackatelPBNonFinServiceManager implements
ErrorMsgConstants {
	private static Logger log = Logger
			.getLogger(CliackatelPBNonFinServiceManager.class);

	public static JSONObject getAllProductServCall(JSONObject reqObj) {
		JSONObject responseJson = new JSONObject();
		String respCode = GEN_ERR_CODE;
		String respMsg = "Something Went wrong.Please try again later";
		try {
			

			// If the service call below throws, this pre-built error response is what the method
			// returns.
			responseJson = CommonHelper.buildResponseJson(respCode, respMsg,
					"", "", responseJson);
			responseJson = RecursionPBGetAllProductsService.getAllProductServCall();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return responseJson;
	}

	public static JSONObject getProductByType(JSONObject reqObj) {
		JSONObject responseJson = new JSONObject();
		JSONObject serviceRequest = new JSONObject();
		String respCode = GEN_ERR_CODE;
		String respMsg = "Something Went wrong.Please try again later";
		String userid = null;
		try {
			responseJson = CommonHelper.buildResponseJson(respCode,
					respMsg, "", "", responseJson);
			// getString throws when userid is absent, so the catch returns the error response
			// built just above and no service call is made.
			userid = reqObj.getString("userid");
			log.info("USERID|" + userid + "|Request ::" + reqObj);

			serviceRequest = RequestBuildHelper.getProductByType(reqObj);
			
			log.info("USERID|" + userid + "|Service Request |"
					+ serviceRequest);
			// The reply replaces the error response wholesale, so the code and message the caller
			// sees come from the service.
			responseJson = RecursionPBgetProductByTypeService
					.getProductByTypeCall(serviceRequest);
			
			log.info("USERID|" + userid + "|Response Json::" + responseJson);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return responseJson;

	}
	
	public static JSONObject productLookupCall(JSONObject reqObj) {
		JSONObject responseJson = new JSONObject();
		JSONObject serviceRequest = new JSONObject();
		String respCode = GEN_ERR_CODE;
		String respMsg = "Something Went wrong.Please try again later";
		String userid = null;
		try {
			responseJson = CommonHelper.buildResponseJson(respCode,
					respMsg, "", "", responseJson);
			userid = reqObj.getString("userid");
			log.info("USERID|" + userid + "|Request ::" + reqObj);

			// Same sequence as getProductByType; only the builder and the service called differ.
			serviceRequest = RequestBuildHelper.productLookupCall(reqObj);
			
			log.info("USERID|" + userid + "|Service Request |"
					+ serviceRequest);
			responseJson = RecursionPBProductLookupService
					.productLookupCall(serviceRequest);
			
			log.info("USERID|" + userid + "|Response Json::" + responseJson);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return responseJson;

	}
	
	
	
	public static JSONObject financialTermsLookup(JSONObject reqObj) {
		JSONObject responseJson = new JSONObject();
		JSONObject serviceRequest = new JSONObject();
		String respCode = GEN_ERR_CODE;
		String respMsg = "Something Went wrong.Please try again later";
		String userid = null;
		try {
			responseJson = CommonHelper.buildResponseJson(respCode,
					respMsg, "", "", responseJson);
			userid = reqObj.getString("userid");
			log.info("USERID|" + userid + "|Request ::" + reqObj);

			// Here too a missing userid stops the call at getString and leaves the generic error
			// response.
			serviceRequest = RequestBuildHelper.financialTermsLookup(reqObj);

			log.info("USERID|" + userid + "|Service Request |"
					+ serviceRequest);
			responseJson = RecursionPBFinancialTermsLookupService
					.financialTermsLookupCall(serviceRequest);
			
			log.info("USERID|" + userid + "|Response Json::" + responseJson);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return responseJson;

	}
	
	
}
