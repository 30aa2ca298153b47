/*
 * Charges a session fee by moving the fee amount from the customer's account to the account and
 * branch held in SUSPENSION_ACCOUNT and SUSPENSION_BRANCH_CODE. condFeeServiceCall first runs an
 * account enquiry under the RECHARGE label. It then has buildSessionFeeReqJson turn the enriched
 * request into a fund-transfer request and passes that to the recursive fund-transfer service,
 * whose codes become the response. Any exception is tracked and leaves the generic error response
 * in place. condDebitFeeTest and main run the flow on a sample conditional-fee request.
 */
package com.dorvenex.uniobank.rest.financial.service;

import com.dorvenex.ubn.dao.ExceptionDao;
import com.dorvenex.uniobank.rest.service.helper.Constants;
import com.dorvenex.uniobank.rest.service.helper.ErrorMsgConstants;
import com.dorvenex.uniobank.rest.service.helper.PostingsConstants;
import com.dorvenex.uniobank.rest.service.recursionservicecall.RecursionFundTransferService;
import com.dorvenex.uniobank.rest.service.requestbuild.SessionFeeRequestBuild;
import com.dorvenex.uniobank.service.core.call.utils.CommonHelper;

import java.util.HashMap;

import org.apache.log4j.Logger;
import org.json.JSONObject;

public class SessionFeeService implements Constants,ErrorMsgConstants,PostingsConstants{

	private static Logger log=Logger.getLogger(SessionFeeService.class);

	/**
	 * Unlike the REVPAY flow, no fraud check sits between the build and the transfer. All four
	 * transfer response fields are read with getString, so a response lacking servrespdesc or
	 * servrespcode throws, and the generic error codes stay while bankserresp is already attached.
	 */
	public static JSONObject condFeeServiceCall(JSONObject request ){

		JSONObject responseJson=new JSONObject();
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
			
			HashMap<String, String> extraData=new HashMap<String,String>();
			extraData.put("channel", channel);
			
			request=AccountEnqService.getCustomerNameByAcc(request,"RECHARGE",extraData);
			
			log.info("SESSFEE|username |" + username
					+ "| REQUEST1 " + request);
			
			// Only an exact Y from the enquiry proceeds. Otherwise ACTENQ_ERR_CODE is returned and
			// no transfer is attempted.
			if(!"Y".equals(request.getString("enqstatus"))){
				
				responseJson=CommonHelper.buildResponseJson(
						ACTENQ_ERR_CODE, "Something Went wrong.Please try again later", 
						"Account Enquiry Service Call Fail", ACTENQ_ERR_CODE,
						responseJson);
				
			}else{
				
				log.info("SESSFEE|USERID|" + username + "| Channel REQUEST " + request);
				
				JSONObject buildReq=buildSessionFeeReqJson(request);
				if(buildReq.length()==0) return responseJson; // the build failed: send nothing on
				
				log.info("SESSFEE|USERID|" + username + "| Rest Service REQUEST " + buildReq);
				
				responseJson.put("bankserrequest", buildReq);
				
				JSONObject fundRespJson=RecursionFundTransferService.
						fundTransferCall(buildReq, extraData);
				
				responseJson.put("bankserresp", fundRespJson);
				
				respCode=fundRespJson.getString("respcode");
				respMsg=fundRespJson.getString("respdesc");
				serRespMsg=fundRespJson.getString("servrespdesc");
				serRespCode=fundRespJson.getString("servrespcode");
				
				responseJson=CommonHelper.buildResponseJson(
						respCode, respMsg, 
						serRespMsg, serRespCode,
						responseJson);
				
				
			}
			
			// Logged after both the enquiry-failure and transfer outcomes. The early return on an
			// empty build skips it.
			log.info("SESSFEE-COMPLETE|username|"
					+ username + "|RESPONSE|" + responseJson);
			
		} catch (Exception e) {
			
			e.printStackTrace();
			
			ExceptionDao.trackExceptions(e,
					"com.dorvenex.uniobank.rest.financial.service.SessionFeeService.condFeeServiceCall");
		}


		return responseJson;
	}
	
	
	/**
	 * The transferred amount comes from the fee field, not amount. payref, username, fee,
	 * acccountNumber, branchCode and actname are required, and a missing one leaves the returned
	 * object empty.
	 */
	public static  JSONObject buildSessionFeeReqJson(JSONObject request){
		
		JSONObject bankreqJson=new JSONObject();

		try {
			
			String payref=request.getString("payref");
			String username=request.getString("username");
			String amt=request.getString("fee");
			String channel=request.has("channel")?request.getString("channel"):"MOBILE";
			
			String fromAcccountNumber=request.getString("acccountNumber");
			String fromactbranchcode=request.getString("branchCode");
			
			// The destination is always the fixed constants, never a value from the request.
			String toacccountNumber=SUSPENSION_ACCOUNT;
			String tobranchcode=SUSPENSION_BRANCH_CODE;
			
			String fromactname=request.getString("actname"); 
			String toactname="";
			
			log.info("SESSIONFEE| username|" + username
					+ "| From branch code [" + fromactbranchcode + "] fromAcccountNumber ["
					+ fromAcccountNumber + "] toacccountNumber[" + toacccountNumber + "]"
					+ " fromactname [" + fromactname + "] toactname [" + toactname + "]");
			
			// Narration has the form channel/fee:account/name. For example, channel USSD and
			// account 123 give USSD/fee:123/ followed by the name, and the result is then cut to
			// 99 characters.
			String narration=channel.concat("/fee:").concat(fromAcccountNumber).concat("/").concat(fromactname);
		
			if(narration.length()>99){
				narration=narration.substring(0, 99);
			}
			
			bankreqJson=SessionFeeRequestBuild.buildFundTransJson(
					username, amt, channel, 
					fromAcccountNumber, toacccountNumber, 
					fromactname, toactname, 
					fromactbranchcode, tobranchcode, payref, narration);
			
		} catch (Exception e) {
			e.printStackTrace();
			ExceptionDao.trackExceptions(e, "com.dorvenex.uniobank.rest.financial.service.SessionFeeService.buildSessionFeeReqJson");
		}
		
		return bankreqJson;
		
	}

	public static void condDebitFeeTest(){

		try {

			// The builder reads fee, so 8 is the amount transferred, and the amount field of 0
			// plays no part in it.
			String str="{'amount': '0','payref': 'af64r6071c714f61811a667c7e6fd6','fee': '8','channel': 'USSD','receivedfrom': 'U',"
					+ "'branchCode': '000','calldesc': 'first request of the MTN operator',"
					+ "'caller': 'conditional-debit-poller','servicecode': 'DEFAILT','reqtype': 'COND_FEE','otype': 'OPID4',"
					+ "'flowid': '4.369082726198128E9','acccountNumber': '0000000003','username': '2340000000003','status': 'O'}";

			JSONObject request=new JSONObject(str);
			System.out.println();
			System.out.println("Request >> " + request);
			System.out.println(condFeeServiceCall(request));

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public static void main(String args[]){

		try {

			condDebitFeeTest();

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

}
