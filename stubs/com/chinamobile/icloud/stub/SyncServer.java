/*
 * Stand-in for the cloud contact sync server of com.chinamobile.icloud (HttpUtils.BASE_URL), which
 * no one can have. It speaks what HttpUtils and the producers send: the login as JSON-RPC in the
 * query of c/jsonrpc_api.php (auth/feixin, auth/weibo, auth/sms: a sign-in stand-in that lets any
 * mobile number with a password or code in), and contact/sync/check, contact/sync and
 * contact/sync/ack posted as JSON-RPC to mcloud/jsonrpc_api.php, gzip-compressed when the Compress
 * header says so. It keeps each user's contacts in memory with a revision count that the sync
 * tokens are made of, and for each device the local id of each contact, and answers in the form
 * platform/VCardParser reads. Listens on 127.0.0.1 at an ephemeral port; start() points the
 * app's setting HttpUtils.BASE_URL_PROPERTY at it.
 */
package com.chinamobile.icloud.stub;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.zip.GZIPInputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.chinamobile.icloud.im.sync.util.HttpUtils;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

public class SyncServer {

	/** A contact as the server keeps it: deleted ones stay as marks for the devices to learn of. */
	private static class Entry {
		JSONObject contact;
		int rev;
		boolean deleted;
	}

	/** What one device of a user holds: the local id of each server id, and its sync point. */
	private static class Device {
		final Map<String, String> localIds = new HashMap<String, String>();
		String token;
	}

	/** One user's contacts, by server id. */
	private static class Book {
		int rev;
		long lastId;
		final Map<String, Entry> contacts = new LinkedHashMap<String, Entry>();
		final Map<String, Device> devices = new HashMap<String, Device>();

		Device device(String deviceId) {
			Device device = devices.get(deviceId);
			if (device == null) {
				device = new Device();
				devices.put(deviceId, device);
			}
			return device;
		}

		String add(JSONObject contact) {
			Entry entry = new Entry();
			entry.contact = contact;
			entry.rev = ++rev;
			String serverId = String.valueOf(++lastId);
			contacts.put(serverId, entry);
			return serverId;
		}

		/** A kept contact equal to the one given that the device holds under no local id. */
		String unmappedEqual(Device device, JSONObject contact) {
			for (Map.Entry<String, Entry> e : contacts.entrySet()) {
				if (!e.getValue().deleted && !device.localIds.containsKey(e.getKey())
						&& e.getValue().contact.toString().equals(contact.toString())) {
					return e.getKey();
				}
			}
			return null;
		}
	}

	private static class RpcError extends Exception {
		final int code;

		RpcError(int code, String message) {
			super(message);
			this.code = code;
		}
	}

	private final HttpServer server;
	private final Map<String, String> sessions = new HashMap<String, String>();
	private final Map<String, Book> books = new HashMap<String, Book>();

	private SyncServer() throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 20);
		server.createContext("/", new HttpHandler() {
			public void handle(HttpExchange exchange) throws IOException {
				try {
					byte[] answer = answer(exchange).toString().getBytes("UTF-8");
					exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
					exchange.sendResponseHeaders(200, answer.length);
					OutputStream out = exchange.getResponseBody();
					out.write(answer);
					out.close();
				} catch (JSONException e) {
					System.err.println("SyncServer " + exchange.getRequestURI() + ": " + e);
					exchange.sendResponseHeaders(400, -1);
				} finally {
					exchange.close();
				}
			}
		});
		server.start();
	}

	/**
	 * Starts the server and points the app's sync address at it.
	 */
	public static SyncServer start() throws IOException {
		SyncServer syncServer = new SyncServer();
		System.setProperty(HttpUtils.BASE_URL_PROPERTY, syncServer.baseUrl());
		return syncServer;
	}

	public String baseUrl() {
		return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
	}

	public void stop() {
		server.stop(0);
		if (baseUrl().equals(System.getProperty(HttpUtils.BASE_URL_PROPERTY))) {
			System.clearProperty(HttpUtils.BASE_URL_PROPERTY);
		}
	}

	/**
	 * The user's contacts as the server holds them, by server id.
	 */
	public synchronized Map<String, JSONObject> contacts(String user) throws JSONException {
		Map<String, JSONObject> contacts = new LinkedHashMap<String, JSONObject>();
		for (Map.Entry<String, Entry> e : book(user).contacts.entrySet()) {
			if (!e.getValue().deleted) {
				contacts.put(e.getKey(), new JSONObject(e.getValue().contact.toString()));
			}
		}
		return contacts;
	}

	/**
	 * A change made on the server's side (as a web page or another device would make it): the
	 * contact serverId now reads contact.
	 */
	public synchronized void putContact(String user, String serverId, JSONObject contact) {
		Entry entry = book(user).contacts.get(serverId);
		entry.contact = contact;
		entry.rev = ++book(user).rev;
	}

	private Book book(String user) {
		Book book = books.get(user);
		if (book == null) {
			book = new Book();
			books.put(user, book);
		}
		return book;
	}

	private synchronized JSONObject answer(HttpExchange exchange) throws IOException, JSONException {
		InputStream in = exchange.getRequestBody();
		if ("gzip".equalsIgnoreCase(exchange.getRequestHeaders().getFirst("Compress"))) {
			in = new GZIPInputStream(in);
		}
		String body = new String(in.readAllBytes(), "UTF-8");
		String query = exchange.getRequestURI().getRawQuery();
		JSONObject request = new JSONObject(exchange.getRequestURI().getPath().endsWith("/c/jsonrpc_api.php")
				&& query != null ? URLDecoder.decode(query, "UTF-8") : body);
		JSONObject answer = new JSONObject().put("jsonrpc", "2.0").put("id", request.opt("id"));
		try {
			answer.put("result", call(request.getString("method"), request.optJSONObject("params")));
		} catch (RpcError e) {
			answer.put("error", new JSONObject().put("code", String.valueOf(e.code)).put("message", e.getMessage()));
		}
		return answer;
	}

	private Object call(String method, JSONObject params) throws JSONException, RpcError {
		if (params == null) {
			throw new RpcError(-32602, "no params");
		}
		if (method.startsWith("auth/")) {
			String mobile = params.optString("mobile");
			if (mobile.length() == 0 || params.optString("password", params.optString("pass", params.optString("code"))).length() == 0) {
				throw new RpcError(401, "mobile and password are needed");
			}
			String session = UUID.randomUUID().toString();
			sessions.put(session, mobile);
			return new JSONObject().put("session", session).put("user_id", mobile).put("mobile", mobile);
		}
		String user = sessions.get(params.optString("session"));
		if (user == null) {
			throw new RpcError(1001, "session is not valid");
		}
		Book book = book(user);
		Device device = book.device(params.optString("device_id"));
		if (method.equals("contact/sync/check")) {
			boolean known = device.token != null && device.token.equals(params.optString("sync_token"));
			return new JSONObject().put("enable_sync", known ? "1" : "0");
		} else if (method.equals("contact/sync")) {
			return sync(book, device, params);
		} else if (method.equals("contact/sync/ack")) {
			JSONObject ids = object(params, "add_ids");
			for (Iterator<String> keys = ids.keys(); keys.hasNext();) {
				String localId = keys.next();
				device.localIds.put(ids.getString(localId), localId);
			}
			ids = object(params, "delete_ids");
			for (Iterator<String> keys = ids.keys(); keys.hasNext();) {
				device.localIds.remove(ids.getString(keys.next()));
			}
			return 1;
		}
		throw new RpcError(-32601, method + " is not served");
	}

	/**
	 * Takes in what the device sends, then answers what changed on the server since the device's
	 * sync point: all the user's contacts for a first sync ("di", where a sent contact equal to a
	 * kept one is matched to it), the changes since sync_token for a later one ("d").
	 */
	private JSONObject sync(Book book, Device device, JSONObject params) throws JSONException, RpcError {
		String mode = params.optString("sync_mode");
		int since = 0;
		if (mode.equals("di")) {
			device.localIds.clear();
		} else if (mode.equals("d")) {
			try {
				since = Integer.parseInt(params.optString("sync_token", "0"));
			} catch (NumberFormatException e) {
				throw new RpcError(-32602, "sync_token is not valid");
			}
		} else {
			throw new RpcError(-32602, "sync_mode " + mode + " is not served");
		}
		JSONObject items = object(params, "items");
		Set<String> touched = new HashSet<String>();
		JSONObject addMap = new JSONObject();
		JSONObject updateMap = new JSONObject();
		JSONObject equalMap = new JSONObject();
		JSONObject deleteMap = new JSONObject();
		JSONArray addIds = params.optJSONArray("add_ids");
		for (int i = 0; addIds != null && i < addIds.length(); i++) {
			String localId = addIds.getString(i);
			JSONObject contact = items.getJSONObject(localId);
			String serverId = mode.equals("di") ? book.unmappedEqual(device, contact) : null;
			if (serverId == null) {
				serverId = book.add(contact);
				addMap.put(localId, serverId);
			} else {
				equalMap.put(localId, serverId);
			}
			device.localIds.put(serverId, localId);
			touched.add(serverId);
		}
		JSONObject ids = object(params, "update_id_map");
		for (Iterator<String> keys = ids.keys(); keys.hasNext();) {
			String localId = keys.next();
			String serverId = ids.getString(localId);
			Entry entry = book.contacts.get(serverId);
			if (entry != null && !entry.deleted) {
				entry.contact = items.getJSONObject(localId);
				entry.rev = ++book.rev;
				updateMap.put(localId, serverId);
				touched.add(serverId);
			}
		}
		ids = object(params, "delete_id_map");
		for (Iterator<String> keys = ids.keys(); keys.hasNext();) {
			String localId = keys.next();
			String serverId = ids.getString(localId);
			Entry entry = book.contacts.get(serverId);
			if (entry != null) {
				entry.deleted = true;
				entry.rev = ++book.rev;
			}
			device.localIds.remove(serverId);
			deleteMap.put(localId, serverId);
			touched.add(serverId);
		}
		ids = object(params, "equal_id_map");
		for (Iterator<String> keys = ids.keys(); keys.hasNext();) {
			String localId = keys.next();
			equalMap.put(localId, ids.getString(localId));
			device.localIds.put(ids.getString(localId), localId);
		}
		JSONObject addItems = new JSONObject();
		JSONObject updateItems = new JSONObject();
		JSONObject deleteIds = new JSONObject();
		for (Map.Entry<String, Entry> e : book.contacts.entrySet()) {
			String serverId = e.getKey();
			Entry entry = e.getValue();
			if (entry.rev <= since || touched.contains(serverId)) {
				continue;
			}
			String localId = device.localIds.get(serverId);
			if (entry.deleted) {
				if (localId != null) {
					deleteIds.put(localId, serverId);
					device.localIds.remove(serverId);
				}
			} else if (localId != null) {
				updateItems.put(localId, new JSONObject().put("server_id", serverId).put("contact", entry.contact));
			} else {
				addItems.put(serverId, entry.contact);
			}
		}
		device.token = String.valueOf(book.rev);
		return new JSONObject().put("sync_token", device.token).put("add_items", addItems)
				.put("update_items", updateItems).put("delete_ids", deleteIds).put("add_map", addMap)
				.put("update_map", updateMap).put("equal_map", equalMap).put("delete_map", deleteMap);
	}

	private static JSONObject object(JSONObject json, String key) {
		JSONObject object = json.optJSONObject(key);
		return object == null ? new JSONObject() : object;
	}

	public static void main(String[] args) throws Exception {
		SyncServer syncServer = start();
		System.out.println("Contact sync server " + syncServer.baseUrl());
		System.out.println("Start the app with -D" + HttpUtils.BASE_URL_PROPERTY + "=" + syncServer.baseUrl());
		Thread.currentThread().join();
	}
}
