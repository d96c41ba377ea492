package cn.com.prinofen.logic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;

import cn.com.prinofen.activity.ServiceRunner;
import cn.com.prinofen.service.PrinofenService;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

/**
 * N3: another app binds PrinofenService, registers its Messenger with RomLogic and asks for the
 * signed-in user's profile.
 */
@RunWith(RobolectricTestRunner.class)
public class RomJobTest {
	private SignedInApp app;

	@After
	public void tearDown() {
		if (app != null) {
			app.stop();
		}
	}

	@Test
	public void boundClientGetsThePersonalInfo() throws Exception {
		app = new SignedInApp("13900000401", "secret");
		app.login();
		java.lang.reflect.Field runner = SignedInApp.class.getDeclaredField("service");
		runner.setAccessible(true);
		java.lang.reflect.Field controller = ServiceRunner.class.getDeclaredField("service");
		controller.setAccessible(true);
		@SuppressWarnings("unchecked")
		PrinofenService service = ((ServiceController<PrinofenService>) controller.get(runner.get(null))).get();
		Messenger rom = new Messenger(service.onBind(new Intent()));

		final List<Message> replies = new CopyOnWriteArrayList<Message>();
		Messenger client = new Messenger(new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				replies.add(Message.obtain(msg));
			}
		});
		Message register = Message.obtain(null, 101);
		register.replyTo = client;
		rom.send(register);
		rom.send(Message.obtain(null, 126));
		assertTrue("no answer", SignedInApp.runUntil(() -> !replies.isEmpty()));

		Message info = replies.get(0);
		assertEquals(126, info.what);
		assertEquals("200", info.getData().getString(RomLogic.EXTRA_ROM_STATUS_CODE));
		assertEquals(Long.parseLong(app.me.mobile), info.getData().getLong("mobile"));
		assertEquals(app.me.nickname, info.getData().getString("nickname"));
	}
}
