package cn.com.prinofen.stub.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import cn.com.prinofen.config.ClientInfo;
import cn.com.prinofen.http.HttpClient3;
import cn.com.prinofen.http.HttpRequest2;
import cn.com.prinofen.http.HttpResponse2;
import cn.com.prinofen.http.Packet;
import cn.com.prinofen.http.SocketRequest;
import cn.com.prinofen.codec.io.FileDigest;
import cn.com.prinofen.protobuf.account.Reg2V502ReqArgs;
import cn.com.prinofen.protobuf.account.Reg2V502RspArgs;
import cn.com.prinofen.protobuf.message.ACKGetMsg;
import cn.com.prinofen.protobuf.message.ACKSendMsg;
import cn.com.prinofen.protobuf.message.ACKSetMsgSend;
import cn.com.prinofen.protobuf.message.SVCGetMsg;
import cn.com.prinofen.protobuf.message.SVCMsgBody;
import cn.com.prinofen.protobuf.message.SVCNewMsgNotify;
import cn.com.prinofen.protobuf.message.SVCSendMsg;
import cn.com.prinofen.protobuf.message.SVCSetMsgSend;
import cn.com.prinofen.protobuf.message.SetMsgSendArgs;
import cn.com.prinofen.protobuf.receiver.BNAddBuddyApplicationV5ReqArgs;
import cn.com.prinofen.protobuf.user.AddBuddyV5BuddyReq;
import cn.com.prinofen.protobuf.user.AddBuddyV5ReqArgs;
import cn.com.prinofen.protobuf.user.AddBuddyV5RspArgs;
import cn.com.prinofen.protobuf.user.ContactListInfo;
import cn.com.prinofen.protobuf.user.ContactRequestV5ReqArgs;
import cn.com.prinofen.protobuf.user.ContactRequestV5RspArgs;
import cn.com.prinofen.protobuf.user.GetContactListInfoReqArgs;
import cn.com.prinofen.protobuf.user.GetContactListInfoRspArgs;
import cn.com.prinofen.protobuf.user.NTF_BecomeBuddyNotify;
import cn.com.prinofen.protocol.http.GetNavInfo;

import com.obvalin.serialization.protobuf.ProtoEntity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Two accounts through the app's own network layer (HttpClient3, its requests and the protocol
 * entities, built as the logic classes build them) against the stand-in servers: registration,
 * navigation, sign-in, a buddy request and its answer, and a message pulled by the other side.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TwoClientsTest {
	private StandInServers servers;
	private final List<Client> clients = new ArrayList<Client>();

	/** one device: the network manager, and the receiver logic that gets its pushes */
	public class Client {
		final HttpClient3 net;
		final BlockingQueue<Packet> pushes = new LinkedBlockingQueue<Packet>();
		final String mobile;
		/**
		 * Filled in by navigate(); 0 until then.
		 */
		int userId;
		String uri;

		Client(String mobile) {
			this.mobile = mobile;
			// The same Receiver is registered under three keys of the logics map, so whatever
			// HttpClient3 hands to those keys ends up in pushes.
			Map<Integer, Object> logics = new HashMap<Integer, Object>();
			Object receiver = new Receiver();
			logics.put(3, receiver);
			logics.put(5, receiver);
			logics.put(9, receiver);
			net = new HttpClient3(RuntimeEnvironment.getApplication(), logics, null, new HttpClient3.TryLoginProxy() {
				public void tryLogin() {
				}
			});
			net.init(true, null);
			// Registering here is what lets tearDown destroy this client's HttpClient3.
			clients.add(this);
		}

		public class Receiver {
			public void onSocketResponse(Packet packet) {
				pushes.add(packet);
			}
		}

		String post(String url, String form, int expectedStatus) throws Exception {
			// The form body is encoded as UTF-8 with the matching content type; any status other
			// than the expected one fails at once, and the body comes back decoded as UTF-8.
			HttpRequest2 request = new HttpRequest2(url, HttpRequest2.METHOD_POST, form.getBytes("UTF-8"));
			request.setHeader("Content-Type", "application/x-www-form-urlencoded; charset=utf-8");
			HttpResponse2 response = net.execute(request);
			assertEquals(expectedStatus, response.getStatusCode());
			return new String(response.getBody(), "UTF-8");
		}

		@SuppressWarnings({ "rawtypes", "unchecked" })
		<R> R call(ProtoEntity args) throws Exception {
			// Capacity one: the listener adds the reply on success or the Integer code on failure.
			final BlockingQueue<Object> result = new ArrayBlockingQueue<Object>(1);
			net.send(new SocketRequest(args, new HttpClient3.SocketResponseListener<Object>() {
				public void onSocketResponse(boolean successful, Object rsp, int code) {
					result.add(successful ? rsp : Integer.valueOf(code));
				}
			}));
			// Waits at most 10 seconds; null on timeout, or an Integer code, fails the instanceof
			// check with that value in the message.
			Object rsp = result.poll(10, TimeUnit.SECONDS);
			assertTrue("no response but " + rsp, rsp instanceof ProtoEntity);
			return (R) rsp;
		}

		<T> T push(int cmd) throws Exception {
			Packet p;
			// Packets with other commands are taken and thrown away, and each wait is up to 10
			// seconds, so the total can run longer while unrelated pushes keep arriving.
			do {
				p = pushes.poll(10, TimeUnit.SECONDS);
				assertNotNull("no push " + cmd, p);
			} while (p.getCmd() != cmd);
			return (T) p.getBody();
		}
	}

	@Before
	public void setUp() throws Exception {
		servers = StandInServers.start();
	}

	@After
	public void tearDown() {
		for (Client c : clients) {
			c.net.destroy();
		}
		servers.stop();
	}

	/**
	 * RegisterActivity's flow: its own picture code, the SMS code the phone gets, then Subscribe.
	 */
	private void register(Client c, String password) throws Exception {
		Map<String, String> urls = navigate(c);
		// The client picks its own picture code, as RegisterActivity does, and derives the session
		// id from it.
		String picCode = "4321";
		// Digest of the mobile number, %, today's date as yyyy/MM/dd, $ and the picture code,
		// upper-cased.
		String session = FileDigest.digest(c.mobile + "%" + new SimpleDateFormat("yyyy/MM/dd").format(new Date()) + "$" + picCode)
				.toUpperCase();
		// Cut at 8, 12, 16 and 20 characters and joined with hyphens; a 32-character digest gives
		// groups of 8-4-4-4-12.
		session = session.substring(0, 8) + "-" + session.substring(8, 12) + "-" + session.substring(12, 16) + "-"
				+ session.substring(16, 20) + "-" + session.substring(20);
		c.post(urls.get("get-sms-code-2-url"), "PicCertSessionId=" + session + "&PicCertCode=" + picCode + "&MobileNo=" + c.mobile, 200);
		List<String> sms = servers.state.smsTo(c.mobile);
		// Keeps every digit of the latest SMS to this number, so the text must hold no digits but
		// the code.
		String code = sms.get(sms.size() - 1).replaceAll("\\D", "");
		// A validation code of 0 is refused with the -104 error inside a 200 reply; only the SMS
		// code returns a user sid.
		String wrong = c.post(urls.get("net-sub-service"), "MobileNo=" + c.mobile + "&Password=" + password + "&ValidateCode=0"
				+ "&RequestSource=Client.Mobile.RichClient.Android.", 200);
		assertTrue(wrong, wrong.contains("error code=\"-104\""));
		String done = c.post(urls.get("net-sub-service"), "MobileNo=" + c.mobile + "&Password=" + password + "&ValidateCode=" + code
				+ "&RequestSource=Client.Mobile.RichClient.Android.", 200);
		assertTrue(done, done.contains("user sid"));
	}

	/**
	 * AccountLogic.doGetNavInfo: the nav request and its parse give the user id and the URL set.
	 */
	private Map<String, String> navigate(Client c) throws Exception {
		HttpRequest2 request = GetNavInfo.wrapper(servers.navAddress() + "getnetsystemconfig.aspx", c.mobile, "5.0.1", "0", "0", "0",
				"0", "0");
		HttpResponse2 response = c.net.execute(request);
		assertEquals(200, response.getStatusCode());
		GetNavInfo.Result result = GetNavInfo.parse(response.getBody());
		// Sets the client's user id as a side effect; the returned map holds the server URLs by
		// name.
		c.userId = result.getUsreId();
		return result.getNodeAndValues().get("servers");
	}

	private Reg2V502RspArgs signIn(Client c, String password) throws Exception {
		Map<String, String> urls = navigate(c);
		// The user id and adapter server name must be on the HttpClient3 before the login request
		// is sent.
		c.net.setUserId(c.userId);
		c.net.setServerName(urls.get("smartphone-adapter-v5"));
		Reg2V502ReqArgs login = new Reg2V502ReqArgs();
		login.setResponse(new ClientInfo.CredentialCipher().buildResponse(c.userId, password, "prinofen.com.cn",
				new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date())));
		login.setStatus(400);
		login.setCredentialDomains("127.0.0.1;prinofen.com.cn");
		return c.call(login);
	}

	@Test
	public void twoAccountsBecomeBuddiesAndChat() throws Exception {
		Client a = new Client("13800000001");
		Client b = new Client("13800000002");
		register(a, "secret a");
		register(b, "secret b");

		// A wrong password is answered 401 before both accounts sign in with their own.
		assertEquals(401, signIn(a, "secret b").getStatusCode());
		assertEquals(200, signIn(a, "secret a").getStatusCode());
		assertEquals(200, signIn(b, "secret b").getStatusCode());
		// Each navigation must have handed out a distinct positive user id.
		assertTrue(a.userId > 0 && b.userId > 0 && a.userId != b.userId);

		// a asks b by mobile number; b gets the request and accepts it
		AddBuddyV5BuddyReq buddy = new AddBuddyV5BuddyReq();
		// The buddy is addressed by a tel: URI of b's mobile number.
		buddy.setUri("tel:" + b.mobile);
		buddy.setDesc("It's a");
		List<AddBuddyV5BuddyReq> buddies = new ArrayList<AddBuddyV5BuddyReq>();
		buddies.add(buddy);
		AddBuddyV5ReqArgs add = new AddBuddyV5ReqArgs();
		add.setBuddies(buddies);
		AddBuddyV5RspArgs added = a.call(add);
		assertEquals(200, added.getBuddies().get(0).getStatusCode());
		// b's request push is waited for only after a's call returns; the push queue keeps it from
		// being missed.
		BNAddBuddyApplicationV5ReqArgs application = b.push(90106);
		assertEquals(a.userId, application.getUserId());

		ContactRequestV5ReqArgs accept = new ContactRequestV5ReqArgs();
		accept.setUserId(application.getUserId());
		accept.setBuddyLists("0");
		// This is the accepting answer; the reply must report relation status 1, and a must be
		// pushed b's id.
		accept.setResult(1);
		ContactRequestV5RspArgs accepted = b.call(accept);
		assertEquals(200, accepted.getStatusCode());
		assertEquals(1, accepted.getRelationStatus());
		NTF_BecomeBuddyNotify become = a.push(90210);
		assertEquals(b.userId, become.getContactId());

		GetContactListInfoReqArgs list = new GetContactListInfoReqArgs();
		// With version 0 and count 100, the first entry must be b, a's only contact, with relation
		// status 1.
		list.setContactListInfoVersion(0);
		list.setCount(100);
		GetContactListInfoRspArgs contacts = a.call(list);
		ContactListInfo contact = contacts.getContactInfos().get(0);
		assertEquals(b.userId, contact.getUserId());
		assertEquals(1, contact.getRelationStatus());

		// a writes to b's uri; b is told, pulls the message and confirms it
		SVCSendMsg send = new SVCSendMsg();
		// The message goes to the URI that the contact list gave for b.
		send.setPeeruri(contact.getUri());
		send.setContent("hello b");
		send.setContentType("text/plain");
		send.setMessageId(UUID.randomUUID().toString());
		ACKSendMsg sent = a.call(send);
		assertEquals(200, sent.getStatusCode());

		SVCNewMsgNotify notify = b.push(30211);
		SVCGetMsg get = new SVCGetMsg();
		get.setCount(50);
		get.setEvent("GetMsg");
		// The pull request copies the message type and user id from the notification.
		get.setMsgType(notify.getMsgType());
		get.setUserId(notify.getUserId());
		ACKGetMsg got = b.call(get);
		assertEquals(200, got.getStatusCode());
		SVCMsgBody body = got.getMsgArgsList().get(0).getMsgObj();
		assertEquals("hello b", body.getContent());
		assertEquals(a.userId, body.getUserid());
		assertEquals(send.getMessageId(), body.getMessageId());
		// The pulled message must keep a's message id and the sequence id that a's send
		// acknowledgement returned.
		assertEquals(sent.getSequenceId(), body.getSequenceId());

		SVCSetMsgSend confirm = new SVCSetMsgSend();
		confirm.setEvent("SetMsgSend");
		confirm.setMsgType(got.getMsgType());
		confirm.setUserId(b.userId);
		// The confirmation carries an empty success list, and the reply must report hasMsg 0.
		confirm.setSuccess(new ArrayList<SetMsgSendArgs>());
		ACKSetMsgSend confirmed = b.call(confirm);
		assertEquals(0, confirmed.getHasMsg());
	}
}
