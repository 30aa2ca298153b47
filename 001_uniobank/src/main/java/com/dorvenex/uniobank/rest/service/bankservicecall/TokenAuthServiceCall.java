package com.dorvenex.uniobank.rest.service.bankservicecall;

import com.dorvenex.ubn.dao.ExceptionDao;
import com.dorvenex.uniobank.rest.service.helper.ErrorMsgConstants;
import com.dorvenex.uniobank.service.core.call.utils.CommonHelper;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.ResourceBundle;

import org.json.JSONException;
import org.json.JSONObject;

public class TokenAuthServiceCall implements BankServiceConfig,ErrorMsgConstants{
	private static ResourceBundle bundle = ResourceBundle.getBundle("configs/bankserviceconfig");//resource bundle object
public static String FIN_ACCESS_TOKEN ="NO_DATA";
public static int TOKEN_GEN_RECURSION_COUNT = 2;
public static int SERVICE_CALL_START_COUNT = 1;
public static String NEW_TOKEN_REQ = "NEW_TOKEN_REQ";
public static String OLD_TOKEN_REQ = "OLD_TOKEN_REQ";
	public static JSONObject oAuth(HashMap<String,String> extraData){				
		StringBuffer url=new StringBuffer();
		String channel = extraData.get("channel");
		if("MOBILE".equals(channel)){
			url.append(bundle.getString("OAUTH_URL")).append("client_secret=").append("CLIENT_SECRET_PLACEHOLDER").append("&client_id=").append("CLIENT_ID_PLACEHOLDER"); 
			url.append("&grant_type=").append("password").append("&username=").append("USERNAME_PLACEHOLDER").append("&password=").append("PASSWORD_PLACEHOLDER");
		}else{
			url.append(bundle.getString("OAUTH_URL")).append("client_secret=").append("USSD_CLIENT_SECRET_PLACEHOLDER").append("&client_id=").append("USSD_CLIENT_ID_PLACEHOLDER"); 
			url.append("&grant_type=").append("password").append("&username=").append("USSD_USERNAME_PLACEHOLDER").append("&password=").append("USSD_PASSWORD_PLACEHOLDER");
		}
		JSONObject jresponse = new JSONObject();
		System.setProperty("https.protocols", "TLSv1,TLSv1.1,TLSv1.2");
		BufferedReader in = null;
		try {			
			jresponse=CommonHelper.buildResponseJson("01","Something Went wrong.Please try again later", "998","Error in oauth bank service",jresponse);
			URL obj = new URL(url.toString());
	        HttpURLConnection con = (HttpURLConnection) obj.openConnection();
	        con.setRequestMethod("POST");
	        con.setRequestProperty("User-Agent", "Mozilla/5.0");
	        con.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
	        con.setDoOutput(true);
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
	        System.out.println("Bank Exact response"+response.toString());
	        if(response.length()>0){
	        	jresponse=new JSONObject(response.toString());
	        	if(jresponse.has("access_token")){
	        		jresponse=CommonHelper.buildResponseJson("00","SUCCESS","00","Token Genarated successfully",jresponse);
	        	}else{
	        		jresponse=CommonHelper.buildResponseJson("01","Something Went wrong.Please try again later","1005","Token Genaration fail",jresponse);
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
		System.out.println("Token Service Response :::"+jresponse.toString());
		return jresponse;					
	}
	public static void getToken(String type,HashMap<String,String> extraData){
		try {
			if("NO_DATA".equals(FIN_ACCESS_TOKEN)){
				System.out.println("|NO_DATA|Token is not yet genarated");
				genarateTokenRecursionCall(SERVICE_CALL_START_COUNT,extraData);
			}else if(NEW_TOKEN_REQ.equals(type)){
				System.out.println("|NEW_TOKEN_REQ|New token request");
				genarateTokenRecursionCall(SERVICE_CALL_START_COUNT,extraData);
			}else{
				System.out.println("Old token can be used");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	public static void genarateTokenRecursionCall(int count,HashMap<String,String> extraData){
		try {
			System.out.println("COUNT|"+count);
			if(count >= TOKEN_GEN_RECURSION_COUNT){
				System.out.println("Token Genaration fail three times");
			}else{
				JSONObject joauth = oAuth(extraData);
				if(joauth.has("respcode")){
					if("00".equals(joauth.getString("respcode"))){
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
			e.printStackTrace();
			count++;
			genarateTokenRecursionCall(count,extraData);
		}
	}
	public static void testPro(){
		System.out.println("TEST | FIN_ACCESS_TOKEN|"+FIN_ACCESS_TOKEN);
	}
	public static void main(String[] args) {
		System.out.println("INITIAL | FIN_ACCESS_TOKEN|"+FIN_ACCESS_TOKEN);
		HashMap<String,String> extraData = new HashMap<String,String>();
		extraData.put("channel","MOBILE");
		getToken(NEW_TOKEN_REQ,extraData);
		System.out.println("After Fill the token | FIN_ACCESS_TOKEN|"+FIN_ACCESS_TOKEN);
		testPro();
	}
}
