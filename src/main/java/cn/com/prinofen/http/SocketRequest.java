/*
 * Bundles a request entity with its command number, listener and timeout. The command number is
 * fixed at construction: it is looked up from the entity, or passed directly when there is no
 * entity. Only the timeout can change afterwards.
 */
package cn.com.prinofen.http;

import cn.com.prinofen.protobuf.ClientInfoMap;

import com.obvalin.serialization.protobuf.ProtoEntity;

/**
 * 一个 socket 请求：请求实体（命令号由 ClientInfoMap 按实体的类查出）、响应监听和超时。
 * 监听可以为 null，这时请求只发送，不等待响应。
 * 
 * @param <T> 请求实体
 * @param <R> 响应实体
 */
public class SocketRequest<T extends ProtoEntity, R> {
	/**
	 * 默认超时，毫秒
	 */
	public static final long DEFAULT_TIMEOUT = 30 * 1000;

	private final T args;
	private final int cmd;
	private final HttpClient3.SocketResponseListener<R> listener;
	/**
	 * 30 * 1000, i.e. 30000 ms, until setTimeout replaces it.
	 */
	private long timeout = DEFAULT_TIMEOUT;

	public SocketRequest(T args, HttpClient3.SocketResponseListener<R> listener) {
		this.args = args;
		// Looked up once here, so the number reflects the entity's class at construction.
		this.cmd = ClientInfoMap.getCmdFromProtoEntity(args);
		this.listener = listener;
	}

	/**
	 * 没有请求体的命令
	 */
	public SocketRequest(int cmd, HttpClient3.SocketResponseListener<R> listener) {
		this.args = null;
		this.cmd = cmd;
		this.listener = listener;
	}

	public T getArgs() {
		return args;
	}

	/**
	 * 请求实体没有登记时为 -1
	 */
	public int getCmd() {
		return cmd;
	}

	public HttpClient3.SocketResponseListener<R> getListener() {
		return listener;
	}

	public long getTimeout() {
		return timeout;
	}

	public void setTimeout(long timeout) {
		this.timeout = timeout;
	}

	@Override
	public String toString() {
		return "SocketRequest [cmd=" + cmd + ", args=" + args + ", timeout=" + timeout + "]";
	}
}
