/*
 * Follows a public account through the platform intent, then opens its conversation fragment
 * directly with the target and title arguments. The test checks that the two custom menu labels
 * come from the server's menu for that account. Tapping the first label must record an event in
 * the server's publicEvents list.
 */
package cn.com.prinofen.fragment;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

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
import org.robolectric.RuntimeEnvironment;

/**
 * F3: the chat with a followed public account shows the account's custom menu from the public
 * platform, and a menu item sends its event there. Alone in its class: config.ClientInfo reads the
 * platform's address once, when it loads.
 */
@RunWith(RobolectricTestRunner.class)
public class PublicMenuJobTest {
	private SignedInApp app;

	@After
	public void tearDown() {
		if (app != null) {
			app.stop();
		}
	}

	@Test
	public void menuShowsAndSendsItsEvent() throws Exception {
		app = new SignedInApp("13900004301", "secret");
		// Takes whichever public account the server state yields first; the asserted labels
		// Headlines and Weather belong to its menu.
		ServerState.PublicAccount news = app.servers.state.publicAccounts.values().iterator().next();
		// Deleting any local row first means the later hasRow check proves the follow stored it.
		RuntimeEnvironment.getApplication().getContentResolver().delete(PrinofenProviderUris.publicPlatformUri, "open_sid = ?",
				new String[] { String.valueOf(news.sid) });
		app.login();
		Intent follow = new Intent(PublicPlatformLogic.ACTION_ADD_PUBLIC_PLATFORM_FRIEND);
		follow.putExtra(PublicPlatformLogic.EXTRA_TO_ADD_PUBLIC_PLATFORM_FRIEND_SID, String.valueOf(news.sid));
		app.call(follow);
		assertTrue(SignedInApp.runUntil(() -> SignedInApp.hasRow(PrinofenProviderUris.publicPlatformUri, "open_sid = ?",
				String.valueOf(news.sid))));

		// the public accounts' grid opens the chat
		PublicConversationFragment chat = new PublicConversationFragment();
		Bundle args = new Bundle();
		// The argument keys are literal strings that must match those the conversation fragment
		// reads.
		args.putString("cn.com.prinofen.logic.BaseMessageLogic.CONVERSATION_TARGET", String.valueOf(news.userId));
		args.putString("cn.com.prinofen.fragment.BaseConversationFragment.CONVERSATION_TITLE", news.nickName);
		chat.setArguments(args);
		FragmentNavigator.replaceFragmentAtThirdLayout(chat);
		SignedInApp.run(300);
		TextView first = (TextView) chat.getView().findViewById(R.id.textview_conversation_custom_first_menu);
		TextView second = (TextView) chat.getView().findViewById(R.id.textview_conversation_custom_second_menu);
		assertTrue("no menu", SignedInApp.runUntil(() -> "Headlines".equals(first.getText().toString())));
		// The second label is read only after the first appears, since the menu arrives
		// asynchronously.
		assertEquals("Weather", second.getText().toString());

		chat.getView().findViewById(R.id.btn_conversation_custom_first_menu).performClick();
		assertTrue("no event", SignedInApp.runUntil(() -> !app.servers.state.publicEvents.isEmpty()));
		// The recorded event holds my sid, the account's sid, "mo" and the item key "HEADLINES",
		// in that order.
		assertArrayEquals(new String[] { String.valueOf(app.me.sid), String.valueOf(news.sid), "mo", "HEADLINES" },
				app.servers.state.publicEvents.get(0));
	}
}
