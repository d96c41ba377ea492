/*
 * Stand-in for the IM and web servers' data (no real server can be had): the accounts that
 * registration creates, their profiles, buddies and buddy requests, discussion groups (DG),
 * permanent groups (PG), public accounts, messages waiting to be pulled, scheduled SMS, SMS that
 * "go out" to mobiles, uploaded files and portraits, the emoticon packs of the shop and the Caiyun
 * favourites, and what the web services keep and offer (logs, reports, categories, templates,
 * open-API apps, public-account menus, cloud-disk files). All of it lives in memory for one run.
 */
package cn.com.prinofen.stub.server;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

import cn.com.prinofen.protobuf.message.SVCMsgBody;

public class ServerState {

	public static final String DOMAIN = "prinofen.com.cn";

	/** msgType of SVCNewMsgNotify / SVCGetMsg: 1 one to one, 2 groups, 4 public accounts */
	public static final int MSG_PERSONAL = 1;
	public static final int MSG_GROUP = 2;
	public static final int MSG_PUBLIC = 4;

	public static class Account {
		public int userId;
		public int sid;
		public String mobile;
		public String password;
		public String nickname = "";
		public String impresa = "";
		public String gender = "0";
		public String birthDate = "";
		public String region = "";
		public String portraitCrc = "0";
		public byte[] portrait;
		/** the credential handed out at the newest sign-in: web requests carry it as c= or ssic */
		public String credential;
		/** the credentials of the account's signed-in sessions, one a session */
		public final Set<String> credentials = ConcurrentHashMap.newKeySet();
		public int failedLogins;
		/** the server asks for a picture code before it takes a scheduled SMS of this account */
		public boolean smsNeedsPictureCode;
		public long profileVersion = 1;
		public long contactListVersion = 1;
		public long contactGroupVersion = 1;
		public long dgListVersion = 1;
		public long pgListVersion = 1;
		public long opListVersion = 1;
		public long scheduleSmsListVersion = 1;
		public long blackListVersion = 1;
		public final Map<Integer, String> contactGroups = new LinkedHashMap<Integer, String>();
		public final Map<Integer, Buddy> buddies = new LinkedHashMap<Integer, Buddy>();
		public final List<Integer> blackList = new ArrayList<Integer>();
		public final List<Integer> publicAccounts = new ArrayList<Integer>();
		/** the followed public accounts whose pushes are switched off */
		public final List<Integer> mutedPublicAccounts = new ArrayList<Integer>();
		/** messages not yet pulled, by msgType */
		public final Map<Integer, List<Message>> inbox = new ConcurrentHashMap<Integer, List<Message>>();
		/** messages handed out by the last pull of each msgType, dropped when the client confirms */
		public final Map<Integer, List<Message>> delivered = new ConcurrentHashMap<Integer, List<Message>>();
		public final Map<String, ScheduledSms> scheduledSms = new LinkedHashMap<String, ScheduledSms>();
		/** the SMS login code and the client key it came with (10208) */
		public String smsCode;
		public String smsKey;
		public long smsCodeTime;
		/** the key that later SMS sign-ins answer with, agreed by 10209 */
		public String smsSecret;

		/** the services the account subscribed to (20212), by code: "12" the cloud chat record */
		public final Set<String> services = new LinkedHashSet<String>();
		public String bloodType = "";
		/** the VoIP minutes the account may still use; -1: it has no VoIP service */
		public int voipAmount = -1;
		/** the account may hold conference calls (Mediax) */
		public boolean mediax;
		/** the phone book the account uploaded (20124): mobile to name */
		public final Map<String, String> addressBook = new ConcurrentHashMap<String, String>();
		/** the one to one history with each peer, oldest first; a record's sequence id is its id */
		public final Map<Integer, List<SVCMsgBody>> history = new ConcurrentHashMap<Integer, List<SVCMsgBody>>();

		public String uri() {
			return "sip:" + sid + "@" + DOMAIN;
		}

		public List<SVCMsgBody> history(int peerId) {
			return history.computeIfAbsent(peerId, id -> new java.util.concurrent.CopyOnWriteArrayList<SVCMsgBody>());
		}

		public String displayName() {
			return nickname != null && nickname.length() > 0 ? nickname : mobile;
		}

		public List<Message> inbox(int msgType) {
			List<Message> list = inbox.get(msgType);
			if (list == null) {
				list = new ArrayList<Message>();
				inbox.put(msgType, list);
			}
			return list;
		}
	}

	public static class Buddy {
		public int userId;
		public String localName = "";
		public String groupIds = "";
		/** 1 buddies, 0 waiting for the other side */
		public int relationStatus;
		/** the text and time of the request while it waits */
		public String desc = "";
		public String time;
		/** what the account granted this buddy: "identity=1" shows it the account's mobile */
		public String permission = "";
		/** the buddy asked for the account's mobile (20114) and waits for the answer */
		public boolean asksForMobile;
	}

	public static class Message {
		public final long sequenceId;
		public final SVCMsgBody body;

		Message(long sequenceId, SVCMsgBody body) {
			this.sequenceId = sequenceId;
			this.body = body;
		}
	}

	public static class Group {
		public int id;
		public boolean permanent;
		public String name = "";
		public String category = "";
		public String introduce = "";
		public String bulletin = "";
		public String tags = "";
		public int joinApprovedType;
		public int enableSearched = 1;
		public int groupType = 1;
		public int ownerId;
		public int membersVersion = 1;
		/** the crc of the portrait that get-group-portrait draws from the id */
		public String portraitCrc;
		/** member user id to identity (1 owner, 2 admin, 3 member) */
		public final Map<Integer, Integer> members = new LinkedHashMap<Integer, Integer>();
		public final Map<Integer, String> nicknames = new LinkedHashMap<Integer, String>();
		/** user id to the note of a request that waits for the owner */
		public final Map<Integer, String> applications = new LinkedHashMap<Integer, String>();
		/** invited user id to the inviter's user id */
		public final Map<Integer, Integer> invitations = new LinkedHashMap<Integer, Integer>();
		/** member user id to how it receives the group's messages (40150); 1 when never set */
		public final Map<Integer, Integer> receivePolicies = new LinkedHashMap<Integer, Integer>();

		/** 1 owner, 2 admin, 3 member, 4 applied and waiting, 0 none */
		public int identity(int userId) {
			Integer identity = members.get(userId);
			return identity != null ? identity : applications.containsKey(userId) ? 4 : 0;
		}

		public String uri() {
			return "sip:" + (permanent ? "PG" : "DG") + id + "@" + DOMAIN;
		}
	}

	public static class PublicAccount {
		public int userId;
		public int sid;
		public String nickName;
		public String impresa;
		public String categoryId;
		/** a system service account, which every account follows (opUserType 2) */
		public boolean system;
		/** the custom menu, as the account's menu JSON ({"menu":[...]}); empty for none */
		public String menu = "";
		public final List<String[]> history = new ArrayList<String[]>();

		public String uri() {
			return "sip:" + sid + "@" + DOMAIN;
		}
	}

	/**
	 * A home (family) network of China Mobile numbers: its master, each member's mobile with its
	 * state (1 invited, 2 in the network) in the order they came, and how its fees are charged.
	 */
	public static class HomeNetwork {
		public int masterId;
		public final Map<String, Integer> members = new LinkedHashMap<String, Integer>();
		public int chargeType;
	}

	/** A conference call that an account scheduled: the chair's user id and each attendee's number */
	public static class Conference {
		public int chairId;
		public final List<String> attendees = new ArrayList<String>();
	}

	/** A multimedia conversation (a voice sent in packages): sender, receivers, packages by index */
	public static class MmConversation {
		public String id;
		public int fromUserId;
		public final List<Integer> toUserIds = new ArrayList<Integer>();
		public final Map<Integer, byte[]> packages = new ConcurrentHashMap<Integer, byte[]>();
		public int timeLength;
		public boolean finished;
	}

	/** An emoticon pack of the shop: each emoticon's code (lower-case letters and digits) and colour */
	public static class EmPack {
		public String id;
		public String name;
		public final Map<String, Integer> emotions = new LinkedHashMap<String, Integer>();
	}

	public static class ScheduledSms {
		public String id;
		public String version;
		public String sendTime;
		public String message;
		public List<String> receivers;
		public int sendStatus;
	}

	public final Map<Integer, Account> accounts = new ConcurrentHashMap<Integer, Account>();
	public final Map<Integer, Group> groups = new ConcurrentHashMap<Integer, Group>();
	public final Map<Integer, PublicAccount> publicAccounts = new LinkedHashMap<Integer, PublicAccount>();
	public final Map<String, String> categories = new LinkedHashMap<String, String>();
	/** the applications of the app-management list: app id, name, address */
	public final List<String[]> amsApps = new java.util.concurrent.CopyOnWriteArrayList<String[]>();
	/** the feedback the users sent: mobile, title, content */
	public final List<String[]> feedback = new java.util.concurrent.CopyOnWriteArrayList<String[]>();
	/** the SMS the servers sent, by mobile number: codes, and messages to people without an account */
	public final Map<String, List<String>> smsOutbox = new ConcurrentHashMap<String, List<String>>();
	/** registration SMS codes by mobile */
	public final Map<String, String> registrationCodes = new ConcurrentHashMap<String, String>();
	/** picture codes by certificate id */
	public final Map<String, String> pictureCodes = new ConcurrentHashMap<String, String>();
	public final Map<String, Map<Long, byte[]>> files = new ConcurrentHashMap<String, Map<Long, byte[]>>();
	/** the shop's packs by id, in the order its list shows them */
	public final Map<String, EmPack> emPacks = new LinkedHashMap<String, EmPack>();
	/** Caiyun favourites of each mobile number: message id to its uniMsg element, oldest first */
	private final Map<String, Map<String, String>> caiyun = new ConcurrentHashMap<String, Map<String, String>>();
	/** a newer bundle of the shop's pages (html.zip) than the app ships, and its version; none by default */
	public byte[] emShopPages;
	public int emShopPagesVersion;
	/** the latest client release and the oldest one still allowed, its notes and download; none by default */
	public String clientHighest;
	public String clientCompatible;
	public String clientDesc;
	public String clientInstallUri;
	/** the web site's pages (about, help, home, service terms) by path, as the operator publishes them */
	public final Map<String, String> sitePages = new ConcurrentHashMap<String, String>();

	/** home networks by their master's user id */
	public final Map<Integer, HomeNetwork> homeNetworks = new ConcurrentHashMap<Integer, HomeNetwork>();
	public final List<Conference> conferences = new java.util.concurrent.CopyOnWriteArrayList<Conference>();
	/** multimedia conversations by id */
	public final Map<String, MmConversation> mmConversations = new ConcurrentHashMap<String, MmConversation>();

	// ---------------------------------------------------------------- what the web stand-in keeps
	/** behaviour logs (mobile, JSON) and crash reports the clients sent */
	public final List<String[]> traceLogs = new java.util.concurrent.CopyOnWriteArrayList<String[]>();
	public final List<String> errorReports = new java.util.concurrent.CopyOnWriteArrayList<String>();
	/** the shop pack whose emoticons are the dynamic set of the expression panel */
	public String dynamicEmPack = "1002";
	/** the packs each shop user (uid) downloaded, for the purchase records; every pack is free */
	public final Map<String, List<String>> emShopRecords = new ConcurrentHashMap<String, List<String>>();
	public String cloudRecordTerms = "Cloud chat records: your messages are kept on the server for one year. You can delete them or switch the service off at any time.";
	/** permanent-group categories: id to { name, parent id ("0" at the top) }; the version the client compares */
	public final Map<String, String[]> groupCategories = new LinkedHashMap<String, String[]>();
	public int groupCategoryVersion = 1;
	/** the SMS template library: category name to its texts */
	public final Map<String, List<String>> smsTemplates = new LinkedHashMap<String, List<String>>();
	/** open-API apps: app id, name, Android package, description, website */
	public final List<String[]> openApiApps = new java.util.concurrent.CopyOnWriteArrayList<String[]>();
	/** the embedded browser's home page; null is the stand-in's own portal */
	public String browserHome;
	/** the custom menu of each public account (sid): name, type (url, mo, act), appStr; and the menu events (user sid, account sid, type, appStr) */
	public final Map<Integer, List<String[]>> publicMenus = new ConcurrentHashMap<Integer, List<String[]>>();
	public final List<String[]> publicEvents = new java.util.concurrent.CopyOnWriteArrayList<String[]>();
	/** 139-mail sign-on ids handed out, to the mobile they stand for */
	public final Map<String, String> mailSessions = new ConcurrentHashMap<String, String>();
	/** cloud-disk files by content id: { owner mobile, name, size, upload task id }; their bytes are files "cy-" + id */
	public final Map<String, String[]> cloudFiles = new ConcurrentHashMap<String, String[]>();

	/** ids are never given twice, also by the stand-ins of several tests in one process */
	private static final AtomicInteger nextUserId = new AtomicInteger(10000);
	private final AtomicInteger nextGroupId = new AtomicInteger(1000);
	private final AtomicLong nextSequence = new AtomicLong();
	private final AtomicLong nextVersion = new AtomicLong(1);

	public ServerState() {
		// The public accounts and their categories that the platform offers.
		categories.put("1", "News");
		categories.put("2", "Services");
		addPublicAccount("Daily news", "Headlines of the day", "1").menu = "{\"menu\":[{\"name\":\"Today\",\"type\":\"click\",\"appStr\":\"today\"}]}";
		addPublicAccount("Help desk", "Questions about the service", "2");
		addPublicAccount("Service assistant", "News of the service itself", "2").system = true;
		// The emoticon packs the shop offers.
		addEmPack("1001", "Faces", 0xE53935, 0xFDD835, 0x43A047, 0x1E88E5);
		addEmPack("1002", "Weather", 0x8E24AA, 0xFB8C00, 0x00ACC1);
		// What the web servers offer: group categories, SMS templates, the news account's menu.
		groupCategories.put("1", new String[] { "Fun", "0" });
		groupCategories.put("11", new String[] { "Games", "1" });
		groupCategories.put("12", new String[] { "Music", "1" });
		groupCategories.put("2", new String[] { "Friends", "0" });
		groupCategories.put("21", new String[] { "Same city", "2" });
		smsTemplates.put("Festivals", new ArrayList<String>(java.util.Arrays.asList("Happy new year!", "Happy mid-autumn festival!")));
		smsTemplates.put("Greetings", new ArrayList<String>(java.util.Arrays.asList("Good morning!", "Have a nice weekend!")));
		publicMenus.put(publicAccounts.values().iterator().next().sid, new ArrayList<String[]>(java.util.Arrays.asList(
				new String[] { "Headlines", "mo", "HEADLINES" }, new String[] { "Weather", "act", "WEATHER" })));
	}

	/**
	 * A pack whose emoticons are coded by the pack id and their number: "1001" gives "100101"...
	 */
	public EmPack addEmPack(String id, String name, int... colours) {
		EmPack pack = new EmPack();
		pack.id = id;
		pack.name = name;
		for (int i = 0; i < colours.length; i++) {
			pack.emotions.put(id + String.format("%02d", i + 1), colours[i]);
		}
		emPacks.put(id, pack);
		return pack;
	}

	private PublicAccount addPublicAccount(String name, String impresa, String category) {
		PublicAccount p = new PublicAccount();
		p.userId = nextUserId.incrementAndGet();
		p.sid = 700000000 + p.userId;
		p.nickName = name;
		p.impresa = impresa;
		p.categoryId = category;
		publicAccounts.put(p.userId, p);
		return p;
	}

	/**
	 * Subscribes a mobile: a new account with that password, or null when the mobile has one.
	 */
	public synchronized Account register(String mobile, String password) {
		if (mobile == null || findByMobile(mobile) != null) {
			return null;
		}
		Account a = new Account();
		a.userId = nextUserId.incrementAndGet();
		a.sid = 800000000 + a.userId;
		a.mobile = mobile;
		a.password = password;
		accounts.put(a.userId, a);
		return a;
	}

	public Map<String, String> caiyunFavourites(String mobile) {
		Map<String, String> favourites = caiyun.get(mobile);
		if (favourites == null) {
			caiyun.putIfAbsent(mobile, new LinkedHashMap<String, String>());
			favourites = caiyun.get(mobile);
		}
		return favourites;
	}

	public Account findByMobile(String mobile) {
		for (Account a : accounts.values()) {
			if (a.mobile.equals(mobile)) {
				return a;
			}
		}
		return null;
	}

	public Account findBySid(String sid) {
		for (Account a : accounts.values()) {
			if (String.valueOf(a.sid).equals(sid)) {
				return a;
			}
		}
		return null;
	}

	public Account findByCredential(String credential) {
		if (credential == null) {
			return null;
		}
		for (Account a : accounts.values()) {
			if (a.credentials.contains(credential)) {
				return a;
			}
		}
		return null;
	}

	/**
	 * The account a login name (mobile or sid, as navigation gets it) or a uri
	 * ("sip:&lt;sid&gt;@domain;p=..", "tel:&lt;mobile&gt;") names.
	 */
	public Account find(String name) {
		if (name == null) {
			return null;
		}
		if (name.startsWith("tel:")) {
			return findByMobile(name.substring(4));
		}
		String id = sidOf(name);
		Account a = findBySid(id);
		return a != null ? a : findByMobile(id);
	}

	public PublicAccount findPublic(String uri) {
		String sid = sidOf(uri);
		for (PublicAccount p : publicAccounts.values()) {
			if (String.valueOf(p.sid).equals(sid)) {
				return p;
			}
		}
		return null;
	}

	public Group findGroup(String uri) {
		String id = sidOf(uri);
		if (id.startsWith("PG") || id.startsWith("DG")) {
			try {
				Group g = groups.get(Integer.parseInt(id.substring(2)));
				if (g != null && g.permanent == id.startsWith("PG")) {
					return g;
				}
			} catch (NumberFormatException e) {
			}
		}
		return null;
	}

	public synchronized Group newGroup(boolean permanent, String name, Account owner) {
		Group g = new Group();
		g.id = nextGroupId.incrementAndGet();
		g.permanent = permanent;
		g.portraitCrc = String.valueOf(g.id);
		g.name = name == null ? "" : name;
		g.ownerId = owner.userId;
		g.members.put(owner.userId, 1);
		g.nicknames.put(owner.userId, owner.displayName());
		groups.put(g.id, g);
		return g;
	}

	public List<Group> groupsOf(Account a, boolean permanent) {
		List<Group> list = new ArrayList<Group>();
		for (Group g : groups.values()) {
			if (g.permanent == permanent && g.members.containsKey(a.userId)) {
				list.add(g);
			}
		}
		return list;
	}

	static String sidOf(String uri) {
		String s = uri;
		if (s.startsWith("sip:") || s.startsWith("tel:")) {
			s = s.substring(4);
		}
		int end = s.indexOf('@');
		if (end < 0) {
			end = s.indexOf(';');
		}
		return end < 0 ? s : s.substring(0, end);
	}

	/**
	 * Puts a message into the recipient's inbox with a new sequence id and returns that id.
	 */
	public long deliver(Account to, int msgType, SVCMsgBody body) {
		long seq = nextSequence.incrementAndGet();
		body.setSequenceId(seq);
		List<Message> inbox = to.inbox(msgType);
		synchronized (inbox) {
			inbox.add(new Message(seq, body));
		}
		return seq;
	}

	public long nextSequence() {
		return nextSequence.incrementAndGet();
	}

	/**
	 * A new version number for changed lists; later versions are larger.
	 */
	public long nextVersion() {
		return nextVersion.incrementAndGet();
	}

	public void sendSms(String mobile, String text) {
		List<String> box = smsOutbox.get(mobile);
		if (box == null) {
			box = new ArrayList<String>();
			smsOutbox.put(mobile, box);
		}
		synchronized (box) {
			box.add(text);
		}
		System.out.println("[stand-in SMS to " + mobile + "] " + text);
	}

	/**
	 * The SMS the servers sent to a mobile, oldest first: the stand-in of that phone's inbox.
	 */
	public List<String> smsTo(String mobile) {
		List<String> box = smsOutbox.get(mobile);
		return box == null ? new ArrayList<String>() : new ArrayList<String>(box);
	}

	/**
	 * Server time as the client reads it: "yyyy-MM-dd HH:mm:ss" in UTC.
	 */
	public static String now() {
		SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		f.setTimeZone(TimeZone.getTimeZone("UTC"));
		return f.format(new Date());
	}
}
