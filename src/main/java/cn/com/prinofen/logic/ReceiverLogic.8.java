package cn.com.prinofen.logic;

import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.content.OperationApplicationException;
import android.database.Cursor;
import android.os.RemoteException;
import android.text.TextUtils;
import android.text.format.DateFormat;

import cn.com.prinofen.common.util.TimeUtils;
import cn.com.prinofen.PrinofenLog;
import cn.com.prinofen.http.Packet;
import cn.com.prinofen.trace.PerfTrace;
import cn.com.prinofen.parse.xml.ScheduleSmsReceiptXmlParser;
import cn.com.prinofen.parse.xml.AddBuddyRefusedParser;
import cn.com.prinofen.protobuf.receiver.BNAVInviteV5ReqArgs;
import cn.com.prinofen.protobuf.receiver.BNPGDeleteMemberV5Member;
import cn.com.prinofen.protobuf.receiver.BNPGDeleteMemberV5ReqArgs;
import cn.com.prinofen.protobuf.receiver.BNPGExitGroupV5ReqArgs;
import cn.com.prinofen.protobuf.receiver.BNPGGroupDeletedV5ReqArgs;
import cn.com.prinofen.protobuf.receiver.BNPGJoinGroupV5ReqArgs;
import cn.com.prinofen.protobuf.receiver.BNSystemNotifyReqArgs;
import cn.com.prinofen.protocol.model.AddBuddyRefused;
import cn.com.prinofen.protocol.model.ScheduleSmsReceipt;
import cn.com.prinofen.service.PrinofenService;
import cn.com.prinofen.store.PrinofenProviderUris;
import cn.com.prinofen.util.NetworkUtil;
import java.io.IOException;
import java.util.ArrayList;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Turns server push packets (system notices, group membership changes, AV invites) into writes on
 * the app's content provider and into broadcast intents. Each handler casts the packet args to its
 * own request type, so a packet must be routed to the handler matching its args class.
 */
public class ReceiverLogic extends BaseLogic {

	private final PrinofenService mService;

	/**
	 * 处理系统通知推送
	 */
	private void doSystemNotify(final Packet p) {

		final BNSystemNotifyReqArgs args = (BNSystemNotifyReqArgs) p.getArgs();

		if (args == null)
			return;

		// Event types match case-insensitively; an unknown type is ignored.
		if (args.getEventTypeValue().equalsIgnoreCase("BesideNotify")) {
			final Intent intent = new Intent("beside_notify");
			intent.putExtra("eventCotentValue", args.getEventContentValue());
			mService.sendBroadcast(intent);
		} else if (args.getEventTypeValue().equalsIgnoreCase("AddBuddyRefused")) {// 拒绝添加好友写入系统消息表

			final AddBuddyRefusedParser parser = new AddBuddyRefusedParser();
			AddBuddyRefused addbuddyrefused = null;
			// A parse error or a null result drops the whole event: no row is written and nothing
			// is broadcast.
			try {
				addbuddyrefused = parser
						.parseAddBuddyRefused(args.getEventContentValue().getBytes());
				if (addbuddyrefused == null) {
					return;
				}
			} catch (final XmlPullParserException e) {
				e.printStackTrace();
				return;
			} catch (final IOException e) {
				e.printStackTrace();
				return;
			}

			final ContentResolver resolver = mService.getContentResolver();

			final ContentValues values = new ContentValues();
			String nuserid;
			final String userId = addbuddyrefused.getUserId();
			Cursor cursor = null;
			String title = null;
			final String select = "msg_type=? AND msg_sender_identifier=?";
			final String[] selectArgs = {
					String.valueOf(-10), userId};
			try {
				// Reads the display title from an existing type -10 row for the same sender. If
				// there is none, the sender's URI supplies the title below.
				cursor = resolver.query(PrinofenProviderUris.systemMessageUri, null, select,
						selectArgs, null);
				if (cursor != null && cursor.moveToFirst()) {
					title = cursor.getString(cursor.getColumnIndex("msg_title"));
				}
			} finally {
				if (cursor != null) {
					cursor.close();
				}
			}

			if (TextUtils.isEmpty(title)) {
				nuserid = NetworkUtil.getUserIdFromUri(addbuddyrefused.getUri());
				values.put("msg_title", nuserid);
			} else {
				values.put("msg_title", title);
			}

			values.put("msg_type", -9);// 类型
			values.put("msg_sender_uri", addbuddyrefused.getUri());
			// userId must be a decimal number: Integer.valueOf throws NumberFormatException on
			// null or non-numeric text, and nothing here catches it.
			values.put("msg_sender_identifier", Integer.valueOf(userId));
			values.put("msg_content", addbuddyrefused.getReason());
			values.put("msg_create_time",
					DateFormat.format("yyyy-MM-dd kk:mm:ss", System.currentTimeMillis()).toString());

			values.put("msg_operation_type", 4);
			values.put("msg_operation_result", 5);
			resolver.insert(PrinofenProviderUris.systemMessageUri, values);

			// Runs after the insert on purpose: every type -10 row from this sender is removed
			// only once the type -9 refusal row exists, and the title was already read from that
			// row above. Moving this earlier would lose the title.
			try {
				cursor = resolver.query(PrinofenProviderUris.systemMessageUri, null, select,
						selectArgs, null);
				if (cursor != null && cursor.moveToFirst()) {
					resolver.delete(PrinofenProviderUris.systemMessageUri, select, selectArgs);
				}
			} finally {
				if (cursor != null) {
					cursor.close();
				}
			}

			// 写会话列表
			values.clear();

			if (TextUtils.isEmpty(title)) {
				nuserid = NetworkUtil.getUserIdFromUri(addbuddyrefused.getUri());
				values.put("sender_nickname", nuserid);
			} else {
				values.put("sender_nickname", title);
			}

			values.put("message_category", 7);
			values.put("message_type", -9);
			values.put("last_active_date",
					DateFormat.format("yyyy-MM-dd kk:mm:ss", System.currentTimeMillis()).toString());
			values.put("send_sort_key", System.currentTimeMillis());
			values.put("content", addbuddyrefused.getReason());
			values.put("target", "system_apply_target");
			// The same title fallback is used as for the system message row, so both show one
			// name.
			this.storeOrUpdateRecentConversation(values, -1);

			final Intent intent = new Intent("cn.com.prinofen.logic.ReceiverLogic.ACTION_NEWMESSAGE_NOTIFY");

			intent.putExtra("cn.com.prinofen.logic.ReceiverLogic.EXTRA_NEWMESSAGE_USERID",
					addbuddyrefused.getUserId());
			intent.putExtra("message_category", 7);
			intent.putExtra("message_type", -9);
			intent.putExtra("cn.com.prinofen.logic.ReceiverLogic.EXTRA_MESSAGE_TYPE", 3);
			mService.sendBroadcast(intent);

		} else if (args.getEventTypeValue().equalsIgnoreCase("BesideGroupNotify")) {
			final String evnetType = args.getEventTypeValue();
			final String eventCotentValue = args.getEventContentValue();
			final Intent intent = new Intent("beside_group_notify");
			intent.putExtra("evnetType", evnetType);
			intent.putExtra("eventCotentValue", eventCotentValue);
			mService.sendBroadcast(intent);
		} else if (args.getEventTypeValue().equalsIgnoreCase("ScheduleSmsReceipt")) {
			final ScheduleSmsReceipt receipt = ScheduleSmsReceiptXmlParser.parseScheduleSmsReceipt(args
					.getEventContentValue().getBytes());
			// Only a receipt with status 0 marks the scheduled SMS as sent. Other statuses leave
			// the row unchanged.
			if (receipt != null && receipt.getStatus() == 0) {
				PrinofenLog.log("ReceiverLogic",
						"--ScheduleSmsReceipt.id--" + receipt.getScheduleSmsId() + "--");

				final ContentResolver resolver = mService.getContentResolver();

				final ContentValues values = new ContentValues();
				values.put("send_status", "1");
				resolver.update(PrinofenProviderUris.bulkSmsMessageUri, values,
						"set_time_id=? AND sms_type=?", new String[] {receipt.getScheduleSmsId(),
								"3"});
			}
		}
	}

	/**
	 * 群成员被踢
	 */
	private void doPgDeleteMember(final Packet p) {
		final BNPGDeleteMemberV5ReqArgs args = (BNPGDeleteMemberV5ReqArgs) p.getArgs();
		if (null != args.getMemberList() && args.getMemberList().size() > 0) {
			// 当前用户的ID，用于匹配被踢的是否是自己
			final int userId = mService.getAppVersion(-1);
			int count = -1;
			final ArrayList<ContentProviderOperation> operations = new ArrayList<ContentProviderOperation>();

			for (final BNPGDeleteMemberV5Member deleteMemberV5Member : args.getMemberList()) {
				// The members in one packet are handled one at a time, each with its own batch,
				// since the list is cleared in every finally block. A failed batch for one member
				// does not stop the next.
				if (deleteMemberV5Member.getUserId() == userId) {// 匹配自己
					operations.add(ContentProviderOperation
							.newDelete(PrinofenProviderUris.pgGroupUri)
							.withSelection(
									"uri=?\t",
									new String[] {deleteMemberV5Member.getGroupUri()}).build());
					// 删除Messgaes记录
					operations.add(ContentProviderOperation.newDelete(PrinofenProviderUris.messageUri)
							.withSelection("target=?",
									new String[] {deleteMemberV5Member.getGroupUri()}).build());
					// 删除recent_coversation记录
					operations.add(ContentProviderOperation
							.newDelete(PrinofenProviderUris.recentConversationUri)
							.withSelection("target=?",
									new String[] {deleteMemberV5Member.getGroupUri()}).build());
					PerfTrace.start("applyBatch");
					// This broadcast goes out before applyBatch runs, so a receiver may still see
					// the group's rows.
					final Intent intent = new Intent(
							"cn.com.prinofen.logic.ReceiverLogic.ACTION_QUIT_GROUP_OTHER_CLIENT");
					mService.sendBroadcast(intent);

					try {
						mService.getContentResolver().applyBatch(
								"cn.com.prinofen.apad.provider", operations);
					} catch (final RemoteException e) {
						e.printStackTrace();
					} catch (final OperationApplicationException e) {
						e.printStackTrace();
					} finally {
						PerfTrace.stop("applyBatch", new String[0]);
						operations.clear();
					}
				} else {

					deleteMemberV5Member.getMemberListMajorVersion();
					// 更新group表中的membercount
					final ContentValues values = new ContentValues();
					Cursor cursor = null;
					try {
						cursor = mService.getContentResolver().query(
								PrinofenProviderUris.pgGroupUri,
								new String[] {"current_member_count"},
								"uri=?",
								new String[] {deleteMemberV5Member.getGroupUri()}, null);
						if (cursor.moveToNext()) {
							count = cursor.getInt(0);
						}
						// -1 means no group row was found; then no count update is queued.
						if (count != -1) {
							count--;
							values.put("current_member_count", count);
							operations
									.add(ContentProviderOperation
											.newUpdate(PrinofenProviderUris.pgGroupUri)
											.withSelection(
													"uri=?",
													new String[] {deleteMemberV5Member
															.getGroupUri()}).withValues(values)
											.build());
						}
					} finally {
						if (cursor != null) {
							cursor.close();
						}
					}

					PerfTrace.start("applyBatch");
					try {
						mService.getContentResolver().applyBatch(
								"cn.com.prinofen.apad.provider", operations);
					} catch (final RemoteException e) {
						e.printStackTrace();
					} catch (final OperationApplicationException e) {
						e.printStackTrace();
					} finally {
						PerfTrace.stop("applyBatch", new String[0]);
						operations.clear();
					}

				}
			}
		}
	}

	/**
	 * 群成员退群
	 */
	private void doPgMemberQuit(final Packet p) {
		final BNPGExitGroupV5ReqArgs args = (BNPGExitGroupV5ReqArgs) p.getArgs();
		// 更新members表，更新group表
		final ArrayList<ContentProviderOperation> operations = new ArrayList<ContentProviderOperation>();
		final ContentValues values = new ContentValues();
		Cursor cursor = null;
		int count = -1;
		int identify = 3;
		try {
			cursor = mService.getContentResolver().query(PrinofenProviderUris.pgGroupUri,
					new String[] {"current_member_count", "identity"},
					"uri=?", new String[] {args.getGroupUri()},
					null);
			// With no matching group row, count stays -1 and identify stays 3. The member count is
			// then not touched and no system message is written.
			if (cursor.moveToNext()) {
				count = cursor.getInt(0);
				identify = cursor.getInt(1);
			}
			if (count != -1) {
				count--;
				values.put("current_member_count", count);
			}
			if (values.size() > 0) {
				operations.add(ContentProviderOperation
						.newUpdate(PrinofenProviderUris.pgGroupUri)
						.withSelection("uri=?",
								new String[] {args.getGroupUri()}).withValues(values).build());
			}
			// 删除group_member数据库中相应的成员
			mService.getContentResolver().delete(PrinofenProviderUris.groupMemberUri,
					"group_uri =? and uri =?", new String[] {args.getGroupUri(),
							args.getGroupExitMemberUri()});

		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}

		// 写入群系统消息
		final ContentValues session = new ContentValues();
		session.put("from_sms_down", false);
		session.put("from_sms_up", false);
		session.put("send_flag", "1");
		session.put("sender_nick_name", "system");
		session.put("sender_user_id", -100);
		session.put("target", args.getGroupUri());
		session.put("create_date", TimeUtils.getFormattedTime(null));
		session.put("error_reason", "");
		session.put("send_sort_key", System.currentTimeMillis());
		session.put("message_type", 3);
		// Quit messages use member_action 5; joins use 4.
		session.put("member_action", 5);

		final ContentResolver resolver = mService.getContentResolver();

		String name = null;
		Cursor cursor1 = null;
		try {
			cursor1 = resolver.query(PrinofenProviderUris.contactUri,
					new String[] {"local_name"}, "user_id=?",
					new String[] {String.valueOf(args.getGroupExitUserId())}, null);
			if (cursor1 != null && cursor1.moveToFirst()) {
				name = cursor1.getString(0);
			}
		} finally {
			if (cursor1 != null) {
				cursor1.close();
			}
		}
		String nuserid;
		// A contact's local name wins over the nickname sent in the packet.
		if (TextUtils.isEmpty(name)) {
			nuserid = args.getGroupExitMemberNickname();
		} else {
			nuserid = name;
		}
		session.put("content", nuserid);

		final StringBuilder require = new StringBuilder();
		require.append("require");

		Cursor cursor0 = null;
		try {
			// Rows come sorted by require ascending, so moveToLast gives the highest. The new
			// message gets that value plus one, e.g. "41" becomes "42". With no messages for the
			// group, require is left unset. A null or non-numeric value makes Long.parseLong
			// throw.
			cursor0 = mService.getContentResolver().query(PrinofenProviderUris.messageViewUri, null,
					"target = ? ",
					new String[] {args.getGroupUri()}, require.toString());
			if (cursor0 != null && cursor0.moveToLast()) {
				// 增加require
				session.put("require", ""
						+ (Long.parseLong(cursor0.getString(cursor0.getColumnIndex("require"))) + 1));
			}
		} finally {
			if (cursor0 != null) {
				cursor0.close();
			}
		}

		// Only identity 1 or 2 gets the quit message in the chat; any other identity, including
		// the default 3, only has its counts updated.
		if (identify == 1
				|| identify == 2) {

			final ContentProviderOperation operation = ContentProviderOperation.newInsert(
					PrinofenProviderUris.messageUri).withValues(session).build();
			operations.add(operation);
		}

		if (operations.size() > 0) {
			try {
				mService.getContentResolver().applyBatch("cn.com.prinofen.apad.provider",
						operations);
			} catch (final RemoteException e) {
				e.printStackTrace();
			} catch (final OperationApplicationException e) {
				e.printStackTrace();
			}
		}

	}

	/**
	 * 群成员入群
	 */
	private void doPgMemberJoinGroup(final Packet p) {
		final BNPGJoinGroupV5ReqArgs args = (BNPGJoinGroupV5ReqArgs) p.getArgs();
		// 更新group表
		final ArrayList<ContentProviderOperation> operations = new ArrayList<ContentProviderOperation>();
		final ContentValues values = new ContentValues();
		Cursor cursor = null;
		int count = -1;
		try {
			cursor = mService.getContentResolver().query(PrinofenProviderUris.pgGroupUri,
					new String[] {"current_member_count"},
					"uri=?", new String[] {args.getGroupUri()},
					null);
			if (cursor.moveToNext()) {
				count = cursor.getInt(0);
			}
			if (count != -1) {
				count++;
				values.put("current_member_count", count);
			}
			if (values.size() > 0) {
				operations.add(ContentProviderOperation
						.newUpdate(PrinofenProviderUris.pgGroupUri)
						.withSelection("uri=?",
								new String[] {args.getGroupUri()}).withValues(values).build());
			}

		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		// 写入群系统消息
		final ContentValues session = new ContentValues();
		session.put("from_sms_down", false);
		session.put("from_sms_up", false);
		session.put("send_flag", "1");
		session.put("sender_nick_name", "system");
		session.put("sender_user_id", -100);
		session.put("target", args.getGroupUri());
		session.put("content", args.getGroupMemberNickname());
		session.put("create_date", TimeUtils.getFormattedTime(null));
		session.put("send_sort_key", System.currentTimeMillis());
		session.put("error_reason", "");
		session.put("message_type", 3);
		session.put("member_action", 4);

		final StringBuilder require = new StringBuilder();
		require.append("require");
		Cursor cursor0 = null;
		try {
			cursor0 = mService.getContentResolver().query(PrinofenProviderUris.messageViewUri, null,
					"target = ? ",
					new String[] {args.getGroupUri()}, require.toString());
			if (cursor0 != null && cursor0.moveToLast()) {
				// 增加require
				session.put("require", ""
						+ (Long.parseLong(cursor0.getString(cursor0.getColumnIndex("require"))) + 1));
			}
		} finally {
			if (cursor0 != null) {
				cursor0.close();
			}
		}

		// Unlike a quit, a join always writes the system message, whatever the user's identity.
		final ContentProviderOperation operation = ContentProviderOperation
				.newInsert(PrinofenProviderUris.messageUri).withValues(session).build();
		operations.add(operation);

		if (operations.size() > 0) {
			try {
				mService.getContentResolver().applyBatch("cn.com.prinofen.apad.provider",
						operations);
			} catch (final RemoteException e) {
				e.printStackTrace();
			} catch (final OperationApplicationException e) {
				e.printStackTrace();
			}
		}

	}

	/**
	 * Removes a deleted group's row, its messages and its recent conversation in one batch.
	 */
	private void doPgDeleteGroup(final Packet p) {
		final BNPGGroupDeletedV5ReqArgs args = (BNPGGroupDeletedV5ReqArgs) p.getArgs();

		final ArrayList<ContentProviderOperation> operations = new ArrayList<ContentProviderOperation>();

		operations.add(ContentProviderOperation.newDelete(PrinofenProviderUris.pgGroupUri)
				.withSelection("uri=?\t",
						new String[] {args.getGroupUri()}).build());

		// 删除Messgaes记录
		operations.add(ContentProviderOperation.newDelete(PrinofenProviderUris.messageUri)
				.withSelection("target=?",
						new String[] {args.getGroupUri()}).build());

		// 删除recent_coversation记录
		operations.add(ContentProviderOperation
				.newDelete(PrinofenProviderUris.recentConversationUri)
				.withSelection("target=?",
						new String[] {args.getGroupUri()}).build());

		try {
			mService.getContentResolver().applyBatch("cn.com.prinofen.apad.provider",
					operations);
			// The broadcasts are sent only when the batch succeeds; a failure skips all three.
			final Intent pgQuitIntent = new Intent("cn.com.prinofen.logic.PGroupLogic.ACTION_PG_QUIT");
			mService.sendBroadcast(pgQuitIntent);
			final Intent intent = new Intent("cn.com.prinofen.logic.ReceiverLogic.ACTION_QUIT_GROUP_OTHER_CLIENT");
			mService.sendBroadcast(intent);
			final Intent intent2 = new Intent("cn.com.prinofen.logic.ReceiverLogic.ACTION_DG_ACTIVITYS_FINISH");
			intent2.putExtra("cn.com.prinofen.logic.ReceiverLogic.EXTRA_DG_URI", args.getGroupUri());
			mService.sendBroadcast(intent2);
		} catch (final RemoteException e) {
			e.printStackTrace();
		} catch (final OperationApplicationException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 存储或更新最近回话
	 */
	protected void storeOrUpdateRecentConversation(final ContentValues values) {
		// Without a target there is no row to match, so nothing is stored.
		if (null == values || null == values.getAsString("target")) {
			return;
		}
		final ContentResolver resolver = mService.getContentResolver();
		final String uri = values.getAsString("target");

		Cursor cursor = null;
		try {
			cursor = resolver.query(PrinofenProviderUris.recentConversationUri,
					new String[] {"_id"},
					"target=?", new String[] {uri},
					null);
			// Any existing row with this target is updated in place. Otherwise a new row is
			// inserted with unread_count 0.
			if (null != cursor && cursor.getCount() > 0) {
				resolver.update(PrinofenProviderUris.recentConversationUri, values,
						"target=?", new String[] {uri});
			} else {
				// An empty target is still inserted, but no display title is looked up for it.
				if (!TextUtils.isEmpty(uri)) {
					final String name = getRecentDisplayName(uri);
					if (!TextUtils.isEmpty(name)) {
						values.put("display_title", name);
					}
					values.put("target", uri);
				}
				values.put("unread_count", 0);
				resolver.insert(PrinofenProviderUris.recentConversationUri, values);
			}
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}

	/**
	 * 获取最近对话名称
	 */
	protected String getRecentDisplayName(final String uri) {
		// Returns the group's name, or its URI when the name is empty. Returns null when no group
		// row matches, e.g. for a target that is not a group.
		String result = null;
		Cursor cursor = null;
		try {
			cursor = mService.getContentResolver().query(PrinofenProviderUris.pgGroupUri,
					new String[] {"name", "uri"},
					"uri=?", new String[] {String.valueOf(uri)},
					null);
			if (null != cursor && cursor.moveToFirst()) {
				result = cursor.getString(cursor.getColumnIndex("name"));
				if (TextUtils.isEmpty(result)) {
					result = cursor.getString(cursor.getColumnIndex("uri"));
				}
			}
		} finally {
			if (null != cursor) {
				cursor.close();
			}
		}
		return result;
	}

	private void doBNAVInvite(final Packet p) {
		// These static fields are set before the broadcast so receivers of ACTION_BNAVINVITE can
		// read them. This side is the callee, so the inviter's user ID becomes the "to" user for
		// replies.
		AVLogic.isCaller = false;
		final BNAVInviteV5ReqArgs args = (BNAVInviteV5ReqArgs) p.getArgs();
		AVLogic.tempCallID = args.getCallID();
		AVLogic.tempMessageID = args.getMessageID();
		AVLogic.tempCallSeq = args.getCallSeq();
		AVLogic.tempToUserId = args.getFromUserId();

		final Intent intent = new Intent("cn.com.prinofen.logic.AVLogic.ACTION_BNAVINVITE");
		intent.putExtra("sdpStr", args.getSdpBody());
		intent.putExtra("cn.com.prinofen.logic.MessageLogic.EXTRA_USER_ID", args.getFromUserId());
		intent.putExtra("callID", args.getCallID());
		intent.putExtra("callSeq", args.getCallSeq());
		intent.putExtra("toUserID", args.getFromUserId());
		intent.putExtra("messageID", args.getMessageID());
		mService.sendBroadcast(intent);
	}
}
