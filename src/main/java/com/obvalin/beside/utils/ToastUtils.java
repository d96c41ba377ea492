/*
 * Thin wrappers that differ only in duration; the null check lets callers pass a context that may
 * be missing without crashing.
 */
package com.obvalin.beside.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * 显示字符串资源的长短Toast. context为null时不显示.
 */
public class ToastUtils {

	public static void showShortToast(Context context, int resId) {
		if (context != null) {
			Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
		}
	}

	public static void showLongToast(Context context, int resId) {
		if (context != null) {
			Toast.makeText(context, resId, Toast.LENGTH_LONG).show();
		}
	}
}
