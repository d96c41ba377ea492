package cn.com.prinofen.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.Button;

import cn.com.prinofen.activity.MainActivity;
import cn.com.prinofen.activity.ServiceRunner;
import cn.com.prinofen.config.ClientInfo;
import cn.com.prinofen.dialog.AlertDialogF;
import cn.com.prinofen.http.HttpClient3;
import cn.com.prinofen.http.SocketRequest;
import cn.com.prinofen.logic.AccountLogic;
import cn.com.prinofen.pad.R;
import cn.com.prinofen.protobuf.account.Reg2V502ReqArgs;
import cn.com.prinofen.protobuf.account.Reg2V502RspArgs;
import cn.com.prinofen.store.StoreConfig;
import cn.com.prinofen.stub.server.ServerState;
import cn.com.prinofen.stub.server.StandInServers;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * Job A11: a login of the same account on another device signs this one out; the app says so
 * and, when asked, logs in again.
 */
@RunWith(RobolectricTestRunner.class)
public class KickedJobTest {

	@Test
	public void signedOutByAnotherDeviceThenRelogin() throws Exception {
		StandInServers servers = StandInServers.start();
		ServiceRunner service = new ServiceRunner();
		HttpClient3 other = null;
		try {
			ServerState.Account account = servers.state.register("13900000011", "secret11");
			Robolectric.buildActivity(MainActivity.class, service.login("13900000011", "secret11")).setup();

			other = signIn(servers, account);
			assertTrue(service.runUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialogF
					&& ShadowDialog.getLatestDialog().isShowing()));
			assertEquals(AccountLogic.LOGIN_STATUS_KICKED, AccountLogic.loadCurrentLoginStatus());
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

	/** The other device: a sign-in over its own connection, as AccountLogic makes it. */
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
		final BlockingQueue<Integer> status = new ArrayBlockingQueue<Integer>(1);
		net.send(new SocketRequest<Reg2V502ReqArgs, Reg2V502RspArgs>(reg, new HttpClient3.SocketResponseListener<Reg2V502RspArgs>() {
			public void onSocketResponse(boolean successful, Reg2V502RspArgs rsp, int code) {
				status.add(successful ? rsp.getStatusCode() : code);
			}
		}));
		assertEquals(Integer.valueOf(200), status.poll(10, TimeUnit.SECONDS));
		return net;
	}
}
