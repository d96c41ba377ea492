/*
 * Shows a verification dialog with an image code and a text field. One constructor serves the
 * login flow and carries its credentials; the other serves an SMS flow and fills those credentials
 * with placeholders. Each constructor inflates the layout, builds and shows the dialog, binds the
 * views, then calls getCode at once. getCode clears the current code, shows the spinner and asks
 * the VerifyCodeCallback for a new code. When no picture-code URL is configured, it first fetches
 * navigation info. Results arrive through onVerifyCodeLoaded or onVerifyCodeLoadFailed and are
 * posted to mHandler, so the views are touched only in handleMessage. OK checks the input, passes
 * the code ID and the typed text to the listener, then releases the adapter.
 */
package cn.com.prinofen.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.prinofen.AccountInfo;
import cn.com.prinofen.DebugLog;
import cn.com.prinofen.activity.BaseActivity;
import cn.com.prinofen.activity.LoginActivity;
import cn.com.prinofen.activity.SecurityCode;
import cn.com.prinofen.config.ServerConfig;
import cn.com.prinofen.pad.R;
import cn.com.prinofen.util.NetworkUtil;

public class VerifyCodeDialog extends AlertDialogF implements
		DialogInterface.OnCancelListener, Handler.Callback, View.OnClickListener,
		VerifyCodeLoadListener {
	/**
	 * Upper limit on the trimmed input length; longer input is rejected in verify.
	 */
	private final int VERIFY_MAX_LENGTH = 6;

	/**
	 * Created during construction, so it is bound to the looper of the constructing thread and
	 * routes loader callbacks back there.
	 */
	private final Handler mHandler = new Handler(this);
	/**
	 * Message codes that handleMessage switches on.
	 */
	private final int fWhatUpdateVerifyCode = 1;
	private final int fWhatOnLoadFailed = 2;

	private final int id;
	private final DialogListeners.VerifyCodeDialogListener listener;
	private final Context mContext;
	/**
	 * Source of codes, released on OK, on cancel and on dismiss.
	 */
	private final VerifyCodeDialog.VerifyCodeCallback mAdapter;
	private final String mSecurityAlgorithm;
	private final String mSecurityType;
	private final int mUserId;
	private final String mPassword;
	private final int mApnType;
	private final int mLoginType;
	private final String mPhoneNumber;
	private final String mSmsLoginKA;

	private final View dialogContent;
	private final TextView contentMsg;
	private final EditText verifyCodeEditText;
	private final ImageView verifyCodeImageView;
	private final ProgressBar loadingBar;
	private final TextView errorMsg;
	private final ImageButton changeCode;
	private final View imageviewverifycodelayout;

	/**登录验证码 */
	public VerifyCodeDialog(Context context, int id, final boolean isTips,
			final DialogListeners.VerifyCodeDialogListener listener, VerifyCodeDialog.VerifyCodeCallback adapter,
			String securityAlgorithm,
			String securityType,
			int fUserId,
			String fPassword,
			int fapnType,
			int loginType,
			String phoneNumber,
			String smsLoginKA) {
		super(context);
		this.id = id;
		this.listener = listener;
		this.mContext = context;
		this.mAdapter = adapter;
		this.mSecurityAlgorithm = securityAlgorithm;
		this.mSecurityType = securityType;
		this.mUserId = fUserId;
		this.mPassword = fPassword;
		this.mApnType = fapnType;
		this.mLoginType = loginType;
		this.mPhoneNumber = phoneNumber;
		this.mSmsLoginKA = smsLoginKA;

		// 初始化验证码界面
		dialogContent = LayoutInflater.from(mContext).inflate(
				R.layout.dialog_verify_code, null);
		contentMsg = (TextView) dialogContent
				.findViewById(R.id.textview_verifycode_tips);
		contentMsg.setText(R.string.activity_login_three_password_error);

		// The builder's dialog, not this object, is the one put on screen with the buttons below.
		Builder builder = new Builder(mContext, false);
		builder.setTitle(R.string.verify_title);
		builder.setView(dialogContent);
		builder.setPositiveButton(android.R.string.ok,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						hideError();
						// verify succeeds only with a loaded code, so sc is non-null in the
						// listener call below.
						if (verify()) {
							NetworkUtil.hideSoftInput(
									(Activity) mContext,
									verifyCodeEditText);
							listener.onVerifyCodeDialogOK(id,sc.getCodeID(),verifyCodeEditText.getText().toString().trim(),
									mSecurityAlgorithm,mSecurityType,
									mUserId,
									mPassword,
									mApnType,
									mLoginType,
									mPhoneNumber,
									mSmsLoginKA);
							// The host is told to show its dialog only when its local class name
							// equals this full string.
							if (((Activity) mContext).getLocalClassName().equals("cn.com.prinofen.activity.LoginActivity"))
							{
								((LoginActivity)mContext).showDialog();
							}
							// The adapter is released before the dialog closes, so no further code
							// replies reach this dialog.
							mAdapter.release();
							dialog.dismiss();
						}
					}
				});
		builder.setNegativeButton(android.R.string.cancel,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						String name = ((Activity) mContext)
								.getLocalClassName();
						if (((Activity) mContext)
								.getLocalClassName()
								.equals("cn.com.prinofen.activity.LoginActivity"))
						{
							((LoginActivity)mContext).closeDialog();
						}
						mAdapter.release();
					}
				});
		// With both flags off, the user must leave through OK or Cancel.
		setCanceledOnTouchOutside(false);
		builder.setCancelable(false);
		builder.create().show();

		// The views come from the already inflated content, so looking them up after show still
		// works.
		verifyCodeEditText = (EditText) dialogContent
				.findViewById(R.id.edittext_verify_code_input);
		verifyCodeImageView = (ImageView) dialogContent
				.findViewById(R.id.imageview_verify_code);
		loadingBar = (ProgressBar) dialogContent
				.findViewById(R.id.progressbar_verify_code_loding);
		errorMsg = (TextView) dialogContent
				.findViewById(R.id.textview_verify_code_errors);
		changeCode = (ImageButton) dialogContent
				.findViewById(R.id.textview_change_code);
		verifyCodeImageView.setOnClickListener(this);
		changeCode.setOnClickListener(this);

		imageviewverifycodelayout = dialogContent
				.findViewById(R.id.imageview_verify_code_layout);
 
		// Requests the first code at once; the spinner shows until a result is handled.
		getCode();

		// Shows the same message that verify uses for over-long input.
		if (isTips) {
			Toast makeText = ToastHelper.makeText(mContext, R.string.login_reg2_420,
					Toast.LENGTH_SHORT);
			makeText.show();
		}
	}

	/** 短信验证码 */
	public VerifyCodeDialog(Context context, int id, final boolean isTips,
			final DialogListeners.VerifyCodeDialogListener listener, VerifyCodeDialog.VerifyCodeCallback adapter,
			String securityAlgorithm,
			String securityType,
			String phoneNumber) {
		super(context);
		this.id = id;
		this.listener = listener;
		this.mContext = context;
		this.mAdapter = adapter;
		this.mSecurityAlgorithm = securityAlgorithm;
		this.mSecurityType = securityType;
		// The SMS flow has no credentials; -1 and empty strings go to the listener unchanged.
		this.mUserId = -1;
		this.mPassword = "";
		this.mApnType = -1;
		this.mLoginType = -1;
		this.mPhoneNumber = phoneNumber;
		this.mSmsLoginKA = "";
				
		// 初始化验证码界面
		dialogContent = LayoutInflater.from(mContext).inflate(
				R.layout.dialog_verify_code, null);
		contentMsg = (TextView) dialogContent
				.findViewById(R.id.textview_verifycode_tips);
		contentMsg.setText(R.string.activity_login_get_sms_verify_code);

		Builder builder = new Builder(mContext, false);
		builder.setTitle(R.string.verify_title);
		builder.setView(dialogContent);
		builder.setPositiveButton(android.R.string.ok,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						hideError();
						if (verify()) {
							NetworkUtil.hideSoftInput(
									(Activity) mContext,
									verifyCodeEditText);
							
							listener.onVerifyCodeDialogOK(id,sc.getCodeID(),verifyCodeEditText.getText().toString().trim(),
									mSecurityAlgorithm,mSecurityType,
									mUserId,
									mPassword,
									mApnType,
									mLoginType,
									mPhoneNumber,
									mSmsLoginKA);
							((LoginActivity)mContext).showDialog();
							dialog.dismiss();
							mAdapter.release();
						}
					}

				});
		builder.setNegativeButton(android.R.string.cancel,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {

						((LoginActivity)mContext).closeDialog();
						dialog.dismiss();
						
						mAdapter.release();
					}
				});

		setCanceledOnTouchOutside(false);
		builder.setCancelable(false);
		builder.create().show();

		verifyCodeEditText = (EditText) dialogContent
				.findViewById(R.id.edittext_verify_code_input);
		verifyCodeImageView = (ImageView) dialogContent
				.findViewById(R.id.imageview_verify_code);
		loadingBar = (ProgressBar) dialogContent
				.findViewById(R.id.progressbar_verify_code_loding);
		errorMsg = (TextView) dialogContent
				.findViewById(R.id.textview_verify_code_errors);
		changeCode = (ImageButton) dialogContent
				.findViewById(R.id.textview_change_code);
		verifyCodeImageView.setOnClickListener(this);
		changeCode.setOnClickListener(this);
 
		imageviewverifycodelayout = dialogContent
				.findViewById(R.id.imageview_verify_code_layout);

		getCode();

		if (isTips) {
			Toast makeText = ToastHelper.makeText(mContext, R.string.login_reg2_420,
					Toast.LENGTH_SHORT);
			makeText.show();
		}
	}

	/**
	 * The spinner and the image area are swapped so that only one of them shows.
	 */
	private void hideLoadingBar() {
		loadingBar.setVisibility(View.GONE);
		verifyCodeImageView.setVisibility(View.VISIBLE);
		imageviewverifycodelayout.setVisibility(View.VISIBLE);
	}

	private void showLoadingBar() {
		loadingBar.setVisibility(View.VISIBLE);
		verifyCodeImageView.setVisibility(View.GONE);
		imageviewverifycodelayout.setVisibility(View.GONE);
	}

	private void showError(int resID) {
		errorMsg.setText(resID);
		errorMsg.setVisibility(View.VISIBLE);
	}

	private void hideError() {
		if (View.GONE != errorMsg.getVisibility()) {
			errorMsg.setVisibility(View.GONE);
		}
	}

	/**
	 * Checks run in this order. For example, "1234567" is 7 characters, over the 6 limit, so the
	 * too-long error shows. Input of only spaces trims to empty and shows verify_error. "1234"
	 * with no code loaded shows verify_get.
	 */
	private boolean verify() {
		boolean result = false;
		String code = verifyCodeEditText.getText().toString().trim();
		if (code.length() > VERIFY_MAX_LENGTH) {
			showError(R.string.login_reg2_420);
		} else if (TextUtils.isEmpty(code)) {
			showError(R.string.verify_error);
		} else if (null != sc) {
			// Stores the typed value on the current code object before the listener is called.
			sc.setComfirmedValue(code);
			result = true;
		} else {
			showError(R.string.verify_get);
		}
		return result;
	}

	/**
	 * Tapping the image or the change button fetches a new code.
	 */
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imageview_verify_code:
		case R.id.textview_change_code:
			getCode();
			break;
		default:
			break;
		}
	}

	/**
	 * Every dismiss also releases the adapter, including the one done by cancelDialog.
	 */
	@Override
	public void dismiss() {
		super.dismiss();
		mAdapter.release();
	}

	private void getCode() {
		// Clearing sc makes OK fail with verify_get until the new code arrives.
		sc = null;
		showLoadingBar();
		Object object = ServerConfig.getValue(mContext, AccountInfo.getCurrent(),
				"get-pic-code-url", null);
		// No configured picture-code URL: navigation info is fetched first for the phone number.
		if (object == null) {

			// 没有图片验证码地址时，先获取导航信息再请求验证码
			final Intent intent = new Intent(
					"cn.com.prinofen.logic.AccountLogic.ACTION_GET_NAV_INFO");
			intent.putExtra(
					"cn.com.prinofen.logic.AccountLogic.EXTRA_USER_NAME",
					mPhoneNumber);
			((BaseActivity) mContext)
					.sendAction(
							intent,
							new BaseActivity.ActionCallback() {
								@Override
								public void callback(Intent result) {
									int box = result
											.getIntExtra(
													"cn.com.prinofen.logic.BaseLogic.EXTRA_STATUE_CODE",
													-1);
									int box2 = result
											.getIntExtra(
													"cn.com.prinofen.logic.AccountLogic.EXTRA_USERID",
													-1);

									// Success needs status 200 and a positive user ID. For
									// example, status 200 with the user ID extra missing (default
									// -1) is reported as failure -1.
									if (!(200 == box && box2 > 0)) {
										onVerifyCodeLoadFailed(-1);
									} else {
										mAdapter.requestCode();
									}
								}
							});

		} else {
			mAdapter.requestCode();
		}
	}

	/**
	 * The code currently shown, or null while a new one is loading.
	 */
	private SecurityCode sc;

	private void initImage(SecurityCode sc) {
		byte[] value = sc.getValue();
		// Turns the delivered image bytes into the bitmap shown in the dialog.
		final Bitmap bitmap = BitmapFactory.decodeByteArray(value, 0,
				value.length);
		if (DebugLog.DEBUG) {
			Log.i("VerifyCode", "width==" + bitmap.getWidth()
					+ "||height==" + bitmap.getHeight());
		}

		verifyCodeImageView.setImageBitmap(bitmap);
	}

	/**
	 * 返回来的验证码 imageview 可用
	 * 
	 * @param sc
	 */
	public void onVerifyCodeLoaded(SecurityCode sc) {
		// Set before posting, so handleMessage reads the new code on the handler's thread.
		this.sc = sc;
		mHandler.sendEmptyMessage(fWhatUpdateVerifyCode);
	}

	public void onVerifyCodeLoadFailed(int errorCode) {
		// The error code is passed as the message object; handleMessage shows one fixed message
		// for every failure.
		mHandler.sendMessage(mHandler.obtainMessage(fWhatOnLoadFailed,
				errorCode));
	}

	public void onCancel(DialogInterface dialog) {
		cancelDialog();
	}

	/**
	 * Notifies the listener first, then dismisses, which also releases the adapter.
	 */
	private void cancelDialog() {
		listener.onVerifyCodeDialogCancel(id);
		dismiss();
	}

	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case fWhatUpdateVerifyCode:
			// Skips the update when sc was cleared by a newer getCode before this message ran.
			if (null == sc) {
				break;
			}
			initImage(sc);
			hideLoadingBar();
			hideError();
			break;
		case fWhatOnLoadFailed:
			showError(R.string.verify_get_verity_failed);
			hideLoadingBar();
			break;
		default:
			break;
		}
		// Every message is reported as handled, including unknown codes.
		return true;
	}

	/**
	 * Implemented by VerifyCodeRequester. requestCode starts a fetch, and release stops delivery
	 * of replies.
	 */
	public interface VerifyCodeCallback {
		/**
		 * 请求验证码
		 */
		void requestCode();

		/**
		 * 释放资源
		 */
		void release();
	}
}
