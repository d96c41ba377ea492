package com.inspiry.decoder;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.nio.charset.Charset;
import java.util.EnumMap;
import java.util.Map;

/**
 * Stand-in for the native QR decoder of the Inspiry SDK. The decoding is handed on to zxing.
 * The frame is a YUV buffer whose first width * height bytes are the luma plane; the text found
 * is written to dest as its byte length in four decimal digits, then the UTF-8 bytes, the layout
 * that QrScanner and QrImageDecoder read back.
 */
public class QrcodeDecoderApi {

	/**
	 * @param rowStride bytes per luma row; a value below width means rows of width bytes
	 * @return 0 when a code was found and written to dest, -1 otherwise
	 */
	public int decoder(int width, int height, int rowStride, byte[] source, byte[] dest) {
		int stride = rowStride < width ? width : rowStride;
		if (source == null || dest == null || width <= 0 || height <= 0 || source.length < stride * height) {
			return -1;
		}
		try {
			PlanarYUVLuminanceSource luminance = new PlanarYUVLuminanceSource(source, stride, height, 0, 0, width, height, false);
			Map<DecodeHintType, Object> hints = new EnumMap<DecodeHintType, Object>(DecodeHintType.class);
			hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
			Result result = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(luminance)), hints);
			byte[] text = result.getText().getBytes(Charset.forName("UTF-8"));
			int len = Math.min(Math.min(text.length, dest.length - 4), 9999);
			if (len < 0) {
				return -1;
			}
			System.arraycopy(String.format("%04d", len).getBytes(Charset.forName("US-ASCII")), 0, dest, 0, 4);
			System.arraycopy(text, 0, dest, 4, len);
			return 0;
		} catch (Exception e) {
			return -1;
		}
	}
}
