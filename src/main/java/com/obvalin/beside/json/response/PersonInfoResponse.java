/*
 * Inherits the status fields and carries profiles in a data array.
 */
package com.obvalin.beside.json.response;

import com.obvalin.beside.model.PersonInfo;

/**
 * 个人资料的应答.
 */
public class PersonInfoResponse extends GenericResponse {
	public PersonInfo[] data;
}
