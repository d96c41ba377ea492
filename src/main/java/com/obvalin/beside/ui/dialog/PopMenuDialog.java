package com.obvalin.beside.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import cn.com.prinofen.resource.ResourceIds;

/**
 * Dialog that places itself relative to a view, for drop-down menus.
 */
public class PopMenuDialog extends Dialog {
	public PopMenuDialog(Context context) {
		super(context,
				ResourceIds.Style.ObvalinBesideTheme_Dialog_PopMenu);
	}

	public PopMenuDialog(Context context, int theme) {
		super(context, theme);
	}

	/**
	 * set the dialog position that align at the right, below the target view.
	 * 
	 * @param targetView
	 */
	public void setDialogLoaction(View targetView) {
		Window window = this.getWindow();
		window.setGravity(Gravity.RIGHT | Gravity.TOP);

		WindowManager.LayoutParams wl = window.getAttributes();
		// With RIGHT gravity, x 0 sits at the right edge. getBottom() is measured in the target's
		// parent, not on screen.
		wl.x = 0;
		wl.y = targetView.getBottom();

		window.setAttributes(wl);
	}

	/**
	 * set the dialog position below the target view, minus the arrow height,
	 * without dimming the background.
	 * 
	 * @param targetView
	 *            The view where the dialog is aligned by, may be null.
	 * @param gravity
	 *            The align mode.
	 */
	public void setDialogLoaction(View targetView, int gravity) {
		Window window = this.getWindow();
		window.setGravity(gravity);
		WindowManager.LayoutParams lp = window.getAttributes();
		// A null target keeps the current x and y. The arrow height is subtracted so the arrow
		// overlaps the target: bottom 120 px, arrow 10 px gives y 110.
		if (targetView != null) {
			lp.x = 0;
			lp.y = targetView.getBottom()
					- getContext().getResources().getDimensionPixelOffset(
							ResourceIds.Dimen.beside_filtertype_item_bg_arrow_height);
		}
		// The dim flag is set, but an amount of 0 leaves the background undarkened.
		lp.dimAmount = 0.0f;
		window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		window.setAttributes(lp);
	}

	/**
	 * set the dialog gravity.
	 * 
	 * @param gravity
	 *            The align mode.
	 */
	public void setDialogLoaction(View targetView, View view, int gravity) {
		// Only the gravity is applied; targetView and view are ignored.
		this.getWindow().setGravity(gravity);
	}

	public void setDialogLoaction(View targetView, int x, int y) {
		Window window = this.getWindow();
		window.setGravity(Gravity.RIGHT | Gravity.TOP);

		WindowManager.LayoutParams wl = window.getAttributes();
		wl.x = x;
		// y is added to the target's bottom: bottom 100, y 8 gives 108.
		wl.y = targetView.getBottom() + y;

		window.setAttributes(wl);
	}

	/**
	 * Fills the parent and keeps the current gravity; x and y are offsets under that gravity.
	 */
	public void setDialogLoactionAndSize(int x, int y) {
		Window window = this.getWindow();

		WindowManager.LayoutParams wl = window.getAttributes();
		wl.x = x;
		wl.y = y;
		wl.width = WindowManager.LayoutParams.FILL_PARENT;
		wl.height = WindowManager.LayoutParams.FILL_PARENT;

		window.setAttributes(wl);
	}

	/**
	 * Full-width strip at the bottom; only x is changed, and y keeps its earlier value.
	 */
	public void setDialogLoaction(int x) {
		Window window = this.getWindow();
		WindowManager.LayoutParams wl = window.getAttributes();
		window.setGravity(Gravity.BOTTOM);
		wl.x = x;
		wl.width = WindowManager.LayoutParams.FILL_PARENT;
		wl.height = WindowManager.LayoutParams.WRAP_CONTENT;
		window.setAttributes(wl);
	}
}
