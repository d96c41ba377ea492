package cn.com.prinofen.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView that shows its picture cut to a regular hexagon standing on a side, optionally with a
 * drop shadow (see {@link #addShadow}).
 */
public class PolygonImageView extends ImageView {

	private static final int VERTICES = 6;

	private final Path path = new Path();
	private final Paint shadowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private float shadowRadius;
	private float shadowDx;
	private float shadowDy;

	public PolygonImageView(Context context) {
		super(context);
	}

	public PolygonImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PolygonImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * Draws a shadow of the given blur radius and offset behind the polygon.
	 */
	public void addShadow(float radius, float dx, float dy, int color) {
		shadowRadius = radius;
		shadowDx = dx;
		shadowDy = dy;
		shadowPaint.setColor(Color.WHITE);
		shadowPaint.setShadowLayer(radius, dx, dy, color);
		// shadow layers are drawn by the software pipeline only
		setLayerType(LAYER_TYPE_SOFTWARE, null);
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float margin = shadowRadius + Math.max(Math.abs(shadowDx), Math.abs(shadowDy));
		float cx = getWidth() / 2f;
		float cy = getHeight() / 2f;
		float radius = Math.min(getWidth(), getHeight()) / 2f - margin;
		if (radius <= 0) {
			super.onDraw(canvas);
			return;
		}
		path.reset();
		for (int i = 0; i < VERTICES; i++) {
			double angle = 2 * Math.PI * i / VERTICES;
			float x = cx + (float) (radius * Math.cos(angle));
			float y = cy + (float) (radius * Math.sin(angle));
			if (i == 0) {
				path.moveTo(x, y);
			} else {
				path.lineTo(x, y);
			}
		}
		path.close();
		if (shadowRadius > 0) {
			canvas.drawPath(path, shadowPaint);
		}
		canvas.save();
		canvas.clipPath(path);
		super.onDraw(canvas);
		canvas.restore();
	}
}
