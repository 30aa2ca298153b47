/*
 * Passes an initial fund transfer request to PaystackService and records it in the transaction
 * stores. iniFundTransferCall reads the required fields and logs a copy of the request with the
 * pin masked. It records the initiation, calls the service, and stores the service's response
 * through fundTransferInsertUnion and the audit trail. The fee and commission values passed to
 * storage are fixed at "0". If anything throws, the exception is tracked and a failure record is
 * written directly in the catch block.
 */
package com.dorvenex.uniobank.service.core.call;

import com.dorvenex.ubn.dao.ExceptionDao;
import com.dorvenex.ubn.dao.FundTransFailDao;
import com.dorvenex.uniobank.rest.financial.service.PaystackService;
import com.dorvenex.uniobank.rest.service.dao.FundTransRestServiceIntDao;
import com.dorvenex.uniobank.rest.service.helper.Constants;
import com.dorvenex.uniobank.rest.service.helper.ErrorMsgConstants;
import com.dorvenex.uniobank.rest.service.helper.PostingsConstants;
import com.dorvenex.uniobank.service.core.call.utils.AuditTrail;
import com.dorvenex.uniobank.service.core.call.utils.CommonHelper;

import org.apache.log4j.Logger;
import org.json.JSONObject;

public class PaystackServiceManager implements Constants,ErrorMsgConstants,PostingsConstants{
	
	private static Logger log=Logger.getLogger(PaystackServiceManager.class);
	
	/**
	 * cevarefno, username, channel, amount and toacccountNumber are required; a missing key
	 * throws, and the failure record then carries empty strings for fields not yet read.
	 */
	public static JSONObject iniFundTransferCall(JSONObject request){
		JSONObject responseJson=CommonHelper.buildResponseJson(GEN_ERR_CODE,"Something Went wrong.Please try again later","","",new JSONObject());
		long stime=System.currentTimeMillis();
		// respcode
		String respCode=GEN_ERR_CODE;
		// respmaessage
		String respMsg="Something Went wrong.Please try again later";
		
		// These values never change in this method, so every stored row gets "0" for them.
		String fee="0";
		String sessionfee="0";
		String cevacomm="0";
		String bankcomm="0";
		String vatamt="0";
		
		
		// paymentReference sent for validation
		String payref="";
		// Unique User name
		String username="";	
		// channel
		String channel="";
		// Amount to transact
		String amt="";
		// account No - customer
		String acccountNumber="";

		try{

					// paymentReference sent for validation
					payref=request.getString("cevarefno");
					// Unique User name
					username=request.getString("username");
					// channel
					channel=request.getString("channel");
					// Amount to transact
					amt=request.getString("amount");
					// account No - customer
					acccountNumber=request.getString("toacccountNumber");
					
					// mask the pin before logging the request
					JSONObject logRequest=new JSONObject(request.toString());
					// logRequest is a separate object parsed from the request's text, so masking
					// the pin here leaves the real pin in request for the service call.
					if(logRequest.has("pin")){
						logRequest.put("pin","****");
					}
					log.info("PAYSTACK|username|"+username+"|channel|"+channel+"|REQUEST|"+logRequest);
					
					// Stores the initiation under type INIFUNDTRANSF before the service is called,
					// so it exists even if the call fails.
					FundTransRestServiceIntDao.fundtransIniData(acccountNumber,username, amt, request, "INIFUNDTRANSF", channel, payref);
					
					responseJson	= PaystackService.iniFundTransferCall(request);
					
					log.info("PAYSTACK|BANKSERVICECALL|username|"+username+"|channel|"+channel+"|ResponseJson|"+responseJson);
					
					// The service response must contain respcode and respdesc; otherwise an
					// exception is thrown and the catch block records a failure.
					respCode=responseJson.getString("respcode");
					respMsg=responseJson.getString("respdesc");
					
					log.info("PAYSTACK|BANKRESP|username|"+username+"|channel|"+channel+"|respCode|"+respCode);

											
					// Runs whatever code the service returned, and always passes true as the
					// aggregate flag.
					FundTransRestServiceIntDao.fundTransferInsertUnion(request,responseJson,"INIFUNDTRANSF",
							respCode,respMsg,true,fee,sessionfee,cevacomm,bankcomm,channel,
							username,acccountNumber,"NGN","C","N","",payref,amt,"0",vatamt,"","","","",stime);
					

					AuditTrail.processAuditTrailReq(username, "INIFUNDTRANSF", channel,"Intial Fund Transfur Response ["+responseJson.getString("respdesc")+"]", "", responseJson.toString(), amt,"");
				
					log.info("PAYSTACK|username|"+username+"|channel|"+channel+"|TURN-UP-TIME: "+" fundTransfer total time ["+(System.currentTimeMillis()-stime)+"]");

		}catch(Exception e){
			// pfTransFailData runs inside the catch without its own try, so an exception it throws
			// leaves this method instead of reaching the return.
			e.printStackTrace();
			ExceptionDao.trackExceptions(e,"com.dorvenex.uniobank.service.core.call.PaystackServiceManager.iniFundTransferCall");
			FundTransFailDao.pfTransFailData("INIFUNDTRANSF", acccountNumber, username, amt, request, responseJson, new JSONObject(),
					new JSONObject(), new JSONObject(), new JSONObject(), "EXP:"+e.getMessage(), respCode, respMsg, "NA", "NA", "NA", "NA", channel);
		}
		// Returns the service response, or the generic error when the failure happened before the
		// service returned.
		return responseJson;
		
	}
	
	public static void iniFundTransferTest(){
		try{
			JSONObject actInitObj = new JSONObject();
			actInitObj.put ("fromAcccountNumber", "");
			actInitObj.put ("toacccountNumber", "0039672424");
			actInitObj.put ("amount", "200" );
			actInitObj.put ("branchCode","000");
			actInitObj.put ("username","TESTUSER" );
			actInitObj.put ("channel", "MOBILE" );
			actInitObj.put ("description","Fund Transfer" );
			actInitObj.put ("pin","" );
			actInitObj.put ("type", "NO-AUTH" );
			actInitObj.put ("authtype","NO-AUTH" );
			actInitObj.put ("transdesc","" );
			actInitObj.put ("authvalue","NO-AUTH" );
			// Uses the current time as the reference, so each run of the test sends a new
			// cevarefno.
			actInitObj.put ("cevarefno",System.currentTimeMillis()+"" );
			actInitObj.put ("toactname", "TESTUSER" );
			System.out.println();
			System.out.println("Request >> "+actInitObj);
			System.out.println(iniFundTransferCall(actInitObj));
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	public static void main(String args[]){
		try{
			// Runs the sample initial transfer and prints the request and response.
			iniFundTransferTest();
		}catch(Exception e){
			e.printStackTrace();
		}
	}

}
