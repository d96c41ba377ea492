/*
 * GenericResponse's status fields plus the broadcast types in data.
 */
package com.obvalin.beside.json.response;

import com.obvalin.beside.model.SendType;

/**
 * 广播类型列表的应答.
 */
public class SendTypeResponse extends GenericResponse {
	public SendType[] data;
}
