/*
 * Gives BesideJsonHandler MarkerResponse.class and the context; nothing else.
 */
package com.obvalin.beside.json.handler;

import android.content.Context;

import com.obvalin.beside.json.response.MarkerResponse;

public class MarkerHandler extends BesideJsonHandler<MarkerResponse> {

	public MarkerHandler(Context context) {
		super(context, MarkerResponse.class);
	}
}
