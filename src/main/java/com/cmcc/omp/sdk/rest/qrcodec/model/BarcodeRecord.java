package com.cmcc.omp.sdk.rest.qrcodec.model;

/**
 * 用于记录图片上传信息，该表用于在客户端进行保存或上传时使用
 * 
 * 
 */
public class BarcodeRecord
{
	// 编号，可为空
	public int id;

	// 手机号，可为空
	public String mobile;

	// 时间记录，保存时记录的时间
	public String time;

	// 条码内容
	public String barcode;
}
