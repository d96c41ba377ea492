/*
 * A view that fills a bar from the bottom up in proportion to the last volume set, and redraws
 * itself every 70 ms.
 */
package cn.com.prinofen.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import cn.com.prinofen.pad.R;

/**
 * 音量动画
 */
public class VolumeAnimationView extends View {

	static final int MAX_VOLUME = 80;
	Paint mPaintRecet;
	private float mVolume;
	private int mHeight;
	
	static final long ANIMATION_INTERVAL = 70;

	public VolumeAnimationView(Context context) {
		super(context);
		init(context);
	}

	public VolumeAnimationView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	void init(Context context) {
		mPaintRecet = new Paint(Paint.ANTI_ALIAS_FLAG);
		mPaintRecet.setStyle(Paint.Style.FILL);
		mPaintRecet.setColor(context.getResources().getColor(
				R.color.audio_record_color));
	}
	
	public void setVolume( float volume ){
		mVolume = volume;
		 invalidate();// 重绘
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		mHeight = getHeight();
		// The bar's top is height times (1 - |volume| / 80): in a 100 px view, volume 20 gives top
		// 75, a 25 px bar. The sign of the volume is ignored, and a value above 80 puts top above
		// the view, filling all of it.
		float top = mHeight * (1.0f - Math.abs(mVolume) / MAX_VOLUME);
		canvas.drawRect(0, top, getWidth(), mHeight, mPaintRecet);
		postInvalidateDelayed(ANIMATION_INTERVAL);
	}
	
}
