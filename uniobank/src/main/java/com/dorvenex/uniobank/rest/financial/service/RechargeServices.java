/*
 * Handles airtime recharge debits and their reversals. rechargeservices runs a cumulative limit
 * check through CumulativeDao for new recharges only, rebuilds the request into a bank posting
 * with buildRechargeReqJson, screens it with the fraud service, and on fraud success posts it via
 * RecursionRechargeService. buildRechargeReqJson picks the legs: a recharge debits the customer
 * CASA account and credits a GL account, a reversal swaps them. When the fraud step is reached and
 * nothing throws first, the outcome is written through RechargeTransDao.fundTransferInsertUnion;
 * successful posts are also added to the aggregate through AccountOpeningDao. getDate stamps the
 * service start and end times.
 */
package com.dorvenex.uniobank.rest.financial.service;

import com.dorvenex.ubn.dao.AccountOpeningDao;
import com.dorvenex.ubn.dao.CumulativeDao;
import com.dorvenex.ubn.dao.ExceptionDao;
import com.dorvenex.uniobank.rest.fraud.service.RestCommonFraudServiceCall;
import com.dorvenex.uniobank.rest.service.dao.RechargeTransDao;
import com.dorvenex.uniobank.rest.service.helper.Constants;
import com.dorvenex.uniobank.rest.service.helper.ErrorMsgConstants;
import com.dorvenex.uniobank.rest.service.helper.PostingsConstants;
import com.dorvenex.uniobank.rest.service.recursionservicecall.RecursionRechargeService;
import com.dorvenex.uniobank.rest.service.requestbuild.RechargeRequestBuild;
import com.dorvenex.uniobank.service.core.call.utils.CommonHelper;
import com.unionbank.nip.outflow.webservice.GefuTransactionsResponseData;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

import org.apache.log4j.Logger;
import org.json.JSONObject;

public class RechargeServices implements Constants,ErrorMsgConstants,PostingsConstants{
	private static Logger log = Logger.getLogger(RechargeServices.class);

	
/**
 * Needs username, channel, amount, reversalStatus, acccountNumber and serviceid; the response is
 * seeded before these are read, so a missing one returns the generic error.
 */
public static JSONObject rechargeservices(JSONObject request){
		
		JSONObject responseJson = null;
		String respCode = GEN_ERR_CODE;
		String respMsg  = "Something Went wrong.Please try again later";
		String serRespCode = "";
		String serRespMsg  = "";
		String username=null;
		
		long stime=System.currentTimeMillis();
		
		GefuTransactionsResponseData resp = new GefuTransactionsResponseData();
		
		try{
			
			 responseJson = new JSONObject();
			 
			 responseJson= CommonHelper.buildResponseJson(respCode, respMsg, "", "", responseJson);
			 
			 // RECHARGE_REVERSAL replaces this for reversals; the value is written to the
			 // transaction record.
			 String servicetype = "RECHARGE";
			 
			 username = request.getString("username");
			 
			 String channel = request.getString("channel");
			 String amt = request.getString("amount");
			 String currency = "NGN";
			 String reversalStatus = request.getString("reversalStatus");
			 
			 String acccountNumber = request.getString("acccountNumber");
			 String serviceid = request.getString("serviceid");
			 // Debit flag by default, switched to C for a reversal.
			 String crdrflag = "D";
			 // Stays empty, so a successful response carries an empty transactionId.
			 String transactionId = "";
			 String paymentReference = request.has("payref")?request.getString("payref"):"";
			 
			 log.info("RECHARGE|"+username+"|Recharge Request ["+request+"]");
			 		 
			 // Only an exact Y marks a reversal; N, a lowercase y or any other value takes the
			 // recharge path.
			 if("Y".equals(reversalStatus)){
			        
				 	crdrflag = "C";
				 	servicetype = "RECHARGE_REVERSAL";

			 }else{

			 	// Reversals skip this check, so only new recharges are validated against the
			 	// cumulative limits.
			 	JSONObject cumReq = buildCumulativeReqJson(request);
			        
             	JSONObject cumrespJson = CumulativeDao.cumulativeValidation(cumReq);
             	
             	// A failed limit check returns the cumulative reply as it is, before the fraud
             	// call and without writing a transaction record.
             	if(!SUCCESS_RESP_CODE.equals(cumrespJson.getString("respcode"))) {
             	    
                 	responseJson = new JSONObject();
                 	responseJson = cumrespJson;
                 	return responseJson;
             	}
             	
             	log.info("RECHARGE|"+username+"| Cumuldative Validation Response |"+cumrespJson);
			    
			 }
			    
			 log.info("RECHARGE|"+username+"|SERVICETYPE|"+ servicetype + "|");
		    
			// A missing sttime gives 0, so the T figure in finaltimediff becomes the current epoch
			// milliseconds rather than a duration; a non-numeric value throws into the catch.
			long transStartTime = Long.parseLong(request.has("sttime")?request.getString("sttime"):"0");
			
			String balturnuptime = request.has("balturnuptime")?request.getString("balturnuptime"):"";

			log.info("username|"+username+"|transStartTime|"+ transStartTime +"|balturnuptime"+balturnuptime);
		    
			log.debug("After adding account holder name REQUEST1 "+request);
			
			// From here request holds the bank posting, so the fraud call, the posting and the
			// transaction record all get the built JSON; values from the original request survive
			// only in the locals above.
			request = buildRechargeReqJson(request);
		
			log.debug("RECHARGE|"+username+"| Bank REQUEST "+ request);
			
			// Start : Fraud Service Call
			JSONObject fraudResponse = RestCommonFraudServiceCall.commonPostCall(request, channel, "RECHARGE", paymentReference);
			// End : Fraud Service Call
			
			String fraudRespCode = fraudResponse.getString("respcode");
			
			// Both stamps start equal; only the fraud-success path moves endStartDate, after the
			// posting returns.
			String serStartDate = getDate();
			
			String endStartDate = getDate();
			
			String finaltimediff="";
			
			if(SUCCESS_RESP_CODE.equals(fraudRespCode)) {
		   
				// Times the posting call alone, apart from the fraud and validation steps.
				long serstime = System.currentTimeMillis();
				
				log.info("TransactionServiceClient req - "+ request);
              
				HashMap<String,String> extraData = new HashMap<String,String>();
              
				extraData.put("channel", channel);
				 
				JSONObject fundRespJson = RecursionRechargeService.rechargeCall(request, extraData);
				 
				log.info("TransactionServiceClient res- "+ fundRespJson + "|extraData|"+extraData);
	             
				respCode = fundRespJson.getString("respcode");
				respMsg = fundRespJson.getString("respdesc");
				 
				serRespMsg = fundRespJson.has("servrespdesc")?fundRespJson.getString("servrespdesc"):"";
				serRespCode = fundRespJson.has("servrespcode")?fundRespJson.getString("servrespcode"):"";
				
				String timeDiff  = (System.currentTimeMillis()-serstime)+"";
			    
				endStartDate = getDate();
			    	
				log.info(paymentReference+"|"+serviceid+"|"+"UBN Service Time Taken for Recharge Call" + " [" + (System.currentTimeMillis()-serstime) + "]");
			   
				// A fresh object, so the response carries only the keys set below.
				responseJson = new JSONObject();
				
				// Success is judged by the server code from the posting, not its respcode; a
				// missing servrespcode is an empty string and falls to the else branch.
				if(SUCCESS_RESP_CODE.equals(serRespCode)){
				        	
				 	respCode = SUCCESS_RESP_CODE;
				 	respMsg ="SUCCESS";
				    	 
				 	responseJson.put("responseCode",serRespCode);
			     	responseJson.put("responseMessage",serRespMsg);
				 
			     	responseJson.put("transactionId",transactionId);
			     	responseJson.put("paymentReference",paymentReference);
			    	responseJson.put("amount",amt);

			     	responseJson= CommonHelper.buildResponseJson(respCode, respMsg, serRespMsg, serRespCode, responseJson);
				 
			     	// The aggregate entry is added only after a successful posting and carries the
			     	// reversal flag.
			     	AccountOpeningDao.txnAggregateIsert(username, channel, amt, "RECHARGE", paymentReference,AccountOpeningDao.getDate("dd-MM-yyyy HH:mm:ss"), "NGN", reversalStatus);
				 
				} else {
					
					responseJson = new JSONObject();
					 
					// Server code and text win when present, else the posting's own respcode and
					// respdesc are used: a reply with respcode X and no servrespcode yields X.
					responseJson.put("respcode", serRespCode.isEmpty() ? respCode : serRespCode);
					responseJson.put("respdesc", serRespMsg.isEmpty() ? respMsg : serRespMsg);
				}
                    
             	// For example balturnuptime 40, a 250 ms posting and sttime 1000 ms ago give
             	// |B|40|F|250|T|1000.
             	finaltimediff= "|B|"+balturnuptime+"|F|"+timeDiff+"|T|"+(System.currentTimeMillis() - transStartTime);
			    	 
				log.info("Username|"+ username+"|"+finaltimediff);
			    	 
        	} else {
		   
        		// Fraud rejection: no posting, finaltimediff stays empty, and the seeded response
        		// is updated with the fraud reply's codes.
        		respCode = fraudResponse.getString("respcode");
          
        		respMsg = fraudResponse.getString("respdesc");
				 
        		serRespMsg = fraudResponse.has("servrespdesc")?fraudResponse.getString("servrespdesc"):"";
        		serRespCode = fraudResponse.has("servrespcode")?fraudResponse.getString("servrespcode"):"";
          
        		responseJson= CommonHelper.buildResponseJson(respCode, respMsg, serRespMsg, serRespCode, responseJson);
        		    
				log.info("username|"+username+"|Total Time |" + (System.currentTimeMillis() - stime));
				
				
       
        	}
			
			
			// Written for both fraud outcomes. On a failed posting respCode holds the posting's
			// respcode while the response may show the server code, so the record and the reply
			// can differ.
			RechargeTransDao.fundTransferInsertUnion(request,responseJson,servicetype,respCode,respMsg,false,
					"0","0","0","0",channel,username,acccountNumber,currency,crdrflag,reversalStatus,"",paymentReference,amt,"0","","","",
					"","",serviceid,serStartDate,endStartDate,finaltimediff);
			log.info("username|"+username+"|Total Time |" + (System.currentTimeMillis() - stime));
			
			
			
			
		}catch(Exception e){
			 // Only recorded; the response returned is the last one assigned, so if the insert
			 // above throws after a successful posting the caller still gets the success response.
			 ExceptionDao.trackExceptions(e,"com.dorvenex.uniobank.rest.financial.service.RechargeServices.rechargeservices");
		}
		return responseJson;
	}


	/**
	 * username and reversalStatus are required; acccountNumber is required on both paths through
	 * getString. Other fields default to empty strings, and any exception returns an empty object.
	 */
	public static JSONObject buildRechargeReqJson(JSONObject request) {
		JSONObject bankreqJson = new JSONObject();
		
		String drnaame = "";
		String crname = "";
		String drActType = "";
		String crActType = "";
		
		try {
			
				String payref = request.has("payref")?request.getString("payref"):"";
			   	String username = request.getString("username");
			   	String channel = request.has("channel")?request.getString("channel"):"";
			   	
			   	String fromAcccountNumber = request.has("acccountNumber") ? request.getString("acccountNumber"):"";
			   	// Used only in the log line; the branch codes sent come from the leg choice below.
			   	String fromactbranchcode = request.has("branchCode") ? request.getString("branchCode"):"";;
			   	
			   	String amount = request.has("amount") ? request.getString("amount"):"";
			   	String fromactname = request.has("actname") ? request.getString("actname"):"";
			   	
			   	String toactname = "";
    			
			   	// Default narration, kept for channels other than MOBILE and USSD: channel WEB
			   	// gives WEB/airtimerecharge:, then the account, a slash and the name.
			   	String narration = channel.concat("/airtimerecharge:").concat(fromAcccountNumber).concat("/").concat(fromactname);

			   	
			   	String thrdmobildNo = request.has("tomobile") ? request.getString("tomobile"):"";
			   	// Same tomobile value as thrdmobildNo; both are passed to the builder.
			   	String mobNo = request.has("tomobile") ? request.getString("tomobile"):"";
			   	String reversalStatus = request.getString("reversalStatus");
			   	
			   	String dracct = "";
			   	String cracct = "";
			   	String drbranchcode = "";
			   	String crbranchcode = "";
				
			   	// a reversal debits the GL and credits the customer account
			   	if("Y".equals(reversalStatus)){
			   	    
			   	 	// The customer name and CASA type go on the credit side; the GL leg keeps an
			   	 	// empty name and the customer leg an empty branch code.
			   	 	dracct = CLICKATEL_ACCOUNT;
	    			cracct = request.getString("acccountNumber");
	    			drbranchcode = CLICKATEL_BRANCH_CODE;
	    			crbranchcode = "";
					drnaame = "";
					crname = fromactname;
					drActType = "GL";
					crActType = "CASA"; 
	    			
	    			// The reversal marker in the narration is set only for MOBILE and USSD.
	    			if("MOBILE".equals(channel)){
						narration= "UnionMobile/REVL-P-QT PYMT/Airtime Recharge on ".concat(thrdmobildNo);
						
					} else if("USSD".equals(channel)){
						narration= "USSD/REVL-P-QT PYMT/Airtime Recharge on ".concat(thrdmobildNo);
					}
	    			
	    			
			   	} else {
			   	    
			   	    // Mirror of the reversal legs: the customer account is debited and its name is
			   	    // sent as the debit name.
			   	    dracct = request.getString("acccountNumber");
	    			cracct = CLICKATEL_ACCOUNT;
	    			drbranchcode = "";
	    			crbranchcode = CLICKATEL_BRANCH_CODE;
	    			
	    			drnaame = fromactname;
	    			crname = "";
	    			drActType = "CASA";
					crActType = "GL"; 
					
					if("MOBILE".equals(channel)){
						narration= "UnionMobile/QT PYMT/Airtime Recharge on ".concat(thrdmobildNo);
						
					}else if("USSD".equals(channel)){
						
						narration= "USSD/QT PYMT/Airtime Recharge on ".concat(thrdmobildNo);
					}
			   	}
			
				
				log.info("RECHARGE| username|"+username+"| From branch code [" + fromactbranchcode + "] fromAcccountNumber [" + fromAcccountNumber + "] thrdmobildNo[" + thrdmobildNo + "]" +
				                " fromactname [" + fromactname + "] toactname [" + toactname + "]" );
			    // Capped after the channel-specific narration is chosen, so the mobile number at
			    // the end is what gets cut.
			    if(narration.length() > 99) {
		            narration = narration.substring(0,99);
		        
		        }
				// Arguments are positional, so their order must match the builder's parameter
				// list.
				bankreqJson =  RechargeRequestBuild.buildFundTransJson(username, amount,channel, dracct, thrdmobildNo, drnaame, crname,payref,narration,mobNo,cracct,drbranchcode,crbranchcode,drActType,crActType);
			   	
			
			
		} catch (Exception e) {
			 e.printStackTrace();
			 ExceptionDao.trackExceptions(e,"com.dorvenex.uniobank.rest.financial.service.RechargeServices.buildRechargeReqJson");
			 
		}
		
		return bankreqJson;
		
	}

	/**
	 * All three reads come before any put, so a missing key yields an empty object rather than a
	 * partial one, and that empty object is what gets validated.
	 */
	public static JSONObject buildCumulativeReqJson(JSONObject request) {
        JSONObject cumReq = new JSONObject();
        
        try {
            
            String channel = request.getString("channel");
            String amt = request.getString("amount");
            String username = request.getString("username");
            
            cumReq.put("userid", username);
            cumReq.put("trans_type", "RECHARGE");
            cumReq.put("amount", amt);
            cumReq.put("channel", channel);
            
        } catch (Exception e) {
        }
        
        return cumReq;
       
    }
	
	/**
	 * A new formatter per call, giving day/month/year hours:minutes:seconds:milliseconds; no
	 * formatter instance is shared between threads.
	 */
	private static String getDate(){
		Date date = new Date();
		SimpleDateFormat formate = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss:SSS");
		return formate.format(date);
	}
	
	/**
	 * Sends one non-reversal sample through the whole chain, including the limit check, fraud
	 * call, posting and database writes.
	 */
	public static void main(String[] args) {
	    
	    try{
	        
	        JSONObject request = new JSONObject();
	        request.put("username", "2348000000001");
	        request.put("channel", "USSD");
	        request.put("amount", "100");
	        request.put("reversalStatus", "N");
	        request.put("acccountNumber", "0000123456");
	        request.put("branchCode", "000");
	        request.put("serviceid", "AIRTIME-MTN");
	        request.put("tomobile", "08031234567");
	        request.put("payref", String.valueOf(System.currentTimeMillis()));
	        System.out.println("Request >> "+request);
	        System.out.println(rechargeservices(request));
	    }catch(Exception e){
	        e.printStackTrace();
	    }
	}
}
