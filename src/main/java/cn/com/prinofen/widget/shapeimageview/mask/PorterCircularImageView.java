package cn.com.prinofen.widget.shapeimageview.mask;

import android.content.Context;
import android.util.AttributeSet;

import cn.com.prinofen.view.CircularImage;

/**
 * Round portrait cut by a PorterDuff mask: the circular image under the name the QR card screen
 * uses.
 */
public class PorterCircularImageView extends CircularImage {

	public PorterCircularImageView(Context context) {
		super(context);
	}

	public PorterCircularImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PorterCircularImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
