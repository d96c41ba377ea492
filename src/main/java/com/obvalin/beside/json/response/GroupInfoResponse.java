/*
 * GenericResponse's status fields plus group details in a data array.
 */
package com.obvalin.beside.json.response;

import com.obvalin.beside.model.GroupInfo;

/**
 * 群详情的应答.
 */
public class GroupInfoResponse extends GenericResponse {
	public GroupInfo[] data;
}
