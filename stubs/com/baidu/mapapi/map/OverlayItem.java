package com.baidu.mapapi.map;

import android.graphics.drawable.Drawable;

import com.baidu.platform.comapi.basestruct.GeoPoint;

/**
 * Stand-in for the Baidu map SDK's overlay item: a point with a marker (the title and snippet are not shown).
 */
public class OverlayItem {

	private final GeoPoint point;

	private Drawable marker;

	public OverlayItem(GeoPoint point, String title, String snippet) {
		this.point = point;
	}

	public void setMarker(Drawable marker) {
		this.marker = marker;
	}

	GeoPoint getPoint() {
		return point;
	}

	Drawable getMarker() {
		return marker;
	}
}
