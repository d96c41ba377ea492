/*
 * Splash entry screen that decides where a launch goes. A launcher start waits one second, then
 * opens the main screen if a cached login is usable, or the login screen otherwise; before the
 * login screen it resets guide flags when the stored app version differs. A VIEW start that
 * carries a system contact URI reads that contact off the UI thread, matches its number against
 * the app's own contact provider, and opens either a conversation or an add-contact screen. When
 * login is needed first, control goes through startActivityForResult and returns in
 * onActivityResult. A broadcast receiver is registered in onCreate and removed in onDestroy so
 * that another component can end the process.
 */
package cn.com.prinofen.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.ContactsContract;
import android.util.DisplayMetrics;

import cn.com.prinofen.App;
import cn.com.prinofen.AccountSession;
import cn.com.prinofen.PrinofenLog;
import cn.com.prinofen.config.ClientInfo;
import cn.com.prinofen.dialog.AlertDialogF;
import cn.com.prinofen.pad.R;
import cn.com.prinofen.store.PrinofenProviderUris;
import cn.com.prinofen.store.StoreConfig;
import cn.com.prinofen.util.NetworkUtil;
import cn.com.prinofen.util.PhoneNumbers;

public class LaunchActivity extends Activity {

	/**
	 * Tag passed to PrinofenLog for this screen's debug output.
	 */
	private final String fTag = "LaunchActivity";

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_splash);

		// When this check is true, only a dialog is shown: no routing runs, no exit receiver is
		// registered, and OK closes the activity.
		if (isNotSupportedDevice()) {
			new AlertDialogF
					.Builder(LaunchActivity.this)
					.setTitle(R.string.alert)
					.setMessage(getString(R.string.not_support_device))
					.setPositiveButton(R.string.dialog_ok,
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									LaunchActivity.this.finish();
									dialog.dismiss();
								}
							}).create().show();
		} else {

			final Intent intent = getIntent();

			if (PrinofenLog.isDebug) {
				PrinofenLog.log(fTag, "intent = "
						+ NetworkUtil.describeIntent(intent));
			}
			// The appConfig flag makes the home-screen shortcut get created on the first launch
			// only, because later launches read true and skip it.
			if (!StoreConfig.appConfig
					.getBoolean("IS_SHORTCUT_ADDED", false)) {
				NetworkUtil.createShortcut(this, getString(R.string.app_name),
						R.drawable.ic_launcher, LaunchActivity.class);
				StoreConfig.appConfig.putBoolean(
						"IS_SHORTCUT_ADDED", true);
			}
			// A launcher start (ACTION_MAIN) takes the timed splash path, and every other action
			// is handed to handleIntent.
			if (Intent.ACTION_MAIN.equals(intent.getAction())) {
				// The Handler is created on the main thread, so the Runnable runs there 1000 ms
				// later, where starting activities and finishing are allowed.
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {

						if (StoreConfig.userConfig
								.canLoginForCache()) {
							startActivity(new Intent(LaunchActivity.this,
									MainActivity.class));
						} else {
							String versionName = NetworkUtil
									.getAppVersion(LaunchActivity.this);
							// The comparison also fails when no version was stored yet, because
							// the default is null, so a first run resets the guide flags as well
							// as an update does.
							if (!versionName
									.equals(StoreConfig.appConfig
											.getString("LAST_VERSION_NAME",
													null))) {
								StoreConfig.appConfig.putString(
										"LAST_VERSION_NAME",
										NetworkUtil
												.getAppVersion(LaunchActivity.this));
								// Removing these userConfig keys makes each in-app guide count as
								// not yet shown, so the guides appear again after a version
								// change.
								StoreConfig.userConfig
										.remove("IS_SHOWED_INTERNAL_GUIDE_VIEW_CONVER");
								StoreConfig.userConfig
										.remove("IS_SHOWED_INTERNAL_GUIDE_VIEW_CONTACT");
								StoreConfig.userConfig
										.remove("FIRST_ENTER_BESIDE");
								StoreConfig.userConfig
										.remove("IS_SHOWED_INTERNAL_GUIDE_VIEW_PUBLIC_FRIENDS");
								StoreConfig.userConfig
										.remove("IS_SHOWED_INTERNAL_GUIDE_VIEW_RECOMMEND_FRIENDS");
								StoreConfig.userConfig
										.remove("IS_SHOWED_INTERNAL_GUIDE_VIEW_DETAILS");
								StoreConfig.userConfig
										.remove("IS_SHOWED_INTERNAL_GUIDE_VIEW_MESSAGE");
								StoreConfig.userConfig
										.remove("IS_SHOWED_INTERNAL_GUIDE_VIEW_VIDEO");
							}

							startActivity(new Intent(LaunchActivity.this,
									LoginActivity.class));
						}
						if (ClientInfo.getNetworkType(LaunchActivity.this) == 1) {
						}

						// The splash finishes in both branches, so pressing back on the next
						// screen does not return here.
						LaunchActivity.this.finish();
					}
				}, 1000);
			} else {
				handleIntent();
			}
			// The receiver is registered for both launch paths and unregistered in onDestroy.
			registerExitReceiver();
		}

	}

	/**
	 * Reads the screen width, height and density and builds a device description using
	 * getFeedbackTitle, then returns false, so onCreate takes the routing branch.
	 */
	private boolean isNotSupportedDevice() {
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int width = dm.widthPixels;
		int height = dm.heightPixels;
		int dpi = dm.densityDpi;
		String deviceInfo = getFeedbackTitle() + "_pixel:" + width + "*"
				+ height + "_dpi:" + dpi;

		// max and min order the sides so the log reports the long side as width in either
		// orientation.
		int max = Math.max(width, height);
		int min = Math.min(width, height);
		if (PrinofenLog.isDebug) {
			System.out.println("deviceInfo:width=" + max + "  height=" + min);
		}
		return false;
	}

	/**
	 * Builds "Android_<version>_sdk:<sdk>", adds "_Phone Model:<model>" when a model is present,
	 * and cuts the result to 40 characters. For example, version 2.1 and sdk 19 give a
	 * 31-character prefix up to "Phone Model:", so any model name longer than 9 characters is
	 * truncated.
	 */
	public String getFeedbackTitle() {
		StringBuffer sb = new StringBuffer();
		sb.append("Android_");
		sb.append(getVersionName());
		sb.append("_");
		sb.append("sdk:");
		sb.append(Build.VERSION.SDK);

		if (Build.MODEL != null) {
			sb.append("_");
			sb.append("Phone Model:");
			sb.append(Build.MODEL);
		}
		if (sb != null && sb.length() > 40) {
			sb = new StringBuffer(sb.substring(0, 40));
		}
		return sb.toString();
	}

	/**
	 * Returns null if the package lookup throws, after printing the stack trace, and
	 * getFeedbackTitle then appends the text "null".
	 */
	public String getVersionName() {
		String version = null;
		try {
			PackageInfo pi = getPackageManager().getPackageInfo(
					getPackageName(), 0);
			version = pi.versionName;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return version;
	}

	/**
	 * Only ACTION_VIEW is acted on, so any other non-main action leaves this activity open.
	 */
	private void handleIntent() {
		String action = getIntent().getAction();
		if (Intent.ACTION_VIEW.equals(action)) {// From system contact
			if (StoreConfig.userConfig.canLoginForCache()) {
				handleFromSystemContactAction();
			} else {// Not logged in: go to login first
				// Without a usable cached login, contact handling waits until LoginActivity
				// returns a result to onActivityResult under REQUEST_CODE_NEED_LOGIN.
				startActivityForResult(
						new Intent(this, LoginActivity.class).setAction("ACTION_NEED_LOGIN"),
						REQUEST_CODE_NEED_LOGIN);
			}
		}
	}

	private final int REQUEST_CODE_NEED_LOGIN = 1;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		// The activity finishes whatever the result. On RESULT_OK the contact lookup is started
		// first, and its onPostExecute calls finish again.
		case REQUEST_CODE_NEED_LOGIN:
			if (Activity.RESULT_OK == resultCode) {
				handleFromSystemContactAction();
			}
			finish();
			break;
		}

	}

	private boolean isContactUri(Uri uri) {
		return uri != null
				&& ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())
				&& ContactsContract.AUTHORITY.equals(uri.getAuthority());
	}

	private void handleFromSystemContactAction() {
		if (!isContactUri(getIntent().getData())) {
			finish();
			return;
		}
		// Look up the contact off the UI thread
		new AsyncTask<Void, Void, Intent>() {
			@Override
			protected Intent doInBackground(Void... params) {
				// One Intent is shared across all rows of the contact cursor, so the last row that
				// sets a class decides the target and its extras.
				Intent intent = new Intent();
				ContentResolver contentResolve = getApplicationContext()
						.getContentResolver();
				Cursor cursor = null;
				try {
					cursor = contentResolve.query(getIntent().getData(), null,
							null, null, null);
					if (cursor != null && cursor.moveToFirst()) {
						while (!cursor.isAfterLast()) {
							// display_name and data2 are read by column name, and data2 is the
							// value matched as mobile_no in the app's contact provider.
							String name = cursor.getString(cursor
									.getColumnIndex("display_name"));
							String number = cursor.getString(cursor
									.getColumnIndex("data2"));
							// Queries app contacts owned by the current user with this mobile
							// number and contact_status 1, returning user_id and sid in that
							// column order.
							Cursor cs = contentResolve.query(
									PrinofenProviderUris.contactUri,
									new String[] { "user_id", "sid" },
									"mobile_no=? AND ower_id = ? AND contact_status = ?",
									new String[] {
											number,
											String.valueOf(AccountSession
													.getCurrentUserId()),
											String.valueOf(1) }, null);
							if (cs != null && cs.getCount() > 0) {
								// Only the first matching Prinofen contact is used.
								if (cs.moveToNext()) {
									int userId = cs.getInt(0);
									int sid = cs.getInt(1);
									intent.putExtra(
											"cn.com.prinofen.logic.BaseMessageLogic.CONVERSATION_TARGET",
											String.valueOf(userId));
									intent.putExtra(
											"cn.com.prinofen.logic.MessageLogic.EXTRA_SID",
											String.valueOf(sid));
									intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
									intent.setClass(LaunchActivity.this,
											MainActivity.class);
								}
							} else if (cs.getCount() < 1) {
								intent.setClass(LaunchActivity.this,
										AddContactActivity.class);
								intent.putExtra(
										"cn.com.prinofen.logic.UserLogic.EXTRA_USERINFO_NICK_NAME",
										name);
								intent.putExtra(
										"cn.com.prinofen.logic.UserLogic.EXTRA_USERINFO_MOBILE",
										PhoneNumbers.toValidMobile(number));
								intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
							}
							if (cs != null) {
								cs.close();
							}
							// Advances the outer cursor, and the while loop ends once it moves
							// past the last row.
							cursor.moveToNext();
						}
					}
				} finally {
					// The finally block closes the system contact cursor even when a query or read
					// throws.
					if (cursor != null) {
						cursor.close();
					}
				}
				return intent;
			}

			@Override
			protected void onPostExecute(Intent result) {
				if (PrinofenLog.isDebug) {
					PrinofenLog.log(fTag, "onPostExecute.intent = "
							+ NetworkUtil.describeIntent(result));
				}
				// Runs on the UI thread after the lookup and ends this screen, starting the
				// target first when one was found.
				if (result.getComponent() != null) {
					// An Intent without a component means no row set a target class, so nothing is
					// started and the screen only finishes.
					startActivity(result);
				}
				finish();
			}
		}.execute();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		((App) getApplication()).exitApp();
	}

	private BroadcastReceiver mExitReceiver;

	private void registerExitReceiver() {
		// Any broadcast with this action finishes this screen and then ends the process with
		// System.exit.
		IntentFilter intentFilter = new IntentFilter("cn.com.prinofen.toexit");
		mExitReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				LaunchActivity.this.finish();
				System.exit(-1);
			}
		};
		registerReceiver(mExitReceiver, intentFilter);
	}

	@Override
	protected void onDestroy() {
		// The null check covers the device-check branch of onCreate, where the receiver is never
		// registered.
		if (mExitReceiver != null) {
			unregisterReceiver(mExitReceiver);
		}
		super.onDestroy();
	}
}
