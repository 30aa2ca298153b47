/*
 * Runs an own-account fund transfer in four stages: an account enquiry on both accounts, building
 * the bank request, a fraud check, then the transfer call. The result is a response JSON built by
 * CommonHelper. Stages pass data through the request JSONObject, which the enquiry fills with
 * account names and the source branch code that buildFundTransReqJson then reads. The response
 * starts as a generic error, so a failed enquiry, an empty built request or an exception returns
 * that default unless a later stage has already overwritten it. The transfer is posted only when
 * the fraud service answers SUCCESS_RESP_CODE.
 */
package com.dorvenex.uniobank.rest.financial.service;

import com.dorvenex.ubn.dao.ExceptionDao;
import com.dorvenex.uniobank.rest.fraud.service.RestCommonFraudServiceCall;
import com.dorvenex.uniobank.rest.service.helper.Constants;
import com.dorvenex.uniobank.rest.service.helper.ErrorMsgConstants;
import com.dorvenex.uniobank.rest.service.helper.PostingsConstants;
import com.dorvenex.uniobank.rest.service.recursionservicecall.RecursionFundTransferService;
import com.dorvenex.uniobank.rest.service.requestbuild.FundTransOwnRequestBuild;
import com.dorvenex.uniobank.service.core.call.utils.CommonHelper;

import java.util.HashMap;
import java.util.Random;

import org.apache.log4j.Logger;
import org.json.JSONObject;

public class FundTransferOwnService implements Constants,ErrorMsgConstants,PostingsConstants{

	private static Logger log = Logger.getLogger(FundTransferOwnService.class);
	/**
	 * Requires "username" in the request; without it getString throws before any service call and
	 * the prefilled generic error is returned.
	 */
	@SuppressWarnings("unused")
	public static JSONObject fundTransferServiceCall(JSONObject request){
		JSONObject responseJson = new JSONObject();
		long stime = System.currentTimeMillis();
		String respCode = GEN_ERR_CODE;
		String respMsg =  "Something Went wrong.Please try again later";
		String serRespCode = "";
		String serRespMsg = "";
		String username = null;
		try {
			// Prefilled with GEN_ERR_CODE so every path that never reaches a service reply still
			// returns a well-formed error.
			responseJson = CommonHelper.buildResponseJson(respCode, respMsg, "", "", responseJson);
			username = request.getString("username");
			String channel = request.has("channel")?request.getString("channel"):"MOBILE";
			HashMap<String, String> extraData = new HashMap<>();
			// extraData carries the channel to both the enquiry and the transfer call; a request
			// without "channel" is treated as MOBILE.
			extraData.put("channel", channel);
			
			//Account Enquiry From and to account
			request = AccountEnqService.getCustomerNameByAcc(request, "CUSTFUNDTRANSF", extraData);
			log.info("AFTER-ACTENQ|username|"+username+"|REQUEST| "+request+"|extraData|"+extraData);
			
			// The enquiry leaves "N" when either account lookup fails, which gives ACTENQ_ERR_CODE
			// here; no fraud check or transfer is attempted.
			if(!"Y".equals(request.getString("enqstatus")))
			    responseJson = CommonHelper.buildResponseJson(ACTENQ_ERR_CODE, "Something Went wrong.Please try again later", "Account Enquiry Service Call Fail",
						ACTENQ_ERR_CODE, responseJson);
			else {
				log.info("FUNDTRANS|USERID|"+username+"| Channel REQUEST "+request);
				
					JSONObject buildReq = buildFundTransReqJson(request);
					// This early return also skips the completion and timing logs.
					if (buildReq.length() == 0) return responseJson; // the build failed: send nothing on
					log.info("FUNDTRANS-BUILDREQ|USERID|"+username+"| Rest Service REQUEST "+buildReq);
					// The built request is echoed back under "bankserrequest" whatever the later
					// outcome.
					responseJson.put("bankserrequest", buildReq);
					// The builder has already required "payref", so the "-" default cannot apply
					// once a non-empty request was built.
					String payRef = request.has("payref")?request.getString("payref"):"-";
					JSONObject fraudResponse = RestCommonFraudServiceCall.commonPostCall(buildReq, channel, "CUSTFUNDTRANSF", payRef);
					String fraudRespCode = fraudResponse.getString("respcode");
					// Any fraud code other than SUCCESS_RESP_CODE blocks the transfer, and the
					// fraud service's own codes and messages become the response.
					if(SUCCESS_RESP_CODE.equals(fraudRespCode)){
						JSONObject fundRespJson = RecursionFundTransferService.fundTransferCall(buildReq, extraData);
						log.info("FUNDTRANS-BANKRESP|USERID|"+username+"|Response Json|"+fundRespJson);	
						responseJson.put("bankserresp", fundRespJson);
						// "respcode" and "respdesc" must be in the transfer reply or the catch
						// takes over; the servresp fields fall back to empty strings.
						respCode = fundRespJson.getString("respcode");
						respMsg = fundRespJson.getString("respdesc");
						serRespMsg = fundRespJson.has("servrespdesc")?fundRespJson.getString("servrespdesc"):"";
						serRespCode = fundRespJson.has("servrespcode")?fundRespJson.getString("servrespcode"):"";
						responseJson = CommonHelper.buildResponseJson(respCode, respMsg, serRespMsg, serRespCode, responseJson);
					} else {

						respCode = fraudResponse.getString("respcode");
						respMsg = fraudResponse.getString("respdesc");
						serRespMsg = fraudResponse.has("servrespdesc")?fraudResponse.getString("servrespdesc"):"";
						serRespCode = fraudResponse.has("servrespcode")?fraudResponse.getString("servrespcode"):"";
						
						responseJson = CommonHelper.buildResponseJson(respCode, respMsg, serRespMsg, serRespCode, responseJson);
					}
			}
			log.info("FUNDTRANS-COMPLETE|username|"+username+"|RESPONSE|"+responseJson);
		} catch (Exception e) {
			e.printStackTrace();
			ExceptionDao.trackExceptions(e, "com.dorvenex.uniobank.rest.financial.service.FundTransferOwnService.fundTransferServiceCall");
		}
		// Elapsed time runs from method entry and covers the enquiry, fraud and transfer calls.
		log.info("FUNDTRANS-COMPLETE|username|"+username+"|TURN-UP-TIME: "+" fundTransfer total time ["+(System.currentTimeMillis() - stime)+"]");
		return responseJson;
	}
	
	/**
	 * Maps the enriched request onto FundTransOwnRequestBuild's parameters. "payref" and
	 * "branchCode" are required; other fields default to empty strings or MOBILE. Any exception
	 * yields an empty JSONObject, which the caller treats as a failed build.
	 */
	@SuppressWarnings("unused")
	public static JSONObject buildFundTransReqJson(JSONObject request){
		JSONObject bankreqJson = new JSONObject();
		
		String fee = "0";
		String cevacomm = "0";
		String bankcomm= "0";
		String vatamt= "0";
			try {
			String payref = request.getString("payref");
			String username = request.has("username")?request.getString("username"):"";
			String amt = request.has("amount")?request.getString("amount"):"";
			String paymentTypeCode = "";
			String channel = request.has("channel")?request.getString("channel"):"MOBILE";
			String fromAcccountNumber = request.has("fromAcccountNumber")?request.getString("fromAcccountNumber"):"";
			String fromactbranchcode = request.has("fromactbranchcode")?request.getString("fromactbranchcode"):"";
			String toacccountNumber = request.has("toacccountNumber")?request.getString("toacccountNumber"):"";
			String fromactname = request.has("fromactname")?request.getString("fromactname"):"";
			String toactname = request.has("toactname")?request.getString("toactname"):"";
			// The destination branch comes from the client's "branchCode"; the enquiry supplies
			// only the source branch.
			String tobranchcode = request.getString("branchCode");
			log.info("FUNDTRANS|username|"+username+"| From branch code ["+fromactbranchcode+"] fromAcccountNumber ["+fromAcccountNumber+"] toacccountNumber["+toacccountNumber+"]"+
							" fromactname ["+fromactname+"] toactname ["+toactname+"]");
			
			String transdesc = request.has("transdesc")?request.getString("transdesc") : "";
			String crnarration = "";
			String drnarration = "";
			
			// Only USSD and MOBILE set narrations; any other channel sends empty narrations and an
			// empty payment type code. USSD also selects the CUSTOM_FEE2 payment type.
			if("USSD".equals(channel)){
				crnarration = "USSD Transfer from "+fromactname;
				drnarration = "USSD Transfer to "+toactname;
				paymentTypeCode = "CUSTOM_FEE2";
			} else if("MOBILE".equals(channel)){
				crnarration = "Mobile Transfer from "+fromactname;
				drnarration = "Mobile Transfer to "+toactname;
				paymentTypeCode = "";
			}
			// An en dash and the description are appended to both narrations. For example, channel
			// USSD, sender X, receiver Y and transdesc "rent" give "USSD Transfer from X – rent"
			// and "USSD Transfer to Y – rent".
			if(transdesc.length() > 0){
				crnarration+=" \u2013 "+transdesc;
				drnarration+= " \u2013 "+transdesc;
			}
			
			log.info("FUNDTRANS|username|"+username+"|channel ["+channel+"] crnarration ["+crnarration+"] drnarration ["+drnarration+"] ");
			bankreqJson = FundTransOwnRequestBuild.buildFundTransJson(username, amt, channel, fromAcccountNumber,
					toacccountNumber, fromactname, toactname, fromactbranchcode, tobranchcode,
					payref, crnarration, drnarration,paymentTypeCode);
			
		} catch (Exception e) {
			e.printStackTrace();
			ExceptionDao.trackExceptions(e, "com.dorvenex.uniobank.rest.financial.service.FundTransferOwnService.buildFundTransReqJson");
		}
		return bankreqJson;
	}
	/**
	 * Runs the whole flow from the command line with a sample USSD request and a random numeric
	 * payref, then prints the response.
	 */
	public static void main(String[] args) {
		try {
			
			JSONObject request = new JSONObject();
			request.put("fromAcccountNumber", "0005534521");
			request.put("toacccountNumber", "0039672424");
			request.put("amount", "150");
			request.put("branchCode", "410");
			request.put("username", "TESTUSER");
			request.put("channel", "USSD");
			request.put("description", "FUND TRANSFER");
			request.put("payref", String.valueOf(Math.abs(new Random().nextLong())));

			System.out.println(fundTransferServiceCall(request));

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
