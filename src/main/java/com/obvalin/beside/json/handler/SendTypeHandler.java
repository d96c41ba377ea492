/*
 * Supplies SendTypeResponse.class and the context to BesideJsonHandler; all else is inherited.
 */
package com.obvalin.beside.json.handler;

import android.content.Context;

import com.obvalin.beside.json.response.SendTypeResponse;

public class SendTypeHandler extends BesideJsonHandler<SendTypeResponse> {

	public SendTypeHandler(Context context) {
		super(context, SendTypeResponse.class);
	}
}
