package cn.com.prinofen.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.ContextThemeWrapper;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.prinofen.pad.R;

/**
 * Helper for creating de toast
 * 
 */
public class ToastHelper {

	/**
	 * 创建Toast和显示在ActivityContext之间
	 * 
	 * @param context
	 * @param resId
	 * @param duration
	 * @return
	 */
	public static Toast makeText(Context context, int resId, int duration) {
		// Resolves the resource text and delegates, so both overloads build the same styled toast.
		return makeText(context, context.getText(resId), duration);
	}

	/**
	 * 创建Toast和显示在ActivityContext之间
	 * 
	 * @param context
	 * @param text
	 * @param duration
	 * @return
	 */
	@SuppressLint("ShowToast")
	public static Toast makeText(Context context, CharSequence text, int duration) {
		// The toast's default view is replaced by a TextView themed with PrinofenTheme_Dialog_Toast,
		// so the text is set on that view.
		Toast makeText = Toast.makeText(context, text, duration);
		TextView textView = new TextView(new ContextThemeWrapper(context, R.style.PrinofenTheme_Dialog_Toast));
		textView.setText(text);
		makeText.setView(textView);
		return makeText;
	}

}
