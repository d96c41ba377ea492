package com.baidu.mapapi.map;

import android.graphics.drawable.Drawable;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Baidu map SDK's itemized overlay: markers drawn by MapView at their items'
 * points, with the default marker for items that have none.
 */
public class ItemizedOverlay<Item extends OverlayItem> extends Overlay {

	private final Drawable defaultMarker;

	private final List<Item> items = new ArrayList<Item>();

	public ItemizedOverlay(Drawable defaultMarker, MapView mapView) {
		this.defaultMarker = defaultMarker;
	}

	public void addItem(Item item) {
		items.add(item);
	}

	List<Item> getItems() {
		return items;
	}

	Drawable getDefaultMarker() {
		return defaultMarker;
	}
}
