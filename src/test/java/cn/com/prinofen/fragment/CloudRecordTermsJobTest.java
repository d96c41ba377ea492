/*
 * Turns the cloud chat record on through OpenCloudChatHelper, as the settings switch does, and
 * checks that OpenCloudChatFragment opens. It then taps the service agreement link and polls until
 * CloudChatServiceAgreementFragment fills the same layout with exactly the terms text held by the
 * stub server.
 */
package cn.com.prinofen.fragment;

import static org.junit.Assert.assertTrue;

import android.app.Fragment;
import android.widget.TextView;

import cn.com.prinofen.activity.MainActivity;
import cn.com.prinofen.logic.SignedInApp;
import cn.com.prinofen.pad.R;
import cn.com.prinofen.util.OpenCloudChatHelper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * B24: turning the cloud chat record on from the settings shows the service terms that the
 * navigation's cloud-record-agreement-url serves.
 */
@RunWith(RobolectricTestRunner.class)
public class CloudRecordTermsJobTest {
	/**
	 * The signed-in app under test; stopped in tearDown.
	 */
	private SignedInApp app;

	@After
	public void tearDown() {
		if (app != null) {
			app.stop();
		}
	}

	@Test
	public void termsOfTheServiceAreShown() throws Exception {
		app = new SignedInApp("13900000901", "secret");
		MainActivity main = app.login();
		// the settings' cloud record switch, turned on
		OpenCloudChatHelper.getInstance().openChat(main, 3, 3);
		SignedInApp.run(300);
		Fragment open = main.getFragmentManager().findFragmentById(R.id.fragment_layout);
		// The fragment's string is the failure message, naming whatever screen opened instead.
		assertTrue(String.valueOf(open), open instanceof OpenCloudChatFragment);
		open.getView().findViewById(R.id.mOpenCloudServiceAgreement).performClick();
		// The check passes only once the terms fragment is shown and its content has loaded the
		// server's text.
		assertTrue("no terms", SignedInApp.runUntil(() -> {
			Fragment terms = main.getFragmentManager().findFragmentById(R.id.fragment_layout);
			return terms instanceof CloudChatServiceAgreementFragment && app.servers.state.cloudRecordTerms
					.equals(((TextView) terms.getView().findViewById(R.id.tv_content)).getText().toString());
		}));
	}
}
