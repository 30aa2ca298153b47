package com.dorvenex.ubn.dao;

import com.dorvenex.unionbank.util.ConnectionHelper;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import org.apache.log4j.Logger;

/**
 * Mobile banking users: the PIN each user has set, stored as the channel sends it.
 */
public class MobileBankingDao {

	private static Logger logger = Logger.getLogger(MobileBankingDao.class);

	/**
	 * Returns the user's stored PIN, or null when the user has none.
	 */
	public static String getPin(String username) {
		Connection connection = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		String pin = null;
		try {
			connection = ConnectionHelper.getConnection();
			pstmt = connection.prepareStatement("SELECT PIN FROM MOBILE_USER WHERE USERID=?");
			pstmt.setString(1, username);
			rs = pstmt.executeQuery();
			if (rs.next()) {
				pin = rs.getString(1);
			}
		} catch (Exception e) {
			e.printStackTrace();
			ExceptionDao.trackExceptions(e, "com.dorvenex.ubn.dao.MobileBankingDao.getPin");
			logger.error("getPin|" + e.getMessage());
		} finally {
			ConnectionHelper.closeResultSet(rs);
			ConnectionHelper.closePreparedStatement(pstmt);
			ConnectionHelper.closeConnection(connection);
		}
		return pin;
	}
}
