/*
 * Writes a caught exception to EXCEPTION_TRACK: the stack trace is printed into a string, then one
 * row with the caller's location, message and trace is inserted on a new connection and committed,
 * with ID from EXCEPTION_TRACK_SEQ and the date from sysdate. The DAOs and service callers below
 * call it from their catch blocks, passing their own full method name as where.
 */
package com.dorvenex.ubn.dao;

import com.dorvenex.unionbank.util.ConnectionHelper;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.sql.Connection;
import java.sql.PreparedStatement;

import org.apache.log4j.Logger;

/**
 * Keeps one EXCEPTION_TRACK row for each exception a service catches, with the place it was
 * caught. Never throws: a failure here is only logged.
 */
public class ExceptionDao {

	private static Logger logger = Logger.getLogger(ExceptionDao.class);

	public static void trackExceptions(Exception exception, String where) {
		Connection connection = null;
		PreparedStatement pstmt = null;
		try {
			StringWriter trace = new StringWriter();
			exception.printStackTrace(new PrintWriter(trace));
			connection = ConnectionHelper.getConnection();
			pstmt = connection.prepareStatement("INSERT INTO EXCEPTION_TRACK(ID,EXP_WHERE,EXP_MESSAGE,EXP_TRACE,EXP_DATE) "
					+ "values(EXCEPTION_TRACK_SEQ.NEXTVAL,?,?,?,sysdate)");
			pstmt.setString(1, where);
			pstmt.setString(2, String.valueOf(exception.getMessage()));
			pstmt.setString(3, trace.toString());
			pstmt.executeUpdate();
			connection.commit();
		} catch (Exception e) {
			// Only logs, because calling trackExceptions from here would retry the insert that has
			// just failed.
			logger.error("trackExceptions|" + where + "|" + e.getMessage());
		} finally {
			ConnectionHelper.closePreparedStatement(pstmt);
			ConnectionHelper.closeConnection(connection);
		}
	}
}
