/*
 * Passes the context and AttachmentResponse.class to BesideJsonHandler and adds nothing of its
 * own.
 */
package com.obvalin.beside.json.handler;

import android.content.Context;

import com.obvalin.beside.json.response.AttachmentResponse;

public class AttachmentHandler extends BesideJsonHandler<AttachmentResponse> {

	public AttachmentHandler(Context context) {
		super(context, AttachmentResponse.class);
	}
}
