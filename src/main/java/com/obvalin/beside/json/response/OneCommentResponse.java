/*
 * Unlike the list replies, data holds one Comment, not an array.
 */
package com.obvalin.beside.json.response;

import com.obvalin.beside.model.Comment;

/**
 * 删除或举报等单条结果的应答.
 */
public class OneCommentResponse extends GenericResponse {
	public Comment data;
}
