/*
 * Drives HttpClient3 against a ServerSocket on a free loopback port, with the test thread playing
 * the server. Each test sends Reg2V502 requests, accepts the client's connection, reads its frames
 * with ProtocolInferface and answers with frames built by write. Callbacks and pushes arrive on
 * the client's threads and reach the test through blocking queues that are polled with a
 * five-second limit. setUp must call init, setServerName and setUserId before any test calls send.
 */
package cn.com.prinofen.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import cn.com.prinofen.protobuf.PBObject;
import cn.com.prinofen.protobuf.ProtocolInferface;
import cn.com.prinofen.protobuf.account.Reg2V502ReqArgs;
import cn.com.prinofen.protobuf.account.Reg2V502RspArgs;
import cn.com.prinofen.protobuf.message.SVCNewMsgNotify;

import com.obvalin.serialization.protobuf.ProtoEntity;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The socket half of HttpClient3 against a server socket on the loopback address. A plain
 * Application stands in for App, which the network layer does not use.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HttpClient3Test {
	private ServerSocket server;
	private HttpClient3 client;
	/**
	 * Capacity 4: add throws IllegalStateException once four pushes are waiting.
	 */
	private final BlockingQueue<Packet> pushes = new ArrayBlockingQueue<Packet>(4);
	private final BlockingQueue<String> logins = new ArrayBlockingQueue<String>(4);

	/** Registered as the receiver logic, the way PrinofenService registers ReceiverLogic. */
	public class PushReceiver {
		/**
		 * Runs on the client's thread for each packet the server starts, not for replies.
		 */
		public void onSocketResponse(Packet packet) {
			pushes.add(packet);
		}
	}

	/**
	 * Holds the listener's arguments so the test thread can assert on them after the callback.
	 */
	private static class Result {
		final boolean successful;
		final Reg2V502RspArgs rsp;
		final int code;

		Result(boolean successful, Reg2V502RspArgs rsp, int code) {
			this.successful = successful;
			this.rsp = rsp;
			this.code = code;
		}
	}

	@Before
	public void setUp() throws Exception {
		// Port 0 lets the system pick a free port, and the server listens only on 127.0.0.1.
		server = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
		Map<Integer, Object> logics = new HashMap<Integer, Object>();
		// Pushes reach test code only through this map entry, which pushReachesTheReceiverLogic
		// depends on.
		logics.put(3, new PushReceiver());
		client = new HttpClient3(RuntimeEnvironment.getApplication(), logics, null, new HttpClient3.TryLoginProxy() {
			public void tryLogin() {
				logins.add("tryLogin");
			}
		});
		client.init(true, null);
		// The port is only known after the socket is bound.
		client.setServerName("127.0.0.1:" + server.getLocalPort());
		// 10001 is the id that write puts in the header and that responsesReachTheirRequestsBySeq
		// expects in the client's frame.
		client.setUserId(10001);
	}

	@After
	public void tearDown() throws Exception {
		client.destroy();
		server.close();
	}

	/**
	 * Each results queue has capacity 1, so a second callback for the same request would throw on
	 * add.
	 */
	private SocketRequest<Reg2V502ReqArgs, Reg2V502RspArgs> login(final BlockingQueue<Result> results) {
		return new SocketRequest<Reg2V502ReqArgs, Reg2V502RspArgs>(new Reg2V502ReqArgs(),
				new HttpClient3.SocketResponseListener<Reg2V502RspArgs>() {
					public void onSocketResponse(boolean successful, Reg2V502RspArgs rsp, int code) {
						results.add(new Result(successful, rsp, code));
					}
				});
	}

	/**
	 * A response carries the request's seq as responseSeq and a push carries it as msgId. Both are
	 * cast to short, so a seq above 32767 wraps to a negative value.
	 */
	private static void write(OutputStream os, int cmd, boolean isResponse, int seq, ProtoEntity entity) throws Exception {
		PBObject pb = new PBObject(cmd, (byte) 2, isResponse, 10001, "AndroidPad", "1.0");
		if (isResponse) {
			pb.setResponseSeq((short) seq);
		} else {
			pb.setMsgId((short) seq);
		}
		pb.setEntity(entity);
		os.write(ProtocolInferface.wrapper(pb));
		os.flush();
	}

	private static Reg2V502RspArgs status(int statusCode) {
		Reg2V502RspArgs rsp = new Reg2V502RspArgs();
		rsp.setStatusCode(statusCode);
		return rsp;
	}

	@Test
	public void responsesReachTheirRequestsBySeq() throws Exception {
		BlockingQueue<Result> first = new ArrayBlockingQueue<Result>(1);
		BlockingQueue<Result> second = new ArrayBlockingQueue<Result>(1);
		client.send(login(first));
		client.send(login(second));

		// Blocks with no time limit until the client connects, since no timeout is set on the
		// server socket here.
		Socket socket = server.accept();
		InputStream is = socket.getInputStream();
		ProtocolInferface.ProtocolEntity a = ProtocolInferface.parserProtocolEntity(is);
		ProtocolInferface.ProtocolEntity b = ProtocolInferface.parserProtocolEntity(is);
		assertEquals(10202, a.cmd);
		assertEquals(10001, a.userId);
		assertTrue(ProtocolInferface.parserBody(b).getEntity() instanceof Reg2V502ReqArgs);
		// answered in the other order
		write(socket.getOutputStream(), 10202, true, b.seq, status(201));
		write(socket.getOutputStream(), 10202, true, a.seq, status(200));

		Result r1 = first.poll(5, TimeUnit.SECONDS);
		Result r2 = second.poll(5, TimeUnit.SECONDS);
		assertTrue(r1.successful);
		assertEquals(200, r1.rsp.getStatusCode());
		assertTrue(r2.successful);
		assertEquals(201, r2.rsp.getStatusCode());
		socket.close();
	}

	@Test
	public void pushReachesTheReceiverLogic() throws Exception {
		BlockingQueue<Result> results = new ArrayBlockingQueue<Result>(1);
		// Login is answered first, so the push arrives on a connection that is already
		// established.
		client.send(login(results));
		Socket socket = server.accept();
		ProtocolInferface.ProtocolEntity request = ProtocolInferface.parserProtocolEntity(socket.getInputStream());
		write(socket.getOutputStream(), 10202, true, request.seq, status(200));
		assertTrue(results.poll(5, TimeUnit.SECONDS).successful);

		SVCNewMsgNotify notify = new SVCNewMsgNotify();
		notify.setMsgType(1);
		write(socket.getOutputStream(), 30211, false, 7, notify);

		Packet packet = pushes.poll(5, TimeUnit.SECONDS);
		assertEquals(30211, packet.getCmd());
		assertEquals(7, packet.getSequence());
		assertEquals(1, ((SVCNewMsgNotify) packet.getBody()).getMsgType());
		socket.close();
	}

	@Test
	public void missingResponseTimesOut() throws Exception {
		BlockingQueue<Result> results = new ArrayBlockingQueue<Result>(1);
		SocketRequest<Reg2V502ReqArgs, Reg2V502RspArgs> request = login(results);
		request.setTimeout(300);
		client.send(request);
		Socket socket = server.accept();
		// The request is read but never answered, so only the timeout can end it, and the client
		// reports code -100.
		ProtocolInferface.parserProtocolEntity(socket.getInputStream());

		Result result = results.poll(5, TimeUnit.SECONDS);
		assertFalse(result.successful);
		assertNull(result.rsp);
		assertEquals(-100, result.code);
		socket.close();
	}

	@Test
	public void lostConnectionIsReopenedAndLoggedInAgain() throws Exception {
		BlockingQueue<Result> results = new ArrayBlockingQueue<Result>(1);
		client.send(login(results));
		Socket socket = server.accept();
		ProtocolInferface.ProtocolEntity request = ProtocolInferface.parserProtocolEntity(socket.getInputStream());
		write(socket.getOutputStream(), 10202, true, request.seq, status(200));
		assertTrue(results.poll(5, TimeUnit.SECONDS).successful);
		// Keep-alive is started only after a successful login, and then the server side drops the
		// connection.
		client.startKeepAlive();
		socket.close();

		// Limits the second accept to 10000 ms, so a client that never reconnects fails the test
		// instead of hanging it.
		server.setSoTimeout(10000);
		Socket again = server.accept();
		assertEquals("tryLogin", logins.poll(5, TimeUnit.SECONDS));
		again.close();
	}
}
