/*
 * Charges a session fee: it records the start of the transaction with
 * FundTransRestServiceIntDao.fundtransIniData, calls SessionFeeService, then stores the result
 * through SessionFeeTransDao and AuditTrail, all under type "COND_FEE". The reply is the service's
 * JSON, or a generic error from CommonHelper if the call is not reached. Failures are handled
 * inside the catch block rather than a finally block, and condDebitFeeTest feeds one sample
 * request through main.
 */
package com.dorvenex.uniobank.service.core.call;

import com.dorvenex.ubn.dao.ExceptionDao;
import com.dorvenex.ubn.dao.FundTransFailDao;
import com.dorvenex.uniobank.rest.financial.service.SessionFeeService;
import com.dorvenex.uniobank.rest.service.dao.FundTransRestServiceIntDao;
import com.dorvenex.uniobank.rest.service.dao.SessionFeeTransDao;
import com.dorvenex.uniobank.rest.service.helper.Constants;
import com.dorvenex.uniobank.rest.service.helper.ErrorMsgConstants;
import com.dorvenex.uniobank.rest.service.helper.PostingsConstants;
import com.dorvenex.uniobank.service.core.call.utils.AuditTrail;
import com.dorvenex.uniobank.service.core.call.utils.CommonHelper;

import org.apache.log4j.Logger;
import org.json.JSONObject;

public class SessionFeeServiceManager implements Constants,ErrorMsgConstants,PostingsConstants{

	private static Logger log= Logger.getLogger(SessionFeeServiceManager.class);
	
	public static JSONObject sessionFeeCall(JSONObject request){
		JSONObject responseJson = CommonHelper.buildResponseJson(GEN_ERR_CODE, "Something Went wrong.Please try again later", "", "", new JSONObject());
		long stime = System.currentTimeMillis();
		// Generic error values stay in place unless the service reply supplies respcode and
		// respdesc.
		String respCode = GEN_ERR_CODE,respMsg = "Something Went wrong.Please try again later";
		String payref = null,username=null,channel=null,amt=null,custAcctNo=null;
		String fee="0",cevacomm="0",bankcomm="0",vatamt="0";
		try {
			payref = request.getString("payref");
			username = request.getString("username");
			channel = request.getString("channel");
			amt = request.getString("amount");			
			// getString makes "acccountNumber", payref, username, channel and amount required; a
			// missing one throws before anything is recorded.
			custAcctNo = request.getString("acccountNumber");
			fee = request.has("fee")?request.getString("fee"):"0";
			cevacomm = request.has("cevacomm")?request.getString("cevacomm"):"0";
			bankcomm = request.has("bankcomm")?request.getString("bankcomm"):"0";
			vatamt = request.has("vatamt")?request.getString("vatamt"):"0";
			log.info("SESFEE|"+"username|"+username+"|channel|"+channel+"|REQUEST|"+request);
			// Runs before the service call, so it happens even when the call then fails.
			FundTransRestServiceIntDao.fundtransIniData(custAcctNo,username,amt , request, "COND_FEE", channel, payref);
			responseJson = SessionFeeService.condFeeServiceCall(request);
			log.info("SESFEE|"+"BANKSERVICECALL|"+"username|"+username+"|channel|"+channel+"|ResponseJson|"+responseJson);					
			respCode = responseJson.getString("respcode");
			respMsg =responseJson.getString("respdesc");
			log.info("SESFEE|"+"BANKRESP|"+ "username|"+username+"|channel|"+channel +"|respCode|" + respCode);
			// fee is passed both as the fee and in the amount slot that the Revpay paths fill with
			// amt; amt is not passed to this insert.
			SessionFeeTransDao.fundTransferInsertUnion(request, responseJson,"COND_FEE",respCode,respMsg,true,fee,"0",cevacomm,bankcomm,channel,username,custAcctNo,"NGN","D","N","",payref,fee,"0",vatamt,"","","","",stime);
			AuditTrail.processAuditTrailReq(username,"COND_FEE",channel,"Fund Transfur Response ["+responseJson.getString("respdesc")+"]", "", responseJson.toString(), amt, "");
			// Timing is logged only on success, since this line sits inside the try block.
			log.info("SESFEE|" +"username|"+username+"|" +"channel|"+channel+"|"+ "TURN-UP-TIME: " + " fundTransfer total time ["+ (System.currentTimeMillis() - stime) + "]");
		} catch(Exception e) {
			e.printStackTrace();
			ExceptionDao.trackExceptions(e,"com.dorvenex.uniobank.service.core.call.SessionFeeServiceManager.sessionFeeCall");
			// Not wrapped in its own try, so an exception from writing the fail record leaves
			// sessionFeeCall instead of the reply being returned.
			FundTransFailDao.pfTransFailData("COND_FEE", custAcctNo, username, amt, request, responseJson, new JSONObject(),new JSONObject(),
					new JSONObject(),new JSONObject(), "EXP:"+e.getMessage(), respCode, respMsg, "NA", "NA","NA","NA",channel);
		}
		return responseJson;
	}
	
	
	public static void condDebitFeeTest(){
		try {
			// org.json accepts single-quoted strings; the sample has no cevacomm, bankcomm or
			// vatamt, so those default to "0" while fee is "8".
			String requestText = "{'amount': '0','payref': 'df65e90715714f61811a667c7e6fd6','fee': '8','channel': 'USSD','receivedfrom': 'U','branchCode': '000','calldesc': 'first request of the MTN operator','caller': 'conditional-debit-poller','servicecode': 'DEFAILT','reqtype': 'COND_FEE','otype': 'OPID4','flowid': '4.369082726198128E9','acccountNumber': '0000654321','username': '2348000000001','status': 'O'}";
			JSONObject request = new JSONObject(requestText);
			System.out.println();
			System.out.println("Request >> "+request);
			System.out.println(sessionFeeCall(request));
		} catch(Exception e) {
			e.printStackTrace();
		}
	}
	
	public static void main(String[] args) {
		try {
			condDebitFeeTest();
		} catch(Exception e) {
			e.printStackTrace();
		}
	}
	
}
