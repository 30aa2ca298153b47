/*
 * Pays a bill or buys airtime from a customer account and records every stage of the attempt.
 * paybillServiceCall reads the request and gets a payment reference from a sequence. It classifies
 * the payment code against disallow_paycode to choose the narration, payment type and service
 * type, and writes these into the shared request object. It records the initiation, runs PIN-based
 * functional validation, and only then calls PayBillService.paybill. On success it records a
 * transaction aggregate; it then stores the transaction row and an audit entry. A finally block
 * writes a failure record whenever validation or an exception has set EXP_STAT to something other
 * than NO_EXP.
 */
package com.dorvenex.uniobank.service.core.call;

import com.dorvenex.ubn.dao.AccountOpeningDao;
import com.dorvenex.ubn.dao.ExceptionDao;
import com.dorvenex.ubn.dao.FundTransFailDao;
import com.dorvenex.uniobank.rest.financial.service.PayBillService;
import com.dorvenex.uniobank.rest.service.dao.FundTransRestServiceIntDao;
import com.dorvenex.uniobank.rest.service.dao.PayBillSeqNumberGenDao;
import com.dorvenex.uniobank.rest.service.dao.PayBillTransDao;
import com.dorvenex.uniobank.rest.service.helper.Constants;
import com.dorvenex.uniobank.rest.service.helper.ErrorMsgConstants;
import com.dorvenex.uniobank.rest.service.helper.PostingsConstants;
import com.dorvenex.uniobank.service.core.call.utils.AuditTrail;
import com.dorvenex.uniobank.service.core.call.utils.CommonHelper;
import com.dorvenex.uniobank.service.core.call.utils.FunctionalValidation;

import java.util.ArrayList;
import java.util.Random;

import org.apache.log4j.Logger;
import org.json.JSONObject;

public class PayBillServiceManager implements Constants,ErrorMsgConstants,PostingsConstants{
	
	private static Logger log=Logger.getLogger(PayBillServiceManager.class);
	
	/**
	 * Filled once in the static block and only read afterwards; a payment code found here takes
	 * the airtime/RECHARGE path and any other code takes the bill path. contains uses String
	 * equality, so "90106" matches but " 90106" does not.
	 */
	private static ArrayList disallow_paycode=new ArrayList(); 
	
	static {
		disallow_paycode.add("10902");
		disallow_paycode.add("10903");
		disallow_paycode.add("10904");
		disallow_paycode.add("10905");
		disallow_paycode.add("10906");
		disallow_paycode.add("10907");
		disallow_paycode.add("10908");
		disallow_paycode.add("10901");
		disallow_paycode.add("50701");
		disallow_paycode.add("61701");
		disallow_paycode.add("91302");
		disallow_paycode.add("91303");
		disallow_paycode.add("91304");
		disallow_paycode.add("91305");
		disallow_paycode.add("91306");
		disallow_paycode.add("91307");
		disallow_paycode.add("91308");
		disallow_paycode.add("91309");
		disallow_paycode.add("90301");
		disallow_paycode.add("90302");
		disallow_paycode.add("90303");
		disallow_paycode.add("90304");
		disallow_paycode.add("90102");
		disallow_paycode.add("90103");
		disallow_paycode.add("90104");
		disallow_paycode.add("90105");
		disallow_paycode.add("90106");
		disallow_paycode.add("90801");
		disallow_paycode.add("90802");
		disallow_paycode.add("90803");
		disallow_paycode.add("90804");
		disallow_paycode.add("90805");
		disallow_paycode.add("90806");
		disallow_paycode.add("10201");
		disallow_paycode.add("9041337");
		disallow_paycode.add("50601");
		disallow_paycode.add("9171335");
	}
	
	/**
	 * responseJson starts as the generic error and is replaced in turn by the validation result
	 * and then the bank response, so the caller receives whichever was set last.
	 */
	public static JSONObject paybillServiceCall(JSONObject request){
		JSONObject responseJson=CommonHelper.buildResponseJson(GEN_ERR_CODE,"Something Went wrong.Please try again later","","",new JSONObject());
		long stime=System.currentTimeMillis();
		
		String EXP_STAT="NO_EXP";
		
		// paymentReference sent for validation
		String paymentReference="";
		// currency=NGN
		String currency="NGN";
 		// transaction aggregate status
		boolean txnagrstatus=false;
		// respcode
		String respCode=GEN_ERR_CODE;
		// respmaessage
		String respMsg="Something Went wrong.Please try again later";		
		// paymentTypeCode
		String paymentTypeCode="";
		// amount
		String amount="0";
		// paymentcode
		String paymentCode="";
		// Customer mobile
		String mobile="";
		// customer id
		String custid="";
		// account
		String accountNo="";		
		// TRANSREF
		String transref="";
		// Unique User name
		String username="";		
		// channel
		String channel="";
		// auth type
		String authType="";
		// Narration type
		String narationtype="";
		// Service type
		String servicetype="PAY_BILL";
		// Otype, defaults to ALL
		String otype="";
		String actName="";
				
		// Each field is read behind a has check, so missing keys become empty strings (otype
		// becomes ALL) instead of throwing; transref is the absolute value of a random long with
		// its first three digits dropped, e.g. 1234567890123 becomes 4567890123.
		try{
			// amount
			amount=request.has("amount")?request.getString("amount"):"";
			//paymentcode
			paymentCode=request.has("paymentcode")?request.getString("paymentcode"):"";	
			//mobile
			mobile=request.has("mobile")?request.getString("mobile"):"";	
			//customerid
			custid=request.has("custid")?request.getString("custid"):"";		
			// account
			accountNo=request.has("account")?request.getString("account"):"";	
			//transref
			transref=String.valueOf(Math.abs(new Random().nextLong())).substring(3);

			//username
			username=request.has("userid")?request.getString("userid"):"";
			// channel
			channel=request.has("channel")?request.getString("channel"):"";
			// auth type
			authType=request.has("authtype")?request.getString("authtype"):"";
			// otype
			otype=request.has("otype")?request.getString("otype"):"ALL";
			
			// The reference is a fixed prefix followed by the DAO's sequence number, e.g. sequence
			// 42 gives "1157942"; it is put into the request so that the later calls, which
			// receive this same object, see it as payref.
			paymentReference="11579"+PayBillSeqNumberGenDao.getSeqNumber();					
			request.put("payref",paymentReference);
			
			// An empty or absent payment code is not in the list, so it is treated as a bill.
			if(!disallow_paycode.contains(paymentCode)){
				narationtype="paybills";
				paymentTypeCode="QT_BILL";
				servicetype="PAY_BILL";
			}else{
				narationtype="airtime";
				paymentTypeCode="QT_AIRTIME";
				servicetype="RECHARGE";
			}
			// These overwrite any values the client sent, so the request passed to paybill always
			// reflects the code's classification.
			request.put("narationtype",narationtype);
			request.put("paymentTypeCode",paymentTypeCode);
			
			// Runs before validation, so initiation data is stored even for requests that
			// validation later rejects.
			FundTransRestServiceIntDao.fundtransIniData(accountNo,username, amount, request, servicetype, channel,paymentReference);
			
			responseJson=FunctionalValidation.funcationalValidationWithPin(username, authType, channel, amount, servicetype, request);

			// The validation result must contain EXP_STAT; if it is missing, getString throws and
			// the catch block takes over.
			EXP_STAT=responseJson.getString("EXP_STAT");
			
			log.info("PAYBILL|FUNVAL|username|"+username+"|channel|"+channel+"|EXP_STAT|"+EXP_STAT);
		
			// Returning here still runs the finally block, and because EXP_STAT is not NO_EXP, a
			// failure record is written with the validation response.
			if(!"NO_EXP".equals(EXP_STAT)){
				return responseJson;
			}
			responseJson=new JSONObject();
			responseJson=PayBillService.paybill(request);					
			
			// pbrespcode for response code
			String pbrespCode=responseJson.getString("respcode");
			respCode=responseJson.getString("respcode");
			respMsg=responseJson.getString("respdesc");
			
			log.info("PAYBILL|BANKRESP|username|"+username+"|channel|"+channel+"|respCode|"+respCode);
			
			log.info("PAYBILL|FUNVAL|username|"+username+"|channel|"+channel+"|pbrespCode|"+pbrespCode);
			
			// Only a successful payment reads the account name and inserts the aggregate;
			// otherwise txnagrstatus stays false and actName stays empty.
			if(SUCCESS_RESP_CODE.equals(pbrespCode)){
				// The debit account name is taken from the echoed bank service request when it is
				// present, and is later stored with the transaction.
				if(responseJson.has("bankserrequest")){
					System.out.println("Bank Service Request is there");
					JSONObject bankServReq = responseJson.getJSONObject("bankserrequest");
					actName = bankServReq.getString("debitAccountName");
					System.out.println("Bank Service Request is there |"+actName);
				}else{
					System.out.println("Bank Service Request is not there");
				}
				
				// The aggregate call receives the current time formatted as dd-MM-yyyy HH:mm:ss
				// and currency NGN, and its boolean result is passed to the transaction insert
				// below.
				log.info("PAYBILL|FUNVAL|username|"+username+"|channel|"+channel+"before calling txnAggregateIsert");
				
				//transaction aggregate status
				txnagrstatus=AccountOpeningDao.txnAggregateIsert(username, channel, amount, servicetype,
						paymentReference,AccountOpeningDao.getDate("dd-MM-yyyy HH:mm:ss"), "NGN", "N");
				
				log.info("PAYBILL|FUNVAL|username|"+username+"|channel|"+channel+"|txnagrstatus|"+txnagrstatus);
			}
			
			// Adds the reference to the returned response so the caller can match it to the stored
			// records.
			responseJson.put("payref", paymentReference);
			// Runs for both successful and failed bank codes, storing the bank's code and message
			// together with the aggregate status.
			PayBillTransDao.fundTransferInsert(request,responseJson,servicetype,
					respCode,respMsg,txnagrstatus,"0","0","0","0",channel,
					username,accountNo,currency,"D","N","",paymentReference,amount,"0","0",paymentCode,custid,actName,otype,stime);

			AuditTrail.processAuditTrailReq(username, servicetype, channel,"Fund Transfur Response ["+responseJson.getString("respdesc")+"]", "", responseJson.toString(), amount,"");
		
		}catch(Exception e){
			// Setting EXP_STAT here is what makes the finally block write the failure record.
			e.printStackTrace();
			EXP_STAT="EXP:"+e.getMessage();
			ExceptionDao.trackExceptions(e,"com.dorvenex.uniobank.service.core.call.PayBillServiceManager.paybillServiceCall");
		} finally{
			try{
				// The inner try keeps an error in the failure write from escaping, so the method
				// still reaches its return.
				if(!"NO_EXP".equals(EXP_STAT)){
					FundTransFailDao.pfTransFailData(servicetype, accountNo, username, amount, request, responseJson,
							new JSONObject(), new JSONObject(), new JSONObject(), new JSONObject(), EXP_STAT, respCode, respMsg, "NA", "NA", "NA", "NA", channel);
				}
			}catch(Exception e){e.printStackTrace();}
		}
		
		// Not reached after the early return for a validation failure, so only calls that get past
		// validation log their elapsed time.
		log.info("PAYBILL|username|"+username+"|channel|"+channel+"|TURN-UP-TIME: "+" fundTransfer total time ["+(System.currentTimeMillis()-stime)+"]");
		
		return responseJson;
		
	}
	
	
	//terminal test
	public static void payBilsFundTransfer(){
		try{
			System.out.println("Welcome to my program");
			String str="{'amount':'1500',"
					+ "'transdesc':'Airtel  MobileTopup (Prepaid)',"
					+ "'paymentcode':'90106',"
					+ "'authvalue':'NO-AUTH',"
					+ "'channel':'MOBILE',"
					+ "'mobile':'2348000000000',"
					+ "'userid':'testuser',"
					+ "'authtype':'NO-AUTH',"
					+ "'pin':'PIN_PLACEHOLDER',"
					+ "'narationtype':'airtime',"
					+ "'reqtype':'PAY_BILL',"
					+ "'custid':'08000000000',"
					+ "'billername':'Airtel  MobileTopup (Prepaid)',"
					+ "'reqpaymentrefno':'115799680605',"
					+ "'account':'0045563956',"
					+ "'agentcomm':'40',"
					+ "'cevacomm':'18',"
					+ "'bankcomm':'42',"
					+ "'vatamt':'5',"
					+ "'fee':'105'}";
			
			str="{'amount':'1500',"
					+ "'transdesc':'payment',"
					+ "'paymentcode':'90106',"
					+ "'authvalue':'NO-AUTH',"
					+ "'channel':'MOBILE',"
					+ "'mobile':'2348000000000',"
					+ "'userid':'testuser',"
					+ "'authtype':'NO-AUTH',"
					+ "'pin':'PIN_PLACEHOLDER',"
					+ "'narationtype':'paybills',"
					+ "'reqtype':'PAY_BILL',"
					+ "'custid':'08000000000',"
					+ "'billername':'dth',"
					+ "'reqpaymentrefno':'115799680605',"
					+ "'account':'0045563956',"
					+ "'agentcomm':'40',"
					+ "'cevacomm':'18',"
					+ "'bankcomm':'42',"
					+ "'vatamt':'5',"
					+ "'fee':'105'}";
			
			str="{'amount':'1500',"
					+ "'transdesc':'payment',"
					+ "'paymentcode':'90106',"
					+ "'authvalue':'NO-AUTH',"
					+ "'channel':'MOBILE',"
					+ "'mobile':'2348000000000',"
					+ "'userid':'testuser',"
					+ "'authtype':'NO-AUTH',"
					+ "'pin':'PIN_PLACEHOLDER',"
					+ "'narationtype':'paybills',"
					+ "'reqtype':'PAY_BILL',"
					+ "'custid':'08000000000',"
					+ "'billername':'dth',"
					+ "'reqpaymentrefno':'115799680605',"
					+ "'account':'0045563956',"
					+ "'agentcomm':'40',"
					+ "'cevacomm':'18',"
					+ "'bankcomm':'42',"
					+ "'vatamt':'5',"
					+ "'fee':'110',"
					+ "'sessionfeecomm':'4.75',"
					+ "'vatsesfeeamt':'0.25'}";
			// Only the last string is parsed; its payment code 90106 is in disallow_paycode, so
			// the call overwrites narationtype "paybills" with "airtime" and runs as RECHARGE.
			JSONObject request=new JSONObject(str);
			System.out.println("Request :"+request);
			JSONObject response=paybillServiceCall(request);
			System.out.println("Respomnse :"+response);
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	public static void main(String args[]){
		try{
			// Runs the hard-coded pay-bill request and prints the request and response.
			payBilsFundTransfer();
		}catch(Exception e){
			e.printStackTrace();
		}
	}

}
