/*
 * Plain value holder that pairs a Bitmap with an index, a path, and a width and height. Width and
 * height are fixed at construction, and only index and path can change afterwards. All accessors
 * and setters are package-private.
 */
package cn.com.prinofen.fragment;

import android.graphics.Bitmap;

/**
 * Holds a bitmap together with its index, path and size.
 */
public class ImageSlot {
    private Bitmap bitmap;
	private int index;
    private String path;
	private int width;
	private int height;
	
	public ImageSlot(Bitmap bitmap, int index, String path, int width, int height) {
		this.bitmap = bitmap;
        this.index = index;
        this.path = path;
        this.width = width;
        this.height = height;
    }
        
    void setIndex(int index) { this.index = index;}
    void setPath(String path) { this.path = path;}
    Bitmap getBitmap()      { return bitmap; }
    int getIndex() { return index; }
    String getPath() { return path; }
    int getWidth(){ return width; }
    int getHeight(){ return height; }
}
