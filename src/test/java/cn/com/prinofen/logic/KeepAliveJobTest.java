package cn.com.prinofen.logic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import cn.com.prinofen.activity.ServiceRunner;
import cn.com.prinofen.stub.server.ServerState;
import cn.com.prinofen.stub.server.StandInServers;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowNetworkInfo;

/**
 * Job A15: after login the session is kept: the keep-alive alarm renews it with the server, and
 * when the network goes and comes back the app connects and logs in again by itself.
 */
@RunWith(RobolectricTestRunner.class)
public class KeepAliveJobTest {
	private StandInServers servers;
	private ServiceRunner service;
	private ServerState.Account account;

	@Before
	public void setUp() throws Exception {
		servers = StandInServers.start();
		service = new ServiceRunner();
		account = servers.state.register("13900000015", "secret15");
		service.login("13900000015", "secret15");
	}

	@After
	public void tearDown() {
		service.stop();
		servers.stop();
	}

	@Test
	public void keepAliveAlarmRenewsTheSession() throws Exception {
		AlarmManager alarms = (AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE);
		ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarms).getNextScheduledAlarm();
		assertNotNull(alarm);
		final int[] code = { 0 };
		RuntimeEnvironment.getApplication().registerReceiver(new android.content.BroadcastReceiver() {
			public void onReceive(Context context, Intent intent) {
				code[0] = intent.getIntExtra("cn.com.prinofen.logic.BaseLogic.EXTRA_STATUE_CODE", -1);
			}
		}, new android.content.IntentFilter(AccountLogic.ACTION_KEEP_ALIVE_RESPONSE));
		alarm.operation.send();
		assertTrue(service.runUntil(() -> code[0] != 0));
		assertEquals(200, code[0]);
		assertNotNull(shadowOf(alarms).getNextScheduledAlarm());
		assertTrue(AccountLogic.accountIsOnLine());
	}

	@Test
	public void networkBackLogsInAgain() throws Exception {
		String credential = account.credential;
		setNetwork(false);
		assertTrue(service.runUntil(() -> AccountLogic.accountIsOffLine()));
		setNetwork(true);
		assertTrue(service.runUntil(() -> AccountLogic.accountIsOnLine() && account.credential != credential));
	}

	private static void setNetwork(boolean connected) {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = ShadowNetworkInfo.newInstance(connected ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, connected ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED);
		shadowOf(cm).setActiveNetworkInfo(connected ? info : null);
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION)
				.putExtra(ConnectivityManager.EXTRA_NETWORK_INFO, info));
	}
}
