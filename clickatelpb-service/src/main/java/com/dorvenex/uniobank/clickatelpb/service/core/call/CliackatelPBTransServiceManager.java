/*
 * Carries out a bill or airtime payment. It reads the caller's fields, assigns a sequence-based
 * payment reference, writes a transit entry, sends a reserve-and-transact request through
 * RecursionCTPaybillReserveFundService and records the outcome. A reply code of "0000" leads to a
 * transaction aggregate insert and a SUCCESS_RESP_CODE response, while any other code is passed
 * back with the service's message. Exceptions are caught, tracked through ExceptionDao and written
 * as a failed transfer in the finally block. payBilsFundTransfer and main only print a test line.
 */
package com.dorvenex.uniobank.clickatelpb.service.core.call;

import com.dorvenex.ubn.dao.AccountOpeningDao;
import com.dorvenex.ubn.dao.ExceptionDao;
import com.dorvenex.ubn.dao.FundTransFailDao;
import com.dorvenex.uniobank.clickatelpb.service.dao.CTPayBillTransDao;
import com.dorvenex.uniobank.clickatelpb.service.helper.RequestBuildHelper;
import com.dorvenex.uniobank.clickatelpb.service.recursionservicecall.RecursionCTPaybillReserveFundService;
import com.dorvenex.uniobank.rest.service.dao.FundTransRestServiceIntDao;
import com.dorvenex.uniobank.rest.service.dao.PayBillSeqNumberGenDao;
import com.dorvenex.uniobank.rest.service.helper.Constants;
import com.dorvenex.uniobank.rest.service.helper.ErrorMsgConstants;
import com.dorvenex.uniobank.rest.service.helper.PostingsConstants;
import com.dorvenex.uniobank.service.core.call.utils.AuditTrail;
import com.dorvenex.uniobank.service.core.call.utils.CommonHelper;

import java.util.ArrayList;
import java.util.Random;

import org.apache.log4j.Logger;
import org.json.JSONObject;

public class CliackatelPBTransServiceManager implements Constants,ErrorMsgConstants,PostingsConstants{
	private static Logger log = Logger.getLogger(CliackatelPBTransServiceManager.class);
	/**
	 * Category ids are matched as exact strings, so "3" selects airtime but "03" does not.
	 */
	private static ArrayList airtime_categorycode = new ArrayList();
	
	static {
		airtime_categorycode.add("3");
		airtime_categorycode.add("5");
	}
	
	
	public static JSONObject paybillReserveAndTransactCall(JSONObject request) {
		JSONObject responseJson = CommonHelper.buildResponseJson(GEN_ERR_CODE, "Something Went wrong.Please try again later", "", "", new JSONObject());
		long stime = System.currentTimeMillis();
		// EXP_STAT stays NO_EXP unless the catch runs, and the finally block checks it to decide
		// whether to write a failure record.
		String EXP_STAT = "NO_EXP"; 
		String paymentReference = "";
		String currency = "NGN";
		boolean txnagrstatus = false;
		String respCode = GEN_ERR_CODE;
		String respMsg = "Something Went wrong.Please try again later";
		String paymentTypeCode = "";
		String amount = "0";
		String paymentCode = "";
		String custid = "";
		String accountNo = "";
		String transref = "";
		String username = "";
		String channel ="";
		String authType = "";
		String categoryid = "";
		String narationtype = "";
		String servicetype = "PAY_BILL";
		String otype = "";
		String actName = "";
		String fee = "";

		try {

			// Optional fields fall back to defaults: an empty string for most of them, ALL for
			// otype and 0 for fee.
			amount = request.has("amount") ? request.getString("amount") : "";
			paymentCode = request.has("paymentcode") ? request.getString("paymentcode") : "";
			custid = request.has("custid") ? request.getString("custid") : "";
			accountNo = request.has("account") ? request.getString("account") : "";
			transref = String.valueOf(Math.abs(new Random().nextLong())).substring(3);
			username = request.has("userid") ? request.getString("userid") : "";
			channel = request.has("channel") ? request.getString("channel") : "";
			authType = request.has("authtype") ? request.getString("authtype") : "";
			otype = request.has("otype") ? request.getString("otype") : "ALL";
			fee = request.has("fee") ? request.getString("fee") : "0";
			// debitAccountName is read without a has check, so a request lacking it throws here
			// and takes the catch and failure-record path.
			actName = request.getString("debitAccountName");
			categoryid = (request.has("categoryid")) ? request.getString("categoryid") : "";

			// The fixed prefix 11579 is followed by the next sequence value, so a sequence value
			// of 42 gives 1157942. Putting it in the request means everything below that receives
			// the request carries the same reference.
			paymentReference = "11579".concat(PayBillSeqNumberGenDao.getSeqNumber());
			 	request.put("payref", paymentReference);
			 	
			 	// A categoryid of 3 or 5 selects airtime (CT_AIRTIME, RECHARGE). Any other value,
			 	// including an empty one, selects bill payment (CT_BILL, PAY_BILL).
			 	if (!airtime_categorycode.contains(categoryid)) {
			 		narationtype = "paybills";
			 		paymentTypeCode = "CT_BILL";
			 		servicetype = "PAY_BILL";
				}else {
					narationtype = "airtime";
					paymentTypeCode = "CT_AIRTIME";
					servicetype = "RECHARGE";
				}

				// These fields must be in the request before the transit entry and the service
				// request are built from it.
				request.put("narationtype", narationtype);
				request.put("paymentTypeCode", paymentTypeCode);
			 	//////////////transit entry//////////
			 	FundTransRestServiceIntDao.fundtransIniData(accountNo,
			 			username, amount, request, servicetype, channel,
						paymentReference);
			 
				responseJson	 = CommonHelper.buildResponseJson(respCode, respMsg, "", "", new JSONObject());
				JSONObject serviceReq = RequestBuildHelper.reserveAndTransactCall(request);
				// Storing the built service request inside request lets fundTransferInsert and the
				// failure record, which both receive request, see what was sent.
				request.put("bankserrequest", serviceReq);
				log.info("PAYBILL|FUNVAL|username|" + username + "|channel|"
						+ channel + "| Service Request |" + serviceReq);
											
				responseJson = RecursionCTPaybillReserveFundService.reserveAndTransactCall(serviceReq);

				log.info("PAYBILL|FUNVAL|username|" + username + "|channel|"
						+ channel	 + "| Response Json |" + responseJson);
									 
					 
				// getString throws if the reply lacks respcode or respdesc, which sends control to
				// the catch.
				String pbrespCode = responseJson.getString("respcode");	
				respCode = responseJson.getString("respcode");
				respMsg = responseJson.getString("respdesc");
				log.info("PAYBILL|FUNVAL|username|" + username + "|channel|"
									 + channel	 + "|pbrespCode|" + pbrespCode);
									 
									
				if("0000".equals(pbrespCode)) {
					log.info("PAYBILL|FUNVAL|username|" + username + "|channel|"
							 + channel	 + "before calling txnAggregateIsert");
					
					 
										
					// txnagrstatus stays false on every non-0000 path and is passed as false to
					// fundTransferInsert.
					txnagrstatus = AccountOpeningDao.txnAggregateIsert(username, channel, amount,
												servicetype, paymentReference, AccountOpeningDao.getDate("dd-MM-yyyy HH:mm:ss"),
												currency, "N");
					log.info("PAYBILL|FUNVAL|username|" + username + "|channel|"
							 + channel	 + "|txnagrstatus|" + txnagrstatus);
							
					responseJson = CommonHelper.buildResponseJson(SUCCESS_RESP_CODE, "SUCCESS", "", "", responseJson);						
				}
				else {
					responseJson = CommonHelper.buildResponseJson(respCode, respMsg, "", "", responseJson);
				}
				
				// This runs for both success and failure replies, and it records the service's
				// respCode and respMsg even when the caller receives SUCCESS.
				CTPayBillTransDao.fundTransferInsert(request, responseJson,servicetype, respCode, respMsg, txnagrstatus, fee, "0", "0", "0", channel, username, accountNo, currency, "D", "N", "", paymentReference, amount, "0", "0", paymentCode, custid, actName, otype,stime);			   						
				AuditTrail.processAuditTrailReq(username, servicetype, channel, "Fund Transfur Response ["+responseJson.getString("respdesc")+"]", "", responseJson.toString(), amount, "");
				
			
		} catch (Exception e) {			
			e.printStackTrace();
			EXP_STAT = "EXP:"+e.getMessage();
			ExceptionDao.trackExceptions(e, "com.dorvenex.uniobank.service.core.call.PayBillServiceManager.paybillServiceCall");
		}
		finally {
			try {
				if(!"NO_EXP".equals(EXP_STAT)) {
						// Errors while writing the failure record are only printed, so the method
						// still returns responseJson.
						FundTransFailDao.pfTransFailData(servicetype, accountNo, username, amount, request, responseJson, new JSONObject(), new JSONObject(), new JSONObject(), new JSONObject(), EXP_STAT, respCode, respMsg, "NA", "NA", "NA", "NA", channel);
				    }
				}
				catch (Exception e) {	
				   e.printStackTrace();
				}
		}
		// This line sits after try, catch and finally, so the elapsed time since stime is logged
		// on failures too.
		log.info("PAYBILL|username|" + username + "|channel|"+ channel +"|TURN-UP-TIME: "+" fundTransfer total time ["+(System.currentTimeMillis()-stime)+"]");
		return responseJson;
	}
	
	public static void payBilsFundTransfer() {
		try {
			System.out.println("paybill test program");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public static void main(String args[]) {
		try {
			payBilsFundTransfer();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
}
