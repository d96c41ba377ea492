/*
 * Robolectric tests that log a service in against servers started before each test, then check
 * that the session is kept up. Firing the next scheduled alarm must bring a keep-alive response
 * with code 200, schedule a further alarm and upload a behaviour log for an event recorded
 * beforehand. An exception thrown on its own thread must produce an error report and a crash
 * broadcast. Dropping and restoring the network must take the account offline, then back online
 * with a new credential. Each wait asserts the boolean result of service.runUntil.
 */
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
import android.os.Environment;

import cn.com.prinofen.activity.ServiceRunner;
import cn.com.prinofen.common.StatisticsLogger;
import cn.com.prinofen.receiver.NotifyReceiver;
import cn.com.prinofen.stub.server.ServerState;
import cn.com.prinofen.stub.server.StandInServers;

import java.util.concurrent.BlockingQueue;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

/**
 * Job A15: after login the session is kept: the keep-alive alarm renews it with the server, and
 * when the network goes and comes back the app connects and logs in again by itself. A17: a crash
 * is reported.
 */
@RunWith(RobolectricTestRunner.class)
public class KeepAliveJobTest {
	private StandInServers servers;
	private ServiceRunner service;
	private ServerState.Account account;

	@Before
	public void setUp() throws Exception {
		// The servers must be running before the account is registered in their state and the
		// service logs in.
		servers = StandInServers.start();
		service = new ServiceRunner();
		account = servers.state.register("13900000015", "secret15");
		service.login("13900000015", "secret15");
	}

	@After
	public void tearDown() {
		// The service is stopped before the servers it talks to.
		service.stop();
		servers.stop();
	}

	/** A15: the alarm renews the session and uploads the behaviour log of what the user did */
	@Test
	public void keepAliveAlarmRenewsTheSession() throws Exception {
		// Records the event whose id the behaviour-log check below looks for.
		StatisticsLogger.onEvent(1110030091);
		AlarmManager alarms = (AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE);
		ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarms).getNextScheduledAlarm();
		assertNotNull(alarm);
		// A one-element array lets the anonymous receiver write the code. 0 means no response yet,
		// and -1 means a response that carried no status.
		final int[] code = { 0 };
		RuntimeEnvironment.getApplication().registerReceiver(new android.content.BroadcastReceiver() {
			public void onReceive(Context context, Intent intent) {
				code[0] = intent.getIntExtra("cn.com.prinofen.logic.BaseLogic.EXTRA_STATUE_CODE", -1);
			}
		}, new android.content.IntentFilter(AccountLogic.ACTION_KEEP_ALIVE_RESPONSE));
		alarm.operation.send();
		assertTrue(service.runUntil(() -> code[0] != 0));
		assertEquals(200, code[0]);
		// A fresh alarm after the renewal shows that the keep-alive cycle continues.
		assertNotNull(shadowOf(alarms).getNextScheduledAlarm());
		assertTrue(AccountLogic.accountIsOnLine());
		assertTrue("no behaviour log", service.runUntil(() -> {
			for (String[] log : servers.state.traceLogs) {
				// A log counts only if it was sent under this account's mobile and its body holds
				// both this user id and the event id recorded above, as a quoted string.
				if (log[0].equals(account.mobile) && log[1].contains("\"userid\":" + account.userId) && log[1].contains("\"id\":\"1110030091\"")) {
					return true;
				}
			}
			return false;
		}));
	}

	/** A17: a crash of the service is reported to the error address and told to the app, which then exits */
	@Test
	public void serviceCrashIsReported() throws Exception {
		BlockingQueue<Intent> crashes = SignedInApp.listen("cn.com.prinofen.service.PrinofenService.ACTION_SERVICE_CRASH");
		// the app's exit (System.exit) would end the test run: its receiver is taken away
		for (ShadowApplication.Wrapper w : shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers()) {
			if (w.getBroadcastReceiver() instanceof NotifyReceiver) {
				RuntimeEnvironment.getApplication().unregisterReceiver(w.getBroadcastReceiver());
			}
		}
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// The exception is left uncaught on a separate thread, so it does not fail the test
		// thread.
		Thread crash = new Thread(() -> {
			throw new IllegalStateException("broken on purpose");
		});
		crash.start();
		// Joining ensures the thread has thrown before the wait for a report starts.
		crash.join();
		assertTrue("no report", service.runUntil(() -> !servers.state.errorReports.isEmpty()));
		String report = servers.state.errorReports.get(0);
		// The report must begin with this account's user id field and carry the exception's
		// message.
		assertTrue(report, report.startsWith("userid=" + account.userId) && report.contains("broken on purpose"));
		assertTrue(service.runUntil(() -> !crashes.isEmpty()));
	}

	@Test
	public void networkBackLogsInAgain() throws Exception {
		String credential = account.credential;
		setNetwork(false);
		assertTrue(service.runUntil(() -> AccountLogic.accountIsOffLine()));
		setNetwork(true);
		// The credential is compared with != by reference, so any new String object assigned on
		// re-login counts as changed.
		assertTrue(service.runUntil(() -> AccountLogic.accountIsOnLine() && account.credential != credential));
	}

	/**
	 * Builds a Wi-Fi NetworkInfo in the requested state. When disconnected, the active network is
	 * cleared to null, while the broadcast still carries the disconnected info.
	 */
	private static void setNetwork(boolean connected) {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = ShadowNetworkInfo.newInstance(connected ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, connected ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED);
		shadowOf(cm).setActiveNetworkInfo(connected ? info : null);
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION)
				.putExtra(ConnectivityManager.EXTRA_NETWORK_INFO, info));
	}
}
