/*
 * Hosts the emoticon shop detail page. The layout's WebView is handed to the shared FeixinEmShop
 * singleton under the value 3, and the account's VIP level is pushed to it. A receiver registered
 * while the view is built listens for shop show-message broadcasts. View types 0 to 2 become a
 * confirm dialog whose buttons either open the VIP page or load a callback URL back into the shop;
 * other types are re-broadcast under a result action. The receiver stays registered until
 * onDestroy, and every resume hands the WebView to the shop again.
 */
package cn.com.prinofen.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import cn.com.prinofen.AccountInfo;
import cn.com.prinofen.activity.AmsBrowserActivity;
import cn.com.prinofen.dialog.AlertDialogF;
import cn.com.prinofen.expression.shop.FeixinEmShop;
import cn.com.prinofen.expression.shop.FxEmContext;
import cn.com.prinofen.pad.R;

public class EmDetailFragment extends BaseFragment {

	private WebView mWebView;
	private BroadcastReceiver mReceiver;
	private IntentFilter mIntentFilter;
	private final boolean isLoaded = false;
	private FxEmContext fec;

	public EmDetailFragment() {
	}

	@Override
	public View onPrinofenCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.fragment_content_webview, container, false);
		setBackgroundResource(R.drawable.activity_information_bg);
		setTitle(R.string.em_detail);
		init(view);
		return view;
	}

	private void init(View view) {

		mWebView = (WebView) view.findViewById(R.id.wb_content);
		initEmtionShop();
		// Drops a receiver left from an earlier view creation, so re-running init never leaves two
		// of them registered at once.
		if (mReceiver != null) {
			getActivity().unregisterReceiver(mReceiver);
		}
		mReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				if (intent != null) {
					String action = intent.getAction();
					if (!TextUtils.isEmpty(action) && action.equals("cn.com.prinofen.logic.em_shop_OnShowMsg_action")) {
						String strTitle = intent.getStringExtra("title");
						String strMsg = intent.getStringExtra("content");
						String rightAction = intent.getStringExtra("okCallback");
						String leftAction = intent.getStringExtra("cancelCallback");
						int type = intent.getIntExtra("viewType", -1);
						// view types 0, 1 and 2 are shown as a dialog, all others are passed back
						if (type == 0 || type == 1 || type == 2) {
							showRemoveobstaclesfromVip(getActivity(), strTitle, strMsg, type, rightAction, leftAction);
						} else {
							// The incoming intent is reused, so every extra it carried (title,
							// content, both callbacks and viewType) goes out unchanged under the
							// result action.
							intent.setAction("cn.com.prinofen.logic.em_shop_OnShowMsg_result_action");
							getActivity().sendBroadcast(intent);
						}
					}
				}
			}
		};
		mIntentFilter = new IntentFilter();
		mIntentFilter.addAction("cn.com.prinofen.logic.em_shop_OnShowMsg_action");
		// From API 33 the RECEIVER_NOT_EXPORTED flag is passed so that other apps cannot deliver
		// broadcasts to this receiver. Older releases take the two-argument form.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			getActivity().registerReceiver(mReceiver, mIntentFilter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			getActivity().registerReceiver(mReceiver, mIntentFilter);
		}
		fec = new FxEmContext();
		fec.wv = mWebView;
		FeixinEmShop.getInstance().setEmShopView(fec, 3);

		// The shop receives 1 for a VIP account and 0 otherwise.
		int vipLevel = 0;
		if (AccountInfo.isVip()) {
			vipLevel = 1;
		}else{
			vipLevel=0;
		}
		FeixinEmShop.getInstance().SetVipLv(vipLevel);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Points the shared shop at this fragment's WebView again each time it returns.
		// EmIndexFragment points the same singleton at its own view with the value 1.
		if (fec == null) {
			fec = new FxEmContext();
		}
		fec.wv = mWebView;
		FeixinEmShop.getInstance().changeWebView(fec, 3);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The field is nulled after unregistering, so a second pass cannot unregister again;
		// Android rejects that with IllegalArgumentException.
		if (mReceiver != null) {
			getActivity().unregisterReceiver(mReceiver);
			mReceiver = null;
		}
		if (mIntentFilter != null) {
			mIntentFilter = null;
		}
	}

	/**
	 * The positive button opens the VIP page for type 2 and otherwise loads rightAction into the
	 * shop WebView. The negative button always loads leftAction. Both buttons dismiss the dialog.
	 */
	public void showRemoveobstaclesfromVip(Context context, String strTitle, String strMsg, int viewType, final String rightAction, final String leftAction) {
		new AlertDialogF.Builder(context).setTitle(R.string.public_dialog_title).setMessage(strMsg).setPositiveButton(R.string.dialog_ok, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface v, int keyCode) {
				if (viewType == 2) {
					AmsBrowserActivity.openVip(getActivity(), "regvipid=" + "2186");
				} else {
					FeixinEmShop.getInstance().loadWebViewUrl(rightAction);
				}
				v.dismiss();
			}
		}).setNegativeButton(R.string.pg_sms_toplimit_prompt_close, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface v, int keyCode) {
				FeixinEmShop.getInstance().loadWebViewUrl(leftAction);
				v.dismiss();
			}
		}).show();
	}

}
