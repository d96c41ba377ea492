package com.cmcc.omp.sdk.rest.qrcodec.decode.a;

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
public final class a {

	private static a sInstance;

	private int mFrameWidthPercent;

	private int mFrameHeightPercent;

	private int mFrameTopPercent;

	private SurfaceHolder mHolder;

	private boolean mPreviewing;

	private a() {
	}

	/** Creates the camera manager once for the application. */
	public static void a(Application application) {
		if (sInstance == null) {
			sInstance = new a();
		}
	}

	public static a a() {
		return sInstance;
	}

	/** Width of the framing rectangle, in percent of the preview. */
	public void a(int percent) {
		mFrameWidthPercent = percent;
	}

	/** Height of the framing rectangle, in percent of the preview. */
	public void b(int percent) {
		mFrameHeightPercent = percent;
	}

	/** Top of the framing rectangle, in percent of the free space above it. */
	public void c(int percent) {
		mFrameTopPercent = percent;
	}

	/** Opens the camera on the preview surface and starts the preview. */
	public void a(SurfaceHolder holder) throws IOException {
		if (holder == null) {
			throw new IOException("no preview surface");
		}
		mHolder = holder;
		mPreviewing = true;
	}

	/** The current preview frame, or null while the preview is stopped or shows nothing. */
	public Bitmap e() {
		String path = System.getProperty("qrcodec.camera.frame");
		if (!mPreviewing || path == null) {
			return null;
		}
		return BitmapFactory.decodeFile(path);
	}

	/** Stops the preview. */
	public void d() {
		mPreviewing = false;
	}

	/** Closes the camera. */
	public void b() {
		mPreviewing = false;
		mHolder = null;
	}
}
