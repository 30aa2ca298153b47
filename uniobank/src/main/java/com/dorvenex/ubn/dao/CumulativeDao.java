/*
 * cumulativeValidation answers with a JSON of RESPCODE and RESPDESC taken from ErrorMsgConstants.
 * A single query returns the channel's DAILY_LIMIT together with the user's sum for today, so only
 * one round trip is needed.
 */
package com.dorvenex.ubn.dao;

import com.dorvenex.uniobank.rest.service.helper.ErrorMsgConstants;
import com.dorvenex.unionbank.util.ConnectionHelper;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Timestamp;
import java.time.LocalDate;

import org.apache.log4j.Logger;
import org.json.JSONObject;

/**
 * Daily limit: today's aggregate for a user, channel and transaction type (reversals left out)
 * plus the new amount must stay within the daily limit set for that channel and type.
 */
public class CumulativeDao implements ErrorMsgConstants {

	private static Logger logger = Logger.getLogger(CumulativeDao.class);

	public static JSONObject cumulativeValidation(JSONObject request) {
		JSONObject responseJson = new JSONObject();
		Connection connection = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		try {
			// The answer starts as the general error. A missing userid, trans_type, channel or
			// amount, a non-numeric amount or a database failure therefore leaves it at
			// GEN_ERR_CODE.
			responseJson.put(RESPCODE, GEN_ERR_CODE);
			responseJson.put(RESPDESC, GEN_ERR_MSG);
			String userid = request.getString("userid");
			String transType = request.getString("trans_type");
			String channel = request.getString("channel");
			BigDecimal amount = new BigDecimal(request.getString("amount").trim());
			connection = ConnectionHelper.getConnection();
			// NVL turns "no rows today" into 0, so the first transaction of the day is compared
			// with the limit alone.
			pstmt = connection.prepareStatement("SELECT L.DAILY_LIMIT, (SELECT NVL(SUM(A.AMOUNT),0) FROM TXN_AGGREGATE A "
					+ "WHERE A.USERID=? AND A.CHANNEL=L.CHANNEL AND A.TRANS_TYPE=L.TRANS_TYPE AND A.REVERSAL='N' AND A.TXN_DATE>=?) "
					+ "FROM TXN_LIMIT L WHERE L.CHANNEL=? AND L.TRANS_TYPE=?");
			pstmt.setString(1, userid);
			// Today from midnight in the JVM's time zone, so rows from earlier days do not count.
			pstmt.setTimestamp(2, Timestamp.valueOf(LocalDate.now().atStartOfDay()));
			pstmt.setString(3, channel);
			pstmt.setString(4, transType);
			rs = pstmt.executeQuery();
			// With no TXN_LIMIT row the check passes, unlike limitCheck, which refuses when no
			// limit is set. Example: limit 100000 and today's sum 95000; an amount of 6000 gives
			// 101000 > 100000 and LMT_ERR_CODE, while 5000 reaches the limit exactly and passes.
			if (rs.next() && rs.getBigDecimal(2).add(amount).compareTo(rs.getBigDecimal(1)) > 0) {
				responseJson.put(RESPCODE, LMT_ERR_CODE);
				responseJson.put(RESPDESC, LMT_ERR);
			} else {
				responseJson.put(RESPCODE, SUCCESS_RESP_CODE);
				responseJson.put(RESPDESC, SUCCESS_RESP_MSG);
			}
			logger.info("CUMULATIVE|userid|" + userid + "|channel|" + channel + "|transType|" + transType + "|" + responseJson);
		} catch (Exception e) {
			e.printStackTrace();
			ExceptionDao.trackExceptions(e, "com.dorvenex.ubn.dao.CumulativeDao.cumulativeValidation");
		} finally {
			ConnectionHelper.closeResultSet(rs);
			ConnectionHelper.closePreparedStatement(pstmt);
			ConnectionHelper.closeConnection(connection);
		}
		return responseJson;
	}
}
