package cn.com.prinofen.logic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Fragment;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;

import cn.com.prinofen.App;
import cn.com.prinofen.activity.MainActivity;
import cn.com.prinofen.adapter.BaseConversationAdapter;
import cn.com.prinofen.fragment.BaseConversationUiFragment;
import cn.com.prinofen.fragment.ConversationFragment;
import cn.com.prinofen.store.PrinofenProviderUris;
import cn.com.prinofen.stub.server.ServerState;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.BlockingQueue;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Job J4: the Caiyun favourites through CaiyunLogic, as CaiyunFavoriteListFragment sends them: the
 * token from thirdlogin.do (AES, keyed by the IM credential), the list stored locally, and a delete
 * on the server and here. B15: messages kept from a chat.
 */
@RunWith(RobolectricTestRunner.class)
public class CaiyunFavouritesJobTest {
	private SignedInApp app;

	@After
	public void tearDown() {
		if (app != null) {
			app.stop();
		}
	}

	@Test
	public void favouritesAreListedAndDeleted() throws Exception {
		app = new SignedInApp("13900000601", "secret");
		Map<String, String> favourites = app.servers.state.caiyunFavourites(app.me.mobile);
		favourites.put("fav-1", uniMsg("fav-1", "first note", "20261201101500"));
		favourites.put("fav-2", uniMsg("fav-2", "second note", "20261202101500"));
		// the database lives on between tests, and the stand-in gives out the same user ids again:
		// a row of this id from an earlier account is taken as out of date, so the sign-in's
		// profile sync rewrites it
		ContentValues stale = new ContentValues();
		stale.put("version", "0");
		RuntimeEnvironment.getApplication().getContentResolver().update(PrinofenProviderUris.userUri, stale, "_id=?",
				new String[] { String.valueOf(app.me.userId) });
		RuntimeEnvironment.getApplication().getContentResolver().delete(PrinofenProviderUris.caiyunMsgUri, null, null);
		app.login();
		assertTrue(SignedInApp.runUntil(() -> SignedInApp.hasRow(PrinofenProviderUris.userUri, "_id=? AND mobile_no=?",
				String.valueOf(app.me.userId), app.me.mobile)));

		BlockingQueue<Intent> listed = SignedInApp.listen(CaiyunLogic.ACTION_CHECK_CAIYUN_LIST_SUCCEED);
		App.getInstance().startAppService(new Intent(CaiyunLogic.ACTION_CHECK_CAIYUN_LIST)
				.putExtra(CaiyunLogic.EXTRA_CHECK_CAIYUN_LIST_BNUM, 1).putExtra(CaiyunLogic.EXTRA_CHECK_CAIYUN_LIST_ENUM, 20));
		SignedInApp.await(listed, CaiyunLogic.ACTION_CHECK_CAIYUN_LIST);
		assertEquals("second note", text("fav-2"));
		assertEquals("first note", text("fav-1"));

		ArrayList<String> ids = new ArrayList<String>();
		ids.add("fav-1");
		App.getInstance().startAppService(new Intent(CaiyunLogic.ACTION_DELETE_FROM_CAIYUN)
				.putStringArrayListExtra(CaiyunLogic.EXTRA_DELETE_FROM_CAIYUN_MSG_IDS, ids));
		assertTrue(SignedInApp.runUntil(() -> text("fav-1") == null));
		assertFalse(favourites.containsKey("fav-1"));
		assertEquals("second note", text("fav-2"));
	}

	/**
	 * B15: messages of a chat kept from their long-press menu are each a favourite of their own;
	 * keeping one again leaves it once.
	 */
	@Test
	public void eachKeptMessageIsOneFavourite() throws Exception {
		app = new SignedInApp("13900000611", "secret");
		ServerState.Account bob = app.buddy("13900000612", "Bob");
		Map<String, String> favourites = app.servers.state.caiyunFavourites(app.me.mobile);
		app.login();
		assertTrue(SignedInApp.runUntil(() -> SignedInApp.hasContact(bob.userId)));
		MainActivity main = chatWith(bob);
		Fragment chat = main.getFragmentManager().findFragmentByTag(ConversationFragment.class.getName());
		for (String words : new String[] { "keep me", "keep me too" }) {
			send(bob, words);
		}
		String[] kept = { "keep me", "keep me too", "keep me" };
		int[] expected = { 1, 2, 2 };
		for (int i = 0; i < kept.length; i++) {
			keep(chat, kept[i]);
			// kept on the server, the local copy that waited for it goes
			assertTrue(SignedInApp.runUntil(() -> !SignedInApp.hasRow(PrinofenProviderUris.caiyunMsgUri, "content=?", kept[0])
					&& !SignedInApp.hasRow(PrinofenProviderUris.caiyunMsgUri, "content=?", kept[1])));
			assertEquals(expected[i], favourites.size());
		}
		assertTrue(favourites.values().toString().contains("<oID>" + SignedInApp.column(PrinofenProviderUris.messageUri, "msg_id", "content=?", "keep me")));
	}

	/** B15: a kept text is XML-escaped once, so other clients of the number read it as it was written */
	@Test
	public void keptTextIsEscapedOnce() throws Exception {
		app = new SignedInApp("13900000621", "secret");
		ServerState.Account bob = app.buddy("13900000622", "Bob");
		Map<String, String> favourites = app.servers.state.caiyunFavourites(app.me.mobile);
		app.login();
		assertTrue(SignedInApp.runUntil(() -> SignedInApp.hasContact(bob.userId)));
		MainActivity main = chatWith(bob);
		String words = "it's 1 < 2";
		send(bob, words);
		keep(main.getFragmentManager().findFragmentByTag(ConversationFragment.class.getName()), words);
		assertTrue(SignedInApp.runUntil(() -> favourites.size() == 1));
		assertTrue(favourites.values().toString(), favourites.values().toString().contains("<ttl>it&apos;s 1 &lt; 2</ttl>"));
	}

	/** MainActivity started on the chat with the buddy, as a notification starts it */
	private static MainActivity chatWith(ServerState.Account bob) throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
				.putExtra("cn.com.prinofen.logic.BaseMessageLogic.CONVERSATION_TARGET", String.valueOf(bob.userId))
				.putExtra("cn.com.prinofen.logic.MessageLogic.EXTRA_SID", String.valueOf(bob.sid))).setup().get();
		SignedInApp.run(300);
		return main;
	}

	/**
	 * the long-press menu's "add to Caiyun" (BaseConversationAdapter.addToCaiyun) on the sent text,
	 * once the chat's list, which its query fills in the background, is there
	 */
	private static void keep(Fragment chat, String words) throws Exception {
		java.lang.reflect.Field field = BaseConversationUiFragment.class.getDeclaredField("mAdapter");
		field.setAccessible(true);
		assertTrue("no chat list", SignedInApp.runUntil(() -> field.get(chat) != null));
		Method keep = BaseConversationAdapter.class.getDeclaredMethod("addToCaiyun", long.class);
		keep.setAccessible(true);
		keep.invoke(field.get(chat), Long.parseLong(SignedInApp.column(PrinofenProviderUris.messageUri, "_id", "content=?", words)));
	}

	/** sends the buddy a text and waits until the server took it */
	private static void send(ServerState.Account bob, String words) throws Exception {
		App.getInstance().startAppService(new Intent(MessageLogic.ACTION_SEND_OFFLINE)
				.putExtra("cn.com.prinofen.logic.BaseMessageLogic.CONVERSATION_TARGET", String.valueOf(bob.userId))
				.putExtra("CONVERSATION_TARGET_URI", bob.uri()).putExtra("CONVERSATION_MESSAGE_EVENT", "ForceOfflineMsg")
				.putExtra("cn.com.prinofen.logic.BaseMessageLogic.EXTRA_MSG_CONTENT", words)
				.putExtra("cn.com.prinofen.logic.BaseMessageLogic.EXTRA_MSG_FORMAT_CONTENT", words)
				.putExtra("cn.com.prinofen.logic.MessageLogic.EXTRA_MESSAGE_CONTENT_TYPE", "text/plain"));
		assertTrue(SignedInApp.runUntil(() -> SignedInApp.hasRow(PrinofenProviderUris.messageUri, "content=? AND send_status=1", words)));
	}

	/** a text favourite as another client of the number stored it */
	private static String uniMsg(String id, String text, String time) {
		return "<uniMsg><msgID>" + id + "</msgID><usr>13900000601</usr><rcv>13900000602</rcv><snd>13900000601</snd><ttl>" + text
				+ "</ttl><ttlType>0</ttlType><mType>0</mType><drct>1</drct><lType>101</lType><t>" + time + "</t><ot>" + time
				+ "</ot><sz>0</sz><osz>0</osz><ctlg>10</ctlg><txt>" + text + "</txt><txtType>0</txtType><extInfo>13900000602:Bob</extInfo></uniMsg>";
	}

	private static String text(String msgId) {
		Cursor c = RuntimeEnvironment.getApplication().getContentResolver().query(PrinofenProviderUris.caiyunMsgUri,
				new String[] { "text_content" }, "msg_id=?", new String[] { msgId }, null);
		try {
			return c != null && c.moveToFirst() ? c.getString(0) : null;
		} finally {
			if (c != null) {
				c.close();
			}
		}
	}
}
