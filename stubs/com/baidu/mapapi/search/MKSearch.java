package com.baidu.mapapi.search;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.BMapManager;
import com.baidu.platform.comapi.basestruct.GeoPoint;

import java.util.List;
import java.util.Locale;

/**
 * Stand-in for the Baidu map SDK's search. Reverse geocoding is handed on to the platform's
 * Geocoder on a worker thread; where the device has none, or it finds nothing, the address is
 * the point's coordinates as text. The result reaches the listener on the main thread.
 */
public class MKSearch {

	private Context context;

	private final Handler handler = new Handler(Looper.getMainLooper());

	private MKSearchListener listener;

	public boolean init(BMapManager manager, MKSearchListener listener) {
		this.context = manager != null ? manager.getContext() : null;
		this.listener = listener;
		return listener != null;
	}

	/** @return 0 when the search started, -1 without a point or a listener */
	public int reverseGeocode(final GeoPoint point) {
		if (point == null || listener == null) {
			return -1;
		}
		final MKSearchListener target = listener;
		final Context context = this.context;
		new Thread(new Runnable() {
			@Override
			public void run() {
				final MKAddrInfo info = new MKAddrInfo();
				info.strAddr = lookUp(context, point.getLatitudeE6() / 1e6, point.getLongitudeE6() / 1e6);
				handler.post(new Runnable() {
					@Override
					public void run() {
						target.onGetAddrResult(info, 0);
					}
				});
			}
		}, "MKSearch").start();
		return 0;
	}

	private static String lookUp(Context context, double latitude, double longitude) {
		if (context != null && Geocoder.isPresent()) {
			try {
				List<Address> found = new Geocoder(context, Locale.getDefault()).getFromLocation(latitude, longitude, 1);
				if (found != null && !found.isEmpty()) {
					Address address = found.get(0);
					StringBuilder text = new StringBuilder();
					for (int i = 0; i <= address.getMaxAddressLineIndex(); i++) {
						text.append(address.getAddressLine(i));
					}
					if (text.length() > 0) {
						return text.toString();
					}
				}
			} catch (Exception e) {
				// no geocoding service: fall back to the coordinates
			}
		}
		return String.format(Locale.US, "%.6f, %.6f", latitude, longitude);
	}
}
