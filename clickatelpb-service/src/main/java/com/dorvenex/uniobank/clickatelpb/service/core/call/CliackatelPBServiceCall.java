/*
 * Dispatches a JSON request by its reqtype to the paybill transaction manager or to one of the
 * non-financial product calls. It then hands both the request and the response to AuditdataDao for
 * audit capture.
 */
package com.dorvenex.uniobank.clickatelpb.service.core.call;

import com.dorvenex.unionbank.security.util.AuditdataDao;

import org.json.JSONException;
import org.json.JSONObject;

public class CliackatelPBServiceCall {

	/**
	 * Routes the JSON request given as the first argument and prints the answer.
	 */
	public static void main(String[] args) {
		try {
			System.out.println(route(new JSONObject(args[0])));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static JSONObject route(JSONObject request) {
		JSONObject response = new JSONObject();
		try {
			// optString yields an empty string when reqtype is absent, so the switch falls to
			// default instead of failing on null.
			String requestType = request.optString("reqtype");
			// This 99 response lasts only until a case replaces it or the default branch
			// overwrites its fields.
			response.put("respcode", "99");
			response.put("respdesc", "INTERNAL ERROR");
			switch (requestType) {
			
			case "CT_PAY_BILL":
				response = CliackatelPBTransServiceManager.paybillReserveAndTransactCall(request);
				break;
		
				
			case "CT_PB_GETALLPRD":
				response = CliackatelPBNonFinServiceManager.getAllProductServCall(request);
				break;
				
			case "CT_PB_GETPRD_BYTYPE":
				response = CliackatelPBNonFinServiceManager.getProductByType(request);
				break;
				
			case "CT_PB_PRD_LOOKUP":
				response = CliackatelPBNonFinServiceManager.productLookupCall(request);
				break;	

			case "CT_PB_FIN_TERM_LOOKUP":
				response = CliackatelPBNonFinServiceManager.financialTermsLookup(request);
				break;	

				
			
			
										
			// An unknown or missing reqtype, such as "", yields respcode 88, and the request is
			// still audited below.
			default:
				response.put("respcode", "88");
				response.put("respdesc", "UNKNOWN SERVICE REQUEST");
				break;
			}
			/////===audit data capturing==///////////
			AuditdataDao.auditData(request, response);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return response;
	}
}
