/*
 * Stand-in for the IM server the app's socket (http.HttpClient3) talks to, which no one can have:
 * it listens on 127.0.0.1 at an ephemeral port, reads and writes packets with the project's own
 * protobuf.ProtocolInferface framing, ClientInfoMap command numbers and entity classes, answers
 * each request from ImCommands (a response carries the request's cmd and seq, format 128) and
 * pushes notifications (format 0) to the accounts that are logged in.
 */
package cn.com.prinofen.stub.server;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import com.obvalin.serialization.protobuf.ProtoEntity;

import cn.com.prinofen.protobuf.ClientInfoMap;
import cn.com.prinofen.protobuf.PBObject;
import cn.com.prinofen.protobuf.ProtocolInferface;

public class ImServer {

	private static final String VERSION = "5.0.0";

	final ServerState state;
	private final ImCommands commands;
	private final ServerSocket serverSocket;
	private final List<Session> sessions = new ArrayList<Session>();
	/** the sessions each logged-in user id talks through, one a device */
	private final Map<Integer, List<Session>> online = new ConcurrentHashMap<Integer, List<Session>>();
	private volatile boolean stopped;

	public ImServer(ServerState state, HttpStandIn http) throws IOException {
		this.state = state;
		this.commands = new ImCommands(this, http);
		serverSocket = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
		Thread acceptor = new Thread(new Runnable() {
			public void run() {
				accept();
			}
		}, "ImServer.accept");
		acceptor.setDaemon(true);
		acceptor.start();
	}

	public int getPort() {
		return serverSocket.getLocalPort();
	}

	public void stop() {
		stopped = true;
		try {
			serverSocket.close();
		} catch (IOException e) {
		}
		List<Session> open;
		synchronized (sessions) {
			open = new ArrayList<Session>(sessions);
		}
		for (Session s : open) {
			s.close();
		}
		online.clear();
	}

	private void accept() {
		while (!stopped) {
			try {
				Socket socket = serverSocket.accept();
				Session session = new Session(socket);
				synchronized (sessions) {
					sessions.add(session);
				}
				Thread reader = new Thread(session, "ImServer.session");
				reader.setDaemon(true);
				reader.start();
			} catch (IOException e) {
				if (!stopped) {
					System.err.println("ImServer.accept " + e);
				}
			}
		}
	}

	/**
	 * A portrait changed over HTTP: new profile and contact list versions, as for 20119.
	 */
	void profileChanged(ServerState.Account a) {
		try {
			commands.profileChanged(a);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * An SMS that a phone (fromMobile) sent to a service number of the server: the host hands on
	 * what the device's carrier would carry. Returns whether the server took it.
	 */
	public boolean uplinkSms(String fromMobile, String to, String text) {
		synchronized (state) {
			try {
				return commands.uplinkSms(fromMobile, to, text);
			} catch (ReflectiveOperationException e) {
				throw new IllegalStateException(e);
			}
		}
	}

	/**
	 * Sends a notification to each device the user is logged in on; returns whether one went out.
	 */
	boolean push(int userId, int cmd, ProtoEntity args) {
		boolean sent = false;
		for (Session s : sessionsOf(userId)) {
			sent |= s.push(cmd, args);
		}
		return sent;
	}

	List<Session> sessionsOf(int userId) {
		List<Session> list = online.get(userId);
		return list == null ? new ArrayList<Session>() : new ArrayList<Session>(list);
	}

	boolean isOnline(int userId) {
		return !sessionsOf(userId).isEmpty();
	}

	void signedIn(Session s) {
		online.computeIfAbsent(s.account.userId, id -> new java.util.concurrent.CopyOnWriteArrayList<Session>()).add(s);
	}

	/** the session's account leaves the online list; the connection stays */
	void signedOut(Session s) {
		ServerState.Account a = s.account;
		s.account = null;
		List<Session> list = a == null ? null : online.get(a.userId);
		if (list != null) {
			list.remove(s);
			a.credentials.remove(s.credential);
		}
	}

	/**
	 * One client connection. The account is set by a successful sign-in.
	 */
	class Session implements Runnable {
		private final Socket socket;
		private final OutputStream out;
		private final AtomicInteger pushSeq = new AtomicInteger();
		volatile ServerState.Account account;
		/** the device it signed in from (its machine code) and the device's platform */
		volatile String deviceId;
		volatile String deviceType;
		/** set by a sign-in: what waits for the account is announced after the reply */
		volatile boolean announce;
		/** the credential that its sign-in handed out */
		volatile String credential;

		Session(Socket socket) throws IOException {
			this.socket = socket;
			this.out = socket.getOutputStream();
		}

		public void run() {
			try {
				InputStream in = new BufferedInputStream(socket.getInputStream());
				ProtocolInferface.ProtocolEntity entity;
				while ((entity = ProtocolInferface.parserProtocolEntity(in)) != null) {
					if (entity.format == 128) {
						// the client's answer to a push: nothing waits for it
						continue;
					}
					PBObject pb = null;
					try {
						pb = ProtocolInferface.parserBody(entity);
					} catch (Exception e) {
						System.err.println("ImServer: bad body, cmd " + entity.cmd + ": " + e);
					}
					ProtoEntity rsp;
					synchronized (state) {
						rsp = commands.handle(this, entity.cmd, entity.userId, pb == null ? null : pb.getEntity());
					}
					if (rsp != null) {
						send(entity.cmd, entity.seq, true, rsp);
					}
					commands.afterReply(this, entity.cmd);
				}
			} catch (IOException e) {
				// connection closed
			} finally {
				close();
			}
		}

		boolean push(int cmd, ProtoEntity args) {
			return send(cmd, pushSeq.incrementAndGet() & 0xFFFF, false, args);
		}

		private boolean send(int cmd, int seq, boolean isResponse, ProtoEntity entity) {
			ServerState.Account a = account;
			PBObject pb = new PBObject(cmd, (byte) 2, isResponse, a == null ? 0 : a.userId, ClientInfoMap.CLIENT_TYPE, VERSION);
			if (isResponse) {
				pb.setResponseSeq((short) seq);
			} else {
				pb.setMsgId((short) seq);
			}
			pb.setEntity(entity);
			try {
				byte[] bytes = ProtocolInferface.wrapper(pb);
				synchronized (out) {
					out.write(bytes);
					out.flush();
				}
				return true;
			} catch (Exception e) {
				System.err.println("ImServer.send cmd " + cmd + ": " + e);
				close();
				return false;
			}
		}

		void close() {
			signedOut(this);
			try {
				socket.close();
			} catch (IOException e) {
			}
			synchronized (sessions) {
				sessions.remove(this);
			}
		}
	}
}
