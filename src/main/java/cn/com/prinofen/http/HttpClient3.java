/*
 * Keeps one long-lived socket to the address set by setServerName and runs HTTP requests on a
 * pool. send queues each request on a single socket thread, which connects on demand, frames the
 * request with a sequence number and records a PendingRequest with a timeout. Each socket's Reader
 * thread matches replies back by that number or routes pushes to a receiver logic, and every
 * listener call runs on one callback thread. init must run before sending, keep-alive or destroy,
 * since they use the executors it creates. After startKeepAlive, a lost connection is retried with
 * doubling waits, and a successful reconnect calls tryLogin.
 */
package cn.com.prinofen.http;

import android.content.Context;
import android.text.TextUtils;

import cn.com.prinofen.PrinofenLog;
import cn.com.prinofen.config.ClientInfo;
import cn.com.prinofen.protobuf.ClientInfoMap;
import cn.com.prinofen.protobuf.PBObject;
import cn.com.prinofen.protobuf.ProtocolInferface;
import cn.com.prinofen.protocol.http.UpDownloader;

import com.obvalin.serialization.protobuf.ProtoEntity;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 网络管理：到导航下发的服务器地址（"host:port"）的一条 socket 长连接，以及 HTTP 请求。
 * <ul>
 * <li>请求按 ProtocolInferface 封包，命令号取自 ClientInfoMap，响应按序列号交给请求的监听</li>
 * <li>监听收不到响应时得到本地状态码：-100 超时，-101 没有网络或没有连接，-102 发送失败</li>
 * <li>服务器推送交给登记在 logics 里的接收逻辑（ReceiverLogic.onSocketResponse(Packet)）</li>
 * <li>登录成功后（startKeepAlive）连接断开会自动重连，连上后通过 TryLoginProxy 重新登录</li>
 * </ul>
 */
public class HttpClient3 {

	public interface SocketResponseListener<R> {
		/**
		 * @param successful 收到服务器响应时为 true，这时 rsp 不为 null
		 * @param rsp 响应实体
		 * @param code 成功时为 0，失败时为本地状态码 -100、-101 或 -102
		 */
		void onSocketResponse(boolean successful, R rsp, int code);
	}

	public interface HttpResponseListener {
		void onHttpResponse(HttpResponse2 response);
	}

	public interface TryLoginProxy {
		void tryLogin();
	}

	private final String fTag = "HttpClient3";

	/**
	 * Upper bound for socket.connect; a server that does not answer within 15 seconds fails the
	 * send or reconnect with an IOException.
	 */
	private final int fConnectTimeout = 15 * 1000;
	/**
	 * 重连的等待时间从这里开始，每次加倍，最多 fMaxReconnectDelay
	 */
	private final long fReconnectDelay = 2 * 1000;
	/**
	 * Cap for the doubling wait: 2, 4, 8, 16, 32 and 64 seconds, after which 128 would follow, so
	 * from the seventh attempt on the wait stays at 120 seconds.
	 */
	private final long fMaxReconnectDelay = 2 * 60 * 1000;

	private final Context mContext;
	/**
	 * Receiver logics keyed by ClientInfoMap.LOGIC_ID_*; values are reached only through
	 * reflection in dispatch.
	 */
	private final Map<Integer, ?> mLogics;
	private final TryLoginProxy mTryLoginProxy;
	private final HttpClient2 mHttpClient = new HttpClient2();
	/**
	 * Requests awaiting a reply, keyed by their 16-bit sequence number. An entry is removed by a
	 * reply, a timeout, a send failure or a socket close, and only the caller whose remove returns
	 * the entry notifies the listener, so each listener hears at most once.
	 */
	private final Map<Integer, PendingRequest> mPendingRequests = new ConcurrentHashMap<Integer, PendingRequest>();
	private final AtomicInteger mSeq = new AtomicInteger();

	/**
	 * 连接和写都在这个线程上，一次一个
	 */
	private ExecutorService mSocketExecutor;
	/**
	 * 监听和推送在这个线程上按到达顺序回调
	 */
	private ExecutorService mCallbackExecutor;
	private ExecutorService mHttpExecutor;
	private ScheduledExecutorService mTimer;

	/**
	 * Volatile because caller threads, the socket thread, the timer and the Reader threads all
	 * read these without a lock.
	 */
	private volatile String mServerName;
	private volatile int mUserId;
	private volatile boolean mNetworkAvailable;
	private volatile boolean mKeepAlive;
	private volatile boolean mDestroyed;

	private volatile Socket mSocket;
	private volatile OutputStream mOutputStream;
	/**
	 * Backoff counter and scheduled attempt are touched only inside the synchronized reconnect and
	 * resetReconnect.
	 */
	private int mReconnectTimes;
	private ScheduledFuture<?> mReconnectFuture;

	/**
	 * Only stores what later calls need; no executor or connection exists until init.
	 */
	public HttpClient3(Context context, Map<Integer, ?> logics, ClientInfo.CredentialCipher credentialCipher, TryLoginProxy tryLoginProxy) {
		this.mContext = context;
		this.mLogics = logics;
		this.mTryLoginProxy = tryLoginProxy;
	}

	/**
	 * Network state starts from the argument and is then updated by onNetworkChanged; the socket
	 * and callback executors are single-threaded so their tasks run one after another.
	 */
	public void init(boolean networkAvailable, ClientInfo.TraceLogEncoder traceLogEncoder) {
		mNetworkAvailable = networkAvailable;
		mSocketExecutor = Executors.newSingleThreadExecutor();
		mCallbackExecutor = Executors.newSingleThreadExecutor();
		mHttpExecutor = Executors.newFixedThreadPool(4);
		mTimer = Executors.newSingleThreadScheduledExecutor();
	}

	public void destroy() {
		// The flags are set first so that a Reader ending because of the close below returns early
		// in onConnectionLost and reconnect schedules nothing more.
		mDestroyed = true;
		mKeepAlive = false;
		closeSocket(null);
		mPendingRequests.clear();
		mSocketExecutor.shutdownNow();
		mCallbackExecutor.shutdownNow();
		mHttpExecutor.shutdownNow();
		mTimer.shutdownNow();
	}

	public String getServerName() {
		return mServerName;
	}

	/**
	 * 地址变了时断开旧连接，下一次发送连到新地址
	 */
	public void setServerName(String serverName) {
		String old = mServerName;
		mServerName = serverName;
		// The first address never disconnects; a change, including to null, closes the old socket,
		// e.g. "a:1" to "b:2" disconnects while "a:1" to "a:1" does nothing.
		if (old != null && !old.equals(serverName)) {
			disconnect();
		}
	}

	public void setUserId(int userId) {
		mUserId = userId;
	}

	public void onNetworkChanged(boolean available, int apnType) {
		PrinofenLog.debug(fTag, "onNetworkChanged.available = " + available + ", apnType = " + apnType);
		mNetworkAvailable = available;
		// Losing the network closes the socket and fails every pending request; when the network
		// returns with keep-alive on and no socket, a reconnect is scheduled.
		if (!available) {
			disconnect();
		} else if (mKeepAlive && !isConnected()) {
			reconnect();
		}
	}

	/**
	 * 登录成功：连接从此保持，断开后自动重连并重新登录
	 */
	public void startKeepAlive() {
		// The flag is set before posting, so a connection opened later also gets SO_KEEPALIVE in
		// connect; the post runs on the socket thread so it does not race an ongoing connect.
		mKeepAlive = true;
		mSocketExecutor.execute(new Runnable() {
			public void run() {
				try {
					if (mSocket != null) {
						mSocket.setKeepAlive(true);
					}
				} catch (IOException e) {
					PrinofenLog.warn(fTag, "startKeepAlive " + e);
				}
			}
		});
	}

	/**
	 * The next reconnect waits 2 seconds again; cancel(false) lets an attempt that is already
	 * running finish.
	 */
	public synchronized void resetReconnect() {
		mReconnectTimes = 0;
		if (mReconnectFuture != null) {
			mReconnectFuture.cancel(false);
			mReconnectFuture = null;
		}
	}

	/**
	 * 断开当前连接，等待一段时间（每次加倍）后重新连接，连上后请求重新登录
	 */
	public synchronized void reconnect() {
		// At most one attempt is scheduled at a time, and a destroyed client never schedules one.
		if (mDestroyed || (mReconnectFuture != null && !mReconnectFuture.isDone())) {
			return;
		}
		disconnect();
		// The shift is bounded at 16 before the cap applies; e.g. mReconnectTimes 3 gives 2000 <<
		// 3 = 16000 ms.
		long delay = Math.min(fReconnectDelay << Math.min(mReconnectTimes, 16), fMaxReconnectDelay);
		mReconnectTimes++;
		PrinofenLog.debug(fTag, "reconnect.delay = " + delay);
		mReconnectFuture = mTimer.schedule(new Runnable() {
			public void run() {
				// The timer thread only hands the work to the socket thread, so connect never runs
				// alongside a write.
				mSocketExecutor.execute(new Runnable() {
					public void run() {
						// With no network or no address the attempt ends here and schedules no
						// further retry.
						if (!mNetworkAvailable || TextUtils.isEmpty(mServerName)) {
							return;
						}
						try {
							connect();
							// tryLogin runs on the callback thread, after any callbacks already
							// queued there.
							mCallbackExecutor.execute(new Runnable() {
								public void run() {
									mTryLoginProxy.tryLogin();
								}
							});
						} catch (IOException e) {
							PrinofenLog.warn(fTag, "reconnect failed " + e);
							// A failed connect schedules the next attempt with the next, longer
							// wait.
							reconnect();
						}
					}
				});
			}
		}, delay, TimeUnit.MILLISECONDS);
	}

	public void disconnect() {
		// Does nothing before init or after destroy; closing on the socket thread keeps it in
		// order with queued writes.
		if (mSocketExecutor == null || mSocketExecutor.isShutdown()) {
			return;
		}
		mSocketExecutor.execute(new Runnable() {
			public void run() {
				closeSocket(null);
			}
		});
	}

	public void send(SocketRequest<?, ?> request) {
		// Uses the request's own command number, a fresh sequence number and the timeout the
		// request already holds.
		enqueue(request, request.getCmd(), -1);
	}

	/**
	 * @param isResponse 为 true 时这是对服务器请求的回答：用给出的命令号和服务器的序列号发出，不等待响应
	 * @param seq isResponse 时服务器请求的序列号；否则是超时（毫秒）
	 */
	public void send(SocketRequest<?, ?> request, boolean isResponse, int cmd, int seq) {
		// seq means two things: for a request it is the timeout, e.g. send(r, false, cmd, 30000)
		// waits 30 s; for an answer it is the server's number, e.g. send(r, true, cmd, 17) replies
		// with seq 17.
		if (!isResponse) {
			request.setTimeout(seq);
		}
		// -1 tells write that this is not an answer, so it draws a new sequence number.
		enqueue(request, cmd, isResponse ? seq : -1);
	}

	private void enqueue(final SocketRequest<?, ?> request, final int cmd, final int responseSeq) {
		execute(mSocketExecutor, new Runnable() {
			public void run() {
				write(request, cmd, responseSeq);
			}
		});
	}

	private void write(SocketRequest<?, ?> request, int cmd, int responseSeq) {
		final SocketResponseListener<?> listener = request.getListener();
		// cmd -1 means the request has no command number; it fails with -102 at once without
		// touching the socket.
		if (cmd == -1) {
			PrinofenLog.warn(fTag, "send.unregistered request " + request);
			deliver(listener, false, null, SendStatusChecker.STATUS_SEND_FAILED);
			return;
		}
		// 没有连接时只有登录类命令可以建立连接，其它命令要等重连和重新登录
		if (!mNetworkAvailable || TextUtils.isEmpty(mServerName) || (!isConnected() && !ClientInfoMap.isNeedSocketConnectCmd(cmd))) {
			PrinofenLog.debug(fTag, "send.not connected, cmd = " + cmd);
			deliver(listener, false, null, SendStatusChecker.STATUS_NO_NETWORK);
			return;
		}
		// Only answers carry a non-negative responseSeq.
		boolean isResponse = responseSeq >= 0;
		int seq = isResponse ? responseSeq : nextSeq();
		PendingRequest pending = null;
		try {
			PBObject pb = new PBObject(cmd, (byte) 2, isResponse, mUserId, ClientInfoMap.CLIENT_TYPE, ClientInfo.getVersion(mContext));
			if (isResponse) {
				pb.setResponseSeq((short) seq);
			} else {
				pb.setMsgId((short) seq);
			}
			pb.setEntity((ProtoEntity) request.getArgs());
			byte[] bytes = ProtocolInferface.wrapper(pb);
			// Registered before the bytes are written so that a reply arriving on the Reader
			// thread right after the write finds it; answers and requests without a listener are
			// not tracked.
			if (!isResponse && listener != null) {
				pending = new PendingRequest(listener);
				mPendingRequests.put(seq, pending);
				final int key = seq;
				// When the reply has already removed the entry, remove returns null and the
				// timeout does nothing.
				pending.timeout = mTimer.schedule(new Runnable() {
					public void run() {
						PendingRequest p = mPendingRequests.remove(key);
						if (p != null) {
							PrinofenLog.debug(fTag, "send.timeout, seq = " + key);
							deliver(p.listener, false, null, SendStatusChecker.STATUS_TIMEOUT);
						}
					}
				}, request.getTimeout(), TimeUnit.MILLISECONDS);
			}
			// The packet is built before connecting, so an encoding error never opens a
			// connection; the first login-type command is what opens the socket.
			OutputStream os = connect();
			os.write(bytes);
			os.flush();
			PrinofenLog.debug(fTag, "send.cmd = " + cmd + ", seq = " + seq + ", length = " + bytes.length);
		} catch (Exception | IllegalAccessError e) {
			// IllegalAccessError: ProtocolInferface.wrapper 不认识客户端类型或版本
			PrinofenLog.error(fTag, "send.cmd = " + cmd, e);
			// If the timeout or closeSocket already removed the entry, they have already notified
			// the listener, so this is skipped; an untracked request's listener is told directly.
			if (pending == null || mPendingRequests.remove(seq) != null) {
				if (pending != null && pending.timeout != null) {
					pending.timeout.cancel(false);
				}
				deliver(listener, false, null, SendStatusChecker.STATUS_SEND_FAILED);
			}
			// Only I/O errors drop the connection, and doing so fails every other pending request
			// with -102 as well.
			if (e instanceof IOException) {
				closeSocket(mSocket);
			}
		}
	}

	private int nextSeq() {
		int seq;
		do {
			// Keeps 16 bits and skips 0 and any number still pending: after 65535 the next value
			// masks to 0 and becomes 1, so a late reply cannot reach the wrong listener.
			seq = mSeq.incrementAndGet() & 0xFFFF;
		} while (seq == 0 || mPendingRequests.containsKey(seq));
		return seq;
	}

	private boolean isConnected() {
		Socket socket = mSocket;
		return socket != null && !socket.isClosed();
	}

	/**
	 * 只在 mSocketExecutor 上调用
	 */
	private OutputStream connect() throws IOException {
		// Reuses the open socket; running only on the socket thread means two connects cannot
		// race.
		if (isConnected()) {
			return mOutputStream;
		}
		String server = mServerName.trim();
		int colon = server.lastIndexOf(':');
		String host = colon > 0 ? server.substring(0, colon) : server;
		int port = colon > 0 ? Integer.parseInt(server.substring(colon + 1)) : 80;
		PrinofenLog.debug(fTag, "connect " + host + ":" + port);
		Socket socket = new Socket();
		socket.connect(new InetSocketAddress(host, port), fConnectTimeout);
		socket.setTcpNoDelay(true);
		// Keep-alive follows the flag as it stands at connect time.
		socket.setKeepAlive(mKeepAlive);
		mSocket = socket;
		mOutputStream = socket.getOutputStream();
		// Each socket gets its own daemon reader bound to that socket, so its ending can be told
		// apart from a newer connection.
		Thread reader = new Thread(new Reader(socket), "HttpClient3.Reader");
		reader.setDaemon(true);
		reader.start();
		return mOutputStream;
	}

	/**
	 * 关闭连接（socket 为 null 时关闭当前连接），并让所有等待响应的请求以 -102 结束
	 */
	private void closeSocket(Socket socket) {
		Socket current;
		// The swap happens under the lock, so of concurrent closers only one closes the socket; a
		// stale socket argument leaves the current connection alone.
		synchronized (this) {
			current = mSocket;
			if (current == null || (socket != null && socket != current)) {
				return;
			}
			mSocket = null;
			mOutputStream = null;
		}
		try {
			current.close();
		} catch (IOException e) {
		}
		// Keys are copied because the map changes during the loop; remove-then-deliver keeps each
		// listener to one notification.
		List<Integer> seqs = new ArrayList<Integer>(mPendingRequests.keySet());
		for (Integer seq : seqs) {
			PendingRequest p = mPendingRequests.remove(seq);
			if (p != null) {
				p.timeout.cancel(false);
				deliver(p.listener, false, null, SendStatusChecker.STATUS_SEND_FAILED);
			}
		}
	}

	private void onConnectionLost(final Socket socket) {
		if (mDestroyed) {
			return;
		}
		execute(mSocketExecutor, new Runnable() {
			public void run() {
				// Computed before closeSocket clears mSocket: true when the lost socket was the
				// current one or nothing is open, so the reader of a replaced socket does not
				// start a reconnect.
				boolean current = socket == mSocket || mSocket == null;
				closeSocket(socket);
				if (current && mKeepAlive && mNetworkAvailable) {
					reconnect();
				}
			}
		});
	}

	private void onPacket(ProtocolInferface.ProtocolEntity entity, PBObject pb) {
		// Format 128 is handled as a reply to one of our requests and matched by seq; a reply
		// whose request has already timed out is dropped with a warning.
		if (entity.format == 128) {
			PendingRequest p = mPendingRequests.remove(entity.seq);
			if (p == null) {
				PrinofenLog.warn(fTag, "receive.no request for response, cmd = " + entity.cmd + ", seq = " + entity.seq);
				return;
			}
			p.timeout.cancel(false);
			// A reply whose body failed to parse ends the request with -102.
			if (pb != null && pb.getEntity() != null) {
				deliver(p.listener, true, pb.getEntity(), 0);
			} else {
				deliver(p.listener, false, null, SendStatusChecker.STATUS_SEND_FAILED);
			}
		} else if (pb != null) {
			// Pushes go to the general receiver unless the command is a receiver-msg command,
			// tested first, or a message notify.
			int logicId = ClientInfoMap.LOGIC_ID_RECEIVER;
			if (ClientInfoMap.isReceiverMsgCmd(entity.cmd)) {
				logicId = ClientInfoMap.LOGIC_ID_AVRECEIVER;
			} else if (ClientInfoMap.isMessageNotify(entity.cmd)) {
				logicId = ClientInfoMap.LOGIC_ID_MSG_RECEIVER;
			}
			dispatch(mLogics.get(logicId), new Packet(entity.cmd, entity.seq, pb.getEntity()));
		}
	}

	/**
	 * 接收逻辑在 logics 里按 ClientInfoMap.LOGIC_ID_* 登记，由它的 onSocketResponse(Packet) 处理推送。
	 * 逻辑层依赖本类，所以这里按方法名调用，而不引用它的类型。
	 */
	private void dispatch(final Object logic, final Packet packet) {
		if (logic == null) {
			PrinofenLog.warn(fTag, "receive.no logic for push " + packet);
			return;
		}
		execute(mCallbackExecutor, new Runnable() {
			public void run() {
				try {
					// Looks up the public onSocketResponse(Packet) of the logic's runtime class; a
					// missing method or an exception it throws is only logged.
					Method method = logic.getClass().getMethod("onSocketResponse", Packet.class);
					method.invoke(logic, packet);
				} catch (Exception e) {
					PrinofenLog.error(fTag, "dispatch " + packet, e);
				}
			}
		});
	}

	@SuppressWarnings({ "rawtypes", "unchecked" })
	private void deliver(final SocketResponseListener listener, final boolean successful, final Object rsp, final int code) {
		if (listener == null) {
			return;
		}
		// All listener calls run in submission order on the one callback thread, so listeners
		// never run at the same time; an exception thrown by a listener is logged and later
		// callbacks still run.
		execute(mCallbackExecutor, new Runnable() {
			public void run() {
				try {
					listener.onSocketResponse(successful, rsp, code);
				} catch (RuntimeException e) {
					PrinofenLog.error(fTag, "onSocketResponse", e);
				}
			}
		});
	}

	/**
	 * 读线程在 destroy 之后还可能交来任务，这时丢弃
	 */
	private void execute(ExecutorService executor, Runnable task) {
		try {
			// Tasks rejected after shutdown are logged and dropped instead of being thrown back to
			// the caller.
			executor.execute(task);
		} catch (RejectedExecutionException e) {
			PrinofenLog.debug(fTag, "destroyed, dropped " + task);
		}
	}

	private class Reader implements Runnable {
		private final Socket socket;

		Reader(Socket socket) {
			this.socket = socket;
		}

		public void run() {
			try {
				InputStream is = new BufferedInputStream(socket.getInputStream());
				ProtocolInferface.ProtocolEntity entity;
				// Reads until the parser returns null or throws IOException; either way the
				// connection is reported lost. A body that fails to parse does not stop the loop
				// and reaches onPacket with pb null.
				while ((entity = ProtocolInferface.parserProtocolEntity(is)) != null) {
					PBObject pb = null;
					try {
						pb = ProtocolInferface.parserBody(entity);
					} catch (Exception e) {
						PrinofenLog.error(fTag, "receive.parserBody cmd = " + entity.cmd, e);
					}
					PrinofenLog.debug(fTag, "receive.cmd = " + entity.cmd + ", seq = " + entity.seq + ", format = " + entity.format);
					onPacket(entity, pb);
				}
			} catch (IOException e) {
				PrinofenLog.debug(fTag, "receive " + e);
			}
			onConnectionLost(socket);
		}
	}

	private static class PendingRequest {
		final SocketResponseListener<?> listener;
		/**
		 * Assigned after the entry is already in the map.
		 */
		ScheduledFuture<?> timeout;

		PendingRequest(SocketResponseListener<?> listener) {
			this.listener = listener;
		}
	}

	/**
	 * 在线程池里执行，完成后把响应交给请求的监听
	 */
	public void post(final HttpRequest2 request) {
		// Runs on the four-thread pool, so HTTP requests can overlap and finish in any order.
		mHttpExecutor.execute(new Runnable() {
			public void run() {
				HttpResponse2 response = null;
				// getRetryTimes 2 allows up to 3 attempts, and the response made for the last
				// failure is kept; with a negative count no attempt is made and the listener gets
				// null.
				for (int i = 0; i <= request.getRetryTimes(); i++) {
					try {
						response = execute(request);
						break;
					} catch (SocketTimeoutException e) {
						PrinofenLog.warn(fTag, "post.timeout " + request.getUrl());
						response = new HttpResponse2(null, SendStatusChecker.STATUS_TIMEOUT, null);
					} catch (IOException e) {
						PrinofenLog.warn(fTag, "post.failed " + request.getUrl() + " " + e);
						response = new HttpResponse2(null, SendStatusChecker.STATUS_SEND_FAILED, null);
					}
				}
				// The listener runs on the pool thread, not on the socket callback thread.
				HttpResponseListener listener = request.getResponseListener();
				if (listener != null) {
					listener.onHttpResponse(response);
				}
			}
		});
	}

	public HttpResponse2 execute(HttpRequest2 request) throws IOException {
		// Without a network this returns a -101 response rather than throwing, so post does not
		// retry it.
		if (!mNetworkAvailable) {
			return new HttpResponse2(null, SendStatusChecker.STATUS_NO_NETWORK, null);
		}
		return mHttpClient.send(request);
	}

	/**
	 * Runs on the caller's thread and hands the progress callback to HttpClient2.
	 */
	public HttpResponse2 download(HttpRequest2 request, UpDownloader.DownloadCallback callback) throws IOException {
		return mHttpClient.send(request, callback);
	}

	public HttpResponse2 upload(HttpRequest2 request, UpDownloader.UploadCallback callback) throws IOException {
		return mHttpClient.send(request, callback);
	}
}
