/*
 * Fetches products of a given type through the inherited getProductByType. It tries OLD_TOKEN_REQ
 * first and NEW_TOKEN_REQ once if the first response asks for it with isrecursioncallreq Y. The
 * request object is reused unchanged for both attempts.
 */
package com.dorvenex.uniobank.clickatelpb.service.recursionservicecall;

import com.dorvenex.uniobank.clickatelpb.service.bankservicecall.RestClickatelPbService;

import org.json.JSONObject;

public class RecursionPBgetProductByTypeService extends RestClickatelPbService {
    public static void main (String[] args) {
        
    }
    public static JSONObject getProductByTypeCall(JSONObject request){

        JSONObject jresponse = new JSONObject();
        try{
            // Starts the count at SERVICE_CALL_START_COUNT; the printed final response is what the
            // caller receives.
            jresponse = recursgetProductByTypeCall(request,SERVICE_CALL_START_COUNT);

            System.out.println("Final Response|"+jresponse);
        }catch (Exception e){
            e.printStackTrace();
        }
        return  jresponse;
    }

    public static JSONObject recursgetProductByTypeCall(JSONObject request,int count){
        JSONObject jresponse = new JSONObject();
        String isrecursioncallreq = null;
        try{
            // Any count but the start value runs one call and skips the flag check, so the
            // recursion never goes deeper than one level.
            if(count != SERVICE_CALL_START_COUNT)
            {
                System.out.println("NEW_TOKEN_REQ - recursgetAllProductServCall - |count|"+count);
                jresponse = getProductByType(request,NEW_TOKEN_REQ);
                System.out.println("NEW_TOKEN_REQ| - recursgetAllProductServCall - |count|"+count+"|jresponse|"+jresponse);

            }else
            {
                System.out.println("OLD_TOKEN_REQ|count|"+count);
                jresponse = getProductByType(request,OLD_TOKEN_REQ);
                System.out.println("OLD_TOKEN_REQ|count|"+count+"|jresponse|"+jresponse);
                // A missing or non-Y value leaves this first response as the result.
                isrecursioncallreq = jresponse.has("isrecursioncallreq") ? jresponse.getString("isrecursioncallreq") : "";
                System.out.println("OLD_TOKEN_REQ||count|"+count+"|isrecursioncallreq|"+isrecursioncallreq);
                if("Y".equals(isrecursioncallreq)) {
                    System.out.println("RECURSION-CALL for recursgetAllProductServCall");
                    // The pre-increment gives the nested call start plus one, which selects the
                    // branch above.
                    return recursgetProductByTypeCall(request,++count);
                }
            }

        }catch (Exception e){
            e.printStackTrace();
        }
        // If getProductByType threw, the empty object created above is returned.
        System.out.println("Final>>>>>>>>>>>"+jresponse);
        return  jresponse;
    }
}
