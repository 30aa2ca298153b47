/*
 * Handles a transfer between a customer's own accounts. It reads the request, assigns a random
 * numeric payment reference, records the initiation, and runs PIN-based functional validation
 * before calling the own-account transfer service. After a validated call, the result is stored,
 * added to the transaction aggregate on success, and written to the audit trail. EXP_STAT carries
 * the outcome into the finally block, which records a failure whenever EXP_STAT is no longer
 * "NO_EXP".
 */
package com.dorvenex.uniobank.service.core.call;

import com.dorvenex.ubn.dao.AccountOpeningDao;
import com.dorvenex.ubn.dao.ExceptionDao;
import com.dorvenex.ubn.dao.FundTransFailDao;
import com.dorvenex.uniobank.rest.financial.service.FundTransferOwnService;
import com.dorvenex.uniobank.rest.service.dao.FundTransRestServiceIntDao;
import com.dorvenex.uniobank.rest.service.helper.Constants;
import com.dorvenex.uniobank.rest.service.helper.ErrorMsgConstants;
import com.dorvenex.uniobank.rest.service.helper.PostingsConstants;
import com.dorvenex.uniobank.service.core.call.utils.AuditTrail;
import com.dorvenex.uniobank.service.core.call.utils.FunctionalValidation;

import java.util.Random;

import org.apache.log4j.Logger;
import org.json.JSONObject;

public class FundTransOwnServiceManager implements Constants, ErrorMsgConstants, PostingsConstants {
  private static Logger log = Logger.getLogger(FundTransOwnServiceManager.class);
  /**
   * Process fund transfer Request.
   * @param request
   * @return  responseJson
   */
  
  public static JSONObject fundTransferServiceCall(JSONObject request){
    // Starts empty, so an exception thrown before validation returns an empty object rather than
    // an error response.
    JSONObject responseJson = new JSONObject();
    long stime = System.currentTimeMillis();
    String EXP_STAT = "NO_EXP";
    String amt = null;
    String username = null;
    String accountno = null;
    String channel=null;
    // These fee and commission values stay "0" throughout and are passed unchanged into the stored
    // record.
    String vatamt = "0";
    String cevacomm = "0";
    String bankcomm = "0";
    String fee = "0";
    String paymentReference = null;
    String currency = "NGN";
    
    boolean txnagrstatus = false;
    String respCode = GEN_ERR_CODE;
    String respMsg = "Something Went wrong.Please try again later";
    String authType = "";
    String otype ="";
    String serRespCode = "";
    String serRespMsg = "";
    String toActno,toactname;
    // Both start as null; only toActno is later read from the request, so the stored record
    // receives null for the account name.
    toactname=toActno=null;
    
    try {
      paymentReference = String.valueOf(Math.abs(new Random().nextLong()));
      // A missing fromAcccountNumber, username, channel, amount or toacccountNumber key makes
      // getString throw, which is handled as an exception.
      accountno = request.getString("fromAcccountNumber");
      username=  request.getString("username");
      channel =request.getString("channel");
      amt = request.getString("amount");
      authType = request.has("authtype") ? request.getString("authtype") : "";
      otype      =(request.has("otype") ? request.getString("otype") : "ALL" );
      toActno = request.getString("toacccountNumber"); 
      // Overwrites any payref the caller supplied, so the generated reference is the one that is
      // validated, sent and stored.
      request.put("payref", paymentReference);
      
      log.info("FUNDTRANS|username|"+username+"|channel|"+channel+"|REQUEST|" + request);
      
      // The initiation is recorded before validation, so it is written even for requests that are
      // refused.
      FundTransRestServiceIntDao.fundtransIniData(accountno,username,amt,request,"CUSTFUNDTRANSF",channel,paymentReference);
      
     
      responseJson = FunctionalValidation.funcationalValidationWithPin(username,authType,channel,amt,"CUSTFUNDTRANSF",request);
      
      EXP_STAT=responseJson.getString("EXP_STAT");
      log.info("FUNDTRANS|FUNVAL|username|"+username+"|channel|"+channel+"|EXP_STAT|"+EXP_STAT);
      if ("NO_EXP".equals(EXP_STAT)) {
         responseJson=FundTransferOwnService.fundTransferServiceCall(request);
         log.info("FUNDTRANS|BANKSERVICECALL|username|"+username+"|channel|"+channel+"|ResponseJson|"+responseJson);
         // The service response must contain respcode and respdesc, or getString throws and the
         // catch block takes over.
         respCode = responseJson.getString("respcode"); // put bank response code
         respMsg = responseJson.getString("respdesc"); // put bank response message
         log.info("FUNDTRANS|BANKRESP|username|"+username+"|channel|"+channel+"|respCode|"+respCode);
         
         if(SUCCESS_RESP_CODE.equals(respCode)){
           // On success, the aggregate entry is keyed with the current time in milliseconds rather
           // than the payment reference.
           txnagrstatus = AccountOpeningDao.txnAggregateIsert(username,
               channel, 
               amt, 
               "CUSTFUNDTRANSF",
               String.valueOf(System.currentTimeMillis()),
               AccountOpeningDao.getDate("dd-MM-yyyy HH:mm:ss"),"NGN","N");
         }
         
         log.info("TXNAGRCALL|username|"+username+"|channel|"+channel+"|txnagrstatus|"+txnagrstatus);
         responseJson.put("payref", paymentReference);
         // Stored for any bank response code, with the payment reference first attached to the
         // response.
         FundTransRestServiceIntDao.fundTransferInsertUnion(request,
             responseJson, 
             "CUSTFUNDTRANSF",
             respCode, 
             respMsg, 
             txnagrstatus, 
             fee, 
             "0",
             cevacomm,
             bankcomm,
             channel,
             username, 
             accountno,currency,"D",
             "", "",
             paymentReference,
             amt,
             "0",
             vatamt,
             "",
             toActno,
             toactname,otype,
             stime);
         
         AuditTrail.processAuditTrailReq(username, "CUSTFUNDTRANSF", channel, "Fund Transfur Response ["+responseJson.getString("respdesc")+"]", "" ,responseJson.toString(),amt,"");
       } else {
         // Returns the validation response. The finally block still runs and records the refusal
         // as a failure, because EXP_STAT is not "NO_EXP".
         return responseJson;
       }
    } catch (Exception e) {
      e.printStackTrace();
      // After this, responseJson keeps its last assigned value, which may be the validation
      // response, the service response, or the initial empty object.
      EXP_STAT= "EXP:"+e.getMessage();   
      ExceptionDao.trackExceptions(e,
                                   "com.dorvenex.uniobank.service.core.call.FundTransOwnServiceManager.fundTransferServiceCall");
      
    } finally {
      // Errors from writing the failure record are printed and swallowed, so they cannot replace
      // the response being returned.
      try {
        if(!"NO_EXP".equals(EXP_STAT)){
          FundTransFailDao.pfTransFailData("CUSTFUNDTRANSF", 
              accountno,
              username,
              amt, 
              request, 
              responseJson,
              new JSONObject(), 
              new JSONObject(),
              new JSONObject(),
              new JSONObject(),
              EXP_STAT,respCode, 
              respMsg,
              "NA",
              "NA",
              "NA",
              "NA",
              channel);
        }
      } catch (Exception ignoreexp) {
        ignoreexp.printStackTrace();
      }
    }
    
    // Skipped when validation refuses the request, because that branch returns from inside the try
    // block.
    log.info("FUNDTRANS-CMPL|username|"+username+"|channel|"+channel+"|TURN-UP-TIME: "+" fundTransfer total time ["+(System.currentTimeMillis()-stime)+"]");
    
   return responseJson;
  }
}
