/*
 * Two upper-case aliases that forward to LogSystem's debug and warning levels unchanged.
 */
package com.obvalin.beside.utils.log;

/**
 * 数据库等模块使用的日志方法, 转交LogSystem.
 */
public class LogUtils {

	public static void LOGD(String tag, String message) {
		LogSystem.d(tag, message);
	}

	public static void LOGW(String tag, String message) {
		LogSystem.w(tag, message);
	}
}
