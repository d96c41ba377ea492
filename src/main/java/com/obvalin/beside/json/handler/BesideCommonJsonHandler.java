/*
 * Parses a JSON string with Gson into an instance of the class given at construction.
 */
package com.obvalin.beside.json.handler;

import android.text.TextUtils;

import com.obvalin.beside.utils.log.LogSystem;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;

/**
 * 把JSON串解析为任意类型的对象; 空串或无法解析时返回null.
 */
public class BesideCommonJsonHandler<T> {

	private static final String TAG = "BesideCommonJsonHandler";

	private Class<T> clazz;

	public BesideCommonJsonHandler(Class<T> clazz) {
		this.clazz = clazz;
	}

	public T parseToBean(String jsonStr) {
		if (TextUtils.isEmpty(jsonStr)) {
			return null;
		}
		try {
			// A new Gson per call; parse errors and IllegalStateException end in a logged null,
			// other exceptions propagate.
			return new Gson().fromJson(jsonStr, clazz);
		} catch (JsonParseException e) {
			LogSystem.d(TAG, "JsonParseException " + e.getMessage());
		} catch (IllegalStateException e) {
			LogSystem.d(TAG, "IllegalStateException");
		}
		return null;
	}
}
