/*
 * Writes one transaction record into FUND_TRANSFER_TBL with a single JDBC insert and reports the
 * outcome as JSON. fundTransferInsert binds the caller's values, both JSON bodies, the downstream
 * response code and message, and timing figures. It then commits and maps the affected-row count
 * to status S or E. Failures are recorded, marked E and rolled back, and the statement and
 * connection are closed on every path.
 */
package com.dorvenex.uniobank.clickatelpb.service.dao;

import com.dorvenex.ubn.dao.ExceptionDao;
import com.dorvenex.uniobank.rest.service.dao.PayBillTransDao;
import com.dorvenex.uniobank.rest.service.helper.Constants;
import com.dorvenex.uniobank.rest.service.helper.ErrorMsgConstants;
import com.dorvenex.uniobank.rest.service.helper.PostingsConstants;
import com.dorvenex.unionbank.util.ConnectionHelper;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;

import org.apache.log4j.Logger;
import org.json.JSONObject;

public class CTPayBillTransDao implements Constants ,ErrorMsgConstants, PostingsConstants{


	/**
	 * Registered under PayBillTransDao's class, so log lines from this class appear under that
	 * logger name.
	 */
	private static Logger logger = Logger.getLogger(PayBillTransDao.class);

	public static JSONObject fundTransferInsert(
			JSONObject requestJSON ,
			JSONObject response,
			String transTp,
			String respCode,
			String respMsg,
			boolean txnagrStatus,
			String fee,
			String agentcomm,
			String cevacomm,
			String bankcomm ,
			String channel, 
			String username, 
			String accountno,
			String currency,
			String crdrflag,
			String reversalStatus,
			String transactionId,
			String paymentReference,
			String transAmt,
			String superagntcomm,
			String vatamt,
			String benPaybillCode, 
			String benPaybillActNO ,
			String benCutname,
			String oType,long startTime)
	{
		Connection  connection = null;
		PreparedStatement pstmt = null;
		String fndQry = null;
		int i = 0;
		JSONObject responseJson = new JSONObject();

		// These debit and credit detail fields are never assigned, so null is what gets bound to
		// their columns below.
		String debitbranchcode = null,drindicator = null,drcasaindicator = null,
				drmnemonic = null,drnarration = null,
				drtransid = null,craccountno = null,crbranchcode = null,crindicator = null,crcasaindicator = null,
				crmnemonic = null,crnarration = null,crtransid = null;
		
		JSONObject okResponse = new JSONObject();
		
		String serRespCode = "";
		String serRespMsg = "";

		try
		{

			connection = ConnectionHelper.getConnection();


			System.out.println("Request Json ["+requestJSON+"]");







			String batchid = "";

			System.out.println("Response ----> "+response);

			
			// A missing responseMessage or responseCode key becomes an empty string rather than an
			// error, so the insert still runs.
			if(response.has("responseMessage")){
				serRespMsg = response.getString("responseMessage");
			}else{
				serRespMsg = "";
			}
			
			if(response.has("responseCode")){
				serRespCode = response.getString("responseCode");
			}else{
				serRespCode = "";
			}
			
			// ID comes from the sequence and TRANS_DATE from the database clock, which leaves 51
			// placeholders. Each setString index below must match its column's position, so a new
			// column needs both a ? and a binding at the matching index.
			fndQry="INSERT INTO FUND_TRANSFER_TBL(ID,BATCHID,DEBITACCCOUNTNUMBER,DEBITAMOUNT,DEBITBRANCHCODE,DEBITCREDITINDICATOR,DEBITGLCASAINDICATOR,"
					+ "DEBITMNEMONIC,DEBITNARRATION,DEBITPAYMENTREFERENCE,DEBITTRANSACTIONID,CREDITACCCOUNTNUMBER,CREDITAMOUNT,"
					+ "CREDITBRANCHCODE,CREDITCREDITINDICATOR,CREDITGLCASAINDICATOR,CREDITMNEMONIC,CREDITNARRATION,"
					+ "CREDITPAYMENTREFERENCE,CREDITTRANSACTIONID,TRANS_DATE,TRANS_STATUS,RESPONSECODE,RESPONSEMESSAGE,"
					+ "CBABATCHNO,TRANS_TYPE,TXN_AGGREGATE_STAUS,FEE,AGENT_COMM,CEVA_COMM,BANK_COMM,CHANNEL,USERID,"
					+ "ACCOUNTNO,CUURRENCY,CRDR_FLAG,REVERSALSTATUS,TRANSACTIONID,PAYMENTREFERENCE,TRNS_AMT,VAT_COMM,SUPER_AGENT_COMM,"
					+ "BEN_PAYBILL_CODE,BEN_PAYBILL_ACTNO,BEN_CUST_NAME,OTYPE,JREQUEST, JRESPONSE ,"
					+ " SERV_RESP_CODE , SERV_RESP_MSG, TRUNUPTIME , TXN_STIME , TXN_ETIME ) "
					+ " values(FUND_TRANSFER_SEQ.NEXTVAL,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,sysdate,?,?,?,?,?,?,?,?,?,"
					+ "?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,? ) ";

			logger.info("fundTransferInsert Query [" + fndQry + "]");

			pstmt = connection.prepareStatement(fndQry);
			// The debit side uses accountno, transAmt and paymentReference; the credit side at
			// indexes 11 to 19 reuses the amount and reference but leaves its account null.
			pstmt.setString(1,batchid);
			pstmt.setString(2,accountno);
			pstmt.setString(3,transAmt);
			pstmt.setString(4,debitbranchcode);
			pstmt.setString(5,drindicator);
			pstmt.setString(6,drcasaindicator);
			pstmt.setString(7,drmnemonic);
			pstmt.setString(8,drnarration);
			pstmt.setString(9,paymentReference);
			pstmt.setString(10,drtransid);
			pstmt.setString(11,craccountno);
			pstmt.setString(12,transAmt);
			pstmt.setString(13,crbranchcode);
			pstmt.setString(14,crindicator);
			pstmt.setString(15,crcasaindicator);
			pstmt.setString(16,crmnemonic);
			pstmt.setString(17,crnarration);
			pstmt.setString(18,paymentReference);
			pstmt.setString(19,crtransid);

			// TRANS_STATUS is written as S on every insert; respCode and respMsg carry the
			// caller's outcome.
			pstmt.setString(20,"S");

			System.out.println("respCode|"+respCode+"|respMsg|"+respMsg);
			

			pstmt.setString(21,respCode);
			pstmt.setString(22,respMsg);
			pstmt.setString(23,"");
			pstmt.setString(24,transTp);
			pstmt.setString(25,txnagrStatus+"");
			pstmt.setString(26,fee);
			pstmt.setString(27,agentcomm);
			pstmt.setString(28,cevacomm);
			pstmt.setString(29,bankcomm);
			pstmt.setString(30,channel);
			pstmt.setString(31,username);
			pstmt.setString(32,accountno);
			pstmt.setString(33,currency);
			pstmt.setString(34,crdrflag);
			pstmt.setString(35,reversalStatus);
			pstmt.setString(36,transactionId);
			pstmt.setString(37,paymentReference);
			pstmt.setString(38,transAmt);
			// Column order differs from argument order here: VAT_COMM at 39 takes vatamt and
			// SUPER_AGENT_COMM at 40 takes superagntcomm.
			pstmt.setString(39,vatamt);
			pstmt.setString(40,superagntcomm);
			pstmt.setString(41,benPaybillCode);
			pstmt.setString(42,benPaybillActNO);
			pstmt.setString(43,benCutname);
			pstmt.setString(44,oType);
			// Both JSON bodies are stored as text. A null requestJSON throws here and a null
			// response already threw at has() above; both cases end in the catch.
			pstmt.setString(45,requestJSON.toString());
			pstmt.setString(46,response.toString());
			pstmt.setString(47,serRespCode);
			pstmt.setString(48,serRespMsg);
			// TRUNUPTIME is the elapsed milliseconds, so startTime 1000 and a clock of 1250 give
			// "250". TXN_ETIME reads the clock again, so it can be slightly later than start plus
			// runtime.
			pstmt.setString(49,(System.currentTimeMillis() - startTime)+"");
			pstmt.setString(50,startTime+"");
			pstmt.setString(51,System.currentTimeMillis()+"");
			
			
			
			i = pstmt.executeUpdate() ;

			connection.commit();

			// Only exactly one row counts as success; any other count is reported as E even though
			// the commit has already run.
			if(i == 1){

				responseJson.put("status","S");
				responseJson.put("message","Successfully Inserted");
				logger.debug(" Successfully Inserted ");
			}
			else{

				responseJson.put("status","E");
				responseJson.put("message","Insertion failed due to some error");
				logger.debug("insertion failed due to some error ");
			}
		}
		catch(Exception ex){
			// Any failure lands here, including a null argument dereference; ExceptionDao records
			// it under the PayBillTransDao method label.
			ex.printStackTrace();
			ExceptionDao.trackExceptions(ex,"com.dorvenex.uniobank.rest.service.dao.PayBillTransDao.fundTransferInsert");
			// The status and message are set before the rollback, so they stand even if it throws.
			try {
			responseJson.put("status","E");
			responseJson.put("message","Something went wrong. Please try again later");
				if(connection != null){
					connection.rollback();
				}
			
			// Logged only when the rollback did not throw, because this line sits inside the same
			// try.
			logger.error("Error Occured..!" +ex.getLocalizedMessage() );
		} catch (SQLException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		}

		finally{

			// Runs on success and failure alike, closing the statement before the connection it
			// belongs to.
			ConnectionHelper.closePreparedStatement(pstmt);  
			ConnectionHelper.closeConnection(connection);
			pstmt = null;
			connection = null;

		}

		return responseJson;
	}

	
	/**
	 * Manual run that sends each String argument as its own parameter name, with empty request and
	 * response objects, through a ConnectionHelper connection.
	 */
	public static void main(String[] args) {
		try{
			fundTransferInsert(new JSONObject(), new JSONObject(), "transTp", "respCode", "respMsg", false, "fee", "agentcomm", 
					"cevacomm", "bankcomm", "channel", "username", "accountno", "currency", "crdrflag", "reversalStatus", 
					"transactionId", "paymentReference", "transAmt", "superagntcomm", "vatamt", "benPaybillCode", "benPaybillActNO",
					"benCutname", "oType",System.currentTimeMillis());
		}catch(Exception e){
			e.printStackTrace();
		}
	}
}
