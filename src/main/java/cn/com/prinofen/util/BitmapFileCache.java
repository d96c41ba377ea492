/*
 * Decodes image files into bitmaps and caches them by absolute path in one static map of soft
 * references, so a repeat load of an existing file skips decoding unless the runtime has cleared
 * that bitmap.
 */
package cn.com.prinofen.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.lang.ref.SoftReference;
import java.util.LinkedHashMap;
import java.util.Map;

public class BitmapFileCache {

	// Evicts the eldest entry once the cache holds 30 bitmaps
	private final static LinkedHashMap<String, SoftReference<Bitmap>> bitmapCache = new LinkedHashMap<String, SoftReference<Bitmap>>() {
		
		private static final long serialVersionUID = 1L;

		@Override
		protected boolean removeEldestEntry(Map.Entry<String, SoftReference<Bitmap>> eldest) {
			// Runs after each put, so the put that brings the size to 30 drops the first-inserted
			// entry and at most 29 stay; insertion order means a get does not protect an entry.
			if(size() >= 30){
				return true;
			}
			return false;
		}
	};

	public static Bitmap loadBitmap(File path){
		Bitmap bitmap = null;
		// A null or missing file returns null without touching the cache.
		if(path != null && path.exists()){
			String absoluteFilePath = path.getAbsolutePath();
			SoftReference<Bitmap> bitmapRef = bitmapCache.get(absoluteFilePath);
			if(bitmapRef != null){
				 Bitmap refBitmap = bitmapRef.get();
				 if(refBitmap != null){
					return refBitmap;
				 }
			}
			
			// Also reached when the soft reference was cleared; a null decode result is cached
			// too, so the next call tries decoding again.
			bitmap = BitmapFactory.decodeFile(path.getAbsolutePath());
			bitmapRef = new SoftReference<Bitmap>(bitmap);
			bitmapCache.put(path.getAbsolutePath(), bitmapRef);
		}
		return bitmap;
	}
}
