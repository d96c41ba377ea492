/*
 * Each call records, in ImageCache2's view-url map keyed by the view's hashCode, which url a view
 * is waiting for. That record is cleared when the picture comes from memory or when there is no
 * url. On a memory-cache miss the view, held weakly, and the filled-in option go to ImageLoader2,
 * which does the disk and network work.
 */
package cn.com.prinofen.util.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import java.lang.ref.WeakReference;

import cn.com.prinofen.util.ImageCache2;

/**
 * Shows a picture of a url or file in a view: the default image first (when defaultResId is
 * above 0), then the picture from the memory cache, the disk cache or the network through
 * ImageLoader2.
 */
public final class ImageLoader {

	private ImageLoader() {
	}

	public static void load(Context context, String url, View view, LoadOption option, int defaultResId) {
		if (view == null) {
			return;
		}
		// A null option gets defaults, so the fields below can be filled in.
		if (option == null) {
			option = new LoadOption();
		}
		if (defaultResId > 0) {
			if (option.setBackGround || !(view instanceof ImageView)) {
				view.setBackgroundResource(defaultResId);
			} else {
				((ImageView) view).setImageResource(defaultResId);
			}
		}
		ImageCache2 cache = ImageCache2.getInstance();
		if (url == null || url.length() == 0) {
			// With no url, any url still recorded for the view is dropped and only the default
			// image stays.
			cache.getViewUrls().remove(view.hashCode());
			return;
		}
		if (option.uri == null) {
			option.uri = url;
		}
		// fileName defaults to the url, and with imageVersion it forms the memory-cache key:
		// fileName "a.png" with version 2 is looked up as "a.png_2".
		if (option.fileName == null) {
			option.fileName = url;
		}
		if (option.diskCachePath == null) {
			option.diskCachePath = context.getCacheDir().getAbsolutePath();
		}
		cache.getViewUrls().put(view.hashCode(), url);
		Bitmap cached = cache.getMemoryCache().get(option.fileName + "_" + option.imageVersion);
		// A recycled bitmap can no longer be drawn, so it counts as a miss.
		if (cached != null && !cached.isRecycled()) {
			cache.getViewUrls().remove(view.hashCode());
			option.display(view, cached);
			if (option.listener != null) {
				option.listener.onLoadingComplete(url, view, cached);
			}
			return;
		}
		// The view is held weakly, so a load that outlives the screen does not keep the view
		// alive.
		ImageLoader2.getInstance().loadImage(context, url, new WeakReference<View>(view), option);
	}

	/**
	 * display, loadImage and displayImage each do exactly what load does.
	 */
	public static void display(Context context, String url, View view, LoadOption option, int defaultResId) {
		load(context, url, view, option, defaultResId);
	}

	public static void loadImage(Context context, String url, View view, LoadOption option, int defaultResId) {
		load(context, url, view, option, defaultResId);
	}

	public static void displayImage(Context context, String url, View view, LoadOption option, int defaultResId) {
		load(context, url, view, option, defaultResId);
	}
}
