package cn.com.prinofen.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import cn.com.prinofen.logic.SignedInApp;
import cn.com.prinofen.pad.R;
import cn.com.prinofen.util.FragmentNavigator;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * I4: feedback typed on the settings' feedback screen goes through FeedBackLogic to the feedback
 * address that navigation gives; the box's clear control shows its picture.
 */
@RunWith(RobolectricTestRunner.class)
public class FeedbackJobTest {
	private SignedInApp app;

	@After
	public void tearDown() {
		if (app != null) {
			app.stop();
		}
	}

	@Test
	public void submitFeedback() throws Exception {
		app = new SignedInApp("13900000301", "secret");
		app.login();
		FeedbackFragment feedback = new FeedbackFragment();
		FragmentNavigator.replaceFragmentAtThirdLayout(feedback);
		SignedInApp.run(300);

		EditText content = (EditText) feedback.getView().findViewById(R.id.edittext_id_feedback);
		content.setText("The SMS screen needs a search box");
		ControlWords.assertShownWithPicture(feedback.getView().findViewById(R.id.imageview_audio_search));
		feedback.getView().findViewById(R.id.titlebar_right_btn).performClick();
		assertTrue("nothing sent", SignedInApp.runUntil(() -> !app.servers.state.feedback.isEmpty()));
		String[] sent = app.servers.state.feedback.get(0);
		assertEquals(app.me.mobile, sent[0]);
		assertEquals("The SMS screen needs a search box", sent[2]);
		// a feedback that went through empties the box
		assertTrue(SignedInApp.runUntil(() -> content.getText().length() == 0));
	}
}
