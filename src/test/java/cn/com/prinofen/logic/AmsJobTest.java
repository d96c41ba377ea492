package cn.com.prinofen.logic;

import static org.junit.Assert.assertTrue;

import cn.com.prinofen.store.PrinofenProviderUris;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * N6: after the sign-in's contact list is in, the app-management list of the server is fetched
 * (NotifyReceiver → AMSLogic) and kept locally.
 */
@RunWith(RobolectricTestRunner.class)
public class AmsJobTest {
	private SignedInApp app;

	@After
	public void tearDown() {
		if (app != null) {
			app.stop();
		}
	}

	@Test
	public void appListIsFetchedAfterSignIn() throws Exception {
		app = new SignedInApp("13900000501", "secret");
		app.servers.state.amsApps.add(new String[] { "ams-weather", "Weather", "http://weather.example/" });
		app.login();
		assertTrue("app list not kept", SignedInApp.runUntil(() -> SignedInApp.hasRow(PrinofenProviderUris.appUri,
				"appId=? AND name=? AND url=?", "ams-weather", "Weather", "http://weather.example/")));
	}
}
