package cn.com.prinofen.logic;

import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.text.TextUtils;

import cn.com.prinofen.AccountInfo;
import cn.com.prinofen.PrinofenLog;
import cn.com.prinofen.http.HttpClient3.HttpResponseListener;
import cn.com.prinofen.http.HttpClient3.SocketResponseListener;
import cn.com.prinofen.http.HttpRequest2;
import cn.com.prinofen.http.HttpResponse2;
import cn.com.prinofen.http.SocketRequest;
import cn.com.prinofen.protobuf.user.ContactListInfo;
import cn.com.prinofen.protobuf.user.ContactRequestV5ReqArgs;
import cn.com.prinofen.protobuf.user.ContactRequestV5RspArgs;
import cn.com.prinofen.protobuf.user.DGGroupRegGroup;
import cn.com.prinofen.protobuf.user.GetPersonalOfflineNotifyReq;
import cn.com.prinofen.protobuf.user.GetPersonalOfflineNotifyRsp;
import cn.com.prinofen.protobuf.user.PGGroupRegGroupReq;
import cn.com.prinofen.protobuf.user.PermissionRequestV5Req;
import cn.com.prinofen.protobuf.user.PermissionRequestV5ReqArgs;
import cn.com.prinofen.protobuf.user.PermissionRequestV5RspArgs;
import cn.com.prinofen.protobuf.user.PermissionResponseV5ReqArgs;
import cn.com.prinofen.protobuf.user.PermissionResponseV5RspArgs;
import cn.com.prinofen.protobuf.user.SetContactInfoV5Req;
import cn.com.prinofen.protobuf.user.SetContactInfoV5ReqArgs;
import cn.com.prinofen.protobuf.user.SetContactInfoV5RspArgs;
import cn.com.prinofen.service.PrinofenService;
import cn.com.prinofen.store.PrinofenProviderUris;
import cn.com.prinofen.util.NetworkUtil;
import cn.com.prinofen.util.RegexUtil;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class UserLogic extends BaseLogic {
	
	private final PrinofenService mService;
	
	protected boolean mIsPopulationFlagTotal;
	
	private String saveOrUpdateContactList(ContentResolver resolver,
			List<ContentProviderOperation> opts, List<ContactListInfo> contactList,
			Long contactVersion, int ownerId, int loginAccOwnerId) {

		String ownerIdStr = String.valueOf(ownerId);
		String userIdStr = getContactUserIdStr(contactList);

		PrinofenLog.debug("--abc--getContactList--", userIdStr);
		
		// Relation rows for every listed contact are queued for deletion first, whatever its
		// option, so a removed contact also loses its group links. Add and update entries
		// re-insert theirs later in the same batch. Keep this step before the loop, or the deletes
		// would wipe the new links.
		addContactGroupRelationDeletes(opts, contactList, ownerIdStr);

		for (ContactListInfo info : contactList) {
			PrinofenLog.debug("--abc--getContactList--", "saveOrUpdateContactList user_id = " + info.getUserId() + " option = " + info.getOption());
			if ("add".equals(info.getOption()) || "update".equals(info.getOption())) {
				ContentValues contentValues = new ContentValues();
				fillContactListInfoValue(contentValues, info);
				// An in-place update is used only for "update" entries, when loginAccOwnerId is
				// not 2 and mIsPopulationFlagTotal is false. Every other add or update becomes
				// delete-then-insert, and the delete is skipped when loginAccOwnerId is 2.
				if (!"add".equals(info.getOption())
						&& loginAccOwnerId != 2 && !mIsPopulationFlagTotal) {
					opts.add(ContentProviderOperation
							.newUpdate(PrinofenProviderUris.contactUri)
							.withValues(contentValues)
							.withSelection(
									"user_id = ? and ower_id=?",
									new String[]{String.valueOf(info.getUserId()), ownerIdStr})
							.build());
					ContentValues conv = new ContentValues();
					conv.put("display_title", getDisplayName(contentValues));
					// The cached conversation title follows the contact's new display name, using
					// the same fallback order as getDisplayName.
					opts.add(ContentProviderOperation
							.newUpdate(PrinofenProviderUris.recentConversationUri)
							.withValues(conv)
							.withSelection(
									"message_category = 1 " + "and target = ? and ower_id=?",
									new String[]{String.valueOf(info.getUserId()), ownerIdStr}).build());
				} else {
					if (loginAccOwnerId != 2) {
						opts.add(ContentProviderOperation
								.newDelete(PrinofenProviderUris.contactUri)
								.withSelection(
										"user_id = ? and ower_id=?",
										new String[]{String.valueOf(info.getUserId()), ownerIdStr})
								.build());
					}
					contentValues.put("user_id", info.getUserId());
					contentValues.put("ower_id", ownerIdStr);
					opts.add(ContentProviderOperation
							.newInsert(PrinofenProviderUris.contactUri)
							.withValues(contentValues).build());
				}
				
				String contactListIDStr = info.getContactListId();
				Set<String> idSet = new HashSet<String>();
				// Group ids: empty gives "0" and a single valid id is kept as is. Anything else is
				// split on ';', where valid parts are kept and any invalid part adds "0" once. For
				// example, "3;x;5" gives {3, 5, 0}. The set drops duplicates, so no relation row
				// is inserted twice.
				if (TextUtils.isEmpty(contactListIDStr)) {
					idSet.add("0");
				} else if (RegexUtil.isValidGroupId(contactListIDStr)) {
					idSet.add(contactListIDStr);
				} else {
					String[] tempPids = contactListIDStr.split(";");
					if (tempPids != null) {
						for (int i = 0; i < tempPids.length; i++) {
							String tempPid = tempPids[i];
							if (RegexUtil.isValidGroupId(tempPid)) {
								idSet.add(tempPid);
							} else if (!idSet.contains("0")) {
								idSet.add("0");
							}
						}
					}
				}
				
				// The set can be empty, e.g. for ";", because split drops trailing empty strings
				// and returns no parts. The contact then gets no group relation.
				if (!idSet.isEmpty()) {
					Iterator<String> it = idSet.iterator();
					while (it.hasNext()) {
						contentValues = new ContentValues();
						contentValues.put("ower_id", ownerIdStr);
						contentValues.put("group_id", it.next());
						contentValues.put("user_id", info.getUserId());
						opts.add(ContentProviderOperation.newInsert(
								PrinofenProviderUris.contactGroupRelationUri)
								.withValues(contentValues).build());
					}
				}
			} else if ("remove".equals(info.getOption())) {
				if (loginAccOwnerId != 2) {
					opts.add(ContentProviderOperation
							.newDelete(PrinofenProviderUris.contactUri)
							.withSelection(
									"user_id = ? and ower_id=?",
									new String[]{String.valueOf(info.getUserId()), ownerIdStr})
							.build());
				}
			}
		}
		
		// The contact version is written last in the batch, after all contact and relation
		// operations it describes.
		ContentValues contentValues = new ContentValues();
		contentValues.put("contact_version", contactVersion);
		opts.add(ContentProviderOperation
				.newUpdate(PrinofenProviderUris.userUri)
				.withValues(contentValues)
				.withSelection("_id=?", new String[]{ownerIdStr})
				.build());

		return userIdStr;
	}

	private void addContactGroupRelationDeletes(List<ContentProviderOperation> opts,
			List<ContactListInfo> contactList, String ownerIdStr) {
		if (contactList == null) {
			return;
		}
		int size = contactList.size();
		// Deletes go out in chunks of at most 500 user ids, each with the owner id as one extra
		// bind argument. For example, 1200 contacts give three deletes with 500, 500 and 200 ids.
		for (int start = 0; start < size; start += 500) {
			int end = Math.min(start + 500, size);
			List<String> args = new ArrayList<String>();
			StringBuilder selection = new StringBuilder("user_id in (");
			for (int i = start; i < end; i++) {
				selection.append(i > start ? ",?" : "?");
				args.add(String.valueOf(contactList.get(i).getUserId()));
			}
			selection.append(") and ower_id=?");
			args.add(ownerIdStr);
			opts.add(ContentProviderOperation
					.newDelete(PrinofenProviderUris.contactGroupRelationUri)
					.withSelection(selection.toString(),
							args.toArray(new String[args.size()]))
					.build());
		}
	}

	/**
	 * Fallback order: local_name, nick_name, mobile_no, then sid. The result can be null when none
	 * of them is set.
	 */
	private String getDisplayName(ContentValues c) {
		String localName = c.getAsString("local_name");
		String nickName = "";
		String smsNumber = "";
		String sid = "";
		if (TextUtils.isEmpty(localName)) {
			nickName = c.getAsString("nick_name");
		} else {
			return localName;
		}

		if (TextUtils.isEmpty(nickName)) {
			smsNumber = c.getAsString("mobile_no");
		} else {
			return nickName;
		}

		if (TextUtils.isEmpty(smsNumber)) {
			sid = c.getAsString("sid");
		} else {
			return smsNumber;
		}

		return sid;
	}
	
	/**
	 * Builds a quoted, comma-separated list such as "('12','34')". A null or empty list gives
	 * "()".
	 */
	private String getContactUserIdStr(List<ContactListInfo> contactList) {
		StringBuffer contactUserIdStr = new StringBuffer("(");
		if (contactList != null && contactList.size() > 0) {
			for (ContactListInfo c : contactList) {
				contactUserIdStr.append("'");
				contactUserIdStr.append(c.getUserId());
				contactUserIdStr.append("',");
			}
			contactUserIdStr.deleteCharAt(contactUserIdStr.length() - 1);
		}
		contactUserIdStr.append(")");
		return contactUserIdStr.toString();
	}
	
	/**
	 * Empty strings and zero numbers are left out, so an update keeps the stored value instead of
	 * blanking it. local_name, carrier_status, basic_service_status and relation_status are always
	 * written. An empty local name is stored as "" and so clears the stored one.
	 */
	private ContentValues fillContactListInfoValue(ContentValues values,
			ContactListInfo contactInfo) {
		if (!TextUtils.isEmpty(contactInfo.getUri())) {
			values.put("uri", contactInfo.getUri());
		}
		if (contactInfo.getSid() != 0) {
			values.put("sid", contactInfo.getSid());
		}
		if (contactInfo.getMobileNo() != 0) {
			values.put("mobile_no", String.valueOf(contactInfo.getMobileNo()));
		}
		if (!TextUtils.isEmpty(contactInfo.getNickName())) {
			values.put("nick_name", contactInfo.getNickName());
		}
		if (!TextUtils.isEmpty(contactInfo.getImpresa())) {
			values.put("impresa", contactInfo.getImpresa());
		}
		if (contactInfo.getPortraitCrc() != 0) {
			values.put("portrait_crc", contactInfo.getPortraitCrc());
		}
		if (!TextUtils.isEmpty(contactInfo.getCarrier())) {
			values.put("carrier", contactInfo.getCarrier());
		}
		values.put("carrier_status", contactInfo.getCarrierStatus());
		values.put("basic_service_status", contactInfo.getBasicServiceStatus());
		if (!TextUtils.isEmpty(contactInfo.getLocalName())) {
			values.put("local_name", contactInfo.getLocalName());
		} else {
			values.put("local_name", "");
		}
		values.put("relation_status", contactInfo.getRelationStatus());
		// contact_status is given the same value as relation_status.
		values.put("contact_status", contactInfo.getRelationStatus());
		if (!TextUtils.isEmpty(contactInfo.getSmsOnlineStatus())) {
			values.put("sms_online_status", contactInfo.getSmsOnlineStatus());
		}
		if (!TextUtils.isEmpty(contactInfo.getPermission())) {
			values.put("permission", contactInfo.getPermission());
		}
		// is_vip is set only when a services string is present, and is 1 whenever that string
		// contains "50". With no services string, the stored is_vip is left as it is.
		if (!TextUtils.isEmpty(contactInfo.getServices())) {
			values.put("services", contactInfo.getServices());
			if (contactInfo.getServices().contains("50")) {
				values.put("is_vip", 1);
			} else {
				values.put("is_vip", 0);
			}
		}
		
		return NetworkUtil.filterContentValues(values);
	}
	
	private void getPersonalOfflineNotify() {
		GetPersonalOfflineNotifyReq acceptableAddr = new GetPersonalOfflineNotifyReq();
		
		SocketRequest socketRequest = new SocketRequest<>(acceptableAddr,
						new SocketResponseListener<GetPersonalOfflineNotifyRsp>() {
					@Override
					public void onSocketResponse(boolean isServerResponse,
							GetPersonalOfflineNotifyRsp rsp, int nativeStatusCode) {
						if (isServerResponse) {
							if (200 == rsp.getStatusCode()) {
								
							} else if (400 == rsp.getStatusCode()) {
								
							} else if (401 == rsp.getStatusCode()) {
								
							} else if (404 == rsp.getStatusCode()) {
								
								return;
							}
						}
					}
				});

		mService.sendRequest(socketRequest);
	}
	
	
	private void doDownloadHDPortrait(final Intent extra) {
		String userInfoUri = extra.getStringExtra("cn.com.prinofen.logic.EXTRA_USERINFO_URI");
		extra.getStringExtra("cn.com.prinofen.logic.MessageLogic.EXTRA_USER_ID");
		
		cn.com.prinofen.http.HttpRequest2 httpRequest = new cn.com.prinofen.http.HttpRequest2(userInfoUri,
				HttpRequest2.DEFAULT_METHOD, new HttpResponseListener() {
					@Override
					public void onHttpResponse(HttpResponse2 response) {
						int statusCode = response.getStatusCode();
						
						// The portrait bytes are attached only on 200. The status code is always
						// added, and the caller's intent is broadcast back.
						if (statusCode == 200) {
							extra.putExtra("cn.com.prinofen.logic.UserLogic.ACTION_GET_USERPORTRAIT",
									response.getContent());
						}
						extra.putExtra("cn.com.prinofen.logic.BaseLogic.EXTRA_STATUE_CODE", statusCode);
						mService.sendBroadcast(extra);
					}
				});
		httpRequest.addHeader("Accept", "*/*");
		httpRequest.addHeader("Content-Length", "0");
		// Timeout of 5 seconds, i.e. 5000 ms.
		httpRequest.setTimeout(1000 * 5);
		mService.postHttpRequest(httpRequest);
	}
	
	private void doPermssionResponse(final Intent data) {

		int userId = data.getIntExtra("userId", -1);
		final int messageId = data.getIntExtra("messageId", -1);
		PrinofenLog.debug("UserLogic", "public mobile  isAccept =   userId="
				+ userId);
		
		PermissionResponseV5ReqArgs arg = new PermissionResponseV5ReqArgs();
		arg.setUserId(userId);
		arg.setPermission("identity=1");
		arg.setRef(AccountInfo.getRef());
		SocketRequest socketRequest = new SocketRequest<>(arg,
				new SocketResponseListener<PermissionResponseV5RspArgs>() {
					@Override
					public void onSocketResponse(boolean isServerResponse,
							PermissionResponseV5RspArgs rsp,
							int nativeStatusCode) {
						if (isServerResponse) {
							// A 403 marks the system message with result 4. Other responses leave
							// it unchanged.
							if (403 == rsp.getStatusCode()) {
								ContentResolver resolver = mService.getContentResolver();
								ContentValues values = new ContentValues();
								values.put("msg_operation_result", 4);
								resolver.update(PrinofenProviderUris.systemMessageUri, values,
										"_id=?", new String[] { String
												.valueOf(messageId) });
							}
						}
					}
				});
		mService.sendRequest(socketRequest);
		// This second request is sent right after the permission response and does not wait for
		// it.
		SetContactInfoV5Req contractInfo = new SetContactInfoV5Req();
		contractInfo.setUserId(userId);
		contractInfo.setPermission("identity=1");
		String groupIds = data
				.getStringExtra("cn.com.prinofen.logic.UserLogic.EXTRA_SETCONTACT_INFO_GROUP_LIST");
		contractInfo.setBuddyLists(groupIds);
		SetContactInfoV5ReqArgs arg1 = new SetContactInfoV5ReqArgs();
		List<SetContactInfoV5Req> tempList = new ArrayList<>();
		tempList.add(contractInfo);
		arg1.setContacts(tempList);
		SocketRequest socketRequest1 = new SocketRequest<>(arg1,
				new SocketResponseListener<SetContactInfoV5RspArgs>() {
					@Override
					public void onSocketResponse(boolean isServerResponse,
							SetContactInfoV5RspArgs rsp, int nativeStatusCode) {

					}
				});
		
		// Timeout of 15 seconds, i.e. 15000 ms.
		socketRequest1.setTimeout(1000 * 15L);
		mService.sendRequest(socketRequest1);
	}
	
	private void doProcessPublicMobile(final Intent data) {
		int userId = data.getIntExtra("userId", -1);
		PrinofenLog.debug("UserLogic", "public mobile  isAccept =   userId="+userId);
		PermissionRequestV5ReqArgs req = new PermissionRequestV5ReqArgs();
		PermissionRequestV5Req permissionRequestReq = new PermissionRequestV5Req();
		permissionRequestReq.setUserId(userId);
		permissionRequestReq.setPermission("identity=1");
		List<PermissionRequestV5Req> requestList = new ArrayList<>();
		requestList.add(permissionRequestReq);
		req.setBuddies(requestList);
		SocketRequest socketRequest = new SocketRequest<>(req,
				new SocketResponseListener<PermissionRequestV5RspArgs>() {
					@Override
					public void onSocketResponse(boolean isServerResponse,
							PermissionRequestV5RspArgs rsp, int nativeStatusCode) {
						PrinofenLog.debug("tag", "sendOffline.isServerResponse = "
								+ isServerResponse + ", nativeStatusCode = "
								+ nativeStatusCode);
						// When the response object is null, the native status code is broadcast
						// instead.
						data.putExtra(
								"cn.com.prinofen.logic.BaseLogic.EXTRA_STATUE_CODE",
								rsp != null ? rsp.getStatusCode()
										: nativeStatusCode);
						mService.sendBroadcast(data);
					}
				});
		mService.sendRequest(socketRequest);
	}
	
	
	private void doProcessAddBuddyRequest(final Intent data) {
		int accept = data.getIntExtra("accept", -1);
		final int userId = data.getIntExtra("userId", -1); 
		int messageId = data.getIntExtra("messageId", -1); 
		// Any of the three extras missing (-1) ends the call without a request or broadcast.
		if (messageId == -1 || userId == -1 || accept == -1) {
			return;
		}
		final ContactRequestV5ReqArgs offline = new ContactRequestV5ReqArgs();
		offline.setUserId(userId);
		offline.setBuddyLists("0");
		offline.setOnlineNotify(0);
		
		int isUserAllowExposeMobileNo = 0;
		ContentResolver resolver = mService.getContentResolver();
		Cursor query = null;
		try {
			query = resolver.query(PrinofenProviderUris.systemMessageUri,
					null, "_id=?", new String[] { "" + messageId }, null);
			if (null != query && query.moveToFirst()) {
				// The mobile number is exposed only when the stored message has add_buddy_type 1.
				// A missing row gives 0. A missing column also gives 0, because
				// getColumnIndexOrThrow throws IllegalArgumentException and the catch handles it.
				int bType = query.getInt(query.getColumnIndexOrThrow(
						"add_buddy_type"));
				isUserAllowExposeMobileNo = bType == 1 ? 1 : 0;
			}
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
			isUserAllowExposeMobileNo = 0;
		} finally {
			if (query != null && !query.isClosed()) {
				query.close();
				query = null;
			}
		}
		offline.setExposeMobileNo(isUserAllowExposeMobileNo);
		
		offline.setExposeBasicPresence(1);
		offline.setAcceptInstantMessage(1);
		offline.setExposeName(0);//don't expose my local_name
		
		offline.setReason(data.getStringExtra("msg_content"));
		
		SocketRequest socketRequest = new SocketRequest<>(offline,
				new SocketResponseListener<ContactRequestV5RspArgs>() {
					@Override
					public void onSocketResponse(boolean isServerResponse,
							ContactRequestV5RspArgs rsp, int nativeStatusCode) {
						// The server's status is used when it answered. Otherwise the native
						// status decides, and the broadcast below reports it.
						int statusCode = nativeStatusCode;
						if (isServerResponse) {
							statusCode = rsp.getStatusCode();
						}
						if (200 == statusCode) {
							int buddyStatus = rsp.getRelationStatus();
							ContentResolver resolver = mService.getContentResolver();
							ContentValues newValues = new ContentValues();
							
							//does the user in prinofen recommend list,then need delete it
							resolver.delete(PrinofenProviderUris.recommendFriendsUri,
									"user_id =?",
									new String[] { rsp.getUserId() + "" });
							
							// A contact row is inserted only when the relation status is 1. The
							// recommend-list entry is deleted either way.
							if (buddyStatus == 1) {
								//add ContentProvider
								newValues.put("user_id", rsp.getUserId());
								newValues.put("local_name", rsp.getLocaName());
								newValues.put("version", rsp.getContactsVersion());
								newValues.put("contact_status", rsp.getRelationStatus());
								resolver.insert(PrinofenProviderUris.contactUri, newValues);
							}
							
							newValues.clear();
							newValues.put("msg_operation_result", rsp.getRelationStatus());
							//change the system message 
							resolver.update(PrinofenProviderUris.systemMessageUri,
									newValues, "msg_type=? AND msg_sender_identifier=? AND msg_operation_result=?",
									new String[] {String.valueOf(-1), String.valueOf(userId), String.valueOf(3)});
							
						} else if (403 == statusCode) {
							ContentResolver resolver = mService.getContentResolver();
							ContentValues newValues = new ContentValues();
							//add ContentProvider
							newValues.put("user_id", userId);
							newValues.put("local_name", rsp.getLocaName());
							newValues.put("version", rsp.getContactsVersion());
							newValues.put("contact_status", rsp.getRelationStatus());
							resolver.insert(PrinofenProviderUris.contactUri, newValues);
							newValues.clear();
							// A 403 marks the pending request with result 4 and a 520 with result
							// 6, after inserting the contact row.
							newValues.put("msg_operation_result", 4);
							//change the system message 
							resolver.update(PrinofenProviderUris.systemMessageUri,
									newValues, "msg_type=? AND msg_sender_identifier=? AND msg_operation_result=?",
									new String[] {String.valueOf(-1), String.valueOf(userId), String.valueOf(3)});
							
						} else if (520 == statusCode) {
							ContentResolver resolver = mService.getContentResolver();
							ContentValues newValues = new ContentValues();
							//add ContentProvider
							newValues.put("user_id", userId);
							newValues.put("local_name", rsp.getLocaName());
							newValues.put("version", rsp.getContactsVersion());
							newValues.put("contact_status", rsp.getRelationStatus());
							resolver.insert(PrinofenProviderUris.contactUri, newValues);
							newValues.clear();
							newValues.put("msg_operation_result", 6);
							//change the system message 
							resolver.update(PrinofenProviderUris.systemMessageUri,
									newValues, "msg_type=? AND msg_sender_identifier=? AND msg_operation_result=?",
									new String[] {String.valueOf(-1), String.valueOf(userId), String.valueOf(3)});
						}
						// The caller's intent is broadcast back for every outcome, carrying the
						// status code.
						data.putExtra("cn.com.prinofen.logic.BaseLogic.EXTRA_STATUE_CODE", statusCode);
						mService.sendBroadcast(data);
						
					}
				});
				// The result is set before the request is sent. accept 1 means 1, and any other
				// value except -1 means 2.
				if (accept == 1) {
					offline.setResult(1);
				} else {
					offline.setResult(2);
				}
				mService.sendRequest(socketRequest);
	}
	private List<PGGroupRegGroupReq> doGetNativePGGroupRegGroupList() {
		ArrayList<PGGroupRegGroupReq> pggroups = new ArrayList<>();
		Cursor cursor = null;
		try {
			cursor = mService.getContentResolver().query(
					PrinofenProviderUris.pgGroupUri,
					new String[] {
							"uri",
							"version"
					}, null, null, null);
			// Returns an empty list, never null, when there are no rows. A blank version is sent
			// as "0".
			if (cursor != null && cursor.getCount() > 0) {
				while (cursor.moveToNext()) {
					PGGroupRegGroupReq pg = new PGGroupRegGroupReq();
					pg.setUri(cursor.getString(cursor.getColumnIndex("uri")));
					String version = cursor.getString(cursor.getColumnIndex("version"));
					if (TextUtils.isEmpty(version)) {
						version = "0";
					}
					pg.setVersion(version);
					pggroups.add(pg);
				}
			}
		} finally {
			if (cursor != null) {
				cursor.close();
				cursor = null;
			}
		}

		return pggroups;
	}

	private List<DGGroupRegGroup> doGetNativeDGGroupRegGroupList() {
		List<DGGroupRegGroup> tempList = null;
		Cursor cursor = null;
		try {
			cursor = mService.getContentResolver().query(
					PrinofenProviderUris.dgroupUri,
					new String[] {
							"group_uri",
							"version"
					}, null, null, null);
			// Unlike the PG list, this returns null when there are no rows, and groups without a
			// version are left out entirely.
			if (cursor != null && cursor.getCount() > 0) {
				tempList = new ArrayList<>();
				while (cursor.moveToNext()) {
					String version = cursor.getString(cursor.getColumnIndex("version"));
					if (!TextUtils.isEmpty(version)) {
						DGGroupRegGroup dg = new DGGroupRegGroup();
						dg.setUri(cursor.getString(cursor.getColumnIndex("group_uri")));
						dg.setGroupVersion(version);
						tempList.add(dg);
					}
				}
			}
		} finally {
			if (cursor != null) {
				cursor.close();
				cursor = null;
			}
		}

		return tempList;
	}
	
	/**
	 * The column name comes from the caller. A missing user row or a blank value gives "0".
	 */
	private String doGetPersonalVersion(String versionColN) {
		Cursor cursor = null;
		try {
			cursor = mService.getContentResolver().query(
					PrinofenProviderUris.userUri,
					new String[] { versionColN },
					"_id=?",
					new String[] { "" + mService.getUserId(-1) }, null);
			if (cursor != null && cursor.moveToFirst()) {
				int versionColIndex = cursor.getColumnIndex(versionColN);
				String version = cursor.getString(versionColIndex);
				if (TextUtils.isEmpty(version)) {
					version = "0";
				}
				return version;
			}
		} finally {
			if (cursor != null) {
				cursor.close();
				cursor = null;
			}
		}
		return "0";
	}
	
	public void doAddBuddy4Rom(final Intent extra) {
		// A missing "mobile" extra is passed on as the string "-1".
		long userMobile = extra.getLongExtra("mobile", -1);
		extra.putExtra("cn.com.prinofen.logic.UserLogic.EXTRA_USERINFO_MOBILE", String.valueOf(userMobile));
		String loginAccountAddr = AccountInfo.getLoginAccountAddr();
		
		//增加ref参数
		String ref = !TextUtils.isEmpty(loginAccountAddr) ? AccountInfo
				.getRef() : loginAccountAddr;
		extra.putExtra("cn.com.prinofen.logic.UserLogic.EXTRA_ADDBUDDY_DESC", ref);
		extra.putExtra("cn.com.prinofen.logic.UserLogic.EXTRA_ADDBUDDYPHRASE", "想加您为飞信好友，常联系");
		doAddBuddy(extra);
	}
}
