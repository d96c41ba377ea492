package cn.com.prinofen.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.widget.Button;
import android.widget.TextView;

import cn.com.prinofen.App;

import cn.com.prinofen.activity.MainActivity;
import cn.com.prinofen.activity.ServiceRunner;
import cn.com.prinofen.config.ClientInfo;
import cn.com.prinofen.dialog.AlertDialogF;
import cn.com.prinofen.http.HttpClient3;
import cn.com.prinofen.http.SocketRequest;
import cn.com.prinofen.logic.AccountLogic;
import cn.com.prinofen.logic.ReceiverLogic;
import cn.com.prinofen.logic.UserLogic;
import cn.com.prinofen.pad.R;
import cn.com.prinofen.protobuf.account.Reg2V502ReqArgs;
import cn.com.prinofen.protobuf.account.KeepAliveReqArgs;
import cn.com.prinofen.protobuf.receiver.KickEndpointReqArgs;
import cn.com.prinofen.protobuf.receiver.KickEndpointReqArgsEndpoint;
import cn.com.prinofen.store.StoreConfig;
import cn.com.prinofen.stub.server.ServerState;
import cn.com.prinofen.stub.server.StandInServers;
import cn.com.prinofen.util.NetworkUtil;

import com.obvalin.serialization.protobuf.ProtoEntity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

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

			other = signIn(servers, account);
			assertTrue(service.runUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialogF
					&& ShadowDialog.getLatestDialog().isShowing()));
			Dialog notice = ShadowDialog.getLatestDialog();
			TextView said = (TextView) notice.findViewById(R.id.textview_middle);
			assertEquals(RuntimeEnvironment.getApplication().getString(R.string.notification_multi_login, "PC"), said.getText().toString());
			assertTrue(AccountLogic.accountIsOnLine());

			KickEndpointReqArgs kick = new KickEndpointReqArgs();
			KickEndpointReqArgsEndpoint device = new KickEndpointReqArgsEndpoint();
			device.setDeviceId(NetworkUtil.getMachineCode(RuntimeEnvironment.getApplication()));
			kick.setEndpointList(new ArrayList<KickEndpointReqArgsEndpoint>(Arrays.asList(device)));
			assertEquals(Integer.valueOf(200), send(other, kick));
			assertTrue(service.runUntil(() -> AccountLogic.loadCurrentLoginStatus() == AccountLogic.LOGIN_STATUS_KICKED
					&& ShadowDialog.getLatestDialog() != notice && ShadowDialog.getLatestDialog().isShowing()));
			assertFalse(StoreConfig.userConfig.canLoginForCache());

			Button relogin = (Button) ShadowDialog.getLatestDialog().findViewById(R.id.button_right);
			assertEquals(RuntimeEnvironment.getApplication().getString(R.string.relogin), relogin.getText().toString());
			relogin.performClick();
			assertTrue(service.runUntil(() -> AccountLogic.accountIsOnLine()));
		} finally {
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
			BlockingQueue<Intent> notices = listen(ReceiverLogic.ACTION_MUTIL_LOGIN);
			other = signIn(servers, account);
			assertTrue(service.runUntil(() -> !notices.isEmpty()));
			String deviceId = notices.poll().getStringExtra(UserLogic.EXTRA_KICK_DEVICE_ID);
			assertEquals("OTHER-DEVICE", deviceId);

			BlockingQueue<Intent> kicked = listen(UserLogic.ACTION_KICK_DEVICE);
			App.getInstance().startAppService(new Intent(UserLogic.ACTION_KICK_DEVICE).putExtra(UserLogic.EXTRA_KICK_DEVICE_ID, deviceId));
			assertTrue(service.runUntil(() -> !kicked.isEmpty()));
			assertEquals(200, kicked.poll().getIntExtra(UserLogic.EXTRA_KICK_DEVICE_STATUS_CODE, -1));
			// the kicked device is signed out: the server takes no more requests from it
			assertEquals(Integer.valueOf(401), send(other, new KeepAliveReqArgs()));
			assertTrue(AccountLogic.accountIsOnLine());
		} finally {
			if (other != null) {
				other.destroy();
			}
			service.stop();
			servers.stop();
		}
	}

	private static BlockingQueue<Intent> listen(String action) {
		BlockingQueue<Intent> queue = new LinkedBlockingQueue<Intent>();
		RuntimeEnvironment.getApplication().registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				queue.add(intent);
			}
		}, new IntentFilter(action));
		return queue;
	}

	/** The other device, a PC: a sign-in over its own connection, as AccountLogic makes it. */
	private static HttpClient3 signIn(StandInServers servers, ServerState.Account account) throws Exception {
		HttpClient3 net = new HttpClient3(RuntimeEnvironment.getApplication(), new HashMap<Integer, Object>(), null,
				new HttpClient3.TryLoginProxy() {
					public void tryLogin() {
					}
				});
		net.init(true, null);
		net.setUserId(account.userId);
		net.setServerName("127.0.0.1:" + servers.imPort());
		Reg2V502ReqArgs reg = new Reg2V502ReqArgs();
		reg.setResponse(new ClientInfo.CredentialCipher().buildResponse(account.userId, account.password, ServerState.DOMAIN,
				new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date())));
		reg.setStatus(400);
		reg.setPlatform("PC");
		reg.setMachineCode("OTHER-DEVICE");
		assertEquals(Integer.valueOf(200), send(net, reg));
		return net;
	}

	/** the status of the answer to a request of the other device */
	private static Integer send(HttpClient3 net, ProtoEntity request) throws Exception {
		final BlockingQueue<Integer> status = new ArrayBlockingQueue<Integer>(1);
		net.send(new SocketRequest<ProtoEntity, ProtoEntity>(request, new HttpClient3.SocketResponseListener<ProtoEntity>() {
			public void onSocketResponse(boolean successful, ProtoEntity rsp, int code) {
				try {
					status.add(successful ? (Integer) rsp.getClass().getMethod("getStatusCode").invoke(rsp) : code);
				} catch (ReflectiveOperationException e) {
					status.add(-1);
				}
			}
		}));
		return status.poll(10, TimeUnit.SECONDS);
	}
}
