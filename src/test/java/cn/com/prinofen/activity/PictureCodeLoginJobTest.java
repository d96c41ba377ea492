package cn.com.prinofen.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.com.prinofen.logic.AccountLogic;
import cn.com.prinofen.pad.R;
import cn.com.prinofen.stub.server.ServerState;
import cn.com.prinofen.stub.server.StandInServers;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * Job A4: after three wrong passwords the server wants the code of a picture; the login screen
 * fetches the picture, and with its code the login goes through.
 */
@RunWith(RobolectricTestRunner.class)
public class PictureCodeLoginJobTest {

	@Test
	public void pictureCodeAfterWrongPasswords() throws Exception {
		StandInServers servers = StandInServers.start();
		ServiceRunner service = new ServiceRunner();
		try {
			// The returned account is the server-side record whose failedLogins counter the waits
			// below watch.
			final ServerState.Account account = servers.state.register("13900000004", "secret44");
			LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
			((EditText) login.findViewById(R.id.username)).setText("13900000004");
			// Each click waits until the server has counted that attempt, so the attempts never
			// overlap: after the second click it waits for failedLogins == 2.
			for (int i = 1; i <= 3; i++) {
				// The lambda below needs an effectively final copy of the changing loop counter.
				final int failed = i;
				((EditText) login.findViewById(R.id.password)).setText("wrong" + i);
				login.findViewById(R.id.login_btn).performClick();
				assertTrue(service.runUntil(() -> account.failedLogins == failed));
			}
			((EditText) login.findViewById(R.id.password)).setText("secret44");
			login.findViewById(R.id.login_btn).performClick();
			// The null checks are needed because the latest dialog may not yet be the verify-code
			// dialog. The progress bar no longer being visible means the picture has finished
			// loading.
			assertTrue(service.runUntil(() -> ShadowDialog.getLatestDialog() != null
					&& ShadowDialog.getLatestDialog().findViewById(R.id.progressbar_verify_code_loding) != null
					&& ShadowDialog.getLatestDialog().findViewById(R.id.progressbar_verify_code_loding).getVisibility() != View.VISIBLE));
			// Exactly one picture has been issued so far.
			assertEquals(1, servers.state.pictureCodes.size());
			String code = servers.state.pictureCodes.values().iterator().next();

			Dialog dialog = ShadowDialog.getLatestDialog();
			((EditText) dialog.findViewById(R.id.edittext_verify_code_input)).setText(code);
			dialog.findViewById(R.id.button_right).performClick();
			// Fails the test if the main screen has not started within runUntilStarted's 600
			// rounds.
			service.runUntilStarted(login, MainActivity.class);
			assertTrue(service.runUntil(() -> AccountLogic.accountIsOnLine()));
			// A successful login sets the counter back to zero.
			assertEquals(0, account.failedLogins);
		} finally {
			service.stop();
			servers.stop();
		}
	}

	/** A4: a picture asked for again is not answered by the code of the picture it replaced */
	@Test
	public void changedPictureWaitsForItsOwnCode() throws Exception {
		StandInServers servers = StandInServers.start();
		ServiceRunner service = new ServiceRunner();
		try {
			final ServerState.Account account = servers.state.register("13900000005", "secret55");
			LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
			((EditText) login.findViewById(R.id.username)).setText("13900000005");
			for (int i = 1; i <= 3; i++) {
				final int failed = i;
				((EditText) login.findViewById(R.id.password)).setText("wrong" + i);
				login.findViewById(R.id.login_btn).performClick();
				assertTrue(service.runUntil(() -> account.failedLogins == failed));
			}
			((EditText) login.findViewById(R.id.password)).setText("secret55");
			login.findViewById(R.id.login_btn).performClick();
			// Waits for both things: one issued code, and a dialog whose picture has loaded.
			assertTrue(service.runUntil(() -> servers.state.pictureCodes.size() == 1 && ShadowDialog.getLatestDialog() != null
					&& ShadowDialog.getLatestDialog().findViewById(R.id.progressbar_verify_code_loding).getVisibility() != View.VISIBLE));
			String first = servers.state.pictureCodes.values().iterator().next();

			// another picture, and OK with the first one's code before the new one is shown
			Dialog dialog = ShadowDialog.getLatestDialog();
			// Asks for a replacement picture. The OK below is pressed before it has loaded.
			dialog.findViewById(R.id.textview_change_code).performClick();
			((EditText) dialog.findViewById(R.id.edittext_verify_code_input)).setText(first);
			dialog.findViewById(R.id.button_right).performClick();
			// The old code does not close the dialog.
			assertTrue(dialog.isShowing());
			assertEquals(login.getString(R.string.verify_get),
					((TextView) dialog.findViewById(R.id.textview_verify_code_errors)).getText().toString());
			// pictureCodes keeps the first picture's code, so its size counts the pictures issued.
			// The replacement makes 2.
			assertTrue(service.runUntil(() -> servers.state.pictureCodes.size() == 2
					&& dialog.findViewById(R.id.progressbar_verify_code_loding).getVisibility() != View.VISIBLE));
			// The refused code neither counted as another failed login nor cleared the count.
			assertEquals(3, account.failedLogins);
		} finally {
			service.stop();
			servers.stop();
		}
	}
}
