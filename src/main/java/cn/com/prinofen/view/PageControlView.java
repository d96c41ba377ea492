package cn.com.prinofen.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.com.prinofen.PrinofenLog;
import cn.com.prinofen.resource.ResourceIds;

/**
 * the class of page Control
 * 
 * 
 */
public class PageControlView extends LinearLayout {

	
	
	private int mCount;
	private Context mContext;
	private int mGap = 0;
	private int mSize = 0;
	private static final int DEAULT_MAX_PAGESIZE = 30;
	/**
	 * image resource ids of the normal point and the focused point
	 */
	private int mNormlImage = -1;// -1 means not set
	private int mFocusImage = -1; // -1 means not set
	private boolean mHideView = false;// default is showing view

	/**
	 * the constructor
	 * 
	 * @param context
	 * */
	public PageControlView(Context context) {
		super(context);
		init(context);
	}

	public PageControlView(Context context, AttributeSet attri) {
		super(context, attri);
		TypedArray typedArray = context.obtainStyledAttributes(attri,
				ResourceIds.Styleable.PageControlView);
		// The marginLeft and dotsize entries supply gap and dot size in pixels. Both default
		// to 0.
		mGap = (int) typedArray.getDimension(ResourceIds.Styleable.PageControlView_marginLeft, 0);
		mSize = (int) typedArray.getDimension(ResourceIds.Styleable.PageControlView_dotsize, 0);
		typedArray.recycle();
		init(context);
	}

	/**
	 * the constructor with a gap
	 * 
	 * @param context
	 * @param attri
	 * @param gap
	 * */
	public PageControlView(Context context, AttributeSet attri, int gap) {
		super(context, attri);
		// The gap is assigned after init so it is kept. This constructor never reads styled
		// attributes, so mSize stays 0.
		init(context);
		mGap = gap;
	}

	/**
	 * if hide view call this method
	 * 
	 * @param hide
	 * */
	public void hideTipView(boolean hide) {
		mHideView = hide;
	}

	/**
	 * get the count of the page control view
	 * 
	 * @return count
	 * */
	public int getCount() {
		return mCount;
	}

	/**
	 * set the count of the page contol view
	 * 
	 * @param count
	 * */
	public void setCount(int count) {
		mCount = count;
	}

	/**
	 * init image source
	 * 
	 * @param normal
	 *            nomal image
	 * @param focus
	 *            focus image
	 * */
	public void initImageSourceId(int normal, int focus) {
		mNormlImage = normal;
		mFocusImage = focus;
	}

	/**
	 * set the count of the page control
	 * 
	 * @param count
	 *            the count of page controll
	 * @param size
	 *            ignored
	 * */
	public void setCount(int count, int size) {
		this.mCount = count;
	}

	/**
	 * set gap the view
	 * 
	 * @param gap
	 * */
	public void setGap(int gap) {
		mGap = gap;
	}

	/**
	 * change image by the current index
	 * 
	 * @param currentIndex
	 *            the current index of the page control
	 * */
	public void snapCurrentIndex(int currentIndex) {

		// Throws only when an image id is still -1 and the view is not hidden. A hidden control
		// still gets its dots, just without images.
		if (mNormlImage == -1 || mFocusImage == -1) {
			if (!mHideView) {
				throw new ImageSourceException("plase init "
						+ " image source id ..");
			}
		}
		generatePageControl(currentIndex);
	}

	/**
	 * method to initialize
	 * 
	 * @param context
	 * */
	private void init(Context context) {
		mContext = context;
	}

	/**
	 * generate page controller
	 * 
	 * @param currentIndex
	 * */
	private void generatePageControl(int currentIndex) {

		// The whole row is rebuilt on every call, so earlier dots never accumulate.
		removeAllViews();
		// if count is bigger then 30
		if (mCount > DEAULT_MAX_PAGESIZE) {
			// last page
			if(currentIndex/DEAULT_MAX_PAGESIZE == (mCount-1)/DEAULT_MAX_PAGESIZE){
				// In the last group only its pages are drawn. With 70 pages at index 65, the last
				// group starts at 60, so 70 - 60 = 10 dots are drawn and dot 65 % 30 = 5 is focused.
				for (int i = 0; i < mCount - (mCount-1)/DEAULT_MAX_PAGESIZE*DEAULT_MAX_PAGESIZE; i++) {
					ImageView iv = new ImageView(mContext);
					// Each dot is mSize square with weight 1. With a gap, both side margins are
					// set, so neighbouring dots sit 2 * gap apart.
					LayoutParams para = new LayoutParams(mSize,mSize, 1);
					if (mGap != 0) {
						para.setMargins(mGap, 0, mGap, 0);
					}
					iv.setLayoutParams(para);
					// After the first pass currentIndex is already below 30, so later passes leave
					// it unchanged.
					if (currentIndex >= DEAULT_MAX_PAGESIZE) {
						currentIndex %= DEAULT_MAX_PAGESIZE;
					}

					if (!mHideView) {
						if (currentIndex == i) {
							iv.setImageResource(mFocusImage);
						} else {
							iv.setImageResource(mNormlImage);
						}
					}
					// add imageView to parent
					addView(iv);
				}
			} else {
				// Otherwise a full row of 30 is drawn and the focus wraps. With 100 pages at index
				// 35, dot 5 is focused.
				for (int i = 0; i < DEAULT_MAX_PAGESIZE; i++) {
					ImageView iv = new ImageView(mContext);
					LayoutParams para = new LayoutParams(mSize,mSize, 1);
					if (mGap != 0) {
						para.setMargins(mGap, 0, mGap, 0);
					}
					iv.setLayoutParams(para);
					if (currentIndex >= DEAULT_MAX_PAGESIZE) {
						currentIndex %= DEAULT_MAX_PAGESIZE;
					}

					if (!mHideView) {
						if (currentIndex == i) {
							iv.setImageResource(mFocusImage);
						} else {
							iv.setImageResource(mNormlImage);
						}
					}
					// add imageView to parent
					addView(iv);
				}
			}
			
		// else only handle one page
		} else {
			for (int i = 0; i < mCount; i++) {
				ImageView iv = new ImageView(mContext);
				LayoutParams para = new LayoutParams(mSize,mSize, 1);
				if (mGap != 0) {
					para.setMargins(mGap, 0, mGap, 0);
				}
				iv.setLayoutParams(para);

				if (!mHideView) {
					if (currentIndex == i) {
						iv.setImageResource(mFocusImage);
					} else {
						iv.setImageResource(mNormlImage);
					}
				}
				// add imageView to parent
				addView(iv);
			}
		}
	}

	/**
	 * if the set not image source problem, will throw this exception
	 * */
	private class ImageSourceException extends NullPointerException {
		private static final long serialVersionUID = 1L;

		/**
		 * The message is only logged, and only when PrinofenLog is enabled. It is not passed to the
		 * superclass.
		 */
		public ImageSourceException(String message) {
			if (PrinofenLog.enabled) {
				PrinofenLog.error("exception", new StringBuilder().append(
						"class name:").append(this.getClass().getName())
						.append("  method is  snapCurrentIndex()...\n")
						.append(" exception message is :").append(message)
						.toString());
			}
		}
	}
}
