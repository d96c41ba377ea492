/*
 * Application class that, in the app's main process, keeps the foreground activity and a cache of
 * live activities, passes network and login status on to that activity, and runs the logout, exit
 * and kicked-out flows. Activities report themselves through resumeActivity and destroyActivity,
 * and every dialog and status update depends on the currentActivity kept there.
 * NetworkStatusReceiver turns connectivity and login-status broadcasts into setNetworkStatus
 * calls, which store the status and push it to the current activity. Logout and exit send intents
 * to PrinofenService and post a 5-second fallback task that does the local cleanup if nothing
 * cancels it first. The handler, serviceName, cache and receivers are set up only when onCreate
 * runs in the main process, so in other processes they stay null.
 */
package cn.com.prinofen;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.DialogInterface.OnDismissListener;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.view.View;
import android.widget.CheckBox;
import android.widget.Toast;

import cn.com.prinofen.config.ServerConfig;
import cn.com.prinofen.common.StatisticsLogger;
import cn.com.prinofen.activity.AmsBrowserActivity;
import cn.com.prinofen.activity.INetworkStatusListener;
import cn.com.prinofen.activity.LoginActivity;
import cn.com.prinofen.dialog.AlertDialogF;
import cn.com.prinofen.dialog.ProgressDialogF;
import cn.com.prinofen.dialog.ToastHelper;
import cn.com.prinofen.codec.io.FileUtil;
import cn.com.prinofen.logic.AccountLogic;
import cn.com.prinofen.pad.R;
import cn.com.prinofen.receiver.NotifyReceiver;
import cn.com.prinofen.service.PrinofenService;
import cn.com.prinofen.store.PrinofenProviderUris;
import cn.com.prinofen.store.StoreConfig;
import cn.com.prinofen.util.CrashHandler;
import cn.com.prinofen.util.NetworkUtil;
import cn.com.prinofen.util.PrinofenUserChannel;
import cn.com.prinofen.util.memoryusage.MemoryUsageService;

import com.baidu.mapapi.BMapManager;
import com.obvalin.beside.BesidePrinofenChannel;
import com.obvalin.beside.application.BesideInitUtil;

import java.io.File;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.ref.SoftReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

/**
 * Implements INetworkStatusListener so that NetworkStatusReceiver can send status updates to the
 * application itself, which stores them and passes them on to activities.
 */
public class App extends Application implements INetworkStatusListener {

	public static BMapManager mapManager = null;
	/**
	 * Set at the very start of onCreate, so getInstance returns null until the Application object
	 * has been created.
	 */
	public static App instance ; 
	
	private final String tag = "App";
	
	private Handler handler;
	/**
	 * logoutTask and exitTask are fallbacks posted 5000 ms after a logout or exit request.
	 * logout() and exitApp() remove them, so each fallback runs only if the matching method has
	 * not run in the meantime.
	 */
	private Runnable logoutTask;
	private Runnable exitTask;
	/**
	 * Shared by the logout and exit flows; each new request replaces it, and logout() and
	 * exitApp() dismiss the one most recently shown.
	 */
	private ProgressDialogF progressDialog;
	private ComponentName serviceName;
	/**
	 * Keyed by the activity's hashCode. Because resumeActivity removes the entry and inserts it
	 * again, the order of the map runs from least to most recently resumed.
	 */
	private Map<Integer, Activity> cachedActivities;
	private NetworkStatusReceiver networkReceiver;
	private IntentFilter intentFilter;
	/**
	 * Created lazily on the first disconnect and reused afterwards, so removeCallbacks always
	 * targets the same Runnable instance.
	 */
	private Runnable networkTimeoutTask;
	private NotifyReceiver notifyReceiver;
	public String statusText;

	/** 条目数达到30时丢弃最早的条目 */
	private static final LinkedHashMap<String, SoftReference<Bitmap>> bitmapCache = new LinkedHashMap<String, SoftReference<Bitmap>>() {

		private static final long serialVersionUID = 1L;

		@Override
		protected boolean removeEldestEntry(Map.Entry<String, SoftReference<Bitmap>> eldest) {
			// The check runs after each put, so the map never holds more than 29 entries: when a
			// 30th key is added, size() is 30 and the eldest entry is dropped. The values are soft
			// references, so the GC may clear them earlier.
			return size() >= 30;
		}
	};

	/**
	 * Last status received by setNetworkStatus. Every activity that resumes gets this status
	 * again, and until the first update it is an empty message, code 0 and no refresh button.
	 */
	private String networkMessage = "";
	private int networkStatusCode = 0;
	private boolean networkStatusFlag = false;
	private Activity currentActivity;
	/**
	 * -1 means the value has not been loaded yet. Both limits are static, so they are read once
	 * per process and not reloaded when the user changes.
	 */
	private static int maxSmsLength = -1;
	private static int maxMsgLength = -1;
	/**
	 * Holds only the group-removed dialog, so that a new one can dismiss the previous one first.
	 */
	private Dialog dialog;

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		final String processName = NetworkUtil.getProcessName(this);
		// Android gives the main process the package name by default, so this tells the UI process
		// apart from any other process of the app.
		final boolean isPrinofenProcess = getPackageName().equals(processName);
		// Store and account setup run in every process; everything inside the following if runs
		// only in the main process.
		StoreConfig.init(getApplicationContext());
		AccountInfo.setup(this, isPrinofenProcess);
		if (PrinofenLog.debugEnabled) {
		}
		if (isPrinofenProcess) {
			// 初始化崩溃处理类
			new CrashHandler(tag).startWatchdog(3000L, new CrashCallback());

			cachedActivities = new LinkedHashMap<Integer, Activity>();

			serviceName = new ComponentName(this, PrinofenService.class);

			notifyReceiver = new NotifyReceiver();
			registerReceiver(notifyReceiver, notifyReceiver.getIntentFilter());

			NetworkUtil.init(this);
			// Created in onCreate on the main thread, so the delayed logout, exit and
			// network-timeout tasks all run on the UI thread.
			handler = new Handler();
			logoutTask = new Runnable() {

				@Override
				public void run() {
					// Same local cleanup as the logout path of the kicked-out dialog, for the case
					// where the service never completes the logout.
					StoreConfig.AppConfig.clearUserConfig(AccountInfo.getUserName());
					AccountInfo.clearSession();
					logout();
				}
			};
			exitTask = new Runnable() {

				@Override
				public void run() {
					AccountInfo.clearLoginState();
					exitApp();
				}
			};
			intentFilter = new IntentFilter();
			networkReceiver = new NetworkStatusReceiver();
			intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
			intentFilter.addAction("cn.com.prinofen.logic.AccountLogic.ACTION_LOGIN_STATUS");
			// The login-status action is also sent as a sticky broadcast in showKickedDialog, so
			// this receiver gets the last sticky status as soon as it is registered.
			registerReceiver(networkReceiver, intentFilter);
			BesideInitUtil.getBesideInitUtilInstance().initBeside(this, true);
			BesidePrinofenChannel.setiPrinofenUserChannel(new PrinofenUserChannel());
			com.obvalin.beside.utils.Config.initBaseUrl(getApplicationContext(), AccountInfo.getUserId() + "");
		}
		// Started in every process. exitApp stops it before the process exits.
		MemoryUsageService.start(this);
	}
	
	@Override
	public void onTerminate() {
		// 程序终止的时候执行
		super.onTerminate();
	}
	
	public void onEnterForeground(){
		
	}
	
	public void onEnterBackground(){
		
	}
	
	public static App getInstance() {	
		return instance;
	}

	/**
	 * Sets currentActivity first, so that notifyActivityNetworkStatus pushes the stored status to
	 * the activity that has just resumed.
	 */
	public void resumeActivity(Activity activity, boolean resumeAccount) {
		this.currentActivity = activity;
		notifyActivityNetworkStatus();
		if (cachedActivities != null) {
			int activityHash = activity.hashCode();
			// A LinkedHashMap keeps the original position when an existing key is put again.
			// Removing the key first moves the activity to the end of the map.
			if (cachedActivities.containsKey(activityHash)) {
				cachedActivities.remove(activityHash);
			}
			cachedActivities.put(activityHash, activity);
		}

		if (PrinofenLog.debugEnabled && cachedActivities != null) {
			PrinofenLog.log(tag, "resumeActivity.activity = " + activity.getClass().getSimpleName() + ", mCacheActivities.size() = "
					+ cachedActivities.size());
		}

		// When resumeAccount is true, the service gets ACTION_APP_RESUME so it can resume its
		// account work.
		if (resumeAccount) {
			Intent intent = new Intent("cn.com.prinofen.logic.AccountLogic.ACTION_APP_RESUME");
			startAppService(intent);
		}
	}

	public void moveActivityToBack(Activity activity) {
		if (PrinofenLog.debugEnabled) {
			PrinofenLog.log(tag, "moveTaskToBack.activity = " + activity.getClass().getSimpleName() + ", mCacheActivities.size() = "
					+ (cachedActivities == null ? 0 : cachedActivities.size()));
		}

		// A child activity (one embedded in a parent) is replaced by its top-level parent, and the
		// task is then sent to the back from there.
		while (activity.isChild()) {
			activity = activity.getParent();
		}
		activity.moveTaskToBack(true);
	}

	public void startLogout() {
		// The login status changes even when there is no current activity; the UI, the service
		// request and the fallback are skipped in that case.
		AccountLogic.changeLoginStatus(AccountLogic.LOGIN_STATUS_UNLOGIN);
		if (currentActivity != null) {
			progressDialog = new ProgressDialogF(currentActivity);
			progressDialog.setIndeterminate(true);
			progressDialog.setCancelable(false);
			progressDialog.setMessage(getString(R.string.hint_waiting));
			progressDialog.show();
			Intent intent = new Intent("cn.com.prinofen.logic.AccountLogic.ACTION_LOGOUT");
			intent.putExtra("cn.com.prinofen.logic.AccountLogic.EXTRA_TRACE_LOG", StatisticsLogger.getTraceLog());
			startAppService(intent);
			// If nothing calls logout() within 5 s, logoutTask clears the user's config and
			// session and then calls logout() itself.
			handler.postDelayed(logoutTask, 5000);
		}
	}

	/** 结束程序 */
	public void showExitDialog(boolean canCancel) {
		if (currentActivity != null) {
			// With canCancel, the user chooses in a dialog; without it, the app exits at once and
			// the stored notify setting decides the saved flag.
			if (canCancel) {
				View view = currentActivity.getLayoutInflater().inflate(R.layout.dialog_exit, null);
				final CheckBox checkbox = (CheckBox) view.findViewById(R.id.checkbox);
				// Tapping anywhere in the dialog body toggles the checkbox, not only the box
				// itself.
				view.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						checkbox.toggle();

					}
				});
				loadReceiveOption(checkbox);
				new AlertDialogF.Builder(currentActivity).setTitle(R.string.activity_base_exit_dialog_title).setView(view)
						.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int which) {
								// 确定之后
								String userid = "" + AccountInfo.getUserId();
								if (userid != null) {
									ContentValues values = new ContentValues();
									// The checkbox and the column are inverted: checked stores 0
									// and unchecked stores 1. loadReceiveOption reads 0 back as
									// checked.
									if (checkbox.isChecked()) {
										values.put("exit_is_receive_fetionmessage", 0);
									} else {
										values.put("exit_is_receive_fetionmessage", 1);
									}
									getContentResolver().update(PrinofenProviderUris.userUri, values,
											"_id = ?", new String[] { userid });
								}
								// Checked means a full exit through the service, with exitTask as
								// a 5 s fallback; unchecked only moves the app to the background.
								if (checkbox.isChecked()) {
									AccountLogic.changeLoginStatus(AccountLogic.LOGIN_STATUS_UNLOGIN);
									progressDialog = new ProgressDialogF(currentActivity);
									progressDialog.setIndeterminate(true);
									progressDialog.setCancelable(false);
									progressDialog.setMessage(getString(R.string.hint_waiting));
									progressDialog.show();
									Intent intent = new Intent("cn.com.prinofen.logic.AccountLogic.ACTION_EXIT");
									intent.putExtra("cn.com.prinofen.logic.AccountLogic.EXTRA_TRACE_LOG", StatisticsLogger.getTraceLog());
									startAppService(intent);
									handler.postDelayed(exitTask, 5000);
								} else {
									moveActivityToBack(currentActivity);
								}
							}

						}).setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int which) {
							}
						}).create().show();
			} else {
				String userid = "" + AccountInfo.getUserId();
				if (userid != null) {
					ContentValues values = new ContentValues();
					// IS_ALL_MESSAGE_NOTIFY defaults to true, which stores 0. This branch posts no
					// exitTask and waits for the service alone.
					if (StoreConfig.UserConfig.getBoolean3("IS_ALL_MESSAGE_NOTIFY", true)) {
						values.put("exit_is_receive_fetionmessage", 0);
					} else {
						values.put("exit_is_receive_fetionmessage", 1);
					}
					getContentResolver().update(PrinofenProviderUris.userUri, values, "_id = ?",
							new String[] { userid });
				}
				progressDialog = new ProgressDialogF(currentActivity);
				progressDialog.setIndeterminate(true);
				progressDialog.setCancelable(false);
				progressDialog.setMessage(getString(R.string.hint_waiting));
				progressDialog.show();
				Intent intent = new Intent("cn.com.prinofen.logic.AccountLogic.ACTION_EXIT");
				intent.putExtra("cn.com.prinofen.logic.AccountLogic.EXTRA_TRACE_LOG", StatisticsLogger.getTraceLog());
				startAppService(intent);
			}
		}
	}

	public void showKickedDialog(final Intent intent) {
		if (currentActivity != null) {
			Dialog dialog = null;
			// IS_ONLINE_WITH_COMPUTER defaults to true, which offers relogin or cancel. Otherwise
			// there is a single OK button that logs out.
			if (StoreConfig.UserConfig.getBoolean3("IS_ONLINE_WITH_COMPUTER", true)) {
				dialog = new AlertDialogF.Builder(currentActivity).setMessage(R.string.hint_kicked).setPositiveButton(
						R.string.relogin, new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int which) {
								StatisticsLogger.logEvent(1110020020);
								StatisticsLogger.logEvent(1110020022);
								AccountLogic.changeLoginStatus(AccountLogic.LOGIN_STATUS_UNLOGIN);
								StoreConfig.UserConfig.putBoolean("USER_CAN_LOGIN_FOR_CACHE",true);
								// Sticky, so receivers registered later still get
								// LOGIN_STATUS_UNLOGIN. NetworkStatusReceiver turns it into the
								// relogin banner with NETWORK_STATUS_LOGING_FAILED.
								sendStickyBroadcast(new Intent("cn.com.prinofen.logic.AccountLogic.ACTION_LOGIN_STATUS").putExtra(
										"cn.com.prinofen.logic.AccountLogic.EXTRA_LOGIN_STATUS", AccountLogic.LOGIN_STATUS_UNLOGIN));
								// ACTION_LOGIN_FOR_CACHE asks the service to log in again;
								// USER_CAN_LOGIN_FOR_CACHE was set just before so that this
								// request is allowed.
								startAppService(new Intent("cn.com.prinofen.logic.AccountLogic.ACTION_LOGIN_FOR_CACHE"));
							}
						}).setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						StatisticsLogger.logEvent(1110020021);
						// Logs out first, while the session is still present, and then clears the
						// session and the user's stored config.
						logout();
						AccountInfo.clearSession();
						StoreConfig.AppConfig.clearUserConfig(AccountInfo.getUserName());
					}
				}).setOnCancelListener(new OnCancelListener() {

					@Override
					public void onCancel(DialogInterface dialog) {
						// Cancelling the dialog starts the intent passed by the caller and
						// finishes every cached activity, the current one included.
						currentActivity.startActivity(intent);
						finishAllActivity(false);
					}
				}).create();
			} else {
				dialog = new AlertDialogF.Builder(currentActivity).setMessage(R.string.hint_kicked).setNegativeButton(
						R.string.dialog_ok, new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int which) {
								logout();
								AccountInfo.clearSession();
								StoreConfig.AppConfig.clearUserConfig(AccountInfo.getUserName());
							}
						}).setOnCancelListener(new OnCancelListener() {

					@Override
					public void onCancel(DialogInterface dialog) {
						currentActivity.startActivity(intent);
						finishAllActivity(false);
					}
				}).create();
			}
			// Touching outside the dialog does not close it; only the buttons or the back key do,
			// and the back key goes through the cancel listener.
			dialog.setCanceledOnTouchOutside(false);
			dialog.show();
		}
	}
	
	/**
	 * Reads the stored flag for the current user and sets the checkbox to match. If there is no
	 * row, the checkbox keeps its inflated state; the cursor is closed in both cases.
	 */
	private void loadReceiveOption(CheckBox checkbox){
		String userid = "" + AccountInfo.getUserId();
		if (userid != null) {
			Cursor cur = getContentResolver().query(PrinofenProviderUris.userUri,
					new String[]{"exit_is_receive_fetionmessage"},
					"_id=?", new String[] { userid }, null);
			if (cur != null && cur.moveToFirst()) {
				if (cur.getInt(0) == 0) {
					checkbox.setChecked(true);
				}else{
					checkbox.setChecked(false);
				}
			}
			if (cur != null) {
				cur.close();
			}
		}
	}

	public void destroyActivity(Activity activity) {
		if (cachedActivities != null) {
			// Removes the entry by hashCode, the same key that resumeActivity used when adding it.
			cachedActivities.remove(activity.hashCode());

			if (PrinofenLog.debugEnabled) {
				PrinofenLog.log(tag, "destroyActivity.activity = " + activity.getClass().getSimpleName() + ", mCacheActivities.size() = "
						+ cachedActivities.size());
			}
		}
	}

	public void startAppService(Intent intent) {
		if (intent != null) {
			// Every request goes to PrinofenService explicitly. serviceName is set only in the main
			// process.
			intent.setComponent(serviceName);
			// In a process where onCreate did not set serviceName, the component is set to null.
			startService(intent);
		}
	}

	/** 结束除特定的那些的Activity，然后返回结束的界面数量 */
	public int finishAllActivity(boolean exceptCurrent) {
		int count = 0;
		if (PrinofenLog.debugEnabled) {
			PrinofenLog.log(tag, "finishAllActivity.mCacheActivities.size() = "
					+ (cachedActivities == null ? 0 : cachedActivities.size()));
		}
		if (cachedActivities != null && !cachedActivities.isEmpty()) {
			// The activities are copied into a list first, because removing entries from the map
			// while iterating its entrySet would throw ConcurrentModificationException.
			List<Activity> list = new ArrayList<Activity>();
			Set<Entry<Integer, Activity>> entrySet = cachedActivities.entrySet();
			for (Map.Entry<Integer, Activity> entry : entrySet) {
				list.add(entry.getValue());
			}

			for (Activity pageActivity : list) {
				cachedActivities.remove(pageActivity.hashCode());
				// The check reduces to: skip the current activity when exceptCurrent is true, and
				// skip any activity already finishing. Skipped activities have still been removed
				// from the cache just before.
				if (exceptCurrent && (!exceptCurrent || pageActivity == currentActivity) || pageActivity.isFinishing()) {
					continue;
				}
				pageActivity.finish();
				// Only activities actually finished are counted. For example, with three cached
				// activities of which one is already finishing and exceptCurrent false, the method
				// returns 2.
				count++;
				if (PrinofenLog.debugEnabled) {
					PrinofenLog.log(tag, "finishAllActivity.activity = " + pageActivity.getClass().getSimpleName() + " finished");
				}
			}
		}
		if (PrinofenLog.debugEnabled) {
			PrinofenLog.log(tag, "finishAllActivity.finishCount = " + count);
		}
		return count;
	}

	public void logout() {
		if (PrinofenLog.debugEnabled) {
			PrinofenLog.log(tag, "logout");
		}

		if (handler != null && logoutTask != null) {
			// Removing logoutTask stops the fallback from calling logout() a second time after the
			// normal path has already run.
			handler.removeCallbacks(logoutTask);
		}

		stopService(new Intent().setComponent(serviceName));

		NetworkUtil.release(this);

		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}

		PrinofenLog.clearLog();

		// When the login screen is already in front, only its dialog is closed and no activity is
		// finished.
		if (currentActivity != null && currentActivity instanceof LoginActivity) {
			((LoginActivity) currentActivity).closeDialog();
		}

		if (currentActivity != null && !(currentActivity instanceof LoginActivity)) {
			Activity activity = currentActivity;
			// startActivity returns before LoginActivity is created, so the finishAllActivity
			// below finishes only activities that were cached before.
			activity.startActivity(new Intent(currentActivity, LoginActivity.class));
			activity.finish();
			finishAllActivity(false);
		}
	}

	public void exitApp() {
		if (App.mapManager != null) {
			App.mapManager.destroy(); // 地图
		}

		if (handler != null && exitTask != null) {
			handler.removeCallbacks(exitTask);
		}

		stopService(new Intent().setComponent(serviceName));

		if (notifyReceiver != null) {
			// The field is set to null after unregistering, so a second exitApp call does not try
			// to unregister the receiver again.
			unregisterReceiver(notifyReceiver);
			notifyReceiver = null;
		}

		NetworkUtil.release(this);

		if (progressDialog != null) {
			progressDialog.dismiss();
		}
		if (currentActivity != null) {
			currentActivity.moveTaskToBack(true);
		}

		finishAllActivity(false);

		// The log is flushed before the broadcast and System.exit(0), because nothing runs after
		// the process has ended.
		PrinofenLog.flush();

		Intent intent = new Intent("cn.com.prinofen.exit");
		// FLAG_INCLUDE_STOPPED_PACKAGES lets receivers in packages that are in the stopped state
		// get the exit broadcast too.
		intent.setFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
		sendBroadcast(intent);

		MemoryUsageService.stop(this);

		System.exit(0);
	}

	public int getSelfId(int pos) {
		// The pos argument is ignored; the method always returns the current user's id.
		return AccountInfo.getUserId();
	}

	public void setStatusText(String s) {
		statusText = s;
	}

	public String getStatusText() {
		return statusText;
	}

	public void showGroupRemovedDialog(String name, final Intent intent) {
		if (currentActivity != null) {
			if (null != dialog) {
				dialog.dismiss();
				dialog = null;
			}
			// 当前对话被删除,是"删除"还是"退出"
			boolean isQuit = "foreign".equals(intent.getStringExtra("cn.com.prinofen.logic.ReceiverLogic.EXTRA_DG_SOURCE"));
			String msg = "";
			if (isQuit) {
				msg = getResources().getString(R.string.dg_group_quit_dialog_message, "\"" + name + "\"");
			} else {
				msg = getResources().getString(R.string.dg_group_delete_dialog_message, "\"" + name + "\"");
			}
			dialog = new AlertDialogF.Builder(currentActivity)
					.setTitle(R.string.dg_group_delete_dialog_title)
					.setMessage(msg)
					.setPositiveButton(R.string.dg_group_delete_dialog_button,
							null).show();
			dialog.setOnDismissListener(new OnDismissListener() {

				@Override
				public void onDismiss(DialogInterface dialog) {
					sendBroadcast(intent);
				}
			});

		}
	}
	
	/**
	 * 添加好友过多
	 */
	public void showAddBuddyErrorDialog() {
		AlertDialogF.Builder mBuilder = new AlertDialogF.Builder(currentActivity);
		mBuilder.setTitle(currentActivity.getText(R.string.title_kicked));
		// VIP accounts see only the message with a close button; other accounts also get a button
		// that opens the VIP page.
		if (AccountInfo.isVipAccount()) {
			mBuilder.setMessage(currentActivity.getText(R.string.toast_add_buddy_error_520));
		}else{
			mBuilder.setMessage(currentActivity.getText(R.string.toast_add_buddy_error_520_messge));
			mBuilder.setPositiveButton(currentActivity.getText(R.string.pg_sms_toplimit_prompt_dredge_prinofen), new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					AmsBrowserActivity.openVip(currentActivity);
				}
			});
		}
		mBuilder.setNegativeButton(currentActivity.getText(R.string.pg_sms_toplimit_prompt_close), new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
			}
		});
		mBuilder.create().show();
	}

	private void notifyActivityNetworkStatus() {
		// Activities that do not implement INetworkStatusListener are skipped; the status stays
		// stored for the next activity that resumes.
		if (currentActivity != null && currentActivity instanceof INetworkStatusListener) {
			((INetworkStatusListener) currentActivity).setNetworkStatus(networkMessage, networkStatusCode, networkStatusFlag);
		}
	}

	@Override
	public void setNetworkStatus(String message, int statusCode, boolean showRefreshButton) {
		// The status is stored before it is pushed, so an activity that resumes later still gets
		// the latest message, code and refresh flag.
		networkMessage = message;
		networkStatusCode = statusCode;
		networkStatusFlag = showRefreshButton;
		notifyActivityNetworkStatus();
	}

	public static int getMaxSmsLength(Context context) {
		if (maxSmsLength < 0) {// 初始化最大短信长度值
			// If the config has no value, "800" is parsed and cached, and later calls return 800
			// without another lookup. Text that is not a number makes Integer.valueOf throw
			// NumberFormatException.
			maxSmsLength = Integer.valueOf(ServerConfig.getValue(context, AccountInfo.getUserName(),
					"max-sms-length", "800"));
		}
		return maxSmsLength;
	}

	public static int getMaxMsgLength(Context context) {
		if (maxMsgLength < 0) {// 初始化最大消息长度值
			// Same lazy loading as getMaxSmsLength, using the max-msg-length key and the same 800
			// default.
			maxMsgLength = Integer.valueOf(ServerConfig.getValue(context, AccountInfo.getUserName(),
					"max-msg-length", "800"));
		}
		return maxMsgLength;
	}

	private class NetworkStatusReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {

			if (PrinofenLog.debugEnabled) {
				PrinofenLog.log(tag, "NetworkStatusReceiver.onReceive.intent = " + NetworkUtil.intentToString(intent));
			}
			final String action = intent.getAction();
			if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
				final NetworkInfo networkInfo = intent.getParcelableExtra(ConnectivityManager.EXTRA_NETWORK_INFO);
				// A null or disconnected NetworkInfo only describes the network that changed, so
				// isNetworkAvailable checks whether another network is still up before the app
				// reports being offline.
				if (networkInfo != null ? !networkInfo.isConnected() : true) {
					if (NetworkUtil.isNetworkAvailable(context)) {
						if (networkTimeoutTask != null) {
							handler.removeCallbacks(networkTimeoutTask);
						}
						AccountLogic.NETWORK_UNABLE = 0;
						setNetworkStatus("", NETWORK_STATUS_NETWORK_CONNECTED, false);
					} else {
						if (networkTimeoutTask == null) {
							networkTimeoutTask = new Runnable() {

								@Override
								public void run() {
									// 5秒没网络，就提示
									AccountLogic.NETWORK_UNABLE = 1;
									setNetworkStatus(getString(R.string.hint_network_disconnected_setting),
											NETWORK_STATUS_NETWORK_DISCONNECTED, true);
									StatisticsLogger.logEvent(1110020029);
								}
							};
						}
						// The disconnect banner appears only after 5 s without a network. If the
						// network comes back after, for example, 3 s, removeCallbacks cancels the
						// task and no banner is shown.
						handler.postDelayed(networkTimeoutTask, 5000);
					}
				} else {
					if (networkTimeoutTask != null) {
						handler.removeCallbacks(networkTimeoutTask);
					}
					AccountLogic.NETWORK_UNABLE = 0;
					setNetworkStatus("", NETWORK_STATUS_NETWORK_CONNECTED, false);
				}
			} else if ("cn.com.prinofen.logic.AccountLogic.ACTION_LOGIN_STATUS".equals(action)) {
				// A missing extra gives -1, which falls through to default and changes nothing.
				// LOGGING leaves NETWORK_UNABLE unchanged, while UNLOGIN sets it to 1 and ONLINE
				// sets it to 0.
				switch (intent.getIntExtra("cn.com.prinofen.logic.AccountLogic.EXTRA_LOGIN_STATUS", -1)) {
				case AccountLogic.LOGIN_STATUS_UNLOGIN:
					AccountLogic.NETWORK_UNABLE = 1;
					setNetworkStatus(getString(R.string.hint_login_failed_relogin),
							NETWORK_STATUS_LOGING_FAILED, true);
					break;
				case AccountLogic.LOGIN_STATUS_LOGGING:
					setNetworkStatus(getString(R.string.hint_login_failed_relogin),
							NETWORK_STATUS_LOGING, true);
					break;
				case AccountLogic.LOGIN_STATUS_ONLINE:
					AccountLogic.NETWORK_UNABLE = 0;
					setNetworkStatus("", NETWORK_STATUS_LOGING_SUCCEED, false);
					break;
				default:
					break;
				}
			}
		}
	}

	private class CrashCallback implements cn.com.prinofen.util.CrashHandler.Callback {

		@Override
		public void onCrash(Thread thread, Throwable throwable) {
			ToastHelper.makeText(App.this, R.string.hint_crash_exit, Toast.LENGTH_LONG).show();
			// Only in debug mode: the stack trace is written to a file named with a millisecond
			// timestamp, for example crash-app-20240101-120000-000 followed by the log suffix.
			if (NetworkUtil.isDebugMode()) {
				File file = new File(StoreConfig.getPublicDir(StoreConfig.crashDirName), "crash-app-"
						+ new SimpleDateFormat("yyyyMMdd-HHmmss-SSS").format(new Date()) + StoreConfig.logSuffix);
				StringWriter stringWriter = new StringWriter();
				throwable.printStackTrace(new PrintWriter(stringWriter));
				String exception = stringWriter.toString();
				// The report is sent only when a network is available and a user id above 0 is
				// logged in; the file is written either way.
				if (NetworkUtil.isNetworkAvailable(getApplicationContext()) && AccountInfo.getUserId() > 0) {
					cn.com.prinofen.config.ClientInfo.ErrorReporter reporter = new cn.com.prinofen.config.ClientInfo.ErrorReporter();
					reporter.report(getApplicationContext(), exception, AccountInfo.getUserId(), ServerConfig.getValue(App.this,
							AccountInfo.getUserName(), "mobile-error-url", null));
				}
				FileUtil.write(file, exception, false);
			}
		}

		@Override
		public void onCrashExit(Thread thread, Throwable ex) {
			// After a crash, exitApp runs the same shutdown as a normal exit, ending with
			// System.exit(0).
			exitApp();
		}
	}
}
