/*
 * Reverses an earlier posting identified by the request's reference. revpayMerchantPaymentCall
 * builds the reversal request with buildRevFundTransReqJson, in which only cevarefrencecode
 * reaches the built JSON and the other fields are just logged. It passes that request straight to
 * RecursionPostingsReversalService with no fraud step and merges the reply's codes into a response
 * seeded with a generic error. An empty build result stops the call before anything is sent.
 */
package com.dorvenex.uniobank.rest.financial.service;

import com.dorvenex.ubn.dao.ExceptionDao;
import com.dorvenex.uniobank.rest.service.helper.Constants;
import com.dorvenex.uniobank.rest.service.helper.ErrorMsgConstants;
import com.dorvenex.uniobank.rest.service.helper.PostingsConstants;
import com.dorvenex.uniobank.rest.service.recursionservicecall.RecursionPostingsReversalService;
import com.dorvenex.uniobank.rest.service.requestbuild.RevpayRequestBuild;
import com.dorvenex.uniobank.service.core.call.utils.CommonHelper;

import java.util.HashMap;

import org.apache.log4j.Logger;
import org.json.JSONObject;

public class RevpayTransReversalService implements Constants, ErrorMsgConstants, PostingsConstants {
    private static Logger log = Logger.getLogger(RevpayTransReversalService.class);

    /**
     * Needs username and channel. The reply must hold respcode, respdesc, servrespdesc and
     * servrespcode, since all four are read with getString.
     */
    public static JSONObject revpayMerchantPaymentCall(JSONObject request) {
        JSONObject responseJson = new JSONObject();

        String respCode = GEN_ERR_CODE;
        String respMsg = "Something Went wrong.Please try again later";
        String serRespCode = "";
        String serRespMsg = "";

        try {

            responseJson = CommonHelper.buildResponseJson(respCode, respMsg, "", "", responseJson);

            String username = request.getString("username");
            log.info("REVPAY_REVER|USERID|" + username + "| Channel REQUEST " + request);

            JSONObject buildReq = buildRevFundTransReqJson(request);
            if (buildReq.length() == 0) return responseJson; // the build failed: send nothing on

            log.info("REVPAY_REVER-BUILD|USERID|" + username + "| Rest Service REQUEST " + buildReq);

            responseJson.put("bankserrequest", buildReq);

            // Required here; there is no MOBILE fallback in this flow.
            String channel = request.getString("channel");

            HashMap<String, String> extraData = new HashMap<String, String>();

            extraData.put("channel", channel);

            // Unlike the transfer and recharge flows, no fraud screening runs before this call.
            JSONObject fundRespJson = RecursionPostingsReversalService.postingsReversalCall(buildReq, extraData);

            responseJson.put("bankserresp", fundRespJson);

            respCode = fundRespJson.getString("respcode");
            respMsg = fundRespJson.getString("respdesc");
            // A reply without servrespdesc throws at this point, after bankserresp was added, so
            // the caller gets the generic error codes plus bankserresp.
            serRespMsg = fundRespJson.getString("servrespdesc");
            serRespCode = fundRespJson.getString("servrespcode");

            responseJson = CommonHelper.buildResponseJson(respCode, respMsg, serRespMsg, serRespCode, responseJson);

            log.info("REVPAY_REVER-CMPL|Userid|" + username + "|Response Json|" + responseJson);

        } catch (Exception e) {
            e.printStackTrace();

            ExceptionDao.trackExceptions(e, "com.dorvenex.uniobank.rest.financial.service.RevpayTransReversalService.revpayMerchantPaymentCall");
        }

        return responseJson;
    }

    /**
     * cevarefrencecode, username and channel are required; amount and custactno are optional and
     * only logged. A missing required key is recorded and leaves the returned object empty.
     */
    public static JSONObject buildRevFundTransReqJson(JSONObject request) {
        JSONObject bankreqJson = new JSONObject();

        try {

            String payref = request.getString("cevarefrencecode");
            String username = request.getString("username");
            String amt = request.has("amount") ? request.getString("amount") : "";
            String channel = request.getString("channel");

            String fromAcccountNumber = request.has("custactno") ? request.getString("custactno") : "";

            log.info("REVPAY-REVERSAL| username|" + username + "| fromAcccountNumber [" + fromAcccountNumber + "] " +
                    " payref [" + payref + "] amt [" + amt + "] channel [" + channel + "]");

            // The reversal is keyed on the reference alone; amount and account never reach the
            // built request.
            bankreqJson = RevpayRequestBuild.revpayuPostingsReversal(payref);

        } catch (Exception e) {
            e.printStackTrace();

            ExceptionDao.trackExceptions(e, "com.dorvenex.uniobank.rest.financial.service.RevpayTransReversalService.buildRevFundTransReqJson");
        }

        return bankreqJson;
    }

}
