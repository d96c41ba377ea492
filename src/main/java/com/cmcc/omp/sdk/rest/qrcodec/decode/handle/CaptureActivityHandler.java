package com.cmcc.omp.sdk.rest.qrcodec.decode.handle;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import cmcc.barcode.lib.iot.barcode.decode.CaptureActivity;

import com.cmcc.omp.sdk.rest.qrcodec.QrScanner;
import com.cmcc.omp.sdk.rest.qrcodec.common.QrImageDecoder;
import com.cmcc.omp.sdk.rest.qrcodec.decode.camera.CameraManager;

/**
 * Decode handler of the scan screen: takes the camera's preview frames one at a time, decodes
 * each on a worker thread and hands the first code found to CaptureActivity.handleDecode. Its
 * QrScanner makes the SDK's first-run status query when the scan starts, and the frame of a code
 * found goes through it too, which hands the code to the SDK's upload task.
 */
public final class CaptureActivityHandler extends Handler {

	private static final long FRAME_INTERVAL_MS = 300;

	private final CaptureActivity activity;

	private final QrImageDecoder decoder;

	private final QrScanner scanner;

	private volatile boolean running = true;

	private final Runnable nextFrame = new Runnable() {
		@Override
		public void run() {
			requestFrame();
		}
	};

	public CaptureActivityHandler(CaptureActivity activity, String characterSet) {
		super(Looper.getMainLooper());
		this.activity = activity;
		this.decoder = new QrImageDecoder(activity.getApplicationContext());
		this.scanner = new QrScanner(activity);
		post(nextFrame);
	}

	private void requestFrame() {
		if (!running) {
			return;
		}
		final Bitmap frame = CameraManager.get().getPreviewFrame();
		if (frame == null) {
			postDelayed(nextFrame, FRAME_INTERVAL_MS);
			return;
		}
		new Thread(new Runnable() {
			@Override
			public void run() {
				final String result = decoder.decode(frame);
				if (result != null) {
					scanner.decode(frame.getWidth(), frame.getHeight(), 8, luma(frame), new byte[1024]);
				}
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

	/** The frame as the camera hands it over: its luma plane, one byte a pixel, then the chroma. */
	private static byte[] luma(Bitmap frame) {
		int width = frame.getWidth();
		int height = frame.getHeight();
		int[] pixels = new int[width * height];
		frame.getPixels(pixels, 0, width, 0, 0, width, height);
		byte[] yuv = new byte[width * height * 3 / 2];
		for (int i = 0; i < pixels.length; i++) {
			int p = pixels[i];
			yuv[i] = (byte) (((66 * ((p >> 16) & 0xFF) + 129 * ((p >> 8) & 0xFF) + 25 * (p & 0xFF) + 128) >> 8) + 16);
		}
		return yuv;
	}

	/** Stops decoding; no result reaches the activity after this returns. */
	public void stopDecoding() {
		running = false;
		removeCallbacksAndMessages(null);
	}
}
