/*
 * Each test sends a JSON request string through CliackatelPBServiceCall.route, with the bank
 * environment started once for the class. It then checks respcode and the answer's fields; for a
 * payment it also checks the account balance and the rows written to FUND_TRANSFER_TBL and
 * AUDIT_DATA. balance asks RecursionAccountEnquiryService for the available balance with channel
 * MOBILE. count runs a one-parameter COUNT query straight on the database.
 */
package com.dorvenex.uniobank.clickatelpb;

import static org.junit.Assert.assertEquals;

import com.dorvenex.uniobank.bankenv.BankEnvironment;
import com.dorvenex.uniobank.clickatelpb.service.core.call.CliackatelPBServiceCall;
import com.dorvenex.uniobank.rest.service.recursionservicecall.RecursionAccountEnquiryService;
import com.dorvenex.unionbank.util.ConnectionHelper;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.HashMap;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;

/** Each Clickatell request type through the router, against the stand-in bank. */
public class ClickatellRouteTest {

	/**
	 * Runs once before any test here; startOnce does nothing after the first start, so balances
	 * and rows carry over between tests in the same JVM.
	 */
	@BeforeClass
	public static void startBankEnvironment() throws Exception {
		BankEnvironment.startOnce();
	}

	/**
	 * The request strings use single quotes, which org.json accepts when parsing.
	 */
	private static JSONObject route(String request) {
		return CliackatelPBServiceCall.route(new JSONObject(request));
	}

	private static BigDecimal balance(String account) {
		HashMap<String, String> extraData = new HashMap<String, String>();
		extraData.put("channel", "MOBILE");
		return new BigDecimal(RecursionAccountEnquiryService.accountEnquiryCall(account, extraData).getString("availableBalance"));
	}

	/**
	 * Reads only the first row, which is enough because a COUNT query returns exactly one.
	 */
	private static int count(String sql, String param) throws Exception {
		try (Connection connection = ConnectionHelper.getConnection(); PreparedStatement pstmt = connection.prepareStatement(sql)) {
			pstmt.setString(1, param);
			try (ResultSet rs = pstmt.executeQuery()) {
				rs.next();
				return rs.getInt(1);
			}
		}
	}

	@Test
	public void payBillReservesDebitsTheAccountAndIsRecorded() throws Exception {
		// Read before paying, so the check below is relative to whatever balance earlier tests
		// left.
		BigDecimal before = balance("0045563956");
		JSONObject response = route("{'reqtype':'CT_PAY_BILL','userid':'ctuser','channel':'MOBILE','amount':'1000','custid':'1234567890',"
				+ "'account':'0045563956','sourceIdentifier':'0045563956','debitAccountName':'MUSA BELLO','productId':'201','fee':'100','categoryid':'4'}");
		assertEquals("00", response.getString("respcode"));
		// Amount 1000 plus fee 100 must lower the account by 1100; compareTo is used because
		// BigDecimal equals also compares scale.
		assertEquals(0, before.subtract(new BigDecimal("1100")).compareTo(balance("0045563956")));
		assertEquals(1, count("SELECT COUNT(*) FROM FUND_TRANSFER_TBL WHERE USERID=? AND TRANS_TYPE='PAY_BILL' AND SERV_RESP_CODE='0000'", "ctuser"));
		assertEquals(1, count("SELECT COUNT(*) FROM AUDIT_DATA WHERE USERID=? AND REQTYPE='CT_PAY_BILL'", "ctuser"));
	}

	@Test
	public void productsTypeLookupAndTermsComeFromTheCatalogue() {
		// Five products in all; productTypeId 3 narrows them to two.
		assertEquals(5, route("{'reqtype':'CT_PB_GETALLPRD','userid':'ctuser'}").getJSONArray("products").length());
		JSONObject airtime = route("{'reqtype':'CT_PB_GETPRD_BYTYPE','userid':'ctuser','productTypeId':'3'}");
		assertEquals("0000", airtime.getString("respcode"));
		assertEquals(2, airtime.getJSONArray("products").length());
		assertEquals("DSTV Compact", route("{'reqtype':'CT_PB_PRD_LOOKUP','userid':'ctuser','productId':'201'}").getJSONObject("product").getString("name"));
		JSONObject terms = route("{'reqtype':'CT_PB_FIN_TERM_LOOKUP','userid':'ctuser','productId':'201','purchaseAmount':'1000'}");
		// totalAmount is purchaseAmount plus product 201's fee: 1000 + 100 = 1100.
		assertEquals("1100", terms.getString("totalAmount"));
		// An amount of 10 is outside product 201's min/max range, so Clickatell's code 2013 comes
		// back as respcode.
		assertEquals("2013", route("{'reqtype':'CT_PB_FIN_TERM_LOOKUP','userid':'ctuser','productId':'201','purchaseAmount':'10'}").getString("respcode"));
	}

	@Test
	public void payBillWithoutDebitAccountNameIsAnsweredAsFailed() {
		// Same request as the successful payment, but without debitAccountName.
		JSONObject response = route("{'reqtype':'CT_PAY_BILL','userid':'ctuser','channel':'MOBILE','amount':'1000','custid':'1234567890',"
				+ "'account':'0045563956','sourceIdentifier':'0045563956','productId':'201','fee':'100','categoryid':'4'}");
		assertEquals("01", response.optString("respcode"));
	}

	@Test
	public void unknownRequestTypeIsRefused() {
		// A reqtype the router does not handle is answered with respcode 88.
		assertEquals("88", route("{'reqtype':'CT_PB_UNKNOWN','userid':'ctuser'}").getString("respcode"));
	}
}
