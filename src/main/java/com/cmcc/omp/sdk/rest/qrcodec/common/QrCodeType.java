/*
 * Categories for classifying decoded QR content; QrImageDecoder returns NONE content unchanged.
 */
package com.cmcc.omp.sdk.rest.qrcodec.common;

public enum QrCodeType
{
	URL,
	CARD,
	SMS,
	MAIL,
	TXT,
	TEL,
	MEBKM,
	WEBSITE,
	NONE,
	GOODS,
	BOOK,
	VIDEO
}
