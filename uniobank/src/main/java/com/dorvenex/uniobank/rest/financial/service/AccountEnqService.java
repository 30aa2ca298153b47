/*
 * Looks up account details through RecursionAccountEnquiryService and writes the results back into
 * the caller's request JSONObject. The transaction type string decides which request keys are read
 * and which are filled. The same request object is mutated and returned, so callers see the added
 * name, branch code and status fields. "enqstatus" becomes "Y" only when every enquiry checked for
 * the type answers code "00"; otherwise it stays "N". Exceptions are caught, so the caller gets
 * the request back instead of an exception and must check "enqstatus".
 */
package com.dorvenex.uniobank.rest.financial.service;

import com.dorvenex.ubn.dao.ExceptionDao;
import com.dorvenex.uniobank.rest.service.recursionservicecall.RecursionAccountEnquiryService;

import java.util.HashMap;

import org.apache.log4j.Logger;
import org.json.JSONException;
import org.json.JSONObject;

public class AccountEnqService {

	
	private static Logger logger = Logger.getLogger(AccountEnqService.class);
	
	/**
	 * extraData is passed unchanged to every enquiry call; the callers shown put the request's
	 * channel in it. An unrecognised type makes no enquiry and returns the request with enqstatus
	 * "N".
	 */
	public static JSONObject getCustomerNameByAcc(JSONObject request,
	 String type,
	 HashMap<String, String> extraData){
		try {
			
			String fromactname = null;
			String fromactbranchcode = null;
			String toactname = null;
			String finalStatus = "N";
			
			// Set before any lookup, so a thrown exception, an unknown type or a failed enquiry
			// leaves "N" in the request.
			request.put("enqstatus", finalStatus);
			
			if("CUSTFUNDTRANSF".equals(type)){

				// Missing account keys become empty strings and are still sent to the enquiry
				// rather than failing here.
				String fromAcccountNumber = request.has("fromAcccountNumber")?request.getString("fromAcccountNumber"):"";
				String toacccountNumber = request.has("toacccountNumber")?request.getString("toacccountNumber"):"";
				JSONObject fromActEnqObj = RecursionAccountEnquiryService.accountEnquiryCall(fromAcccountNumber,extraData);
				logger.info("CUSTFUNDTRANSF|fromAcccountNumber ["+fromAcccountNumber+"] Response "+fromActEnqObj
						+" || toacccountNumber [" +toacccountNumber+"]"+ 
						" from account Response "+ fromActEnqObj+" ||extraData|"+extraData);
				JSONObject toActEnqObj = RecursionAccountEnquiryService.accountEnquiryCall(toacccountNumber,extraData);
				logger.info("CUSTFUNDTRANSF|fromAcccountNumber ["+fromAcccountNumber+"] Response "+fromActEnqObj
						+" || toacccountNumber [" +toacccountNumber+"]"+"ToAccount Response "+ toActEnqObj);
				// Both lookups must succeed; if either answers a code other than "00", no names
				// are written. A reply lacking "code", "accountName" or "accountBranchCode"
				// throws, and the catch leaves enqstatus "N".
				if("00".equals(fromActEnqObj.getString("code")) && "00".equals(toActEnqObj.getString("code"))){
					fromactname = fromActEnqObj.getString("accountName");
					fromactbranchcode = fromActEnqObj.getString("accountBranchCode");
					toactname = toActEnqObj.getString("accountName");
					
					request.put("fromactname", fromactname);
					request.put("fromactbranchcode", fromactbranchcode);
					request.put("toactname", toactname);
					finalStatus = "Y";
				}
				request.put("enqstatus", finalStatus);
				
			} else if("RECHARGE".equals(type)){
				
				// Unlike the transfer branch, the account key is read with getString, so a missing
				// key throws and ends with enqstatus "N".
				String acct = request.getString("acccountNumber");
				JSONObject actEnqObj = RecursionAccountEnquiryService.accountEnquiryCall(acct,extraData);
				logger.info("RECHARGE| Account Number |"+acct+"| Response |"+actEnqObj);
				if("00".equals(actEnqObj.getString("code"))){
					fromactname = actEnqObj.getString("accountName");
					request.put("actname", fromactname);
					finalStatus = "Y";
				}
				request.put("enqstatus", finalStatus);
				
			} else if("PAYBILL".equals(type)){
				
				String acct = request.getString("account");
				JSONObject pbActEnqObj = RecursionAccountEnquiryService.accountEnquiryCall(acct,extraData);
				logger.info("PAYBILL|Account Number|"+acct+"|enq-response|"+pbActEnqObj);
				if("00".equals(pbActEnqObj.getString("code"))){
					request.put("actname", pbActEnqObj.getString("accountName"));
					request.put("branchcode", pbActEnqObj.getString("accountBranchCode"));
					// opt returns null for an absent key, so a missing email becomes an empty
					// string instead of throwing.
					request.put("customerEmail", pbActEnqObj.opt("customerEmail")==null?"":pbActEnqObj.opt("customerEmail").toString());
					finalStatus = "Y";
				}
				request.put("enqstatus", finalStatus);
				
			} else if("REVPAY".equals(type)){
				
				String acct = request.getString("custactno");
				JSONObject actEnqObj = RecursionAccountEnquiryService.accountEnquiryCall(acct,extraData);
				logger.info("REVPAY|Account Number |"+acct+"|Enq-Response|"+actEnqObj);
				if("00".equals(actEnqObj.getString("code"))){
					request.put("actname", actEnqObj.getString("accountName"));
					// These are the "actname" and "custbranchcode" keys that the GIGM request
					// builder later requires.
					request.put("custbranchcode", actEnqObj.getString("accountBranchCode"));
					finalStatus = "Y";
				}
				request.put("enqstatus", finalStatus);
				
			} else if("ACTTOWALLET".equals(type)){
				
				String acct = request.getString("fromAcccountNumber");
				// The enquiry result is not inspected, so this type and NAIRABET never set
				// enqstatus to "Y"; only an empty branch code is added.
				RecursionAccountEnquiryService.accountEnquiryCall(acct,extraData);
				request.put("branchCode", "");
				
			}  else if("NAIRABET".equals(type)){
				
				String acct = request.getString("custactno");
				RecursionAccountEnquiryService.accountEnquiryCall(acct,extraData);
				request.put("branchcode", "");
				
			}
			

		} catch (JSONException e) {
			// JSON errors are only printed; other exceptions are also recorded through
			// ExceptionDao.
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
			ExceptionDao.trackExceptions(e, "com.dorvenex.uniobank.rest.financial.service.AccountEnqService.getCustomerNameByAcc");
		}
		return request;
		
	}
}
