/*
 * Keeps a crop selection over a displayed image: cropBounds holds it in image space, and
 * displayMatrix maps it to cropRect in view space, which draw uses to shade the area outside the
 * selection and outline it. Touch input goes through hitTest, which turns a view point into an
 * edge bitmask or a move. dragBy then converts a view-space delta into image space and passes it
 * to translate or resizeBy. Both clamp to imageBounds, recompute cropRect and invalidate the view.
 * initialize must run before anything else, since it sets the matrix, the bounds, the aspect rule,
 * the paints and the handle drawables.
 */
package cn.com.prinofen.view;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.drawable.Drawable;
import android.view.View;

import cn.com.prinofen.pad.R;

public class CropOverlay {

	/**
	 * Only Grow changes what draw paints: it adds the four resize handles, or the single indicator
	 * for a circle.
	 */
	public enum Mode {
		None, Move, Grow
	}

	private final View view;

	/**
	 * Selection in image space; initialize keeps the caller's object, and translate and resizeBy
	 * change it in place.
	 */
	public RectF cropBounds;
	private RectF imageBounds;

	/**
	 * View-space copy of cropBounds, mapped through displayMatrix and rounded; it is recomputed
	 * after each move or resize, and updateCropRect must be called if displayMatrix is changed
	 * from outside.
	 */
	public Rect cropRect;
	public boolean active;
	boolean hidden;
	private Mode mode = Mode.None;

	/**
	 * Width over height of the crop given to initialize; resizeBy uses it only when fixedAspect is
	 * set, to tie dy to dx.
	 */
	private float aspectRatio;
	private boolean fixedAspect = false;
	private boolean circular = false;
	public Matrix displayMatrix;

	private final Paint activeShade = new Paint();
	private final Paint inactiveShade = new Paint();
	private final Paint borderPaint = new Paint();
	private Drawable widthHandle;
	private Drawable heightHandle;
	private Drawable cropIndicator;

	public CropOverlay(View view) {
		this.view = view;
	}

	private void loadDrawables() {
		Resources res = view.getResources();
		widthHandle = res.getDrawable(R.drawable.camera_crop_width);
		heightHandle = res.getDrawable(R.drawable.camera_crop_height);
		cropIndicator = res.getDrawable(R.drawable.indicator_autocrop);
	}

	public boolean getActive() {
		return active;
	}

	public void setActive(boolean b) {
		active = b;
	}

	public void setHidden(boolean hidden) {
		this.hidden = hidden;
	}

	/**
	 * Draw the crop outline. If it's active, also shade the area outside it
	 * and, in grow mode, draw the resize handles.
	 * 
	 * @param canvas
	 *            Canvas to render to
	 */
	public void draw(Canvas canvas) {
		if (hidden)
			return;

		canvas.save();
		Path path = new Path();
		// An inactive selection gets only a black outline, with no shade and no handles.
		if (!getActive()) {
			borderPaint.setColor(0xFF000000);
			canvas.drawRect(cropRect, borderPaint);
		} else {
			Rect bounds = new Rect();
			view.getDrawingRect(bounds);

			// Draw outer fade
			if (circular) {
				float width = cropRect.width();
				float height = cropRect.height();
				path.addCircle(cropRect.left + (width / 2),
						cropRect.top + (height / 2), (width / 2),
						Path.Direction.CW);
				borderPaint.setColor(0xFFEF04D6);
			} else {
				path.addRect(new RectF(cropRect), Path.Direction.CW);
				borderPaint.setColor(0xffFF8A00);
			}
			// Clipping out the crop path leaves only the surrounding area drawable, so filling the
			// whole view rect darkens just the outside; restore drops the clip before the border
			// is stroked on top.
			canvas.clipPath(path, Region.Op.DIFFERENCE);
			// Inside this branch getActive() is true, so activeShade is the paint used.
			canvas.drawRect(bounds, getActive() ? activeShade : inactiveShade);
			canvas.restore();
			canvas.drawPath(path, borderPaint);

			// Draw focus hints
			if (mode == Mode.Grow) {
				if (circular) {
					int width = cropIndicator.getIntrinsicWidth();
					int height = cropIndicator.getIntrinsicHeight();
					// Places the indicator at 45 degrees on the circle's upper right: d is the
					// radius times cos 45°, so a 200 px wide crop gives radius 100 and d =
					// round(70.71) = 71, putting the icon centre 71 px right of and 71 px above
					// the circle centre.
					int d = (int) Math.round(cropRect.width() / 2d
							* Math.cos(Math.PI / 4));
					int x = cropRect.left + cropRect.width() / 2 + d - width / 2;
					int y = cropRect.top + cropRect.height() / 2 - d - height
							/ 2;
					cropIndicator.setBounds(x, y, x
							+ cropIndicator.getIntrinsicWidth(), y
							+ cropIndicator.getIntrinsicHeight());
					cropIndicator.draw(canvas);
				} else {
					// Edge points with small fixed pixel offsets; each handle is centred on its
					// point, reaching half its intrinsic size each way.
					int left = cropRect.left + 1;
					int right = cropRect.right + 1;
					int top = cropRect.top + 4;
					int bottom = cropRect.bottom + 3;

					int widthWidth = widthHandle.getIntrinsicWidth() / 2;
					int widthHeight = widthHandle.getIntrinsicHeight() / 2;
					int heightHeight = heightHandle.getIntrinsicHeight() / 2;
					int heightWidth = heightHandle.getIntrinsicWidth() / 2;

					int centerX = cropRect.left
							+ (cropRect.right - cropRect.left) / 2;
					int centerY = cropRect.top
							+ (cropRect.bottom - cropRect.top) / 2;

					// Width handles sit on the left and right edges at the vertical centre; height
					// handles sit on the top and bottom edges at the horizontal centre.
					widthHandle.setBounds(left - widthWidth, centerY
							- widthHeight, left + widthWidth, centerY
							+ widthHeight);
					widthHandle.draw(canvas);

					widthHandle.setBounds(right - widthWidth, centerY
							- widthHeight, right + widthWidth, centerY
							+ widthHeight);
					widthHandle.draw(canvas);

					heightHandle.setBounds(centerX - heightWidth, top
							- heightHeight, centerX + heightWidth, top
							+ heightHeight);
					heightHandle.draw(canvas);

					heightHandle.setBounds(centerX - heightWidth, bottom
							- heightHeight, centerX + heightWidth, bottom
							+ heightHeight);
					heightHandle.draw(canvas);
				}
			}
		}
	}

	/**
	 * Set the drawing mode of the crop rectangle.
	 */
	public void setMode(Mode mode) {
		// Redraws only on a real change, because the handles depend on the mode.
		if (mode != this.mode) {
			this.mode = mode;
			view.invalidate();
		}
	}

	/**
	 * Return which border(s) of the crop rectangle the point (x,y) is on, if
	 * any.
	 * 
	 * @param x
	 *            X coordinate in view space
	 * @param y
	 *            Y coordinate in view space
	 * @return A mode constant defined internally
	 */
	public int hitTest(float x, float y) {
		// Tests against a freshly mapped display rect; the hysteresis gives a 20 px band on either
		// side of each edge.
		final Rect r = computeDisplayRect();
		final float hysteresis = 20F;
		int retval = NONE;

		// For a circle, a point within 20 px of the rim maps to one edge, picked by the dominant
		// axis: with centre (100,100), radius 50 and point (100,45), the distance is 55, which is
		// in the band, and |distY| 55 > |distX| 0 with distY < 0, so UP.
		if (circular) {
			float distX = x - r.centerX();
			float distY = y - r.centerY();
			int distanceFromCenter = (int) (float) Math.sqrt(distX * distX
					+ distY * distY);
			int radius = cropRect.width() / 2;
			if (Math.abs(distanceFromCenter - radius) <= hysteresis) {
				if (Math.abs(distY) > Math.abs(distX)) {
					return distY < 0 ? UP : DOWN;
				}

				return distX < 0 ? LEFT : RIGHT;
			} else if (distanceFromCenter < radius) {
				return MOVE;
			}
			return NONE;
		}

		// Edge bits are OR-ed onto retval, which starts as NONE, so a corner gives two edges plus
		// the NONE bit; e.g. r = (100,100,300,200) and point (105,195) gives NONE|LEFT|DOWN.
		// Callers must test edges with masks, as dragBy does. The range checks stop an edge from
		// matching far past the rectangle's ends.
		final boolean verticalCheck = (y >= r.top - hysteresis)
				&& (y < r.bottom + hysteresis);
		final boolean horizCheck = (x >= r.left - hysteresis)
				&& (x < r.right + hysteresis);

		if ((Math.abs(r.left - x) < hysteresis) && verticalCheck)
			retval |= LEFT;
		if ((Math.abs(r.right - x) < hysteresis) && verticalCheck)
			retval |= RIGHT;
		if ((Math.abs(r.top - y) < hysteresis) && horizCheck)
			retval |= UP;
		if ((Math.abs(r.bottom - y) < hysteresis) && horizCheck)
			retval |= DOWN;

		// Not near any edge but inside the rectangle: move it
		if (retval == NONE && r.contains((int) x, (int) y)) {
			retval = MOVE;
		}

		return retval;
	}

	/**
	 * Separate bits so edges can be combined; NONE is a bit of its own, not zero.
	 */
	private static final int NONE = 1 << 0;
	private static final int LEFT = 1 << 1;
	private static final int RIGHT = 1 << 2;
	private static final int UP = 1 << 3;
	private static final int DOWN = 1 << 4;
	private static final int MOVE = 1 << 5;

	/**
	 * Handle a movement of a point in the drag direction.
	 * 
	 * @param direction
	 *            Direction in which one of the edges of the crop rectangle was
	 *            moved - left/up or right/down
	 */
	public void dragBy(int direction, float x, float y) {

		// The view-to-image scale on each axis is cropBounds size over display size: a crop 400
		// wide in image space shown 200 px wide gives a factor of 2, so a 10 px drag becomes 20
		// image units.
		final Rect r = computeDisplayRect();

		if (direction == NONE) {
			return;
		}

		// Convert from view-space to bitmap-space
		if (direction == MOVE) {
			translate(cropBounds.width() / r.width() * x,
					cropBounds.height() / r.height() * y);
		} else {
			// Axes with no edge bit get zero delta; a left or top edge flips the sign, so dragging
			// it outward (negative x or y) still grows the rectangle, which resizeBy grows on both
			// sides.
			final float dx = (direction & (LEFT | RIGHT)) == 0 ? 0F : x;
			final float dy = (direction & (UP | DOWN)) == 0 ? 0F : y;

			final int xSign = (direction & LEFT) != 0 ? -1 : 1;
			final int ySign = (direction & UP) != 0 ? -1 : 1;

			resizeBy(dx * (cropBounds.width() / r.width()) * xSign,
					ySign * (dy * (cropBounds.height() / r.height())));
		}
	}

	/**
	 * Move the crop rectangle, keeping it inside the image bounds.
	 */
	void translate(float x, float y) {
		Rect old = new Rect(cropRect);

		cropBounds.offset(x, y);
		// The first offset pushes the crop right or down if its left or top overhangs imageBounds,
		// and the second pulls it back if its right or bottom does; a crop wider than the image
		// ends aligned to the right edge.
		cropBounds.offset(Math.max(0, (imageBounds.left) - cropBounds.left),
				Math.max(0, (imageBounds.top) - cropBounds.top));
		cropBounds.offset(Math.min(0, (imageBounds.right) - cropBounds.right),
				Math.min(0, (imageBounds.bottom) - cropBounds.bottom));
		cropRect = computeDisplayRect();

		old.union(cropRect);
		// Cheap, dirty, approximation
		old.inset(-10, -10);
		view.invalidate(old);
	}

	/**
	 * Resize the crop rectangle. Clamps to valid limits and aspect ratio, and
	 * redraws.
	 */
	void resizeBy(float dx, float dy) {
		// With a fixed aspect, the non-zero delta drives the other, and dx wins if both are set:
		// aspectRatio 2 and dx 10 give dy 5.
		if (fixedAspect) {
			if (dx != 0) {
				dy = dx / aspectRatio;
			} else if (dy != 0) {
				dx = dy * aspectRatio;
			}
		}
		RectF r = new RectF(cropBounds);
		// Growth is applied to both sides, so it totals 2*dx; if that passes the image width, dx
		// becomes half the spare width (image 500, crop 480, dx 20 becomes 10). The height check
		// runs next and can shrink a fixed-aspect dx again.
		if (dx > 0F && r.width() + 2 * dx > imageBounds.width()) {
			dx = (imageBounds.width() - r.width()) / 2F;
			if (fixedAspect) {
				dy = dx / aspectRatio;
			}
		}
		if (dy > 0F && r.height() + 2 * dy > imageBounds.height()) {
			dy = (imageBounds.height() - r.height()) / 2F;
			if (fixedAspect) {
				dx = dy * aspectRatio;
			}
		}
		r.inset(-dx, -dy);
		// Enforces a 25-unit minimum width in image space, and for a fixed aspect the matching
		// height, growing about the centre.
		final float minWidth = 25;
		if (r.width() < minWidth) {
			r.inset(-(minWidth - r.width()) / 2F, 0);
		}

		float minHeight;
		minHeight = fixedAspect ? minWidth / aspectRatio : minWidth;

		if (r.height() < minHeight) {
			r.inset(0, -(minHeight - r.height()) / 2F);
		}
		// After sizing, the rect is shifted back inside imageBounds; the else-if corrects only one
		// side per axis.
		if (r.left < imageBounds.left) {
			r.offset(imageBounds.left - r.left, 0);
		} else if (r.right > imageBounds.right) {
			r.offset(-(r.right - imageBounds.right), 0);
		}
		if (r.top < imageBounds.top) {
			r.offset(0, imageBounds.top - r.top);
		} else if (r.bottom > imageBounds.bottom) {
			r.offset(0, -(r.bottom - imageBounds.bottom));
		}

		cropBounds.set(r);
		cropRect = computeDisplayRect();
		view.invalidate();
	}

	/**
	 * Return the rectangle in original-bitmap space that the user has selected.
	 */
	public Rect getCropRect() {
		// Each edge is truncated toward zero, so 10.7 becomes 10.
		return new Rect((int) cropBounds.left, (int) cropBounds.top,
				(int) cropBounds.right, (int) cropBounds.bottom);
	}

	private Rect computeDisplayRect() {
		RectF r = new RectF(cropBounds.left, cropBounds.top, cropBounds.right,
				cropBounds.bottom);
		// Maps a copy so cropBounds stays in image space; rounding then snaps each edge, e.g. a
		// 0.5 scale turns 101..301 into 50.5..150.5 and then 51..151.
		displayMatrix.mapRect(r);

		Rect ret = new Rect(Math.round(r.left), Math.round(r.top),
				Math.round(r.right), Math.round(r.bottom));
		return ret;
	}

	public void updateCropRect() {
		cropRect = computeDisplayRect();
	}

	/**
	 * A circular crop forces a fixed aspect. The matrix and image bounds are copied, but
	 * cropActualBounds is kept by reference. A zero-height crop makes aspectRatio infinite or NaN.
	 * Each call also resets the mode to None and reloads the drawables.
	 */
	public void initialize(Matrix matrix, Rect imageBounds,
			RectF cropActualBounds, boolean circular, boolean wide) {

		wide |= circular;

		displayMatrix = new Matrix(matrix);
		cropBounds = cropActualBounds;
		this.imageBounds = new RectF(imageBounds);
		fixedAspect = wide;
		this.circular = circular;
		aspectRatio = cropBounds.width() / cropBounds.height();
		cropRect = computeDisplayRect();

		// Initialize shade and border paints
		final int shade_color = 125;
		// Both shades are the same dark grey at alpha 125 of 255, so the outside stays partly
		// visible.
		activeShade.setARGB(shade_color, 50, 50, 50);
		inactiveShade.setARGB(shade_color, 50, 50, 50);
		borderPaint.setStrokeWidth(3F);
		borderPaint.setStyle(Paint.Style.STROKE);

		borderPaint.setAntiAlias(true);
		mode = Mode.None;

		loadDrawables();
	}

}
