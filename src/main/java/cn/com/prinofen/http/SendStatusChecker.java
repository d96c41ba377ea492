/*
 * Recognises the three local negative status codes; every check method delegates to isError, so
 * all of them answer alike.
 */
package cn.com.prinofen.http;

/**
 * 本地发送状态：请求没有得到服务器的回答时，监听收到的是这些负数状态码，而不是服务器的状态码。
 */
public class SendStatusChecker {
	/**
	 * 等待响应超时
	 */
	public static final int STATUS_TIMEOUT = -100;
	/**
	 * 没有网络或没有连接
	 */
	public static final int STATUS_NO_NETWORK = -101;
	/**
	 * 发送失败
	 */
	public static final int STATUS_SEND_FAILED = -102;

	public static boolean isError(int statusCode) {
		// Exact matches only: any other value, such as -1 or a server code like 404, gives false.
		return STATUS_TIMEOUT == statusCode || STATUS_NO_NETWORK == statusCode || STATUS_SEND_FAILED == statusCode;
	}

	public static boolean isFailure(int statusCode) {
		return isError(statusCode);
	}

	public static boolean isFailedStatus(int statusCode) {
		return isError(statusCode);
	}

	/**
	 * 登录时的这些本地错误不需要回到登录界面，连接恢复后会自动重新登录
	 */
	public static boolean isIgnoredStatus(int statusCode) {
		return isError(statusCode);
	}
}
