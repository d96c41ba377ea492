/*
 * Turns emoticon-shop callbacks into app-wide broadcasts and navigation. Download start, install
 * completion and download errors each broadcast an action carrying an EmPackage through
 * sendShopEvent. The downloadStarted flag decides which start and error callbacks actually
 * broadcast. Message and finish callbacks broadcast titles, text and callback names instead.
 * View-change and link callbacks use the held Activity to add a fragment, open the shop web view
 * or launch an external viewer.
 */
package cn.com.prinofen.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import cn.com.prinofen.App;
import cn.com.prinofen.PrinofenLog;
import cn.com.prinofen.activity.EmShopWebView;
import cn.com.prinofen.expression.shop.EmPackage;
import cn.com.prinofen.expression.shop.FeixinEmShop;
import cn.com.prinofen.expression.shop.IFeixinCallback;
import cn.com.prinofen.expression.shop.IFeixinEmShop;
import cn.com.prinofen.fragment.EmDetailFragment;

public class EmShopCallbackHandler implements IFeixinCallback {

	/**
	 * Supplies the application used for broadcasts and starts every activity this handler opens.
	 */
	private final Activity activity;

	/**
	 * Set on the first download start and cleared on a download error or an install completion.
	 * Repeated start callbacks broadcast only once, and an error broadcasts only after a start.
	 */
	private boolean downloadStarted = false;

	public EmShopCallbackHandler(Activity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onInstallEmPackageError(String emId, int errorType, String errorMsg) {
	}

	@Override
	public void onStartDownloadEmPackage(String emId) {
		if (!downloadStarted) {
			downloadStarted = true;
			// Only the id is known at this point, so the other package fields are empty strings.
			EmPackage emPackage = new EmPackage(emId, "", "", "", "");
			sendShopEvent(
					"cn.com.prinofen.logic.em_shop_onStartDownloadEmPackage_action",
					emPackage, "", "", -1, "", "");
		}
	}

	/**
	 * Each extra is added only when non-null, while viewType is always set. The package travels
	 * under the action string itself as its key, so receivers must read it with that same action
	 * name.
	 */
	private void sendShopEvent(String action, EmPackage emPkg, String title,
			String msg, int shopEvent, String okCallback, String cancelCallback) {
		Intent intent = new Intent();
		intent.setAction(action);
		if (emPkg != null) {
			intent.putExtra(action, emPkg);
		}
		if (title != null) {
			intent.putExtra("title", title);
		}
		if (msg != null) {
			intent.putExtra("content", msg);
		}
		if (okCallback != null) {
			intent.putExtra("okCallback", okCallback);
		}
		if (cancelCallback != null) {
			intent.putExtra("cancelCallback", cancelCallback);
		}
		intent.putExtra("viewType", shopEvent);
		App app = (App) activity.getApplication();
		PrinofenLog.info("MainActivity", "onInstallCompleteEmPackage === app ===>> " + app);
		// The broadcast is skipped when the application is null.
		if (app != null) {
			app.sendBroadcast(intent);
		}
	}

	@Override
	public void onDownloadCompleteEmPackage(String emId) {
	}

	@Override
	public void onInstallCompleteEmPackage(String emId) {
		downloadStarted = false;
		PrinofenLog.info("MainActivity", "onInstallCompleteEmPackage === pkgId ===>> "
				+ emId);
		// No broadcast follows if this lookup returns null, although the flag has already been
		// cleared.
		EmPackage emPackage = FeixinEmShop.getInstance().getLocalEmPkg(emId);
		PrinofenLog.info("MainActivity", "onInstallCompleteEmPackage === pksIno ===>> "
				+ emPackage);
		if (emPackage != null) {
			sendShopEvent(
					"cn.com.prinofen.logic.em_shop_onInstallCompleteEmPackage_action",
					emPackage, "", "", -1, "", "");
		}
	}

	@Override
	public void onDownloadProgressEmPackage(String emId, int percent) {

	}

	@Override
	public void onDownloadEmPackageError(String emId, int errorCode,
			String errorMsg) {
		PrinofenLog.info("", "errorCode == " + errorCode + " >>><<< errorMsg === "
				+ errorMsg);
		// The error is broadcast under the download-complete action, and only after a start was
		// seen.
		if (downloadStarted) {
			downloadStarted = false;
			EmPackage emPackage = new EmPackage(emId, "", "", "", "");
			sendShopEvent(
					"cn.com.prinofen.logic.em_shop_onDownloadCompleteEmPackage_action",
					emPackage, "", "", -1, "", "");
		}
	}

	@Override
	public void OnShowMsg(String title, String msg, int shopEvent,
			String okCallback, String cancelCallback) {
		sendShopEvent("cn.com.prinofen.logic.em_shop_OnShowMsg_action", null, title,
				msg, shopEvent, okCallback, cancelCallback);
	}

	@Override
	public void onWebViewChanged(int viewCode) {
		// Detail adds a fragment to the fourth layout, and charge and red-VIP open EmShopWebView
		// with different titles. Any other code is ignored.
		switch (viewCode) {
		case IFeixinEmShop.EVT_EMDETAIL:
			FragmentNavigator.addFragmentToFourthLayout(new EmDetailFragment());
			break;
		case IFeixinEmShop.EVT_CHARGE:
			Intent intent = new Intent(activity, EmShopWebView.class);
			intent.putExtra("title", "充值");
			activity.startActivity(intent);
			break;
		case IFeixinEmShop.EVT_REDVIP:
			intent = new Intent(activity, EmShopWebView.class);
			intent.putExtra("title", "红钻设置");
			activity.startActivity(intent);
			break;
		default:
			break;
		}
	}

	@Override
	public void onLaunchOuterLink(String url) {
		// A null or empty url opens nothing.
		if (!TextUtils.isEmpty(url)) {
			Intent intent = new Intent();
			intent.setAction(Intent.ACTION_VIEW);
			intent.setData(Uri.parse(url));
			activity.startActivity(intent);
		}
	}

	@Override
	public void onFinishView(String okCallback) {
		// okCallback is passed in the message position, so it arrives under the "content" extra
		// with viewType -100.
		sendShopEvent(
				"cn.com.prinofen.logic.em_shop_OnShowMsg_result_is_finish_activity_action",
				null,
				null, okCallback, -100, null, null);
	}

}
