package cn.com.prinofen.utils.popwindowutils;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

/**
 * A popup drawn as a dark rounded bubble that opens above a screen point, e.g. where a long press
 * went down.
 */
public class BubblePopupWindow extends PopupWindow {

	private static final int BUBBLE_COLOR = 0xE0333333;

	public interface OnDismissListener {
		void onDismiss();
	}

	public BubblePopupWindow(int width, int height) {
		super(width, height);
	}

	/**
	 * Puts the content inside the bubble.
	 */
	public void setContent(View content) {
		FrameLayout bubble = new FrameLayout(content.getContext());
		float density = content.getResources().getDisplayMetrics().density;
		GradientDrawable background = new GradientDrawable();
		background.setColor(BUBBLE_COLOR);
		background.setCornerRadius(6 * density);
		bubble.setBackgroundDrawable(background);
		int padding = (int) (6 * density);
		bubble.setPadding(padding, padding, padding, padding);
		bubble.addView(content, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		setContentView(bubble);
	}

	public void setBackground(Drawable background) {
		setBackgroundDrawable(background);
	}

	/**
	 * With outsideDismiss, a touch outside the bubble (or Back) closes it.
	 */
	public void setOutsideDismiss(boolean outsideDismiss) {
		setOutsideTouchable(outsideDismiss);
		setFocusable(outsideDismiss);
	}

	/**
	 * Shows the bubble centered above the screen point (x, y), or below it when there is no room
	 * above.
	 */
	public void show(View parent, int x, int y) {
		View content = getContentView();
		content.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
				View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		int width = content.getMeasuredWidth();
		int height = content.getMeasuredHeight();
		int left = Math.max(0, x - width / 2);
		int top = y - height >= 0 ? y - height : y;
		showAtLocation(parent, Gravity.NO_GRAVITY, left, top);
	}

	public void hide() {
		dismiss();
	}

	public void setOnDismissListener(final OnDismissListener listener) {
		super.setOnDismissListener(listener == null ? null : new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				listener.onDismiss();
			}
		});
	}
}
