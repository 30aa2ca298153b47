/*
 * Fetches all products through the inherited getAllProductServCall, first with OLD_TOKEN_REQ. If
 * that response sets isrecursioncallreq to Y, it calls once more with NEW_TOKEN_REQ. No request
 * body is involved; only the attempt count travels through the recursion.
 */
package com.dorvenex.uniobank.clickatelpb.service.recursionservicecall;

import com.dorvenex.uniobank.clickatelpb.service.bankservicecall.RestClickatelPbService;

import org.json.JSONObject;

public class RecursionPBGetAllProductsService extends RestClickatelPbService {
    public static void main (String[] args) {
        
    }
    public static JSONObject getAllProductServCall(){
        JSONObject jresponse = new JSONObject();
        try{
            // Starts at SERVICE_CALL_START_COUNT; an exception is caught and the empty object is
            // returned.
            jresponse = recursgetAllProductServCall(SERVICE_CALL_START_COUNT);

            System.out.println("Final Response|"+jresponse);
        }catch (Exception e){
            e.printStackTrace();
        }
        return  jresponse;
    }

    public static JSONObject recursgetAllProductServCall(int count){
        JSONObject jresponse = new JSONObject();
        String isrecursioncallreq = null;
        try{
            // A count other than the start value means this is the retry: one call and no flag
            // check, so at most two calls are made.
            if(count != SERVICE_CALL_START_COUNT)
            {
                System.out.println("NEW_TOKEN_REQ - recursgetAllProductServCall - |count|"+count);
                jresponse = getAllProductServCall(NEW_TOKEN_REQ);
                System.out.println("NEW_TOKEN_REQ| - recursgetAllProductServCall - |count|"+count+"|jresponse|"+jresponse);

            }else {
                System.out.println("OLD_TOKEN_REQ|count|"+count);
                jresponse = getAllProductServCall(OLD_TOKEN_REQ);
                System.out.println("OLD_TOKEN_REQ|count|"+count+"|jresponse|"+jresponse);
                // Only the exact string Y triggers the retry; any other value, or no key at all,
                // keeps this response.
                isrecursioncallreq = jresponse.has("isrecursioncallreq") ? jresponse.getString("isrecursioncallreq") : "";
                System.out.println("OLD_TOKEN_REQ||count|"+count+"|isrecursioncallreq|"+isrecursioncallreq);
                if("Y".equals(isrecursioncallreq)) {
                    System.out.println("RECURSION-CALL for recursgetAllProductServCall");
                    return recursgetAllProductServCall( ++count);
                }
            }

        }catch (Exception e){
            e.printStackTrace();
        }
        // Prints and returns the latest response, or an empty object if the first call threw.
        System.out.println("Final>>>>>>>>>>>"+jresponse);
        return  jresponse;
    }
}
