package org.webrtc.videoengine;

import android.hardware.Camera;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the WebRTC video engine's camera query. It asks each of the device's cameras for
 * its preview sizes and keeps, per camera, the smallest one of at least 320 x 240 (else the
 * largest), in camera index order.
 */
public class VideoCaptureDeviceInfoAndroid {

	public static class CameraSupportVideoSize {

		public int width;

		public int height;

		public CameraSupportVideoSize(int width, int height) {
			this.width = width;
			this.height = height;
		}
	}

	public static ArrayList<CameraSupportVideoSize> GetCameraSupportVideoSize() {
		ArrayList<CameraSupportVideoSize> sizes = new ArrayList<CameraSupportVideoSize>();
		for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
			Camera camera = null;
			try {
				camera = Camera.open(i);
				CameraSupportVideoSize chosen = choose(camera.getParameters().getSupportedPreviewSizes());
				if (chosen != null) {
					sizes.add(chosen);
				}
			} catch (RuntimeException e) {
				// camera busy or missing: left out
			} finally {
				if (camera != null) {
					camera.release();
				}
			}
		}
		return sizes;
	}

	private static CameraSupportVideoSize choose(List<Camera.Size> supported) {
		Camera.Size best = null;
		Camera.Size largest = null;
		for (Camera.Size size : supported == null ? new ArrayList<Camera.Size>() : supported) {
			if (largest == null || size.width * size.height > largest.width * largest.height) {
				largest = size;
			}
			if (size.width >= 320 && size.height >= 240 && (best == null || size.width * size.height < best.width * best.height)) {
				best = size;
			}
		}
		Camera.Size chosen = best != null ? best : largest;
		return chosen == null ? null : new CameraSupportVideoSize(chosen.width, chosen.height);
	}

	public static String CameraVideoSizeToStr(int width, int height) {
		return width + "x" + height;
	}
}
