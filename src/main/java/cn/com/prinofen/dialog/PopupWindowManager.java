/*
 * Keeps one lazily created shared instance that wraps a single focusable PopupWindow built from an
 * inflated layout. init or initDefault must run before showAt, setText or setItemOnClickListener,
 * since those read the view and window that init creates. showAt places the popup near the
 * anchor's right edge and above it. The first time, it shows the popup off-screen to get it
 * measured, then moves it on the first pre-draw. setText and setItemOnClickListener hide an item
 * when given null. release clears the shared instance, so the next getInstance starts from scratch
 * and needs init again.
 */
package cn.com.prinofen.dialog;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.ViewTreeObserver;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.com.prinofen.pad.R;

/**
 * 
 * PopupWindow 窗口管理
 *          
 */
public class PopupWindowManager {
	private Context context;
	/**
	 * Shared across callers and created on first use; release sets it back to null.
	 */
	private static PopupWindowManager instance = null;
	private PopupWindow popupWindow;
	private View contentView;
	/**
	 * Screen density, used to turn the 10dp and 20dp offsets in showAt into pixels.
	 */
	private float density;

	private PopupWindowManager() {
	}

	public static PopupWindowManager getInstance() {
		if (null == instance) {
			instance = new PopupWindowManager();
		}
		return instance;
	}
	public PopupWindowManager initDefault(Context context) {
		init(context, R.layout.widget_popup_window_view);
		return instance;
	}
	public PopupWindowManager init(Context context,int contentViewId) {
		this.context = context;
		density = this.context.getResources().getDisplayMetrics().density;
		// Inflated with no parent, so the layout is measured only once the popup is shown.
		contentView = LayoutInflater.from(this.context).inflate(contentViewId, null);
		// WRAP_CONTENT sizing lets the content decide the width that showAt later reads. The last
		// argument makes the window focusable.
		popupWindow = new PopupWindow(contentView, LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT,true);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		return instance;
	}

	public void showAt(final View anchor, final int xdistance, final int ydistance) {
		// A width of 0 means the content has not been laid out yet, so the right-aligned x offset
		// cannot be computed.
		if (contentView.getWidth() == 0) {
			// 先把 popupwindow 放到屏幕外
			popupWindow.showAsDropDown(anchor, -1000, -10000);

			// 等第一次渲染时设置好位置之后再显示
			final ViewTreeObserver vto = contentView.getViewTreeObserver();
			vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
				public boolean onPreDraw() {
					// The listener removes itself so the reposition happens once. Without this,
					// every redraw would dismiss and show the window again.
					contentView.getViewTreeObserver().removeOnPreDrawListener(this);
					int width = contentView.getMeasuredWidth();
					// 关闭后在新位置上显示
					popupWindow.dismiss();
					// Example with density 2, anchor 300×80px, content 120px wide and zero extra
					// distances: x = 300-120-20 = 160, so the right edge sits 20px inside the
					// anchor's right edge. y = -80-40, putting the top 40px above the anchor's
					// top.
					popupWindow.showAsDropDown(anchor, anchor.getWidth() - width - (int) (10 * density) + xdistance,
							-anchor.getHeight() - (int) (20 * density + 0.5f) + ydistance);

					// Returning true lets the current draw go ahead.
					return true;
				}
			});
		} else {
			popupWindow.showAsDropDown(anchor, anchor.getWidth() - contentView.getWidth() - (int) (10 * density)
					+ xdistance, -anchor.getHeight() - (int) (20 * density + 0.5f) + ydistance);
		}

	}


	public PopupWindowManager setText(int viewId, CharSequence text) {
		if (text == null) {
			setItemVisibility(viewId, View.GONE);
		} else {
			// The cast expects viewId to be a TextView inside the inflated layout.
			TextView textView = (TextView) contentView.findViewById(viewId);
			setItemVisibility(viewId, View.VISIBLE);
			textView.setText(text);
		}
		// Returns the shared instance so calls can be chained after init.
		return instance;
	}

	public void setItemOnClickListener(int viewId, View.OnClickListener listener) {

		if (listener == null) {
			setItemVisibility(viewId, View.GONE);
		} else {
			setItemVisibility(viewId, View.VISIBLE);
			contentView.findViewById(viewId).setOnClickListener(listener);
		}
	}

	/**
	 * 控制一ID和分割线的显示影藏
	 * @param id
	 * @param visibility
	 */
	public void setItemVisibility(int id, int visibility) {
		// After release, contentView is null and visibility changes are ignored.
		if (contentView != null) {
			View view = contentView.findViewById(id);
			if (view != null) {
				view.setVisibility(visibility);
			}
			// pop_left_item_2 对应__> pop_left_item_2_vline
			if (id == R.id.pop_left_item_2) {
				contentView.findViewById(R.id.pop_left_item_2_vline).setVisibility(visibility);
			} else if (id == R.id.pop_left_item_1) {
				contentView.findViewById(R.id.pop_left_item_1_vline).setVisibility(visibility);
			}
		}
	}

	public void dismiss() {
		if (popupWindow != null) {
			popupWindow.dismiss();
		}
	}

	/**
	 * Drops the view and window; after this, the manager must be obtained and initialised again.
	 */
	public void release() {
		contentView = null;
		if (popupWindow != null && popupWindow.isShowing()) {
			popupWindow.dismiss();
			popupWindow = null;
		}
		instance = null;
	}

	
}
