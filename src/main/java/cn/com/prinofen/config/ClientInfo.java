package cn.com.prinofen.config;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.OutputStream;
import java.math.BigInteger;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

import cn.com.prinofen.PrinofenLog;

/**
 * What the client tells the servers about itself: platform, OEM, version, device and network.
 */
public final class ClientInfo {

	private static final String TAG = "ClientInfo";

	public static final String PLATFORM = "android";
	public static final String platform = PLATFORM;

	/**
	 * The OEM name; StoreConfig.init replaces it by the oem string resource when that is set.
	 */
	public static String oemName = "Prinofen";
	public static final String OEM = "Prinofen";
	public static final String oemTag = OEM;
	public static final String tag = OEM;

	/**
	 * The public platform's HTTP interface: its base address, the menu and the event addresses.
	 */
	public static final String baseUrl = System.getProperty("prinofen.public.address", "http://pp.example");
	public static final String menuUrl = baseUrl + "/HttpInterface/Mobile/menu";
	public static final String url = baseUrl + "/HttpInterface/Mobile/event";

	private ClientInfo() {
	}

	/**
	 * The app's version name, "" when the package manager does not know it.
	 */
	public static String getVersion(Context context) {
		try {
			PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			return info.versionName == null ? "" : info.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}

	public static String getVersionName(Context context) {
		return getVersion(context);
	}

	public static String getClientVersion(Context context) {
		return getVersion(context);
	}

	/** compares dotted versions part by part, numeric parts by value */
	public static int compareVersion(String a, String b) {
		String[] x = a.split("\\.");
		String[] y = b.split("\\.");
		for (int i = 0; i < Math.max(x.length, y.length); i++) {
			String p = i < x.length ? x[i].trim() : "0";
			String q = i < y.length ? y[i].trim() : "0";
			int c;
			if (p.matches("\\d+") && q.matches("\\d+")) {
				c = new BigInteger(p).compareTo(new BigInteger(q));
			} else {
				c = p.compareToIgnoreCase(q);
			}
			if (c != 0) {
				return c;
			}
		}
		return 0;
	}

	/**
	 * The device's id (Settings.Secure.ANDROID_ID).
	 */
	public static String getDeviceId(Context context) {
		String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		return id == null ? "" : id;
	}

	public static String getEquipmentId(Context context) {
		return getDeviceId(context);
	}

	public static String getClientId(Context context) {
		return getDeviceId(context);
	}

	/**
	 * The type of the active network (ConnectivityManager.TYPE_*), -1 when there is none.
	 */
	public static int getNetworkType(NetworkInfo info) {
		return info == null ? -1 : info.getType();
	}

	public static int getNetworkType(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		return getNetworkType(cm == null ? null : cm.getActiveNetworkInfo());
	}

	public static int getApnType(Context context) {
		return getNetworkType(context);
	}

	/**
	 * The device summary sent with the login.
	 */
	public static String getStatistics(Context context) {
		return "model=" + Build.MODEL + ";os=" + Build.VERSION.RELEASE + ";version=" + getVersion(context) + ";network="
				+ getNetworkType(context);
	}

	public static CredentialCipher getCredentialCipher(Context context) {
		return new CredentialCipher();
	}

	public static TraceLogEncoder getTraceLogEncoder(Context context) {
		return new TraceLogEncoder();
	}

	/**
	 * Encodes the counted user actions as the JSON the behaviour server takes.
	 */
	public static class TraceLogEncoder {

		public String encode(Context context, Map<String, Integer> traceLog, int userId) {
			try {
				JSONObject json = new JSONObject();
				json.put("userid", userId);
				json.put("platform", PLATFORM);
				json.put("version", getVersion(context));
				JSONArray items = new JSONArray();
				for (Map.Entry<String, Integer> entry : traceLog.entrySet()) {
					JSONObject item = new JSONObject();
					item.put("id", entry.getKey());
					item.put("count", entry.getValue());
					items.put(item);
				}
				json.put("items", items);
				return json.toString();
			} catch (JSONException e) {
				PrinofenLog.error(TAG, "encode: " + e);
				return null;
			}
		}
	}

	/**
	 * Posts a crash report to the error address the navigation reply gave.
	 */
	public static class ErrorReporter {

		public void report(final Context context, final String log, final int userId, final String address) {
			if (address == null || address.length() == 0 || log == null) {
				return;
			}
			Thread thread = new Thread(new Runnable() {
				@Override
				public void run() {
					HttpURLConnection conn = null;
					try {
						conn = (HttpURLConnection) new URL(address).openConnection();
						conn.setConnectTimeout(10000);
						conn.setReadTimeout(10000);
						conn.setDoOutput(true);
						conn.setRequestMethod("POST");
						conn.setRequestProperty("Content-Type", "text/plain; charset=utf-8");
						String body = "userid=" + userId + "\nversion=" + getVersion(context) + "\nmodel=" + Build.MODEL + "\n\n" + log;
						OutputStream out = conn.getOutputStream();
						out.write(body.getBytes("UTF-8"));
						out.close();
						PrinofenLog.log(TAG, "report: " + conn.getResponseCode());
					} catch (Exception e) {
						PrinofenLog.error(TAG, "report: " + e);
					} finally {
						if (conn != null) {
							conn.disconnect();
						}
					}
				}
			}, "ErrorReporter");
			thread.start();
		}
	}

	/**
	 * The cipher of the login's credentials (encrypt, decrypt, buildResponse): the network
	 * part's.
	 */
	public static class CredentialCipher extends cn.com.prinofen.protocol.socket.CredentialCipher {
	}
}
