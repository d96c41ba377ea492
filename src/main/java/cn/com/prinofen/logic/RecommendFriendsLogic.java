/*
 * Handles the three recommended-friend actions registered with the service: fetching
 * recommendations, removing one, and reporting viewed or cleared recommendations. Each handler
 * builds a GET or POST request from a server URL looked up by key. The handler posts the request
 * through the service, and its response listener puts a status code on the same intent and
 * rebroadcasts it. The fetch path parses the XML reply, merges it into the recommend-friends table
 * via compareWith_RecommendFriends, and recounts flagged rows that are not contacts. The other two
 * paths change local rows: one deletes a row before its request goes out, and the other clears
 * every flag once any response arrives.
 */
package cn.com.prinofen.logic;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.text.TextUtils;

import cn.com.prinofen.AccountInfo;
import cn.com.prinofen.PrinofenLog;
import cn.com.prinofen.config.ServerConfig;
import cn.com.prinofen.http.HttpClient3;
import cn.com.prinofen.http.HttpRequest2;
import cn.com.prinofen.http.HttpResponse2;
import cn.com.prinofen.parse.xml.RecommendFriendsXmlParser;
import cn.com.prinofen.parse.xml.RecommendFriendsXmlParser.RecommendFriendsInfo;
import cn.com.prinofen.service.PrinofenService;
import cn.com.prinofen.store.PrinofenProviderUris;
import cn.com.prinofen.store.StoreConfig;

import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Routes intents from PrinofenService to the handlers below; the same intent object travels out
 * with the result broadcast, so callers receive back the extras they sent plus the status code.
 */
public class RecommendFriendsLogic extends BaseLogic {

	protected static final String Tag = "RecommendFriendsActivity";
	private final PrinofenService mService;
	/**
	 * 接收最新 -- 发送http 协议的action,已经返回的action
	 */
	public static final String ACTION_RECOMMENDFRIENDS = "cn.com.prinofen.logic.RecommendFriendsLogic.ACTION_RECOMMENDFRIENDS";
	/**
	 * Extra key holding the new-recommendation count: it is read on the request and written back
	 * on a successful fetch.
	 */
	public static final String ACTION_RECOMMENDFRIENDS_NEW_COUNT = "cn.com.prinofen.logic.RecommendFriendsLogic.ACTION_RECOMMENDFRIENDS_NEW_COUNT";
	public static final String EXTRA_RECOMMENDFRIENDS_NEW = "extra_recommendfriends_new";
	public static final String ACTION_RECOMMENDFRIENDS_NEW = "cn.com.prinofen.logic.RecommendFriendsLogic.ACTION_RECOMMENDFRIENDS_NEW";
	public static final String ACTION_RECOMMENDFRIENDS_REMOVE_NEW = "cn.com.prinofen.logic.RecommendFriendsLogic.ACTION_RECOMMENDFRIENDS_REMOVE_NEW";

	/**
	 * 连接/接收 服务端
	 */
	public static final int TIMEOUT = 12 * 1000;// 连接超时时间
	/**
	 * Not read anywhere in this class.
	 */
	public static final String RECOMMENDFRIENDS_URL = "cn.com.prinofen.logic.RecommendFriendsLogic.HTTP_URL";

	/**
	 * 拒绝好友 的action
	 */
	public static final String ACTION_LONG_DELETE_FRIENDS = "cn.com.prinofen.logic.RecommendFriendsLogic.ACTION_LONG_DELETE_FRIENDS";
	public static final String LONG_DELETE_FRIENDS_USER_ID = "cn.com.prinofen.logic.RecommendFriendsLogic.LONG_DELETE_FRIENDS_USER_ID";
	public static final String LONG_DELETE_FRIENDS_URL = "cn.com.prinofen.logic.RecommendFriendsLogic.LONG_DELETE_FRIENDS_URL";

	/**
	 * 查看 或者清空 所有好友 的action
	 */
	public static final String ACTION_LOOK_OR_CLEAN_ALL_FRIENDS = "cn.com.prinofen.logic.RecommendFriendsLogic.ACTION_LOOK_ALL_FRIENDS";
	/**
	 * Extra key for the value appended as the c parameter by the delete and look-or-clean
	 * handlers; neither handler encodes it.
	 */
	public static final String LOOK_OR_CLEAN_ALL_C = "cn.com.prinofen.logic.RecommendFriendsLogic.LOOK_OR_CLEAN_ALL_C";
	/**
	 * Extra key for the report type; "0" limits the look-or-clean report to rows with flag '1'.
	 */
	public static final String LOOK_OR_CLEAN_ALL_TYPE = "cn.com.prinofen.logic.RecommendFriendsLogic.LOOK_OR_CLEAN_ALL_TYPE";

	/**
	 * Overwritten on every fetch call; it holds the URL-encoded account c value, or "" when the
	 * account has none.
	 */
	private String encode_c;

	/**
	 * 构造推荐好友逻辑，并注册所处理的action
	 * 
	 * @param service
	 *            后台服务对象
	 */
	public RecommendFriendsLogic(PrinofenService service) {
		super(service);
		this.mService = service;

		List<String> actions = new ArrayList<String>();
		actions.add(ACTION_RECOMMENDFRIENDS);
		actions.add(ACTION_LONG_DELETE_FRIENDS);
		actions.add(ACTION_LOOK_OR_CLEAN_ALL_FRIENDS);
		// Only these three actions reach onHandleAction; the other ACTION_ constants are not
		// registered here.
		this.mService.registerAction(this, actions);
	}

	@Override
	public void onHandleAction(Intent intent) {
		String action = intent.getAction();
		// An action outside the three registered ones falls through with nothing done.
		if (action.equals(ACTION_RECOMMENDFRIENDS)) {
			this.doSendHttp_ForRecommend(intent);
		} else if (action.equals(ACTION_LONG_DELETE_FRIENDS)) {
			this.doSendHttp_ForDeleteFriends(intent);
		} else if (action.equals(ACTION_LOOK_OR_CLEAN_ALL_FRIENDS)) {
			this.doSendHttp_ForLookOrClean_All_Friends(intent);
		}
	}

	/**
	 * 向服务端发送HTTP请求，根据获取的URL地址，发送http协议请求消息
	 * 
	 * @param intent
	 */
	private void doSendHttp_ForRecommend(final Intent intent) {
		/** 用户c */
		String c = AccountInfo.getC();
		/** 推荐的好友新增条数 */
		String count = intent
				.getStringExtra(ACTION_RECOMMENDFRIENDS_NEW_COUNT);
		// Removing the incoming count means a failed or empty response is broadcast without any
		// count extra; only a successful parse puts a fresh one back.
		intent.removeExtra(ACTION_RECOMMENDFRIENDS_NEW_COUNT);

		if (!TextUtils.isEmpty(c)) {
			encode_c = URLEncoder.encode(c);
		} else {
			encode_c = "";
		}

		// The stored version is read per user id but is not used to build the URL, which always
		// sends v=5.
		String version = StoreConfig.AppConfig.getString(AccountInfo
				.getUserId() + "RECOMMEND_FRIENDS_VERSION", "0");
		if (version == null) {

		}
		/** 当前用户的sid */
		String sid = AccountInfo.getSid();
		// The incoming count is concatenated as-is, so a missing extra becomes the literal text
		// "null" in the query string.
		String httpRequestUrl = ServerConfig.getServerUrl(mService, sid,
				"get-bossbuddy-url", null)
				+ "?c=" + encode_c + "&count=" + count + "&type=" + 0 + "&v=5";

		PrinofenLog.debug(Tag,
				"--new recommend--doSendHttp_ForRecommend()--httprequest: "
						+ httpRequestUrl + "--");
		HttpRequest2 request = new HttpRequest2(httpRequestUrl,
				HttpRequest2.METHOD_GET, new HttpClient3.HttpResponseListener() {

					@Override
					public void onHttpResponse(HttpResponse2 response) {
						// The handlers below read only this status code and the body of the
						// response.
						int statuCode = response.getStatusCode();
						if (statuCode == 200) {
							byte[] result = response.getBody();
							// A 200 with an empty body skips parsing and counting, so the
							// broadcast carries status 200 with no count extra.
							if (result != null && result.length > 0) {
								String result_data = new String(result);
								PrinofenLog
										.debug(Tag,
												"--new recommend--doSendHttp_ForRecommend() result = "
														+ result_data);
								// The parsed list is merged into the local table first, so the
								// count query below already sees the new rows.
								List<RecommendFriendsInfo> beans = RecommendFriendsXmlParser
										.parseRecommendFriends(result_data);
								// 把所有的好友和接受到的服务端 数据 进行比对
								compareWith_RecommendFriends(beans);
								String count = null;
								Cursor cur = null;
								// Counts rows still flagged '1' whose user_id is not a contact
								// with status 0 or 1. For example, 5 flagged rows, 2 of them such
								// contacts, gives "3".
								try {
									cur = mService
											.getContentResolver()
											.query(PrinofenProviderUris.recommendFriendsUri,
													new String[] { "user_id" },
													"(flag ='1') and (user_id not in (select user_id from contact where contact_status = 0 or contact_status = 1)) ",
													null, null);
									// An empty cursor leaves count null, and the check below turns
									// that into "0".
									if (cur != null && cur.moveToFirst()) {
										count = String.valueOf(cur.getCount());
									}
								} finally {
									if (cur != null && !cur.isClosed())
										cur.close();
								}
								if (TextUtils.isEmpty(count)) {
									count = "0";
								}
								// The count is persisted in user config as well as returned on the
								// intent.
								StoreConfig.UserConfig
										.putString(
												"recommendfriends_new_count",
												count);
								intent.putExtra(
										RecommendFriendsLogic.ACTION_RECOMMENDFRIENDS_NEW_COUNT,
										count);

							}
						} else if (statuCode == 521) {
						} else if (statuCode == 500) {
							// Statuses 500, 404, 401 and 521 pass through unchanged; every other
							// non-200 code is reported as -1.
							statuCode = 500;
						} else if (statuCode == 404) {
							statuCode = 404;
						} else if (statuCode == 401) {
							statuCode = 401;
						} else {
							statuCode = -1;
						}

						intent.putExtra("cn.com.prinofen.logic.BaseLogic.EXTRA_STATUE_CODE", statuCode);
						// The reply goes out with the same action string the request came in on.
						mService.sendBroadcast(intent);
					}
				});
		request.addHeader("Content-Type", "text/xml");
		request.addHeader("Accept-Charset", "utf-8");
		request.addHeader("Accept-Language", "zh-cn");
		// Both connect and read use the same 12-second limit.
		request.setConnectTimeout(TIMEOUT);
		request.setReadTimeout(TIMEOUT);
		mService.postHttpRequest(request);
	}

	/**
	 * 向服务端发送HTTP请求，根据获取的URL地址，发送http协议请求消息
	 * 
	 * @param intent
	 */
	@SuppressWarnings("deprecation")
	private void doSendHttp_ForDeleteFriends(final Intent intent) {
		/** 得到要删除的用户id */
		final String user_id = intent.getStringExtra(LONG_DELETE_FRIENDS_USER_ID);
		// With no c extra the handler does nothing: no local delete, no request and no broadcast.
		final String c = intent.getStringExtra(LOOK_OR_CLEAN_ALL_C);
		if (!TextUtils.isEmpty(c)) {
			String sid = AccountInfo.getSid();
			String httpRequestUrl=ServerConfig.getServerUrl(mService, sid,
					"add-bossbuddynotify-url", null);
			// An empty configured URL falls back to a fixed address. Both branches append the same
			// c, userid, type=0 and v=4 parameters.
			String httpRequestUrl_Invitation = TextUtils
					.isEmpty(httpRequestUrl) ? "http://203.0.113.10/ciservice/services/mobileservice/addbossbuddynotify"
					+ "?c=" + c + "&userid=" + user_id + "&type=" + 0 + "&v=4"
					: httpRequestUrl
							+ "?c=" + c + "&userid=" + user_id + "&type=" + 0
							+ "&v=4";
			// The local row is deleted before the request is posted, so the removal stands
			// whatever the server answers.
			delete_data_ForLong(mService.getContentResolver(), user_id);
			HttpRequest2 request = new HttpRequest2(httpRequestUrl_Invitation,
					HttpRequest2.METHOD_GET, new HttpClient3.HttpResponseListener() {

						@Override
						public void onHttpResponse(HttpResponse2 response) {
							// Only 200 is kept; any other status is reported as -1.
							int statuCode = response.getStatusCode();
							if (statuCode == 200) {
							} else {
								statuCode = -1;
							}
							intent.putExtra("cn.com.prinofen.logic.BaseLogic.EXTRA_STATUE_CODE", statuCode);
							mService.sendBroadcast(intent);
						}
					});
			request.addHeader("Content-Type", "text/xml");
			request.addHeader("Accept-Language", "zh-cn");
			request.setConnectTimeout(TIMEOUT);
			request.setReadTimeout(TIMEOUT);
			mService.postHttpRequest(request);
		}

	}

	/**
	 * 查看或者删除所有推荐列表时给服务端发生http
	 * 
	 * @param intent
	 */
	@SuppressWarnings("deprecation")
	private void doSendHttp_ForLookOrClean_All_Friends(final Intent intent) {
		/** 类型："0" 只上报 flag 为 1 的推荐好友，其他值上报全部推荐好友 */
		final String type = intent.getStringExtra(LOOK_OR_CLEAN_ALL_TYPE);
		/** c值 */
		final String c = intent.getStringExtra(LOOK_OR_CLEAN_ALL_C);
		// As with delete, a missing c means no report is built or sent and nothing is broadcast.
		if (!TextUtils.isEmpty(c)) {
			String sid = AccountInfo.getSid();
			String httpRequestUrl=ServerConfig.getServerUrl(mService, sid,
					"view-bossbuddynotify-url", null);
			String httpRequestUrl_Invitation = TextUtils
					.isEmpty(httpRequestUrl) ?
					"http://203.0.113.10/ciservice/services/mobileservice/viewbossbuddynotify"
					+ "?c=" + c : httpRequestUrl
							+ "?c=" + c;

			ContentResolver resolver = mService.getContentResolver();
			StringBuffer sBuffer = new StringBuffer();
			// Builds a buddy-info XML body stamped with today's date and the type. Each selected
			// row adds one buddy element carrying its user_id as uid.
			sBuffer.append("<buddy-info date=\"" + getDate() + "\" type=\""
					+ type + "\">");
			Cursor cur = null;
			try {
				// Type "0" reports only rows with flag '1'; any other type reports every row in
				// the table.
				if (type.equals("0")) {
					cur = resolver
							.query(PrinofenProviderUris.recommendFriendsUri,
									new String[] { "user_id" }, "flag= '1'",
									null, null);
				} else {
					cur = resolver.query(
							PrinofenProviderUris.recommendFriendsUri,
							new String[] { "user_id" }, null, null, null);
				}
				if (cur != null) {
					while (cur.moveToNext()) {
						sBuffer.append("<buddy uid=\"" + cur.getString(0)
								+ "\"/>");
					}
				}
				// The closing tag is appended even when the cursor is null, so an empty report is
				// still well-formed XML.
				sBuffer.append("</buddy-info>");
			} finally {
				if (cur != null) {
					cur.close();
				}
			}
			HttpRequest2 request = new HttpRequest2(httpRequestUrl_Invitation,
					HttpRequest2.METHOD_POST, new HttpClient3.HttpResponseListener() {

						@Override
						public void onHttpResponse(HttpResponse2 response) {
							int statuCode = response.getStatusCode();
							if (statuCode == 200) {
							} else {
								statuCode = -1;
							}
							ContentResolver resolver = mService
									.getContentResolver();
							// All flags are reset to '0' on every response, including failures
							// reported as -1.
							update_data_ForFlag(resolver);
							intent.putExtra("cn.com.prinofen.logic.BaseLogic.EXTRA_STATUE_CODE", statuCode);
							mService.sendBroadcast(intent);
						}
					});
			request.addHeader("Content-Type", "text/xml");
			// The header value is the character count of the body string.
			request.addHeader("Content-Length",
					String.valueOf(sBuffer.toString().length()));
			request.addHeader("Accept-Charset", "utf-8");
			request.addHeader("Accept-Language", "zh-cn");
			request.setReadTimeout(TIMEOUT);
			request.setConnectTimeout(TIMEOUT);
			// The body is encoded with the platform default charset.
			request.setBody(sBuffer.toString().getBytes());
			mService.postHttpRequest(request);

		}

	}

	/**
	 * 得到发送推荐好友请求时的日期，格式为 yyyyMMdd
	 */
	public static String getDate() {
		// A new formatter is created on each call; for example, 5 March of a given year yields
		// yyyy0305.
		SimpleDateFormat formater = new SimpleDateFormat("yyyyMMdd");
		return formater.format(new Date());
	}

	public void insert_data(ContentResolver resolver, ContentValues values) {
		resolver.insert(PrinofenProviderUris.recommendFriendsUri, values);
	}

	/**
	 * Removes every row whose user_id matches; a missing id matches nothing.
	 */
	public void delete_data_ForLong(ContentResolver resolver, String user_id) {
		resolver.delete(PrinofenProviderUris.recommendFriendsUri, "user_id=?", new String[] { user_id });
	}

	public void update_data_ForFlag(ContentResolver resolver) {
		ContentValues values = new ContentValues();
		values.put("flag", "0");
		// A null selection updates every row in the table.
		resolver.update(PrinofenProviderUris.recommendFriendsUri, values, null, null);
	}

	/**
	 * 把服务端获取的数据 更新 到 缓存好友数据
	 */
	public void compareWith_RecommendFriends(List<RecommendFriendsInfo> beans) {
		// A null or empty list leaves the table untouched, so no existing row is ever deleted
		// here.
		if ((beans == null || beans.isEmpty()))
			return;

		ContentResolver resolver = mService.getContentResolver();

		// Holds the user_ids already in the table, which decides update versus insert for each
		// incoming bean.
		Set<String> set_uids = new HashSet<String>();

		Cursor cur_temp = null;
		try {
			// The sort order has no effect because only membership in the set is used.
			cur_temp = resolver.query(PrinofenProviderUris.recommendFriendsUri,
					new String[] { "user_id" }, null, null, "flag desc,type asc;");
			while (cur_temp != null && cur_temp.moveToNext()) {
				set_uids.add(cur_temp.getString(0));

			}
		} finally {
			if (cur_temp != null) {
				cur_temp.close();
			}
		}

		// One ContentValues object is reused and cleared at the start of each bean.
		ContentValues values = new ContentValues();
		Cursor cur = null;
		for (RecommendFriendsInfo bean : beans) {
			values.clear();
			values.put("type", bean.getType());
			String user_id = bean.getUid();

			try {
				// A bean whose uid is already in the contact table is skipped; the continue still
				// runs the finally, which closes the cursor.
				cur = resolver.query(PrinofenProviderUris.contactUri,
						new String[] { "user_id" }, "user_id"
								+ " = ? ", new String[] { user_id }, null);

				if (cur != null && cur.moveToFirst()) {
					continue;
				}
			} finally {
				if (cur != null) {
					cur.close();
				}
			}

			values.put("user_id", user_id);
			values.put("sid", bean.getSid());
			values.put("name", bean.getName());
			values.put("nick", bean.getNick());
			values.put("friendcount", bean.getFriendCount());
			values.put("bosscount", bean.getBossCount());
			values.put("addressbook", bean.getAddressBook());
			values.put("bothway", bean.getBothWay());
			values.put("mobileNo", bean.getMobileNo());
			values.put("userinfoex", bean.getUserInfoEx());
			// The owner id is parsed as an integer, so a non-numeric account user id throws here.
			values.put("ower_id", Integer.valueOf(AccountInfo.getUserId()));
			values.put("flag", bean.getFlag());
			String selection = "phone = ?";
			// Looks up a system contact by the bean's mobile number. The first match's name
			// becomes localName; otherwise the server-supplied name is used.
			try {
				cur = resolver.query(PrinofenProviderUris.systemContactUri,
						new String[] { "name" }, selection,
						new String[] { String.valueOf(bean.getMobileNo()) }, null);
				if (cur != null && cur.moveToFirst()) {
					values.put("localName", cur.getString(0));
				} else {
					values.put("localName", bean.getName());
				}
			} finally {
				if (cur != null) {
					cur.close();
				}
			}
			// 如果数据库中已经存在这个id，则更新，否则新增数据
			if (set_uids.contains(user_id)) {
				// Existing rows are overwritten field by field, including flag, from the latest
				// server data.
				resolver.update(PrinofenProviderUris.recommendFriendsUri, values,
						"user_id" + "=?", new String[] { user_id });
			} else {
				// The uid is removed from the set after processing, so a uid repeated in the list
				// is inserted again instead of updated.
				insert_data(resolver, values);
			}
			// 从集合中移除已处理的id
			set_uids.remove(user_id);
		}
		// Rows the server no longer returns stay in the table; the set is only emptied, not used
		// for deletion.
		set_uids.clear();
	}
}
