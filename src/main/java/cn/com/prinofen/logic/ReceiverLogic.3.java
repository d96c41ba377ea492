package cn.com.prinofen.logic;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.util.Base64;

import cn.com.prinofen.codec.io.TimeUtils;
import cn.com.prinofen.http.SocketRequest;
import cn.com.prinofen.http.Packet;
import cn.com.prinofen.codec.io.FileUtil;
import cn.com.prinofen.protobuf.multimedia.MMFinishDownloadReqArgs;
import cn.com.prinofen.protobuf.receiver.BNChangedEndpoint;
import cn.com.prinofen.protobuf.receiver.BNEndpoint;
import cn.com.prinofen.protobuf.receiver.BNMMCreateConvReqArgs;
import cn.com.prinofen.protobuf.receiver.BNMMSendDataReqArgs;
import cn.com.prinofen.protobuf.receiver.BNMMSendFinishReqArgs;
import cn.com.prinofen.protobuf.receiver.BNPCActiveChangeArgs;
import cn.com.prinofen.protobuf.receiver.BNPermissionRequestV5ReqArgs;
import cn.com.prinofen.protobuf.receiver.BNPermissionResponseV5ReqArgs;
import cn.com.prinofen.protobuf.receiver.BNRegistrationReqArgs;
import cn.com.prinofen.protobuf.receiver.BNUpdateEndpointReqArgs;
import cn.com.prinofen.protobuf.receiver.RequestEvent;
import cn.com.prinofen.protobuf.receiver.ResponseEvent;
import cn.com.prinofen.protobuf.user.ContactOnlineStatusNotifyV5ReqArgs;
import cn.com.prinofen.protobuf.user.PresenceInfo;
import cn.com.prinofen.service.PrinofenService;
import cn.com.prinofen.store.StoreConfig;
import cn.com.prinofen.store.PrinofenProviderUris;
import cn.com.prinofen.util.RegexUtil;
import cn.com.prinofen.log.ActionLog;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class ReceiverLogic extends BaseLogic {
	private final PrinofenService mService;

	/** Map(convid,data) */
	private final HashMap<String, ArrayList<BNMMSendDataReqArgs>> mAudioBufferMap;


	private void doPublicMobilePhone(Packet packet) {
		final BNPermissionRequestV5ReqArgs args = (BNPermissionRequestV5ReqArgs) packet.getArgs();
		final List<RequestEvent> events = args.getEvents();
		for (RequestEvent requestEvent : events) {

			String nickname = null;
			Cursor cursor = null; 
			int userId = requestEvent.getUserId();
			try {
				cursor = mService.getContentResolver().query(PrinofenProviderUris.contactUri,
																									new String[] {"sid",
																																"local_name",
																																"nick_name",
																																"mobile_no",
																																"uri" }, "user_id = ? ",
																																							new String[] { String.valueOf(userId) },
																																							null);
				if (cursor != null && cursor.moveToFirst()) {
					String staffId = cursor.getString(0);
					nickname = cursor.getString(1);
					String name = cursor.getString(2);
					String phone = cursor.getString(3);
					// Display name fallback: local_name, then nick_name, then mobile_no if it
					// matches the pattern, else sid. Blank or whitespace-only values count as
					// missing. With no contact row, nickname stays null.
					if (TextUtils.isEmpty(nickname)
							 || TextUtils.isEmpty(nickname.trim())) {
						if (TextUtils.isEmpty(name)
								 	|| TextUtils.isEmpty(name.trim())) {
							if (TextUtils.isEmpty(phone)
									|| TextUtils.isEmpty(phone.trim()) || !RegexUtil.matches("^[1][3-8]+\\d{9}$", phone)) {
								nickname = staffId;
							} else {
								nickname = phone;
							}
						} else {
							nickname = name;
						}						
					}						
				} 
			}finally {
				if ( cursor != null) {
					cursor.close();
				}
			}
			ContentValues values = new ContentValues();
			values.put("msg_type", -2);
			values.put("msg_sender_uri", (String) null);
			values.put("msg_sender_identifier", userId);
			values.put("msg_title", nickname);
			values.put("msg_create_time", DateFormat.format("yyyy-MM-dd kk:mm:ss", System.currentTimeMillis()).toString());
			values.put("msg_operation_type", 1);
			values.put("msg_operation_result", 3);
			// At most one pending request row per sender: an existing row with operation result 3
			// is overwritten, so repeated requests do not add duplicates.
			cursor = mService.getContentResolver().query(PrinofenProviderUris.systemMessageUri,
																																				new String[] { "msg_sender_uri" },
																																				"msg_sender_identifier = ? and msg_operation_result = ?",
																																				new String[] { String.valueOf(userId),String.valueOf(3) } , null);
			if (cursor != null && cursor.getCount() > 0) {
				mService.getContentResolver().update(PrinofenProviderUris.systemMessageUri,
																												values,
																												"msg_sender_identifier = ? and msg_operation_result = ?",
																												new String[] { String.valueOf(userId),String.valueOf(3) });
			}else {
				mService.getContentResolver().insert(PrinofenProviderUris.systemMessageUri, values);
			}
			
			values.clear();
			values.put("message_category", 7);
			values.put("message_type", -2);
			values.put("last_active_date", DateFormat.format("yyyy-MM-dd kk:mm:ss", System.currentTimeMillis()).toString());
			values.put("send_sort_key", System.currentTimeMillis());
			values.put("content", nickname);
			values.put("target", "system_apply_target");
			storeOrUpdateRecentConversation(values, -1);

			Intent intent = new Intent("cn.com.prinofen.logic.ReceiverLogic.ACTION_NEWMESSAGE_NOTIFY");
			intent.putExtra("cn.com.prinofen.logic.ReceiverLogic.EXTRA_NEWMESSAGE_USERID", String.valueOf(userId));
			intent.putExtra("message_category", 7);
			intent.putExtra("message_type", -1);

			intent.putExtra("cn.com.prinofen.logic.ReceiverLogic.EXTRA_MESSAGE_TYPE", 3);
			mService.sendBroadcast(intent);
			// This second cursor is closed at the end of each iteration, since the finally above
			// only covers the first query.
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
		}
	}

	private void doPublicMobilePhoneResponse(Packet packet) {
		final BNPermissionResponseV5ReqArgs args = (BNPermissionResponseV5ReqArgs) packet.getArgs();
		final List<ResponseEvent> events = args.getEvents();
		for (ResponseEvent responseEvent : events) {
			// Only "identity" permission responses are handled; other events are skipped.
			if (responseEvent.getPermission().equals("identity")) {
				String nickname = null;
				Cursor cursor = null;
				String phone;
				String staffId ;
				String name  ;
				int userId = responseEvent.getUserId();
				try { 
					// A null projection returns all columns, so the fields are read by column name
					// rather than position.
					cursor = mService.getContentResolver().query(
																PrinofenProviderUris.contactUri,null,
																 "user_id = ? ",
																									new String[] { String.valueOf(userId) },
																									null);
					if (cursor != null && cursor.moveToFirst()) {
						staffId = cursor.getString(cursor.getColumnIndex("sid"));
						nickname = cursor.getString(cursor.getColumnIndex("local_name"));
						name = cursor.getString(cursor.getColumnIndex("nick_name"));
						phone = cursor.getString(cursor.getColumnIndex("mobile_no"));

						if (TextUtils.isEmpty(nickname)
								|| nickname.trim().length() <= 0) {
							if (TextUtils.isEmpty(name)
									|| name.trim().length() <= 0) {
								if (TextUtils.isEmpty(phone)||phone.trim().length() <= 0 ||!RegexUtil.matches("^[1][3-8]+\\d{9}$", phone)) {
									nickname = staffId;
								}else {
									nickname = phone;
								}						
							}else {
								nickname = name;
							} 
						}
					}
				} finally {
					if ( cursor != null) {
						cursor.close();
					}
				}
				// Unlike the request handler, each response always inserts a new system message
				// row.
				ContentValues values = new ContentValues();
				values.put("msg_type", -3);
				values.put("msg_sender_identifier", userId);
				values.put("msg_create_time", DateFormat.format("yyyy-MM-dd kk:mm:ss", System.currentTimeMillis()).toString());
				values.put("msg_operation_result", 3);
				values.put("msg_title", nickname);
				mService.getContentResolver().insert(PrinofenProviderUris.systemMessageUri,values);
				values.clear();
				values.put("message_category", 7);
				values.put("message_type", -3);
				values.put("last_active_date", DateFormat.format("yyyy-MM-dd kk:mm:ss", System.currentTimeMillis()).toString());
				values.put("send_sort_key", System.currentTimeMillis());
				values.put("target", "system_apply_target");
				values.put("content", nickname);
				storeOrUpdateRecentConversation(values, -1);

				Intent intent = new Intent("cn.com.prinofen.logic.ReceiverLogic.ACTION_NEWMESSAGE_NOTIFY");
				intent.putExtra("cn.com.prinofen.logic.ReceiverLogic.EXTRA_NEWMESSAGE_USERID", String.valueOf(userId));
				intent.putExtra("message_category", 7);
				intent.putExtra("message_type", -3);
				intent.putExtra("cn.com.prinofen.logic.ReceiverLogic.EXTRA_MESSAGE_TYPE", 3);
				mService.sendBroadcast(intent);
			}
		}		
	}
	
	private void doUpdateEndpoint(Packet packet) {
		BNUpdateEndpointReqArgs args = (BNUpdateEndpointReqArgs) packet.getArgs();
		final List<BNChangedEndpoint> changedList = args.getChangedEndpointList();
		final List<BNEndpoint> endpointList = args.getEndpointList();
		// 被踢登录
		if (endpointList != null) {
			for (BNEndpoint endpoint : endpointList) {
				// Only endpoints flagged kickable, whose device type is not "Android", trigger the
				// notice. Flags are compared as the strings "true" and "false".
				if (endpoint.getKickable().equals("true") && !endpoint.getDeviceType().equals("Android")) {
					//kick
					Intent intent = new Intent("cn.com.prinofen.logic.ReceiverLogic.ACTION_MUTIL_BEFORE_LOGIN");
					intent.putExtra("cn.com.prinofen.logic.UserLogic.EXTRA_MUTIL_LOGIN_DEVICE_BEFORE", endpoint.getDeviceType());
					intent.putExtra("cn.com.prinofen.logic.UserLogic.EXTRA_KICK_DEVICE_STATUS_CODE", endpoint.getDeviceId());
					mService.sendBroadcast(intent);
				}
			}
		}

		if (changedList != null) {
			for (BNChangedEndpoint endpoint : changedList) {
				// 多端登录
				if ("false".equals(endpoint.getIsSelf()) && "register".equals(endpoint.getAction())) {
					Intent intent = new Intent("cn.com.prinofen.logic.ReceiverLogic.ACTION_MUTIL_LOGIN");
					intent.putExtra("cn.com.prinofen.logic.ReceiverLogic.EXTRA_MUTIL_LOGIN_DEVICE", endpoint.getDeviceType());
					intent.putExtra("cn.com.prinofen.logic.UserLogic.EXTRA_KICK_DEVICE_ID", endpoint.getDeviceId());
					mService.sendBroadcast(intent);
				}
				// 多端退出登录
				else if ("false".equals(endpoint.getIsSelf()) && "unregister".equals(endpoint.getAction())) {
					Intent intent = new Intent("cn.com.prinofen.logic.ReceiverLogic.ACTION_MUTIL_EXIT");
					intent.putExtra("cn.com.prinofen.logic.ReceiverLogic.EXTRA_MUTIL_LOGIN_DEVICE", endpoint.getDeviceType());
					intent.putExtra("cn.com.prinofen.logic.UserLogic.EXTRA_KICK_DEVICE_ID", endpoint.getDeviceId());
					mService.sendBroadcast(intent);
				}
			}
		}
	}

	private void doUpdatePcActive(final Packet packet) {
		final BNPCActiveChangeArgs args = (BNPCActiveChangeArgs) packet.getArgs();
		if (!TextUtils.isEmpty(args.getPcActive())) {
			final String pcactive = args.getPcActive();
			// Only "1" and "0" are stored. Any other value leaves the saved PCACTIVE unchanged.
			if (pcactive.equals("1") || pcactive.equals("0")) {
				StoreConfig.UserConfig.putString("PCACTIVE", pcactive);
			}
		}
	}

	private void doContactOnlineStatusNotify(Packet packet) {
		final ContactOnlineStatusNotifyV5ReqArgs args = (ContactOnlineStatusNotifyV5ReqArgs) packet.getArgs();
		final ArrayList<PresenceInfo> list = (ArrayList<PresenceInfo>)args.getPresenceinfos();
		if (list != null) { 
			int temp = list.size();
			for (int i = 0; i < temp; i++) {
				final PresenceInfo presenceinfo = list.get(i);
				// Entries without an SMS online status are skipped. The broadcast below is still
				// sent with the full args whenever the list is non-null, even if no row was
				// updated.
				if (presenceinfo.getSmsOnlineStatus() != null) {
					int userid = presenceinfo.getUserId();
					ContentValues values = new ContentValues();
					values.put("sms_online_status", presenceinfo.getSmsOnlineStatus());
					mService.getContentResolver().update(PrinofenProviderUris.contactUri, values,"user_id=?",new String[] {String.valueOf(userid)});
				}
			}
			Intent intent = new Intent("cn.com.prinofen.logic.MessageLogic.EXTRA_CONTACT_ONLINE_STATUS");
			intent.putExtra("contactonline", args);
			mService.sendBroadcast(intent);
		}
	}

	private void doRegistration(final Packet packet) {
		final BNRegistrationReqArgs args = (BNRegistrationReqArgs) packet.getArgs();
		final Intent intent = new Intent("cn.com.prinofen.logic.AccountLogic.ACTION_REGISTRATION");
		// A kick event also turns off cached-page login. The flag is only turned off here, never
		// turned back on.
		if (BNRegistrationReqArgs.isKicked(args.getEventType())) {
			AccountLogic.changeLoginStatus(4);
			//关闭缓存页面跳转
			StoreConfig.UserConfig.putBoolean("USER_CAN_LOGIN_FOR_CACHE", false);
		} else {
			AccountLogic.changeLoginStatus(1);
		}
		intent.putExtra("cn.com.prinofen.logic.AccountLogic.EXTRA_REGISTRATION_EVENT_TYPE", args.getEventType());
		intent.putExtra("cn.com.prinofen.logic.AccountLogic.EXTRA_REGISTRATION_CLIENT_TYPE", args.getClientType());
		mService.sendBroadcast(intent);
	}

	@Deprecated
	private void doCreateMMConversation(Packet packet) {
		BNMMCreateConvReqArgs args = (BNMMCreateConvReqArgs) packet.getArgs();
		String convid = args.getConvId();
		if (convid != null) {
			// An existing buffer for the same convid is replaced by an empty one.
			mAudioBufferMap.put(convid, new ArrayList<BNMMSendDataReqArgs>());
			// convid 与 al的关系
			if (!TextUtils.isEmpty(args.getAl())) {
				// al is kept per convid in AppConfig under the convid itself. An empty string is
				// stored when it is missing, so saveAudio reads empty rather than a stale value.
				StoreConfig.AppConfig.putString(convid, args.getAl());
			} else {
				StoreConfig.AppConfig.putString(convid, "");
			}
		}
	}

	@Deprecated
	private void doSaveMMConversationToAudio(Packet packet) {
		BNMMSendDataReqArgs args = (BNMMSendDataReqArgs) packet.getArgs();
		String convid = args.getConvId();
		if (convid != null) {
			ArrayList<BNMMSendDataReqArgs> list = mAudioBufferMap.get(convid);
			// Chunks for a convid with no buffer from doCreateMMConversation are ignored.
			if (list != null) {
				// The payload is Base64 decoded in place, so buffered entries hold raw audio
				// bytes. The list is sorted after every add, so saveAudio writes chunks in their
				// natural order, not their arrival order.
				args.setData(Base64.decode(args.getData(), Base64.DEFAULT));
				list.add(args);
				Collections.sort(list);
				// When the finish marker is already buffered, saving happens here. Otherwise it
				// waits for doFinishMMConversationAudio.
				ArrayList<BNMMSendDataReqArgs> list2 = mAudioBufferMap.get(convid + "_FINISH");
				if ((list2 != null) && (list.size() > 0) && (list2.size() > 0)) {
					int time_long = list2.get(0).getPackageNumber();
					saveAudio(convid ,time_long);
				}
			}
		}

	}

	/**
	 *  save recv's audio 
	 * @param convid
	 * @param time_long
	 * 
	 */
	private void saveAudio(String convid, int time_long) {
		if (TextUtils.isEmpty(convid)) {
			return;
		}
		// get audio
		ArrayList<BNMMSendDataReqArgs> list = mAudioBufferMap.get(convid);
		if (list == null || list.size() == 0) {
			return;
		}
		String[] target = convid.toString().split("\\.");
		// The conversation id must split on "." with a numeric second part, which becomes the
		// target of every row written below: "a.123.b" gives target "123". On failure the method
		// returns before the buffers are removed, so both map entries stay.
		if ((target == null) || (target.length < 2) || !RegexUtil.isNumeric(target[1])) {
			return;
		}
		// Both entries are removed before writing, so a conversation is saved at most once. Chunks
		// that arrive later find no buffer in doSaveMMConversationToAudio and are dropped.
		mAudioBufferMap.remove(convid);
		mAudioBufferMap.remove(convid + "_FINISH");
		String uri = target[1];
		// The file name is only the current time in milliseconds, so it does not depend on the
		// conversation id.
		String savePath = StoreConfig.getPublicDir(StoreConfig.messageAudioDirPath) +File.separator + System.currentTimeMillis()
				+ ".amr";
		FileOutputStream outputStream = null;
		try {
			FileUtil.createParentDirs(new File(savePath));// 创建文件夹
			outputStream = new FileOutputStream(new File(savePath));
			// AMR file header "#!AMR\n"
			final byte[] amr = new byte[] { 35, 33, 65, 77, 82, 10 };
			outputStream.write(amr);
			for (int i = 0; i < list.size(); i++) {
				outputStream.write(list.get(i).getData());
			}
			outputStream.close();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (outputStream != null) {
				try {
					outputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		// finish
		MMFinishDownloadReqArgs finish = new MMFinishDownloadReqArgs();
		finish.setConvId(convid);
		SocketRequest sendreq = new SocketRequest<>(finish, null);
		mService.sendRequest(sendreq);

		// insert db Message table
		final ContentValues values = new ContentValues();
		values.put("target", uri);
		values.put("content", savePath);
		values.put("read_status", 0);
		values.put("receive_type", 1);
		values.put("create_date", TimeUtils.getDateString((String) null));
		values.put("send_sort_key", System.currentTimeMillis());
		values.put("message_type", 11);

		Cursor conversationCursor = null;
		long require = 0;
		try {
			// Rows are sorted by "require" ascending, so moveToLast reads the largest value. The
			// new row gets that plus one: existing 4 and 7 give 8. With no earlier rows it gets 1.
			StringBuilder sortOrder = new StringBuilder().append("require");
			conversationCursor = mService.getContentResolver().query(PrinofenProviderUris.messageViewUri,null,"target = ? ",new String[] { uri }, sortOrder.toString());
			if (conversationCursor != null && conversationCursor.moveToLast()) {
				long temp = conversationCursor.getLong(conversationCursor.getColumnIndex("require"));
				require = temp ;
			}
		}finally {
			if (conversationCursor != null) {
				conversationCursor.close();
			}
		}
		values.put("require", require+1);

		// The al saved for this convid sets send_flag: 0 when present, 1 when empty or missing. It
		// is then cleared so a reused convid starts empty.
		String al = StoreConfig.AppConfig.getString(convid, ""); 
		if (!TextUtils.isEmpty(al)) {
			values.put("send_flag", 0);
		} else {
			values.put("send_flag", 1);
		}
		StoreConfig.AppConfig.putString(convid, "");
		values.put("send_status", 1);
		ContentResolver localContentResolver = mService.getContentResolver();
		// The id of the new message row links the rich-text row inserted next.
		long id = ContentUris.parseId(localContentResolver.insert(PrinofenProviderUris.messageUri, values));
		final ContentValues cv = new ContentValues();
		cv.put("conversation_id", id);
		cv.put("rich_message_type", 3);
		cv.put("save_path", savePath);
		cv.put("convid", convid);
		cv.put("time_long", time_long);
		localContentResolver.insert(PrinofenProviderUris.richTextMessageUri, cv);
		
		ContentValues cValues = new ContentValues();
		cValues.put("message_category", 1);
		cValues.put("message_type", 3);
		cValues.put("last_active_date", DateFormat.format("yyyy-MM-dd kk:mm:ss",System.currentTimeMillis()).toString());
		cValues.put("send_sort_key", System.currentTimeMillis());
		cValues.put("target", uri);
		if (!TextUtils.isEmpty(al)) {
			cValues.put("message_al", al);
		}	
		// target[1] passed the isNumeric check above before it is parsed here.
		storeOrUpdateRecentConversation(cValues, Integer.valueOf(uri));

		// Send broadcast
		Intent localIntent = new Intent("cn.com.prinofen.logic.ReceiverLogic.ACTION_NEWMESSAGE_NOTIFY");
		localIntent.putExtra("cn.com.prinofen.logic.ReceiverLogic.EXTRA_NEWMESSAGE_USERID", uri);
		localIntent.putExtra("cn.com.prinofen.logic.ReceiverLogic.EXTRA_MESSAGE_TYPE", 1);
		// No new-message broadcast is sent when al is "sms" or "cc". It is sent for any other
		// value and when al is empty.
		if (!TextUtils.isEmpty(al)) {
			if (!(al.equals("sms") || al.equals("cc"))) {
				mService.sendBroadcast(localIntent);
			}
		} else {
			mService.sendBroadcast(localIntent);
		}
	}

	@Deprecated
	private void doFinishMMConversationAudio(Packet packet) {
		BNMMSendFinishReqArgs localFinish = (BNMMSendFinishReqArgs) packet.getArgs();
		String convid = localFinish.getConvId();
		ActionLog.write(convid + ":单人语音会话接收完成");
		ArrayList<BNMMSendDataReqArgs> list = new ArrayList<BNMMSendDataReqArgs>(1);
		// A placeholder chunk carries the announced length in its package number. It is stored
		// under convid + "_FINISH" in the same map, which doSaveMMConversationToAudio checks for.
		BNMMSendDataReqArgs bnmmsenddatareqargs = new BNMMSendDataReqArgs();
		bnmmsenddatareqargs.setPackageNumber(localFinish.getLength());
		list.add(bnmmsenddatareqargs);
		mAudioBufferMap.put(convid + "_FINISH", list);
		// This save runs with whatever chunks are already buffered. If the buffer is empty,
		// saveAudio returns and keeps the marker, so the next chunk triggers the save.
		saveAudio(convid ,localFinish.getLength());
	}
	

}
