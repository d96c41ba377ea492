package cn.com.prinofen.util;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.cache.memory.MemoryCacheAware;
import com.nostra13.universalimageloader.cache.memory.impl.UsingFreqLimitedMemoryCache;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.locks.ReentrantLock;

/**
 * 图片缓存工具类
 */
public class ImageCache2 {
	
	/**
	 * 3 * 1024 * 1024 = 3145728, the limit handed to the frequency-limited memory cache.
	 */
	public final static int CACHE_SIZE = 3 * 1024 * 1024;
	
	private static ImageCache2 instance;
	
	private final MemoryCacheAware<String, Bitmap> imageCache;
	/**香储图片Id Key 的对应Map集合**/
	private final Map<Integer, String> idToKeyMap;
	/**香储lockKey的对应集合——针对图片加载的锁缓存集合**/
	private final Map<String, ReentrantLock> keyLocks;
	
	/**
	 * 单例
	 */
	public static synchronized ImageCache2 getInstance(){
		if (instance == null) {
			instance = new ImageCache2();
		}
		return instance;
	}
	
	/**
	 * One shared cache for the process; the id map is synchronized, and lock entries are strongly
	 * keyed so the same key always yields the same lock.
	 */
	private ImageCache2() {
		imageCache = new UsingFreqLimitedMemoryCache(CACHE_SIZE);
		idToKeyMap = Collections.synchronizedMap(new HashMap<Integer, String>());
		keyLocks = new HashMap<String, ReentrantLock>();
	}
	
	public MemoryCacheAware<String, Bitmap> getImageCache(){
		return imageCache;
	}

	public MemoryCacheAware<String, Bitmap> getMemoryCache(){
		return imageCache;
	}

	/**
	 * The url each view (by hashCode) waits for.
	 */
	public Map<Integer, String> getViewUrls(){
		return idToKeyMap;
	}

	/**
	 * The lock of one key, the same object for the same key while it is held.
	 */
	public ReentrantLock getLock(String key){
		synchronized (keyLocks) {
			ReentrantLock lock = keyLocks.get(key);
			if (lock == null) {
				lock = new ReentrantLock();
				keyLocks.put(key, lock);
			}
			return lock;
		}
	}
	
}
