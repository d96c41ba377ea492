/*
 * Serves the SMS collection screens. onHandleAction routes five actions to tab refresh, page
 * fetch, storing a favourite, deleting a favourite, or a plain rebroadcast of the selected
 * message. Tab refresh and remote page fetch call sms-bible-url with type=tab or type=msg and
 * answer on the same intent. The favourites tab (id 0) is read from the local provider with no
 * network call. Favourites are keyed by message code plus the current user id in ower_id, and that
 * same key marks remote messages as already saved.
 */
package cn.com.prinofen.logic;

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
import cn.com.prinofen.parse.xml.SmsBibleMsg;
import cn.com.prinofen.parse.xml.SmsBibleTab;
import cn.com.prinofen.parse.xml.SmsBibleXmlParser;
import cn.com.prinofen.service.PrinofenService;
import cn.com.prinofen.store.PrinofenProviderUris;
import cn.com.prinofen.store.StoreConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * 短信大全：从导航下发的地址取分类（存入 smsbible_tab）和分类下的短信（按页返回给界面），
 * 收藏的短信存在 smsbible_message，选中的短信广播给群发短信界面。
 * 服务器的回应：分类为 &lt;dxbd version flag/&gt; 和 &lt;tabs id name count/&gt;，短信为 &lt;msg code&gt;正文&lt;/msg&gt;。
 */
public class SmsBibleLogic extends BaseLogic {

	public static final String ACTION_UPDATE_SMSBIBLETAB = "cn.com.prinofen.logic.SmsBibleLogic.ACTION_UPDATE_SMSBIBLETAB";
	public static final String ACTION_GETSMSBIBLE_INFO = "cn.com.prinofen.logic.SmsBibleLogic.ACTION_GETSMSBIBLE_INFO";
	public static final String ACTION_STORE_SMSBIBLEMSG = "cn.com.prinofen.logic.SmsBibleLogic.ACTION_STORE_SMSBIBLEMSG";
	public static final String ACTION_DELETE_SMSBIBLEMSG = "cn.com.prinofen.logic.SmsBibleLogic.ACTION_DELETE_SMSBIBLEMSG";
	public static final String ACTION_BROADCAST_SELECTEDSMSBIBLE = "cn.com.prinofen.logic.SmsBibleLogic.ACTION_BROADCAST_SELECTEDSMSBIBLE";

	public static final String EXTRA_SMSBIBLE_TABID = "cn.com.prinofen.logic.SmsBibleLogic.EXTRA_SMSBIBLE_TABID";
	public static final String EXTRA_SMSBIBLE_PAGEINDEX = "cn.com.prinofen.logic.SmsBibleLogic.EXTRA_SMSBIBLE_PAGEINDEX";
	public static final String EXTRA_SMSBIBLE_LIST = "cn.com.prinofen.logic.SmsBibleLogic.EXTRA_SMSBIBLE_LIST";
	public static final String EXTRA_SMSBIBLE_FAIL = "cn.com.prinofen.logic.SmsBibleLogic.EXTRA_SMSBIBLE_FAIL";
	public static final String EXTRA_SMSBIBLE_MSG = "cn.com.prinofen.logic.SmsBibleLogic.EXTRA_SMSBIBLE_MSG";
	public static final String EXTRA_SMSBIBLE_MSGCODE = "cn.com.prinofen.logic.SmsBibleLogic.EXTRA_SMSBIBLE_MSGCODE";

	/**
	 * 每页的短信数，与界面的分页相同
	 */
	public static final int PAGE_SIZE = 12;

	private final String fTag = "SmsBibleLogic";

	private final PrinofenService mService;

	public SmsBibleLogic(PrinofenService service) {
		super(service);
		this.mService = service;
		List<String> actions = new ArrayList<String>();
		actions.add(ACTION_UPDATE_SMSBIBLETAB);
		actions.add(ACTION_GETSMSBIBLE_INFO);
		actions.add(ACTION_STORE_SMSBIBLEMSG);
		actions.add(ACTION_DELETE_SMSBIBLEMSG);
		actions.add(ACTION_BROADCAST_SELECTEDSMSBIBLE);
		mService.registerAction(this, actions);
	}

	@Override
	public void onHandleAction(Intent intent) {
		String action = intent.getAction();
		if (ACTION_UPDATE_SMSBIBLETAB.equals(action)) {
			doUpdateTabs(intent);
		} else if (ACTION_GETSMSBIBLE_INFO.equals(action)) {
			doGetMsgs(intent);
		} else if (ACTION_STORE_SMSBIBLEMSG.equals(action)) {
			doStoreMsg(intent);
		} else if (ACTION_DELETE_SMSBIBLEMSG.equals(action)) {
			doDeleteMsg(intent);
		} else if (ACTION_BROADCAST_SELECTEDSMSBIBLE.equals(action)) {
			// Passed on unchanged, so the selected message reaches any receiver of this action.
			mService.sendBroadcast(intent);
		}
	}

	private String getUrl() {
		return ServerConfig.getValue(mService, AccountInfo.getAccount(), "sms-bible-url", null);
	}

	private static String getContent(HttpResponse2 response) {
		// Unlike the helper in OpenCloudChatRecordLogic, a missing body gives null here, and the
		// parser receives it as is.
		return response.getBody() != null ? new String(response.getBody()) : null;
	}

	/**
	 * 取分类列表，替换本地的分类
	 */
	private void doUpdateTabs(final Intent intent) {
		String url = getUrl();
		if (TextUtils.isEmpty(url)) {
			PrinofenLog.warn(fTag, "doUpdateTabs.no sms-bible-url");
			intent.putExtra(EXTRA_STATUE_CODE, -1);
			mService.sendBroadcast(intent);
			return;
		}
		// The query is appended with & when the URL already has a ?, otherwise with ?. A base URL
		// with no query gets ?type=tab.
		HttpRequest2 request = new HttpRequest2(url + (url.contains("?") ? "&" : "?") + "type=tab", HttpRequest2.METHOD_GET,
				new HttpClient3.HttpResponseListener() {
					@Override
					public void onHttpResponse(HttpResponse2 response) {
						String content = getContent(response);
						SmsBibleXmlParser parser = new SmsBibleXmlParser();
						// A non-200 response skips parsing and counts as a failure.
						List<SmsBibleTab> tabs = response.getStatusCode() == 200 ? parser.parseBibleTabs(content, false) : null;
						if (tabs != null) {
							String owner = String.valueOf(mService.getUserId(-1));
							// The user's old tabs are deleted before the new ones are inserted, so
							// the table mirrors the latest list. This runs whenever parsing gives
							// a list, even an empty one, which leaves the user with no tabs.
							mService.getContentResolver().delete(PrinofenProviderUris.smsbibleTabUri, "ower_id=?", new String[] { owner });
							for (SmsBibleTab tab : tabs) {
								ContentValues values = new ContentValues();
								values.put("tab_id", tab.getTabId());
								values.put("ower_id", owner);
								values.put("name", tab.getTabName());
								values.put("msgcount", tab.getMsgCount());
								mService.getContentResolver().insert(PrinofenProviderUris.smsbibleTabUri, values);
							}
							String[] dxbd = parser.parseDxbdTags(content);
							// The first value from the dxbd tag is saved as
							// SMSBIBLE_UPDATE_VERSION when present.
							if (dxbd != null && dxbd[0] != null) {
								StoreConfig.UserConfig.putString("SMSBIBLE_UPDATE_VERSION", dxbd[0]);
							}
						}
						// A parsed list reports 200; otherwise the HTTP status is reported.
						intent.putExtra(EXTRA_STATUE_CODE, tabs != null ? 200 : response.getStatusCode());
						mService.sendBroadcast(intent);
					}
				});
		mService.postHttpRequest(request);
	}

	/**
	 * 取一个分类的一页短信（页号从 1 起）；分类 0 是本地的收藏。已收藏的短信 book 为 1。
	 */
	private void doGetMsgs(final Intent intent) {
		// Missing extras default to the favourites tab and the first page.
		final int tabId = intent.getIntExtra(EXTRA_SMSBIBLE_TABID, 0);
		final int pageIndex = intent.getIntExtra(EXTRA_SMSBIBLE_PAGEINDEX, 1);
		if (tabId == 0) {
			putMsgs(intent, getFavoriteMsgs(pageIndex));
			return;
		}
		String url = getUrl();
		if (TextUtils.isEmpty(url)) {
			putMsgs(intent, null);
			return;
		}
		// For example, tab 3 and page 2 request type=msg&tabid=3&pageindex=2&pagesize=12.
		HttpRequest2 request = new HttpRequest2(url + (url.contains("?") ? "&" : "?") + "type=msg&tabid=" + tabId + "&pageindex="
				+ pageIndex + "&pagesize=" + PAGE_SIZE, HttpRequest2.METHOD_GET, new HttpClient3.HttpResponseListener() {
			@Override
			public void onHttpResponse(HttpResponse2 response) {
				ArrayList<SmsBibleMsg> msgs = response.getStatusCode() == 200 ? new SmsBibleXmlParser().parseBibleMsgs(getContent(response), tabId, 0) : null;
				if (msgs != null) {
					for (SmsBibleMsg msg : msgs) {
						// The verse field is checked as the message code, which is the same column
						// getFavoriteMsgs puts into verse. Saved messages therefore show book 1.
						// This runs one query per message.
						msg.setBook(isFavorite(msg.getVerse()) ? 1 : 0);
					}
				}
				putMsgs(intent, msgs);
			}
		});
		mService.postHttpRequest(request);
	}

	private void putMsgs(Intent intent, ArrayList<SmsBibleMsg> msgs) {
		// A null list (no URL, a non-200 status, or a null parse result) is reported through
		// EXTRA_SMSBIBLE_FAIL. An empty list still goes out as a success.
		if (msgs == null) {
			intent.putExtra(EXTRA_SMSBIBLE_FAIL, 0);
		} else {
			intent.putParcelableArrayListExtra(EXTRA_SMSBIBLE_LIST, msgs);
		}
		mService.sendBroadcast(intent);
	}

	private boolean isFavorite(String code) {
		Cursor cursor = null;
		try {
			cursor = mService.getContentResolver().query(PrinofenProviderUris.smsbibleMessageUri, new String[] { "_id" }, "code=? and ower_id=?",
					new String[] { String.valueOf(code), String.valueOf(mService.getUserId(-1)) }, null);
			// True when any row matches both code and user. A null code is matched as the text
			// "null".
			return cursor != null && cursor.getCount() > 0;
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}

	private ArrayList<SmsBibleMsg> getFavoriteMsgs(int pageIndex) {
		ArrayList<SmsBibleMsg> msgs = new ArrayList<SmsBibleMsg>();
		Cursor cursor = null;
		try {
			cursor = mService.getContentResolver().query(PrinofenProviderUris.smsbibleMessageUri, new String[] { "message", "code" }, "ower_id=?",
					new String[] { String.valueOf(mService.getUserId(-1)) }, "create_time DESC");
			// Favourites come newest first, and page n starts at row (n-1)*12. Page 2 reads rows
			// 12 to 23, and a page past the last row returns an empty list.
			if (cursor != null && cursor.moveToPosition((pageIndex - 1) * PAGE_SIZE)) {
				do {
					SmsBibleMsg msg = new SmsBibleMsg();
					// The stored text goes into reference and the code into verse, matching how
					// isFavorite is called on remote messages.
					msg.setReference(cursor.getString(0));
					msg.setVerse(cursor.getString(1));
					msg.setBook(1);
					msgs.add(msg);
				} while (msgs.size() < PAGE_SIZE && cursor.moveToNext());
			}
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return msgs;
	}

	private void doStoreMsg(Intent intent) {
		String code = intent.getStringExtra(EXTRA_SMSBIBLE_MSGCODE);
		// A duplicate code is ignored, so saving the same message twice keeps one row with its
		// first create_time.
		if (isFavorite(code)) {
			return;
		}
		ContentValues values = new ContentValues();
		values.put("ower_id", mService.getUserId(-1));
		values.put("message", intent.getStringExtra(EXTRA_SMSBIBLE_MSG));
		values.put("code", code);
		// create_time drives the newest-first order in getFavoriteMsgs.
		values.put("create_time", System.currentTimeMillis());
		mService.getContentResolver().insert(PrinofenProviderUris.smsbibleMessageUri, values);
	}

	private void doDeleteMsg(Intent intent) {
		// Removes only the current user's rows with that code. Neither store nor delete broadcasts
		// a reply.
		mService.getContentResolver().delete(PrinofenProviderUris.smsbibleMessageUri, "code=? and ower_id=?",
				new String[] { String.valueOf(intent.getStringExtra(EXTRA_SMSBIBLE_MSGCODE)), String.valueOf(mService.getUserId(-1)) });
	}
}
