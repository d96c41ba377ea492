/*
 * Parsed server reply; parseResponse sets code and status to one value.
 */
package com.cmcc.omp.sdk.rest.qrcodec.net;

public class ServerResponse
{
	public int code;
	public String text;
	public String unused;
	public String picData; // 图片数据
	public String assistNumber;
	public int status;  // 服务器响应码， 0 为成功，否则为失败
}
