/*
 * Runs the transaction managers and services end to end and checks each result three ways: the
 * respcode in the returned JSON, the change in balances through assertMoved, and the rows left in
 * FUND_TRANSFER_TBL, SESSIONFEE_FUND_TRANSFER_TBL or FUND_TRANS_FAIL_DATA through count. Balances
 * are read before a call and compared after it, so most tests depend only on the change. Requests
 * are built by overlaying or deleting keys on fixed bases.
 */
package com.dorvenex.uniobank;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.dorvenex.uniobank.rest.financial.service.RechargeServices;
import com.dorvenex.uniobank.rest.service.bankservicecall.TokenAuthServiceCall;
import com.dorvenex.uniobank.rest.service.recursionservicecall.RecursionAccountEnquiryService;
import com.dorvenex.uniobank.rest.service.recursionservicecall.RecursionValidateQtCustomeridService;
import com.dorvenex.uniobank.rest.financial.service.GigmTransService;
import com.dorvenex.uniobank.rest.financial.service.NairabetTransService;
import com.dorvenex.uniobank.rest.financial.service.PaystackService;
import com.dorvenex.uniobank.rest.service.helper.ServiceRequestJsonBuild;
import com.dorvenex.uniobank.rest.service.requestbuild.FundTransOwnRequestBuild;
import com.dorvenex.uniobank.rest.service.requestbuild.GigmRequestBuild;
import com.dorvenex.uniobank.rest.service.requestbuild.NairabetRequestBuild;
import com.dorvenex.uniobank.rest.service.requestbuild.RevpayRequestBuild;
import com.dorvenex.uniobank.service.core.call.FundTransOtherServiceManager;
import com.dorvenex.uniobank.service.core.call.FundTransOwnServiceManager;
import com.dorvenex.uniobank.service.core.call.GigmTransServiceManager;
import com.dorvenex.uniobank.service.core.call.NairaBetTransServiceManager;
import com.dorvenex.uniobank.service.core.call.NairabetReversalTransServiceManager;
import com.dorvenex.uniobank.service.core.call.NipEnqServiceManager;
import com.dorvenex.uniobank.service.core.call.PayBillServiceManager;
import com.dorvenex.uniobank.service.core.call.PaystackServiceManager;
import com.dorvenex.uniobank.service.core.call.RevpayReversalTransServiceManager;
import com.dorvenex.uniobank.service.core.call.RevpayTransServiceManager;
import com.dorvenex.uniobank.service.core.call.SessionFeeServiceManager;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.math.BigDecimal;
import java.util.HashSet;

import org.json.JSONObject;
import org.junit.Test;

/** One test a job, through the managers, against the stand-in bank; then the error paths. */
public class JobsTest extends TestSupport {

	/**
	 * Numeric text from System.nanoTime; the payment tests use it as each payment's reference, and
	 * reversals reuse it to find the payment they undo.
	 */
	private static String ref() {
		return String.valueOf(System.nanoTime());
	}

	/**
	 * Passes when before plus change equals the current balance, compared with compareTo so scale
	 * is ignored: before 1000.00 and change "-250" pass against 750 as well as 750.00. A change of
	 * "0" asserts the account is back where it started.
	 */
	private static void assertMoved(BigDecimal before, String account, String change) {
		assertEquals(0, before.add(new BigDecimal(change)).compareTo(balance(account)));
	}

	/**
	 * Base request: a MOBILE, NO-AUTH transfer of the given amount to 0048482009, branch 410, user
	 * suser. Every key in changes is then put over it, replacing a base value or adding a key, so
	 * "{'channel':'USSD'}" alters only the channel and "{}" leaves the base as it is.
	 */
	private static JSONObject ownTransfer(String from, String amount, String changes) {
		JSONObject request = json("{'fromAcccountNumber':'" + from + "','toacccountNumber':'0048482009','amount':'" + amount
				+ "','branchCode':'410','username':'suser','channel':'MOBILE','authtype':'NO-AUTH','pin':'ENCRYPTED_PIN_PLACEHOLDER'}");
		JSONObject change = json(changes);
		for (String key : change.keySet()) {
			request.put(key, change.get(key));
		}
		return FundTransOwnServiceManager.fundTransferServiceCall(request);
	}

	/**
	 * Merchant payment of 100 from customer 0042011566 with fee 50, whose three shares add up to
	 * it (14.25 + 33.25 + 2.5 = 50), and agent commission 0. Only the reference and merchant
	 * account vary, so tests expect the customer to lose 150 and the merchant to gain 100.
	 */
	private static JSONObject merchantRequest(String reference, String merchant) {
		return json("{'username':'tuser','channel':'MOBILE','cevarefrencecode':'" + reference + "','merchantactno':'" + merchant + "','merchantbranchcode':'',"
				+ "'custactno':'0042011566','custbranchcode':'','amount':'100','custname':'TEST  CUSTOMER','benactno':'0000882818','revname':'',"
				+ "'webguid':'09B015000200','fee':'50','agentcomm':'0','cevacomm':'14.25','bankcomm':'33.25','vatamt':'2.5'}");
	}

	/**
	 * Moves 250 from 0055982543 to 0048482009: one balance down 250, the other up 250, and exactly
	 * one CUSTFUNDTRANSF row with response code 00 under the payref the manager returns.
	 */
	@Test
	public void ownTransferMovesMoneyAndIsRecorded() throws Exception {
		BigDecimal from = balance("0055982543"), to = balance("0048482009");
		JSONObject response = ownTransfer("0055982543", "250", "{}");
		assertEquals("00", response.getString("respcode"));
		assertMoved(from, "0055982543", "-250");
		assertMoved(to, "0048482009", "250");
		assertEquals(1, count("SELECT COUNT(*) FROM FUND_TRANSFER_TBL WHERE PAYMENTREFERENCE=? AND TRANS_TYPE='CUSTFUNDTRANSF' AND RESPONSECODE='00'",
				response.getString("payref")));
	}

	/**
	 * NIP transfer of 50 over USSD; only the originator's balance is checked, and the row is
	 * matched as FUND_TRNS_OTCR by payref and beneficiary name.
	 */
	@Test
	public void nipTransferDebitsTheOriginator() throws Exception {
		BigDecimal from = balance("0077714351");
		JSONObject response = FundTransOtherServiceManager.fundTransferServiceCall(json("{'amt':'50','username':'2340000000001','channel':'USSD',"
				+ "'destBankCode':'999215','OriginatorName':'JANE','beneficiaryAccountName':'JOHN PAUL DOE','BeneficiaryAccountNumber':'0023660760',"
				+ "'OriginatorAccountNumber':'0077714351','otype':'OPID3'}"));
		assertEquals("00", response.getString("respcode"));
		assertMoved(from, "0077714351", "-50");
		assertEquals(1, count("SELECT COUNT(*) FROM FUND_TRANSFER_TBL WHERE PAYMENTREFERENCE=? AND TRANS_TYPE='FUND_TRNS_OTCR' AND BEN_CUST_NAME='JOHN PAUL DOE'",
				response.getString("payref")));
	}

	@Test
	public void nipEnquiryNamesTheBeneficiary() {
		JSONObject response = NipEnqServiceManager.nipEnqServiceCall(json("{'destinationbankcode':'999215','accountnumber':'0000067917','channel':'MOBILE','username':'0012345678'}"));
		assertEquals("00", response.getString("respcode"));
		assertEquals("MARY JOHNSON", response.getJSONObject("NIPENQDATA").getString("accountName"));
	}

	/**
	 * Two payments of 150 from 0045563956 through the same manager; swapping the payment code and
	 * customer id makes the second be filed as RECHARGE instead of PAY_BILL. The final balance
	 * check covers both debits, 150 + 150 = 300.
	 */
	@Test
	public void billPaymentAndAirtimeAreDebitedAndRecordedByType() throws Exception {
		String bill = "{'amount':'150','paymentcode':'459111','channel':'MOBILE','mobile':'2340000000002','userid':'muser','authtype':'NO-AUTH',"
				+ "'pin':'ENCRYPTED_PIN_PLACEHOLDER','custid':'2020633218','billername':'dth','account':'0045563956'}";
		BigDecimal before = balance("0045563956");
		JSONObject paid = PayBillServiceManager.paybillServiceCall(json(bill));
		assertEquals("00", paid.getString("respcode"));
		assertEquals(1, count("SELECT COUNT(*) FROM FUND_TRANSFER_TBL WHERE PAYMENTREFERENCE=? AND TRANS_TYPE='PAY_BILL'", paid.getString("payref")));
		JSONObject airtime = PayBillServiceManager.paybillServiceCall(json(bill.replace("459111", "90106").replace("2020633218", "08000000000")));
		assertEquals("00", airtime.getString("respcode"));
		assertEquals(1, count("SELECT COUNT(*) FROM FUND_TRANSFER_TBL WHERE PAYMENTREFERENCE=? AND TRANS_TYPE='RECHARGE'", airtime.getString("payref")));
		assertMoved(before, "0045563956", "-300");
	}

	@Test
	public void customerIdIsCheckedAgainstTheBiller() {
		JSONObject request = json("{'customerId':'08000000000','paymentCode':'90106','terminalId':'3UBO0001'}");
		assertEquals("00", RecursionValidateQtCustomeridService.validateQtCustomeridCall(request, channel("MOBILE")).getString("respcode"));
	}

	@Test
	public void rechargeAndItsReversalMoveTheAmountBothWays() throws Exception {
		String reference = ref();
		String recharge = "{'username':'rchuser','channel':'USSD','amount':'500','reversalStatus':'N','acccountNumber':'0000123456','serviceid':'SRV-1',"
				+ "'payref':'" + reference + "','tomobile':'08031234567'}";
		BigDecimal before = balance("0000123456");
		assertEquals("00", RechargeServices.rechargeservices(json(recharge)).getString("respcode"));
		assertMoved(before, "0000123456", "-500");
		assertEquals(1, count("SELECT COUNT(*) FROM FUND_TRANSFER_TBL WHERE PAYMENTREFERENCE=? AND SERVICE_ID='SRV-1'", reference));
		// The reversal is the recharge with reversalStatus N turned to Y and the payref prefixed
		// with R, so it is filed under its own reference; afterwards the balance must be back at
		// its start, 500 out and 500 in.
		String reversal = recharge.replace("'N'", "'Y'").replace(reference, "R" + reference);
		assertEquals("00", RechargeServices.rechargeservices(json(reversal)).getString("respcode"));
		assertMoved(before, "0000123456", "0");
	}

	@Test
	public void paystackCreditsTheCustomer() {
		BigDecimal before = balance("0039672424");
		JSONObject response = PaystackServiceManager.iniFundTransferCall(json("{'toacccountNumber':'0039672424','amount':'200','branchCode':'000',"
				+ "'username':'TESTUSER','channel':'MOBILE','cevarefno':'" + ref() + "','toactname':'TESTUSER'}"));
		assertEquals("00", response.getString("respcode"));
		assertMoved(before, "0039672424", "200");
	}

	/**
	 * The payment debits the customer 150, amount 100 plus fee 50, and the first reversal of the
	 * same reference puts it back. A second reversal of that reference must be refused with 59,
	 * and a reversal of R plus the reference, which was never paid, with 58.
	 */
	@Test
	public void revpayPaymentIsReversedOnceOnly() {
		String reference = ref();
		BigDecimal before = balance("0042011566");
		assertEquals("00", RevpayTransServiceManager.revpayMerchantPayment(merchantRequest(reference, "0045277024")).getString("respcode"));
		assertMoved(before, "0042011566", "-150");
		assertEquals("00", RevpayReversalTransServiceManager.revpayMerPaymentReversal(merchantRequest(reference, "0045277024")).getString("respcode"));
		assertMoved(before, "0042011566", "0");
		assertEquals("59", RevpayReversalTransServiceManager.revpayMerPaymentReversal(merchantRequest(reference, "0045277024")).getString("respcode"));
		assertEquals("58", RevpayReversalTransServiceManager.revpayMerPaymentReversal(merchantRequest("R" + reference, "0045277024")).getString("respcode"));
	}

	/**
	 * Checks the merchant side: 0099674987 gains the amount, 100, on payment and is back at its
	 * start after the reversal.
	 */
	@Test
	public void nairabetPaymentAndReversal() {
		String reference = ref();
		BigDecimal merchant = balance("0099674987");
		assertEquals("00", NairaBetTransServiceManager.nairabtMerchantPayment(merchantRequest(reference, "0099674987")).getString("respcode"));
		assertMoved(merchant, "0099674987", "100");
		assertEquals("00", NairabetReversalTransServiceManager.nairabetMerPaymentReversal(merchantRequest(reference, "0099674987")).getString("respcode"));
		assertMoved(merchant, "0099674987", "0");
	}

	@Test
	public void gigmPaymentCreditsTheMerchant() {
		BigDecimal merchant = balance("0042074174");
		assertEquals("00", GigmTransServiceManager.gigmMerchantPayment(merchantRequest(ref(), "0042074174")).getString("respcode"));
		assertMoved(merchant, "0042074174", "100");
	}

	/**
	 * The request carries amount 300, but only the fee of 8 may leave the account, and the
	 * SESSIONFEE_FUND_TRANSFER_TBL row is matched by reference and that fee.
	 */
	@Test
	public void sessionFeeIsDebitedAndRecorded() throws Exception {
		String reference = ref();
		BigDecimal before = balance("0043198499");
		JSONObject response = SessionFeeServiceManager.sessionFeeCall(json("{'amount':'300','payref':'" + reference + "','fee':'8','channel':'USSD',"
				+ "'branchCode':'000','acccountNumber':'0043198499','username':'0039123926'}"));
		assertEquals("00", response.getString("respcode"));
		assertMoved(before, "0043198499", "-8");
		assertEquals(1, count("SELECT COUNT(*) FROM SESSIONFEE_FUND_TRANSFER_TBL WHERE PAYMENTREFERENCE=? AND FEE='8'", reference));
	}

	@Test
	public void expiredTokenIsReplacedAndTheCallRetried() throws Exception {
		// Asks for a one-second token lifetime for this getToken call only; the finally clears the
		// property even if the call throws, so later token requests in the run are not affected.
		System.setProperty("token.seconds", "1");
		try {
			TokenAuthServiceCall.getToken(TokenAuthServiceCall.NEW_TOKEN_REQ, channel("MOBILE"));
		} finally {
			System.clearProperty("token.seconds");
		}
		String expired = TokenAuthServiceCall.FIN_ACCESS_TOKEN;
		// 1500 ms outlasts the one-second lifetime, so the enquiry below starts with an expired
		// token; it must still answer 00 and leave a different token in FIN_ACCESS_TOKEN.
		Thread.sleep(1500);
		assertEquals("00", RecursionAccountEnquiryService.accountEnquiryCall("0042011566", channel("MOBILE")).getString("code"));
		assertNotEquals(expired, TokenAuthServiceCall.FIN_ACCESS_TOKEN);
	}

	/**
	 * A transfer of 600000 must be stopped by the fraud check with 1012, and the unchanged balance
	 * shows nothing was posted.
	 */
	@Test
	public void fraudFailStopsThePosting() {
		BigDecimal before = balance("0055982543");
		assertEquals("1012", ownTransfer("0055982543", "600000", "{}").getString("respcode"));
		assertMoved(before, "0055982543", "0");
	}

	/**
	 * 0011000001 is expected to hold 10, less than the 100 asked, so the refusal is 51 and the
	 * balance stays 10; 0099999999 must be refused with 1001.
	 */
	@Test
	public void insufficientFundsAndUnknownAccountAreRefused() {
		JSONObject poor = ownTransfer("0011000001", "100", "{'channel':'USSD'}");
		assertEquals("51", poor.getString("respcode"));
		assertMoved(new BigDecimal("10"), "0011000001", "0");
		assertEquals("1001", ownTransfer("0099999999", "100", "{'channel':'USSD'}").getString("respcode"));
	}

	/**
	 * Same TOKEN request with two authvalues: the first must be refused with T1, the second
	 * accepted. The overlay also replaces the base username and pin.
	 */
	@Test
	public void hardwareTokenMustMatchTheUsersDevice() {
		String token = "{'username':'tokenuser','pin':'2468','authtype':'TOKEN','authvalue':";
		assertEquals("T1", ownTransfer("0005534521", "10", token + "'000000'}").getString("respcode"));
		assertEquals("00", ownTransfer("0005534521", "10", token + "'246810'}").getString("respcode"));
	}

	/**
	 * Removes the key in place and returns the same object, so it can be passed straight on; any
	 * other reference to that request sees the change too.
	 */
	private static JSONObject without(JSONObject request, String key) {
		request.remove(key);
		return request;
	}

	/**
	 * The request uses the mixed-case channel 'Mobile' and a TXN_LIMIT row is added under that
	 * spelling; a wrong pin must still be refused with 09 and Invalid Pin.
	 */
	@Test
	public void pinIsCheckedWhateverTheChannelCase() throws Exception {
		execute("INSERT INTO TXN_LIMIT VALUES ('Mobile', 'CUSTFUNDTRANSF', 1000000, 5000000)");
		JSONObject response = ownTransfer("0055982543", "10", "{'channel':'Mobile','pin':'WRONG'}");
		assertEquals("09", response.getString("respcode"));
		assertEquals("Invalid Pin", response.getString("respdesc"));
	}

	@Test
	public void eachChannelHasItsOwnTokenAndNoneIsPrinted() {
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		// Autoflush is on, and System.out is restored in finally so a failing call cannot leave
		// output captured; everything printed while the MOBILE token is fetched and used is
		// searched for the token's text.
		System.setOut(new PrintStream(printed, true));
		String mobile;
		try {
			TokenAuthServiceCall.getToken(TokenAuthServiceCall.NEW_TOKEN_REQ, channel("MOBILE"));
			mobile = TokenAuthServiceCall.FIN_ACCESS_TOKEN;
			RecursionValidateQtCustomeridService.validateQtCustomeridCall(json("{'customerId':'08000000000','paymentCode':'90106','terminalId':'3UBO0001'}"),
					channel("MOBILE"));
			RechargeServices.rechargeservices(json("{'username':'rchuser','channel':'MOBILE','amount':'5','reversalStatus':'N','acccountNumber':'0000123456',"
					+ "'serviceid':'SRV-1','payref':'" + ref() + "','tomobile':'08031234567'}"));
		} finally {
			System.setOut(out);
		}
		assertFalse(printed.toString().contains(mobile));
		// A USSD token fetched afterwards must differ from the MOBILE one.
		TokenAuthServiceCall.getToken(TokenAuthServiceCall.OLD_TOKEN_REQ, channel("USSD"));
		assertNotEquals(mobile, TokenAuthServiceCall.FIN_ACCESS_TOKEN);
	}

	@Test
	public void batchesBuiltTogetherShareNoIdAndNameTheirBranch() {
		HashSet<Object> ids = new HashSet<Object>();
		int legs = 0;
		// Two rounds over the same five builders, so a transactionId repeated between rounds is
		// caught as well as one repeated within a batch or across builders.
		for (int i = 0; i < 2; i++) {
			for (JSONObject batch : new JSONObject[] {
					GigmRequestBuild.buildFundTranswithFeeJson("u", "100", "MOBILE", "0042011566", "0042074174", "A", "", "000", "000", "P", "n", "g", "100", "40", "18", "37", "5"),
					NairabetRequestBuild.buildFundTranswithFeeJson("u", "100", "MOBILE", "0042011566", "0099674987", "A", "", "000", "", "P", "n", "50", "0", "14.25", "33.25", "2.5"),
					RevpayRequestBuild.buildFundTranswithFeeJson("u", "100", "MOBILE", "0042011566", "0000882818", "A", "", "000", "000", "P", "n", "50", "0", "14.25", "33.25", "2.5"),
					FundTransOwnRequestBuild.buildFundTranswithFeeJson("u", "100", "MOBILE", "0042011566", "0048482009", "A", "", "000", "000", "P", "n", "50", "0", "14.25", "33.25", "2.5"),
					ServiceRequestJsonBuild.buildFundTranswithFeeJson("u", "100", "MOBILE", "0042011566", "0048482009", "A", "", "000", "000", "P", "n", "50", "0", "14.25", "33.25", "2.5") }) {
				assertTrue(batch.has("initBranchCode"));
				for (Object item : batch.getJSONArray("batchItems")) {
					ids.add(((JSONObject) item).get("transactionId"));
					legs++;
				}
			}
		}
		// The set drops duplicates, so its size equals the leg count only when every transactionId
		// is distinct.
		assertEquals(legs, ids.size());
	}

	/**
	 * Each request lacks a field the fuller versions in this class send: branchCode for the own
	 * transfer, merchantbranchcode, benactno or webguid for the merchant payments, branchCode and
	 * toactname for the credit, and mobile for the bill. Each must be answered 01 without a
	 * bankserresp key, which is how the test tells the bank was not called.
	 */
	@Test
	public void incompleteRequestIsNotSentToTheBank() {
		JSONObject[] responses = {
				FundTransOwnServiceManager.fundTransferServiceCall(json("{'fromAcccountNumber':'0055982543','toacccountNumber':'0048482009','amount':'10',"
						+ "'username':'suser','channel':'MOBILE','authtype':'NO-AUTH','pin':'ENCRYPTED_PIN_PLACEHOLDER'}")),
				GigmTransServiceManager.gigmMerchantPayment(without(merchantRequest(ref(), "0042074174"), "merchantbranchcode")),
				NairaBetTransServiceManager.nairabtMerchantPayment(without(merchantRequest(ref(), "0099674987"), "benactno")),
				RevpayTransServiceManager.revpayMerchantPayment(without(merchantRequest(ref(), "0045277024"), "webguid")),
				PaystackServiceManager.iniFundTransferCall(json("{'toacccountNumber':'0039672424','amount':'200','username':'TESTUSER','channel':'MOBILE',"
						+ "'cevarefno':'" + ref() + "'}")),
				PayBillServiceManager.paybillServiceCall(json("{'amount':'150','paymentcode':'459111','channel':'MOBILE','userid':'muser','authtype':'NO-AUTH',"
						+ "'pin':'ENCRYPTED_PIN_PLACEHOLDER','custid':'2020633218','billername':'dth','account':'0045563956'}")) };
		for (JSONObject response : responses) {
			assertEquals("01", response.getString("respcode"));
			assertFalse(response.has("bankserresp"));
		}
	}

	/**
	 * Calls the service classes rather than the managers, with channel removed; all three must
	 * still succeed, the credit one also lacking toactname.
	 */
	@Test
	public void servicesCalledWithoutChannelTreatItAsMobile() {
		JSONObject[] responses = {
				GigmTransService.gigmMerchantPaymentCall(without(merchantRequest(ref(), "0042074174"), "channel")),
				NairabetTransService.nairabetMerchantPaymentCall(without(merchantRequest(ref(), "0099674987"), "channel")),
				PaystackService.iniFundTransferCall(json("{'toacccountNumber':'0039672424','amount':'20','branchCode':'000','username':'TESTUSER','cevarefno':'"
						+ ref() + "'}")) };
		for (JSONObject response : responses) {
			assertEquals("00", response.getString("respcode"));
		}
	}

	/**
	 * Strips all five charge keys from two merchant payments, which must still succeed and file
	 * one row each under NAIRABAT and MERCHANTPAY. A payment then reversed without custactno must
	 * leave two rows matching REVPAY% under its reference.
	 */
	@Test
	public void merchantPaymentsWithoutChargesAreRecordedAndReversed() throws Exception {
		String nairabet = ref(), gigm = ref();
		String[] charges = { "fee", "agentcomm", "cevacomm", "bankcomm", "vatamt" };
		JSONObject payment = merchantRequest(nairabet, "0099674987"), gigmPayment = merchantRequest(gigm, "0042074174");
		for (String charge : charges) {
			without(payment, charge);
			without(gigmPayment, charge);
		}
		assertEquals("00", NairaBetTransServiceManager.nairabtMerchantPayment(payment).getString("respcode"));
		assertEquals("00", GigmTransServiceManager.gigmMerchantPayment(gigmPayment).getString("respcode"));
		assertEquals(1, count("SELECT COUNT(*) FROM FUND_TRANSFER_TBL WHERE PAYMENTREFERENCE=? AND TRANS_TYPE='NAIRABAT'", nairabet));
		assertEquals(1, count("SELECT COUNT(*) FROM FUND_TRANSFER_TBL WHERE PAYMENTREFERENCE=? AND TRANS_TYPE='MERCHANTPAY'", gigm));
		String reference = ref();
		assertEquals("00", RevpayTransServiceManager.revpayMerchantPayment(merchantRequest(reference, "0045277024")).getString("respcode"));
		assertEquals("00", RevpayReversalTransServiceManager.revpayMerPaymentReversal(without(merchantRequest(reference, "0045277024"), "custactno"))
				.getString("respcode"));
		assertEquals(2, count("SELECT COUNT(*) FROM FUND_TRANSFER_TBL WHERE PAYMENTREFERENCE=? AND TRANS_TYPE LIKE 'REVPAY%'", reference));
	}

	/**
	 * A merchant payment without channel, sent to the manager rather than the service, and a
	 * credit without toacccountNumber or toactname must each leave a FUND_TRANS_FAIL_DATA row
	 * under the USERID and TRANS_TYPE that FundTransFailDao.pfTransFailData writes; only the
	 * credit's respcode, 01, is checked.
	 */
	@Test
	public void failuresAreAnsweredAndFiledUnderTheirService() throws Exception {
		NairaBetTransServiceManager.nairabtMerchantPayment(without(merchantRequest(ref(), "0099674987").put("username", "nbfail"), "channel"));
		assertEquals(1, count("SELECT COUNT(*) FROM FUND_TRANS_FAIL_DATA WHERE USERID='nbfail' AND TRANS_TYPE='NAIRABAT'"));
		JSONObject paystack = PaystackServiceManager.iniFundTransferCall(json("{'amount':'200','branchCode':'000','cevarefno':'" + ref() + "',"
				+ "'username':'psfail','channel':'MOBILE'}"));
		assertEquals("01", paystack.getString("respcode"));
		assertEquals(1, count("SELECT COUNT(*) FROM FUND_TRANS_FAIL_DATA WHERE USERID='psfail' AND TRANS_TYPE='INIFUNDTRANSF'"));
	}

	/**
	 * Same bill as in billPaymentAndAirtimeAreDebitedAndRecordedByType but from 0045563957, which
	 * differs only in the last digit; the payment must still answer 00.
	 */
	@Test
	public void billIsPaidFromAnAccountWithoutEmail() {
		JSONObject paid = PayBillServiceManager.paybillServiceCall(json("{'amount':'150','paymentcode':'459111','channel':'MOBILE','mobile':'2340000000002',"
				+ "'userid':'muser','authtype':'NO-AUTH','pin':'ENCRYPTED_PIN_PLACEHOLDER','custid':'2020633218','billername':'dth','account':'0045563957'}"));
		assertEquals("00", paid.getString("respcode"));
	}
}
