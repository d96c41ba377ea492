/*
 * Signs in an account whose nickname is set before login, waits until the header fragment in
 * second_layout_header shows that nickname, then clicks the person-message item and waits for a
 * UserInfoFragment. ControlWords.assertShownWithWord also checks that the item shows a word before
 * it is clicked. tearDown stops the app only if the test got as far as creating it.
 */
package cn.com.prinofen.fragment;

import static org.junit.Assert.assertTrue;

import android.app.Fragment;
import android.widget.TextView;

import cn.com.prinofen.activity.MainActivity;
import cn.com.prinofen.logic.SignedInApp;
import cn.com.prinofen.pad.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * H1: the header card of the main screen shows my nickname and opens my profile with the control
 * that says so.
 */
@RunWith(RobolectricTestRunner.class)
public class UserHeaderJobTest {
	private SignedInApp app;

	@After
	public void tearDown() {
		if (app != null) {
			app.stop();
		}
	}

	@Test
	public void headerShowsAndOpensMyProfile() throws Exception {
		app = new SignedInApp("13900000701", "secret");
		app.me.nickname = "Trinity";
		MainActivity main = app.login();
		Fragment header = main.getFragmentManager().findFragmentById(R.id.second_layout_header);
		TextView name = (TextView) header.getView().findViewById(R.id.text_username);
		// The name view fills after login returns, so the check polls instead of reading the text
		// once.
		assertTrue("no nickname", SignedInApp.runUntil(() -> "Trinity".contentEquals(name.getText())));

		ControlWords.assertShownWithWord(header.getView().findViewById(R.id.item_person_message)).performClick();
		assertTrue("no profile opened", SignedInApp.runUntil(() -> {
			// Any fragment the manager holds counts, whichever container it was placed in.
			for (Fragment f : main.getFragmentManager().getFragments()) {
				if (f instanceof UserInfoFragment) {
					return true;
				}
			}
			return false;
		}));
	}
}
