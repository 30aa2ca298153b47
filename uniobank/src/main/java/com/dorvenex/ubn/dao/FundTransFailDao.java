/*
 * Inserts one failure record per call into FUND_TRANS_FAIL_DATA on its own connection and commits
 * it. The eighteen arguments fill the placeholders in the order they are declared, with ID from
 * FUND_TRANS_FAIL_DATA_SEQ and TRANS_DATE from sysdate; the username argument lands in USERID. Its
 * own failures are caught, sent to ExceptionDao and logged, so the caller's answer goes ahead
 * unchanged.
 */
package com.dorvenex.ubn.dao;

import com.dorvenex.unionbank.util.ConnectionHelper;

import java.sql.Connection;
import java.sql.PreparedStatement;

import org.apache.log4j.Logger;
import org.json.JSONObject;

/**
 * Stores one FUND_TRANS_FAIL_DATA row for a transaction that stopped on a validation or an
 * exception, with the request, the response and the state it stopped in.
 */
public class FundTransFailDao {

	private static Logger logger = Logger.getLogger(FundTransFailDao.class);

	public static void pfTransFailData(String transType, String accountno, String username, String amt,
			JSONObject request, JSONObject response, JSONObject data1, JSONObject data2, JSONObject data3,
			JSONObject data4, String expStat, String respCode, String respMsg, String det1, String det2,
			String det3, String det4, String channel) {
		Connection connection = null;
		PreparedStatement pstmt = null;
		try {
			connection = ConnectionHelper.getConnection();
			pstmt = connection.prepareStatement("INSERT INTO FUND_TRANS_FAIL_DATA(ID,TRANS_TYPE,ACCOUNTNO,USERID,AMT,JREQUEST,"
					+ "JRESPONSE,JDATA1,JDATA2,JDATA3,JDATA4,EXP_STAT,RESPONSECODE,RESPONSEMESSAGE,DET1,DET2,DET3,DET4,CHANNEL,TRANS_DATE) "
					+ "values(FUND_TRANS_FAIL_DATA_SEQ.NEXTVAL,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,sysdate)");
			pstmt.setString(1, transType);
			pstmt.setString(2, accountno);
			pstmt.setString(3, username);
			pstmt.setString(4, amt);
			// String.valueOf stores each JSON object as its text and a null object as the text
			// "null", so an absent data block does not stop the insert.
			pstmt.setString(5, String.valueOf(request));
			pstmt.setString(6, String.valueOf(response));
			pstmt.setString(7, String.valueOf(data1));
			pstmt.setString(8, String.valueOf(data2));
			pstmt.setString(9, String.valueOf(data3));
			pstmt.setString(10, String.valueOf(data4));
			pstmt.setString(11, expStat);
			pstmt.setString(12, respCode);
			pstmt.setString(13, respMsg);
			pstmt.setString(14, det1);
			pstmt.setString(15, det2);
			pstmt.setString(16, det3);
			pstmt.setString(17, det4);
			pstmt.setString(18, channel);
			pstmt.executeUpdate();
			// Needed because ConnectionHelper hands out connections with auto-commit off, so the
			// insert is not committed until this call.
			connection.commit();
		} catch (Exception e) {
			e.printStackTrace();
			ExceptionDao.trackExceptions(e, "com.dorvenex.ubn.dao.FundTransFailDao.pfTransFailData");
			logger.error("pfTransFailData|" + e.getMessage());
		} finally {
			ConnectionHelper.closePreparedStatement(pstmt);
			ConnectionHelper.closeConnection(connection);
		}
	}
}
