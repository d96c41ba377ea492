/*
 * Base for reply parsers: keeps the context for subclasses and leaves parsing to parseToBean.
 */
package com.obvalin.beside.json.handler;

import android.content.Context;

/**
 * JSON应答解析的基类.
 */
public abstract class JSONHandler {

	protected Context mContext;

	public JSONHandler(Context context) {
		mContext = context;
	}

	/**
	 * 把JSON串解析为应答对象, 无法解析时返回null.
	 */
	public abstract Object parseToBean(String jsonStr);
}
