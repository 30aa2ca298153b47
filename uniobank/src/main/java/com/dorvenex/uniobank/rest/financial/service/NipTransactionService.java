/*
 * Sends a transfer to an account at another bank through a chain of checks. fundtransfurOther asks
 * buildFundTransOtherJson for a bank request. That builder first runs a name enquiry on the
 * beneficiary account and then builds the transfer payload from the enquiry's answer. The payload
 * goes to the fraud service and, only when that succeeds, to the NIP transfer call. Each stage
 * reports through a "respcode" field compared with SUCCESS_RESP_CODE, and the first stage that
 * fails supplies the codes and messages of the reply. buildTransactionRefno separately fetches a
 * session reference for a destination bank.
 */
package com.dorvenex.uniobank.rest.financial.service;

import com.dorvenex.ubn.dao.ExceptionDao;
import com.dorvenex.uniobank.rest.fraud.service.RestCommonFraudServiceCall;
import com.dorvenex.uniobank.rest.service.helper.Constants;
import com.dorvenex.uniobank.rest.service.helper.ErrorMsgConstants;
import com.dorvenex.uniobank.rest.service.helper.PostingsConstants;
import com.dorvenex.uniobank.rest.service.recursionservicecall.RecursionNipEnquiryService;
import com.dorvenex.uniobank.rest.service.recursionservicecall.RecursionNipSessionIdService;
import com.dorvenex.uniobank.rest.service.recursionservicecall.RecursionNipTransferService;
import com.dorvenex.uniobank.rest.service.requestbuild.FundTransOtherRequestBuild;
import com.dorvenex.uniobank.service.core.call.utils.CommonHelper;

import java.util.HashMap;

import org.apache.log4j.Logger;
import org.json.JSONObject;

public class NipTransactionService implements Constants, ErrorMsgConstants, PostingsConstants {

	private static Logger log = Logger.getLogger(NipTransactionService.class);

	/**
	 * Returns a reply built by CommonHelper.buildResponseJson. It also holds the bank request
	 * under "bankserrequest" once building succeeds, and the bank's answer under "bankserresp"
	 * once the transfer has run. For example, a failed name enquiry gives the builder's
	 * GEN_ERR_CODE with servrespcode NIP_SERV_REQ_FAIL_CODE, and neither the fraud service nor the
	 * transfer is called.
	 */
	public static JSONObject fundtransfurOther(JSONObject request) {
		JSONObject responseJson = new JSONObject();
		long stime = System.currentTimeMillis();
		JSONObject fundRespJson = new JSONObject();
		String respCode = GEN_ERR_CODE;
		String respMsg = "Something Went wrong.Please try again later";
		String serRespCode = "";
		String serRespMsg = "";
		String username = null;
		String channel = null;
		try {
			// The reply is prefilled with a failure before any parsing, so an exception anywhere
			// later still returns a failure reply.
			responseJson = CommonHelper.buildResponseJson(respCode, respMsg, "", "", responseJson);
			channel = request.has("channel") ? request.getString("channel") : "";
			// extraData carries only the channel to the downstream service calls.
			HashMap<String, String> extraData = new HashMap<String, String>();
			extraData.put("channel", channel);
			username = request.has("username") ? request.getString("username") : "";
			log.info("NIPTRANS|USERID|" + username + "|channel|" + channel + "|Channel REQUEST " + request + "|extraData|" + extraData);
			JSONObject buildReq = buildFundTransOtherJson(request);
			// A missing respcode, as in the empty object the builder returns when it throws,
			// counts as GEN_ERR_CODE and takes the failure branch.
			String reqbuildrespcode = buildReq.has("respcode") ? buildReq.getString("respcode") : GEN_ERR_CODE;
			log.info("NIPTRANS-AFTERREQ|USERID|" + username + "| Build Request |" + buildReq + "|reqbuildrespcode|" + reqbuildrespcode);
			if (SUCCESS_RESP_CODE.equals(reqbuildrespcode)) {
				JSONObject finalbuildReq = buildReq.getJSONObject("bankreqJson");
				// The request is stored before the fraud check, so every later outcome, including
				// a fraud rejection, returns it.
				responseJson.put("bankserrequest", finalbuildReq);

				String payRef = request.has("payref") ? request.getString("payref") : "-";

				// The fraud service screens the built bank request under type "FUND_TRNS_OTCR",
				// and its respcode decides whether the transfer is sent.
				JSONObject fraudResponse = RestCommonFraudServiceCall.commonPostCall(finalbuildReq, channel, "FUND_TRNS_OTCR", payRef);
				// If respcode is absent, getString throws into the catch, which returns the
				// prefilled failure with bankserrequest already set.
				String fraudRespCode = fraudResponse.getString("respcode");

				if (SUCCESS_RESP_CODE.equals(fraudRespCode)) {
					fundRespJson = RecursionNipTransferService.nipTransferCall(finalbuildReq, extraData);
					log.info("NIPTRANS-BANKRESP|USERID|" + username + "| Rest Service Response |" + fundRespJson);
					responseJson.put("bankserresp", fundRespJson);
					String funrespCode = fundRespJson.getString("respcode");
					log.info("NIPTRANS|USERID|" + username + "|Service Response Code |" + funrespCode);
					// On success the bank's codes are kept but the message is replaced by fixed
					// text. USSD gets the bare word, and every other channel gets a longer notice.
					if (SUCCESS_RESP_CODE.equals(funrespCode)) {

						if ("USSD".equals(channel)) {
							respMsg = "SUCCESS";
						} else {
							respMsg = "SUCCESS. Union Bank will never call to ask you for your card details, PIN, password or any sensitive personal information.";
						}

						respCode = fundRespJson.getString("respcode");
						serRespMsg = fundRespJson.has("servrespdesc") ? fundRespJson.getString("servrespdesc") : "";
						serRespCode = fundRespJson.has("servrespcode") ? fundRespJson.getString("servrespcode") : "";
						responseJson = CommonHelper.buildResponseJson(respCode, respMsg, serRespMsg, serRespCode, responseJson);

					} else {

						respCode = fundRespJson.getString("respcode");
						// On failure the bank's respdesc is passed through, or the generic text
						// when respdesc is absent.
						respMsg = fundRespJson.has("respdesc") ? fundRespJson.getString("respdesc") : "Something Went wrong.Please try again later";
						serRespMsg = fundRespJson.has("servrespdesc") ? fundRespJson.getString("servrespdesc") : "";
						serRespCode = fundRespJson.has("servrespcode") ? fundRespJson.getString("servrespcode") : "";
						responseJson = CommonHelper.buildResponseJson(respCode, respMsg, serRespMsg, serRespCode, responseJson);
					}

				} else {

					respCode = fraudResponse.getString("respcode");
					// Here respdesc is required, unlike the servresp fields: a fraud reply without
					// it throws into the catch.
					respMsg = fraudResponse.getString("respdesc");
					serRespMsg = fraudResponse.has("servrespdesc") ? fraudResponse.getString("servrespdesc") : "";
					serRespCode = fraudResponse.has("servrespcode") ? fraudResponse.getString("servrespcode") : "";
					responseJson = CommonHelper.buildResponseJson(respCode, respMsg, serRespMsg, serRespCode, responseJson);
				}

			} else {

				// A build failure returns the builder's code with the generic message; the enquiry
				// detail survives only in the servresp fields.
				respCode = reqbuildrespcode;
				respMsg = "Something Went wrong.Please try again later";
				System.out.println("------------------>" + buildReq);
				serRespMsg = buildReq.has("servrespdesc") ? buildReq.getString("servrespdesc") : "";
				serRespCode = buildReq.has("servrespcode") ? buildReq.getString("servrespcode") : "";
				responseJson = CommonHelper.buildResponseJson(respCode, respMsg, serRespMsg, serRespCode, responseJson);

			}

			log.info("NIPTRANS|userid|" + username + "|Final Response Json|" + responseJson);
		} catch (Exception e) {
			e.printStackTrace();
			// The exception is recorded under this method's qualified name, and responseJson keeps
			// whatever had been written before the throw.
			ExceptionDao.trackExceptions(e, "com.dorvenex.uniobank.rest.financial.service.NipTransactionService.fundtransfurOther");
		}

		// The elapsed time is logged after the try block, so it is recorded for every outcome.
		log.info("TURN-UP-TIME:  fundTransfer total time [" + (System.currentTimeMillis() - stime) + "]");
		return responseJson;
	}

	/**
	 * Builds a session request for destBankCode, sends it through RecursionNipSessionIdService and
	 * returns its "reference" field. It returns "-" when the respcode is missing or not
	 * SUCCESS_RESP_CODE, or when anything throws, for example when destBankCode is absent.
	 */
	public static String buildTransactionRefno(JSONObject request) {
		String destBankCode = null;
		String username = null;
		String sessionid = "-";
		try {
			username = request.has("username") ? request.getString("username") : "";
			destBankCode = request.getString("destBankCode");
			String channel = request.has("channel") ? request.getString("channel") : "";
			HashMap<String, String> extraData = new HashMap<String, String>();
			extraData.put("channel", channel);

			JSONObject nipSessionId = FundTransOtherRequestBuild.nipSessionReqBuild(destBankCode);
			JSONObject jsessionidObj = RecursionNipSessionIdService.nipSessionCall(nipSessionId, extraData);
			String nipsessionrespcode = jsessionidObj.has("respcode") ? jsessionidObj.getString("respcode") : GEN_ERR_CODE;
			log.info("NIPTRANS-SESSIONID|username|" + username + "|Nip Session Response Code |" + jsessionidObj);
			if (SUCCESS_RESP_CODE.equals(nipsessionrespcode)) {
				sessionid = jsessionidObj.getString("reference");
				log.info("NIPTRANS-SESSIONID|username|" + username + "|Nip SessionId:" + sessionid);
			}

		} catch (Exception e) {
			e.printStackTrace();

		}
		return sessionid;
	}

	/**
	 * When the name enquiry succeeds, returns {"bankreqJson": payload} plus success codes. When it
	 * fails, returns a GEN_ERR_CODE reply with NIP_SERV_REQ_FAIL_CODE. When any getString field is
	 * missing or a call throws, returns an empty object. The required fields are paymentTypeCode,
	 * payref, amt, the two names, both account numbers and destBankCode; channel, branchcode and
	 * transdesc default to empty.
	 */
	public static JSONObject buildFundTransOtherJson(JSONObject request) {
		JSONObject bankreqJson = new JSONObject();
		JSONObject finalReqJsonObj = new JSONObject();
		try {

			String username = request.has("username") ? request.getString("username") : "";
			String paymentTypeCode = request.getString("paymentTypeCode");
			String paymentRef = request.getString("payref");
			String amt = request.getString("amt");
			String beneficiaryAccountName = request.getString("beneficiaryAccountName");
			String beneficiaryAccountNumber = request.getString("BeneficiaryAccountNumber");
			String sourceaccountno = request.getString("OriginatorAccountNumber");
			String originatorName = request.getString("OriginatorName");
			String destBankCode = request.getString("destBankCode");
			String channel = request.has("channel") ? request.getString("channel") : "";
			String branchCode = request.has("branchcode") ? request.getString("branchcode") : "";

			HashMap<String, String> extraData = new HashMap<String, String>();
			extraData.put("channel", channel);

			// channel code sent to NIP: 8 for USSD, 3 for every other channel
			int channelCode = MOBILE_CHANNEL_CODE;

			if ("USSD".equals(channel)) {
				channelCode = USSD_CHANNEL_CODE;

			}

			// The enquiry and the later transfer request are given the same channelCode.
			JSONObject nipEnqReqObj = FundTransOtherRequestBuild.nipEnqReqBuild(destBankCode, beneficiaryAccountNumber, channelCode);

			log.info("NIPTRANS-NIPENQREQ|username|" + username + "Nip Enq Request |" + nipEnqReqObj);
			JSONObject nipEnqRespObj = RecursionNipEnquiryService.nipEnqCall(nipEnqReqObj, extraData);

			log.info("NIPTRANS-NIPENQRESP|username|" + username + "Nip Enq Response |" + nipEnqRespObj);

			String niprespcode = nipEnqRespObj.has("respcode") ? nipEnqRespObj.getString("respcode") : GEN_ERR_CODE;
			log.info("NIPTRANS-NIPENQRESP|username|" + username + "Nip Enq Response Code |" + niprespcode);

			if (SUCCESS_RESP_CODE.equals(niprespcode)) {

				// All four fields are required on a successful enquiry; if one is missing the
				// method throws and returns an empty object.
				String beneficiaryBvn = nipEnqRespObj.getString("bankVerificationNumber");
				String beneficiaryKycLevel = nipEnqRespObj.getString("kycLevel");
				String nameEnquirySessionId = nipEnqRespObj.getString("sessionId");
				// The name returned by the enquiry overwrites the name the caller sent, so both
				// the narration and the transfer use the destination bank's name for the account.
				beneficiaryAccountName = nipEnqRespObj.getString("accountName");

				String transdesc = request.has("transdesc") ? request.getString("transdesc") : "";

				String drnarration = "";
				String crnarration = "";

				// Example: channel USSD, originator JOHN and transdesc "rent" give a credit
				// narration of "USSD/", then the fixed transfer-from text ending in JOHN, then " -
				// rent".
				crnarration = channel + "/UNION Transfer from " + originatorName;
				drnarration = channel + "/UNION Transfer to " + beneficiaryAccountName;

				// An empty transdesc adds no suffix to either narration.
				if (transdesc.length() > 0) {
					drnarration = drnarration + " - " + transdesc;
					crnarration = crnarration + " - " + transdesc;
				}

				log.info("NIPTRANS-NIPTRANS-REQ|username|" + username + "|drnarration|" + drnarration + "|crnarration|" + crnarration
						+ "|bankVerificationNumber|" + beneficiaryBvn + "|kycLevel|" + beneficiaryKycLevel + "|nameEnquirySessionId|" + nameEnquirySessionId
						+ "|beneficiaryAccountName|" + beneficiaryAccountName);

				// paymentRef is passed in two argument positions of nipTransReqBuild.
				bankreqJson = FundTransOtherRequestBuild.nipTransReqBuild(amt, destBankCode, beneficiaryAccountName, beneficiaryAccountNumber, crnarration,
						drnarration, branchCode, originatorName, sourceaccountno, paymentRef, beneficiaryBvn, beneficiaryKycLevel, nameEnquirySessionId,
						paymentRef, paymentTypeCode, channelCode);
				log.info("NIPTRANS-NIPTRANS-REQ|username|" + username + "|Bank exact Request Json |" + bankreqJson);

				finalReqJsonObj.put("bankreqJson", bankreqJson);
				// The success codes are added alongside bankreqJson, and fundtransfurOther reads
				// both back.
				finalReqJsonObj = CommonHelper.buildResponseJson(SUCCESS_RESP_CODE, "SUCCESS", "SUCCESS", SUCCESS_RESP_CODE, finalReqJsonObj);

			} else {

				log.info("NIPTRANS-NIPENQRESP|username|" + username + "Nip Enq Response Code |" + niprespcode + "|Nip Enq Fail");

				finalReqJsonObj = CommonHelper.buildResponseJson(GEN_ERR_CODE, "Something Went wrong.Please try again later", "Nip Enquiry Service Request Build Fail", NIP_SERV_REQ_FAIL_CODE, finalReqJsonObj);

			}

			log.info("NIPTRANS-NIPTRANS-REQCMPL|username|" + username + "|Final Request|" + finalReqJsonObj);
		} catch (Exception e) {
			e.printStackTrace();
			ExceptionDao.trackExceptions(e, "com.dorvenex.uniobank.rest.financial.service.NipTransactionService.buildFundTransOtherJson");
		}
		return finalReqJsonObj;
	}

	/**
	 * Runs fundtransfurOther once on a fixed sample request and prints the reply.
	 */
	public static void fundTransOtherTest() {
		try {

			JSONObject request = new JSONObject();

			request.put("OriginatorAccountNumber", "0000000001");
			request.put("amt", "200");
			request.put("TransactionLocation", "TRANCELOCATION");
			request.put("username", "2348000000001");
			request.put("channel", "USSD");
			request.put("destBankCode", "999058");
			request.put("OriginatorName", "JOHN");
			request.put("beneficiaryAccountName", "JANE MARY DOE");
			request.put("destBankCode", "999063");
			request.put("BeneficiaryAccountNumber", "0000000003");

			System.out.println();
			System.out.println(fundtransfurOther(request));

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Entry point for that manual run.
	 */
	public static void main(String[] args) {
		try {
			fundTransOtherTest();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
