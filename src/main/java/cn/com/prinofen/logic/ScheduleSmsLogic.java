/*
 * Turns scheduled and bulk SMS intents from the service into socket requests, and relays each
 * reply by adding status extras to the same intent and broadcasting it. Create, update, delete and
 * list replies are also mirrored into the local bulk SMS table, where these rows carry sms_type 3
 * and are keyed by set_time_id. Listing depends on a version string kept in StoreConfig.appConfig
 * under SCHEDULESMS_LIST_VERSION: when the server's version differs, the cached rows are dropped
 * and refetched page by page through doScheduleSmsGet. saveScheduleSMSMessage is the shared writer
 * that resolves receiver names and user ids before a row is stored.
 */
package cn.com.prinofen.logic;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.text.TextUtils;

import cn.com.prinofen.AccountSession;
import cn.com.prinofen.PrinofenLog;
import cn.com.prinofen.http.HttpClient3.SocketResponseListener;
import cn.com.prinofen.http.SocketRequest;
import cn.com.prinofen.protobuf.account.CertificationReqArgs;
import cn.com.prinofen.protobuf.account.CertificationRspArgs;
import cn.com.prinofen.protobuf.schedulesms.SSDeleteScheduleSmsV5ReqArgs;
import cn.com.prinofen.protobuf.schedulesms.SSDeleteScheduleSmsV5RspArgs;
import cn.com.prinofen.protobuf.schedulesms.SSGetScheduleSmsListV5ReqArgs;
import cn.com.prinofen.protobuf.schedulesms.SSGetScheduleSmsListV5RspArgs;
import cn.com.prinofen.protobuf.schedulesms.SSGetScheduleSmsV5ReqArgs;
import cn.com.prinofen.protobuf.schedulesms.SSGetScheduleSmsV5RspArgs;
import cn.com.prinofen.protobuf.schedulesms.SSQueryScheduleSmsV5ReqArgs;
import cn.com.prinofen.protobuf.schedulesms.SSQueryScheduleSmsV5RspArgs;
import cn.com.prinofen.protobuf.schedulesms.SSSetScheduleSmsV5ReqArgs;
import cn.com.prinofen.protobuf.schedulesms.SSSetScheduleSmsV5RspArgs;
import cn.com.prinofen.protobuf.schedulesms.SSUpdateScheduleSmsV5ReqArgs;
import cn.com.prinofen.protobuf.schedulesms.SSUpdateScheduleSmsV5RspArgs;
import cn.com.prinofen.protobuf.schedulesms.ScheduleSmsArgs;
import cn.com.prinofen.protobuf.schedulesms.ScheduleSmsListArgs;
import cn.com.prinofen.service.PrinofenService;
import cn.com.prinofen.store.PrinofenProviderUris;
import cn.com.prinofen.store.StoreConfig;

import com.obvalin.xml.StringUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 定时/群发短信Logic
 */
public class ScheduleSmsLogic extends BaseLogic {

    /**
     * Service that routes actions here, sends the socket requests, broadcasts the results and
     * supplies the ContentResolver for the local table.
     */
    private final PrinofenService mService;

    /**
     * Log tag, used only when PrinofenLog.debugEnabled is set.
     */
    private final String        fTag                                         = "ScheduleSmsLogic";


    /**
     * Pattern used to parse the incoming send time in every call to saveScheduleSMSMessage, and
     * the pattern the shifted send_time column is written in.
     */
    public static final SimpleDateFormat DATEFORMAT     = new SimpleDateFormat(
                                                                "yyyy-MM-dd HH:mm:ss");
    /**
     * Same fields as DATEFORMAT, but with a Chinese unit label after each part.
     */
    public static final SimpleDateFormat DATEFORMAT_TWO = new SimpleDateFormat(
                                                                "yyyy年MM月dd日 HH时mm分ss秒");

    /** 发起定时短信/群发短信 */
    public static final String                     ACTION_SCHEDULESMS_SET                         = "cn.com.prinofen.logic.ScheduleSmsLogic.ACTION_SET";
    /** 获取定时短信/群发短信列表 */
    public static final String                     ACTION_SCHEDULESMS_GETLIST                     = "cn.com.prinofen.logic.ScheduleSmsLogic.ACTION_GETLIST";
    /** 删除定时短信/群发短信列表 */
    public static final String                     ACTION_SCHEDULESMS_DELETE                      = "cn.com.prinofen.logic.ScheduleSmsLogic.ACTION_DELETE";
    /** 获取定时短信/群发短信内容 */
    public static final String                     ACTION_SCHEDULESMS_GET                         = "cn.com.prinofen.logic.ScheduleSmsLogic.ACTION_GET";
    /** 查询定时短信/群发短信配额 */
    public static final String                     ACTION_SCHEDULESMS_QUERYQUOTA                  = "cn.com.prinofen.logic.ScheduleSmsLogic.ACTION_QUERYQUOTA";
    /** 修改定时短信/群发短信 */
    public static final String                     ACTION_SCHEDULESMS_UPDATE                      = "cn.com.prinofen.logic.ScheduleSmsLogic.ACTION_UPDATE";
    /** 编辑定时短信广播 */
    public static final String                     ACTION_SCHEDULESMS_EDIT                        = "cn.com.prinofen.logic.ScheduleSmsLogic.ACTION_EDIT";

    /** Bundle key: 接收者uri列表 */
    public static final String                     EXTRA_SCHEDULESMS_URI                          = "cn.com.prinofen.logic.ScheduleSmsLogic.EXTRA_URI";
    /** Bundle key: 发送时间 */
    public static final String                     EXTRA_SCHEDULESMS_SENTIME                      = "cn.com.prinofen.logic.ScheduleSmsLogic.EXTRA_SENDTIME";
    /** Bundle key: 短信类型 */
    public static final String                     EXTRA_SCHEDULESMS_TYPE                         = "cn.com.prinofen.logic.ScheduleSmsLogic.EXTRA_TYPE";
    /** Bundle key: 短信内容 */
    public static final String                     EXTRA_SCHEDULESMS_MESSAGE                      = "cn.com.prinofen.logic.ScheduleSmsLogic.EXTRA_MESSAGE";
    /** Bundle key: 回执 */
    public static final String                     EXTRA_SCHEDULESMS_RECEIPT                      = "cn.com.prinofen.logic.ScheduleSmsLogic.EXTRA_RECEIPT";
    /** Bundle key: 收件人昵称 */
    public static final String                     EXTRA_SCHEDULESMS_RECEIPTNAMES                 = "cn.com.prinofen.logic.ScheduleSmsLogic.EXTRA_RECEIPTNAMES";
    /** Bundle key: 定时短信ID */
    public static final String                     EXTRA_SCHEDULESMS_SMSID                        = "cn.com.prinofen.logic.ScheduleSmsLogic.EXTRA_SMSID";
    /** Bundle key: 返回状态码 */
    public static final String                     EXTRA_SCHEDULESMS_STATUSCODE                   = "cn.com.prinofen.logic.ScheduleSmsLogic.EXTRA_STATUSCODE";
    /** Bundle key: 定时短信当前版本号 */
    public static final String                     EXTRA_SCHEDULESMS_LISTVERSION                  = "cn.com.prinofen.logic.ScheduleSmsLogic.EXTRA_LISTVERSION";
    /** Bundle key: 返回错误原因 */
    public static final String                     EXTRA_SCHEDULESMS_ERRORREASON                  = "cn.com.prinofen.logic.ScheduleSmsLogic.EXTRA_ERRORREASON";
    /** Bundle key: sv字段 */
    public static final String                     EXTRA_SCHEDULESMS_SV                           = "cn.com.prinofen.logic.ScheduleSmsLogic.EXTRA_SV";

    /** Bundle key: 获取列表类型 */
    public static final String                     EXTRA_SCHEDULESMS_LISTTYPE                     = "cn.com.prinofen.logic.ScheduleSmsLogic.EXTRA_LISTTYPE";

    /** Bundle key: 接收者的用户ID */
    public static final String                     EXTRA_SCHEDULESMS_USERIDS                      = "cn.com.prinofen.logic.ScheduleSmsLogic.EXTRA_USERIDS";

    /** Bundle key: 校验类型 */
    public static final String                     EXTRA_SCHEDULESMS_VERIFICATIONTYPE             = "cn.com.prinofen.logic.ScheduleSmsLogic.EXTRA_VERFICATIONTYPE";

    /** Bundle key: 验证提示信息 */
    public static final String                     EXTRA_SCHEDULESMS_VERIFICATIONTIPS             = "cn.com.prinofen.logic.ScheduleSmsLogic.EXTRA_VERFICATIONTIPS";

    /** Bundle key: 验证请求的Action */
    public static final String                     EXTRA_SCHEDULESMS_VERIFICATIONACTION           = "cn.com.prinofen.logic.ScheduleSmsLogic.EXTRA_VERFICATIONACTION";

    /** Bundle key: 验证码文本 */
    public static final String                     EXTRA_SCHEDULESMS_VERIFICATIONTEXT             = "cn.com.prinofen.logic.ScheduleSmsLogic.EXTRA_VERFICATIONTEXT";

    /** Bundle key: 是否包含验证信息 */
    public static final String                     EXTRA_SCHEDULESMS_WITH_VERIFY_REQ              = "cn.com.prinofen.logic.ScheduleSmsLogic.EXTRA_SCHEDULESMS_WITH_VERIFY_REQ";

    /** Bundle key: 发送消息的verifyReq的type */
    public static final String                     EXTRA_SCHEDULESMS_VERIFY_REQ_TYPE              = "cn.com.prinofen.logic.ScheduleSmsLogic.EXTRA_SCHEDULESMS_VERIFY_REQ_TYPE";

    /** Bundle key: 发送消息的verifyReq的algorithm */
    public static final String                     EXTRA_SCHEDULESMS_VERIFY_REQ_ALGORITHM         = "cn.com.prinofen.logic.ScheduleSmsLogic.EXTRA_SCHEDULESMS_VERIFY_REQ_ALGORITHM";

    /** Bundle key: 发送消息的verifyReq的chid */
    public static final String                     EXTRA_SCHEDULESMS_VERIFY_REQ_CHID              = "cn.com.prinofen.logic.ScheduleSmsLogic.EXTRA_SCHEDULESMS_VERIFY_REQ_CHID";

    /** Bundle key: 发送消息的verifyReq的response */
    public static final String                     EXTRA_SCHEDULESMS_VERIFY_REQ_RESPONSE          = "cn.com.prinofen.logic.ScheduleSmsLogic.EXTRA_SCHEDULESMS_VERIFY_REQ_RESPONSE";

    /** Bundle key: 验证码文本 */
    public static final String                     EXTRA_SCHEDULESMS_VERIFY_TEXT                  = "cn.com.prinofen.logic.ScheduleSmsLogic.EXTRA_SCHEDULESMS_VERIFY_TEXT";
    
    /** 定时短信ID */
    static int smsId = 0;


    /**
     * Registers all seven action strings with the service in one call, so intents carrying them
     * are passed to onHandleAction.
     */
    public ScheduleSmsLogic(PrinofenService service) {
        super(service);
        mService = service;
        List<String> actions = new ArrayList<String>();

        actions.add(ACTION_SCHEDULESMS_SET);
        actions.add(ACTION_SCHEDULESMS_GETLIST);
        actions.add(ACTION_SCHEDULESMS_DELETE);
        actions.add(ACTION_SCHEDULESMS_GET);
        actions.add(ACTION_SCHEDULESMS_QUERYQUOTA);
        actions.add(ACTION_SCHEDULESMS_UPDATE);
        actions.add(ACTION_SCHEDULESMS_EDIT);

        mService.registerAction(this, actions);
    }

    /**
     * Dispatches on the intent's action. Each network branch only builds and sends a request; the
     * reply is handled in a listener that puts extras on this same intent object, so the caller's
     * own extras reach receivers together with the added status extras.
     */
    @Override
    public void onHandleAction(final Intent intent) {

        String action = intent.getAction();

        if (action.equals(ACTION_SCHEDULESMS_SET)) {

            doScheduleSmsSet(intent);
        }
        else if (action.equals(ACTION_SCHEDULESMS_GETLIST)) {
            doScheduleSmsGetList(intent);

        }
        else if (action.equals(ACTION_SCHEDULESMS_UPDATE)) {
            doScheduleSmsUpdate(intent);
        }
        else if (action.equals(ACTION_SCHEDULESMS_DELETE)) {
            doScheduleSmsDelete(intent);
        }
        else if (action.equals(ACTION_SCHEDULESMS_QUERYQUOTA)) {
            doScheduleSmsQueryQuota(intent);

        }
        else if (action.equals(ACTION_SCHEDULESMS_EDIT)) {

            // Editing needs no server call: the intent is rebroadcast unchanged, so receivers of
            // ACTION_SCHEDULESMS_EDIT get it exactly as sent.
            mService.sendBroadcast(intent);
        }

    }

    /**
     * 处理发起群发定时短信
     * 
     * @param intent
     *            intent
     */
    private void doScheduleSmsSet(final Intent intent) {

        // Request fields come straight from the caller's extras; a missing type extra defaults to
        // 0.
        SSSetScheduleSmsV5ReqArgs args = new SSSetScheduleSmsV5ReqArgs();
        args.setReceiverUris(intent.getStringArrayListExtra(EXTRA_SCHEDULESMS_URI));
        args.setSendTime(intent.getStringExtra(EXTRA_SCHEDULESMS_SENTIME));
        int type = intent.getIntExtra(EXTRA_SCHEDULESMS_TYPE, 0);
        args.setType(type);
        args.setMessage(intent.getStringExtra(EXTRA_SCHEDULESMS_MESSAGE));
        // A receipt value of 1 is always sent, whatever EXTRA_SCHEDULESMS_RECEIPT holds, and sv is
        // set to the same value as type.
        args.setReceipt(1);
        args.setSv(type);

        // The verification block is attached only when the with-verify flag is true; its four
        // strings are passed through as read, so a missing extra becomes null in the request.
        boolean withVerify = intent.getBooleanExtra(EXTRA_SCHEDULESMS_WITH_VERIFY_REQ, false);
        if (withVerify) {
            CertificationReqArgs verify = new CertificationReqArgs();
            verify.setType(intent.getStringExtra(EXTRA_SCHEDULESMS_VERIFY_REQ_TYPE));
            verify.setAlgorithm(intent.getStringExtra(EXTRA_SCHEDULESMS_VERIFY_REQ_ALGORITHM));
            verify.setChid(intent.getStringExtra(EXTRA_SCHEDULESMS_VERIFY_REQ_CHID));
            verify.setResponse(intent.getStringExtra(EXTRA_SCHEDULESMS_VERIFY_REQ_RESPONSE));
            args.setVerificationInfo(verify);
        }
        SocketRequest<SSSetScheduleSmsV5ReqArgs, SSSetScheduleSmsV5RspArgs> request = new SocketRequest<SSSetScheduleSmsV5ReqArgs, SSSetScheduleSmsV5RspArgs>(
                args, new SocketResponseListener<SSSetScheduleSmsV5RspArgs>() {

                    @Override
                    public void onSocketResponse(boolean successful, SSSetScheduleSmsV5RspArgs rspArgs, int errorCode) {
                        // A null reply adds no extras, but the intent is still broadcast below, so
                        // receivers must cope with a missing status code extra.
                        if (rspArgs != null) {
                            intent.putExtra(EXTRA_SCHEDULESMS_STATUSCODE, rspArgs.getStatusCode());
                            intent.putExtra(EXTRA_SCHEDULESMS_ERRORREASON, rspArgs.getErrorReason());
                            // Only a 200 reply creates the local row, keyed by the id the server
                            // returned, with send_status "0" and with the receivers and send time
                            // taken from the original extras.
                            if (rspArgs.getStatusCode() == 200) {
                                saveScheduleSMSMessage(rspArgs.getScheduleSmsId(),
                                        intent.getStringExtra(EXTRA_SCHEDULESMS_MESSAGE), "0",
                                        intent.getStringExtra(EXTRA_SCHEDULESMS_SENTIME),
                                        intent.getStringArrayListExtra(EXTRA_SCHEDULESMS_URI),
                                        DATEFORMAT, true);
                            } else if (rspArgs.getStatusCode() == 421) {
                                // On 421 the verification result's text, when present, is added
                                // under EXTRA_SCHEDULESMS_VERIFY_TEXT for the receivers of the
                                // broadcast.
                                CertificationRspArgs verify = rspArgs.getVerificationResult();
                                if(verify != null){
                                    intent.putExtra(EXTRA_SCHEDULESMS_VERIFY_TEXT, verify.getText());
                                }
                            }
                        }

                        // The broadcast goes out for every reply, null or not, and only after any
                        // local row has been written.
                        mService.sendBroadcast(intent);

                    }

                });
        mService.sendRequest(request);
    }

    /**
     * 保存定时短信数据
     * 
     * @param setTimeId
     *            id
     * @param message
     *            message
     * @param sendStatus
     *            status
     * @param sendTime
     *            time
     * @param receipt
     *            receipt
     * @param dateFormat
     *            format
     * @param isInsert
     *            flag
     */
    private void saveScheduleSMSMessage(String setTimeId, String message, String sendStatus,
            String sendTime, ArrayList<String> receipt, SimpleDateFormat dateFormat,
            boolean isInsert) {

        // Builds one row from the message, status, shifted send time and resolved receivers;
        // content and send_status are always set, while send_time is set only if parsing succeeds.
        ContentValues values = new ContentValues();
        values.put("content", message);
        values.put("send_status", sendStatus);

        Date dDate;
        try {
            // The time is parsed with the given format, moved forward 8 hours and written with
            // DATEFORMAT; for example 20:30:00 is stored as 04:30:00 of the next day, because
            // Calendar.add carries the overflow into the date.
            dDate = dateFormat.parse(sendTime);
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(dDate);

            calendar.add(Calendar.HOUR_OF_DAY, 8);// 时间后移 8 小时
            values.put("send_time", DATEFORMAT.format(calendar.getTime()));

        }
        catch (ParseException e) {
            // On a parse failure the stack trace is printed and send_time is left out of the row,
            // which is still saved.
            e.printStackTrace();
        }

        // Three parallel strings are built: receiver uris joined by commas, and user ids and
        // display names joined by semicolons.
        StringBuilder receiptStr = new StringBuilder();
        StringBuilder targetId = new StringBuilder();
        StringBuilder targetName = new StringBuilder();

        // receipt must not be null, since its size is read directly; an empty list leaves all
        // three builders empty.
        for (int i = 0; i < receipt.size(); i++) {
            String tempStr = receipt.get(i);

            receiptStr.append(tempStr);

            // The account's own uri is resolved from AccountSession rather than from the contact
            // table.
            if (tempStr.equals(AccountSession.getUri())) {

                targetId.append(AccountSession.getUserId());
                targetName.append(AccountSession.getNickname());
            }
            else
            {
                Cursor cursor = null;
                try {

                    // Other uris are looked up in the contact table by exact uri match, and only
                    // the first matching row is used.
                    cursor = mService.getContentResolver().query(PrinofenProviderUris.contactUri,
                            new String[] { "local_name",
                                    "nick_name", "mobile_no",
                                    "user_id" },
                            "uri = ?", new String[] { tempStr }, null);
                    if (cursor != null && cursor.moveToFirst()) {
                        // The display name falls back from local_name to nick_name to mobile_no,
                        // each tried only when the one before is empty by StringUtils.isEmpty.
                        String tempName = cursor.getString(cursor
                                .getColumnIndex("local_name"));
                        if (StringUtils.isEmpty(tempName)) {
                            tempName = cursor.getString(cursor
                                    .getColumnIndex("nick_name"));
                            if (StringUtils.isEmpty(tempName)) {
                                tempName = cursor.getString(cursor
                                        .getColumnIndex("mobile_no"));
                            }
                        }

                        // When no contact row matches, nothing is appended for this receiver, but
                        // the separators below are still added, so positions stay aligned with
                        // receiptStr; for example, receivers [own uri, unknown uri] give ids "<own
                        // id>;" and names "<own nickname>;".
                        targetId.append(cursor
                                .getString(cursor.getColumnIndex("user_id")));
                        targetName.append(tempName);
                    }
                }
                finally {
                    // The cursor is closed in finally, so a lookup that throws does not leave it
                    // open.
                    if (cursor != null) {
                        cursor.close();
                    }
                }
            }
            // Separators go after every entry except the last, so three receivers yield two commas
            // in receiptStr and two semicolons in each of the other builders.
            if (i != receipt.size() - 1) {
                receiptStr.append(",");
                targetId.append(";");
                targetName.append(";");
            }

        }

        // The row is written only when the id string is not empty by StringUtils.isEmpty; a single
        // receiver that resolves to nothing means no row is stored at all.
        if(!StringUtils.isEmpty(targetId.toString()))
        {
            values.put("sms_uris", receiptStr.toString());
            values.put("target_user_ids", targetId.toString());
            values.put("target_name", targetName.toString());
            // sms_type 3 marks the rows this logic owns; doScheduleSmsGetList deletes by that
            // value.
            values.put("sms_type", 3);
            ContentResolver mContentResolver = mService.getContentResolver();
            
            // An insert stores set_time_id as the row key; otherwise the existing row with that
            // set_time_id is updated in place and keeps its key.
            if(isInsert){
                values.put("set_time_id", setTimeId);
                mContentResolver.insert(PrinofenProviderUris.bulkSmsMessageUri, values);
            }else{
                mContentResolver.update(PrinofenProviderUris.bulkSmsMessageUri, values,
                        "set_time_id=?", new String[] { setTimeId });
            }
        }
    }

    /**
     * Requests the scheduled SMS list with the stored list version and the list type extra, which
     * defaults to 1.
     */
    private void doScheduleSmsGetList(final Intent intent) {
        SSGetScheduleSmsListV5ReqArgs args = new SSGetScheduleSmsListV5ReqArgs();
        // Version "0", the default when nothing has been stored, clears all cached sms_type 3 rows
        // before the request is sent.
        String scheduleSmsListVersion = StoreConfig.appConfig.getString(
                "SCHEDULESMS_LIST_VERSION", "0");
        if(scheduleSmsListVersion.equals("0")){
            mService.getContentResolver().delete(PrinofenProviderUris.bulkSmsMessageUri, "sms_type=?", new String[]{"3"});
        }
        args.setScheduleSmsListVersion(scheduleSmsListVersion);
        args.setListType(intent.getIntExtra(EXTRA_SCHEDULESMS_LISTTYPE, 1));
        SocketRequest<SSGetScheduleSmsListV5ReqArgs, SSGetScheduleSmsListV5RspArgs> soa = new SocketRequest<SSGetScheduleSmsListV5ReqArgs, SSGetScheduleSmsListV5RspArgs>(
                args, new SocketResponseListener<SSGetScheduleSmsListV5RspArgs>() {

                    @Override
                    public void onSocketResponse(boolean successful, SSGetScheduleSmsListV5RspArgs rspArgs,
                            int errorCode) {
                        // The status code extra is added only on 200; a null reply or any other
                        // status is broadcast without it.
                        if (rspArgs != null) {
                            if (rspArgs.getStatusCode() == 200) {
                                intent.putExtra(EXTRA_SCHEDULESMS_STATUSCODE, rspArgs.getStatusCode());
                                String Version = StoreConfig.appConfig.getString(
                                        "SCHEDULESMS_LIST_VERSION", "0");
                                
                                // Rows are refreshed only when a stored version exists and differs
                                // from the server's; an equal version leaves both the table and
                                // the stored version untouched.
                                if(!TextUtils.isEmpty(Version) && !Version.equals(rspArgs.getScheduleSmListVersion())){
                                    // When the server returns entries, all cached rows are deleted
                                    // and the ids are regrouped into pages of getPageSize() for
                                    // detail requests; if the list is empty, the rows are kept but
                                    // the new version is still stored.
                                    if(rspArgs.getScheduleSms() != null && rspArgs.getScheduleSms().size()>0){
                                        mService.getContentResolver().delete(PrinofenProviderUris.bulkSmsMessageUri, "sms_type=?", new String[]{"3"});
                                        ArrayList<String> listId = new ArrayList<String>();
                                        // The page count is size / pageSize + 1; with 25 entries
                                        // and page size 10 that gives 3 pages of 10, 10 and 5 ids,
                                        // where the index check stops the last page after entry
                                        // 24.
                                        int size = rspArgs.getScheduleSms().size()/rspArgs.getPageSize()+1;
                                        for (int i = 0; i < size; i++) {
                                            for (int j = 0; j < rspArgs.getPageSize(); j++) {
                                                if((i*rspArgs.getPageSize()+j) < rspArgs.getScheduleSms().size())
                                                {
                                                    ScheduleSmsListArgs sms = rspArgs.getScheduleSms().get(i*rspArgs.getPageSize()+j);
                                                    // A null entry ends the current page early, while
                                                    // later pages still start from their own offsets.
                                                    if(sms != null){
                                                        listId.add(sms.getScheduleSmsId());
                                                    }else{
                                                        break;
                                                    }
                                                }
                                            }
                                            // Details are saved by doScheduleSmsGet's own
                                            // listener, which sends no broadcast, so the broadcast
                                            // below is not tied to these rows having been saved.
                                            doScheduleSmsGet(listId);
                                            listId.clear();//每页请求一次
                                        }
                                    }
                                    // scheduleSmsListVersion保存本地
                                    StoreConfig.appConfig.putString("SCHEDULESMS_LIST_VERSION", rspArgs.getScheduleSmListVersion());
                                }
                            }
                        }
                        // The broadcast goes out for every reply, including null and non-200 ones.
                        mService.sendBroadcast(intent);
                    }

                });
        mService.sendRequest(soa);
    }

    
    /**
     * 获取定时短信内容并保存到本地
     * 
     * @param id
     *            id
     */
    private void doScheduleSmsGet(ArrayList<String> id) {
        // Fetches the full records for one page of ids and inserts one local row per record.
        SSGetScheduleSmsV5ReqArgs args = new SSGetScheduleSmsV5ReqArgs();

        // a copy: the caller clears its list for the next page before this request is sent
        args.setId(new ArrayList<String>(id));
        
        SocketRequest<SSGetScheduleSmsV5ReqArgs, SSGetScheduleSmsV5RspArgs> request = new SocketRequest<SSGetScheduleSmsV5ReqArgs, SSGetScheduleSmsV5RspArgs>(
                args, new SocketResponseListener<SSGetScheduleSmsV5RspArgs>() {

                    @Override
                    public void onSocketResponse(boolean successful, SSGetScheduleSmsV5RspArgs rspArgs,
                            int errorCode) {
                        // A null reply or a non-200 status is dropped: nothing is saved, logged or
                        // broadcast.
                        if (rspArgs != null) {
                            if (rspArgs.getStatusCode() == 200) {
                                
                                if(rspArgs.getScheduleSms() != null && rspArgs.getScheduleSms().size()>0){
                                    ArrayList<String> uri = null;
                                    // Each record's receiver uris are collected into a fresh list,
                                    // which stays empty if the record has no receivers, and saved
                                    // as a new row with its send status turned into a string and
                                    // its send time parsed with DATEFORMAT.
                                    for(ScheduleSmsArgs temp :rspArgs.getScheduleSms())
                                    {
                                        uri = new ArrayList<String>();
                                        if(temp.getReceiver() != null){
                                            for (int count = 0; count < temp.getReceiver().size(); count++) {
                                                uri.add(temp.getReceiver().get(count).getUri());
                                            }
                                        }
                                        saveScheduleSMSMessage(temp.getId(), temp.getMessage()
                                                , temp.getSendStatus() + "", temp.getSendTime(), uri,
                                                DATEFORMAT, true);
                                    }
                                }
                            }
                        }
                    }

                });
        mService.sendRequest(request);
    }

    /**
     * 处理删除定时短信和群发列表
     * 
     * @param intent
     *            intent
     */
    private void doScheduleSmsDelete(final Intent intent) {
        SSDeleteScheduleSmsV5ReqArgs args = new SSDeleteScheduleSmsV5ReqArgs();

        // The id list extra is sent as it is, and the same extra is read again in the listener to
        // delete the local rows.
        args.setId(intent.getStringArrayListExtra(EXTRA_SCHEDULESMS_SMSID));
        SocketRequest<SSDeleteScheduleSmsV5ReqArgs, SSDeleteScheduleSmsV5RspArgs> request = new SocketRequest<SSDeleteScheduleSmsV5ReqArgs, SSDeleteScheduleSmsV5RspArgs>(
                args, new SocketResponseListener<SSDeleteScheduleSmsV5RspArgs>() {

                    @Override
                    public void onSocketResponse(boolean successful, SSDeleteScheduleSmsV5RspArgs rspArgs,
                            int errorCode) {
                        if (rspArgs != null) {
                            // Local rows are removed only after a 200 reply, one delete per id by
                            // set_time_id, so a failed server delete leaves the cached list as it
                            // was.
                            if (rspArgs.getStatusCode() == 200) {
                                if (PrinofenLog.debugEnabled) {
                                    PrinofenLog.debug(fTag,
                                            "deleteStatusCode:" + rspArgs.getStatusCode());
                                }
                                intent.putExtra(EXTRA_SCHEDULESMS_STATUSCODE, rspArgs.getStatusCode());
                                ContentResolver mContentResolver = mService.getContentResolver();
                                for(String str : intent.getStringArrayListExtra(EXTRA_SCHEDULESMS_SMSID))
                                {
                                    mContentResolver.delete(PrinofenProviderUris.bulkSmsMessageUri,
                                            "set_time_id=?", new String[] { str});
                                }
                                
                                // The status is also stored under the BaseLogic status key string,
                                // so receivers reading either key see 200.
                                intent.putExtra("cn.com.prinofen.logic.BaseLogic.EXTRA_STATUE_CODE", rspArgs.getStatusCode());
                            }
                        }
                        // The broadcast goes out for every reply; without a 200, neither status
                        // extra is set.
                        mService.sendBroadcast(intent);

                    }

                });
        mService.sendRequest(request);
    }

    /**
     * 修改定时短信或群发列表
     * 
     * @param intent
     *            intent
     */
    private void doScheduleSmsUpdate(final Intent intent) {
        // Builds the update from the same extras as a create, plus the single id of the schedule
        // being changed.
        SSUpdateScheduleSmsV5ReqArgs args = new SSUpdateScheduleSmsV5ReqArgs();
        args.setId(intent.getStringExtra(EXTRA_SCHEDULESMS_SMSID));
        args.setMessage(intent.getStringExtra(EXTRA_SCHEDULESMS_MESSAGE));
        args.setReceipt(1);
        args.setReceiverUris(intent.getStringArrayListExtra(EXTRA_SCHEDULESMS_URI));
        args.setSendTime(intent.getStringExtra(EXTRA_SCHEDULESMS_SENTIME));
        args.setType(intent.getIntExtra(EXTRA_SCHEDULESMS_TYPE, 0));
        // As in doScheduleSmsSet, receipt is fixed to 1 and sv mirrors the type extra, which
        // defaults to 0.
        args.setSv(intent.getIntExtra(EXTRA_SCHEDULESMS_TYPE, 0));
        
        boolean withVerify = intent.getBooleanExtra(EXTRA_SCHEDULESMS_WITH_VERIFY_REQ, false);
        // As in doScheduleSmsSet, verification data is attached only when the with-verify flag is
        // true.
        if (withVerify) {
            CertificationReqArgs verify = new CertificationReqArgs();
            verify.setType(intent.getStringExtra(EXTRA_SCHEDULESMS_VERIFY_REQ_TYPE));
            verify.setAlgorithm(intent.getStringExtra(EXTRA_SCHEDULESMS_VERIFY_REQ_ALGORITHM));
            verify.setChid(intent.getStringExtra(EXTRA_SCHEDULESMS_VERIFY_REQ_CHID));
            verify.setResponse(intent.getStringExtra(EXTRA_SCHEDULESMS_VERIFY_REQ_RESPONSE));
            args.setVerificationInfo(verify);
        }

        SocketRequest<SSUpdateScheduleSmsV5ReqArgs, SSUpdateScheduleSmsV5RspArgs> request = new SocketRequest<SSUpdateScheduleSmsV5ReqArgs, SSUpdateScheduleSmsV5RspArgs>(
                args, new SocketResponseListener<SSUpdateScheduleSmsV5RspArgs>() {

                    @Override
                    public void onSocketResponse(boolean successful, SSUpdateScheduleSmsV5RspArgs rspArgs,
                            int errorCode) {
                        if (rspArgs != null) {
                            rspArgs.getStatusCode();
                            // Status and error reason are copied onto the intent for every
                            // non-null reply.
                            intent.putExtra(EXTRA_SCHEDULESMS_STATUSCODE, rspArgs.getStatusCode());
                            intent.putExtra(EXTRA_SCHEDULESMS_ERRORREASON, rspArgs.getErrorReason());
                            // On 200 the old local row is deleted by the id that was sent, and a
                            // new one is inserted under the id the server returned, so the cached
                            // key follows whatever id the server reports.
                            if (rspArgs.getStatusCode() == 200) {
                                String setTimeId = intent.getStringExtra(EXTRA_SCHEDULESMS_SMSID);
                                StringBuilder where = new StringBuilder();
                                where.append("set_time_id");
                                where.append("=?");
                                mService.getContentResolver().delete(
                                        PrinofenProviderUris.bulkSmsMessageUri, where.toString(),
                                        new String[] { setTimeId });
                                saveScheduleSMSMessage(
                                        rspArgs.getId(),
                                        intent.getStringExtra(EXTRA_SCHEDULESMS_MESSAGE),
                                        "0",
                                        intent.getStringExtra(EXTRA_SCHEDULESMS_SENTIME),
                                        intent.getStringArrayListExtra(EXTRA_SCHEDULESMS_URI),
                                        DATEFORMAT, true);
                            }
                            // The broadcast sits inside the null check, so only non-null replies
                            // are broadcast.
                            mService.sendBroadcast(intent);
                        }

                    }

                });
        mService.sendRequest(request);
    }
    /**
     * 查询定时短信与群发配额
     * 
     * @param intent
     *            intent
     */
    private void doScheduleSmsQueryQuota(final Intent intent) {
        // The quota request carries no fields; the reply's status code is logged and broadcast,
        // and the error reason is only logged.
        SSQueryScheduleSmsV5ReqArgs args = new SSQueryScheduleSmsV5ReqArgs();
        SocketRequest<SSQueryScheduleSmsV5ReqArgs, SSQueryScheduleSmsV5RspArgs> request = new SocketRequest<SSQueryScheduleSmsV5ReqArgs, SSQueryScheduleSmsV5RspArgs>(
                args, new SocketResponseListener<SSQueryScheduleSmsV5RspArgs>() {

                    @Override
                    public void onSocketResponse(boolean successful, SSQueryScheduleSmsV5RspArgs rspArgs,
                            int errorCode) {
                        if (rspArgs != null) {
                            if (PrinofenLog.debugEnabled) {
                                PrinofenLog.debug(fTag,
                                        "QueryQuotastatusCode:" + rspArgs.getStatusCode());
                            }
                            if (rspArgs.getErrorReason() != null && PrinofenLog.debugEnabled) {
                                PrinofenLog.debug(fTag, "QueryQuotaErrorReason:" + rspArgs.getErrorReason());

                            }
                            intent.putExtra(EXTRA_SCHEDULESMS_STATUSCODE, rspArgs.getStatusCode());
                            // As with update, a null reply sends no broadcast.
                            mService.sendBroadcast(intent);
                        }

                    }

                });
        mService.sendRequest(request);
    }

}
