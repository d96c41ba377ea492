package cn.com.prinofen.store.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.os.Looper;

import cn.com.prinofen.AccountInfo;
import cn.com.prinofen.protocol.socket.RSAHelper;
import cn.com.prinofen.store.PrinofenProvider;
import cn.com.prinofen.store.StoreConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * What a successful login keeps for the next start, and what a logout takes away, as
 * AccountLogic stores it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LoginCacheTest {

	private Context context;

	@Before
	public void setUp() {
		context = RuntimeEnvironment.getApplication();
		Robolectric.buildContentProvider(PrinofenProvider.class).create("cn.com.prinofen.apad.provider");
		// The app starts: the provider hears of the stored user before any login.
		shadowOf(Looper.getMainLooper()).idle();
		AccountInfo.setup(context, true);
	}

	/** The steps of AccountLogic after a login reply with status 200. */
	private static void login(int userId, String name, String password) {
		AccountInfo.setUserId(userId);
		StoreConfig.AppConfig.putInt("CURRENT_USER_ID", userId);
		StoreConfig.setUserId(userId);
		// The provider hears of the new user from StoreConfig's broadcast.
		shadowOf(Looper.getMainLooper()).idle();
		StoreConfig.UserConfig.putString("USER_LONIN_NAME", name);
		AccountInfo.setUserName(name);
		String encrypted = RSAHelper.encode(password);
		AccountInfo.setEncryptedPassword(encrypted);
		StoreConfig.UserConfig.putString("USER_ENCRYPTED_PASSWORD", encrypted);
		AccountInfo.commit();
	}

	@Test
	public void aLoginIsKeptUntilLogout() {
		login(10001, "13800138000", "secret1");
		assertTrue(LoginCache.hasCache(context));
		assertEquals("13800138000", LoginCache.getUserName(context));
		assertEquals("secret1", LoginCache.getPassword(context));

		// Logout, as App.logout does it.
		StoreConfig.AppConfig.clearUserConfig(AccountInfo.getUserName());
		AccountInfo.clearSession();
		assertFalse(LoginCache.hasCache(context));
		assertNull(LoginCache.getPassword(context));
		assertNull(AccountInfo.getEncryptedPassword());
	}

	@Test
	public void theAccountComesBackAfterARestart() {
		login(10002, "13900139000", "secret2");
		AccountInfo.setUserId(-1);
		AccountInfo.setUserName(null);
		AccountInfo.setEncryptedPassword(null);

		AccountInfo.setup(context, true);
		assertEquals(10002, AccountInfo.getUserId());
		assertEquals("10002", AccountInfo.getAccountId());
		assertEquals("13900139000", AccountInfo.getUserName());
		assertEquals("secret2", RSAHelper.decode(AccountInfo.getEncryptedPassword()));
	}
}
