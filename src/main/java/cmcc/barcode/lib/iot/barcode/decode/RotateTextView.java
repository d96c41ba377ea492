/*
 * Draws its TextView content rotated by 270 degrees, first moving the canvas origin so the turned
 * text falls inside the measured bounds, while measurement is left as TextView computes it.
 */
package cmcc.barcode.lib.iot.barcode.decode;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.TextView;

public class RotateTextView extends TextView {
	public RotateTextView(Context context) {
		super(context);
	}

	public RotateTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public RotateTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	// 设置旋转的角度
	private final int degrees = 270;

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		setMeasuredDimension(getMeasuredWidth(), getMeasuredHeight());
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int width = this.getMeasuredWidth();// 原图宽
		int height = this.getMeasuredHeight();// 原图高
		int min = Math.min(width, height);
		// 把当前画布的原点移到(dx, dy)
		canvas.translate(min / 3.8f, (Math.max(width, height) - min) / 2 + min);//切边偏差
		canvas.rotate(degrees);// 旋转角度
		super.onDraw(canvas);
	}

}
