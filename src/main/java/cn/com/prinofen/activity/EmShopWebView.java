/*
 * Hosts a shop web page and hands its WebView to the FeixinEmShop singleton, with a view type
 * derived from the title extra. A broadcast receiver, registered for two actions, either shows a
 * confirm dialog whose buttons load a callback in the shop view, or finishes this screen when told
 * to. onResume hands the WebView over again through changeWebView, and onDestroy unregisters the
 * receiver.
 */
package cn.com.prinofen.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.webkit.WebView;

import cn.com.prinofen.dialog.AlertDialogF;
import cn.com.prinofen.expression.shop.FeixinEmShop;
import cn.com.prinofen.expression.shop.FxEmContext;
import cn.com.prinofen.pad.R;

public class EmShopWebView extends BaseActivity {

	private WebView mWebView;
	private int mViewType;
	private BroadcastReceiver mReceiver;
	private IntentFilter mIntentFilter;
	 private FxEmContext fec;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.em_shop_webview);
		mWebView = (WebView) findViewById(R.id.em_shop_webview);
		String title = getIntent().getStringExtra("title");
		setTitle(title);
		// Defaults to 0, and becomes 4 or 7 when the title equals one of two fixed strings; equals
		// is called on the title, so the extra must be present.
		mViewType  = 0;
		if(title.equals("红钻设置")){
			mViewType = 4;
		}else if(title.equals("充值")){
			mViewType = 7;
		}
		mReceiver = new BroadcastReceiver() {

			@Override
			public void onReceive(Context context, Intent intent) {
				if(intent!= null){
					String action =intent.getAction();
					if(!TextUtils.isEmpty(action)){
						if(action.equals("cn.com.prinofen.logic.em_shop_OnShowMsg_result_action")){
							String title =intent.getStringExtra("title");
							String content = intent.getStringExtra("content");
							String okcallback =intent.getStringExtra("okCallback");
							String cancelcallback  = intent.getStringExtra("cancelCallback");
							int viewtype = intent.getIntExtra("viewType", -1);
							// Only messages with viewType 3 produce a dialog; a missing extra
							// reads as -1 and is ignored.
							if(viewtype ==3){
								showRemoveobstaclesfromVip(EmShopWebView.this,title,content,viewtype,okcallback,cancelcallback);
							}
						}else if(action.equals("cn.com.prinofen.logic.em_shop_OnShowMsg_result_is_finish_activity_action")){
							String value =intent.getStringExtra("content");
							if(!TextUtils.isEmpty(value)){
								// Finishes only when the content names this class, so finish
								// broadcasts meant for other screens are ignored.
								if(value.equals("EmShopWebView")){
									EmShopWebView.this.finish();
								}
							}
						}
					}
				}
				
			}
		};
		mIntentFilter = new IntentFilter();
		mIntentFilter.addAction("cn.com.prinofen.logic.em_shop_OnShowMsg_result_action");
		mIntentFilter.addAction("cn.com.prinofen.logic.em_shop_OnShowMsg_result_is_finish_activity_action");
		// From Android 13 the receiver is registered as not exported, so broadcasts from other
		// apps are not delivered to it.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			registerReceiver(mReceiver, mIntentFilter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(mReceiver, mIntentFilter);
		}
		  FxEmContext fxc = new FxEmContext();
	        fxc.wv = mWebView;
		 FeixinEmShop.getInstance().setEmShopView(fxc,mViewType);
	}

	 @Override
	    protected void onDestroy() {
	        super.onDestroy();
	        if (mReceiver != null) {
	            unregisterReceiver(mReceiver);
	            mReceiver = null;
	        }
	        if(mIntentFilter!=null){
	            mIntentFilter = null;
	        }
	    }
	 /**
	  * Each button loads its callback string in the shop view, dismisses the dialog, then tells
	  * the shop to go back; the message comes from content.
	  */
	 public void showRemoveobstaclesfromVip(Context context,final String title,final String content,final int viewtype,final String okcallback,final String cancelcallback) {
			new AlertDialogF.Builder(context)
					.setTitle(R.string.public_dialog_title)
					.setMessage(content)
					.setPositiveButton(R.string.dialog_ok,
							new android.content.DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									FeixinEmShop.getInstance().loadWebViewUrl(okcallback);
									dialog.dismiss();
									FeixinEmShop.getInstance().goBack();
								}
							})
					.setNegativeButton(R.string.pg_sms_toplimit_prompt_close,
							new android.content.DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									FeixinEmShop.getInstance().loadWebViewUrl(cancelcallback);
									dialog.dismiss();
									FeixinEmShop.getInstance().goBack();
								}
							}).show();
		}
	 
	 @Override
		protected void onResume() {
			super.onResume();
		    // Created on the first resume and reused afterwards, separate from the FxEmContext
		    // passed in onCreate; it is re-pointed at the current WebView each time.
		    if(fec ==null){
		    	fec = new FxEmContext();
		    }
		    fec.wv = mWebView;
			FeixinEmShop.getInstance().changeWebView(fec,mViewType);
		}

	 @Override
		public boolean onKeyDown(int keyCode, KeyEvent event) {
		 	// Back tells the shop to go back and finishes this screen, and the key is still passed
		 	// on to the superclass.
		 	if(keyCode == KeyEvent.KEYCODE_BACK){
		 		FeixinEmShop.getInstance().goBack();
		 		finish();
		 	}
		 	
			return super.onKeyDown(keyCode, event);
		}
	 
}
