package cn.com.prinofen.logic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.content.Intent;

import cn.com.prinofen.App;
import cn.com.prinofen.http.HttpClient3;
import cn.com.prinofen.protobuf.message.SVCSendPGMsg;
import cn.com.prinofen.store.PrinofenProviderUris;
import cn.com.prinofen.stub.server.ServerState;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A permanent group as its info screens see it (E4, E5) and an application that waits (E7),
 * against the stand-in IM server.
 */
@RunWith(RobolectricTestRunner.class)
public class GroupSettingsJobTest {
	private SignedInApp app;
	private ServerState.Account olga;
	private ServerState.Group club;

	@After
	public void tearDown() {
		if (app != null) {
			app.stop();
		}
	}

	private void signIn(String mobile, boolean member) throws Exception {
		app = new SignedInApp(mobile, "secret");
		olga = app.servers.state.register(mobile.substring(0, 9) + "02", "pw");
		olga.nickname = "Olga";
		club = app.servers.state.newGroup(true, "Club", olga);
		club.nicknames.put(olga.userId, "Captain");
		if (member) {
			club.members.put(app.me.userId, 3);
		}
		DiscussionGroupJobTest.forgetEarlierSessions(app);
		app.login();
	}

	/**
	 * E4: the receive policy chosen on the info screen is kept by the server and comes back with the
	 * group's data; a blocked group's messages don't come while another group's do
	 */
	@Test
	public void receivePolicyIsKept() throws Exception {
		signIn("13900002401", true);
		Intent policy = new Intent(PGroupLogic.ACTION_PG_UPDATE_PERSONALINFO).putExtra(PGroupLogic.EXTRA_GROUP_URI, club.uri())
				.putExtra("cn.com.prinofen.logic.BaseMessageLogic.CONVERSATION_TARGET", 3);
		assertEquals(200, app.call(policy).getIntExtra(BaseLogic.EXTRA_STATUE_CODE, -1));
		ServerState.Group band = app.servers.state.newGroup(true, "Band", olga);
		band.members.put(app.me.userId, 3);
		HttpClient3 olgas = app.device(olga, "olga-pc");
		for (ServerState.Group group : new ServerState.Group[] { club, band }) {
			SVCSendPGMsg text = new SVCSendPGMsg();
			text.setPeeruri(group.uri());
			text.setContent("hello " + group.name);
			text.setContentType("text/plain");
			text.setMessageId("m-" + group.id);
			assertEquals(Integer.valueOf(200), SignedInApp.send(olgas, text));
		}
		assertTrue(SignedInApp.runUntil(() -> SignedInApp.hasRow(PrinofenProviderUris.messageUri, "target=?", band.uri())));
		assertFalse(SignedInApp.hasRow(PrinofenProviderUris.messageUri, "target=?", club.uri()));
		ContentValues forgotten = new ContentValues();
		forgotten.put("msg_receive_policy", 1);
		RuntimeEnvironment.getApplication().getContentResolver().update(PrinofenProviderUris.pgGroupUri, forgotten, "uri=?",
				new String[] { club.uri() });

		App.getInstance().startAppService(new Intent(PGroupLogic.ACTION_PG_GET_GROUP_INFO_DATA).putExtra(PGroupLogic.EXTRA_GROUP_URI, club.uri()));
		assertTrue(SignedInApp.runUntil(() -> SignedInApp.hasRow(PrinofenProviderUris.pgGroupUri, "uri=? AND msg_receive_policy=3", club.uri())));
	}

	/** E5: the member list stores each member's group nickname as such, and its own nickname apart */
	@Test
	public void membersKeepTheirGroupNicknames() throws Exception {
		signIn("13900002501", true);
		Intent members = new Intent(PGroupLogic.ACTION_PG_GET_ALL_MEMBERS).putExtra(PGroupLogic.EXTRA_GROUP_URI, club.uri())
				.putExtra("cn.com.prinofen.logic.MessageLogic.EXTRA_USER_ID", 0);
		assertEquals(200, app.call(members).getIntExtra(BaseLogic.EXTRA_STATUE_CODE, -1));
		assertTrue(SignedInApp.hasRow(PrinofenProviderUris.groupMemberUri, "user_id=? AND pgroup_nickname=? AND prinofen_nickname=?",
				String.valueOf(olga.userId), "Captain", "Olga"));
	}

	/** E7: a group that waits for the owner's approval shows in my list as applied (identity 4) */
	@Test
	public void pendingApplicationIsListed() throws Exception {
		signIn("13900002601", false);
		Intent apply = new Intent(PGroupLogic.ACTION_APPLY_JOIN_GROUP).putExtra(PGroupLogic.EXTRA_GROUP_URI, club.uri())
				.putExtra(PGroupLogic.EXTRA_GROUP_NICKNAME, "Club");
		assertEquals(200, app.call(apply).getIntExtra(BaseLogic.EXTRA_STATUE_CODE, -1));
		assertTrue(club.applications.containsKey(app.me.userId));
		assertTrue(SignedInApp.runUntil(() -> SignedInApp.hasRow(PrinofenProviderUris.pgGroupUri, "uri=? AND identity=4", club.uri())));
	}
}
