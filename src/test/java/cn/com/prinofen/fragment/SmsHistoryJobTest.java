/*
 * Signs in with one buddy and waits until that buddy is a stored contact. It sends an SMS to the
 * buddy through the app service's ACTION_SENDSMS intent and waits for the bulk SMS row to reach
 * send_status 1. It then opens the SMS record screen and switches to its history tab with the
 * right-hand text view. The history fragment is found among the activity's fragments, and its
 * single entry is deleted through the long-press popup. The test ends once no row with that
 * content is left.
 */
package cn.com.prinofen.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;
import android.content.Intent;
import android.widget.ListView;

import cn.com.prinofen.App;
import cn.com.prinofen.activity.MainActivity;
import cn.com.prinofen.logic.SignedInApp;
import cn.com.prinofen.logic.SmsLogic;
import cn.com.prinofen.pad.R;
import cn.com.prinofen.store.PrinofenProviderUris;
import cn.com.prinofen.stub.server.ServerState;
import cn.com.prinofen.util.FragmentNavigator;

import java.util.ArrayList;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * G5: a sent SMS is listed in the SMS record's history tab and deleted from there.
 */
@RunWith(RobolectricTestRunner.class)
public class SmsHistoryJobTest {
	private SignedInApp app;

	@After
	public void tearDown() {
		if (app != null) {
			app.stop();
		}
	}

	/**
	 * True once a row with this content has send_status 1, the status this test waits for after
	 * sending.
	 */
	private static boolean sent(String content) {
		return SignedInApp.hasRow(PrinofenProviderUris.bulkSmsMessageUri, "content=? AND send_status=1", content);
	}

	@Test
	public void sentSmsIsListedAndDeleted() throws Exception {
		app = new SignedInApp("13900000801", "secret");
		ServerState.Account buddy = app.buddy("13900000802", "Buddy");
		MainActivity main = app.login();
		assertTrue("buddy list not synced", SignedInApp.runUntil(() -> SignedInApp.hasContact(buddy.userId)));
		// ids and names are read as parallel lists: position 0 pairs buddy.userId with "Buddy".
		ArrayList<Integer> ids = new ArrayList<Integer>();
		ids.add(buddy.userId);
		ArrayList<String> names = new ArrayList<String>();
		names.add("Buddy");
		App.getInstance().startAppService(new Intent(SmsLogic.ACTION_SENDSMS).putExtra(SmsLogic.CONTENT, "lunch?")
				.putExtra(SmsLogic.USERIDS, ids).putExtra(SmsLogic.USERNAMES, names));
		assertTrue("not sent", SignedInApp.runUntil(() -> sent("lunch?")));

		SmsRecordFragment record = new SmsRecordFragment();
		FragmentNavigator.showFragment(record);
		SignedInApp.run(300);
		record.getView().findViewById(R.id.sms_record_textView_right).performClick();
		SignedInApp.run(300);
		SmsHistoryFragment history = null;
		// If more than one history fragment is present, the last one in the manager's list is
		// kept.
		for (Fragment f : main.getFragmentManager().getFragments()) {
			if (f instanceof SmsHistoryFragment) {
				history = (SmsHistoryFragment) f;
			}
		}
		assertNotNull(history);
		assertTrue(history.isVisible());
		ListView list = (ListView) history.getView().findViewById(R.id.sms_history_list);
		// The history must hold exactly one entry, the SMS just sent.
		assertEquals(1, list.getAdapter().getCount());

		// The long press uses a row the adapter builds for position 0 and its item id. The popup
		// read next is the latest one the application shadow recorded, the one this press opened.
		list.getOnItemLongClickListener().onItemLongClick(list, list.getAdapter().getView(0, null, list), 0,
				list.getAdapter().getItemId(0));
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.pop_base_item)
				.performClick();
		assertTrue("not deleted", SignedInApp.runUntil(() -> !SignedInApp.hasRow(PrinofenProviderUris.bulkSmsMessageUri,
				"content=?", "lunch?")));
	}
}
