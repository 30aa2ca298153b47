/*
 * Inserts one AUDIT_TRAIL row per call from the fields of a JSON object and commits it, taking ID
 * from AUDIT_TRAIL_SEQ and the date from sysdate. Failures, including a null json, are caught,
 * sent to ExceptionDao and logged rather than thrown to the caller.
 */
package com.dorvenex.ubn.dao;

import com.dorvenex.unionbank.util.ConnectionHelper;

import java.sql.Connection;
import java.sql.PreparedStatement;

import org.apache.log4j.Logger;
import org.json.JSONObject;

/**
 * Audit trail: one AUDIT_TRAIL row from the keys AuditTrail puts (userid, transCode, channel,
 * message, ip, det1 to det3).
 */
public class OtherservicesDAO {

	private static Logger logger = Logger.getLogger(OtherservicesDAO.class);

	public static void auditTrailInsert(JSONObject json) {
		Connection connection = null;
		PreparedStatement pstmt = null;
		try {
			connection = ConnectionHelper.getConnection();
			pstmt = connection.prepareStatement("INSERT INTO AUDIT_TRAIL(ID,USERID,TRANS_CODE,CHANNEL,MESSAGE,IP,DET1,DET2,DET3,AUDIT_DATE) "
					+ "values(AUDIT_TRAIL_SEQ.NEXTVAL,?,?,?,?,?,?,?,?,sysdate)");
			// optString gives an empty string for a missing key, so an audit record without ip or
			// det fields is stored with blanks instead of stopping the insert.
			pstmt.setString(1, json.optString("userid"));
			pstmt.setString(2, json.optString("transCode"));
			pstmt.setString(3, json.optString("channel"));
			pstmt.setString(4, json.optString("message"));
			pstmt.setString(5, json.optString("ip"));
			pstmt.setString(6, json.optString("det1"));
			pstmt.setString(7, json.optString("det2"));
			pstmt.setString(8, json.optString("det3"));
			pstmt.executeUpdate();
			// Required because the connection comes with auto-commit off.
			connection.commit();
		} catch (Exception e) {
			e.printStackTrace();
			ExceptionDao.trackExceptions(e, "com.dorvenex.ubn.dao.OtherservicesDAO.auditTrailInsert");
			logger.error("auditTrailInsert|" + e.getMessage());
		} finally {
			ConnectionHelper.closePreparedStatement(pstmt);
			ConnectionHelper.closeConnection(connection);
		}
	}
}
