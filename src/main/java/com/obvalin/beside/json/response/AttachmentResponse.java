/*
 * Adds a data array of attachments to GenericResponse's status fields.
 */
package com.obvalin.beside.json.response;

import com.obvalin.beside.model.Attachment;

/**
 * 附件上传的应答.
 */
public class AttachmentResponse extends GenericResponse {
	public Attachment[] data;
}
