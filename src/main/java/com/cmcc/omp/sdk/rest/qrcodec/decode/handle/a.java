package com.cmcc.omp.sdk.rest.qrcodec.decode.handle;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import cmcc.barcode.lib.iot.barcode.decode.CaptureActivity;

import com.cmcc.omp.sdk.rest.qrcodec.common.QrImageDecoder;

/**
 * Decode handler of the scan screen: takes the camera's preview frames one at a time, decodes
 * each on a worker thread and hands the first code found to CaptureActivity.handleDecode.
 */
public final class a extends Handler {

	private static final long FRAME_INTERVAL_MS = 300;

	private final CaptureActivity activity;

	private final QrImageDecoder decoder;

	private volatile boolean running = true;

	private final Runnable nextFrame = new Runnable() {
		@Override
		public void run() {
			requestFrame();
		}
	};

	public a(CaptureActivity activity, String characterSet) {
		super(Looper.getMainLooper());
		this.activity = activity;
		this.decoder = new QrImageDecoder(activity.getApplicationContext());
		post(nextFrame);
	}

	private void requestFrame() {
		if (!running) {
			return;
		}
		final Bitmap frame = com.cmcc.omp.sdk.rest.qrcodec.decode.a.a.a().e();
		if (frame == null) {
			postDelayed(nextFrame, FRAME_INTERVAL_MS);
			return;
		}
		new Thread(new Runnable() {
			@Override
			public void run() {
				final String result = decoder.decode(frame);
				post(new Runnable() {
					@Override
					public void run() {
						if (!running) {
							return;
						}
						if (result != null) {
							running = false;
							activity.handleDecode(result, frame, false);
						} else {
							postDelayed(nextFrame, FRAME_INTERVAL_MS);
						}
					}
				});
			}
		}, "qr-decode").start();
	}

	/** Stops decoding; no result reaches the activity after this returns. */
	public void a() {
		running = false;
		removeCallbacksAndMessages(null);
	}
}
