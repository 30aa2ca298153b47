/*
 * Pays a merchant in gated steps. AccountEnqService.getCustomerNameByAcc enriches the request, and
 * its enqstatus must be Y. buildnairabetFundTransReqJson turns the enriched request into a
 * fund-transfer request with a narration and fee split, and
 * RestCommonFraudServiceCall.commonPostCall screens it. Only a SUCCESS_RESP_CODE from that check
 * lets RecursionFundTransferMultipleService.fundTransferCall post the transfer. Whichever step
 * stops the flow supplies the codes in the reply; an exception or an empty build returns the
 * general error the reply was seeded with.
 */
package com.dorvenex.uniobank.rest.financial.service;

import com.dorvenex.ubn.dao.ExceptionDao;
import com.dorvenex.uniobank.rest.fraud.service.RestCommonFraudServiceCall;
import com.dorvenex.uniobank.rest.service.helper.Constants;
import com.dorvenex.uniobank.rest.service.helper.ErrorMsgConstants;
import com.dorvenex.uniobank.rest.service.helper.PostingsConstants;
import com.dorvenex.uniobank.rest.service.recursionservicecall.RecursionFundTransferMultipleService;
import com.dorvenex.uniobank.rest.service.requestbuild.NairabetRequestBuild;
import com.dorvenex.uniobank.service.core.call.utils.CommonHelper;

import java.util.HashMap;

import org.apache.log4j.Logger;
import org.json.JSONObject;

public class NairabetTransService implements Constants, ErrorMsgConstants, PostingsConstants {

	private static Logger log = Logger.getLogger(NairabetTransService.class);

	/** Runs the Nairabet merchant payment: account enquiry, fraud check,
	 * then the fund transfer call
	 * @param request
	 * @return
	 */
	public static JSONObject nairabetMerchantPaymentCall(JSONObject request ) {
		JSONObject responseJson = new JSONObject();
		String respCode = GEN_ERR_CODE;
		String respMsg = "Something Went wrong.Please try again later";

		String serRespCode = "";
		String serRespMsg = "";

		try {
			// Seeding the reply with the general error means an exception or the early return
			// after an empty build still answers with a well-formed error.
			responseJson = CommonHelper.buildResponseJson(respCode, respMsg, "", "", responseJson);
			String username = request.getString("username");
			// A missing channel defaults to MOBILE, which also selects the MOBILE narration during
			// the build.
			String channel = request.has("channel") ? request.getString("channel") : "MOBILE";

			HashMap<String, String> extraData = new HashMap<String, String>();

			extraData.put("channel", channel);


			//Customer Name call
			request = AccountEnqService.getCustomerNameByAcc(request, "REVPAY", extraData);

			log.info("NAIRABET|AFTER-ACTENQ|username|" + username + "|REQUEST| " + request+ "|extraData|"+extraData);
			// Any enqstatus other than Y gives ACTENQ_ERR_CODE as both response and service code
			// and skips the build; a missing enqstatus throws instead and the seeded error is
			// returned.
			if (!"Y".equals(request.getString("enqstatus"))) {
				responseJson=CommonHelper.buildResponseJson(ACTENQ_ERR_CODE, "Something Went wrong.Please try again later", "Account Enquiry Service Call Fail", ACTENQ_ERR_CODE,
						responseJson);
			}

			else
			{
				log.info("NAIRABET|USERID|" + username + "| Channel REQUEST " + request);
				JSONObject buildReq = buildnairabetFundTransReqJson(request);
				if (buildReq.length() == 0) return responseJson; // the build failed: send nothing on
				log.info("NAIRABET-BUILD|USERID|" + username + "| Rest Service REQUEST " + buildReq);
				responseJson.put("bankserrequest", buildReq);
				String payRef=request.has("cevarefrencecode")?request.getString("cevarefrencecode"):"-";
				//fraud check
				
				JSONObject fraudResp=RestCommonFraudServiceCall.commonPostCall(buildReq, channel, "NAIRABAT", payRef);
				String fraudresCode=fraudResp.getString("respcode");
				// Only a success code lets the transfer run; any other fraud code and description
				// become the final answer and nothing is posted.
				if(SUCCESS_RESP_CODE.equals(fraudresCode))
				{
				JSONObject fundRespJson = RecursionFundTransferMultipleService.fundTransferCall(buildReq, extraData);
				log.info("NAIRABET-BUILD|USERID|" + username + "|Bank Response|" + fundRespJson);
				responseJson.put("bankserresp", fundRespJson);
				// The bank's respcode and respdesc are required, and the serv fields default to
				// empty when absent.
				respCode = fundRespJson.getString("respcode");
				respMsg = fundRespJson.getString("respdesc");
				serRespMsg = fundRespJson.has("servrespdesc") ? fundRespJson.getString("servrespdesc") : "";
				serRespCode = fundRespJson.has("servrespcode") ? fundRespJson.getString("servrespcode") : "";
				responseJson = CommonHelper.buildResponseJson(respCode, respMsg, serRespMsg, serRespCode, responseJson);
				log.info("NAIRABET-COMPLETE|USERID|" + username + "|Final Response|" + responseJson);
				}
				//fraud response
				else
				{
					respCode = fraudResp.getString("respcode");
					respMsg = fraudResp.getString("respdesc");
					serRespMsg = fraudResp.has("servrespdesc") ? fraudResp.getString("servrespdesc") : "";
					serRespCode = fraudResp.has("servrespcode") ? fraudResp.getString("servrespcode") : "";
					responseJson = CommonHelper.buildResponseJson(respCode, respMsg, serRespMsg, serRespCode, responseJson);
					log.info("NAIRABET-COMPLETE|USERID|" + username + "|Final Response|" + responseJson);
					
				}
			}
			
		} catch (Exception e) {
			e.printStackTrace();
			ExceptionDao.trackExceptions(e,
					"com.dorvenex.uniobank.rest.financial.service.NairabetTransService.nairabetMerchantPaymentCall");
		}

		return responseJson;
	}
	
	/** Used to build the FundTransferRequest
	 * @param request
	 * @return
	 */
	public static JSONObject buildnairabetFundTransReqJson(JSONObject request) {

		JSONObject bankreqJson = new JSONObject();
		
		// The five fee components stay 0 unless the request carries them, so a request without a
		// fee breakdown posts with every component at 0.
		String fee="0";
		String cevacomm="0";
		String bankcomm="0";
		String vatamt="0";
		String agentcomm="0";

		try {
			
			String payref = request.getString("cevarefrencecode");
			String username = request.getString("username");
			String amt = request.getString("amount");
			String channel = request.has("channel") ? request.getString("channel") : "MOBILE";
			String fromAcccountNumber = request.getString("custactno");
			String fromactbranchcode=request.getString("custbranchcode");
			String custname=request.getString("custname");
			String benactno = request.getString("benactno");
			String fromactname = request.getString("actname");
			String toactname = "";

			log.info("NAIRABET| username|" + username+"| From branch code ["+
					fromactbranchcode+"] fromAcccountNumber [" + fromAcccountNumber+ "] "+" fromactname ["+fromactname+"] toactname ["+toactname+"]");
			
			String narration = "";
			// MOBILE and USSD get prefixed text naming custname; any other channel leaves the
			// narration empty.
			if ("MOBILE".equals(channel)) {

				narration = "APP \u2013 Mobile/ARN: from "+custname;

			} else if ("USSD".equals(channel)) {

				narration ="USSD \u2013 USSD/ARN:  from "+custname;
			}
			
			// Trimmed to 99 characters. For example, the MOBILE prefix is 23 characters, so a
			// 90-character custname gives 113, cut to 99, keeping the first 76 characters of the
			// name.
			if (narration.length() > 99) {
				narration = narration.substring(0, 99);
			}

			log.info("NAIRABET| username|" + username+"| narration ["+narration+"]");
			
			 fee=request.has("fee")?request.getString("fee"):"0";
			 agentcomm=request.has("agentcomm")?request.getString("agentcomm"):"0";
			 cevacomm=request.has("cevacomm")?request.getString("cevacomm"):"0";
			 bankcomm=request.has("bankcomm")?request.getString("bankcomm"):"0";
			 vatamt=request.has("vatamt")?request.getString("vatamt"):"0";
			
			
			bankreqJson = NairabetRequestBuild.buildFundTranswithFeeJson(username, amt, channel, 
					fromAcccountNumber, benactno, fromactname,
					toactname,fromactbranchcode, "", payref, narration, fee, agentcomm, cevacomm, bankcomm, vatamt);



		} catch (Exception e) {
			e.printStackTrace();
			ExceptionDao
			.trackExceptions(
					e,
					"com.dorvenex.uniobank.rest.financial.service.NairabetTransService.buildnairabetFundTransReqJson");
		}
		return bankreqJson;
	}

	public static void main(String[] args) {

	}

}
