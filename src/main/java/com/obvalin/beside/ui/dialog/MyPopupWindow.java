/*
 * Static helpers that inflate a layout into a focusable PopupWindow with the dialog animation,
 * letting the caller's init callback set up the inflated view first. createPopupWindow shows its
 * window at once, centred over the activity. createHelpDialog builds the same kind of window
 * through createHelpPopupWindow, which does not show it. It then puts up a translucent dimming
 * Dialog and links the two, so dismissing the popup calls save() and then closes the dialog.
 */
package com.obvalin.beside.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

public class MyPopupWindow {
	public interface MyPopupWindowViewInit {
		public void init(View view, int id);
	}

	public interface MyHelpViewInit {
		public void init(View view, int id);

		public void save();
	}

	/**
	 * 显示一个自定义view的对话框
	 */
	public static PopupWindow createPopupWindow(Context context, int popViewId,
			int x, int y, int width, int height, boolean canCancel,
			MyPopupWindowViewInit myHelpViewInit) {
		// context must be an Activity, because the window is anchored to its decor view below.
		final LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		final View pview = inflater.inflate(popViewId, null);
		// The callback runs before the PopupWindow exists, so it can only set up the view itself.
		myHelpViewInit.init(pview, popViewId);
		PopupWindow pop = new PopupWindow(pview, width, height);
		pop.setAnimationStyle(android.R.style.Animation_Dialog);
		pop.update();
		pop.setFocusable(true);
		if (canCancel) {
			pop.setOutsideTouchable(true);
			// With an empty background drawable set, PopupWindow closes on outside touches; when
			// canCancel is false no background is set.
			pop.setBackgroundDrawable(new BitmapDrawable());
		} else {
			pop.setOutsideTouchable(false);
		}
		// Centred in the activity window; x and y are offsets from the centre.
		pop.showAtLocation(((Activity) context).getWindow().getDecorView(),
				Gravity.CENTER, x, y);
		return pop;
	}

	/**
	 * 显示一个帮助文档
	 */
	public static PopupWindow createHelpDialog(Context context, int popViewId,
			int x, int y, int width, int height, boolean canCancel,
			final MyHelpViewInit myHelpViewInit) {
		// The popup comes back unshown; the caller has to display it.
		final PopupWindow pop = createHelpPopupWindow(context, popViewId,
				x, y, width, height, canCancel, myHelpViewInit);
		final Dialog dialog = new Dialog(context,
				android.R.style.Theme_Translucent_NoTitleBar);
		WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
		// 0.7 darkens most of the screen behind the help content.
		lp.dimAmount = 0.7f;
		dialog.getWindow().setAttributes(lp);
		dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		// An outside touch closes only this dim dialog; the popup's dismiss listener is the path
		// that closes both.
		dialog.setCanceledOnTouchOutside(true);
		dialog.setOnShowListener(new DialogInterface.OnShowListener() {

			@Override
			public void onShow(DialogInterface dialog) {
			}
		});
		dialog.show();
		// save() runs before the dim dialog closes, on every popup dismissal, whether from an
		// outside touch or from code.
		pop.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				myHelpViewInit.save();
				if (dialog != null) {
					dialog.dismiss();
				}
			}
		});
		return pop;
	}

	public static PopupWindow createHelpPopupWindow(Context context,
			int popViewId, int x, int y, int width, int height,
			boolean canCancel, MyHelpViewInit myHelpViewInit) {
		final LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		final View pview = inflater.inflate(popViewId, null);
		myHelpViewInit.init(pview, popViewId);
		PopupWindow pop = new PopupWindow(pview, width, height);
		pop.setAnimationStyle(android.R.style.Animation_Dialog);
		pop.update();
		pop.setFocusable(true);
		if (canCancel) {
			pop.setOutsideTouchable(true);
			pop.setBackgroundDrawable(new BitmapDrawable());
		} else {
			pop.setOutsideTouchable(false);
		}

		return pop;
	}
}
