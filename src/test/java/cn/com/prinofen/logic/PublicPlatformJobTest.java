/*
 * Runs public-account flows. signIn starts a SignedInApp, clears earlier sessions, logs in, and
 * finds the news account already present in the server state, deleting its local row so every test
 * starts from an unfollowed state. Tests then send the intents of the search widget and the
 * account chat through app.call or startAppService, and check the reply status, the account's
 * fields in the server state, and rows under publicPlatformUri through stored and hasRow.
 * followLeavesNoGapInTheNextPage instead drives SearchNumberFragment's list and fires its scroll
 * listener through reflection.
 */
package cn.com.prinofen.logic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Looper;
import android.widget.AbsListView;
import android.widget.ListView;

import cn.com.prinofen.App;
import cn.com.prinofen.fragment.SearchNumberFragment;
import cn.com.prinofen.pad.R;
import cn.com.prinofen.parse.xml.OpenFriendsXmlParser;
import cn.com.prinofen.store.PrinofenProviderUris;
import cn.com.prinofen.stub.server.ServerState;
import cn.com.prinofen.util.FragmentNavigator;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingQueue;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Public accounts (F) through PrinofenService and PublicPlatformLogic against the stand-in IM
 * server, with the intents that the search widget and the public account chat build.
 */
@RunWith(RobolectricTestRunner.class)
public class PublicPlatformJobTest {
	/**
	 * STATUS carries a reply's status code, and CLOUD_RECORD is the broadcast that the history
	 * pull ends with.
	 */
	private static final String STATUS = "cn.com.prinofen.logic.BaseLogic.EXTRA_STATUE_CODE";
	private static final String CLOUD_RECORD = "cn.com.prinofen.logic.MessageLogic.ACTION_DOWNLOAD_CLOUD_RECORD";

	/**
	 * Null until signIn runs, which tearDown relies on.
	 */
	private SignedInApp app;

	@After
	public void tearDown() {
		if (app != null) {
			app.stop();
		}
	}

	/** signs in; a row of the news account that an earlier test's account left goes */
	private ServerState.PublicAccount signIn(String mobile) throws Exception {
		app = new SignedInApp(mobile, "secret");
		DiscussionGroupJobTest.forgetEarlierSessions(app);
		app.login();
		ServerState.PublicAccount news = news();
		// The local row is deleted by the account's open_sid after login, so no test begins with
		// it stored.
		RuntimeEnvironment.getApplication().getContentResolver().delete(PrinofenProviderUris.publicPlatformUri, "open_sid = ?",
				new String[] { String.valueOf(news.sid) });
		return news;
	}

	private ServerState.PublicAccount news() {
		// Returns the first account whose nickName is "Daily news" and throws AssertionError if
		// none exists.
		for (ServerState.PublicAccount p : app.servers.state.publicAccounts.values()) {
			if (p.nickName.equals("Daily news")) {
				return p;
			}
		}
		throw new AssertionError("no news account");
	}

	/** F2, F7 and F4: a search finds the account, following it brings it into my list, unfollowing takes it out */
	@Test
	@SuppressWarnings("unchecked")
	public void searchFollowAndUnfollow() throws Exception {
		ServerState.PublicAccount news = signIn("13900004001");

		Intent search = new Intent(PublicPlatformLogic.ACTION_SEARCH_PUBLIC_PLATFORM_FRIENDS);
		search.putExtra(PublicPlatformLogic.ACTION_SEARCH_FRIENDS_KEYWORD, "news");
		Intent found = app.call(search);
		assertEquals(200, found.getIntExtra(STATUS, -1));
		// Results come in a Bundle as a serialized ArrayList, and that unchecked cast is why the
		// method suppresses the warning.
		Bundle bundle = found.getBundleExtra("queryBundle");
		ArrayList<OpenFriendsXmlParser.OpenFriendInfo> infos = (ArrayList<OpenFriendsXmlParser.OpenFriendInfo>) bundle
				.getSerializable("queryInfoList");
		assertEquals(1, infos.size());
		String sid = infos.get(0).getOpenSid();
		// The open sid in the result is the account's sid as a string, and it is the key the later
		// follow and unfollow use.
		assertEquals(String.valueOf(news.sid), sid);

		Intent follow = new Intent(PublicPlatformLogic.ACTION_ADD_PUBLIC_PLATFORM_FRIEND);
		follow.putExtra(PublicPlatformLogic.EXTRA_TO_ADD_PUBLIC_PLATFORM_FRIEND_SID, sid);
		assertEquals(200, app.call(follow).getIntExtra(STATUS, -1));
		// The server records the follow by the time the call returns, but the local row arrives
		// later, so it is polled for.
		assertTrue(app.me.publicAccounts.contains(news.userId));
		assertTrue(SignedInApp.runUntil(() -> stored(sid)));

		// the info screen's unfollow names the account's user id too
		Intent unfollow = new Intent(PublicPlatformLogic.ACTION_DELETE_PUBLIC_PLATFORM_FRIEND);
		unfollow.putExtra(PublicPlatformLogic.EXTRA_DELETE_PUBLIC_PLATFORM_FRIEND_SID, sid);
		unfollow.putExtra(PublicPlatformLogic.EXTRA_DELETE_PUBLIC_PLATFORM_FRIEND_USERID, String.valueOf(news.userId));
		assertEquals(200, app.call(unfollow).getIntExtra(STATUS, -1));
		assertFalse(app.me.publicAccounts.contains(news.userId));
		// Unlike the follow, the local row is already gone when the call returns.
		assertFalse(stored(sid));
	}

	/**
	 * F3: my text reaches the account, turns sent, and the account's history pulls it into the cloud
	 * record. F7: with my account signed in on a second device, the conversation's card still loads
	 */
	@Test
	public void chatAndHistory() throws Exception {
		ServerState.PublicAccount news = signIn("13900004101");
		String sid = String.valueOf(news.sid);
		Intent follow = new Intent(PublicPlatformLogic.ACTION_ADD_PUBLIC_PLATFORM_FRIEND);
		follow.putExtra(PublicPlatformLogic.EXTRA_TO_ADD_PUBLIC_PLATFORM_FRIEND_SID, sid);
		assertEquals(200, app.call(follow).getIntExtra(STATUS, -1));
		assertTrue(SignedInApp.runUntil(() -> stored(sid)));
		// A second device signed in as me, for the conversation card check below.
		app.device(app.me, "my-pc");

		// PublicConversationFragment.sendPrinofenMessage
		Intent send = new Intent(PublicPlatformLogic.ACTION_PUBLIC_PLATFORM_MESSAGE);
		send.putExtra("cn.com.prinofen.logic.BaseMessageLogic.EXTRA_MSG_CONTENT", "any news today");
		// CONVERSATION_TARGET carries the account's user id as a string, while
		// CONVERSATION_TARGET_URI carries its uri.
		send.putExtra("cn.com.prinofen.logic.BaseMessageLogic.CONVERSATION_TARGET", String.valueOf(news.userId));
		send.putExtra("CONVERSATION_TARGET_URI", news.uri());
		send.putExtra("CONVERSATION_MESSAGE_EVENT", "PublicPlatformMsg");
		send.putExtra("cn.com.prinofen.logic.IS_BURN_AFTER_READING", false);
		send.putExtra("CONVERSATION_SENDER_NICKNAME", app.me.nickname);
		send.putExtra("CONVERSATION_SOURCE", app.me.uri());
		send.putExtra("cn.com.prinofen.logic.MessageLogic.EXTRA_MESSAGE_CONTENT_TYPE", "text/plain");
		send.putExtra("cn.com.prinofen.logic.BaseMessageLogic.EXTRA_MSG_FORMAT_CONTENT", "any news today");
		Intent sent = app.call(send);
		assertEquals(200, sent.getIntExtra(STATUS, -1));
		assertEquals(1, news.history.size());
		// Each history entry is an array whose first element is the text.
		assertEquals("any news today", news.history.get(0)[0]);
		// the recent conversations reload (at most once a second) and refresh the account's card over the web
		assertTrue("no card", SignedInApp.runUntil(() -> {
			// Each attempt lets 200 ms pass on the main looper, so the throttled reload of recent
			// conversations can run.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
			// The refreshed card is stored with open_show_id equal to the sid.
			return SignedInApp.hasRow(PrinofenProviderUris.publicPlatformUri, "open_sid=? AND open_show_id=?", sid, sid);
		}));
		Cursor m = RuntimeEnvironment.getApplication().getContentResolver().query(PrinofenProviderUris.messageUri,
				new String[] { "send_status" }, "content = ?", new String[] { "any news today" }, null);
		try {
			assertTrue(m.moveToFirst());
			// The sent text is stored with send_status 1.
			assertEquals(1, m.getInt(0));
		} finally {
			m.close();
		}

		// the conversation's "more" pulls the account's history, page 1
		Intent history = new Intent(PublicPlatformLogic.ACTION_GET_OP_HISTORYMESSAGE);
		history.putExtra("cn.com.prinofen.logic.MessageLogic.EXTRA_SID", sid);
		history.putExtra("cn.com.prinofen.logic.PublicPlatformLogic.EXTRA_PP_PAGE_NUM", 1);
		// Listens before starting the service so the broadcast is not missed.
		BlockingQueue<Intent> records = SignedInApp.listen(CLOUD_RECORD);
		App.getInstance().startAppService(history);
		Intent record = SignedInApp.await(records, CLOUD_RECORD);
		// The broadcast's lastMsgId is "1", matching the single entry in the account's history.
		assertEquals("1", record.getStringExtra("lastMsgId"));
		Cursor c = RuntimeEnvironment.getApplication().getContentResolver().query(PrinofenProviderUris.cloudMessageUri, null,
				"content = ?", new String[] { "any news today" }, null);
		try {
			// Exactly one cloud copy of the text is stored.
			assertEquals(1, c.getCount());
		} finally {
			c.close();
		}
	}

	/** F4 and F5: switching a followed account's pushes off is kept on the server and in my list */
	@Test
	public void switchPushesOff() throws Exception {
		ServerState.PublicAccount news = signIn("13900004201");
		String sid = String.valueOf(news.sid);
		Intent follow = new Intent(PublicPlatformLogic.ACTION_ADD_PUBLIC_PLATFORM_FRIEND);
		follow.putExtra(PublicPlatformLogic.EXTRA_TO_ADD_PUBLIC_PLATFORM_FRIEND_SID, sid);
		assertEquals(200, app.call(follow).getIntExtra(STATUS, -1));
		assertTrue(SignedInApp.runUntil(() -> stored(sid)));

		Intent off = new Intent(PublicPlatformLogic.ACTION_SET_OPEN_OR_CLOSE_USERPUSHCONFIG);
		off.putExtra(PublicPlatformLogic.EXTRA_PUBLIC_OPEN_OR_CLOSE_USERID, String.valueOf(news.userId));
		// false asks for pushes to be switched off.
		off.putExtra(PublicPlatformLogic.EXTRA_PUBLIC_OPEN_OR_CLOSE, false);
		assertEquals(200, app.call(off).getIntExtra(STATUS, -1));
		// On the server the account is added to my muted set.
		assertTrue(app.me.mutedPublicAccounts.contains(news.userId));
		Cursor c = RuntimeEnvironment.getApplication().getContentResolver().query(PrinofenProviderUris.publicPlatformUri,
				new String[] { "is_receive" }, "open_sid = ?", new String[] { sid }, null);
		try {
			assertTrue(c.moveToFirst());
			// The local row for the account then holds is_receive 2.
			assertEquals(2, c.getInt(0));
		} finally {
			c.close();
		}
	}

	/**
	 * F1, F2 and F5: my list keeps the system service account apart (type 2) and a followed
	 * account with its menu; the recommendations mark what I do not follow yet as such
	 */
	@Test
	public void systemAccountsMenusAndRecommendations() throws Exception {
		ServerState.PublicAccount news = signIn("13900004301");
		ServerState.PublicAccount assistant = null;
		ServerState.PublicAccount help = null;
		// After the loop, assistant is the last account flagged system and help is the last one
		// named "Help desk"; if either is missing, the sid lookup below throws
		// NullPointerException.
		for (ServerState.PublicAccount p : app.servers.state.publicAccounts.values()) {
			assistant = p.system ? p : assistant;
			help = p.nickName.equals("Help desk") ? p : help;
		}
		String assistantSid = String.valueOf(assistant.sid);
		// The system account is stored with _type '2' after sign-in, without being followed.
		assertTrue(SignedInApp.runUntil(() -> SignedInApp.hasRow(PrinofenProviderUris.publicPlatformUri, "open_sid=? AND _type='2'", assistantSid)));

		Intent follow = new Intent(PublicPlatformLogic.ACTION_ADD_PUBLIC_PLATFORM_FRIEND);
		follow.putExtra(PublicPlatformLogic.EXTRA_TO_ADD_PUBLIC_PLATFORM_FRIEND_SID, String.valueOf(news.sid));
		assertEquals(200, app.call(follow).getIntExtra(STATUS, -1));
		// The followed account's row holds the menu that the server gives it.
		assertTrue(SignedInApp.runUntil(() -> SignedInApp.hasRow(PrinofenProviderUris.publicPlatformUri, "open_sid=? AND _type='1' AND custom_menu=?",
				String.valueOf(news.sid), news.menu)));

		Intent recommended = app.call(new Intent(PublicPlatformLogic.ACTION_GET_RECOMMEND_PUBLIC_PLATFORM_FRIEND));
		assertEquals(200, recommended.getIntExtra(STATUS, -1));
		assertTrue(SignedInApp.hasRow(PrinofenProviderUris.publicPlatformUri, "open_sid=? AND is_friend='false' AND is_recommend=1",
				String.valueOf(help.sid)));
		// The followed account is stored with is_recommend 0.
		assertTrue(SignedInApp.hasRow(PrinofenProviderUris.publicPlatformUri, "open_sid=? AND is_friend='true' AND is_recommend=0",
				String.valueOf(news.sid)));
	}

	/**
	 * F2: an account followed from the first page of recommendations leaves no gap in the next page.
	 * Its name sorts it after chatAndHistory, which must be the first to load config.ClientInfo.
	 */
	@Test
	public void followLeavesNoGapInTheNextPage() throws Exception {
		ServerState.PublicAccount news = signIn("13900004401");
		// Adds 20 more accounts (user ids 90001 to 90020, sids 790000001 to 790000020) in category
		// 1, so the recommendations run past a first page of 20.
		for (int i = 1; i <= 20; i++) {
			ServerState.PublicAccount p = new ServerState.PublicAccount();
			p.userId = 90000 + i;
			p.sid = 790000000 + i;
			p.nickName = "Shop " + i;
			p.impresa = "";
			p.categoryId = "1";
			app.servers.state.publicAccounts.put(p.userId, p);
		}
		SearchNumberFragment search = new SearchNumberFragment();
		FragmentNavigator.replaceFragmentAtThirdLayout(search);
		SignedInApp.run(300);
		// Switches the search widget to public accounts, which loads the first page of
		// recommendations.
		search.getView().findViewById(R.id.radio_search_public).performClick();
		ListView list = (ListView) search.getView().findViewById(R.id.listview_public);
		assertTrue("no first page", SignedInApp.runUntil(() -> names(list).size() == 20));
		// The news account comes first on that page.
		assertEquals(news.nickName, names(list).get(0));
		// The row view is built through the adapter, and its option button follows the account.
		list.getAdapter().getView(0, null, list).findViewById(R.id.button_item_option).performClick();
		assertTrue("not followed", SignedInApp.runUntil(() -> SignedInApp.hasRow(PrinofenProviderUris.publicPlatformUri,
				"open_sid=? AND is_friend='true'", String.valueOf(news.sid))));

		// The last row is selected, and the list's private scroll listener is then read by
		// reflection and called with SCROLL_STATE_IDLE, which makes the list ask for the next
		// page.
		list.setSelection(list.getAdapter().getCount() - 1);
		SignedInApp.run(200);
		Field listener = AbsListView.class.getDeclaredField("mOnScrollListener");
		listener.setAccessible(true);
		((AbsListView.OnScrollListener) listener.get(list)).onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		assertTrue("no next page", SignedInApp.runUntil(() -> {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
			return names(list).contains("Shop 20");
		}));
		// Shop 19 and Shop 20 must both be listed, since a skipped entry would show up here; the
		// message prints the names on failure.
		assertTrue(names(list).toString(), names(list).contains("Shop 19"));
	}

	/** the names of the accounts the search widget's list shows */
	private static List<String> names(ListView list) {
		List<String> names = new ArrayList<String>();
		// Gives an empty list while the list has no adapter, and skips items that are not
		// OpenFriendInfo.
		for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
			Object item = list.getAdapter().getItem(i);
			if (item instanceof OpenFriendsXmlParser.OpenFriendInfo) {
				names.add(((OpenFriendsXmlParser.OpenFriendInfo) item).getNickname());
			}
		}
		return names;
	}

	private static boolean stored(String sid) {
		Cursor c = RuntimeEnvironment.getApplication().getContentResolver().query(PrinofenProviderUris.publicPlatformUri, null,
				"open_sid = ?", new String[] { sid }, null);
		try {
			// True when at least one row has this open_sid.
			return c.moveToFirst();
		} finally {
			c.close();
		}
	}
}
