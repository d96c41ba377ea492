/*
 * Loads a local image file through the shared ImageFetcher loader and writes it back as a JPEG at
 * the path in the compress extra. It then broadcasts PROCESS_IMAGE_ACTION with a success flag, the
 * path and image_position. Each start raises mPendingRequests, and each load callback lowers it
 * through stopMe. The service stops itself once that count reaches zero.
 */
package com.obvalin.beside.service;

import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.IBinder;
import android.view.View;

import com.obvalin.beside.utils.BitmapUtils;
import com.obvalin.beside.utils.cache.ImageFetcher;
import com.obvalin.beside.utils.log.LogSystem;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.core.download.ImageDownloader;

import java.io.File;

public class PadImageService extends Service {
    private static final String TAG = "ImageService";
    public static final String PROCESS_IMAGE_ACTION = "com.obvalin.beside.process.action";
    /**
     * Count of loads started but not yet finished; onStartCommand raises it, and each success or
     * failure callback lowers it once.
     */
    private int mPendingRequests;
    /**
     * Latest start id seen; stopSelf with this id stops the service only if no newer start has
     * arrived since.
     */
    private int mLastStartId;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        final String path = intent.getStringExtra("path");
        final String compress = intent.getStringExtra("compress");
        final int imagePosition = intent.getIntExtra("image_position", 0);
        final boolean hd = intent.getBooleanExtra("hd", false);
        mPendingRequests++;
        mLastStartId = startId;
        LogSystem.d(TAG, "image service start, process image path = " + path + ",compress = " + compress);
        ImageFetcher fetcher = ImageFetcher.getFetcherInstance(this);
        // These options keep decoded bitmaps out of the memory cache but allow disk caching.
        DisplayImageOptions build = new DisplayImageOptions.Builder().cacheInMemory(false).cacheOnDisc(true).build();
        // The raw path gets the file scheme so the loader reads it from local storage.
        fetcher.getImageLoader().loadImage(ImageDownloader.Scheme.FILE.wrap(path), build, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                LogSystem.d(TAG, "image service start,LoadingComplete");
                File file = new File(compress);
                // High-definition requests are written at JPEG quality 80, and all others at 65.
                int quality = hd ? 80 : 65;
                BitmapUtils.writeBitmapToFile(loadedImage, Bitmap.CompressFormat.JPEG, quality, file);
                Intent intent = new Intent(PROCESS_IMAGE_ACTION);
                intent.putExtra("success", true);
                intent.putExtra("path", path);
                intent.putExtra("compress", compress);
                intent.putExtra("image_position", imagePosition);
                sendBroadcast(intent);
                stopMe();
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                LogSystem.d(TAG, "image service start,LoadingFailed");
                Intent intent = new Intent(PROCESS_IMAGE_ACTION);
                intent.putExtra("success", false);
                intent.putExtra("path", path);
                // The failure broadcast carries no compress extra, only the flag, the path and the
                // position.
                intent.putExtra("image_position", imagePosition);
                sendBroadcast(intent);
                stopMe();
            }
        });
        return START_NOT_STICKY;
    }

    private void stopMe() {
        // The service stops only once no request is still loading.
        mPendingRequests--;
        if (mPendingRequests <= 0) {
            // The count is reset to zero so that it starts clean if a later start arrives.
            mPendingRequests = 0;
            stopSelf(mLastStartId);
        }
    }
}
