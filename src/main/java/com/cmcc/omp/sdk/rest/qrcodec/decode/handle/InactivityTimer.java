package com.cmcc.omp.sdk.rest.qrcodec.decode.handle;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

/**
 * Inactivity timer of the scan screen: closes it after five minutes without a scan.
 */
public final class InactivityTimer {

	private static final long INACTIVITY_DELAY_MS = 5 * 60 * 1000L;

	private final Handler handler = new Handler(Looper.getMainLooper());

	private final Runnable finisher;

	public InactivityTimer(final Activity activity) {
		finisher = new Runnable() {
			@Override
			public void run() {
				activity.finish();
			}
		};
	}

	/** Something happened: start the countdown again. */
	public void onActivity() {
		handler.removeCallbacks(finisher);
		handler.postDelayed(finisher, INACTIVITY_DELAY_MS);
	}

	/** The screen is paused: no countdown. */
	public void onPause() {
		handler.removeCallbacks(finisher);
	}

	/** The screen is shown again. */
	public void onResume() {
		onActivity();
	}

	/** The screen is gone. */
	public void shutdown() {
		handler.removeCallbacks(finisher);
	}
}
