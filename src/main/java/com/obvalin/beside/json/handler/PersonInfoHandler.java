/*
 * Passes PersonInfoResponse.class and the context to BesideJsonHandler and adds nothing.
 */
package com.obvalin.beside.json.handler;

import android.content.Context;

import com.obvalin.beside.json.response.PersonInfoResponse;

public class PersonInfoHandler extends BesideJsonHandler<PersonInfoResponse> {

	public PersonInfoHandler(Context context) {
		super(context, PersonInfoResponse.class);
	}
}
