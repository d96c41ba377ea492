/*
 * Shows the text of a scanned code with clickable links. BaseActivity's setContentView wraps the
 * layout in the shared title frame, then initView finds the result view and bindView fills it.
 * bindView runs Linkify over the text from the intent and swaps each URLSpan it made for a
 * LinkSpan with the same URL and range. Memory use is logged in the lifecycle methods when
 * MemoryLogger is enabled.
 */
package cn.com.prinofen.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.text.util.Linkify;
import android.widget.TextView;

import cn.com.prinofen.pad.R;
import cn.com.prinofen.util.MemoryLogger;
import cn.com.prinofen.view.LinkSpan;

public class BarCodeScansInfoActivity extends cn.com.prinofen.activity.BaseActivity {
	private TextView txt_result;
	@Override
	protected void onCreate(android.os.Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if(MemoryLogger.enabled) {
			MemoryLogger.logAllMemory("BarCodeScansInfoActivity-->onResume");
		}
		// The layout must be inflated before initView, because findViewById only sees views that
		// are already in the content.
		setContentView(R.layout.barcode_info);
		setTitle(R.string.prinofen_scans_info);		
		// initView has to run first, since bindView uses txt_result.
		initView();
		bindView();
	}
	
	private void bindView(){
		txt_result.setAutoLinkMask(Linkify.ALL);
		txt_result.setLinksClickable(true);
		txt_result.setMovementMethod(LinkMovementMethod.getInstance());
		String result = getIntent().getStringExtra("cn.com.prinofen.logic.UserLogic.ACTION_ANALYSIS_QR_RESULT");
		SpannableStringBuilder bulider = new SpannableStringBuilder(result);
		Linkify.addLinks(bulider, Linkify.WEB_URLS | Linkify.EMAIL_ADDRESSES | Linkify.PHONE_NUMBERS);
		// The search covers the whole text, so every link found by Linkify is collected.
		URLSpan[] urls = bulider.getSpans(0, result.length(), URLSpan.class);
		// replace the default URL spans with the app's own clickable spans
		for(URLSpan span : urls){
			int start = bulider.getSpanStart(span);
			int end = bulider.getSpanEnd(span);
			String url = span.getURL();
			// The URLSpan is taken off the text, and a LinkSpan with the same URL is added over the
			// same start and end.
			bulider.removeSpan(span);
			// With SPAN_EXCLUSIVE_INCLUSIVE, text inserted at the span's end joins the link, but
			// text inserted at its start does not.
			bulider.setSpan(new LinkSpan(url,this), start, end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		}
		txt_result.setText(bulider);
		txt_result.setLinkTextColor(Color.BLUE);
	}

	private void initView(){
		txt_result = (TextView)findViewById(R.id.txt_result);
	}
	
	@Override
	protected void onTitleBackPressed() {
		super.onTitleBackPressed();		
	}
	@Override
	protected void onResume() {
		super.onResume();
		if(MemoryLogger.enabled) {
			MemoryLogger.logAllMemory("BarCodeScansInfoActivity-->onResume");
		}
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(MemoryLogger.enabled) {
			MemoryLogger.logAllMemory("BarCodeScansInfoActivity-->onDestroy");
		}
	}
}
