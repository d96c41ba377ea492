/*
 * Builds JSON-RPC 2.0 request objects for the sync check and acknowledge calls and for several
 * login or code requests. Each request gets shared params (device id, channel as "from", version),
 * a method name chosen by a numeric code, and an id from HttpUtils.generateString(2). The factory
 * is a lazily created singleton with no state of its own.
 */
package com.chinamobile.icloud.im.sync.model;

import com.chinamobile.icloud.im.sync.platform.ContactManager;
import com.chinamobile.icloud.im.sync.util.HttpUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class JSONObjectFactory {
	/**
	 * Values accepted by create as subVersion. Any other value produces a request with no method
	 * or params.
	 */
	public static final int JSON_RPC_SYNC_CHECK = 2;
	public static final int JSON_RPC_SYNC_ACK = 3;
	private static JSONObjectFactory _instance = null;
	private final static int FIRST = 1;

	private JSONObjectFactory() {

	}

	public static JSONObjectFactory getInstance() {
		if (_instance == null) {
			_instance = new JSONObjectFactory();
		}
		return _instance;
	}

	/**
	 * Session and token come from the given Auth, and the version from
	 * ContactManager.getSdkVersion. The two handled subVersions differ only in the method name. A
	 * JSONException from put is passed to the caller.
	 */
	public JSONObject create(Auth auth, int subVersion) throws JSONException {
		JSONObject jrpc = new JSONObject();
		jrpc.put("jsonrpc", "2.0");
		JSONObject jsonParam2 = new JSONObject();
		jsonParam2.put("device_id", auth.getDeviceId());
		jsonParam2.put("from", auth.getChannelId());
		jsonParam2.put("version", ContactManager.getSdkVersion());
		switch (subVersion) {
		case JSON_RPC_SYNC_CHECK:
			jrpc.put("method", "contact/sync/check");
			jsonParam2.put("session", auth.getSession());
			jsonParam2.put("sync_token", auth.getToken());
			jsonParam2.put("client_id", "4");
			jrpc.put("params", jsonParam2);
			break;
		case JSON_RPC_SYNC_ACK:
			jrpc.put("method", "contact/sync/ack");
			jsonParam2.put("session", auth.getSession());
			jsonParam2.put("sync_token", auth.getToken());
			jsonParam2.put("client_id", "4");
			jrpc.put("params", jsonParam2);
			break;
		}

		jrpc.put("id", HttpUtils.generateString(2));
		return jrpc;
	}

	/**
	 * The meaning of "from" depends on type: a mobile number for 1, 2, 3 and 5, and a session for
	 * 4. An unknown type leaves only "jsonrpc" and "id".
	 */
	public JSONObject createLoginJSONObject(int type, String from,
			String password, String device_id, String channel, String version) {
		JSONObject jrpc = new JSONObject();
		JSONObject jsonParam2;
		try {
			jrpc.put("jsonrpc", "2.0");

			jsonParam2 = new JSONObject();
			jsonParam2.put("device_id", device_id);
			jsonParam2.put("from", channel);
			jsonParam2.put("version", version);
			switch (type) {
			case 1: // sms
				jrpc.put("method", "auth/sms");
				jsonParam2.put("mobile", from);
				jsonParam2.put("code", password);
				jrpc.put("params", jsonParam2);

				break;
			case 2: // weibo
				jrpc.put("method", "auth/weibo");
				jsonParam2.put("mobile", from);
				// Type 2 sends the password twice: once through HttpUtils.Sha1 with a fixed
				// prefix, and once through HttpUtils.MD5.
				jsonParam2.put("umc_password",
						HttpUtils.Sha1("prinofen.com.cn:" + password));
				jsonParam2.put("password", HttpUtils.MD5(password));
				jrpc.put("params", jsonParam2);
				break;
			case 3: // prinofen
				jrpc.put("method", "auth/feixin");
				jsonParam2.put("mobile", from);
				jsonParam2.put("password", password);
				jrpc.put("params", jsonParam2);
				break;
			case 4: // session
				jrpc.put("method", "auth/session");
				jsonParam2.put("session", from);
				jrpc.put("params", jsonParam2);
				break;
			case 5: // get sms code
				jrpc.put("method", "sms/get");
				// Writes device_id again with the same value already placed at the start of the
				// params.
				jsonParam2.put("device_id", device_id);
				jsonParam2.put("mobile", from);
				jrpc.put("params", jsonParam2);
				break;
			}

			jrpc.put("id", HttpUtils.generateString(2));

		} catch (JSONException e) {
			e.printStackTrace();
		}

		return jrpc;
	}
}
