/*
 * Lets the signed-in user turn on cloud chat records by accepting a service agreement and
 * confirming an SMS code. Creation reads the layout level and entry type from the arguments, loads
 * the user's mobile number, binds the views and builds a broadcast receiver, which is registered
 * only between onResume and onPause. The agree button leads through a confirmation dialog to an
 * SMS code request sent with sendAction. The result broadcast for that request opens
 * SmsVerifyDialog, whose OK callback sends the code in an open request. Each result reaches
 * handleReceiver, which closes the progress dialog, shows a toast and, on success, removes this
 * fragment from its layout level.
 */
package cn.com.prinofen.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.prinofen.AccountSession;
import cn.com.prinofen.dialog.AlertDialogF;
import cn.com.prinofen.dialog.ProgressDialogF;
import cn.com.prinofen.dialog.SmsVerifyDialog;
import cn.com.prinofen.dialog.ToastHelper;
import cn.com.prinofen.pad.R;
import cn.com.prinofen.common.StatisticsLogger;
import cn.com.prinofen.store.PrinofenProviderUris;
import cn.com.prinofen.store.StoreConfig;
import cn.com.prinofen.util.FragmentNavigator;

public class OpenCloudChatFragment extends BaseFragment implements View.OnClickListener, SmsVerifyDialog.VerifyCodeListener {

	/**
	 * Argument key for the entry point; its value is compared with the CLOUD_RECORD_* constants
	 * only to choose which statistics event to report.
	 */
	public static final String WHICHOPEN_TYPE_KEY = "whichopen_type";
	private static final int TYPE_INPUT = 1;
	private static final int TYPE_OPEN = 2;
	/**
	 * Argument key for the layout level used for navigation; any value other than FOURTH_LEVLE
	 * uses the third level.
	 */
	public static final String WHICHLEVEL_LAYOUT_KEY = "whichlevle_layout";
	public static final int THIRD_LEVEL = 3;
	public static final int FOURTH_LEVLE = 4;
	public static final int CLOUD_RECORD_PGROUP_INFO = 0;
	public static final int CLOUD_RECORD_FRIENDS_INFO = 1;
	public static final int CLOUD_RECORD_DGROUP_INFO = 2;
	public static final int CLOUD_RECORD_SYS_SETTING = 3;

	private Button getSmsCode;
	private TextView mSendMsgCode;
	private EditText mCodeInput;
	private Button mNext;
	private CheckBox checkCloudService;
	private Button mAgreeServiceAgreementOpenCloud;
	private View mOpenCloudServiceAgreementParent;
	private TextView mOpenCloudServiceAgreement;

	private BroadcastReceiver mBroadcastReceiver;
	private IntentFilter mIntentFilter;
	private CloudChatServiceAgreementFragment cloudChatServiceAgreementFragment;
	private ProgressDialogF mProgressDialog;
	/**
	 * Loaded once in initData; it stays null when no user row is found, and is then shown and sent
	 * as it is.
	 */
	private String mPhoneNumber;
	private int mCurType;
	private View mInputCodeLayout;
	private int which_layout;
	/**
	 * Defaults to -1 when absent, which matches no CLOUD_RECORD_* case, so every statistics switch
	 * falls to its default and reports nothing.
	 */
	private int openType;
	

	@Override
	public View onPrinofenCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.activity_open_cloud_chat,
				container, false);
		if (getArguments() != null) {
			which_layout = getArguments().getInt(WHICHLEVEL_LAYOUT_KEY,
					THIRD_LEVEL);

			openType = getArguments().getInt(WHICHOPEN_TYPE_KEY,
					-1);
			
		}
		
		setTitle(R.string.open_cloud_chat_title);
		
		// initData needs only the content resolver, so it can run before the views are bound;
		// setListener must follow initView, which assigns the views it uses.
		initData();
		initView(view);
		setListener();
		registerBroadcastReceiver();
		return view;
	}

	private void initData() {
		Cursor cursor = null;
		try {
			// Queries the user provider row for the current account id and reads mobile_no from
			// the first row only.
			cursor = getActivity().getContentResolver().query(
					Uri.withAppendedPath(PrinofenProviderUris.userUri,
							String.valueOf(AccountSession.getUserId())), null, null, null, null);
			if (cursor != null && cursor.moveToNext()) {
				mPhoneNumber = cursor.getString(cursor
						.getColumnIndex("mobile_no"));
			}
		} finally {
			// The cursor is closed even when the query or the read throws.
			if (cursor != null) {
				cursor.close();
			}
		}
	}

	private void initView(View view) {
		mOpenCloudServiceAgreement = (TextView) view
				.findViewById(R.id.mOpenCloudServiceAgreement);
		mOpenCloudServiceAgreement.setText("《"
				+ getString(R.string.chat_service_agreement_title)
				+ "》");
		mAgreeServiceAgreementOpenCloud = (Button) view
				.findViewById(R.id.mAgreeServiceAgreementOpenCloud);
		checkCloudService = (CheckBox) view
				.findViewById(R.id.checkCloudService);
		// Set before setListener attaches the change listener, so this initial check does not
		// trigger it; the agree button's starting enabled state comes from the layout.
		checkCloudService.setChecked(true);
	}

	private void setListener() {
		mOpenCloudServiceAgreement.setOnClickListener(this);
		mAgreeServiceAgreementOpenCloud.setOnClickListener(this);

		checkCloudService
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						// Unchecking the box disables the agree button, so the SMS flow cannot
						// start without consent.
						if (isChecked) {
							mAgreeServiceAgreementOpenCloud.setEnabled(true);
						} else {
							mAgreeServiceAgreementOpenCloud.setEnabled(false);
						}

					}
				});
	}

	private void registerBroadcastReceiver() {
		mBroadcastReceiver = new BroadcastReceiver() {

			@Override
			public void onReceive(Context context, Intent intent) {
				handleReceiver(intent);
			}
		};

		// Only these three actions reach handleReceiver; onResume registers the receiver with this
		// filter.
		mIntentFilter = new IntentFilter();
		mIntentFilter.addAction("cn.com.prinofen.logic.AccountLogic.ACTION_GET_SMS_CODE");
		mIntentFilter.addAction("cn.com.prinofen.logic.OpenCloudChatRecordLogic.ACTION_OPEN_CLOUD_RECORD");
		mIntentFilter.addAction("cn.com.prinofen.logic.AccountLogic.REFRESH_SWITCH_UI_BROADCAST");
	}

	/**
	 * Returns whether a visible dialog was closed; handleReceiver ignores the result.
	 */
	private boolean dismissProgressDialog() {
		if (mProgressDialog != null && mProgressDialog.isShowing()) {
			mProgressDialog.dismiss();
			return true;
		}
		return false;
	}

	private void handleReceiver(Intent intent) {
		String action = intent.getAction();
		// Any matched broadcast ends the pending request, so the progress dialog is closed before
		// branching.
		dismissProgressDialog();

		// A missing extra gives -1, which leads to the generic failure toast for the open and SMS
		// actions and is ignored for the refresh action; for example 407 reports an invalid SMS
		// code and 423 an SMS request limit.
		int ret = intent.getIntExtra("RESULT_CODE", -1);
		if ("cn.com.prinofen.logic.OpenCloudChatRecordLogic.ACTION_OPEN_CLOUD_RECORD".equals(action)) {
			if (ret == 200) {
				// On success this fragment is removed from whichever layout level it was added to,
				// then a long toast confirms it.
				if (which_layout == FOURTH_LEVLE) {
					FragmentNavigator.removeFourthTopFragment();
				} else {
					FragmentNavigator.removeThirdTopFragment();
				}
				ToastHelper
						.makeText(getActivity(),
								getString(R.string.open_cloud_chat_succeed),
								Toast.LENGTH_LONG).show();
			} else if (ret == 406) {
				ToastHelper.makeText(getActivity(),
						getString(R.string.password_verify_error),
						Toast.LENGTH_LONG).show();
			} else if (ret == 407) {
				ToastHelper.makeText(getActivity(),
						getString(R.string.sms_verify_invalid),
						Toast.LENGTH_LONG).show();
			} else {
				ToastHelper
						.makeText(getActivity(),
								getString(R.string.open_cloud_chat_failed),
								Toast.LENGTH_LONG).show();
			}
		} else if ("cn.com.prinofen.logic.AccountLogic.ACTION_GET_SMS_CODE".equals(action)) {
			intent.getStringExtra("ERROR_MESSAGE");
			if (ret == 200) {
				// The hint string puts the stored phone number into the dialog, which calls back
				// onVerifyCodeDialogOK, onVerifyCodeDialogCancel or onGetCodeAgain on this
				// fragment.
				new SmsVerifyDialog(
						getActivity(),
						this,
						getActivity()
								.getResources()
								.getString(
										R.string.activity_register_hint_register,
										mPhoneNumber)).show();
			} else if (ret == 423) {
				ToastHelper.makeText(getActivity(),
						getString(R.string.sms_get_limit), Toast.LENGTH_LONG)
						.show();
			} else {
				ToastHelper.makeText(getActivity(),
						getString(R.string.sms_get_failed), Toast.LENGTH_LONG)
						.show();
			}
		} else if ("cn.com.prinofen.logic.AccountLogic.REFRESH_SWITCH_UI_BROADCAST".equals(action)) {
			// For this action result code 1, not 200, means success; any other value is ignored
			// without a toast.
			if (ret == 1) {
				if (which_layout == FOURTH_LEVLE) {
					FragmentNavigator.removeFourthTopFragment();
				} else {
					FragmentNavigator.removeThirdTopFragment();
				}
				ToastHelper
						.makeText(getActivity(),
								getString(R.string.open_cloud_chat_succeed),
								Toast.LENGTH_LONG).show();
			}
		}
	}

	private void showSendCaptchaDialog() {
		String captchaMsg = getString(R.string.send_captcha_to_phone)
				+ ":\n" + mPhoneNumber;
		new AlertDialogF.Builder(getActivity())
				.setTitle(R.string.public_dialog_title).setMessage(captchaMsg)
				.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The confirmation is reported only for the friends-info and
						// system-setting entry points; getSMSCode then reports its own event for
						// the same two.
						switch (openType) {
						case CLOUD_RECORD_FRIENDS_INFO:
							StatisticsLogger.report(1110040401);
							break;
						case CLOUD_RECORD_SYS_SETTING:
							StatisticsLogger.report(1110070054);
							break;
						default:
							break;
						}
						getSMSCode();
					}
				})
				.setNegativeButton(android.R.string.cancel,
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
							}
						}).create().show();
	}

	// 获取SMS验证码
	private void getSMSCode() {
		switch (openType) {
		case CLOUD_RECORD_FRIENDS_INFO:
			StatisticsLogger.report(1110040402);
			break;
		case CLOUD_RECORD_SYS_SETTING:
			StatisticsLogger.report(1110070055);
			break;
		default:
			break;
		}
		showProgressDialog();
		// The stored encrypted credential is sent as the Cookie extra; when it is absent an empty
		// string is sent.
		String cookie = StoreConfig.UserConfig.getString(
				"ENCRYPT_CREDENTIAL", "");
		Intent getSmsCode = new Intent("cn.com.prinofen.logic.AccountLogic.ACTION_GET_SMS_CODE");
		getSmsCode.putExtra("Cookie", cookie);
		sendAction(getSmsCode);
	}

	private void showProgressDialog() {
		// Created on first use and reused for both the SMS and the open request; because it is
		// cancelable, the user can close it before a result arrives, and dismissProgressDialog
		// then does nothing.
		if (mProgressDialog == null) {
			mProgressDialog = new ProgressDialogF(getActivity());
			mProgressDialog.setIndeterminate(true);
			mProgressDialog.setCancelable(true);
		}
		mProgressDialog.setMessage(getString(R.string.progress_dispose_hint_waiting));
		mProgressDialog.show();
	}

	@Override
	public void onResume() {
		// Registered before super and unregistered in onPause, so broadcasts sent while this
		// fragment is paused never reach handleReceiver.
		getActivity().registerReceiver(mBroadcastReceiver, mIntentFilter);
		super.onResume();
	}

	@Override
	public void onPause() {
		getActivity().unregisterReceiver(mBroadcastReceiver);
		super.onPause();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.mOpenCloudServiceAgreement:
			// One agreement fragment instance is kept and added again on later clicks, at the same
			// layout level this fragment uses.
			if (cloudChatServiceAgreementFragment == null) {
				cloudChatServiceAgreementFragment = new CloudChatServiceAgreementFragment();
			}
			if (which_layout == FOURTH_LEVLE) {
				FragmentNavigator
						.addFragmentToFourthLayout(cloudChatServiceAgreementFragment);
			} else {
				FragmentNavigator
						.addFragmentToThirdLayout(cloudChatServiceAgreementFragment);
			}
			break;
		case R.id.mAgreeServiceAgreementOpenCloud:
			switch (openType) {
			case CLOUD_RECORD_FRIENDS_INFO:
				StatisticsLogger.report(1110080059);
				break;
			case CLOUD_RECORD_SYS_SETTING:
				StatisticsLogger.report(1110070053);
				break;
			default:
				break;
			}
			showSendCaptchaDialog();
			break;
		default:
			break;
		}
	}

	@Override
	public void onVerifyCodeDialogOK(String text) {
		// The typed code is sent with the stored phone number; its result comes back as
		// ACTION_OPEN_CLOUD_RECORD.
		sendOpenCloudChatRecordAction(text);
	}

	@Override
	public void onVerifyCodeDialogCancel() {
		switch (openType) {
		case CLOUD_RECORD_FRIENDS_INFO:
			StatisticsLogger.report(1110080060);
			break;
		case CLOUD_RECORD_SYS_SETTING:
			StatisticsLogger.report(1110070057);
			break;
		default:
			break;
		}
	}

	@Override
	public void onGetCodeAgain() {
		// Resending repeats the whole request path, including its statistics event and progress
		// dialog, but skips the confirmation dialog.
		getSMSCode();
	}

	private void sendOpenCloudChatRecordAction(String text) {
		showProgressDialog();
		sendOpenCloud(mPhoneNumber, text);
	}

	private void sendOpenCloud(String mobileNo, String text) {
		Intent openCloudChatRecord = new Intent(
				"cn.com.prinofen.logic.OpenCloudChatRecordLogic.ACTION_OPEN_CLOUD_RECORD");
		// The request carries the phone number under codeId and the typed code under codeValue.
		openCloudChatRecord.putExtra("codeId", mobileNo);
		openCloudChatRecord.putExtra("codeValue", text);
		sendAction(openCloudChatRecord);
	}
}
