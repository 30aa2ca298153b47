/*
 * Checks a beneficiary account number and then sends a name enquiry for it to the destination
 * bank, wrapping the outcome in the standard response shape. nipEnqServiceCall reads the request
 * fields and normalises the bank code through NipAccountNoValidation. It validates the account
 * number and, if that passes, builds the enquiry with FundTransOtherRequestBuild and sends it
 * through RecursionNipEnquiryService. It then maps the enquiry's codes into the final response.
 * Exceptions are recorded through ExceptionDao, and the caller gets the last response built, which
 * is the generic error when the failure comes before the final build.
 */
package com.dorvenex.uniobank.service.core.call;

import com.dorvenex.ubn.dao.ExceptionDao;
import com.dorvenex.uniobank.rest.service.helper.Constants;
import com.dorvenex.uniobank.rest.service.helper.ErrorMsgConstants;
import com.dorvenex.uniobank.rest.service.helper.PostingsConstants;
import com.dorvenex.uniobank.rest.service.recursionservicecall.RecursionNipEnquiryService;
import com.dorvenex.uniobank.rest.service.requestbuild.FundTransOtherRequestBuild;
import com.dorvenex.uniobank.service.core.call.utils.CommonHelper;
import com.dorvenex.uniobank.service.core.call.utils.NipAccountNoValidation;

import java.util.HashMap;

import org.apache.log4j.Logger;
import org.json.JSONObject;

/**
 * Has only static members, so callers use it without an instance; GEN_ERR_CODE, SUCCESS_RESP_CODE
 * and the channel codes come from the implemented constant interfaces.
 */
public class NipEnqServiceManager implements Constants,ErrorMsgConstants,PostingsConstants{
	
	private static Logger log=Logger.getLogger(NipEnqServiceManager.class);

	/**
	 * accountnumber, destinationbankcode, username and channel are read with getString, so a
	 * missing key throws and the caller gets the generic error response; category is optional and
	 * defaults to an empty string.
	 */
	public static JSONObject nipEnqServiceCall(JSONObject request){
		JSONObject responseJson=new JSONObject();
		long stime=System.currentTimeMillis();
		
		String respCode=GEN_ERR_CODE;
		String respMsg="Something Went wrong.Please try again later";		
		String EXP_STAT="NO_EXP";
		String beneficiaryAccountNumber=null;
		String destBankCode=null;
		String username=null;
		String channel=null;
		String category = "";
		
		try{
			// set default response
			responseJson=CommonHelper.buildResponseJson(respCode, respMsg,"","",responseJson);
			
			//get request parameters
			beneficiaryAccountNumber=request.getString("accountnumber");
			destBankCode=request.getString("destinationbankcode");
			System.out.println("Before changing dest bank code ||"+destBankCode);
			// The request's bank code is replaced by the helper's result before it is logged again
			// and used in the enquiry.
			destBankCode = NipAccountNoValidation.getDestBankCode(destBankCode);
			System.out.println("After changing dest bank code ||"+destBankCode);
			username=request.getString("username");
			channel=request.getString("channel");
			category		= (request.has("category"))?request.getString("category"):"";
			
			JSONObject actValRespObj = NipAccountNoValidation.nipActVal(beneficiaryAccountNumber, category);
			
			// A failed validation result is returned as it stands, so in that case the caller sees
			// the validator's JSON rather than one built here.
			if(!SUCCESS_RESP_CODE.equals(actValRespObj.getString("respcode"))){
				return actValRespObj;
			}
			
			// Only the exact, case-sensitive value "USSD" selects the USSD code; any other value,
			// including a missing channel, uses the mobile code.
			int channelCode=MOBILE_CHANNEL_CODE;
			if("USSD".equals(channel)){
				channelCode=USSD_CHANNEL_CODE;
			}
			
			JSONObject nipEnqReqObj=FundTransOtherRequestBuild.nipEnqReqBuild(destBankCode, beneficiaryAccountNumber, channelCode);

			log.info("NIPENQREQ|username|"+username+"Nip Enq Request |"+nipEnqReqObj);
			
			HashMap<String, String> extraData = new HashMap<String, String>();
			extraData.put("channel", channel);
			
			JSONObject nipEnqRespObj = RecursionNipEnquiryService.nipEnqCall(nipEnqReqObj, extraData);

			log.info("NIPENQRESP|username|"+username+"Nip Enq Response |"+nipEnqRespObj);
			
			// Missing service fields fall back to the generic code and message, so the success
			// comparison below always has a value to test.
			String niprespcode=(nipEnqRespObj.has("servrespcode"))?nipEnqRespObj.getString("servrespcode"):GEN_ERR_CODE;
			String niprespMsg=(nipEnqRespObj.has("servrespdesc"))?nipEnqRespObj.getString("servrespdesc"):"Something Went wrong.Please try again later";
			
			log.info("NIPENQRESP|username|"+username+"Nip Enq Response Code |"+niprespcode);

			// The raw enquiry response is attached whether the enquiry succeeded or not.
			responseJson.put("NIPENQDATA", nipEnqRespObj);	
			
			if(SUCCESS_RESP_CODE.equals(niprespcode)){
				respCode=SUCCESS_RESP_CODE;
				respMsg="SUCCESS";
				responseJson.put("NIPENQDATA", nipEnqRespObj);	
			}else{
				// On failure the service code is passed through unchanged, and the message prefers
				// respdesc; for example, a servrespcode of "07" with no respdesc gives respCode
				// "07" and the generic message.
				respCode=niprespcode;
				respMsg=(nipEnqRespObj.has("respdesc"))?nipEnqRespObj.getString("respdesc"):"Something Went wrong.Please try again later";
			}
			
			
			// Carries both the top-level code and message and the enquiry's own servrespcode and
			// servrespdesc into the final response.
			responseJson=CommonHelper.buildResponseJson(respCode, respMsg,niprespMsg,niprespcode,responseJson);

			log.info("NIPENQRESP|username|"+username+" Final Response Json |"+responseJson);
			
		} catch (Exception e){
			e.printStackTrace();
			EXP_STAT="EXP:"+e.getMessage();
			ExceptionDao.trackExceptions(e,"com.dorvenex.uniobank.service.core.call.NipEnqServiceManager.nipEnqServiceCall");
		}
		
		return responseJson;
		
	}
	
	//terminal test
	public static void main (String args[]){
		try{
			String str="{'destinationbankcode':'999215','accountnumber':'0055982543','reqtype':'NIP_ENQUIRY','channel':'MOBILE','username':'0012345678'}";
			
			// Only this second string is parsed, because it replaces the first; org.json accepts
			// the single-quoted keys.
			str="{'destinationbankcode':'999215','accountnumber':'0000067917','reqtype':'NIP_ENQUIRY','channel':'MOBILE','username':'0012345678'}";;
			
			
			JSONObject request=new JSONObject(str);
			System.out.println(nipEnqServiceCall(request));
		}catch(Exception e){
			e.printStackTrace();
		}
	}
}
