/*
 * Hosts the emoticon shop index page by giving the layout's WebView to the shared FeixinEmShop
 * singleton under the value 1. It does this once when the view is built and again on every resume,
 * so the shop draws here after another fragment has claimed it.
 */
package cn.com.prinofen.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import cn.com.prinofen.expression.shop.FeixinEmShop;
import cn.com.prinofen.expression.shop.FxEmContext;
import cn.com.prinofen.pad.R;

public class EmIndexFragment extends BaseFragment {
	
	private WebView mWebView;
	private final boolean isLoaded = false;
	private FxEmContext fec;
	
	public EmIndexFragment(){}

	@Override
	public View onPrinofenCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		
		View view = inflater.inflate(R.layout.fragment_content_webview, container, false);
		setBackgroundResource(R.drawable.activity_information_bg);
		setTitle(R.string.em_shop);
		init(view);
		return view;
		}
	
	private void init(View view){
		
		mWebView	= (WebView) view.findViewById(R.id.wb_content);
		initEmtionShop();
		fec = new FxEmContext();
		fec.wv=mWebView;	
		FeixinEmShop.getInstance().setEmShopView(fec, 1);
	}
	
	@Override
	public void onResume() {
	  	super.onResume();
	  	// fec is normally set by init; this fallback only matters if resume runs before init has
	  	// set it.
	  	if(fec == null){
	  		fec = new FxEmContext();
	  	}
		fec.wv=mWebView;			
		FeixinEmShop.getInstance().changeWebView(fec, 1);
	}
	
	@Override
	public void onDestroy(){
		super.onDestroy();
		if(mWebView != null){
			mWebView = null;
		}
	}

}
