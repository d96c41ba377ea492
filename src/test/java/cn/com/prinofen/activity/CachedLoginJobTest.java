package cn.com.prinofen.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import cn.com.prinofen.logic.AccountLogic;
import cn.com.prinofen.logic.SignedInApp;
import cn.com.prinofen.logic.UserLogic;
import cn.com.prinofen.receiver.BootCompletedReceiver;
import cn.com.prinofen.store.PrinofenProviderUris;
import cn.com.prinofen.store.StoreConfig;
import cn.com.prinofen.stub.server.ServerState;
import cn.com.prinofen.stub.server.StandInServers;

import java.time.Duration;
import java.util.concurrent.BlockingQueue;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Jobs A2 and A16: once a password login has been kept, the app logs in again by itself from
 * what it stored, at its start and at the device's boot; C1 and F7 on such later logins.
 */
@RunWith(RobolectricTestRunner.class)
public class CachedLoginJobTest {
	private StandInServers servers;
	private ServerState.Account account;
	private String firstCredential;
	private ServiceRunner service;

	@Before
	public void loginOnce() throws Exception {
		servers = StandInServers.start();
		service = new ServiceRunner();
		account = servers.state.register("13900000002", "secret22");
		service.login("13900000002", "secret22");
		assertTrue(StoreConfig.userConfig.canLoginForCache());
		firstCredential = account.credential;
		// as after a restart of the app: the session is gone, the stored login stays
		AccountLogic.changeLoginStatus(AccountLogic.LOGIN_STATUS_UNLOGIN);
	}

	@After
	public void tearDown() throws Exception {
		service.stop();
		servers.stop();
	}

	@Test
	public void appStartLogsInFromCache() throws Exception {
		startFromCache();
	}

	/**
	 * C1 and F7: an account with no buddies logs in again, typed and then from the cache; each time
	 * the lists after the contact list are pulled, with the group added on the server in between.
	 */
	@Test
	public void laterLoginsOfAnAccountWithNoBuddiesPullTheGroups() throws Exception {
		BlockingQueue<Intent> contactLists = SignedInApp.listen(UserLogic.ACTION_UPDATE_CONTACTLISTINFO);
		ServerState.Group chess = servers.state.newGroup(true, "Chess", account);
		service.login("13900000002", "secret22");
		assertTrue(service.runUntil(() -> SignedInApp.hasRow(PrinofenProviderUris.pgGroupUri, "uri=?", chess.uri())));
		AccountLogic.changeLoginStatus(AccountLogic.LOGIN_STATUS_UNLOGIN);
		ServerState.Group go = servers.state.newGroup(true, "Go", account);
		startFromCache();
		assertTrue(service.runUntil(() -> SignedInApp.hasRow(PrinofenProviderUris.pgGroupUri, "uri=?", go.uri())));
		assertTrue(contactLists.size() + " contact list requests", contactLists.size() <= 4);
	}

	private void startFromCache() throws Exception {
		while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
		}
		LaunchActivity launch = Robolectric.buildActivity(LaunchActivity.class, new Intent(Intent.ACTION_MAIN)).setup().get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		Intent next = shadowOf(launch).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		Robolectric.buildActivity(MainActivity.class, next).setup();
		waitOnline();
	}

	@Test
	public void bootLogsInFromCache() throws Exception {
		new BootCompletedReceiver().onReceive(RuntimeEnvironment.getApplication(), new Intent(Intent.ACTION_BOOT_COMPLETED));
		waitOnline();
	}

	private void waitOnline() throws Exception {
		service.runUntil(() -> AccountLogic.accountIsOnLine() && account.credential != firstCredential);
		assertEquals(AccountLogic.LOGIN_STATUS_ONLINE, AccountLogic.loadCurrentLoginStatus());
		assertNotEquals(firstCredential, account.credential);
	}
}
