package cn.com.prinofen.logic;

import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.text.format.DateFormat;

import cn.com.prinofen.PrinofenLog;
import cn.com.prinofen.FriendOnLineStatusListener;
import cn.com.prinofen.http.Packet;
import cn.com.prinofen.protobuf.avchat.UASAVByeReqArgs;
import cn.com.prinofen.protobuf.avchat.UASAVCancelReqArgs;
import cn.com.prinofen.protobuf.avchat.UASAVKeepaliveReqArgs;
import cn.com.prinofen.protobuf.message.MsgSendSuccessArgs;
import cn.com.prinofen.protobuf.message.NTFHasSendSuccessMsgNotify;
import cn.com.prinofen.protobuf.message.NTFOpSysMsgVersion;
import cn.com.prinofen.protobuf.message.SVCNewMsgNotify;
import cn.com.prinofen.protobuf.receiver.BNApplyGroupReqArgs;
import cn.com.prinofen.protobuf.receiver.BNAsynDGGroupListInfoChangedReqArgs;
import cn.com.prinofen.protobuf.receiver.BNAsynOverJoinDGGroupLimitRequest;
import cn.com.prinofen.protobuf.receiver.BNPGApplyGroupV5Group;
import cn.com.prinofen.protobuf.receiver.BNPGApplyGroupV5GroupUser;
import cn.com.prinofen.protobuf.receiver.BNPGGroupListInfoChangedReqArgs;
import cn.com.prinofen.protobuf.receiver.BNPGInviteJoinGroupV5ReqArgs;
import cn.com.prinofen.protobuf.receiver.BNPublicPlatformMsgV5ReqArgs;
import cn.com.prinofen.protobuf.receiver.NTFProfileInfoChange;
import cn.com.prinofen.protobuf.roaming.BNSessionStatusV5ReqArgs;
import cn.com.prinofen.protobuf.roaming.NtfOpListInfoChanged;
import cn.com.prinofen.service.PrinofenService;
import cn.com.prinofen.store.PrinofenProviderUris;
import java.util.ArrayList;
import java.util.List;

/**
 * 接收服务器数据逻辑
 */
public class ReceiverLogic extends BaseLogic {
    private FriendOnLineStatusListener friendOnLineStatusChangeListener;
    private final PrinofenService mService;

	/**
	 * ********************* 群相关 ******************************
	 */


	private String getDgLimitHintMsg(BNAsynOverJoinDGGroupLimitRequest limitRequest) {
		// String concatenation turns a null nickname or group name into the text "null".
		String built = "你的好友" + limitRequest.getInvterNickname() + "添加你加入" + limitRequest.getName() + "讨论组，您的讨论组已经达到上限";
		return built;
	}
	
	private void doBnOverJoinDGGroupLimitChanged(Packet packet) {
		/**
		 * 收到通知，表示某个好友将自己加进了讨论组，但是讨论组已达上限，现在要给用户系统消息提醒
		 */
		BNAsynOverJoinDGGroupLimitRequest limitRequest = (BNAsynOverJoinDGGroupLimitRequest) packet.getBody();
		PrinofenLog.debug("ReceiverLogic", "doBnOverJoinDGGroupLimitChanged() limitRequest:" + limitRequest);

		ContentResolver resolver = mService.getContentResolver();
		ContentValues values = new ContentValues();
		// The message type -11 here must match the one written at 78 and broadcast at 93.
		values.put("msg_type", -11);
		values.put("msg_sender_uri", limitRequest.getInviteeUri());// 被邀请者Uri
		values.put("msg_sender_identifier", limitRequest.getUri());// 讨论组Uri
		String msg = getDgLimitHintMsg(limitRequest);
		values.put("msg_content", msg);
		values.put("msg_title", limitRequest.getName());// 讨论组昵称
		// "kk" is the 1-24 hour field, so midnight is written as 24. Each timestamp is read
		// separately, so the text dates and the numeric sort key can differ by a few milliseconds.
		values.put("msg_create_time", DateFormat.format("yyyy-MM-dd kk:mm:ss", System.currentTimeMillis()).toString());
		values.put("msg_operation_type", 3);// 通知类系统消息
		values.put("msg_operation_result", 7);
		// 插入到数据库
		resolver.insert(PrinofenProviderUris.systemMessageUri, values);
		// The same ContentValues object is reused for the recent-conversation row, so the
		// system-message columns must be dropped first.
		values.clear();

		values.put("message_category", 3);
		values.put("message_type", -11);// 操作类型
		values.put("last_active_date", DateFormat.format("yyyy-MM-dd kk:mm:ss", System.currentTimeMillis()).toString());// 最后活动时间
		// The sort key is stored as epoch milliseconds, not as formatted text.
		values.put("send_sort_key", System.currentTimeMillis());// 用于排序的本地收到消息的时间
		values.put("content", msg);// 最后一条消息内容
		values.put("content_type", "text/plain");// 最后一条消息类型
		values.put("target", limitRequest.getUri());// 对象Uri，点对点时为与人聊天的Uri,群时为群Uri
		values.put("display_title", limitRequest.getName());// 对象昵称
		values.put("sender_nickname", limitRequest.getName());

		storeOrUpdateRecentConversation(values, -1);

		Intent broadcast = new Intent("cn.com.prinofen.logic.ReceiverLogic.ACTION_NEWMESSAGE_NOTIFY");
		// 广播通知最近联系人 界面 UI刷新
		broadcast.putExtra("cn.com.prinofen.logic.ReceiverLogic.EXTRA_NEWMESSAGE_USERID", limitRequest.getInviteeUri());
		broadcast.putExtra("message_category", 3);
		broadcast.putExtra("message_type", -11);
		broadcast.putExtra("cn.com.prinofen.logic.ReceiverLogic.EXTRA_MESSAGE_TYPE", 3);
		mService.sendBroadcast(broadcast);
	}
	
	private void doBNPGGroupListInfoChanged(Packet packet) {
		PrinofenLog.debug("ReceiverLogic", "doBNPGGroupListInfoChanged !!!! ");
		BNPGGroupListInfoChangedReqArgs response = (BNPGGroupListInfoChangedReqArgs) packet.getBody();
		// 开启Service去拉取pg群列表
		Intent intent = new Intent("cn.com.prinofen.logic.PGroupLogic.ACTION_PG_GET_GROUP_LIST").putExtra("cn.com.prinofen.logic.PGroupLogic.EXTRA_CREATE_GROUP_NAME",
				String.valueOf(response.getPgGroupListInfoVersion()));
		// Calling onStartCommand directly runs the group-list fetch on the current thread, not
		// through the service start queue.
		mService.onStartCommand(intent, 0, 0);
	}
	
	
	private void doProfileInfoChange(Packet packet){
		NTFProfileInfoChange response = (NTFProfileInfoChange)packet.getBody();
		// A notice with no body is logged and dropped, so no profile refresh is triggered.
		if (response == null) {
			PrinofenLog.debug("UserLogic", "个人信息变更通知为空！！！");
			return;
		}
		PrinofenLog.debug("UserLogic", response.toString());
		Intent intent = new Intent("cn.com.prinofen.logic.UserLogic.ACTION_CHANGE_PROFILEINFO");
		intent.putExtra("cn.com.prinofen.logic.UserLogic.EXTRA_PROFILEINFOVERSION", response.getProfileInfoVersion());
		mService.sendBroadcast(intent);
	}
	
	private void doBNDGGroupListInfoChanged(Packet packet) {
		PrinofenLog.debug("ReceiverLogic", "doBNDGGroupListInfoChanged() response:" + packet);
		Intent intent = new Intent("cn.com.prinofen.logic.GroupLogic.ACTION_DG_GET_GROUP_LIST");
		BNAsynDGGroupListInfoChangedReqArgs response = (BNAsynDGGroupListInfoChangedReqArgs) packet.getBody();
		long dgVersion = response.getDgGroupListInfoVersion();
		intent.putExtra("cn.com.prinofen.logic.GroupLogic.EXTRA_LONG_DG_SERVER_VERSION", dgVersion);
		// The explicit component sends the intent to PrinofenService through startService, so
		// onStartCommand runs later on the service's main thread.
		intent.setComponent(new ComponentName(mService.getApplicationContext(), PrinofenService.class));
		mService.startService(intent);
	}
	
	
	/**
	 * Only one listener is held. A new registration replaces the old one, and null removes it.
	 */
	public void registerListener(FriendOnLineStatusListener listener){
		friendOnLineStatusChangeListener = listener;
	}
	
	private void doBNNewMSGNotification(Packet packet){
		SVCNewMsgNotify response = (SVCNewMsgNotify)packet.getBody();
		// A null body is logged and no notification broadcast is sent.
		if (response == null) {
			PrinofenLog.debug("MsgReceiverLogic", "消息通知为空！！！");
			return;
		}
		PrinofenLog.debug("MsgReceiverLogic", response.toString());
		Intent intent = new Intent("cn.com.prinofen.logic.MessageReceiverLogic.ACTION_MESSAGE_NOTIFICATION_HANDLE");
		intent.putExtra("cn.com.prinofen.logic.MessageReceiverLogic.NAME_MESSAGE_NOTIFICATION_USERID", response.getUserId());
		intent.putExtra("cn.com.prinofen.logic.MessageReceiverLogic.NAME_MESSAGE_NOTIFICATION_MSGTYPE", response.getMsgType());
		mService.sendBroadcast(intent);
	}
	
	private void doSysPublicPlatformMsgVersion(Packet packet){
		NTFOpSysMsgVersion response = (NTFOpSysMsgVersion)packet.getBody();
		if(response == null){
			PrinofenLog.debug("MsgReceiverLogic", "系统公众平台消息版本号通知为Null.");
			return;
		}
		PrinofenLog.debug("MsgReceiverLogic",response.toString());
		int versionNumber = response.getVersion();
		// Negative versions are dropped without a broadcast.
		if(versionNumber < 0){
			return ;
		}
		Intent intent = new Intent("cn.com.prinofen.logic.MessageReceiverLogic.ACTION_BN_SYS_PUBLICPLATFORMMSG_VERSION");
		intent.putExtra("cn.com.prinofen.logic.MessageReceiverLogic.NAME_SYSPUBLICPLATFORMMSG_VERSION", versionNumber);
		mService.sendBroadcast(intent);
	}
	
	private void doBNSessionStatus(Packet packet){
		BNSessionStatusV5ReqArgs response = (BNSessionStatusV5ReqArgs)packet.getBody();
		String target = response.getContactId();
		int type = response.getType();
		int status = response.getStatus();
		String targetId = null;
		if(target == null){
			
		}else {
			if(target.contains("@")&&type == 1){
				// For type 1 or 2 ids that contain '@', the id is the text from index 6 up to the
				// first '@', so "xxxxxx123@y" gives "123". If the '@' sits before index 6,
				// substring throws StringIndexOutOfBoundsException.
				targetId = target.substring(6,target.indexOf('@'));
			}else if(target.contains("@")&&type == 2){
				targetId = target.substring(6,target.indexOf('@'));
			}else{
				// Other types, and ids without '@', are matched against the conversation target
				// unchanged.
				targetId = target;
			}
			// The target variable now holds the selection clause, and the extracted id is its only
			// argument.
			target = "target=?";
			ContentValues cv = new ContentValues();
			
			// Only status 1 clears the unread count of the matching recent conversation. Other
			// statuses, and a null contact id, change nothing.
			if(status == 1){
				cv.put("unread_count", 0);
				mService.getContentResolver().update(PrinofenProviderUris.recentConversationUri, cv, target, new String[] { targetId });
			}
		}
	}
	
	private void doBNSetMessageReaded(Packet packet) {
	}
	
	private void doUASAVBye(Packet packet){
		
		UASAVByeReqArgs response = (UASAVByeReqArgs)packet.getBody();
		// Only the packet sequence number is forwarded. The parsed body is not put in the intent.
		int seq = packet.getSeq();
		Intent intent = new Intent("cn.com.prinofen.logic.AVLogic.ACTION_AV_UAS_BYE");
		intent.putExtra("seq", seq);
		mService.sendBroadcast(intent);
	}
	
	
	private void handleSendSuccessMsgNotify(Packet packet){
		NTFHasSendSuccessMsgNotify response = (NTFHasSendSuccessMsgNotify)packet.getBody();
		List<MsgSendSuccessArgs> sendSuccessList = response.getSendSuccess();
		Intent intent = new Intent("cn.com.prinofen.logic.MessageLogic.ACTION_CMD_NTF_HAS_SEND_SUCCESS_MSG_NOTIFY");
		Bundle data = new Bundle();
		// The list must really be an ArrayList, or this cast throws ClassCastException. Receivers
		// read the list back under the key "30219".
		data.putSerializable("30219", (ArrayList<MsgSendSuccessArgs>)sendSuccessList);
		intent.putExtras(data);
		mService.sendBroadcast(intent);
	}
	/** 呼叫方 取消了本次VOIP通话 */
	private void doCalleeCancelSession(Packet packet) {

		UASAVCancelReqArgs response = (UASAVCancelReqArgs) packet.getBody();

		// Without a body nothing is broadcast.
		if (response != null) {
			Intent intent = new Intent();
			int seq = 0;
			if (response != null) {
				seq = response.getCallSeq();
			}
			intent.putExtra("callId", response.getCallID());
			intent.putExtra("callSeq", seq);
			// Both the call's own sequence number and the packet's sequence number are forwarded.
			intent.putExtra("seq", packet.getSeq());
			intent.putExtra("fromUserId", response.getFromUserId());
			intent.setAction("cn.com.prinofen.logic.AVLogic.ACTION_AV_CALLEE_CANCEL_SESSION");
			mService.sendBroadcast(intent);
		}
	}
	
	private void doCalleeKeepAlive(Packet packet) {
		UASAVKeepaliveReqArgs response = (UASAVKeepaliveReqArgs) packet.getBody();

		// The keep-alive broadcast is sent even when the body is null; only the packet sequence
		// number is passed on.
		Intent intent = new Intent();
		if (response != null) {
			int callId = response.getCallSeq();
		}

		intent.putExtra("seq", packet.getSeq());
		intent.setAction("cn.com.prinofen.logic.AVLogic.ACTION_AV_CALLEE_KEEP_ALIVE");
		mService.sendBroadcast(intent);
		PrinofenLog.debug("ReceiverLogic", "收到会话心跳通知");
	}
	
	/**
	 * 群申请 
	 * @param packet
	 */
	private void doApplyGroup(Packet packet) {
			/**
			 * 接收服务器通知消息，群申请合并消息
			 */
			BNApplyGroupReqArgs response = (BNApplyGroupReqArgs) packet.getBody();
			
			ContentValues values = new ContentValues();
			String title = "";
			List<BNPGApplyGroupV5Group> groupList = response.getGroupList();
			// The title is reset for every group, so a group missing from the local table gets ""
			// rather than the previous group's name.
			for (BNPGApplyGroupV5Group group : groupList) {
				String uri = group.getUri();
				Cursor cursor = null;
				try {
					cursor = mService.getContentResolver().query(PrinofenProviderUris.pgGroupUri, null, "uri = ? ",
							new String[] { uri }, null);
					// A fresh cursor starts before the first row, so moveToNext reads the first
					// match only.
					if ((cursor != null) && cursor.moveToNext()) {
						title = cursor.getString(cursor.getColumnIndex("name"));
					} else {
						title = "";
					}
				} finally {
					if (cursor != null) {
						cursor.close();
					}
				}
				Cursor cursor2 = null;
				List<BNPGApplyGroupV5GroupUser> userList = group.getUserList();
				for (BNPGApplyGroupV5GroupUser user : userList) {
					values.put("msg_type", -6);
					values.put("msg_sender_uri", user.getUri());// 申请者Uri
					values.put("msg_sender_identifier", uri); // 申请加入的群组uri
					values.put("msg_content", user.getNickname());
					values.put("msg_content_extra1", user.getNote());// 用户申请条目信息:（申请者备注）
					values.put("msg_title", title);
					values.put("msg_create_time", DateFormat.format("yyyy-MM-dd kk:mm:ss", System.currentTimeMillis()).toString());
					values.put("msg_operation_type", 1);
					values.put("msg_operation_result", 3);

					// Close the previous applicant's cursor before querying again. Each cursor
					// stays open through the loop body because its count is read a second time
					// when the conversation row is built.
					if (cursor2 != null) {
						cursor2.close();
					}
					 // The lookup uses sender uri, group uri and result 3, the same triple as the
					 // update below. A repeated application therefore rewrites its existing row
					 // instead of adding a duplicate.
					 cursor2 = mService.getContentResolver().query(
							 PrinofenProviderUris.systemMessageUri, new String[] { "msg_sender_uri" },
							"msg_sender_uri = ? and msg_sender_identifier = ? and msg_operation_result = ?",
							new String[] { user.getUri(), uri, String.valueOf(3) }, null);
					 if (cursor2 != null && cursor2.getCount() > 0) {
							mService.getContentResolver().update(
									 PrinofenProviderUris.systemMessageUri,
									 values,
									 "msg_sender_uri = ? and msg_sender_identifier = ? and msg_operation_result = ?",
									new String[] { user.getUri(), uri, String.valueOf(3) });
						} else {
							// 插入到数据库
							mService.getContentResolver().insert(PrinofenProviderUris.systemMessageUri, values);
						}

					// Clear the system-message columns so they are not stored in the
					// recent-conversation row.
					values.clear();
					values.put("message_category", 7);
					values.put("message_type", -6);// 操作类型
					values.put("display_title", title);// 群组昵称
					values.put("last_active_date", DateFormat.format("yyyy-MM-dd kk:mm:ss", System.currentTimeMillis()).toString());// 最后活动时间
					values.put("send_sort_key", System.currentTimeMillis());// 用于排序的本地收到消息的时间
					values.put("content", user.getNickname());// 最后一条消息内容
					// Group applications and invitations both use this fixed target, not a contact
					// or group uri.
					values.put("target", "system_apply_target");// 对象Uri，点对点时为与人聊天的Uri,群时为群Uri

					// The flag is set only when an earlier row for the same applicant and group
					// was found.
					if (cursor2 != null && cursor2.getCount() > 0) {
						values.put("message_al", "unmind");
					}
					 storeOrUpdateRecentConversation(values, -1);

					Intent broadcast = new Intent("cn.com.prinofen.logic.ReceiverLogic.ACTION_NEWMESSAGE_NOTIFY");
					// 广播通知最近联系人 界面 UI刷新
					broadcast.putExtra("cn.com.prinofen.logic.ReceiverLogic.EXTRA_NEWMESSAGE_USERID", String.valueOf(user.getUri()));
					broadcast.putExtra("message_category", 7);
					broadcast.putExtra("message_type", -6);
					broadcast.putExtra("cn.com.prinofen.logic.ReceiverLogic.EXTRA_MESSAGE_TYPE", 3);
					mService.sendBroadcast(broadcast);
				}
				// Closes the cursor left open by the last applicant of this group.
				if (cursor2 != null) {
					cursor2.close();
				}
			}
	}
	
	/**
	 * 群邀请 
	 * @param packet
	 */
	private void doInviteJoinGroup(Packet packet) {
			/**
			 * 接收服务器通知消息，群邀请消息
			 */
			BNPGInviteJoinGroupV5ReqArgs response = (BNPGInviteJoinGroupV5ReqArgs) packet.getBody();
			ContentValues values = new ContentValues();
			values.put("msg_title", response.getInviteGroupName()); // 邀请加入的群组名称
			values.put("msg_content", response.getInviteInviterNickname()); // 邀请加入的群组的邀请者的昵称
			values.put("msg_create_time", DateFormat.format("yyyy-MM-dd kk:mm:ss", System.currentTimeMillis()).toString());
			values.put("msg_operation_result", 3);
			values.put("msg_operation_type", 2);
			values.put("msg_sender_identifier", response.getInviteGroupUri());// 群组Uri
			values.put("msg_content_extra2", cutOutGroupIdFromUri(response.getInviteGroupUri()));
			values.put("msg_sender_uri", response.getInviteInviterUri()); // 邀请加入的群组的邀请者sip
																								// uri
			values.put("msg_type", -5);

			Cursor cursor = mService.getContentResolver().query(
					PrinofenProviderUris.systemMessageUri, new String[] { "msg_sender_uri" },
					"msg_sender_uri = ? and msg_sender_identifier = ? and msg_operation_result = ?",
					new String[] { response.getInviteInviterUri(), response.getInviteGroupUri(), String.valueOf(3) }, null);
			if (cursor != null && cursor.getCount() > 0) {
				mService.getContentResolver().update(
						 PrinofenProviderUris.systemMessageUri,
						values,
						"msg_sender_uri = ? and msg_sender_identifier = ? and msg_operation_result = ?",
						new String[] { response.getInviteInviterUri(), response.getInviteGroupUri(), String.valueOf(3) });
			} else {
				mService.getContentResolver().insert(PrinofenProviderUris.systemMessageUri, values);
			}
			values.clear();
			values.put("message_category", 7);
			values.put("display_title", response.getInviteInviterNickname()); // 邀请加入的群组的邀请者的昵称
			values.put("message_type", -5);
			values.put("content", response.getInviteGroupName());
			values.put("last_active_date", DateFormat.format("yyyy-MM-dd kk:mm:ss", System.currentTimeMillis()).toString());
			values.put("send_sort_key", System.currentTimeMillis());

			// The existing-row check is repeated after the system message was written, so the
			// cursor is closed only at the end of the method.
			if (cursor != null && cursor.getCount() > 0) {
				values.put("message_al", "unmind");
			}
			values.put("target", "system_apply_target");// 对象Uri
			// 更新或存储最近会话表的信息
			storeOrUpdateRecentConversation(values, -1);

			Intent broadcast = new Intent("cn.com.prinofen.logic.ReceiverLogic.ACTION_NEWMESSAGE_NOTIFY");
			// 广播通知最近联系人 界面 UI刷新

			broadcast.putExtra("message_category", 7);
			broadcast.putExtra("message_type", -5);
			broadcast.putExtra("cn.com.prinofen.logic.ReceiverLogic.EXTRA_MESSAGE_TYPE", 3);
			// An invitation is not tied to a single contact, so "-1" is sent as the user id.
			broadcast.putExtra("cn.com.prinofen.logic.ReceiverLogic.EXTRA_NEWMESSAGE_USERID", String.valueOf(-1));
			mService.sendBroadcast(broadcast);
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
	}

	@Deprecated
	private void doPublicPlatformMsg(Packet packet) {
		storePublicPlatforConversation((BNPublicPlatformMsgV5ReqArgs) packet.getBody());
	}
	
	private void doPublicPlatformListChanged(Packet packet){
		NtfOpListInfoChanged requestArgs =(NtfOpListInfoChanged)packet.getBody();
		
		Intent it = new Intent("cn.com.prinofen.logic.PublicPlatformLogic.ACTION_GET_PUBPLATFORM");
		it.putExtra("cn.com.prinofen.logic.PublicPlatformLogic.EXTRA_PUBLIC_PLATFORM_VERSION", requestArgs.getOpListInfoVersion());
		it.putExtra("cn.com.prinofen.logic.PublicPlatformLogic.EXTRA_PUBLIC_PLATFORM_BROADCAST_TYPE", 0);
		PrinofenLog.info("jf", "ReceiverLogic--公众好友列表信息变更通知--推送版本号="+requestArgs.getOpListInfoVersion());
		// As with the group list, the public-platform fetch runs synchronously on the calling
		// thread.
		mService.onStartCommand(it, 0, 0);
	}
}
