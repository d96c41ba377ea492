package cn.com.prinofen.config;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import cn.com.prinofen.PrinofenLog;
import cn.com.prinofen.store.PrinofenProviderUris;

/**
 * The server addresses and parameters that the navigation reply hands out. saveNavConfig stores
 * each section of the reply (servers, parameters, service-no, mobile-no, ims, client) as a
 * nav_node row with its version and its entries as nav_info rows; the getters return the stored
 * value of a key. The account the callers pass picks that account's rows first; without any the
 * latest stored value of the key is returned.
 */
public final class ServerConfig {

	private static final String TAG = "ServerConfig";

	/**
	 * The system property that points the app at another navigation server, e.g.
	 * "http://127.0.0.1:8080/mnav/".
	 */
	public static final String NAV_ADDRESS_PROPERTY = "prinofen.nav.address";

	/**
	 * The system property that points the web site's pages (about, help, the browser's home, the
	 * service terms) at another server, e.g. "http://127.0.0.1:8080/".
	 */
	public static final String WEB_ADDRESS_PROPERTY = "prinofen.web.address";

	private ServerConfig() {
	}

	/**
	 * The navigation server's address: the address the code names unless the setting gives
	 * another.
	 */
	public static String getNavAddress(String address) {
		String configured = System.getProperty(NAV_ADDRESS_PROPERTY);
		return configured == null || configured.length() == 0 ? address : configured;
	}

	/**
	 * A page of the web site: the address the code names, or the same path on the server that the
	 * setting gives.
	 */
	public static String getWebAddress(String address) {
		String configured = System.getProperty(WEB_ADDRESS_PROPERTY);
		if (configured == null || configured.length() == 0 || address == null) {
			return address;
		}
		Matcher site = Pattern.compile("^\\w+://[^/]*/?").matcher(address);
		return site.find() ? configured + address.substring(site.end()) : address;
	}

	/**
	 * Replaces the stored sections of the account by the ones the reply carries. Sections that
	 * the reply leaves out (their version did not change) stay as they are.
	 */
	public static synchronized void saveNavConfig(Context context, String account, Map<String, String> nodeAndVersions,
			Map<String, Map<String, String>> nodeAndValues) {
		if (context == null || nodeAndValues == null) {
			return;
		}
		ContentResolver resolver = context.getContentResolver();
		String accountName = String.valueOf(account);
		for (Map.Entry<String, Map<String, String>> node : nodeAndValues.entrySet()) {
			String nodeName = node.getKey();
			Map<String, String> values = node.getValue();
			if (nodeName == null || values == null) {
				continue;
			}
			String[] args = new String[] { nodeName, accountName };
			resolver.delete(PrinofenProviderUris.navInfoUri,
					"node_id IN (SELECT _id FROM nav_node WHERE node_name=? AND account_name=?)", args);
			resolver.delete(PrinofenProviderUris.navNodeUri, "node_name=? AND account_name=?", args);
			ContentValues nodeValues = new ContentValues();
			nodeValues.put("node_name", nodeName);
			nodeValues.put("account_name", accountName);
			nodeValues.put("version", nodeAndVersions == null ? null : nodeAndVersions.get(nodeName));
			Uri nodeUri = resolver.insert(PrinofenProviderUris.navNodeUri, nodeValues);
			long nodeId = nodeUri == null ? -1 : ContentUris.parseId(nodeUri);
			for (Map.Entry<String, String> item : values.entrySet()) {
				if (item.getKey() == null) {
					continue;
				}
				ContentValues infoValues = new ContentValues();
				infoValues.put("nav_key", item.getKey());
				infoValues.put("nav_value", item.getValue());
				infoValues.put("node_id", nodeId);
				infoValues.put("account_name", accountName);
				resolver.insert(PrinofenProviderUris.navInfoUri, infoValues);
			}
			PrinofenLog.d(TAG, "saveNavConfig " + nodeName + ": " + values.size() + " values");
		}
	}

	/**
	 * The stored value of key, defValue when the navigation reply gave none.
	 */
	public static String getValue(Context context, Object account, String key, String defValue) {
		if (context == null || key == null) {
			return defValue;
		}
		ContentResolver resolver = context.getContentResolver();
		String value = null;
		boolean found = false;
		Cursor cursor = null;
		try {
			if (account != null) {
				cursor = resolver.query(PrinofenProviderUris.navInfoUri, new String[] { "nav_value" },
						"nav_key=? AND account_name=?", new String[] { key, String.valueOf(account) }, "_id DESC");
				if (cursor != null && cursor.moveToFirst()) {
					value = cursor.getString(0);
					found = true;
				}
				if (cursor != null) {
					cursor.close();
					cursor = null;
				}
			}
			if (!found) {
				cursor = resolver.query(PrinofenProviderUris.navInfoUri, new String[] { "nav_value" }, "nav_key=?",
						new String[] { key }, "_id DESC");
				if (cursor != null && cursor.moveToFirst()) {
					value = cursor.getString(0);
					found = true;
				}
			}
		} catch (RuntimeException e) {
			PrinofenLog.error(TAG, "getValue " + key + ": " + e);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return found && value != null ? value : defValue;
	}

	public static String getValue(Context context, String key, String defValue) {
		return getValue(context, null, key, defValue);
	}

	public static String getConfigValue(Context context, Object account, String key, String defValue) {
		return getValue(context, account, key, defValue);
	}

	public static String getServerUrl(Context context, Object account, String key, String defValue) {
		return getValue(context, account, key, defValue);
	}

	public static String getServerUrl(Context context, String key, String defValue) {
		return getValue(context, null, key, defValue);
	}

	public static String getString(Context context, Object account, String key, String defValue) {
		return getValue(context, account, key, defValue);
	}

	public static String getString(Context context, String key, String defValue) {
		return getValue(context, null, key, defValue);
	}

	public static String getConfig(Context context, Object account, String key, String defValue) {
		return getValue(context, account, key, defValue);
	}

	public static String getConfig(Context context, String key, String defValue) {
		return getValue(context, null, key, defValue);
	}

	public static String getUserValue(Context context, Object account, String key, String defValue) {
		return getValue(context, account, key, defValue);
	}

	public static String getServerAddress(Context context, Object account, String key, String defValue) {
		return getValue(context, account, key, defValue);
	}

	public static String getConfigUrl(Context context, Object account, String key, String defValue) {
		return getValue(context, account, key, defValue);
	}

	public static String getAddressForAccount(Context context, Object account, String key, String defValue) {
		return getValue(context, account, key, defValue);
	}

	public static String getAddress(Context context, String key, String defValue) {
		return getValue(context, null, key, defValue);
	}

	public static String getCommonValue(Context context, String key, String defValue) {
		return getValue(context, null, key, defValue);
	}

	/**
	 * A value may list one address per carrier, as "[CMC|http://a;CT|http://b]": the address of
	 * carrier is returned. Any other value is an address already and is returned as it is.
	 */
	public static String getServerUrl(String carrier, String value) {
		if (value == null || value.length() < 2 || value.charAt(0) != '[' || value.charAt(value.length() - 1) != ']') {
			return value;
		}
		Map<String, String> addresses = new HashMap<String, String>();
		String first = null;
		for (String entry : value.substring(1, value.length() - 1).split(";")) {
			int bar = entry.indexOf('|');
			if (bar > 0) {
				String address = entry.substring(bar + 1);
				addresses.put(entry.substring(0, bar), address);
				if (first == null) {
					first = address;
				}
			}
		}
		String address = addresses.get(carrier);
		return address != null ? address : first != null ? first : value;
	}

	public static String buildUrl(String carrier, String value) {
		return getServerUrl(carrier, value);
	}

	public static String resolveUrl(String carrier, String value) {
		return getServerUrl(carrier, value);
	}

	public static String buildAddress(String carrier, String value) {
		return getServerUrl(carrier, value);
	}
}
