/*
 * Abstract base for the app's screens. It wraps each layout in a shared frame that holds a title
 * bar and a network-status strip, and it sends requests through the app service.
 * sendAction(intent, callback) adds the intent's action to a shared IntentFilter, stores the
 * callback under that action, and tags the intent with the callback's hash code. CommonReceiver
 * uses that code to find the callback on the reply, then removes it and calls it once.
 * mIntentFilter and mReceiverBase are created only in setContentView, so a subclass must call it
 * before onResume or any sendAction.
 */
package cn.com.prinofen.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.prinofen.App;
import cn.com.prinofen.AccountInfo;
import cn.com.prinofen.PrinofenLog;
import cn.com.prinofen.config.ServerConfig;
import cn.com.prinofen.common.StatisticsLogger;
import cn.com.prinofen.expression.shop.FeixinEmShop;
import cn.com.prinofen.expression.shop.FxEmContext;
import cn.com.prinofen.notification.Notifier;
import cn.com.prinofen.notification.NotifierFactory;
import cn.com.prinofen.pad.R;
import cn.com.prinofen.store.StoreConfig;
import cn.com.prinofen.util.EmShopCallbackHandler;
import cn.com.prinofen.util.NetworkUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 公共窗口类
 */

public abstract class BaseActivity extends Activity implements
		INetworkStatusListener {
	
	/**
	 * When this extra is true, setNetworkStatus still stores the text and status but never shows
	 * the strip.
	 */
	public static final String EXTRA_HIDE_NETWORK_STATUS = "EXTRA_HIDE_NETWORK_STATUS";
	public static final String ACTION_NEED_LOGIN = "ACTION_NEED_LOGIN";
	public static final String BACK_TO_NEW_GUIDE = "BACK_TO_NEW_GUIDE";
	public static final String CLOUD_RECORD_CONVERSATION = "cloud_conversation";
	
	protected View mTitleBarView;
	protected View mTitleViewLeft;
	protected LinearLayout mTitleViewRight;
	protected TextView mTitleTextView;
	protected View mViewNetworkStatus, mViewArrowRight;
	protected App mApp;
	
	private final String fTag = "BaseActivity";
	private Context mContext;
	private BroadcastReceiver mExitReceiver;

	/**
	 * This is read in setContentView, so requestWindowNoTitle(true) must come before it for the
	 * title views to be skipped; in that case they stay null.
	 */
	private boolean mIsNoTitle = false; // 是否没有title
	private View mTitleViewLeftButton;
	private Button mTitleRightBtn;
	private IntentFilter mIntentFilter;
	/**
	 * Maps each action to its pending callbacks. Each list is synchronized, entries are removed
	 * when delivered, and a key is dropped once its list is empty.
	 */
	private Map<String, List<ActionCallback>> mOnActions;
	private BroadcastReceiver mReceiverBase;
	private View rightView;
	private boolean isHideNetworkStatus;//是否隐藏顶部连线失败的状态栏
	protected TextView mTextViewNetworkStatus;
	/**
	 * The last status passed to setNetworkStatus, which the strip's click handler switches on.
	 */
	protected int mNetworkStatus;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		isHideNetworkStatus = getIntent().getBooleanExtra(EXTRA_HIDE_NETWORK_STATUS, false);
		if (PrinofenLog.enabled) {
			PrinofenLog.log(fTag, "onCreate.intent = " + NetworkUtil.describeIntent(getIntent()));
		}
		mApp = (App) getApplication();
		mContext = this;
		mOnActions = new HashMap<String, List<ActionCallback>>();
		// The exit receiver lives from onCreate to onDestroy, unlike mReceiverBase, which is
		// registered only between onResume and onPause.
		registerExitReceiver();
	}

	@Override
	public void setContentView(int layoutResID) {
		// The real content view is the base frame; the subclass layout is inflated into
		// linearlayout_base, so the title bar and network strip come from the frame.
		super.setContentView(R.layout.activity_base);
		ViewGroup contentView = (ViewGroup) findViewById(R.id.linearlayout_base);

		getLayoutInflater().inflate(layoutResID, contentView);
		mTitleBarView = findViewById(R.id.layout_widget_title_bar);
		mTitleBarView.setVisibility(mIsNoTitle ? View.GONE : View.VISIBLE);

		if (!mIsNoTitle) {
			mTitleBarView.setVisibility(View.VISIBLE);
			mTitleViewLeft = findViewById(R.id.linearlayout_left);
			mTitleViewLeftButton = findViewById(R.id.imageview_left);
			mTitleTextView = (TextView) findViewById(R.id.textview_title);
			mTitleViewRight = (LinearLayout) findViewById(R.id.linearlayout_right);
			mTitleRightBtn = (Button) findViewById(R.id.titlebar_right_btn);
			mTitleViewLeft.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					onTitleBackPressed();
				}
			});

			mTitleViewLeft.setVisibility(View.VISIBLE);
			// Copies the activity's current title into the custom title TextView.
			setTitle(getTitle());
			
		} else {
			mTitleBarView.setVisibility(View.GONE);
		}

		// The filter starts empty and grows as sendAction adds actions.
		mIntentFilter = new IntentFilter();
		mReceiverBase = new CommonReceiver();
		
		mViewNetworkStatus = findViewById(R.id.layout_dialog_popup_network_status);
		mViewNetworkStatus.setVisibility(View.GONE);
		mViewNetworkStatus.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				switch (mNetworkStatus) {
				case NETWORK_STATUS_NETWORK_DISCONNECTED: // network error: open the network settings
					StatisticsLogger.logEvent(1110020030);
					NetworkUtil.openNetworkSettings(mContext);
					break;
					
				case NETWORK_STATUS_LOGING_FAILED: // login error: log in again from cache
					sendAction(new Intent("cn.com.prinofen.logic.AccountLogic.ACTION_LOGIN_FOR_CACHE"));
					break;

				default:
					break;
				}
				
			}
		}); 
		mTextViewNetworkStatus = (TextView) mViewNetworkStatus.findViewById(R.id.textview_network_status);
		mViewArrowRight = mViewNetworkStatus.findViewById(R.id.imageview_arrow_right);
	}

	private boolean isSendResumeAction() {
		// For LoginActivity this is false, so mApp.resumeActivity is told not to send its resume
		// action for that screen.
		return !(this instanceof LoginActivity);
	}

	@Override
	public void setTitle(CharSequence title) {
		super.setTitle(title);
		if (!mIsNoTitle) {
			mTitleTextView.setText(title);
		}
	}
	
	/**
	 * 为好友窗口添加图标
	 * 
	 * @param drawable
	 */
	public void setTitleDrawable(Drawable drawable) {
		if (!mIsNoTitle) {
			if(null != drawable) {
				// The four dimensions are used as the left, top, right and bottom edges of the
				// bounds, so the drawn width is right minus left.
				drawable.setBounds(getResources().getDimensionPixelSize(R.dimen.friends_icon_paddingLeft),
										   getResources().getDimensionPixelSize(R.dimen.friends_icon_paddingTop), 
										   getResources().getDimensionPixelSize(R.dimen.friends_icon_paddingRight), 
										   getResources().getDimensionPixelSize(R.dimen.friends_icon_paddingBottom));
			}
			mTitleTextView.setCompoundDrawablePadding(6);
			// The drawable goes to the right of the title text; a null drawable clears it.
			mTitleTextView.setCompoundDrawables(null, null, drawable, null);
		}
	}
	
	@Override
	public void setTitle(int titleId) {
		super.setTitle(titleId);
		// getText keeps any styling, and the CharSequence overload also updates the custom title
		// view.
		setTitle(getText(titleId));
	}
	@Override
	public void setTitleColor(int textColor) {
		super.setTitleColor(textColor);
		if (!mIsNoTitle) {
			mTitleTextView.setTextColor(textColor);
		}
	}

	/**
	 * 是否自定义标题栏
	 * 
	 * @param requestWindowNoTitle
	 */
	protected void requestWindowNoTitle(boolean requestWindowNoTitle) {
		mIsNoTitle = requestWindowNoTitle;
		if (requestWindowNoTitle) { // 为true表示不需要系统默认的标题栏
			if (mTitleBarView != null) {
				mTitleBarView.setVisibility(View.GONE); // 需要自定义标题时，移除标题栏
			}
		} else {
			if (mTitleBarView != null) {
				mTitleBarView.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * 设置选择窗口菜单
	 * 
	 * @param showLeftButton
	 * @param views
	 *            标题栏右侧显示的控件
	 */
	protected void requestWindowTitle(boolean showLeftButton, View... views) {
		if (mIsNoTitle) {
			return;
		}

		if (views == null) {
			return;
		}
		// Replaces all right-side views; a null array leaves them as they are, and null entries
		// are skipped.
		mTitleViewRight.removeAllViews();

		for (View view : views) {
			if (view != null) {
				mTitleViewRight.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
				// Only a single ImageView gets the container's right margin set to 0, and that
				// margin is not restored by later calls.
				if(views.length == 1) {
					if(view instanceof ImageView) {
						LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mTitleViewRight.getLayoutParams();
						if(lp.rightMargin != 0) {
							lp.setMargins(lp.leftMargin, lp.topMargin, 0, lp.bottomMargin);
							mTitleViewRight.setLayoutParams(lp);
						}
						
					}
				}
			}
		}
		// Used by onTitlRightPressed; it is null if every given view was null.
		rightView = mTitleViewRight.getChildAt(0);
		// Custom right views and the text button are exclusive: this hides the button, and
		// showTitleBarRightBtn hides the container.
		mTitleRightBtn.setVisibility(View.GONE);
	}

	/**
	 * 给窗口左部分添加事件
	 * 
	 * @param listener
	 *            添加的事件
	 */
	protected void requestWindowLeftListener(View.OnClickListener listener) {
		if (listener != null) {
			mTitleViewLeft.setOnClickListener(listener);
		}
	}

	/**
	 *给窗口右部分添加事件
	 * 
	 * @param listener
	 *            添加的事件
	 */
	protected void requestWindowRightListener(View.OnClickListener listener) {
		if (listener != null) {
			mTitleRightBtn.setOnClickListener(listener);
			
			
		}
	}
	
	/**
	 * 设置右边按钮显示的内容
	 */
	protected void setWindowRightBtnText(int StringID){
		mTitleRightBtn.setText(StringID);
	}
	
	/**
	 * 显示右边的按钮
	 */
	protected Button  showTitleBarRightBtn(boolean enable){
		// If the title was disabled before setContentView, mTitleRightBtn was never looked up and
		// null is returned.
		if( !mIsNoTitle ){
			mTitleViewRight.setVisibility(View.GONE);
			mTitleRightBtn.setVisibility(View.VISIBLE);
		}
		return mTitleRightBtn;
	}
	
	public void setLeftTitleEnable(boolean enable) {
		mTitleViewLeft.setClickable(enable);
		// INVISIBLE rather than GONE keeps the space, so the title does not shift.
		mTitleViewLeft.setVisibility(enable ? View.VISIBLE : View.INVISIBLE);
	}
	
	protected void setWindowTitleMiddle(View middleView){
		if (mIsNoTitle || middleView == null) {
			return;
		}
		
		LinearLayout layoutMiddle = (LinearLayout) findViewById(R.id.linearlayout_middle);
		// A view already in this container is removed first, so adding it again moves it to the
		// end.
		if (layoutMiddle.indexOfChild(middleView) != -1) {
			layoutMiddle.removeView(middleView);
		}
		
		layoutMiddle.addView(middleView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
	}

	@Override
	protected void onResume() {
		mApp.resumeActivity(BaseActivity.this, isSendResumeAction());
		// Replies broadcast while the activity is paused are not received here, and their
		// callbacks stay pending in mOnActions.
		registerReceiver(mReceiverBase, mIntentFilter);
		super.onResume();
	}

	@Override
	protected void onPause() {
		unregisterReceiver(mReceiverBase);
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		// Pending callbacks are dropped, so late replies find no entry.
		mOnActions.clear();
		if (mExitReceiver != null) {
			unregisterReceiver(mExitReceiver);
		}
		mApp.destroyActivity(this);
		super.onDestroy();
	}

	protected void moveTaskToBack(Activity activity) {
		mApp.moveActivityToBack(this);
	}

	/**
	 * 发送不带监听的广播
	 * 
	 * @param intent
	 */
	public void sendAction(Intent intent) {
		// Without a callback, no action is registered and the reply, if any, is not routed back.
		mApp.startAppService(intent);
	}

	/**
	 * 发送带监听的广播
	 * 
	 * @param intent
	 * @param onReceiver
	 *            　监听
	 */
	public void sendAction(Intent intent, ActionCallback onReceiver) {
		String action = intent.getAction();
		if (!mIntentFilter.hasAction(action)) {
			mIntentFilter.addAction(action);
			// The receiver is registered again so the new action is heard at once, without waiting
			// for the next onResume.
			registerReceiver(mReceiverBase, mIntentFilter);
		}
		if (!mOnActions.containsKey(action)) {
			mOnActions.put(action, Collections
					.synchronizedList(new ArrayList<ActionCallback>()));
		}
		mOnActions.get(action).add(onReceiver);
		// onReceiver must not be null. If two callbacks under one action share a hash code, the
		// reply goes to the one added first.
		intent.putExtra("cn.com.prinofen.service.PrinofenService.EXTRA_ACTION_HASHCODE", onReceiver.hashCode());
		mApp.startAppService(intent);
	}

	/**
	 * 监听器接口
	 */
	public interface ActionCallback {
		void callback(Intent intent);
	}

	/**
	 * Broadcast监听接收内部类
	 */
	private class CommonReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) { 
			if (PrinofenLog.enabled) {
				PrinofenLog.log(fTag, "onReceive.intent = " + NetworkUtil.describeIntent(intent));
			}
			
			String action = intent.getAction();
			if (mOnActions != null && mOnActions.containsKey(action)) {
				// If the reply has no tag, -1 is used, and only a callback whose hash code is -1
				// would match.
				int actionHashCode = intent.getIntExtra("cn.com.prinofen.service.PrinofenService.EXTRA_ACTION_HASHCODE", -1);
				// The internal tag is stripped before the callback sees the intent.
				intent.removeExtra("cn.com.prinofen.service.PrinofenService.EXTRA_ACTION_HASHCODE");
				List<ActionCallback> entries = mOnActions.get(action);
				if (entries != null) {
					int i;
					for (i = 0; i < entries.size(); ++i) {
						if (actionHashCode == entries.get(i).hashCode()) {
							break;
						}
					}
					// i equals entries.size() when no hash code matched; it is never negative.
					if (i >= 0 && i < entries.size()) {
						// The entry is removed before it is called, so each request's callback
						// runs at most once.
						ActionCallback entry = entries.remove(i);
						entry.callback(intent);
					} else {
						if (PrinofenLog.enabled) {
							PrinofenLog.warn(fTag, "action's hashcode not found, CommonReceiver.onReceive.mOnActions = " + mOnActions 
									+ ", intent = " + NetworkUtil.describeIntent(intent));
						}
					}
					
					// The action stays in mIntentFilter even after its key is dropped here.
					if (entries.isEmpty()) {
						mOnActions.remove(action);
					}
				}
			}
		}

	}

	public int getUserId(int currentId) {
		return mApp.getSelfId(currentId);
	}

	/**
	 * Tilte左边的监听事件，返回到版面上一个窗口
	 */
	protected void onTitleBackPressed() {
		NetworkUtil.hideSoftInput(BaseActivity.this, null);
		// Sending BACK down and then up mimics the hardware key, so a subclass's back handling
		// also runs for the title button.
		dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN,
				KeyEvent.KEYCODE_BACK));
		dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
	}
	
	protected void onTitlRightPressed() {
		// This needs requestWindowTitle to have added at least one view; otherwise rightView is
		// null.
		rightView.performClick();
	}

	protected void doException(int resultCode) {
		// Maps server result codes to messages; for example, 403 is not listed and falls through
		// to the generic server message.
		switch (resultCode) {

		case 400:
			showExceptionMessage(getString(R.string.notify_session_not_find));
			break;
		case 401:
			showExceptionMessage(getString(R.string.notify_create_user_exception));
			break;
		case 402:
			showExceptionMessage(getString(R.string.notify_data_format_exception));
			break;
		case 404:
			showExceptionMessage(getString(R.string.notify_invalid_user));
			break;
		default:
			showExceptionMessage(getString(R.string.notify_server_exception));
			break;
		}

	}

	protected void showExceptionMessage(String message) {
		Toast.makeText(getApplicationContext(), message,
				Toast.LENGTH_SHORT).show();
	}
	
	private void registerExitReceiver() {
		IntentFilter filter = new IntentFilter("cn.com.prinofen.toexit");
		mExitReceiver = new BroadcastReceiver() {

			@Override
			public void onReceive(Context context, Intent intent) {
				finish();
				// System.exit ends the whole process, so other receivers of the same broadcast may
				// never run.
				System.exit(-1);
			}
		};
		registerReceiver(mExitReceiver, filter);
	}
	
	protected Notifier getPrinofenManager(int type){
		return NotifierFactory.getNotifier(type,this);
	}
	
	/* 表情商店初始化  */
	public int initEmtionShop(){
		FxEmContext imContext = new FxEmContext();
		imContext.ctx = this;
	
		String webPage = ServerConfig.getString(BaseActivity.this,
    			AccountInfo.getSid(), "brow-shop-address",
				null);
		// The init result is returned to the caller; the VIP level is set whatever that result is.
		int ret = FeixinEmShop.getInstance().init(
				StoreConfig.UserConfig.getString("EMTION_SHOP", ""), webPage,
				""+AccountInfo.getAccountId(), imContext, new EmShopCallbackHandler(BaseActivity.this));
		FeixinEmShop.getInstance().SetVipLv(AccountInfo.isVip() ? 1 : 0);
		return ret;
	}
	
	@Override
	public void setNetworkStatus(String statusString, int status, boolean showNetworkFlag) {
		
		// The text is updated even when the strip stays hidden.
		mTextViewNetworkStatus.setText(statusString);

		// The status is kept even when the bar is hidden; the tap handler acts on
		// NETWORK_STATUS_NETWORK_DISCONNECTED and NETWORK_STATUS_LOGING_FAILED.
		mNetworkStatus = status;
		if(isHideNetworkStatus){
			return;
		}
		if (showNetworkFlag) {
			mViewNetworkStatus.setVisibility(View.VISIBLE);
			// The right arrow is shown only for NETWORK_STATUS_NETWORK_DISCONNECTED, the one whose tap
			// opens network settings.
			if (NETWORK_STATUS_NETWORK_DISCONNECTED == status) {
				mViewArrowRight.setVisibility(View.VISIBLE);
			} else {
				mViewArrowRight.setVisibility(View.GONE);
			}
		} else {
			mViewNetworkStatus.setVisibility(View.GONE);
			mViewArrowRight.setVisibility(View.GONE);
		}
	}
}
