package cn.com.prinofen.logic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;

import cn.com.prinofen.protobuf.message.SVCMsgBody;
import cn.com.prinofen.store.PrinofenProviderUris;
import cn.com.prinofen.stub.server.ServerState;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingQueue;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Discussion groups (D) through PrinofenService and DGroupLogic against the stand-in IM server,
 * with the intents that the contact list and the discussion screens build.
 */
@RunWith(RobolectricTestRunner.class)
public class DiscussionGroupJobTest {
	private static final String TARGET = "cn.com.prinofen.logic.BaseMessageLogic.CONVERSATION_TARGET";
	private static final String STATUS = "cn.com.prinofen.logic.BaseLogic.EXTRA_STATUE_CODE";

	private SignedInApp app;
	private ServerState.Account bob;
	private ServerState.Account carol;

	@After
	public void tearDown() {
		if (app != null) {
			app.stop();
		}
	}

	/** signs in with two buddies */
	private void signIn(String mobile) throws Exception {
		app = new SignedInApp(mobile, "secret");
		bob = app.buddy(mobile.substring(0, 9) + "02", "Bob");
		carol = app.buddy(mobile.substring(0, 9) + "03", "Carol");
		forgetEarlierSessions(app);
		app.login();
	}

	/**
	 * The database outlives a test, and the stand-in gives the same user ids each time: the list
	 * versions that an earlier test's account stored go, so that its lists are pulled anew.
	 */
	static void forgetEarlierSessions(SignedInApp app) {
		ContentValues versions = new ContentValues();
		versions.putNull("dgroup_version");
		versions.putNull("pg_group_version");
		versions.putNull("platform_version");
		RuntimeEnvironment.getApplication().getContentResolver().update(PrinofenProviderUris.userUri, versions, "_id = ?",
				new String[] { String.valueOf(app.me.userId) });
		// a group list pull that an earlier test's service left unanswered ends with its process on a device
		try {
			java.lang.reflect.Field pulling = PGroupLogic.class.getDeclaredField("isGetingGroupList");
			pulling.setAccessible(true);
			pulling.set(null, false);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	/** CommunicationItemListFragment.onSelectedCommunicationItemConfirm's request */
	private String create(ServerState.Account... members) throws Exception {
		Intent create = new Intent(DGroupLogic.ACTION_DG_CREATE);
		ArrayList<Integer> ids = new ArrayList<Integer>();
		String name = "";
		for (ServerState.Account a : members) {
			ids.add(a.userId);
			name += a.nickname + "、";
		}
		create.putExtra(DGroupLogic.EXTRA_DG_NAME, name.substring(0, name.length() - 1));
		create.putIntegerArrayListExtra(DGroupLogic.EXTRA_DG_SELECT_FRIENDS, ids);
		Intent created = app.call(create);
		assertEquals(200, created.getIntExtra(STATUS, -1));
		return created.getStringExtra(TARGET);
	}

	/** D1: the group is made under the picked names and the picked buddies are invited into it */
	@Test
	public void createInvitesThePickedBuddies() throws Exception {
		signIn("13900002001");
		BlockingQueue<Intent> invited = SignedInApp.listen(DGroupLogic.ACTION_DG_INVITEJOINGROUP);
		String uri = create(bob, carol);
		ServerState.Group group = app.servers.state.findGroup(uri);
		assertEquals("Bob、Carol", group.name);
		Intent invite = SignedInApp.await(invited, DGroupLogic.ACTION_DG_INVITEJOINGROUP);
		assertEquals(2, invite.getIntExtra(DGroupLogic.EXTRA_DG_INVITE_JOIN_GROUP_TOTAL_NUMBER, -1));
		assertEquals(0, invite.getIntExtra(DGroupLogic.EXTRA_DG_INVITE_JOIN_GROUP_FAILT_NUMBER, -1));
		assertTrue(group.members.containsKey(bob.userId));
		assertTrue(group.members.containsKey(carol.userId));
	}

	/** D2: a text goes to the members, turns sent, and a member's answer lands in the chat */
	@Test
	public void chatWithTheMembers() throws Exception {
		signIn("13900002101");
		String uri = create(bob, carol);
		SignedInApp.run(500);

		Intent send = new Intent(DGroupLogic.ACTION_DG_SENDMESSAGE);
		send.putExtra("cn.com.prinofen.logic.BaseMessageLogic.EXTRA_MSG_CONTENT", "hello all");
		send.putExtra(TARGET, uri);
		send.putExtra("CONVERSATION_TARGET_URI", uri);
		send.putExtra("CONVERSATION_MESSAGE_EVENT", "DGMessage");
		send.putExtra("cn.com.prinofen.logic.MessageLogic.EXTRA_MESSAGE_CONTENT_TYPE", "text/plain");
		send.putExtra("cn.com.prinofen.logic.BaseMessageLogic.EXTRA_MSG_FORMAT_CONTENT", "hello all");
		Intent sent = app.call(send);
		assertEquals(200, sent.getIntExtra(STATUS, -1));
		List<ServerState.Message> bobs = bob.inbox(ServerState.MSG_GROUP);
		assertEquals("hello all", bobs.get(bobs.size() - 1).body.getContent());
		assertEquals(1, sendStatus("hello all"));
	}

	/** D3: the info screen's rename reaches the server and the stored group; its member list is stored */
	@Test
	public void renameAndListMembers() throws Exception {
		signIn("13900002201");
		String uri = create(bob, carol);
		// the info screen opens from the stored group list, which the server's notice refreshes
		assertTrue(SignedInApp.runUntil(() -> SignedInApp.hasRow(PrinofenProviderUris.dgroupUri, "group_uri = ?", uri)));

		Intent rename = new Intent(DGroupLogic.ACTION_DG_UPDATE_GROUPINFO);
		rename.putExtra(DGroupLogic.EXTRA_DG_NAME, "Weekend");
		rename.putExtra(TARGET, uri);
		assertEquals(200, app.call(rename).getIntExtra(STATUS, -1));
		assertEquals("Weekend", app.servers.state.findGroup(uri).name);
		assertEquals("Weekend", SignedInApp.column(PrinofenProviderUris.dgroupUri, "group_name", "group_uri = ?", uri));

		Intent members = new Intent(DGroupLogic.ACTION_DG_GET_ALL_MEMBERS);
		members.putExtra(TARGET, uri);
		assertEquals(200, app.call(members).getIntExtra(STATUS, -1));
		assertEquals(3, count(PrinofenProviderUris.dgroupRelationshipUri, "group_uri = ?", uri));
		assertEquals("Carol", SignedInApp.column(PrinofenProviderUris.dgroupMemberUri, "nick_name", "user_id = ?", String.valueOf(carol.userId)));
	}

	/** D4 and D5: a buddy invited from the info screen joins; quitting takes me out of the group */
	@Test
	public void inviteAndQuit() throws Exception {
		signIn("13900002301");
		String uri = create(bob);
		ServerState.Group group = app.servers.state.findGroup(uri);
		assertFalse(group.members.containsKey(carol.userId));

		Intent invite = new Intent(DGroupLogic.ACTION_DG_INVITEJOINGROUP);
		invite.putExtra(DGroupLogic.EXTRA_DG_URI, uri);
		ArrayList<Integer> ids = new ArrayList<Integer>();
		ids.add(carol.userId);
		invite.putIntegerArrayListExtra(DGroupLogic.EXTRA_DG_SELECT_FRIENDS, ids);
		Intent invited = app.call(invite);
		assertEquals(200, invited.getIntExtra(STATUS, -1));
		assertEquals(1, invited.getIntExtra(DGroupLogic.EXTRA_DG_INVITE_JOIN_GROUP_TOTAL_NUMBER, -1));
		assertTrue(group.members.containsKey(carol.userId));

		Intent quit = new Intent(DGroupLogic.ACTION_DG_QUITGROUP);
		quit.putExtra(TARGET, uri);
		assertEquals(200, app.call(quit).getIntExtra(STATUS, -1));
		assertFalse(group.members.containsKey(app.me.userId));
		// the server tells the new group list; the group leaves the stored list
		for (int i = 0; i < 100 && count(PrinofenProviderUris.dgroupUri, "group_uri = ?", uri) > 0; i++) {
			SignedInApp.run(50);
		}
		assertEquals(0, count(PrinofenProviderUris.dgroupUri, "group_uri = ?", uri));
	}

	/** D2, receiving: what a member wrote to the group while I was away lands in the group's chat at login */
	@Test
	public void membersMessageArrivesAtLogin() throws Exception {
		app = new SignedInApp("13900002401", "secret");
		bob = app.buddy("13900002402", "Bob");
		ServerState.Group trip = app.servers.state.newGroup(false, "Trip", bob);
		trip.members.put(app.me.userId, 3);
		SVCMsgBody body = new SVCMsgBody();
		body.setEvent("DGMessage");
		body.setContent("the bus leaves at eight");
		body.setContentType("text/plain");
		body.setUserid(bob.userId);
		body.setSource(bob.uri());
		body.setPeerUri(trip.uri());
		body.setSenderNickname("Bob");
		body.setMessageId(java.util.UUID.randomUUID().toString());
		body.setSenddate(ServerState.now());
		app.servers.state.deliver(app.me, ServerState.MSG_GROUP, body);
		forgetEarlierSessions(app);
		app.login();
		assertTrue(SignedInApp.runUntil(() -> SignedInApp.hasRow(PrinofenProviderUris.messageUri, "content = ?",
				"the bus leaves at eight")));
		assertEquals(trip.uri(), SignedInApp.column(PrinofenProviderUris.messageUri, "target", "content = ?", "the bus leaves at eight"));
	}

	private static int sendStatus(String content) {
		Cursor c = RuntimeEnvironment.getApplication().getContentResolver().query(PrinofenProviderUris.messageUri, null,
				"content = ?", new String[] { content }, null);
		try {
			assertTrue(content, c.moveToFirst());
			return c.getInt(c.getColumnIndex("send_status"));
		} finally {
			c.close();
		}
	}

	private static int count(android.net.Uri uri, String selection, String arg) {
		Cursor c = RuntimeEnvironment.getApplication().getContentResolver().query(uri, null, selection, new String[] { arg }, null);
		try {
			return c.getCount();
		} finally {
			c.close();
		}
	}
}
