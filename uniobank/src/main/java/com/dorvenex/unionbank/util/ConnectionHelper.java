/*
 * Reads DB_URL, DB_USER and DB_PASSWORD from configs/dbconfig, trimming each, and opens a
 * connection through DriverManager on each call. The three close methods skip null and only log
 * close errors, so a DAO's finally block can call them one after another and a failure in one does
 * not skip the rest.
 */
package com.dorvenex.unionbank.util;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ResourceBundle;

import org.apache.log4j.Logger;

/**
 * Opens database connections from configs/dbconfig and closes JDBC resources. Connections come
 * with auto-commit off, so each DAO commits or rolls back its own work.
 */
public class ConnectionHelper {

	/**
	 * Loaded once when the class is initialised; a missing bundle fails class initialisation, and
	 * a missing key makes getConnection throw MissingResourceException.
	 */
	private static ResourceBundle bundle = ResourceBundle.getBundle("configs/dbconfig");
	private static Logger logger = Logger.getLogger(ConnectionHelper.class);

	public static Connection getConnection() throws SQLException {
		Connection connection = DriverManager.getConnection(bundle.getString("DB_URL").trim(),
				bundle.getString("DB_USER").trim(), bundle.getString("DB_PASSWORD").trim());
		connection.setAutoCommit(false);
		return connection;
	}

	public static void closeConnection(Connection connection) {
		try {
			if (connection != null) {
				connection.close();
			}
		} catch (Exception e) {
			logger.error("closeConnection|" + e.getMessage());
		}
	}

	public static void closePreparedStatement(PreparedStatement pstmt) {
		try {
			if (pstmt != null) {
				pstmt.close();
			}
		} catch (Exception e) {
			logger.error("closePreparedStatement|" + e.getMessage());
		}
	}

	public static void closeResultSet(ResultSet rs) {
		try {
			if (rs != null) {
				rs.close();
			}
		} catch (Exception e) {
			logger.error("closeResultSet|" + e.getMessage());
		}
	}
}
