package cn.com.prinofen.fragment;

import static cn.com.prinofen.fragment.ControlWords.assertShownWithWord;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.content.Intent;
import android.os.Bundle;

import cn.com.prinofen.activity.MainActivity;
import cn.com.prinofen.logic.PublicPlatformLogic;
import cn.com.prinofen.logic.SignedInApp;
import cn.com.prinofen.pad.R;
import cn.com.prinofen.store.PrinofenProviderUris;
import cn.com.prinofen.stub.server.ServerState;
import cn.com.prinofen.util.FragmentNavigator;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Screens opened as the app opens them after login, each control they act on shown with its word:
 * E4 the group's ways of receiving messages, F4 following a public account not yet followed, F6
 * a system account's history and messages, B26 deleting a background picture of my own.
 */
@RunWith(RobolectricTestRunner.class)
public class ScreenControlsJobTest {
	private SignedInApp app;

	@After
	public void tearDown() {
		if (app != null) {
			app.stop();
		}
	}

	/** E4: the three ways to receive the group's messages; blocking it is kept */
	@Test
	public void groupMessagesBlocked() throws Exception {
		app = new SignedInApp("13900002431", "secret");
		ServerState.Group club = app.servers.state.newGroup(true, "Film club", app.me);
		app.login();
		assertTrue("group not listed", SignedInApp.runUntil(() -> SignedInApp.hasRow(PrinofenProviderUris.pgGroupUri, "uri=?", club.uri())));
		PGroupInfoFragment info = new PGroupInfoFragment();
		Bundle args = new Bundle();
		args.putString("ACTION_FROM_CONVERSATION", "ACTION_FROM_CONVERSATION");
		args.putString("cn.com.prinofen.logic.BaseMessageLogic.CONVERSATION_TARGET", club.uri());
		info.setArguments(args);
		FragmentNavigator.showFragment(info);
		SignedInApp.run(500);
		assertShownWithWord(info.getView().findViewById(R.id.group_message_setting_radio_0));
		assertShownWithWord(info.getView().findViewById(R.id.group_message_setting_radio_1));
		assertShownWithWord(info.getView().findViewById(R.id.group_message_setting_radio_2)).performClick();
		assertTrue("not blocked", SignedInApp.runUntil(
				() -> SignedInApp.hasRow(PrinofenProviderUris.pgGroupUri, "uri=? AND msg_receive_policy=3", club.uri())));
	}

	/** F4: an account found but not followed offers "follow", and pressing it follows it and shows the followed controls */
	@Test
	public void publicAccountFollowed() throws Exception {
		app = new SignedInApp("13900002441", "secret");
		app.login();
		ServerState.PublicAccount news = publicAccount("Daily news");
		PublicConversationInfoFragment info = new PublicConversationInfoFragment();
		Bundle args = new Bundle();
		args.putString(PublicConversationInfoFragment.PUBLIC_PLATFORM_CONTACT_OPEN_SID, String.valueOf(news.sid));
		args.putString(PublicConversationInfoFragment.PUBLIC_PLATFORM_CONTACT_ISFRIEND, "0");
		info.setArguments(args);
		FragmentNavigator.showFragment(info);
		SignedInApp.run(300);
		assertTrue("no follow button", SignedInApp.runUntil(() -> info.getView().findViewById(R.id.button_public_platform_info_action_attention).isShown()));
		assertShownWithWord(info.getView().findViewById(R.id.button_public_platform_info_action_attention)).performClick();
		assertTrue("not followed", SignedInApp.runUntil(() -> app.me.publicAccounts.contains(news.userId)));
		// a followed account's controls: its pushes, unfollow, clearing its history
		assertTrue(SignedInApp.runUntil(() -> info.getView().findViewById(R.id.switch_public_platform_info_notify).isShown()));
		for (int id : new int[] { R.id.switch_public_platform_info_notify, R.id.button_public_platform_info_cancel_attention,
				R.id.button_public_platform_info_clear_history }) {
			assertShownWithWord(info.getView().findViewById(id));
		}
	}

	/** F6: a followed system account offers its history and its messages, which open its chat */
	@Test
	public void systemAccountMessagesOpen() throws Exception {
		app = new SignedInApp("13900002451", "secret");
		MainActivity main = app.login();
		ServerState.PublicAccount desk = publicAccount("Help desk");
		Intent follow = new Intent(PublicPlatformLogic.ACTION_ADD_PUBLIC_PLATFORM_FRIEND);
		follow.putExtra(PublicPlatformLogic.EXTRA_TO_ADD_PUBLIC_PLATFORM_FRIEND_SID, String.valueOf(desk.sid));
		app.call(follow);
		assertTrue("not stored", SignedInApp.runUntil(
				() -> SignedInApp.hasRow(PrinofenProviderUris.publicPlatformUri, "user_id=?", String.valueOf(desk.userId))));
		SysInfoFragment info = new SysInfoFragment();
		Bundle args = new Bundle();
		args.putString("cn.com.prinofen.logic.MessageLogic.EXTRA_USER_ID", String.valueOf(desk.userId));
		args.putBoolean("isfromsysserver", true);
		info.setArguments(args);
		FragmentNavigator.showFragment(info);
		SignedInApp.run(300);
		assertTrue("no history", SignedInApp.runUntil(
				() -> info.getView().findViewById(R.id.button_public_platform_info_get_history_message).isShown()));
		assertShownWithWord(info.getView().findViewById(R.id.button_public_platform_info_get_history_message));
		assertShownWithWord(info.getView().findViewById(R.id.button_public_platform_info_check_message)).performClick();
		SignedInApp.run(300);
		assertTrue(main.getFragmentManager().findFragmentById(R.id.fragment_layout) instanceof PublicConversationFragment);
	}

	/** B26: a background picture I added offers its delete button, which shows its picture */
	@Test
	public void ownBackgroundOffersDelete() throws Exception {
		app = new SignedInApp("13900002461", "secret");
		MainActivity main = app.login();
		ContentValues mine = new ContentValues();
		mine.put("file_path", "src/main/assets/background/bg_sample1.jpg");
		mine.put("file_type", 1);
		mine.put("is_selected", 0);
		mine.put("cursor_id", 3);
		main.getContentResolver().insert(PrinofenProviderUris.backImageUri, mine);
		main.findViewById(R.id.setbg_m).performClick();
		assertTrue("no delete button", SignedInApp.runUntil(
				() -> ControlWords.findShown(main.getWindow().getDecorView(), R.id.imageview_button) != null));
		SignedInApp.run(300);
		ControlWords.assertShownWithPicture(ControlWords.findShown(main.getWindow().getDecorView(), R.id.imageview_button));
	}

	private ServerState.PublicAccount publicAccount(String name) {
		for (ServerState.PublicAccount p : app.servers.state.publicAccounts.values()) {
			if (p.nickName.equals(name)) {
				return p;
			}
		}
		throw new AssertionError("no " + name);
	}
}
