package cn.com.prinofen.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;

import cn.com.prinofen.logic.AccountLogic;
import cn.com.prinofen.stub.server.ServerState;
import cn.com.prinofen.stub.server.StandInServers;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSmsManager;

/**
 * Job A6: on a first start with a China Mobile SIM the login screen signs in by itself: the phone
 * sends the server's session id by SMS, the server pushes the credentials back, and the main
 * screen opens. The SMS that Robolectric's SmsManager records is handed on to the stand-in, as
 * the carrier would.
 */
@RunWith(RobolectricTestRunner.class)
public class OneKeyLoginJobTest {

	@Test
	public void chinaMobileSimSignsInBySmsUplink() throws Exception {
		StandInServers servers = StandInServers.start();
		ServiceRunner service = new ServiceRunner();
		try {
			ServerState.Account account = servers.state.register("13900001601", "secret16");
			TelephonyManager phone = (TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE);
			shadowOf(phone).setSimState(TelephonyManager.SIM_STATE_READY);
			shadowOf(phone).setSimOperator("46000");

			LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
			ShadowSmsManager sms = shadowOf(SmsManager.getDefault());
			assertTrue(service.runUntil(() -> sms.getLastSentTextMessageParams() != null));
			ShadowSmsManager.TextSmsParams sent = sms.getLastSentTextMessageParams();
			assertTrue(servers.im.uplinkSms(account.mobile, sent.getDestinationAddress(), sent.getText()));

			service.runUntilStarted(login, MainActivity.class);
			assertTrue(service.runUntil(() -> AccountLogic.accountIsOnLine()));
			assertEquals(account.userId, cn.com.prinofen.AccountInfo.getUserId());
		} finally {
			service.stop();
			servers.stop();
		}
	}
}
