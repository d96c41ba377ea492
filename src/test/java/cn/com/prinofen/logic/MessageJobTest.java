package cn.com.prinofen.logic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.com.prinofen.App;
import cn.com.prinofen.activity.LoginActivity;
import cn.com.prinofen.activity.MainActivity;
import cn.com.prinofen.activity.ServiceRunner;
import cn.com.prinofen.fragment.ControlWords;
import cn.com.prinofen.fragment.ConversationFragment;
import cn.com.prinofen.fragment.SystemMessageListFragment;
import cn.com.prinofen.pad.R;
import cn.com.prinofen.protobuf.message.SVCMsgBody;
import cn.com.prinofen.protobuf.receiver.BNAddBuddyApplicationV5ReqArgs;
import cn.com.prinofen.protobuf.receiver.BNContactListInfoChangedReqArgs;
import cn.com.prinofen.store.PrinofenProviderUris;
import cn.com.prinofen.stub.server.ServerState;
import cn.com.prinofen.stub.server.StandInServers;
import cn.com.prinofen.util.FragmentNavigator;

import com.obvalin.serialization.protobuf.ProtoEntity;

import java.lang.reflect.Method;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The buddy list and one to one messages of a signed-in app, with a buddy on the stand-in IM
 * server.
 */
@RunWith(RobolectricTestRunner.class)
public class MessageJobTest {
	private StandInServers servers;
	private ServerState.Account me;
	private ServerState.Account bob;
	private ServiceRunner service;

	@Before
	public void setUp() throws Exception {
		servers = StandInServers.start();
		service = new ServiceRunner();
		me = servers.state.register("13900000011", "secret1");
		bob = servers.state.register("13900000012", "secret2");
		bob.nickname = "Bob";
		befriend(me, bob);
		befriend(bob, me);
	}

	@After
	public void tearDown() {
		service.stop();
		servers.stop();
	}

	private static void befriend(ServerState.Account a, ServerState.Account b) {
		ServerState.Buddy buddy = new ServerState.Buddy();
		buddy.userId = b.userId;
		buddy.relationStatus = 1;
		a.buddies.put(b.userId, buddy);
	}

	/** Signs in on the login screen and opens the main screen. */
	private MainActivity login() throws Exception {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EditText) login.findViewById(R.id.username)).setText(me.mobile);
		((EditText) login.findViewById(R.id.password)).setText(me.password);
		login.findViewById(R.id.login_btn).performClick();
		Intent next = service.runUntilStarted(login, MainActivity.class);
		MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
		assertTrue("no profile", service.runUntil(() -> value(PrinofenProviderUris.userUri, "_id", "_id=?", me.userId) != null));
		return main;
	}

	/**
	 * The server changes the buddy list and tells the app (BNContactListInfoChanged), as it does
	 * when a buddy is added, removed or renamed.
	 */
	private void buddyListChanged() throws Exception {
		me.contactListVersion = servers.state.nextVersion();
		BNContactListInfoChangedReqArgs changed = new BNContactListInfoChangedReqArgs();
		changed.setContactListInfoVersion(me.contactListVersion);
		push(90201, changed);
	}

	/** what the IM server pushes to this account's connection */
	private void push(int cmd, ProtoEntity args) throws Exception {
		Method push = servers.im.getClass().getDeclaredMethod("push", int.class, int.class, ProtoEntity.class);
		push.setAccessible(true);
		assertTrue((Boolean) push.invoke(servers.im, me.userId, cmd, args));
	}

	private static String value(android.net.Uri uri, String column, String where, int arg) {
		Cursor c = RuntimeEnvironment.getApplication().getContentResolver().query(uri, new String[] { column }, where,
				new String[] { String.valueOf(arg) }, "_id");
		try {
			String value = null;
			while (c != null && c.moveToNext()) {
				value = c.getString(0);
			}
			return value;
		} finally {
			if (c != null) {
				c.close();
			}
		}
	}

	/**
	 * C11 and C1: a buddy renamed on the server is stored under the new name once the server
	 * tells so, and the contacts tab lists it.
	 */
	@Test
	public void buddyListChangeOnTheServerIsSyncedAndListed() throws Exception {
		MainActivity main = login();
		bob.nickname = "Robert";
		buddyListChanged();
		assertTrue(service.runUntil(() -> "Robert".equals(value(PrinofenProviderUris.contactUri, "nick_name", "user_id=?", bob.userId))));
		assertEquals(bob.uri(), value(PrinofenProviderUris.contactUri, "uri", "user_id=?", bob.userId));

		main.findViewById(R.id.contact_m).performClick();
		service.run();
		ExpandableListView list = (ExpandableListView) main.getFragmentManager().findFragmentById(R.id.second_layout).getView()
				.findViewById(R.id.expand_list_communication);
		assertTrue("not listed", service.runUntil(() -> listedTexts(list).toString().contains("Robert")));
		assertTrue(listedTexts(list).toString().contains(main.getString(R.string.establish_discussion)));
	}

	private static StringBuilder listedTexts(ExpandableListView list) {
		StringBuilder texts = new StringBuilder();
		ExpandableListAdapter adapter = list.getExpandableListAdapter();
		for (int g = 0; adapter != null && g < adapter.getGroupCount(); g++) {
			for (int c = 0; c < adapter.getChildrenCount(g); c++) {
				collectTexts(adapter.getChildView(g, c, false, null, list), texts);
			}
		}
		return texts;
	}

	private static void collectTexts(View view, StringBuilder texts) {
		if (view instanceof TextView) {
			texts.append(((TextView) view).getText()).append('\n');
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collectTexts(((ViewGroup) view).getChildAt(i), texts);
			}
		}
	}

	/**
	 * B21: the buddy's presence is stored. B23: the chat's "more" names the cloud history. (B3, text
	 * typed into a chat, is tested in fragment.ConversationJobTest.)
	 */
	@Test
	public void buddyPresenceAndCloudHistory() throws Exception {
		login();
		buddyListChanged();
		assertTrue(service.runUntil(() -> value(PrinofenProviderUris.contactUri, "uri", "user_id=?", bob.userId) != null));
		// the chat opens beside the conversations, as from the buddy list or a notification
		MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
				.putExtra("cn.com.prinofen.logic.BaseMessageLogic.CONVERSATION_TARGET", String.valueOf(bob.userId))
				.putExtra("cn.com.prinofen.logic.MessageLogic.EXTRA_SID", String.valueOf(bob.sid))).setup().get();
		service.run();
		Fragment chat = main.getFragmentManager().findFragmentByTag(ConversationFragment.class.getName());

		// B21: the chat asks for the buddy's presence; bob has no connection, so he is offline (2)
		App.getInstance().startAppService(new Intent(UserLogic.ACTION_GET_CONTACTINFO_ONLINE_STATUS)
				.putExtra("cn.com.prinofen.logic.UserLogic.EXTRA_CONTACT_ID", String.valueOf(bob.userId)));
		assertTrue(service.runUntil(() -> "2".equals(value(PrinofenProviderUris.contactUri, "last_online_status", "user_id=?", bob.userId))));

		// B23: the toolbar's "more" offers the cloud chat history by name
		chat.getView().findViewById(R.id.view_more_toolbar).performClick();
		service.run();
		PopupWindow more = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		ControlWords.assertShownWithWord(more.getContentView().findViewById(R.id.tv_more_cloud_record)).performClick();
		assertFalse(more.isShowing());
	}

	/** Bob's text waiting on the server for me, as an offline message. */
	private void deliverFromBob(String content) {
		SVCMsgBody body = new SVCMsgBody();
		body.setContent(content);
		body.setContentType("text/plain");
		body.setUserid(bob.userId);
		body.setSource(bob.uri());
		body.setPeerUri(bob.uri());
		body.setEvent("ForceOfflineMsg");
		body.setMessageId("m-" + System.nanoTime());
		body.setSenderNickname("Bob");
		body.setSenddate(ServerState.now());
		servers.state.deliver(me, ServerState.MSG_PERSONAL, body);
	}

	/** B25: a message that waited on the server is pulled at sign-in, stored and notified. */
	@Test
	public void waitingMessageIsPulledStoredAndNotified() throws Exception {
		deliverFromBob("are you there?");
		login();
		assertTrue("nothing stored", service.runUntil(
				() -> "are you there?".equals(value(PrinofenProviderUris.messageUri, "content", "target=?", bob.userId))));
		assertTrue("still waiting on the server", service.runUntil(() -> me.inbox(ServerState.MSG_PERSONAL).isEmpty()));
		NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.NOTIFICATION_SERVICE);
		assertTrue("no notification", service.runUntil(() -> shadowOf(nm).size() > 0));
	}

	/** B19: deleting the only message of a chat, as a burnt message is, drops its recent conversation. */
	@Test
	public void deletingTheLastMessageDropsTheRecentConversation() throws Exception {
		deliverFromBob("burn me");
		login();
		assertTrue("no recent conversation", service.runUntil(
				() -> value(PrinofenProviderUris.recentConversationUri, "target", "target=?", bob.userId) != null));
		String id = value(PrinofenProviderUris.messageUri, "_id", "target=?", bob.userId);
		App.getInstance().startAppService(new Intent(MessageLogic.DELETE_MESSAGE_BY_ID)
				.putExtra(MessageLogic.MESSAGE_ID, Long.parseLong(id))
				.putExtra("cn.com.prinofen.logic.BaseMessageLogic.CONVERSATION_TARGET", String.valueOf(bob.userId)));
		assertTrue("recent conversation kept", service.runUntil(
				() -> value(PrinofenProviderUris.recentConversationUri, "target", "target=?", bob.userId) == null));
	}

	/**
	 * C9: a buddy request shows as a system message, and accepting it on the system messages
	 * screen, whose button says so, makes both sides buddies, the new buddy stored with her name.
	 */
	@Test
	public void acceptedBuddyRequestMakesBuddies() throws Exception {
		ServerState.Account carol = servers.state.register("13900000013", "secret3");
		carol.nickname = "Carol";
		MainActivity main = login();
		// carol asks now: the server keeps her request and tells this account
		ServerState.Buddy request = new ServerState.Buddy();
		request.userId = me.userId;
		request.desc = "it's carol";
		request.time = ServerState.now();
		carol.buddies.put(me.userId, request);
		BNAddBuddyApplicationV5ReqArgs application = new BNAddBuddyApplicationV5ReqArgs();
		application.setUserId(carol.userId);
		application.setUri(carol.uri());
		application.setDesc(request.desc);
		application.setAddBuddyPhrase(request.desc);
		application.setTime(request.time);
		application.setType(1);
		push(90106, application);
		assertTrue("no system message", service.runUntil(
				() -> value(PrinofenProviderUris.SYSTEM_MESSAGE_URI, "_id", "msg_sender_identifier=?", carol.userId) != null));
		SystemMessageListFragment messages = new SystemMessageListFragment();
		FragmentNavigator.replaceFragmentAtThirdLayout(messages);
		assertTrue("no accept button", service.runUntil(() -> ControlWords.findShown(messages.getView(), R.id.btn_agreen) != null));
		Button accept = (Button) ControlWords.assertShownWithWord(ControlWords.findShown(messages.getView(), R.id.btn_agreen));
		assertEquals(main.getString(R.string.receive), accept.getText().toString());
		accept.performClick();
		assertTrue("not accepted", service.runUntil(() -> request.relationStatus == 1));
		assertEquals(1, me.buddies.get(carol.userId).relationStatus);
		assertTrue("no name", service.runUntil(() -> "Carol".equals(value(PrinofenProviderUris.contactUri, "nick_name", "user_id=?", carol.userId))));
	}

	/** C5 and C7: a buddy request by mobile number reaches the server and the app tells it went. */
	@Test
	public void buddyRequestByMobileNumberIsSent() throws Exception {
		ServerState.Account carol = servers.state.register("13900000013", "secret3");
		login();
		requestBuddy(carol, "hello carol");
		assertEquals("hello carol", me.buddies.get(carol.userId).desc);
		assertEquals(0, me.buddies.get(carol.userId).relationStatus);
		String sent = RuntimeEnvironment.getApplication().getString(R.string.toast_add_buddy_request_sucess);
		assertTrue("not told", service.runUntil(() -> sent.equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast())));
	}

	/** C7: a greeting with an emoji, a character beyond the basic plane, reaches the server whole. */
	@Test
	public void buddyRequestGreetingKeepsItsEmoji() throws Exception {
		ServerState.Account carol = servers.state.register("13900000013", "secret3");
		login();
		requestBuddy(carol, "hello \uD83D\uDE00");
		assertEquals("hello \uD83D\uDE00", me.buddies.get(carol.userId).desc);
	}

	/** Asks the app to send a buddy request with the greeting to the buddy's mobile, until the server holds it. */
	private void requestBuddy(ServerState.Account buddy, String desc) throws Exception {
		App.getInstance().startAppService(new Intent(UserLogic.ACTION_ADDBUDDY)
				.putExtra("cn.com.prinofen.logic.UserLogic.EXTRA_USERINFO_MOBILE", buddy.mobile)
				.putExtra("cn.com.prinofen.logic.UserLogic.EXTRA_USERINFO_NICK_NAME", "me")
				.putExtra("cn.com.prinofen.logic.UserLogic.EXTRA_ADDBUDDY_DESC", desc));
		assertTrue("no request", service.runUntil(() -> me.buddies.containsKey(buddy.userId)));
	}

	/** B12 and B13: a business card forwarded from a chat to a buddy reaches the buddy as a card. */
	@Test
	public void forwardedCardReachesTheBuddy() throws Exception {
		login();
		buddyListChanged();
		assertTrue(service.runUntil(() -> value(PrinofenProviderUris.contactUri, "uri", "user_id=?", bob.userId) != null));
		String card = "<card uri=\"sip:800000001@prinofen.com.cn\" name=\"Dora\"/>";
		App.getInstance().startAppService(new Intent(MessageLogic.ACTION_MESSAGE_TRANSPOND)
				.putExtra("CONVERSATION_MESSAGE_EVENT", "ForceOfflineMsg")
				.putExtra("cn.com.prinofen.logic.BaseMessageLogic.CONVERSATION_TARGET", String.valueOf(bob.userId))
				.putExtra("CONVERSATION_TARGET_URI", bob.uri())
				.putExtra("cn.com.prinofen.logic.MessageLogic.MESSAGE_CONTENT_TYPE", 14)
				.putExtra("cn.com.prinofen.logic.MessageLogic.EXTRA_MESSAGE_CONTENT_TYPE", "text/card")
				.putExtra("cn.com.prinofen.logic.BaseMessageLogic.EXTRA_MSG_CONTENT", card)
				.putExtra("cn.com.prinofen.logic.BaseMessageLogic.EXTRA_MSG_FORMAT_CONTENT", card)
				.putExtra("cn.com.prinofen.logic.MessageLogic.EXTRA_SID", "")
				.putExtra("cn.com.prinofen.logic.IS_NEED_RESEND", false)
				.putExtra("CONVERSATION_SOURCE", me.uri()));
		assertTrue("bob got nothing", service.runUntil(() -> !bob.inbox(ServerState.MSG_PERSONAL).isEmpty()));
		SVCMsgBody body = bob.inbox(ServerState.MSG_PERSONAL).get(0).body;
		assertEquals("text/card", body.getContentType());
		assertEquals(card, body.getContent());
	}
}
