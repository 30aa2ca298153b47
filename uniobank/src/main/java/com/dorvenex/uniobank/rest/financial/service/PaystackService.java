/*
 * Moves money from a fixed suspension GL account to the destination account named in a channel
 * request. iniFundTransferCall turns the request into a bank posting via buildIniFundReqJson,
 * screens that posting with the fraud service, and only on a success code hands it to the
 * recursive fund transfer call. The codes from whichever service answered last are merged by
 * CommonHelper.buildResponseJson into a response that starts out as a generic error. inifundTest
 * and main push one sample request through the whole chain and print the result.
 */
package com.dorvenex.uniobank.rest.financial.service;

import com.dorvenex.ubn.dao.ExceptionDao;
import com.dorvenex.uniobank.rest.fraud.service.RestCommonFraudServiceCall;
import com.dorvenex.uniobank.rest.service.helper.Constants;
import com.dorvenex.uniobank.rest.service.helper.ErrorMsgConstants;
import com.dorvenex.uniobank.rest.service.helper.PostingsConstants;
import com.dorvenex.uniobank.rest.service.recursionservicecall.RecursionFundTransferService;
import com.dorvenex.uniobank.rest.service.requestbuild.PaystackRequestBuild;
import com.dorvenex.uniobank.service.core.call.utils.CommonHelper;

import java.util.HashMap;

import org.apache.log4j.Logger;
import org.json.JSONObject;

public class PaystackService implements Constants,ErrorMsgConstants,PostingsConstants{
	private static Logger log = Logger.getLogger(PaystackService.class);
	
	/**
	 * Needs username in the request; channel falls back to MOBILE and the reference to a dash when
	 * absent. The response carries the built posting under bankserrequest and, when posting runs,
	 * the downstream reply under bankserresp.
	 */
	public static JSONObject iniFundTransferCall(JSONObject request) {
	    JSONObject responseJson = new JSONObject();
	    
	    // Start time for the turnaround log at the end; the early return on a failed build skips
	    // that log.
	    long stime = System.currentTimeMillis();
	    
	    String respCode = GEN_ERR_CODE;
	    String respMsg = "Something Went wrong.Please try again later";
	    String serRespCode = "";
	    String serRespMsg = "";
	    
		try {
		    
		    // Seeding the generic error first means every exit, the catch included, returns a
		    // response with its codes set.
		    responseJson = CommonHelper.buildResponseJson(respCode, respMsg, "", "", responseJson);
		    
		    String username = request.getString("username");
		    log.info("PAYSTACK|USERID|"+ username +"| Channel REQUEST "+ request);
			
			// An exception inside the builder leaves its result as an empty object, which the next
			// line treats as failure.
			JSONObject buildReq = buildIniFundReqJson(request);
			if (buildReq.length() == 0) return responseJson; // the build failed: send nothing on
		
			log.info("PAYSTACK|USERID|"+ username +"| Rest Service REQUEST "+ buildReq);
			
			responseJson.put("bankserrequest", buildReq);
			
			// Same MOBILE fallback as the builder, so the fraud call and the posting see one
			// channel value.
			String channel = request.has("channel")?request.getString("channel"):"MOBILE";
			String payRef = request.has("cevarefno")?request.getString("cevarefno"):"-";
			
  		    // Start : Fraud Service Call
  		    JSONObject fraudResponse = RestCommonFraudServiceCall.commonPostCall(buildReq, channel, "INIFUNDTRANSF", payRef);
            // End : Fraud Service Call
			
			
            String fraudResCode = fraudResponse.getString("respcode");
  		    // Only a success code from the fraud service lets the transfer post; any other code
  		    // skips posting and sends the fraud reply's codes back instead.
  		    if(SUCCESS_RESP_CODE.equals(fraudResCode)) {
  		        
  		        HashMap<String,String> extraData = new HashMap<String,String>();
  		        
  		        extraData.put("channel", channel);
  		      
  		        JSONObject fundRespJson = RecursionFundTransferService.fundTransferCall(buildReq, extraData);

                responseJson.put("bankserresp", fundRespJson);
                
                respCode = fundRespJson.getString("respcode");
                respMsg = fundRespJson.getString("respdesc");
                // Server-side code and description are optional in the reply and become empty
                // strings when missing.
                serRespMsg = fundRespJson.has("servrespdesc")?fundRespJson.getString("servrespdesc"):"";
                serRespCode = fundRespJson.has("servrespcode")?fundRespJson.getString("servrespcode"):"";
                
                responseJson = CommonHelper.buildResponseJson(respCode, respMsg, serRespMsg, serRespCode, responseJson);
                log.info("PAYSTACK-COMPLETE|username|"+username+"|RESPONSE|"+responseJson);
  		        
  		    } else {
  		   
              // On a fraud rejection no posting is made; respcode and respdesc must be present in
              // the fraud reply or getString throws into the catch.
              respCode = fraudResponse.getString("respcode");
              respMsg = fraudResponse.getString("respdesc");
              serRespMsg = fraudResponse.has("servrespdesc")?fraudResponse.getString("servrespdesc"):"";
              serRespCode = fraudResponse.has("servrespcode")?fraudResponse.getString("servrespcode"):"";
              
              responseJson = CommonHelper.buildResponseJson(respCode, respMsg, serRespMsg, serRespCode, responseJson);
              
              log.info("PAYSTACK-COMPLETE|username|"+username+"|RESPONSE|"+responseJson);
          
  		    }
			
	    }
	    catch (Exception e) {
	        
	        // After an exception the response keeps what was set so far: if the transfer reply
	        // lacks respdesc, getString throws after bankserresp was added, so the caller gets the
	        // generic error codes plus bankserresp.
	        e.printStackTrace();
            
            ExceptionDao.trackExceptions(e,"com.dorvenex.uniobank.rest.financial.service.PaystackService.iniFundTransferCall");
	    }
		
		
        log.info("TURN-UP-TIME:  fundTransfer total time [" + (System.currentTimeMillis() - stime) + "]");

		return responseJson;
	}

	/**
	 * Needs cevarefno, username, amount, toacccountNumber and branchCode; toactname and channel
	 * are optional. A missing required key throws, is recorded, and leaves the returned object
	 * empty.
	 */
	public static JSONObject buildIniFundReqJson(JSONObject request) {
	    JSONObject bankreqJson = new JSONObject();
	    
	    try {
	        
	        String payref = request.getString("cevarefno");
	        String username = request.getString("username");
	        String amt = request.getString("amount");
	        String channel = request.has("channel")?request.getString("channel"):"MOBILE";
	        
	        
	        
	        // The debit side is always the fixed suspension account and branch; the request's
	        // fromAcccountNumber is not read here.
	        String fromAcccountNumber = PAYSTACK_SUSPENSION_ACCOUNT;
	        String fromactbranchcode = PAYSTACK_SUSPENSION_BRANCH_CODE;
	        
	        String toacccountNumber = request.getString("toacccountNumber");
	        String tobranchcode = request.getString("branchCode");
	        
	        String fromactname = "GL";
	        
	        String toactname = request.has("toactname")?request.getString("toactname"):"";
	        String narration = "UnionMobile/Paystack Transfer : "+toactname+"/"+toacccountNumber;

            // narration is limited to 99 characters
            if(narration.length() > 99) {
                // Keeping the first 99 characters cuts from the end, so a long recipient name can
                // push out the account number: a 120-character narration loses its last 21
                // characters.
                narration = narration.substring(0,99);
            
            }
	        log.info("PAYSTACK| username|"+username+"| From branch code [" + fromactbranchcode + "] fromAcccountNumber [" + fromAcccountNumber + "] toacccountNumber[" + toacccountNumber + "]" +
	                " fromactname [" + fromactname + "] toactname [" + toactname + "] narration [" + narration + "]");
    		
	        // Arguments are positional, so their order must match the builder's parameter list.
	        bankreqJson = PaystackRequestBuild.buildFundTransJson(username, amt, channel, fromAcccountNumber, toacccountNumber, fromactname, toactname, fromactbranchcode,tobranchcode, payref, narration);
    		
	    }
	    catch (Exception e) {
	        e.printStackTrace();
	        
	        ExceptionDao.trackExceptions(e,"com.dorvenex.uniobank.rest.financial.service.PaystackService.buildIniFundReqJson");
    	}
		
		return bankreqJson;
	}
	
	/**
	 * Builds a sample no-auth request and runs iniFundTransferCall on it, which calls the fraud
	 * service and the transfer service.
	 */
	public static void inifundTest() {
	    
	    try {
	    
    	    JSONObject actInitObj = new JSONObject();
    		
    		actInitObj.put("fromAcccountNumber", "");
    		actInitObj.put("toacccountNumber", "0039672424");
    		actInitObj.put("amount", "200");
    		actInitObj.put("branchCode", "000");
    		actInitObj.put("username", "TESTUSER");
    		actInitObj.put("channel", "MOBILE");
    		
    		actInitObj.put("description", "Fund Transfer");
    		actInitObj.put("pin", "");
            actInitObj.put("type", "NO-AUTH");
            actInitObj.put("authtype", "NO-AUTH");
            actInitObj.put("transdesc", "");
            actInitObj.put("authvalue", "NO-AUTH");
            
            // A current-millisecond value gives each run a distinct cevarefno.
            actInitObj.put("cevarefno", String.valueOf(System.currentTimeMillis()));
            actInitObj.put("toactname", "TESTUSER");
    		
    		System.out.println();
    		System.out.println("Request >> "+ actInitObj);
    		
    		System.out.println(iniFundTransferCall(actInitObj));
	    }
	    catch (Exception e) {
	        e.printStackTrace();
	    }
	}
	
	public static void main(String[] args) {
		
		try {
			
			inifundTest();
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		
	}

}
