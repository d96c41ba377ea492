/*
 * Exercises service features that have no screen, by sending Intents through App.startAppService
 * or SignedInApp.call, or by handing a logic class's own request straight to the service. Each
 * test then checks the answer broadcast's status, the server state and the rows of the local
 * provider. signIn is the first step of every test: it creates me and a mutual buddy Bob, clears
 * earlier sessions with DiscussionGroupJobTest.forgetEarlierSessions and logs in. Results that
 * arrive later than the answer are waited for with runUntil, which gives up after 20 seconds.
 */
package cn.com.prinofen.logic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;

import cn.com.prinofen.App;
import cn.com.prinofen.codec.io.FileDigest;
import cn.com.prinofen.protobuf.homenet.JoinHomeNetWorkV5ReqArgs;
import cn.com.prinofen.protocol.model.ConferenceInfo;
import cn.com.prinofen.store.PrinofenProviderUris;
import cn.com.prinofen.store.StoreConfig;
import cn.com.prinofen.stub.server.ServerState;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The service features that no screen of this tree opens (O4–O8), started with the actions or
 * the requests that the logic classes build, against the stand-in IM server.
 */
@RunWith(RobolectricTestRunner.class)
public class ServiceOnlyJobTest {
	private static final String HOME_CODE = HomeNetWorkLogic.RES_HOMENETWORK_CODE;

	private SignedInApp app;
	private ServerState.Account bob;

	@After
	public void tearDown() {
		if (app != null) {
			app.stop();
		}
	}

	private void signIn(String mobile) throws Exception {
		app = new SignedInApp(mobile, "secret");
		// Bob's mobile is mine with the last two digits replaced: "13900002701" gives "139000027"
		// plus "02", that is "13900002702".
		bob = app.buddy(mobile.substring(0, 9) + "02", "Bob");
		DiscussionGroupJobTest.forgetEarlierSessions(app);
		app.login();
	}

	/** O5: I open a home network and invite Bob, who joins on his device; the list and the charge type come back */
	@Test
	public void homeNetwork() throws Exception {
		signIn("13900002701");
		// Set on the server before the buddy-info request at the end, whose stored carrier_region
		// is checked against it.
		bob.region = "Beijing";
		Intent open = new Intent(HomeNetWorkLogic.ACTION_HN_OPEN_HOMENET).putExtra(HomeNetWorkLogic.EXTRA_HOMENETWORK_MOBILE_ME, app.me.mobile);
		// Home network answers carry their status under HOME_CODE, not under
		// BaseLogic.EXTRA_STATUE_CODE.
		assertEquals(200, app.call(open).getIntExtra(HOME_CODE, -1));
		Intent invite = new Intent(HomeNetWorkLogic.ACTION_INVITE_HOMENETWORK_MEMBER)
				.putExtra(HomeNetWorkLogic.EXTRA_HOMENETWORK_DEST_MOBILE_OR_SID, bob.mobile);
		assertEquals(200, app.call(invite).getIntExtra(HOME_CODE, -1));
		// Sent from Bob's own device: dest is my mobile, the network opened above, and src is
		// Bob's.
		JoinHomeNetWorkV5ReqArgs join = new JoinHomeNetWorkV5ReqArgs();
		join.setDestMobile(app.me.mobile);
		join.setSrcMobile(bob.mobile);
		assertEquals(Integer.valueOf(200), SignedInApp.send(app.device(bob, "BOB-PC"), join));

		assertEquals(200, app.call(new Intent(HomeNetWorkLogic.ACTION_BN_GET_LIST)).getIntExtra(HOME_CODE, -1));
		assertTrue(SignedInApp.hasRow(PrinofenProviderUris.homenetworkMemberUri, "mobile=? AND ismaster=1", app.me.mobile));
		// Bob's contact row is updated after the answer broadcast, so it is polled rather than
		// checked once.
		assertTrue(SignedInApp.runUntil(() -> SignedInApp.hasRow(PrinofenProviderUris.contactUri, "user_id=? AND addto_homenet_status=2",
				String.valueOf(bob.userId))));

		assertEquals(200, app.call(new Intent(HomeNetWorkLogic.ACTION_UPDATE_DHQLW_CHARGETYPE)).getIntExtra(HOME_CODE, -1));
		// The charge type comes back under RES_HOMENETWORK_DATA_UPDATE and must be 1 after the
		// update call above.
		assertEquals(1, app.call(new Intent(HomeNetWorkLogic.ACTION_GET_DHQLW_CHARGETYPE)).getIntExtra(HomeNetWorkLogic.RES_HOMENETWORK_DATA_UPDATE, -1));
		// 20129: the region of each buddy is stored for the home network's rules
		App.getInstance().startAppService(new Intent(HomeNetWorkLogic.ACTION_GET_ISBUDDYREQARGS));
		// No answer broadcast is awaited for this action, so the stored row is the only sign it
		// finished.
		assertTrue(SignedInApp.runUntil(() -> SignedInApp.hasRow(PrinofenProviderUris.contactUri, "user_id=? AND carrier_region='Beijing'",
				String.valueOf(bob.userId))));
	}

	/** O6 and O7: my VoIP minutes, a buddy's mobile for the call, Mediax and a conference of two */
	@Test
	public void voipAndConference() throws Exception {
		signIn("13900002801");
		// Server-side values are set before the requests that read them: 30 VoIP minutes, Mediax
		// on, and a permission string on Bob's relation to me.
		app.me.voipAmount = 30;
		app.me.mediax = true;
		bob.buddies.get(app.me.userId).permission = "identity=1";
		// The recipient id is put as a long, so the int userId is cast.
		Intent voip = new Intent(VoipLogic.ACTION_CHECK_USERVOIPSTATUS).putExtra(VoipLogic.EXTRA_VOIP_CALL_RECIPIENTID, (long) bob.userId);
		assertEquals(200, app.call(voip).getIntExtra(BaseLogic.EXTRA_STATUE_CODE, -1));
		// The usable amount is kept in user config as the string "30".
		assertEquals("30", StoreConfig.UserConfig.getString("USER_VOIP_USABLEAMOUNT", null));
		Intent mobile = new Intent(VoipLogic.ACTION_GET_MOBILE).putExtra(MessageLogic.EXTRA_USER_ID, String.valueOf(bob.userId))
				.putExtra(UserLogic.EXTRA_USERINFO_SID, String.valueOf(bob.sid));
		assertEquals(bob.mobile, app.call(mobile).getStringExtra(UserLogic.EXTRA_USERINFO_MOBILE));

		assertEquals(200, app.call(new Intent(ConferenceLogic.ACTION_CHECK_USERMEDIAXSTATUS)).getIntExtra(BaseLogic.EXTRA_STATUE_CODE, -1));
		ArrayList<ConferenceInfo> attendees = new ArrayList<ConferenceInfo>();
		// Me first, then Bob, so the server's attendees list holds Bob's mobile at index 1.
		for (ServerState.Account a : new ServerState.Account[] { app.me, bob }) {
			ConferenceInfo info = new ConferenceInfo();
			info.mobileNumber = a.mobile;
			info.nickName = a.nickname;
			attendees.add(info);
		}
		Intent conference = new Intent(ConferenceLogic.ACTION_CREATE_CONFERENCE).putExtra(ConferenceLogic.EXTRA_SCHEDUSER_NAME, app.me.mobile)
				.putExtra(ConferenceLogic.EXTRA_SCHEDUSER_ATTENDEELIST, attendees).putExtra(ConferenceLogic.EXTRA_SCHEDUSER_JSON, "[]");
		assertEquals(200, app.call(conference).getIntExtra(BaseLogic.EXTRA_STATUE_CODE, -1));
		ServerState.Conference held = app.servers.state.conferences.get(0);
		assertEquals(app.me.userId, held.chairId);
		assertEquals(bob.mobile, held.attendees.get(1));
		// Creating the conference also writes a recent conversation row of category 8 locally.
		assertTrue(SignedInApp.hasRow(PrinofenProviderUris.recentConversationUri, "message_category=8"));
	}

	/**
	 * O4 and O8: a recorded voice sent to a group goes up to the server and reaches its member;
	 * a voice in packages, with the request that only the code builds, is taken whole and its
	 * message turns sent
	 */
	@Test
	public void groupVoiceAndVoiceInPackages() throws Exception {
		signIn("13900002901");
		ServerState.Group club = app.servers.state.newGroup(true, "Club", app.me);
		club.members.put(bob.userId, 3);
		File recorded = new File(RuntimeEnvironment.getApplication().getFilesDir(), "group-voice.amr");
		// Its MD5 from FileDigest must later show up as the download key inside Bob's group
		// message.
		Files.write(recorded.toPath(), "#!AMR\ngroup voice".getBytes("UTF-8"));
		String md5 = FileDigest.computeDigest(recorded);
		App.getInstance().startAppService(new Intent(PGroupLogic.ACTION_PG_SEND_GROUP_AUDIO_MESSAGE)
				.putExtra("cn.com.prinofen.logic.BaseMessageLogic.CONVERSATION_TARGET", club.uri())
				.putExtra("cn.com.prinofen.logic.MessageLogic.EXTRA_MESSAGE_CONTENT_TYPE", "text/audio")
				.putExtra("cn.com.prinofen.logic.BaseMessageLogic.EXTRA_MSG_CONTENT", recorded.getPath())
				.putExtra(BaseMessageLogic.EXTRA_GROUP_AUDIO_FILE_NAME, recorded.getName()).putExtra(BaseMessageLogic.EXTRA_GROUP_AUDIO_FILE_MD5, md5)
				.putExtra(BaseMessageLogic.EXTRA_GROUP_AUDIO_FILE_SIZE, recorded.length()).putExtra(BaseMessageLogic.EXTRA_GROUP_AUDIO_FILE_TIME, 2L)
				.putExtra(BaseMessageLogic.EXTRA_GROUP_AUDIO_FILE_PRAGMA, "..."));
		// The message row is found by its content, the file path, and must reach send_status 1.
		assertTrue("not sent", SignedInApp.runUntil(() -> SignedInApp.hasRow(PrinofenProviderUris.messageUri, "content=? AND send_status=1",
				recorded.getPath())));
		// The newest message in Bob's group inbox is the one just sent.
		List<ServerState.Message> bobs = bob.inbox(ServerState.MSG_GROUP);
		assertEquals("text/audio", bobs.get(bobs.size() - 1).body.getContentType());
		assertTrue(bobs.get(bobs.size() - 1).body.getContent().contains("ncfp/download?key=" + md5));

		File voice = new File(RuntimeEnvironment.getApplication().getCacheDir(), "voice.amr");
		try (FileOutputStream out = new FileOutputStream(voice)) {
			// 4006 zero bytes, which the test expects to go out as three packages.
			out.write(new byte[6 + 4000]);
		}
		// The message row and then a rich-text row joined to it by conversation_id, with the file
		// path and a length of 3, are stored as the chat would store them before sending.
		long id = message(String.valueOf(bob.userId), voice.getAbsolutePath());
		ContentValues rich = new ContentValues();
		rich.put("conversation_id", id);
		rich.put("save_path", voice.getAbsolutePath());
		rich.put("time_long", 3);
		RuntimeEnvironment.getApplication().getContentResolver().insert(PrinofenProviderUris.richTextMessageUri, rich);
		MessageLogic messages = SignedInApp.logic(MessageLogic.class);
		// The request that getAudioStartRequest builds for the message id goes straight to the
		// service, since no Intent action starts it.
		SignedInApp.service().sendRequest(messages.getAudioStartRequest(new Intent(), String.valueOf(bob.userId), id, true));
		assertTrue(SignedInApp.runUntil(() -> SignedInApp.hasRow(PrinofenProviderUris.messageUri, "_id=? AND send_status=1", String.valueOf(id))));
		// The only multi-package conversation on the server must be finished, hold three packages
		// and be addressed first to Bob.
		ServerState.MmConversation sent = app.servers.state.mmConversations.values().iterator().next();
		assertTrue(sent.finished);
		assertEquals(3, sent.packages.size());
		assertEquals(Integer.valueOf(bob.userId), sent.toUserIds.get(0));
	}

	/** a message row of mine to the target, as the chat stores it before sending */
	private long message(String target, String content) {
		// send_flag and send_status 0 make the row an unsent outgoing message; the new row id is
		// parsed from the Uri that insert returns.
		ContentValues values = new ContentValues();
		values.put("target", target);
		values.put("content", content);
		values.put("send_flag", 0);
		values.put("send_status", 0);
		values.put("message_type", 11);
		return ContentUris.parseId(RuntimeEnvironment.getApplication().getContentResolver().insert(PrinofenProviderUris.messageUri, values));
	}
}
