/*
 * Runs the login screen. It checks the typed account and password, asks the logic layer through
 * sendAction for navigation info, and sends ACTION_LOGIN only when that reply has status 200 and a
 * positive user ID. Replies come back through ActionCallback objects or through a
 * BroadcastReceiver registered in onCreate, which feeds onLoginCallback and showHint; showHint
 * turns status codes and event types into toasts and, on status 200, moves on to personal info and
 * MainActivity. ACTION_LOGIN is also sent from an SMS-code chain (nav info, order status, SMS
 * password, code dialog), from an SMS-up attempt that a 14-second timer ends by clearing
 * AccountLogic.LOGIN_SMS_UP_CANCEL, and after a verification-code dialog. One progress dialog is
 * shared by all these flows, and loginType and loginKey carry RegisterActivity or SMS-dialog state
 * into the next login(). Layout and focus listeners centre the form and scroll it to the focused
 * field.
 */
package cn.com.prinofen.activity;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.ContactsContract;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.prinofen.AccountInfo;
import cn.com.prinofen.PrinofenLog;
import cn.com.prinofen.config.ServerConfig;
import cn.com.prinofen.common.StatisticsLogger;
import cn.com.prinofen.dialog.ProgressDialogF;
import cn.com.prinofen.dialog.ToastHelper;
import cn.com.prinofen.dialog.VerifyCodeDialog;
import cn.com.prinofen.dialog.VerifyCodeRequester;
import cn.com.prinofen.dialog.DialogListeners.VerifyCodeDialogListener;
import cn.com.prinofen.logic.AccountLogic;
import cn.com.prinofen.pad.R;
import cn.com.prinofen.protocol.socket.RSAHelper;
import cn.com.prinofen.receiver.BootCompletedReceiver;
import cn.com.prinofen.store.PrinofenProviderUris;
import cn.com.prinofen.store.StoreConfig;
import cn.com.prinofen.store.cache.LoginCache;
import cn.com.prinofen.log.ActionLog;
import cn.com.prinofen.util.ActionLogger;
import cn.com.prinofen.util.BitmapUtil;
import cn.com.prinofen.util.MemoryLogger;
import cn.com.prinofen.util.NetworkUtil;
import cn.com.prinofen.util.RegexUtil;
import cn.com.prinofen.util.image.ImageLoader;
import cn.com.prinofen.util.image.LoadOption;

import com.chinaMobile.MobileAgent;

import java.io.File;
import java.util.Timer;
import java.util.TimerTask;

/**
 * <p>
 * 类描述信息: 登录界面
 * </p>
 * 
 */
@SuppressLint({ "ResourceAsColor" })
public class LoginActivity extends BaseActivity implements View.OnClickListener,
		VerifyCodeDialogListener {

	// Both clear buttons are visible only while their field holds non-blank text; lostFoucusAll
	// hides them and makes them unclickable until that field's focus listener turns them back on.
	protected View mClearUserNameBtn;
	protected View mClearPwdBtn;
	// Request code for RegisterActivity. onActivityResult acts only on this code, and the SMS-code
	// dialog's cancel button reuses it to deliver a synthetic RESULT_CANCELED.
	private static final int REQUEST_CODE_LOGIN = 0;

	// Enforced by the InputFilter.LengthFilter set on mUserName in onCreate, so typed or pasted
	// names are cut at 50 characters.
	private static final int MAX_USERNAME_LENGTH = 50;

	private final String fTag = "LoginActivity";

	// Becomes the action of the launching intent returned from onBackPressed in the
	// JumpActivityToLoginActivity case, letting the caller tell a back-out apart from a login
	// result.
	private final String ONBACKPRESSED = "cn.com.prinofen.action.ONBACKPRESSED";

	private EditText mUserName;
	private EditText mPassword;
	private Button mLoginBtn;
	private TextView mTvRegister;
	private TextView mTvGetSmsCode;
	private ImageView mPortraitImageView;
	private ProgressDialogF mProgressDialog;
	private Dialog mSmsCodeDlg;
	// Filled from the EXTRA_SMS_LOGIN_KA of a status-285 SMS password reply; it is sent with the
	// typed code from the SMS-code dialog, or copied into loginKey when that dialog's Cancel
	// button is used.
	protected String mSmsLoginKA;

	// loginType and loginKey are read by login() and put into the ACTION_LOGIN intent. They are
	// set from RegisterActivity results or the SMS-code dialog cancel; loginType returns to
	// LOGIN_TYPE_NORMAL after every nav-info callback, while loginKey keeps its value.
	private int loginType = AccountLogic.LOGIN_TYPE_NORMAL;
	private String loginKey = null;

	boolean onkick_clean_password = false;

	// Assigned only in onResume when a stored USER_ID is positive, together with mPortraitDir;
	// while either is unset, downloadPhoto shows the default portrait.
	private String mPortraitUrl = null;
	private File mPortraitDir;

	private ScrollView mLoginScrollView;
	private LinearLayout mLoginLayout;
	private RelativeLayout mUsernameLayout;
	private RelativeLayout mPasswordLayout;

	int screenWidth;
	int screenHeight;
	LinearLayout layout_main;
	int downloadStatus;

	// Portrait CRC from the last matching downloadPhoto query, passed on as the image version; the
	// info log in downloadPhoto prints the old value before it is replaced.
	String mCrc;
	// 短信上行登录超时后取消
	private Timer timer;
	// Scheduled once by messageUpLogin for 14000 ms. It runs on the Timer thread, so it only sends
	// CANCEL_SMSUP_LOGIN to mHandler and leaves the dialog to the UI thread; onDestroy cancels the
	// timer.
	private TimerTask task;
	private static final int CANCEL_SMSUP_LOGIN = 1;

	// Built during construction on the main thread, so the Timer's message and the runnables
	// posted by the layout and focus listeners all run on the UI thread.
	private final Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case CANCEL_SMSUP_LOGIN: //取消短信上行登录
				
				// Clearing the flag makes the receiver ignore any later ACTION_UPSMS_BROADCAST,
				// which ends the SMS-up attempt 14 s after messageUpLogin started it.
				AccountLogic.LOGIN_SMS_UP_CANCEL = false;
				
				if(mProgressDialog != null && mProgressDialog.isShowing()) {
				    mProgressDialog.dismiss();
				}
				break;

			default:
				break;
			}
			super.handleMessage(msg);
		}

	};

	private BroadcastReceiver mReceiver;

	// Builds the form, restores the stored name and decoded password, and wires every listener;
	// registering the broadcast receiver is the last step.
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowNoTitle(true);
		super.onCreate(savedInstanceState);

		DisplayMetrics metrics = getResources().getDisplayMetrics();
		Log.i("DEBUG", "屏幕dpi=" + metrics.densityDpi + " DENSITY_DEFAULT="
				+ DisplayMetrics.DENSITY_DEFAULT + " heightPixels="
				+ metrics.heightPixels + " widthPixels=" + metrics.widthPixels
				+ "  xdpi=" + metrics.xdpi);

		setContentView(R.layout.activity_login);
		// mProgressDialog is still null at this point. The ACTION_CHECK_SIM callback in
		// messageUpLogin null-checks it, so a reply that arrives before the dialog is built below
		// shows no waiting message.
		messageUpLogin();

		setBackground(findViewById(R.id.bglayout),
				"background/bg_sample1.jpg");
		mLoginScrollView = (ScrollView) findViewById(R.id.login_scroll_view);
		// The listener centres the form on the first layout and later scrolls to the focused field
		// whenever the scroll view becomes shorter than the padded form.
		mLoginScrollView.addOnLayoutChangeListener(mOnLayoutChangeListener);
		mLoginLayout = (LinearLayout) findViewById(R.id.login_layout);
		mLoginLayout.setOnClickListener(this);

		mPortraitImageView = (ImageView) findViewById(R.id.head_img);
		// 注册和获取短信密码
		mTvRegister = (TextView) findViewById(R.id.register_tv);
		mTvRegister.setOnClickListener(this);
		mTvGetSmsCode = (TextView) findViewById(R.id.get_smscode_tv);

		mTvGetSmsCode.setOnClickListener(this);

		mUsernameLayout = (RelativeLayout) findViewById(R.id.username_layout);
		mPasswordLayout = (RelativeLayout) findViewById(R.id.password_layout);
		// 用户名
		mUserName = (EditText) findViewById(R.id.username);

		// Shows the clear button for non-blank text and, after every edit, looks up a stored
		// portrait for the trimmed name, so each keystroke runs a provider query.
		mUserName.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				if (s.toString().trim().length() > 0) {
					mClearUserNameBtn.setVisibility(View.VISIBLE);
				} else {
					mClearUserNameBtn.setVisibility(View.GONE);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable text) {
				String name = text.toString().trim();
				// With userId 0 and a non-empty name, downloadPhoto matches mobile_no, sid or
				// register_email against this text; an empty name leaves the cursor null and shows
				// the default image.
				downloadPhoto(0, name);
			}
		});

		// 密码
		mPassword = (EditText) findViewById(R.id.password);
		// Password edits only change the clear button's visibility; no portrait lookup is done
		// here.
		mPassword.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				if (s.toString().trim().length() > 0) {
					mClearPwdBtn.setVisibility(View.VISIBLE);
				} else {
					mClearPwdBtn.setVisibility(View.GONE);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

		// Pixel heights from dimension resources; the focus listeners add them to the centring
		// padding to get scroll offsets.
		mHeadLayoutHeight = (int) getResources().getDimension(
				R.dimen.login_head_layout_height);
		mUserNameLayoutHeight = (int) getResources().getDimension(
				R.dimen.login_username_layout_height);
		mUserName.setOnFocusChangeListener(mOnUserNameFocusChangeListener);
		mPassword.setOnFocusChangeListener(mOnPwdFocusChangeListener);
		//登录
		mLoginBtn = (Button) findViewById(R.id.login_btn);
		mLoginBtn.setOnClickListener(this);
		//清空用户
		mClearUserNameBtn = findViewById(R.id.button_clear_username);
		mClearUserNameBtn.setOnClickListener(this);
		//清空密码
		mClearPwdBtn = findViewById(R.id.button_clear_pwd);
		mClearPwdBtn.setOnClickListener(this);
		//空白
		findViewById(R.id.login_layout).setOnClickListener(this);
		// ACCOUNT CACHE
		setCache();
		//等待登录
		mProgressDialog = new ProgressDialogF(this);
		// One progress dialog serves the login, SMS, SMS-up and personal-info flows; callbacks and
		// onLoginCallback dismiss it, and an outside touch cannot.
		mProgressDialog.setIndeterminate(true);
		mProgressDialog.setCanceledOnTouchOutside(false);
		//取消登录dialog
		mProgressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

			// Cancelling the wait marks the account as unlogged and sends ACTION_CANCEL_LOGIN to
			// drop the login in flight.
			@Override
			public void onCancel(DialogInterface dialog) {
				AccountLogic.changeLoginStatus(AccountLogic.LOGIN_STATUS_UNLOGIN);
				sendAction(new Intent("cn.com.prinofen.logic.AccountLogic.ACTION_CANCEL_LOGIN"));
			}
		});
		mProgressDialog.setMessage(getString(R.string.hint_waiting));
		// 用户设置
		String name = StoreConfig.UserConfig.getString(
				"USER_LONIN_NAME", null);
		// A stored login name restores both fields, with the password decoded by RSAHelper from
		// USER_ENCRYPTED_PASSWORD, and loads the portrait; with no stored name both fields stay
		// empty.
		if (!TextUtils.isEmpty(name)) {
			mUserName.setText(name);

			mPassword.setText(RSAHelper.decode(StoreConfig.UserConfig.getString(
					"USER_ENCRYPTED_PASSWORD", null)));

			downloadPhoto(0, name);
		}
		// Returning null from filter keeps the input unchanged, so only the 50-character
		// LengthFilter limits the name.
		mUserName.setFilters(new InputFilter[] {
				new InputFilter() {

					@Override
					public CharSequence filter(CharSequence source, int start,
							int end, Spanned dest, int dstart, int dend) {
						return null;
					}
				}, new InputFilter.LengthFilter(MAX_USERNAME_LENGTH) });
		
		// 16 is also the upper bound of the password pattern checked in login(), so the field
		// never holds a password too long for that check.
		mPassword.setFilters(new InputFilter[] {		
				new InputFilter.LengthFilter(16)});
		// The keyboard's Done action resets the login status and calls login(), like the login
		// button but with no network check first; returning false leaves the default IME handling
		// in place.
		mPassword.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				if (EditorInfo.IME_ACTION_DONE == actionId) {
					if (ActionLogger.fileLogEnabled) {
						ActionLogger.logAction("手动登录：键盘");
					}

					AccountLogic.changeLoginStatus(AccountLogic.LOGIN_STATUS_UNLOGIN);
					login();
				}
				return false;
			}
		});
		// Moves focus to the password when a name is already present, which also runs the password
		// focus listener's scroll.
		if (!TextUtils.isEmpty(mUserName.getText().toString())) {
			mPassword.requestFocus();
		}
		// Runs status and event handling on the launching intent. Its toast appears only if that
		// intent's action is one the last step of showHint accepts, while a 200 status still takes
		// the post-login path.
		showHint(getIntent());
		
		registerReceiver();
	}
	// ACCOUNT CACHE
	private void setCache(){
	 	// Called from onCreate after both clear buttons are assigned, because setText fires the
	 	// watchers that change their visibility. The fields are filled only when the launching
	 	// intent has needCheckV4 set to true and LoginCache holds data.
	 	boolean needCache = getIntent().getBooleanExtra("needCheckV4", false);
	 	if(!needCache)
	 		return;
	 	if(LoginCache.hasCache(this)){
	 		String name = LoginCache.getUserName(this);
	 		String pwd = LoginCache.getPassword(this);
	 		mUserName.setText(name);
	 		mPassword.setText(pwd);
	 	}
	}
	@Override
	protected void onResume() {
		// ACCOUNT CACHE
		if (AccountLogic.accountIsOnLine()) {

			// An account that is already online goes straight to MainActivity; finish() only
			// schedules the close, so the rest of onResume still runs.
			startActivity(new Intent(this, MainActivity.class));
			finish();
		}
		super.onResume();
		// A positive stored USER_ID turns on portrait loading: the base URL comes from the server
		// config for the stored login name, plus the GetPortrait path, and the directory is the
		// public portrait directory.
		int userId = StoreConfig.UserConfig.getInt(
				"USER_ID", 0);
		if (userId > 0) {
			mPortraitUrl = ServerConfig
					.getConfigValue(this,
							StoreConfig.UserConfig.getString(
									"USER_LONIN_NAME",
									null), "portrait-url", null)
					+ "hds/GetPortrait.aspx?";
			mPortraitDir = StoreConfig
					.getPublicDir(StoreConfig.portraitDirPath);

			// userId with a null name makes downloadPhoto query the user row by ID for uri and
			// portrait_crc only.
			downloadPhoto(userId, null);
		}
		if (MemoryLogger.enabled) {
			MemoryLogger.logAllMemory("LoginActivity-->onResume");
		}

		if (!TextUtils.isEmpty(mUserName.getText().toString())) {
			mPassword.requestFocus();
		}


		// Pairs with MobileAgent.onPause in onPause, so each visible period is reported as a start
		// and an end.
		MobileAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		MobileAgent.onPause(this);
		super.onPause();
	}

	// Scrolls to whichever offset the most recent focus change stored in mScrollToPositionY.
	private final Runnable mScrollToBottom = new Runnable() {

		@Override
		public void run() {
			mLoginScrollView.smoothScrollTo(0, mScrollToPositionY);
		}
	};

	private int mHeadLayoutHeight;
	private int mUserNameLayoutHeight;
	// -1 marks the form height as not yet measured; after the first layout it holds the measured
	// height plus the centring padding.
	private int mLoginLayoutHeight = -1;
	private int mPaddingTop = 0;
	private int mScrollToPositionY = 0;
	private final View.OnLayoutChangeListener mOnLayoutChangeListener = new View.OnLayoutChangeListener() {

		@Override
		public void onLayoutChange(View v, int left, int top, int right,
				int bottom, int oldleft, int oldtop, int oldright, int oldbottom) {
			// First layout only: the padding centres the form vertically. Example: an 800 px
			// scroll view and a 500 px form give (800 - 500) / 2 = 150 px of top padding, and
			// mLoginLayoutHeight becomes 650.
			if (mLoginLayoutHeight == -1) {
				mLoginLayoutHeight = mLoginLayout.getMeasuredHeight();
				// 为了登陆布局相对界面竖直居中
				mPaddingTop = (bottom - top - mLoginLayoutHeight) / 2;
				// setPadding is posted instead of being called inside this callback, so it runs
				// after the current layout pass.
				mHandler.post(new Runnable() {
					
					@Override
					public void run() {
						mLoginLayout.setPadding(0, mPaddingTop, 0, 0);
					}
				});
				mLoginLayoutHeight = mLoginLayoutHeight + mPaddingTop;
			}
			// When the scroll view shrinks below the padded form height, for instance from 800 px
			// to 400 px against 650, it scrolls to the focused field's offset.
			if ((bottom - top) < mLoginLayoutHeight) {
				mHandler.post(mScrollToBottom);
			}
		}
	};

	/**
	 * 用户名获得焦点时滚动到用户名输入框，并更新清空按钮。
	 */
	private final View.OnFocusChangeListener mOnUserNameFocusChangeListener = new View.OnFocusChangeListener() {

		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			if (hasFocus) {
				// Offset of the user name row: top padding plus header height, for example 150 +
				// 200 = 350 px.
				mScrollToPositionY = mPaddingTop + mHeadLayoutHeight;
				mHandler.post(mScrollToBottom);
				
				// Turns back on the clickability that lostFoucusAll removed.
				mClearUserNameBtn.setClickable(true);
				if (mUserName.getText().toString().trim().length() > 0) {
					mClearUserNameBtn.setVisibility(View.VISIBLE);
				} else {
					mClearUserNameBtn.setVisibility(View.GONE);
				}
			}
		}
	};

	/**
	 * 密码获得焦点时滚动到密码输入框，并更新清空按钮。
	 */
	private final View.OnFocusChangeListener mOnPwdFocusChangeListener = new View.OnFocusChangeListener() {

		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			if (hasFocus) {
				// The password row also adds the user name row height, for example 150 + 200 + 60
				// = 410 px.
				mScrollToPositionY = mPaddingTop + mUserNameLayoutHeight
						+ mHeadLayoutHeight;
				mHandler.post(mScrollToBottom);
				
				mClearPwdBtn.setClickable(true);
				if (mPassword.getText().toString().trim().length() > 0) {
					mClearPwdBtn.setVisibility(View.VISIBLE);
				} else {
					mClearPwdBtn.setVisibility(View.GONE);
				}
			}
		}
	};

	// Drops focus from both fields and hides and disables both clear buttons, so tapping where
	// they were cannot clear input while neither field has focus.
	private void lostFoucusAll() {
		mPassword.clearFocus();
		mUserName.clearFocus();

		mClearUserNameBtn.setVisibility(View.GONE);
		mClearUserNameBtn.setClickable(false);

		mClearPwdBtn.setVisibility(View.GONE);
		mClearPwdBtn.setClickable(false);
	}

	@Override
	public void onClick(View v) {
		// The SMS-code, login and register actions each drop focus, log a StatisticsLogger event
		// and need a network; without one they only show a toast.
		switch (v.getId()) {
		case R.id.get_smscode_tv:
			lostFoucusAll();
			StatisticsLogger.onEvent(1110020002);
			if (NetworkUtil.isNetworkAvailable(this)) {
				getSMSPassword();
			} else {
				ToastHelper.makeText(this,
						R.string.hint_network_disconnected_setting,
						Toast.LENGTH_SHORT).show();
			}

			break;
		case R.id.login_btn:
			lostFoucusAll();
			StatisticsLogger.onEvent(1110020001);
			PrinofenLog.debug(fTag, "onClick btn_login change login status");
			// Every manual attempt resets the login status to unlogged before login() runs.
			AccountLogic.changeLoginStatus(AccountLogic.LOGIN_STATUS_UNLOGIN);

			ActionLog.log("手动的开始登录");
			if (NetworkUtil.isNetworkAvailable(this)) {
				login();
			} else {
				ToastHelper.makeText(this,
						R.string.hint_network_disconnected_setting,
						Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.register_tv:
			lostFoucusAll();
			StatisticsLogger.onEvent(1110020003);
			if (NetworkUtil.isNetworkAvailable(this)) {
				startActivityForResult(new Intent(this, RegisterActivity.class),
						REQUEST_CODE_LOGIN);
			} else {
				ToastHelper.makeText(this,
						R.string.hint_network_disconnected_setting,
						Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.button_clear_username:
			// Stored config for the typed name is cleared before the fields are emptied, because
			// the name is read from the field itself; the portrait goes back to the login
			// placeholder.
			StoreConfig.AppConfig.clearUserConfig(mUserName.getText()
					.toString());
			mUserName.setText("");
			mPassword.setText("");
			mPortraitImageView
					.setImageResource(R.drawable.activity_home_photo_login);
			break;
		case R.id.button_clear_pwd:
			mPassword.setText("");
			break;
		case R.id.login_layout:
			// 隐藏软键盘
			InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
			// A tap on the blank form area hides the soft keyboard, but only when some view has
			// focus and a window token.
			if (getCurrentFocus() != null
					&& getCurrentFocus().getWindowToken() != null)
				imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);
			break;
		default:
			break;
		}
	}

	// Handles RegisterActivity results and the SMS-code dialog's synthetic cancel. RESULT_OK
	// clears the password, takes the returned login type and SMS key, reloads the stored name and
	// encrypted password, and logs in at once if a password was stored; RESULT_CANCELED only takes
	// the type and key.
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case REQUEST_CODE_LOGIN:
			if (Activity.RESULT_OK == resultCode) {
				mPassword.setText("");
				requestWindowNoTitle(false);
				if (data != null) {
					loginType = data
							.getIntExtra(
									"cn.com.prinofen.logic.AccountLogic.EXTRA_USER_LOGIN_TYPE",
									AccountLogic.LOGIN_TYPE_NORMAL);
					loginKey = data
							.getStringExtra("cn.com.prinofen.logic.SmsPasswordLogic.EXTRA_SMS_LOGIN_KA");
				}

				String name = StoreConfig.UserConfig.getString(
						"USER_LONIN_NAME", null);

				if (!TextUtils.isEmpty(name)) {
					mUserName.setText(name);
				}
				String pwd = StoreConfig.UserConfig.getString(
						"USER_ENCRYPTED_PASSWORD", null);
				if (!TextUtils.isEmpty(pwd)) {
					mPassword.setText(RSAHelper.decode(pwd));
					PrinofenLog.debug(fTag, "onActivityResult() change login status");
					AccountLogic.changeLoginStatus(AccountLogic.LOGIN_STATUS_UNLOGIN);
					login();
				}
			} else if (Activity.RESULT_CANCELED == resultCode) {
				if (data != null) {
					loginType = data
							.getIntExtra(
									"cn.com.prinofen.logic.AccountLogic.EXTRA_USER_LOGIN_TYPE",
									AccountLogic.LOGIN_TYPE_NORMAL);
					loginKey = data
							.getStringExtra("cn.com.prinofen.logic.SmsPasswordLogic.EXTRA_SMS_LOGIN_KA");
				}
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 登录
	 */
	private void login() {
		// Checks the fields, then runs two steps: ACTION_GET_NAV_INFO for the name and, only when
		// that returns status 200 with a positive user ID, ACTION_LOGIN with the credentials,
		// loginType and loginKey.
		final String name = mUserName.getText().toString();
		final String password = mPassword.getText().toString();

		if (mProgressDialog != null) {
			mProgressDialog.setMessage(getString(R.string.hint_waiting));
		}

		// Empty fields are caught first with a toast and a shake of that row; an empty password
		// also moves focus to the password field when a name is present.
		if (TextUtils.isEmpty(name)) {
			ToastHelper.makeText(this,
					R.string.activity_login_please_input_name,
					Toast.LENGTH_SHORT).show();
			Animation mShakeAnimation = AnimationUtils.loadAnimation(this,
					R.anim.shake);
			mUsernameLayout.startAnimation(mShakeAnimation);
			return;
		} else if (TextUtils.isEmpty(password)) {
			ToastHelper.makeText(this,
					R.string.activity_login_please_input_password,
					Toast.LENGTH_SHORT).show();
			Animation mShakeAnimation = AnimationUtils.loadAnimation(this,
					R.anim.shake);
			mPasswordLayout.startAnimation(mShakeAnimation);
			if (name != null && !name.equals("")) {
				mPassword.requestFocus();
			}
			return;
		} else if (!RegexUtil.matches("^[\\w-]+(\\.[\\w-]+)*@[\\w-]+(\\.[\\w-]+)+$",
				name)
				&& !RegexUtil.matches("^[1][3-8]\\d{9}$",
						name)
				&& !RegexUtil.matches("^\\d{5,}$", name)) {
			// Reached when the name is none of these: an email address, an 11-digit mobile number
			// starting with 1 and then 3 to 8 (such as 13812345678), or five or more digits (such
			// as 12345). The name abc fails all three.
			ToastHelper.makeText(this,
					R.string.activity_login_name_error, Toast.LENGTH_SHORT)
					.show();
			return;
		} else if (!RegexUtil.matches("^[\\S+]{6,16}$", password)) {
			// Reached when the password is not 6 to 16 characters from the class [\S+], which
			// means non-whitespace characters only; abc12 (five characters) and pass word
			// (contains a space) both fail.
			ToastHelper.makeText(this,
					R.string.activity_login_name_or_password_format_error,
					Toast.LENGTH_SHORT).show();
			return;
		}

		// A name that differs from the current AccountInfo user clears that earlier user's stored
		// config before the new login starts.
		if (!TextUtils.isEmpty(name) && !name.equals(AccountInfo.getUserName())) {
			StoreConfig.AppConfig.clearUserConfig(AccountInfo.getUserName());
			PrinofenLog.debug(fTag, "Login().clearCurrentUserConfig");
		}

		// The waiting dialog stays up across both steps; the ACTION_LOGIN outcome arrives through
		// the registered receiver, which calls onLoginCallback.
		showDialog();
		Intent intent = new Intent("cn.com.prinofen.logic.AccountLogic.ACTION_GET_NAV_INFO");
		intent.putExtra("cn.com.prinofen.logic.AccountLogic.EXTRA_USER_NAME", name);
		sendAction(intent, new ActionCallback() {

			@Override
			public void callback(Intent navInfoResult) {
				// Both checks must pass. If either fails, the dialog is hidden and showHint
				// interprets the nav-info reply itself.
				if ((200 == navInfoResult.getIntExtra(
						"cn.com.prinofen.logic.BaseLogic.EXTRA_STATUE_CODE",
						-1))
						&& (navInfoResult.getIntExtra(
								"cn.com.prinofen.logic.AccountLogic.EXTRA_USERID",
								-1) > 0)) {
					Intent loginIntent = new Intent("cn.com.prinofen.logic.AccountLogic.ACTION_LOGIN");
					loginIntent.putExtra(
							"cn.com.prinofen.logic.AccountLogic.EXTRA_USERID",
							navInfoResult.getIntExtra("cn.com.prinofen.logic.AccountLogic.EXTRA_USERID",
									-1));
					loginIntent.putExtra("cn.com.prinofen.logic.AccountLogic.EXTRA_USER_NAME", name);
					loginIntent
							.putExtra("cn.com.prinofen.logic.AccountLogic.EXTRA_USER_PASSWORD",
									password);
					loginIntent.putExtra(
							"cn.com.prinofen.logic.AccountLogic.EXTRA_USER_LOGIN_TYPE", loginType);

					loginIntent.putExtra("cn.com.prinofen.logic.SmsPasswordLogic.EXTRA_SMS_LOGIN_KA",
							loginKey);

					sendAction(loginIntent);
					PrinofenLog.debug("LoginTrace", "intent.getIntExtra(AccountLogic.EXTRA_STATUS_CODE, -1) == "+navInfoResult.getIntExtra("cn.com.prinofen.logic.BaseLogic.EXTRA_STATUE_CODE", -1));
					// Reset after sending, so a login type from RegisterActivity or the SMS dialog
					// applies to one attempt only.
					loginType = AccountLogic.LOGIN_TYPE_NORMAL;
				} else {
					if (mProgressDialog != null && mProgressDialog.isShowing()) {
						mProgressDialog.dismiss();
					}
					PrinofenLog.debug("LoginTrace", "intent.getIntExtra(AccountLogic.EXTRA_STATUS_CODE, -1) == "+navInfoResult.getIntExtra("cn.com.prinofen.logic.BaseLogic.EXTRA_STATUE_CODE", -1));
					showHint(navInfoResult);
					loginType = AccountLogic.LOGIN_TYPE_NORMAL;
				}
			}
		});

	}
	// Handles the ACTION_LOGIN broadcast. It hides the wait dialog; if EXTRA_IS_NOT_CMCC is true
	// it cancels the login with a toast, otherwise showHint acts on the status. In both cases it
	// then requests public platform info with a callback that does nothing.
	private void onLoginCallback(Intent intent) {
		if (mProgressDialog != null && mProgressDialog.isShowing()) {
			mProgressDialog.dismiss();
		}

		if (intent.getBooleanExtra("EXTRA_IS_NOT_CMCC", false)) {
			ToastHelper.makeText(this,
					R.string.activity_login_name_not_cmcc,
					Toast.LENGTH_SHORT).show();
			sendAction(new Intent("cn.com.prinofen.logic.AccountLogic.ACTION_CANCEL_LOGIN"));
		} else {
			showHint(intent);
		}
		// 获取公共平台信息
		sendAction(
				new Intent(
						"cn.com.prinofen.logic.PublicPlatformLogic.ACTION_GET_SYSTEM_PUBPLATFORM"),
				new ActionCallback() {

					@Override
					public void callback(Intent intent) {
					}
				});
	}

	// Entry point for the SMS-code link. The name must be an 11-digit mobile number starting with
	// 1 and then 3 to 8; empty or non-matching input only gets a toast. No security values exist
	// yet, so the chain starts with nulls.
	private void getSMSPassword() {
		String name = mUserName.getText().toString();
		if (TextUtils.isEmpty(name)) {
			ToastHelper.makeText(this,
					R.string.activity_login_please_input_phone_name,
					Toast.LENGTH_SHORT).show();
			return;
		} else if (!RegexUtil
				.matches("^[1][3-8]\\d{9}$", name)) {
			ToastHelper.makeText(this,
					R.string.activity_register_phone_error,
					Toast.LENGTH_SHORT).show();
			return;
		}
		getSMSPassword(name, null, null, null, null);
	}

	private void getSMSPassword(final String phoneNumber,
			final String securityId, final String securityCode,
			final String securityAlgorithm, final String securityType) {

		// Chain: nav info for the number (with EXTRA_SOURCE 9999), then ACTION_ORDER_STATUS, then
		// getSMSPasswordByPhone. The callback that ends the chain dismisses the dialog shown here,
		// and the order-status callback hides it before the SMS request starts.
		mProgressDialog
				.setMessage(getString(R.string.progress_dispose_hint_waiting));
		mProgressDialog.show();

		Intent intent = new Intent("cn.com.prinofen.logic.AccountLogic.ACTION_GET_NAV_INFO");
		intent.putExtra("cn.com.prinofen.logic.AccountLogic.EXTRA_USER_NAME", phoneNumber);
		intent.putExtra("cn.com.prinofen.activity.RegisterActivity.EXTRA_SOURCE", 9999);
		sendAction(intent, new ActionCallback() {

			@Override
			public void callback(Intent navInfoResult) {
				if ((200 == navInfoResult.getIntExtra(
						"cn.com.prinofen.logic.BaseLogic.EXTRA_STATUE_CODE",
						-1))
						&& (navInfoResult.getIntExtra(
								"cn.com.prinofen.logic.AccountLogic.EXTRA_USERID",
								-1) > 0)) {

					Intent orderIntent = new Intent(
							"cn.com.prinofen.logic.AccountLogic.ACTION_ORDER_STATUS");
					orderIntent.putExtra(
							"cn.com.prinofen.logic.AccountLogic.EXTRA_MOBILE_NUMBER", phoneNumber);

					sendAction(orderIntent, new ActionCallback() {

						@Override
						public void callback(Intent orderStatusResult) {
							if (mProgressDialog != null
									&& mProgressDialog.isShowing())
								mProgressDialog.dismiss();
							int code = orderStatusResult
									.getIntExtra(
											"cn.com.prinofen.logic.BaseLogic.EXTRA_STATUE_CODE",
											-1);
							// Order status 200 shows the not-registered hint, 101 goes on to the
							// SMS password request, and any other code, -1 included, shows the
							// generic failure.
							if (200 == code) {

								ToastHelper.makeText(
										LoginActivity.this,
										R.string.activity_login_sms_phone_not_register,
										Toast.LENGTH_SHORT).show();

							} else if (code == 101) {

								getSMSPasswordByPhone(phoneNumber,
										securityId, securityCode,
										securityAlgorithm, securityType);

							} else {
								ToastHelper
										.makeText(
												LoginActivity.this,
												R.string.activity_login_sms_failed,
												Toast.LENGTH_SHORT).show();
							}
						}
					});

				} else {
					if (mProgressDialog != null
							&& mProgressDialog.isShowing()) {
						mProgressDialog.dismiss();
					}

					// Nav info with status 200 and a user ID of exactly -1 shows the
					// not-registered hint; any other failing pair, such as status 404 or user ID
					// 0, shows the generic failure.
					if ((200 == navInfoResult.getIntExtra(
							"cn.com.prinofen.logic.BaseLogic.EXTRA_STATUE_CODE",
							-1))
							&& (navInfoResult.getIntExtra("cn.com.prinofen.logic.AccountLogic.EXTRA_USERID",
									-1)) == -1) {
						ToastHelper
								.makeText(
										LoginActivity.this,
										R.string.activity_login_sms_phone_not_register,
										Toast.LENGTH_SHORT).show();

					} else {
						ToastHelper.makeText(LoginActivity.this,
								R.string.activity_login_sms_failed,
								Toast.LENGTH_SHORT).show();
					}

				}
			}
		});
	}

	// Requests the SMS password for the number and passes the four security values (all null on
	// the link path) as login-args extras. Status 285 stores the returned key in mSmsLoginKA,
	// shows a long toast naming the number and opens the code dialog; 486 picks the too-frequent
	// hint and logs an event; any other status shows the generic failure.
	private void getSMSPasswordByPhone(final String phoneNumber,
			String securityId, String securityCode,
			String securityAlgorithm, String securityType) {

		Intent smsPasswordIntent = new Intent("cn.com.prinofen.logic.SmsPasswordLogic.ACTION_GET_SMS_PASSWORD");
		smsPasswordIntent.putExtra("cn.com.prinofen.logic.SmsPasswordLogic.EXTRA_MOBILE_NUMBER", phoneNumber);

		smsPasswordIntent.putExtra("EXTRA_LOGIN_ARGS_SECURITYID",
				securityId);
		smsPasswordIntent.putExtra("EXTRA_LOGIN_ARGS_SECURITYCODE",
				securityCode);
		smsPasswordIntent.putExtra(
				"EXTRA_LOGIN_ARGS_SECURITYALGORITHM",
				securityAlgorithm);
		smsPasswordIntent.putExtra(
				"EXTRA_LOGIN_ARGS_SECURITYTYPE",
				securityType);

		sendAction(smsPasswordIntent, new ActionCallback() {
			@Override
			public void callback(Intent smsPasswordResult) {
				int statusCode = smsPasswordResult
						.getIntExtra(
								"cn.com.prinofen.logic.BaseLogic.EXTRA_STATUE_CODE",
								-1);
				if (mProgressDialog != null && mProgressDialog.isShowing()) {
					mProgressDialog.dismiss();
				}
				if (statusCode == 285) {
					String hint = getString(
							R.string.activity_login_sms_login_password_come,
							phoneNumber);
					mSmsLoginKA = smsPasswordResult
							.getStringExtra("cn.com.prinofen.logic.SmsPasswordLogic.EXTRA_SMS_LOGIN_KA");
					ToastHelper.makeText(LoginActivity.this, hint,
							Toast.LENGTH_LONG).show();

					showSmsCodeDialog();

				} else {
					int failureHint = R.string.activity_login_sms_failed;
					if (statusCode == 486) {
						failureHint = R.string.activity_login_sms_frequently;
						StatisticsLogger
								.onEvent(1110020014);
					}
					ToastHelper.makeText(LoginActivity.this, failureHint,
							Toast.LENGTH_LONG).show();
				}
				
			}
		});
	}

	private void showSmsCodeDialog() {

		// Every call builds a new dialog, and mSmsCodeDlg points at the newest one. OK needs
		// non-empty text; it then hides the dialog, shows the wait dialog and sends ACTION_LOGIN
		// with the code as password, LOGIN_TYPE_SMS_DOWN and mSmsLoginKA.
		mSmsCodeDlg = new Dialog(this, R.style.MyDialog);
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View layout = inflater
				.inflate(R.layout.pad_smscode_login_dlg, null);
		mSmsCodeDlg.setContentView(layout);

		final EditText smsCodeEdt = (EditText) layout
				.findViewById(R.id.smscode_edt);
		Button bOk = (Button) layout.findViewById(R.id.ok_btn);
		Button bCancel = (Button) layout.findViewById(R.id.cancel_btn);

		// Fires only when the dialog is cancelled, for example with back; the Cancel button calls
		// dismiss(), which does not invoke this listener, so that path logs no cancel event.
		mSmsCodeDlg.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				StatisticsLogger
						.onEvent(1110020010);
			}
		});
		bOk.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				StatisticsLogger.onEvent(1110020013);
				if (null == smsCodeEdt.getText()) {
					Toast.makeText(LoginActivity.this,
							R.string.smscode_input_tip, Toast.LENGTH_SHORT)
							.show();
					return;
				} else if (smsCodeEdt.getText().length() == 0) {

					Toast.makeText(LoginActivity.this,
							R.string.smscode_input_tip, Toast.LENGTH_SHORT)
							.show();
					return;
				}

				mSmsCodeDlg.dismiss();
				mProgressDialog.show();
				String name = mUserName.getText().toString();
				String password = smsCodeEdt.getText().toString();

				Intent loginIntent = new Intent("cn.com.prinofen.logic.AccountLogic.ACTION_LOGIN");
				// The user ID comes from AccountInfo, not from a nav-info reply, and the name is
				// read from the main form.
				loginIntent.putExtra("cn.com.prinofen.logic.AccountLogic.EXTRA_USERID", AccountInfo.getUserId());
				loginIntent.putExtra("cn.com.prinofen.logic.AccountLogic.EXTRA_USER_NAME", name);
				loginIntent.putExtra("cn.com.prinofen.logic.AccountLogic.EXTRA_USER_PASSWORD",
						password);
				loginIntent.putExtra("cn.com.prinofen.logic.AccountLogic.EXTRA_USER_LOGIN_TYPE",
						AccountLogic.LOGIN_TYPE_SMS_DOWN);

				loginIntent.putExtra("cn.com.prinofen.logic.SmsPasswordLogic.EXTRA_SMS_LOGIN_KA",
						mSmsLoginKA);
				sendAction(loginIntent, new ActionCallback() {
					@Override
					public void callback(Intent intent) {
						loginType = AccountLogic.LOGIN_TYPE_NORMAL;
					}
				});
			}
		});

		bCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Cancel clears the password and passes onActivityResult a RESULT_CANCELED with
				// the current key and the normal type, so loginType becomes LOGIN_TYPE_NORMAL and
				// loginKey takes mSmsLoginKA for the next login().
				mPassword.setText("");
				Intent intent = new Intent();
				intent.putExtra("cn.com.prinofen.logic.SmsPasswordLogic.EXTRA_SMS_LOGIN_KA",
						mSmsLoginKA);

				intent.putExtra("cn.com.prinofen.logic.AccountLogic.EXTRA_USER_LOGIN_TYPE",
						AccountLogic.LOGIN_TYPE_NORMAL);
				onActivityResult(REQUEST_CODE_LOGIN, RESULT_CANCELED, intent);
				mSmsCodeDlg.dismiss();
			}
		});
		mSmsCodeDlg.show();
	}

	// When no account of type cn.com.prinofen.accountsync exists, adds one named after the app and
	// turns on automatic sync for the contacts authority; ret only decides the debug log. A
	// SecurityException from AccountManager is swallowed.
	private static void addSyncAccount(Context ctxt) {
		AccountManager mgr = AccountManager.get(ctxt);
		Account[] accounts = mgr
				.getAccountsByType("cn.com.prinofen.accountsync");
		boolean hasAccount = accounts.length > 0 ? true : false;
		if (!hasAccount) {
			try {
				Account account = new Account(
						ctxt.getString(R.string.app_name),
						"cn.com.prinofen.accountsync");

				boolean ret = mgr.addAccountExplicitly(account, null, null);
				if (ret)
					PrinofenLog.debug("sync", "account --------------  ok");
				ContentResolver.setSyncAutomatically(account,
						ContactsContract.AUTHORITY, true);

			} catch (SecurityException e) {
			}
		}
	}

	/**
	 * 根据状态码或注册事件类型显示提示信息。
	 * 
	 * @param intent
	 *            AccountLogic返回的Intent
	 */
	private void showHint(Intent intent) {
		// hint -1 means no toast, and the final hint > 0 test relies on resource IDs being
		// positive. A status code wins over the registration event type; the event type is read
		// only when the status extra is missing.
		int hint = -1;
		String action = intent.getAction();
		int statusCode = intent.getIntExtra("cn.com.prinofen.logic.BaseLogic.EXTRA_STATUE_CODE", -1);
		String eventType = intent
				.getStringExtra("cn.com.prinofen.logic.AccountLogic.EXTRA_REGISTRATION_EVENT_TYPE");

		String errorCode = intent.getStringExtra("error-code");

		if (statusCode != -1) {
			Log.v(fTag, "statusCode==" + statusCode);

			switch (statusCode) {
			case -101:
				hint = R.string.hint_network_disconnected;
				break;
			case -100:
				StatisticsLogger.onEvent(1110020004);
				hint = R.string.activity_login_login_timeout;
				break;

			case 571:
				hint = R.string.activity_login_obvalin_sms_password_dict;
				break;
			// 500 normally gives the service-error hint, but an error-code extra of "404" or "429"
			// switches it to the not-registered hint, the same as a plain 404.
			case 500:
				hint = R.string.activity_login_service_error;
				if ("404".equals(errorCode) || "429".equals(errorCode)) {
					hint = R.string.activity_login_sms_phone_not_register;
				}

				break;
			case 553:
				hint = R.string.activity_login_sms_phone_not_register;
				break;
			case 573:
				hint = R.string.activity_login_obvalin_sms_password_error;
				break;
			case 574:
				hint = R.string.activity_login_obvalin_sms_password_much;
				break;
			case 575:
				hint = R.string.activity_login_obvalin_sms_password_error;
				break;
			case 404:
				hint = R.string.activity_login_sms_phone_not_register;
				break;
			case 400:
				hint = R.string.activity_login_name_or_password_error;
				break;
			// 401 clears the password field and, for an SMS-down login, also logs a statistics
			// event.
			case 401:
				if (AccountLogic.LOGIN_TYPE_SMS_DOWN == intent
						.getIntExtra(
								"cn.com.prinofen.logic.AccountLogic.EXTRA_USER_LOGIN_TYPE",
								-1)) {
					StatisticsLogger.onEvent(1110020015);
				}

				mPassword.setText("");
				hint = R.string.activity_login_password_error;
				break;
			case 407:

				if (AccountLogic.LOGIN_TYPE_SMS_DOWN == intent
						.getIntExtra(
								"cn.com.prinofen.logic.AccountLogic.EXTRA_USER_LOGIN_TYPE",
								-1)) {
					StatisticsLogger.onEvent(1110020016);
				}
				hint = R.string.activity_login_save_password_expiration;
				break;
			case 409:
				hint = R.string.activity_login_client_version_too_low;
				break;
			case 410:
				hint = R.string.activity_login_user_not_exist_in_server_compartment;
				break;
			case 424:
				hint = R.string.activity_login_login_frequent;
				break;
			case 430:
				hint = R.string.activity_login_user_identity_changed;
				break;
			case 436:
				hint = R.string.activity_login_dont_allow_multiple_sign_on;
				break;
			case 437:
				hint = R.string.activity_login_is_logged_in_multiple_clients;
				break;
			case 438:
				hint = R.string.activity_login_is_logged_in_not_support_multiple_clients;
				break;
			case 494:
				hint = R.string.activity_login_user_locked;
				break;
			case 405:
				hint = R.string.activity_login_is_system_blacklist;
				break;
			// 200 sets no hint, so no toast. If the activity was started with action
			// ACTION_NEED_LOGIN, the reply goes back as RESULT_OK, BootCompletedReceiver is
			// enabled and the screen closes; otherwise personal info is fetched under the wait
			// dialog and mGetPreInfoActionCallback decides what follows.
			case 200:
				addSyncAccount(this);
				if ("ACTION_NEED_LOGIN".equals(getIntent()
						.getAction())) {
					setResult(Activity.RESULT_OK, intent);

					NetworkUtil.setComponentEnabled(this, BootCompletedReceiver.class, true);
					finish();
				} else {
					if (mProgressDialog != null
							&& !mProgressDialog.isShowing()) {
						mProgressDialog.show();
					}
					sendAction(new Intent("cn.com.prinofen.logic.UserLogic.ACTION_GET_PERINFO"),
							mGetPreInfoActionCallback);
				}
				break;
			// Any status not listed, -102 included, gets the service-busy hint; the toast step
			// below replaces it with the send-failed text when the status is -102.
			default:
				hint = R.string.activity_login_service_busy;
				break;
			}
		}

		else if (!TextUtils.isEmpty(eventType)) {
			// Event types must match exactly, and an unknown non-empty type leaves hint at -1;
			// password-changed also clears the password field.
			if ("unsubscribed".equals(eventType)) {
				hint = R.string.activity_login_user_not_exist;
			} else if ("server-maintains".equals(eventType)) {
				hint = R.string.activity_login_server_maintains;
			} else if ("login-times-limit".equals(eventType)) {
				hint = R.string.activity_login_login_frequent;
			} else if ("sid-changed".equals(eventType)) {
				hint = R.string.activity_login_user_identity_changed;
			} else if ("binding-success".equals(eventType)) {
				hint = R.string.activity_login_not_cm_account_binding_success;
			} else if ("unbinding-success".equals(eventType)) {
				hint = R.string.activity_login_cm_account_unbinding_success;
			} else if ("email-changed".equals(eventType)) {
				hint = R.string.activity_login_email_changed;
			} else if ("password-changed".equals(eventType)) {
				mPassword.setText("");
				hint = R.string.activity_login_password_error;
			}
		}
		// Nav-info, login and security-code-finished replies show every hint; login-for-cache and
		// registration replies show it too; replies with any other action, such as a launching
		// intent, show none.
		if (hint > 0) {
			if (!("cn.com.prinofen.logic.AccountLogic.ACTION_GET_NAV_INFO".equals(action)
					|| "cn.com.prinofen.logic.AccountLogic.ACTION_LOGIN".equals(action) || "cn.com.prinofen.logic.AccountLogic.ACTION_LOGIN_SECURITY_CODE_FINISHED"
						.equals(action))) {
				if ("cn.com.prinofen.logic.AccountLogic.ACTION_LOGIN_FOR_CACHE".equals(action)
						|| "cn.com.prinofen.logic.AccountLogic.ACTION_REGISTRATION".equals(action)) {
					ToastHelper.makeText(this, hint,
							Toast.LENGTH_SHORT).show();
				}
			} else {
				if (hint == R.string.activity_login_service_busy) {
					if (statusCode == -102) {
						ToastHelper.makeText(LoginActivity.this,
								R.string.nativecode_error_toast_request_send_failed,
								Toast.LENGTH_SHORT).show();
					} else {
						ToastHelper.makeText(this, hint,
							Toast.LENGTH_SHORT).show();
					}
				} else {
					ToastHelper.makeText(this, hint,
							Toast.LENGTH_SHORT).show();
				}
			}
		}
	}

	// Checked in onBackPressed. The value JumpActivityToLoginActivity together with an unlogged
	// status makes back return to the caller instead of exiting.
	private String fromTag;

	// Either returns RESULT_OK with action ONBACKPRESSED to the caller or, in every other case,
	// calls mApp.exitApp() instead of only closing this screen.
	@Override
	public void onBackPressed() {
		if (!TextUtils.isEmpty(fromTag)
				&& fromTag.equals("JumpActivityToLoginActivity")
				&& AccountLogic.loadCurrentLoginStatus() == AccountLogic.LOGIN_STATUS_UNLOGIN) {
			Intent intent = getIntent();
			intent.setAction(ONBACKPRESSED);
			setResult(RESULT_OK, intent);
			finish();
		} else {
			mApp.exitApp();
		}
	}

	// Both helpers check the shared wait dialog for null, and closeDialog also skips the dismiss
	// when the dialog is not showing.
	public void closeDialog() {
		if (mProgressDialog != null && mProgressDialog.isShowing())
			mProgressDialog.dismiss();
	}

	public void showDialog() {
		if (mProgressDialog != null)
			mProgressDialog.show();
	}

	// Runs after a 200 login reply outside the ACTION_NEED_LOGIN case. Status 200 opens
	// MainActivity, enables BootCompletedReceiver and closes this screen; any other reply shows a
	// toast, resets the status to unlogged and sends ACTION_CANCEL_LOGIN.
	private final ActionCallback mGetPreInfoActionCallback = new ActionCallback() {

		@Override
		public void callback(Intent preInfoResult) {
			if (mProgressDialog != null && mProgressDialog.isShowing()) {
				mProgressDialog.dismiss();
			}
			if ((200 == preInfoResult.getIntExtra(
					"cn.com.prinofen.logic.BaseLogic.EXTRA_STATUE_CODE", -1))) {

				Intent mainIntent = new Intent(LoginActivity.this,
						MainActivity.class);
				startActivity(mainIntent);
				NetworkUtil.setComponentEnabled(LoginActivity.this, BootCompletedReceiver.class,
						true);
				finish();
			} else {
				ToastHelper
						.makeText(
								LoginActivity.this,
								R.string.activity_login_get_account_info_error,
								Toast.LENGTH_SHORT).show();
				
				AccountLogic
				.changeLoginStatus(AccountLogic.LOGIN_STATUS_UNLOGIN);
				LoginActivity.this
						.sendAction(new Intent(
								"cn.com.prinofen.logic.AccountLogic.ACTION_CANCEL_LOGIN"));
				
			}

		}

	};

	// Unregisters the receiver, cancels a pending SMS-up timeout and drops any CANCEL_SMSUP_LOGIN
	// already queued, so no message reaches the handler after the activity is gone.
	@Override
	protected void onDestroy() {

		if (mReceiver != null) {
			unregisterReceiver(mReceiver);
		}
		if (timer != null) {
			timer.cancel();
		}
		mHandler.removeMessages(CANCEL_SMSUP_LOGIN);
		super.onDestroy();

		if (MemoryLogger.enabled) {
			MemoryLogger.logAllMemory("LoginActivity-->onDestroy");
		}
	}

	// Starts SMS-up login only when no login name is stored (the value read into imsi) and the
	// network is available. The timeout is scheduled and LOGIN_SMS_UP_CANCEL set to true before
	// ACTION_CHECK_SIM is sent, so the receiver accepts SMS-up broadcasts during the 14 s window.
	private void messageUpLogin() {
		String imsi = StoreConfig.UserConfig.getString(
				"USER_LONIN_NAME", null);
		if (!TextUtils.isEmpty(imsi)
				|| !NetworkUtil.isNetworkAvailable(this))
			return;
		timer = new Timer();
		task = new TimerTask() {

			@Override
			public void run() {
				Message msg = new Message();
				msg.what = CANCEL_SMSUP_LOGIN;
				mHandler.sendMessage(msg);
			}
		};
		StatisticsLogger.onEvent(1110020009);
		timer.schedule(task, 14000);

		AccountLogic.changeLoginStatus(AccountLogic.LOGIN_STATUS_UNLOGIN);
		AccountLogic.LOGIN_SMS_UP_CANCEL = true;
		sendAction(new Intent("cn.com.fetionlauncher.logic.AccountLogic.ACTION_CHECK_SIM"), new ActionCallback() {
			
			@Override
			public void callback(Intent intent) {
				// Only a successful SIM check shows the wait dialog with the local-number message;
				// otherwise nothing is shown and the receiver or the timeout decides what happens.
				if(intent.getBooleanExtra(AccountLogic.SMS_UP_LOGIN_CHECK_SIM_SUCCEED, false)) {
					if(mProgressDialog != null) {
						mProgressDialog.setMessage(getString(R.string.hint_login_with_loacl_number));
						mProgressDialog.show();
					}
				}
			}
		});
		return;

	}

	// Listens for three actions. ACTION_LOGIN goes to onLoginCallback; ACTION_UPSMS_BROADCAST,
	// while LOGIN_SMS_UP_CANCEL is true, becomes an ACTION_LOGIN of type LOGIN_TYPE_SMS_UP built
	// from its sms_up extras; ACTION_LOGIN_SECURITY_CODE closes the wait dialog and builds a
	// verification-code dialog.
	private void registerReceiver() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("cn.com.prinofen.logic.AccountLogic.ACTION_LOGIN");
		filter.addAction("cn.com.prinofen.logic.AccountLogic.ACTION_UPSMS_BROADCAST");

		filter.addAction("cn.com.prinofen.logic.AccountLogic.ACTION_LOGIN_SECURITY_CODE");
		mReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context ctx, Intent intent) {
				String action = intent.getAction();
				if ("cn.com.prinofen.logic.AccountLogic.ACTION_LOGIN".equals(action)) {
					onLoginCallback(intent);
				} else if ("cn.com.prinofen.logic.AccountLogic.ACTION_UPSMS_BROADCAST".equals(action)) {
					if (AccountLogic.LOGIN_SMS_UP_CANCEL) {
						Intent loginIntent = new Intent("cn.com.prinofen.logic.AccountLogic.ACTION_LOGIN");
						loginIntent.putExtra("cn.com.prinofen.logic.AccountLogic.EXTRA_USERID", intent
								.getIntExtra("sms_up_userid", -1));
						loginIntent.putExtra("cn.com.prinofen.logic.AccountLogic.EXTRA_USER_NAME", intent
								.getStringExtra("sms_up_mobileno"));
						loginIntent.putExtra("cn.com.prinofen.logic.AccountLogic.EXTRA_USER_PASSWORD",
								intent.getStringExtra("sms_up_kb"));
						loginIntent.putExtra("cn.com.prinofen.logic.AccountLogic.EXTRA_USER_LOGIN_TYPE",
								AccountLogic.LOGIN_TYPE_SMS_UP);
						loginIntent.putExtra("cn.com.prinofen.logic.SmsPasswordLogic.EXTRA_SMS_LOGIN_KA",
								intent.getStringExtra("cn.com.prinofen.logic.SmsPasswordLogic.EXTRA_SMS_LOGIN_KA"));
						LoginActivity.this.sendAction(loginIntent);
					}

				} else if ("cn.com.prinofen.logic.AccountLogic.ACTION_LOGIN_SECURITY_CODE"
						.equals(action)) {
					closeDialog();

					StatisticsLogger
							.onEvent(1110020008);
					int responseCode = intent
							.getIntExtra(
									"EXTRA_LOGIN_ARGS_RESPONSE_CODE",
									-1);
					if (responseCode != -1) {
						// A response code of 420 becomes codeError for the dialog; -1 means the
						// extra was missing, and then nothing is built.
						boolean codeError = (responseCode == 420) ? true
								: false;
						int apntype = intent.getIntExtra(
								"EXTRA_LOGIN_ARGS_APNTYPE", -1);
						// This local loginType hides the field of the same name and only feeds the
						// dialog.
						int loginType = intent.getIntExtra(
								"EXTRA_LOGIN_ARGS_TYPE", -1);
						int userid = intent.getIntExtra(
								"EXTRA_LOGIN_ARGS_UID", -1);
						String password = intent
								.getStringExtra("EXTRA_LOGIN_ARGS_PASSWORD");
						String phone = intent
								.getStringExtra("EXTRA_LOGIN_ARGS_PHONE");
						String smsLoginKa = intent
								.getStringExtra("EXTRA_LOGIN_ARGS_SMSLOGINKA");

						String securityAlgorithm = intent
								.getStringExtra("EXTRA_LOGIN_ARGS_SECURITYALGORITHM");
						String securityType = intent.getStringExtra("EXTRA_LOGIN_ARGS_SECURITYTYPE");
						// 验证
						VerifyCodeRequester request = new VerifyCodeRequester(
								LoginActivity.this, securityAlgorithm);

						VerifyCodeDialog dialog = new VerifyCodeDialog(
								LoginActivity.this,
								1, codeError,
								LoginActivity.this, request, securityAlgorithm, securityType,
								userid, password, apntype, loginType, phone,
								smsLoginKa);

						// The requester reports to the dialog, and the dialog reports to this
						// activity through onVerifyCodeDialogOK or onVerifyCodeDialogCancel;
						// neither back nor an outside touch can dismiss it.
						request.setListener(dialog);
						dialog.setCanceledOnTouchOutside(false);
						dialog.setCancelable(false);
					}
				}
			}
		};
		// On API 33 and later the receiver is registered as not exported, so broadcasts from other
		// apps do not reach it; earlier versions use the plain registration.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			registerReceiver(mReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(mReceiver, filter);
		}
	}
	// Repeats the login that needed a code, under the wait dialog. The parameter securityCode goes
	// into EXTRA_LOGIN_ARGS_SECURITYID and securityCodeText into EXTRA_LOGIN_ARGS_SECURITYCODE,
	// and the reply arrives through the ACTION_LOGIN receiver.
	@Override
    public void onVerifyCodeDialogOK(int mode, String securityCode, String securityCodeText, String securityAlgorithm, String securityType, int userid,
            String password, int apntype, int loginType, String phone,
            String smsLoginKa) {
			
			showDialog();
			Intent loginIntent = new Intent("cn.com.prinofen.logic.AccountLogic.ACTION_LOGIN");
			loginIntent.putExtra("cn.com.prinofen.logic.AccountLogic.EXTRA_USERID", userid);
			loginIntent.putExtra("cn.com.prinofen.logic.AccountLogic.EXTRA_USER_NAME", phone);

			loginIntent.putExtra("cn.com.prinofen.logic.AccountLogic.EXTRA_USER_PASSWORD", password);

			loginIntent.putExtra("cn.com.prinofen.logic.AccountLogic.EXTRA_USER_LOGIN_TYPE", loginType);

			loginIntent.putExtra("cn.com.prinofen.logic.SmsPasswordLogic.EXTRA_SMS_LOGIN_KA", smsLoginKa);

			loginIntent
					.putExtra("EXTRA_LOGIN_ARGS_SECURITYID", securityCode);
			loginIntent.putExtra("EXTRA_LOGIN_ARGS_SECURITYCODE",
					securityCodeText);
			loginIntent.putExtra(
					"EXTRA_LOGIN_ARGS_SECURITYALGORITHM",
					securityAlgorithm);
			loginIntent.putExtra("EXTRA_LOGIN_ARGS_SECURITYTYPE",
					securityType);
			loginIntent.putExtra("SERVER_TIME", "SERVER_TIME");
			sendAction(loginIntent);
			
	    
	}
	@Override
	public void onVerifyCodeDialogCancel(int mode) {
    }
	
	// At most one query runs: by ID when userId is non-zero and name is empty, or by name against
	// mobile_no, sid or register_email when userId is 0 and name is non-empty. The first row's
	// portrait loads only when mPortraitDir and mPortraitUrl are set, otherwise the default image
	// shows, and the cursor is closed in finally on every path.
	private void downloadPhoto(int userId, String name) {
		Cursor cursor = null;
		try {
			if (userId != 0 && TextUtils.isEmpty(name)) {
				cursor = getContentResolver().query(
						ContentUris.withAppendedId(
								PrinofenProviderUris.userUri, userId),
						new String[] { "uri", "portrait_crc" }, null, null,
						null);
			} else if (userId == 0 && !TextUtils.isEmpty(name)) {
				cursor = getContentResolver().query(PrinofenProviderUris.userUri,
						null, "mobile_no=? OR sid=? OR register_email=?",
						new String[] { name, name, name }, null);
			}
			LoadOption op = new LoadOption();
			if (cursor != null && cursor.moveToFirst() && mPortraitDir != null
					&& !TextUtils.isEmpty(mPortraitUrl)) {
				PrinofenLog.info("downloadPhoto", "@ crc = " + mCrc);
				String uri = cursor.getString(cursor
						.getColumnIndex("uri"));
				String portrait_crc = cursor.getString(cursor
						.getColumnIndex("portrait_crc"));
				String fileName = uri;
				this.mCrc = portrait_crc;
				// A matching row also updates the user URI in AccountInfo, even when the lookup
				// came from typing a name.
				AccountInfo.setUserUri(uri);
				String imgUrl = StoreConfig.buildImageUrl(mPortraitUrl,
						fileName, mCrc);
				// Cache settings: the portrait directory, a file key made of the base URL plus
				// uri, the CRC as image version, and no delay.
				op.diskCachePath = mPortraitDir.getAbsolutePath();
				op.fileName = mPortraitUrl + fileName;
				op.uri = uri;
				op.userCache = true;
				op.imageVersion = mCrc;
				op.delayed = 0;

				ImageLoader.displayImage(this, imgUrl, mPortraitImageView, op,
						R.drawable.activity_home_photo);
			} else {
				ImageLoader.displayImage(this, null, mPortraitImageView, op,R.drawable.activity_home_photo);
			}
		} finally {
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
		}
	}


	// The status view and its arrow are visible only when isClickable is true and the status is
	// NETWORK_STATUS_NETWORK_DISCONNECTED; every other combination hides both.
	@Override
	public void setNetworkStatus(final String title, final int networkStatus,
			final boolean isClickable) {
		mTextViewNetworkStatus.setText(title);
		mNetworkStatus = networkStatus;

		if (isClickable) {
			if (mNetworkStatus == NETWORK_STATUS_NETWORK_DISCONNECTED) {
				mViewArrowRight.setVisibility(View.VISIBLE);
				mViewNetworkStatus.setVisibility(View.VISIBLE);
			} else {
				mViewArrowRight.setVisibility(View.GONE);
				mViewNetworkStatus.setVisibility(View.GONE);
			}
		} else {
			mViewNetworkStatus.setVisibility(View.GONE);
			mViewArrowRight.setVisibility(View.GONE);
		}
	}

	// Configuration and content changes are only logged here.
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		Log.d("DEBUG",
				"onConfigurationChanged--->" + newConfig.toString());
	}

	@Override
	public void onContentChanged() {
		super.onContentChanged();
		Log.d("DEBUG", "onContentChanged--->");
	}

	/**
	 * 设置背景
	 * 
	 * @param view
	 * @param path
	 */
	private void setBackground(View view, String path) {
		// Decodes the asset into a bitmap and sets it as the view's background; a null view or
		// path leaves the background unchanged.
		if (view != null && path != null) {
			Bitmap bitmap = BitmapUtil.decodeAsset(getApplicationContext(),
					path);
			view.setBackgroundDrawable(new BitmapDrawable(bitmap));
		}
	}
}
