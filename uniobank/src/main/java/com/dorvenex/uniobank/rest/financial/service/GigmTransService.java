/*
 * Pays a GIGM merchant from a customer account. It runs a REVPAY account enquiry on the customer
 * account, builds a fee-bearing transfer request, passes it through the fraud check and then posts
 * it through RecursionFundTransferMultipleService. The enquiry writes "actname" and
 * "custbranchcode" into the request, and buildgigmFundTransReqJson reads both as required keys, so
 * the enquiry must run first. The response JSON starts as a generic error and is replaced by
 * enquiry, fraud or transfer codes as the flow advances.
 */
package com.dorvenex.uniobank.rest.financial.service;

import com.dorvenex.ubn.dao.ExceptionDao;
import com.dorvenex.uniobank.rest.fraud.service.RestCommonFraudServiceCall;
import com.dorvenex.uniobank.rest.service.helper.Constants;
import com.dorvenex.uniobank.rest.service.helper.ErrorMsgConstants;
import com.dorvenex.uniobank.rest.service.helper.PostingsConstants;
import com.dorvenex.uniobank.rest.service.recursionservicecall.RecursionFundTransferMultipleService;
import com.dorvenex.uniobank.rest.service.requestbuild.GigmRequestBuild;
import com.dorvenex.uniobank.service.core.call.utils.CommonHelper;

import java.util.HashMap;

import org.apache.log4j.Logger;
import org.json.JSONObject;

public class GigmTransService implements Constants, ErrorMsgConstants, PostingsConstants{
	
	private static Logger log = Logger.getLogger(GigmTransService.class);
	
	public static void main(String[] args) {
		
	}
	
	/**
	 * Requires "username". The "cevarefrencecode" value serves as the payment reference for the
	 * fraud call, which is tagged with type CUSTFUNDTRANSF like the own-account transfer.
	 */
	public static JSONObject gigmMerchantPaymentCall(JSONObject request){
		JSONObject responseJson = new JSONObject();
		String respCode = GEN_ERR_CODE;
		String respMsg =  "Something Went wrong.Please try again later";
		String serRespCode = "";
		String serRespMsg = "";
		try {
			responseJson = CommonHelper.buildResponseJson(respCode, respMsg, "", "", responseJson);
			String username = request.getString("username");
			String channel = request.has("channel")?request.getString("channel"):"MOBILE";
			HashMap<String ,String> extraData = new HashMap<>();
			extraData.put("channel", channel);
			/*Account Enquiry*/
			request = AccountEnqService.getCustomerNameByAcc(request, "REVPAY", extraData);
			log.info("AFTER-ACTENQ|username|"+username+"|REQUEST| "+request+"|extraData|"+extraData);
			
			// A failed or unparsable customer account lookup leaves enqstatus "N" and stops the
			// flow with ACTENQ_ERR_CODE before any fraud check.
			if(!"Y".equals(request.getString("enqstatus"))){
			    responseJson = CommonHelper.buildResponseJson(ACTENQ_ERR_CODE, "Something Went wrong.Please try again later", "Account Enquiry Service Call Fail",
						ACTENQ_ERR_CODE, responseJson);
			} else {
				log.info("GIGM-BEFOREREQBUILD|USERID|"+username+"| Channel REQUEST "+request);
			    
				JSONObject buildReq = buildgigmFundTransReqJson(request);
				// An empty build means at least one of the builder's required keys was missing or
				// another exception occurred there.
				if (buildReq.length() == 0) return responseJson; // the build failed: send nothing on
				log.info("GIGM-AFTERREQBUILD|USERID|"+username+"| Rest Service REQUEST "+buildReq);
			    responseJson.put("bankserrequest", buildReq);
			    // The builder already requires "cevarefrencecode", so the "-" default cannot apply
			    // after a non-empty build.
			    String payRef = request.has("cevarefrencecode")?request.getString("cevarefrencecode"):"-";
			    JSONObject fraudResponse = RestCommonFraudServiceCall.commonPostCall(buildReq, channel, "CUSTFUNDTRANSF",payRef);
				String fraudRespCode = fraudResponse.getString("respcode");
				// The transfer is posted only after fraud approval; otherwise the fraud service's
				// codes and messages are returned.
				if(SUCCESS_RESP_CODE.equals(fraudRespCode)){
					JSONObject fundRespJson = RecursionFundTransferMultipleService.fundTransferCall(buildReq, extraData);
					log.info("GIGM-BANKRESP|USERID|"+username+"|Response Json|"+fundRespJson);		
				    responseJson.put("bankserresp", fundRespJson);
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
		} catch (Exception e) {
			e.printStackTrace();
			ExceptionDao.trackExceptions(e, "com.dorvenex.uniobank.rest.financial.service.GigmTransService.gigmMerchantPaymentCall");
		}
		return responseJson;
	}
	
	/**
	 * Builds the merchant transfer request. cevarefrencecode, username, amount, custactno,
	 * custbranchcode, merchantactno, merchantbranchcode and actname must all be present; otherwise
	 * getString throws and an empty JSONObject is returned. The beneficiary name is always sent
	 * empty.
	 */
	@SuppressWarnings("unused")
	public static JSONObject buildgigmFundTransReqJson(JSONObject request){
		JSONObject bankreqJson = new JSONObject();
		
		String fee = "0";
		String cevacomm = "0";
		String bankcomm= "0";
		String vatamt= "0";
		String agentcomm = "0";
			try {
			String payref = request.getString("cevarefrencecode");
			String username = request.getString("username");
			String amt = request.getString("amount");
			String channel = request.has("channel")?request.getString("channel"):"MOBILE";
			String fromAcccountNumber = request.getString("custactno");
			String fromactbranchcode = request.getString("custbranchcode");
			String benactno = request.getString("merchantactno");
			String tobrncode = request.getString("merchantbranchcode");
			String fromactname = request.getString("actname");
			String toactname = "";
			log.info("GIGM| username|"+username+"| From branch code ["+fromactbranchcode+"] fromAcccountNumber ["+fromAcccountNumber+"] "+
							" fromactname ["+fromactname+"] toactname ["+toactname+"]");
			// custactno was already required above, so the empty default cannot apply and custact
			// equals fromAcccountNumber.
			String custact = request.has("custactno")?request.getString("custactno"):"";
			String merchantactno = request.getString("merchantactno");
			// For channel MOBILE, payref R1 and accounts 0001 to 0002, this gives narration
			// "MOBILE/GIGM PYMT for R1 on 0001" and GL narration "Transfer:GIGM MPAY/Pay ref R1
			// from 0001 to 0002".
			String narration = channel.concat("/GIGM PYMT for ").concat(payref+" on ").concat(custact);
			String glNaraation = "Transfer:GIGM MPAY/Pay ref ".concat(payref+" from ")
					.concat(custact).concat(" to "+merchantactno);
			// Each narration is cut to its first 99 characters; shorter ones pass unchanged.
			if(glNaraation.length() > 99){
				glNaraation = glNaraation.substring(0, 99);
			}
			if(narration.length() > 99){
				narration = narration.substring(0, 99);
			}
			log.info("GIGM|username|"+username+"| Changing narration ["+narration+"]");
			
			// Each fee component defaults to the string "0" when absent and is passed on as text,
			// without parsing or summing here.
			fee = request.has("fee")?request.getString("fee"):"0";
			agentcomm = request.has("agentcomm")?request.getString("agentcomm"):"0";
			cevacomm = request.has("cevacomm")?request.getString("cevacomm"):"0";
			bankcomm = request.has("bankcomm")?request.getString("bankcomm"):"0";
			vatamt= request.has("vatamt")?request.getString("vatamt"):"0";
			
			// The builder's result is returned as is; only an exception in this method leaves the
			// object empty.
			bankreqJson = GigmRequestBuild.buildFundTranswithFeeJson(username, amt, channel, fromAcccountNumber,
					benactno, fromactname, toactname, fromactbranchcode, tobrncode,
					payref, narration, glNaraation,fee,agentcomm,cevacomm,bankcomm,vatamt);
		} catch (Exception e) {
			e.printStackTrace();
			ExceptionDao.trackExceptions(e,"com.dorvenex.uniobank.rest.financial.service.GigmTransService.buildgigmFundTransReqJson");
		}
		
		return bankreqJson;
	}

}
