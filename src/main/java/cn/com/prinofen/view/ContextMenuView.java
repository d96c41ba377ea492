/*
 * Prepares a context menu's root container. The constructor reads the item width, item height and
 * divider height from dimension resources, inflates the root layout and sizes it to one item's
 * width. The dialog and intent fields are public and are assigned from outside.
 */
package cn.com.prinofen.view;

import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import cn.com.prinofen.dialog.PopMenuDialog;
import cn.com.prinofen.pad.R;

public class ContextMenuView {
	
	public Intent intent;
	
	/**
	 * Item click listeners read this field on every click and hand it to the item's handler.
	 */
	public PopMenuDialog menuDialog;

	private final float dividerHeight;

	private final float itemHeight;

	private final float itemWidth;

	private final Context context;

	private final LayoutInflater inflater;

	private final LinearLayout root;

	public ContextMenuView(Context context) {
		this.context = context;
		// getDimension returns a float in pixels that is already scaled for the display density.
		this.itemHeight = context.getResources().getDimension(
				R.dimen.prinofen_contextmenu_item_height);
		this.itemWidth = context.getResources().getDimension(
				R.dimen.prinofen_contextmenu_item_width);
		this.dividerHeight = context.getResources().getDimension(
				R.dimen.prinofen_contextmenu_item_divider_height);
		this.inflater = (LayoutInflater) this.context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// With a null parent the layout's own layout parameters are not applied, so the parameters
		// set below decide the root's size.
		this.root = (LinearLayout) this.inflater.inflate(
				R.layout.prinofen_context_root, null);
		// The cast truncates the width, so 120.6 px becomes 120; the height wraps the content.
		LinearLayout.LayoutParams rootParams=new LinearLayout.LayoutParams((int)itemWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
		rootParams.gravity=Gravity.CENTER_VERTICAL;
		this.root.setLayoutParams(rootParams);
		
	}
}
