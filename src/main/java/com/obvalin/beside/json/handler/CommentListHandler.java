/*
 * Passes CommentListResponse.class and the context to BesideJsonHandler, adding no other code.
 */
package com.obvalin.beside.json.handler;

import android.content.Context;

import com.obvalin.beside.json.response.CommentListResponse;

public class CommentListHandler extends BesideJsonHandler<CommentListResponse> {

	public CommentListHandler(Context context) {
		super(context, CommentListResponse.class);
	}
}
