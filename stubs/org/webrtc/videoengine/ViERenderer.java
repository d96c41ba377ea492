package org.webrtc.videoengine;

import android.content.Context;
import android.view.SurfaceView;

/**
 * Stand-in for the WebRTC video engine's renderer factory: it makes the surfaces the call screen
 * shows video in. Nothing renders into them without the native engine.
 */
public class ViERenderer {

	private static SurfaceView localRenderer;

	public static SurfaceView CreateRenderer(Context context, boolean useOpenGLES2) {
		return new SurfaceView(context);
	}

	/** The surface the camera preview goes to; one at a time. */
	public static SurfaceView CreateLocalRenderer(Context context) {
		localRenderer = new SurfaceView(context);
		return localRenderer;
	}

	public static void clearLocalRender() {
		localRenderer = null;
	}
}
