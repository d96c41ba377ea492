package cn.com.prinofen.widget.shapeimageview;

import android.content.Context;
import android.util.AttributeSet;

import cn.com.prinofen.view.CircularImage;

/**
 * Round portrait: the circular image under the name the list and card screens use.
 */
public class CircularImageView extends CircularImage {

	public CircularImageView(Context context) {
		super(context);
	}

	public CircularImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CircularImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
