/*
 * auditData writes one AUDIT_DATA row per call: userid and reqtype from the request, respcode from
 * the answer, and both objects as full JSON text. The ID comes from AUDIT_DATA_SEQ and the time
 * from the database's sysdate. It commits on its own connection and returns nothing. Any exception
 * is printed, tracked through ExceptionDao and logged, never thrown, so a failed audit does not
 * reach the caller.
 */
package com.dorvenex.unionbank.security.util;

import com.dorvenex.ubn.dao.ExceptionDao;
import com.dorvenex.unionbank.util.ConnectionHelper;

import java.sql.Connection;
import java.sql.PreparedStatement;

import org.apache.log4j.Logger;
import org.json.JSONObject;

/**
 * Keeps one AUDIT_DATA row for each routed request with the answer it got.
 */
public class AuditdataDao {

	private static Logger logger = Logger.getLogger(AuditdataDao.class);

	public static void auditData(JSONObject request, JSONObject response) {
		Connection connection = null;
		PreparedStatement pstmt = null;
		try {
			connection = ConnectionHelper.getConnection();
			pstmt = connection.prepareStatement("INSERT INTO AUDIT_DATA(ID,USERID,REQTYPE,RESPCODE,JREQUEST,JRESPONSE,AUDIT_DATE) "
					+ "values(AUDIT_DATA_SEQ.NEXTVAL,?,?,?,?,?,sysdate)");
			// optString gives an empty string for a missing key, so a request without userid or
			// reqtype is still stored.
			pstmt.setString(1, request.optString("userid"));
			pstmt.setString(2, request.optString("reqtype"));
			pstmt.setString(3, response.optString("respcode"));
			pstmt.setString(4, request.toString());
			pstmt.setString(5, response.toString());
			pstmt.executeUpdate();
			// Committed here, before the finally block closes the connection.
			connection.commit();
		} catch (Exception e) {
			e.printStackTrace();
			ExceptionDao.trackExceptions(e, "com.dorvenex.unionbank.security.util.AuditdataDao.auditData");
			logger.error("auditData|" + e.getMessage());
		} finally {
			ConnectionHelper.closePreparedStatement(pstmt);
			ConnectionHelper.closeConnection(connection);
		}
	}
}
