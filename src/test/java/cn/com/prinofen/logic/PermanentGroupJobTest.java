/*
 * Runs the permanent-group flows from the app's side: each test arranges accounts and groups in
 * the server state that its SignedInApp holds, clears earlier sessions, signs in, and then sends
 * the intents the search widget, group screens and group chat would build. Each reply is checked
 * for its status extra, and its effects are checked both in the server state and in the local
 * content provider through count. Server-side setup comes before login so that what the app pulls
 * on sign-in already includes it. JUnit builds a new instance for each test, and tearDown stops
 * whatever app that test created.
 */
package cn.com.prinofen.logic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.prinofen.fragment.PGroupInfoFragment;
import cn.com.prinofen.pad.R;

import cn.com.prinofen.store.PrinofenProviderUris;
import cn.com.prinofen.stub.server.ServerState;
import cn.com.prinofen.util.FragmentNavigator;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingQueue;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Permanent groups (E, O4) through PrinofenService and PGroupLogic against the stand-in IM server,
 * with the intents that the search widget, the group screens and the group chat build.
 */
@RunWith(RobolectricTestRunner.class)
public class PermanentGroupJobTest {
	/**
	 * Extra keys written out as literal strings. TARGET carries a group's uri to the chat, info
	 * and quit actions, and STATUS carries a reply's status code, where 200 is success and the -1
	 * default used in the checks marks a missing extra.
	 */
	private static final String TARGET = "cn.com.prinofen.logic.BaseMessageLogic.CONVERSATION_TARGET";
	private static final String STATUS = "cn.com.prinofen.logic.BaseLogic.EXTRA_STATUE_CODE";

	/**
	 * Set by each test as its first step; it stays null if the test fails before that, which is
	 * why tearDown checks it.
	 */
	private SignedInApp app;

	@After
	public void tearDown() {
		if (app != null) {
			app.stop();
		}
	}


	/** E1 and E2: a group found by a word of its name is joined, shows in my list, and takes my text */
	@Test
	public void searchJoinAndChat() throws Exception {
		app = new SignedInApp("13900003001", "secret");
		ServerState.Account olga = app.servers.state.register("13900003002", "pw");
		olga.nickname = "Olga";
		ServerState.Group club = app.servers.state.newGroup(true, "Hiking club", olga);
		club.joinApprovedType = 1;
		// Cleared before login so that the sign-in below opens a fresh session for this account.
		DiscussionGroupJobTest.forgetEarlierSessions(app);
		app.login();

		Intent search = new Intent(PGroupLogic.ACTION_PG_SEARCH_GROUP);
		search.putExtra(PGroupLogic.EXTRA_GROUP_SEARCH_KEYS, "hiking");
		// Asks for the first page of results.
		search.putExtra("cn.com.prinofen.logic.PGroupLogic.EXTRA_GROUP_SEARCH_PAGENO", 1);
		Intent found = app.call(search);
		assertEquals(200, found.getIntExtra(STATUS, -1));
		// The lower-case key "hiking" finds "Hiking club", and nothing else in the server state
		// matches it.
		assertEquals(1, found.getIntExtra(PGroupLogic.EXTRA_GROUP_SEARCH_COUNT, -1));
		String uri = found.getStringArrayListExtra(PGroupLogic.EXTRA_GROUP_SEARCH_RESULT_URIS).get(0);
		assertEquals(club.uri(), uri);

		Intent apply = new Intent(PGroupLogic.ACTION_APPLY_JOIN_GROUP);
		apply.putExtra(PGroupLogic.EXTRA_GROUP_URI, uri);
		apply.putExtra("cn.com.prinofen.logic.PGroupLogic.EXTRA_GROUP_NICKNAME", "Hiking club");
		assertEquals(200, app.call(apply).getIntExtra(STATUS, -1));
		// Membership is checked straight on the server map when the call returns, while the local
		// group row arrives later.
		assertTrue(club.members.containsKey(app.me.userId));
		// Polls up to 100 times, running 50 ms each time, until the provider holds the joined
		// group; the assertion after the loop turns a timeout into a failure.
		for (int i = 0; i < 100 && count(PrinofenProviderUris.pgGroupUri, "uri = ?", uri) == 0; i++) {
			SignedInApp.run(50);
		}
		assertEquals(1, count(PrinofenProviderUris.pgGroupUri, "uri = ?", uri));

		Intent send = new Intent(PGroupLogic.ACTION_PG_SENDMESSAGE);
		send.putExtra("cn.com.prinofen.logic.BaseMessageLogic.EXTRA_MSG_CONTENT", "hello club");
		// The group uri goes in both TARGET and CONVERSATION_TARGET_URI, as the group chat sends
		// it.
		send.putExtra(TARGET, uri);
		send.putExtra("CONVERSATION_TARGET_URI", uri);
		send.putExtra("CONVERSATION_MESSAGE_EVENT", "PGMsg");
		send.putExtra("cn.com.prinofen.logic.IS_BURN_AFTER_READING", false);
		send.putExtra("cn.com.prinofen.logic.MessageLogic.EXTRA_MESSAGE_CONTENT_TYPE", "text/plain");
		send.putExtra("cn.com.prinofen.logic.BaseMessageLogic.EXTRA_MSG_FORMAT_CONTENT", "hello club");
		Intent sent = app.call(send);
		assertEquals(200, sent.getIntExtra(STATUS, -1));
		// Only the newest group message in the account's inbox is compared, so earlier messages
		// there do not matter.
		List<ServerState.Message> olgas = olga.inbox(ServerState.MSG_GROUP);
		assertEquals("hello club", olgas.get(olgas.size() - 1).body.getContent());
		// The stored copy of the text must already show send_status "1" when the call returns.
		assertEquals("1", SignedInApp.column(PrinofenProviderUris.messageUri, "send_status", "content = ?", "hello club"));
	}

	/**
	 * O4 and E3: the group categories come from the web server and name my group's category on its
	 * info screen, which shows the group's portrait as its card does; a group seen from outside shows
	 * the portrait that get-group-portrait gives.
	 */
	@Test
	public void categoriesAndPortrait() throws Exception {
		app = new SignedInApp("13900003301", "secret");
		ServerState.Group chess = app.servers.state.newGroup(true, "Chess club", app.me);
		// The id here must match the categroy_id of the row awaited below, which has parent 1 and
		// the name Games.
		chess.category = "11";
		ServerState.Account olga = app.servers.state.register("13900003302", "pw");
		ServerState.Group hiking = app.servers.state.newGroup(true, "Hiking", olga);
		DiscussionGroupJobTest.forgetEarlierSessions(app);
		// Removes stored categories before login so that the row awaited below can only come from
		// the pull made after sign-in.
		RuntimeEnvironment.getApplication().getContentResolver().delete(PrinofenProviderUris.pgGroupCategoryUri, null, null);
		// after the sign-in the app asks for the categories by itself
		app.login();
		assertTrue("no categories", SignedInApp.runUntil(() -> SignedInApp.hasRow(PrinofenProviderUris.pgGroupCategoryUri,
				"categroy_id=? AND parent_id=? AND name=?", "11", "1", "Games")));
		// The info screen reads my group from the provider, so the test waits for that row first.
		assertTrue(SignedInApp.runUntil(() -> count(PrinofenProviderUris.pgGroupUri, "uri = ?", chess.uri()) == 1));

		PGroupInfoFragment mine = new PGroupInfoFragment();
		Bundle args = new Bundle();
		args.putString(TARGET, chess.uri());
		mine.setArguments(args);
		FragmentNavigator.replaceFragmentAtThirdLayout(mine);
		SignedInApp.run(300);
		TextView category = (TextView) mine.getView().findViewById(R.id.textview_group_category);
		// The screen shows the category as "Fun,Games": another name, a comma, then the name of
		// category 11.
		assertTrue(SignedInApp.runUntil(() -> "Fun,Games".equals(category.getText().toString())));
		// the group list names a portrait for my group, which its info screen loads
		ImageView own = (ImageView) mine.getView().findViewById(R.id.imageview_pgroup_info_portrait);
		// A loaded portrait is a BitmapDrawable not built from the default user-info drawable,
		// which rules out the placeholder.
		assertTrue("no portrait of my group", SignedInApp.runUntil(() -> own.getDrawable() instanceof BitmapDrawable
				&& shadowOf(own.getDrawable()).getCreatedFromResId() != R.drawable.activity_home_photo_userinfo));
		// the group's card shows over its centre the picture of the group-portrait page, at the 64 px it asks for
		mine.getView().findViewById(R.id.linear_pgroup_qrcode).performClick();
		SignedInApp.run(300);
		ImageView centre = (ImageView) mine.getActivity().findViewById(R.id.user_icon_center);
		assertTrue("no portrait in the card", SignedInApp.runUntil(() -> centre.getDrawable() instanceof BitmapDrawable
				&& ((BitmapDrawable) centre.getDrawable()).getBitmap().getWidth() == 64));

		PGroupInfoFragment outside = new PGroupInfoFragment();
		args = new Bundle();
		args.putString(PGroupInfoFragment.SHOW_INFO_BY_URI, hiking.uri());
		args.putString(PGroupInfoFragment.SHOW_INFO_NAME, hiking.name);
		outside.setArguments(args);
		FragmentNavigator.replaceFragmentAtThirdLayout(outside);
		SignedInApp.run(300);
		ImageView portrait = (ImageView) outside.getView().findViewById(R.id.imageview_pgroup_info_portrait);
		assertTrue("no portrait", SignedInApp.runUntil(() -> portrait.getDrawable() instanceof BitmapDrawable
				&& shadowOf(portrait.getDrawable()).getCreatedFromResId() != R.drawable.activity_home_photo_userinfo));
	}

	/** O4: a group I create is mine on the server, and the buddy I invite to it is asked */
	@Test
	public void createAndInvite() throws Exception {
		app = new SignedInApp("13900003101", "secret");
		ServerState.Account bob = app.buddy("13900003102", "Bob");
		DiscussionGroupJobTest.forgetEarlierSessions(app);
		app.login();

		Intent create = new Intent(PGroupLogic.ACTION_PG_CREATE_GROUP);
		create.putExtra(PGroupLogic.EXTRA_CREATE_GROUP_NAME, "Chess");
		// Only the name, category and introduction have values; the other fields are sent as empty
		// strings.
		create.putExtra(PGroupLogic.EXTRA_CREATE_GROUP_CATEGOTY, "3");
		create.putExtra(PGroupLogic.EXTRA_CREATE_GROUP_TAGS, "");
		create.putExtra(PGroupLogic.EXTRA_CREATE_GROUP_INTRODUCE, "Games on Sunday");
		create.putExtra(PGroupLogic.EXTRA_CREATE_GROUP_BULLETIN, "");
		create.putExtra(PGroupLogic.EXTRA_CREATE_GROUP_PROVINCECODE, "");
		create.putExtra(PGroupLogic.EXTRA_CREATE_GROUP_CITYCODE, "");
		Intent created = app.call(create);
		assertEquals(200, created.getIntExtra(STATUS, -1));
		// The reply carries the new group's uri, which findGroup uses to look the group up in the
		// server state.
		String uri = created.getStringExtra(PGroupLogic.EXTRA_GROUP_URI);
		ServerState.Group chess = app.servers.state.findGroup(uri);
		assertEquals("Chess", chess.name);
		assertEquals("Games on Sunday", chess.introduce);
		// The creator's member entry holds 1.
		assertEquals(Integer.valueOf(1), chess.members.get(app.me.userId));

		Intent invite = new Intent(PGroupLogic.ACTION_PG_INVITE_JOIN_GROUP);
		invite.putExtra(PGroupLogic.EXTRA_GROUP_URI, uri);
		ArrayList<String> users = new ArrayList<String>();
		users.add(bob.uri());
		invite.putExtra(PGroupLogic.EXTRA_GROUP_INVITED_USERS, users);
		assertEquals(200, app.call(invite).getIntExtra(STATUS, -1));
		// The invitations map is keyed by the invitee's id and holds the id of the member who
		// invited them.
		assertEquals(Integer.valueOf(app.me.userId), chess.invitations.get(bob.userId));
	}

	/**
	 * E1's other side, E5 and E6: the owner approves an application from the system messages, the
	 * applicant shows in the member list, and the owner leaves the group
	 */
	@Test
	public void approveListMembersAndQuit() throws Exception {
		app = new SignedInApp("13900003301", "secret");
		ServerState.Account olga = app.servers.state.register("13900003302", "pw");
		olga.nickname = "Olga";
		ServerState.Group club = app.servers.state.newGroup(true, "Film club", app.me);
		// The pending application and the applicant's nickname are placed on the server before
		// login.
		club.applications.put(olga.userId, "let me in");
		club.nicknames.put(olga.userId, "Olga");
		DiscussionGroupJobTest.forgetEarlierSessions(app);
		app.login();

		Intent approve = new Intent("cn.com.prinofen.logic.UserLogic.ACTION_PROCESS_JOINGROUP_REQUEST");
		approve.putExtra("join_approved_type", 1);
		approve.putExtra("uri", club.uri());
		approve.putExtra("msg_sender_uri", olga.uri());
		Intent approved = app.call(approve);
		assertEquals(200, approved.getIntExtra(STATUS, -1));
		// The reply repeats the status under the action's own name as an extra key.
		assertEquals(200, approved.getIntExtra("cn.com.prinofen.logic.UserLogic.ACTION_PROCESS_JOINGROUP_REQUEST", -1));
		// The approved applicant is entered with 3, the same value that fullListKeepsStoredGroups
		// gives a joined member.
		assertEquals(Integer.valueOf(3), club.members.get(olga.userId));

		Intent members = new Intent(PGroupLogic.ACTION_PG_GET_ALL_MEMBERS);
		members.putExtra(PGroupLogic.EXTRA_GROUP_URI, club.uri());
		members.putExtra("cn.com.prinofen.logic.MessageLogic.EXTRA_USER_ID", 0);
		assertEquals(200, app.call(members).getIntExtra(STATUS, -1));
		// Two rows are expected: the owner and the approved applicant.
		assertEquals(2, count(PrinofenProviderUris.groupMemberUri, "group_uri = ?", club.uri()));

		Intent quit = new Intent(PGroupLogic.ACTION_PG_QUIT);
		quit.putExtra(TARGET, club.uri());
		assertEquals(200, app.call(quit).getIntExtra(STATUS, -1));
		assertFalse(club.members.containsKey(app.me.userId));
		// Once the owner has left, the remaining member holds 1, the value the creator gets in
		// createAndInvite.
		assertEquals(Integer.valueOf(1), club.members.get(olga.userId));
		// Quitting also removes the local group row.
		assertEquals(0, count(PrinofenProviderUris.pgGroupUri, "uri = ?", club.uri()));
	}

	/** E5: a member list whose server reports no version is stored and answered */
	@Test
	public void membersWithNoVersionAreListed() throws Exception {
		app = new SignedInApp("13900003401", "secret");
		ServerState.Group club = app.servers.state.newGroup(true, "Chess club", app.me);
		// The server is made to report a members version of 0.
		club.membersVersion = 0;
		DiscussionGroupJobTest.forgetEarlierSessions(app);
		app.login();

		Intent members = new Intent(PGroupLogic.ACTION_PG_GET_ALL_MEMBERS);
		members.putExtra(PGroupLogic.EXTRA_GROUP_URI, club.uri());
		assertEquals(200, app.call(members).getIntExtra(STATUS, -1));
		// The owner is the only member, so one stored row shows that the list was kept.
		assertEquals(1, count(PrinofenProviderUris.groupMemberUri, "group_uri = ?", club.uri()));
	}

	/** a full group list pulled again keeps the groups that are stored already */
	@Test
	public void fullListKeepsStoredGroups() throws Exception {
		app = new SignedInApp("13900003201", "secret");
		ServerState.Account olga = app.servers.state.register("13900003202", "pw");
		ServerState.Group club = app.servers.state.newGroup(true, "Book club", olga);
		// My membership is written straight into the server map, so the group list names this
		// group for me.
		club.members.put(app.me.userId, 3);
		DiscussionGroupJobTest.forgetEarlierSessions(app);
		app.login();
		// Two pulls in a row: the second shows that pulling the full list again does not drop the
		// row that the first pull stored.
		for (int pull = 0; pull < 2; pull++) {
			// every pull ends with this broadcast
			BlockingQueue<Intent> pulled = SignedInApp.listen("cn.com.prinofen.logic.ReceiverLogic.ACTION_PG_GET_GROUP_INFO");
			cn.com.prinofen.App.getInstance().startAppService(new Intent(PGroupLogic.ACTION_PG_GET_GROUP_LIST)
					.putExtra(PGroupLogic.EXTRA_CREATE_GROUP_NAME, "-1"));
			SignedInApp.await(pulled, PGroupLogic.ACTION_PG_GET_GROUP_LIST);
			// Gives provider writes that follow the broadcast 300 ms to land before the row is
			// counted.
			SignedInApp.run(300);
			assertEquals(1, count(PrinofenProviderUris.pgGroupUri, "uri = ?", club.uri()));
		}
	}

	/**
	 * Counts the provider rows that match a selection with one argument, and closes the cursor
	 * even when getCount throws; it expects the query to return a cursor.
	 */
	private static int count(android.net.Uri uri, String selection, String arg) {
		Cursor c = RuntimeEnvironment.getApplication().getContentResolver().query(uri, null, selection, new String[] { arg }, null);
		try {
			return c.getCount();
		} finally {
			c.close();
		}
	}
}
