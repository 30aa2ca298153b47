/*
 * Declares two argument-free operations, fund transfer and account enquiry, each returning JSON.
 */
package com.dorvenex.uniobank.rest.service.core;

import org.json.JSONObject;

public interface TransferServiceInterface {

	public JSONObject fundTransfer();
	
	public JSONObject accountEnquiry();
}
