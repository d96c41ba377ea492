package com.cmcc.omp.sdk.rest.qrcodec;

import android.app.Activity;

import com.inspiry.decoder.QrcodeDecoderApi;

public class NativeDecoder
{
	private Activity activity;
	private boolean initialized = false;
	
	public NativeDecoder(Activity act)
	{
		activity = act;
	}
		
	/**
	 * decode method
	 * @param width
	 * @param height
	 * @param bitsPerPixel
	 * @param source
	 * @param dest
	 * @return
	 */
	public int decode(int width, int height, int bitsPerPixel, final byte[] source, byte[] dest)
	{
		QrcodeDecoderApi decoder = new QrcodeDecoderApi();
		return decoder.decoder(width, height, bitsPerPixel, source, dest);
	}
}
