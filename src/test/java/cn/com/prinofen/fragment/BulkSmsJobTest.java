/*
 * Tests the SMS tab from picking a recipient to the stub server receiving the message. The test
 * puts a buddy in a contact group on the server, logs in and waits for the buddy to sync. It then
 * finds the buddy's row in SmsContactsListFragment's expandable list with childOf and taps it,
 * which opens BulkSMSConversationFragment. Text typed and sent there must reach the server's
 * record for the buddy's mobile. The shared BulkSmsSelection singleton is cleared before the pick
 * and after the test so that no recipient carries over.
 */
package cn.com.prinofen.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

import cn.com.prinofen.activity.MainActivity;
import cn.com.prinofen.bean.ContactsItem;
import cn.com.prinofen.logic.SignedInApp;
import cn.com.prinofen.pad.R;
import cn.com.prinofen.smsselect.BulkSmsSelection;
import cn.com.prinofen.stub.server.ServerState;

import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * G1 and G2 on the screen: a buddy picked as recipient opens the SMS screen, and the text typed
 * there reaches the buddy's phone.
 */
@RunWith(RobolectricTestRunner.class)
public class BulkSmsJobTest {
	/**
	 * The signed-in app under test; stopped in tearDown.
	 */
	private SignedInApp app;

	@After
	public void tearDown() {
		// The selection is a singleton, so picks from this test would otherwise reach the next
		// one.
		BulkSmsSelection.getInstance().clearAll();
		if (app != null) {
			app.stop();
		}
	}

	/** the packed position of the contact in the SMS contact groups, or null */
	static Long childOf(ExpandableListView list, int userId) {
		// Walks groups then children in order and returns the first match; a null adapter or no
		// match gives null.
		ExpandableListAdapter adapter = list.getExpandableListAdapter();
		for (int g = 0; adapter != null && g < adapter.getGroupCount(); g++) {
			for (int c = 0; c < adapter.getChildrenCount(g); c++) {
				if (((ContactsItem) adapter.getChild(g, c)).getUserId() == userId) {
					return ExpandableListView.getPackedPositionForChild(g, c);
				}
			}
		}
		return null;
	}

	@Test
	public void pickBuddyAndSendSms() throws Exception {
		app = new SignedInApp("13900001001", "secret");
		ServerState.Account buddy = app.buddy("13900001002", "Buddy");
		app.me.contactGroups.put(1, "Friends");
		app.me.buddies.get(buddy.userId).groupIds = "1";
		MainActivity main = app.login();
		assertTrue("buddy list not synced", SignedInApp.runUntil(() -> SignedInApp.hasContact(buddy.userId)));

		BulkSmsSelection.getInstance().clearAll();
		main.findViewById(R.id.sms_m).performClick();
		SignedInApp.run(300);
		SmsContactsListFragment contacts = (SmsContactsListFragment) main.getFragmentManager().findFragmentById(R.id.second_layout);
		ExpandableListView list = (ExpandableListView) contacts.getView().findViewById(R.id.exp_list_sms_contacts);
		assertTrue("buddy not listed", SignedInApp.runUntil(() -> childOf(list, buddy.userId) != null));
		long child = childOf(list, buddy.userId);
		// A child of a collapsed group has no row in the flat list, so its group is expanded
		// first.
		list.expandGroup(ExpandableListView.getPackedPositionGroup(child));
		int flat = list.getFlatListPosition(child);
		// Clicks the flat row with its id, as a tap on the list would.
		list.performItemClick(null, flat, list.getItemIdAtPosition(flat));
		SignedInApp.run(300);
		BulkSMSConversationFragment sms = null;
		// Keeps the last conversation fragment found if more than one is present.
		for (Fragment f : main.getFragmentManager().getFragments()) {
			if (f instanceof BulkSMSConversationFragment) {
				sms = (BulkSMSConversationFragment) f;
			}
		}
		assertNotNull("no SMS screen", sms);
		EditText text = (EditText) sms.getView().findViewById(R.id.edit_content_enter);
		// the text field has the focus while the user types
		shadowOf(main).setCurrentFocus(text);
		text.setText("call me");
		sms.getView().findViewById(R.id.sendMessageBtn).performClick();
		// Polls until the stub server holds an SMS for the buddy's mobile.
		assertTrue("nothing sent", SignedInApp.runUntil(() -> !app.servers.state.smsTo(buddy.mobile).isEmpty()));
		List<String> got = app.servers.state.smsTo(buddy.mobile);
		assertEquals(1, got.size());
		// The sent body may carry text before the typed words, so only its end is compared; the
		// body is the failure message.
		assertTrue(got.get(0), got.get(0).endsWith("call me"));
	}
}
