package cn.com.prinofen.logic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.widget.EditText;

import cn.com.prinofen.App;
import cn.com.prinofen.activity.LoginActivity;
import cn.com.prinofen.activity.MainActivity;
import cn.com.prinofen.activity.ServiceRunner;
import cn.com.prinofen.config.ClientInfo;
import cn.com.prinofen.http.HttpClient3;
import cn.com.prinofen.http.SocketRequest;
import cn.com.prinofen.pad.R;
import cn.com.prinofen.protobuf.account.Reg2V502ReqArgs;
import cn.com.prinofen.protobuf.message.SVCMsgBody;
import cn.com.prinofen.store.PrinofenProviderUris;
import cn.com.prinofen.stub.server.ServerState;
import cn.com.prinofen.stub.server.StandInServers;

import com.obvalin.serialization.protobuf.ProtoEntity;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Callable;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * Test helper: the stand-in servers with an account that has signed in on the login screen, and
 * actions sent to PrinofenService as the screens send them (App.startAppService), with their
 * answers caught as the screens' receivers catch them.
 */
public class SignedInApp {
	public final StandInServers servers;
	public final ServerState.Account me;
	private MainActivity main;
	private final java.util.List<HttpClient3> devices = new java.util.ArrayList<HttpClient3>();
	/** the service of the running test */
	private static ServiceRunner service;

	public SignedInApp(String mobile, String password) throws Exception {
		servers = StandInServers.start();
		service = new ServiceRunner();
		me = servers.state.register(mobile, password);
		me.nickname = "me " + mobile;
	}

	/** another account, the buddy of this one on both sides */
	public ServerState.Account buddy(String mobile, String nickname) {
		ServerState.Account other = servers.state.register(mobile, "pw" + mobile);
		other.nickname = nickname;
		befriend(me, other);
		befriend(other, me);
		return other;
	}

	/** a message of the buddy to this account, waiting on the server as the buddy's client leaves it */
	public void deliver(ServerState.Account from, String contentType, String content) {
		SVCMsgBody body = new SVCMsgBody();
		body.setContent(content);
		body.setContentType(contentType);
		body.setUserid(from.userId);
		body.setSource(from.uri());
		body.setPeerUri(from.uri());
		body.setEvent("ForceOfflineMsg");
		body.setMessageId("m-" + System.nanoTime());
		body.setSenderNickname(from.nickname);
		body.setSenddate(ServerState.now());
		servers.state.deliver(me, ServerState.MSG_PERSONAL, body);
	}

	private static void befriend(ServerState.Account a, ServerState.Account b) {
		ServerState.Buddy buddy = new ServerState.Buddy();
		buddy.userId = b.userId;
		buddy.relationStatus = 1;
		a.buddies.put(b.userId, buddy);
	}

	/** signs in on the login screen and runs the service until the main screen has its data */
	public MainActivity login() throws Exception {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EditText) login.findViewById(R.id.username)).setText(me.mobile);
		((EditText) login.findViewById(R.id.password)).setText(me.password);
		login.findViewById(R.id.login_btn).performClick();
		Intent next = service.runUntilStarted(login, MainActivity.class);
		main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
		run(500);
		return main;
	}

	static cn.com.prinofen.service.PrinofenService service() {
		return service.get();
	}

	/** the service's own instance of a logic class, for requests that only the code builds */
	static <T> T logic(Class<T> type) throws ReflectiveOperationException {
		for (java.lang.reflect.Field f : cn.com.prinofen.service.PrinofenService.class.getDeclaredFields()) {
			if (f.getType() == type) {
				f.setAccessible(true);
				return type.cast(f.get(service()));
			}
		}
		throw new NoSuchFieldException(type.getName());
	}

	/** runs the service and the main thread for the given time */
	public static void run(long millis) throws InterruptedException {
		long end = System.currentTimeMillis() + millis;
		do {
			service.run();
			Thread.sleep(20);
		} while (System.currentTimeMillis() < end);
	}

	/** runs the service until the condition holds, at most 20 seconds */
	public static boolean runUntil(Callable<Boolean> done) throws Exception {
		long end = System.currentTimeMillis() + 20000;
		while (!done.call()) {
			if (System.currentTimeMillis() > end) {
				return false;
			}
			run(50);
		}
		return true;
	}

	/** the local row of a contact, once the contact list has synced */
	public static boolean hasContact(int userId) {
		return hasRow(PrinofenProviderUris.CONTACT_URI, "user_id=?", String.valueOf(userId));
	}

	/** the column of the first row that the selection finds; the row must be there */
	public static String column(android.net.Uri uri, String column, String selection, String arg) {
		Cursor c = RuntimeEnvironment.getApplication().getContentResolver().query(uri, new String[] { column }, selection,
				new String[] { arg }, null);
		try {
			assertTrue(arg, c.moveToFirst());
			return c.getString(0);
		} finally {
			c.close();
		}
	}

	public static boolean hasRow(android.net.Uri uri, String where, String... args) {
		Cursor c = RuntimeEnvironment.getApplication().getContentResolver().query(uri, null, where, args, null);
		try {
			return c != null && c.moveToFirst();
		} finally {
			if (c != null) {
				c.close();
			}
		}
	}

	/** sends the action as a screen does and returns the broadcast that answers it */
	public Intent call(Intent action) throws InterruptedException {
		BlockingQueue<Intent> answers = listen(action.getAction());
		App.getInstance().startAppService(action);
		return await(answers, action.getAction());
	}

	/** the broadcasts of an action from now on */
	public static BlockingQueue<Intent> listen(String action) {
		final BlockingQueue<Intent> answers = new LinkedBlockingQueue<Intent>();
		RuntimeEnvironment.getApplication().registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				answers.add(intent);
			}
		}, new IntentFilter(action));
		return answers;
	}

	public static Intent await(BlockingQueue<Intent> answers, String action) throws InterruptedException {
		long end = System.currentTimeMillis() + 15000;
		while (answers.isEmpty() && System.currentTimeMillis() < end) {
			run(20);
		}
		Intent answer = answers.poll();
		assertNotNull("no answer to " + action, answer);
		return answer;
	}

	/** another device of an account, ended with the test */
	public HttpClient3 device(ServerState.Account account, String machineCode) throws Exception {
		HttpClient3 device = otherDevice(servers, account, "PC", machineCode);
		devices.add(device);
		return device;
	}

	/** another device of an account, with its platform and machine code: a sign-in over its own connection, as AccountLogic makes it */
	public static HttpClient3 otherDevice(StandInServers servers, ServerState.Account account, String platform, String machineCode)
			throws Exception {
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
		reg.setPlatform(platform);
		reg.setMachineCode(machineCode);
		assertEquals(Integer.valueOf(200), send(net, reg));
		return net;
	}

	/** the status code of the answer to a request that such a device sends */
	public static Integer send(HttpClient3 device, ProtoEntity request) throws Exception {
		final BlockingQueue<Integer> status = new LinkedBlockingQueue<Integer>();
		device.send(new SocketRequest<ProtoEntity, ProtoEntity>(request, new HttpClient3.SocketResponseListener<ProtoEntity>() {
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

	public void stop() {
		for (HttpClient3 device : devices) {
			device.destroy();
		}
		service.stop();
		servers.stop();
	}
}
