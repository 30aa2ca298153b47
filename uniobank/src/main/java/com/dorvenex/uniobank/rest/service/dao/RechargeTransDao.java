/*
 * Writes one recharge transaction into FUND_TRANSFER_TBL, using the same columns as
 * PayBillTransDao plus SERVICE_ID. fundTransferInsertUnion reads branch codes, narrations and the
 * payment reference from the response's bankserrequest object. It then binds 52 placeholders,
 * commits, and closes the statement and connection in finally. The three timing columns are taken
 * verbatim from the caller's strings instead of being computed. The result is a JSON object with
 * status S or E, and exceptions never escape.
 */
package com.dorvenex.uniobank.rest.service.dao;

import com.dorvenex.ubn.dao.ExceptionDao;
import com.dorvenex.uniobank.rest.service.helper.Constants;
import com.dorvenex.uniobank.rest.service.helper.ErrorMsgConstants;
import com.dorvenex.uniobank.rest.service.helper.PostingsConstants;
import com.dorvenex.unionbank.util.ConnectionHelper;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;

import org.apache.log4j.Logger;
import org.json.JSONObject;

public class RechargeTransDao implements Constants, ErrorMsgConstants,PostingsConstants {

	private static Logger logger = Logger.getLogger(RechargeTransDao.class);

	/**
	 * paymentReference may be replaced by the value found in bankserrequest, and the three
	 * timestamp strings are stored exactly as passed, without parsing.
	 */
	public static JSONObject fundTransferInsertUnion(JSONObject requestJSON, JSONObject response,String transTp, String respCode, String respMsg, boolean txnagrStatus,
			String fee, String agentcomm, String cevacomm, String bankcomm, String channel, String username, String accountno, String currency,
			String crdrflag, String reversalStatus, String transactionId,String paymentReference,String transAmt,String superagntcomm,String vatamt,String benPaybillCode,String benPaybillActNO,String benCutname, String oType,String serviceId, 
			String txnstarttimestamp, String txnendtimestamp, String trunuptime) {
		Connection connection = null;
		PreparedStatement pstmt = null;
		String fndQry = null;
		int i = 0;
		JSONObject responseJson = new JSONObject();

		// Only the fields read from bankserrequest below receive values; the indicator, mnemonic
		// and transaction-id locals stay null and are bound as null.
		String debitaccountno = null, debitamount = null, debitbranchcode = null, drindicator = null, drcasaindicator = null, drmnemonic = null,
				drnarration = null, drpaymetrefence = null, drtransid = null;
		String craccountno = null, cramount = null, crbranchcode = null, crindicator = null, crcasaindicator = null,
				crmnemonic = null, crnarration = null, crpaymetrefence = null, crtransid = null;

		JSONObject bankreqObj = new JSONObject();
		String serRespCode = "";
		String serRespMsg = "";
		try {
			connection = ConnectionHelper.getConnection();
			logger.info("Request Json [" + requestJSON + "]");
			String batchid = "";
			try {
				
				if (response.has("bankserrequest")) {
					bankreqObj = response.getJSONObject("bankserrequest");
					logger.info("Request Json [" + bankreqObj + "]");
					// getString throws when a key is missing, so assignment stops at the first
					// absent key and the servresp lookups never run. For example, without
					// creditNarration, crnarration stays null and paymentReference keeps the
					// argument's value.
					debitaccountno = bankreqObj.getString("debitAccountNumber");
					debitamount = bankreqObj.getString("amount");
					debitbranchcode = bankreqObj.getString("debitAccountBranchCode");
					drnarration = bankreqObj.getString("debitNarration");
					drpaymetrefence = bankreqObj.getString("paymentReference");
					craccountno = bankreqObj.getString("creditAccountNumber");
					cramount = bankreqObj.getString("amount");
					crbranchcode = bankreqObj.getString("creditAccountBranchCode");
					crnarration = bankreqObj.getString("creditNarration");
					crpaymetrefence = bankreqObj.getString("paymentReference");
					// Overwrites the method argument, so placeholders 9, 18 and 37 carry the bank
					// request's reference whenever this line is reached.
					paymentReference = bankreqObj.getString("paymentReference");
				}
				
				// Both values stay empty strings when their keys are absent or when the block
				// above throws before reaching this point.
				serRespMsg = response.has("servrespdesc") ? response.getString("servrespdesc") : "";
				serRespCode = response.has("servrespcode") ? response.getString("servrespcode") : "";
			} catch (Exception e) {
				e.printStackTrace();
			}

			// The column list matches the pay-bill insert, with SERVICE_ID appended as placeholder
			// 52; ID and TRANS_DATE come from the sequence and sysdate, not from binds.
			fndQry = "INSERT INTO FUND_TRANSFER_TBL" + "(ID,BATCHID,DEBITACCCOUNTNUMBER,DEBITAMOUNT,DEBITBRANCHCODE,"
					+ "DEBITCREDITINDICATOR,DEBITGLCASAINDICATOR,DEBITMNEMONIC,DEBITNARRATION,DEBITPAYMENTREFERENCE,"
					+ "DEBITTRANSACTIONID,CREDITACCCOUNTNUMBER,CREDITAMOUNT,CREDITBRANCHCODE,"
					+ "CREDITCREDITINDICATOR,CREDITGLCASAINDICATOR,CREDITMNEMONIC,CREDITNARRATION,CREDITPAYMENTREFERENCE,"
					+ "CREDITTRANSACTIONID,TRANS_DATE,TRANS_STATUS,RESPONSECODE,RESPONSEMESSAGE,CBABATCHNO,TRANS_TYPE,TXN_AGGREGATE_STAUS,FEE,"
					+ "AGENT_COMM,CEVA_COMM,BANK_COMM,CHANNEL,USERID,ACCOUNTNO,CUURRENCY,CRDR_FLAG,REVERSALSTATUS,TRANSACTIONID,"
					+ "PAYMENTREFERENCE,TRNS_AMT,VAT_COMM,SUPER_AGENT_COMM,BEN_PAYBILL_CODE,BEN_PAYBILL_ACTNO,BEN_CUST_NAME,OTYPE,"
					+ "JREQUEST, JRESPONSE , SERV_RESP_CODE , SERV_RESP_MSG, TRUNUPTIME , TXN_STIME , TXN_ETIME , SERVICE_ID )  "
					+ "values(FUND_TRANSFER_SEQ.NEXTVAL,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,sysdate,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,? ) ";

			logger.info("fundTransferInsert Query [" + fndQry + "]");

			pstmt = connection.prepareStatement(fndQry);
			pstmt.setString(1, batchid);
			// The debit account and both amounts come from the accountno and transAmt arguments;
			// debitaccountno, debitamount and cramount read above are not bound anywhere.
			pstmt.setString(2, accountno);//Debitaccountno
			pstmt.setString(3, transAmt);//debitamount
			pstmt.setString(4, debitbranchcode);
			pstmt.setString(5, drindicator);
			pstmt.setString(6, drcasaindicator);
			pstmt.setString(7, drmnemonic);
			pstmt.setString(8, drnarration);
			pstmt.setString(9, paymentReference);
			pstmt.setString(10, drtransid);
			pstmt.setString(11, craccountno);
			pstmt.setString(12, transAmt);
			pstmt.setString(13, crbranchcode);
			pstmt.setString(14, crindicator);
			pstmt.setString(15, crcasaindicator);
			pstmt.setString(16, crmnemonic);
			pstmt.setString(17, crnarration);
			pstmt.setString(18, paymentReference);
			pstmt.setString(19, crtransid);
			// TRANS_STATUS is fixed at S, and the caller's outcome goes into RESPONSECODE and
			// RESPONSEMESSAGE.
			pstmt.setString(20, "S");
			pstmt.setString(21, respCode);
			pstmt.setString(22, respMsg);
			pstmt.setString(23, "");
			pstmt.setString(24, transTp);
			// The boolean is stored as the text true or false.
			pstmt.setString(25, txnagrStatus + "");// txn agg status
			pstmt.setString(26, fee);
			pstmt.setString(27, agentcomm);// agent comm
			pstmt.setString(28, cevacomm);// ceva comm
			pstmt.setString(29, bankcomm);// bank comm
			pstmt.setString(30, channel);
			pstmt.setString(31, username);
			pstmt.setString(32, accountno);
			pstmt.setString(33, currency);
			pstmt.setString(34, crdrflag);
			pstmt.setString(35, reversalStatus); // reversal status
			pstmt.setString(36, transactionId);
			pstmt.setString(37, paymentReference);
			pstmt.setString(38, transAmt);
			pstmt.setString(39, vatamt);
			pstmt.setString(40, superagntcomm);
			pstmt.setString(41, benPaybillCode);
			pstmt.setString(42, benPaybillActNO);
			pstmt.setString(43, benCutname);
			pstmt.setString(44, oType);
			pstmt.setString(45, requestJSON.toString());
			pstmt.setString(46, response.toString());
			pstmt.setString(47, serRespCode);
			pstmt.setString(48, serRespMsg);
			
			// TRUNUPTIME, TXN_STIME, TXN_ETIME
			pstmt.setString(49, trunuptime);
			pstmt.setString(50, txnstarttimestamp);
			pstmt.setString(51, txnendtimestamp);
			pstmt.setString(52, serviceId);

			// The commit happens before the count check, so a written row stays committed even
			// when the E branch is taken; a successful single-row insert returns 1.
			i = pstmt.executeUpdate();
			connection.commit();
			if (i == 1) {
				responseJson.put("status", "S");
				responseJson.put("message", "Successfully Inserted");
				logger.debug(" Successfully Inserted ");
			} else {
				responseJson.put("status", "E");
				responseJson.put("message", "Insertion failed due to some error");
				logger.debug("insertion failed due to some error ");

			}

		} catch (Exception ex) {
			ex.printStackTrace();
			ExceptionDao.trackExceptions(ex, "com.dorvenex.uniobank.rest.service.dao.SessionFeeTransDao.fundTransferInsertUnion");

			// The rollback only runs if a connection was obtained. The "E" response is set first,
			// so it stands even when the rollback throws.
			try {
				responseJson.put("status", "E");
				responseJson.put("message", "Something went wrong. Please try again later");
				if (connection != null) {
					connection.rollback();

				}
				logger.error("Error Occured..!" + ex.getLocalizedMessage());

			} catch (SQLException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
		} finally {
			// Runs on every path, closing the statement before the connection so that each call
			// releases both.
			ConnectionHelper.closePreparedStatement(pstmt);
			ConnectionHelper.closeConnection(connection);
			pstmt = null;
			connection = null;
		}
		return responseJson;
	}
	
}
