package cn.com.prinofen.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import cn.com.prinofen.codec.io.BitmapLoader;
import cn.com.prinofen.PrinofenLog;
import cn.com.prinofen.pad.R;

import java.io.BufferedOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class BitmapUtil {

	/**
	 * 保存图片到指定的路径（或文件名）。
	 * 
	 * @param filePath
	 *            保存的文件的带后缀名的路径（文件名），不能为空！
	 * @param bitmap
	 * @param compressFormat
	 *            压缩格式
	 * @param quality
	 *            0~100，0表示压缩成尽可能小的，100则相反。
	 * @return 保存后的文件完整路径，否则返回null;
	 */
	public static String saveBitmap(String filePath, Bitmap bitmap, Bitmap.CompressFormat compressFormat, int quality) {
		// A null bitmap, or a null or empty path, returns null before any file is touched.
		if (bitmap == null) {
			if (PrinofenLog.debug) {
				PrinofenLog.error("BitmapUtil", "Argument 'bitmap' can't be null!");
			}
			return null;
		} else if (filePath == null || filePath.equals("")) {
			if (PrinofenLog.debug) {
				PrinofenLog.error("BitmapUtil", "Argument 'filePath' can't be null or empty!");
			}
			return null;
		}
		File file = null;
		FileOutputStream fos = null;
		BufferedOutputStream bos = null;//保存前先压缩
		try {
			file = new File(filePath);
			// createNewFile returns false for an existing file, and the stream then overwrites it.
			file.createNewFile();
			fos = new FileOutputStream(file);
			bos = new BufferedOutputStream(fos);
			bitmap.compress(compressFormat, quality, bos);
			bos.flush();
			bos.close();
			fos.flush();
			fos.close();
		} catch (Exception e) {
			closeQuietly(fos);
			if (PrinofenLog.debug) {
				PrinofenLog.error("BitmapUtil", "Error on compressing and saving image", e);
			}
			return null;
		}
		return filePath;
	}

	/**
	 * Create a bitmap from a local stream.
	 * 
	 * @param context
	 *            he application context will be used in accessing the phone's
	 *            storage.
	 * @param stream
	 *            An InputStream holding raw bitmap data. If not sure then use
	 *            BufferedInputStream. It's very fast.
	 * @return A Bitmap, or null if the image could not be decoded.
	 */
	public static Bitmap decodeStream(Context context, InputStream stream) {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		// ARGB_8888 keeps alpha at 4 bytes per pixel. decodeFile uses RGB_565 at 2 bytes per pixel
		// without alpha.
		opts.inPreferredConfig = Bitmap.Config.ARGB_8888;
		// Lets the decoder drop pixel memory under pressure and decode again from the kept input.
		opts.inPurgeable = true;
		opts.inInputShareable = true;
		return BitmapFactory.decodeStream(stream,null,opts);
	}

	/**
	 * Decode a file into a bitmap. If the file cannot be used to decode a
	 * bitmap, the function returns null.
	 * 
	 * @param context
	 *            he application context will be used in accessing the phone's
	 *            storage.
	 * @param filePath
	 *            The full path of the PNG/JPG file.
	 * @return The bitmap, or null if it could not be decoded.
	 */
	public static Bitmap decodeFile(Context context, String filePath) {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inPreferredConfig = Bitmap.Config.RGB_565;
		opts.inPurgeable = true;
		opts.inInputShareable = true;
		return BitmapFactory.decodeFile(filePath, opts);
	}

	/**
	 * Create a bitmap from an asset PNG/JPG file.
	 * 
	 * @param context
	 *            The context who hold the asset files.
	 * @param fileName
	 *            The file name in 'asset' directory.
	 * @return The decoded bitmap.
	 */
	public static Bitmap decodeAsset(Context context, String fileName) {
		InputStream is = null;
		try {
			is = context.getAssets().open(fileName);
		} catch (IOException e) {
			e.printStackTrace();
		}
		// If the asset cannot be opened, a null stream is passed on.
		Bitmap bitmap = decodeStream(context, is);
		closeQuietly(is);
		return bitmap;
	}

	private static void closeQuietly(Closeable c) {
		if (c != null) {
			try {
				c.close();
			} catch (IOException e) {
			}
		}
	}

	/**
	 * 在读入大型图片而内存有限，可以使用这方法。 在加载全尺寸图片之前，将位图的屏幕尺寸与其目标大小进行调整。
	 * 
	 * @param context
	 * @param fileName
	 */
	public static Bitmap decodeSampledAsset(Context context, String fileName) {
		InputStream is = null;
		try {
			is = context.getAssets().open(fileName);
		} catch (IOException e) {
			e.printStackTrace();
		}
		final BitmapFactory.Options opts = new BitmapFactory.Options();
		// Get the dimension after decoding
		opts.inJustDecodeBounds = true;// 不加载bitmap到内存中
		BitmapFactory.decodeStream(is, null, opts);//这里只返回宽高了，并没有真正的加载图像
		opts.inJustDecodeBounds = false;
		// The bounds decode consumed the stream, so the asset is opened again.
		closeQuietly(is);
		try {
			is = context.getAssets().open(fileName);
		} catch (IOException e) {
			is = null;
			e.printStackTrace();
		}

		int widthSize = 0, heightSize = 0, desiredWidth = 0, desiredHeight = 0;
		widthSize = opts.outWidth;
		heightSize = opts.outHeight;

		float desiredHeightDF = context.getResources().getDimension(R.dimen.gallery_item_image_height);
		float desiredWidthDF = context.getResources().getDimension(R.dimen.gallery_item_image_width);

		desiredHeight = (int) desiredHeightDF;
		desiredWidth = (int) desiredWidthDF;
		int sampleRate = 1;

		// Worked example: outWidth 800 with a desired width of 200 gives 4, while 300 / 200
		// truncates to 1. Square images keep rate 1.
		if (widthSize > heightSize && widthSize > desiredWidth) {//根据weight和height的比例选择一个
			sampleRate = (int) (opts.outWidth / desiredWidthDF);
		} else if (widthSize < heightSize && heightSize > desiredHeight) {
			sampleRate = (int) (opts.outHeight / desiredHeightDF);
		}

		// Never lets a zero rate reach inSampleSize.
		opts.inSampleSize = sampleRate > 0 ? sampleRate : 1;
		opts.inPreferredConfig = Bitmap.Config.ARGB_8888;
		opts.inPurgeable = true;
		opts.inInputShareable = true;

		Bitmap bitmap = BitmapFactory.decodeStream(is, null, opts);
		closeQuietly(is);
		return bitmap;
	}
	
	
	
	/**
	 * 在读入大型图片而内存有限，可以使用这方法。 在加载全尺寸图片之前，将位图的屏幕尺寸与其目标大小进行调整。
	 * 
	 * @param path
	 * @param maxWidth
	 * @param maxHeight
	 */
	public static Bitmap decodeSampledFile(Context context, String path, int maxWidth, int maxHeight) {
		final BitmapFactory.Options opts = new BitmapFactory.Options();
		// Get the dimension after decoding
		opts.inJustDecodeBounds = true;// 不加载bitmap到内存中
		BitmapFactory.decodeFile(path, opts);//这里只返回宽高了，并没有真正的加载图像
		opts.inJustDecodeBounds = false; 
		
		// Shortest side limit is the smaller maximum, and the pixel cap is their product. For
		// example, 480 x 800 gives 480 and 384000.
		int sampleRate =BitmapLoader.computeSampleSize(opts, Math.min(maxHeight, maxWidth), maxHeight*maxWidth);
		opts.inSampleSize = sampleRate > 0 ? sampleRate : 1;

		return BitmapFactory.decodeFile(path, opts);
	}

	 /**
	    * Bitmap to Drawable
	    * @param bitmap
	    * @return
	    */
	   public static Drawable toDrawable(Bitmap bitmap){
		   return new BitmapDrawable(bitmap);
	   }

	   /**
	    * Output has width and height swapped. For 90 the image shifts right by the source height,
	    * and for -90 down by the source width. Any other angle uses both shifts.
	    */
	   public static Bitmap rotate(Bitmap source, int rotateDegree) {
		// 创建操作图片用的Matrix对象
		Matrix matrix = new Matrix();

		// 执行图片的旋转动作
		matrix.setRotate(rotateDegree, source.getWidth() / 2f,
				source.getHeight() / 2f);

		float translateX = 0;
		float translateY = 0;

		if (rotateDegree == 90) {
			translateX = source.getHeight();
		} else if (rotateDegree == -90) {
			translateY = source.getWidth();
		} else {
			translateX = source.getHeight();
			translateY = source.getWidth();
		}

		// 最终图片的变换方式=旋转，平移
		float[] values = new float[9];
		matrix.getValues(values);
		// The translation entries hold the shift left by rotating about the centre.
		// Post-translating by the target minus those puts the rotated origin at (translateX,
		// translateY). Worked example: a 100 x 200 source at 90 lands in a 200 x 100 output with x
		// shifted to 200.
		matrix.postTranslate(translateX - values[Matrix.MTRANS_X], translateY - values[Matrix.MTRANS_Y]);

		// 创建即将输出的图片
		Bitmap rotateBitmap = Bitmap.createBitmap(source.getHeight(),
				source.getWidth(), Bitmap.Config.ARGB_8888);

		// 把源图片的内容复制到目的图片中
		Paint paint = new Paint();
		Canvas canvas = new Canvas(rotateBitmap);
		canvas.drawBitmap(source, matrix, paint);

		return rotateBitmap;

	}
}
