/*
 * Sits between the dialog and the app's action system. The constructor registers a receiver for
 * the verify-code action, and requestCode sends that action with a security algorithm. The
 * receiver turns each reply into either a SecurityCode holding the Base64-decoded picture and its
 * ID, or a -1 failure, and passes it to the listener set through setListener. That listener must
 * be set before a reply arrives. release unregisters the receiver.
 */
package cn.com.prinofen.dialog;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

import cn.com.prinofen.DebugLog;
import cn.com.prinofen.activity.BaseActivity;
import cn.com.prinofen.activity.SecurityCode;
import cn.com.prinofen.protobuf.account.CertificationReqArgs;

import it.sauronsoftware.base64.Base64;

import java.util.Observable;
import java.util.Observer;

/**
 * 验证码请求适配器，提供验证码请求，释放资源的方法
 * 
 */

public class VerifyCodeRequester implements
		VerifyCodeDialog.VerifyCodeCallback, Observer {
	private Context context;
	private VerifyCodeLoadListener listener;
	/**
	 * When empty, this is filled with the default algorithm on the first request and kept for
	 * later ones.
	 */
	private String securityAlgorithm;

	/**
	 * Stays registered from construction until release.
	 */
	private BroadcastReceiver receiver;

	public VerifyCodeRequester(Context context, String securityAlgorithm) {
		this.context = context;
		this.securityAlgorithm = securityAlgorithm;
		IntentFilter filter = new IntentFilter();
		filter.addAction("cn.com.prinofen.logic.AccountLogic.ACTION_GET_VERIFYCODE");
		receiver = new BroadcastReceiver() {

			public void onReceive(Context context, Intent intent) {
				if ("cn.com.prinofen.logic.AccountLogic.ACTION_GET_VERIFYCODE".equals(intent
						.getAction())) {
					// A missing or false responseCode counts as failure.
					boolean isGetVerify = intent.getBooleanExtra("responseCode", false);

					VerifyCodeLoadListener _listener = listener;
					String id = intent.getStringExtra("id");
					String pic = intent.getStringExtra("pic");
					// A reply with no ID or no picture fails with -1, even when responseCode is
					// true.
					if (!isGetVerify || null == id
							|| null == pic) {
						_listener.onVerifyCodeLoadFailed(-1);
					} else {
						SecurityCode securityCode = new SecurityCode();
						securityCode.setCodeID(id);
						// The picture arrives as Base64 text and is stored as raw image bytes for
						// the dialog to decode.
						securityCode.setValue(Base64.decode(pic.getBytes()));
						_listener.onVerifyCodeLoaded(securityCode);
					}
				}
			}
		};

		this.context.registerReceiver(receiver, filter);
	}

	/**
	 * Leaves the context and receiver unset, so release does nothing for this instance.
	 */
	public VerifyCodeRequester() {
	}

	public void setListener(VerifyCodeLoadListener listener) {
		this.listener = listener;
	}

	public void requestCode() {
		final Intent intent = new Intent("cn.com.prinofen.logic.AccountLogic.ACTION_GET_VERIFYCODE");
		if (TextUtils.isEmpty(securityAlgorithm)) {
			securityAlgorithm = CertificationReqArgs.DEFAULT_SECURITY_ALGORITHM;
		}
		intent.putExtra("EXTRA_LOGIN_ARGS_SECURITYALGORITHM", securityAlgorithm);
		((BaseActivity) context).sendAction(intent);
	}

	public void release() {
		if (receiver != null) {
			try {
				// The dialog may call release several times. A second unregister throws
				// IllegalArgumentException, which is caught and logged here.
				context.unregisterReceiver(receiver);
			} catch (Exception e) {
				DebugLog.error("ContactListActivity",
						e.toString());
			}
		}
	}

	/**
	 * Observer callback with an empty body; notifications have no effect.
	 */
	public void update(Observable observable, Object data) {
	}

}
