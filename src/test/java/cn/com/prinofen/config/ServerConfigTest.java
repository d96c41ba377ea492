/*
 * Stores navigation replies through PrinofenProvider and reads addresses, values and section
 * versions back through ServerConfig and ConfigVersions. It also resolves per-carrier address
 * lists and the system-property override of the navigation address. The plain Application keeps
 * the app's own startup out of the test. tearDown clears the property, so the override ends with
 * the test.
 */
package cn.com.prinofen.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.content.Context;

import cn.com.prinofen.store.PrinofenProvider;
import cn.com.prinofen.store.PrinofenProviderUris;

import java.util.HashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The navigation reply stored through the app's provider and the addresses handed out from it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ServerConfigTest {

	/**
	 * The account every reply is saved under and read back for.
	 */
	private static final String ACCOUNT = "13800138000";
	private Context context;

	@Before
	public void setUp() {
		context = RuntimeEnvironment.getApplication();
		// The provider is created under the authority that PrinofenProviderUris addresses.
		Robolectric.buildContentProvider(PrinofenProvider.class).create("cn.com.prinofen.apad.provider");
		// The provider's database helper is a process-wide singleton: forget earlier tests' replies.
		context.getContentResolver().delete(PrinofenProviderUris.navInfoUri, null, null);
	}

	@After
	public void tearDown() {
		// System properties live for the whole JVM. Without this, the override would carry into
		// later tests.
		System.clearProperty(ServerConfig.NAV_ADDRESS_PROPERTY);
	}

	/**
	 * Saves a reply holding one node at the given version. keysAndValues alternates key and value,
	 * so ("a", "1", "b", "2") becomes {a=1, b=2}. An odd count throws at keysAndValues[i + 1].
	 */
	private static void reply(Context context, String node, String version, String... keysAndValues) {
		Map<String, String> versions = new HashMap<String, String>();
		versions.put(node, version);
		Map<String, String> values = new HashMap<String, String>();
		for (int i = 0; i < keysAndValues.length; i += 2) {
			values.put(keysAndValues[i], keysAndValues[i + 1]);
		}
		Map<String, Map<String, String>> nodes = new HashMap<String, Map<String, String>>();
		nodes.put(node, values);
		ServerConfig.saveNavConfig(context, ACCOUNT, versions, nodes);
	}

	@Test
	public void theLatestReplyGivesTheAddresses() {
		// Two sections are saved, each as its own reply.
		reply(context, "servers", "1", "smartphone-adapter-v5", "127.0.0.1:9000", "portrait-url", "http://127.0.0.1:8080/");
		reply(context, "parameters", "4", "max-sms-length", "70");
		assertEquals("127.0.0.1:9000", ServerConfig.getServerAddress(context, ACCOUNT, "smartphone-adapter-v5", null));
		// "0" is only the fallback; the stored version of servers is "1".
		assertEquals("1", ConfigVersions.getVersion(context, ACCOUNT, "servers", "0"));

		// A newer servers reply without portrait-url.
		reply(context, "servers", "2", "smartphone-adapter-v5", "127.0.0.1:9001");
		assertEquals("127.0.0.1:9001", ServerConfig.getServerAddress(context, ACCOUNT, "smartphone-adapter-v5", null));
		assertEquals("2", ConfigVersions.getVersion(context, ACCOUNT, "servers", "0"));
		// The new servers section replaced the old one; the parameters section was left alone.
		assertNull(ServerConfig.getConfig(context, ACCOUNT, "portrait-url", null));
		// The parameters value is read through getValue with 10001, not through the account.
		assertEquals("70", ServerConfig.getValue(context, 10001, "max-sms-length", null));
		// No ims section was ever saved, so the fallback "0" comes back.
		assertEquals("0", ConfigVersions.getVersion(context, ACCOUNT, "ims", "0"));
	}

	@Test
	public void aValuePerCarrierGivesTheCarriersAddress() {
		// A bracketed list of CARRIER|url entries separated by semicolons.
		String value = "[CMC|http://127.0.0.1/cmc;CT|http://127.0.0.1/ct]";
		// The CT entry is chosen for CT.
		assertEquals("http://127.0.0.1/ct", ServerConfig.buildUrl("CT", value));
		// A carrier that is not in the list gets the first entry.
		assertEquals("http://127.0.0.1/cmc", ServerConfig.getServerUrl("XX", value));
		// A value without brackets comes back unchanged, whatever the carrier.
		assertEquals("http://127.0.0.1/plain", ServerConfig.resolveUrl("CMC", "http://127.0.0.1/plain"));
	}

	@Test
	public void theNavigationSettingReplacesTheAddressTheCodeNames() {
		// With no property set, the address passed in is returned.
		assertEquals("http://nav.example/mnav/", ServerConfig.getNavAddress("http://nav.example/mnav/"));
		System.setProperty(ServerConfig.NAV_ADDRESS_PROPERTY, "http://127.0.0.1:8080/mnav/");
		assertEquals("http://127.0.0.1:8080/mnav/", ServerConfig.getNavAddress("http://nav.example/mnav/"));
	}
}
