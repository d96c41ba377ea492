/*
 * Status fields from GenericResponse plus rows of people or groups.
 */
package com.obvalin.beside.json.response;

import com.obvalin.beside.model.PersonGroupData;

/**
 * 附近的人、附近的群和位置分享开关的应答.
 */
public class BesidePersonGroupListResponse extends GenericResponse {
	public PersonGroupData[] data;
}
