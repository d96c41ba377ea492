/*
 * Shows a list of local photos as ViewPager pages, decoding each PhotoItem's path on a background
 * task into a soft-reference bitmap cache keyed by position. rotatePhoto and toggleSource change
 * an item and call refresh. Because getItemPosition returns POSITION_NONE, refresh rebuilds every
 * page, and createPage reuses any bitmap still in the cache, so the rotated bitmap stored there is
 * what the page shows. Destroying a page leaves its bitmap cached; recycleAll releases the cached
 * bitmaps.
 */
package cn.com.prinofen.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.com.prinofen.PrinofenLog;
import cn.com.prinofen.codec.io.BitmapLoader;
import cn.com.prinofen.model.PhotoItem;
import cn.com.prinofen.pad.R;
import cn.com.prinofen.util.BitmapUtil;
import cn.com.prinofen.view.photoView.PhotoView;

import java.io.File;
import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.HashMap;

public class PhotoPagerAdapter extends PagerAdapter {
	
	ArrayList<PhotoItem> photos;
	
	/**
	 * Read by getBitmap and rotatePhoto; a cleared reference counts as a miss.
	 */
	public HashMap<Integer, SoftReference<Bitmap>> bitmapCache;
	
	private final LayoutInflater inflater;
	
	/** 图片路径 */
	private String currentPath;
	
	public static interface DownUpdateListener {
		public void downUpdate();
	}
	
	private DownUpdateListener updateListener = null;
	/**
	 * Set by rotatePhoto and toggleSource, cleared when the page at the last position is
	 * destroyed.
	 */
	private boolean modified = false;
	
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        return createPage(container, position);
    }
    
	public PhotoPagerAdapter(Context context, DownUpdateListener updateListener, ArrayList<PhotoItem> photos) {
		this.updateListener = updateListener;
		this.photos = photos;
		this.bitmapCache = new HashMap<Integer, SoftReference<Bitmap>>();
		this.inflater = LayoutInflater.from(context);
	}
	
	@Override
	public int getCount() {
		return photos.size();
	}

	public View createPage(ViewGroup container, final int position) {
		PrinofenLog.log("ImageAdapter", "position" + position);
		View convertView = inflater.inflate(R.layout.activity_history_image_item, null);
		PhotoView iv = (PhotoView) convertView.findViewById(R.id.image);
		// An empty path gives a page with no image, and downUpdate is not called for it.
		currentPath = photos.get(position).getPath();
    	if (!TextUtils.isEmpty(currentPath)) {
			// A missing entry or a cleared reference both start a background decode.
			if (null == bitmapCache.get(position) || null == bitmapCache.get(position).get()) {
				new LoadBitmapTask(position, iv).execute(currentPath);
			} else {
				iv.setImageBitmap(bitmapCache.get(position).get());
			}
			updateListener.downUpdate();
		}
    	convertView.setTag(iv);
		convertView.setId(position);
		container.addView(convertView);
		return convertView;
	}
	
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The bitmap is not recycled here, so pages rebuilt after refresh can reuse the cached,
        // possibly rotated, bitmap.
        container.removeView((View)object);
		if (!modified) {
		}
		if (position == photos.size() - 1)
			modified = false;
    }
    
    /**
     * Recycles and removes every live cached bitmap; entries whose references were already cleared
     * stay in the map.
     */
    public void recycleAll() {
		for (int i = 0; i < photos.size(); i++) {
			recycleBitmap(i);
		}
	}
    
    private void recycleBitmap(int position) {
    	if (bitmapCache.get(position) != null) {
			Bitmap temp = bitmapCache.get(position).get();
			if (temp != null) {
				bitmapCache.remove(position);
				temp.recycle();
			}
		}
    }
    
    public Bitmap getBitmap(int position) {
    	return bitmapCache.get(position) != null ? bitmapCache.get(position).get() : null;
    }
    
    /**
     * Does nothing when the bitmap is not in memory, for example while it is still loading or
     * after it was collected.
     */
    public void rotatePhoto(int position, int degrees) {
    	Bitmap bitmap = getBitmap(position);
    	if (null != bitmap) {
    		Bitmap bit = BitmapUtil.rotate(bitmap, degrees);
    		PhotoItem item = photos.get(position);
    		// The stored rotation is normalized before the new degrees are added, but the sum is
    		// not reduced: 270 plus 90 stores 360, and -90 plus 90 also stores 360.
    		degrees = (item.getRotation() + 360) % 360 + degrees;
    		item.setRotation(degrees);
			if (null != bitmapCache.get(position)
				&& null != bitmapCache.get(position).get()) {
				bitmapCache.put(position, new SoftReference<Bitmap>(bit));
				modified = true;
				refresh();
			}
    	}
    }
    
    /**
     * Flips the item's source flag and rebuilds the pages; createPage itself does not read the
     * flag.
     */
    public void toggleSource(int position) {
    	photos.get(position).setSource(!photos.get(position).isSource());
    	modified = true;
    	refresh();
    }

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}
	
	public void refresh() {
		notifyDataSetChanged();
	}
	
	@Override 
	public int getItemPosition(Object object){
		return POSITION_NONE;
	}
	
	@Override
	public void startUpdate(ViewGroup container) {
		super.startUpdate(container);
	}
	
	private class LoadBitmapTask extends AsyncTask<String, Void, Bitmap> {
		
		private final int position;
		private final ImageView target;
		
		public LoadBitmapTask(int position, ImageView target) {
	    	this.position = position;
	    	this.target = target;
		}

		@Override
		protected void onPreExecute() {
		}
		
		/** 加载图片 */
		@Override
		protected Bitmap doInBackground(String... arg) {
			return decodeImage(arg);
		}
		
		protected Bitmap decodeImage(String... arg) {
			return loadBitmap(new File(arg[0]));
		}
		
		protected void onPostExecute(Bitmap b) {
			applyBitmap(b);
		}
		
		protected void applyBitmap(Bitmap b) {
			// A null result is cached too, and it reads as a miss on the next createPage.
			bitmapCache.put(position, new SoftReference<Bitmap>(b));
			if (null != target) {
				target.setImageBitmap(b);
			}
		}
	}
	
	/**
	 * Returns null when decoding throws, after printing the stack trace.
	 */
	public Bitmap loadBitmap(File f) {
		Bitmap b = null;
		try {
			b = BitmapLoader.decodeFile(f);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return b;
	}
}
