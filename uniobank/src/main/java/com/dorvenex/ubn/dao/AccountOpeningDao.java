/*
 * Three static JDBC helpers each take a connection from ConnectionHelper, run one statement and
 * close result set, statement and connection in finally. txnAggregateIsert adds a TXN_AGGREGATE
 * row, the rows CumulativeDao sums for the daily limit. limitCheck compares an amount with
 * TXN_LIMIT's SINGLE_LIMIT, and getFeeDetails finds the FEE_DETAILS band holding an amount. None
 * of them throws: an exception is printed and tracked through ExceptionDao, and the method returns
 * its default (false, or the no-band fee map).
 */
package com.dorvenex.ubn.dao;

import com.dorvenex.unionbank.util.ConnectionHelper;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

import org.apache.log4j.Logger;

/**
 * Transaction aggregates, single-transaction limits and fee bands, per channel and transaction
 * type.
 */
public class AccountOpeningDao {

	private static Logger logger = Logger.getLogger(AccountOpeningDao.class);

	/**
	 * Builds a new SimpleDateFormat on each call, so callers share no formatter, which matters
	 * because that class is not thread-safe. getDate("dd-MM-yyyy HH:mm:ss") gives the form
	 * txnAggregateIsert parses.
	 */
	public static String getDate(String format) {
		return new SimpleDateFormat(format).format(new Date());
	}

	/**
	 * Stores one TXN_AGGREGATE row; date is "dd-MM-yyyy HH:mm:ss", as getDate gives it. True when
	 * the row is stored.
	 */
	public static boolean txnAggregateIsert(String username, String channel, String amt, String transType,
			String reference, String date, String currency, String reversalStatus) {
		Connection connection = null;
		PreparedStatement pstmt = null;
		boolean status = false;
		try {
			connection = ConnectionHelper.getConnection();
			pstmt = connection.prepareStatement("INSERT INTO TXN_AGGREGATE(ID,USERID,CHANNEL,AMOUNT,TRANS_TYPE,REFERENCE,TXN_DATE,CURRENCY,REVERSAL) "
					+ "values(TXN_AGGREGATE_SEQ.NEXTVAL,?,?,?,?,?,?,?,?)");
			pstmt.setString(1, username);
			pstmt.setString(2, channel);
			// A null or non-numeric amt throws here, so nothing is stored and false is returned.
			pstmt.setBigDecimal(3, new BigDecimal(amt.trim()));
			pstmt.setString(4, transType);
			pstmt.setString(5, reference);
			// A date that cannot be parsed with this pattern ends in the catch, with no row stored
			// and false returned.
			pstmt.setTimestamp(6, new Timestamp(new SimpleDateFormat("dd-MM-yyyy HH:mm:ss").parse(date).getTime()));
			pstmt.setString(7, currency);
			pstmt.setString(8, reversalStatus);
			// True only when exactly one row was inserted; the commit follows either way.
			status = pstmt.executeUpdate() == 1;
			connection.commit();
		} catch (Exception e) {
			e.printStackTrace();
			ExceptionDao.trackExceptions(e, "com.dorvenex.ubn.dao.AccountOpeningDao.txnAggregateIsert");
			logger.error("txnAggregateIsert|" + e.getMessage());
		} finally {
			ConnectionHelper.closePreparedStatement(pstmt);
			ConnectionHelper.closeConnection(connection);
		}
		return status;
	}

	/**
	 * True when amt is within the single-transaction limit set for the channel and transaction
	 * type; false when it is over, or when no limit is set for them.
	 */
	public static boolean limitCheck(String username, String channel, String amt, String transType) {
		Connection connection = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		boolean status = false;
		try {
			connection = ConnectionHelper.getConnection();
			pstmt = connection.prepareStatement("SELECT SINGLE_LIMIT FROM TXN_LIMIT WHERE CHANNEL=? AND TRANS_TYPE=?");
			pstmt.setString(1, channel);
			pstmt.setString(2, transType);
			rs = pstmt.executeQuery();
			// Only the first TXN_LIMIT row for the channel and type is read. With no row, status
			// stays false, so a type with no limit set is refused.
			if (rs.next()) {
				// The limit is inclusive. With SINGLE_LIMIT 50000, amt "50000" passes and
				// "50000.01" fails.
				status = new BigDecimal(amt.trim()).compareTo(rs.getBigDecimal(1)) <= 0;
			}
			// Logged only when the query ran; after an exception only the tracking happens.
			logger.info("LIMITCHECK|username|" + username + "|channel|" + channel + "|transType|" + transType + "|status|" + status);
		} catch (Exception e) {
			e.printStackTrace();
			ExceptionDao.trackExceptions(e, "com.dorvenex.ubn.dao.AccountOpeningDao.limitCheck");
		} finally {
			ConnectionHelper.closeResultSet(rs);
			ConnectionHelper.closePreparedStatement(pstmt);
			ConnectionHelper.closeConnection(connection);
		}
		return status;
	}

	/**
	 * The fee band whose amount range holds amt: status "true" with fee, cevacomm, bankcomm,
	 * vatamt and sessionfeecomm; status "false" and fee "0" when no band holds it.
	 */
	public static HashMap<String, Object> getFeeDetails(String username, String channel, String amt, String transType,
			String otype) {
		HashMap<String, Object> feeDetails = new HashMap<String, Object>();
		Connection connection = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		// These defaults are what the caller gets both when no band matches and when the lookup
		// fails.
		feeDetails.put("status", "false");
		feeDetails.put("fee", "0");
		try {
			connection = ConnectionHelper.getConnection();
			pstmt = connection.prepareStatement("SELECT FEE,CEVA_COMM,BANK_COMM,VAT_AMT,SESSIONFEE_COMM FROM FEE_DETAILS "
					+ "WHERE CHANNEL=? AND TRANS_TYPE=? AND OTYPE=? AND MIN_AMT<=? AND MAX_AMT>=?");
			// Parsed before any parameter is set; a non-numeric amt goes to the catch and the
			// defaults are returned.
			BigDecimal amount = new BigDecimal(amt.trim());
			pstmt.setString(1, channel);
			pstmt.setString(2, transType);
			pstmt.setString(3, otype);
			pstmt.setBigDecimal(4, amount);
			pstmt.setBigDecimal(5, amount);
			rs = pstmt.executeQuery();
			if (rs.next()) {
				feeDetails.put("status", "true");
				// toPlainString keeps values out of exponent notation, so 1E+2 is stored in the
				// map as "100".
				feeDetails.put("fee", rs.getBigDecimal(1).toPlainString());
				feeDetails.put("cevacomm", rs.getBigDecimal(2).toPlainString());
				feeDetails.put("bankcomm", rs.getBigDecimal(3).toPlainString());
				feeDetails.put("vatamt", rs.getBigDecimal(4).toPlainString());
				feeDetails.put("sessionfeecomm", rs.getBigDecimal(5).toPlainString());
			}
		} catch (Exception e) {
			e.printStackTrace();
			ExceptionDao.trackExceptions(e, "com.dorvenex.ubn.dao.AccountOpeningDao.getFeeDetails");
		} finally {
			ConnectionHelper.closeResultSet(rs);
			ConnectionHelper.closePreparedStatement(pstmt);
			ConnectionHelper.closeConnection(connection);
		}
		return feeDetails;
	}
}
