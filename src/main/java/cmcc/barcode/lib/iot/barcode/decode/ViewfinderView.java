/*
 * Draws a square scan window in the middle of the view, three fifths of its shorter side, with a
 * translucent mask around it and a green four-pixel outline on its edge.
 */
package cmcc.barcode.lib.iot.barcode.decode;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 取景框：在相机预览上盖一层半透明遮罩，中间留出扫描区域并画出边框。
 */
public final class ViewfinderView extends View {

	private final Paint maskPaint = new Paint();

	private final Paint framePaint = new Paint();

	public ViewfinderView(Context context, AttributeSet attrs) {
		super(context, attrs);
		maskPaint.setColor(0x60000000);
		framePaint.setColor(Color.GREEN);
		framePaint.setStyle(Paint.Style.STROKE);
		framePaint.setStrokeWidth(4);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int width = getWidth();
		int height = getHeight();
		// On a 1080x1920 view, size is 1080*3/5 = 648, left is (1080-648)/2 = 216 and top is
		// (1920-648)/2 = 636.
		int size = Math.min(width, height) * 3 / 5;
		int left = (width - size) / 2;
		int top = (height - size) / 2;
		// The bands above and below span the full width, and the side strips cover only top to
		// top+size. No two mask rectangles overlap, so no area gets the translucent colour twice.
		canvas.drawRect(0, 0, width, top, maskPaint);
		canvas.drawRect(0, top, left, top + size, maskPaint);
		canvas.drawRect(left + size, top, width, top + size, maskPaint);
		canvas.drawRect(0, top + size, width, height, maskPaint);
		canvas.drawRect(left, top, left + size, top + size, framePaint);
	}
}
