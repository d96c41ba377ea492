/*
 * Shows a row of menu items in a bubble-style popup next to a given view. showAtLocation builds a
 * wrap-content popup with a transparent background that closes on an outside touch. Its content
 * comes from createContent, and the popup is returned so the caller can hide it later.
 * createContent makes one text item per builder entry and places a divider image between
 * neighbouring items. Every item shares one click listener.
 */
package cn.com.prinofen.utils.popwindowutils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.com.prinofen.pad.R;
import cn.com.prinofen.util.NetworkUtil;

/**
 * 
 * 气泡样式的上下文菜单
 * 
 * @ClassName BubbleContextMenu
 */
public class BubbleContextMenu extends PopupWindow {

	/**
	 * @param location 相对的控件
	 * @param offsetX X轴的偏移
	 * @param offsetY Y轴的偏移
	 * @param builder   {@link ContextMenuBuilder}
	 * @param listener {@link View.OnClickListener}
	 * **/
	public static BubblePopupWindow showAtLocation(View location, int offsetX,
			int offsetY, ContextMenuBuilder builder, final View.OnClickListener listener) {

		BubblePopupWindow popup = new BubblePopupWindow(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		View content = createContent(popup,location.getContext(), builder, listener);
		popup.setContent(content);
		popup.setBackground(new ColorDrawable(Color.TRANSPARENT));
		popup.setOutsideDismiss(true);
		popup.show(location, offsetX, offsetY);
		return popup;
	}

	/**
	 * The layout keeps LinearLayout's default horizontal orientation, so the items form a single
	 * row.
	 */
	private static View createContent(final BubblePopupWindow popup,Context context,
			ContextMenuBuilder builder, final View.OnClickListener listener) {
		LinearLayout layout = new LinearLayout(context);
		int count = builder.getCount();
		for (int i = 0; i < count; i++) {
			MenuItem2 menuItem = builder.getItem(i);
			// Hides the popup before the shared listener runs, so any item click also closes the
			// menu.
			TextView item = new TextView(context) {
				@Override
				public boolean performClick() {
					popup.hide();
					return super.performClick();
				}
			};
			item.setText(menuItem.getTitle());
			// The view id is copied from the menu item, so the shared listener can tell the items
			// apart by v.getId().
			item.setId(menuItem.getId());
			item.setTextColor(Color.WHITE);
			item.setBackgroundDrawable(null);
			item.setOnClickListener(listener);
			item.setGravity(Gravity.CENTER);
			// 7 dp of side padding is converted to pixels; the top and bottom padding stay as they
			// are.
			int padding = (int) NetworkUtil.dipToPx(context, 7.0F);
			int top = item.getPaddingTop();
			int bottom = item.getPaddingBottom();
			item.setPadding(padding, top, padding, bottom);
			layout.addView(item, LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);

			// Dividers go only between items. For three items the row holds item, divider, item,
			// divider, item, and an empty builder gives an empty row.
			if (i != count - 1) {
				ImageView imageView = new ImageView(context);
				imageView.setBackgroundResource(R.drawable.bubble_popup_bg_space);
				layout.addView(imageView, LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
			}

		}
		return layout;
	}

}
