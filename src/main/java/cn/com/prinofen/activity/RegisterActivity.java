/*
 * Runs phone-number registration as a chain of requests handed to the application's service and
 * answered by broadcasts. Tapping the get-code button checks the number and sends a nav-info
 * request. A 200 reply triggers a registration-status check; a 200 status reply sends the SMS-code
 * request; a 200 or 431 code reply starts a 60-second countdown that blocks repeat requests. The
 * register button checks number, password, confirmation, licence checkbox and code, then sends the
 * register request, and success stores the encoded password and login name and finishes with
 * RESULT_OK. showHint dispatches each reply by action and status code, and the receiver is
 * registered only between onResume and onPause.
 */
package cn.com.prinofen.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.text.Spanned;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.prinofen.App;
import cn.com.prinofen.codec.io.FileDigest;
import cn.com.prinofen.dialog.AlertDialogF;
import cn.com.prinofen.dialog.ProgressDialogF;
import cn.com.prinofen.dialog.ToastHelper;
import cn.com.prinofen.pad.R;
import cn.com.prinofen.protocol.socket.RSAHelper;
import cn.com.prinofen.common.StatisticsLogger;
import cn.com.prinofen.config.ServerConfig;
import cn.com.prinofen.store.StoreConfig;
import cn.com.prinofen.util.NetworkUtil;
import cn.com.prinofen.util.RegexUtil;

import com.obvalin.xml.StringUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class RegisterActivity extends Activity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
	private static final int MAX_CODE_LENGTH = 10;
	/**
	 * SHOW_SOFT_TIME 延时显示软键盘的间隔
	 */
	private static final int SHOW_SOFT_TIME = 100;
	/**
	 * Message id that mHandler answers by showing the soft keyboard.
	 */
	private static final int SHOW_SOFT = 102;
	/**
	 * Length cap for both password fields. checkPassword separately rejects anything outside 6 to
	 * 16 characters.
	 */
	public static final int MAX_PASSWORK_LENGTH = 16;
	/**
	 * Length cap for the mobile field, matching the 11 characters the phone regex requires.
	 */
	private static final int MAX_USERNAME_LENGTH = 11;

	private final String TAG = "Register_Activity";
	private TextView mMobileErrTv;
	private EditText mMobileEdt;
	private EditText mPasswordEdt;
	private TextView mPasswordErrTv;
	private TextView mNameErrTv;
	private EditText mNameEdt;
	private EditText mEnsurePasswordEdt;
	private TextView mEnsurePasswordErrTv;
	private EditText mSmsCodeEdt;
	private TextView mSmsCodeErrTv;
	private Button mGetSMSCodeBtn;
	private Button mRegisteBtn;
	private TextView mLicenceTv;
	private CheckBox mAgreenLicenceChk;
	private ProgressDialogF mProgressDialog;
	private App mApp;
	private String mPhoneNumber;
	private String mSMSCode;
	private String mUserName;
	private String mPassWord;
	/**
	 * True while the SMS-code countdown runs. It gates new code requests both in onClick and in
	 * the status reply.
	 */
	private boolean mIsCountDown;
	/**
	 * Kept so onDestroy can cancel a countdown that is still running.
	 */
	private CountDownTimer mCountDownTimer;
	/**
	 * Created in onCreate, but registered with its filter only in onResume.
	 */
	private BroadcastReceiver mReceiver;
	private IntentFilter mIntentFilter;
	private final String PRINOFEN_LICENSE = "http://terms.example/license/";
	/**
	 * COUNT_DOWN_TIMER 倒计时总时间
	 */
	private final int COUNT_DOWN_TIMER = 60000;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mProgressDialog = new ProgressDialogF(this);
		mProgressDialog.setIndeterminate(true);
		mProgressDialog.setCancelable(true);
		setContentView(R.layout.pad_register_dialog);
		mApp = (App) getApplication();
		initView();
		registerBroadcast();
	}

	private void initView() {
		mMobileEdt = (EditText) findViewById(R.id.mobile_edt);
		mMobileErrTv = (TextView) findViewById(R.id.mobile_err_tv);

		mPasswordEdt = (EditText) findViewById(R.id.password_edt);
		mPasswordErrTv = (TextView) findViewById(R.id.password_err_tv);

		mEnsurePasswordEdt = (EditText) findViewById(R.id.ensure_password_edt);
		mEnsurePasswordErrTv = (TextView) findViewById(R.id.ensure_password_err_tv);

		mSmsCodeEdt = (EditText) findViewById(R.id.sms_code_edt);
		mSmsCodeErrTv = (TextView) findViewById(R.id.sms_code_err_tv);

		mGetSMSCodeBtn = (Button) findViewById(R.id.get_smscode_btn);
		mGetSMSCodeBtn.setOnClickListener(this);

		findViewById(R.id.cancel).setOnClickListener(this);
		/*
		 * 同意服务协议
		 */
		mAgreenLicenceChk = (CheckBox) findViewById(R.id.agreen_chk);
		mAgreenLicenceChk.setOnCheckedChangeListener(this);
		// The licence box starts checked. The register button is refused while it is unchecked.
		mAgreenLicenceChk.setChecked(true);

		mLicenceTv = (TextView) findViewById(R.id.licence_tv_license);
		mLicenceTv.setOnClickListener(this);
		mRegisteBtn = (Button) findViewById(R.id.register_btn);
		mRegisteBtn.setOnClickListener(this);

		// The first filter returns null, which Android treats as accepting the typed text
		// unchanged, so only the LengthFilter limits this field.
		mMobileEdt.setFilters(new InputFilter[] { new InputFilter() {
			@Override
			public CharSequence filter(CharSequence source, int start, int stop, Spanned dest, int dstart, int dstop) {
				return null;
			}
		}, new InputFilter.LengthFilter(MAX_USERNAME_LENGTH) });
		mPasswordEdt.setFilters(new InputFilter[] { new InputFilter.LengthFilter(MAX_PASSWORK_LENGTH) });
		mEnsurePasswordEdt.setFilters(new InputFilter[] { new InputFilter.LengthFilter(MAX_PASSWORK_LENGTH) });
		mSmsCodeEdt.setFilters(new InputFilter[] { new InputFilter.LengthFilter(MAX_CODE_LENGTH) });
	}

	/**
	 * Every request goes through App.startAppService. The replies come back as broadcasts whose
	 * actions the filter in onResume lists.
	 */
	public void sendAction(Intent intent) {
		mApp.startAppService(intent);
	}

	private void initData() {
		mHandler.sendEmptyMessageDelayed(SHOW_SOFT, SHOW_SOFT_TIME);
	}

	// 注册界面的广播
	private void registerBroadcast() {
		mReceiver = new BroadcastReceiver() {

			@Override
			public void onReceive(Context context, Intent intent) {
				showHint(intent);
			}
		};
	}

	/**
	 * Asks whether mPhoneNumber is already registered. The reply is handled in the ORDER_STATUS
	 * branch of showHint.
	 */
	private void registerStatus() {
		Intent intent = new Intent("cn.com.prinofen.logic.AccountLogic.ACTION_ORDER_STATUS");
		intent.putExtra("cn.com.prinofen.logic.AccountLogic.EXTRA_MOBILE_NUMBER", mPhoneNumber);
		sendAction(intent);
	}

	private void showProgress() {
		if (mProgressDialog != null) {
			mProgressDialog.setMessage(getString(R.string.activity_register_wait));
			mProgressDialog.show();
		}
	}

	private void getNavInfo() {
		// The number must be 11 digits, the first being 1 and the second 3 to 8. For example,
		// 13000000000 passes, 12000000000 fails on its second digit, and 1300000000 fails on
		// length.
		if (!RegexUtil.matches("^[1][3-8]\\d{9}$", mPhoneNumber)) {
			ToastHelper.makeText(this, R.string.activity_register_phone_error, Toast.LENGTH_SHORT).show();
		} else {
			showProgress();
			Intent intent = new Intent("cn.com.prinofen.logic.AccountLogic.ACTION_GET_NAV_INFO");
			intent.putExtra("cn.com.prinofen.activity.RegisterActivity.EXTRA_SOURCE", 9999);
			intent.putExtra("cn.com.prinofen.logic.AccountLogic.EXTRA_USER_NAME", mPhoneNumber);
			sendAction(intent);
		}
	}

	/**
	 * Starts a timer only when none is running: 60000 ms in all, in 1000 ms ticks. The flag is set
	 * right after start so further calls do nothing until onFinish clears it.
	 */
	private void countDownTimer() {
		if (!mIsCountDown) {
			CountDownTimer countDownTimer = new CountDownTimer(COUNT_DOWN_TIMER, 1000) {

				@Override
				public void onTick(long millisUntilFinished) {
					mGetSMSCodeBtn.setEnabled(false);
					// The button shows whole seconds left; for example, millisUntilFinished 59000
					// shows "59". Disabling it on every tick keeps it disabled for the whole
					// count.
					mGetSMSCodeBtn.setText(millisUntilFinished / 1000 + "");
				}

				@Override
				public void onFinish() {
					mGetSMSCodeBtn.setEnabled(true);
					mGetSMSCodeBtn.setText(R.string.activity_register_get_smscode);
					// Clearing the flag lets the next tap request a new code.
					mIsCountDown = false;
				}
			};
			countDownTimer.start();
			mCountDownTimer = countDownTimer;
			mIsCountDown = true;
		}
	}

	/**
	 * 获取验证码
	 */
	private void getSMSCode() {
		StringBuffer mStringBuffer = new StringBuffer();
		/*
		 * 创建验证码
		 */
		String mPicCode = Math.round(Math.random() * 8999 + 1000) + "";
		// The session source is the phone number, "%", today's date as yyyy/MM/dd, "$", then the
		// code. It is digested and formatted by toUUID, and the code and the session id are sent
		// together.
		String mSessionBefore = mStringBuffer.append(mPhoneNumber).append("%")
				.append(new SimpleDateFormat("yyyy/MM/dd").format(new Date())).append("$").append(mPicCode).toString();
		String mSessionAfter = toUUID(FileDigest.digest(mSessionBefore));
		Intent intent = new Intent("cn.com.prinofen.logic.AccountLogic.ACTION_GETSMSCODE");
		intent.putExtra("cn.com.prinofen.logic.AccountLogic.EXTRA_MOBILE_NUMBER", mPhoneNumber);
		intent.putExtra("cn.com.prinofen.logic.AccountLogic.EXTRA_PICCODE", mPicCode);
		intent.putExtra("cn.com.prinofen.logic.AccountLogic.EXTRA_PICSESSIONID", mSessionAfter);
		sendAction(intent);
	}

	/**
	 * Uppercases the input and puts hyphens after characters 8, 12, 16 and 20, so a 32-character
	 * input becomes groups of 8-4-4-4-12. Input shorter than 20 characters makes substring throw
	 * StringIndexOutOfBoundsException.
	 */
	public static String toUUID(String str) {
		String mString = str.toUpperCase();
		StringBuffer mStringBuffer = new StringBuffer();
		mStringBuffer.append(mString.substring(0, 8)).append("-").append(mString.substring(8, 12)).append("-")
				.append(mString.substring(12, 16)).append("-").append(mString.substring(16, 20)).append("-")
				.append(mString.substring(20));
		return mStringBuffer.toString();
	}

	/**
	 * Sends the values last stored by checkSMSCode, checkPassword and checkMobileNumber, so those
	 * checks must run first.
	 */
	private void register() {
		showProgress();
		Intent intent = new Intent("cn.com.prinofen.logic.AccountLogic.ACTION_REGISTER");
		intent.putExtra("cn.com.prinofen.logic.AccountLogic.EXTRA_SMSCODE", mSMSCode);
		intent.putExtra("cn.com.prinofen.logic.AccountLogic.EXTRA_INPUTPASSWORD", mPassWord);
		intent.putExtra("cn.com.prinofen.logic.AccountLogic.EXTRA_MOBILE_NUMBER", mPhoneNumber);
		sendAction(intent);
	}

	/**
	 * 条款说明
	 */
	private void toWebView(String url, String title) {
		Intent intent = new Intent();
		intent.setClass(this, AmsBrowserActivity.class);
		intent.putExtra("cn.com.prinofen.logic.AccountLogic.URL_IMG", url);
		intent.putExtra("cn.com.prinofen.logic.AccountLogic.ACTION_TITLE", title);
		intent.putExtra("EXTRA_HIDE_NETWORK_STATUS", true);
		startActivity(intent);
	}

	/**
	 * Shows the soft keyboard on a SHOW_SOFT message, which initData sends after a delay of
	 * SHOW_SOFT_TIME ms.
	 */
	private final Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SHOW_SOFT:
				NetworkUtil.showSoftInput(RegisterActivity.this);
				break;
			}
			super.handleMessage(msg);
		}
	};

	private void showHint(Intent intent) {
		String action = intent.getAction();
		// A reply without a status code reads as -1, which falls to the final else of its branch.
		int code = intent.getIntExtra("cn.com.prinofen.logic.BaseLogic.EXTRA_STATUE_CODE", -1);

		// The progress dialog stays up for nav-info replies, because a 200 there goes straight on
		// to the status check. Every other reply ends the wait here, and the nav-info failure path
		// dismisses the dialog itself.
		if (mProgressDialog.isShowing() && !"cn.com.prinofen.logic.AccountLogic.ACTION_GET_NAV_INFO".equals(action)) {
			mProgressDialog.dismiss();
		}

		if ("cn.com.prinofen.logic.AccountLogic.ACTION_GET_NAV_INFO".equals(action)) {
			if (code == 200) {
				registerStatus();
			} else {
				StatisticsLogger.log(1110020042);
				ToastHelper.makeText(this, R.string.activity_register_smscode_network_error, Toast.LENGTH_SHORT).show();
				if (mProgressDialog.isShowing()) {
					mProgressDialog.dismiss();
				}
			}
			/*
			 * 获取验证码
			 */
		} else if ("cn.com.prinofen.logic.AccountLogic.ACTION_GETSMSCODE".equals(action)) {
			if (code == 200) {
				// Codes 200 and 431 both start the countdown, so both block another code request
				// for 60 seconds.
				countDownTimer();
				ToastHelper.makeText(this, R.string.activity_register_smscode_ok, Toast.LENGTH_SHORT).show();
			} else if (code == 400) {
				StatisticsLogger.log(1110020042);
				ToastHelper.makeText(this, R.string.activity_register_internal_error, Toast.LENGTH_SHORT).show();
			} else if (code == 430) {
				ToastHelper.makeText(this, R.string.activity_register_already_register_prinofen, Toast.LENGTH_SHORT).show();
			} else if (code == 431) {
				countDownTimer();
				ToastHelper.makeText(this, R.string.activity_register_smscode_message_431, Toast.LENGTH_SHORT).show();
			} else {
				StatisticsLogger.log(1110020042);
				ToastHelper.makeText(this, R.string.activity_register_smscode_network_error, Toast.LENGTH_SHORT).show();
			}
			/*
			 * 用户注册，和验证码
			 */
		} else if ("cn.com.prinofen.logic.AccountLogic.ACTION_REGISTER".equals(action)) {
			if (code == 200) {
				// The password is stored only in the form RSAHelper.encode returns. Both values
				// are saved before setResult and finish, so the caller can read them when it gets
				// RESULT_OK.
				StoreConfig.UserConfig.putString("USER_ENCRYPTED_PASSWORD", RSAHelper.encode(mPassWord));
				StoreConfig.UserConfig.putString("USER_LONIN_NAME", mPhoneNumber);
				setResult(RESULT_OK);
				ToastHelper.makeText(this, R.string.activity_register_ok, Toast.LENGTH_SHORT).show();
				finish();
			} else if (code == -104) {
				mSmsCodeErrTv.setVisibility(View.VISIBLE);
				mSmsCodeErrTv.setText(R.string.activity_register_smscode_message_104);
			} else if (code == 400) {
				String message = getString(R.string.activity_register_smscode_message_400);
				new AlertDialogF.Builder(this).setTitle(R.string.dialog_title_alert).setMessage(message)
						.setPositiveButton(R.string.activity_register_smscode_dialog_400, new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
								// The positive button clears the countdown flag, so the next
								// get-code tap passes the mIsCountDown checks.
								mIsCountDown = false;
							}
						}).setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
							}
						}).show();
			} else if (code == 409) {
				ToastHelper.makeText(RegisterActivity.this, R.string.activity_register_already_register_prinofen, Toast.LENGTH_SHORT).show();
			} else if (code == -102) {
				ToastHelper.makeText(RegisterActivity.this, R.string.activity_register_nativecode_network_timeout, 3000).show();
			} else {
				StatisticsLogger.log(1110020042);
				ToastHelper.makeText(this, R.string.activity_register_network_error, Toast.LENGTH_SHORT).show();
			}
			/*
			 * 验证手机号是否被注册
			 */
		} else if ("cn.com.prinofen.logic.AccountLogic.ACTION_ORDER_STATUS".equals(action)) {
			/*
			 * 手机号没有被注册
			 */
			if (code == 200) {
				mMobileErrTv.setVisibility(View.INVISIBLE);
				// A code is requested only when no countdown is running, so a status reply during
				// a countdown sends nothing.
				if (!mIsCountDown) {
					getSMSCode();
				}
			} else if (code == 101) {
				mMobileErrTv.setVisibility(View.VISIBLE);
				mMobileErrTv.setText(R.string.activity_register_already_register_prinofen);
			} else if (code == 100) {
				ToastHelper.makeText(this, R.string.activity_register_smscode_message_100, 3000).show();
			} else if (code == 98) {
				ToastHelper.makeText(this, R.string.activity_register_smscode_message_98, 3000).show();
			} else if (code == 97) {
				ToastHelper.makeText(this, R.string.activity_register_smscode_message_97, 3000).show();
			} else if (code == -102) {
				ToastHelper.makeText(RegisterActivity.this, R.string.activity_register_nativecode_network_timeout, 3000).show();
			} else {
				StatisticsLogger.log(1110020042);
				ToastHelper.makeText(this, R.string.activity_register_network_error, 3000).show();
			}
		}
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.cancel:
			NetworkUtil.hideSoftInput((Activity) this, (View) null);
			this.finish();
			break;
		// 获取验证码
		case R.id.get_smscode_btn:
			StatisticsLogger.log(1110020037);
			// Taps during a countdown are ignored. The number read here is used by every later
			// step of the chain.
			if (!mIsCountDown) {
				mPhoneNumber = mMobileEdt.getText().toString();
				getNavInfo();
			}
			break;
		// 服务协议
		case R.id.licence_tv_license:
			toWebView(ServerConfig.getWebAddress(PRINOFEN_LICENSE), getString(R.string.activity_register_fetionservice_webview));
			break;
		// 注册
		case R.id.register_btn:
			/*
			 * 1.检查电话号码是否合法 2.1的条件满足检查密码是否合法 3.1和2的条件满足检查验证码是否合法
			 */
			resetAllErrorText();
			// The && short-circuits, so the password is checked only when the number is valid. The
			// licence box is checked before the code, and each check shows its own error and
			// stores its field's value for register.
			if (checkMobileNumber() && checkPassword()) {
				if (!mAgreenLicenceChk.isChecked()) {
					ToastHelper.makeText(this, R.string.dialog_register_need_agree_tip, Toast.LENGTH_SHORT).show();
					return;
				}
				if (checkSMSCode()) {
					StatisticsLogger.log(1110020039);
					register();
				}
			}
			break;

		default:
			break;
		}
	}

	private void resetAllErrorText() {
		mMobileErrTv.setVisibility(View.INVISIBLE);

		mPasswordErrTv.setVisibility(View.INVISIBLE);

		mEnsurePasswordErrTv.setVisibility(View.INVISIBLE);

		mSmsCodeErrTv.setVisibility(View.INVISIBLE);

	}

	/**
	 * 检查电话号码是否合法
	 */
	private boolean checkMobileNumber() {
		boolean ischeckMobileNumber = false;
		mMobileErrTv.setVisibility(View.INVISIBLE);
		StatisticsLogger.log(1110020031);
		mPhoneNumber = mMobileEdt.getText().toString();
		if (!RegexUtil.matches("^[1][3-8]\\d{9}$", mPhoneNumber)) {
			ToastHelper.makeText(this, R.string.activity_register_phone_error, Toast.LENGTH_SHORT).show();

		} else {
			ischeckMobileNumber = true;
		}
		return ischeckMobileNumber;
	}

	/**
	 * checkPassword() 检测密码输入是否合法
	 */
	private boolean checkPassword() {
		boolean checkPassword = false;
		mPasswordErrTv.setVisibility(View.INVISIBLE);
		mEnsurePasswordErrTv.setVisibility(View.INVISIBLE);
		mPassWord = mPasswordEdt.getText().toString();
		// The accepted length is 6 to 16 characters, and an empty field is rejected.
		if (StringUtils.isEmpty(mPassWord) || mPassWord.length() < 6 || mPassWord.length() > 16) {
			mPasswordErrTv.setVisibility(View.VISIBLE);
			mPasswordErrTv.setText(R.string.activity_register_password);
		} else {
			// Passwords shorter than 8 characters that StringUtils.isNumeric accepts are rejected.
			// For example, 1234567 fails here, while 12345678 passes this rule.
			if (mPassWord.length() < 8 && StringUtils.isNumeric(mPassWord)) {
				mPasswordErrTv.setVisibility(View.VISIBLE);
				mPasswordErrTv.setText(R.string.activity_register_digit_password_error);
			} else {
				// The confirmation must equal the password exactly, since neither value is
				// trimmed.
				if (!mPassWord.equals(mEnsurePasswordEdt.getText().toString())) {
					mEnsurePasswordErrTv.setVisibility(View.VISIBLE);
					mEnsurePasswordErrTv.setText(R.string.activity_register_password_again_error);
				} else {
					checkPassword = true;
				}
			}
		}
		return checkPassword;
	}

	/**
	 * 检查验证码是否合法
	 */
	private boolean checkSMSCode() {
		boolean checkSMSCode = false;
		mSmsCodeErrTv.setVisibility(View.INVISIBLE);
		mSMSCode = mSmsCodeEdt.getText().toString();
		// Only emptiness is checked here. Length is capped at MAX_CODE_LENGTH by the field's
		// filter.
		if (StringUtils.isEmpty(mSMSCode)) {
			mSmsCodeErrTv.setVisibility(View.VISIBLE);
			mSmsCodeErrTv.setText(R.string.activity_register_no_smscode);
		} else {
			checkSMSCode = true;
		}
		return checkSMSCode;
	}

	@Override
	protected void onResume() {
		// The receiver is registered for all four reply actions on each resume. Replies that
		// arrive while the activity is paused are not handled.
		mIntentFilter = new IntentFilter();
		mIntentFilter.addAction("cn.com.prinofen.logic.AccountLogic.ACTION_GET_NAV_INFO");
		mIntentFilter.addAction("cn.com.prinofen.logic.AccountLogic.ACTION_GETSMSCODE");
		mIntentFilter.addAction("cn.com.prinofen.logic.AccountLogic.ACTION_REGISTER");
		mIntentFilter.addAction("cn.com.prinofen.logic.AccountLogic.ACTION_ORDER_STATUS");
		registerReceiver(mReceiver, mIntentFilter);
		super.onResume();
	}

	@Override
	protected void onPause() {
		// This must stay paired with the registration in onResume, because unregistering a
		// receiver that is not registered throws IllegalArgumentException.
		unregisterReceiver(mReceiver);
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		// Cancelling stops further ticks from updating the button after the activity is destroyed.
		if (mCountDownTimer != null) {
			mCountDownTimer.cancel();
		}
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
		// While the progress dialog is showing, back only dismisses it and the activity stays
		// open.
		if (mProgressDialog.isShowing()) {
			mProgressDialog.dismiss();
		} else {
			finish();
		}
		// The stored code is cleared on every back press. checkSMSCode reads it again from the
		// field before any register request.
		mSMSCode="";
	}
}
