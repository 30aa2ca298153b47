/*
 * Records one session-fee fund transfer as a row in SESSIONFEE_FUND_TRANSFER_TBL and reports
 * whether the insert worked. The single static method takes a connection from ConnectionHelper and
 * reads the posting details from the bank request nested in the response JSON. It binds those
 * together with its own parameters into a 51-placeholder insert, commits, and turns the update
 * count into a status JSON. On an exception it rolls back, and the statement and connection are
 * closed in finally on every path.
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

/**
 * Implements the three constant interfaces so keys such as BANKSERVICEREQUEST and SERVRESPCODE can
 * be used without qualification.
 */
public class SessionFeeTransDao  implements Constants, ErrorMsgConstants, PostingsConstants{
	

	private static Logger logger = Logger.getLogger(SessionFeeTransDao.class);

	
	/**
	 * Returns a JSONObject that is never null: status "S" when exactly one row was inserted,
	 * otherwise status "E"; exceptions on the insert path are caught, not thrown. startTime must
	 * be in epoch milliseconds, because it is subtracted from System.currentTimeMillis() for the
	 * elapsed-time column.
	 */
	public static JSONObject fundTransferInsertUnion(JSONObject requestJSON, JSONObject response , String transTp ,
			String respCode,String respMsg,  boolean txnagrStatus  , String fee   , String agentcomm,
			String cevacomm,
			String bankcomm  , String channel ,String username , String accountno ,
			String currency ,String crdrflag,  String reversalStatus,  String transactionId,
			String paymentReference, String transAmt, String superagntcomm,
			String vatamt, String benPaybillCode,String benPaybillActNO,String benCutname , String oType,long startTime) {

		// Both start null so the rollback check in the catch block can tell whether a connection
		// was ever obtained.
		Connection dbConnection = null;
		PreparedStatement preparedStatement = null;
		String insertSQL = null; 
		int i=0;
		JSONObject responseJson = new JSONObject();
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
		
		JSONObject bankreqObj = new JSONObject();
		// These default to empty strings so SERV_RESP_CODE and SERV_RESP_MSG are still bound when
		// the response lacks these keys or the parsing below fails.
		String serRespCode =  "";
		String serRespMsg = "";

		try {
			dbConnection = ConnectionHelper.getConnection();

			logger.info("Request Json ["+requestJSON+"]");

			// BATCHID is always written as an empty string.
			String batchid = "";
			// A missing key makes getString throw before the service code and message are read;
			// this inner catch swallows that, so the row is still inserted with the fields read so
			// far and both service fields empty. A null response also lands here, but then fails
			// again at toString below and takes the outer error path.
			try {
				if(response.has(BANKSERVICEREQUEST)) {
					bankreqObj =  response.getJSONObject(BANKSERVICEREQUEST);
					
					logger.info("Request Json ["+bankreqObj+"]");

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
					// Replaces the paymentReference argument with the bank request's value, which
					// then fills the debit, credit and general payment-reference columns.
					paymentReference = bankreqObj.getString("paymentReference");
				}
				serRespMsg = response.has(SERVRESPDESC)? response.getString(SERVRESPDESC) : "" ;
				serRespCode = response.has(SERVRESPCODE)? response.getString(SERVRESPCODE) : "";
			} catch (Exception e1) {
				e1.printStackTrace();
			}
						
			// ID comes from the SF_FUND_TRANSFER_SEQ sequence and TRANS_DATE from sysdate, so the
			// other 51 columns take placeholders. Placeholder n maps to column n+1 up to
			// CREDITTRANSACTIONID and to column n+2 after TRANS_DATE; for example, TRANS_STATUS,
			// the 22nd column, is placeholder 20. Adding a column means inserting a placeholder at
			// the matching spot and renumbering every later setString.
			insertSQL = "INSERT INTO SESSIONFEE_FUND_TRANSFER_TBL"
					+ "(ID,"
					+ "BATCHID,"
					+ "DEBITACCCOUNTNUMBER,"
					+ "DEBITAMOUNT,"
					+ "DEBITBRANCHCODE,"
					+ "DEBITCREDITINDICATOR,"
					+ "DEBITGLCASAINDICATOR,"
					+ "DEBITMNEMONIC,"
					+ "DEBITNARRATION,"
					+ "DEBITPAYMENTREFERENCE,"
					+ "DEBITTRANSACTIONID,"
					+ "CREDITACCCOUNTNUMBER,"
					+ "CREDITAMOUNT,"
					+ "CREDITBRANCHCODE,"
					+ "CREDITCREDITINDICATOR,"
					+ "CREDITGLCASAINDICATOR,"
					+ "CREDITMNEMONIC,"
					+ "CREDITNARRATION,"
					+ "CREDITPAYMENTREFERENCE,"
					+ "CREDITTRANSACTIONID,"
					+ "TRANS_DATE,"
					+ "TRANS_STATUS,"
					+ "RESPONSECODE,"
					+ "RESPONSEMESSAGE,"
					+ "CBABATCHNO,"
					+ "TRANS_TYPE,"
					+ "TXN_AGGREGATE_STAUS,"
					+ "FEE,"
					+ "AGENT_COMM,"
					+ "CEVA_COMM,"
					+ "BANK_COMM,"
					+ "CHANNEL,"
					+ "USERID,"
					+ "ACCOUNTNO,"
					+ "CUURRENCY,"
					+ "CRDR_FLAG,"
					+ "REVERSALSTATUS,"
					+ "TRANSACTIONID,"
					+ "PAYMENTREFERENCE,"
					+ "TRNS_AMT,"
					+ "VAT_COMM,"
					+ "SUPER_AGENT_COMM,"
					+ "BEN_PAYBILL_CODE,"
					+ "BEN_PAYBILL_ACTNO,"
					+ "BEN_CUST_NAME,"
					+ "OTYPE,"
					+ "JREQUEST, "
					+ "JRESPONSE , "
					+ "SERV_RESP_CODE , "
					+ "SERV_RESP_MSG, "
					+ "TRUNUPTIME , "
					+ "TXN_STIME , "
					+ "TXN_ETIME"
					+ " )  values("
					+ "SF_FUND_TRANSFER_SEQ.NEXTVAL,"
					+ "?,?,?,?,?,?,?,?,?,?,"
					+ "?,?,?,?,?,?,?,?,?,"
					+ "sysdate,?,?,?,?,"
					+ "?,?,?,?,?,?,?,?,"
					+ "?,?,?,?,?,?,?,?,"
					+ "?,?,?,?,?,?,?,?,"
					+ "?,?,?,? ) ";

			logger.info("fundTransferInsert Query ["+insertSQL+"]");
			preparedStatement = dbConnection.prepareStatement(insertSQL);
			preparedStatement.setString(1,batchid);
			// DEBITACCCOUNTNUMBER takes the accountno argument, and DEBITAMOUNT, CREDITAMOUNT and
			// TRNS_AMT all take transAmt.
			preparedStatement.setString(2,accountno);
			preparedStatement.setString(3,transAmt);
			preparedStatement.setString(4,debitbranchcode);
			// The indicator, mnemonic and transaction-id variables on both sides are never
			// assigned in this method, so these columns receive null.
			preparedStatement.setString(5,drindicator);
			preparedStatement.setString(6,drcasaindicator);
			preparedStatement.setString(7,drmnemonic);
			preparedStatement.setString(8,drnarration);
			preparedStatement.setString(9,paymentReference);
			preparedStatement.setString(10,drtransid);
			preparedStatement.setString(11,craccountno);
			preparedStatement.setString(12,transAmt);
			preparedStatement.setString(13,crbranchcode);
			preparedStatement.setString(14,crindicator);
			preparedStatement.setString(15,crcasaindicator);
			preparedStatement.setString(16,crmnemonic);
			preparedStatement.setString(17,crnarration);
			preparedStatement.setString(18,paymentReference);
			preparedStatement.setString(19,crtransid);
			// TRANS_STATUS is always "S" here, whatever respCode holds.
			preparedStatement.setString(20,"S");
			preparedStatement.setString(21,respCode);
			preparedStatement.setString(22,respMsg);
			preparedStatement.setString(23,"");
			preparedStatement.setString(24,transTp);
			preparedStatement.setString(25,txnagrStatus+"");
			preparedStatement.setString(26,fee);
			preparedStatement.setString(27,agentcomm);
			preparedStatement.setString(28,cevacomm);
			preparedStatement.setString(29,bankcomm);
			preparedStatement.setString(30,channel);
			preparedStatement.setString(31,username);
			preparedStatement.setString(32,accountno);
			preparedStatement.setString(33,currency);
			preparedStatement.setString(34,crdrflag);
			preparedStatement.setString(35,reversalStatus);
			preparedStatement.setString(36,transactionId);
			preparedStatement.setString(37,paymentReference);
			preparedStatement.setString(38,transAmt);
			preparedStatement.setString(39,vatamt);
			preparedStatement.setString(40,superagntcomm);
			preparedStatement.setString(41,benPaybillCode);
			preparedStatement.setString(42,benPaybillActNO);
			preparedStatement.setString(43,benCutname);
			preparedStatement.setString(44,oType);
			// A null requestJSON throws here and ends in the error status.
			preparedStatement.setString(45,requestJSON.toString());	
			preparedStatement.setString(46,response.toString());
			preparedStatement.setString(47, serRespCode);
			preparedStatement.setString(48, serRespMsg);
			// This is the elapsed milliseconds since startTime: startTime 1000 and a current time
			// of 1350 store "350". TXN_ETIME reads the clock again, so it can be slightly later
			// than startTime plus this value.
			preparedStatement.setString(49, System.currentTimeMillis() - startTime + "");
			preparedStatement.setString(50, startTime + "");
			preparedStatement.setString(51, ""+System.currentTimeMillis());
			// execute insert SQL statement
			i = preparedStatement.executeUpdate();
			// The commit runs before the count is checked, so a count other than 1 is still
			// committed while the method reports "E".
			dbConnection.commit();

			if (i == 1) {
				responseJson.put("status", "S");
				responseJson.put("message","Successfully Inserted");
				logger.debug(" Successfully Inserted ");
			} else {
				responseJson.put("status", "E");
				responseJson.put("message","Insertion failed due to some error");
				logger.debug("insertion failed due to some error ");
			}

		} catch(Exception ex){
			ex.printStackTrace(); 
			ExceptionDao.trackExceptions(ex, "com.dorvenex.uniobank.rest.service.dao.SessionFeeTransDao.fundTransferInsertUnion");	
			
			// The status and message are set before the rollback, so they stand even if it throws.
			try {
				responseJson.put("status", "E");
				responseJson.put("message","Something went wrong. Please try again later");
				// The connection is still null when getConnection itself threw, and the rollback
				// is then skipped.
				if(dbConnection!=null){
					dbConnection.rollback();
				}
				logger.error("Error Occured..!"+ex.getLocalizedMessage());
			} catch (SQLException e) {
				e.printStackTrace(); 
			}catch(Exception e){
				e.printStackTrace(); 
			}
		}finally{
			ConnectionHelper.closePreparedStatement(preparedStatement);
			ConnectionHelper.closeConnection(dbConnection);
			preparedStatement = null;
			dbConnection = null;
		} 
		return responseJson;
	}
	

}
