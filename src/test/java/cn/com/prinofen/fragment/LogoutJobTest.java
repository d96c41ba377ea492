/*
 * Checks that the settings logout button stops the service, clears the cached login, finishes
 * MainActivity and starts LoginActivity. A LoginActivity built from that intent must then stay
 * open and start nothing else.
 */
package cn.com.prinofen.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import cn.com.prinofen.activity.LoginActivity;
import cn.com.prinofen.activity.MainActivity;
import cn.com.prinofen.activity.ServiceRunner;
import cn.com.prinofen.pad.R;
import cn.com.prinofen.store.StoreConfig;
import cn.com.prinofen.stub.server.StandInServers;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Job A9: "switch account" in the settings ends the session and leaves the user on the login
 * screen, which stays there.
 */
@RunWith(RobolectricTestRunner.class)
public class LogoutJobTest {

	@Test
	public void logoutReturnsToLogin() throws Exception {
		StandInServers servers = StandInServers.start();
		ServiceRunner service = new ServiceRunner();
		// The finally block stops the service before the servers, even when an assertion fails.
		try {
			servers.state.register("13900000009", "secret99");
			// service.login returns the intent that MainActivity is built from.
			MainActivity main = Robolectric.buildActivity(MainActivity.class, service.login("13900000009", "secret99")).setup().get();
			main.findViewById(R.id.setting_m).performClick();
			service.run();
			main.findViewById(R.id.btn_settinglogout).performClick();
			assertTrue(service.runUntil(() -> service.isStopped()));
			// Because the cache cannot log in, the LoginActivity opened below has no stored
			// account to forward with.
			assertFalse(StoreConfig.userConfig.canLoginForCache());
			assertTrue(main.isFinishing());
			Intent started = shadowOf(main).getNextStartedActivity();
			assertEquals(LoginActivity.class.getName(), started.getComponent().getClassName());

			LoginActivity again = Robolectric.buildActivity(LoginActivity.class, started).setup().get();
			service.run();
			// Running the service first gives the login screen its chance to move on; staying open
			// with no started activity shows it did not.
			assertFalse(again.isFinishing());
			assertNull(shadowOf(again).getNextStartedActivity());
		} finally {
			service.stop();
			servers.stop();
		}
	}
}
