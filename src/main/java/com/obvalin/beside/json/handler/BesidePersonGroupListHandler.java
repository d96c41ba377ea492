/*
 * Gives BesideJsonHandler BesidePersonGroupListResponse.class with the context; everything else is
 * inherited from the base handler.
 */
package com.obvalin.beside.json.handler;

import android.content.Context;

import com.obvalin.beside.json.response.BesidePersonGroupListResponse;

public class BesidePersonGroupListHandler extends BesideJsonHandler<BesidePersonGroupListResponse> {

	public BesidePersonGroupListHandler(Context context) {
		super(context, BesidePersonGroupListResponse.class);
	}
}
