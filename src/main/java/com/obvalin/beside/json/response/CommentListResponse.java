/*
 * Status fields of GenericResponse plus comments as a data array.
 */
package com.obvalin.beside.json.response;

import com.obvalin.beside.model.Comment;

/**
 * 评论列表的应答.
 */
public class CommentListResponse extends GenericResponse {
	public Comment[] data;
}
