package cn.com.prinofen.view;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * The WebView of the square pages; the screen sets its settings, clients and script interfaces.
 */
public class PrinofenWebView extends WebView {

	public PrinofenWebView(Context context) {
		super(context);
	}

	public PrinofenWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PrinofenWebView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
