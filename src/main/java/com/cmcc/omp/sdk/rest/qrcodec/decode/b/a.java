package com.cmcc.omp.sdk.rest.qrcodec.decode.b;

import android.graphics.Bitmap;

/**
 * Keeps the picture of the last code that was decoded.
 */
public final class a {

	private static final a INSTANCE = new a();

	private Bitmap mBarcode;

	private a() {
	}

	public static a a() {
		return INSTANCE;
	}

	public void a(Bitmap barcode) {
		mBarcode = barcode;
	}
}
