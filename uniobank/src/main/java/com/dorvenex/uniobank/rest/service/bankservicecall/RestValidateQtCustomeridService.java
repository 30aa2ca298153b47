/*
 * Validates a customer id against the bank's bill-payment service, running the same token, POST
 * and code-mapping flow as RestRechargeService.recharge against the PAYBILL_VALCUSTID_URL
 * endpoint. The error-code constants come through TokenAuthServiceCall, which implements
 * ErrorMsgConstants.
 */
package com.dorvenex.uniobank.rest.service.bankservicecall;

import com.dorvenex.ubn.dao.ExceptionDao;
import com.dorvenex.uniobank.rest.service.helper.BuildErrorMessageUtil;
import com.dorvenex.uniobank.rest.service.recursionservicecall.RecursionUtil;
import com.dorvenex.uniobank.service.core.call.utils.CommonHelper;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.ResourceBundle;

import org.json.JSONObject;

public class RestValidateQtCustomeridService extends TokenAuthServiceCall{
	private static ResourceBundle bundle = ResourceBundle.getBundle("configs/bankserviceconfig");//resource bundle object
	public static JSONObject validateQtCustomerid(JSONObject jrequest,String type,HashMap<String,String> extraData){
		// Read outside the try, so a missing key throws MissingResourceException to the caller.
		String url=bundle.getString("PAYBILL_VALCUSTID_URL").trim();
		JSONObject jresponse = new JSONObject();
		BufferedReader in = null;
		DataOutputStream wr = null;
		try {
			String request = jrequest.toString();
			// The default returned if anything below throws; here it is tagged SERVICE_ERR_CODE.
			jresponse=CommonHelper.buildResponseJson(GEN_ERR_CODE,"Something Went wrong.Please try again later", "Fund Transfer Service Call Fail",SERVICE_ERR_CODE,jresponse);
			// Sets FIN_ACCESS_TOKEN for extraData's channel; the URL on the next lines depends on
			// it.
			getToken(type,extraData);
			System.out.println("URL->"+url);
			System.out.println("Request to bank-"+jrequest);
			URL obj = new URL(url+FIN_ACCESS_TOKEN.trim());
	        HttpURLConnection con = (HttpURLConnection) obj.openConnection();
			con.setRequestMethod("POST");
	        con.setRequestProperty("User-Agent", "Mozilla/5.0");
	        con.setRequestProperty("Content-Type", "application/json");
	        con.setRequestProperty("charset", "UTF-8");
	        con.setRequestProperty("Accept","application/json");  
	        con.setDoOutput(true);
	        // The body is written as UTF-8 and the writer closed before the status is requested.
	        try (BufferedWriter bw = new BufferedWriter(new OutputStreamWriter(con.getOutputStream(), "UTF-8"))) {
				bw.write(request);
				bw.flush();
			}
	        int responseCode = con.getResponseCode();
	        System.out.println("\nSending 'POST' request to URL : " + url);
	        System.out.println("Response Code : " + responseCode);
	        // Statuses of 400 and above make getInputStream throw, so the error body is read
	        // instead.
	        try{  
	             in = new BufferedReader(new InputStreamReader(con.getInputStream()));
	        }catch(Exception e){ 
	             in = new BufferedReader(new InputStreamReader(con.getErrorStream()));
	        }
	        StringBuffer response = new StringBuffer();
	        String inputLine;
	        while ((inputLine = in.readLine()) != null) {
	            response.append(inputLine);
	        }
	        System.out.println("Bank Exact response"+response.toString());
	        // A 401 skips code mapping; RecursionUtil decides the response from the raw body.
	        if(responseCode == 401){
	        	System.out.println("Transction failed with 401 response code");
	        	jresponse=RecursionUtil.isRecursionCallReq(response.toString());
	        }else{
	        	if(response.length()>0){
	        		jresponse=new JSONObject(response.toString());
	        		// A reply without a code field gets CODE_NF_ERR_CODE, which then goes through
	        		// the same message lookup and lands in the last branch unless it equals
	        		// SUCCESS_RESP_CODE.
	        		String code = (jresponse.has("code"))?""+jresponse.get("code"):CODE_NF_ERR_CODE;
	        		String message = (jresponse.has("message"))?""+jresponse.get("message"):"Service Error";
	        		String custRespMsg = BuildErrorMessageUtil.getErrorMsgByErrCode(code,"FIN");
	        		System.out.println("Code|"+code+"|Cust Response Message|"+custRespMsg);
	        		// A JSON null code arrives as the string "null" and is reported as
	        		// SERVICVE_NULL_ERR_CODE.
	        		if(code==null || "null".equalsIgnoreCase(code)){
	        			jresponse=CommonHelper.buildResponseJson(SERVICVE_NULL_ERR_CODE,custRespMsg,message,code,jresponse);
	        		}else if(SUCCESS_RESP_CODE.equals(code)){
	        			jresponse=CommonHelper.buildResponseJson(SUCCESS_RESP_CODE,"SUCCESS",message,code,jresponse);
	        		}else{
	        			jresponse=CommonHelper.buildResponseJson(code,custRespMsg,message,code,jresponse);
	        		}
	        	}else{
	        		// An empty body on a non-401 status is reported with EMPT_ERR_CODE.
	        		jresponse=CommonHelper.buildResponseJson(GEN_ERR_CODE,"Something Went wrong.Please try again later","Empty Response From Service",EMPT_ERR_CODE,jresponse);
	        	}
	        }
		} catch (Exception e) {
			e.printStackTrace();
			ExceptionDao.trackExceptions(e,"com.dorvenex.uniobank.rest.service.bankservicecall.RestValidateQtCustomeridService.validateQtCustomerid");						
		}finally{
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (wr != null) {
				try {
					wr.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		System.out.println(jresponse.toString());
		return jresponse;		
	}
	/**
	 * Parses a sample request string with org.json; the single-quoted keys are accepted by its
	 * lenient parser, and errors are printed.
	 */
	public static void main(String[] args) {
		
		try {
			String str = "{'customerId':'123456','paymentCode':'10428','terminalId':'3UBO0001'}";
			str="{'customerId':'08000000000','paymentCode':'90106','terminalId':'3UBO0001'}";
			new JSONObject(str);
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
