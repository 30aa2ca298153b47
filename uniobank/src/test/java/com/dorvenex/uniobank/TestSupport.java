/*
 * Gives every test a shared setup and shared helpers. A JUnit BeforeClass hook calls
 * BankEnvironment.startOnce before each subclass's tests run. Static helpers build JSON requests
 * and the channel map the services take, and read an account's balance through the program's own
 * enquiry call. Two more run parameterised SQL on ConnectionHelper connections, one to count rows
 * and one to change them.
 */
package com.dorvenex.uniobank;

import com.dorvenex.uniobank.bankenv.BankEnvironment;
import com.dorvenex.uniobank.rest.service.recursionservicecall.RecursionAccountEnquiryService;
import com.dorvenex.unionbank.util.ConnectionHelper;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.HashMap;

import org.json.JSONObject;
import org.junit.BeforeClass;

/** Starts the stand-in bank environment once per JVM and reads what the jobs changed. */
public abstract class TestSupport {

	@BeforeClass
	public static void startBankEnvironment() throws Exception {
		BankEnvironment.startOnce();
	}

	protected static JSONObject json(String text) {
		return new JSONObject(text);
	}

	protected static HashMap<String, String> channel(String channel) {
		HashMap<String, String> extraData = new HashMap<String, String>();
		extraData.put("channel", channel);
		return extraData;
	}

	/** The balance the bank reports, through the program's own account enquiry. */
	protected static BigDecimal balance(String account) {
		// getString throws if availableBalance is missing, and BigDecimal throws on non-numeric
		// text, so a failed enquiry fails the test rather than reading as zero.
		return new BigDecimal(RecursionAccountEnquiryService.accountEnquiryCall(account, channel("MOBILE")).getString("availableBalance"));
	}

	protected static int count(String sql, Object... params) throws Exception {
		try (Connection connection = ConnectionHelper.getConnection(); PreparedStatement pstmt = connection.prepareStatement(sql)) {
			for (int i = 0; i < params.length; i++) {
				// JDBC parameters are 1-based, so params[0] binds to the first question mark.
				pstmt.setObject(i + 1, params[i]);
			}
			try (ResultSet rs = pstmt.executeQuery()) {
				// Only the first column of the first row is read, so sql is expected to be a
				// single-row aggregate such as COUNT(*).
				rs.next();
				return rs.getInt(1);
			}
		}
	}

	protected static void execute(String sql, Object... params) throws Exception {
		try (Connection connection = ConnectionHelper.getConnection(); PreparedStatement pstmt = connection.prepareStatement(sql)) {
			for (int i = 0; i < params.length; i++) {
				pstmt.setObject(i + 1, params[i]);
			}
			pstmt.executeUpdate();
			// JDBC refuses commit in auto-commit mode, so these connections must have it off;
			// committing before close lets later reads on other connections see the change.
			connection.commit();
		}
	}
}
