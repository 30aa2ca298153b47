/*
 * Validates an SMS one-time code in two steps on one connection: a select finds an unused (STATUS
 * 'N'), unexpired row for the user and code, then an update flips that row to 'Y' and commits. The
 * response is preset to failure and becomes success only when the update changes exactly one row.
 */
package com.dorvenex.ubn.dao;

import com.dorvenex.unionbank.util.ConnectionHelper;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Timestamp;

import org.apache.log4j.Logger;
import org.json.JSONObject;

/**
 * SMS one-time codes: a code is accepted once, for its own user, before it expires.
 */
public class TokenSmsAuthDao {

	private static Logger logger = Logger.getLogger(TokenSmsAuthDao.class);

	/**
	 * Checks the request's authvalue against the user's (username, or userid) unused, unexpired
	 * codes. A match is marked used and gives respcode "00".
	 */
	public static JSONObject otpValidation(JSONObject request) {
		JSONObject responseJson = new JSONObject();
		Connection connection = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		try {
			responseJson.put("respcode", "11");
			responseJson.put("respdesc", "Invalid or expired SMS code");
			String username = request.has("username") ? request.getString("username") : request.optString("userid");
			connection = ConnectionHelper.getConnection();
			pstmt = connection.prepareStatement("SELECT ID FROM SMS_OTP WHERE USERID=? AND OTP=? AND STATUS='N' AND EXPIRY_TIME>?");
			pstmt.setString(1, username);
			// A request without authvalue throws here; the catch keeps the preset respcode 11.
			pstmt.setString(2, request.getString("authvalue"));
			pstmt.setTimestamp(3, new Timestamp(System.currentTimeMillis()));
			rs = pstmt.executeQuery();
			if (rs.next()) {
				long id = rs.getLong(1);
				ConnectionHelper.closePreparedStatement(pstmt);
				// STATUS='N' is checked again in the update, so only a request whose update still
				// finds the row unused gets 00; one that updates 0 rows keeps 11.
				pstmt = connection.prepareStatement("UPDATE SMS_OTP SET STATUS='Y' WHERE ID=? AND STATUS='N'");
				pstmt.setLong(1, id);
				if (pstmt.executeUpdate() == 1) {
					responseJson.put("respcode", "00");
					responseJson.put("respdesc", "SUCCESS");
				}
				connection.commit();
			}
		} catch (Exception e) {
			e.printStackTrace();
			ExceptionDao.trackExceptions(e, "com.dorvenex.ubn.dao.TokenSmsAuthDao.otpValidation");
			logger.error("otpValidation|" + e.getMessage());
		} finally {
			ConnectionHelper.closeResultSet(rs);
			ConnectionHelper.closePreparedStatement(pstmt);
			ConnectionHelper.closeConnection(connection);
		}
		return responseJson;
	}
}
