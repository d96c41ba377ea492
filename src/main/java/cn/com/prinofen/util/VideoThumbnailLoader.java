/*
 * Makes micro-size thumbnails of video files and caches them by path as soft references in a
 * public static map. loadVideoThumbnail builds a missing or cleared thumbnail on the calling
 * thread, then posts a message so the Handler sets the cached bitmap on the ImageView. The Handler
 * is created when the class loads, with no Looper given, so it delivers on that thread's Looper;
 * the class must first load on a thread that has one.
 */
package cn.com.prinofen.util;

import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore.Video.Thumbnails;
import android.view.View;
import android.widget.ImageView;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.HashMap;

public class VideoThumbnailLoader {
	public static HashMap<String, SoftReference<Bitmap>> thumbnailCache = new HashMap<String, SoftReference<Bitmap>>();
	public static ArrayList<String> pendingUrls = new ArrayList<String>();
	
	private static Handler thumbnailHandler = new Handler(){
		@Override
		public void handleMessage(Message msg)
		{
			ImageView imgView = (ImageView)msg.obj;
			 String url = msg.getData().getString("URL");
			 // The bitmap is looked up again by the URL key when the message is handled, not
			 // carried in the message.
			 imgView.setImageBitmap(thumbnailCache.get(url).get());
		}
	};

	public static boolean loadVideoThumbnail(View imgView, String path)
	{
		
		SoftReference<Bitmap> thumbnailRef = thumbnailCache.get(path);

		if(thumbnailRef == null || thumbnailRef.get() == null)
		{
			// Blocks the caller while the frame is extracted; a null result returns false and
			// caches nothing.
			Bitmap thumbnail = ThumbnailUtils.createVideoThumbnail(path, Thumbnails.MICRO_KIND);
			if(thumbnail == null)
			{
				return false;
			}
			thumbnailRef = new SoftReference<Bitmap>(thumbnail);
			thumbnailCache.put(path, thumbnailRef);
		}
		
		// Any View is accepted; for one that is not an ImageView the thumbnail is still cached and
		// true returned, but no image is set.
		if(imgView instanceof ImageView)
		{
			sendThumbnailMessage(imgView, path);
		}
		return true;
	}

	private static void sendThumbnailMessage(View imgView, String path) {
		Message msg = new Message();
		
		msg.obj = imgView;
		Bundle b = new Bundle();
		b.putString("URL", path);
		msg.setData(b);
		thumbnailHandler.sendMessage(msg);
	}

	
}
