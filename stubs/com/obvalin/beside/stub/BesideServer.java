/*
 * Stand-in for the Beside ("nearby") HTTP JSON server, which no one can have. It stores the users'
 * shared locations, the landmarks and which landmark each group is bound to, and answers the
 * nearby-people and nearby-groups lists from them: filtered by sex, last update and distance,
 * sorted by distance and paged per user (status 0 starts again, 1 gives the next page). It keeps
 * the broadcasts users post (broadcast/send, broadcast/transpondother), the files they upload
 * (broadcast/upload, served again under file/) and each user's notices (broadcast/relatedme,
 * newest first, older than lasttime when paging). Requests are form posts carrying the user's
 * ckey, as GetData and HttpTaskPool send them (a multipart form for uploads, a JSON body for
 * broadcast/send); answers are {"status":..,"data":[..]} in the field names of the app's
 * json.response classes. start() listens on 127.0.0.1 at an ephemeral port and points the app's
 * setting (utils.Config.BASE_URL_PROPERTY) at it.
 */
package com.obvalin.beside.stub;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.google.gson.Gson;
import com.obvalin.beside.model.Attachment;
import com.obvalin.beside.model.SendBroadData;
import com.obvalin.beside.utils.Config;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

public class BesideServer {

	/** rows in one page of a nearby list */
	public static final int PAGE_SIZE = 20;

	private static final String MALE = "男";
	private static final String FEMALE = "女";

	public static class User {
		public long userid;
		public String ckey;
		public String nickname;
		/** "男", "女" or "" */
		public String sex;
		public int age;
		public String mood;
		public boolean sharing;
		public double longt;
		public double lat;
		public long updateTime;
		/** rows of the nearby lists already handed out, per list */
		final Map<String, Integer> offsets = new HashMap<String, Integer>();
	}

	public static class Landmark {
		public long id;
		public String name;
		public double longt;
		public double lat;
	}

	public static class Group {
		public long groupid;
		public String groupuri;
		public String groupname;
		public int members;
		public String category;
		public String introduction;
		public int feedauthority;
		/** the bound landmark, null when none */
		public Landmark landmark;
	}

	/** a post: a broadcast sent, or content forwarded from elsewhere (title, source, uri) */
	public static class Broadcast {
		public long broadid;
		public long userid;
		public String username;
		public long time;
		public int categroy;
		public int type;
		public int range;
		public long markerid;
		public String groupuri;
		public String content;
		public String author;
		public String title;
		public String source;
		public String thumburi;
		public String uri;
		public List<Attachment> images = new ArrayList<Attachment>();
	}

	/** a notice for one user, in the field names of the app's NoticeData */
	public static class Notice {
		public int subtype;
		public int relatedtype;
		public long postid;
		public long mauthorid;
		public String author;
		public String content;
		public String msourcecontent;
		public long mposttime;
		public String groupuri;
		public String groupname;
	}

	private final HttpServer server;
	private final List<Broadcast> broadcasts = new ArrayList<Broadcast>();
	private final Map<Long, List<Notice>> notices = new HashMap<Long, List<Notice>>();
	private final List<byte[]> files = new ArrayList<byte[]>();
	private final Map<String, User> usersByCkey = new LinkedHashMap<String, User>();
	private final Map<String, Group> groups = new LinkedHashMap<String, Group>();
	private final Map<Long, Landmark> landmarks = new LinkedHashMap<Long, Landmark>();
	private long nextLandmarkId = 1;
	private final Gson gson = new Gson();

	private BesideServer() throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 50);
		server.createContext("/beside/", new HttpHandler() {
			public void handle(HttpExchange exchange) throws IOException {
				try {
					String path = exchange.getRequestURI().getPath();
					if (path.startsWith("/beside/file/")) {
						byte[] file = file(parseInt(path.substring("/beside/file/".length()), -1));
						exchange.sendResponseHeaders(file == null ? 404 : 200, file == null ? -1 : file.length);
						if (file != null) {
							exchange.getResponseBody().write(file);
						}
						return;
					}
					byte[] body = answer(exchange.getRequestURI().getPath().substring("/beside/".length()),
							readForm(exchange)).getBytes("UTF-8");
					exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
					exchange.sendResponseHeaders(200, body.length);
					OutputStream out = exchange.getResponseBody();
					out.write(body);
					out.close();
				} catch (RuntimeException e) {
					System.err.println("BesideServer " + exchange.getRequestURI() + ": " + e);
					exchange.sendResponseHeaders(500, -1);
				} finally {
					exchange.close();
				}
			}
		});
		server.start();
	}

	/**
	 * Starts the server and points the app's Beside base URL at it.
	 */
	public static BesideServer start() throws IOException {
		BesideServer beside = new BesideServer();
		System.setProperty(Config.BASE_URL_PROPERTY, beside.baseUrl());
		return beside;
	}

	public String baseUrl() {
		return "http://127.0.0.1:" + server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
		if (baseUrl().equals(System.getProperty(Config.BASE_URL_PROPERTY))) {
			System.clearProperty(Config.BASE_URL_PROPERTY);
		}
	}

	/**
	 * Registers a user whose requests carry this ckey (the IM server's credential).
	 */
	public synchronized User putUser(String ckey, long userid, String nickname, String sex, int age, String mood) {
		User user = new User();
		user.ckey = ckey;
		user.userid = userid;
		user.nickname = nickname;
		user.sex = sex;
		user.age = age;
		user.mood = mood;
		usersByCkey.put(ckey, user);
		return user;
	}

	/**
	 * Stores where a user is and when, and turns sharing on, as a nearby-people request does.
	 */
	public synchronized void shareLocation(String ckey, double longt, double lat, long time) {
		User user = usersByCkey.get(ckey);
		user.sharing = true;
		user.longt = longt;
		user.lat = lat;
		user.updateTime = time;
	}

	public synchronized Group putGroup(String groupuri, long groupid, String groupname, int members, String category) {
		Group group = groups.get(groupuri);
		if (group == null) {
			group = new Group();
			groups.put(groupuri, group);
		}
		group.groupuri = groupuri;
		group.groupid = groupid;
		group.groupname = groupname;
		group.members = members;
		group.category = category;
		return group;
	}

	/** a notice the server holds for that user */
	public synchronized void putNotice(long userid, Notice notice) {
		if (!notices.containsKey(userid)) {
			notices.put(userid, new ArrayList<Notice>());
		}
		notices.get(userid).add(notice);
	}

	public synchronized List<Broadcast> broadcasts() {
		return new ArrayList<Broadcast>(broadcasts);
	}

	public synchronized byte[] file(int id) {
		return id >= 0 && id < files.size() ? files.get(id) : null;
	}

	public synchronized User user(String ckey) {
		return usersByCkey.get(ckey);
	}

	public synchronized Group group(String groupuri) {
		return groups.get(groupuri);
	}

	synchronized String answer(String path, Map<String, String> form) {
		User me = usersByCkey.get(form.get("ckey"));
		if (me == null) {
			return reply(401, "unknown ckey", null);
		}
		if ("person/around".equals(path)) {
			return personAround(me, form);
		} else if ("person/shareswitch".equals(path)) {
			return reply(200, null, new Object[] { switchRow(me) });
		} else if ("person/closeshare".equals(path)) {
			me.sharing = false;
			me.offsets.clear();
			return reply(200, null, new Object[] { switchRow(me) });
		} else if ("person/info".equals(path)) {
			User user = me;
			if (form.containsKey("userid")) {
				user = null;
				for (User u : usersByCkey.values()) {
					if (String.valueOf(u.userid).equals(form.get("userid"))) {
						user = u;
					}
				}
			}
			return user == null ? reply(404, "no such user", null) : reply(200, null, new Object[] { personRow(user, null) });
		} else if ("group/around".equals(path)) {
			return groupAround(me, form);
		} else if ("group/add".equals(path)) {
			return bindLandmark(form);
		} else if ("group/info".equals(path)) {
			Group group = groups.get(form.get("groupuri"));
			return group == null ? reply(404, "no such group", null) : reply(200, null, new Object[] { groupRow(group, null) });
		} else if ("group/setvisual".equals(path)) {
			Group group = groups.get(form.get("groupuri"));
			if (group == null) {
				return reply(404, "no such group", null);
			}
			group.feedauthority = parseInt(form.get("feedauthority"), group.feedauthority);
			return reply(200, null, null);
		} else if ("marker/create".equals(path)) {
			Landmark landmark = new Landmark();
			landmark.id = nextLandmarkId++;
			landmark.name = form.get("name");
			landmark.longt = parseDouble(form.get("longt"));
			landmark.lat = parseDouble(form.get("lat"));
			landmarks.put(landmark.id, landmark);
			return reply(200, null, new Object[] { markerRow(landmark, null) });
		} else if ("marker/around".equals(path)) {
			double[] here = { parseDouble(form.get("longt")), parseDouble(form.get("lat")) };
			List<Landmark> list = new ArrayList<Landmark>(landmarks.values());
			Collections.sort(list, byDistance(here));
			List<Object> rows = new ArrayList<Object>();
			for (Landmark landmark : list) {
				rows.add(markerRow(landmark, here));
			}
			return reply(200, null, rows.toArray());
		} else if ("marker/group".equals(path)) {
			Group group = groups.get(form.get("groupuri"));
			if (group == null || group.landmark == null) {
				return reply(200, null, new Object[0]);
			}
			return reply(200, null, new Object[] { markerRow(group.landmark, null) });
		} else if ("broadcast/send".equals(path)) {
			SendBroadData sent = gson.fromJson(form.get("json"), SendBroadData.class);
			Broadcast broadcast = post(me);
			broadcast.categroy = sent.categroy;
			broadcast.type = sent.type;
			broadcast.range = sent.range;
			broadcast.markerid = sent.markerid;
			broadcast.groupuri = sent.groupuri;
			broadcast.content = sent.content;
			for (int i = 0; sent.attlist != null && i < sent.attlist.length; i++) {
				broadcast.images.add(sent.attlist[i]);
			}
			return reply(200, null, new Object[] { broadcast });
		} else if ("broadcast/transpondother".equals(path)) {
			Broadcast broadcast = post(me);
			broadcast.categroy = parseInt(form.get("category"), 0);
			broadcast.type = parseInt(form.get("type"), 0);
			broadcast.range = parseInt(form.get("range"), 0);
			broadcast.author = form.get("author");
			broadcast.title = form.get("title");
			broadcast.content = form.get("content");
			broadcast.source = form.get("source");
			broadcast.thumburi = form.get("thumburi");
			broadcast.uri = form.get("uri");
			return reply(200, null, new Object[] { broadcast });
		} else if ("broadcast/upload".equals(path)) {
			List<Object> rows = new ArrayList<Object>();
			for (Map.Entry<String, String> part : form.entrySet()) {
				if (part.getKey().matches("\\d+_\\d+")) {
					files.add(part.getValue().getBytes(StandardCharsets.ISO_8859_1));
					Map<String, Object> row = new LinkedHashMap<String, Object>();
					String uri = baseUrl() + "/beside/file/" + (files.size() - 1);
					row.put("datauri", uri);
					row.put("thumburi_s", uri);
					row.put("thumburi_m", uri);
					rows.add(row);
				}
			}
			return rows.isEmpty() ? reply(400, "no file", null) : reply(200, null, rows.toArray());
		} else if ("broadcast/relatedme".equals(path)) {
			long before = (long) parseDouble(form.get("lasttime"));
			List<Notice> mine = new ArrayList<Notice>();
			for (Notice notice : notices.containsKey(me.userid) ? notices.get(me.userid) : new ArrayList<Notice>()) {
				if (before <= 0 || notice.mposttime < before) {
					mine.add(notice);
				}
			}
			Collections.sort(mine, new Comparator<Notice>() {
				public int compare(Notice a, Notice b) {
					return Long.compare(b.mposttime, a.mposttime);
				}
			});
			return reply(200, null, mine.subList(0, Math.min(PAGE_SIZE, mine.size())).toArray());
		}
		return reply(404, "no such interface: " + path, null);
	}

	/** a new post of that user, kept by the server */
	private Broadcast post(User me) {
		Broadcast broadcast = new Broadcast();
		broadcast.broadid = broadcasts.size() + 1;
		broadcast.userid = me.userid;
		broadcast.username = me.nickname;
		broadcast.time = System.currentTimeMillis();
		broadcasts.add(broadcast);
		return broadcast;
	}

	private String personAround(User me, Map<String, String> form) {
		double[] here = { parseDouble(form.get("longt")), parseDouble(form.get("lat")) };
		me.sharing = true;
		me.longt = here[0];
		me.lat = here[1];
		me.updateTime = System.currentTimeMillis();
		String sex = form.get("sex");
		String wantedSex = "1".equals(sex) ? MALE : "2".equals(sex) ? FEMALE : null;
		long since = form.containsKey("updatetime")
				? System.currentTimeMillis() - parseInt(form.get("updatetime"), 0) * 60000L : Long.MIN_VALUE;
		List<User> found = new ArrayList<User>();
		for (User user : usersByCkey.values()) {
			if (user != me && user.sharing && user.updateTime >= since
					&& (wantedSex == null || wantedSex.equals(user.sex))) {
				found.add(user);
			}
		}
		Collections.sort(found, new Comparator<User>() {
			public int compare(User a, User b) {
				return Double.compare(distanceKm(a.longt, a.lat, me.longt, me.lat), distanceKm(b.longt, b.lat, me.longt, me.lat));
			}
		});
		List<Object> rows = new ArrayList<Object>();
		for (User user : page(me, "person", form, found)) {
			rows.add(personRow(user, here));
		}
		return reply(200, null, rows.toArray());
	}

	private String groupAround(User me, Map<String, String> form) {
		double[] here = { parseDouble(form.get("longt")), parseDouble(form.get("lat")) };
		int range = parseInt(form.get("distance"), 0);
		List<Group> found = new ArrayList<Group>();
		for (Group group : groups.values()) {
			if (group.landmark != null
					&& (range <= 0 || distanceKm(group.landmark.longt, group.landmark.lat, here[0], here[1]) <= range)) {
				found.add(group);
			}
		}
		Collections.sort(found, new Comparator<Group>() {
			public int compare(Group a, Group b) {
				return Double.compare(distanceKm(a.landmark.longt, a.landmark.lat, here[0], here[1]),
						distanceKm(b.landmark.longt, b.landmark.lat, here[0], here[1]));
			}
		});
		List<Object> rows = new ArrayList<Object>();
		for (Group group : page(me, "group", form, found)) {
			rows.add(groupRow(group, here));
		}
		return reply(200, null, rows.toArray());
	}

	/**
	 * Binds a group to a landmark (mid), or to a new one at the given place, or (mid 0 and no place)
	 * unbinds it.
	 */
	private String bindLandmark(Map<String, String> form) {
		String groupuri = form.get("groupuri");
		if (groupuri == null) {
			return reply(400, "no groupuri", null);
		}
		Group group = groups.get(groupuri);
		if (group == null) {
			group = putGroup(groupuri, 0, groupuri, 0, null);
		}
		long mid = (long) parseDouble(form.get("mid"));
		Landmark landmark = landmarks.get(mid);
		if (landmark == null && form.containsKey("longt") && form.containsKey("lat")) {
			landmark = new Landmark();
			landmark.id = nextLandmarkId++;
			landmark.name = group.groupname;
			landmark.longt = parseDouble(form.get("longt"));
			landmark.lat = parseDouble(form.get("lat"));
			landmarks.put(landmark.id, landmark);
		}
		group.landmark = landmark;
		return reply(200, null, new Object[] { groupRow(group, null) });
	}

	private <T> List<T> page(User me, String list, Map<String, String> form, List<T> all) {
		int offset = "1".equals(form.get("status")) && me.offsets.containsKey(list) ? me.offsets.get(list) : 0;
		int end = Math.min(all.size(), offset + PAGE_SIZE);
		List<T> rows = offset < end ? all.subList(offset, end) : new ArrayList<T>();
		me.offsets.put(list, Math.max(offset, end));
		return rows;
	}

	private Map<String, Object> switchRow(User me) {
		Map<String, Object> row = new LinkedHashMap<String, Object>();
		row.put("userid", me.userid);
		row.put("lswitch", me.sharing ? 1 : 0);
		return row;
	}

	private Map<String, Object> personRow(User user, double[] here) {
		Map<String, Object> row = new LinkedHashMap<String, Object>();
		row.put("userid", user.userid);
		row.put("nickname", user.nickname);
		row.put("sex", user.sex);
		row.put("age", user.age);
		row.put("mood", user.mood);
		row.put("lswitch", user.sharing ? 1 : 0);
		if (here != null) {
			row.put("longt", user.longt);
			row.put("lat", user.lat);
			row.put("distance", formatDistance(distanceKm(user.longt, user.lat, here[0], here[1])));
		}
		return row;
	}

	private Map<String, Object> groupRow(Group group, double[] here) {
		Map<String, Object> row = new LinkedHashMap<String, Object>();
		row.put("groupid", group.groupid);
		row.put("groupuri", group.groupuri);
		row.put("groupname", group.groupname);
		row.put("members", group.members);
		row.put("category", group.category);
		row.put("introduction", group.introduction);
		row.put("feedauthority", group.feedauthority);
		if (group.landmark != null) {
			row.put("markerid", group.landmark.id);
			row.put("markername", group.landmark.name);
			if (here != null) {
				row.put("distance", formatDistance(distanceKm(group.landmark.longt, group.landmark.lat, here[0], here[1])));
			}
		}
		return row;
	}

	private Map<String, Object> markerRow(Landmark landmark, double[] here) {
		Map<String, Object> row = new LinkedHashMap<String, Object>();
		row.put("id", landmark.id);
		row.put("name", landmark.name);
		row.put("longt", landmark.longt);
		row.put("lat", landmark.lat);
		if (here != null) {
			row.put("distance", formatDistance(distanceKm(landmark.longt, landmark.lat, here[0], here[1])));
		}
		return row;
	}

	private String reply(int status, String errormsg, Object[] data) {
		Map<String, Object> reply = new LinkedHashMap<String, Object>();
		reply.put("status", status);
		if (errormsg != null) {
			reply.put("errormsg", errormsg);
		}
		if (data != null) {
			reply.put("data", data);
		}
		return gson.toJson(reply);
	}

	private static Comparator<Landmark> byDistance(final double[] here) {
		return new Comparator<Landmark>() {
			public int compare(Landmark a, Landmark b) {
				return Double.compare(distanceKm(a.longt, a.lat, here[0], here[1]), distanceKm(b.longt, b.lat, here[0], here[1]));
			}
		};
	}

	/** great-circle distance in km */
	static double distanceKm(double longt1, double lat1, double longt2, double lat2) {
		double dLat = Math.toRadians(lat2 - lat1);
		double dLon = Math.toRadians(longt2 - longt1);
		double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
				+ Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
		return 6371.0 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
	}

	private static String formatDistance(double km) {
		return km < 1 ? Math.round(km * 1000) + "m" : String.format(Locale.US, "%.1fkm", km);
	}

	private static double parseDouble(String value) {
		try {
			return value == null ? 0 : Double.parseDouble(value);
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	private static int parseInt(String value, int fallback) {
		try {
			return value == null ? fallback : Integer.parseInt(value.trim());
		} catch (NumberFormatException e) {
			return fallback;
		}
	}

	private static Map<String, String> readForm(HttpExchange exchange) throws IOException {
		Map<String, String> form = new HashMap<String, String>();
		String query = exchange.getRequestURI().getRawQuery();
		InputStream in = exchange.getRequestBody();
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		int n;
		while ((n = in.read(buffer)) != -1) {
			body.write(buffer, 0, n);
		}
		String type = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
		if (type.startsWith("application/json")) {
			form.put("json", body.toString("UTF-8"));
			form.put("ckey", new Gson().fromJson(body.toString("UTF-8"), SendBroadData.class).ckey);
			return form;
		} else if (type.startsWith("multipart/form-data")) {
			// parts as ISO-8859-1 text, so that a file's bytes come back unchanged
			String boundary = "--" + type.substring(type.indexOf("boundary=") + "boundary=".length());
			for (String part : body.toString("ISO-8859-1").split(Pattern.quote(boundary))) {
				int head = part.indexOf("\r\n\r\n");
				Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(part);
				if (head > 0 && name.find() && name.start() < head) {
					String value = part.substring(head + 4, Math.max(head + 4, part.length() - 2));
					boolean file = part.substring(0, head).contains("filename=");
					form.put(name.group(1), file ? value : new String(value.getBytes(StandardCharsets.ISO_8859_1), "UTF-8"));
				}
			}
			return form;
		}
		String text = (query == null ? "" : query + "&") + body.toString("UTF-8");
		for (String pair : text.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
			}
		}
		return form;
	}

	public static void main(String[] args) throws Exception {
		BesideServer beside = start();
		System.out.println("Beside server " + beside.baseUrl() + "/beside/");
	}
}
