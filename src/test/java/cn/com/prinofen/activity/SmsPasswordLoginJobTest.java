package cn.com.prinofen.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.widget.EditText;

import cn.com.prinofen.logic.AccountLogic;
import cn.com.prinofen.pad.R;
import cn.com.prinofen.stub.server.StandInServers;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * Job A5: a registered user asks for a one-time password by SMS and logs in with it.
 */
@RunWith(RobolectricTestRunner.class)
public class SmsPasswordLoginJobTest {

	@Test
	public void oneTimeSmsPasswordLogsIn() throws Exception {
		StandInServers servers = StandInServers.start();
		ServiceRunner service = new ServiceRunner();
		try {
			servers.state.register("13900000005", "secret55");
			LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
			((EditText) login.findViewById(R.id.username)).setText("13900000005");
			// The request for a one-time password makes the server send a text to the typed
			// number.
			login.findViewById(R.id.get_smscode_tv).performClick();
			// The smscode_edt check tells the SMS dialog apart from any other dialog shown last.
			assertTrue(service.runUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
					&& ShadowDialog.getLatestDialog().findViewById(R.id.smscode_edt) != null));
			Dialog dialog = ShadowDialog.getLatestDialog();
			List<String> sms = servers.state.smsTo("13900000005");
			// Exactly one text must have been sent, so its digits are the password to enter.
			assertEquals(1, sms.size());

			((EditText) dialog.findViewById(R.id.smscode_edt)).setText(sms.get(0).replaceAll("\\D", ""));
			// The login starts from the dialog's OK button, not from the login button.
			dialog.findViewById(R.id.ok_btn).performClick();
			service.runUntilStarted(login, MainActivity.class);
			assertTrue(service.runUntil(() -> AccountLogic.accountIsOnLine()));
		} finally {
			service.stop();
			servers.stop();
		}
	}
}
