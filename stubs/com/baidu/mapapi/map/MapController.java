package com.baidu.mapapi.map;

import android.os.Message;

import com.baidu.platform.comapi.basestruct.GeoPoint;

/**
 * Stand-in for the Baidu map SDK's map controller: moves and zooms its MapView.
 */
public class MapController {

	private final MapView mapView;

	MapController(MapView mapView) {
		this.mapView = mapView;
	}

	public int setZoom(int zoom) {
		return mapView.setZoomLevel(zoom);
	}

	public void setCenter(GeoPoint point) {
		mapView.setCenter(point);
	}

	public void animateTo(GeoPoint point) {
		animateTo(point, null);
	}

	/** Moves to point at once; message, when given, is sent when the move is done. */
	public void animateTo(GeoPoint point, Message message) {
		mapView.setCenter(point);
		mapView.animationFinished();
		if (message != null && message.getTarget() != null) {
			message.sendToTarget();
		}
	}
}
