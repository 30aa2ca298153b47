/*
 * Reverses a merchant payment: it reads fields from a JSON request, passes the whole request to
 * RevpayTransReversalService, records the outcome through FundTransRestServiceIntDao and
 * AuditTrail, and returns the service's JSON. The reply starts as a generic error from
 * CommonHelper, so a failure before the service answers still returns that error. An exception
 * sets EXP_STAT, which the finally block reads to decide whether to write a failure record; main
 * runs one sample request through revpayTest.
 */
package com.dorvenex.uniobank.service.core.call;

import com.dorvenex.ubn.dao.ExceptionDao;
import com.dorvenex.ubn.dao.FundTransFailDao;
import com.dorvenex.uniobank.rest.financial.service.RevpayTransReversalService;
import com.dorvenex.uniobank.rest.service.dao.FundTransRestServiceIntDao;
import com.dorvenex.uniobank.rest.service.helper.Constants;
import com.dorvenex.uniobank.rest.service.helper.ErrorMsgConstants;
import com.dorvenex.uniobank.rest.service.helper.PostingsConstants;
import com.dorvenex.uniobank.service.core.call.utils.AuditTrail;
import com.dorvenex.uniobank.service.core.call.utils.CommonHelper;

import org.apache.log4j.Logger;
import org.json.JSONObject;

public class RevpayReversalTransServiceManager implements Constants,ErrorMsgConstants,PostingsConstants{

	private static Logger log= Logger.getLogger(RevpayReversalTransServiceManager.class);
	
	//Revpay Merchant Payment Reversal Service call
	public static JSONObject revpayMerPaymentReversal(JSONObject request){
		// Default reply, returned unchanged if any step before the service call throws.
		JSONObject responseJson = CommonHelper.buildResponseJson(GEN_ERR_CODE, "Something Went wrong.Please try again later", "", "", new JSONObject());
		long stime = System.currentTimeMillis();
		// EXP_STAT stays "NO_EXP" unless the catch block runs; respCode and respMsg hold the
		// generic error until the service reply overwrites them.
		String EXP_STAT="NO_EXP",username=null,channel=null,amt=null,accountno=null,paymentReference=null,toactname=null,toactno=null,respCode=GEN_ERR_CODE,respMsg="Something Went wrong.Please try again later";
		String otype = null,fee="0",cevacomm="0",bankcomm="0",vatamt="0";
		boolean txnagrstatus = false;
		try {
			// getString throws on a missing key, so username, channel, amount and cevarefrencecode
			// are required; otype, custactno and merchantactno fall back to defaults.
			username = request.getString("username");
			channel = request.getString("channel");
			amt = request.getString("amount");
			otype = request.has("otype")?request.getString("otype"):"ALL";
			accountno = request.has("custactno")?request.getString("custactno"):"";
			toactno = request.has("merchantactno")?request.getString("merchantactno"):"";
			paymentReference = request.getString("cevarefrencecode");
			log.info("REVPAYREQ|"+"username|"+username+"|channel|"+channel+"|REQUEST|"+request);
			// This reply replaces the default and is what the method returns, even if a later step
			// throws.
			responseJson = RevpayTransReversalService.revpayMerchantPaymentCall(request);
			log.info("REVPAYREQ|"+"BANKSERVICECALL|"+"username|"+username+"|channel|"+channel+"|ResponseJson|"+responseJson);
			//Processing the response data
			respCode = responseJson.getString("respcode");
			respMsg =responseJson.getString("respdesc");
			log.info("REVPAYREQ|"+"BANKRESP|"+ "username|"+username+"|channel|"+channel +"|respCode|" + respCode );
			fee = request.has("fee")?request.getString("fee"):"0";
			cevacomm = request.has("cevacomm")?request.getString("cevacomm"):"0";
			bankcomm = request.has("bankcomm")?request.getString("bankcomm"):"0";
			vatamt = request.has("vatamt")?request.getString("vatamt"):"0";
			//FundTransfur insert call
			FundTransRestServiceIntDao.fundTransferInsert(request, responseJson, "REVPAY_REVERSAL", respCode, respMsg, txnagrstatus, fee, "0",cevacomm,bankcomm, channel, username, accountno, "NGN", "C", "", "", paymentReference, amt, "0",vatamt,"REVPAY",toactno,"REVPAY",otype,stime);
			//AuditTrailCall
			AuditTrail.processAuditTrailReq(username, "REVPAY_REVERSAL", channel, "Revpay Transfur Response ["+responseJson.getString("respdesc")+"]", "", responseJson.toString(), amt,"");
			
		} catch(Exception e){
			e.printStackTrace();
			EXP_STAT="EXP:"+e.getMessage();
			ExceptionDao.trackExceptions(e,"com.dorvenex.uniobank.service.core.call.RevpayTransServiceManager.revpayMerchantPayment");
		}finally {
			try {
				// Runs only after an exception; errors from writing the fail record are printed
				// and dropped, so timing is still logged and responseJson returned.
				if(!"NO_EXP".equals(EXP_STAT))
				FundTransFailDao.pfTransFailData("REVPAY_REVERSAL", accountno, username, amt, request, responseJson, new JSONObject(),new JSONObject(),new JSONObject(),new JSONObject(),EXP_STAT, respCode, respMsg, "NA", "NA","NA","NA",channel);
			} catch(Exception e) {
				e.printStackTrace();
			}
		}
		log.info("REVPAY|" +"username|"+username+"|" +"channel|"+channel+"|"+ "TURN-UP-TIME: " + " fundTransfer total time ["+ (System.currentTimeMillis() - stime) + "]");
		return responseJson;
	}
	
	public static void main(String[] args) {
		revpayTest();		
	}
	
	
	/**
	 * Sends one sample reversal and prints the reply; exceptions are silently swallowed.
	 */
	public static void revpayTest(){
		try {
			JSONObject paymentRequest = new JSONObject();
			paymentRequest.put("username","jdoe");
			paymentRequest.put("channel","MOBILE");
			paymentRequest.put("cevarefrencecode", ""+System.currentTimeMillis());
			paymentRequest.put("merchantactno","0000123456");
			paymentRequest.put("merchantbranchcode","");
			paymentRequest.put("custactno","0000123456");
			paymentRequest.put("custbranchcode","");
			paymentRequest.put("amount","100");
			paymentRequest.put("custname","JOHN  DOE");
			paymentRequest.put("benactno","0000123456");
			paymentRequest.put("revname","");
			paymentRequest.put("webguid","09B015000200");
			// In the sample, fee 105 equals cevacomm 40 + bankcomm 60 + vatamt 5; nothing here
			// checks that.
			paymentRequest.put("fee","105");
			paymentRequest.put("agentcomm","0");
			paymentRequest.put("cevacomm","40");
			paymentRequest.put("bankcomm","60");
			paymentRequest.put("vatamt","5");
			System.out.println(revpayMerPaymentReversal(paymentRequest));
		} catch(Exception e) {
			
		}
		
	}
}
