/*
 * Calls the inherited reserveAndTransact at most twice. The first call uses OLD_TOKEN_REQ, and a
 * second call with NEW_TOKEN_REQ happens only when the first response carries isrecursioncallreq
 * equal to Y. The call count passed down the recursion selects which branch runs.
 */
package com.dorvenex.uniobank.clickatelpb.service.recursionservicecall;

import com.dorvenex.uniobank.clickatelpb.service.bankservicecall.RestClickatelPbService;

import org.json.JSONObject;

public class RecursionCTPaybillReserveFundService extends RestClickatelPbService{

    /**
     * Starts the attempt count at SERVICE_CALL_START_COUNT; an exception leaves the empty object
     * as the result.
     */
    public static JSONObject reserveAndTransactCall(JSONObject jrequest){
        JSONObject jresponse = new JSONObject();
        try{
            jresponse = recursionreserveAndTransactCall(jrequest, SERVICE_CALL_START_COUNT);
        }catch (Exception e){
            e.printStackTrace();
        }
        return  jresponse;
    }

    public static JSONObject recursionreserveAndTransactCall(JSONObject jrequest ,int count){
        JSONObject jresponse = new JSONObject();
        String isrecursioncallreq = null;
        try{

            // Any count other than the start value returns right after one call without reading
            // the flag, which stops the recursion at depth one.
            if(count != SERVICE_CALL_START_COUNT)
            {
                System.out.println("NEW_TOKEN_REQ|jrequest |"+jrequest+"|count|"+count);
                jresponse = reserveAndTransact(jrequest,NEW_TOKEN_REQ);
                System.out.println("NEW_TOKEN_REQ|jrequest |"+jrequest+"|count|"+count+"|jresponse|"+jresponse);
                return jresponse;
            }else {
                System.out.println("OLD_TOKEN_REQ|jrequest |"+jrequest+"|count|"+count);
                jresponse = reserveAndTransact(jrequest,OLD_TOKEN_REQ);
                System.out.println("OLD_TOKEN_REQ|jrequest |"+jrequest+"|count|"+count+"|jresponse|"+jresponse);
                // A missing flag becomes an empty string, so the first response is returned as it
                // is.
                isrecursioncallreq = jresponse.has("isrecursioncallreq") ? jresponse.getString("isrecursioncallreq") : "";
                System.out.println("OLD_TOKEN_REQ|jrequest |"+jrequest+"|count|"+count+"|isrecursioncallreq|"+isrecursioncallreq);
                if("Y".equals(isrecursioncallreq)) {
                    System.out.println("RECURSION-CALL|jrequest |" + jrequest);
                    // The pre-increment passes start plus one, which sends the nested call into
                    // the branch above.
                    return recursionreserveAndTransactCall(jrequest, ++count);
                }else {
                    return jresponse;
                }
            }

        }catch (Exception e){
            e.printStackTrace();
        }
        return  jresponse;
    }

}
