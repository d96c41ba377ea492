/*
 * Serves one ViewPager page per HistoryImagelBean, each a PhotoView that shows the image's
 * full-size file once that file is on disk. createPage resolves a file path from the bean or from
 * the public image directory. When the file is missing it starts a download; when a path is known
 * it decodes the file on a background task into a soft-reference cache keyed by position. Download
 * callbacks set and clear the position's entry in the downloading map and report progress,
 * success, failure and expiry to the activity's handler as messages. destroyItem removes a page's
 * view and recycles its cached bitmap.
 */
package cn.com.prinofen.adapter;

import android.content.ContentValues;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import cn.com.prinofen.PrinofenLog;
import cn.com.prinofen.activity.BrowseImageActivity;
import cn.com.prinofen.codec.io.BitmapLoader;
import cn.com.prinofen.dialog.ToastHelper;
import cn.com.prinofen.http.HttpRequest2;
import cn.com.prinofen.http.HttpResponse2;
import cn.com.prinofen.model.HistoryImagelBean;
import cn.com.prinofen.pad.R;
import cn.com.prinofen.protocol.http.HttpUpAndDownloadCenter;
import cn.com.prinofen.protocol.http.UpDownloader;
import cn.com.prinofen.protocol.http.UpDownloader.DownloadCallback;
import cn.com.prinofen.store.PrinofenProviderUris;
import cn.com.prinofen.store.StoreConfig;
import cn.com.prinofen.util.NetworkUtil;
import cn.com.prinofen.view.photoView.PhotoView;

import java.io.File;
import java.lang.ref.SoftReference;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BrowseImagePagerAdapter extends PagerAdapter {
	
	/**
	 * Supplies the mode flags isMultipic, is3rd and isStartedFromCloudRecord, the ssic value used
	 * to build download requests, the more button and the handler that receives every download
	 * message.
	 */
	private final BrowseImageActivity activity;
	
	/**
	 * Indexed by pager position; createPage writes each full-size path it finds on disk back into
	 * the bean with setBigImagePath.
	 */
	public final List<HistoryImagelBean> images;
	
	/**
	 * Decoded full-size bitmaps by position. A soft reference can be cleared by the collector, so
	 * every reader treats a null referent the same as a missing entry.
	 */
	public final HashMap<Integer, SoftReference<Bitmap>> bitmapCache;
	
	/**
	 * True from a download's onStart until its success or failure callback, absent before the
	 * first download. Wrapped as a synchronized map because the is3rd branch runs its download on
	 * a newly started thread.
	 */
	private final Map<Integer, Boolean>	downloading;
	
	private final LayoutInflater inflater;
	
	/** 图片路径 */
	private String currentPath;
	
	public static interface DownUpdateListener {
		public void downUpdate();
	}
	
	/**
	 * Called when a page gets a usable path and when a download is skipped for lack of network.
	 */
	private DownUpdateListener updateListener = null;
	
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        return createPage(container, position);
    }
    
	public BrowseImagePagerAdapter(BrowseImageActivity context, DownUpdateListener updateListener, List<HistoryImagelBean> images) {
		super();
		this.activity = context;
		this.updateListener = updateListener;
		this.images = images;
		this.bitmapCache = new HashMap<Integer, SoftReference<Bitmap>>();
		this.downloading = Collections.synchronizedMap(new HashMap<Integer, Boolean>());
		this.inflater = LayoutInflater.from(this.activity);
	}

	@Override
	public int getCount() {
		return images.size();
	}

	public View createPage(ViewGroup container, final int position) {
		PrinofenLog.log("ImageAdapter", "position" + position);
		View convertView = inflater.inflate(R.layout.activity_history_image_item, null);
		PhotoView iv = (PhotoView) convertView.findViewById(R.id.image);
		// currentPath is one field shared by all pages, so it is reset on each call; otherwise a
		// page with no file would decode the previous page's path.
		currentPath = "";
		// ViewPager also builds neighbouring pages, so only the page that is currently shown may
		// change the more button.
		boolean shown = position == ((ViewPager) container).getCurrentItem();
		if (activity.isMultipic) {
			String url = images.get(position).getDownLoadBigUrl();
			long size = images.get(position).getDownLoadSize();
			String  id = images.get(position).getDownLoadId();
			File f = new File(StoreConfig.getPublicDir(StoreConfig.messageImageDirPath)
					.getAbsolutePath(), id + StoreConfig.bigSuffix);
			if (f.exists()) {
				// The more button follows the shown page: it is enabled only when that page's
				// full-size file is on disk, and disabled while it must be fetched.
				if (shown) {
					activity.mButtonMore.setClickable(true);
					activity.mButtonMore.setBackgroundResource(R.drawable.contact_and_conversationlist_header_more_drawable);
				}
				currentPath = f.getAbsolutePath();
				images.get(position).setBigImagePath(currentPath);
			} else {
				if (shown) {
					activity.mButtonMore.setClickable(false);
					activity.mButtonMore.setBackgroundResource(R.drawable.contact_and_conversationlist_header_more_hover);
				}
				// Composite id, for example bean ID 42 at position 3 gives 42003; downloadFromUrl
				// casts it to int before handing it on.
				long downloadId = images.get(position).getID() * 1000L + position;
				// No entry exists before the first download, so null is tested first; unboxing a
				// null Boolean would throw. A true flag means a download is already running, and
				// no second one starts.
				if (downloading.get(position) == null || !downloading.get(position)) {
					downloadFromUrl(downloadId, url, f.getAbsolutePath(), size, position);
				}
			}
		} 
		else {
			// Outside multi-picture mode a path already stored in the bean is used without
			// checking that the file still exists.
			if (!TextUtils.isEmpty(images.get(position).getBigImagePath())) {
				currentPath = images.get(position).getBigImagePath();
			} else {
				// While a download runs, both the disk check and a new download are skipped and
				// the page shows only the thumbnail.
				if ((downloading.get(position) == null || !downloading.get(position))) {
					File f = new File(StoreConfig.getPublicDir(StoreConfig.messageImageDirPath)
							.getAbsolutePath(), images.get(position).getDownLoadId() + StoreConfig.bigSuffix);
					if (f.exists()) {
						currentPath = f.getAbsolutePath();
						if (shown) {
							activity.mButtonMore.setClickable(true);
							activity.mButtonMore.setBackgroundResource(R.drawable.contact_and_conversationlist_header_more_drawable);
						}
						images.get(position).setBigImagePath(currentPath);
					} else {
						downloadImage(position, f.getAbsolutePath());
					}
				}
				// The thumbnail is decoded synchronously and shown until the full bitmap arrives;
				// it is reached only when the bean has no stored full-size path.
				if (null != images.get(position).getThumbnailPath()) {
					Bitmap b = BitmapFactory.decodeFile(images.get(position).getThumbnailPath());
					iv.setImageBitmap(b);
				}
			}
		}
		if (!TextUtils.isEmpty(currentPath)) {
			// A missing entry or a cleared reference both count as a miss, and the task decodes
			// off the UI thread and then fills the cache.
			if (null == bitmapCache.get(position) || (null != bitmapCache.get(position) && null == bitmapCache.get(position).get())) {
				new LoadBitmapTask(position, iv).execute(currentPath);
			} else {
				iv.setImageBitmap(bitmapCache.get(position).get());
			}
			// downUpdate fires as soon as a path is known, before the background decode has
			// finished.
			updateListener.downUpdate();
		}
		// The PhotoView is kept as the tag and the position as the view id, tying the page view to
		// its item.
		convertView.setTag(iv);
		convertView.setId(position);
		container.addView(convertView);
		return convertView;
	}

	/**
	 * 下载图片
	 */
	public void downloadImage(final int index, final String savePath) {
		/** 网络不可用进行提示 */
		boolean isNetWorkAvailable = NetworkUtil.isNetworkAvailable(activity);
		// Without a network nothing starts and the downloading flag is not touched, so a later
		// createPage for this index tries again.
		if (!isNetWorkAvailable) {
			updateListener.downUpdate();
			ToastHelper.makeText(activity, R.string.hint_network_disconnected_setting, Toast.LENGTH_SHORT).show();
			return;
		}
		else {
			int networkType = NetworkUtil.getNetworkType(activity);
			String ssic = activity.ssic;
			String url = images.get(index).getDownLoadBigUrl();
			DownloadCallback downloadCb = new DownloadCallback() {
				// Holds the id passed to onStart so the success and failure messages can carry it.
				long downId;
				
				@Override
				public void onStart(long id) {
					PrinofenLog.log("ImageAdapter", "id=" + id);
					downId = id;
					downloading.put(index, true);
				}

				@Override
				public HttpResponse2 getHttpResult(HttpRequest2 request) {
					return null;
				}

				@Override
				public void onProgressUpdate(long progress, long max) {
					/** 动态更新进度  */
					PrinofenLog.log("ImageAdapter", "index=" + progress);
					PrinofenLog.log("ImageAdapter", "max=" + max);
					Message msg = new Message();
					Bundle bundle = new Bundle();
					bundle.putInt("position", index);
					bundle.putLong("now", progress);
					bundle.putLong("max", max);
					msg.setData(bundle);
					// Handler codes shared by all download callbacks: progress carries position,
					// now and max. Success carries position, downId and filePath. Failure carries
					// position, downId and savePath. Expiry carries no data. Keys and codes must
					// match what the activity's handler reads.
					msg.what = activity.WHAT_NOTIFY_PRECENT_UPDATE;
					activity.handler.sendMessage(msg);
				}

				@Override
				public void onSucceed(String url, String savePath) {
					Message msg = new Message();
					Bundle bundle = new Bundle();
					bundle.putInt("position", index);
					bundle.putLong("downId", downId);
					bundle.putString("filePath", savePath);
					msg.setData(bundle);
					msg.what = activity.WHAT_NOTIFY_SUCCEED_UPDATE;
					activity.handler.sendMessage(msg);
					/** 更新本地数据 */
					ContentValues values = new ContentValues();
					// Cloud records are matched by _id and written with SHOULD_NOTIFY_UI set to
					// false; other messages are matched by conversation_id. Both store the saved
					// file path.
					if (activity.isStartedFromCloudRecord) {
						downloading.put(index, false);
						values.put("save_path", savePath);
						values.put("SHOULD_NOTIFY_UI", false);
						activity.getContentResolver().update(PrinofenProviderUris.cloudMessageUri, values,
								"_id= ?", new String[]{images.get(index).getID()+""});
						
					}
					else {
						downloading.put(index, false);
						values.put("save_path", savePath);
						activity.getContentResolver().update(PrinofenProviderUris.richTextMessageUri, values,
								"conversation_id= ?", new String[]{images.get(index).getID()+""});
					}
				}

				@Override
				public void onFailed() {
					// Here savePath is the method's argument, the path the download was asked to
					// write to.
					Message msg = new Message();
					Bundle bundle = new Bundle();
					bundle.putInt("position", index);
					bundle.putLong("downId", downId);
					bundle.putString("savePath", savePath);
					msg.setData(bundle);
					msg.what = activity.WHAT_NOTIFY_FAILED_UPDATE;
					activity.handler.sendMessage(msg);
					downloading.put(index, false);
				}

				@Override
				public void onExpired() {
					// Expiry only sends its code, and the downloading flag keeps its last value.
					Message msg = new Message();
					msg.what = BrowseImageActivity.WHAT_NOTIFY_EXPIRED;
					activity.handler.sendMessage(msg);
				}
			};
			// Uses the bean's ID cast to int as the download id, not the composite id that
			// createPage passes to downloadFromUrl.
			HttpUpAndDownloadCenter httpUp = new HttpUpAndDownloadCenter(
					(int)images.get(index).getID(), 	//downloadId
					images.get(index).getDownLoadBigUrl(),
					savePath, 							//mDownloadPath
					images.get(index).getDownLoadSize(),
					HttpUpAndDownloadCenter.TYPE_PRINOFEN_DOWNLOAD,
					null,
					UpDownloader.getDownLoadRequest(url, networkType, ssic),
					downloadCb);
			httpUp.startTask();
		}
	}
	
	/**
	 * Downloads for multi-picture mode. Unlike downloadImage, its success callbacks post the
	 * message and clear the flag but write nothing to the content provider.
	 */
	public void downloadFromUrl(final long id, final String url, final String savePath, final long size, final int position) {
		/** 网络不可用进行提示 */
		boolean isNetWorkAvailable = NetworkUtil.isNetworkAvailable(activity);
		if (!isNetWorkAvailable) {
			updateListener.downUpdate();
			ToastHelper.makeText(activity, R.string.hint_network_disconnected_setting, Toast.LENGTH_SHORT).show();
			return;
		}
		else {
			// In is3rd mode a plain TYPE_DOWNLOAD task without size or prepared request runs on a
			// new thread. Otherwise a TYPE_PRINOFEN_DOWNLOAD task with the size and a request
			// built from the current network type and ssic starts on the calling thread.
			if (activity.is3rd) {
				/** 启动线程执行任务 */
				new Thread() {
					@Override
					public void run() {
						new HttpUpAndDownloadCenter(
								(int)id, url, savePath,
								HttpUpAndDownloadCenter.TYPE_DOWNLOAD,
								new DownloadCallback() {
									long downId;

									@Override
									public void onStart(long id) {
										downId = id;
										downloading.put(position, true);
									}

									@Override
									public HttpResponse2 getHttpResult(HttpRequest2 request) {
										return null;
									}

									@Override
									public void onProgressUpdate(long progress,
											long max) {
										/** 动态更新进度  */
										PrinofenLog.log("ImageAdapter", "index=" + progress);
										PrinofenLog.log("ImageAdapter", "max=" + max);
										Message msg = new Message();
										Bundle bundle = new Bundle();
										
										bundle.putInt("position", position);
										bundle.putLong("now", progress);
										bundle.putLong("max", max);
										
										msg.setData(bundle);
										msg.what = activity.WHAT_NOTIFY_PRECENT_UPDATE;
										activity.handler.sendMessage(msg);
									}

									@Override
									public void onSucceed(String url, String savePath) {
										Message msg = new Message();
										Bundle bundle = new Bundle();
										bundle.putInt("position", position);
										bundle.putLong("downId", downId);
										bundle.putString("filePath", savePath);
										msg.setData(bundle);
										msg.what = activity.WHAT_NOTIFY_SUCCEED_UPDATE;
										activity.handler.sendMessage(msg);
										downloading.put(position, false);
									}

									@Override
									public void onFailed() {
										Message msg = new Message();
										Bundle bundle = new Bundle();
										bundle.putInt("position", position);
										bundle.putLong("downId", downId);
										bundle.putString("savePath", savePath);
										msg.setData(bundle);
										msg.what = activity.WHAT_NOTIFY_FAILED_UPDATE;
										activity.handler.sendMessage(msg);
										downloading.put(position, false);
									}

									@Override
									public void onExpired() {
										Message msg = new Message();
										msg.what = BrowseImageActivity.WHAT_NOTIFY_EXPIRED;
										activity.handler.sendMessage(msg);
									}
								}).startTask();
					}
				}.start();
			}
			else {
				new HttpUpAndDownloadCenter(
						(int)id, url, savePath, size,
						HttpUpAndDownloadCenter.TYPE_PRINOFEN_DOWNLOAD,
						null,
						UpDownloader.getDownLoadRequest(url, NetworkUtil.getNetworkType(activity), activity.ssic),
						new DownloadCallback() {
							long downId;

							@Override
							public void onStart(long id) {
								downId = id;
								downloading.put(position, true);
							}

							@Override
							public HttpResponse2 getHttpResult(HttpRequest2 request) {
								return null;
							}

							@Override
							public void onProgressUpdate(long progress,	long max) {
								/** 动态更新进度  */
								PrinofenLog.log("ImageAdapter", "index=" + progress);
								PrinofenLog.log("ImageAdapter", "max=" + max);
								Message msg = new Message();
								Bundle bundle = new Bundle();
								
								bundle.putInt("position", position);
								bundle.putLong("now", progress);
								bundle.putLong("max", max);
								
								msg.setData(bundle);
								msg.what = activity.WHAT_NOTIFY_PRECENT_UPDATE;
								activity.handler.sendMessage(msg);
							}

							@Override
							public void onSucceed(String url, String savePath) {
								Message msg = new Message();
								Bundle bundle = new Bundle();
								bundle.putInt("position", position);
								bundle.putLong("downId", downId);
								bundle.putString("filePath", savePath);
								msg.setData(bundle);
								msg.what = activity.WHAT_NOTIFY_SUCCEED_UPDATE;
								activity.handler.sendMessage(msg);
								downloading.put(position, false);
							}

							@Override
							public void onFailed() {
								Message msg = new Message();
								Bundle bundle = new Bundle();
								bundle.putInt("position", position);
								bundle.putLong("downId", downId);
								bundle.putString("savePath", savePath);
								msg.setData(bundle);
								msg.what = activity.WHAT_NOTIFY_FAILED_UPDATE;
								activity.handler.sendMessage(msg);
								downloading.put(position, false);
							}

							@Override
							public void onExpired() {
								Message msg = new Message();
								msg.what = BrowseImageActivity.WHAT_NOTIFY_EXPIRED;
								activity.handler.sendMessage(msg);
							}
						}).startTask();
			}
		}
	}
	
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View)object);
		// The recycled bitmap is dropped from the cache, so a page rebuilt later for this position
		// decodes the file again.
		recycleBitmap(position);
	}
    
    private void recycleBitmap(int position) {
    	// Only a live bitmap is removed and recycled; an entry whose reference was cleared stays
    	// in the map and reads as a miss.
    	if (bitmapCache.get(position) != null) {
			Bitmap temp = bitmapCache.get(position).get();
			if (temp != null) {
				bitmapCache.remove(position);
				temp.recycle();
			}
		}
    }
    
	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}
	
	@Override 
	public int getItemPosition(Object object){
		// POSITION_NONE makes each notifyDataSetChanged destroy and rebuild every page, which
		// re-runs createPage with its disk checks and cache lookups.
		return POSITION_NONE;
	}
	
	@Override
	public void startUpdate(ViewGroup container) {
		super.startUpdate(container);
	}
	
	/**
	 * Decodes one file off the UI thread and puts the result into the cache and the page's
	 * ImageView.
	 */
	private class LoadBitmapTask extends AsyncTask<String, Void, Bitmap> {
		
		private final int position;
		private final ImageView imageView;
		
		public LoadBitmapTask(int position, ImageView imageView) {
	    	this.position = position;
	    	this.imageView = imageView;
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
			// A null result is cached too; a soft reference to null reads as a miss, so the next
			// createPage for this position retries the decode.
			bitmapCache.put(position, new SoftReference<Bitmap>(b));
			if (null != imageView) {
				imageView.setImageBitmap(b);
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
