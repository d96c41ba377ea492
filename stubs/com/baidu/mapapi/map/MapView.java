/*
 * Keeps the view's state as a centre in world pixels plus a zoom level. setCenter projects a
 * GeoPoint into that space and refreshes. setZoomLevel reads the centre back as a GeoPoint, clamps
 * the level to 3–19 and projects the point again, so the same place stays centred. onLayout and
 * onDraw turn points into screen positions from that centre. The listener from regMapViewListener
 * hears onMapLoadFinish once, on the first layout that finds it set, onMapMoveFinish when a drag
 * ends and onMapAnimationFinish through MapController. The manager argument goes unused.
 */
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.baidu.mapapi.BMapManager;
import com.baidu.platform.comapi.basestruct.GeoPoint;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Baidu map SDK's MapView (a map renderer, not rebuilt). It keeps a centre and a
 * zoom level in the Web Mercator projection, can be dragged to move the centre, and draws a plain
 * grid with the markers of its overlays and the child views pinned to their points. No map tiles
 * are drawn.
 */
public class MapView extends FrameLayout {

	/** Layout of a child pinned to a point of the map, its bottom centre on the point. */
	public static class LayoutParams extends FrameLayout.LayoutParams {

		public static final int BOTTOM_CENTER = 81;

		final GeoPoint point;

		public LayoutParams(int width, int height, GeoPoint point, int align) {
			super(width, height);
			this.point = point;
		}
	}

	private static final int TILE = 256;

	private final MapController controller = new MapController(this);

	private final List<Overlay> overlays = new ArrayList<Overlay>();

	private final Paint gridPaint = new Paint();

	private MKMapViewListener listener;

	/** Centre in world pixels at the current zoom. */
	private double centerX;

	private double centerY;

	private int zoom = 12;

	private float lastX;

	private float lastY;

	private boolean loaded;

	public MapView(Context context) {
		this(context, null);
	}

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setWillNotDraw(false);
		setBackgroundColor(Color.rgb(0xE8, 0xE4, 0xD8));
		gridPaint.setColor(Color.rgb(0xC8, 0xC4, 0xB8));
		setCenter(new GeoPoint(0, 0));
	}

	public MapController getController() {
		return controller;
	}

	public List<Overlay> getOverlays() {
		return overlays;
	}

	public void regMapViewListener(BMapManager manager, MKMapViewListener listener) {
		this.listener = listener;
	}

	/** The stand-in has no zoom buttons; zoom changes through the controller. */
	public void setBuiltInZoomControls(boolean on) {
	}

	public GeoPoint getMapCenter() {
		double world = worldSize();
		double lon = centerX / world * 360.0 - 180.0;
		double lat = Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * centerY / world))));
		return new GeoPoint((int) Math.round(lat * 1e6), (int) Math.round(lon * 1e6));
	}

	public void refresh() {
		requestLayout();
		invalidate();
	}

	public void onResume() {
		invalidate();
	}

	public void onPause() {
	}

	public void onSaveInstanceState(Bundle outState) {
		GeoPoint center = getMapCenter();
		outState.putInt("mapview.lat", center.getLatitudeE6());
		outState.putInt("mapview.lon", center.getLongitudeE6());
		outState.putInt("mapview.zoom", zoom);
	}

	public void onRestoreInstanceState(Bundle state) {
		if (state != null && state.containsKey("mapview.zoom")) {
			zoom = state.getInt("mapview.zoom");
			setCenter(new GeoPoint(state.getInt("mapview.lat"), state.getInt("mapview.lon")));
		}
	}

	public void destroy() {
		overlays.clear();
		listener = null;
	}

	int setZoomLevel(int level) {
		GeoPoint center = getMapCenter();
		zoom = Math.max(3, Math.min(19, level));
		setCenter(center);
		return zoom;
	}

	void setCenter(GeoPoint point) {
		double[] xy = project(point);
		centerX = xy[0];
		centerY = xy[1];
		refresh();
	}

	void animationFinished() {
		if (listener != null) {
			listener.onMapAnimationFinish();
		}
	}

	private double worldSize() {
		return (double) TILE * (1L << zoom);
	}

	/** World pixel coordinates of a point at the current zoom. */
	private double[] project(GeoPoint point) {
		double world = worldSize();
		double lat = Math.max(-85.05, Math.min(85.05, point.getLatitudeE6() / 1e6));
		double x = (point.getLongitudeE6() / 1e6 + 180.0) / 360.0 * world;
		double sin = Math.sin(Math.toRadians(lat));
		double y = (0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI)) * world;
		return new double[] { x, y };
	}

	/** Screen position of a point. */
	private float[] toScreen(GeoPoint point) {
		double[] xy = project(point);
		return new float[] { (float) (xy[0] - centerX + getWidth() / 2.0), (float) (xy[1] - centerY + getHeight() / 2.0) };
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getLayoutParams() instanceof LayoutParams && ((LayoutParams) child.getLayoutParams()).point != null) {
				float[] at = toScreen(((LayoutParams) child.getLayoutParams()).point);
				int l = Math.round(at[0] - child.getMeasuredWidth() / 2f);
				int t = Math.round(at[1] - child.getMeasuredHeight());
				child.layout(l, t, l + child.getMeasuredWidth(), t + child.getMeasuredHeight());
			}
		}
		if (!loaded && listener != null) {
			loaded = true;
			listener.onMapLoadFinish();
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float offsetX = (float) (-(centerX - getWidth() / 2.0) % TILE);
		float offsetY = (float) (-(centerY - getHeight() / 2.0) % TILE);
		for (float x = offsetX; x < getWidth(); x += TILE) {
			canvas.drawLine(x, 0, x, getHeight(), gridPaint);
		}
		for (float y = offsetY; y < getHeight(); y += TILE) {
			canvas.drawLine(0, y, getWidth(), y, gridPaint);
		}
		for (Overlay overlay : overlays) {
			if (!(overlay instanceof ItemizedOverlay)) {
				continue;
			}
			ItemizedOverlay<?> itemized = (ItemizedOverlay<?>) overlay;
			for (OverlayItem item : itemized.getItems()) {
				Drawable marker = item.getMarker() != null ? item.getMarker() : itemized.getDefaultMarker();
				if (marker == null) {
					continue;
				}
				float[] at = toScreen(item.getPoint());
				int w = marker.getIntrinsicWidth() > 0 ? marker.getIntrinsicWidth() : 24;
				int h = marker.getIntrinsicHeight() > 0 ? marker.getIntrinsicHeight() : 24;
				int l = Math.round(at[0] - w / 2f);
				int t = Math.round(at[1] - h);
				marker.setBounds(l, t, l + w, t + h);
				marker.draw(canvas);
			}
		}
	}

	/** Dragging moves the centre; the move is reported when the finger lifts. */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			lastX = event.getX();
			lastY = event.getY();
			return true;
		case MotionEvent.ACTION_MOVE:
			centerX -= event.getX() - lastX;
			centerY = Math.max(0, Math.min(worldSize(), centerY - (event.getY() - lastY)));
			centerX = ((centerX % worldSize()) + worldSize()) % worldSize();
			lastX = event.getX();
			lastY = event.getY();
			refresh();
			return true;
		case MotionEvent.ACTION_UP:
			if (listener != null) {
				listener.onMapMoveFinish();
			}
			return true;
		}
		return super.onTouchEvent(event);
	}
}
