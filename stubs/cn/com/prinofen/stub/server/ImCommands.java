/*
 * Stand-in for the IM server's command handling (no real server can be had): computes the answer
 * to each socket command the app sends (sign-in, devices, profile, buddies, messages and their
 * cloud record, discussion and permanent groups, public accounts, SMS, scheduled SMS, QR card,
 * home network, VoIP and conference status, multimedia conversations, video call signalling)
 * from the request and the state in ServerState, and pushes the notifications the other
 * logged-in account gets. Commands it does
 * not model answer 501. Entity fields are read and written by name, as protocol.md lists them,
 * because the entity classes carry only the accessors the app calls.
 */
package cn.com.prinofen.stub.server;

import java.lang.reflect.Field;
import java.security.SecureRandom;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.obvalin.serialization.protobuf.ProtoEntity;

import cn.com.prinofen.common.CarrierChecker;
import cn.com.prinofen.protocol.socket.CredentialCipher;
import cn.com.prinofen.protobuf.ClientInfoMap;
import cn.com.prinofen.protobuf.account.*;
import cn.com.prinofen.protobuf.group.*;
import cn.com.prinofen.protobuf.message.*;
import cn.com.prinofen.protobuf.pgroup.*;
import cn.com.prinofen.protobuf.publicplatform.*;
import cn.com.prinofen.protobuf.receiver.BNAddBuddyApplicationV5ReqArgs;
import cn.com.prinofen.protobuf.receiver.BNApplyGroupReqArgs;
import cn.com.prinofen.protobuf.receiver.BNAsynDGGroupListInfoChangedReqArgs;
import cn.com.prinofen.protobuf.receiver.BNChangedEndpoint;
import cn.com.prinofen.protobuf.receiver.BNContactListInfoChangedReqArgs;
import cn.com.prinofen.protobuf.receiver.BNDGGroupDeletedReqArgs;
import cn.com.prinofen.protobuf.receiver.BNKbNotifyV502RepArgs;
import cn.com.prinofen.protobuf.receiver.BNPGApplyGroupV5Group;
import cn.com.prinofen.protobuf.receiver.BNPGApplyGroupV5GroupUser;
import cn.com.prinofen.protobuf.receiver.BNPGApproveResultReqArgs;
import cn.com.prinofen.protobuf.receiver.BNPermissionRequestV5ReqArgs;
import cn.com.prinofen.protobuf.receiver.BNPermissionResponseV5ReqArgs;
import cn.com.prinofen.protobuf.receiver.BNPGDeleteMemberV5Member;
import cn.com.prinofen.protobuf.receiver.BNPGDeleteMemberV5ReqArgs;
import cn.com.prinofen.protobuf.receiver.BNPGExitGroupV5ReqArgs;
import cn.com.prinofen.protobuf.receiver.BNPGGroupDeletedV5ReqArgs;
import cn.com.prinofen.protobuf.receiver.BNRegistrationReqArgs;
import cn.com.prinofen.protobuf.receiver.BNUpdateEndpointReqArgs;
import cn.com.prinofen.protobuf.receiver.KickEndpointRspArgs;
import cn.com.prinofen.protobuf.receiver.BNPGGroupListInfoChangedReqArgs;
import cn.com.prinofen.protobuf.receiver.ContactGroup;
import cn.com.prinofen.protobuf.receiver.NTFProfileInfoChange;
import cn.com.prinofen.protobuf.receiver.Personal;
import cn.com.prinofen.protobuf.receiver.RequestEvent;
import cn.com.prinofen.protobuf.receiver.ResponseEvent;
import cn.com.prinofen.protobuf.roaming.NtfOpListInfoChanged;
import cn.com.prinofen.protobuf.schedulesms.*;
import cn.com.prinofen.protobuf.user.*;
import cn.com.prinofen.protobuf.conference.CheckUserMediaxStatusV5RspArgs;
import cn.com.prinofen.protobuf.conference.CreateScheduleConferenceV5RspArgs;
import cn.com.prinofen.protobuf.homenet.GetDHQLWChargeTypeV5RspArgs;
import cn.com.prinofen.protobuf.homenet.GetHomeNetworkListV5RspArgs;
import cn.com.prinofen.protobuf.multimedia.MMCreateConvRspArgs;
import cn.com.prinofen.protobuf.multimedia.MMSendFinishRspArgs;
import cn.com.prinofen.protobuf.voip.CheckUserVoipStatusV5RspArgs;
import cn.com.prinofen.util.ObjectXmlUtils;
import cn.com.prinofen.protobuf.user.pulllistandinfo.AddressBookRsp;
import cn.com.prinofen.protobuf.user.pulllistandinfo.UploadAddressBookRspArgs;
import cn.com.prinofen.stub.server.ServerState.Account;
import cn.com.prinofen.stub.server.ServerState.Buddy;
import cn.com.prinofen.stub.server.ServerState.Group;
import cn.com.prinofen.stub.server.ServerState.Message;
import cn.com.prinofen.stub.server.ServerState.PublicAccount;
import cn.com.prinofen.stub.server.ServerState.ScheduledSms;

class ImCommands {

	/** wrong passwords in a row after which sign-in asks for a picture code */
	static final int MAX_FAILED_LOGINS = 3;
	/** how far the client's clock may be from this one, in seconds */
	private static final int CLOCK_WINDOW = 300;
	/** seconds between keep-alives that the server asks for */
	private static final int KEEP_ALIVE = 240;
	/** the service code of the cloud chat record in a profile's services */
	static final String CLOUD_RECORD_SERVICE = "12";
	private static final String NO_MEDIAX = "Conference calls are not open for this number";
	/** the number that one-key sign-in SMS go to */
	static final String ONE_KEY_NUMBER = "10658427";
	private static final String[] LOGIN_DOMAINS = { ServerState.DOMAIN, "test.example" };

	private final ImServer server;
	private final ServerState state;
	private final HttpStandIn http;
	private final SecureRandom random = new SecureRandom();

	ImCommands(ImServer server, HttpStandIn http) {
		this.server = server;
		this.state = server.state;
		this.http = http;
	}

	ProtoEntity handle(ImServer.Session s, int cmd, int headerUserId, ProtoEntity req) {
		try {
			return answer(s, cmd, headerUserId, req);
		} catch (Exception e) {
			System.err.println("ImCommands: cmd " + cmd + ": " + e);
			try {
				return reply(cmd, 500);
			} catch (ReflectiveOperationException e2) {
				return null;
			}
		}
	}

	private ProtoEntity answer(ImServer.Session s, int cmd, int headerUserId, ProtoEntity req) throws Exception {
		{
			if (req == null) {
				return reply(cmd, 400);
			}
			Account me = s.account;
			switch (cmd) {
			case 10202:
				return login(s, headerUserId, req);
			case 10208:
				return smsLoginCode(req);
			case 10210:
				return oneKeySession(s);
			}
			if (me == null) {
				return reply(cmd, 401);
			}
			switch (cmd) {
			case 10209:
				return changeKey(me, req);
			case 10212:
				return kickDevices(s, req);
			case 10104:
				return reply(cmd, passwordOk(me, str(req, "response")) ? 200 : 401);
			case 10203:
				return with(new KeepAliveRspArgs(), "statusCode", 200, "credentials", credentials(s.credential, str(req, "domains")),
						"expires", (long) KEEP_ALIVE);
			case 10205:
				return reply(cmd, 200);
			case 20201:
				return with(new ACK_GetVersions(), "statusCode", 200, "blackListVersion", me.blackListVersion, "contactGroupVersion",
						me.contactGroupVersion, "contactListInfoVersion", me.contactListVersion, "dgGroupListInfoVersion",
						me.dgListVersion, "pgGroupListInfoVersion", me.pgListVersion, "profileInfoVersion", me.profileVersion,
						"publicPlatformListVersion", me.opListVersion);
			case 20202:
				return with(new AddProfileInfoRspArgs(), "statusCode", 200, "personal", personal(me));
			case 20203:
				return contactGroups(me);
			case 20204:
				return contactList(me, num(req, "contactListInfoVersion"));
			case 20206:
			case 20103:
				return addBuddies(me, req);
			case 20105:
				return answerBuddyRequest(me, req);
			case 20207:
				return deleteBuddies(me, req);
			case 20205:
				return contactInfo(me, req);
			case 20208:
				return with(new GetContactInfoOnLineStatusV5RspArgs(), "statusCode", 200, "base",
						server.isOnline((int) num(req, "contactId")) ? "400" : "0");
			case 20209:
				return reply(cmd, 200);
			case 20210:
				return blackList(me);
			case 20101:
				return block(me, req);
			case 20102:
				return unblock(me, req);
			case 20110:
				return with(new DeleteChatFriendV5RspArgs(), "statusCode", 200, "chatFriendUserIds", get(req, "chatFriendUserIds"));
			case 20117:
				return setContactInfo(me, req);
			case 20114:
				return askForMobile(me, req);
			case 20115:
				return answerMobileRequest(me, req);
			case 20124:
				return addressBook(me, req);
			case 20119:
				return setUserInfo(me, req);
			case 20211:
				return with(new CreateQRCodeRsp(), "statusCode", 200, "picUri", http.qrUrl(str(req, "id"), (int) num(req, "uritype"),
						(int) num(req, "length"), (int) num(req, "wide")));
			case 30201:
				return sendMessage(me, req);
			case 30101:
				return sendOffline(me, req);
			case 30212:
				return unread(me);
			case 30252:
				return historyPage(me, req);
			case 30253:
				return deleteHistory(me, req);
			case 20212:
			case 20215:
				return subscribe(me, cmd == 20212);
			case 30213:
				return pull(me, (int) num(req, "msgType"), (int) num(req, "count"));
			case 30214:
				return confirm(me, req);
			case 30215:
			case 30220:
			case 30105:
			case 30106:
			case 40202:
			case 40210:
				return reply(cmd, 200);
			case 60202:
				return pushConfig(me, req);
			case 30241:
				return sendSms(me, req);
			case 30103:
				return smsToUser(me, req);
			case 30242:
				return groupSms(me, req);
			case 30254:
				return pgSms(me, req);
			case 30255:
				return sendGroupMessage(me, req, false, new ACKSendDGMsg());
			case 30258:
				return sendGroupMessage(me, req, true, new ACKSendPGMsg());
			case 40101:
				return createDiscussionGroup(me, req);
			case 40102:
				return inviteToDiscussionGroup(me, req);
			case 40103:
			case 40149:
				return quitGroup(s, me, req, cmd == 40149);
			case 40109:
			case 40126:
				return renameGroup(me, req, cmd);
			case 40201:
				return discussionGroupList(me);
			case 40203:
			case 40204:
			case 40207:
			case 40208:
				return groupMembers(me, req, cmd);
			case 40163:
				return groupAudio(me, req);
			case 40124:
				return createPermanentGroup(me, req);
			case 40125:
				return deletePermanentGroup(me, req);
			case 40205:
				return permanentGroupList(me);
			case 40206:
				return permanentGroupInfo(me, req);
			case 40123:
				return searchGroups(req);
			case 40141:
				return applyToGroup(me, req);
			case 40146:
				return handleApplications(me, req);
			case 40148:
				return inviteToPermanentGroup(me, req);
			case 40147:
				return answerInvitation(me, req);
			case 40111:
				return memberSettings(me, req);
			case 40150:
				return groupNicknames(me, req);
			case 60201:
				return publicAccountList(me);
			case 60204:
				return publicPlatform(me, req);
			case 20113:
				return inviteBySms(me, req);
			case 20130:
				return smsInvitation(me, str(req, "targetUri")) ? reply(cmd, 200) : reply(cmd, 400);
			case 30113:
			case 30117:
				return saveScheduledSms(me, req, cmd);
			case 30114:
				return scheduledSmsList(me);
			case 30115:
				return scheduledSms(me, req);
			case 30116:
				return deleteScheduledSms(me, req);
			case 30118:
				return with(new SSQueryScheduleSmsV5RspArgs(), "statusCode", 200);
			case 50120:
			case 50121:
			case 50123:
			case 50124:
			case 50125:
			case 50126:
			case 50127:
			case 50128:
			case 50129:
				return homeNetwork(me, cmd, req);
			case 20129:
				return whoAre(me, req);
			case 20131:
				return voipStatus(me);
			case 20132:
				return me.mediax ? reply(cmd, 200) : with(new CheckUserMediaxStatusV5RspArgs(), "statusCode", 403, "statusTips", NO_MEDIAX);
			case 20133:
				return scheduleConference(me, req);
			case 50101:
			case 50102:
			case 50103:
			case 50104:
			case 50105:
				return multimedia(me, cmd, req);
			case 50130:
			case 50132:
			case 50134:
			case 50136:
			case 50138:
			case 50140:
			case 50142:
				return videoCall(me, cmd, req);
			default:
				return reply(cmd, 501);
			}
		}
	}

	/**
	 * Runs after the reply went out: a new sign-in gets the buddy requests and messages that wait
	 * for it; a logout leaves the online list.
	 */
	void afterReply(ImServer.Session s, int cmd) {
		Account me = s.account;
		if (me == null) {
			return;
		}
		if (cmd == 10202 && s.announce) {
			s.announce = false;
			synchronized (state) {
				for (Account other : state.accounts.values()) {
					Buddy b = other.buddies.get(me.userId);
					Buddy mine = me.buddies.get(other.userId);
					if (b != null && b.relationStatus == 0 && (mine == null || mine.relationStatus == 0)) {
						s.push(90106, buddyApplication(other, b));
					}
				}
				for (Map.Entry<Integer, List<Message>> box : me.inbox.entrySet()) {
					if (!box.getValue().isEmpty()) {
						s.push(30211, newMessageNotify(me, box.getKey()));
					}
				}
			}
		} else if (cmd == 10205) {
			server.signedOut(s);
		}
	}

	// ---------------------------------------------------------------- sign-in

	private ProtoEntity login(ImServer.Session s, int headerUserId, ProtoEntity req) throws ReflectiveOperationException {
		long mobile = num(req, "mobile");
		int regType = (int) num(req, "regType");
		Account a = mobile != 0 ? state.findByMobile(String.valueOf(mobile)) : state.accounts.get(headerUserId);
		if (a == null) {
			return reply(10202, 404);
		}
		if (a.failedLogins >= MAX_FAILED_LOGINS && !pictureCodeOk(get(req, "certification"))) {
			return with(new Reg2V502RspArgs(), "statusCode", 421, "certification", with(new CertificationRspArgs(), "algorithm",
					CertificationReqArgs.DEFAULT_SECURITY_ALGORITHM, "type", CertificationReqArgs.DEFAULT_SECURITY_TYPE, "text",
					"Enter the code of the picture"));
		}
		boolean ok = regType == 0 ? passwordOk(a, str(req, "response")) : smsPasswordOk(a, str(req, "response"));
		if (!ok) {
			a.failedLogins++;
			return reply(10202, 401);
		}
		a.failedLogins = 0;
		s.credential = a.credential = token();
		a.credentials.add(s.credential);
		s.deviceId = nonNull(str(req, "machineCode"));
		s.deviceType = nonNull(str(req, "platform"));
		for (ImServer.Session other : server.sessionsOf(a.userId)) {
			if (other == s) {
				continue;
			} else if (other.deviceId.equals(s.deviceId)) {
				// one session a device: the same device signing in again replaces its earlier one
				server.signedOut(other);
			} else {
				// the account's other devices are told that this one came
				List<BNChangedEndpoint> changed = new ArrayList<BNChangedEndpoint>();
				changed.add(with(new BNChangedEndpoint(), "action", "register", "isSelf", "false", "deviceType", s.deviceType,
						"deviceId", s.deviceId));
				other.push(90220, with(new BNUpdateEndpointReqArgs(), "changedEndpointList", changed));
			}
		}
		s.account = a;
		s.announce = true;
		server.signedIn(s);
		return with(new Reg2V502RspArgs(), "statusCode", 200, "timeOut", KEEP_ALIVE, "pcActive", 0, "epid", "ep" + token(),
				"credentialKernel", a.credential, "credentials", credentials(a.credential, str(req, "credentialDomains")));
	}

	/**
	 * Signs the account out on the named devices (not this one): each is told it was kicked.
	 */
	private ProtoEntity kickDevices(ImServer.Session s, ProtoEntity req) throws ReflectiveOperationException {
		List<KickEndpointRspArgs.Endpoint> results = new ArrayList<KickEndpointRspArgs.Endpoint>();
		List<?> devices = get(req, "endpointList");
		for (Object d : devices == null ? new ArrayList<Object>() : devices) {
			String deviceId = str(d, "deviceId");
			int code = 404;
			for (ImServer.Session other : server.sessionsOf(s.account.userId)) {
				if (other != s && other.deviceId.equals(deviceId)) {
					other.push(90209, with(new BNRegistrationReqArgs(), "eventType", "deregistered", "clientType", s.deviceType));
					server.signedOut(other);
					code = 200;
				}
			}
			results.add(with(new KickEndpointRspArgs.Endpoint(), "statusCode", code, "deviceId", deviceId));
		}
		return with(new KickEndpointRspArgs(), "statusCode", results.isEmpty() ? 400 : 200, "endpointList", results);
	}

	private List<Reg2RspCredential> credentials(String credential, String domains) throws ReflectiveOperationException {
		Set<String> names = new LinkedHashSet<String>();
		names.add(ServerState.DOMAIN);
		if (domains != null) {
			for (String d : domains.split(";")) {
				if (d.trim().length() > 0) {
					names.add(d.trim());
				}
			}
		}
		List<Reg2RspCredential> list = new ArrayList<Reg2RspCredential>();
		for (String d : names) {
			list.add(with(new Reg2RspCredential(), "domain", d, "c", credential));
		}
		return list;
	}

	/**
	 * The client answers with CredentialCipher.buildResponse(userId, password, domain, its clock's
	 * time): the same answer is built from the stored password for each second near this clock.
	 */
	private boolean passwordOk(final Account a, String response) {
		final CredentialCipher cipher = new CredentialCipher();
		return matchesNearNow(response, new Answer() {
			public String at(String time, String domain) {
				return cipher.buildResponse(a.userId, a.password, domain, time);
			}
		});
	}

	/**
	 * SMS sign-in answers with buildResponse(secret, time): the first time the secret is
	 * encrypt(key, code), key and code from 10208; later it is the one 10209 agreed.
	 */
	private boolean smsPasswordOk(final Account a, String response) {
		final CredentialCipher cipher = new CredentialCipher();
		final String first = a.smsCode == null || a.smsKey == null ? null : cipher.encrypt(a.smsKey, a.smsCode);
		return matchesNearNow(response, new Answer() {
			public String at(String time, String domain) {
				return first != null ? cipher.buildResponse(first, time) : null;
			}
		}) || (a.smsSecret != null && matchesNearNow(response, new Answer() {
			public String at(String time, String domain) {
				return cipher.buildResponse(a.smsSecret, time);
			}
		}));
	}

	/**
	 * After the first SMS sign-in: the client's kc and a new kk make the secret of later sign-ins;
	 * kk goes back encrypted with the first secret.
	 */
	private ProtoEntity changeKey(Account me, ProtoEntity req) throws ReflectiveOperationException {
		if (num(req, "mobileno") != Long.parseLong(me.mobile) || me.smsCode == null || me.smsKey == null || str(req, "kc") == null) {
			return reply(10209, 400);
		}
		CredentialCipher cipher = new CredentialCipher();
		String kk = token();
		me.smsSecret = cipher.encrypt(str(req, "kc"), kk);
		return with(new ChangeKeyV502RspArgs(), "statusCode", 200, "kdResponse",
				cipher.encrypt(kk, cipher.encrypt(me.smsKey, me.smsCode).toUpperCase()));
	}

	private interface Answer {
		String at(String time, String domain);
	}

	private static boolean matchesNearNow(String response, Answer answer) {
		if (response == null) {
			return false;
		}
		SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		long now = System.currentTimeMillis();
		for (int i = 0; i <= 2 * CLOCK_WINDOW; i++) {
			int offset = i % 2 == 0 ? i / 2 : -(i + 1) / 2;
			String time = f.format(new Date(now + offset * 1000L));
			for (String domain : LOGIN_DOMAINS) {
				if (response.equals(answer.at(time, domain))) {
					return true;
				}
			}
		}
		return false;
	}

	private boolean pictureCodeOk(Object certification) throws ReflectiveOperationException {
		if (certification == null) {
			return false;
		}
		String id = str(certification, "chid");
		String code = str(certification, "response");
		return id != null && code != null && code.equalsIgnoreCase(state.pictureCodes.remove(id));
	}

	private ProtoEntity smsLoginCode(ProtoEntity req) throws ReflectiveOperationException {
		String mobile = String.valueOf(num(req, "mobileno"));
		Account a = state.findByMobile(mobile);
		if (a == null) {
			return reply(10208, 404);
		}
		if (System.currentTimeMillis() - a.smsCodeTime < 60 * 1000L) {
			return reply(10208, 486);
		}
		a.smsCode = digits(6);
		a.smsKey = str(req, "ka");
		a.smsCodeTime = System.currentTimeMillis();
		state.sendSms(mobile, "Your sign-in code is " + a.smsCode);
		return reply(10208, 285);
	}

	/** one-key sign-in: each session id that 10210 handed out, and the connection that waits with it */
	private final Map<String, ImServer.Session> oneKeySessions = new java.util.concurrent.ConcurrentHashMap<String, ImServer.Session>();

	private ProtoEntity oneKeySession(ImServer.Session s) throws ReflectiveOperationException {
		String id = token();
		oneKeySessions.put(id, s);
		return with(new GetSessionIdV502RspArgs(), "statusCode", 200, "sessionId", id);
	}

	/**
	 * An SMS "sessionId;clientKey" that a phone sent to the one-key number: the account of that
	 * phone's mobile gets a new key, pushed with 90218 to the connection that asked for the
	 * session id; the client key and that key make the secret of its sign-in (regType 2), as the
	 * SMS code does for regType 1.
	 */
	boolean uplinkSms(String fromMobile, String to, String text) throws ReflectiveOperationException {
		int split = text == null ? -1 : text.indexOf(';');
		if (!ONE_KEY_NUMBER.equals(to) || split < 0) {
			return false;
		}
		Account a = state.findByMobile(fromMobile);
		ImServer.Session s = oneKeySessions.remove(text.substring(0, split));
		if (a == null || s == null) {
			return false;
		}
		a.smsKey = text.substring(split + 1);
		a.smsCode = token();
		a.smsSecret = null;
		return s.push(90218, with(new BNKbNotifyV502RepArgs(), "mobileno", a.mobile, "kb", a.smsCode, "userId", a.userId));
	}

	// ---------------------------------------------------------------- profile and contacts

	private Personal personal(Account a) throws ReflectiveOperationException {
		return with(new Personal(), "version", (int) a.profileVersion, "sid", a.sid, "userId", a.userId, "uri", a.uri(), "nickname",
				a.nickname, "name", a.nickname, "mobileNo", a.mobile, "impresa", a.impresa, "gender", a.gender, "birthDate",
				a.birthDate, "userRegion", a.region, "portraitCrc", a.portraitCrc, "carrier", carrierOf(a.mobile), "services",
				String.join(",", a.services), "bloodType", a.bloodType);
	}

	private ProtoEntity contactGroups(Account me) throws ReflectiveOperationException {
		List<ContactGroup> groups = new ArrayList<ContactGroup>();
		for (Map.Entry<Integer, String> g : me.contactGroups.entrySet()) {
			groups.add(with(new ContactGroup(), "id", g.getKey(), "name", g.getValue()));
		}
		return with(new GetContactGroupRspArgs(), "statusCode", 200, "contactGroupVersion", me.contactGroupVersion,
				"contactGroups", groups);
	}

	/**
	 * The whole list in one reply (unPullFlag 1) when the client's version is older; only the
	 * version when it is current.
	 */
	private ProtoEntity contactList(Account me, long clientVersion) throws ReflectiveOperationException {
		GetContactListInfoRspArgs rsp = with(new GetContactListInfoRspArgs(), "statusCode", 200, "contactInfoVersion",
				me.contactListVersion, "unPullFlag", 1, "populationFlag", 2);
		if (clientVersion == -1 || clientVersion < me.contactListVersion) {
			List<ContactListInfo> list = new ArrayList<ContactListInfo>();
			for (Buddy b : me.buddies.values()) {
				list.add(contactListInfo(me, b));
			}
			with(rsp, "contactInfos", list);
		}
		return rsp;
	}

	private ContactListInfo contactListInfo(Account me, Buddy b) throws ReflectiveOperationException {
		Account o = state.accounts.get(b.userId);
		String mobile = mobileShown(o, me);
		return with(new ContactListInfo(), "option", "add", "contactListId", b.groupIds, "userId", o.userId, "uri", o.uri(), "sid",
				o.sid, "mobileNo", mobile.isEmpty() ? 0L : Long.parseLong(mobile), "nickName", o.nickname, "impresa", o.impresa,
				"portraitCrc", Integer.parseInt(o.portraitCrc), "carrier", carrierOf(o.mobile), "basicServiceStatus", 1, "localName",
				b.localName, "relationStatus", b.relationStatus, "permission", b.permission, "services", "", "smsOnlineStatus",
				"0.0:0:0");
	}

	/**
	 * The mobile of an account as another sees it: only a buddy that it granted "identity=1".
	 */
	private static String mobileShown(Account o, Account to) {
		Buddy granted = o.buddies.get(to.userId);
		return granted != null && granted.relationStatus == 1 && "identity=1".equals(granted.permission) ? o.mobile : "";
	}

	/**
	 * The carrier of a mobile number by its segment, as the app's CarrierChecker reads it.
	 */
	static String carrierOf(String mobile) {
		long number = mobile == null || !mobile.matches("\\d{1,15}") ? 0 : Long.parseLong(mobile);
		if (CarrierChecker.isCmccNumber(null, number)) {
			return "CMCC";
		} else if (CarrierChecker.isCtSubscriber(null, number)) {
			return "CT";
		}
		return CarrierChecker.isCuccSubscriber(null, number) ? "CUCC" : "";
	}

	/**
	 * 20114: asks buddies for their mobile; each is told who asks (90105).
	 */
	private ProtoEntity askForMobile(Account me, ProtoEntity req) throws ReflectiveOperationException {
		int code = 404;
		List<?> asked = get(req, "buddies");
		for (Object r : asked == null ? new ArrayList<Object>() : asked) {
			Account o = state.accounts.get((int) num(r, "userId"));
			Buddy mine = o == null ? null : o.buddies.get(me.userId);
			if (mine != null && mine.relationStatus == 1) {
				mine.asksForMobile = true;
				List<RequestEvent> events = new ArrayList<RequestEvent>();
				events.add(with(new RequestEvent(), "userId", me.userId));
				server.push(o.userId, 90105, with(new BNPermissionRequestV5ReqArgs(), "events", events));
				code = 200;
			}
		}
		return reply(20114, code);
	}

	/**
	 * 20115: the answer to a buddy that asked for my mobile; the buddy is told (90104) and its list
	 * shows the mobile when it was granted.
	 */
	private ProtoEntity answerMobileRequest(Account me, ProtoEntity req) throws ReflectiveOperationException {
		int askerId = (int) num(req, "userId");
		Buddy asker = me.buddies.get(askerId);
		if (asker == null || !asker.asksForMobile) {
			return reply(20115, 403);
		}
		asker.asksForMobile = false;
		asker.permission = nonNull(str(req, "permission"));
		List<ResponseEvent> events = new ArrayList<ResponseEvent>();
		events.add(with(new ResponseEvent(), "permission", asker.permission.split("=")[0], "userId", me.userId));
		server.push(askerId, 90104, with(new BNPermissionResponseV5ReqArgs(), "events", events));
		contactListChanged(state.accounts.get(askerId));
		return reply(20115, 200);
	}

	/**
	 * 20124: the uploaded phone book is kept; each mobile is answered with its account, if any.
	 */
	private ProtoEntity addressBook(Account me, ProtoEntity req) throws ReflectiveOperationException {
		List<AddressBookRsp> results = new ArrayList<AddressBookRsp>();
		List<?> book = get(req, "addressBookReqList");
		for (Object entry : book == null ? new ArrayList<Object>() : book) {
			Long number = get(entry, "mobile");
			if (number == null) {
				continue;
			}
			String mobile = String.valueOf(number);
			me.addressBook.put(mobile, nonNull(str(entry, "name")));
			Account a = state.findByMobile(mobile);
			results.add(with(new AddressBookRsp(), "mobile", (long) number, "userId", a == null ? 0 : a.userId, "sid", a == null ? 0 : a.sid,
					"subPrinofen", a == null ? "0" : "1", "carrier", carrierOf(mobile), "isCMCC", "CMCC".equals(carrierOf(mobile)) ? "1" : "0",
					"region", a == null ? "" : a.region));
		}
		return with(new UploadAddressBookRspArgs(), "statusCode", 200, "addressBookRspList", results);
	}

	private void contactListChanged(Account a) throws ReflectiveOperationException {
		a.contactListVersion = state.nextVersion();
		server.push(a.userId, 90201, with(new BNContactListInfoChangedReqArgs(), "contactListInfoVersion", a.contactListVersion));
	}

	private BNAddBuddyApplicationV5ReqArgs buddyApplication(Account from, Buddy b) {
		try {
			return with(new BNAddBuddyApplicationV5ReqArgs(), "userId", from.userId, "desc", b.desc, "time", b.time,
					"uri", from.uri(), "addBuddyPhrase", b.desc, "type", 1);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	private ProtoEntity addBuddies(Account me, ProtoEntity req) throws ReflectiveOperationException {
		List<AddBuddyV5BuddyRsp> results = new ArrayList<AddBuddyV5BuddyRsp>();
		List<?> buddies = get(req, "buddies");
		for (Object r : buddies == null ? new ArrayList<Object>() : buddies) {
			String uri = str(r, "uri");
			Account other = uri == null ? null : state.find(uri);
			if (other == null || other == me) {
				results.add(with(new AddBuddyV5BuddyRsp(), "statusCode", other == null ? 404 : 400, "uri", uri));
				continue;
			}
			Buddy b = me.buddies.get(other.userId);
			boolean added = b == null;
			if (added) {
				b = new Buddy();
				b.userId = other.userId;
			}
			b.localName = nonNull(str(r, "localName"));
			b.groupIds = nonNull(str(r, "buddyLists"));
			b.desc = xmlText(str(r, "desc"));
			// a new request is kept once it is whole, so a reader never sees it half filled
			if (added) {
				me.buddies.put(other.userId, b);
			}
			Buddy theirs = other.buddies.get(me.userId);
			if (b.relationStatus != 1 && theirs != null && theirs.relationStatus == 0) {
				// both asked: they are buddies now
				b.relationStatus = 1;
				theirs.relationStatus = 1;
				contactListChanged(other);
				server.push(other.userId, 90210, with(new NTF_BecomeBuddyNotify(), "contactId", me.userId));
			} else if (b.relationStatus != 1) {
				b.time = ServerState.now();
				server.push(other.userId, 90106, buddyApplication(me, b));
			}
			me.contactListVersion = state.nextVersion();
			results.add(with(new AddBuddyV5BuddyRsp(), "statusCode", 200, "userId", String.valueOf(other.userId), "localName",
					b.localName, "uri", other.uri(), "relationStatus", b.relationStatus));
		}
		return with(new AddBuddyV5RspArgs(), "statusCode", 200, "buddies", results);
	}

	/**
	 * The answer to a buddy request: result 1 accepts, 2 refuses.
	 */
	private ProtoEntity answerBuddyRequest(Account me, ProtoEntity req) throws ReflectiveOperationException {
		int requesterId = (int) num(req, "userId");
		Account requester = state.accounts.get(requesterId);
		Buddy theirs = requester == null ? null : requester.buddies.get(me.userId);
		if (theirs == null) {
			return with(new ContactRequestV5RspArgs(), "statusCode", 404, "userId", requesterId);
		}
		if (num(req, "result") != 1) {
			requester.buddies.remove(me.userId);
			contactListChanged(requester);
			return with(new ContactRequestV5RspArgs(), "statusCode", 200, "relationStatus", 2, "userId", requesterId,
					"contactsVersion", me.contactListVersion);
		}
		theirs.relationStatus = 1;
		Buddy mine = me.buddies.get(requesterId);
		if (mine == null) {
			mine = new Buddy();
			mine.userId = requesterId;
			me.buddies.put(requesterId, mine);
		}
		mine.relationStatus = 1;
		mine.groupIds = nonNull(str(req, "buddyLists"));
		contactListChanged(me);
		contactListChanged(requester);
		server.push(requesterId, 90210, with(new NTF_BecomeBuddyNotify(), "contactId", me.userId));
		return with(new ContactRequestV5RspArgs(), "statusCode", 200, "relationStatus", 1, "userId", requesterId, "locaName",
				mine.localName, "contactsVersion", me.contactListVersion);
	}

	private ProtoEntity deleteBuddies(Account me, ProtoEntity req) throws ReflectiveOperationException {
		List<DelBuddyV5BuddyRsp> results = new ArrayList<DelBuddyV5BuddyRsp>();
		List<?> buddies = get(req, "buddies");
		for (Object r : buddies == null ? new ArrayList<Object>() : buddies) {
			int userId = (int) num(r, "userId");
			boolean removed = me.buddies.remove(userId) != null;
			Account other = state.accounts.get(userId);
			if (removed && other != null && num(r, "deleteBoth") == 1 && other.buddies.remove(me.userId) != null) {
				contactListChanged(other);
			}
			results.add(with(new DelBuddyV5BuddyRsp(), "statusCode", removed ? 200 : 404, "userId", String.valueOf(userId)));
		}
		contactListChanged(me);
		return with(new DelBuddyV5RspArgs(), "statusCode", 200, "buddies", results);
	}

	private ProtoEntity contactInfo(Account me, ProtoEntity req) throws ReflectiveOperationException {
		String uri = str(req, "uri");
		Account o = uri != null && uri.length() > 0 ? state.find(uri) : state.accounts.get((int) num(req, "userId"));
		if (o == null) {
			return reply(20205, 404);
		}
		Buddy b = me.buddies.get(o.userId);
		return with(new GetContactInfoV5Rsp(), "statusCode", 200, "basicServiceStatus", 1, "userId", o.userId, "uri", o.uri(),
				"sid", o.sid, "portraitCrc", o.portraitCrc, "nickName", o.nickname, "impresa", o.impresa, "mobileNo",
				mobileShown(o, me), "version", String.valueOf(o.profileVersion),
				"relationStatus", b == null ? 0 : b.relationStatus, "carrier", carrierOf(o.mobile), "gender", o.gender, "userRegion",
				o.region, "birthDate", o.birthDate);
	}

	private ProtoEntity setUserInfo(Account me, ProtoEntity req) throws ReflectiveOperationException {
		if (str(req, "nickname") != null) {
			me.nickname = str(req, "nickname");
		}
		if (str(req, "impresa") != null) {
			me.impresa = str(req, "impresa");
		}
		if (str(req, "gender") != null) {
			me.gender = str(req, "gender");
		}
		if (str(req, "birthDate") != null) {
			me.birthDate = str(req, "birthDate");
		}
		if (str(req, "userRegion") != null) {
			me.region = str(req, "userRegion");
		}
		if (str(req, "bloodType") != null) {
			me.bloodType = str(req, "bloodType");
		}
		profileChanged(me);
		return with(new SetUserInfoV5RspArgs(), "statusCode", 200, "name", me.nickname, "nickname", me.nickname, "impresa",
				me.impresa, "birthDate", me.birthDate, "userRegion", me.region, "gender", me.gender);
	}

	/**
	 * A new profile version, told to the account's devices (90208), and a new contact list version
	 * for everyone who lists the account.
	 */
	void profileChanged(Account me) throws ReflectiveOperationException {
		me.profileVersion = state.nextVersion();
		server.push(me.userId, 90208, with(new NTFProfileInfoChange(), "profileInfoVersion", me.profileVersion));
		for (Account other : state.accounts.values()) {
			if (other.buddies.containsKey(me.userId)) {
				contactListChanged(other);
			}
		}
	}

	private ProtoEntity setContactInfo(Account me, ProtoEntity req) throws ReflectiveOperationException {
		List<SetContactInfoV5Rsp> results = new ArrayList<SetContactInfoV5Rsp>();
		List<?> contacts = get(req, "contacts");
		for (Object c : contacts == null ? new ArrayList<Object>() : contacts) {
			Buddy b = me.buddies.get((int) num(c, "userId"));
			if (b == null) {
				continue;
			}
			if (str(c, "localName") != null) {
				b.localName = str(c, "localName");
			}
			if (str(c, "buddyLists") != null) {
				b.groupIds = str(c, "buddyLists");
			}
			if (str(c, "permission") != null && !str(c, "permission").equals(b.permission)) {
				b.permission = str(c, "permission");
				contactListChanged(state.accounts.get(b.userId));
			}
			results.add(with(new SetContactInfoV5Rsp(), "userId", b.userId, "localName", b.localName));
		}
		me.contactListVersion = state.nextVersion();
		return with(new SetContactInfoV5RspArgs(), "statusCode", results.isEmpty() ? 404 : 200, "contacts", results);
	}

	private ProtoEntity blackList(Account me) throws ReflectiveOperationException {
		List<BlackListInfo> list = new ArrayList<BlackListInfo>();
		for (int userId : me.blackList) {
			Account o = state.accounts.get(userId);
			Buddy b = me.buddies.get(userId);
			list.add(with(new BlackListInfo(), "localName", b == null ? "" : b.localName, "uri", o.uri(), "nickname", o.nickname,
					"impresa", o.impresa, "userId", o.userId));
		}
		return with(new ACK_GetBlackListResponse(), "statusCode", 200, "blackListVersion", me.blackListVersion, "blackList", list);
	}

	/**
	 * A blocked account's messages to this one are refused.
	 */
	private ProtoEntity block(Account me, ProtoEntity req) throws ReflectiveOperationException {
		List<AddToBlackListResult> results = new ArrayList<AddToBlackListResult>();
		List<?> blocked = get(req, "blacklist");
		for (Object r : blocked == null ? new ArrayList<Object>() : blocked) {
			Account o = state.accounts.get((int) num(r, "userId"));
			if (o != null && o != me) {
				if (!me.blackList.contains(o.userId)) {
					me.blackList.add(o.userId);
				}
				results.add(with(new AddToBlackListResult(), "uri", o.uri(), "sipUri", o.uri(), "localName", str(r, "localName"),
						"userId", o.userId));
			}
		}
		if (results.isEmpty()) {
			return reply(20101, 404);
		}
		me.blackListVersion = state.nextVersion();
		return with(new AddToBlacklistV5RspArgs(), "statusCode", 200, "addToBlackListResult", results, "buddyListVersion",
				String.valueOf(me.contactListVersion));
	}

	private ProtoEntity unblock(Account me, ProtoEntity req) throws ReflectiveOperationException {
		List<?> ids = get(req, "id");
		boolean removed = false;
		for (Object id : ids == null ? new ArrayList<Object>() : ids) {
			removed |= me.blackList.remove(id);
		}
		if (removed) {
			me.blackListVersion = state.nextVersion();
		}
		return with(new RemoveFromBlacklistV5RspArgs(), "statusCode", removed ? 200 : 404, "buddyListVersion",
				String.valueOf(me.contactListVersion));
	}

	// ---------------------------------------------------------------- one to one messages

	private SVCMsgBody body(Account from, ProtoEntity req, String event, String peerUri) throws ReflectiveOperationException {
		Field nick = field(req.getClass(), "senderNickname", false);
		String nickname = nick == null ? null : (String) nick.get(req);
		return with(new SVCMsgBody(), "event", event, "content", str(req, "content"), "userid", from.userId, "AL", "", "source",
				from.uri(), "contentType", str(req, "contentType"), "peerUri", peerUri, "messageId", str(req, "messageId"),
				"senderNickname", nickname != null ? nickname : from.displayName(), "senddate", ServerState.now());
	}

	private SVCNewMsgNotify newMessageNotify(Account to, int msgType) {
		try {
			return with(new SVCNewMsgNotify(), "userId", to.userId, "msgType", msgType);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	private long deliver(Account to, int msgType, SVCMsgBody body) {
		long seq = state.deliver(to, msgType, body);
		server.push(to.userId, 30211, newMessageNotify(to, msgType));
		return seq;
	}

	private ProtoEntity sendMessage(Account me, ProtoEntity req) throws ReflectiveOperationException {
		String target = str(req, "peeruri");
		String event = str(req, "event");
		Account to = target == null ? null : state.find(target);
		PublicAccount pa = target == null ? null : state.findPublic(target);
		long seq;
		if (to != null && to.blackList.contains(me.userId)) {
			return with(new ACKSendMsg(), "statusCode", 403, "reason", "blocked", "messageId", str(req, "messageId"));
		} else if (to != null) {
			seq = deliver(to, ServerState.MSG_PERSONAL, body(me, req, event, me.uri()));
			keepHistory(me, to, req, event);
		} else if (pa != null) {
			pa.history.add(new String[] { str(req, "content"), str(req, "contentType"), ServerState.now() });
			seq = state.nextSequence();
		} else if (target != null && target.startsWith("tel:")) {
			state.sendSms(target.substring(4), str(req, "content"));
			seq = state.nextSequence();
		} else {
			return with(new ACKSendMsg(), "statusCode", 404, "reason", "no such user", "messageId", str(req, "messageId"));
		}
		return with(new ACKSendMsg(), "statusCode", 200, "sequenceId", seq, "sendDate", ServerState.now(), "messageId",
				str(req, "messageId"));
	}

	/**
	 * A picture message: the content names the file that the app uploaded to the web stand-in.
	 */
	private ProtoEntity sendOffline(Account me, ProtoEntity req) throws ReflectiveOperationException {
		Object userId = get(req, "userId");
		Account to = userId == null ? null : state.accounts.get(((Number) userId).intValue());
		if (to == null || to.blackList.contains(me.userId)) {
			return reply(30101, to == null ? 404 : 403);
		}
		long seq = deliver(to, ServerState.MSG_PERSONAL, body(me, req, str(req, "event"), me.uri()));
		keepHistory(me, to, req, str(req, "event"));
		return with(new SendOfflineV5RspArgs(), "statusCode", 200, "require", seq);
	}

	private ProtoEntity unread(Account me) throws ReflectiveOperationException {
		List<UnReadMsgResponse> list = new ArrayList<UnReadMsgResponse>();
		for (Map.Entry<Integer, List<Message>> box : me.inbox.entrySet()) {
			if (!box.getValue().isEmpty()) {
				list.add(with(new UnReadMsgResponse(), "msgType", box.getKey(), "count", box.getValue().size()));
			}
		}
		return with(new ACKIsExistUnReadMsg(), "statusCode", list.isEmpty() ? 201 : 200, "unReadMsgResponses", list);
	}

	/**
	 * Hands out up to count waiting messages; they stay waiting until the client confirms (30214).
	 * 201: nothing waits.
	 */
	private ProtoEntity pull(Account me, int msgType, int count) throws ReflectiveOperationException {
		List<Message> inbox = me.inbox(msgType);
		List<Message> batch = new ArrayList<Message>(inbox.subList(0, Math.min(inbox.size(), count > 0 ? count : inbox.size())));
		me.delivered.put(msgType, batch);
		if (batch.isEmpty()) {
			return with(new ACKGetMsg(), "statusCode", 201, "msgType", msgType);
		}
		List<MsgResponseArgs> list = new ArrayList<MsgResponseArgs>();
		for (Message m : batch) {
			list.add(with(new MsgResponseArgs(), "msgObj", m.body));
		}
		return with(new ACKGetMsg(), "statusCode", 200, "msgType", msgType, "msgArgsList", list);
	}

	/**
	 * The client took the last batch, but for the ids in its error list; hasMsg tells how many wait.
	 */
	private ProtoEntity confirm(Account me, ProtoEntity req) throws ReflectiveOperationException {
		int msgType = (int) num(req, "msgType");
		Set<String> failed = new LinkedHashSet<String>();
		List<?> error = get(req, "error");
		for (Object e : error == null ? new ArrayList<Object>() : error) {
			failed.add(str(e, "msgId"));
		}
		List<Message> inbox = me.inbox(msgType);
		List<Message> batch = me.delivered.remove(msgType);
		if (batch != null) {
			for (Message m : batch) {
				if (!failed.contains(m.body.getMessageId())) {
					inbox.remove(m);
				}
			}
		}
		return with(new ACKSetMsgSend(), "statusCode", 200, "hasMsg", inbox.size() - failed.size() > 0 ? inbox.size() - failed.size()
				: 0, "msgType", msgType);
	}

	// ---------------------------------------------------------------- cloud chat record

	private ProtoEntity subscribe(Account me, boolean open) throws ReflectiveOperationException {
		boolean changed = open ? me.services.add(CLOUD_RECORD_SERVICE) : me.services.remove(CLOUD_RECORD_SERVICE);
		if (changed) {
			profileChanged(me);
		}
		return reply(open ? 20212 : 20215, 200);
	}

	/**
	 * Both sides keep a copy of a message between two accounts. A copy names the peer as userid
	 * and carries AL "&lt;record id&gt;|&lt;peer id&gt;", with "cc" before it on the sender's copy.
	 */
	private void keepHistory(Account from, Account to, ProtoEntity req, String event) throws ReflectiveOperationException {
		long id = state.nextSequence();
		for (Account side : new Account[] { from, to }) {
			Account peer = side == from ? to : from;
			SVCMsgBody copy = with(body(from, req, event, peer.uri()), "userid", peer.userId, "AL",
					(side == from ? "cc" : "") + id + "|" + peer.userId);
			copy.setSequenceId(id);
			side.history(peer.userId).add(copy);
		}
	}

	/**
	 * 30252: up to count records with a peer, the newest before sequenceId (0: the newest of all).
	 */
	private ProtoEntity historyPage(Account me, ProtoEntity req) throws ReflectiveOperationException {
		List<SVCMsgBody> all = me.history(Integer.parseInt(nonNull(str(req, "contactId")).trim()));
		long before = num(req, "sequenceId");
		int count = Math.max(1, (int) num(req, "count"));
		List<SVCMsgBody> page = new ArrayList<SVCMsgBody>();
		for (int i = all.size() - 1; i >= 0 && page.size() < count; i--) {
			if (before == 0 || all.get(i).getSequenceId() < before) {
				page.add(all.get(i));
			}
		}
		return with(new RoamingMessageByOrderRespArgs(), "statusCode", 200, "msgObjs", page);
	}

	/**
	 * 30253: the named records (their ids) of my history with a peer, or all of it; the peer's copy stays.
	 */
	private ProtoEntity deleteHistory(Account me, ProtoEntity req) throws ReflectiveOperationException {
		List<SVCMsgBody> all = me.history(Integer.parseInt(nonNull(str(req, "contactId")).trim()));
		List<String> ids = get(req, "messageIds");
		int before = all.size();
		for (SVCMsgBody record : all) {
			if (ids == null || ids.isEmpty() || ids.contains(String.valueOf(record.getSequenceId()))) {
				all.remove(record);
			}
		}
		return reply(30253, all.size() < before ? 200 : 404);
	}

	// ---------------------------------------------------------------- SMS

	private String mobileOf(String uri) {
		if (uri == null) {
			return null;
		}
		if (uri.startsWith("tel:")) {
			return uri.substring(4);
		}
		Account a = state.find(uri);
		return a == null ? null : a.mobile;
	}

	private ProtoEntity sendSms(Account me, ProtoEntity req) throws ReflectiveOperationException {
		String mobile = mobileOf(str(req, "peeruri"));
		if (mobile == null) {
			return with(new ACKSendSms(), "statusCode", 404, "reason", "no such user");
		}
		state.sendSms(mobile, me.displayName() + ": " + str(req, "content"));
		return with(new ACKSendSms(), "statusCode", 200, "sequenceId", state.nextSequence(), "sendDate", ServerState.now());
	}

	private ProtoEntity smsToUser(Account me, ProtoEntity req) throws ReflectiveOperationException {
		Account to = state.accounts.get((int) num(req, "userId"));
		if (to == null) {
			return reply(30103, 404);
		}
		state.sendSms(to.mobile, me.displayName() + ": " + str(req, "content"));
		return reply(30103, 280);
	}

	/**
	 * An invitation to join, sent as an SMS to a mobile number that has no account yet.
	 */
	private boolean smsInvitation(Account me, String uri) {
		if (uri == null || !uri.matches("tel:\\d+") || state.findByMobile(uri.substring(4)) != null) {
			return false;
		}
		state.sendSms(uri.substring(4), me.displayName() + " invites you to Prinofen");
		return true;
	}

	private ProtoEntity inviteBySms(Account me, ProtoEntity req) throws ReflectiveOperationException {
		List<cn.com.prinofen.protobuf.user.pulllistandinfo.Contact> results = new ArrayList<cn.com.prinofen.protobuf.user.pulllistandinfo.Contact>();
		List<?> contacts = get(req, "contacts");
		for (Object c : contacts == null ? new ArrayList<Object>() : contacts) {
			boolean sent = smsInvitation(me, str(c, "uri"));
			results.add(with(new cn.com.prinofen.protobuf.user.pulllistandinfo.Contact(), "uri", str(c, "uri"), "statusCode",
					sent ? 200 : 400, "errorReason", sent ? "" : "not a mobile number without an account"));
		}
		return with(new cn.com.prinofen.protobuf.user.pulllistandinfo.InviteUserRspArgs(), "statusCode", results.isEmpty() ? 400 : 200, "contacts", results);
	}

	private ProtoEntity groupSms(Account me, ProtoEntity req) throws ReflectiveOperationException {
		List<SendSMSRespArgs> results = new ArrayList<SendSMSRespArgs>();
		List<?> uris = get(req, "peerUri");
		for (Object uri : uris == null ? new ArrayList<Object>() : uris) {
			String mobile = mobileOf((String) uri);
			if (mobile != null) {
				state.sendSms(mobile, me.displayName() + ": " + str(req, "content"));
			}
			results.add(with(new SendSMSRespArgs(), "statusCode", mobile == null ? 404 : 280, "peerUri", uri));
		}
		return with(new SendGroupSMSV5RspArgs(), "statusCode", 200, "rspResults", results);
	}

	private ProtoEntity pgSms(Account me, ProtoEntity req) throws ReflectiveOperationException {
		Group g = state.findGroup(nonNull(str(req, "targetUri")));
		if (g == null || !g.members.containsKey(me.userId)) {
			return with(new cn.com.prinofen.protobuf.sms.PGSendSMSRespArgs(), "statusCode", 403, "reason", "not a member");
		}
		for (int userId : g.members.keySet()) {
			if (userId != me.userId) {
				state.sendSms(state.accounts.get(userId).mobile, g.name + " - " + me.displayName() + ": " + str(req, "content"));
			}
		}
		return with(new cn.com.prinofen.protobuf.sms.PGSendSMSRespArgs(), "statusCode", 200);
	}

	// ---------------------------------------------------------------- groups

	private void groupListChanged(Account a, boolean permanent) throws ReflectiveOperationException {
		if (permanent) {
			a.pgListVersion = state.nextVersion();
			server.push(a.userId, 90205, with(new BNPGGroupListInfoChangedReqArgs(), "pgGroupListInfoVersion", a.pgListVersion));
		} else {
			a.dgListVersion = state.nextVersion();
			server.push(a.userId, 90204, with(new BNAsynDGGroupListInfoChangedReqArgs(), "dgGroupListInfoVersion", a.dgListVersion));
		}
	}

	private ProtoEntity sendGroupMessage(Account me, ProtoEntity req, boolean permanent, ProtoEntity ack)
			throws ReflectiveOperationException {
		Group g = state.findGroup(nonNull(str(req, "peeruri")));
		if (g == null || g.permanent != permanent || !g.members.containsKey(me.userId)) {
			return with(ack, "statusCode", 403, "messageId", str(req, "messageId"));
		}
		long seq = state.nextSequence();
		for (int userId : g.members.keySet()) {
			// a member that blocks the group (receive policy 3) gets none of its messages
			if (userId != me.userId && receivePolicy(g, state.accounts.get(userId)) != 3) {
				deliver(state.accounts.get(userId), ServerState.MSG_GROUP, body(me, req, permanent ? "PGMsg" : "DGMessage", g.uri()));
			}
		}
		return with(ack, "statusCode", 200, "sequenceId", seq, "sendDate", ServerState.now(), "messageId", str(req, "messageId"));
	}

	private ProtoEntity createDiscussionGroup(Account me, ProtoEntity req) throws ReflectiveOperationException {
		Group g = state.newGroup(false, str(req, "groupName"), me);
		groupListChanged(me, false);
		return with(new DGCreateGroupRspArgs(), "statusCode", 200, "groupUri", g.uri());
	}

	private ProtoEntity inviteToDiscussionGroup(Account me, ProtoEntity req) throws ReflectiveOperationException {
		Group g = state.findGroup(nonNull(str(req, "groupUri")));
		if (g == null || g.permanent || !g.members.containsKey(me.userId)) {
			return reply(40102, 403);
		}
		List<DGInviteJoinGroupRspArgs.User> results = new ArrayList<DGInviteJoinGroupRspArgs.User>();
		List<?> users = get(req, "groupUsers");
		for (Object u : users == null ? new ArrayList<Object>() : users) {
			Account a = state.accounts.get((int) num(u, "userId"));
			if (a != null && !g.members.containsKey(a.userId)) {
				g.members.put(a.userId, 3);
				g.nicknames.put(a.userId, str(u, "nickname") != null ? str(u, "nickname") : a.displayName());
				groupListChanged(a, false);
			}
			results.add(with(new DGInviteJoinGroupRspArgs.User(), "statusCode", a == null ? 404 : 200, "userId", (int) num(u, "userId")));
		}
		g.membersVersion++;
		return with(new DGInviteJoinGroupRspArgs(), "statusCode", 200, "groupUsers", results);
	}

	/**
	 * A member leaves. The creator leaving dissolves a discussion group; a permanent group passes
	 * to another member, its members are told who quit (90177) and my other devices that I left (90176).
	 */
	private ProtoEntity quitGroup(ImServer.Session s, Account me, ProtoEntity req, boolean permanent) throws ReflectiveOperationException {
		int cmd = permanent ? 40149 : 40103;
		Group g = state.findGroup(nonNull(str(req, permanent ? "uri" : "groupUri")));
		if (g == null || g.permanent != permanent || g.members.remove(me.userId) == null) {
			return reply(cmd, 404);
		}
		String nickname = g.nicknames.remove(me.userId);
		g.membersVersion++;
		if (!permanent && g.ownerId == me.userId) {
			dissolve(g);
		} else if (g.members.isEmpty()) {
			state.groups.remove(g.id);
		} else if (g.ownerId == me.userId) {
			g.ownerId = g.members.keySet().iterator().next();
			g.members.put(g.ownerId, 1);
		}
		if (permanent) {
			List<BNPGDeleteMemberV5Member> left = new ArrayList<BNPGDeleteMemberV5Member>();
			left.add(with(new BNPGDeleteMemberV5Member(), "groupUri", g.uri(), "userId", me.userId, "memberListMajorVersion",
					(long) g.membersVersion));
			BNPGDeleteMemberV5ReqArgs notice = with(new BNPGDeleteMemberV5ReqArgs(), "memberList", left);
			BNPGExitGroupV5ReqArgs quit = with(new BNPGExitGroupV5ReqArgs(), "groupUri", g.uri(), "groupExitMemberUri", me.uri(),
					"groupExitUserId", String.valueOf(me.userId), "groupExitMemberNickname", nickname != null ? nickname : me.displayName());
			for (int userId : g.members.keySet()) {
				server.push(userId, 90177, quit);
			}
			for (ImServer.Session device : server.sessionsOf(me.userId)) {
				if (device != s) {
					device.push(90176, notice);
				}
			}
		}
		groupListChanged(me, permanent);
		return reply(cmd, 200);
	}

	/**
	 * 40125: the owner deletes a permanent group.
	 */
	private ProtoEntity deletePermanentGroup(Account me, ProtoEntity req) throws ReflectiveOperationException {
		Group g = state.findGroup(nonNull(str(req, "uri")));
		if (g == null || !g.permanent) {
			return reply(40125, 404);
		}
		if (g.ownerId != me.userId) {
			return reply(40125, 403);
		}
		g.members.remove(me.userId);
		dissolve(g);
		groupListChanged(me, true);
		return reply(40125, 200);
	}

	/**
	 * The group is gone; each remaining member is told so (90152 a discussion group, 90178 a
	 * permanent one) and gets a new group list version.
	 */
	private void dissolve(Group g) throws ReflectiveOperationException {
		state.groups.remove(g.id);
		ProtoEntity notice = g.permanent ? with(new BNPGGroupDeletedV5ReqArgs(), "groupUri", g.uri())
				: with(new BNDGGroupDeletedReqArgs(), "groupUri", g.uri(), "groupName", g.name, "groupSource", "");
		for (int userId : g.members.keySet()) {
			server.push(userId, g.permanent ? 90178 : 90152, notice);
			groupListChanged(state.accounts.get(userId), g.permanent);
		}
	}

	private ProtoEntity renameGroup(Account me, ProtoEntity req, int cmd) throws ReflectiveOperationException {
		Group g = state.findGroup(nonNull(str(req, "uri")));
		Integer identity = g == null ? null : g.members.get(me.userId);
		if (identity == null || (g.permanent && identity > 2)) {
			return reply(cmd, 403);
		}
		if (str(req, "name") != null) {
			g.name = str(req, "name");
		}
		if (g.permanent && str(req, "bulletin") != null) {
			g.bulletin = str(req, "bulletin");
		}
		if (g.permanent && str(req, "introduce") != null) {
			g.introduce = str(req, "introduce");
		}
		if (g.permanent && str(req, "category") != null) {
			g.category = str(req, "category");
		}
		if (g.permanent && num(req, "validType") != 0) {
			g.joinApprovedType = (int) num(req, "validType");
		}
		if (g.permanent && num(req, "enableSearched") != 0) {
			g.enableSearched = (int) num(req, "enableSearched");
		}
		for (int userId : g.members.keySet()) {
			groupListChanged(state.accounts.get(userId), g.permanent);
		}
		ProtoEntity rsp = reply(cmd, 200);
		if (cmd == 40109) {
			with(rsp, "uri", g.uri(), "version", String.valueOf(me.dgListVersion));
		} else {
			with(rsp, "uri", g.uri(), "name", g.name, "bulletin", g.bulletin, "category", g.category, "introduce", g.introduce);
		}
		return rsp;
	}

	private ProtoEntity discussionGroupList(Account me) throws ReflectiveOperationException {
		List<DGGroupListInfo> list = new ArrayList<DGGroupListInfo>();
		for (Group g : state.groupsOf(me, false)) {
			list.add(with(new DGGroupListInfo(), "action", "add", "groupName", g.name, "msgReceivePolicy", 1, "groupURI", g.uri()));
		}
		return with(new DGGetGroupListInfoRspArgs(), "statusCode", 200, "dgGroupListInfoVersion", me.dgListVersion, "fullPull", true,
				"pullComplete", true, "dgGroupInfoList", list);
	}

	private ProtoEntity groupMembers(Account me, ProtoEntity req, int cmd) throws ReflectiveOperationException {
		String uri = str(req, cmd == 40204 ? "uri" : "groupUri");
		Group g = state.findGroup(nonNull(uri));
		if (g == null || g.permanent != (cmd >= 40207) || !g.members.containsKey(me.userId)) {
			return reply(cmd, 404);
		}
		int limit = cmd == 40203 || cmd == 40207 ? (int) num(req, "membercount") : 0;
		List<ProtoEntity> all = new ArrayList<ProtoEntity>();
		List<ProtoEntity> admins = new ArrayList<ProtoEntity>();
		for (Map.Entry<Integer, Integer> m : g.members.entrySet()) {
			if (limit > 0 && all.size() + admins.size() >= limit) {
				break;
			}
			Account a = state.accounts.get(m.getKey());
			String nick = g.nicknames.get(a.userId);
			if (cmd == 40203) {
				all.add(with(new DGGetGroupMembersTopRsp(), "uri", a.uri(), "userId", a.userId, "nickName", nick));
			} else if (cmd == 40204) {
				all.add(with(new DGGetGroupAllMembersRsp(), "userId", a.userId, "uri", a.uri(), "nickName", nick, "crc",
						Integer.parseInt(a.portraitCrc)));
			} else if (cmd == 40207 || m.getValue() <= 2) {
				// nickName is the member's nickname in the group, iicnickname its own
				admins.add(with(new PGGetGroupMembersAdminRsp(), "userId", a.userId, "uri", a.uri(), "crc", a.portraitCrc,
						"identity", m.getValue(), "nickName", nick, "iicnickname", a.nickname));
			} else {
				all.add(with(new PGGetGroupGeneralMembeRsp(), "userId", a.userId, "uri", a.uri(), "crc", a.portraitCrc, "iicnickname",
						a.nickname, "nickName", nick));
			}
		}
		switch (cmd) {
		case 40203:
			return with(new DGGetGroupMembersTopRspArgs(), "statusCode", 200, "uri", uri, "dgGetGroupMembers", all);
		case 40204:
			return with(new DGGetGroupAllMembersRspArgs(), "statusCode", 200, "uri", uri, "membersMajorVersion", g.membersVersion,
					"dgGetGroupMembers", all);
		case 40207:
			return with(new PGGetGroupMembersTopRspArgs(), "statusCode", 200, "members", admins);
		default:
			// one page holds every member: no next user to go on from; the app keeps both versions
			return with(new PGGetGroupMembersAllRspArgs(), "statusCode", 200, "groupUri", uri, "memberlistMajorVersion",
					g.membersVersion, "memberlistMinorVersion", g.membersVersion, "adminMembers", admins, "generalMembers", all,
					"nextUserid", -1);
		}
	}

	/**
	 * 40163: a voice sent to a permanent group reaches the other members as a group message.
	 */
	private ProtoEntity groupAudio(Account me, ProtoEntity req) throws ReflectiveOperationException {
		Group g = state.findGroup(nonNull(str(req, "headTargetGroupUri")));
		Object file = get(req, "shareMultimediaFile");
		if (g == null || !g.permanent || !g.members.containsKey(me.userId) || file == null) {
			return reply(40163, 403);
		}
		String audio = ObjectXmlUtils.buildObjectXml("audio", str(file, "fileId"), str(file, "fileUrl"), str(file, "fileName"),
				str(file, "fileSize"), str(file, "fileTime"), str(file, "fileBitrate"), null, null, null, null, null, null, null);
		for (int userId : g.members.keySet()) {
			if (userId != me.userId) {
				deliver(state.accounts.get(userId), ServerState.MSG_GROUP, with(new SVCMsgBody(), "event", "PGMsg", "content", audio,
						"userid", me.userId, "AL", "", "source", me.uri(), "contentType", "text/audio", "peerUri", g.uri(), "messageId",
						str(req, "headMessageId"), "senderNickname", nonNull(g.nicknames.get(me.userId)), "senddate", ServerState.now()));
			}
		}
		return reply(40163, 200);
	}

	private ProtoEntity createPermanentGroup(Account me, ProtoEntity req) throws ReflectiveOperationException {
		Group g = state.newGroup(true, str(req, "name"), me);
		g.category = nonNull(str(req, "category"));
		g.tags = nonNull(str(req, "tags"));
		g.introduce = nonNull(str(req, "introduce"));
		g.bulletin = nonNull(str(req, "bulletin"));
		g.joinApprovedType = (int) num(req, "joinApprovedType");
		g.enableSearched = (int) num(req, "enableSearched");
		g.groupType = (int) num(req, "groupType");
		groupListChanged(me, true);
		return with(new PGCreateGroupRspArgs(), "statusCode", 200, "uri", g.uri());
	}

	private ProtoEntity permanentGroupList(Account me) throws ReflectiveOperationException {
		List<PGGroupInfoListRsp> list = new ArrayList<PGGroupInfoListRsp>();
		for (Group g : state.groups.values()) {
			if (g.permanent && g.identity(me.userId) != 0) {
				list.add(with(new PGGroupInfoListRsp(), "action", "add", "groupURI", g.uri(), "groupName", g.name, "bulletin", g.bulletin,
						"portraitcrc", g.portraitCrc, "groupType", g.groupType, "identity", g.identity(me.userId), "msgReceivePolicy",
						receivePolicy(g, me)));
			}
		}
		return with(new PGGetGroupListInfoRspArgs(), "statusCode", 200, "pgGroupListInfoVersion", me.pgListVersion,
				"populationFlag", 2, "unPullFlag", 1, "pgGroupInfoList", list);
	}

	private ProtoEntity permanentGroupInfo(Account me, ProtoEntity req) throws ReflectiveOperationException {
		Group g = state.findGroup(nonNull(str(req, "uri")));
		if (g == null || !g.permanent) {
			return reply(40206, 404);
		}
		return with(new PGGetGroupInfoDataRspArgs(), "statusCode", 200, "identity", g.identity(me.userId), "name", g.name,
				"uri", g.uri(), "bulletion", g.bulletin, "groupType", g.groupType, "msgRecvPolicy", receivePolicy(g, me), "category", g.category,
				"introduce", g.introduce, "currentMemberCount", g.members.size(), "groupnickname",
				nonNull(g.nicknames.get(me.userId)), "memberlistMajorVersion", g.membersVersion);
	}

	private static int receivePolicy(Group g, Account a) {
		Integer policy = g.receivePolicies.get(a.userId);
		return policy == null ? 1 : policy;
	}

	private ProtoEntity searchGroups(ProtoEntity req) throws ReflectiveOperationException {
		String keywords = nonNull(str(req, "keywords")).toLowerCase();
		int pageSize = Math.max(1, (int) num(req, "pageSize"));
		int pageNo = Math.max(1, (int) num(req, "pageNo"));
		List<Group> found = new ArrayList<Group>();
		for (Group g : state.groups.values()) {
			if (g.permanent && g.enableSearched != 2 && (g.name.toLowerCase().contains(keywords) || String.valueOf(g.id).equals(keywords))) {
				found.add(g);
			}
		}
		List<PGSearchGroupRsp> page = new ArrayList<PGSearchGroupRsp>();
		for (int i = (pageNo - 1) * pageSize; i < found.size() && page.size() < pageSize; i++) {
			Group g = found.get(i);
			page.add(with(new PGSearchGroupRsp(), "uri", g.uri(), "name", g.name, "introduce", g.introduce, "currentMemberCount",
					g.members.size(), "getGroupPortraitHds", "", "category", g.category, "validType", g.joinApprovedType));
		}
		return with(new PGSearchGroupV5RspArgs(), "statusCode", 200, "groupCount", found.size(), "groupList", page);
	}

	/**
	 * Join type 1 lets anyone in; any other waits for the owner, who gets the application pushed.
	 */
	private ProtoEntity applyToGroup(Account me, ProtoEntity req) throws ReflectiveOperationException {
		Group g = state.findGroup(nonNull(str(req, "uri")));
		if (g == null || !g.permanent) {
			return reply(40141, 404);
		}
		if (g.members.containsKey(me.userId)) {
			return reply(40141, 200);
		}
		String nick = str(req, "nickname") != null ? str(req, "nickname") : me.displayName();
		if (g.joinApprovedType == 1) {
			join(g, me, nick);
			return reply(40141, 200);
		}
		g.applications.put(me.userId, nonNull(str(req, "desc")));
		g.nicknames.put(me.userId, nick);
		groupListChanged(me, true);
		BNPGApplyGroupV5GroupUser user = with(new BNPGApplyGroupV5GroupUser(), "uri", me.uri(), "nickname", nick, "note",
				nonNull(str(req, "desc")));
		List<BNPGApplyGroupV5GroupUser> users = new ArrayList<BNPGApplyGroupV5GroupUser>();
		users.add(user);
		List<BNPGApplyGroupV5Group> groups = new ArrayList<BNPGApplyGroupV5Group>();
		groups.add(with(new BNPGApplyGroupV5Group(), "uri", g.uri(), "userList", users));
		for (Map.Entry<Integer, Integer> m : g.members.entrySet()) {
			if (m.getValue() <= 2) {
				server.push(m.getKey(), 90172, with(new BNApplyGroupReqArgs(), "groupList", groups));
			}
		}
		return reply(40141, 200);
	}

	private void join(Group g, Account a, String nick) throws ReflectiveOperationException {
		g.members.put(a.userId, 3);
		g.nicknames.put(a.userId, nick);
		g.membersVersion++;
		groupListChanged(a, true);
	}

	private ProtoEntity inviteToPermanentGroup(Account me, ProtoEntity req) throws ReflectiveOperationException {
		Group g = state.findGroup(nonNull(str(req, "uri")));
		if (g == null || !g.permanent || !g.members.containsKey(me.userId)) {
			return reply(40148, 403);
		}
		List<String> users = get(req, "users");
		String nick = str(req, "inviterNickname") != null ? str(req, "inviterNickname") : me.displayName();
		for (String uri : users == null ? new ArrayList<String>() : users) {
			Account a = state.find(uri);
			if (a != null && !g.members.containsKey(a.userId)) {
				g.invitations.put(a.userId, me.userId);
				server.push(a.userId, 90180, with(new cn.com.prinofen.protobuf.receiver.BNPGInviteJoinGroupV5ReqArgs(), "inviteGroupUri",
						g.uri(), "inviteGroupName", g.name, "inviteInviterNickname", nick, "inviteInviterUri", me.uri()));
			}
		}
		return with(new PGInviteJoinGroupV5RspArgs(), "statusCode", 200, "uri", g.uri());
	}

	/**
	 * action "1" accepts an invitation.
	 */
	private ProtoEntity answerInvitation(Account me, ProtoEntity req) throws ReflectiveOperationException {
		Group g = state.findGroup(nonNull(str(req, "groupUri")));
		if (g == null || g.invitations.remove(me.userId) == null) {
			return reply(40147, 404);
		}
		if ("1".equals(str(req, "action"))) {
			join(g, me, str(req, "inviteeNickname") != null ? str(req, "inviteeNickname") : me.displayName());
		}
		return reply(40147, 200);
	}

	private ProtoEntity memberSettings(Account me, ProtoEntity req) throws ReflectiveOperationException {
		Group g = state.findGroup(nonNull(str(req, "uri")));
		if (g == null || !g.members.containsKey(me.userId)) {
			return reply(40111, 404);
		}
		return with(new DGUpdatePersonalInfoRspArgs(), "statusCode", 200, "uri", g.uri());
	}

	private ProtoEntity groupNicknames(Account me, ProtoEntity req) throws ReflectiveOperationException {
		List<PGUpdatePersonalInfoRsp> results = new ArrayList<PGUpdatePersonalInfoRsp>();
		List<?> properties = get(req, "personalProperties");
		for (Object p : properties == null ? new ArrayList<Object>() : properties) {
			Group g = state.findGroup(nonNull(str(p, "groupUri")));
			if (g != null && g.members.containsKey(me.userId)) {
				if (str(p, "groupNickname") != null) {
					g.nicknames.put(me.userId, str(p, "groupNickname"));
					g.membersVersion++;
				}
				if (num(p, "msgRecvPolicy") != 0) {
					g.receivePolicies.put(me.userId, (int) num(p, "msgRecvPolicy"));
				}
				results.add(with(new PGUpdatePersonalInfoRsp(), "msgRecvPolicy", receivePolicy(g, me)));
			}
		}
		return with(new PGUpdatePersonalInfoV5RspArgs(), "statusCode", results.isEmpty() ? 404 : 200, "personalProperties", results);
	}

	private ProtoEntity handleApplications(Account me, ProtoEntity req) throws ReflectiveOperationException {
		List<PGHandleApplicationV5RspArgs.Authorize> results = new ArrayList<PGHandleApplicationV5RspArgs.Authorize>();
		List<?> authorizes = get(req, "authorizes");
		for (Object r : authorizes == null ? new ArrayList<Object>() : authorizes) {
			String groupUri = str(r, "groupUri");
			String applicantUri = str(r, "applyUserUri");
			Group g = state.findGroup(nonNull(groupUri));
			Account applicant = applicantUri == null ? null : state.find(applicantUri);
			Integer identity = g == null ? null : g.members.get(me.userId);
			int code;
			if (identity == null || identity > 2) {
				code = 403;
			} else if (applicant == null || g.applications.remove(applicant.userId) == null) {
				code = 404;
			} else {
				int advice = (int) num(r, "approveAdvice");
				if (advice == 1) {
					join(g, applicant, g.nicknames.get(applicant.userId));
				} else {
					g.nicknames.remove(applicant.userId);
					groupListChanged(applicant, true);
				}
				server.push(applicant.userId, 90175, with(new BNPGApproveResultReqArgs(), "authorizeApproveResult", advice,
						"authorizeGroupUri", g.uri(), "authorizeApproverUri", me.uri(), "authorizeApproverNickname", me.displayName(),
						"authorizeApproveNote", nonNull(str(r, "note"))));
				code = 200;
			}
			results.add(with(new PGHandleApplicationV5RspArgs.Authorize(), "statusCode", code, "groupUri", groupUri, "applyUserUri",
					applicantUri));
		}
		return with(new PGHandleApplicationV5RspArgs(), "statusCode", 200, "authorizes", results);
	}

	// ---------------------------------------------------------------- public accounts

	private ProtoEntity publicAccountList(Account me) throws ReflectiveOperationException {
		List<OpContactListInfo> list = new ArrayList<OpContactListInfo>();
		for (PublicAccount p : state.publicAccounts.values()) {
			if (follows(me, p)) {
				list.add(with(new OpContactListInfo(), "sid", p.sid, "userId", p.userId, "uri", p.uri(), "nickName", p.nickName, "impresa",
						p.impresa, "portraitCrc", "0", "category", p.categoryId, "userType", "1", "description", p.impresa, "fansCount",
						fans(p), "isReceiveMessage", me.mutedPublicAccounts.contains(p.userId) ? "2" : "1", "opUserType",
						p.system ? "2" : "1", "menu", p.menu));
			}
		}
		return with(new GetOPContactListInfoRsp(), "statusCode", 200, "opContactListVersion", me.opListVersion, "opContactInfo", list);
	}

	private ProtoEntity pushConfig(Account me, ProtoEntity req) throws ReflectiveOperationException {
		Integer id = Integer.valueOf((int) num(req, "contactUserid"));
		if (!state.publicAccounts.containsKey(id)) {
			return reply(60202, 404);
		}
		me.mutedPublicAccounts.remove(id);
		if (!Boolean.TRUE.equals(get(req, "isOpen"))) {
			me.mutedPublicAccounts.add(id);
		}
		return reply(60202, 200);
	}

	private static boolean follows(Account a, PublicAccount p) {
		return p.system || a.publicAccounts.contains(p.userId);
	}

	private int fans(PublicAccount p) {
		int n = 0;
		for (Account a : state.accounts.values()) {
			if (a.publicAccounts.contains(p.userId)) {
				n++;
			}
		}
		return n;
	}

	private PublicAccount publicBySid(long sid) {
		for (PublicAccount p : state.publicAccounts.values()) {
			if (p.sid == sid || p.userId == sid) {
				return p;
			}
		}
		return null;
	}

	/**
	 * 60204: opReqArg holds the request of opReqType (1 categories, 2 follow, 3 unfollow, 4 search,
	 * 5 recommended, 6 history, 7 account info); opRsqArg the answer to it.
	 */
	private ProtoEntity publicPlatform(Account me, ProtoEntity req) throws Exception {
		String type = nonNull(str(req, "opReqType"));
		byte[] arg = get(req, "opReqArg");
		ProtoEntity answer;
		switch (type) {
		case "1": {
			List<CategoryInfo> list = new ArrayList<CategoryInfo>();
			for (Map.Entry<String, String> c : state.categories.entrySet()) {
				list.add(with(new CategoryInfo(), "categoryId", c.getKey(), "categoryName", c.getValue()));
			}
			answer = with(new GetCategoryListRsp(), "statusCode", 200, "categoryInfo", list, "categoryListVersion", 1L);
			break;
		}
		case "2":
		case "3": {
			boolean follow = type.equals("2");
			ProtoEntity r = ProtoEntity.parseFrom(follow ? new AddOpUserReq() : new DelOpUserReq(), arg);
			PublicAccount p = publicBySid(num(r, "contactSid"));
			int code = 404;
			if (p != null && follow != me.publicAccounts.contains(p.userId)) {
				if (follow) {
					me.publicAccounts.add(p.userId);
				} else {
					me.publicAccounts.remove((Integer) p.userId);
				}
				me.opListVersion = state.nextVersion();
				server.push(me.userId, 90206, with(new NtfOpListInfoChanged(), "opListInfoVersion", me.opListVersion));
				code = 200;
			} else if (p != null) {
				code = 200;
			}
			answer = with(follow ? new AddOpUseRsp() : new DelOpUseRsp(), "statusCode", code);
			break;
		}
		case "4": {
			String keyword = nonNull(str(ProtoEntity.parseFrom(new QueryOpUserReq(), arg), "keyword")).toLowerCase();
			List<QueryInfo> list = new ArrayList<QueryInfo>();
			for (PublicAccount p : state.publicAccounts.values()) {
				if (p.nickName.toLowerCase().contains(keyword) || String.valueOf(p.sid).equals(keyword)) {
					list.add(with(new QueryInfo(), "nickName", p.nickName, "impresa", p.impresa, "isFriend",
							follows(me, p) ? "1" : "0", "sid", p.sid, "uri", p.uri(), "userType", "1",
							"portraitCrc", "0"));
				}
			}
			answer = with(new QueryOpUseRsp(), "statusCode", 200, "result", list);
			break;
		}
		case "5": {
			int category = (int) num(ProtoEntity.parseFrom(new CommendListReq(), arg), "categoryId");
			List<RecommendInfo> list = new ArrayList<RecommendInfo>();
			for (PublicAccount p : state.publicAccounts.values()) {
				if (category == 0 || p.categoryId.equals(String.valueOf(category))) {
					list.add(with(new RecommendInfo(), "sid", p.sid, "impresa", p.impresa, "nickName", p.nickName, "category",
							p.categoryId, "isFriend", String.valueOf(follows(me, p)), "portraitCrc", "0", "userType",
							"1", "uri", p.uri()));
				}
			}
			answer = with(new RecommendListRsp(), "result", list, "recommendListVersion", 1L);
			break;
		}
		case "6": {
			PublicAccount p = publicBySid(num(ProtoEntity.parseFrom(new GetOPHistoryMessageReq(), arg), "opSid"));
			List<OpMessage> list = new ArrayList<OpMessage>();
			if (p != null) {
				for (String[] m : p.history) {
					list.add(with(new OpMessage(), "content", m[0], "contentType", m[1], "sendTime", m[2]));
				}
			}
			answer = with(new GetOPHistoryMessageRsp(), "statusCode", p == null ? 404 : 200, "opMessage", list);
			break;
		}
		case "7": {
			PublicAccount p = publicBySid(num(ProtoEntity.parseFrom(new GetOPInfoReq(), arg), "opId"));
			answer = new GetOPInfoRsp();
			if (p != null) {
				with(answer, "opInfo", with(new OPInfo(), "nickName", p.nickName, "impresa", p.impresa, "isFriend",
						follows(me, p) ? "1" : "0", "sid", p.sid, "userId", p.userId, "uri", p.uri(),
						"portraitCrc", "0", "userType", "1", "category", p.categoryId));
			}
			break;
		}
		default:
			return with(new OpRsp(), "statusCode", 400, "opRsqType", type);
		}
		return with(new OpRsp(), "statusCode", 200, "opRsqType", type, "opRsqArg", answer.toByteArray());
	}

	// ---------------------------------------------------------------- scheduled SMS

	/**
	 * A scheduled SMS goes out to its receivers once its time has come.
	 */
	private void sendDueSms(Account me) {
		long now = System.currentTimeMillis();
		for (ScheduledSms s : me.scheduledSms.values()) {
			Date at = parseTime(s.sendTime);
			if (s.sendStatus == 0 && at != null && at.getTime() <= now) {
				for (String uri : s.receivers) {
					String mobile = mobileOf(uri);
					if (mobile != null) {
						state.sendSms(mobile, me.displayName() + ": " + s.message);
					}
				}
				s.sendStatus = 1;
			}
		}
	}

	private static Date parseTime(String time) {
		for (String pattern : new String[] { "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm" }) {
			try {
				return new SimpleDateFormat(pattern).parse(time);
			} catch (ParseException | NullPointerException e) {
			}
		}
		return null;
	}

	private ProtoEntity saveScheduledSms(Account me, ProtoEntity req, int cmd) throws ReflectiveOperationException {
		ScheduledSms s;
		if (cmd == 30117) {
			s = me.scheduledSms.get(nonNull(str(req, "id")));
			if (s == null) {
				return with(new SSUpdateScheduleSmsV5RspArgs(), "statusCode", 404, "errorReason", "no such SMS", "id", str(req, "id"));
			}
		} else {
			s = new ScheduledSms();
			s.id = "S" + state.nextSequence();
		}
		if (me.smsNeedsPictureCode && !pictureCodeOk(get(req, "verificationInfo"))) {
			if (cmd == 30117) {
				return with(new SSUpdateScheduleSmsV5RspArgs(), "statusCode", 421, "errorReason", "picture code needed");
			}
			return with(new SSSetScheduleSmsV5RspArgs(), "statusCode", 421, "verificationResult", with(new CertificationRspArgs(),
					"algorithm", CertificationReqArgs.DEFAULT_SECURITY_ALGORITHM, "type", CertificationReqArgs.DEFAULT_SECURITY_TYPE,
					"text", "Enter the code of the picture"));
		}
		List<String> receivers = get(req, "receiverUris");
		String message = str(req, "message");
		if (receivers == null || receivers.isEmpty() || message == null || parseTime(str(req, "sendTime")) == null) {
			return with(cmd == 30117 ? new SSUpdateScheduleSmsV5RspArgs() : new SSSetScheduleSmsV5RspArgs(), "statusCode", 400,
					"errorReason", "receivers, message and send time are needed");
		}
		s.receivers = new ArrayList<String>(receivers);
		s.message = message;
		s.sendTime = str(req, "sendTime");
		s.sendStatus = 0;
		s.version = String.valueOf(state.nextVersion());
		me.scheduledSms.put(s.id, s);
		me.scheduleSmsListVersion = state.nextVersion();
		if (cmd == 30117) {
			return with(new SSUpdateScheduleSmsV5RspArgs(), "statusCode", 200, "id", s.id);
		}
		return with(new SSSetScheduleSmsV5RspArgs(), "statusCode", 200, "scheduleSmsListVersion",
				String.valueOf(me.scheduleSmsListVersion), "scheduleSmsId", s.id, "scheduleSmsVersion", s.version);
	}

	private ProtoEntity scheduledSmsList(Account me) throws ReflectiveOperationException {
		sendDueSms(me);
		List<ScheduleSmsListArgs> list = new ArrayList<ScheduleSmsListArgs>();
		for (ScheduledSms s : me.scheduledSms.values()) {
			list.add(with(new ScheduleSmsListArgs(), "scheduleSmsId", s.id, "scheduleSmsVersion", s.version));
		}
		return with(new SSGetScheduleSmsListV5RspArgs(), "statusCode", 200, "scheduleSmListVersion",
				String.valueOf(me.scheduleSmsListVersion), "scheduleSms", list, "pageSize", 20);
	}

	private ProtoEntity scheduledSms(Account me, ProtoEntity req) throws ReflectiveOperationException {
		sendDueSms(me);
		List<ScheduleSmsArgs> list = new ArrayList<ScheduleSmsArgs>();
		List<?> ids = get(req, "id");
		for (Object id : ids == null ? new ArrayList<Object>() : ids) {
			ScheduledSms s = me.scheduledSms.get(id);
			if (s != null) {
				List<ReceiverArgs> receivers = new ArrayList<ReceiverArgs>();
				for (String uri : s.receivers) {
					receivers.add(with(new ReceiverArgs(), "uri", uri));
				}
				list.add(with(new ScheduleSmsArgs(), "receiver", receivers, "id", s.id, "message", s.message, "sendStatus",
						s.sendStatus, "sendTime", s.sendTime));
			}
		}
		return with(new SSGetScheduleSmsV5RspArgs(), "statusCode", 200, "scheduleSms", list);
	}

	private ProtoEntity deleteScheduledSms(Account me, ProtoEntity req) throws ReflectiveOperationException {
		List<?> ids = get(req, "id");
		boolean removed = false;
		for (Iterator<?> it = (ids == null ? new ArrayList<Object>() : ids).iterator(); it.hasNext();) {
			removed |= me.scheduledSms.remove(it.next()) != null;
		}
		if (removed) {
			me.scheduleSmsListVersion = state.nextVersion();
		}
		return with(new SSDeleteScheduleSmsV5RspArgs(), "statusCode", removed ? 200 : 404);
	}

	// ---------------------------------------------------------------- home network

	/** the network the account is in (as master or member), or null */
	private ServerState.HomeNetwork homeNetworkOf(Account a) {
		for (ServerState.HomeNetwork n : state.homeNetworks.values()) {
			if (n.members.containsKey(a.mobile)) {
				return n;
			}
		}
		return null;
	}

	/**
	 * 50120 opens a network with me as its master; 50124 the master invites a number (state 1),
	 * 50121 the invited one joins the network of the number it names (state 2); 50123 lists it;
	 * 50125 the master removes a member, 50126 dissolves it, 50127 a member leaves; 50128 moves
	 * it to the new charge type, 50129 tells the charge type. Only China Mobile numbers take part.
	 */
	private ProtoEntity homeNetwork(Account me, int cmd, ProtoEntity req) throws ReflectiveOperationException {
		ServerState.HomeNetwork mine = homeNetworkOf(me);
		boolean master = mine != null && mine.masterId == me.userId;
		switch (cmd) {
		case 50120:
			if (!"CMCC".equals(carrierOf(me.mobile))) {
				return reply(cmd, 403);
			} else if (mine != null) {
				return reply(cmd, 409);
			}
			ServerState.HomeNetwork n = new ServerState.HomeNetwork();
			n.masterId = me.userId;
			n.members.put(me.mobile, 2);
			state.homeNetworks.put(me.userId, n);
			return reply(cmd, 200);
		case 50124:
		case 50125: {
			Account o = state.find(nonNull(str(req, "mobileorsid")));
			String mobile = o != null ? o.mobile : nonNull(str(req, "mobileorsid"));
			int code;
			if (!master) {
				code = 403;
			} else if (cmd == 50125) {
				code = mobile.equals(me.mobile) || mine.members.remove(mobile) == null ? 404 : 200;
			} else if (!"CMCC".equals(carrierOf(mobile))) {
				code = 400;
			} else {
				code = mine.members.putIfAbsent(mobile, 1) == null ? 200 : 409;
			}
			return with(reply(cmd, code), "mobileorsid", str(req, "mobileorsid"));
		}
		case 50121: {
			Account master2 = state.find(nonNull(str(req, "destMobile")));
			ServerState.HomeNetwork theirs = master2 == null ? null : state.homeNetworks.get(master2.userId);
			if (theirs == null || !Integer.valueOf(1).equals(theirs.members.get(me.mobile))) {
				return reply(cmd, 404);
			}
			theirs.members.put(me.mobile, 2);
			return reply(cmd, 200);
		}
		case 50123: {
			List<cn.com.prinofen.protobuf.homenet.Contact> list = new ArrayList<cn.com.prinofen.protobuf.homenet.Contact>();
			int shortNumber = 0;
			for (Map.Entry<String, Integer> m : mine == null ? new ArrayList<Map.Entry<String, Integer>>() : mine.members.entrySet()) {
				Account a = state.findByMobile(m.getKey());
				list.add(with(new cn.com.prinofen.protobuf.homenet.Contact(), "mobile", m.getKey(), "userid", a == null ? 0 : a.userId,
						"shortnumber", "66" + (++shortNumber), "ismaster", a != null && a.userId == mine.masterId ? 1 : 0, "impresa",
						a == null ? "" : a.impresa, "prinofenStatus", a != null && server.isOnline(a.userId) ? 1 : 0, "homeStatus",
						m.getValue(), "isNewCharageType", String.valueOf(mine.chargeType), "uri", a == null ? "tel:" + m.getKey() : a.uri(),
						"nickname", a == null ? "" : a.nickname));
			}
			return with(new GetHomeNetworkListV5RspArgs(), "statusCode", mine == null ? 404 : 200, "contacts", list);
		}
		case 50126:
			if (master) {
				state.homeNetworks.remove(me.userId);
			}
			return reply(cmd, master ? 200 : 403);
		case 50127:
			if (mine != null && !master) {
				mine.members.remove(me.mobile);
			}
			return reply(cmd, mine != null && !master ? 200 : 403);
		case 50128:
			if (master) {
				mine.chargeType = 1;
			}
			return reply(cmd, master ? 200 : 403);
		default:
			return mine == null ? reply(cmd, 404) : with(new GetDHQLWChargeTypeV5RspArgs(), "statusCode", 200, "chargeType", mine.chargeType);
		}
	}

	/**
	 * 20129: each named account (by mobile, sid or user id) with its number as I may see it and
	 * its region.
	 */
	private ProtoEntity whoAre(Account me, ProtoEntity req) throws ReflectiveOperationException {
		List<UserInfo> results = new ArrayList<UserInfo>();
		List<?> asked = get(req, "userInfos");
		for (Object u : asked == null ? new ArrayList<Object>() : asked) {
			Account a = null;
			for (String key : new String[] { "mobile", "sid", "userid" }) {
				String value = str(u, key);
				if (a == null && value != null && value.length() > 0 && !value.equals("0")) {
					a = key.equals("userid") ? state.accounts.get(Integer.valueOf(value)) : state.find(value);
				}
			}
			if (a != null) {
				results.add(with(new UserInfo(), "mobile", mobileShown(a, me), "sid", String.valueOf(a.sid), "userid",
						String.valueOf(a.userId), "region", a.region));
			}
		}
		return with(new GetIsBuddyRspArgs(), "statusCode", 200, "userInfo", results);
	}

	// ---------------------------------------------------------------- VoIP and conference calls

	private ProtoEntity voipStatus(Account me) throws ReflectiveOperationException {
		if (me.voipAmount < 0) {
			return with(new CheckUserVoipStatusV5RspArgs(), "statusCode", 403, "statusTips", "VoIP is not open for this number");
		}
		return with(new CheckUserVoipStatusV5RspArgs(), "statusCode", 200, "account",
				with(new CheckUserVoipStatusV5RspArgs.Account(), "usableAmount", me.voipAmount, "pwd", ""));
	}

	/**
	 * 20133: a conference of the attendees' numbers, chaired by me; the calls themselves are the
	 * phone network's.
	 */
	private ProtoEntity scheduleConference(Account me, ProtoEntity req) throws ReflectiveOperationException {
		List<?> attendees = get(req, "attendeeList");
		if (!me.mediax) {
			return with(new CreateScheduleConferenceV5RspArgs(), "statusCode", 403, "statusTips", NO_MEDIAX);
		} else if (attendees == null || attendees.size() < 2 || attendees.size() != num(req, "size")) {
			return with(new CreateScheduleConferenceV5RspArgs(), "statusCode", 400, "statusTips", "A conference needs two attendees or more");
		}
		ServerState.Conference c = new ServerState.Conference();
		c.chairId = me.userId;
		for (Object a : attendees) {
			c.attendees.add(str(a, "address"));
		}
		state.conferences.add(c);
		return reply(20133, 200);
	}

	// ---------------------------------------------------------------- multimedia conversations

	/**
	 * 50101 opens a conversation to accounts, 50104 brings one package, 50105 ends the sending
	 * (201 with the packages that lack), 50103 a receiver asks for a package (or, with no
	 * conversation named, for what waits), 50102 a receiver is done with it.
	 */
	private ProtoEntity multimedia(Account me, int cmd, ProtoEntity req) throws ReflectiveOperationException {
		ServerState.MmConversation c = state.mmConversations.get(nonNull(str(req, "convId")));
		switch (cmd) {
		case 50101: {
			List<Integer> to = get(req, "toUserId");
			c = new ServerState.MmConversation();
			c.id = "MM" + state.nextSequence();
			c.fromUserId = me.userId;
			for (Integer id : to == null ? new ArrayList<Integer>() : to) {
				if (state.accounts.containsKey(id)) {
					c.toUserIds.add(id);
				}
			}
			if (c.toUserIds.isEmpty()) {
				return reply(cmd, 404);
			}
			state.mmConversations.put(c.id, c);
			return with(new MMCreateConvRspArgs(), "statusCode", 200, "convId", c.id);
		}
		case 50104:
			if (c == null || c.fromUserId != me.userId || c.finished) {
				return reply(cmd, 404);
			}
			c.packages.put((int) num(req, "pkgIdx"), get(req, "content") == null ? new byte[0] : (byte[]) get(req, "content"));
			return reply(cmd, 200);
		case 50105: {
			if (c == null || c.fromUserId != me.userId) {
				return reply(cmd, 404);
			}
			List<Integer> lacks = new ArrayList<Integer>();
			for (int i = 1; i <= num(req, "pkgCount"); i++) {
				if (!c.packages.containsKey(i)) {
					lacks.add(i);
				}
			}
			c.finished = lacks.isEmpty();
			c.timeLength = (int) num(req, "timeLength");
			return with(new MMSendFinishRspArgs(), "statusCode", lacks.isEmpty() ? 200 : 201, "lacks", lacks);
		}
		case 50103:
			if (str(req, "convId") == null || str(req, "convId").isEmpty()) {
				return reply(cmd, 200);
			}
			return reply(cmd, c != null && c.toUserIds.contains(me.userId) && c.packages.containsKey((int) num(req, "pkgIdx")) ? 200 : 404);
		default:
			if (c == null || !c.toUserIds.remove((Integer) me.userId)) {
				return reply(cmd, 404);
			}
			if (c.toUserIds.isEmpty()) {
				state.mmConversations.remove(c.id);
			}
			return reply(cmd, 200);
		}
	}

	// ---------------------------------------------------------------- video call signalling

	/** open calls by call id: caller user id, callee user id, call sequence */
	private final Map<String, int[]> calls = new java.util.concurrent.ConcurrentHashMap<String, int[]>();
	private int nextCallSeq = 1;

	/**
	 * Invite, reply, ack, hang-up, cancel, keep-alive and UDP bind failure of a call between two
	 * accounts; each reaches the other party as its push (50131, 50133, 50137, 50139, 50143).
	 * Media goes between the devices and is not seen here.
	 */
	private ProtoEntity videoCall(Account me, int cmd, ProtoEntity req) throws ReflectiveOperationException {
		if (cmd == 50130) {
			Account to = state.accounts.get((int) num(req, "toUserId"));
			if (to == null) {
				return reply(cmd, 404);
			}
			if (!server.isOnline(to.userId)) {
				return reply(cmd, 480);
			}
			String callID = str(req, "callID") != null ? str(req, "callID") : token();
			int seq;
			synchronized (calls) {
				seq = nextCallSeq++;
			}
			calls.put(callID, new int[] { me.userId, to.userId, seq });
			server.push(to.userId, 50131, with(new cn.com.prinofen.protobuf.receiver.BNAVInviteV5ReqArgs(), "callID", callID,
					"messageID", nonNull(str(req, "messageID")), "callSeq", seq, "fromUserId", me.userId, "sdpBody", str(req, "sdpBody")));
			return with(new cn.com.prinofen.protobuf.avchat.AVInviteV5RspArgs(), "statusCode", 200, "callID", callID, "callSeq", seq);
		}
		int[] call = str(req, "callID") == null ? null : calls.get(str(req, "callID"));
		if (call == null || (call[0] != me.userId && call[1] != me.userId)) {
			return reply(cmd, 404);
		}
		String callID = str(req, "callID");
		int peer = call[0] == me.userId ? call[1] : call[0];
		if (cmd == 50132) {
			int answer = (int) num(req, "statusCode");
			if (answer >= 300) {
				calls.remove(callID);
			}
			server.push(call[0], 50133, with(new cn.com.prinofen.protobuf.receiver.BNAVAnswerV5ReqArgs(), "statusCode", answer,
					"callID", callID, "callSeq", call[2], "toUserId", me.userId, "sdpBody", str(req, "sdpBody")));
		} else if (cmd == 50136) {
			calls.remove(callID);
			server.push(peer, 50137, with(new cn.com.prinofen.protobuf.avchat.UASAVByeReqArgs(), "callID", callID, "callSeq",
					call[2], "fromUserId", me.userId));
		} else if (cmd == 50138) {
			calls.remove(callID);
			server.push(peer, 50139, with(new cn.com.prinofen.protobuf.avchat.UASAVCancelReqArgs(), "callID", callID, "callSeq",
					call[2], "fromUserId", me.userId));
		} else if (cmd == 50142) {
			calls.remove(callID);
			server.push(peer, 50143, with(new cn.com.prinofen.protobuf.avchat.UASAVUdpBindReqArgs(), "callID", callID, "callSeq",
					call[2], "fromUserId", me.userId));
		}
		return reply(cmd, 200);
	}

	// ---------------------------------------------------------------- helpers

	/**
	 * The response class of cmd with only its status code set.
	 */
	static ProtoEntity reply(int cmd, int statusCode) throws ReflectiveOperationException {
		String name = ClientInfoMap.getRspProtoEntityFromCmd(cmd);
		if (name == null) {
			return null;
		}
		ProtoEntity e = (ProtoEntity) Class.forName(name).getDeclaredConstructor().newInstance();
		if (field(e.getClass(), "statusCode", false) != null) {
			with(e, "statusCode", statusCode);
		}
		return e;
	}

	/**
	 * Sets the named fields of an entity: with(e, "name1", value1, "name2", value2, ...).
	 */
	static <E> E with(E entity, Object... namesAndValues) throws ReflectiveOperationException {
		for (int i = 0; i < namesAndValues.length; i += 2) {
			field(entity.getClass(), (String) namesAndValues[i], true).set(entity, namesAndValues[i + 1]);
		}
		return entity;
	}

	@SuppressWarnings("unchecked")
	static <T> T get(Object entity, String name) throws ReflectiveOperationException {
		return (T) field(entity.getClass(), name, true).get(entity);
	}

	static String str(Object entity, String name) throws ReflectiveOperationException {
		return (String) get(entity, name);
	}

	static long num(Object entity, String name) throws ReflectiveOperationException {
		Object value = get(entity, name);
		return value == null ? 0 : ((Number) value).longValue();
	}

	private static Field field(Class<?> type, String name, boolean required) throws NoSuchFieldException {
		for (Class<?> c = type; c != null; c = c.getSuperclass()) {
			try {
				Field f = c.getDeclaredField(name);
				f.setAccessible(true);
				return f;
			} catch (NoSuchFieldException e) {
			}
		}
		if (required) {
			throw new NoSuchFieldException(type.getName() + "." + name);
		}
		return null;
	}

	private static String nonNull(String s) {
		return s == null ? "" : s;
	}

	private static final Pattern XML_ESCAPE = Pattern.compile("&(?:(amp|lt|gt|quot|apos)|#x([0-9a-fA-F]+)|#([0-9]+));");

	/** the text that a value escaped for XML holds (the app escapes a greeting with XmlEscaper) */
	private static String xmlText(String escaped) {
		return XML_ESCAPE.matcher(nonNull(escaped)).replaceAll(m -> Matcher.quoteReplacement(m.group(1) != null
				? String.valueOf("&<>\"'".charAt(java.util.Arrays.asList("amp", "lt", "gt", "quot", "apos").indexOf(m.group(1))))
				: new String(Character.toChars(m.group(2) != null ? Integer.parseInt(m.group(2), 16) : Integer.parseInt(m.group(3))))));
	}

	private String token() {
		return Long.toHexString(random.nextLong()) + Long.toHexString(random.nextLong());
	}

	private String digits(int n) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < n; i++) {
			sb.append(random.nextInt(10));
		}
		return sb.toString();
	}
}
