package cn.com.prinofen.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.Fragment;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.EditText;

import cn.com.prinofen.fragment.CommunicationItemListFragment;
import cn.com.prinofen.fragment.ConversationFragment;
import cn.com.prinofen.fragment.RecentConversationListFragment;
import cn.com.prinofen.fragment.SetbgGalleryFragment;
import cn.com.prinofen.pad.R;
import cn.com.prinofen.stub.server.StandInServers;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The start as Android runs it: App, the launcher screen, the login screen and the main screen.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

	/** With no login kept from before, the splash hands over to the login screen and closes. */
	@Test
	public void launchWithoutCachedLoginOpensLogin() {
		ActivityController<LaunchActivity> launch = Robolectric
				.buildActivity(LaunchActivity.class, new Intent(Intent.ACTION_MAIN)).setup();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		Intent next = shadowOf(launch.get()).getNextStartedActivity();
		assertNotNull(next);
		assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(launch.get().isFinishing());
	}

	/**
	 * A3: a number without an account is told it is not registered; a user of the stand-in IM
	 * server logs in on the login screen and lands on the conversations.
	 */
	@Test
	public void loginReachesMainScreen() throws Exception {
		StandInServers servers = StandInServers.start();
		ServiceRunner service = new ServiceRunner();
		try {
			servers.state.register("13800000001", "secret1");
			LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
			((EditText) login.findViewById(R.id.username)).setText("13800000009");
			((EditText) login.findViewById(R.id.password)).setText("secret1");
			login.findViewById(R.id.login_btn).performClick();
			String notRegistered = login.getString(R.string.activity_login_sms_phone_not_register);
			assertTrue(service.runUntil(() -> notRegistered.equals(String.valueOf(ShadowToast.getTextOfLatestToast()))));
			((EditText) login.findViewById(R.id.username)).setText("13800000001");
			((EditText) login.findViewById(R.id.password)).setText("secret1");
			login.findViewById(R.id.login_btn).performClick();
			Intent next = service.runUntilStarted(login, MainActivity.class);

			MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
			assertTrue(main.getFragmentManager().findFragmentById(R.id.second_layout) instanceof RecentConversationListFragment);
		} finally {
			service.stop();
			servers.stop();
		}
	}

	/** A chat asked for by the system contacts (or a notification) opens beside the conversations. */
	@Test
	public void mainScreenOpensTheConversationOfItsIntent() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
				.putExtra("cn.com.prinofen.logic.BaseMessageLogic.CONVERSATION_TARGET", "1001")
				.putExtra("cn.com.prinofen.logic.MessageLogic.EXTRA_SID", "9001");
		MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		Fragment conversation = main.getFragmentManager().findFragmentByTag(ConversationFragment.class.getName());
		assertNotNull(conversation);
		assertEquals("1001", conversation.getArguments().getString("cn.com.prinofen.logic.BaseMessageLogic.CONVERSATION_TARGET"));
	}

	/**
	 * The navigation column swaps the list beside it, the background gallery lies over the screen
	 * until back, and back on the bare main screen asks whether to exit.
	 */
	@Test
	public void mainScreenNavigation() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		Fragment conversations = main.getFragmentManager().findFragmentById(R.id.second_layout);
		main.findViewById(R.id.contact_m).performClick();
		assertTrue(main.getFragmentManager().findFragmentById(R.id.second_layout) instanceof CommunicationItemListFragment);
		main.findViewById(R.id.new_message_m).performClick();
		assertSame(conversations, main.getFragmentManager().findFragmentById(R.id.second_layout));

		main.findViewById(R.id.setbg_m).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(main.getFragmentManager().findFragmentById(R.id.setbg_layout) instanceof SetbgGalleryFragment);
		main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(main.getFragmentManager().findFragmentById(R.id.setbg_layout));
		Dialog gallery = ShadowDialog.getLatestDialog();

		main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertNotSame(gallery, ShadowDialog.getLatestDialog());
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		assertFalse(main.isFinishing());
	}
}
