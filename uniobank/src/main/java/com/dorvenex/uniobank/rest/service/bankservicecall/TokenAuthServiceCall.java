/*
 * Obtains OAuth access tokens from the bank, one per channel, and caches them. It also runs a
 * generic authenticated POST for the service classes. getToken looks up the channel's cached token
 * and, when there is none or a new one is asked for, calls genarateTokenRecursionCall, which calls
 * oAuth. The result lands in the static FIN_ACCESS_TOKEN, which callers read right after getToken
 * and append to their service URL. bankServiceCall and httpPost do the same token, POST and
 * code-mapping steps as the subclasses, with the URL key and failure code passed in.
 */
package com.dorvenex.uniobank.rest.service.bankservicecall;

import com.dorvenex.ubn.dao.ExceptionDao;
import com.dorvenex.uniobank.rest.service.helper.BuildErrorMessageUtil;
import com.dorvenex.uniobank.rest.service.helper.ErrorMsgConstants;
import com.dorvenex.uniobank.rest.service.recursionservicecall.RecursionUtil;
import com.dorvenex.uniobank.service.core.call.utils.CommonHelper;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class TokenAuthServiceCall implements BankServiceConfig,ErrorMsgConstants{
	private static ResourceBundle bundle = ResourceBundle.getBundle("configs/bankserviceconfig");//resource bundle object
/**
 * The token for the channel last passed to getToken, shared by all callers; NO_DATA means no token
 * is held.
 */
public static String FIN_ACCESS_TOKEN ="NO_DATA";
/**
 * One cached token per channel key, MOBILE or USSD.
 */
private static Map<String,String> CHANNEL_TOKENS = new ConcurrentHashMap<String,String>();
/**
 * Attempt limit compared with the count in genarateTokenRecursionCall.
 */
public static int TOKEN_GEN_RECURSION_COUNT = 2;
public static int SERVICE_CALL_START_COUNT = 1;
/**
 * Only this type value is compared; any other type, OLD_TOKEN_REQ included, reuses a cached token.
 */
public static String NEW_TOKEN_REQ = "NEW_TOKEN_REQ";
public static String OLD_TOKEN_REQ = "OLD_TOKEN_REQ";
	public static JSONObject oAuth(HashMap<String,String> extraData){				
		StringBuffer url=new StringBuffer();
		String channel = extraData.get("channel");
		// Any channel other than MOBILE, null included, uses the USSD credentials.
		if("MOBILE".equals(channel)){
			// OAUTH_URL must end where a query parameter can begin, since client_secret= is
			// appended directly to it.
			url.append(bundle.getString("OAUTH_URL")).append("client_secret=").append("CLIENT_SECRET_PLACEHOLDER").append("&client_id=").append("CLIENT_ID_PLACEHOLDER"); 
			url.append("&grant_type=").append("password").append("&username=").append("USERNAME_PLACEHOLDER").append("&password=").append("PASSWORD_PLACEHOLDER");
		}else{
			url.append(bundle.getString("OAUTH_URL")).append("client_secret=").append("USSD_CLIENT_SECRET_PLACEHOLDER").append("&client_id=").append("USSD_CLIENT_ID_PLACEHOLDER"); 
			url.append("&grant_type=").append("password").append("&username=").append("USSD_USERNAME_PLACEHOLDER").append("&password=").append("USSD_PASSWORD_PLACEHOLDER");
		}
		JSONObject jresponse = new JSONObject();
		// A JVM-wide system property listing the TLS versions the JDK's HTTPS client may offer.
		System.setProperty("https.protocols", "TLSv1,TLSv1.1,TLSv1.2");
		BufferedReader in = null;
		try {			
			// Returned unchanged if the call throws or the body is empty.
			jresponse=CommonHelper.buildResponseJson(GEN_ERR_CODE,"Something Went wrong.Please try again later", SERVICE_ERR_CODE,"Error in oauth bank service",jresponse);
			URL obj = new URL(url.toString());
	        HttpURLConnection con = (HttpURLConnection) obj.openConnection();
	        con.setRequestMethod("POST");
	        con.setRequestProperty("User-Agent", "Mozilla/5.0");
	        con.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
	        con.setDoOutput(true);
	        // No body is written, since everything travels in the query string; getResponseCode
	        // sends the request.
	        int responseCode = con.getResponseCode();
	        // log only the base URL; the query carries the client credentials
	        System.out.println("channel |"+channel+"| Sending 'POST' request to URL : " + bundle.getString("OAUTH_URL"));
	        System.out.println("channel |"+channel+"| Response Code : " + responseCode);
	        try{  
	             in = new BufferedReader(new InputStreamReader(con.getInputStream()));
	        }catch(Exception e){ 
	             in = new BufferedReader(new InputStreamReader(con.getErrorStream()));
	             e.printStackTrace();
	        }
	        StringBuffer response = new StringBuffer();
	        String inputLine;
	        while ((inputLine = in.readLine()) != null) {
	            response.append(inputLine);
	        }
	        System.out.println("Bank Exact response"+maskToken(response.toString()));
	        if(response.length()>0){
	        	jresponse=new JSONObject(response.toString());
	        	// genarateTokenRecursionCall later reads access_token back out of the object built
	        	// here.
	        	if(jresponse.has("access_token")){
	        		jresponse=CommonHelper.buildResponseJson(SUCCESS_RESP_CODE,"SUCCESS",SUCCESS_RESP_CODE,"Token Genarated successfully",jresponse);
	        	}else{
	        		jresponse=CommonHelper.buildResponseJson(GEN_ERR_CODE,"Something Went wrong.Please try again later",TOKEN_SERVICE_ERR_CODE,"Token Genaration fail",jresponse);
	        	}
	        }
		} catch (JSONException | IOException e) {
			e.printStackTrace();
			ExceptionDao.trackExceptions(e,"com.dorvenex.uniobank.rest.service.bankservicecall.TokenAuthServiceCall.oAuth");
			
		}finally{
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		System.out.println("Token Service Response :::"+maskToken(jresponse.toString()));
		return jresponse;					
	}
	/** The token service's answer with its tokens masked, for the log. */
	private static String maskToken(String response){
		// The key is kept through $1 and only string values are replaced, so "access_token" :
		// "abc" is logged as "access_token":"****".
		return response.replaceAll("\"(access_token|refresh_token)\"\\s*:\\s*\"[^\"]*\"", "\"$1\":\"****\"");
	}
	public static void getToken(String type,HashMap<String,String> extraData){
		try {
			// each channel has its own client credentials, so its own token
			String tokenChannel = "MOBILE".equals(extraData.get("channel")) ? "MOBILE" : "USSD";
			// Replaces FIN_ACCESS_TOKEN with this channel's cached value, so a token left by
			// another channel's call is not reused.
			FIN_ACCESS_TOKEN = CHANNEL_TOKENS.getOrDefault(tokenChannel, "NO_DATA");
			if("NO_DATA".equals(FIN_ACCESS_TOKEN)){
				System.out.println("|NO_DATA|Token is not yet genarated");
				genarateTokenRecursionCall(SERVICE_CALL_START_COUNT,extraData);
			}else if(NEW_TOKEN_REQ.equals(type)){
				System.out.println("|NEW_TOKEN_REQ|New token request");
				genarateTokenRecursionCall(SERVICE_CALL_START_COUNT,extraData);
			}else{
				System.out.println("Old token can be used");
			}
			// Stores whatever FIN_ACCESS_TOKEN holds now: the new token, or, after a failed
			// generation, the value read above, so a NO_DATA entry makes the next call try again.
			CHANNEL_TOKENS.put(tokenChannel, FIN_ACCESS_TOKEN);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	public static void genarateTokenRecursionCall(int count,HashMap<String,String> extraData){
		try {
			System.out.println("COUNT|"+count);
			// Starting from SERVICE_CALL_START_COUNT 1, a single oAuth call is made; one failure
			// raises the count to 2, which meets the limit and stops. A limit of 4 would allow
			// three attempts.
			if(count >= TOKEN_GEN_RECURSION_COUNT){
				System.out.println("Token Genaration fail three times");
			}else{
				JSONObject joauth = oAuth(extraData);
				if(joauth.has("respcode")){
					if(SUCCESS_RESP_CODE.equals(joauth.getString("respcode"))){
						// On success the trimmed token becomes FIN_ACCESS_TOKEN; getToken then
						// caches it for the channel.
						FIN_ACCESS_TOKEN = joauth.getString("access_token").trim();		
					}else{
						count++;
						genarateTokenRecursionCall(count,extraData);
					}
				}else{
					count++;
					genarateTokenRecursionCall(count,extraData);
				}				
			}			
		} catch (Exception e) {
			// An exception, such as one escaping oAuth or a missing access_token, counts as a
			// failed attempt like a non-success code.
			e.printStackTrace();
			count++;
			genarateTokenRecursionCall(count,extraData);
		}
	}
	/**
	 * Posts jrequest to the bank API gateway service configured under urlKey (its url ends where
	 * the access token goes), with the current token, or a new one for NEW_TOKEN_REQ. A 401 answer is flagged for one
	 * retry through RecursionUtil; any other answer keeps its fields, and its code and message
	 * become respcode and respdesc. failCode is the service code of a call that gets no answer.
	 */
	public static JSONObject bankServiceCall(String urlKey,JSONObject jrequest,String type,HashMap<String,String> extraData,String failCode,String where) {
		JSONObject jresponse = new JSONObject();
		try {
			jresponse=CommonHelper.buildResponseJson(GEN_ERR_CODE,"Something Went wrong.Please try again later", "Bank Service Call Fail",failCode,jresponse);
			getToken(type,extraData);
			// Read inside the try, so a missing urlKey returns the prebuilt failure tagged
			// failCode.
			String url=bundle.getString(urlKey).trim();
	        System.out.println("Request to bank-"+jrequest);
	        String[] answer = httpPost(url+FIN_ACCESS_TOKEN.trim(), jrequest.toString());
	        // The status travels as text in answer[0] and is parsed back to compare against 401.
	        int responseCode = Integer.parseInt(answer[0]);
	        String response = answer[1];
	        System.out.println("\nSending 'POST' request to URL : " + url);
	        System.out.println("Response Code : " + responseCode);
	        System.out.println("Bank Exact response"+response);
	        if(responseCode == 401){
	        	System.out.println("Transction failed with 401 response code");
	        	jresponse=RecursionUtil.isRecursionCallReq(response);
	        }else{
	        	// A non-empty body must be JSON; otherwise the exception path returns the prebuilt
	        	// failure.
	        	if(response.length()>0){
	        		jresponse=new JSONObject(response);
	        		String code = (jresponse.has("code"))?""+jresponse.get("code"):CODE_NF_ERR_CODE;
	        		String message = (jresponse.has("message"))?""+jresponse.get("message"):"Service Error";
	        		String custRespMsg = BuildErrorMessageUtil.getErrorMsgByErrCode(code,"FIN");
	        		System.out.println("Code|"+code+"|Cust Response Message|"+custRespMsg);
	        		if(code==null || "null".equalsIgnoreCase(code)){
	        			jresponse=CommonHelper.buildResponseJson(SERVICVE_NULL_ERR_CODE,custRespMsg,message,code,jresponse);
	        		}else if(SUCCESS_RESP_CODE.equals(code)){
	        			jresponse=CommonHelper.buildResponseJson(SUCCESS_RESP_CODE,"SUCCESS",message,code,jresponse);
	        		}else{
	        			jresponse=CommonHelper.buildResponseJson(code,custRespMsg,message,code,jresponse);
	        		}
	        	}else{
	        		jresponse=CommonHelper.buildResponseJson(GEN_ERR_CODE,"Something Went wrong.Please try again later","Empty Response From Service",EMPT_ERR_CODE,jresponse);
	        	}
	        }
		} catch (Exception e) {
			e.printStackTrace();
			ExceptionDao.trackExceptions(e,where);
		}
		System.out.println(jresponse.toString());
		return jresponse;
	}
	/**
	 * POSTs a JSON body; returns the HTTP status and the body read back, from the error stream
	 * when the status is an error.
	 */
	public static String[] httpPost(String url,String request) throws IOException {
		BufferedReader in = null;
		try {
			URL obj = new URL(url);
	        HttpURLConnection con = (HttpURLConnection) obj.openConnection();
			con.setRequestMethod("POST");
	        con.setRequestProperty("User-Agent", "Mozilla/5.0");
	        con.setRequestProperty("Content-Type", "application/json");
	        con.setRequestProperty("charset", "UTF-8");
	        con.setRequestProperty("Accept","application/json");  
	        con.setDoOutput(true);
	        try (BufferedWriter bw = new BufferedWriter(new OutputStreamWriter(con.getOutputStream(), "UTF-8"))) {
				bw.write(request);
				bw.flush();
			}
	        int responseCode = con.getResponseCode();
	        try{  
	             in = new BufferedReader(new InputStreamReader(con.getInputStream(), "UTF-8"));
	        }catch(Exception e){ 
	             in = new BufferedReader(new InputStreamReader(con.getErrorStream(), "UTF-8"));
	        }
	        StringBuffer response = new StringBuffer();
	        String inputLine;
	        while ((inputLine = in.readLine()) != null) {
	            response.append(inputLine);
	        }
	        return new String[] {String.valueOf(responseCode), response.toString()};
		}finally{
			if (in != null) {
				in.close();
			}
		}
	}
	public static void testPro(){
		System.out.println("TEST | FIN_ACCESS_TOKEN|"+FIN_ACCESS_TOKEN);
	}
	/**
	 * Fetches a fresh MOBILE token through getToken and prints FIN_ACCESS_TOKEN before and after.
	 */
	public static void main(String[] args) {
		System.out.println("INITIAL | FIN_ACCESS_TOKEN|"+FIN_ACCESS_TOKEN);
		HashMap<String,String> extraData = new HashMap<String,String>();
		extraData.put("channel","MOBILE");
		getToken(NEW_TOKEN_REQ,extraData);
		System.out.println("After Fill the token | FIN_ACCESS_TOKEN|"+FIN_ACCESS_TOKEN);
		testPro();
	}
}
