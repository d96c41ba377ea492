/*
 * Runs two sign-ins of one account against the servers from StandInServers. This app signs in
 * through ServiceRunner and MainActivity, and SignedInApp.otherDevice signs in a second client as
 * a PC. In the first test the other client kicks this device, and the test checks the notice, the
 * kicked state and the relogin button. In the second test this device kicks the other one, whose
 * requests are then refused. Each test starts its own servers and service and stops them in
 * finally, destroying the other client first when one was made.
 */
package cn.com.prinofen.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.widget.Button;
import android.widget.TextView;

import cn.com.prinofen.App;

import cn.com.prinofen.activity.MainActivity;
import cn.com.prinofen.activity.ServiceRunner;
import cn.com.prinofen.dialog.AlertDialogF;
import cn.com.prinofen.http.HttpClient3;
import cn.com.prinofen.logic.AccountLogic;
import cn.com.prinofen.logic.ReceiverLogic;
import cn.com.prinofen.logic.SignedInApp;
import cn.com.prinofen.logic.UserLogic;
import cn.com.prinofen.pad.R;
import cn.com.prinofen.protobuf.account.KeepAliveReqArgs;
import cn.com.prinofen.protobuf.receiver.KickEndpointReqArgs;
import cn.com.prinofen.protobuf.receiver.KickEndpointReqArgsEndpoint;
import cn.com.prinofen.store.StoreConfig;
import cn.com.prinofen.stub.server.ServerState;
import cn.com.prinofen.stub.server.StandInServers;
import cn.com.prinofen.util.NetworkUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.BlockingQueue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * Job A11: a sign-in of the same account on another device is announced; when that device kicks
 * this one, the app says so and, when asked, logs in again. O3: this device kicks the other one.
 */
@RunWith(RobolectricTestRunner.class)
public class KickedJobTest {

	@Test
	public void signedInElsewhereThenKickedThenRelogin() throws Exception {
		StandInServers servers = StandInServers.start();
		ServiceRunner service = new ServiceRunner();
		HttpClient3 other = null;
		try {
			ServerState.Account account = servers.state.register("13900000011", "secret11");
			Robolectric.buildActivity(MainActivity.class, service.login("13900000011", "secret11")).setup();

			other = SignedInApp.otherDevice(servers, account, "PC", "OTHER-DEVICE");
			// The other sign-in is announced with a dialog whose middle text names the other
			// device type, "PC".
			assertTrue(service.runUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialogF
					&& ShadowDialog.getLatestDialog().isShowing()));
			Dialog notice = ShadowDialog.getLatestDialog();
			TextView said = (TextView) notice.findViewById(R.id.textview_middle);
			assertEquals(RuntimeEnvironment.getApplication().getString(R.string.notification_multi_login, "PC"), said.getText().toString());
			// The notice alone does not log this device out.
			assertTrue(AccountLogic.accountIsOnLine());

			KickEndpointReqArgs kick = new KickEndpointReqArgs();
			KickEndpointReqArgsEndpoint device = new KickEndpointReqArgsEndpoint();
			// The kick targets this device by its machine code.
			device.setDeviceId(NetworkUtil.getMachineCode(RuntimeEnvironment.getApplication()));
			kick.setEndpointList(new ArrayList<KickEndpointReqArgsEndpoint>(Arrays.asList(device)));
			assertEquals(Integer.valueOf(200), SignedInApp.send(other, kick));
			assertTrue(service.runUntil(() -> AccountLogic.loadCurrentLoginStatus() == AccountLogic.LOGIN_STATUS_KICKED
					&& ShadowDialog.getLatestDialog() != notice && ShadowDialog.getLatestDialog().isShowing()));
			// After the kick, logging in from the cache is turned off.
			assertFalse(StoreConfig.userConfig.canLoginForCache());

			// The kicked dialog is a new one, not the earlier notice; its right button shows the
			// relogin text and signs in again when clicked.
			Button relogin = (Button) ShadowDialog.getLatestDialog().findViewById(R.id.button_right);
			assertEquals(RuntimeEnvironment.getApplication().getString(R.string.relogin), relogin.getText().toString());
			relogin.performClick();
			assertTrue(service.runUntil(() -> AccountLogic.accountIsOnLine()));
		} finally {
			// other stays null if registration or the other sign-in failed, and then there is no
			// client to destroy.
			if (other != null) {
				other.destroy();
			}
			service.stop();
			servers.stop();
		}
	}

	/** O3: the device that the multi-login notice names is kicked with the action the code sends */
	@Test
	public void kickTheOtherDevice() throws Exception {
		StandInServers servers = StandInServers.start();
		ServiceRunner service = new ServiceRunner();
		HttpClient3 other = null;
		try {
			ServerState.Account account = servers.state.register("13900000012", "secret12");
			Robolectric.buildActivity(MainActivity.class, service.login("13900000012", "secret12")).setup();
			// The listener is set up before the other sign-in, so the multi-login broadcast cannot
			// be missed.
			BlockingQueue<Intent> notices = SignedInApp.listen(ReceiverLogic.ACTION_MUTIL_LOGIN);
			other = SignedInApp.otherDevice(servers, account, "PC", "OTHER-DEVICE");
			assertTrue(service.runUntil(() -> !notices.isEmpty()));
			// The notice carries the other device's id, which the kick must name.
			String deviceId = notices.poll().getStringExtra(UserLogic.EXTRA_KICK_DEVICE_ID);
			assertEquals("OTHER-DEVICE", deviceId);

			// Listened for before the service is started, so the answer broadcast is caught.
			BlockingQueue<Intent> kicked = SignedInApp.listen(UserLogic.ACTION_KICK_DEVICE);
			App.getInstance().startAppService(new Intent(UserLogic.ACTION_KICK_DEVICE).putExtra(UserLogic.EXTRA_KICK_DEVICE_ID, deviceId));
			assertTrue(service.runUntil(() -> !kicked.isEmpty()));
			assertEquals(200, kicked.poll().getIntExtra(UserLogic.EXTRA_KICK_DEVICE_STATUS_CODE, -1));
			// the kicked device is signed out: the server takes no more requests from it
			assertEquals(Integer.valueOf(401), SignedInApp.send(other, new KeepAliveReqArgs()));
			// Kicking the other device leaves this one online.
			assertTrue(AccountLogic.accountIsOnLine());
		} finally {
			if (other != null) {
				other.destroy();
			}
			service.stop();
			servers.stop();
		}
	}
}
