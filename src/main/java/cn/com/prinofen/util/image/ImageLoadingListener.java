package cn.com.prinofen.util.image;

import android.graphics.Bitmap;
import android.view.View;

/**
 * Loader callbacks. ImageLoader2 calls onLoadingComplete and onLoadingFailed from worker threads
 * and does not call onLoadingStarted, so implementations touching views must post to the main
 * thread.
 */
public interface ImageLoadingListener {

	/**
	 * Is called when image loading task was started
	 * 
	 * @param imageUri
	 *            Image URI
	 * @param view
	 *            View for image. Can be <b>null</b>
	 */
	void onLoadingStarted(String imageUri, View view);

	/**
	 * Is called when an error was occurred during image loading
	 * 
	 * @param imageUri
	 *            Image URI
	 * @param view
	 *            View for image. Can be <b>null</b>
	 * @param failReason
	 *            Failure reason
	 */
	void onLoadingFailed(String imageUri, View view, String failReason);

	/**
	 * Is called when image is loaded
	 * 
	 * @param imageUri
	 *            Image URI
	 * @param view
	 *            View for image. Can be <b>null</b>
	 * @param loadedImage
	 *            Bitmap loaded from URI
	 */
	void onLoadingComplete(String imageUri, View view, Bitmap loadedImage);

}
