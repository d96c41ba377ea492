/*
 * Sends SMS requests that arrive as ACTION_SENDSMS intents and records each send as a row in the
 * bulk SMS provider table. A first send reads its text, recipients, type and scheduled time from
 * intent extras and inserts a new row. A resend reads those values back from the stored row
 * instead. Type 1 resolves user ids to contact URIs and sends one multi-recipient request, while
 * type 2 looks up a single group URI. Asynchronous listeners write the outcome back to the same
 * row, and on failure they broadcast ACTION_SEND_SMS_ERROR with a message picked from three lookup
 * maps.
 */
package cn.com.prinofen.logic;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;

import cn.com.prinofen.PrinofenLog;
import cn.com.prinofen.codec.io.StringListUtils;
import cn.com.prinofen.http.HttpClient3;
import cn.com.prinofen.http.SocketRequest;
import cn.com.prinofen.protobuf.message.SendGroupSMSV5ReqArgs;
import cn.com.prinofen.protobuf.message.SendGroupSMSV5RspArgs;
import cn.com.prinofen.protobuf.message.SendSMSRespArgs;
import cn.com.prinofen.protobuf.sms.PGSendSMSArgs;
import cn.com.prinofen.protobuf.sms.PGSendSMSRespArgs;
import cn.com.prinofen.service.PrinofenService;
import cn.com.prinofen.store.PrinofenProviderUris;
import com.obvalin.xml.StringUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

@SuppressLint("SimpleDateFormat")
public class SmsLogic extends BaseLogic {
	
    /**
     * Intent extra that selects the request path in sendSms: 1 sends to each contact, 2 sends to a
     * group. When the extra is absent, the value defaults to 1.
     */
    public final static String SMS_TYPE = "cn.com.prinofen.logic.SmsLogic.SMS_TYPE";
    public final static int RECEIPT_NORMAL = 0;
	public final static String TAG = "SMSLOGIC";
	public final static String CONTENT = "cn.com.prinofen.logic.SmsLogic.CONTENT";
	public static final String ACTION_SENDSMS = "cn.com.prinofen.logic.SmsLogic.ACTION_SENDSMS";
	public static final String USERIDS = "cn.com.prinofen.logic.SmsLogic.USERIDS";
	public static final String USERNAMES = "cn.com.prinofen.logic.SmsLogic.USERNAMES";
	public static final String CONTENT_TYPE = "cn.com.prinofen.logic.SmsLogic.CONTENT_TYPE";
	public static final String CONTENT_TYPE_PLAIN = "text/plain";
	/**
	 * On a resend, sendSms reads this extra as the long row id of the stored message; the message
	 * id sent to the server is a new UUID instead.
	 */
	public static final String MESSAGE_ID = "cn.com.prinofen.logic.SmsLogic.MESSAGE_ID";
	public static final String RECEIPT = "cn.com.prinofen.logic.SmsLogic.CONTENT.RECEIPT";
	public static final String SETTIME = "cn.com.prinofen.logic.SmsLogic.CONTENT.SETTIME";
	public static final String ROW_ID = "EXTRA_MESSAGE_CONVERSATION_ID";
	/**
	 * When true, the stored row given by MESSAGE_ID is sent again instead of building a new
	 * message from extras.
	 */
	public static final String RE_SEND = "cn.com.prinofen.logic.SmsLogic.RE_SEND";
	
	public static final String ACTION_SEND_SMS_ERROR = "cn.com.prinofen.logic.SmsLogic.ACTION_SEND_SMS_ERROR";
	public static final String ACTION_SET_TIME_SUCESS = "cn.com.prinofen.logic.SmsLogic.ACTION_SET_TIME_SUCESS";
	public static final String SET_TIME_ID = "SET_TIME_ID";
	public static final String SET_TIME_IDS = "SET_TIME_IDS";
	private final PrinofenService mService;
	public static final String ERROR_MESSAGE = "ERROR_MESSAGE";

	public static final String UPLOAD_CONTENT = "UPLOAD_CONTENT";
	public static final String UPLOAD_PROGRESS_INDEX = "UPLOAD_PROGRESS_INDEX";
	public static final String UPLOAD_PROGRESS_MAX = "UPLOAD_PROGRESS_MAX";
	public static final String UPLOAD_URL = "UPLOAD_URL";
	public static String UPLOAD_ID = "UPLOAD_ID";
	public static String UPLOAD_PATH = "UPLOAD_PATH";
	public static String UPLOAD_TYPE = "UPLOAD_TYPE";
	public static String UPLOAD_IS_FILE = "UPLOAD_IS_FILE";
	public static String UPLOAD_TYPE_IMG = "IMG";
	public static String ACTION_UPLOAD_FAIL = "cn.com.prinofen.logic.SmsLogic.ACTION_UPLOAD_FAIL";
	public static String ACTION_UPLOAD_START = "cn.com.prinofen.logic.SmsLogic.ACTION_UPLOAD_START";
	public static String ACTION_UPLOAD_SUCCESS = "cn.com.prinofen.logic.SmsLogic.ACTION_UPLOAD_SUCCESS";
	public static String ACTION_UPLOAD_PROGRESS = "cn.com.prinofen.logic.SmsLogic.ACTION_UPLOAD_PROGRESS";
	public static String ACTION_GET_SPECIAL_HOLIDAY_SMS_NOTI = "cn.com.prinofen.logic.SmsLogic.ACTION_GET_SPECIAL_HOLIDAY_SMS_NOTI";
	public static String URL_SPECIAL_HOLIDAY = "http://sms-holiday.example/holiday.xml";
	
	/**
	 * Broadcast as the error text whenever the listener reports no server response.
	 */
	private final String NO_SERVERRESPONS_ERROR = "网络错误";
	
	/**
	 * Fills the error maps first, then registers this logic with the service for ACTION_SENDSMS,
	 * the only action in the list.
	 */
	public SmsLogic(PrinofenService service) {
		super(service);
		this.mService = service;
		initErrorMap();
		List<String> actions = new ArrayList<String>();
		actions.add(ACTION_SENDSMS);
		mService.registerAction(this, actions);
	}
	
	@SuppressLint("UseSparseArrays")
	private void initErrorMap(){
		if (smsErrorReason == null) {
			smsErrorReason = new HashMap<Integer, String>();
		}
		smsErrorReason.clear();
		smsErrorReason.put(406, "输入的内容有敏感词，你懂得！");
		smsErrorReason.put(494, "发送失败");
		smsErrorReason.put(500, "服务器开小差了！请您再试一次!");
		smsErrorReason.put(503, "您的短信发送的有些频繁，请休息一会再试….");
		smsErrorReason.put(400, "发送失败，请您再试一次！");
		smsErrorReason.put(401, "没有发送短信的授权");
		smsErrorReason.put(404, "很遗憾，您的朋友已关闭飞信服务");
		smsErrorReason.put(405, "高级群处于保留期");
		smsErrorReason.put(416, "高级群处于冻结期");
		smsErrorReason.put(486, "您的短信发送过于频繁，请休息一会再试….");
		smsErrorReason.put(488, "您的朋友已停机");
		smsErrorReason.put(491, "今天/本月发送的短信已超限额，请您发消息试试吧");
		smsErrorReason.put(492, "今天/本月发送的短信已超限额，请您发消息试试吧");
		
		
		//定时短信
		if (timerSmsErrorReason == null) {
			timerSmsErrorReason = new HashMap<Integer, String>();
		}
		timerSmsErrorReason.clear();
		timerSmsErrorReason.put(403, "服务器关闭直接短信功能");
		timerSmsErrorReason.put(405, "没有设置定时短信的能力或者没有定时直接短信的能力");
		timerSmsErrorReason.put(406, "输入的内容有敏感词，你懂得！");
		timerSmsErrorReason.put(421, "需要提交图形验证码");
		timerSmsErrorReason.put(422, "未开通直接短信服务");
		timerSmsErrorReason.put(486, "请求数据服务端校验未通过");
		timerSmsErrorReason.put(488, "您的朋友已停机");
		timerSmsErrorReason.put(494, "发送失败");
		timerSmsErrorReason.put(500, "服务器开小差了！请您再试一次!");


		//按返回的原因查找提示
		if (limitMap == null) {
			limitMap = new HashMap<String, String>();
		}
		limitMap.clear();
		limitMap.put("sms-send-time", "指定时间上已经有定时短信");
		limitMap.put("sms-daily-limit", "今天发送的短信已超限额，请您发消息试试吧");
		limitMap.put("sms-monthly-limit", "本月发送的短信已超限额，请您发消息试试吧");
		limitMap.put("sms-non-send-limit", "超过未发送限制");
		limitMap.put("receiver-num-limit", "接收人数限制");
		limitMap.put("sms-send-time-range-out", "超出发送时间限制");
	}
	
	private Map<Integer,String> smsErrorReason;
	private Map<Integer,String> timerSmsErrorReason;
	/**
	 * Consulted before either status-code map, so a known reason string overrides the status
	 * code's text.
	 */
	HashMap<String,String> limitMap = null;
	

	

	@SuppressLint("SimpleDateFormat")
	@Override
	public void onHandleAction(Intent intent) {
		super.onHandleAction(intent);
		sendSms(intent);
	}

	@SuppressLint("UseValueOf")
	private void sendSms(Intent intent) {
		
		String message_content = null;
		ArrayList<Integer> targetUserIds = null;
		ArrayList<String> names = null;
		int sms_type = 0;
		// A fresh id is made for each call, but only the type 2 request uses it.
		String message_id = UUID.randomUUID().toString();
		String setTime = null;
		String failedUri = null;
		
		boolean reSend = intent.getBooleanExtra(RE_SEND, false);
		// -1 marks a missing row id.
		long rowId = intent.getLongExtra(MESSAGE_ID, -1);
		
		ContentResolver contentResolver = mService.getContentResolver();
		
		//重发时必须带有短信的行id
		if (!reSend || rowId != -1) {
			//第一次发送，从Intent获取参数
			if (!reSend) {
				message_content = intent.getStringExtra(CONTENT);
				targetUserIds = intent.getIntegerArrayListExtra(USERIDS);
				names = intent.getStringArrayListExtra(USERNAMES);
				setTime = intent.getStringExtra(SETTIME);
				sms_type = intent.getIntExtra(SMS_TYPE, 1);
			}

			//重发，从数据库读取原短信
			if (reSend && rowId != -1) {
				Cursor cursor=null;
				try {
					// Looks up one row by id. If no row is found, the fields stay null and
					// sms_type stays 0. The row is then still updated to status 2, but no request
					// is sent for type 0.
					cursor= contentResolver.query(ContentUris.withAppendedId(PrinofenProviderUris.BULK_SMS_URI, rowId), null, null,
							null, null);
					if (cursor != null && cursor.moveToFirst()) {
						message_content = cursor.getString(cursor.getColumnIndex("content"));
						targetUserIds = StringListUtils.parseIds(cursor.getString(cursor.getColumnIndex("target_user_ids")));
						sms_type = cursor.getInt(cursor.getColumnIndex("sms_type"));
						setTime =cursor.getString(cursor.getColumnIndex("set_time"));  
						failedUri = cursor.getString(cursor.getColumnIndex("failed_uri"));
					}
				} finally {
					if (cursor != null) {
						cursor.close();
					}
				}
			}

			long rowid = 0L;
			// New send_time and sort_key values are made for both first sends and resends, so a
			// retried row gets fresh timestamps.
			String sendTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
			String sortKey = String.valueOf(System.currentTimeMillis());
			if (!reSend) {
				
				// A first send needs the USERIDS extra, because its size becomes receiver_count
				// and the list is joined into target_user_ids.
				int receiver = targetUserIds.size();
				String reciverUserIds = StringListUtils.joinIds(targetUserIds);
				rowid = storeSendBulkSMS(message_content, sendTime, sortKey, reciverUserIds,
						StringListUtils.join(names, ";"), receiver, sms_type, setTime);
			}  else {//重发
				ContentValues contentValues = new ContentValues();
				// Status 2 puts the row back in flight before the retry; the response listeners
				// later set it to 1 or 3.
				contentValues.put("send_status", 2);
				contentValues.put("sort_key", sortKey);
				contentValues.put("send_time", sendTime);
				contentResolver.update(ContentUris.withAppendedId(PrinofenProviderUris.BULK_SMS_URI, rowId), contentValues, null, null);
			}
			
			// From here on, rowid is the row that the listeners update, whether it was just
			// inserted or is being resent.
			if (reSend) {
				rowid = rowId;
			}
			//调用网络请求
			if (sms_type == 1) {
				// A first send resolves ids to contact URIs. A resend targets only the
				// comma-separated failed_uri saved by the previous response, so recipients that
				// already succeeded are not messaged again.
				if (!reSend) {
					requestSendSms(rowid, getUrisByTargetIds(targetUserIds), message_content);
				} else {
					//重发
					requestSendSms(rowid, StringListUtils.split(failedUri, ","), message_content);
				}
			} else if (sms_type == 2) {
				// The group id is the first element of the target ids, read from the USERIDS extra
				// or from the stored target_user_ids column.
				requestSendPGSms(rowid, message_content, CONTENT_TYPE_PLAIN, message_id,
						getGroupSmsUris(targetUserIds.get(0)));
			}
		}
	}
	
	/**
	 * Builds a clause such as "group_id = 12" and returns the uri column of the last matching row.
	 * It returns null when no group row matches.
	 */
	private String getGroupSmsUris(Integer group_id) {
	    String uris = null;
		ContentResolver resolver = mService.getContentResolver();
		Cursor cursor=null;
		try {
			String where = "group_id" + " = " + group_id;
			cursor = resolver.query(PrinofenProviderUris.GROUP_URI, null, where, null, null);
			while (cursor != null && cursor.moveToNext()) {
				uris = cursor.getString(cursor.getColumnIndex("uri"));
			}
		} finally {
			if(cursor != null ){
				cursor.close();
			}
		}
		return uris;
	}
	
	/**
	 * 根据用户id查询uri
	 * @param targetUserIds
	 * @return
	 * uri列表，用户id为空时返回null
	 */
	private ArrayList<String> getUrisByTargetIds(ArrayList<Integer> targetUserIds) {
        // Ids [5, 7, 9] give the clause "user_id in (5,7,9)". Ids with no contact row are skipped,
        // so the list can be shorter than the input or even empty.
        ArrayList<String> uris = null;
		if (targetUserIds == null || targetUserIds.size() == 0 ) {
            return null;
        }
		uris = new ArrayList<String>();
		String where = null;
		where = "user_id" + " in (" + String.valueOf(targetUserIds.get(0));
		for (int i = 1; i < targetUserIds.size(); i++) {
            where = where +  "," + String.valueOf(targetUserIds.get(i));
        }
		where = where + ")";
		Cursor cursor = null;
		ContentResolver resolver = mService.getContentResolver();
		try {
			cursor = resolver.query(PrinofenProviderUris.CONTACT_URI, null, where, null, null);
			while (cursor != null && cursor.moveToNext()) {
				uris.add(cursor.getString(cursor.getColumnIndex("uri")));
			}
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return uris;
	}

	private void requestSendPGSms(final long rowId, String content, String contentType,final String messageId, String targetUri) {
		// Builds the type 2 group request and hands it to the service. The listener records the
		// result on the row rowId and broadcasts an error on failure.
		PGSendSMSArgs sendSMSReqArgs = new PGSendSMSArgs();
		sendSMSReqArgs.setContent(content);
		sendSMSReqArgs.setContentType(contentType);
		sendSMSReqArgs.setMessageId(messageId);
		sendSMSReqArgs.setTargetUri(targetUri);
		PrinofenLog.log(TAG, sendSMSReqArgs.toString());
		SocketRequest socketRequest = new SocketRequest<>(sendSMSReqArgs, 	
					new HttpClient3.SocketResponseListener<PGSendSMSRespArgs>() {
			
			@Override
			public void onSocketResponse(boolean isSuccess, PGSendSMSRespArgs response, int position) {
				ContentValues cv = new ContentValues();
				PrinofenLog.log(TAG, "isServerResponse" + isSuccess);
				if (isSuccess && response != null) {
					PrinofenLog.log(TAG, "StatusCode" + response.getStatusCode());
					PrinofenLog.log(TAG, "StatusCode" + response.toString());
				}
				int statusCode = 0;
				String reason = null;
				// Only status 200 or 280 counts as success (send_status 1); anything else,
				// including no response, sets send_status 3.
				if (isSuccess && response != null
						&& (280 == response.getStatusCode()
								|| 200 == (response.getStatusCode()))) {
					cv.put("send_status", 1);
				} else {
					cv.put("send_status", 3);
					// Without a response, the status stays 0 and the reason stays null. The
					// broadcast then falls back to the network message or the generic text.
					if (response != null) {
						statusCode = response.getStatusCode();
						reason = response.getReason();
					}
					// The response reason is tried as a limitMap key before the group status map.
					// For example, "sms-daily-limit" yields the daily-limit text whatever the
					// code.
					sendErrorBroadCast(timerSmsErrorReason, isSuccess, statusCode, reason);					
				}
				// Runs on every outcome, so the row always leaves status 2 once the listener
				// fires.
				mService.getContentResolver().update(ContentUris.withAppendedId(PrinofenProviderUris.BULK_SMS_URI, rowId), cv, null, null);				
			}
			
		});
		mService.sendRequest(socketRequest);
	}
	
	
	/**
	 * 
	 * @param rowId
	 * 			bulk sms table row id
	 * @param peerUri
	 * 			targetUri's arrayList
	 * @param content
	 * 			send message content
	 */
	private void requestSendSms(final long rowId, final ArrayList<String> peerUri, String content) {
		// Builds the type 1 request with every peer URI in one call. The listener stores
		// per-recipient failures in failed_uri so that a resend can retry just those.
		final SendGroupSMSV5ReqArgs sendGroupSMSV5ReqArgs = new SendGroupSMSV5ReqArgs();
		sendGroupSMSV5ReqArgs.setPeerUri(peerUri);
		sendGroupSMSV5ReqArgs.setContent(content);
		sendGroupSMSV5ReqArgs.setContentType("text/plain");

		SocketRequest sendMsgRequest = new SocketRequest<>(
				sendGroupSMSV5ReqArgs,
				new HttpClient3.SocketResponseListener<SendGroupSMSV5RspArgs>() {
					@Override
					public void onSocketResponse(final boolean isServerResponse,
							SendGroupSMSV5RspArgs response, int position) {
						ContentValues cv = new ContentValues();
						PrinofenLog.log("SMSLOGIC", "isServerResponse" + isServerResponse);
						if (isServerResponse && response != null) {
							PrinofenLog.log("SMSLOGIC", "StatusCode" + response.getStatusCode());
							PrinofenLog.log("SMSLOGIC", "StatusCode" + response.toString());
						}
						int statusCode = 0;
						// A top-level 200 means the request was processed; success is still judged
						// per recipient below.
						if (isServerResponse && response != null && 200 == response.getStatusCode()) {
							String failedUri = null;
							ArrayList<String> failedUris = null;
							List<SendSMSRespArgs> rspResults = response.getRspResults();
							boolean isAllOk = true;
							failedUris = new ArrayList<String>();
							for (int i = 0; i < rspResults.size(); i++) {
								SendSMSRespArgs sendSMSRespArgs = rspResults.get(i);
								int resultCode = sendSMSRespArgs.getStatusCode();
		                        // Recipient codes 280 and 282 count as delivered. For results
		                        // [280, 486, 404], two URIs are collected and statusCode ends as
		                        // 404, the last failure, so the 404 text is shown.
		                        if (resultCode == 280 || resultCode == 282) {
		                            //success
                                    continue;
                                } else {
                                    isAllOk = false;
                                    //拼装失败的号码字符串
                                    failedUris.add(sendSMSRespArgs.getPeerUri());
                                    statusCode = resultCode;
                                }
		                    }
							if (isAllOk) {//发送成功
								cv.put("send_status", 1);
							} else {
								failedUri = StringListUtils.join(failedUris, ",");
								cv.put("failed_uri", failedUri);
								cv.put("send_status", 3);
								// The key is null here, so limitMap yields nothing and the status
								// code alone picks the message.
								sendErrorBroadCast(smsErrorReason, isServerResponse, statusCode, null);
							}
						} else {
							// With no usable response, every peer URI is stored as failed, so a
							// resend retries all recipients.
							String failedUri = StringListUtils.join(peerUri, ",");
							cv.put("failed_uri", failedUri);
							cv.put("send_status", 3);
							sendErrorBroadCast(smsErrorReason, isServerResponse, response != null ? response.getStatusCode() : 0, null);
						}
						// Writes status 1 or 3, plus failed_uri on failure, to the row created or
						// resent by sendSms.
						mService.getContentResolver().update(ContentUris.withAppendedId(PrinofenProviderUris.BULK_SMS_URI, rowId), cv, null, null);
					}
				});
		mService.sendRequest(sendMsgRequest);
	}


	/**
	 * Picks the error text in this order: the network message when there is no server response,
	 * then limitMap by key, then reason_map by status code, then a generic server-error text. A
	 * server response with code 0 therefore maps to the generic text.
	 */
	protected void sendErrorBroadCast(Map<Integer, String> reason_map, boolean isServerResponse,
			int statusCode, String key) {
		String reason = limitMap.get(key);
		if(!isServerResponse) {
			sendErrorBroadCast(NO_SERVERRESPONS_ERROR);
		} else { 
			if(StringUtils.isEmpty(reason)){
				reason = reason_map.get(statusCode);
				if (StringUtils.isEmpty(reason)) {
					reason = "服务器内部错误";
				}
			} 
			sendErrorBroadCast(reason);
		}	
	}

	/**
	 * send broad cast of send sms error
	 * @param reason
	 */
	protected void sendErrorBroadCast(String reason) {
		// Receivers read the chosen text from the ERROR_MESSAGE extra.
		Intent smsErrorIntent = new Intent();
		smsErrorIntent.setAction(ACTION_SEND_SMS_ERROR);
		smsErrorIntent.putExtra(ERROR_MESSAGE, reason);
		mService.sendBroadcast(smsErrorIntent);
	}

	/**
	 * Inserts the new row with send_status 2 before any request goes out. It returns the id parsed
	 * from the inserted Uri, which the response listeners later use to update the same row.
	 */
	private long storeSendBulkSMS(String content, final String sendTime, String sortKey, String reciverUserIds,
			String reciverUserNames, final int receiver, int sms_type, String set_time) {
		ContentValues cv = new ContentValues();
		// 内容
		cv.put("content", content);
		// 接受者数量
		cv.put("receiver_count", String.valueOf(receiver));
		// 接收人的id字符串
		cv.put("target_user_ids", reciverUserIds);
		// 发送时间
		cv.put("send_time", sendTime);
		// 将会员名字以分号存下来
		cv.put("target_name", reciverUserNames);
		// 用来排序
		cv.put("sort_key", sortKey);
		// 将所属分ID号存库
		cv.put("ower_id", mService.getUserId(-1));
		// 将发送状态入库
		cv.put("send_status", 2);
		
		// Stored so that a resend can choose the same request path, along with the scheduled time.
		cv.put("sms_type", sms_type);
		cv.put("set_time", set_time);
		Uri uri = mService.getContentResolver().insert(PrinofenProviderUris.BULK_SMS_URI, cv);
		
		return ContentUris.parseId(uri);
	}

}
