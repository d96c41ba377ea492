/*
 * Decodes a QR code from a Bitmap. The pixels become a YUV buffer for QrcodeDecoderApi, which is
 * run once more after BinaryByFounder if the first pass fails. The text it returns is decoded and
 * post-processed by content type. The isDecodingUrl flag stays set while a URL is resolved through
 * ContentParser, so a decode started in that window returns null.
 */
package com.cmcc.omp.sdk.rest.qrcodec.common;

import android.content.Context;
import android.graphics.Bitmap;

import com.cmcc.omp.sdk.rest.qrcodec.ContentParser;
import com.founder.BinaryLib.BinaryByFounderInterface;
import com.inspiry.decoder.QrcodeDecoderApi;

public class QrImageDecoder {

	boolean isDecodingUrl = false;

	/**
	 * Reads the bytes as UTF-8, where the run of high 1 bits in a lead byte sets how many 10xxxxxx
	 * bytes must follow. Malformed or truncated sequences return false, and so does pure ASCII;
	 * e.g. C3 A9 passes, while 41 42 and C3 41 fail.
	 */
	private Boolean isValidUtf8(byte[] data) {

		Boolean bNeedTransfor = true;

		int nCountChecked = 0;
		for (int i = 0; i < data.length; i++) {
			byte b = data[i];
			if ((b & 0x80) == 0x80)// > 127
			{
				bNeedTransfor = false;
			}
			if (nCountChecked == 0) {
				if ((b & 0x80) != 0) {

					if ((b & 0xc0) == 0xc0) // >= 192
					{
						b <<= 2;
						nCountChecked = 1;
						while ((b & 0x80) == 0x80) {
							b <<= 1;
							nCountChecked++;
						}
					} else
						return false;
				}
			} else {
				if ((b & 0xc0) == 0x80) // ==128 
				{
					nCountChecked--;
				} else
					return false;
			}
		}
		if (nCountChecked != 0)
			return false;
		return !bNeedTransfor;
	}

	private String parseResult(int codeSize, byte[] text, int text_format,
			Bitmap image) {
		try {
			// The first four bytes hold the content length as decimal text, e.g. "0005"; a header
			// of four zero bytes returns null.
			String header = new String(text, 0, 4);
			String empty = new String(new byte[4], 0, 4);
			if (!empty.equals(header)) {
				int len = Integer.parseInt(header);
				String content = null;
				// Anything that is not UTF-8 with at least one multibyte sequence, pure ASCII
				// included, is read as GBK.
				if (isValidUtf8(text))
					content = new String(text, 4, len, "UTF-8");
				else
					content = new String(text, 4, len, "GBK");
				
				if (!isDecodingUrl) {
					ContentParser contentParser = new ContentParser(context);
					QrCodeType type = contentParser.parseType(content);
					// URL content is resolved over the network, WEBSITE content has its URL
					// extracted, NONE is returned raw, and every other type has its header
					// stripped.
					if (type.equals(QrCodeType.URL)) {
						isDecodingUrl = true;
						String resolvedContent = contentParser
								.resolveContent(content);
						if (resolvedContent != null) {
							isDecodingUrl = false;
							return resolvedContent;
						} else {
							isDecodingUrl = false;
							return "您的网络不通畅，请重新解码！";
						}
					} else if (type.equals(QrCodeType.WEBSITE)) {
						return contentParser.extractUrl(content);
					} else if (type == QrCodeType.NONE) {
						return content;
					} else {
						return contentParser.stripHeader(content);
					}
				} else {
					return null;
				}

			} else {
				return null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	private Context context;

	private String decodeBuffer(Bitmap bitmap, byte[] ndata, int width,
			int height) {
		int codeSize = -1;
		byte[] text = new byte[1024];
		QrcodeDecoderApi dec = new QrcodeDecoderApi();
		try {
			codeSize = dec.decoder(width, height, width, ndata, text);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (codeSize >= 0)
			return parseResult(codeSize, text, 1, bitmap);
		else {
			// After a failed first pass, BinaryByFounder processes ndata and the decoder runs once
			// more. A second failure returns null, as does an exception that leaves codeSize at
			// -1.
			BinaryByFounderInterface.BinaryByFounder(ndata, width, height);
			try {
				codeSize = dec.decoder(width, height, width, ndata, text);
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (codeSize >= 0)
				return parseResult(codeSize, text, 1, bitmap);
			else
				return null;
		}
	}

	/**
	 * Y fills the first width*height bytes. Each 2x2 pixel block then shares one U,V pair after
	 * the Y bytes, written by every pixel in the block so the last one wins. E.g. white gives
	 * Y=235 and U=V=128.
	 */
	private byte[] toYuv420(int[] pixels, int width, int height) {
		int k = 0;
		byte[] yuv = new byte[width * height * 2];
		for (int i = 0; i < height; i++) {
			for (int j = 0; j < width; j++) {
				k = pixels[i * width + j];
				k = k & 0xFFFFFF;
				int B = k & 0xFF;
				int G = (k >> 8) & 0xFF;
				int R = (k >> 16) & 0xFF;

				int y = ((66 * R + 129 * G + 25 * B + 128) >> 8) + 16;
				int u = ((-38 * R - 74 * G + 112 * B + 128) >> 8) + 128;
				int v = ((112 * R - 94 * G - 18 * B + 128) >> 8) + 128;

				y = y < 16 ? 16 : (y > 255 ? 255 : y);
				u = u < 0 ? 0 : (u > 255 ? 255 : u);
				v = v < 0 ? 0 : (v > 255 ? 255 : v);

				yuv[i * width + j] = (byte) y;
				yuv[(i >> 1) * width + (j & ~1) + width * height] = (byte) u;
				yuv[(i >> 1) * width + (j & ~1) + 1 + width * height] = (byte) v;

			}

		}
		return yuv;
	}

	public String decode(Bitmap bitmap) {

		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		int[] pixels = new int[width * height];
		for (int i = 0; i < width * height; i++) {
			pixels[i] = -2578654;
		}
		bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
		byte[] ndata = toYuv420(pixels, width, height);
		return decodeBuffer(bitmap, ndata, width, height);
	}

	public QrImageDecoder(Context context) {
		this.context = context;
	}
}
