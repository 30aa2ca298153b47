package com.unionbank.nip.outflow.webservice;

/**
 * Stand-in for the class of the same name that the bank's NIP outflow web-service client
 * generates. That client cannot be had here; RechargeServices only constructs this type, so the
 * stand-in has nothing but its no-argument constructor.
 */
public class GefuTransactionsResponseData {

	public GefuTransactionsResponseData() {
	}
}
