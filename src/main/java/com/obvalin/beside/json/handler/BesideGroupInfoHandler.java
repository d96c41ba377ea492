/*
 * Hands GroupInfoResponse.class and the context to BesideJsonHandler; no behaviour of its own.
 */
package com.obvalin.beside.json.handler;

import android.content.Context;

import com.obvalin.beside.json.response.GroupInfoResponse;

public class BesideGroupInfoHandler extends BesideJsonHandler<GroupInfoResponse> {

	public BesideGroupInfoHandler(Context context) {
		super(context, GroupInfoResponse.class);
	}
}
