/*
 * Base for fragments that share a title bar and an asynchronous request/result path to the app
 * service. onCreateView inflates a common frame holding the title bar, asks the subclass for its
 * content through onPrinofenCreateView and adds it to the frame; the title setters work on views
 * found there. sendAction with a callback stores the callback under the intent's action, adds that
 * action to a shared IntentFilter and tags the intent with the callback's hash code.
 * CommonReceiver, registered from onResume to onPause, matches a result's action and hash code to
 * remove and run one callback. onCreate must run before sendAction, since it builds the receiver,
 * filter and callback map.
 */
package cn.com.prinofen.fragment;

import android.app.Fragment;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.prinofen.App;
import cn.com.prinofen.AccountSession;
import cn.com.prinofen.PrinofenLog;
import cn.com.prinofen.config.ServerConfig;
import cn.com.prinofen.expression.shop.FeixinEmShop;
import cn.com.prinofen.expression.shop.FxEmContext;
import cn.com.prinofen.notification.Notifier;
import cn.com.prinofen.notification.NotifierFactory;
import cn.com.prinofen.pad.R;
import cn.com.prinofen.store.StoreConfig;
import cn.com.prinofen.util.EmShopCallbackHandler;
import cn.com.prinofen.util.FragmentNavigator;
import cn.com.prinofen.util.NetworkUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * base class of the fragments, with a title bar and action callbacks
 */
public abstract class BaseFragment extends Fragment implements Handler.Callback {

	private final String TAG = "BaseFragment";

	/**
	 * bundle key of the show layout
	 */
	public static final String BUNDLE_EXTRA_FRAGMENT_SHOW_LAYOUT = "cn.com.prinofen.fragment.BaseFragment.BUNDLE_EXTRA_FRAGMENT_SHOW_LAYOUT";

	/**
	 * callback for the result of an action
	 */
	public interface ActionCallback {

		/**
		 * receive notice
		 * 
		 * @param intent
		 *            receive notice
		 */
		public void onResult(Intent intent);
	}

	/**
	 * True only between onResume and onPause; sendAction uses it to decide whether to re-register
	 * the receiver at once.
	 */
	protected boolean isResume = false;

	/**
	 * -1 means the fragment is not tracked by FragmentNavigator; any other value is reported to it
	 * on create and destroy and kept across recreation through saved state.
	 */
	private int mShowLayout = -1;
	/**
	 * special broadcast receive
	 */
	private BroadcastReceiver mReceiverBase;
	/**
	 * Maps an action to its callbacks still waiting, in send order; the lists are synchronized,
	 * the map is not. The receiver drops emptied lists, and onDestroy clears the whole map.
	 */
	private Map<String, List<ActionCallback>> mOnActions;

	/**
	 * Declare the left、right parts of the title bar
	 */
	private Button mTitleRightBtn;
	/**
	 * Actions are only ever added, so the receiver keeps listening for every action this fragment
	 * has sent.
	 */
	private IntentFilter mIntentFilter;
	protected TextView mTitleTextView;

	protected View mTitleViewLeft;
	private LinearLayout mTitleViewRight;
	/**
	 * Whether the title bar is hidden
	 */
	private boolean mIsNoTitle;
	/**
	 * Null until onCreateView, so requestWindowNoTitle before view creation only stores the flag.
	 */
	protected View mTitleBarView;

	/**
	 * Null until onCreateView; setBackgroundResource and setWindowTitleMiddle depend on it.
	 */
	private ViewGroup superLayout = null;

	/**
	 * the arguments which can be set from outside,such as: {@link ArrayList}
	 */
	protected Bundle mArgs = new Bundle();
	/**
	 * the application
	 * 
	 * @see App
	 */
	public App mApp = null;
	/**
	 * the title
	 */
	private String mTitle = "";

	public Object obj;

	private boolean isRemoveByFling;
	private boolean isDestroy;
	/**
	 * Applied to the frame only at view creation, so it must be set before the view is built.
	 */
	private LayoutParams mLayoutParams;

	/**
	 * Set arguments
	 * 
	 * @param value
	 *            the value
	 */
	public void putArgument(String name, Object value) {
		// Strings go in with putString, other Serializable values with putSerializable; null and
		// non-serializable values are not stored. The same bundle is passed to setArguments each
		// time.
		if (value instanceof String) {
			mArgs.putString(name, String.valueOf(value));
		} else if (value instanceof Serializable) {
			mArgs.putSerializable(name, (Serializable) value);
		}
		setArguments(mArgs);
	}

	/**
	 * get the arguments
	 * 
	 * @param name
	 *            the name
	 * @return the value
	 */
	public Object getArgument(String name) {
		Bundle bundle = getArguments();
		// Returns null when no arguments were set or the key is absent.
		return (bundle == null) ? null : bundle.get(name);
	}

	@Override
	public final View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		isDestroy = false;
		if (PrinofenLog.debug) {
			Log.d(TAG, "onCreateView");
		}
		superLayout = (ViewGroup) inflater.inflate(
				R.layout.activity_fragment_base, container, false);
		mTitleBarView = superLayout.findViewById(R.id.layout_widget_title_bar);
		// The hide flag must be set before this point to keep the title-bar views out; when
		// hidden, the title-bar child fields stay null, and the title methods check the flag
		// before touching them.
		mTitleBarView.setVisibility(mIsNoTitle ? View.GONE : View.VISIBLE);
		if (!mIsNoTitle) {
			mTitleBarView.setVisibility(View.VISIBLE);
			mTitleViewLeft = superLayout.findViewById(R.id.linearlayout_left);
			// Starts invisible; setLeftTitleEnable shows it and makes it clickable.
			mTitleViewLeft.setVisibility(View.INVISIBLE);
			mTitleTextView = (TextView) superLayout
					.findViewById(R.id.textview_title);
			mTitleViewRight = (LinearLayout) superLayout
					.findViewById(R.id.linearlayout_right);
			mTitleRightBtn = (Button) superLayout
					.findViewById(R.id.titlebar_right_btn);

			// Applies a title stored by setTitle before the text view existed.
			setTitle(getTitle());
		} else {
			mTitleBarView.setVisibility(View.GONE);
		}

		// get the subclass layout
		final View view = onPrinofenCreateView(inflater, superLayout,
				savedInstanceState);

		// The subclass got this frame as its container, so its view must not already be attached
		// to it, or addView would fail.
		superLayout.addView(view);
		if (mLayoutParams != null) {
			superLayout.setLayoutParams(mLayoutParams);
		}
		return superLayout;
	}
	
	public void setLayoutParams(LayoutParams params) {
		mLayoutParams = params;
	}

	/**
	 * creates the content view of the subclass
	 * 
	 * @param inflater
	 *            converting inflater
	 * @param container
	 *            content view
	 * @param savedInstanceState
	 *            savedInstanceState
	 * @return return content layout
	 */
	protected abstract View onPrinofenCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState);

	public int getUserId(int accountId) {
		return mApp.getSelfId(accountId);
	}

	/**
	 * Fire-and-forget: no callback is registered, so no result is routed back.
	 */
	public void sendAction(Intent intent) {
		mApp.startAppService(intent);
	}

	/**
	 * send an action and call the listener back when its result is received
	 */
	protected void sendAction(Intent intent, ActionCallback listener) {
		// The filter is widened and, if resumed, the receiver re-registered before the service is
		// started, so a prompt result is not missed; when not resumed, onResume registers with the
		// widened filter.
		String action = intent.getAction();
		if (!mIntentFilter.hasAction(action)) {
			mIntentFilter.addAction(action);
			if (isResume) getActivity().registerReceiver(mReceiverBase, mIntentFilter);
		}
		// Several requests with the same action can be pending at once; they are told apart only
		// by callback hash code.
		if (!mOnActions.containsKey(action)) {
			mOnActions.put(action,
					Collections.synchronizedList(new ArrayList<ActionCallback>()));
		}
		mOnActions.get(action).add(listener);
		// The receiver matches results by this value, so the reply must carry it back under the
		// same key.
		intent.putExtra("cn.com.prinofen.service.PrinofenService.EXTRA_ACTION_HASHCODE", listener.hashCode());
		mApp.startAppService(intent);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		isRemoveByFling = false;
		// The activity's Application must be an App, or this cast fails.
		mApp = (App) getActivity().getApplication();
		mReceiverBase = new CommonReceiver();
		mIntentFilter = new IntentFilter();
		mOnActions = new HashMap<String, List<ActionCallback>>();

		// After recreation the saved value wins; on first creation the value given to
		// setShowLayout beforehand is kept.
		if (savedInstanceState != null) {
			mShowLayout = savedInstanceState.getInt(
					BUNDLE_EXTRA_FRAGMENT_SHOW_LAYOUT, -1);
		}
		if (mShowLayout != -1) {
			FragmentNavigator.onFragmentCreate(mShowLayout, this);
		}
		if (PrinofenLog.debug) {
			Log.d(TAG, "onCreate mShowLayout = " + mShowLayout + " this = "
					+ this);
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		outState.putInt(BUNDLE_EXTRA_FRAGMENT_SHOW_LAYOUT, mShowLayout);
		if (PrinofenLog.debug) {
			Log.d(TAG, "onSaveInstanceState mShowLayout = " + mShowLayout
					+ " this = " + this);
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		isResume = false;
		if (PrinofenLog.debug) {
			Log.d(TAG, "onStart");
		}
	}

	/**
	 * set title
	 * 
	 * @param title
	 *            title
	 */
	public void setTitle(CharSequence title) {

		// A null title is ignored; a title set before the view exists is only stored and applied
		// in onCreateView.
		if (title != null) {
			mTitle = title.toString();
			if (!mIsNoTitle && mTitleTextView != null) {
				mTitleTextView.setText(title);
			}
		}

	}

	public String getTitle() {
		return mTitle;
	}

	/**
	 * set the drawable on the right of the title
	 * 
	 * @param drawable
	 */
	public void setTitleDrawable(Drawable drawable) {
		if (!mIsNoTitle) {
			if(drawable!=null){
				// setBounds takes left, top, right and bottom edges, so these four dimensions set
				// the drawable's drawn rectangle, which setCompoundDrawables then uses as-is.
				drawable.setBounds(
						getResources().getDimensionPixelSize(R.dimen.friends_icon_paddingLeft),
						getResources().getDimensionPixelSize(R.dimen.friends_icon_paddingTop),
						getResources().getDimensionPixelSize(R.dimen.friends_icon_paddingRight),
						getResources().getDimensionPixelSize(R.dimen.friends_icon_paddingBottom));
			}
			// Padding in pixels; a null drawable clears the right-hand drawable.
			mTitleTextView.setCompoundDrawablePadding(6);
			mTitleTextView.setCompoundDrawables(null, null, drawable, null);
		}
	}

	/**
	 * set title
	 * 
	 * @param resId
	 *            name
	 */
	public void setTitle(int resId) {
		setTitle(getText(resId));
	}

	/**
	 * set the font color of title
	 * 
	 * @param color
	 */
	public void setTitleColor(int color) {
		if (!mIsNoTitle) {
			mTitleTextView.setTextColor(color);
		}
	}

	/**
	 * show or hide the title bar
	 * 
	 * @param isNoTitle
	 *            no title
	 */
	protected void requestWindowNoTitle(boolean isNoTitle) {
		mIsNoTitle = isNoTitle;
		if (mIsNoTitle) {
			if (mTitleBarView != null) {
				mTitleBarView.setVisibility(View.GONE);
			}
		} else {
			if (mTitleBarView != null) {
				mTitleBarView.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * set right part of the title bar
	 * 
	 * @param isShow
	 *            is show
	 * @param views
	 *            layout views
	 */
	protected void requestWindowTitle(boolean isShow, View... views) {
		// Replaces all right-side views; null entries are skipped and each view is stretched to
		// fill the area.
		if (!mIsNoTitle && views != null) {
			mTitleViewRight.removeAllViews();
			for (View view : views) {
				if (view != null) {
					mTitleViewRight.addView(view, new ViewGroup.LayoutParams(
							ViewGroup.LayoutParams.MATCH_PARENT,
							ViewGroup.LayoutParams.MATCH_PARENT));
					if (views.length == 1 && view instanceof ImageView) {
						LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mTitleViewRight
								.getLayoutParams();
						if (params.rightMargin != 0) {
							params.setMargins(params.leftMargin,
									params.topMargin, params.rightMargin,
									params.bottomMargin);
						}
					}
				}
			}
		}
	}

	/**
	 * show the title bar's right button in place of the right views
	 * 
	 * @return the right button
	 */
	protected Button showTitleBarRightBtn(boolean haveBackground) {

		if (!mIsNoTitle) {
			// Hides the right-side views and shows the button in their place; with the title
			// hidden, the button is returned with its visibility unchanged.
			mTitleViewRight.setVisibility(View.GONE);
			mTitleRightBtn.setVisibility(View.VISIBLE);

		}
		return mTitleRightBtn;
	}

	public void setLeftTitleEnable(boolean isEnable) {
		// Needs a created view with the title bar shown, since the left part is only looked up
		// then.
		mTitleViewLeft.setClickable(isEnable);
		mTitleViewLeft.setVisibility(isEnable ? View.VISIBLE : View.INVISIBLE);
	};

	protected void setWindowTitleMiddle(View view) {
		if (!mIsNoTitle && view != null) {
			LinearLayout layout = (LinearLayout) superLayout
					.findViewById(R.id.linearlayout_middle);
			// avoid repeated add
			if (layout.indexOfChild(view) != -1) {
				// addView throws if the child already has a parent, so an existing copy is removed
				// first; re-adding puts it last among the middle views.
				layout.removeView(view);
			}
			layout.addView(view, new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));
		}
	}

	protected void setBackgroundResource(int resId) {
		superLayout.setBackgroundResource(resId);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Results broadcast while paused are not received, so their callbacks stay pending in the
		// map until a later matching result or onDestroy.
		getActivity().registerReceiver(mReceiverBase, mIntentFilter);
		isResume = true;

		if (PrinofenLog.debug) {
			Log.d(TAG, "onResume");
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		getActivity().unregisterReceiver(mReceiverBase);
		isResume = false;

		if (PrinofenLog.debug) {
			Log.d(TAG, "onPause");
		}
	}

	@Override
	public void onStop() {
		super.onStop();
		isResume = false;

		if (PrinofenLog.debug) {
			Log.d(TAG, "onStop");
		}
	}

	/**
	 * unregister from the navigator and drop the pending actions
	 */
	@Override
	public void onDestroy() {
		if (mShowLayout != -1) {
			FragmentNavigator.onFragmentDestroy(mShowLayout, this);
		}
		isDestroy = true;
		// Pending callbacks are dropped; results arriving later find no entry and are ignored.
		mOnActions.clear();
		super.onDestroy();

		if (PrinofenLog.debug) {
			Log.d(TAG, "onDestroy");
		}
	}

	public boolean isDestroy() {
		return isDestroy;
	}

	protected Notifier getPrinofenManager(int accountId) {
		return NotifierFactory.getNotifier(accountId, getActivity());
	}

	public int initEmtionShop() {
		FxEmContext emContext = new FxEmContext();
		emContext.ctx = getActivity();

		// The per-account shop address defaults to null when not configured.
		String extraUrl = ServerConfig.getString(
				getActivity(),
				AccountSession.getAccountId(), "brow-shop-address", null);
		int ret = FeixinEmShop.getInstance().init(
				StoreConfig.UserConfig.getString("EMTION_SHOP", ""), extraUrl,
				AccountSession.getUserId() + "", emContext,
				new EmShopCallbackHandler(getActivity()));
		// The VIP level is set after init whatever init returned: 1 for VIP, otherwise 0.
		int bvip = 0;
		if (AccountSession.isVip())
			bvip = 1;
		FeixinEmShop.getInstance().SetVipLv(bvip);
		return ret;
	}

	private class CommonReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// Broadcasts for actions with no pending callbacks are ignored, even though the filter
			// still lists the action.
			if (mOnActions == null || !mOnActions.containsKey(action)) {
				return;
			}
			// Defaults to -1 when the extra is missing, so then only a callback whose hash code is
			// -1 could match.
			int hashcode = intent.getIntExtra(
					"cn.com.prinofen.service.PrinofenService.EXTRA_ACTION_HASHCODE", -1);
			// Removed so the callback sees only the result data.
			intent.removeExtra("cn.com.prinofen.service.PrinofenService.EXTRA_ACTION_HASHCODE");
			List<ActionCallback> listener = mOnActions.get(action);
			if (listener != null) {
				int index = -1;
				for (int i = 0; i < listener.size(); i++) {
					// First match wins: with callbacks hashed 11 and 22 pending, a result tagged
					// 22 removes and runs the second, and the first waits for its own result.
					if (hashcode == listener.get(i).hashCode()) {
						index = i;
						break;
					}
				}
				if (index >= 0) {
					// Removed before onResult, so a callback that sends the same action again adds
					// a fresh entry and keeps the list alive.
					listener.remove(index).onResult(intent);
				} else {
					if (PrinofenLog.debug) {
						PrinofenLog.log(TAG,
								"action's hashcode not found, CommonReceiver.onReceive.mOnActions = "
										+ mOnActions + ", intent = "
										+ NetworkUtil.intentToString(intent));
					}
				}
				// Dropping empty lists keeps a map entry meaning that a callback is still pending.
				if (listener.isEmpty()) {
					mOnActions.remove(action);
				}
			}
		}

	}

	@Override
	public boolean handleMessage(Message msg) {
		// No message is handled here; subclasses override this.
		return false;
	}

	public boolean isRemoveByFling() {
		return isRemoveByFling;
	}

	public void setRemoveByFling(boolean isRemoveByFling) {
		this.isRemoveByFling = isRemoveByFling;
	}

	/**
	 * Must be called before onCreate for navigator registration to happen.
	 */
	public void setShowLayout(int showLayout) {
		mShowLayout = showLayout;
	}

}
