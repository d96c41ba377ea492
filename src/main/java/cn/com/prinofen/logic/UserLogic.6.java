package cn.com.prinofen.logic;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import cn.com.prinofen.AccountInfo;
import cn.com.prinofen.Logger;
import cn.com.prinofen.config.ServerConfig;
import cn.com.prinofen.common.timer.TimerTaskManager;
import cn.com.prinofen.http.HttpClient3;
import cn.com.prinofen.http.HttpRequest2;
import cn.com.prinofen.http.HttpResponse2;
import cn.com.prinofen.http.SocketRequest;
import cn.com.prinofen.protobuf.user.AddBuddyV5BuddyRsp;
import cn.com.prinofen.protobuf.user.DelBuddyV5Buddy;
import cn.com.prinofen.protobuf.user.DelBuddyV5BuddyRsp;
import cn.com.prinofen.protobuf.user.DelBuddyV5ReqArgs;
import cn.com.prinofen.protobuf.user.DelBuddyV5RspArgs;
import cn.com.prinofen.protobuf.user.DeleteChatFriendV5ReqArgs;
import cn.com.prinofen.protobuf.user.DeleteChatFriendV5RspArgs;
import cn.com.prinofen.protobuf.user.GetContactInfoV5Rsp;
import cn.com.prinofen.protobuf.user.SetContactInfoV5Req;
import cn.com.prinofen.protobuf.user.SetContactInfoV5ReqArgs;
import cn.com.prinofen.protobuf.user.SetContactInfoV5Rsp;
import cn.com.prinofen.protobuf.user.SetContactInfoV5RspArgs;
import cn.com.prinofen.protobuf.user.SetUserInfoV5ReqArgs;
import cn.com.prinofen.protobuf.user.SetUserInfoV5RspArgs;
import cn.com.prinofen.service.PrinofenService;
import cn.com.prinofen.store.PrinofenProviderUris;
import cn.com.prinofen.util.NetworkUtil;
import java.util.ArrayList;
import java.util.List;

/**
 * Runs user and contact operations against the server and mirrors successful results into the
 * content provider. Each handler rebroadcasts the intent it was given, with the outcome under
 * EXTRA_STATUE_CODE.
 */
public class UserLogic extends BaseLogic {

	private final PrinofenService mService;

	private TimerTaskManager mTimerTaskManager;

	/**
	 * Looks the user up in contacts, then in the blacklist. A matching row is updated in place
	 * with its stored local_name written back. With no row in either table, a new contact row is
	 * inserted. Null input does nothing, and any exception is printed and swallowed.
	 */
	private void saveOrUpdateContactsInfo(GetContactInfoV5Rsp contactsInfo) {
		if (contactsInfo != null) {
			Cursor cursor = null;
			int userId = contactsInfo.getUserId();
			try {
				ContentResolver resolver = mService.getContentResolver();
				Uri uri = PrinofenProviderUris.contactUri;
				cursor = resolver.query(uri, new String[] {
						"local_name",
						"nick_name",
						"mobile_no",
						"sid" }, "user_id=?", new String[] { userId + "" }, null);
				// not a contact: look the user up in the blacklist instead
				if (cursor == null || cursor.getCount() == 0) {
					// From here on uri names the blacklist table, so the update below writes to
					// whichever table held the row. The insert branch still always targets the
					// contact table.
					uri = PrinofenProviderUris.blacklistUri;
					if (cursor != null) {
						// The contact cursor is closed before the variable is reassigned, since
						// the finally block only closes the last one.
						cursor.close();
					}
					cursor = resolver.query(uri, new String[] {
							"local_name",
							"nick_name",
							"mobile_no",
							"sid" }, "user_id=?", new String[] { userId + "" }, null);
				}
				if (cursor != null && cursor.moveToFirst()) {
					ContentValues values = new ContentValues();
					values = fillContactValuesInfo(values, contactsInfo);
					String localName = cursor.getString(cursor.getColumnIndex("local_name"));
					values.put("local_name", localName);
					int updateConut = resolver.update(uri, NetworkUtil.convertValues(values), "user_id=?",
							new String[] { userId + "" });
					Logger.log("UserLogic", "---- updateConut == " + updateConut);
				} else {
					ContentValues values = new ContentValues();
					values.put("uri", contactsInfo.getUri());
					values.put("sid", contactsInfo.getSid());
					values.put("user_id", contactsInfo.getUserId());
					values.put("portrait_crc", contactsInfo.getPortraitCrc());
					values.put("nick_name", contactsInfo.getNickName());
					values.put("impresa", contactsInfo.getImpresa());
					values.put("mobile_no", contactsInfo.getMobileNo());
					values.put("version", contactsInfo.getVersion());
					values.put("contact_status", contactsInfo.getRelationStatus());
					values.put("relation_status", contactsInfo.getRelationStatus());
					values.put("carrier", contactsInfo.getCarrier());
					values.put("carrier_status", contactsInfo.getCarrierStatus());
					values.put("carrier_region", contactsInfo.getCarrierRegion());
					values.put("gender", contactsInfo.getGender());
					values.put("region", contactsInfo.getUserRegion());
					values.put("birth_date", contactsInfo.getBirthDate());
					values.put("age", contactsInfo.getAge());
					values.put("score_level", contactsInfo.getScoreLevel());
					values.put("basic_service_status", contactsInfo.getBasicServiceStatus());
					Uri rowUri = resolver.insert(PrinofenProviderUris.contactUri, values);
					Logger.log("UserLogic", "---- rowUri == " + rowUri);
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (cursor != null) {
					cursor.close();
				}
			}
		}
	}

	/**
	 * Optional fields are copied only when present, so a sparse response never blanks stored
	 * values: null strings, an age of -1, and a version that is empty or "0" are skipped. Nick
	 * name, mobile number and sid are always written, even when null. Returns the same instance it
	 * was given.
	 */
	private ContentValues fillContactValuesInfo(ContentValues values, GetContactInfoV5Rsp contactsInfo) {
		if (contactsInfo.getGender() != null) {
			values.put("gender", contactsInfo.getGender());
		}
		if (contactsInfo.getCarrier() != null) {
			values.put("carrier", contactsInfo.getCarrier());
		}
		if (contactsInfo.getBirthDate() != null) {
			values.put("birth_date", contactsInfo.getBirthDate());
		}
		if (contactsInfo.getUserRegion() != null) {
			values.put("region", contactsInfo.getUserRegion());
		}
		if (contactsInfo.getImpresa() != null) {
			values.put("impresa", contactsInfo.getImpresa());
		}
		if (contactsInfo.getUri() != null) {
			values.put("uri", contactsInfo.getUri());
		}
		if (contactsInfo.getPortraitCrc() != null) {
			values.put("portrait_crc", contactsInfo.getPortraitCrc());
		}
		if (contactsInfo.getAge() != -1) {
			values.put("age", contactsInfo.getAge());
		}
		values.put("nick_name", contactsInfo.getNickName());
		values.put("mobile_no", contactsInfo.getMobileNo());
		values.put("sid", Integer.valueOf(contactsInfo.getSid()));
		String version = contactsInfo.getVersion();
		if (!TextUtils.isEmpty(version) && !"0".equals(version)) {
			values.put("version", version);
		}
		return values;
	}

	/**
	 * Copies a new portrait CRC into system contacts, group members and recommended friends. An
	 * empty CRC changes nothing. On an exception the remaining tables are skipped and the error is
	 * only logged.
	 */
	private void updateContactInfoOther(GetContactInfoV5Rsp contactsInfo) {
		if (contactsInfo != null) {
			int userId = contactsInfo.getUserId();
			String portraitCrc = contactsInfo.getPortraitCrc();
			if (!TextUtils.isEmpty(portraitCrc)) {
				try {
					ContentResolver resolver = mService.getContentResolver();
					ContentValues values = new ContentValues();
					values.put("portrait_crc", portraitCrc);
					resolver.update(PrinofenProviderUris.systemContactUri, values, "user_id=?",
							new String[] { String.valueOf(userId) });
					values.clear();
					values.put("portrait_crc", portraitCrc);
					resolver.update(PrinofenProviderUris.groupMemberUri, values, "user_id=?",
							new String[] { String.valueOf(userId) });
					values.clear();
					values.put("portrait_crc", portraitCrc);
					resolver.update(PrinofenProviderUris.recommendFriendsUri, values, "user_id=?",
							new String[] { String.valueOf(userId) });
				} catch (Exception e) {
					Logger.log("UserLogic", "updateContactInfoOther error " + e.getMessage());
				}
			}
		}
	}

	/**
	 * Returns the first group id found for the user, or "0" for user 0 or a user with no group
	 * relation; never null.
	 */
	private String getContactGroupId(int userId) {
		String groupId = null;
		if (userId == 0) {
			groupId = "0";
		} else {
			Cursor cursor = null;
			try {
				cursor = mService.getContentResolver().query(PrinofenProviderUris.contactGroupRelationUri,
						new String[] { "group_id" }, "user_id=" + userId, null, null);
				if (cursor != null && cursor.moveToFirst()) {
					groupId = cursor.getString(0);
				} else {
					groupId = "0";
				}
			} finally {
				if (cursor != null) {
					cursor.close();
				}
			}
		}
		return groupId;
	}

	/**
	 * Only non-null fields are added, so values already in contentValues are otherwise left as
	 * they are. ower_id is always set, to the same value used as the current user's row id
	 * elsewhere in this class.
	 */
	private void fillContent(ContentValues contentValues, AddBuddyV5BuddyRsp addBuddy, String mobileNo, String sid) {
		String localName = addBuddy.getLocalName();
		if (localName != null) {
			contentValues.put("local_name", localName);
		}
		if (mobileNo != null) {
			contentValues.put("mobile_no", mobileNo);
		}
		if (sid != null) {
			contentValues.put("sid", sid);
		}
		if (localName != null) {
			contentValues.put("local_name", localName);
		}
		if (addBuddy.getUserId() != null) {
			contentValues.put("user_id", addBuddy.getUserId());
		}
		contentValues.put("ower_id", mService.getAppVersion(-1));
	}

	/**
	 * Asks the server to delete one buddy, optionally on both sides, then mirrors the result
	 * locally and rebroadcasts the caller's intent with a status code.
	 */
	private void doDelContact(final Intent intent) {
		DelBuddyV5Buddy delBuddy = new DelBuddyV5Buddy();
		final int userid = intent.getIntExtra("cn.com.prinofen.logic.UserLogic.EXTRA_BE_DEL_CONTACT_ID", 0);
		delBuddy.setUserId(userid);
		delBuddy.setDeleteBoth(intent.getIntExtra("cn.com.prinofen.logic.UserLogic.EXTRA_IS_DEL_BOTH", 0));
		final String nickName = intent.getStringExtra("cn.com.prinofen.logic.UserLogic.EXTRA_USERINFO_NICK_NAME");
		final boolean isBlack = intent.getBooleanExtra("cn.com.prinofen.logic.UserLogic.EXTRA_ISBLACK", false);
		List<DelBuddyV5Buddy> buddys = new ArrayList<DelBuddyV5Buddy>();
		buddys.add(delBuddy);
		DelBuddyV5ReqArgs reqArgs = new DelBuddyV5ReqArgs();
		reqArgs.setBuddies(buddys);
		SocketRequest<DelBuddyV5ReqArgs> request = new SocketRequest<DelBuddyV5ReqArgs>(reqArgs,
				new HttpClient3.SocketResponseListener<DelBuddyV5RspArgs>() {
					@Override
					public void onSocketResponse(boolean bResult, DelBuddyV5RspArgs rspArgs, int status) {
						boolean isDel = true;
						if (bResult && 200 == rspArgs.getStatusCode()) {
							List<DelBuddyV5BuddyRsp> buddies = rspArgs.getBuddies();
							ContentValues values = new ContentValues();
							ContentResolver contentResolver = mService.getContentResolver();
							for (DelBuddyV5BuddyRsp buddy : buddies) {
								if (200 == buddy.getStatusCode()) {
									String userId = buddy.getUserId();
									// The response may omit the user id, in which case the id from
									// the request is used.
									if (TextUtils.isEmpty(userId)) {
										userId = String.valueOf(userid);
									}
									// Blacklisted users keep their blacklist row, with the local
									// name cleared and the nick name refreshed; others lose their
									// contact row.
									if (!isBlack) {
										values.put("user_id", userId);
										contentResolver.delete(PrinofenProviderUris.contactUri, "user_id=?",
												new String[] { String.valueOf(userId) });
									} else {
										values.clear();
										values.put("local_name", "");
										values.put("nick_name", nickName);
										contentResolver.update(PrinofenProviderUris.blacklistUri,
												NetworkUtil.convertValues(values), "user_id = ?",
												new String[] { String.valueOf(userId) });
									}
									if (nickName != null) {
										values.clear();
										values.put("nickname", nickName);
										contentResolver.update(PrinofenProviderUris.homenetworkMemberUri, values,
												"user_id=?", new String[] { String.valueOf(userId) });
									}
									values.clear();
									values.put("isfriend", 0);
									contentResolver.update(PrinofenProviderUris.systemContactUri, values,
											"user_id = ?", new String[] { userId });
									Logger.log("UserLogic", "ok...............delBuddy.getStatusCode = " + rspArgs.getStatusCode());
									Logger.log("UserLogic", "buddies = " + buddies);
								} else {
									// Stops at the first buddy the server rejected. Rows for
									// buddies handled before it stay changed locally, and the
									// broadcast then reports the callback status instead of the
									// server code.
									isDel = false;
									break;
								}
							}
						} else {
							Logger.log("UserLogic", "fail ............delBuddy = "
									+ (bResult ? rspArgs.getStatusCode() : status));
						}
						// Carries the server code only when the transport succeeded and no buddy
						// failed; otherwise the callback's status.
						intent.putExtra("cn.com.prinofen.logic.BaseLogic.EXTRA_STATUE_CODE",
								bResult && isDel ? rspArgs.getStatusCode() : status);
						mService.sendBroadcast(intent);
						return;
					}
				});

		// Deleting a buddy gets 30 s; the other socket requests here use 15 s.
		request.setTimeout(30 * 1000);
		mService.sendRequest(request);
	}

	/**
	 * Asks the server to drop one chat friend and deletes the returned ids from the contact table.
	 */
	private void doDelChat(final Intent intent) {
		DeleteChatFriendV5ReqArgs reqArgs = new DeleteChatFriendV5ReqArgs();
		List<Integer> userIds = new ArrayList<Integer>();
		final int userid = intent.getIntExtra("cn.com.prinofen.logic.UserLogic.EXTRA_BE_DEL_CONTACT_ID", 0);
		userIds.add(userid);
		reqArgs.setChatFriendUserIds(userIds);
		SocketRequest<DeleteChatFriendV5ReqArgs> request = new SocketRequest<DeleteChatFriendV5ReqArgs>(reqArgs,
				new HttpClient3.SocketResponseListener<DeleteChatFriendV5RspArgs>() {
					@Override
					public void onSocketResponse(boolean bResult, DeleteChatFriendV5RspArgs rspArgs, int status) {
						// Unlike doDelContact, this starts false and is only set on a server 200.
						// A 200 with no ids still counts as deleted and broadcasts 200, even
						// though the fail line is logged.
						boolean isDel = false;
						if (bResult && 200 == rspArgs.getStatusCode()) {
							isDel = true;
							List<Integer> chatFriendUserIds = rspArgs.getChatFriendUserIds();
							ContentValues values = new ContentValues();
							if (chatFriendUserIds != null && chatFriendUserIds.size() > 0) {
								ContentResolver resolver = mService.getContentResolver();
								// Removes every id the server returns, not only the one requested.
								for (int delChatId : chatFriendUserIds) {
									values.put("user_id", delChatId);
									resolver.delete(PrinofenProviderUris.contactUri, "user_id=?",
											new String[] { String.valueOf(delChatId) });
									values.clear();
									Logger.log("UserLogic", "ok...............delChat.getStatusCode = " + rspArgs.getStatusCode());
									Logger.log("UserLogic", "delChatId ===== " + delChatId);
								}
							} else {
								Logger.log("UserLogic", "fail ............delChat = "
										+ (bResult ? rspArgs.getStatusCode() : status));
							}
						}
						intent.putExtra("cn.com.prinofen.logic.BaseLogic.EXTRA_STATUE_CODE",
								bResult && isDel ? rspArgs.getStatusCode() : status);
						mService.sendBroadcast(intent);
						return;
					}
				});
		request.setTimeout(15 * 1000);
		mService.sendRequest(request);
	}

	private void doSetUserInfo(final Intent intent) {
		SetUserInfoV5ReqArgs reqArgs = new SetUserInfoV5ReqArgs();
		String value = intent.getStringExtra("cn.com.prinofen.logic.UserLogic.EXTRA_SET_USERINFO_CONTENT");
		int type = intent.getIntExtra("cn.com.prinofen.logic.UserLogic.EXTRA_SET_USERINFO_TYPE", -1);
		// Types 1 to 6 pick the field to change. Any other value, including the -1 default, sends
		// the request with no field set.
		switch (type) {
		case 1:
			reqArgs.setNickname(value);
			break;
		case 2:
			reqArgs.setImpresa(value);
			break;
		case 3:
			reqArgs.setGender(value);
			break;
		case 4:
			reqArgs.setBirthDate(value);
			break;

		case 5:
			reqArgs.setUserRegion(value);
			break;

		case 6:
			reqArgs.setBloodType(value);
			break;
		default:
			break;
		}
		SocketRequest<SetUserInfoV5ReqArgs> request = new SocketRequest<SetUserInfoV5ReqArgs>(reqArgs,
				new HttpClient3.SocketResponseListener<SetUserInfoV5RspArgs>() {
					@Override
					public void onSocketResponse(boolean bResult, SetUserInfoV5RspArgs rspArgs, int status) {
						if (bResult && 200 == rspArgs.getStatusCode()) {
							ContentValues values = new ContentValues();
							ContentValues homeValues = new ContentValues();
							if (rspArgs.getName() != null) {
								values.put("name", rspArgs.getName());
							}
							if (rspArgs.getNickname() != null) {
								values.put("nick_name", rspArgs.getNickname());
								homeValues.put("nickname", rspArgs.getNickname());
							}
							if (rspArgs.getImpresa() != null) {
								values.put("impresa", rspArgs.getImpresa());
								homeValues.put("impresa", rspArgs.getImpresa());
							}
							if (rspArgs.getBirthDate() != null) {
								values.put("birth_date", rspArgs.getBirthDate());
							}
							if (rspArgs.getUserRegion() != null) {
								Logger.info("UserLogic", "rspArgs.getUserRegion() = " + rspArgs.getUserRegion());
								values.put("user_region", rspArgs.getUserRegion());
							}
							if (rspArgs.getGender() != null) {
								values.put("gender", Integer.valueOf(rspArgs.getGender()));
							}
							ContentResolver contentResolver = mService.getContentResolver();
							// The current user's row is keyed by getAppVersion(-1), here and in
							// the home-network update below.
							contentResolver.update(PrinofenProviderUris.userUri, values, "_id=?", new String[] { ""
									+ mService.getAppVersion(-1) });
							if (homeValues != null) {
								contentResolver
										.update(PrinofenProviderUris.homenetworkMemberUri, homeValues,
												"user_id=?", new String[] { ""
														+ mService.getAppVersion(-1) });
							}
							Logger.info("UserLogic", "update(PrinofenContract.USER_URI");
							// Member names are refreshed even when the response has no nickname,
							// in which case null is passed.
							doUpdateDgMemberLocalName(mService.getAppVersion(-1), rspArgs.getNickname());
							doUpdatePgMemberLocalName(mService.getAppVersion(-1), rspArgs.getNickname());
						}
						// The action is overwritten, so receivers always see ACTION_SET_USERINFO
						// whatever action the intent arrived with.
						intent.setAction("cn.com.prinofen.logic.UserLogic.ACTION_SET_USERINFO");
						if (bResult) {
							intent.putExtra("cn.com.prinofen.logic.BaseLogic.EXTRA_STATUE_CODE", rspArgs.getStatusCode());
						} else {
							intent.putExtra("cn.com.prinofen.logic.BaseLogic.EXTRA_STATUE_CODE", status);
						}
						mService.sendBroadcast(intent);
						return;
					}
				});
		request.setTimeout(15 * 1000);
		mService.sendRequest(request);
	}

	private void doSetContactInfo(final Intent intent) {
		// A missing user id extra gives -1, which is still sent.
		int userId = intent.getIntExtra("cn.com.prinofen.logic.MessageLogic.EXTRA_USER_ID", -1);
		String nickName = intent.getStringExtra("cn.com.prinofen.logic.UserLogic.EXTRA_SETCONTACT_INFO_LOCALNAME");
		SetContactInfoV5Req setContactInfo = new SetContactInfoV5Req();
		String permission = intent.getStringExtra("cn.com.prinofen.logic.UserLogic.EXTRA_PERMISSION");
		if (!TextUtils.isEmpty(permission)) {
			setContactInfo.setPermission(permission);
		}
		setContactInfo.setUserId(userId);
		setContactInfo.setLocalName(nickName);
		setContactInfo.setBuddyLists(intent.getStringExtra("cn.com.prinofen.logic.UserLogic.EXTRA_SETCONTACT_INFO_GROUP_LIST"));
		SetContactInfoV5ReqArgs setContactInfos = new SetContactInfoV5ReqArgs();
		List<SetContactInfoV5Req> ccontacts = new ArrayList<SetContactInfoV5Req>();
		ccontacts.add(setContactInfo);
		setContactInfos.setContacts(ccontacts);
		SocketRequest<SetContactInfoV5ReqArgs> request = new SocketRequest<SetContactInfoV5ReqArgs>(
				setContactInfos, new HttpClient3.SocketResponseListener<SetContactInfoV5RspArgs>() {
					@Override
					public void onSocketResponse(boolean bResult, SetContactInfoV5RspArgs rspArgs, int status) {
						if (bResult && 200 == rspArgs.getStatusCode()) {
							// Refreshes the whole contact list before patching the member tables.
							getContactListInfo(-1L, false, null);
							List<SetContactInfoV5Rsp> contacts = rspArgs.getContacts();
							// Only the first returned contact is used, matching the single contact
							// sent.
							if (contacts != null && contacts.size() > 0) {
								ContentValues values = new ContentValues();
								values.put("nickname", contacts.get(0).getLocalName());

								mService.getContentResolver().update(PrinofenProviderUris.homenetworkMemberUri, values,
										"user_id=?",
										new String[] { "" + rspArgs.getContacts().get(0).getUserId() });
								doUpdateDgMemberLocalName(rspArgs.getContacts().get(0).getUserId(), contacts
										.get(0).getLocalName());
								doUpdatePgMemberLocalName(rspArgs.getContacts().get(0).getUserId(), contacts.get(0)
										.getLocalName());
								Logger.log("prinofen", "nickName = " + contacts.get(0).getLocalName());
							}
						} else {
							Logger.log("prinofen", " setUserInfo      failure");
						}
						intent.putExtra("cn.com.prinofen.logic.BaseLogic.EXTRA_STATUE_CODE",
								bResult ? rspArgs.getStatusCode() : status);
						mService.sendBroadcast(intent);
						return;
					}
				});
		request.setTimeout(15 * 1000);
		mService.sendRequest(request);
	}

	/**
	 * Uploads the portrait bytes with an HTTP POST to the configured portrait-url plus
	 * SetPortrait.aspx. The byte extra must be present, because its length is read for
	 * Content-Length. HD defaults to true, sending Hdportrait=1.
	 */
	private void doSetUserPortrait(final Intent intent) {
		boolean isHD = intent.getBooleanExtra("cn.com.prinofen.logic.UserLogic.EXTRA_IS_HD_PORTRAIT", true);
		String url = (new StringBuilder()).append(ServerConfig.getConfig(mService, AccountInfo.getUserId(), "portrait-url", null)).append(
				"SetPortrait.aspx?Save-history=0&Hdportrait=").append(isHD ? "1" : "0").toString();
		byte data[] = intent.getByteArrayExtra("cn.com.prinofen.logic.UserLogic.EXTRA_SET_USERPORTRAIT");
		HttpRequest2 request = new HttpRequest2(url, HttpRequest2.METHOD_POST,
				new HttpClient3.HttpResponseListener() {
					@Override
					public void onHttpResponse(HttpResponse2 response) {
						int statueCode = response.getStatusCode();
						intent.putExtra("cn.com.prinofen.logic.BaseLogic.EXTRA_STATUE_CODE", statueCode);
						mService.sendBroadcast(intent);
					}
				});
		request.addHeader("Content-Type", "image/png");
		request.addHeader("Content-Length", String.valueOf(data.length));
		// Sends the ssic value from AccountInfo as a cookie with the upload.
		request.addHeader("Cookie", (new StringBuilder()).append("ssic=").append(AccountInfo.getSsic()).toString());
		request.setBody(data);
		request.setTimeout(15 * 1000);
		mService.postHttpRequest(request);
		// broadcasts the intent again shortly after the request timeout has passed
		mTimerTaskManager = new TimerTaskManager("UserLogic");
		Runnable r = new Runnable() {
			@Override
			public void run() {
				mService.sendBroadcast(intent);
			}
		};
		// 15020 ms is the 15000 ms request timeout plus 20 ms, so this second broadcast fires
		// after any response should have arrived. Receivers can get the intent twice, and this
		// copy carries whatever status extra the intent holds by then, or none if no response
		// came.
		mTimerTaskManager.schedule(r, 15020L);
	}
}
