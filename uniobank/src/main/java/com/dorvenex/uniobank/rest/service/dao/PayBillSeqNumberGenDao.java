/*
 * Draws the next value of PB_TRANS_REFNUM_SEQ from the database as an 11-character zero-padded
 * string, opening and closing its own connection on each call.
 */
package com.dorvenex.uniobank.rest.service.dao;

import com.dorvenex.unionbank.util.ConnectionHelper;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import org.apache.log4j.Logger;

public class PayBillSeqNumberGenDao {

    private static Logger logger = Logger.getLogger(PayBillSeqNumberGenDao.class);
    /**
     * LPAD pads on the left to 11 characters; for example, 42 becomes 00000000042.
     */
    private static String GET_PB_SEQUENCE_NUM = "SELECT LPAD(PB_TRANS_REFNUM_SEQ.NEXTVAL,11,'0') FROM DUAL";

    public   static void main(String args[]){
        System.out.println(getSeqNumber());
    }
    public static String getSeqNumber(){

        Connection connection = null;
        PreparedStatement pstmt = null;
        ResultSet rs = null;
        String seqNo = null;
        try {
            connection = ConnectionHelper.getConnection();
            pstmt = connection.prepareStatement(GET_PB_SEQUENCE_NUM);
            rs = pstmt.executeQuery();
            // DUAL yields a single row, so this loop reads one value.
            while (rs.next()) {
                seqNo = rs.getString(1);
            }
            // The finally block still closes the resources before this return; after any exception
            // the catch only logs, and null is returned.
            return seqNo;
        } catch (Exception e) {
            e.printStackTrace();
            logger.error("PayBillSequenceNumberGenerator =====getSeqNumber()");
        } finally {
            ConnectionHelper.closeResultSet(rs);
            ConnectionHelper.closePreparedStatement(pstmt);
            ConnectionHelper.closeConnection(connection);
        }
        return seqNo;
    }
}
