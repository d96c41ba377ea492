package cn.com.prinofen.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.ImageView;

public class RotatableImageView extends ImageView {
	
	/**
	 * Accumulated without wrapping, e.g. two 270° turns give 540.
	 */
	private float mDegress = 0;
	
	public RotatableImageView(Context context) {
		super(context);
	}
	
	public RotatableImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Add the given degree to the current rotation
	 * @param degree the degree to rotate by
	 */
	public void rotate(float degree){
		mDegress += degree;
		invalidate();
	}
	
	/**
	 * Get the rotate degree
	 */
	public float getRotateDegree(){
		return mDegress;
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		if (mDegress != 0) {
			// Rotates around the view centre; save/restore keeps the rotation from affecting later
			// drawing.
			canvas.save();
			canvas.rotate(mDegress, getMeasuredWidth() / 2, getMeasuredHeight() / 2);
			super.onDraw(canvas);
			canvas.restore();
		} else {
			super.onDraw(canvas);
		}
	}
}
