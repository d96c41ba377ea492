/*
 * Positions a popup-menu dialog against an anchor view by setting its window gravity and x/y
 * offsets. Each overload writes the attributes back with setAttributes so they take effect.
 */
package cn.com.prinofen.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import cn.com.prinofen.pad.R;

public class PopMenuDialog extends Dialog {

	public PopMenuDialog(Context context) {
		super(context, R.style.PrinofenTheme_Dialog_PopMenu);

	}

	public PopMenuDialog(Context context, int theme) {
		super(context, theme);
	}

	public void setDialogLoaction(View mview) {
		Window dialogWindow = getWindow();
		// With RIGHT|TOP gravity, x counts from the right edge and y from the top.
		dialogWindow.setGravity(Gravity.RIGHT | Gravity.TOP);
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		lp.x = 0;
		// getBottom is relative to the anchor's parent, so the dialog lands just below the anchor
		// only when that parent starts at the window's top.
		lp.y = mview.getBottom();
		dialogWindow.setAttributes(lp);
	}

	public void setDialogLoaction(View mview, int gravity) {
		Window dialogWindow = getWindow();
		dialogWindow.setGravity(gravity);
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		// A null anchor changes only the gravity and keeps the window's current x and y.
		if (mview != null) {
			lp.x = 0;
			lp.y = mview.getBottom();
		}
		dialogWindow.setAttributes(lp);
	}

	public void setDialogLoaction(View mview, int x, int y) {
		Window dialogWindow = getWindow();
		dialogWindow.setGravity(Gravity.RIGHT | Gravity.TOP);
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		lp.x = x;
		// Example: anchor bottom 120 with y 10 puts the dialog's top 130 pixels down.
		lp.y = mview.getBottom() + y;
		dialogWindow.setAttributes(lp);
	}
}
