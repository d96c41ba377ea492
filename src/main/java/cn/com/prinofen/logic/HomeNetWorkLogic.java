/*
 * Carries out home-network actions that arrive as broadcast intents: it sends each one to the
 * server as a socket request and rebroadcasts the same intent with the outcome attached. The
 * constructor registers the handled actions with the service, and onHandleAction sends each one to
 * a private method. Each method builds a protobuf request and passes it to mService.sendRequest.
 * Its listener then writes SERVER_RESPONSE and usually RES_HOMENETWORK_CODE onto the caller's
 * intent and broadcasts it. getList mirrors the server's member list into the local member table,
 * picking a display name for each member through setNikeName, and updateDataBaseStatus then copies
 * each member's home status into both contact tables. The buddy check pages through the contact
 * table in batches of 50; the isSucessed field, shared by all batches of one check, decides
 * whether failure broadcasts are sent.
 */
package cn.com.prinofen.logic;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.text.TextUtils;

import cn.com.prinofen.AccountSession;
import cn.com.prinofen.PrinofenLog;
import cn.com.prinofen.http.HttpClient3;
import cn.com.prinofen.http.HttpClient3.SocketResponseListener;
import cn.com.prinofen.http.SocketRequest;
import cn.com.prinofen.protobuf.homenet.Contact;
import cn.com.prinofen.protobuf.homenet.DeleteHomeNetworkMemberV5ReqArgs;
import cn.com.prinofen.protobuf.homenet.DeleteHomeNetworkMemberV5RspArgs;
import cn.com.prinofen.protobuf.homenet.DiscardHomeNetworkV5ReqArgs;
import cn.com.prinofen.protobuf.homenet.DiscardHomeNetworkV5RspArgs;
import cn.com.prinofen.protobuf.homenet.ExitHomeNetworkV5ReqArgs;
import cn.com.prinofen.protobuf.homenet.ExitHomeNetworkV5RspArgs;
import cn.com.prinofen.protobuf.homenet.GetDHQLWChargeTypeV5ReqArgs;
import cn.com.prinofen.protobuf.homenet.GetDHQLWChargeTypeV5RspArgs;
import cn.com.prinofen.protobuf.homenet.GetHomeNetworkListV5ReqArgs;
import cn.com.prinofen.protobuf.homenet.GetHomeNetworkListV5RspArgs;
import cn.com.prinofen.protobuf.homenet.InviteHomeNetworkMemberV5ReqArgs;
import cn.com.prinofen.protobuf.homenet.InviteHomeNetworkMemberV5RspArgs;
import cn.com.prinofen.protobuf.homenet.JoinHomeNetWorkV5ReqArgs;
import cn.com.prinofen.protobuf.homenet.JoinHomeNetworkV5RspArgs;
import cn.com.prinofen.protobuf.homenet.OpenHomeNetWorkV5ReqArgs;
import cn.com.prinofen.protobuf.homenet.OpenHomeNetWorkV5RspArgs;
import cn.com.prinofen.protobuf.homenet.UpdateDHQLWChargeTypeV5ReqArgs;
import cn.com.prinofen.protobuf.homenet.UpdateDHQLWChargeTypeV5RspArgs;
import cn.com.prinofen.protobuf.user.GetIsBuddyReqArgs;
import cn.com.prinofen.protobuf.user.GetIsBuddyRspArgs;
import cn.com.prinofen.protobuf.user.UserInfo;
import cn.com.prinofen.service.PrinofenService;
import cn.com.prinofen.store.PrinofenProviderUris;

import java.util.ArrayList;
import java.util.List;

/**
 * Each request method works on the intent it was handed: the listener adds extras to that same
 * intent and broadcasts it, so the receiver gets back its own action and extras plus the result.
 */
public class HomeNetWorkLogic extends BaseLogic {

	/**
	 * The service that registers the actions and also provides sendRequest, sendBroadcast, the
	 * content resolver and the current user id used as the owner key.
	 */
	private final PrinofenService mService;

	/**
	 * Inbound actions: each one is registered in the constructor and sent to its handler in
	 * onHandleAction.
	 */
	public static final String ACTION_HN_OPEN_HOMENET = "cn.com.prinofen.logic.HomeNetWorkLogic.ACTION_HN_OPEN_HOMENET";
	public static final String ACTION_JN_APPLY_JOIN = "cn.com.prinofen.logic.HomeNetWorkLogic.ACTION_JN_APPLY_JOIN";
	public static final String ACTION_BN_GET_LIST = "cn.com.prinofen.logic.HomeNetWorkLogic.ACTION_BN_GET_LIST";
	public static final String ACTION_INVITE_HOMENETWORK_MEMBER = "cn.com.prinofen.logic.HomeNetWorkLogic.ACTION_INVITE_HOMENETWORK_MEMBER";
	public static final String ACTION_DELETE_HOMENET_MEMBER = "cn.com.prinofen.logic.HomeNetWorkLogic.ACTION_DELETE_HOMENET_MEMBER";
	public static final String ACTION_DISCARD_HOMENETWORK = "cn.com.prinofen.logic.HomeNetWorkLogic.ACTION_DISCARD_HOMENETWORK";
	public static final String ACTION_EXIT_HOMENETWORK = "cn.com.prinofen.logic.HomeNetWorkLogic.ACTION_EXIT_HOMENETWORK";
	public static final String ACTION_UPDATE_DHQLW_CHARGETYPE = "cn.com.prinofen.logic.HomeNetWorkLogic.ACTION_UPDATE_DHQLW_CHARGETYPE";
	public static final String ACTION_GET_DHQLW_CHARGETYPE = "cn.com.prinofen.logic.HomeNetWorkLogic.ACTION_GET_DHQLW_CHARGETYPE";

	/**
	 * Result extras: RES_HOMENETWORK_CODE holds the server status code, or 5000 when the server
	 * answered without a body; getList uses 5001 when its database rewrite throws.
	 */
	public static final String RES_HOMENETWORK_CODE = "cn.com.prinofen.logic.HomeNetWorkLogic.RES_HOMENETWORK_CODE";
	public static final String RES_HOMENETWORK_DATA_UPDATE = "cn.com.prinofen.logic.HomeNetWorkLogic.RES_HOMENETWORK_DATA_UPDATE";
	public static final String EXTRA_HOMENETWORK_ISMASTER = "cn.com.prinofen.logic.HomeNetWorkLogic.EXTRA_HOMENETWORK_ISMASTER";
	public static final String EXTRA_HOMENETWORK_HOMESTATUS = "cn.com.prinofen.logic.HomeNetWorkLogic.EXTRA_HOMENETWORK_HOMESTATUS";

	public static final String EXTRA_HOMENETWORK_MOBILE_ME = "cn.com.prinofen.logic.HomeNetWorkLogic.EXTRA_HOMENETWORK_MOBILE_ME";
	public static final String EXTRA_HOMENETWORK_FLAG = "cn.com.prinofen.logic.HomeNetWorkLogic.EXTRA_HOMENETWORK_FLAG";
	public static final String EXTRA_HOMENETWORK_DEST_MOBILE_OR_SID = "cn.com.prinofen.logic.HomeNetWorkLogic.EXTRA_HOMENETWORK_DEST_MOBILE_OR_SID";
	public static final String EXTRA_HOMENETWORK_DEST_USERID = "cn.com.prinofen.logic.HomeNetWorkLogic.EXTRA_HOMENETWORK_DEST_USERID";
	/**
	 * Boolean extra set by every request listener: true when the socket layer reports a server
	 * response, whether or not the status code means success.
	 */
	public static final String SERVER_RESPONSE = "server_response";

	/**
	 * These two action strings carry a different class prefix from the rest, so receivers must
	 * match them exactly as written here.
	 */
	public static final String ACTION_REFRESH_DATABASE = "cn.com.prinofen.logic.AccountLogic.ACTION_REFRESH_DATABASE";
	public static final String ACTION_GET_ISBUDDYREQARGS = "cn.com.prinofen.logic.AccountLogic.ACTION_GET_ISBUDDYREQARGS";
	/**
	 * 筛选出已加入家庭网的成员
	 */
	public static final String ACTION_FILTER_ALREADY_HOMENET_MEMBER = "cn.com.prinofen.logic.HomeNetWorkLogic.ACTION_FILTER_ALREADY_HOMENET_MEMBER";
	/**
	 * 搜素超时展示失败布局
	 */
	public static final String ACTION_FILTER_ALREADY_HOMENET_SHOW_TIMEOUT = "cn.com.prinofen.logic.HomeNetWorkLogic.ACTION_FILTER_ALREADY_HOMENET_SHOW_TIMEOUT";
	/**
	 * 显示搜索结果的布局
	 */
	public static final String ACTION_FILTER_ALREADY_HOMENET_SHOW_SEARCH_LAYOUT = "cn.com.prinofen.logic.HomeNetWorkLogic.ACTION_FILTER_ALREADY_HOMENET_SHOW_SEARCH_LAYOUT";
	/**
	 * 搜索失败展示失败布局
	 */
	public static final String ACTION_FILTER_ALREADY_HOMENET_SHOW_FAILED = "cn.com.prinofen.logic.HomeNetWorkLogic.ACTION_FILTER_ALREADY_HOMENET_SHOW_FAILED";

	/**
	 * This is cleared when a new buddy check starts. Once any batch of that check returns users,
	 * later empty or failed batches no longer broadcast a failure.
	 */
	private boolean isSucessed;

	/**
	 * Nothing else needs to be wired up: once the service knows which actions this object owns, it
	 * calls onHandleAction for them.
	 */
	public HomeNetWorkLogic(PrinofenService service) {
		super(service);
		mService = service;

		// Only inbound actions go in this list; the ACTION_FILTER_ALREADY_HOMENET_* strings are
		// broadcast by this class and are never handled here.
		List<String> actionslist = new ArrayList<String>();
		actionslist.add(ACTION_HN_OPEN_HOMENET);
		actionslist.add(ACTION_JN_APPLY_JOIN);
		actionslist.add(ACTION_BN_GET_LIST);
		actionslist.add(ACTION_INVITE_HOMENETWORK_MEMBER);
		actionslist.add(ACTION_DELETE_HOMENET_MEMBER);
		actionslist.add(ACTION_DISCARD_HOMENETWORK);
		actionslist.add(ACTION_EXIT_HOMENETWORK);
		actionslist.add(ACTION_UPDATE_DHQLW_CHARGETYPE);
		actionslist.add(ACTION_GET_DHQLW_CHARGETYPE);
		actionslist.add(ACTION_GET_ISBUDDYREQARGS);
		actionslist.add(ACTION_REFRESH_DATABASE);
		mService.registerAction(this, actionslist);

	}

	/**
	 * Runs on whatever thread the service delivers actions on; network results come back later
	 * through listeners, and database-heavy work is moved to new threads.
	 */
	@Override
	public void onHandleAction(final Intent intent) {
		if (intent == null) {
			return;
		}
		String action = intent.getAction();
		if (ACTION_HN_OPEN_HOMENET.equals(action)) {
			openHomeNet(intent);
		} else if (ACTION_JN_APPLY_JOIN.equals(action)) {
			applyJoin(intent);
		} else if (ACTION_BN_GET_LIST.equals(action)) {
			getList(intent);
		} else if (ACTION_INVITE_HOMENETWORK_MEMBER.equals(action)) {
			inviteHomenetworkMember(intent);
		} else if (ACTION_DELETE_HOMENET_MEMBER.equals(action)) {
			deleteHomenetMember(intent);
		} else if (ACTION_DISCARD_HOMENETWORK.equals(action)) {
			discardHomeNetWork(intent);
		} else if (ACTION_EXIT_HOMENETWORK.equals(action)) {
			exitHomeNetWork(intent);
		} else if (ACTION_UPDATE_DHQLW_CHARGETYPE.equals(action)) {
			updateDhqlwChargetype(intent);
		} else if (ACTION_GET_DHQLW_CHARGETYPE.equals(action)) {
			getDhqlwChargetype(intent);
		} else if (ACTION_GET_ISBUDDYREQARGS.equals(action)) {
			// The flag is reset before the batches start, so a success left over from an earlier
			// check cannot hide a failure in this one.
			isSucessed = false;

			// Counting, paging and sending all run on one background thread, one batch after
			// another; only the responses arrive asynchronously.
			new Thread(new Runnable() {
				public void run() {
					int count = getCount();
					int countTemp = 0;
					// This rounds up to whole pages of 50. For example, 120 contacts gives 120 %
					// 50 = 20, so 120 / 50 + 1 = 3 batches, and 100 contacts gives exactly 2. With
					// 0 contacts no batch is sent and nothing is broadcast.
					if (count % 50 == 0) {
						countTemp = count / 50;
					} else {
						countTemp = count / 50 + 1;
					}

					for (int i = 1; i <= countTemp; i++) {
						// Pages are numbered from 1; page i reads rows from offset (i - 1) * 50,
						// so with three pages the offsets are 0, 50 and 100.
						ArrayList<UserInfo> loadUserInfo = loadUserInfo(50, i);
						getIsBuddyReqArgs(loadUserInfo);
					}

				}
			}).start();
		} else if (ACTION_REFRESH_DATABASE.equals(action)) {
			updateDataBaseStatus();

		}
	}

	/**
	 * 开启家庭网
	 * 
	 * @param intent
	 *            广播intent
	 */
	private void openHomeNet(final Intent intent) {
		// Sends the caller's own number and a flag, then echoes the result back on the same
		// intent.
		OpenHomeNetWorkV5ReqArgs args = new OpenHomeNetWorkV5ReqArgs();
		String homeMobile = intent.getStringExtra(EXTRA_HOMENETWORK_MOBILE_ME);
		// A missing flag reads as 0, and any value below 1 is raised to 1, so the request never
		// carries a flag below 1.
		int flag = intent.getIntExtra(EXTRA_HOMENETWORK_FLAG, 0);
		if (flag < 1) {
			flag = 1;
		}
		args.setFlag(flag);
		args.setMobile(homeMobile);
		SocketRequest<OpenHomeNetWorkV5ReqArgs, OpenHomeNetWorkV5RspArgs> request = new SocketRequest<OpenHomeNetWorkV5ReqArgs, OpenHomeNetWorkV5RspArgs>(
				args,
				new HttpClient3.SocketResponseListener<OpenHomeNetWorkV5RspArgs>() {

					@Override
					public void onSocketResponse(boolean sucessed,
							OpenHomeNetWorkV5RspArgs args, int respCode) {
						// The status code is attached only when the server responded; on a socket
						// failure the receiver sees SERVER_RESPONSE false and no code.
						intent.putExtra(SERVER_RESPONSE, sucessed);
						if (sucessed) {
							if (args != null) {
								int code = args.getStatusCode();
								intent.putExtra(RES_HOMENETWORK_CODE, code);
							} else {
								intent.putExtra(RES_HOMENETWORK_CODE, 5000);
							}
						}
						mService.sendBroadcast(intent);
					}
				});
		mService.sendRequest(request);
	}

	/**
	 * 申请加入家庭网
	 * 
	 * @param intent
	 *            广播intent
	 */
	private void applyJoin(final Intent intent) {
		// Join request: the source number comes from EXTRA_HOMENETWORK_MOBILE_ME and the target
		// number or sid from EXTRA_HOMENETWORK_DEST_MOBILE_OR_SID.
		JoinHomeNetWorkV5ReqArgs args = new JoinHomeNetWorkV5ReqArgs();
		String homeMobile = intent.getStringExtra(EXTRA_HOMENETWORK_MOBILE_ME);
		String destMobile = intent
				.getStringExtra(EXTRA_HOMENETWORK_DEST_MOBILE_OR_SID);
		args.setDestMobile(destMobile);
		args.setSrcMobile(homeMobile);

		SocketRequest<JoinHomeNetWorkV5ReqArgs, JoinHomeNetworkV5RspArgs> request = new SocketRequest<JoinHomeNetWorkV5ReqArgs, JoinHomeNetworkV5RspArgs>(
				args,
				new SocketResponseListener<JoinHomeNetworkV5RspArgs>() {

					@Override
					public void onSocketResponse(boolean sucessed,
							JoinHomeNetworkV5RspArgs args, int respCode) {
						intent.putExtra(SERVER_RESPONSE, sucessed);
						if (sucessed) {
							if (args != null) {
								int code = args.getStatusCode();
								intent.putExtra(RES_HOMENETWORK_CODE, code);
							} else {
								intent.putExtra(RES_HOMENETWORK_CODE, 5000);
							}
						}
						mService.sendBroadcast(intent);
					}
				});
		mService.sendRequest(request);
	}

	/**
	 * Fetches the full member list and replaces the local member table with it. The caller's
	 * intent is broadcast only after that write finishes, so receivers can read the table straight
	 * away.
	 */
	private void getList(final Intent intent) {
		GetHomeNetworkListV5ReqArgs args = new GetHomeNetworkListV5ReqArgs();
		// The request asks the server to refresh (isrefresh = 1) rather than return a cached list.
		args.setIsrefresh(1);
		SocketRequest<GetHomeNetworkListV5ReqArgs, GetHomeNetworkListV5RspArgs> request = new SocketRequest<GetHomeNetworkListV5ReqArgs, GetHomeNetworkListV5RspArgs>(
				args,
				new SocketResponseListener<GetHomeNetworkListV5RspArgs>() {

					@Override
					public void onSocketResponse(boolean sucessed,
							GetHomeNetworkListV5RspArgs args, int respCode) {
						// Every branch below ends in exactly one sendBroadcast of this intent; in
						// the database branch it happens in the finally block of the worker
						// thread.
						intent.putExtra(SERVER_RESPONSE, sucessed);
						if (sucessed) {
							if (args != null) {
								int code = args.getStatusCode();
								intent.putExtra(RES_HOMENETWORK_CODE, code);
								final List<Contact> contacts = args
										.getContacts();
								PrinofenLog.log("homenetworklogic:", "code="
										+ code);
								if (contacts != null) {
									PrinofenLog.log("homenetworklogic:",
											"contact不是空              " + contacts.size());
									PrinofenLog.log("homenetworklogic:",
											"contacts的size为" + contacts.size());

									// The delete, the inserts and the name lookups in setNikeName
									// run several provider queries for each contact, so they run
									// off the listener's thread.
									new Thread(new Runnable() {
										public void run() {
											try {
												ContentResolver resolver = mService
														.getContentResolver();
												// Wipes every row of the member table, not only the
												// current owner's, before inserting the new list, so
												// the table holds just the latest server list.
												resolver.delete(
														PrinofenProviderUris.homenetworkMemberUri,
														null, null);

												// One ContentValues is reused for all contacts;
												// clearing it at the start of each loop keeps a
												// nickname or portrait_crc found for one contact
												// from leaking into the next.
												ContentValues cv = new ContentValues();
												for (Contact contact : contacts) {
													cv.clear();
													PrinofenLog.log(
															"homenetworklogic:",
															contact.toString());
													// Must run before the other puts: it may write
													// nickname and portrait_crc taken from local tables,
													// and the server fields below do not touch those
													// keys.
													setNikeName(contact, cv);
													cv.put("mobile",
															contact.getMobile());
													cv.put("user_id",
															contact.getUserid());
													cv.put("shortnumber",
															contact.getShortnumber());
													cv.put("ismaster",
															contact.getIsmaster());
													cv.put("impresa",
															contact.getImpresa());
													cv.put("fetionstatus",
															contact.getPrinofenStatus());
													cv.put("homestatus",
															contact.getHomeStatus());

													cv.put("isNewCharageType",
															contact.getIsNewCharageType());
													cv.put("uri",
															contact.getUri());
													// The owner column stores getUserId(-1).
													// updateDataBaseStatus selects rows by the same
													// value, so the two must agree.
													cv.put("ower_id",
															mService.getUserId(-1));
													resolver.insert(
															PrinofenProviderUris.homenetworkMemberUri,
															cv);
												}
												// cv was created above and is never reassigned, so
												// this check always passes and the final clear
												// simply empties the reused values.
												if (cv != null) {
													cv.clear();
												}
											} catch (Exception e) {
												e.printStackTrace();
												// An exception part-way through leaves the table
												// with only the rows inserted so far; code 5001
												// tells the receiver the local copy may be
												// incomplete.
												intent.putExtra(
														RES_HOMENETWORK_CODE,
														5001);
											} finally {
												// Runs even after a failure: the contact tables are
												// re-synced from whatever member rows exist before
												// the caller hears about the result.
												updateDataBaseStatus();
												mService.sendBroadcast(intent);
												// This local variable shadows the captured intent
												// only from here on; the broadcast just above still
												// sends the caller's intent with its result extras.
												Intent intent = new Intent(
														ACTION_REFRESH_DATABASE);
												mService.sendBroadcast(intent);
											}
										}
									}).start();
								} else {
									// A null contact list leaves the existing member table
									// untouched and broadcasts the code without any database work.
									PrinofenLog.log("homenetworklogic:",
											"contact是空");
									mService.sendBroadcast(intent);
								}
							} else {
								// The server answered without a body: the receiver gets code 5000
								// and the member table is left as it was.
								intent.putExtra(RES_HOMENETWORK_CODE, 5000);
								mService.sendBroadcast(intent);
							}
						} else {
							mService.sendBroadcast(intent);
						}

					}

				});
		mService.sendRequest(request);
	}

	/**
	 * Chooses the display name and portrait for one member and writes them into cv under nickname
	 * and portrait_crc. Order of preference: local_name from the contact table (by mobile, then by
	 * user id); the server nickname if not blank; nick_name from the contact table; name from the
	 * system contacts (by phone, then by user id); and, failing all of these, the raw server
	 * nickname, which may be blank or null.
	 */
	private void setNikeName(Contact contact, ContentValues cv) {
		Cursor cursor = null;
		boolean isNikeName = false;
		boolean isLocalName = false;

		try {
			// For the signed-in user the only lookup is the portrait from the user table; the name
			// is still resolved by the steps below like any other member.
			if (contact.getUserid() == AccountSession.getUserId()) {

				try {
					cursor = mService
							.getContentResolver()
							.query(PrinofenProviderUris.userUri,
									new String[] { "nick_name", "portrait_crc" },
									"mobile_no=?",
									new String[] { contact.getMobile() }, null);
					if (cursor != null) {
						if (cursor.moveToFirst()) {
							cv.put("portrait_crc", cursor.getString(cursor
									.getColumnIndex("portrait_crc")));
						}
					}
				} finally {
					if (cursor != null) {
						cursor.close();
					}
				}

			}
			// A null server nickname counts as blank here.
			if (contact.getNickname() != null
					&& !TextUtils.isEmpty(contact.getNickname().trim())) {
				// Setting isNikeName here stops the contact table's nick_name from replacing the
				// server name, but a local_name found later still overrides it.
				cv.put("nickname", contact.getNickname());
				isNikeName = true;
			}
			// A mobile of "0" is treated like an empty one and skips the lookup by mobile.
			if (!TextUtils.isEmpty(contact.getMobile())) {
				if (!"0".equals(contact.getMobile())) {
					try {
						cursor = mService
								.getContentResolver()
								.query(PrinofenProviderUris.contactUri,
										new String[] { "nick_name",
												"local_name", "portrait_crc" },
										"mobile_no=?",
										new String[] { contact.getMobile() },
										null);
						// getLocalName moves the cursor to its first row, and putNickName (called
						// with a non-null localName) reads that same row without moving it again.
						isLocalName = getLocalName(cv, cursor, "local_name",
								"portrait_crc");
						if (!isLocalName && !isNikeName) {
							isNikeName = putNickName(cv, cursor, "nick_name",
									"local_name", "portrait_crc");
						}
					} finally {
						if (cursor != null) {
							cursor.close();
						}
					}
				}
			}
			// The user id lookup runs only when no local name was found by mobile; it may still
			// add a portrait or contact nick_name.
			if (!isLocalName) {
				// Appending "" to a number never gives an empty string, so in practice only the 0
				// check decides whether this lookup runs.
				if (!TextUtils.isEmpty(contact.getUserid() + "")
						&& 0 != contact.getUserid()) {
					try {
						cursor = mService
								.getContentResolver()
								.query(PrinofenProviderUris.contactUri,
										new String[] { "nick_name",
												"local_name", "portrait_crc" },
										"user_id=?",
										new String[] { contact.getUserid()
												+ "" }, null);
						isLocalName = getLocalName(cv, cursor, "local_name",
								"portrait_crc");
						if (!isLocalName && !isNikeName) {
							isNikeName = putNickName(cv, cursor, "nick_name",
									"local_name", "portrait_crc");
						}
					} finally {
						if (cursor != null) {
							cursor.close();
						}
					}
				}
			}

			// The system contacts are asked only when neither table so far gave a usable name; a
			// hit counts as a local name and ends the search.
			if (!isLocalName && !isNikeName) {
				if (!TextUtils.isEmpty(contact.getMobile())) {
					if (!"0".equals(contact.getMobile())) {
						try {
							cursor = mService
									.getContentResolver()
									.query(PrinofenProviderUris.systemContactUri,
											new String[] { "name",
													"portrait_crc" },
											"phone=?",
											new String[] { contact.getMobile() },
											null);
							// Passing null for localName makes putNickName move the cursor to the
							// first row itself, because no earlier call has positioned it.
							isLocalName = putNickName(cv, cursor, "name",
									null, "portrait_crc");
						} finally {
							if (cursor != null) {
								cursor.close();
							}
						}
					}
				}

			}
			if (!isLocalName && !isNikeName) {
				if (!TextUtils.isEmpty(contact.getUserid() + "")
						&& 0 != contact.getUserid()) {
					try {
						cursor = mService
								.getContentResolver()
								.query(PrinofenProviderUris.systemContactUri,
										new String[] { "name", "portrait_crc" },
										"user_id=?",
										new String[] { contact.getUserid()
												+ "" }, null);
						isLocalName = putNickName(cv, cursor, "name", null,
								"portrait_crc");
					} finally {
						if (cursor != null) {
							cursor.close();
						}
					}

				}
			}
		} catch (Exception e) {

			e.printStackTrace();
		}

		// Also reached after an exception in any lookup, so the row still gets the server's
		// nickname even if the local tables could not be read.
		if (!isLocalName && !isNikeName) {
			cv.put("nickname", contact.getNickname());
		}
	}

	/**
	 * Copies mobile, user_id and homestatus from each remaining cursor row into a new Contact; a
	 * null cursor leaves the list as it was.
	 */
	private void getContactToList(List<Contact> list, Cursor cursor) {
		if (cursor != null) {
			while (cursor.moveToNext()) {
				Contact contact = new Contact();
				contact.setMobile(cursor.getString(cursor
						.getColumnIndex("mobile")));
				contact.setUserid(cursor.getInt(cursor
						.getColumnIndex("user_id")));
				contact.setHomeStatus(cursor.getInt(cursor
						.getColumnIndex("homestatus")));
				list.add(contact);
			}
		}
	}

	/**
	 * Reads a name column and a portrait column from the first row of cursor into cv. It returns
	 * true only when the name is not blank, and it closes the cursor before returning. When
	 * localName is null the cursor is moved forward first; otherwise it is expected to be on the
	 * row getLocalName chose.
	 */
	private boolean putNickName(ContentValues cv, Cursor cursor,
			String nickName, String localName, String portrait_crc) {
		boolean isNikeName = false;
		if (cursor != null && cursor.getCount() > 0) {
			if (localName == null) {
				cursor.moveToNext();
			}

			String nikeName = cursor.getString(cursor
					.getColumnIndex(nickName));
			if (nikeName != null && !TextUtils.isEmpty(nikeName.trim())) {
				cv.put("nickname", nikeName);
				isNikeName = true;
			}
			String portrait = cursor.getString(cursor
					.getColumnIndex(portrait_crc));
			if (!TextUtils.isEmpty(portrait)) {
				cv.put("portrait_crc", portrait);
			}

		}
		// The callers close the cursor again in their own finally blocks; the cursor is closed
		// here whether or not it had rows.
		if (cursor != null) {
			cursor.close();
		}
		return isNikeName;
	}

	/**
	 * Moves a fresh cursor to its first row and copies a non-blank local name into cv as nickname.
	 * It copies portrait_crc whenever that value is not empty, even when no local name is found,
	 * and returns whether a local name was used. An empty or null cursor writes nothing and
	 * returns false.
	 */
	private boolean getLocalName(ContentValues cv, Cursor cursor,
			String localName, String portrait_crc) {
		String string = "";
		boolean islocalName = false;
		if (cursor != null && cursor.getCount() > 0) {
			cursor.moveToNext();
			if (localName != null) {
				string = cursor.getString(cursor.getColumnIndex(localName));
				if (string != null && !TextUtils.isEmpty(string.trim())) {
					cv.put("nickname", string);
					islocalName = true;
				}
			}
			string = cursor.getString(cursor.getColumnIndex(portrait_crc));
			if (!TextUtils.isEmpty(string)) {
				cv.put("portrait_crc", string);
			}
		}
		return islocalName;
	}

	/**
	 * 邀请好友加入家庭网
	 * 
	 * @param intent
	 *            广播intent
	 */
	private void inviteHomenetworkMember(final Intent intent) {
		// Invite: the target number or sid goes to the server, and the intent is returned with the
		// code and the number the invite was for.
		InviteHomeNetworkMemberV5ReqArgs reqArgs = new InviteHomeNetworkMemberV5ReqArgs();
		final String mobileorsid = intent
				.getStringExtra(EXTRA_HOMENETWORK_DEST_MOBILE_OR_SID);
		reqArgs.setMobileorsid(mobileorsid);

		SocketRequest<InviteHomeNetworkMemberV5ReqArgs, InviteHomeNetworkMemberV5RspArgs> request = new SocketRequest<InviteHomeNetworkMemberV5ReqArgs, InviteHomeNetworkMemberV5RspArgs>(
				reqArgs,
				new SocketResponseListener<InviteHomeNetworkMemberV5RspArgs>() {

					@Override
					public void onSocketResponse(boolean sucessed,
							InviteHomeNetworkMemberV5RspArgs args, int respCode) {
						// The target is put back under EXTRA_HOMENETWORK_MOBILE_ME, not under the
						// DEST key it came in on. With a server body it is the value the server
						// echoed; after a socket failure it is the value that was requested.
						intent.putExtra(SERVER_RESPONSE, sucessed);
						if (sucessed) {
							if (args != null) {
								int code = args.getStatusCode();
								String string = args.getMobileorsid();
								intent.putExtra(RES_HOMENETWORK_CODE, code);
								intent.putExtra(
										EXTRA_HOMENETWORK_MOBILE_ME, string);
							} else {
								intent.putExtra(RES_HOMENETWORK_CODE, 5000);
							}
						} else {
							intent.putExtra(EXTRA_HOMENETWORK_MOBILE_ME,
									mobileorsid);
						}
						mService.sendBroadcast(intent);
					}
				});
		mService.sendRequest(request);
	}

	/**
	 * 账户管理请求移除家庭网
	 * 
	 * @param intent
	 *            广播intent
	 */
	private void deleteHomenetMember(final Intent intent) {
		// Removes a member. On status 200 it clears addto_homenet_status for that person in both
		// contact tables. On any other code, or on a socket failure, it marks the member's
		// homestatus as 1 in the owner's rows of the member table. The intent is returned with the
		// code and the number or sid.
		DeleteHomeNetworkMemberV5ReqArgs reqArgs = new DeleteHomeNetworkMemberV5ReqArgs();
		final String mobileorsid = intent
				.getStringExtra(EXTRA_HOMENETWORK_DEST_MOBILE_OR_SID);
		final String userid = intent
				.getStringExtra(EXTRA_HOMENETWORK_DEST_USERID);
		reqArgs.setMobileorsid(mobileorsid);

		SocketRequest<DeleteHomeNetworkMemberV5ReqArgs, DeleteHomeNetworkMemberV5RspArgs> request = new SocketRequest<DeleteHomeNetworkMemberV5ReqArgs, DeleteHomeNetworkMemberV5RspArgs>(
				reqArgs,
				new SocketResponseListener<DeleteHomeNetworkMemberV5RspArgs>() {

					@Override
					public void onSocketResponse(boolean sucessed,
							DeleteHomeNetworkMemberV5RspArgs args, int respCode) {
						intent.putExtra(SERVER_RESPONSE, sucessed);
						if (sucessed) {
							if (args != null) {
								int code = args.getStatusCode();
								String string = args.getMobileorsid();
								// The number used here is the one the server echoed back, not the
								// one sent in the request; the optional user id from the intent
								// adds a match by user_id as well.
								if (code == 200) {
									ContentValues cv = new ContentValues();
									cv.put("addto_homenet_status", 0);
									if (userid != null
											&& !TextUtils.isEmpty(userid
													.trim())) {
										mService.getContentResolver()
												.update(PrinofenProviderUris.contactUri,
														cv, "user_id=?",
														new String[] { userid });
									}

									mService.getContentResolver()
											.update(PrinofenProviderUris.contactUri,
													cv, "mobile_no=?",
													new String[] { string });

									mService.getContentResolver()
											.update(PrinofenProviderUris.systemContactUri,
													cv, "phone=?",
													new String[] { string });
								} else {
									// The owner id is written into the selection as a plain
									// number, and the mobile is bound as a parameter, so only this
									// owner's row for that number changes.
									ContentValues cv = new ContentValues();
									cv.put("homestatus", 1);// 刷新本地数据库，成员不在家庭网
									// a null mobile matches no row
									if (string != null) {
										mService.getContentResolver()
												.update(PrinofenProviderUris.homenetworkMemberUri,
														cv,
														"ower_id="
																+ AccountSession
																		.getUserId()
																+ " and mobile=?",
														new String[] { string });
									}
								}
								intent.putExtra(RES_HOMENETWORK_CODE, code);
								intent.putExtra(
										EXTRA_HOMENETWORK_DEST_MOBILE_OR_SID,
										string);
								mService.sendBroadcast(intent);
							} else {
								intent.putExtra(RES_HOMENETWORK_CODE, 5000);
								mService.sendBroadcast(intent);
							}
						} else {
							// Without a server reply the number from the request is used, and the
							// intent carries SERVER_RESPONSE false but no code.
							ContentValues cv = new ContentValues();
							cv.put("homestatus", 1);// 刷新本地数据库，成员不在家庭网
							// a null mobile matches no row
							if (mobileorsid != null) {
								mService.getContentResolver()
										.update(PrinofenProviderUris.homenetworkMemberUri,
												cv,
												"ower_id="
														+ AccountSession
																.getUserId()
														+ " and mobile=?",
												new String[] { mobileorsid });
							}
							mService.sendBroadcast(intent);
						}
					}
				});
		mService.sendRequest(request);
	}

	/**
	 * 家长解散家庭网
	 * 
	 * @param intent
	 *            广播intent
	 */
	private void discardHomeNetWork(final Intent intent) {
		// Dissolving the network sends no arguments; only status 200 clears the local member
		// table.
		DiscardHomeNetworkV5ReqArgs reqArgs = new DiscardHomeNetworkV5ReqArgs();
		SocketRequest<DiscardHomeNetworkV5ReqArgs, DiscardHomeNetworkV5RspArgs> request = new SocketRequest<DiscardHomeNetworkV5ReqArgs, DiscardHomeNetworkV5RspArgs>(
				reqArgs,
				new SocketResponseListener<DiscardHomeNetworkV5RspArgs>() {

					@Override
					public void onSocketResponse(boolean sucessed,
							DiscardHomeNetworkV5RspArgs args, int respCode) {
						intent.putExtra(SERVER_RESPONSE, sucessed);
						if (sucessed) {
							if (args != null) {
								int code = args.getStatusCode();
								intent.putExtra(RES_HOMENETWORK_CODE, code);
								// The delete has no selection, so rows belonging to every owner
								// are removed, matching how getList rewrites the table.
								if (code == 200) {
									mService.getContentResolver()
											.delete(PrinofenProviderUris.homenetworkMemberUri,
													null, null);
								}
							} else {
								intent.putExtra(RES_HOMENETWORK_CODE, 5000);
							}
						}
						mService.sendBroadcast(intent);
					}
				});
		mService.sendRequest(request);
	}

	/**
	 * 成员退出家庭网
	 * 
	 * @param intent
	 *            广播intent
	 */
	private void exitHomeNetWork(final Intent intent) {
		// Leaving the network uses the same steps as dissolving it: on 200 the whole local member
		// table is emptied.
		ExitHomeNetworkV5ReqArgs reqArgs = new ExitHomeNetworkV5ReqArgs();
		SocketRequest<ExitHomeNetworkV5ReqArgs, ExitHomeNetworkV5RspArgs> request = new SocketRequest<ExitHomeNetworkV5ReqArgs, ExitHomeNetworkV5RspArgs>(
				reqArgs,
				new SocketResponseListener<ExitHomeNetworkV5RspArgs>() {

					@Override
					public void onSocketResponse(boolean sucessed,
							ExitHomeNetworkV5RspArgs args, int respCode) {
						intent.putExtra(SERVER_RESPONSE, sucessed);
						if (sucessed) {
							if (args != null) {
								int code = args.getStatusCode();
								intent.putExtra(RES_HOMENETWORK_CODE, code);
								if (code == 200) {
									mService.getContentResolver()
											.delete(PrinofenProviderUris.homenetworkMemberUri,
													null, null);
								}
							} else {
								intent.putExtra(RES_HOMENETWORK_CODE, 5000);
							}
						}
						mService.sendBroadcast(intent);
					}
				});
		mService.sendRequest(request);
	}

	/**
	 * 更改费用出处方式
	 * 
	 * @param intent
	 *            广播intent
	 */
	private void updateDhqlwChargetype(final Intent intent) {
		// The request is sent with no fields taken from the intent; the receiver only gets the
		// code back.
		UpdateDHQLWChargeTypeV5ReqArgs reqArgs = new UpdateDHQLWChargeTypeV5ReqArgs();
		SocketRequest<UpdateDHQLWChargeTypeV5ReqArgs, UpdateDHQLWChargeTypeV5RspArgs> request = new SocketRequest<UpdateDHQLWChargeTypeV5ReqArgs, UpdateDHQLWChargeTypeV5RspArgs>(
				reqArgs,
				new SocketResponseListener<UpdateDHQLWChargeTypeV5RspArgs>() {

					@Override
					public void onSocketResponse(boolean sucessed,
							UpdateDHQLWChargeTypeV5RspArgs args, int respCode) {
						intent.putExtra(SERVER_RESPONSE, sucessed);
						if (sucessed) {
							if (args != null) {
								int code = args.getStatusCode();
								intent.putExtra(RES_HOMENETWORK_CODE, code);
							} else {
								intent.putExtra(RES_HOMENETWORK_CODE, 5000);
							}
						}
						mService.sendBroadcast(intent);
					}
				});
		mService.sendRequest(request);
	}

	/**
	 * 获取费用出处
	 * 
	 * @param intent
	 *            广播intent
	 */
	private void getDhqlwChargetype(final Intent intent) {
		// Reads the charge type and returns it under RES_HOMENETWORK_DATA_UPDATE next to the
		// status code.
		GetDHQLWChargeTypeV5ReqArgs reqArgs = new GetDHQLWChargeTypeV5ReqArgs();
		SocketRequest<GetDHQLWChargeTypeV5ReqArgs, GetDHQLWChargeTypeV5RspArgs> request = new SocketRequest<GetDHQLWChargeTypeV5ReqArgs, GetDHQLWChargeTypeV5RspArgs>(
				reqArgs,
				new SocketResponseListener<GetDHQLWChargeTypeV5RspArgs>() {

					@Override
					public void onSocketResponse(boolean sucessed,
							GetDHQLWChargeTypeV5RspArgs args, int respCode) {
						intent.putExtra(SERVER_RESPONSE, sucessed);
						if (sucessed) {
							if (args != null) {
								int code = args.getStatusCode();
								int type = args.getChargeType();
								intent.putExtra(RES_HOMENETWORK_CODE, code);
								intent.putExtra(RES_HOMENETWORK_DATA_UPDATE,
										type);
							} else {
								intent.putExtra(RES_HOMENETWORK_CODE, 5000);
							}
						}
						mService.sendBroadcast(intent);
					}
				});
		mService.sendRequest(request);
	}

	/**
	 * Counts every row in the contact table, and this count decides how many buddy-check batches
	 * are sent. A missing resolver, a null cursor or an exception gives 0, which means no batches
	 * at all.
	 */
	private int getCount() {
		Cursor cursor = null;
		try {
			ContentResolver resolver = mService.getContentResolver();
			if (resolver != null) {
				cursor = resolver
						.query(PrinofenProviderUris.contactUri, new String[] {
								"mobile_no", "sid", "user_id" }, null, null,
								null);
				if (cursor != null) {
					return cursor.getCount();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return 0;
	}

	/**
	 * 判断用户是否为家庭网成员
	 * 
	 * @param userInfos
	 */

	private void getIsBuddyReqArgs(ArrayList<UserInfo> userInfos) {
		// A null batch comes from an empty page in loadUserInfo; nothing is sent and no broadcast
		// follows for it.
		if (userInfos == null) {
			PrinofenLog.log("HomeNetWorkLogic", "userInfos === " + userInfos);
			return;
		}

		GetIsBuddyReqArgs getIsBuddyReqArgs = new GetIsBuddyReqArgs();
		getIsBuddyReqArgs.setUserInfos(userInfos);

		SocketRequest<GetIsBuddyReqArgs, GetIsBuddyRspArgs> request = new SocketRequest<GetIsBuddyReqArgs, GetIsBuddyRspArgs>(
				getIsBuddyReqArgs,
				new HttpClient3.SocketResponseListener<GetIsBuddyRspArgs>() {

					public void onSocketResponse(boolean isServerResponse,
							GetIsBuddyRspArgs args, int nativeResultCode) {
						PrinofenLog.log("HomeNetWorkLogic", "isServerResponse === "
								+ isServerResponse + " ,,, nativeStatusCode ==== "
								+ nativeResultCode);
						// A server reply with a non-empty user list counts as success. A reply
						// that is empty or has no body is a failure, and a socket failure is a
						// timeout.
						if (isServerResponse && args != null) {
							List<UserInfo> userInfo = args.getUserInfo();
							if (userInfo != null && userInfo.size() > 0) {

								// Set from the first non-empty reply. Later empty or timed-out
								// batches of the same check then stay silent, but replies that
								// arrived earlier may already have broadcast a failure.
								isSucessed = true;
								Intent sendBroadcast = new Intent(
										ACTION_FILTER_ALREADY_HOMENET_SHOW_SEARCH_LAYOUT);
								mService.sendBroadcast(sendBroadcast);
								for (int i = 0; i < userInfo.size(); i++) {
									UserInfo userInfo2 = userInfo.get(i);
									if (userInfo2 != null) {
										PrinofenLog
												.log("HomeNetWorkLogic",
														"userInfo.getMobile() === "
																+ userInfo2.getMobile());
										PrinofenLog.log("HomeNetWorkLogic",
												"userInfo.getSid() === "
														+ userInfo2.getSid());
										PrinofenLog
												.log("HomeNetWorkLogic",
														"userInfo.getUserid() === "
																+ userInfo2.getUserid());
										ContentResolver resolver = mService
												.getContentResolver();
										if (resolver != null) {
											ContentValues values = new ContentValues();
											values.put("carrier_region",
													userInfo2.getRegion());
											// Uses the same key order as loadUserInfo, mobile then
											// sid then user id, so each returned region lands on
											// the row that produced that key.
											if (TextUtils.isEmpty(userInfo2
													.getMobile())
													|| userInfo2.getMobile()
															.equals("0")) {
												if (TextUtils.isEmpty(userInfo2
														.getSid())
														|| userInfo2.getSid()
																.equals("0")) {
													resolver.update(
															PrinofenProviderUris.contactUri,
															values,
															"user_id=?",
															new String[] { userInfo2
																	.getUserid() });

												} else {
													resolver.update(
															PrinofenProviderUris.contactUri,
															values,
															"sid=?",
															new String[] { userInfo2
																	.getSid() });
												}
											} else {
												resolver.update(
														PrinofenProviderUris.contactUri,
														values, "mobile_no=?",
														new String[] { userInfo2
																.getMobile() });
											}
										}
									}
								}
							} else {
								// Failure broadcasts only while no batch of this check has
								// returned users.
								if (!isSucessed) {
									Intent sendBroadcast = new Intent(
											ACTION_FILTER_ALREADY_HOMENET_SHOW_FAILED);
									mService.sendBroadcast(sendBroadcast);
								}
							}

						} else {
							if (!isSucessed) {
								Intent sendBroadcast = new Intent(
										ACTION_FILTER_ALREADY_HOMENET_SHOW_TIMEOUT);
								mService.sendBroadcast(sendBroadcast);
							}
						}
					}
				});

		mService.sendRequest(request);

	}

	/**
	 * Loads one page of contacts as UserInfo keys. Each contact carries only one identifier:
	 * mobile unless it is empty or "0", then sid on the same condition, else user id. Returns null
	 * when the page has no rows or the resolver is missing.
	 */
	private ArrayList<UserInfo> loadUserInfo(int pageSize, int countTemp) {
		ArrayList<UserInfo> userInfos = null;
		ContentResolver resolver = mService.getContentResolver();
		if (resolver != null) {
			// The paging is appended to the sort argument, so the order by _id, the LIMIT and the
			// OFFSET reach SQL through the sort clause. Page 2 of size 50 becomes " _id limit 50
			// offset 50".
			Cursor cursor = resolver.query(PrinofenProviderUris.contactUri,
					new String[] { "mobile_no", "sid", "user_id" }, null,
					null, " _id limit " + pageSize + " offset " + (countTemp - 1) * pageSize);
			if (cursor != null && cursor.getCount() > 0) {
				userInfos = new ArrayList<UserInfo>();
				while (cursor.moveToNext()) {
					String mobile = cursor.getString(0);
					String sid = cursor.getString(1);
					String userid = cursor.getString(2);
					UserInfo userInfo = new UserInfo();
					if (TextUtils.isEmpty(mobile) || mobile.equals("0")) {
						if (TextUtils.isEmpty(sid) || sid.equals("0")) {
							userInfo.setUserid(userid);
						} else {
							userInfo.setSid(sid);
						}
					} else {
						userInfo.setMobile(mobile);
					}
					userInfos.add(userInfo);
				}
			}
			if (cursor != null) {
				cursor.close();
			}
		}
		return userInfos;
	}

	/**
	 * On its own thread, copies each member's homestatus from the current owner's member rows into
	 * addto_homenet_status in the contact table (matched by user id and owner) and in the system
	 * contacts (matched by phone).
	 */
	private void updateDataBaseStatus() {
		new Thread(new Runnable() {

			public void run() {
				List<Contact> list = new ArrayList<Contact>();
				Cursor cursor = null;
				try {
					ContentResolver resolver = mService.getContentResolver();
					if (resolver != null) {
						cursor = mService
								.getContentResolver()
								.query(PrinofenProviderUris.homenetworkMemberUri,
										null,
										"ower_id="
												+ mService.getUserId(-1),
										null, null);
						getContactToList(list, cursor);
					}
				} finally {
					if (cursor != null) {
						cursor.close();
					}
				}
				ContentValues contentValues = null;
				// Updates happen only after the cursor has been read into a list and closed, so no
				// cursor stays open while writing.
				for (int i = 0; i < list.size(); i++) {
					contentValues = new ContentValues();
					contentValues.put("addto_homenet_status",
							list.get(i).getHomeStatus());
					mService.getContentResolver()
							.update(PrinofenProviderUris.contactUri,
									contentValues,
									"user_id= ? and ower_id=?",
									new String[] {
											list.get(i).getUserid() + "",
											mService.getUserId(-1) + "" });
					// The system contact table is matched by phone alone, with no owner filter,
					// unlike the contact table update above it.
					mService.getContentResolver()
							.update(PrinofenProviderUris.systemContactUri,
									contentValues, "phone=? ",
									new String[] { list.get(i).getMobile()
											+ "" });
				}

			}
		}).start();

	}
}
