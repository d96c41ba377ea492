/*
 * Progress dialog that shows one message line. The one-argument constructor uses the standard
 * progress style and layout. The ratio constructor uses the small style and layout, then sizes the
 * window to a fraction of the screen width through setWindowWidth.
 */
package cn.com.prinofen.dialog;

import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.TextView;

import cn.com.prinofen.pad.R;

/**
 * 飞信目前所使用的进度条对话框
 * 可以调用 setWindowWidth(double ratio) 来改变对话框的宽度
 * @see Dialog
 */ 
public class ProgressDialogF extends Dialog{
	
	private final TextView mMessage;

	public ProgressDialogF(Context context) {
		super(context, R.style.PrinofenTheme_Dialog_Progress);

		setContentView(R.layout.dialog_progress);
		mMessage = (TextView) findViewById(R.id.textview_message);
	}
	
	public ProgressDialogF(Context context, double ratio) {
		super(context, R.style.PrinofenTheme_Dialog_ProgressSmall);

		setContentView(R.layout.dialog_progress_small);
		mMessage = (TextView) findViewById(R.id.textview_message);
		// Runs after setContentView so the new width applies to the inflated small layout.
		setWindowWidth(ratio);
	}

	public void setMessage(CharSequence message) {
		mMessage.setText(message);
	}

	/**
	 * Takes a string resource id rather than text.
	 */
	public void setMessage(int id) {
		mMessage.setText(id);
	}

	public void setIndeterminate(boolean indeterminate) {
	}
	
	/**
	 * 设置对话框的宽度<br>
	 * 
	 * 根据提供的比例值计算对话框的宽度，比例为-1时宽度自适应内容
	 * @param ratio 显示比例
	 */
	public void setWindowWidth(double ratio) {
		Window dialogWindow = getWindow();
		dialogWindow.setGravity(Gravity.CENTER);
		Display display = dialogWindow.getWindowManager().getDefaultDisplay();
		DisplayMetrics outMetrics = new DisplayMetrics();
		display.getMetrics(outMetrics);
		
		// The match with -1 is exact; for example, a 1080-pixel-wide display with ratio 0.5 gives
		// 540, and ratio -1 gives WRAP_CONTENT.
		int width = ratio == -1 ? LayoutParams.WRAP_CONTENT : (int) (outMetrics.widthPixels * ratio);
		
		dialogWindow.setLayout(width, LayoutParams.WRAP_CONTENT);
		// Each call also replaces the window background with progress_bg.
		dialogWindow.setBackgroundDrawableResource(R.drawable.progress_bg);
	}
	
	
}
