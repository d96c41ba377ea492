package com.obvalin.beside.json.response;

/**
 * Beside服务器应答的共有部分: status为结果码(200成功), errormsg为说明; error不为空时应答无效.
 */
public class GenericResponse {
	public int status;
	public String errormsg;
	public String error;
}
