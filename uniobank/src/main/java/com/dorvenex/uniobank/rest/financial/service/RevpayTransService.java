/*
 * Handles a REVPAY merchant payment in stages. An account enquiry enriches the request, which is
 * then built into a fund-transfer request that carries fees. That request is screened by a fraud
 * service call, and only a success code from the screen lets the transfer run.
 * revpayMerchantPaymentCall drives the sequence and calls buildRevFundTransReqJson, which returns
 * an empty object when a required field is absent so the caller can stop early. Both methods catch
 * any Exception, record it through ExceptionDao and return the JSON built so far, so callers get a
 * response object instead of an exception.
 */
package com.dorvenex.uniobank.rest.financial.service;

import com.dorvenex.ubn.dao.ExceptionDao;
import com.dorvenex.uniobank.rest.fraud.service.RestCommonFraudServiceCall;
import com.dorvenex.uniobank.rest.service.helper.Constants;
import com.dorvenex.uniobank.rest.service.helper.ErrorMsgConstants;
import com.dorvenex.uniobank.rest.service.helper.PostingsConstants;
import com.dorvenex.uniobank.rest.service.recursionservicecall.RecursionFundTransferMultipleService;
import com.dorvenex.uniobank.rest.service.requestbuild.RevpayRequestBuild;
import com.dorvenex.uniobank.service.core.call.utils.CommonHelper;

import java.util.HashMap;

import org.apache.log4j.Logger;
import org.json.JSONObject;

public class RevpayTransService implements Constants,ErrorMsgConstants,PostingsConstants{
	
	private static Logger log=Logger.getLogger(RevpayTransService.class);

	/**
	 * The response is first filled with GEN_ERR_CODE and a generic message, so any early return or
	 * caught exception still yields that error. The request must hold username. The channel
	 * defaults to MOBILE when absent.
	 */
	public static JSONObject revpayMerchantPaymentCall(JSONObject request ){
		
		JSONObject responseJson=new JSONObject();
		
		long stime=System.currentTimeMillis();
		
		String respCode=GEN_ERR_CODE;
		String respMsg="Something Went wrong.Please try again later";
		String serRespCode="";
		String serRespMsg="";
		
    	try {
    		
			responseJson=CommonHelper.buildResponseJson(
					respCode, respMsg, 
					"", "",
					responseJson);
    		
    		String username=request.getString("username");
    		
			String channel=request.has("channel")?request.getString("channel"):"MOBILE";
    		
    		// The same map is passed to the account enquiry and later to the fund transfer, so it
    		// must exist before the enquiry.
    		HashMap<String, String> extraData=new HashMap<String,String>();
    		
    		extraData.put("channel", channel);
    		
			// The request returned by the enquiry is used from here on. A missing enqstatus in it
			// throws JSONException, which is caught at the end.
			request=AccountEnqService.getCustomerNameByAcc(request,"REVPAY",extraData);
			
			log.info("REVPAY|AFTER-ACTENQ|username|" + username
					+ "|REQUEST| " + request + "|extraData|" + extraData);
			
			// Anything other than exactly Y, including lowercase y, counts as a failed enquiry and
			// produces ACTENQ_ERR_CODE without any transfer.
			if(!"Y".equals(request.getString("enqstatus"))){
				
				responseJson=CommonHelper.buildResponseJson(
						ACTENQ_ERR_CODE, "Something Went wrong.Please try again later", 
						"Account Enquiry Service Call Fail", ACTENQ_ERR_CODE,
						responseJson);
				
			}else{
				
				log.info("REVPAY|USERID|" + username + "| Channel REQUEST " + request);
				
				JSONObject buildReq=buildRevFundTransReqJson(request);
				if(buildReq.length()==0) return responseJson; // the build failed: send nothing on
				
				log.info("REVPAY-BUILD|USERID|" + username + "| Rest Service REQUEST " + buildReq);
				
				// The built bank request is stored under bankserrequest before the fraud check, so
				// it appears in the response whether or not the transfer runs.
				responseJson.put("bankserrequest", buildReq);
				
				// The dash default is never used here, because the builder reads cevarefrencecode
				// with getString and would have returned an empty object without it.
				String payRef=request.has("cevarefrencecode")?request.getString("cevarefrencecode"):"-";
				JSONObject fraudResponse=RestCommonFraudServiceCall.commonPostCall(buildReq, channel,"REVPAY",payRef);
				
				String fraudRespCode=fraudResponse.getString("respcode");
				
				// Only a fraud response code equal to SUCCESS_RESP_CODE lets money move. Any other
				// code is copied back to the caller as the final result.
				if(SUCCESS_RESP_CODE.equals(fraudRespCode)){
					
					JSONObject fundRespJson=RecursionFundTransferMultipleService.fundTransferCall(buildReq, extraData);
					
					responseJson.put("bankserresp", fundRespJson);
	        		
	        		// respcode and respdesc are required, and a missing one throws, leaving the
	        		// generic error codes in place though bankserresp is already attached. The
	        		// service-level code and description default to empty strings.
	        		respCode=fundRespJson.getString("respcode");
					respMsg=fundRespJson.getString("respdesc");
					serRespMsg=fundRespJson.has("servrespdesc")?fundRespJson.getString("servrespdesc"):"";
					serRespCode=fundRespJson.has("servrespcode")?fundRespJson.getString("servrespcode"):"";
					
					responseJson=CommonHelper.buildResponseJson(
							respCode, respMsg, 
							serRespMsg, serRespCode,
							responseJson);
					
					log.info("REVPAY-CMPL|Userid|" + username + "| Response Json|" + responseJson);
					
				}else{
					
					// The fraud service's own codes become the result, with the same empty-string
					// defaults for the service-level fields.
					respCode=fraudResponse.getString("respcode");
					respMsg=fraudResponse.getString("respdesc");
					serRespMsg=fraudResponse.has("servrespdesc")?fraudResponse.getString("servrespdesc"):"";
					serRespCode=fraudResponse.has("servrespcode")?fraudResponse.getString("servrespcode"):"";
					
					responseJson=CommonHelper.buildResponseJson(
							respCode, respMsg, 
							serRespMsg, serRespCode,
							responseJson);
					
					log.info("REVPAY-CMPL|Userid|" + username + "| Response Json|" + responseJson);
					
					
				}
				
				
			}
    		
    		
		} catch (Exception e) {
			// Missing fields and service failures all end here. The response keeps whichever codes
			// it last held.
			e.printStackTrace();
			ExceptionDao.trackExceptions(e, "com.dorvenex.uniobank.rest.financial.service.RevpayTransService.revpayMerchantPaymentCall");
		}
    	
    	// The elapsed milliseconds cover the enquiry, the fraud check and the transfer, and are
    	// logged on the exception path as well.
    	log.info("TURN-UP-TIME: " + " fundTransfer total time ["
				+ (System.currentTimeMillis()-stime) + "]");
    	
		return responseJson;
	}
	
	
	/**
	 * Requires cevarefrencecode, username, amount, custactno, custbranchcode, webguid, custname,
	 * benactno and actname. If any is missing, the exception is tracked and the still-empty object
	 * is returned, which the caller treats as a failed build.
	 */
	public static  JSONObject buildRevFundTransReqJson(JSONObject request){
		
		JSONObject bankreqJson=new JSONObject();
		
		String fee="0";
		String cevacomm="0";
		String bankcomm="0";
		String vatamt="0";
		String agentcomm="0";

		try {
			
			String payref=request.getString("cevarefrencecode");
			String username=request.getString("username");
			String amt=request.getString("amount");
			String channel=request.has("channel")?request.getString("channel"):"MOBILE";
			
			String fromAcccountNumber=request.getString("custactno");
			String fromactbranchcode=request.getString("custbranchcode");
			String webguid=request.getString("webguid");
			String custname=request.getString("custname");
			
			String benactno=request.getString("benactno");
			
			String fromactname=request.getString("actname"); 
			String toactname="";
			String narration="";
			
			// Narration is set only for MOBILE and USSD. Any other channel sends an empty
			// narration.
			if("MOBILE".equals(channel)){
				
				narration="APP "+" Mobile/ARN " + webguid + " from " + custname
							+ " to " + benactno;
				
				
			}else if("USSD".equals(channel)){
				
				narration="USSD "+" USSD/ARN " + webguid + " from " + custname
						+ " to " + benactno;
				
			}
			
			// Narration is cut to its first 99 characters. For example, a 120-character narration
			// keeps characters 0 to 98.
			if(narration.length()>99){
				narration=narration.substring(0, 99);
			}
			
			
			log.info("SESSIONFEE| username|" + username
					+ "| From branch code [" + fromactbranchcode + "] fromAcccountNumber ["
					+ fromAcccountNumber + "] "
					+ " fromactname [" + fromactname + "] toactname [" + toactname + "]"
					+ " narration [" + narration + "]");
			
			// Each of the five fee components is optional and defaults to the string 0. They are
			// passed on as strings without parsing here.
			fee=request.has("fee")?request.getString("fee"):"0";
			agentcomm=request.has("agentcomm")?request.getString("agentcomm"):"0";
			cevacomm=request.has("cevacomm")?request.getString("cevacomm"):"0";
			bankcomm=request.has("bankcomm")?request.getString("bankcomm"):"0";
			vatamt=request.has("vatamt")?request.getString("vatamt"):"0";
			// The destination branch is passed as the literal 000 and the destination account name
			// stays empty.
			bankreqJson=RevpayRequestBuild.buildFundTranswithFeeJson(
					username, amt, channel, 
					fromAcccountNumber, benactno, 
					fromactname, toactname, 
					fromactbranchcode,"000", payref, narration,fee,
					agentcomm, cevacomm, bankcomm, vatamt);
			
		} catch (Exception e) {
			e.printStackTrace();
			ExceptionDao.trackExceptions(e, "com.dorvenex.uniobank.rest.financial.service.RevpayTransService.buildRevFundTransReqJson");
		}
		
		
		
		return bankreqJson;
		
	}
	
	
	/**
	 * Each assignment to str overwrites the previous one, so only the last sample is parsed and
	 * sent through the full payment flow.
	 */
	public static void main(String args[]){
		
		
   		try {
   			
   			String str="{'date':'12022018','reqtype':'PAYNOTIFY','channel':'USSD','webguid':'14781-16812-213',"
   					+ "'amountpaid':'100','userid':'2340000000001','account':'0000000001'}";
   			
   			 str="{'date':'12022018','reqtype':'PAYNOTIFY','channel':'USSD','webguid':'14781-16812-21334','amountpaid':'100','userid':'2340000000001','account':'0000000001'}";
   			
   			 str="{'reqtype':'PAYNOTIFY','channel':'MOBILE','userid':'testuser','webguid':'14781-16812-213','date':'13032018','amountpaid':'100','account':'0000000002','pin':'<PIN_PLACEHOLDER>','authtype':'NO-AUTH','authvalue':'N','agencycode':'4250000','revenuecode':'4010001'}";
   			
   			str="{ 'date': '13032018', 'reqtype': 'PAYNOTIFY', 'channel': 'USSD', 'webguid': '17750370-17279-810', "
   					+ "'amountpaid': '190.00', 'agencycode': '4250178', "
   					+ "'revenuecode': '4010015', 'userid': '2340000000002', 'account': '0000000003'}";
   			
   			
   			 str="{'creditaccount':'0000000004', 'benactno':'0000000004','authtype':'NO-AUTH', 'webguid':'09B015000200','authvalue':'NO-AUTH', "
   					+ "'amountpaid':'100','userid':'testuser', 'date':'26042018','reqtype':'PAYNOTIFY',"
   					+ " 'revname':'LWC - Water Charges (Domestic)', 'pin':'<PIN_PLACEHOLDER>', "
   					+ "'totalrespofini':'NA','account':'0000000002','channel':'MOBILE', 'agencycode':'5000033',"
   					+ "'custname':'JOHN  DOE','revenuecode':'6000001'}";
   			
   			JSONObject request=new JSONObject(str);
 
   			JSONObject resp=revpayMerchantPaymentCall(request);
   			
   			System.out.println(resp);
   			
   			
   			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	
}
