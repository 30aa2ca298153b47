package com.dorvenex.uniobank.rest.service.test;

import com.dorvenex.uniobank.rest.financial.service.FundTransferOwnService;
import com.dorvenex.uniobank.rest.service.core.TransferServiceInterface;
import com.dorvenex.uniobank.rest.service.recursionservicecall.RecursionAccountEnquiryService;

import java.util.HashMap;
import java.util.Random;

import org.json.JSONObject;

public class TestService implements TransferServiceInterface {
  public static void main( String[] args )
  {
    System.out.println("############### MAIN PROGRAM START ######################");
    TestService testService = new TestService();
    testService.fundTransfer();
    System.out.println("############### MAIN PROGRAM END ######################");
  }
  
  /**
   * Sends one fixed own-account transfer request and prints the result. If the call throws, the
   * error is printed and the empty JSONObject created above is returned.
   */
  public JSONObject fundTransfer() {
    JSONObject respJson = new JSONObject();
    try{
    JSONObject request =new JSONObject();
    // These key spellings match the keys FundTransOwnServiceManager reads, including
    // "fromAcccountNumber" and "toacccountNumber".
    request.put("fromAcccountNumber", "0005534521");
    request.put("toacccountNumber", "0039672424");
    request.put("amount", "150");
    request.put("branchCode","410");
    request.put("username", "TESTUSER");
    request.put("channel", "USSD");
    request.put("description", "FUND TRANSFER");
    request.put("payref", String.valueOf(Math.abs(new Random().nextLong())));
    
    respJson = FundTransferOwnService.fundTransferServiceCall(request);
    System.out.println(respJson);
    System.out.println("Welecome to Fund Transfer");
    }catch(Exception e){
      e.printStackTrace();
    }
    return respJson;
  }

  /**
   * Runs one account enquiry on a sample account and prints the result. If the call throws, the
   * error is printed and an empty JSONObject is returned.
   */
  public JSONObject accountEnquiry() {
    JSONObject respJson = new JSONObject();
    try{
    HashMap<String, String> extraData = new HashMap<String, String>();
    extraData.put("channel", "USSD");
    respJson = RecursionAccountEnquiryService.accountEnquiryCall("0005534521", extraData);
    System.out.println(respJson);
    System.out.println("Welecome to Account Enquiry");
    }catch(Exception e){
      e.printStackTrace();
    }
    return respJson;
  }
}
