package com.cmcc.omp.sdk.rest.qrcodec.decode.camera;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.SurfaceHolder;

import java.io.IOException;

/**
 * Stand-in for the QR SDK's camera manager (a device). There is no camera here: once opened on a
 * preview surface, the "camera" shows the picture whose file the setting
 * {@code qrcodec.camera.frame} (a system property) names, and hands it out as its preview frame.
 */
public final class CameraManager {

	private static CameraManager sInstance;

	private int mFrameWidthPercent;

	private int mFrameHeightPercent;

	private int mFrameTopPercent;

	private SurfaceHolder mHolder;

	private boolean mPreviewing;

	private CameraManager() {
	}

	/** Creates the camera manager once for the application. */
	public static void init(Application application) {
		if (sInstance == null) {
			sInstance = new CameraManager();
		}
	}

	public static CameraManager get() {
		return sInstance;
	}

	/** Width of the framing rectangle, in percent of the preview. */
	public void setFrameWidthPercent(int percent) {
		mFrameWidthPercent = percent;
	}

	/** Height of the framing rectangle, in percent of the preview. */
	public void setFrameHeightPercent(int percent) {
		mFrameHeightPercent = percent;
	}

	/** Top of the framing rectangle, in percent of the free space above it. */
	public void setFrameTopPercent(int percent) {
		mFrameTopPercent = percent;
	}

	/** Opens the camera on the preview surface and starts the preview. */
	public void openCamera(SurfaceHolder holder) throws IOException {
		if (holder == null) {
			throw new IOException("no preview surface");
		}
		mHolder = holder;
		mPreviewing = true;
	}

	/** The current preview frame, or null while the preview is stopped or shows nothing. */
	public Bitmap getPreviewFrame() {
		String path = System.getProperty("qrcodec.camera.frame");
		if (!mPreviewing || path == null) {
			return null;
		}
		return BitmapFactory.decodeFile(path);
	}

	/** Stops the preview. */
	public void stopPreview() {
		mPreviewing = false;
	}

	/** Closes the camera. */
	public void closeCamera() {
		mPreviewing = false;
		mHolder = null;
	}
}
