/*
 * Sets up a signed-in app whose own server account has the groups Friends (1) and Work (2), opens
 * the add-contact screen for a registered number, picks Work through the group chooser and hands
 * the chooser's result back by hand, then submits my name with the Done key. It then waits until
 * my server account lists that user as a buddy in group "2" with the typed text. The second test
 * checks that a chooser opened on group "2" returns it, named Work, when OK is pressed at once;
 * tearDown stops the app after each test.
 */
package cn.com.prinofen.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import cn.com.prinofen.adapter.ContactGroupsAdapter;
import cn.com.prinofen.logic.SignedInApp;
import cn.com.prinofen.pad.R;
import cn.com.prinofen.stub.server.ServerState;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/**
 * C6: a phone-book number is asked to be a buddy in the group chosen from my server groups.
 */
@RunWith(RobolectricTestRunner.class)
public class AddContactJobTest {
	private SignedInApp app;

	@After
	public void tearDown() {
		if (app != null) {
			app.stop();
		}
	}

	/** the title bar's OK button */
	private static Button ok(View view) {
		// Depth-first search: a Button matches when its text equals the platform's OK string; the
		// first match in child order wins, and null comes back when none is found, which the
		// callers would dereference.
		if (view instanceof Button && view.getContext().getString(android.R.string.ok).contentEquals(((Button) view).getText())) {
			return (Button) view;
		}
		// The instanceof check in the loop condition makes a leaf view skip the loop and fall
		// through to null.
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			Button found = ok(((ViewGroup) view).getChildAt(i));
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	@Test
	public void numberIsAskedIntoTheChosenGroup() throws Exception {
		app = new SignedInApp("13900002601", "secret");
		app.buddy("13900002602", "Buddy");
		ServerState.Account dora = app.servers.state.register("13900002603", "pw");
		app.me.contactGroups.put(1, "Friends");
		app.me.contactGroups.put(2, "Work");
		app.login();

		AddContactActivity add = Robolectric.buildActivity(AddContactActivity.class, new Intent()
				.putExtra("cn.com.prinofen.logic.UserLogic.EXTRA_USERINFO_MOBILE", dora.mobile)
				.putExtra("cn.com.prinofen.logic.UserLogic.EXTRA_USERINFO_NICK_NAME", "Dora")).setup().get();
		add.findViewById(R.id.layout_select_group).performClick();
		ShadowActivity.IntentForResult choose = shadowOf(add).getNextStartedActivityForResult();
		ContactChooseGroupActivity groups = Robolectric.buildActivity(ContactChooseGroupActivity.class, choose.intent).setup().get();
		ListView list = (ListView) groups.findViewById(R.id.listview_contact_group);
		// Stays -1 when no row is named Work, which the assertion below reports; with duplicate
		// names the last row wins.
		int work = -1;
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			if ("Work".equals(((ContactGroupsAdapter) list.getAdapter()).getItem(i).name)) {
				work = i;
			}
		}
		assertTrue("no Work group", work >= 0);
		// The row view comes from the adapter itself, and the index serves as both position and
		// id.
		list.performItemClick(list.getAdapter().getView(work, null, list), work, work);
		ok(groups.getWindow().getDecorView()).performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(groups).getResultCode());
		// The two screens were built separately, so the chooser's result is delivered to the add
		// screen through its shadow, with the request intent it started.
		shadowOf(add).receiveResult(choose.intent, Activity.RESULT_OK, shadowOf(groups).getResultIntent());

		EditText myName = (EditText) add.findViewById(R.id.edittext_myname);
		myName.setText("it's me");
		// The Done action on the name field is what sends the request; no button is pressed.
		myName.onEditorAction(EditorInfo.IME_ACTION_DONE);
		assertTrue("no request", SignedInApp.runUntil(() -> app.me.buddies.containsKey(dora.userId)));
		// "2" is the key of Work put into my groups above.
		assertEquals("2", app.me.buddies.get(dora.userId).groupIds);
		assertEquals("it's me", app.me.buddies.get(dora.userId).desc);
	}

	@Test
	public void theChosenGroupStaysWhenTheChoiceIsOpenedAgain() throws Exception {
		app = new SignedInApp("13900002611", "secret");
		app.me.contactGroups.put(1, "Friends");
		app.me.contactGroups.put(2, "Work");
		app.login();

		// The preset group id is passed as a string, the same form the result carries back.
		ContactChooseGroupActivity groups = Robolectric.buildActivity(ContactChooseGroupActivity.class,
				new Intent().putExtra("groupId", "2")).setup().get();
		ok(groups.getWindow().getDecorView()).performClick();
		assertEquals("2", shadowOf(groups).getResultIntent().getStringExtra("groupId"));
		assertEquals("Work", shadowOf(groups).getResultIntent().getStringExtra("groupName"));
	}
}
