package com.cmcc.omp.sdk.rest.qrcodec.decode.result;

import android.graphics.Bitmap;

/**
 * Keeps the picture of the last code that was decoded.
 */
public final class BarcodeImageHolder {

	private static final BarcodeImageHolder INSTANCE = new BarcodeImageHolder();

	private Bitmap mBarcode;

	private BarcodeImageHolder() {
	}

	public static BarcodeImageHolder getInstance() {
		return INSTANCE;
	}

	public void setBarcode(Bitmap barcode) {
		mBarcode = barcode;
	}
}
