/*
 * Shows the expression shop's purchase records in a WebView by handing it to FeixinEmShop with
 * view type 2, first in onCreate and again through changeWebView on each resume.
 */
package cn.com.prinofen.activity;

import android.content.Context;
import android.os.Bundle;
import android.webkit.WebView;
import android.widget.ListView;

import cn.com.prinofen.expression.shop.FeixinEmShop;
import cn.com.prinofen.expression.shop.FxEmContext;
import cn.com.prinofen.pad.R;

import java.util.List;

/**
 * 表情店购买记录页面
 */
public class ExpressionBuyRecordsActivity extends BaseActivity {

	private WebView mWebView;
	private Context context;
	private ListView listView;
	private List mRecordsList;
	 private FxEmContext fec;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_content_webview);
        setTitle(R.string.activity_buy_records_expression);
		mWebView = (WebView) findViewById(R.id.wb_content);
		fec = new FxEmContext();
		fec.wv = mWebView;
		FeixinEmShop.getInstance().setEmShopView(fec,
				2);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs before the WebView is handed over again, on every resume.
		initEmtionShop();
		// The same context object from onCreate is normally reused here; a new one is created only
		// if it is null.
		if(fec  == null){
    		fec = new FxEmContext();
    	}
    	fec.wv = mWebView;
    	FeixinEmShop.getInstance().changeWebView(fec, 2);

	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}
}
