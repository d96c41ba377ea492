/*
 * A zoomable ImageView that draws a bitmap through its own transform matrix, moving it with a
 * one-finger drag and scaling it with a two-finger pinch. Setting an image by resource, URI or
 * bitmap calls initLocation, which resets the matrix so the picture is centred, raised by
 * PictureZoomView.offSet and enlarged if narrower than minScreen. Touch handling uses three
 * matrices: savedMatrix holds the state at gesture start, tempMatrix receives each candidate
 * transform, and matrix, the one onDraw uses, takes it only when matrixCheck does not reject it.
 * Zoom, setOriginalDraw and resetRotate change matrix around the diagonal crossing point found by
 * getcenterPoint.
 */
package cn.com.prinofen.view;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.PointF;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import cn.com.prinofen.PrinofenLog;

public class TouchImageView extends ImageView {
	Bitmap image;

	/**
	 * Touch point of ACTION_DOWN; each drag step offsets savedMatrix by the distance from here, so
	 * movement never accumulates rounding from earlier steps.
	 */
	float x_down = 0;
	float y_down = 0;
	PointF start = new PointF();
	PointF mid = new PointF();
	/**
	 * Finger spacing when the second pointer went down; ACTION_MOVE divides the current spacing by
	 * it to get the pinch factor.
	 */
	float oldDist = 1f;
	/**
	 * Last accepted pinch factor, relative to that pinch's start; 0 means no pinch yet, and
	 * setOriginalDraw divides by it.
	 */
	float multiple = 0.0f;
	float oldRotation = 0;

	Matrix matrix = new Matrix();
	Matrix tempMatrix = new Matrix();
	Matrix savedMatrix = new Matrix();

	int mode = NONE;

	private static final int NONE = 0;
	private static final int DRAG = 1;
	private static final int ZOOM = 2;

	boolean matrixCheck = false;
	/**
	 * When false, onTouchEvent hands events to ImageView so clicks still work, and setOriginalDraw
	 * is allowed to act.
	 */
	boolean hasmove = false;

	/**
	 * Margin in pixels used by matrixCheck; setBoundary may replace it.
	 */
	private int boundary = 80;

	/**
	 * Bottom of the parent view, read on every ACTION_DOWN and used as the lower limit in
	 * matrixCheck.
	 */
	private int parentBottom;
	int imageWidth;

	int imageHeight;

	public int type; // 图片类型标示

	int widthScreen;
	int heightScreen;
	int minScreen; // 屏幕短边的一半

	private final Context context;
	private final PaintFlagsDrawFilter mDrawFilter;

	public TouchImageView(Activity context) {
		super(context);

		// 初始化窗口信息，单位是像素
		DisplayMetrics dm = new DisplayMetrics();
		// Reading display metrics needs the Activity's window manager, which is why the
		// constructor takes an Activity.
		context.getWindowManager().getDefaultDisplay().getMetrics(dm);

		widthScreen = dm.widthPixels;
		heightScreen = dm.heightPixels;
		int shortSide = (widthScreen > heightScreen) ? heightScreen : widthScreen;
		// For a 1080x1920 screen the short side is 1080, so minScreen is 540.
		minScreen = shortSide / 2;

		this.context = context;

		// Clears no paint flags and adds anti-aliasing and bitmap filtering to every draw made
		// through this filter.
		mDrawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
	}

	/** 通过Resource图片资源设置图片 */
	@Override
	public void setImageResource(int id) {
		image = BitmapFactory.decodeResource(getResources(), id);

		if (image != null) {
			imageWidth = image.getWidth();
			imageHeight = image.getHeight();

			initLocation();
		}

	}

	/** 通过URI设置图片 */
	@Override
	public void setImageURI(Uri uri) {
		String path = getPicturePath(uri);

		image = BitmapFactory.decodeFile(path);

		// If decoding fails, image is null, so onDraw draws nothing and the matrix stays as it
		// was.
		if (image != null) {
			initLocation();
		}

	}

	/** 设置bitmap 文件 */
	@Override
	public void setImageBitmap(Bitmap bm) {
		this.image = bm;

		if (this.image != null) {
			initLocation();
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {

		if (image != null) {

			// Refreshed every frame so the pinch limits in ACTION_MOVE use the current bitmap
			// size, even after setImageURI or setImageBitmap.
			imageWidth = image.getWidth();
			imageHeight = image.getHeight();

			canvas.save();
			// 从canvas层面去除绘制bitmap的锯齿
			canvas.setDrawFilter(mDrawFilter);
			// Only the bitmap is drawn, through matrix; super.onDraw is not called, so ImageView's
			// drawable and scale type take no part.
			canvas.drawBitmap(image, matrix, null);
			canvas.restore();

			// Requesting another draw from inside onDraw keeps the view redrawing continuously
			// while an image is set.
			invalidate();
		}

	}

	/** 设置图片类型 */
	public void setType(int type) {
		this.type = type;
	}

	public void setBoundary(int boundary) {
		// With a 1080-pixel-wide screen, only margins up to 539 are accepted; larger values leave
		// the previous boundary in place.
		if (boundary < (widthScreen / 2)) {
			this.boundary = boundary;
		}
	}

	/** 初始化窗口,图片 */
	private void initLocation() {

		matrix = null;
		matrix = new Matrix();

		float scale = 0;
		int width = image.getWidth();
		int height = image.getHeight();

		// Type 0 scales a narrow image to half of minScreen: width 200 with minScreen 540 gives
		// scale 1.35, width 270. Other types scale it to minScreen: scale 2.7, width 540.
		if (type == 0) {

			if (width < minScreen) {
				scale = (float) minScreen / (width * 2);
				height = height * minScreen / (width * 2);
				width = (int) (width * scale);
			}
			// The scaled width and height centre the image; the vertical position is then raised
			// by PictureZoomView.offSet.
			float tx = (widthScreen - width) / 2.0f;

			float ty = (heightScreen - height) / 2.0f - PictureZoomView.offSet;

			savedMatrix.set(matrix);
			tempMatrix.set(savedMatrix);
			if (scale != 0) {
				// The scale pivots on mid, which stays at (0,0) until a pinch has set it.
				tempMatrix.postScale(scale, scale, mid.x, mid.y);// 缩放操作
			}
			tempMatrix.postTranslate(tx, ty);// 移动操作

			matrix.set(tempMatrix);
		} else {

			if (width < minScreen) {
				scale = (float) minScreen / width;
				height = height * minScreen / width;
				width = minScreen;
			}
			float tx = (widthScreen - width) / 2.0f;
			float ty = (heightScreen - height) / 2.0f - PictureZoomView.offSet;

			savedMatrix.set(matrix);
			tempMatrix.set(savedMatrix);
			if (scale != 0) {
				tempMatrix.postScale(scale, scale, mid.x, mid.y);// 缩放操作
			}
			tempMatrix.postTranslate(tx, ty);// 移动操作
			matrix.set(tempMatrix);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {

		try {

			// Masking strips the pointer index so ACTION_POINTER_DOWN and ACTION_POINTER_UP match
			// whichever finger caused them.
			switch (event.getAction() & MotionEvent.ACTION_MASK) {
			case MotionEvent.ACTION_DOWN:

				hasmove = false;

				isUp = false;

				parentBottom = ((View) getParent()).getBottom();

				mode = DRAG;

				x_down = event.getX();
				y_down = event.getY();

				savedMatrix.set(matrix);

				break;

			case MotionEvent.ACTION_POINTER_DOWN:

				isUp = false;

				oldDist = spacing(event);
				hasmove = false;
				// A second finger within 10 pixels leaves the gesture in DRAG, keeping oldDist
				// away from tiny divisors.
				if (oldDist > 10f) {
					mode = ZOOM;
					savedMatrix.set(matrix);

					// The pinch pivot is fixed at this midpoint for the rest of the gesture.
					midPoint(mid, event);
				}

				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_POINTER_UP:
				// Lifting any finger ends the gesture; further moves are ignored until a new
				// ACTION_DOWN.
				mode = NONE;

				// 标记手指已抬起
				isUp = true;

				break;

			case MotionEvent.ACTION_MOVE:
				hasmove = true;
				if (mode == ZOOM) {
					tempMatrix.set(savedMatrix);
					float rotation = rotation(event) - oldRotation;
					float fs = spacing(event);

					if (fs > 15f) {
						// For example, oldDist 200 and spacing 300 give 1.5, applied to
						// savedMatrix so the total scale is measured from the pinch start.
						float scaleFactor = fs / oldDist;

						float[] values = new float[9];
						matrix.getValues(values);

						// values[0] is the X scale of the drawn matrix before this step, so the
						// step that crosses 6 is still allowed.
						if (scaleFactor > 1 && values[0] <= 6) { // 放大，X轴缩放不超过6倍
							tempMatrix.postScale(scaleFactor, scaleFactor, mid.x, mid.y);// 缩放操作

							matrixCheck = matrixCheck();

							// 不越过边界
							if (!matrixCheck) {
								matrix.set(tempMatrix);
								multiple = scaleFactor;
								invalidate();
							}
						} else if (scaleFactor < 1 && ((values[0] * imageWidth) >= 260 || (values[4] * imageHeight) >= 260)) { // 缩小，宽或高不小于260

							tempMatrix.set(savedMatrix);
							tempMatrix.postScale(scaleFactor, scaleFactor, mid.x, mid.y);// 缩放操作

							matrixCheck = matrixCheck();
							if (!matrixCheck) {
								matrix.set(tempMatrix);
								multiple = scaleFactor;
								invalidate();
							}
						}
					}
				} else if (mode == DRAG) {

					float xAbs = event.getX() - x_down;
					float yAbs = event.getY() - y_down;

					// A dead zone of 4 pixels on each axis (squared against 16): a 3-by-3-pixel
					// wobble moves nothing and leaves hasmove false, so the tap reaches ImageView.
					if (xAbs * xAbs > 16 || yAbs * yAbs > 16) {
						hasmove = true;
						tempMatrix.set(savedMatrix);
						float cx = event.getX() - x_down;
						float cy = event.getY() - y_down;

						tempMatrix.postTranslate(cx, cy);

						matrixCheck = matrixCheck();
						if (!matrixCheck) {
							matrix.set(tempMatrix);
							invalidate();
						}
					} else {
						hasmove = false;
					}

				}
				break;

			}

			if (!hasmove) {
				return super.onTouchEvent(event);
			} else {
				return true;
			}

		} catch (IllegalArgumentException e) {

			return true;
		}

	}

	/**
	 * Filled by GetCrossPoint and read by Zoom, setOriginalDraw and resetRotate right after
	 * getcenterPoint.
	 */
	private final float[] centerPoint = new float[2]; // 图片对角线的交点

	/**
	 * <pre>
	 * 计算直线的交点
	 * 两条直线分别经过A（x1,y1）,B(x2,y2)和C(x3,y3),D(x4,y4)
	 * </pre>
	 * 
	 */
	private void GetCrossPoint(float x1, float y1, float x2, float y2, float x3, float y3, float x4, float y4) {
		// Intersection of lines AB and CD, truncated to whole pixels: for A(0,0), B(100,100),
		// C(100,0), D(0,100) both results are 50.
		centerPoint[0] = (int) ((double) ((y1 - y3) * (x2 - x1) * (x4 - x3) + (y4 - y3) * x3 * (x2 - x1) - (y2 - y1) * x1 * (x4 - x3)) / ((x4 - x3) * (y1 - y2) - (x2 - x1) * (y3 - y4)));

		centerPoint[1] = (int) ((double) ((x1 - x2) * y2 * (y4 - y3) + (x4 - x2) * (y4 - y3) * (y1 - y2) - (x3 - x4) * y4 * (y2 - y1)) / ((x1 - x2) * (y4 - y3) - (y2 - y1) * (x3 - x4)));
	}

	/** 判断当前的坐标系中图片缩放，旋转，变换后，是否越过边界 boundary */
	private boolean matrixCheck() {
		if (image == null) {
			return true;
		}

		float[] values = new float[9];
		tempMatrix.getValues(values);

		// Maps the four bitmap corners through the affine part of tempMatrix; the perspective
		// terms are ignored.
		float x1 = values[0] * 0 + values[1] * 0 + values[2]; // 左顶点为Ax,y
		float y1 = values[3] * 0 + values[4] * 0 + values[5];

		float x2 = values[0] * image.getWidth() + values[1] * 0 + values[2]; // 右顶点为B
		float y2 = values[3] * image.getWidth() + values[4] * 0 + values[5];

		float x3 = values[0] * 0 + values[1] * image.getHeight() + values[2]; // 左边下点为C
		float y3 = values[3] * 0 + values[4] * image.getHeight() + values[5];

		float x4 = values[0] * image.getWidth() + values[1] * image.getHeight() + values[2]; // 右边下点
		float y4 = values[3] * image.getWidth() + values[4] * image.getHeight() + values[5];

		// A candidate is rejected only when all four corners lie beyond the same margin: left or
		// right of the screen width, or above the top margin or below parentBottom.
		if ((x1 < boundary) && (x2 < boundary) && (x3 < boundary) && (x4 < boundary)) {
			return true;
		}
		if ((x1 > widthScreen - boundary) && (x2 > widthScreen - boundary) && (x3 > widthScreen - boundary) && (x4 > widthScreen - boundary)) {
			return true;
		}
		if ((y1 < boundary) && (y2 < boundary) && (y3 < boundary) && (y4 < boundary)) {
			return true;
		}
		if ((y1 > parentBottom - boundary) && (y2 > parentBottom - boundary) && (y3 > parentBottom - boundary) && (y4 > parentBottom - boundary)) {
			return true;
		}
		return false;
	}

	/** 计算图片的中心点，并返回当前的旋转角度 */
	private double getcenterPoint() {
		if (image == null) {
			return 0;
		}

		float[] values = new float[9];
		// Reads matrix, the drawn state, not the candidate in tempMatrix.
		matrix.getValues(values);

		float x1 = values[0] * 0 + values[1] * 0 + values[2]; // 左顶点为Ax,y
		float y1 = values[3] * 0 + values[4] * 0 + values[5];

		float x2 = values[0] * image.getWidth() + values[1] * 0 + values[2]; // 右顶点为B
		float y2 = values[3] * image.getWidth() + values[4] * 0 + values[5];

		float x3 = values[0] * 0 + values[1] * image.getHeight() + values[2]; // 左边下点为C
		float y3 = values[3] * 0 + values[4] * image.getHeight() + values[5];

		float x4 = values[0] * image.getWidth() + values[1] * image.getHeight() + values[2]; // 右边下点
		float y4 = values[3] * image.getWidth() + values[4] * image.getHeight() + values[5];

		// 两条对角线的交点
		GetCrossPoint(x1, y1, x4, y4, x2, y2, x3, y3);

		// The top edge A to B gives 0 to 90 degrees from absolute deltas, then the quadrant checks
		// widen it to -180..180; B at (-10,10) from A gives 45, then 135.
		double angle = Math.toDegrees(Math.atan2(Math.abs(y2 - y1), Math.abs(x2 - x1)));

		if (y2 >= y1 && x2 < x1) {
			angle = 180 - angle;
		}
		if (y2 < y1 && x2 <= x1) {
			angle = angle - 180;
		}
		if (y2 < y1 && x2 > x1) {
			angle = -angle;
		}

		return angle;
	}

	/** 求二点之间的长度 */
	private float spacing(MotionEvent event) {

		float x = event.getX(0) - event.getX(1);
		float y = event.getY(0) - event.getY(1);
		// Pointers at (0,0) and (30,40) give 50.
		return (float) Math.sqrt(x * x + y * y);
	}

	/** 求二点之间的中点坐标 */
	private void midPoint(PointF point, MotionEvent event) {

		float x = event.getX(0) + event.getX(1);
		float y = event.getY(0) + event.getY(1);
		point.set(x / 2, y / 2);
	}

	/** 求二点之间的角度 */
	private float rotation(MotionEvent event) {
		double delta_x = (event.getX(0) - event.getX(1));
		double delta_y = (event.getY(0) - event.getY(1));
		double radians = Math.atan2(delta_y, delta_x);
		return (float) Math.toDegrees(radians);
	}

	public boolean getMove() {
		return hasmove;
	}

	/** 放大调用缩放功能 */
	public void Zoom(float f) {
		getcenterPoint();
		// Scales about the image centre, with none of the 6x, 260-pixel or boundary checks that
		// pinching applies.
		matrix.postScale(f, f, centerPoint[0], centerPoint[1]);
		postInvalidate();
	}

	/** 恢复到原来的状态 */
	public void setOriginalDraw() {

		if (hasmove == false) {
			if (PrinofenLog.DEBUG) {
				Log.i("testactivity", "setoriginalDraw ontouchImageview no move");
			}
			getcenterPoint();
			if (multiple == 0) { // 当前值为初始值
				multiple = 1;
			}

			// Undoes only the last pinch factor: multiple 1.5 scales by about 0.667; resetting it
			// to 1 makes repeat calls change nothing.
			matrix.postScale(1.0f / multiple, 1.0f / multiple, centerPoint[0], centerPoint[1]);
			multiple = 1.0f;

			postInvalidate();
		}

	}

	/** 旋转角度为0或者90度 */
	public void resetRotate() {
		double angle = getcenterPoint();
		if (angle != 0) {
			if (angle > 0) {
				// Each branch yields the rotation to the nearest multiple of 90: 30 gives -30 (to
				// 0), 60 gives 30 (to 90), 170 gives 10 (to 180), -60 gives -30 (to -90).
				if (0 < angle && angle <= 45) {
					angle = -angle;
				}
				if (45 < angle && angle <= 90) {
					angle = 90 - angle;
				}
				if (90 < angle && angle <= 135) {
					angle = 90 - angle;
				}
				if (135 < angle && angle <= 180) {
					angle = 180 - angle;
				}
			} else {
				if (-45 < angle && angle <= 0) {
					angle = -angle;
				}
				if (-90 < angle && angle <= -45) {
					angle = -90 - angle;
				}
				if (-135 < angle && angle <= -90) {
					angle = -90 - angle;
				}
				if (-180 < angle && angle <= -135) {
					angle = -180 - angle;
				}
			}
			matrix.postRotate((float) angle, centerPoint[0], centerPoint[1]);
			postInvalidate();
		}
	}

	/**
	 * Set true when any finger lifts and false on each finger down, so callers can tell whether a
	 * gesture has ended.
	 */
	public boolean isUp = false;

	private String getPicturePath(Uri uri) {
		String filePath = null;
		if (uri != null) {
			String uriStr = uri.toString();
			// File URIs carry the path directly; other URIs are looked up in the MediaStore DATA
			// column, and the result is null for a null URI or an empty cursor.
			if (uriStr.startsWith("file")) {
				filePath = uri.getPath();
			} else {
				String[] projection = { MediaStore.Images.Media.DATA };
				// Queried through the content resolver, so this method owns and closes the cursor.
				Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null);
				int column = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
				boolean moveToFirst = cursor.moveToFirst();
				if (moveToFirst) {
					filePath = cursor.getString(column);
				}
				cursor.close();
			}
		}
		return filePath;
	}
}
