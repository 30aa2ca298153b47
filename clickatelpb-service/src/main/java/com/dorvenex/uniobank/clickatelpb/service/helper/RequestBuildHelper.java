/*
 * Builds the JSON request bodies for the downstream product, terms and reserve calls by copying
 * and renaming keys from an incoming request. Each builder catches its own exceptions, so a
 * missing key yields an object holding only the keys put before it, possibly none. getDate
 * supplies the UTC timestamp used by reserveAndTransactCall.
 */
package com.dorvenex.uniobank.clickatelpb.service.helper;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

import org.json.JSONObject;

public class RequestBuildHelper{

    /**
     * A missing productTypeId is caught and an empty object is returned.
     */
    public static JSONObject getProductByType(JSONObject request){
		JSONObject serviveReq=new JSONObject();
		try{
			serviveReq.put("productTypeId",request.getString("productTypeId"));
        }catch(Exception e){
            e.printStackTrace();
        }
        return  serviveReq;
    }

    public static JSONObject productLookupCall(JSONObject request){
		JSONObject serviveReq=new JSONObject();
		try{
			serviveReq.put("productId",request.getString("productId"));
        }catch(Exception e){
            e.printStackTrace();
        }
        return  serviveReq;
    }

    /**
     * Keys are put in order, so if purchaseAmount is absent the result holds productId alone.
     */
    public static JSONObject financialTermsLookup(JSONObject request){
		JSONObject serviveReq=new JSONObject();
		try{

            serviveReq.put("productId",request.getString("productId"));
            serviveReq.put("purchaseAmount",request.getString("purchaseAmount"));
        }catch(Exception e){
            e.printStackTrace();
        }
        return  serviveReq;
    }
  
    //productId sourceIdentifier targetIdentifier purchaseAmount
	//reserveAndTransactCall
    
   public static JSONObject reserveAndTransactCall(JSONObject request){
		// The channel defaults are 3 and Mobile, and only the USSD channel changes them.
		JSONObject serviveReq=new JSONObject();
        String channelid="3";
        String channelName="Mobile";

        String channelSessionId = "";

        String channel = "MOBILE";

		try{
            // channel is read first, so a request without it returns an empty object. Only the
            // exact value USSD switches to 7 and USSD; MOBILE or any other value keeps the
            // defaults.
            channel=request.getString("channel");
            if("USSD".equals(channel)){
                channelid="7";
                channelName="USSD";
            }

            // Without flowid, the session id is the current time in milliseconds as text.
            if(request.has("flowid")){
                channelSessionId = request.getString("flowid");
            }else{
                channelSessionId = System.currentTimeMillis()+"";
            }

            // Keys are renamed as they are copied: amount to purchaseAmount, payref to
            // clientTxnRef, custid to targetIdentifier and fee to feeAmount. sourceIdentifier
            // fills both sourceIdentifier and accountIdentifier. A missing payref, for example,
            // leaves only the first four keys.
            serviveReq.put("purchaseAmount",request.getString("amount"));
            serviveReq.put("channelId",channelid);
            serviveReq.put("channelName",channelName);
            serviveReq.put("channelSessionId",channelSessionId);
            serviveReq.put("clientTxnRef",request.getString("payref"));
            serviveReq.put("productId",request.getString("productId"));
            serviveReq.put("sourceIdentifier",request.getString("sourceIdentifier"));
            serviveReq.put("targetIdentifier",request.getString("custid"));
            serviveReq.put("accountIdentifier",request.getString("sourceIdentifier"));
            serviveReq.put("timestamp",getDate());
            serviveReq.put("feeAmount",request.getString("fee"));


        }catch(Exception e){
            e.printStackTrace();
		}
		return  serviveReq;
	}
    /**
     * Returns null if formatting throws.
     */
    public static  String getDate(){
        String currentDate=null;
	    try{
            // The trailing Z is a literal, so the formatter is set to UTC. A new formatter is made
            // per call because SimpleDateFormat is not thread-safe.
            SimpleDateFormat format=new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
            format.setTimeZone(TimeZone.getTimeZone("UTC"));
            currentDate=format.format(new Date());
        }catch (Exception e){
			e.printStackTrace();
		}
		return currentDate;
	}

	/**
	 * Prints one current timestamp.
	 */
	public static void main(String args[]){
		try{
			System.out.println(getDate());
		}catch(Exception e){

		}
	}
}
