/*
 * Records fund-transfer activity in the database through JDBC: each static method opens its own
 * connection from ConnectionHelper, inserts one row, commits and closes the statement and
 * connection in finally. fundTransferInsert and fundTransferInsertUnion both write to
 * FUND_TRANSFER_TBL with the same 51-parameter statement. They differ in how they read the debit
 * and credit details from the response's bankserrequest: one reads a two-item batchItems array,
 * the other a single flat object. fundtransIniData stores the incoming request in
 * FUND_TRANS_INI_DATA. Each method returns a new JSONObject whose status is S when exactly one row
 * was inserted and E otherwise, including after an exception. The only static state is the logger.
 */
package com.dorvenex.uniobank.rest.service.dao;

import com.dorvenex.ubn.dao.ExceptionDao;
import com.dorvenex.uniobank.rest.service.helper.Constants;
import com.dorvenex.uniobank.rest.service.helper.ErrorMsgConstants;
import com.dorvenex.uniobank.rest.service.helper.PostingsConstants;
import com.dorvenex.unionbank.util.ConnectionHelper;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;

import org.apache.log4j.Logger;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Implementing the three constants interfaces lets their constants be used unqualified; every
 * method is static, so no instance is needed.
 */
public class FundTransRestServiceIntDao implements Constants,ErrorMsgConstants,PostingsConstants {
    
    private static Logger logger = Logger.getLogger(FundTransRestServiceIntDao.class);
    /**
     * Builds one FUND_TRANSFER_TBL row from the caller's scalar arguments and the debit and credit
     * legs found in response.bankserrequest.batchItems, and stores the raw request and response
     * JSON alongside them. startTime is the caller's epoch-millisecond start of the transaction
     * and feeds the timing columns. Exceptions from the insert are caught and turned into status
     * E.
     */
    public static JSONObject fundTransferInsert(JSONObject requestJSON, JSONObject response, String transTp, 
                                                String respCode, String respMsg, boolean txnagrStatus,
                                                String fee, String agentcomm, String cevacomm, String bankcomm, 
                                                String channel, String username,String accountno,String currency,  
                                                String crdrflag,  String reversalStatus,  String transactionId, 
                                                String paymentReference,
                                                String transAmt, String superagntcomm, String vatamt,
                                                String benPaybillCode, String benPaybillActNO, String benCutname, 
                                                String oType, long startTime){
        Connection connection = null;
        PreparedStatement pstmt = null;
        String fndQry = null;
        int i = 0;
        // Built fresh on each call and returned to the caller; only the status and message keys
        // are ever set on it.
        JSONObject responseJson = new JSONObject();
        String debitaccountno  = null;
        String debitamount  = null;
        String debitbranchcode  = null;
        String drindicator  = null;
        String drcasaindicator  = null;
        String drmnemonic  = null;
        String drnarration  = null;
        String drpaymetrefence  = null;
        String drtransid = null;
        String craccountno  = null;
        String cramount  = null;
        String crbranchcode  = null;
        String crindicator  = null;
        String crcasaindicator  = null;
        String crmnemonic  = null;
        String crnarration  = null;
        String crpaymetrefence  = null;
        String crtransid  = null;
        JSONObject bankreqTotalObj = new JSONObject();
        // These start as empty strings rather than null, so SERV_RESP_CODE and SERV_RESP_MSG get
        // empty text when the response has no service result or parsing stops early.
        String serRespCode = "";
        String serRespMsg = "";
        try {
             connection = ConnectionHelper.getConnection();
            logger.info("Request Json [" + requestJSON + "]");
            // batchid is never filled in, so BATCHID is written as an empty string.
            String batchid = "";
            // Parsing has its own try, so a malformed or partial response is only printed and the
            // row is still inserted with whatever was read before the failure. For example, if the
            // credit item lacks narration, the debit fields and the credit account and branch are
            // kept and the rest stay null. servrespdesc and servrespcode are then skipped too,
            // because they are read after the legs in the same try.
            try {
                if(response.has("bankserrequest")) {
                    bankreqTotalObj = response.getJSONObject("bankserrequest");
                    logger.info("Request Json [" + bankreqTotalObj + "]");
                    if(bankreqTotalObj.has("batchItems")) {
                        JSONArray bankreqObj = bankreqTotalObj.getJSONArray("batchItems");
                        logger.info("Final Request Json Array [" + bankreqObj + "]");
                        //Debit Details
                        JSONObject drDetObj = bankreqObj.getJSONObject(0);
                        debitbranchcode = drDetObj.getString("accountBranchCode");
                        drnarration = drDetObj.getString("narration");
                        drtransid = drDetObj.getString("transactionId");
                        //Credit Details
                        JSONObject crDetObj = bankreqObj.getJSONObject(1);
                        craccountno = crDetObj.getString("accountNumber");
                        crbranchcode = crDetObj.getString("accountBranchCode");
                        crnarration = crDetObj.getString("narration");
                        // Overwrites the benCutname argument with the credit leg's account name,
                        // so BEN_CUST_NAME comes from the bank request whenever parsing gets this
                        // far.
                        benCutname = crDetObj.getString("accountName");
                        crtransid = crDetObj.getString("transactionId");
                    }
                }
                // Read through has() so a missing key gives an empty string instead of a
                // JSONException.
                serRespMsg = response.has("servrespdesc") ? response.getString("servrespdesc") : "";
                serRespCode = response.has("servrespcode") ? response.getString("servrespcode") : "";
            } catch (Exception e) {
                e.printStackTrace();
            }
            // TRANS_DATE is filled by sysdate rather than a placeholder, so placeholders 1 to 19
            // map to BATCHID through CREDITTRANSACTIONID and placeholder 20 starts at
            // TRANS_STATUS. Adding or removing a column means renumbering every setString after
            // it.
            fndQry = "INSERT INTO FUND_TRANSFER_TBL(ID,BATCHID,DEBITACCCOUNTNUMBER,DEBITAMOUNT,DEBITBRANCHCODE,DEBITCREDITINDICATOR,DEBITGLCASAINDICATOR,DEBITMNEMONIC,DEBITNARRATION,DEBITPAYMENTREFERENCE,DEBITTRANSACTIONID,CREDITACCCOUNTNUMBER,CREDITAMOUNT,CREDITBRANCHCODE,CREDITCREDITINDICATOR,CREDITGLCASAINDICATOR,CREDITMNEMONIC,CREDITNARRATION,CREDITPAYMENTREFERENCE,CREDITTRANSACTIONID,TRANS_DATE,TRANS_STATUS,RESPONSECODE,RESPONSEMESSAGE,CBABATCHNO,TRANS_TYPE,TXN_AGGREGATE_STAUS,FEE,AGENT_COMM,CEVA_COMM,BANK_COMM,CHANNEL,USERID,ACCOUNTNO,CUURRENCY,CRDR_FLAG,"
                                    + 
                                    "REVERSALSTATUS,TRANSACTIONID,PAYMENTREFERENCE,TRNS_AMT,VAT_COMM,SUPER_AGENT_COMM,BEN_PAYBILL_CODE,BEN_PAYBILL_ACTNO,BEN_CUST_NAME,OTYPE,JREQUEST, JRESPONSE , SERV_RESP_CODE , SERV_RESP_MSG, TRUNUPTIME , TXN_STIME , TXN_ETIME )  values(FUND_TRANSFER_SEQ.NEXTVAL,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,sysdate,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,? ) ";
            logger.info("fundTransferInsert Query [" + fndQry + "]");
            pstmt = connection.prepareStatement(fndQry);
            pstmt.setString(1,batchid);
            // accountno is used as the debit account and again as ACCOUNTNO at 32. Likewise
            // transAmt fills both leg amounts and TRNS_AMT, and paymentReference fills both leg
            // references and PAYMENTREFERENCE.
            pstmt.setString(2,accountno);
            pstmt.setString(3,transAmt);
            pstmt.setString(4,debitbranchcode);
            // The indicator and mnemonic locals are never assigned in this method, so these
            // placeholders receive null.
            pstmt.setString(5,drindicator);
            pstmt.setString(6,drcasaindicator);
            pstmt.setString(7,drmnemonic);
            pstmt.setString(8,drnarration);
            pstmt.setString(9,paymentReference);
            pstmt.setString(10,drtransid);
            pstmt.setString(11,craccountno);
            pstmt.setString(12,transAmt);
            pstmt.setString(13,crbranchcode);
            pstmt.setString(14,crindicator);
            pstmt.setString(15,crcasaindicator);
            pstmt.setString(16,crmnemonic);
            pstmt.setString(17,crnarration);
            pstmt.setString(18,paymentReference);
            pstmt.setString(19,crtransid);
            // TRANS_STATUS is written as S for every row, whatever respCode says.
            pstmt.setString(20,"S");
            pstmt.setString(21,respCode);
            pstmt.setString(22,respMsg);
            pstmt.setString(23,"");
            pstmt.setString(24,transTp);
            // Stored as the text true or false.
            pstmt.setString(25,txnagrStatus+"");
            pstmt.setString(26,fee);
            pstmt.setString(27,agentcomm);
            pstmt.setString(28,cevacomm);
            pstmt.setString(29,bankcomm);
            pstmt.setString(30,channel);
            pstmt.setString(31,username);
            pstmt.setString(32,accountno);
            pstmt.setString(33,currency);
            pstmt.setString(34,crdrflag);
            pstmt.setString(35,reversalStatus);
            pstmt.setString(36,transactionId);
            pstmt.setString(37,paymentReference);
            pstmt.setString(38,transAmt);
            pstmt.setString(39,vatamt);
            pstmt.setString(40,superagntcomm);
            pstmt.setString(41,benPaybillCode);
            pstmt.setString(42,benPaybillActNO);
            pstmt.setString(43,benCutname);
            pstmt.setString(44,oType);
            pstmt.setString(45,requestJSON.toString());
            pstmt.setString(46,response.toString());
            pstmt.setString(47,serRespCode);
            pstmt.setString(48,serRespMsg);
            // Elapsed milliseconds from the caller's startTime to now; for example, startTime 1000
            // and a current time of 1250 give 250.
            pstmt.setString(49,""+(System.currentTimeMillis()-startTime));
            pstmt.setString(50,""+startTime);
            // The clock is read again here, so TXN_ETIME can be slightly later than TXN_STIME plus
            // TRUNUPTIME.
            pstmt.setString(51,""+System.currentTimeMillis());
            i = pstmt.executeUpdate();
            // The commit comes before the row count is checked, so the row is committed by the
            // time status S is returned.
            connection.commit();
            // executeUpdate returns the number of rows inserted; anything other than exactly one
            // is reported as E.
            if( i == 1) {
                responseJson.put("status","S");
                responseJson.put("message","Successfully Inserted");
                logger.debug(" Successfully Inserted ");
            } else {
                responseJson.put("status","E");
                responseJson.put("message","Insertion failed due to some error");
                logger.debug("insertion failed due to some error ");
            }

        } catch (Exception ex) {
            ex.printStackTrace();
            // Passes the failure to ExceptionDao with this method's qualified name before the
            // error response is built.
            ExceptionDao.trackExceptions(ex, 
                                         "com.dorvenex.uniobank.rest.service.dao.FundTransRestServiceIntDao.fundTransferInsert");
            // The nested try keeps a rollback failure from escaping. The status is set before the
            // rollback, so it stands even if the rollback throws.
            try {
                responseJson.put("status","E");
                responseJson.put("message","Something went wrong. Please try again later");
                // connection is still null when getConnection itself failed, so rollback is only
                // tried on a connection that was opened.
                if(connection != null)
                    connection.rollback();
                logger.error("Error Occured..!" + ex.getLocalizedMessage());
            } catch (SQLException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }

        } finally {
            // Runs on success and failure alike, so the statement and connection are always handed
            // back to ConnectionHelper.
            ConnectionHelper.closePreparedStatement(pstmt);
            ConnectionHelper.closeConnection(connection);
            pstmt = null;
            connection = null;
        }
        return responseJson;
    }
    
    /**
     * Stores the incoming transfer request before it is processed: account, user, amount, payment
     * reference, request type, channel and the request JSON as text, with sysdate as the
     * timestamp. Returns status S on a one-row insert, and E with an internal-error message
     * otherwise.
     */
    public static JSONObject fundtransIniData(String actno, String userId, String amt, JSONObject transReq, String reqType, String channel,
                                String payRef){
        Connection connection = null;
        PreparedStatement pstmt = null;
        String fundTrnsIniQry = null;
        int i = 0;
        JSONObject responseJson = new JSONObject();
        // Serialized once up front, so the length check below works on the exact text that is
        // stored.
        String totalReq = transReq.toString();
        try {
             connection = ConnectionHelper.getConnection();
            fundTrnsIniQry = "INSERT INTO FUND_TRANS_INI_DATA( ID,ACT_NO,USER_ID,AMT, PAYMENT_REF_NO,TRNS_REQ,"+
                                                               "TRANS_REQ_TYPE,TRANS_DATE_TIME,CHANNEL)  " + 
                                                                 " values(FUND_TRANS_INI_DATA_SEQ.NEXTVAL,?,?,?,?,?,?,sysdate,?) ";                                      
            logger.info("fundtransIniData  Query [" + fundTrnsIniQry + "]");
            // The stored JSON is cut when it is longer than 4000 characters, and substring(0,
            // 3999) keeps 3999 of them. A 5000-character request is stored as its first 3999
            // characters, while one of exactly 4000 is kept whole.
            if(totalReq.length()>4000)
            {
             totalReq = totalReq.substring(0, 3999);
            }
            pstmt = connection.prepareStatement(fundTrnsIniQry);
            // The bind order follows the column list after ID: ACT_NO, USER_ID, AMT,
            // PAYMENT_REF_NO, TRNS_REQ, TRANS_REQ_TYPE, then CHANNEL after the sysdate column.
            pstmt.setString(1,actno);
            pstmt.setString(2,userId);
            pstmt.setString(3,amt);
            pstmt.setString(4,payRef);
            pstmt.setString(5,totalReq);
            pstmt.setString(6,reqType);
            pstmt.setString(7,channel);
            i = pstmt.executeUpdate();
            connection.commit();
            if( i == 1) {
                responseJson.put("status","S");
                responseJson.put("message","Successfully Inserted");
                logger.debug(" Successfully Inserted ");
            } else {
                responseJson.put("status","E");
                responseJson.put("message","Insertion failed due to some error");
                logger.debug("insertion failed due to some error ");
            }

        } catch (Exception ex) {
            // Unlike fundTransferInsert, the failure is only printed and logged here, not passed
            // to ExceptionDao.
            ex.printStackTrace();            
            // As in fundTransferInsert, the status is set before the rollback.
            try {
                responseJson.put("status","E");
                responseJson.put("message","Internal Error Occured While Executing.");
                if(connection != null)
                    connection.rollback();
                logger.error("Error Occured..!" + ex.getLocalizedMessage());
            } catch (SQLException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }

        } finally {
            ConnectionHelper.closePreparedStatement(pstmt);
            ConnectionHelper.closeConnection(connection);
            pstmt = null;
            connection = null;
        }
        return responseJson;
    }
    
    /**
     * Writes the same FUND_TRANSFER_TBL row as fundTransferInsert, but expects bankserrequest to
     * be one flat object that holds both legs under debit and credit keys rather than a batchItems
     * array. It also takes the beneficiary name from the request and the payment reference from
     * the bank request.
     */
    public static JSONObject fundTransferInsertUnion(JSONObject requestJSON, JSONObject response, String transTp, 
                                                     String respCode, String respMsg, boolean txnagrStatus,
                                                     String fee, String agentcomm, String cevacomm, String bankcomm, 
                                                     String channel, String username,String accountno,String currency,  
                                                     String crdrflag,  String reversalStatus,  String transactionId, 
                                                     String paymentReference,
                                                     String transAmt, String superagntcomm, String vatamt,
                                                     String benPaybillCode, String benPaybillActNO, String benCutname, 
                                                     String oType, long startTime){
        Connection connection = null;
        PreparedStatement pstmt = null;
        String fndQry = null;
        int i = 0;
        JSONObject responseJson = new JSONObject();
        String debitaccountno  = null;
        String debitamount  = null;
        String debitbranchcode  = null;
        String drindicator  = null;
        String drcasaindicator  = null;
        String drmnemonic  = null;
        String drnarration  = null;
        String drpaymetrefence  = null;
        String drtransid = null;
        String craccountno  = null;
        String cramount  = null;
        String crbranchcode  = null;
        String crindicator  = null;
        String crcasaindicator  = null;
        String crmnemonic  = null;
        String crnarration  = null;
        String crpaymetrefence  = null;
        String crtransid  = null;
        JSONObject bankreqObj = new JSONObject();
        String serRespCode = "";
        String serRespMsg = "";
        try {
             connection = ConnectionHelper.getConnection();
            logger.info("Request Json [" + requestJSON + "]");
            // Replaces the benCutname argument with requestJSON's toactname, or an empty string
            // when that key is absent, so the argument itself never reaches BEN_CUST_NAME.
            benCutname = requestJSON.has("toactname") ? requestJSON.getString("toactname") : "";
            String batchid = "";
            // As in fundTransferInsert, a missing key stops parsing at that point: values read
            // before it are kept, and the later fields and both service-response values keep their
            // initial values.
            try {
                if(response.has("bankserrequest")) {
                    bankreqObj = response.getJSONObject("bankserrequest");
                    logger.info("Request Json [" + bankreqObj + "]");
                    debitaccountno = bankreqObj.getString("debitAccountNumber");
                    debitamount = bankreqObj.getString("amount");
                    debitbranchcode = bankreqObj.getString("debitAccountBranchCode");
                    drnarration = bankreqObj.getString("debitNarration");
                    drpaymetrefence = bankreqObj.getString("paymentReference");
                    craccountno = bankreqObj.getString("creditAccountNumber"); 
                    cramount = bankreqObj.getString("amount");
                    crbranchcode = bankreqObj.getString("creditAccountBranchCode");
                    crnarration = bankreqObj.getString("creditNarration");
                    crpaymetrefence = bankreqObj.getString("paymentReference");
                    // Overwrites the paymentReference argument, so placeholders 9, 18 and 37 carry
                    // the bank request's reference whenever every key above was present.
                    paymentReference = bankreqObj.getString("paymentReference");
                }
                serRespMsg = response.has("servrespdesc") ? response.getString("servrespdesc") : "";
                serRespCode = response.has("servrespcode") ? response.getString("servrespcode") : "";
            } catch (Exception e) {
                e.printStackTrace();
            }
            fndQry = "INSERT INTO FUND_TRANSFER_TBL(ID,BATCHID,DEBITACCCOUNTNUMBER,DEBITAMOUNT,DEBITBRANCHCODE,DEBITCREDITINDICATOR,DEBITGLCASAINDICATOR,DEBITMNEMONIC,DEBITNARRATION,DEBITPAYMENTREFERENCE,DEBITTRANSACTIONID,CREDITACCCOUNTNUMBER,CREDITAMOUNT,CREDITBRANCHCODE,CREDITCREDITINDICATOR,CREDITGLCASAINDICATOR,CREDITMNEMONIC,CREDITNARRATION,CREDITPAYMENTREFERENCE,CREDITTRANSACTIONID,TRANS_DATE,TRANS_STATUS,RESPONSECODE,RESPONSEMESSAGE,CBABATCHNO,TRANS_TYPE,TXN_AGGREGATE_STAUS,FEE,AGENT_COMM,CEVA_COMM,BANK_COMM,CHANNEL,USERID,ACCOUNTNO,CUURRENCY,CRDR_FLAG,"
                                    + 
                                    "REVERSALSTATUS,TRANSACTIONID,PAYMENTREFERENCE,TRNS_AMT,VAT_COMM,SUPER_AGENT_COMM,BEN_PAYBILL_CODE,BEN_PAYBILL_ACTNO,BEN_CUST_NAME,OTYPE,JREQUEST, JRESPONSE , SERV_RESP_CODE , SERV_RESP_MSG, TRUNUPTIME , TXN_STIME , TXN_ETIME )  values(FUND_TRANSFER_SEQ.NEXTVAL,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,sysdate,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,? ) ";
            logger.info("fundTransferInsert Query [" + fndQry + "]");
            pstmt = connection.prepareStatement(fndQry);
            pstmt.setString(1,batchid);
            pstmt.setString(2,accountno);
            pstmt.setString(3,transAmt);
            pstmt.setString(4,debitbranchcode);
            pstmt.setString(5,drindicator);
            pstmt.setString(6,drcasaindicator);
            pstmt.setString(7,drmnemonic);
            pstmt.setString(8,drnarration);
            pstmt.setString(9,paymentReference);
            // The flat bankserrequest supplies no transaction ids, so DEBITTRANSACTIONID and
            // CREDITTRANSACTIONID receive null here.
            pstmt.setString(10,drtransid);
            pstmt.setString(11,craccountno);
            pstmt.setString(12,transAmt);
            pstmt.setString(13,crbranchcode);
            pstmt.setString(14,crindicator);
            pstmt.setString(15,crcasaindicator);
            pstmt.setString(16,crmnemonic);
            pstmt.setString(17,crnarration);
            pstmt.setString(18,paymentReference);
            pstmt.setString(19,crtransid);
            pstmt.setString(20,"S");
            pstmt.setString(21,respCode);
            pstmt.setString(22,respMsg);
            pstmt.setString(23,"");
            pstmt.setString(24,transTp);
            pstmt.setString(25,txnagrStatus+"");
            pstmt.setString(26,fee);
            pstmt.setString(27,agentcomm);
            pstmt.setString(28,cevacomm);
            pstmt.setString(29,bankcomm);
            pstmt.setString(30,channel);
            pstmt.setString(31,username);
            pstmt.setString(32,accountno);
            pstmt.setString(33,currency);
            pstmt.setString(34,crdrflag);
            pstmt.setString(35,reversalStatus);
            pstmt.setString(36,transactionId);
            pstmt.setString(37,paymentReference);
            pstmt.setString(38,transAmt);
            pstmt.setString(39,vatamt);
            pstmt.setString(40,superagntcomm);
            pstmt.setString(41,benPaybillCode);
            pstmt.setString(42,benPaybillActNO);
            pstmt.setString(43,benCutname);
            pstmt.setString(44,oType);
            pstmt.setString(45,requestJSON.toString());
            pstmt.setString(46,response.toString());
            pstmt.setString(47,serRespCode);
            pstmt.setString(48,serRespMsg);
            pstmt.setString(49,""+(System.currentTimeMillis()-startTime));
            pstmt.setString(50,""+startTime);
            pstmt.setString(51,""+System.currentTimeMillis());
            i = pstmt.executeUpdate();
            connection.commit();
            if( i == 1) {
                responseJson.put("status","S");
                responseJson.put("message","Successfully Inserted");
                logger.debug(" Successfully Inserted ");
            } else {
                responseJson.put("status","E");
                responseJson.put("message","Insertion failed due to some error");
                logger.debug("insertion failed due to some error ");
            }

        } catch (Exception ex) {
            // No ExceptionDao call here; the error is only printed and logged before the E status
            // is set.
            ex.printStackTrace();
            try {
                responseJson.put("status","E");
                responseJson.put("message","Something went wrong. Please try again later");
                if(connection != null)
                    connection.rollback();
                logger.error("Error Occured..!" + ex.getLocalizedMessage());
            } catch (SQLException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }

        } finally {
            ConnectionHelper.closePreparedStatement(pstmt);
            ConnectionHelper.closeConnection(connection);
            pstmt = null;
            connection = null;
        }
        return responseJson;
    }
    
    /**
     * Runs fundTransferInsert once with empty request and response objects and placeholder text
     * for every field. No bankserrequest is found, so the leg columns stay null and JREQUEST and
     * JRESPONSE hold {}. It needs a working ConnectionHelper connection.
     */
    public static void main(String[] args) {
        try {
            fundTransferInsert(new JSONObject(), new JSONObject(),"transTp","respCode",
                               "respMsg",false,"fee","agentcomm","cevacomm","bankcomm",
                               "channel","username","accountno","currency","crdrflag",
                               "reversalStatus","transactionId","paymentReference",
                               "transAmt","superagntcomm","vatamt",
                               "benPaybillCode","benPaybillActNO","benCutname",
                               "oType",System.currentTimeMillis());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
