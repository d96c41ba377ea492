/*
 * Keeps the photo picker's shared state in one lazily created instance: every image path on
 * external storage with its bucket name, the selected paths, a path mapping and photos taken with
 * the camera. getAllImage fills the path maps from the media store, then reapplies earlier
 * selections. putSelectImage and removeSelectImage update the selected set and the per-image flag
 * together, and compression requests go out as intents to an image service.
 */
package com.obvalin.beside.model;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore.Images.Media;
import android.util.Log;

import com.obvalin.beside.utils.cache.ImageCache;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ImageSingleton {

    private static ImageSingleton instance = null;

    /**
     * Extra keys for the compression intents: IMAGE_URI holds the source path, IMAGE_COMPRESS_URI
     * the output file, IMAGE_POSITION the caller's index, and IMAGE_HD marks a high-definition
     * request.
     */
    public static final String IMAGE_URI = "path";
    public static final String IMAGE_COMPRESS_URI = "compress";
    public static final String IMAGE_POSITION = "image_position";
    public static final String IMAGE_SUCCESS = "success";
    public static final String IMAGE_HD = "hd";

    /**
     * Limit per selection. getImageMax subtracts the camera shots already taken, so with 3 in
     * gCameraImage up to 6 may still be picked.
     */
    private static final int MAX_PHOTOS = 9;

    /**
     * putSelectImage stores true and removeSelectImage deletes the key, so the presence of a key
     * is what marks a path as selected.
     */
    public LinkedHashMap<String, Boolean> gSelectImage = new LinkedHashMap<String, Boolean>();

    /**
     * Maps each scanned path to its bucket name; gAllCurrentImage maps the same paths to whether
     * they are selected, in the order getAllImage inserted them.
     */
    public LinkedHashMap<String, String> gAllImageFolder = new LinkedHashMap<String, String>();
    public LinkedHashMap<String, Boolean> gAllCurrentImage = new LinkedHashMap<String, Boolean>();

    public LinkedHashMap<String, String> gImageMapping = new LinkedHashMap<String, String>();

    public ArrayList<Attachment> gCameraImage = new ArrayList<Attachment>();
    public ArrayList<Boolean> gSelect = new ArrayList<Boolean>();

    public static synchronized ImageSingleton getInstance() {
        if (instance == null) {
            instance = new ImageSingleton();
        }
        return instance;
    }

    /**
     * Queries the external images table, keeps only rows whose file still exists, and reverses
     * both lists so the last row returned comes first. It records each path as unselected with its
     * bucket, then sets paths in gSelectImage back to true, so a rescan keeps the user's picks.
     */
    public void getAllImage(Context context) {
        List<String> list = new ArrayList<String>();
        List<String> list2 = new ArrayList<String>();
        String columns[] = new String[] { Media._ID, Media.BUCKET_DISPLAY_NAME, Media.DATA };
        Cursor cursor = context.getContentResolver().query(Media.EXTERNAL_CONTENT_URI, columns, "", null, "");
        cursor.moveToFirst();
        for (int i = 0; i < cursor.getCount(); i++) {
            int nameIndex = cursor.getColumnIndex(Media.BUCKET_DISPLAY_NAME);
            int pathIndex = cursor.getColumnIndex(Media.DATA);
            File image = new File(cursor.getString(pathIndex));
            if (image.exists()) {
                list.add(cursor.getString(pathIndex));
                list2.add(cursor.getString(nameIndex));
            }
            cursor.moveToNext();
        }
        cursor.close();
        Collections.reverse(list);
        Collections.reverse(list2);

        for (int i = 0; i < list.size(); i++) {
            gAllCurrentImage.put(list.get(i), false);
            gAllImageFolder.put(list.get(i), list2.get(i));
        }

        if (!gSelectImage.isEmpty()) {
            for (Map.Entry<String, Boolean> entry : gSelectImage.entrySet()) {
                String mapKey = entry.getKey().toString();
                boolean mapVal = entry.getValue().booleanValue();
                gAllCurrentImage.put(mapKey, mapVal);
            }
        }
    }

    public void allScan(Context context) {
        // Before Android 4.4, ACTION_MEDIA_MOUNTED on the external storage root asks the media
        // scanner to rescan that volume. From 4.4 on, the root is passed to MediaScannerConnection.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.parse("file://" + Environment.getExternalStorageDirectory())));
        } else {
            MediaScannerConnection.scanFile(context, new String[] { Environment.getExternalStorageDirectory().getAbsolutePath() }, null, null);
        }
    }

    public int getImageMax() {
        return MAX_PHOTOS - gCameraImage.size();
    }

    /**
     * Leaves gImageMapping, gCameraImage and gSelect untouched; clearImageMapping empties the
     * mapping separately.
     */
    public void allClear() {
        gSelectImage.clear();
        gAllImageFolder.clear();
        gAllCurrentImage.clear();
    }

    /**
     * Builds an output path of the form compress_<millis>.jpg in the external image cache, then
     * starts the image service with the source path, that output path and the position.
     */
    public void compressImage(Context context, String picPath, String thumbPath, int position) {
        Intent intent = getImageServiceIntent();
        File cacheDir = ImageCache.getExternalCacheDir(context);
        File cacheFile = new File(cacheDir, "compress_" + System.currentTimeMillis() + ".jpg");
        
        intent.putExtra(IMAGE_URI, picPath);
        intent.putExtra(IMAGE_COMPRESS_URI, cacheFile.getAbsolutePath());
        intent.putExtra(IMAGE_POSITION, position);
        Log.d(IMAGE_COMPRESS_URI, "start i = " + position);
        context.startService(intent);
    }

    /**
     * Same request as compressImage, but with a compress_hd_ file name and IMAGE_HD set to true.
     */
    public void compressHDImage(Context context, String picPath, int position) {
        Intent intent = getImageServiceIntent();
        File cacheDir = ImageCache.getExternalCacheDir(context);
        File cacheFile = new File(cacheDir, "compress_hd_" + System.currentTimeMillis() + ".jpg");
        intent.putExtra(IMAGE_URI, picPath);
        intent.putExtra(IMAGE_HD, true);
        intent.putExtra(IMAGE_COMPRESS_URI, cacheFile.getAbsolutePath());
        intent.putExtra(IMAGE_POSITION, position);
        context.startService(intent);
    }

    public Intent getImageServiceIntent() {
        Intent intent = new Intent();
        intent.setComponent(new ComponentName("cn.com.prinofen.pad", "com.obvalin.beside.service.PadImageService"));
        return intent;
    }

    public String getKey(Map map, Object value) {
        String returnKey = null;
        for (Object item : map.entrySet()) {
            Map.Entry entry = (Map.Entry) item;
            if (entry.getValue().equals(value)) {
                returnKey = entry.getKey().toString();
                break;
            }
        }
        return returnKey;
    }

    /**
     * Keeps the two maps in step: the path leaves the selection and its flag in gAllCurrentImage
     * becomes false, and the path is added there if it was absent.
     */
    public void removeSelectImage(String path) {
        gSelectImage.remove(path);
        gAllCurrentImage.put(path, false);
    }

    public void putSelectImage(String path) {
        gSelectImage.put(path, true);
        gAllCurrentImage.put(path, true);
    }

    public void putItemSelectImage(String imageRoot, String Item) {
        gImageMapping.put(imageRoot, Item);
    }

    public void removeItemSelectImage(String imageRootUrl) {
        gImageMapping.remove(imageRootUrl);
        removeSelectImage(imageRootUrl);
    }

    public void clearImageMapping() {
        gImageMapping.clear();
    }

}
