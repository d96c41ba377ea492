package com.cmcc.omp.sdk.rest.qrcodec.common;

import com.cmcc.omp.sdk.rest.qrcodec.net.ServerResponse;

/**
 * Pairs the decoded text with the server response that describes its type.
 */
public class QrScanResult {
	public String content;
	public ServerResponse type;
}
