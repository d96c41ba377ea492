/*
 * Mutable per-load settings read by ImageLoader2: cache naming, decode limits, display mode and
 * callbacks. The loader also writes filePath back into it.
 */
package cn.com.prinofen.util.image;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import java.util.Map;

public class LoadOption {

    /**
     * Also used as the memory-cache key, with or without the version suffix.
     */
    public String fileName;//标识

    public String uri;//网址

    public String diskCachePath;//磁盘缓存路径

    public String imageVersion;//图片版本(彩云图片)
    

    public boolean userCache = true;

    /**
     * Divisors in ImageLoader2's sample-size calculation; a zero value makes that division throw.
     */
    public int loadMaxWidth = 320;

    public int loadMaxHeight = 640;

    public int delayed = 0;

    public Map<String, String> requestHeader;

    public boolean setBackGround = false;

    public boolean autoShow = true;

    /**
     * Set by the loader once a file is found and cleared when its version no longer matches.
     */
    public String filePath=null;
    
    public BitmapProcessor processor=null;
    
    public ImageLoadingListener listener;//下载图片回掉

    public DownloadCallback downloadCallback;

    /**
     * Does nothing when autoShow is false. A non-ImageView view throws a ClassCastException unless
     * setBackGround is set, and that exception is caught and printed here.
     */
    public void display(View view, Bitmap bitmap) {
        if (autoShow) {
            if (setBackGround) {
                view.setBackgroundDrawable(new BitmapDrawable(bitmap));
            } else {
                try {
                		((ImageView) view).setImageBitmap(bitmap);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public String toString() {
        return "LoadOption [fileName=" + fileName + ", uri=" + uri
                + ", diskCachePath=" + diskCachePath + ", imageVersion=" + imageVersion
                + ", userCache=" + userCache + ", loadMaxWidth="
                + loadMaxWidth + ", loadMaxHeight=" + loadMaxHeight
                + ", delayed=" + delayed + ", requestHeader="
                + requestHeader + ", setBackGround=" + setBackGround
                + ", autoShow=" + autoShow + ", filePath="
                + filePath + "]";
    }
    
    
}
