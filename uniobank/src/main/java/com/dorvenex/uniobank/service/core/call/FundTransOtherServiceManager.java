/*
 * Handles a transfer to an account at another bank. It reads the request fields, maps the
 * destination bank code, records the initiation, checks the beneficiary account and the generated
 * session reference, and runs PIN-based functional validation before calling the transfer service.
 * After a validated call, the result is stored, added to the transaction aggregate on success, and
 * written to the audit trail. EXP_STAT links the try and finally blocks: any value other than
 * "NO_EXP" at the end, whether from a validation refusal or a caught exception, makes the finally
 * block write a failure record.
 */
package com.dorvenex.uniobank.service.core.call;

import com.dorvenex.ubn.dao.AccountOpeningDao;
import com.dorvenex.ubn.dao.ExceptionDao;
import com.dorvenex.ubn.dao.FundTransFailDao;
import com.dorvenex.uniobank.rest.financial.service.NipTransactionService;
import com.dorvenex.uniobank.rest.service.dao.FundTransOtherTransDao;
import com.dorvenex.uniobank.rest.service.dao.FundTransRestServiceIntDao;
import com.dorvenex.uniobank.rest.service.helper.Constants;
import com.dorvenex.uniobank.rest.service.helper.ErrorMsgConstants;
import com.dorvenex.uniobank.rest.service.helper.PostingsConstants;
import com.dorvenex.uniobank.service.core.call.utils.AuditTrail;
import com.dorvenex.uniobank.service.core.call.utils.CommonHelper;
import com.dorvenex.uniobank.service.core.call.utils.FunctionalValidation;
import com.dorvenex.uniobank.service.core.call.utils.NipAccountNoValidation;
import com.dorvenex.unionbank.services.utils.StringWorker;

import org.apache.log4j.Logger;
import org.json.JSONObject;

public class FundTransOtherServiceManager implements Constants, ErrorMsgConstants, PostingsConstants {
  private static Logger log = Logger.getLogger(FundTransOtherServiceManager.class);
  /**
   * Process fund transfer Request.
   * @param request
   * @return  responseJson
   */
  
  public static JSONObject fundTransferServiceCall(JSONObject request){
    JSONObject responseJson = new JSONObject();
    long stime = System.currentTimeMillis();
    // Stays "NO_EXP" unless validation returns another status or an exception replaces it with
    // "EXP:" plus the exception message; the finally block reads it to decide whether to record a
    // failure.
    String EXP_STAT = "NO_EXP";
    String amt = null;
    String username = null;
    String sourceaccountno = null;
    JSONObject failResponse = null;
    String channel=null;
    JSONObject feeresp = new JSONObject();
    String paymentReference="";
    String currency="NGN";
    boolean txnagrstatus = false;
    // respCode and respMsg keep these generic values unless the bank call returns, so a failure
    // record written after a refusal or an exception carries them.
    String respCode = GEN_ERR_CODE;
    String respMsg = "Something Went wrong.Please try again later";
    String paymentTypeCode = "UIP";  
    String destBankCode;
    String beneficiaryAccountNumber;
    String beneficiaryAccountName = "";
    String otype;
    String category="";
    String authType="";
    
    try{
      // Preloads the generic error response, so an exception thrown before any later assignment
      // still returns a populated error object.
      responseJson=CommonHelper.buildResponseJson(GEN_ERR_CODE, "Something Went wrong.Please try again later", "","", responseJson);
      paymentReference = StringWorker.getPaymentRefNo();
      // getString throws if any of these five keys is missing, which sends control to the catch
      // block with an exception status in EXP_STAT.
      amt = request.getString("amt");
      beneficiaryAccountName = request.getString("beneficiaryAccountName");
      beneficiaryAccountNumber = request.getString("BeneficiaryAccountNumber");
      sourceaccountno = request.getString("OriginatorAccountNumber");
      destBankCode=request.getString("destBankCode");
      System.out.println("Before changing dest bank code ||"+destBankCode);
      destBankCode=NipAccountNoValidation.getDestBankCode(destBankCode);
      System.out.println("After changing dest bank code ||"+destBankCode);
      channel = request.has("channel") ? request.getString("channel") : "";
      username = request.has("username") ? request.getString("username") : "";
      authType = request.has("authtype") ? request.getString("authtype") : "";
      otype      =(request.has("otype")    ? request.getString("otype") : "ALL" );
      category   =(request.has("category" )? request.getString("category") :"" );
      // Replaces the reference obtained just above; this is the value that is checked, logged, put
      // on the request and stored.
      paymentReference = NipTransactionService.buildTransactionRefno(request);
      
      log.info("FUNDTRANSOTH|SESSIONDID_GEN|username|"+username+"|channel|"+channel+"|payment refrence number|"+paymentReference);
      
      // The initiation is recorded before any check, so it is written even for requests rejected
      // below.
      FundTransRestServiceIntDao.fundtransIniData(sourceaccountno,username,amt,request,"FUND_TRNS_OTCR",channel,paymentReference);
      
      JSONObject actValRespObj = NipAccountNoValidation.nipActVal(beneficiaryAccountNumber,category);
      
      // A rejected beneficiary returns the validation object as is. EXP_STAT is still "NO_EXP", so
      // the finally block writes no failure record, and the completion log is skipped.
      if(!(SUCCESS_RESP_CODE.equals(actValRespObj.getString("respcode")))){
        failResponse=actValRespObj;
        return failResponse;
      }
      
      // A "-" reference signals that session ID creation failed; this exit also leaves EXP_STAT at
      // "NO_EXP", so no failure record is written.
      if("-".equals(paymentReference)){
        responseJson=CommonHelper.buildResponseJson(GEN_ERR_CODE, "Something Went wrong.Please try again later","NIP SESSIONID CREATION FAIL",
            NIP_SESSIONID_FAIL_CODE,responseJson);
           failResponse=responseJson;
           return failResponse;
       }
       
       log.info("FUNDTRANSOTH|SESSIONDID_GEN|username|"+username+"|channel|"+channel+"|payment refrence number genarated|"+paymentReference);
      
       // Puts the reference on the request so that validation and the transfer service both
       // receive the same value.
       request.put("payref", paymentReference);
       
       log.info("FUNDTRANSOTH|SESSIONDID_GEN|username|"+username+"|channel|"+channel+"|After adding payment refence number to request|"+paymentReference);
      
       responseJson=FunctionalValidation.funcationalValidationWithPin(username,authType,channel,amt,"FUND_TRNS_OTCR",request);
       
       // getString throws if validation returns no EXP_STAT key, and that case is handled as an
       // exception.
       EXP_STAT=responseJson.getString("EXP_STAT");
       
       log.info("FUNDTRANSOTH|FUNVAL|username|"+username+"|channel|"+channel+"|EXP_STAT|"+ EXP_STAT);
       
       if ("NO_EXP".equals(EXP_STAT)) {
            paymentTypeCode = "UIP";
            request.put("paymentTypeCode", paymentTypeCode);
            responseJson = CommonHelper.buildResponseJson(GEN_ERR_CODE, "Something Went wrong.Please try again later", "","", new JSONObject());
            // The bank's response replaces the preloaded one; it must contain respcode and
            // respdesc, or getString throws.
            responseJson = NipTransactionService.fundtransfurOther(request);
            respCode = responseJson.getString("respcode");
            respMsg = responseJson.getString("respdesc");
            
            log.info("FUNDTRANSOTH|BANKRESP|username|"+username+"|channel|"+channel+"|respCode|"+respCode);
            
            if (SUCCESS_RESP_CODE.equals(respCode)) {
              
              // Only a success code adds the amount to the transaction aggregate; otherwise
              // txnagrstatus stays false and is stored that way with the record.
              txnagrstatus= AccountOpeningDao.txnAggregateIsert(username,channel,amt,"FUND_TRNS_OTCR",paymentReference,AccountOpeningDao.getDate("dd-MM-yyyy HH:mm:ss"),"NGN","N");
              
            }
            // The record is written for success and failure alike, with the reference first
            // attached to the response so that it is stored and returned with it.
            responseJson.put("payref", paymentReference);
            FundTransOtherTransDao.fundTransferInsert(request,
                                                      responseJson,
                                                      "FUND_TRNS_OTCR",
                                                      respCode,
                                                      respMsg,
                                                      txnagrstatus,
                                                      "0", "0", "0", "0",channel,
                                                      username,sourceaccountno, 
                                                      currency,"D",
                                                      "N",
                                                      "",
                                                      paymentReference,
                                                      amt,
                                                      "0", "0", destBankCode, 
                                                      beneficiaryAccountNumber, 
                                                      beneficiaryAccountName, otype,stime);
            
            
            AuditTrail.processAuditTrailReq(username, "FUND_TRNS_OTCR", channel, "Fund Transfur Response ["+responseJson.getString("respdesc")+"]", "" ,responseJson.toString(),amt,"");
       } else {
            // Returns the validation response. The finally block still runs and, because EXP_STAT
            // is not "NO_EXP", records the refusal as a failure.
            return responseJson;
       }
       
      
    }catch(Exception e){
        e.printStackTrace();
        // The response returned afterwards is whatever responseJson held when the exception
        // occurred, for example the preloaded generic error.
        EXP_STAT= "EXP:"+e.getMessage();

        ExceptionDao.trackExceptions(e,
                                     "com.dorvenex.uniobank.service.core.call.FundTransOtherServiceManager.fundTransferServiceCall");
      } finally {
        // Errors from writing the failure record are printed and swallowed, so they cannot replace
        // the response being returned.
        try {
          if(!"NO_EXP".equals(EXP_STAT)){
            FundTransFailDao.pfTransFailData("FUND_TRNS_OTCR", 
                sourceaccountno,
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
    
    // Reached only when the try block completes or an exception is caught; the early returns skip
    // this timing log.
    log.info("FUNDTRANSOTH-CMPL|username|"+username+"|channel|"+channel+"|TURN-UP-TIME: "+" fundTransfer total time ["+(System.currentTimeMillis()-stime)+"]");
    return responseJson;
  }
}
