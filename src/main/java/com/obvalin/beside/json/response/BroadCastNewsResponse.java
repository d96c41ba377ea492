/*
 * Inherits the status fields and adds the broadcasts in data.
 */
package com.obvalin.beside.json.response;

import com.obvalin.beside.model.BroadCastNews;

/**
 * 广播列表的应答.
 */
public class BroadCastNewsResponse extends GenericResponse {
	public BroadCastNews[] data;
}
