/*
 * Calls the validation, fee, pay-bill sequence and own-account transfer code directly, then checks
 * response codes and status flags in the returned JSON or row counts in the database. The validate
 * helper fixes the channel to MOBILE and parses the request text, so each test varies only the
 * user, auth type, amount, transaction type and request fields. Users such as suser, smsuser and
 * feeuser are used without being inserted here, so they must already exist in the environment's
 * data. One test adds its own MOBILE_USER row and aggregate rows first.
 */
package com.dorvenex.uniobank;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dorvenex.ubn.dao.AccountOpeningDao;
import com.dorvenex.uniobank.rest.service.dao.PayBillSeqNumberGenDao;
import com.dorvenex.uniobank.service.core.call.FundTransOwnServiceManager;
import com.dorvenex.uniobank.service.core.call.utils.FeeValidation;
import com.dorvenex.uniobank.service.core.call.utils.FunctionalValidation;

import org.json.JSONObject;
import org.junit.Test;

/** The rules the jobs rest on: PIN, SMS code, limits, fees, references and failure records. */
public class ValidationRulesTest extends TestSupport {

	/**
	 * org.json reads single-quoted keys and values leniently, which lets requests be written
	 * without escaped double quotes.
	 */
	private static JSONObject validate(String user, String authType, String amount, String transType, String request) {
		return FunctionalValidation.funcationalValidationWithPin(user, authType, "MOBILE", amount, transType, json(request));
	}

	@Test
	public void wrongPinIsRefused() {
		JSONObject response = validate("suser", "NO-AUTH", "100", "CUSTFUNDTRANSF", "{'pin':'WRONG'}");
		assertEquals("09", response.getString("respcode"));
		assertEquals("INV_PIN", response.getString("EXP_STAT"));
	}

	@Test
	public void smsCodeIsRequiredCheckedAndAcceptedOnce() {
		// With no authvalue in the request, an SMS user gets respcode 10 before any code is
		// compared.
		assertEquals("10", validate("smsuser", "SMS", "100", "CUSTFUNDTRANSF", "{'pin':'1357'}").getString("respcode"));
		JSONObject wrong = validate("smsuser", "SMS", "100", "CUSTFUNDTRANSF", "{'pin':'1357','username':'smsuser','authvalue':'000000'}");
		assertEquals("SMS_EXP", wrong.getString("EXP_STAT"));
		String right = "{'pin':'1357','username':'smsuser','authvalue':'482913'}";
		assertEquals("NO_EXP", validate("smsuser", "SMS", "100", "CUSTFUNDTRANSF", right).getString("EXP_STAT"));
		// Sending the same accepted request again is refused, so a code passes at most once.
		assertEquals("SMS_EXP", validate("smsuser", "SMS", "100", "CUSTFUNDTRANSF", right).getString("EXP_STAT"));
	}

	@Test
	public void singleLimitAndMissingLimitRowAreRefused() {
		// An amount of 2,000,000 is above suser's per-transaction limit and gives respcode 09 with
		// a respdesc starting "Limit Error".
		JSONObject over = validate("suser", "NO-AUTH", "2000000", "CUSTFUNDTRANSF", "{'pin':'ENCRYPTED_PIN_PLACEHOLDER'}");
		assertEquals("09", over.getString("respcode"));
		assertTrue(over.getString("respdesc").startsWith("Limit Error"));
		// MERCHANTPAY has no limit row for this user, and that is also refused with 09.
		assertEquals("09", validate("suser", "NO-AUTH", "100", "MERCHANTPAY", "{'pin':'ENCRYPTED_PIN_PLACEHOLDER'}").getString("respcode"));
	}

	@Test
	public void dailyLimitCountsTodaysAggregateWithoutReversals() throws Exception {
		execute("INSERT INTO MOBILE_USER VALUES ('dailyuser','9999')");
		String now = AccountOpeningDao.getDate("dd-MM-yyyy HH:mm:ss");
		assertTrue(AccountOpeningDao.txnAggregateIsert("dailyuser", "MOBILE", "4990000", "CUSTFUNDTRANSF", "D1", now, "NGN", "N"));
		// Flagged Y, this row must not count toward the daily total; its insert result is not
		// asserted.
		AccountOpeningDao.txnAggregateIsert("dailyuser", "MOBILE", "1000000", "CUSTFUNDTRANSF", "D2", now, "NGN", "Y");
		// The counted total is 4,990,000. Adding 20,000 makes 5,010,000, which is refused with 08,
		// while adding 5,000 makes 4,995,000, which passes. If the Y row counted, the 5,000
		// request would reach 5,995,000 and fail as well.
		JSONObject over = validate("dailyuser", "NO-AUTH", "20000", "CUSTFUNDTRANSF", "{'pin':'9999'}");
		assertEquals("08", over.getString("respcode"));
		assertEquals("CUMULATIVE_EXP", over.getString("EXP_STAT"));
		assertEquals("NO_EXP", validate("dailyuser", "NO-AUTH", "5000", "CUSTFUNDTRANSF", "{'pin':'9999'}").getString("EXP_STAT"));
	}

	@Test
	public void feeComesFromTheBandHoldingTheAmount() {
		// An amount of 1000 falls in a band for OPID4 on USSD, which gives a fee of 10.75 and a
		// bank commission of 7.50.
		JSONObject band = FeeValidation.feeValidation(new JSONObject(), "CUSTFUNDTRANSF", "OPID4", "USSD", "feeuser", "1000");
		assertEquals("true", band.getString("feestatus"));
		assertEquals("10.75", band.getString("fee"));
		assertEquals("7.50", band.getString("bankcomm"));
		// An amount of -1 fits no band, so feestatus is false and the fee is 0.
		JSONObject none = FeeValidation.feeValidation(new JSONObject(), "CUSTFUNDTRANSF", "OPID4", "USSD", "feeuser", "-1");
		assertEquals("false", none.getString("feestatus"));
		assertEquals("0", none.getString("fee"));
	}

	@Test
	public void paybillReferencesArePaddedAndRise() {
		String first = PayBillSeqNumberGenDao.getSeqNumber();
		String second = PayBillSeqNumberGenDao.getSeqNumber();
		// The reference must be exactly eleven digits, so small sequence values come left-padded
		// with zeros.
		assertTrue(first.matches("\\d{11}"));
		assertTrue(Long.parseLong(second) > Long.parseLong(first));
	}

	@Test
	public void missingRequiredKeyLeavesFailureAndExceptionRows() throws Exception {
		String where = "%FundTransOwnServiceManager.fundTransferServiceCall";
		// Existing rows are counted first because earlier tests may already have logged at this
		// location; the check then expects exactly one more.
		int exceptions = count("SELECT COUNT(*) FROM EXCEPTION_TRACK WHERE EXP_WHERE LIKE ?", where);
		// The request leaves out a key the transfer requires, so the call takes its failure path.
		FundTransOwnServiceManager.fundTransferServiceCall(json("{'fromAcccountNumber':'0055982543','amount':'10','channel':'MOBILE','username':'failuser'}"));
		// Exactly one row is expected for failuser, so no other test may fail a transfer for that
		// user.
		assertEquals(1, count("SELECT COUNT(*) FROM FUND_TRANS_FAIL_DATA WHERE USERID='failuser' AND TRANS_TYPE='CUSTFUNDTRANSF'"));
		assertEquals(exceptions + 1, count("SELECT COUNT(*) FROM EXCEPTION_TRACK WHERE EXP_WHERE LIKE ?", where));
	}
}
