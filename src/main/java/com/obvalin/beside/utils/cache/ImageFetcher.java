/*
 * Process-wide singleton around Universal Image Loader's global ImageLoader. The first instance
 * configures the loader, if nothing has initialized it yet, with an unbounded disc cache in
 * ImageCache's folder named by hashKeyForDisk. Later calls reuse that setup, and the display and
 * clear calls pass straight through to the loader.
 */
package com.obvalin.beside.utils.cache;

import android.content.Context;
import android.widget.ImageView;

import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.cache.disc.naming.FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

/**
 * Beside的图片加载: 一个共用的ImageLoader, 磁盘缓存放在ImageCache的目录下并以
 * ImageCache.hashKeyForDisk命名, 所以发送时改名存入的本地图片可直接命中.
 */
public class ImageFetcher {

	private static final int ROUND_PIXELS = 8;

	private static ImageFetcher sInstance;

	private final ImageLoader mImageLoader;

	private ImageFetcher(Context context) {
		mImageLoader = ImageLoader.getInstance();
		// ImageLoader is global, so if it was already configured elsewhere, that setup is kept and
		// this disc-cache naming does not apply.
		if (!mImageLoader.isInited()) {
			ImageLoaderConfiguration configuration = new ImageLoaderConfiguration.Builder(context)
					.discCache(new UnlimitedDiscCache(ImageCache.getExternalCacheDir(context), new FileNameGenerator() {
						@Override
						public String generate(String imageUri) {
							return ImageCache.hashKeyForDisk(imageUri);
						}
					})).build();
			mImageLoader.init(configuration);
		}
	}

	public static synchronized ImageFetcher getFetcherInstance(Context context) {
		if (sInstance == null) {
			// Keeps the application context rather than the caller's, so the singleton does not
			// hold an Activity alive.
			sInstance = new ImageFetcher(context.getApplicationContext());
		}
		return sInstance;
	}

	public ImageLoader getImageLoader() {
		return mImageLoader;
	}

	/**
	 * 圆角显示, 加载中、无地址和失败时显示defaultResId.
	 */
	public DisplayImageOptions getRoundedOptions(int defaultResId) {
		// Builds a new options object per call; images are cached in memory and on disc and drawn
		// with 8-pixel rounded corners.
		return new DisplayImageOptions.Builder().showStubImage(defaultResId).showImageForEmptyUri(defaultResId)
				.showImageOnFail(defaultResId).cacheInMemory().cacheOnDisc()
				.displayer(new RoundedBitmapDisplayer(ROUND_PIXELS)).build();
	}

	public void loadImage(String uri, ImageView imageView, DisplayImageOptions options, ImageLoadingListener listener) {
		mImageLoader.displayImage(uri, imageView, options, listener);
	}

	/** 清空内存中的图片 */
	public void clearMemoryCache() {
		mImageLoader.clearMemoryCache();
	}
}
