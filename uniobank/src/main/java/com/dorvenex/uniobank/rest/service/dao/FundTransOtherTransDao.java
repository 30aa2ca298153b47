/*
 * Records one fund-transfer attempt as a single row of FUND_TRANSFER_TBL. fundTransferInsert takes
 * the caller's request and response JSON plus the transaction's amounts, fees and parties. It
 * reads the credit side and narrations from the response's bankserrequest object, binds everything
 * into one INSERT and commits. It reports the outcome as a JSON object with status and message.
 * Each call opens and closes its own connection, so calls share no state.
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

public class FundTransOtherTransDao implements Constants,
		ErrorMsgConstants, PostingsConstants {
	private static Logger logger = Logger
			.getLogger(FundTransOtherTransDao.class);

	/**
	 * Returns status S with "Successfully Inserted" when exactly one row is written, and E
	 * otherwise; failures are caught and become an E result rather than being thrown. startTime is
	 * an epoch-millisecond timestamp.
	 */
	public static JSONObject fundTransferInsert(JSONObject requestJSON, JSONObject response, String transTp,
			 String respCode, String respMsg, boolean txnagrStatus, 
			 String fee, String agentcomm, String cevacomm, String bankcomm, String channel, String username,
			 String accountno, String currency, String crdrflag, String reversalStatus, String transactionId, String paymentReference,
			 String transAmt, String superagntcomm ,String vatamt, String benPaybillCode, String benPaybillActNO, String benCutname,
			 String oType,long startTime) {
		Connection connection = null;
		PreparedStatement pstmt = null;
		String fndQry = null;
		int i = 0;
		JSONObject responseJson = new JSONObject();
		// The debit and credit branch codes, indicators, mnemonics and transaction ids declared
		// here are never assigned, so their columns receive SQL NULL.
		String debitaccountno = null;
		String debitamount = null;
		String debitbranchcode = null;
		String drindicator = null;
		String drcasaindicator = null;
		String drmnemonic = null;
		String drnarration = null;
		String drpaymetrefence = null;
		String drtransid = null;
		String craccountno = null;
		String cramount = null;
		String crbranchcode = null;
		String crindicator = null;
		String crcasaindicator = null;
		String crmnemonic = null;
		String crnarration = null;
		String crpaymetrefence = null;
		String crtransid = null; 
		JSONObject bankreqTotalObj = new JSONObject();
		String serRespCode="";
		String serRespMsg="";
		try {
			connection = ConnectionHelper.getConnection();
			logger.info("Request Json [" + requestJSON + "]");
			// Always empty, so BATCHID is stored as an empty string.
			String batchid = "";  
			try {
				// Without bankserrequest, the credit account and both narrations stay null and
				// benCutname keeps the caller's value; with it, creditAccountName replaces that
				// argument.
				if(response.has("bankserrequest")){
					bankreqTotalObj = response.getJSONObject("bankserrequest");
					logger.info("Request Json ["+ bankreqTotalObj +"]");
					// getString throws on a missing key; the catch below then skips the remaining
					// lookups, including the service code and message, and the insert still runs
					// with what was read so far.
					drnarration=bankreqTotalObj.getString("debitNarration");
					craccountno=bankreqTotalObj.getString("creditAccountNumber");
					crnarration=bankreqTotalObj.getString("creditNarration");
					benCutname=bankreqTotalObj.getString("creditAccountName");
				}else{
					System.out.println("--------------------> NO DATA FOUND --------------");
				}
				serRespMsg=response.has("servrespdesc")?response.getString("servrespdesc"):"";
				serRespCode=response.has("servrespcode")?response.getString("servrespcode"):"";
			} catch (Exception e) {
				e.printStackTrace();
			}
			// ID comes from FUND_TRANSFER_SEQ and TRANS_DATE from sysdate, leaving 51
			// placeholders. Parameter n fills column n+1 up to n=19 and column n+2 after that,
			// e.g. parameter 20 is TRANS_STATUS, the 22nd column, so the list and the setString
			// calls must stay in step.
			fndQry = "INSERT INTO FUND_TRANSFER_TBL(ID,BATCHID,DEBITACCCOUNTNUMBER,DEBITAMOUNT,DEBITBRANCHCODE,DEBITCREDITINDICATOR,DEBITGLCASAINDICATOR,DEBITMNEMONIC,DEBITNARRATION,DEBITPAYMENTREFERENCE,DEBITTRANSACTIONID,CREDITACCCOUNTNUMBER,CREDITAMOUNT,CREDITBRANCHCODE,CREDITCREDITINDICATOR,CREDITGLCASAINDICATOR,CREDITMNEMONIC,CREDITNARRATION,CREDITPAYMENTREFERENCE,CREDITTRANSACTIONID,TRANS_DATE,TRANS_STATUS,RESPONSECODE,RESPONSEMESSAGE,CBABATCHNO,TRANS_TYPE,TXN_AGGREGATE_STAUS,FEE,AGENT_COMM,CEVA_COMM,BANK_COMM,CHANNEL,USERID,ACCOUNTNO,CUURRENCY,CRDR_FLAG,REVERSALSTATUS,TRANSACTIONID,PAYMENTREFERENCE,TRNS_AMT,VAT_COMM,SUPER_AGENT_COMM,BEN_PAYBILL_CODE,BEN_PAYBILL_ACTNO,BEN_CUST_NAME,OTYPE,JREQUEST, JRESPONSE , SERV_RESP_CODE , SERV_RESP_MSG, TRUNUPTIME , TXN_STIME , TXN_ETIME )  values(FUND_TRANSFER_SEQ.NEXTVAL,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,sysdate,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,? ) ";
			logger.info("fundTransferInsert Query ["+ fndQry +"]");
			pstmt = connection.prepareStatement(fndQry);
			pstmt.setString(1, batchid);
			// accountno also fills ACCOUNTNO, transAmt fills both amounts and TRNS_AMT, and
			// paymentReference fills all three reference columns.
			pstmt.setString(2, accountno);
			pstmt.setString(3, transAmt);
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
			// Fixed at S whatever respCode says; the outcome is kept in RESPONSECODE and
			// RESPONSEMESSAGE.
			pstmt.setString(20, "S");
			pstmt.setString(21, respCode);
			pstmt.setString(22, respMsg);
			pstmt.setString(23, "");
			pstmt.setString(24, transTp);
			pstmt.setString(25, txnagrStatus+"");
			pstmt.setString(26, fee);
			pstmt.setString(27, agentcomm);
			pstmt.setString(28, cevacomm);
			pstmt.setString(29, bankcomm);
			pstmt.setString(30, channel);
			pstmt.setString(31, username);
			pstmt.setString(32, accountno);
			pstmt.setString(33, currency);
			pstmt.setString(34, crdrflag);
			pstmt.setString(35, reversalStatus);
			pstmt.setString(36, transactionId);
			pstmt.setString(37, paymentReference);
			pstmt.setString(38, transAmt);
			pstmt.setString(39,vatamt);
			pstmt.setString(40, superagntcomm);
			pstmt.setString(41, benPaybillCode);
			pstmt.setString(42, benPaybillActNO);
			pstmt.setString(43, benCutname);
			pstmt.setString(44,oType);
			pstmt.setString(45,requestJSON.toString());
			pstmt.setString(46,response.toString());
			pstmt.setString(47, serRespCode);
			pstmt.setString(48, serRespMsg);
			// With startTime 1000 and the clock at 1250, TRUNUPTIME is 250, TXN_STIME 1000 and
			// TXN_ETIME 1250. The clock is read twice, so TXN_ETIME can exceed TXN_STIME plus
			// TRUNUPTIME slightly.
			pstmt.setString(49, (System.currentTimeMillis()-startTime)+"");
			pstmt.setString(50, (startTime+""));
			pstmt.setString(51, (System.currentTimeMillis()+""));
			i = pstmt.executeUpdate();
			// Committed before the row count is checked, so an unexpected count still leaves the
			// write in place.
			connection.commit();
			if (i == 1) {
				responseJson.put("status", "S");
				responseJson.put("message", "Successfully Inserted");
				logger.debug(" Successfully Inserted ");
			} else {
				responseJson.put("status", "E");
				responseJson.put("message",
						"Insertion failed due to some error");
				logger.debug("insertion failed due to some error ");
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			ExceptionDao.trackExceptions(ex, "com.dorvenex.uniobank.rest.service.dao.FundTransOtherTransDao.fundTransferInsert");
			try {
				responseJson.put("status", "E");
				responseJson.put("message", "Something went wrong. Please try again later");
				// connection is still null when getConnection itself failed, leaving nothing to
				// roll back.
				if (connection != null)
					connection.rollback();
				logger.error("Error Occured..!" + ex.getLocalizedMessage());
				
			} catch (SQLException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
		} finally {
			ConnectionHelper.closePreparedStatement(pstmt);
			ConnectionHelper.closeConnection(connection);
			pstmt = null;
			connection = null;
		}
		return responseJson;
	}
	/**
	 * Runs one insert with empty request and response objects, so the NO DATA FOUND branch is
	 * taken and the literal argument names become column values; it needs a reachable database.
	 */
	public static void main(String[] args) {
		try{
			fundTransferInsert(new JSONObject(), new JSONObject(), "transTp", "respCode", "respMsg", false, 
					"fee", "agentcomm", "cevacomm", "bankcomm", "channel", "username",
					 "accountno", "currency", "crdrflag", "reversalStatus", "transactionId", "paymentReference",
					 "transAmt", "superagntcomm" ,"vatamt", "benPaybillCode", "benPaybillActNO", "benCutname",
					 "oType",System.currentTimeMillis());
			}
		catch(Exception e){
			e.printStackTrace();
		}
	}
}
