package cn.com.prinofen.util.image;

import android.graphics.Bitmap;

/**
 * Changes a loaded picture before it is shown.
 */
public interface BitmapProcessor {
	Bitmap process(Bitmap bitmap);
}
