package cn.com.prinofen.logic;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.text.TextUtils;
import cn.com.prinofen.PrinofenLog;
import cn.com.prinofen.common.util.BitmapLoader;
import cn.com.prinofen.common.util.TimerTaskManager;
import cn.com.prinofen.http.SocketClient;
import cn.com.prinofen.http.SocketRequest;
import cn.com.prinofen.protobuf.user.CreateQRCodeReq;
import cn.com.prinofen.protobuf.user.CreateQRCodeRsp;
import cn.com.prinofen.protobuf.user.SmsInviteUserBackV5ReqArgs;
import cn.com.prinofen.protobuf.user.SmsInviteUserBackV5RspArgs;
import cn.com.prinofen.protobuf.user.pulllistandinfo.AddressBookReq;
import cn.com.prinofen.protobuf.user.pulllistandinfo.Contact;
import cn.com.prinofen.protobuf.user.pulllistandinfo.InviteUserReqArgs;
import cn.com.prinofen.protobuf.user.pulllistandinfo.InviteUserRspArgs;
import cn.com.prinofen.protobuf.user.pulllistandinfo.SetAddressBookInfoReqArgs;
import cn.com.prinofen.protobuf.user.pulllistandinfo.SetAddressBookInfoRspArgs;
import cn.com.prinofen.service.PrinofenService;
import cn.com.prinofen.store.PrinofenProvider;
import cn.com.prinofen.store.PrinofenProviderUris;
import cn.com.prinofen.store.UserConfig;
import cn.com.prinofen.util.NetworkUtil;
import cn.com.prinofen.util.RegexUtil;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import net.sourceforge.pinyin4j.lite.PinyinHelper;

public class UserLogic extends BaseLogic {

	private final PrinofenService mService;

	private TimerTaskManager mTimerTaskManager;

	private void doSetSAystemContacts(Intent i) {
		SetAddressBookInfoReqArgs args = new SetAddressBookInfoReqArgs();
		Intent intent = i;
		String enableBit = i.getStringExtra("cn.com.prinofen.logic.UserLogic.EXTRA_SET_SYSTEM_CONTACT_BIT");
		args.setAttribute(enableBit);
		SocketRequest request = new SocketRequest<>(args, new SocketClient.SocketResponseListener<SetAddressBookInfoRspArgs>() {

			@Override
			public void onSocketResponse(boolean isServerResponse, SetAddressBookInfoRspArgs socketBody, int nativeStatusCode) {

				// The body status is used only for a server response; otherwise the locally
				// produced code is reported.
				int statusCode = nativeStatusCode;
				if (isServerResponse) {
					statusCode = socketBody.getStatusCode();
				}
				PrinofenLog.debug("UserLogic", "SetAddressBook.statusCode=" + statusCode);
				// The incoming intent is broadcast back, so receivers get their own extras plus
				// the status.
				intent.putExtra("cn.com.prinofen.logic.BaseLogic.EXTRA_STATUE_CODE", statusCode);

				mService.sendBroadcast(intent);
			}
		});
		mService.sendRequest(request);
		// The flag is saved as soon as the request is sent, before and regardless of the server
		// answer. The key ends with getAppVersion(-1), the same value used as the user row _id in
		// doCreatQRCode.
		UserConfig.putString("IS_SYSTEM_CONTACT_OPENED" + mService.getAppVersion(-1), enableBit);
	}
	/**
	 * 邀请用户
	 * 
	 * @param i
	 */
	private void doInivteUser(Intent i) {
		InviteUserReqArgs args = new InviteUserReqArgs();
		List<Contact> contactList = new ArrayList<Contact>();
		Contact contact = new Contact();
		Intent intent = i;

		contact.setUri("tel:" + i.getStringExtra("cn.com.prinofen.logic.UserLogic.EXTRA_USERINFO_MOBILE"));
		contactList.add(contact);
		args.setContacts(contactList);
		args.setInviteDesc(i.getStringExtra("cn.com.prinofen.logic.UserLogic.EXTRA_ADDBUDDY_DESC"));

		SocketRequest request = new SocketRequest<>(args, new SocketClient.SocketResponseListener<InviteUserRspArgs>() {

			@Override
			public void onSocketResponse(boolean isServerResponse, InviteUserRspArgs socketBody, int nativeStatusCode) {
				int statusCode = nativeStatusCode;
				if (isServerResponse) {
					statusCode = socketBody.getStatusCode();
				}
				PrinofenLog.debug("UserLogic", "InivteUser.statusCode=" + statusCode);
				// With an overall 200, any contact with a non-200 status replaces the overall
				// code. The error reason is overwritten per contact, so the last contact's reason
				// is the one kept.
				if (statusCode == 200) {
					for (Contact info : socketBody.getContacts()) {
						if (200 != info.getStatusCode()) {
							statusCode = info.getStatusCode();
						}
						intent.putExtra("cn.com.prinofen.logic.BaseLogic.EXTRA_ERROR_REASON", info.getErrorReason());
					}
				}
				intent.putExtra("cn.com.prinofen.logic.BaseLogic.EXTRA_STATUE_CODE", statusCode);
				mService.sendBroadcast(intent);
			}
		});

		mService.sendRequest(request);
	}

	/**
	 * 存储最近联系人，如果已经存在，则累加该联系人的未读消息数量
	 * 
	 * @param values
	 * @param userId
	 */
	private void storeOrUpdateRecentConversation(ContentValues values, int userId) {
		ContentResolver resolver = mService.getContentResolver();
		Cursor unreadAskCursor = null;
		String messageAl = null;
		// The message_al marker is taken out of values so it is not written with the row; it only
		// decides how unread_count changes.
		if (values.containsKey("message_al")) {
			messageAl = values.getAsString("message_al");
			values.remove("message_al");
		}
		String target = values.getAsString("target");

		try {
			unreadAskCursor = resolver.query(PrinofenProviderUris.recentConversationUri, new String[] { "unread_count", "display_title" }, "target=?", new String[] { target }, null);

			if (unreadAskCursor != null && unreadAskCursor.moveToNext()) {
				int unreadCount = unreadAskCursor.getInt(0);
				String displayTitle = unreadAskCursor.getString(1);
				boolean unreadNewGroup = TextUtils.isEmpty(displayTitle);
				if (unreadNewGroup) {
					displayTitle = getDisplayUserName(userId);
					if (!TextUtils.isEmpty(displayTitle)) {
						values.put("display_title", displayTitle);
					}
				}
				// For "space_target" the existing row is deleted instead of having its count
				// changed.
				if ("space_target".equals(target)) {
					resolver.delete(PrinofenProviderUris.recentConversationUri, "target=?", new String[] { target });
				} else if (TextUtils.isEmpty(messageAl)) {
					unreadCount++;
					values.put("unread_count", unreadCount);

				} else if (messageAl.equals("cc") || messageAl.equals("al") || messageAl.equals("other")) {
					values.put("unread_count", unreadCount);
				} else {
					unreadCount++;
					values.put("unread_count", unreadCount);
				}
				resolver.update(PrinofenProviderUris.recentConversationUri, values, "target=?", new String[] { target });

			} else {
				// A row is inserted only when the query ran and found no match; a null cursor
				// inserts nothing.
				if (unreadAskCursor != null && unreadAskCursor.getCount() == 0) {
					if (userId > 0) {
						String displayTitle = getDisplayUserName(userId);
						if (!TextUtils.isEmpty(displayTitle)) {
							values.put("display_title", displayTitle);
						}
						// With a positive userId the target column is replaced by that id,
						// whatever target was passed in.
						values.put("target", userId);
					}
					if (!TextUtils.isEmpty(messageAl)) {
						if (messageAl.equals("cc") || messageAl.equals("al") || messageAl.equals("other")) {
							// A new conversation with a "cc", "al" or "other" marker starts with
							// zero unread; otherwise unread_count is left as the caller set it.
							values.put("unread_count", 0);
						}
					}
					resolver.insert(PrinofenProviderUris.recentConversationUri, values);
				}
			}
		} finally {
			if (unreadAskCursor != null) {
				unreadAskCursor.close();
			}
		}
	}

	/**
	 * Takes the first matching contact and prefers local_name, then nick_name, then mobile_no,
	 * then sid. Returns null when userId is not positive or no row matches.
	 */
	private String getDisplayUserName(int userId) {
		Cursor cursor = null;
		String displayUserName = null;
		try {
			if (userId > 0) {
				cursor = mService.getContentResolver().query(PrinofenProviderUris.contactUri, new String[] { "local_name", "nick_name", "mobile_no", "sid" }, "user_id=?", new String[] { String.valueOf(userId) }, null);
				if (cursor != null && cursor.moveToFirst()) {
					String localName = cursor.getString(cursor.getColumnIndex("local_name"));
					String nickName = cursor.getString(cursor.getColumnIndex("nick_name"));
					String selfPhoneName = cursor.getString(cursor.getColumnIndex("mobile_no"));
					String selfFarPrinofenName = cursor.getString(cursor.getColumnIndex("sid"));

					if (!TextUtils.isEmpty(localName)) {
						displayUserName = localName;
					} else if (!TextUtils.isEmpty(nickName)) {
						displayUserName = nickName;
					} else if (!TextUtils.isEmpty(selfPhoneName)) {
						displayUserName = selfPhoneName;
					} else {
						displayUserName = selfFarPrinofenName;
					}

				}
			}
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return displayUserName;
	}

	/**
	 * 邀请在线用户
	 * 
	 * @param i
	 */
	private void doInviteOnlineUser(Intent i) {
		SmsInviteUserBackV5ReqArgs args = new SmsInviteUserBackV5ReqArgs();

		Intent intent = i;
		String ss = i.getStringExtra("cn.com.prinofen.logic.UserLogic.EXTRA_SMS_INVITE_ONLINE_CONTENT");
		String tt = i.getStringExtra("cn.com.prinofen.logic.UserLogic.EXTRA_SMS_INVITE_ONLINE_TEL");
		PrinofenLog.info("UserLogic", "@ SMS = " + ss);
		PrinofenLog.info("UserLogic", "@ TEL = " + tt);
		args.setEvent("SmsInviteUserBack");
		args.setTargetUri("tel:" + i.getStringExtra("cn.com.prinofen.logic.UserLogic.EXTRA_SMS_INVITE_ONLINE_TEL"));

		SocketRequest request = new SocketRequest<>(args, new SocketClient.SocketResponseListener<SmsInviteUserBackV5RspArgs>() {

			@Override
			public void onSocketResponse(boolean isServerResponse, SmsInviteUserBackV5RspArgs socketBody, int nativeStatusCode) {
				int statusCode = nativeStatusCode;
				if (isServerResponse) {
					statusCode = socketBody.getStatusCode();
				}
				PrinofenLog.info("UserLogic", "@ isServerResponse Code = \t" + isServerResponse);
				PrinofenLog.info("UserLogic", "@ nativeStatusCode Code = \t" + nativeStatusCode);
				PrinofenLog.info("UserLogic", "@ doInviteOnlineUser Code = \t" + statusCode);
				intent.putExtra("cn.com.prinofen.logic.BaseLogic.EXTRA_STATUE_CODE", statusCode);
				mService.sendBroadcast(intent);
			}
		});
		mService.sendRequest(request);
	}

	/**
	 * 销毁时取消定时任务
	 */
	@Override
	public void destroy() {
		if (mTimerTaskManager != null) {
			mTimerTaskManager.cancel();
		}
	}

	/**
	 * 创建二维码，优先使用客户端缓存的二维码地址，减少访问网络的次数
	 * 
	 * @param i
	 */
	private void doCreatQRCode(Intent i) {
		PrinofenLog.debug("UserLogic", "二维码创建接口的业务入口");
		final Intent intent = i;
		int qrUriType = intent.getIntExtra("cn.com.prinofen.logic.UserLogic.EXTRA_URITYPE", 0);
		String uri = intent.getStringExtra("cn.com.prinofen.logic.MessageLogic.EXTRA_USER_ID");
		String qrUrl = null;
		Cursor userCursor = null;
		// Type 0 reads the user's own row, 1 a pgGroup row by uri, 2 a public platform row by
		// open_sid. Any other type finds no cached URL and goes to the network.
		switch (qrUriType) {
		case 0:
			userCursor = mService.getContentResolver().query(PrinofenProviderUris.userUri, null, "_id=?", new String[] { String.valueOf(mService.getAppVersion(-1)) }, null);
			if (userCursor != null && userCursor.moveToFirst()) {
				qrUrl = userCursor.getString(userCursor.getColumnIndex("qr_url"));
			}
			break;
		case 1:
			userCursor = mService.getContentResolver().query(PrinofenProviderUris.pgGroupUri, null, "uri=?", new String[] { String.valueOf(uri) }, null);
			if (userCursor != null && userCursor.moveToFirst()) {
				qrUrl = userCursor.getString(userCursor.getColumnIndex("qr_url"));
			}
			break;
		case 2:
			userCursor = mService.getContentResolver().query(PrinofenProviderUris.publicPlatformUri, null, "open_sid=?", new String[] { String.valueOf(uri) }, null);
			if (userCursor != null && userCursor.moveToFirst()) {
				qrUrl = userCursor.getString(userCursor.getColumnIndex("qr_url"));
			}
			break;
		}
		if (userCursor != null && !userCursor.isClosed()) {
			userCursor.close();
		}

		// A cached URL is answered with status 200 and no request is sent.
		if (!TextUtils.isEmpty(qrUrl)) {
			PrinofenLog.debug("UserLogic", "缓存QR_Url == " + qrUrl);
			intent.putExtra("cn.com.prinofen.logic.UserLogic.CREATE_QR_STATUS_CODE", 200);
			intent.putExtra("cn.com.prinofen.logic.UserLogic.EXTRA_PIC_URL", qrUrl);
			mService.sendBroadcast(intent);
		} else {
			CreateQRCodeReq args = new CreateQRCodeReq();
			args.setId(intent.getStringExtra("cn.com.prinofen.logic.MessageLogic.EXTRA_USER_ID"));
			args.setUritype(intent.getIntExtra("cn.com.prinofen.logic.UserLogic.EXTRA_URITYPE", 0));
			args.setLength(intent.getIntExtra("cn.com.prinofen.logic.UserLogic.EXTRA_LENGTH", 0));
			args.setWide(intent.getIntExtra("cn.com.prinofen.logic.UserLogic.EXTRA_WIDE", 0));

			SocketRequest request = new SocketRequest<>(args, new SocketClient.SocketResponseListener<CreateQRCodeRsp>() {

				@Override
				public void onSocketResponse(boolean isServerResponse, CreateQRCodeRsp socketBody, int nativeStatusCode) {
					PrinofenLog.debug("UserLogic", "isServerResponse == " + isServerResponse);
					PrinofenLog.debug("UserLogic", "rspArgs == " + socketBody);
					if (isServerResponse && socketBody != null && socketBody.getStatusCode() == 200) {
						PrinofenLog.debug("UserLogic", "二维码创建成功");
						String picUrl = socketBody.getPicUri();
						PrinofenLog.debug("UserLogic", "picUri === " + picUrl);
						if (!TextUtils.isEmpty(picUrl)) {
							String qrUrl1 = analysisPicUrl(picUrl);
							if (!TextUtils.isEmpty(qrUrl1)) {
								// 将该url缓存到本地数据库
								int qrUriType1 = intent.getIntExtra("cn.com.prinofen.logic.UserLogic.EXTRA_URITYPE", 0);
								ContentResolver resolver = mService.getContentResolver();
								ContentValues values = new ContentValues();
								if (qrUriType1 == 0) {
									values.put("qr_url", qrUrl1);
									resolver.update(PrinofenProviderUris.userUri, values, "_id=?", new String[] { String.valueOf(mService.getAppVersion(-1)) });
								} else if (qrUriType1 == 1) {
									values.put("qr_url", qrUrl1);
									resolver.update(PrinofenProviderUris.pgGroupUri, values, "uri=?", new String[] { String.valueOf(intent.getStringExtra("cn.com.prinofen.logic.MessageLogic.EXTRA_USER_ID")) });
								} else if (qrUriType1 == 2) {
									values.put("qr_url", qrUrl1);
									resolver.update(PrinofenProviderUris.publicPlatformUri, values, "open_sid=?", new String[] { String.valueOf(intent.getStringExtra("cn.com.prinofen.logic.MessageLogic.EXTRA_USER_ID")) });
								}
								values.clear();
								intent.putExtra("cn.com.prinofen.logic.UserLogic.EXTRA_PIC_URL", qrUrl1);
							} else {
								PrinofenLog.debug("UserLogic", "匹配运营信息不成功");
							}
						}
					} else {
						PrinofenLog.debug("UserLogic", "二维码创建失败");
					}
					// -1 is reported when there is no body. A 200 whose picUri gives no URL still
					// broadcasts 200, but without EXTRA_PIC_URL.
					intent.putExtra("cn.com.prinofen.logic.UserLogic.CREATE_QR_STATUS_CODE", socketBody != null ? socketBody.getStatusCode() : -1);
					mService.sendBroadcast(intent);
				}
			});
			mService.sendRequest(request);
		}

	}

	/**
	 * 解析二维码图片
	 * 
	 * @param i
	 */
	private void doAnalysisQRimg(Intent i) {
		Intent intent = i;
		String filePath = i.getStringExtra("cn.com.prinofen.logic.UserLogic.EXTRA_URI");
		File file = new File(filePath);
		if (file != null && file.exists()) {
			Bitmap bitmap = BitmapLoader.loadBitmap(file);
			if(bitmap != null){
				String qrUrl = new com.cmcc.omp.sdk.rest.qrcodec.common.c(mService.getApplicationContext()).a(bitmap);
				if (bitmap != null && !bitmap.isRecycled()) {
					bitmap.recycle();
				}
				PrinofenLog.debug("UserLogic", "qrUrl ==解析二维码图片== " + qrUrl);
				i.putExtra("cn.com.prinofen.logic.UserLogic.EXTRA_PIC_URL", qrUrl);
			}
		}
		// The intent is broadcast even when the file is missing or no bitmap loads, and then it
		// carries no EXTRA_PIC_URL.
		mService.sendBroadcast(intent);
	}

	/**
	 * 更新dgroup成员的自定义名字和排序键
	 * 
	 * @param userId
	 * @param userLocalName
	 */
	private void doUpdateDgMemberLocalName(int userId, String userLocalName) {
		Cursor memberCursor = null;
		ContentValues values = new ContentValues();
		try {
			String nick_name = "";
			String local_name = "";
			String sid = "";
			String[] columns = new String[] { "nick_name", "sid" };
			memberCursor = mService.getContentResolver().query(PrinofenProviderUris.dgroupMemberUri, columns, "user_id=?", new String[] { String.valueOf(userId) }, null);
			while (memberCursor != null && memberCursor.moveToNext()) {
				nick_name = memberCursor.getString(memberCursor.getColumnIndex("nick_name"));
				sid = memberCursor.getString(memberCursor.getColumnIndex("sid"));
				values.put("local_name", userLocalName);
				// The name falls back from the given local name to nick_name, then sid. When all
				// are empty, local_name keeps the previous row's value, starting at "".
				if (!TextUtils.isEmpty(userLocalName)) {
					local_name = userLocalName;
				} else if (!TextUtils.isEmpty(nick_name)) {
					local_name = nick_name;
				} else if (!TextUtils.isEmpty(sid)) {
					local_name = sid;
				}

				// sort_key is put before resetContactValues and then replaced, so the stored
				// sort_key is always the lowercased pinyin of local_name.
				values.put("sort_key", local_name);
				PrinofenProvider.resetContactValues(values, new String[] { "sort_key" });
				values.put("sort_key", hanZiZhuanPinYin(local_name).toLowerCase());
			}
		} finally {
			if (memberCursor != null && !memberCursor.isClosed()) {
				memberCursor.close();
			}
		}
		// values is rebuilt for each row and only the last row's values remain; this update writes
		// them to every member row with this user_id.
		mService.getContentResolver().update(PrinofenProviderUris.dgroupMemberUri, values, "user_id = ?", new String[] { String.valueOf(userId) });
		mService.getContentResolver().notifyChange(PrinofenProviderUris.dgroupMemberUri, null);
	}

	/**
	 * 更新群成员的自定义名字和排序键
	 * 
	 * @param userId
	 * @param userLocalName
	 */
	private void doUpdatePgMemberLocalName(int userId, String userLocalName) {
		Cursor memberCursor = null;
		ContentValues values = new ContentValues();
		try {
			String confalias_name = "";
			String nick_name = "";
			String local_name = "";
			String[] columns = new String[] { "pgroup_nickname", "prinofen_nickname", "uri" };
			memberCursor = mService.getContentResolver().query(PrinofenProviderUris.groupMemberUri, columns, "user_id=?", new String[] { String.valueOf(userId) }, null);
			while (memberCursor != null && memberCursor.moveToNext()) {
				confalias_name = memberCursor.getString(memberCursor.getColumnIndex("pgroup_nickname"));
				nick_name = memberCursor.getString(memberCursor.getColumnIndex("prinofen_nickname"));
				String uriMember = memberCursor.getString(memberCursor.getColumnIndex("uri"));
				values.put("local_name", userLocalName);
				// Precedence is the given local name, then pgroup_nickname, then prinofen_nickname,
				// then the parsed member uri.
				if (!TextUtils.isEmpty(userLocalName)) {
					local_name = userLocalName;
				} else if (!TextUtils.isEmpty(confalias_name)) {
					local_name = confalias_name;
				} else if (!TextUtils.isEmpty(userLocalName)) {
					local_name = userLocalName;
				} else if (!TextUtils.isEmpty(nick_name)) {
					local_name = nick_name;
				} else {
					String parsedUri = NetworkUtil.parseUri(uriMember);
					if (!TextUtils.isEmpty(parsedUri)) {
						local_name = parsedUri;
					}
				}
				values.put("sort_key", local_name);
				PrinofenProvider.resetContactValues(values, new String[] { "sort_key" });
				values.put("sort_key", hanZiZhuanPinYin(local_name).toLowerCase());
			}
		} finally {
			if (memberCursor != null && !memberCursor.isClosed()) {
				memberCursor.close();
			}
		}
		// As with dgroup members, the last row's values are written to every group member row with
		// this user_id.
		mService.getContentResolver().update(PrinofenProviderUris.groupMemberUri, values, "user_id = ?", new String[] { String.valueOf(userId) });
		mService.getContentResolver().notifyChange(PrinofenProviderUris.groupMemberUri, null);
	}

	/**
	 * 对picUrl进行解析，得到二维码的地址
	 * 
	 * @param picUrl
	 */
	private String analysisPicUrl(String picUrl) {
		String result = null;

		if (picUrl.contains("{")) {
			picUrl = picUrl.replace("{", "");
		}
		if (picUrl.contains("}")) {
			picUrl = picUrl.replace("}", "");
		}
		// split never returns null; an empty string gives one empty element, so the result is then
		// empty.
		String[] picUrlResult = picUrl.split(";");
		if (picUrlResult != null && picUrlResult.length > 0) {
			// Worked example: "{k|v1;k2|v2}" loses its braces, splits on ";" to "k|v1", and keeps
			// what follows the first "|", giving "v1". A segment without "|" gives indexOf -1, so
			// the whole segment is returned.
			result = picUrlResult[0].substring(picUrlResult[0].indexOf("|") + 1, picUrlResult[0].length());
			PrinofenLog.debug("UserLogic", "picUri =======截取之后的======== " + result);
		}
		return result;
	}

	/**
	 * 通讯录上传失败时，根据本地好友信息更新系统联系人表
	 * 
	 * @param addressBookReqList
	 */
	private void updateSystemContactsForUploadFailed(List<AddressBookReq> addressBookReqList) {

		// A null or empty list returns before any notifyChange.
		if (addressBookReqList == null || addressBookReqList.isEmpty()) {
			return;
		}

		ContentValues values = new ContentValues();
		ContentResolver resolver = mService.getContentResolver();
		for (AddressBookReq bookReq : addressBookReqList) {
			values.clear();
			String mobile = String.valueOf(bookReq.getMobile());
			boolean isfriend = false;
			boolean subfetion = false;
			int sid = 0;
			int userId = 0;
			Cursor cursor = null;
			try {
				// Only contacts with contact_status=1 and this exact mobile_no count; the first
				// match is used.
				cursor = mService.getContentResolver().query(PrinofenProviderUris.contactUri, new String[] { "user_id", "sid" }, "mobile_no=? and contact_status=1", new String[] { mobile }, null);

				if (cursor != null && cursor.moveToFirst()) {
					userId = cursor.getInt(0);
					sid = cursor.getInt(1);
					isfriend = true;
					subfetion = true;
				}
			} finally {
				if (cursor != null) {
					cursor.close();
				}
			}
			// A mobile with no such contact leaves its system contact row untouched. When a row is
			// written, isfriend and sub_prinofen are always 1.
			if (userId != 0) {
				values.put("isfriend", isfriend ? 1 : 0);
				values.put("sub_prinofen", subfetion ? 1 : 0);
				values.put("sid", sid);
				values.put("user_id", userId);
				// Per-row UI notification is switched off; a single notifyChange follows the loop.
				values.put("SHOULD_NOTIFY_UI", false);
				resolver.update(PrinofenProviderUris.systemContactUri, values, "phone = ?", new String[] { mobile });
			}
		}
		mService.getApplicationContext().getContentResolver().notifyChange(PrinofenProviderUris.systemContactUri, null);
	}

	private void formatSystemContactSortKey(ContentValues values, String phone_sortkey) {

		if (!TextUtils.isEmpty(phone_sortkey)) {
			// The key is trimmed before its first character is classified, so leading spaces do
			// not mark it special.
			phone_sortkey = phone_sortkey.trim();
		}
		if (!TextUtils.isEmpty(phone_sortkey)) {
			char indexChar = phone_sortkey.charAt(0);
			int chineseType = -1;
			// The special-character test runs first, so a character that would also match a later
			// test is still marked special.
			if (RegexUtil.isSpecialCharacter(String.valueOf(indexChar))) {
				values.put("special_characters", 1);
			} else if (RegexUtil.isEnglishLetter(indexChar)) {
				values.put("special_characters", 0);
				// English letters get order 2 and Chinese characters order 4. For other characters
				// english_chinese_order is left as it was in values.
				chineseType = 2;
			} else if (RegexUtil.isChinese(indexChar)) {
				values.put("special_characters", 0);
				chineseType = 4;
			} else {
				values.put("special_characters", 1);
			}
			if (chineseType != -1) {
				values.put("english_chinese_order", chineseType);
			}
		} else {
			// An empty or null key is marked special, and sort_key and name are still written from
			// it.
			values.put("special_characters", 1);
		}
		values.put("sort_key", PinyinHelper.getInstance().getPinyins(phone_sortkey, ""));
		values.put("name", phone_sortkey);
	}
}
