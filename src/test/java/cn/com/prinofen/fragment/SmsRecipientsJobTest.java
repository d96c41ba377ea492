/*
 * Runs the bulk SMS flow with two buddies, Ann and Ben, picked from the SMS contacts list. Before
 * sending, Ben is taken out of the stub server's accounts, so the message is stored with
 * send_status 3 and only Ann gets it. Ben is then put back, and a click on the row's failure icon
 * resends. The row reaches status 1 with one SMS each, so Ann gets no second copy. Last, a click
 * on the history entry must leave the BulkSmsSelection singleton holding both ids. The singleton
 * keeps its picks across screens and tests, so it is cleared before picking, before the history
 * step and in tearDown.
 */
package cn.com.prinofen.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.prinofen.activity.MainActivity;
import cn.com.prinofen.logic.SignedInApp;
import cn.com.prinofen.pad.R;
import cn.com.prinofen.smsselect.BulkSmsSelection;
import cn.com.prinofen.store.PrinofenProviderUris;
import cn.com.prinofen.stub.server.ServerState;
import cn.com.prinofen.util.FragmentNavigator;

import java.util.Arrays;
import java.util.HashSet;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * G1, G2 and G5 with two recipients: the SMS is listed on its screen, its failed part is sent
 * again from the failure icon, and its history entry picks both recipients again.
 */
@RunWith(RobolectricTestRunner.class)
public class SmsRecipientsJobTest {
	private SignedInApp app;

	@After
	public void tearDown() {
		// Cleared even when the test fails, so the next test does not start with Ann and Ben
		// already picked.
		BulkSmsSelection.getInstance().clearAll();
		if (app != null) {
			app.stop();
		}
	}

	/**
	 * Scans every fragment of the activity and keeps the last instance of the type. It fails with
	 * "no" and the class name when none is present.
	 */
	private static <T extends Fragment> T find(MainActivity main, Class<T> type) {
		T found = null;
		for (Fragment f : main.getFragmentManager().getFragments()) {
			if (type.isInstance(f)) {
				found = type.cast(f);
			}
		}
		assertNotNull("no " + type.getSimpleName(), found);
		return found;
	}

	/**
	 * Waits until BulkSmsJobTest.childOf finds the user as a packed child position, since the
	 * contact list fills in after the screen opens.
	 */
	private static void pick(ExpandableListView list, int userId) throws Exception {
		assertTrue("not listed: " + userId, SignedInApp.runUntil(() -> BulkSmsJobTest.childOf(list, userId) != null));
		long child = BulkSmsJobTest.childOf(list, userId);
		// The group is expanded first so the child is shown and getFlatListPosition yields a row
		// that can be clicked.
		list.expandGroup(ExpandableListView.getPackedPositionGroup(child));
		int flat = list.getFlatListPosition(child);
		list.performItemClick(null, flat, list.getItemIdAtPosition(flat));
		// Gives the click time to add the user to the selection before the next pick.
		SignedInApp.run(200);
	}

	/** the row of the SMS screen's list that shows the text, or null */
	private static View rowOf(ListView list, String text) {
		// The loop stops at once if the adapter is still null. Each row is built fresh, and the
		// first row whose content text equals the text exactly is returned.
		for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			TextView content = (TextView) row.findViewById(R.id.textview_multisms_content);
			if (content != null && text.equals(content.getText().toString())) {
				return row;
			}
		}
		return null;
	}

	/**
	 * In this test status 3 marks the failed send and status 1 the completed one.
	 */
	private static boolean stored(String content, int status) {
		return SignedInApp.hasRow(PrinofenProviderUris.bulkSmsMessageUri, "content=? AND send_status=?", content,
				String.valueOf(status));
	}

	@Test
	public void smsToTwoIsListedResentAndPickedAgainFromHistory() throws Exception {
		app = new SignedInApp("13900002201", "secret");
		ServerState.Account ann = app.buddy("13900002202", "Ann");
		ServerState.Account ben = app.buddy("13900002203", "Ben");
		MainActivity main = app.login();
		assertTrue("buddy list not synced", SignedInApp.runUntil(() -> SignedInApp.hasContact(ben.userId)));

		BulkSmsSelection.getInstance().clearAll();
		main.findViewById(R.id.sms_m).performClick();
		SignedInApp.run(300);
		ExpandableListView contacts = (ExpandableListView) find(main, SmsContactsListFragment.class).getView()
				.findViewById(R.id.exp_list_sms_contacts);
		pick(contacts, ann.userId);
		pick(contacts, ben.userId);
		BulkSMSConversationFragment sms = find(main, BulkSMSConversationFragment.class);

		// Ben is out of the server's reach for the first try
		app.servers.state.accounts.remove(ben.userId);
		EditText text = (EditText) sms.getView().findViewById(R.id.edit_content_enter);
		shadowOf(main).setCurrentFocus(text);
		text.setText("see you both");
		sms.getView().findViewById(R.id.sendMessageBtn).performClick();
		// Status 3 is reached while Ben is missing from the server.
		assertTrue("not failed", SignedInApp.runUntil(() -> stored("see you both", 3)));
		// Ann's SMS went out on the first try even though Ben's part failed.
		assertEquals(1, app.servers.state.smsTo(ann.mobile).size());

		ListView list = (ListView) sms.getView().findViewById(R.id.mConversationListView);
		assertTrue("not on its screen", SignedInApp.runUntil(() -> rowOf(list, "see you both") != null));
		// Ben is put back before the resend so the second try can reach him.
		app.servers.state.accounts.put(ben.userId, ben);
		View failed = rowOf(list, "see you both").findViewById(R.id.imageview_msg_send_failed);
		assertEquals(View.VISIBLE, failed.getVisibility());
		failed.performClick();
		assertTrue("not resent", SignedInApp.runUntil(() -> stored("see you both", 1)));
		// Ben now has one SMS and Ann still one, so the resend went only to the part that failed.
		assertEquals(1, app.servers.state.smsTo(ben.mobile).size());
		assertEquals(1, app.servers.state.smsTo(ann.mobile).size());

		// Cleared so the ids checked at the end can come only from the history click.
		BulkSmsSelection.getInstance().clearAll();
		SmsRecordFragment record = new SmsRecordFragment();
		FragmentNavigator.showFragment(record);
		SignedInApp.run(300);
		record.getView().findViewById(R.id.sms_record_textView_right).performClick();
		SignedInApp.run(300);
		ListView history = (ListView) find(main, SmsHistoryFragment.class).getView().findViewById(R.id.sms_history_list);
		// The first history entry is the SMS to Ann and Ben; its row is built through the adapter
		// and clicked with the adapter's item id.
		View entry = history.getAdapter().getView(0, null, history);
		history.performItemClick(entry, 0, history.getAdapter().getItemId(0));
		SignedInApp.run(300);
		// Comparing as sets ignores the order and any repeats in getSelectedIds.
		assertEquals(new HashSet<Integer>(Arrays.asList(ann.userId, ben.userId)),
				new HashSet<Integer>(BulkSmsSelection.getInstance().getSelectedIds()));
	}
}
