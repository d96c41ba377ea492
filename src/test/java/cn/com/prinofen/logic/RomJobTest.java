/*
 * Drives RomLogic through PrinofenService's Messenger the way another app would. Each test signs
 * in with SignedInApp, then bind() fetches the running service from SignedInApp's ServiceRunner,
 * wraps its onBind binder in a Messenger and registers a main-looper client whose handler copies
 * every reply into replies. The test then sends one request, runs the service with runUntil until
 * a reply arrives, and checks the first reply's what, status code and data.
 */
package cn.com.prinofen.logic;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;

import cn.com.prinofen.activity.ServiceRunner;
import cn.com.prinofen.service.PrinofenService;
import cn.com.prinofen.stub.server.ServerState;

import java.io.InputStream;
import java.net.URL;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

/**
 * N3: another app binds PrinofenService, registers its Messenger with RomLogic and asks for the
 * signed-in user's profile or a contact's portrait address.
 */
@RunWith(RobolectricTestRunner.class)
public class RomJobTest {
	private SignedInApp app;
	/**
	 * Filled by the client handler and read by the runUntil conditions; JUnit makes a new instance
	 * per test, so get(0) is always this test's first reply.
	 */
	private final List<Message> replies = new CopyOnWriteArrayList<Message>();

	@After
	public void tearDown() {
		// app stays null when the SignedInApp constructor throws, so there is nothing to stop.
		if (app != null) {
			app.stop();
		}
	}

	@Test
	public void boundClientGetsThePersonalInfo() throws Exception {
		app = new SignedInApp("13900000401", "secret");
		app.login();
		Messenger rom = bind();
		// bind() has already sent the register message, so the service has a replyTo to answer on.
		rom.send(Message.obtain(null, 126));
		assertTrue("no answer", SignedInApp.runUntil(() -> !replies.isEmpty()));

		Message info = replies.get(0);
		assertEquals(126, info.what);
		assertEquals("200", info.getData().getString(RomLogic.EXTRA_ROM_STATUS_CODE));
		// The profile carries the mobile as a long, so the account's string is parsed to compare;
		// "13900000401" becomes 13900000401L.
		assertEquals(Long.parseLong(app.me.mobile), info.getData().getLong("mobile"));
		assertEquals(app.me.nickname, info.getData().getString("nickname"));
	}

	/** code 133: the portrait address of a contact, where the portrait server hands it out */
	@Test
	public void boundClientGetsAContactsPortraitAddress() throws Exception {
		app = new SignedInApp("13900000402", "secret");
		ServerState.Account friend = app.buddy("13900000403", "friend");
		// Only compared byte for byte with what the URL serves later, so it need not be a whole
		// image.
		friend.portrait = new byte[] { (byte) 0x89, 'P', 'N', 'G', 1, 2, 3 };
		friend.portraitCrc = "77";
		app.login();
		// Waits until the synced contact row exists locally before the portrait request is made.
		assertTrue(SignedInApp.runUntil(() -> SignedInApp.hasContact(friend.userId)));
		Messenger rom = bind();
		Message ask = Message.obtain(null, 133);
		ask.getData().putString("userid", String.valueOf(friend.userId));
		rom.send(ask);
		assertTrue("no answer", SignedInApp.runUntil(() -> !replies.isEmpty()));

		Message portrait = replies.get(0);
		assertEquals(133, portrait.what);
		assertEquals("200", portrait.getData().getString(RomLogic.EXTRA_ROM_STATUS_CODE));
		String url = portrait.getData().getString("url");
		// The address must point at the HTTP server's GetPortrait page, and fetching it must
		// return exactly the bytes set on the account above.
		assertTrue(url, url.startsWith(app.servers.http.base() + "hds/GetPortrait.aspx?"));
		InputStream in = new URL(url).openStream();
		try {
			assertArrayEquals(friend.portrait, in.readAllBytes());
		} finally {
			in.close();
		}
	}

	/** binds PrinofenService as another app does and registers a client that collects the replies */
	private Messenger bind() throws Exception {
		Application context = RuntimeEnvironment.getApplication();
		// Another app can bind only an exported service, so the manifest entry is checked first.
		assertTrue("not open to other apps", context.getPackageManager()
				.getServiceInfo(new ComponentName(context, PrinofenService.class), 0).exported);
		// Two private fields are read in turn: SignedInApp's static ServiceRunner (hence
		// get(null)), then that runner's ServiceController, whose get() is the live
		// PrinofenService.
		java.lang.reflect.Field runner = SignedInApp.class.getDeclaredField("service");
		runner.setAccessible(true);
		java.lang.reflect.Field controller = ServiceRunner.class.getDeclaredField("service");
		controller.setAccessible(true);
		@SuppressWarnings("unchecked")
		PrinofenService service = ((ServiceController<PrinofenService>) controller.get(runner.get(null))).get();
		Messenger rom = new Messenger(service.onBind(new Intent()));

		// Message.obtain(msg) copies each reply because the looper recycles the original once
		// handleMessage returns.
		Messenger client = new Messenger(new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				replies.add(Message.obtain(msg));
			}
		});
		// Code 101 with replyTo set registers client, so RomLogic's answers go to the handler
		// above.
		Message register = Message.obtain(null, 101);
		register.replyTo = client;
		rom.send(register);
		return rom;
	}
}
