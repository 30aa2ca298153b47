/*
 * Both operations return null without doing any work, so every caller of this implementation
 * receives null instead of a JSON result.
 */
package com.dorvenex.uniobank.rest.service.core.impl;

import com.dorvenex.uniobank.rest.service.core.TransferServiceInterface;

import org.json.JSONObject;

public class TransferServiceInterfaceImpl implements TransferServiceInterface  {


	@Override
	public JSONObject fundTransfer() {
		return null;
	}

	@Override
	public JSONObject accountEnquiry() {
		return null;
	}

}
