package cn.com.prinofen.logic;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;
import android.text.format.DateFormat;

import cn.com.prinofen.AccountInfo;
import cn.com.prinofen.PrinofenLog;
import cn.com.prinofen.client.ClientInfo;
import cn.com.prinofen.common.util.TimeUtils;
import cn.com.prinofen.http.HttpRequest2;
import cn.com.prinofen.http.HttpResponse2;
import cn.com.prinofen.http.Packet;
import cn.com.prinofen.log.ActionLog;
import cn.com.prinofen.protobuf.pgroup.PGShareMultimediaFile;
import cn.com.prinofen.protobuf.receiver.BNPGApproveResultReqArgs;
import cn.com.prinofen.protobuf.receiver.BNPGNewAddReqArgs;
import cn.com.prinofen.protobuf.receiver.BNPGNewDeleteReqArgs;
import cn.com.prinofen.protobuf.receiver.BNPGPresenceChangedV5Group;
import cn.com.prinofen.protobuf.receiver.BNPGPresenceChangedV5GroupMember;
import cn.com.prinofen.protobuf.receiver.BNPGPresenceChangedV5ReqArgs;
import cn.com.prinofen.protobuf.receiver.BNPGReceiveMessageV5ReqArgs;
import cn.com.prinofen.protobuf.receiver.BNPGReceiveShareContentRequest;
import cn.com.prinofen.protobuf.receiver.BNPGReceiveShareMultimediaReqArgs;
import cn.com.prinofen.protobuf.receiver.PGShareContent;
import cn.com.prinofen.protobuf.receiver.PGShareContentFile;
import cn.com.prinofen.protobuf.receiver.PGShareContentThumb;
import cn.com.prinofen.protocol.http.UpDownloader;
import cn.com.prinofen.protocol.socket.MsgSpliter;
import cn.com.prinofen.service.PrinofenService;
import cn.com.prinofen.store.PrinofenProviderUris;
import cn.com.prinofen.store.StoreConfig;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Applies group-related packets to the local content provider and announces the changes with
 * broadcasts. Handlers run per packet and keep no state except audioCache and mPgPicMsgHolder.
 */
public class ReceiverLogic extends BaseLogic {

	private final PrinofenService mService;

	protected final UpDownloader mUpDownloader;

	/**
	 * Parked audio entries, keyed by the audio part's content string, which is also the downloaded
	 * file name. Entries are removed only when a download gives up or expires.
	 */
	private final Map<String, ContentValues> audioCache;

	PicMessageHolder mPgPicMsgHolder;

	private void doPgNewAdd(final Packet response) {
		BNPGNewAddReqArgs req = (BNPGNewAddReqArgs) response.getBody();
		req.getGroupUri();
	}

	private void doPgNewDelete(final Packet response) {
		BNPGNewDeleteReqArgs req = (BNPGNewDeleteReqArgs) response.getBody();
		String mIGroupUri = req.getGroupUri();
		// Removes the group row only for the current owner, but removes member rows for every
		// owner. Both deletes run before the broadcasts so that receivers already see the group
		// gone.
		mService.getContentResolver().delete(PrinofenProviderUris.pgGroupUri, "uri=? and ower_id=?", new String[] { mIGroupUri, "" + mService.getCurrentUserId(-1) });
		mService.getContentResolver().delete(PrinofenProviderUris.groupMemberUri, "group_uri=?", new String[] { mIGroupUri });

		Intent intent = new Intent("cn.com.prinofen.logic.PGroupLogic.ACTION_PG_QUIT");
		mService.sendBroadcast(intent);
		Intent intent2 = new Intent("cn.com.prinofen.logic.ReceiverLogic.ACTION_DG_ACTIVITYS_FINISH");
		intent2.putExtra("cn.com.prinofen.logic.ReceiverLogic.EXTRA_DG_URI", req.getGroupUri());
		mService.sendBroadcast(intent2);
	}

	private void doPgHandleApproveResult(Packet response) {
		BNPGApproveResultReqArgs req = (BNPGApproveResultReqArgs) response.getBody();
		ContentValues values = new ContentValues();
		ContentResolver mResolver = mService.getContentResolver();
		// Result 1 maps to identity 3 with identify_sort 0, and result 2 maps to identity 5. Any
		// other result puts nothing into values.
		if (req.getAuthorizeApproveResult() == 1) {
			values.put("identity", 3);
			values.put("identify_sort", 0);
		}
		if (req.getAuthorizeApproveResult() == 2) {
			values.put("identity", 5);
		}

		mResolver.update(PrinofenProviderUris.pgGroupUri, values, "uri=?", new String[] { req.getAuthorizeGroupUri() });

		// values is reused, so it must be cleared here. Otherwise identity keys would leak into
		// the system message insert.
		values.clear();
		String nickname = "";
		Cursor c = null;
		try {
			c = mService.getContentResolver().query(PrinofenProviderUris.pgGroupUri, new String[] { "name" }, "uri=?",
					new String[] { req.getAuthorizeGroupUri() }, null);
			if (c != null && c.moveToFirst()) {
				// nickname stays "" when no local group row matches the uri.
				nickname = c.getString(c.getColumnIndex("name"));
			}
		} finally {
			if (c != null) {
				c.close();
			}
		}
		values.put("msg_title", nickname);
		values.put("msg_sender_identifier", req.getAuthorizeGroupUri());
		values.put("msg_content_extra2", cutOutGroupIdFromUri(req.getAuthorizeGroupUri()));
		values.put("msg_sender_uri", req.getAuthorizeApproverUri());
		values.put("msg_content", req.getAuthorizeApproverNickname());
		values.put("msg_content_extra1", req.getAuthorizeApproveNote());
		values.put("msg_type", -4);
		values.put("msg_create_time", DateFormat.format("yyyy-MM-dd kk:mm:ss", System.currentTimeMillis()).toString());
		if (req.getAuthorizeApproveResult() == 1) {
			values.put("msg_operation_result", 1);
		}
		if (req.getAuthorizeApproveResult() == 2) {
			values.put("msg_operation_result", 2);
		}
		mResolver.insert(PrinofenProviderUris.systemUri, values);
		values.clear();
		values.put("message_category", 7);
		values.put("display_title", nickname);
		values.put("message_type", -4);
		values.put("content", req.getAuthorizeApproverNickname());
		if (req.getAuthorizeApproveResult() == 1) {
			values.put("message_status", 1);
		}
		if (req.getAuthorizeApproveResult() == 2) {
			values.put("message_status", 2);
		}
		values.put("last_active_date", DateFormat.format("yyyy-MM-dd kk:mm:ss", System.currentTimeMillis()).toString());
		// Raw epoch milliseconds are used here, unlike the formatted last_active_date.
		values.put("send_sort_key", System.currentTimeMillis());
		values.put("target", "system_apply_target");
		storeOrUpdateRecentConversation(values, -1);
		Intent intent = new Intent("cn.com.prinofen.logic.ReceiverLogic.ACTION_NEWMESSAGE_NOTIFY");
		intent.putExtra("message_category", 7);
		intent.putExtra("message_type", -1);
		intent.putExtra("cn.com.prinofen.logic.ReceiverLogic.EXTRA_MESSAGE_TYPE", 3);
		intent.putExtra("cn.com.prinofen.logic.ReceiverLogic.EXTRA_NEWMESSAGE_USERID", String.valueOf(-1));
		mService.sendBroadcast(intent);
	}

	@Deprecated
	private void doPgReceiveMsg(Packet response) {
		BNPGReceiveMessageV5ReqArgs req = (BNPGReceiveMessageV5ReqArgs) response.getBody();
		if (req == null)
			return;
		String uri = req.getFromGroupUri();
		// Expects a six-character prefix before the id and an '@' after it. For example,
		// "abcdef123@x" yields "123". With no '@', indexOf returns -1 and substring throws.
		String group_id = uri.substring(6, uri.indexOf('@'));
		String messageID = req.getMessageId();
		String supported = req.getSupported();
		long require = req.getRequire();

		if (!TextUtils.isEmpty(messageID)) {
			PrinofenLog.debug("ReceiverLogic", "messageID ===  " + messageID + " === " + req.getMessageContent());
			// Duplicate message ids are dropped, so a redelivered packet stores nothing and
			// broadcasts nothing.
			if (checkMessageIsExit(messageID)) {
				PrinofenLog.debug("ReceiverLogic", "checkMessageIsExit(messageID) ==" + "群消息排重=>>>>  " + messageID);
			} else {
				ContentValues pgMessage = new ContentValues();
				pgMessage.put("msg_id", messageID);
				pgMessage.put("target", req.getFromGroupUri());
				pgMessage.put("content_type", req.getContentType());
				pgMessage.put("sender_nick_name", req.getSenderNickname());
				String senderId = req.getSenderUserId() + "";
				pgMessage.put("receive_user_url", req.getSenderUri());

				pgMessage.put("sender_user_id", senderId);
				pgMessage.put("from_sms_down", req.isFromSmsDown());
				pgMessage.put("from_sms_up", req.isFromSmsUp());
				pgMessage.put("create_date", req.getSendDatetime());
				pgMessage.put("send_sort_key", formatServerDate(req.getSendDatetime()));
				pgMessage.put("send_flag", "1");
				pgMessage.put("require", require);
				// throws if the group id taken from the uri is not numeric
				Integer.valueOf(group_id).intValue();

				// send_flag is "0" for messages sent by the signed-in user and "1" for everyone
				// else.
				if (!TextUtils.isEmpty(senderId) && senderId.equals(AccountInfo.getUserId() + "")) {
					pgMessage.put("send_flag", "0");

				}
				pgMessage.put("message_category", 3);
				ArrayList<MsgSpliter.SpliteMsg> msgList = MsgSpliter.spliteMessage(req.getMessageContent(), mService);
				for (int i = 0; i < msgList.size(); i++) {
					MsgSpliter.SpliteMsg msgBody = msgList.get(i);
					ContentValues messageEntry;
					if (msgBody.isAudio) {
						ActionLog.record(messageID + ":群语音抄送");
						ContentValues audioEntry = new ContentValues();
						audioEntry.put("target", req.getFromGroupUri());
						audioEntry.put("message_type", 11);
						audioEntry.put("content_type", req.getContentType());
						audioEntry.put("sender_nick_name", req.getSenderNickname());
						audioEntry.put("receive_user_url", req.getSenderUri());

						audioEntry.put("sender_user_id", senderId);
						audioEntry.put("from_sms_down", req.isFromSmsDown());
						audioEntry.put("from_sms_up", req.isFromSmsUp());
						audioEntry.put("create_date", TimeUtils.formatDate(null));
						audioEntry.put("send_sort_key", formatServerDate(req.getSendDatetime()));
						audioEntry.put("send_flag", "1");
						if (!TextUtils.isEmpty(senderId) && senderId.equals(AccountInfo.getUserId() + "")) {
							audioEntry.put("send_flag", "0");
						}
						audioEntry.put("message_category", 3);
						audioEntry.put("send_status", 1);
						audioEntry.put("receive_type", 1);
						audioEntry.put("read_status", 0);
						audioEntry.put("require", require);
						if ("historymsg".equals(supported)) {
							audioEntry.put("SHOULD_NOTIFY_UI", false);
						}
						PrinofenLog.debug("ReceiverLogic", "doPgReceiveMsg.content=" + msgBody.content);
						if (!TextUtils.isEmpty(msgBody.content)) {
							// The first audio part under a key is only parked. A later one with
							// the same key takes the parked entry's content and is stored. The
							// cache entry is left in place either way.
							if (audioCache.containsKey(msgBody.content)) {
								ContentValues cachedmessage = audioCache.get(msgBody.content);
								audioEntry.put("content", cachedmessage.getAsString("content"));
								storePgAudioMessage(audioEntry, msgBody.content, msgBody.time);
							} else {
								audioCache.put(msgBody.content, audioEntry);
							}
						}
						// an audio part ends the handling of this message
						return;
					} else {
						// Each part gets its own copy, so keys set for one part never reach
						// pgMessage or the next part.
						messageEntry = new ContentValues(pgMessage);
						if (msgBody.isPicture) {
							ActionLog.record(messageID + ":群图片抄送");
							String filePath = new File(StoreConfig.getPublicDir(StoreConfig.messageImageDirPath), msgBody.content).getPath();

							messageEntry.put("content", filePath);

							messageEntry.put("message_type", 2);
						} else {
							if (!TextUtils.isEmpty(msgBody.MD5id)) {
								messageEntry.put("message_md5_id", msgBody.MD5id);
							}
							ActionLog.record(messageID + ":群消息抄送");
							messageEntry.put("content", msgBody.content);
							messageEntry.put("message_type", 1);
						}
					}

					// History messages are stored but tell the provider not to notify the UI.
					if ("historymsg".equals(supported)) {
						messageEntry.put("SHOULD_NOTIFY_UI", false);
					}
					Uri uri2 = mService.getContentResolver().insert(PrinofenProviderUris.messageUri, messageEntry);
					insertRichTextMessage(mPgPicMsgHolder, msgBody, uri2);
				}

				// Assumes spliteMessage returned at least one part; an empty list throws here.
				// Only the last part shapes the conversation preview.
				MsgSpliter.SpliteMsg lastBody = msgList.get(msgList.size() - 1);
				ContentValues pgRecentConversation = new ContentValues();
				pgRecentConversation.put("last_active_date", DateFormat.format("yyyy-MM-dd kk:mm:ss", System.currentTimeMillis()).toString());
				pgRecentConversation.put("send_sort_key", formatServerDate(req.getSendDatetime()));
				pgRecentConversation.put("target", req.getFromGroupUri());
				pgRecentConversation.put("message_category", 4);
				pgRecentConversation.put("sender_nickname", req.getSenderNickname());
				if (lastBody.isPicture) {
					pgRecentConversation.put("message_type", 2);
				} else {
					pgRecentConversation.put("message_type", 1);
				}

				if (!TextUtils.isEmpty(lastBody.MD5id)) {
					// The suffix marks the preview as a dynamic item whenever the last part
					// carries an MD5 id.
					pgRecentConversation.put("content", lastBody.content + "cn.com.prinofen.EXTRA.dynamic");
				} else {
					pgRecentConversation.put("content", lastBody.content);
				}

				Intent intent = new Intent("cn.com.prinofen.logic.ReceiverLogic.ACTION_NEWMESSAGE_NOTIFY");
				intent.putExtra("cn.com.prinofen.logic.ReceiverLogic.EXTRA_NEWMESSAGE_USERID", req.getFromGroupUri());
				intent.putExtra("cn.com.prinofen.logic.ReceiverLogic.EXTRA_MESSAGE_TYPE", 4);
				intent.putExtra("message_category", 4);

				Cursor cursor = null;
				try {
					cursor = mService.getContentResolver().query(PrinofenProviderUris.pgGroupUri, new String[] { "name" }, "uri=?",
							new String[] { req.getFromGroupUri() }, null);
					if (cursor != null && cursor.moveToFirst()) {
						pgRecentConversation.put("display_title", cursor.getString(0));
					}
				} finally {
					if (cursor != null) {
						cursor.close();
					}
				}

				if (!TextUtils.isEmpty(senderId) && senderId.equals(AccountInfo.getUserId() + "")) {
					pgRecentConversation.put("message_al", "cc");
				}

				// History messages never move the recent conversation.
				if (!"historymsg".equals(supported)) {
					storeOrUpdateRecentConversation(pgRecentConversation, -1);
				}

				// Broadcasts only for live messages not sent by the signed-in user. A message with
				// an empty sender id still broadcasts.
				if (!"historymsg".equals(supported) && (TextUtils.isEmpty(senderId) || (!TextUtils.isEmpty(senderId) && !senderId.equals(AccountInfo.getUserId() + "")))) {
					mService.sendBroadcast(intent);
				}
			}

		}

	}

	@Deprecated
	private void doPgReceiverShareContent(Packet response) {
		BNPGReceiveShareContentRequest req = (BNPGReceiveShareContentRequest) response.getBody();
		if (req == null)
			return;
		req.getSupported();
		PGShareContent pgShareContent = req.getShareContent();
		PGShareContentThumb pgShareContentThumb = pgShareContent.getThumb();

		if (pgShareContentThumb != null) {
			PrinofenLog.debug("picture", "90194 doPgReceiverShareContent() thumb = " + pgShareContentThumb.toString());
			String fileName = pgShareContentThumb.getFilename();
			if (!TextUtils.isEmpty(fileName)) {
				ActionLog.record(fileName + ":群图片抄送");
				// Names are lowercased before use as holder keys. The thumb object also gets the
				// lowercased name, while the file object keeps its original name. A null or empty
				// name is still passed to the holder.
				fileName = fileName.toLowerCase();
				pgShareContentThumb.setFilename(fileName);
			}
			mPgPicMsgHolder.addMessageBody(fileName, pgShareContentThumb);
		}
		PGShareContentFile pgShareContentFile = pgShareContent.getFile();
		if (pgShareContentFile != null) {
			PrinofenLog.debug("picture", "90194 doPgReceiverShareContent() contentFile = " + pgShareContentFile.toString());
			String fileName = pgShareContentFile.getFilename();
			if (!TextUtils.isEmpty(fileName)) {
				fileName = fileName.toLowerCase();
			}
			mPgPicMsgHolder.addMessageBody(fileName, pgShareContentFile);
		}
	}

	@Deprecated
	private void doPgReceivePGMultimedia(Packet response) {
		BNPGReceiveShareMultimediaReqArgs req = (BNPGReceiveShareMultimediaReqArgs) response.getBody();
		if (req == null)
			return;
		PGShareMultimediaFile shareMultimediaFile = req.getShareMultimediaFile();

		final String fileUrl = shareMultimediaFile.getFileUrl();
		final String fileName = shareMultimediaFile.getFileName();
		PrinofenLog.debug("ReceiverLogic", "doPgReceivePGMultimedia.fileName=" + fileName);
		// Nothing is downloaded for an empty name or one duiplicateMsg reports as already seen.
		if (!TextUtils.isEmpty(fileName) && !duiplicateMsg(fileName)) {

			PrinofenLog.debug("ReceiverLogic", "doPgReceivePGMultimedia_loaded_before---" + fileName);
			// The size arrives as a string and goes through Long.parseLong, so a non-numeric size
			// throws before any download starts.
			final String fileLong = shareMultimediaFile.getFileSize();
			shareMultimediaFile.getFileTime();
			UpDownloader.DownloadCallback callback = new UpDownloader.DownloadCallback() {
				// Counts failures for this one file. The callback passes itself on retry, so the
				// count survives across attempts.
				int downTimes = 0;

				@Override
				public void onStart(long pendingDownloadSize) {
				}

				@Override
				public void onProgressUpdate(long downloadedSize, long pendingDownloadSize) {
				}

				@Override
				public void onSucceed(String filePath, String apiFileId) {

				}

				@Override
				public void onFailed() {
					downTimes++;
					// Failures 1 to 3 each start a new download, and the fourth failure stops.
					// That gives four attempts in all.
					if (downTimes < 4) {
						mUpDownloader.downloadForGroupMultimedia(fileUrl, Long.parseLong(fileLong), fileName, AccountInfo.getAuthToken(), "AndroidPad", ClientInfo.getClientVersion(mService), this);

					} else {
						// Dropping the parked entry means a later audio part with this name is
						// parked afresh instead of being paired.
						audioCache.remove(fileName);
						PrinofenLog.debug("ReceiverLogic", "doPgReceivePGMultimedia_loaded_error---onFailed--" + fileName);
					}
				}

				@Override
				public HttpResponse2 getHttpResult(HttpRequest2 httpRequest) {
					return mService.executeHttpRequest(httpRequest);
				}

				@Override
				public void onExpired() {
					// Expiry gives up at once with no retry.
					audioCache.remove(fileName);
					PrinofenLog.debug("ReceiverLogic", "doPgReceivePGMultimedia_loaded_error---onFailed--" + fileName);
				}
			};
			mUpDownloader.downloadForGroupMultimedia(fileUrl, Long.parseLong(fileLong), fileName, AccountInfo.getAuthToken(), "AndroidPad", ClientInfo.getClientVersion(mService), callback);

		}

	}

	private void doPgPermissionChanged(Packet response) {
	}

	/**
	 * Applies only the fields the server sent. Null strings and zero ints count as "not sent", so
	 * searchable or join_approved_type can never be set to 0 here.
	 */
	private void doPgPresenceChanged(final Packet response) {
		PrinofenLog.info("ReceiverLogic", "doPgPresenceChanged");
		if (response != null && response.getBody() != null) {
			BNPGPresenceChangedV5ReqArgs req = (BNPGPresenceChangedV5ReqArgs) response.getBody();
			if (req != null) {
				if (req.getGroupList() != null) {
					List<BNPGPresenceChangedV5Group> groups = req.getGroupList();
					for (BNPGPresenceChangedV5Group group : groups) {
						PrinofenLog.debug("ReceiverLogic", "BNPGPresenceChangedV5Group = " + group.toString());

						ContentValues values = new ContentValues();
						if (group.getName() != null) {
							values.put("name", group.getName());
						}
						if (group.getBulletin() != null) {
							values.put("bulletin", group.getBulletin());
						}
						if (group.getCategory() != null) {
							values.put("category", group.getCategory());
						}
						if (group.getIntroduce() != null) {
							values.put("introduce", group.getIntroduce());
						}
						if (group.getGroupAttributesVersion() != null) {
							values.put("version", group.getGroupAttributesVersion());
						}
						if (group.getPortraitCrc() != null) {
							values.put("portrait_crc", group.getPortraitCrc());
						}
						if (group.getEnableSearched() != 0) {
							values.put("searchable", group.getEnableSearched());
						}
						if (group.getValidType() != 0) {
							values.put("join_approved_type", group.getValidType());
						}

						// An empty ContentValues is skipped instead of being passed to update.
						if (values.size() > 0) {
							mService.getContentResolver().update(PrinofenProviderUris.pgGroupUri, values, "uri=?", new String[] { group.getUri() });
						}

						if (group.getMemberList() != null) {
							// get current user uri
							String userUri = AccountInfo.getUserUri();
							// use last user account info if current info is
							// invalid
							if (TextUtils.isEmpty(userUri)) {
								// Falls back to the last saved user uri. If both are missing,
								// member identities are not applied.
								userUri = StoreConfig.UserConfig.getString("USER_URI", null);
							}
							if (userUri != null) {
								List<BNPGPresenceChangedV5GroupMember> members = group.getMemberList();
								for (BNPGPresenceChangedV5GroupMember member : members) {
									PrinofenLog.debug("ReceiverLogic", "BNPGPresenceChangedV5GroupMember = " + member.toString());
									// Only the signed-in user's own member entry changes the group
									// row, and the match ignores case.
									if (userUri.equalsIgnoreCase(member.getUri())) {
										values.clear();
										if (member.getIdentity() != 0) {
											values.put("identity", member.getIdentity());
											// Identity 4 sorts as 1, and every other non-zero
											// identity sorts as 0.
											values.put("identify_sort", (member.getIdentity() == 4 ? 1 : 0));
											PrinofenLog.debug("ReceiverLogic", "--ReceiverLogic.doPgPresenceChanged()--member.getIdentity() != 0--xxxxxxxx2-");
											mService.getContentResolver().update(PrinofenProviderUris.pgGroupUri, values, "uri=?", new String[] { group.getUri() });
										}
									}

								}
							}
						}
						// values still holds group or identity keys, so it is cleared before it is
						// reused for the conversation title.
						if (group.getName() != null) {
							values.clear();
							values.put("display_title", group.getName());
							mService.getContentResolver()
									.update(PrinofenProviderUris.recentConversationUri, values, "target=?", new String[] { group.getUri() });
						}
						// 头像
						if (group.getPortraitCrc() != null) {
							// Observers of recent conversations are notified even when no
							// conversation row changed, so a new portrait crc is picked up.
							mService.getContentResolver().notifyChange(PrinofenProviderUris.recentConversationUri, null);
						}
						// Sent once per group in the list, not once per packet.
						Intent intent = new Intent("cn.com.prinofen.logic.ReceiverLogic.ACTION_PG_GET_GROUP_INFO");
						mService.sendBroadcast(intent);
						if (values != null) {
							values.clear();
						}
					}
				}
			}
		}
	}
}
