/*
 * Pays a bill or buys airtime from a customer account. paybill first replaces the request with the
 * result of an account enquiry, then has buildPaybillReqJson turn it into a bank request whose
 * narrations depend on narationtype and channel. The built request is screened by the fraud
 * service and, only on success, sent through RecursionPaybillService. The reply takes its codes
 * from whichever stage ended the flow, and it starts prefilled with a failure so that early exits
 * and exceptions still return an error.
 */
package com.dorvenex.uniobank.rest.financial.service;

import com.dorvenex.ubn.dao.ExceptionDao;
import com.dorvenex.uniobank.rest.fraud.service.RestCommonFraudServiceCall;
import com.dorvenex.uniobank.rest.service.helper.Constants;
import com.dorvenex.uniobank.rest.service.helper.ErrorMsgConstants;
import com.dorvenex.uniobank.rest.service.helper.PostingsConstants;
import com.dorvenex.uniobank.rest.service.helper.ServiceRequestJsonBuild;
import com.dorvenex.uniobank.rest.service.recursionservicecall.RecursionPaybillService;
import com.dorvenex.uniobank.service.core.call.utils.CommonHelper;

import java.util.HashMap;

import org.apache.log4j.Logger;
import org.json.JSONObject;

public class PayBillService implements Constants, ErrorMsgConstants, PostingsConstants {

	private static Logger log = Logger.getLogger(PayBillService.class);

	/**
	 * userid is read first and is required: if it is missing, getString throws and the prefilled
	 * failure is returned. channel defaults to "MOBILE".
	 */
	public static JSONObject paybill(JSONObject request) {

		JSONObject responseJson = new JSONObject();

		String respCode = GEN_ERR_CODE;
		String respMsg = "Something Went wrong.Please try again later";
		String serRespCode = "";
		String serRespMsg = "";
		try {
			responseJson = CommonHelper.buildResponseJson(respCode, respMsg, "", "", responseJson);

			String username = request.getString("userid");
			String channel = request.has("channel") ? request.getString("channel") : "MOBILE";

			HashMap<String, String> extraData = new HashMap<String, String>();
			extraData.put("channel", channel);

			// request is replaced by the object the enquiry returns, and every later read,
			// including enqstatus and the build fields, comes from that object.
			request = AccountEnqService.getCustomerNameByAcc(request, "PAYBILL", extraData);
			// credentials are kept out of the log
			JSONObject logRequest = new JSONObject(request.toString());
			logRequest.remove("pin");
			logRequest.remove("authvalue");
			log.info("PAYBILL-ACTENQ|USERID|" + username + "|account holder name REQUEST1 " + logRequest + "|extraData|" + extraData);

			// A missing enqstatus throws, and any value other than "Y" gives ACTENQ_ERR_CODE in
			// both the code and the service-code fields.
			if (!"Y".equals(request.getString("enqstatus"))) {

				responseJson = CommonHelper.buildResponseJson(ACTENQ_ERR_CODE, "Something Went wrong.Please try again later", "Account Enquiry Service Call Fail", ACTENQ_ERR_CODE,
						responseJson);

			} else {

				JSONObject buildReq = buildPaybillReqJson(request);
				if (buildReq.length() == 0) return responseJson; // the build failed: send nothing on

				log.info("PAYBILL-BUILDREQ|USERID|" + username + "| Rest Service REQUEST " + buildReq);
				// The request is stored before the fraud check, so both branches return it.
				responseJson.put("bankserrequest", buildReq);

				String payRef = request.has("payref") ? request.getString("payref") : "-";

				// Fraud screening uses type "PAY_BILL" and payref, which defaults to "-".
				JSONObject fraudResp = RestCommonFraudServiceCall.commonPostCall(buildReq, channel, "PAY_BILL", payRef);
				String fraudResCode = fraudResp.getString("respcode");

				if (SUCCESS_RESP_CODE.equals(fraudResCode)) {

					JSONObject fundRespJson = RecursionPaybillService.paybillCall(buildReq, extraData);

					responseJson.put("bankserresp", fundRespJson);

					respCode = fundRespJson.getString("respcode");
					// respdesc is required here. If it is absent, getString throws into the catch,
					// and the reply keeps bankserresp but not the bank's codes.
					respMsg = fundRespJson.getString("respdesc");

					serRespMsg = fundRespJson.has("servrespdesc") ? fundRespJson.getString("servrespdesc") : "";
					serRespCode = fundRespJson.has("servrespcode") ? fundRespJson.getString("servrespcode") : "";

					responseJson = CommonHelper.buildResponseJson(respCode, respMsg, serRespMsg, serRespCode, responseJson);

					log.info("PAYBILL-REQCOMPL|USERID|" + username + "Final Response" + responseJson);

				} else {

					respCode = fraudResp.getString("respcode");
					respMsg = fraudResp.getString("respdesc");

					serRespMsg = fraudResp.has("servrespdesc") ? fraudResp.getString("servrespdesc") : "";
					serRespCode = fraudResp.has("servrespcode") ? fraudResp.getString("servrespcode") : "";

					responseJson = CommonHelper.buildResponseJson(respCode, respMsg, serRespMsg, serRespCode, responseJson);
					log.info("PAYBILL-REQCOMPL|USERID|" + username + "Final Response" + responseJson);
				}

			}

		} catch (Exception e) {
			e.printStackTrace();
			// The exception is recorded under this method's qualified name, and the reply returned
			// is whatever was built before the throw.
			ExceptionDao.trackExceptions(e, "com.dorvenex.uniobank.rest.financial.service.PayBillService.paybill");
		}
		return responseJson;
	}

	/**
	 * Every field read with getString must be present. A missing one returns an empty JSON, on
	 * which paybill stops with its prefilled failure.
	 */
	public static JSONObject buildPaybillReqJson(JSONObject request) {

		JSONObject bankreqJson = new JSONObject();

		String accountNo = null;
		String username = null;
		String channel = null;
		String amount = null;
		String actname = null;
		String crnarration = null;
		String drnarration = null;
		String custid = null;
		String paymentCode = null;
		String mobile = null;
		String narationtype = "";
		String feeEntryMode = null;
		String paymentRef = null;
		String customerEmail = null;

		try {

			String paymentTypeCode = request.getString("paymentTypeCode");
			narationtype = request.getString("narationtype");
			amount = request.getString("amount");
			paymentCode = request.getString("paymentcode");
			mobile = request.getString("mobile");
			custid = request.getString("custid");
			accountNo = request.getString("account");
			username = request.getString("userid");
			channel = request.has("channel") ? request.getString("channel") : "MOBILE";
			customerEmail = request.getString("customerEmail");
			actname = request.getString("actname");

			// Example: channel MOBILE, narationtype airtime, account 0000000002 and actname JOHN
			// give "MOBILE/airtime:0000000002/JOHN".
			crnarration = channel.concat("/" + narationtype + ":").concat(accountNo).concat("/").concat(actname);
			paymentRef = request.getString("payref");
			// Every bill request uses the same fixed fee entry mode.
			feeEntryMode = "LUMP_FEE_VAT";

			// An absent billername gives an empty name in the paybills narration, such as "USSD/QT
			// PYMT– /custid".
			String billername = request.has("billername") ? request.getString("billername") : "";

			// The debit narration needs both a known narationtype and channel MOBILE or USSD. Any
			// other pairing, such as channel "WEB", leaves drnarration null, and null is passed on
			// to the builder.
			if ("paybills".equals(narationtype)) {
				if ("MOBILE".equals(channel)) {
					drnarration = "UnionMobile/QT PYMT– " + billername + "/" + custid;
				} else if ("USSD".equals(channel)) {
					drnarration = "USSD/QT PYMT– " + billername + "/" + custid;
				}

			} else if ("airtime".equals(narationtype)) {
				if ("MOBILE".equals(channel)) {
					drnarration = "UnionMobile/QT PYMT/Airtime Recharge on " + custid;
				} else if ("USSD".equals(channel)) {
					drnarration = "USSD/QT PYMT/Airtime Recharge on " + custid;
				}
			}

			// The built request is returned as is; if anything above throws, bankreqJson stays
			// empty, which paybill checks for.
			bankreqJson = ServiceRequestJsonBuild.buildPaybillRequest(paymentTypeCode, feeEntryMode, amount, drnarration, accountNo, paymentRef,
					crnarration, actname, customerEmail, custid, mobile, paymentCode);

		} catch (Exception e) {
			e.printStackTrace();
			ExceptionDao.trackExceptions(e, "com.dorvenex.uniobank.rest.financial.service.PayBillService.buildPaybillReqJsonss");
		}
		return bankreqJson;
	}

	/**
	 * Runs paybill on a sample request and prints the reply. Each sample string replaces the one
	 * before it, so only the last is parsed.
	 */
	public static void payBilsFundTransfer() {
		try {
			System.out.println("Welcome to my program");

			String str = "{'amount':'1500','transdesc':'Airtel  MobileTopup (Prepaid)','paymentcode':'90106','authvalue':'NO-AUTH','channel':'MOBILE','mobile':'2348000000002','userid':'testuser','authtype':'NO-AUTH','pin':'PIN_PLACEHOLDER','narationtype':'airtime','reqtype':'PAY_BILL','custid':'08000000003','billername':'Airtel  MobileTopup (Prepaid)','reqpaymentrefno':'115799680605','account':'0000000002','agentcomm':'40','cevacomm':'18','bankcomm':'42','vatamt':'5','fee':'105'}";
			str = "{'amount':'1500','transdesc':'payment','paymentcode':'90106','authvalue':'NO-AUTH','channel':'MOBILE','mobile':'2348000000002','userid':'testuser','authtype':'NO-AUTH','pin':'PIN_PLACEHOLDER','narationtype':'paybills','reqtype':'PAY_BILL','custid':'08000000003','billername':'dth','reqpaymentrefno':'115799680605','account':'0000000002','agentcomm':'40','cevacomm':'18','bankcomm':'42','vatamt':'5','fee':'105'}";

			str = "{'amount':'1500','transdesc':'payment','paymentcode':'90106','authvalue':'NO-AUTH','channel':'MOBILE','mobile':'2348000000002','userid':'testuser','authtype':'NO-AUTH','pin':'PIN_PLACEHOLDER','narationtype':'paybills','reqtype':'PAY_BILL','custid':'08000000003','billername':'dth','reqpaymentrefno':'115799680605','account':'0000000002','agentcomm':'40','cevacomm':'18','bankcomm':'42','vatamt':'5','fee':'110','sessionfeecomm':'4.75','vatsesfeeamt':'0.25'}";

			JSONObject request = new JSONObject(str);
			// These two puts override the parsed values, so the airtime debit narration and the
			// QT_AIRTIME type are used.
			request.put("narationtype", "airtime");
			request.put("paymentTypeCode", "QT_AIRTIME");

			System.out.println("Request :" + request);
			JSONObject response = paybill(request);
			System.out.println("Respomnse :" + response);

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Entry point for that manual run.
	 */
	public static void main(String[] args) {
		try {
			payBilsFundTransfer();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
