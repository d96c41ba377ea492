package cn.com.prinofen.receiver;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;

import cn.com.prinofen.activity.MainActivity;
import cn.com.prinofen.activity.ServiceRunner;
import cn.com.prinofen.fragment.ControlWords;
import cn.com.prinofen.pad.R;
import cn.com.prinofen.stub.server.StandInServers;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * Job A13: a newer client announced by the server is offered after login, with a "don't remind
 * me" choice; a client older than the oldest allowed one must upgrade or exit.
 */
@RunWith(RobolectricTestRunner.class)
public class UpgradeJobTest {

	@Test
	public void newerClientIsOfferedAfterLogin() throws Exception {
		StandInServers servers = StandInServers.start();
		ServiceRunner service = new ServiceRunner();
		try {
			servers.state.register("13900000013", "secret13");
			// A highest version of 99.0 with a compatible version of 0 must yield the optional
			// dialog, which the test then waits for.
			servers.state.clientHighest = "99.0";
			servers.state.clientCompatible = "0";
			servers.state.clientDesc = "Faster";
			servers.state.clientInstallUri = servers.http.base() + "client.apk";
			Robolectric.buildActivity(MainActivity.class, service.login("13900000013", "secret13")).setup();
			assertTrue(service.runUntil(() -> optionalDialog() != null));
			ControlWords.assertShownWithWord(optionalDialog().findViewById(R.id.checkboxDes));
		} finally {
			service.stop();
			servers.stop();
		}
	}

	/** A forced upgrade still comes up after an optional one was put off. */
	@Test
	public void forcedUpgradeAfterOptionalOneDismissed() {
		Robolectric.buildActivity(MainActivity.class).setup();
		update("0");
		Dialog optional = optionalDialog();
		// Puts the offer off; idling the main looper runs the dismissal before the check.
		optional.findViewById(R.id.button_left).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(optionalDialog());

		// Compatible now equals highest, so the latest dialog must be a new one with no checkbox.
		update("99.0");
		Dialog forced = ShadowDialog.getLatestDialog();
		assertTrue(forced != optional && forced.isShowing());
		assertNull(forced.findViewById(R.id.checkbox));
	}

	/** Version parts are compared as numbers: 1.9 is older than 1.10. */
	@Test
	public void forcedUpgradeToATwoDigitPart() {
		// Compared part by part, 1.9 is below 1.10 because 9 < 10, so the forced dialog must
		// appear; read as decimals, 1.9 would be the greater.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
				.getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName()).versionName = "1.9";
		Robolectric.buildActivity(MainActivity.class).setup();
		update("1.10");
		Dialog forced = ShadowDialog.getLatestDialog();
		assertTrue(forced.isShowing());
		assertNull(forced.findViewById(R.id.checkbox));
	}

	private static void update(String compatible) {
		// Only the compatible version varies between calls; idling delivers the broadcast to the
		// app before returning.
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent("cn.com.prinofen.logic.AccountLogic.ACTION_UPDATE")
				.putExtra("cn.com.prinofen.Account.EXTRA_VERSION_HIGHEST", "99.0")
				.putExtra("cn.com.prinofen.Account.EXTRA_VERSION_COMPATIBLE", compatible)
				.putExtra("cn.com.prinofen.Account.EXTRA_VERSION_DESCRIPTION", "Faster"));
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * First showing dialog that holds the checkbox, or null once the optional offer is gone.
	 */
	private static Dialog optionalDialog() {
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			if (d.isShowing() && d.findViewById(R.id.checkbox) != null) {
				return d;
			}
		}
		return null;
	}
}
