package cn.com.prinofen.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;
import android.os.Looper;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

import cn.com.prinofen.activity.MainActivity;
import cn.com.prinofen.bean.CommunicationItem;
import cn.com.prinofen.logic.SignedInApp;
import cn.com.prinofen.pad.R;
import cn.com.prinofen.stub.server.ServerState;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A chat opened from the contacts tab, driven through its own controls: switching chats, the
 * emoticon panel, hold to talk, photos, files and group SMS.
 */
@RunWith(RobolectricTestRunner.class)
public class ConversationJobTest {
	private SignedInApp app;
	private MainActivity main;
	private ServerState.Account carol;

	@After
	public void tearDown() {
		if (app != null) {
			app.stop();
		}
	}

	private ServerState.Account signIn(String mobile) throws Exception {
		app = new SignedInApp(mobile, "secret");
		ServerState.Account bob = app.buddy(String.valueOf(Long.parseLong(mobile) + 1), "Bob");
		carol = app.buddy(String.valueOf(Long.parseLong(mobile) + 2), "Carol");
		main = app.login();
		assertTrue("buddy list not synced", SignedInApp.runUntil(() -> SignedInApp.hasContact(bob.userId) && SignedInApp.hasContact(carol.userId)));
		return bob;
	}

	/** the packed position of the item with the uri in the contacts tab, or null */
	private static Long childOf(ExpandableListView list, String uri) {
		ExpandableListAdapter adapter = list.getExpandableListAdapter();
		for (int g = 0; adapter != null && g < adapter.getGroupCount(); g++) {
			for (int c = 0; c < adapter.getChildrenCount(g); c++) {
				if (uri.equals(((CommunicationItem) adapter.getChild(g, c)).getUri())) {
					return ExpandableListView.getPackedPositionForChild(g, c);
				}
			}
		}
		return null;
	}

	/** taps the buddy or group with the uri in the contacts tab and returns the chat it opens */
	private BaseConversationUiFragment open(String uri) throws Exception {
		main.findViewById(R.id.contact_m).performClick();
		SignedInApp.run(300);
		ExpandableListView list = (ExpandableListView) main.getFragmentManager().findFragmentById(R.id.second_layout).getView()
				.findViewById(R.id.expand_list_communication);
		assertTrue(uri + " not listed", SignedInApp.runUntil(() -> childOf(list, uri) != null));
		long child = childOf(list, uri);
		list.expandGroup(ExpandableListView.getPackedPositionGroup(child));
		int flat = list.getFlatListPosition(child);
		list.performItemClick(null, flat, list.getItemIdAtPosition(flat));
		SignedInApp.run(500);
		BaseConversationUiFragment chat = null;
		for (Fragment f : main.getFragmentManager().getFragments()) {
			if (f instanceof BaseConversationUiFragment && f.isAdded()) {
				chat = (BaseConversationUiFragment) f;
			}
		}
		assertNotNull("no chat", chat);
		BaseConversationUiFragment opened = chat;
		assertTrue("no messages shown", SignedInApp.runUntil(() -> {
			elapse(100);
			return opened.mAdapter != null;
		}));
		return chat;
	}

	/** lets the time of the main thread pass, as it does while the user waits */
	private static void elapse(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	/** B1 and B3: opening a second chat and going back to the first leaves the app running */
	@Test
	public void switchingChatsKeepsTheAppRunning() throws Exception {
		ServerState.Account bob = signIn("13900019001");
		// what the app's crash handler would be told, which ends the app
		List<Throwable> crashes = new CopyOnWriteArrayList<Throwable>();
		Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crashes.add(e));
		assertEquals(String.valueOf(bob.userId), open(bob.uri()).getTarget());
		assertEquals(String.valueOf(carol.userId), open(carol.uri()).getTarget());
		open(bob.uri());
		for (int i = 0; i < 35; i++) {
			SignedInApp.run(100);
			elapse(100);
		}
		Thread.setDefaultUncaughtExceptionHandler(handler);
		assertEquals("the app crashed", "[]", crashes.toString());
	}
}
