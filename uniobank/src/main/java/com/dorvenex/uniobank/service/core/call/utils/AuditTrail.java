/*
 * Packs the eight arguments into one JSON object under fixed keys and passes it to
 * OtherservicesDAO.auditTrailInsert; any exception is printed and swallowed, so callers get no
 * failure signal.
 */
package com.dorvenex.uniobank.service.core.call.utils;

import com.dorvenex.ubn.dao.OtherservicesDAO;

import org.json.JSONObject;

public class AuditTrail {

	@SuppressWarnings("static-access")
	public static void processAuditTrailReq(String userid, String transType, String channel, String msg, String ip,
			String det1, String det2, String det3) {

		try {
			// Keeps at most 990 characters of det1; a null det1 throws here and skips the insert.
			if (det1.length() > 990) {
				det1 = det1.substring(0, 990);
			}

			JSONObject json = new JSONObject();
			json.put("userid", userid);
			json.put("transCode", transType);
			json.put("channel", channel);
			json.put("message", msg);
			json.put("ip", ip);
			json.put("det1", det1);
			json.put("det2", det2);
			json.put("det3", det3);
			OtherservicesDAO.auditTrailInsert(json);

		} catch (Exception e) {

			e.printStackTrace();
		}

	}
}
