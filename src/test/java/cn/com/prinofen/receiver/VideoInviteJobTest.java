package cn.com.prinofen.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;

import cn.com.prinofen.activity.VideoChatActivity;
import cn.com.prinofen.config.ClientInfo;
import cn.com.prinofen.dialog.MediaInviteDialog;
import cn.com.prinofen.http.HttpClient3;
import cn.com.prinofen.http.HttpResponse2;
import cn.com.prinofen.http.Packet;
import cn.com.prinofen.http.SocketRequest;
import cn.com.prinofen.logic.AVLogic;
import cn.com.prinofen.logic.SignedInApp;
import cn.com.prinofen.pad.R;
import cn.com.prinofen.protobuf.account.Reg2V502ReqArgs;
import cn.com.prinofen.protobuf.account.Reg2V502RspArgs;
import cn.com.prinofen.protobuf.avchat.AVInviteV5ReqArgs;
import cn.com.prinofen.protobuf.avchat.AVInviteV5RspArgs;
import cn.com.prinofen.protobuf.avchat.AVReplyV5ReqArgs;
import cn.com.prinofen.protobuf.avchat.AVReplyV5RspArgs;
import cn.com.prinofen.protobuf.avchat.UASAVByeReqArgs;
import cn.com.prinofen.protobuf.receiver.BNAVAnswerV5ReqArgs;
import cn.com.prinofen.protobuf.receiver.BNAVInviteV5ReqArgs;
import cn.com.prinofen.protocol.http.GetNavInfo;
import cn.com.prinofen.store.PrinofenProviderUris;
import cn.com.prinofen.stub.server.ServerState;

import com.obvalin.serialization.protobuf.ProtoEntity;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * Video calls with a buddy whose device is a plain client of the IM server: M2, its invitation
 * reaches the app as the server's push, NotifyReceiver shows MediaInviteDialog, and the answer
 * goes back through AVLogic; M1, the app's own call.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoInviteJobTest {
	/**
	 * A minimal SDP body with one audio and one video line; the M1 test checks that it reaches the
	 * caller's invitation push unchanged.
	 */
	private static final String SDP = "v=0\r\nm=audio 0 RTP/AVP 0\r\nm=video 0 RTP/AVP 96\r\n";

	private SignedInApp app;
	private HttpClient3 caller;
	private ServerState.Account peer;
	/**
	 * Filled by Pushes and drained by push(); a linked blocking queue, so adding never blocks.
	 */
	private final BlockingQueue<Packet> callerPushes = new LinkedBlockingQueue<Packet>();

	/**
	 * Fields may still be null when a test fails before signing in, hence the checks; the caller
	 * is destroyed before the app stops.
	 */
	@After
	public void tearDown() {
		if (caller != null) {
			caller.destroy();
		}
		if (app != null) {
			app.stop();
		}
	}

	/** the receiver logic of the caller's device */
	public class Pushes {
		/**
		 * Every packet handed to this receiver is queued whole, whatever its command; push() does
		 * the filtering.
		 */
		public void onSocketResponse(Packet packet) {
			callerPushes.add(packet);
		}
	}

	@Test
	public void anInvitationIsRefusedOrTakenToTheVideoChat() throws Exception {
		signIn("13900000501", "13900000502");
		invite().findViewById(R.id.dialog_bt_refuse).performClick();
		// The refusal must reach the caller as an answer push with status 603.
		assertEquals(603, answer().getStatusCode());
		// the refusal is noted in the chat with the caller
		assertTrue(SignedInApp.runUntil(() -> SignedInApp.hasRow(PrinofenProviderUris.MESSAGE_DETAIL_URI,
				"target = ? AND content_type = ?", String.valueOf(peer.userId), "text/video_online")));

		MediaInviteDialog dialog = invite();
		dialog.setPrinofenPictureVisibility(false);
		assertFalse(dialog.getTitleImg().isShown());
		dialog.findViewById(R.id.dialog_bt_accpet).performClick();
		// Accepting may raise another dialog before the call screen; after SignedInApp.run(300),
		// any new showing dialog other than the invitation is confirmed with its right button.
		SignedInApp.run(300);
		Dialog notInWifi = ShadowDialog.getLatestDialog();
		if (notInWifi != dialog && notInWifi != null && notInWifi.isShowing()) {
			notInWifi.findViewById(R.id.button_right).performClick();
		}
		Intent chat;
		// Other activities may have been started first, so started intents are taken until the
		// video chat one turns up or none are left.
		do {
			chat = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		} while (chat != null && !VideoChatActivity.class.getName().equals(chat.getComponent().getClassName()));
		assertNotNull("no video chat", chat);
		// the media library is a device that this machine lacks: the call screen answers 420
		VideoChatActivity screen = Robolectric.buildActivity(VideoChatActivity.class, chat).setup().get();
		// The answer is read only after setup, since the call screen is what sends it.
		assertEquals(420, answer().getStatusCode());
		assertTrue(screen.isFinishing());
	}

	/** the call screen that cannot start its media closes, and is destroyed, without a crash */
	@Test
	public void aCallScreenWithoutMediaIsDestroyed() throws Exception {
		app = new SignedInApp("13900000531", "secret");
		peer = app.buddy("13900000532", "Callee");
		app.login();
		ActivityController<VideoChatActivity> screen = Robolectric.buildActivity(VideoChatActivity.class,
				new Intent().putExtra("cn.com.prinofen.logic.MessageLogic.EXTRA_USER_ID", String.valueOf(peer.userId))).setup();
		assertTrue(screen.get().isFinishing());
		// Driving the rest of the lifecycle checks that tearing down a screen whose media never
		// started does not throw.
		screen.pause().stop().destroy();
	}

	/**
	 * Job M1's signalling, as the call screen sends it once its media has started (the media
	 * library is a device that this machine lacks): the buddy is invited, answers, and the call is
	 * hung up.
	 */
	@Test
	public void aCallIsAnsweredAndHungUp() throws Exception {
		signIn("13900000521", "13900000522");
		// Listening starts before the invitation so that the answer broadcast cannot be missed.
		BlockingQueue<Intent> answers = SignedInApp.listen("cn.com.prinofen.logic.AVLogic.ACTION_BNAVANSWER");
		Intent invite = new Intent(AVLogic.ACTION_AVINVITE).putExtra("AVInvite_toUserId", peer.userId).putExtra("sdpBody", SDP);
		// -1 marks a missing status extra, so a reply without one fails as well.
		assertEquals(200, app.call(invite).getIntExtra(AVLogic.EXTRA_STATUE_CODE, -1));
		BNAVInviteV5ReqArgs invited = push(50131);
		assertEquals(app.me.userId, invited.getFromUserId());
		assertEquals(SDP, invited.getSdpBody());

		// The caller accepts, echoing the call ID and sequence from the invitation and sending its
		// own SDP back to the app's account.
		AVReplyV5ReqArgs reply = new AVReplyV5ReqArgs();
		reply.setCallID(invited.getCallID());
		reply.setCallSeq(invited.getCallSeq());
		reply.setToUserId(app.me.userId);
		reply.setStatusCode(200);
		reply.setSdpBody(SDP);
		assertEquals(200, this.<AVReplyV5RspArgs> call(reply).getStatusCode());
		assertEquals(200, SignedInApp.await(answers, "invite").getIntExtra("statusCode", -1));

		// The app hangs up; the caller must then get a bye with the same call ID, sent from the
		// app's account.
		assertEquals(200, app.call(new Intent(AVLogic.ACTION_AV_UAC_BYE)).getIntExtra(AVLogic.EXTRA_STATUE_CODE, -1));
		UASAVByeReqArgs bye = push(50137);
		assertEquals(invited.getCallID(), bye.getCallID());
		assertEquals(app.me.userId, bye.getFromUserId());
	}

	/** the app's account signs in, and its buddy, the caller, on another device */
	private void signIn(String mobile, String callerMobile) throws Exception {
		app = new SignedInApp(mobile, "secret");
		peer = app.buddy(callerMobile, "Caller");
		app.login();
		// the invitation is shown only for a buddy in the contact list
		assertTrue(SignedInApp.runUntil(() -> SignedInApp.hasRow(PrinofenProviderUris.contactUri, "user_id = ? AND contact_status = 1",
				String.valueOf(peer.userId))));
		// One Pushes instance is registered under three keys of the logics map that HttpClient3
		// takes, so whatever it hands to those keys lands in callerPushes.
		Map<Integer, Object> logics = new HashMap<Integer, Object>();
		Pushes pushes = new Pushes();
		logics.put(3, pushes);
		logics.put(5, pushes);
		logics.put(9, pushes);
		// The login proxy is a no-op, leaving sign-in to the explicit request below.
		caller = new HttpClient3(RuntimeEnvironment.getApplication(), logics, null, new HttpClient3.TryLoginProxy() {
			public void tryLogin() {
			}
		});
		caller.init(true, null);
		// Navigation gives the caller's user id and the adapter server name, and both are set
		// before the login request goes out.
		HttpResponse2 nav = caller.execute(GetNavInfo.wrapper(app.servers.navAddress() + "getnetsystemconfig.aspx", peer.mobile,
				"5.0.1", "0", "0", "0", "0", "0"));
		GetNavInfo.Result result = GetNavInfo.parse(nav.getBody());
		caller.setUserId(result.getUsreId());
		caller.setServerName(result.getNodeAndValues().get("servers").get("smartphone-adapter-v5"));
		Reg2V502ReqArgs login = new Reg2V502ReqArgs();
		login.setResponse(new ClientInfo.CredentialCipher().buildResponse(peer.userId, peer.password, ServerState.DOMAIN,
				new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date())));
		login.setStatus(400);
		login.setCredentialDomains(ServerState.DOMAIN);
		assertEquals(200, this.<Reg2V502RspArgs> call(login).getStatusCode());
	}

	/** the caller invites the app's account; returns the dialog shown */
	private MediaInviteDialog invite() throws Exception {
		Dialog before = ShadowDialog.getLatestDialog();
		AVInviteV5ReqArgs invite = new AVInviteV5ReqArgs();
		invite.setCallID(UUID.randomUUID().toString());
		invite.setMessageID(UUID.randomUUID().toString());
		invite.setToUserId(app.me.userId);
		invite.setSdpBody(SDP);
		assertEquals(200, this.<AVInviteV5RspArgs> call(invite).getStatusCode());
		// Comparing with the dialog seen before keeps an earlier invitation's dialog from ending
		// the wait; the wait's result is left to the assertion below.
		SignedInApp.runUntil(() -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog() instanceof MediaInviteDialog);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue("no invitation shown", dialog instanceof MediaInviteDialog && dialog.isShowing());
		return (MediaInviteDialog) dialog;
	}

	private BNAVAnswerV5ReqArgs answer() throws Exception {
		return push(50133);
	}

	/** the next notification of that command that the buddy's device gets */
	@SuppressWarnings("unchecked")
	private <T> T push(int cmd) throws Exception {
		// Wall-clock deadline of 10 seconds; each round calls SignedInApp.run(30), then takes at
		// most one packet, and a packet with another command is discarded for good.
		long end = System.currentTimeMillis() + 10000;
		while (System.currentTimeMillis() < end) {
			SignedInApp.run(30);
			Packet p = callerPushes.poll();
			if (p != null && p.getCmd() == cmd) {
				return (T) p.getBody();
			}
		}
		throw new AssertionError("the buddy got no " + cmd);
	}

	@SuppressWarnings({ "rawtypes", "unchecked" })
	private <R> R call(ProtoEntity args) throws Exception {
		// Capacity one: the listener adds either the reply or, on failure, the Integer code.
		final BlockingQueue<Object> result = new ArrayBlockingQueue<Object>(1);
		caller.send(new SocketRequest(args, new HttpClient3.SocketResponseListener<Object>() {
			public void onSocketResponse(boolean successful, Object rsp, int code) {
				result.add(successful ? rsp : Integer.valueOf(code));
			}
		}));
		Object rsp = null;
		// Up to 500 rounds, each calling SignedInApp.run(20) and then polling without waiting, so
		// the app keeps being driven while the caller's reply is awaited.
		for (int i = 0; i < 500 && rsp == null; i++) {
			SignedInApp.run(20);
			rsp = result.poll(0, TimeUnit.MILLISECONDS);
		}
		// A failure code, or no reply at all, fails here with that code or null in the message;
		// the cast to R is unchecked.
		assertTrue("no response but " + rsp, rsp instanceof ProtoEntity);
		return (R) rsp;
	}
}
