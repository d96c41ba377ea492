/*
 * GenericResponse's status fields plus the notices as a data array.
 */
package com.obvalin.beside.json.response;

import com.obvalin.beside.model.NoticeData;

/**
 * Beside通知列表的应答.
 */
public class BesideNotificationResponse extends GenericResponse {
	public NoticeData[] data;
}
