/*
 * Hands OneCommentResponse.class and the context to BesideJsonHandler; no code of its own.
 */
package com.obvalin.beside.json.handler;

import android.content.Context;

import com.obvalin.beside.json.response.OneCommentResponse;

public class OneCommentHandler extends BesideJsonHandler<OneCommentResponse> {

	public OneCommentHandler(Context context) {
		super(context, OneCommentResponse.class);
	}
}
