/*
 * Supplies BroadCastNewsResponse.class and the context to BesideJsonHandler; it defines nothing
 * further.
 */
package com.obvalin.beside.json.handler;

import android.content.Context;

import com.obvalin.beside.json.response.BroadCastNewsResponse;

public class BroadCastNewsListHandler extends BesideJsonHandler<BroadCastNewsResponse> {

	public BroadCastNewsListHandler(Context context) {
		super(context, BroadCastNewsResponse.class);
	}
}
