package cn.com.prinofen.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView that shows its picture only where the mask of its subclass is opaque (a circle for
 * CircularImage). The mask is made again when the view's size changes.
 */
public abstract class MaskedImage extends ImageView {

	private final Paint maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
	private Bitmap mask;

	public MaskedImage(Context context) {
		super(context);
		init();
	}

	public MaskedImage(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public MaskedImage(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
	}

	/**
	 * Returns a bitmap of the view's size, opaque where the picture shows.
	 */
	public abstract Bitmap createMask();

	@Override
	protected void onDraw(Canvas canvas) {
		if (getWidth() == 0 || getHeight() == 0) {
			return;
		}
		if (mask == null || mask.getWidth() != getWidth() || mask.getHeight() != getHeight()) {
			mask = createMask();
		}
		int layer = canvas.saveLayer(0, 0, getWidth(), getHeight(), null);
		super.onDraw(canvas);
		canvas.drawBitmap(mask, 0, 0, maskPaint);
		canvas.restoreToCount(layer);
	}
}
