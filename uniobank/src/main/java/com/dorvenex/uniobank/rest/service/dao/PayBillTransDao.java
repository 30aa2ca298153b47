/*
 * Records one bill-payment transaction as a row in FUND_TRANSFER_TBL and reports the outcome as a
 * small JSON object. fundTransferInsert takes a connection from ConnectionHelper and pulls the
 * narrations and the service response code and description out of the response JSON. It then binds
 * its arguments to a 51-placeholder insert, commits, and closes the statement and connection in
 * finally on every path. Callers get a status of S or E with a message, because exceptions are
 * caught and never propagate. main runs the method once with literal arguments.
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

public class PayBillTransDao implements Constants, ErrorMsgConstants,PostingsConstants {

	private static Logger logger = Logger.getLogger(PayBillTransDao.class);

	/**
	 * Both JSON arguments are stored whole in JREQUEST and JRESPONSE, and startTime is an
	 * epoch-millisecond value from which the three timing columns are derived.
	 */
	public static JSONObject fundTransferInsert(JSONObject requestJSON, JSONObject response,String transTp, String respCode, String respMsg, boolean txnagrStatus,
			String fee, String agentcomm, String cevacomm, String bankcomm, String channel, String username, String accountno, String currency,
			String crdrflag, String reversalStatus, String transactionId,String paymentReference,String transAmt,String superagntcomm,String vatamt,String benPaybillCode,String benPaybillActNO,String benCutname, String oType,long startTime) {
		Connection connection = null;
		PreparedStatement pstmt = null;
		String fndQry = null;
		int i = 0;
		JSONObject responseJson = new JSONObject();

		// Only drnarration and crnarration are ever assigned in this method; every other debit and
		// credit local stays null and is bound as null into its column.
		String debitaccountno = null, debitamount = null, debitbranchcode = null, drindicator = null, drcasaindicator = null, drmnemonic = null,
				drnarration = null, drpaymetrefence = null, drtransid = null;
		String craccountno = null, cramount = null, crbranchcode = null, crindicator = null, crcasaindicator = null,
				crmnemonic = null, crnarration = null, crpaymetrefence = null, crtransid = null;

		JSONObject bankreqTotalObj = new JSONObject();
		String serRespCode = "";
		String serRespMsg = "";
		try {
			connection = ConnectionHelper.getConnection();
			logger.info("Request Json [" + requestJSON + "]");
			String batchid = "";
			// A missing debitNarration or creditNarration key leaves that narration null; the
			// servresp lookups still run.
			try {
				
				System.out.println("Response ----> "+response);
				
				// A null response makes has() throw inside this inner try, where it is only
				// printed; the later response.toString() bind then throws again and the outer
				// catch returns status E.
				if (response.has("bankserrequest")) {
					// If bankserrequest is present but is not an object, getJSONObject throws, and
					// the servresp lookups below are skipped, leaving both as empty strings.
					bankreqTotalObj = response.getJSONObject("bankserrequest");
					logger.info("Request Json [" + bankreqTotalObj + "]");
					drnarration = bankreqTotalObj.optString("debitNarration", null);
					crnarration = bankreqTotalObj.optString("creditNarration", null);
				}else {
					System.out.println("--------------------> NO DATA FOUND --------------");
				}

				serRespMsg = response.has("servrespdesc") ? response.getString("servrespdesc") : "";
				serRespCode = response.has("servrespcode") ? response.getString("servrespcode") : "";
				
			} catch (Exception e) {
				e.printStackTrace();
			}

			// ID comes from FUND_TRANSFER_SEQ and TRANS_DATE from the database's sysdate, so
			// neither is bound; every other column maps in order to placeholders 1 through 51.
			fndQry = "INSERT INTO FUND_TRANSFER_TBL"
					+ "(ID,BATCHID,DEBITACCCOUNTNUMBER,DEBITAMOUNT,DEBITBRANCHCODE,"
					+ "DEBITCREDITINDICATOR,DEBITGLCASAINDICATOR,DEBITMNEMONIC,DEBITNARRATION,DEBITPAYMENTREFERENCE,"
					+ "DEBITTRANSACTIONID,CREDITACCCOUNTNUMBER,CREDITAMOUNT,CREDITBRANCHCODE,"
					+ "CREDITCREDITINDICATOR,CREDITGLCASAINDICATOR,CREDITMNEMONIC,CREDITNARRATION,CREDITPAYMENTREFERENCE,"
					+ "CREDITTRANSACTIONID,TRANS_DATE,TRANS_STATUS,RESPONSECODE,RESPONSEMESSAGE,CBABATCHNO,TRANS_TYPE,TXN_AGGREGATE_STAUS,FEE,"
					+ "AGENT_COMM,CEVA_COMM,BANK_COMM,CHANNEL,USERID,ACCOUNTNO,CUURRENCY,CRDR_FLAG,REVERSALSTATUS,TRANSACTIONID,"
					+ "PAYMENTREFERENCE,TRNS_AMT,VAT_COMM,SUPER_AGENT_COMM,BEN_PAYBILL_CODE,BEN_PAYBILL_ACTNO,BEN_CUST_NAME,OTYPE,"
					+ "JREQUEST, JRESPONSE , SERV_RESP_CODE , SERV_RESP_MSG, TRUNUPTIME , TXN_STIME , TXN_ETIME )  "
					+ "values(FUND_TRANSFER_SEQ.NEXTVAL,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,sysdate,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,? ) ";

			logger.info("fundTransferInsert Query [" + fndQry + "]");

			pstmt = connection.prepareStatement(fndQry);
			// batchid is always empty here. accountno fills placeholders 2 and 32, transAmt fills
			// 3, 12 and 38, and paymentReference fills 9, 18 and 37.
			pstmt.setString(1, batchid);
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
			// TRANS_STATUS is written as S whatever respCode says, so the transaction's outcome is
			// kept only in RESPONSECODE and RESPONSEMESSAGE.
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
			
			// Each bind reads the clock separately. With startTime 1000 and a current time of
			// 1250, TRUNUPTIME gets 250, TXN_STIME gets 1000, and TXN_ETIME gets 1250 or slightly
			// later.
			pstmt.setString(49, (System.currentTimeMillis() - startTime)+"");
			pstmt.setString(50, (startTime)+"");
			pstmt.setString(51, (System.currentTimeMillis())+"");

			// The commit runs before the row count is checked, so whatever executeUpdate wrote is
			// committed even on the E branch.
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
			// The failure is recorded under this method's qualified name before the E response is
			// built and any rollback is attempted.
			ex.printStackTrace();
			ExceptionDao.trackExceptions(ex, "com.dorvenex.uniobank.rest.service.dao.PayBillTransDao.fundTransferInsert");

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
			// Runs after both success and failure, so each call closes its own statement and
			// connection exactly once.
			ConnectionHelper.closePreparedStatement(pstmt);
			ConnectionHelper.closeConnection(connection);
			pstmt = null;
			connection = null;
		}
		return responseJson;
	}

	/**
	 * Passes literal strings and fresh empty JSON objects, so the bankserrequest branch is
	 * skipped, the narrations stay null, the service fields stay empty, and the returned status is
	 * discarded.
	 */
	public static void main(String[] args) {

		try {
			PayBillTransDao.fundTransferInsert(new JSONObject(),new JSONObject(),"transTp","respCode","respMsg",false,"fee",
					"agentcomm","cevacomm","bankcomm","channel","username","accountno","currency",
					"crdrflag","reversalStatus","transactionId","paymentReference","transAmt",
					"superagntcomm","vatamt","benPaybillCode","benPaybillActNO","benCutname","oType",System.currentTimeMillis());
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}

}
