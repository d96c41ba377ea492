/*
 * Static helpers grouped by concern around a few pieces of shared state. appContext, set by init,
 * backs the no-argument network checks and resetAudioMode. mediaPlayer, guarded by the class lock,
 * holds the one sound playing. The contact queries read the app's own content provider with
 * selection strings. Many public methods only forward to one implementation, so a change to that
 * method changes every alias. Before init, the checks that use appContext report no network, and
 * resetAudioMode does nothing.
 */
package cn.com.prinofen.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.XmlResourceParser;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.StatFs;
import android.provider.ContactsContract;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import org.xmlpull.v1.XmlPullParser;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import cn.com.prinofen.AccountInfo;
import cn.com.prinofen.PrinofenLog;
import cn.com.prinofen.pad.R;
import cn.com.prinofen.store.PrinofenProviderUris;

/**
 * Helpers of the device (network, storage, keyboard, sound, packages), of the account's uris
 * ("sip:&lt;sid&gt;@domain;p=..", "tel:&lt;mobile&gt;", group uris "sip:PG&lt;id&gt;@..") and of the
 * contacts the account holds.
 */
public final class NetworkUtil {

	private static final String TAG = "NetworkUtil";

	/**
	 * Free space below which the app stores no more files: 10 MB.
	 */
	private static final long MIN_FREE_SPACE = 10L * 1024 * 1024;

	/**
	 * The application context from init, held statically so it outlives any activity; null until
	 * init runs.
	 */
	private static Context appContext;
	/**
	 * The one player in use; playSound, stopSound and the completion listener change it only under
	 * NetworkUtil.class.
	 */
	private static MediaPlayer mediaPlayer;

	private NetworkUtil() {
	}

	public static void init(Context context) {
		// Keeps the application context rather than the given one, so passing an activity does not
		// keep that activity reachable.
		appContext = context.getApplicationContext();
	}

	/**
	 * Stops and frees the sound player.
	 */
	public static void release(Context context) {
		// Only stops the sound; appContext stays set.
		releaseSound();
	}

	// ---------------------------------------------------------------- network

	private static NetworkInfo getActiveNetwork(Context context) {
		// A null context, such as appContext before init, reads as no network.
		if (context == null) {
			return null;
		}
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// getActiveNetworkInfo gives null when no network is active; both nulls lead the callers
		// to report no network.
		return cm == null ? null : cm.getActiveNetworkInfo();
	}

	public static boolean isNetworkAvailable(Context context) {
		NetworkInfo info = getActiveNetwork(context);
		// A network can be active but not yet connected, so both conditions are checked.
		return info != null && info.isConnected();
	}

	public static boolean isNetworkAvailable() {
		return isNetworkAvailable(appContext);
	}

	public static boolean isAvailable() {
		return isNetworkAvailable(appContext);
	}

	public static boolean isNetworkConnected(Context context) {
		return isNetworkAvailable(context);
	}

	/**
	 * The type of the active network (ConnectivityManager.TYPE_*), -1 without one.
	 */
	public static int getNetworkType(Context context) {
		NetworkInfo info = getActiveNetwork(context);
		return info == null ? -1 : info.getType();
	}

	public static int getConnectionType(Context context) {
		return getNetworkType(context);
	}

	public static int getConnectionInfo(Context context) {
		return getNetworkType(context);
	}

	public static int getCredential(Context context) {
		return getNetworkType(context);
	}

	public static boolean isWifi(Context context) {
		// The type alone is not enough: an active Wi-Fi network that is still connecting does not
		// count as Wi-Fi.
		return getNetworkType(context) == ConnectivityManager.TYPE_WIFI && isNetworkAvailable(context);
	}

	public static boolean isWifiConnected(Context context) {
		return isWifi(context);
	}

	public static boolean isOnWifi(Context context) {
		return isWifi(context);
	}

	/**
	 * Whether requests go through the mobile network's proxy: off Wi-Fi, when the system names a
	 * proxy host.
	 */
	@SuppressWarnings("deprecation")
	public static boolean getProxy(Context context) {
		// Uses the system-wide default proxy host; on Wi-Fi, or with no network, the answer is
		// false whatever the host.
		return isNetworkAvailable(context) && !isWifi(context) && !TextUtils.isEmpty(android.net.Proxy.getDefaultHost());
	}

	public static void openNetworkSettings(Context context) {
		Intent intent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
		// NEW_TASK lets a non-activity context, such as a service or the application, start the
		// settings screen.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	// ---------------------------------------------------------------- storage

	public static boolean isSdCardAvailable() {
		// Only MEDIA_MOUNTED counts; a read-only mount reports false.
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	public static boolean isSdCardMounted() {
		return isSdCardAvailable();
	}

	public static boolean isExternalStorageAvailable() {
		return isSdCardAvailable();
	}

	public static boolean hasExternalStorage() {
		return isSdCardAvailable();
	}

	public static boolean isStorageAvailable() {
		return isSdCardAvailable();
	}

	/**
	 * Bytes free where file lies, 0 when it cannot be told.
	 */
	public static long getAvailableSize(File file) {
		File dir = file;
		// StatFs needs a path that exists, so the loop walks up to the nearest existing ancestor;
		// for a/b/c where only a exists, a is measured.
		while (dir != null && !dir.exists()) {
			dir = dir.getParentFile();
		}
		if (dir == null) {
			return 0;
		}
		try {
			StatFs stat = new StatFs(dir.getPath());
			// An invalid path makes StatFs throw IllegalArgumentException, which is reported as 0
			// bytes.
			return stat.getAvailableBytes();
		} catch (IllegalArgumentException e) {
			return 0;
		}
	}

	/**
	 * Whether the external storage is there with at least 10 MB free.
	 */
	public static boolean hasEnoughSpace() {
		// 10 MB is 10,485,760 bytes; exactly that much free still passes.
		return isSdCardAvailable() && getAvailableSize(Environment.getExternalStorageDirectory()) >= MIN_FREE_SPACE;
	}

	// ---------------------------------------------------------------- keyboard

	public static void hideSoftInput(Activity activity, View view) {
		if (activity == null) {
			return;
		}
		InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		// Without a view, the focused view supplies the window token; with neither, nothing
		// happens.
		View target = view != null ? view : activity.getCurrentFocus();
		if (imm != null && target != null) {
			imm.hideSoftInputFromWindow(target.getWindowToken(), 0);
		}
	}

	public static void hideKeyboard(Activity activity, View view) {
		hideSoftInput(activity, view);
	}

	public static void hideInput(Activity activity, View view) {
		hideSoftInput(activity, view);
	}

	public static void hideSoftKeyboard(Activity activity, View view) {
		hideSoftInput(activity, view);
	}

	public static void showSoftInput(Activity activity) {
		if (activity == null) {
			return;
		}
		InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm != null) {
			// A toggle: it shows a hidden keyboard but hides one already shown, so two calls in a
			// row leave it hidden.
			imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
		}
	}

	public static void showInput(View view) {
		if (view == null) {
			return;
		}
		// Focus is requested first so that the view can take input when the keyboard shows.
		view.requestFocus();
		InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm != null) {
			imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
		}
	}

	// ---------------------------------------------------------------- sizes

	public static float dipToPx(Context context, float dip) {
		// Scales by the display density without rounding; for example, 10 dip at density 2.0 gives
		// 20.0 px.
		return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip, context.getResources().getDisplayMetrics());
	}

	public static float dip2px(Context context, float dip) {
		return dipToPx(context, dip);
	}

	public static float dpToPx(Context context, float dip) {
		return dipToPx(context, dip);
	}

	public static float convertSize(Context context, float dip) {
		return dipToPx(context, dip);
	}

	// ---------------------------------------------------------------- sound

	/**
	 * Routes the sound to the speaker in normal mode.
	 */
	public static void prepareSound(Context context) {
		prepareAudio(context);
	}

	public static void prepareAudio(Context context) {
		AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
		if (am != null) {
			// MODE_NORMAL with the speakerphone on sends sound to the loudspeaker rather than the
			// earpiece.
			am.setMode(AudioManager.MODE_NORMAL);
			am.setSpeakerphoneOn(true);
		}
	}

	/**
	 * Plays a raw resource once; a sound still playing is stopped first.
	 */
	public static synchronized void playSound(Context context, int resId) {
		// Stopping first keeps at most one player alive, so a new sound cuts off the previous one.
		stopSound();
		// create returns null when the resource cannot be prepared; then nothing plays and
		// mediaPlayer stays null.
		mediaPlayer = MediaPlayer.create(context, resId);
		if (mediaPlayer != null) {
			mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				@Override
				public void onCompletion(MediaPlayer mp) {
					// The listener releases its own player, then clears the field only if the
					// field still holds that player, so a newer sound started in the meantime
					// keeps its reference.
					mp.release();
					// The same lock as the synchronized static methods, which lock
					// NetworkUtil.class.
					synchronized (NetworkUtil.class) {
						if (mediaPlayer == mp) {
							mediaPlayer = null;
						}
					}
				}
			});
			mediaPlayer.start();
		}
	}

	public static void playRaw(Context context, int resId) {
		playSound(context, resId);
	}

	public static synchronized void stopSound() {
		if (mediaPlayer != null) {
			try {
				// stop throws IllegalStateException in some player states; the exception is
				// ignored because release follows either way.
				mediaPlayer.stop();
			} catch (IllegalStateException e) {
			}
			mediaPlayer.release();
			mediaPlayer = null;
		}
	}

	public static void stopAudio() {
		stopSound();
	}

	public static void releaseSound() {
		stopSound();
	}

	public static void releaseAudioPlayback() {
		stopSound();
	}

	public static void onAudioPlayEnd() {
		stopSound();
		// After the stop, the route goes back to normal mode with the speaker, through appContext.
		resetAudioMode();
	}

	/**
	 * Asks the other players to pause while the app plays a voice message.
	 */
	@SuppressWarnings("deprecation")
	public static void stopOtherAudio(Context context) {
		AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
		if (am != null) {
			// With a null listener the app is not told of later focus changes; a transient gain
			// asks other players to pause rather than stop.
			am.requestAudioFocus(null, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
		}
	}

	public static void onAudioPlayStart(Context context) {
		stopOtherAudio(context);
		// Focus is requested before the route is set, so other players are asked to pause first.
		resetAudioRoute(context);
	}

	public static void resetAudioRoute(Context context) {
		AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
		if (am != null) {
			am.setMode(AudioManager.MODE_NORMAL);
			am.setSpeakerphoneOn(true);
		}
	}

	public static void resetAudioMode() {
		if (appContext != null) {
			resetAudioRoute(appContext);
		}
	}

	// ---------------------------------------------------------------- app and packages

	public static String getProcessName(Context context) {
		// Finds this process by its pid; when the list is unavailable or lacks the pid, the
		// package name is returned instead.
		int pid = android.os.Process.myPid();
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		if (am != null && am.getRunningAppProcesses() != null) {
			for (ActivityManager.RunningAppProcessInfo info : am.getRunningAppProcesses()) {
				if (info.pid == pid) {
					return info.processName;
				}
			}
		}
		return context.getPackageName();
	}

	public static boolean isAppInForeground(Context context) {
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		if (am == null || am.getRunningAppProcesses() == null) {
			return false;
		}
		for (ActivityManager.RunningAppProcessInfo info : am.getRunningAppProcesses()) {
			// Only the process whose name equals the package name counts, so a secondary process
			// named with a suffix is never matched.
			if (info.processName.equals(context.getPackageName())) {
				// The first matching entry decides; only IMPORTANCE_FOREGROUND counts, so a
				// visible but not foreground process gives false.
				return info.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
			}
		}
		return false;
	}

	public static boolean isDebugMode() {
		return PrinofenLog.debugEnabled;
	}

	public static String getVersionName(Context context) {
		try {
			PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			return info.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}

	public static String getAppVersion(Context context) {
		return getVersionName(context);
	}

	public static String getClientVersion(Context context) {
		return getVersionName(context);
	}

	public static String getVersion(Context context) {
		return getVersionName(context);
	}

	/**
	 * A hash of the device id: the machine code the login sends.
	 */
	public static String getMachineCode(Context context) {
		// ANDROID_ID can be null; String.valueOf then hashes the text "null".
		String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			byte[] digest = md.digest(String.valueOf(id).getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				// Two uppercase hex digits per byte give 32 characters for the 16-byte MD5.
				sb.append(String.format("%02X", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			// If MD5 or UTF-8 is unavailable, the raw id text is returned unhashed.
			return String.valueOf(id);
		}
	}

	public static boolean isAppInstalled(Context context, String packageName) {
		if (TextUtils.isEmpty(packageName)) {
			return false;
		}
		try {
			// Flags 0 fetch only the basic info; the answer rests on whether the call throws
			// NameNotFoundException.
			context.getPackageManager().getPackageInfo(packageName, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	/**
	 * Starts the launcher activity of a package, with extras when given. False when there is none.
	 */
	public static boolean startApp(Context context, String packageName, Bundle extras) {
		// Null when the package is not installed or has no launcher activity.
		Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
		if (intent == null) {
			return false;
		}
		if (extras != null) {
			intent.putExtras(extras);
		}
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
		return true;
	}

	public static Drawable getAppIcon(Context context, String packageName) {
		try {
			return context.getPackageManager().getApplicationIcon(packageName);
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}

	public static String getAppName(Context context, String packageName) {
		try {
			PackageManager pm = context.getPackageManager();
			ApplicationInfo info = pm.getApplicationInfo(packageName, 0);
			return String.valueOf(pm.getApplicationLabel(info));
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}

	public static Drawable getOpenApiIcon(Context context, String packageName) {
		return getAppIcon(context, packageName);
	}

	public static String getOpenApiName(Context context, String packageName) {
		return getAppName(context, packageName);
	}

	public static void setComponentEnabled(Context context, Class<?> component, boolean enabled) {
		// DONT_KILL_APP keeps the app running while the component's state changes.
		context.getPackageManager().setComponentEnabledSetting(new ComponentName(context, component),
				enabled ? PackageManager.COMPONENT_ENABLED_STATE_ENABLED : PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
				PackageManager.DONT_KILL_APP);
	}

	/**
	 * Asks the launcher for a home screen shortcut to the activity.
	 */
	public static void createShortcut(Context context, String name, int iconResId, Class<?> activity) {
		Intent launch = new Intent(context, activity);
		launch.setAction(Intent.ACTION_MAIN);
		launch.addCategory(Intent.CATEGORY_LAUNCHER);
		// Sent as a broadcast, so the method cannot tell whether any launcher added the shortcut;
		// duplicate=false asks for no second shortcut with the same name.
		Intent shortcut = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
		shortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME, name);
		shortcut.putExtra("duplicate", false);
		shortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT, launch);
		shortcut.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, Intent.ShortcutIconResource.fromContext(context, iconResId));
		context.sendBroadcast(shortcut);
	}

	public static void openUrl(Context context, String url) {
		// Uri.parse does no validation; when no app can handle the url, startActivity throws
		// ActivityNotFoundException to the caller, whereas dial catches it.
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	public static void openDownloadUrl(Context context, String url) {
		openUrl(context, url);
	}

	public static void startDownload(Context context, String url) {
		openUrl(context, url);
	}

	/**
	 * Opens the dialer with the number. False when no app can dial.
	 */
	public static boolean dial(Context context, String number) {
		// ACTION_DIAL only fills in the number for the user to call; ActivityNotFoundException, a
		// RuntimeException, is caught and gives false.
		Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number));
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try {
			context.startActivity(intent);
			return true;
		} catch (RuntimeException e) {
			return false;
		}
	}

	/**
	 * Opens the system's message editor for the number.
	 */
	public static void sendNativeSms(Context context, String number) {
		Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + number));
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try {
			context.startActivity(intent);
		} catch (RuntimeException e) {
			PrinofenLog.error(TAG, "sendNativeSms: " + e);
		}
	}

	/**
	 * Adds a contact with the name and mobile number to the phone's address book.
	 */
	public static boolean addToSystemContacts(Context context, String name, String mobile) {
		ArrayList<ContentProviderOperation> ops = new ArrayList<ContentProviderOperation>();
		// The raw contact has no account type or name, which makes it a contact of the device
		// itself.
		ops.add(ContentProviderOperation.newInsert(ContactsContract.RawContacts.CONTENT_URI)
				.withValue(ContactsContract.RawContacts.ACCOUNT_TYPE, null)
				.withValue(ContactsContract.RawContacts.ACCOUNT_NAME, null).build());
		ops.add(ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
				.withValueBackReference(ContactsContract.Data.RAW_CONTACT_ID, 0)
				.withValue(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE)
				.withValue(ContactsContract.CommonDataKinds.StructuredName.DISPLAY_NAME, name).build());
		ops.add(ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
				.withValueBackReference(ContactsContract.Data.RAW_CONTACT_ID, 0)
				.withValue(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE)
				.withValue(ContactsContract.CommonDataKinds.Phone.NUMBER, mobile)
				.withValue(ContactsContract.CommonDataKinds.Phone.TYPE, ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE).build());
		try {
			// applyBatch runs the operations in order; any exception is logged and reported as
			// false.
			context.getContentResolver().applyBatch(ContactsContract.AUTHORITY, ops);
			return true;
		} catch (Exception e) {
			PrinofenLog.error(TAG, "addToSystemContacts: " + e);
			return false;
		}
	}

	// ---------------------------------------------------------------- text

	public static boolean contains(String content, String part) {
		// Either argument being null gives false.
		return content != null && part != null && content.contains(part);
	}

	/**
	 * The longest start of text whose UTF-8 encoding has at most maxBytes bytes.
	 */
	public static String subStringByBytes(String text, int maxBytes) {
		if (text == null) {
			return null;
		}
		int bytes = 0;
		for (int i = 0; i < text.length();) {
			int cp = text.codePointAt(i);
			// The UTF-8 length of the code point: 1 byte below 0x80, 2 below 0x800, 3 below
			// 0x10000, else 4.
			int len = cp < 0x80 ? 1 : cp < 0x800 ? 2 : cp < 0x10000 ? 3 : 4;
			if (bytes + len > maxBytes) {
				// Cuts before the code point that would overflow, never inside it, and a surrogate
				// pair moves as one unit; for example, "a中b" with maxBytes 3 gives "a", because 1
				// + 3 > 3, and maxBytes 0 gives "".
				return text.substring(0, i);
			}
			bytes += len;
			i += Character.charCount(cp);
		}
		return text;
	}

	/**
	 * The value of name in "name=value" pairs separated by '&amp;' or ';', or in an XML attribute
	 * name="value"; null when it is not there.
	 */
	public static String getParam(String content, String name) {
		if (content == null || name == null) {
			return null;
		}
		// The attribute form is tried first and wins over a name=value pair with the same name.
		int attr = content.indexOf(name + "=\"");
		// Skips matches that are the tail of a longer name: in xid="1" id="2", looking up id skips
		// xid and finds "2"; a match at the very start is accepted.
		while (attr > 0 && isNameChar(content.charAt(attr - 1))) {
			attr = content.indexOf(name + "=\"", attr + 1);
		}
		if (attr >= 0) {
			int start = attr + name.length() + 2;
			int end = content.indexOf('"', start);
			// An unterminated quote takes the rest of the text as the value.
			return end < 0 ? content.substring(start) : content.substring(start, end);
		}
		// For example, "a=1&b=2;c=3" with name b gives "2"; the key and value are trimmed, and the
		// first '=' splits the pair, so "u=x=y" gives "x=y" for u.
		for (String pair : content.split("[&;]")) {
			int eq = pair.indexOf('=');
			if (eq > 0 && pair.substring(0, eq).trim().equals(name)) {
				return pair.substring(eq + 1).trim();
			}
		}
		return null;
	}

	private static boolean isNameChar(char c) {
		return Character.isLetterOrDigit(c) || c == '_' || c == '-' || c == '.' || c == ':';
	}

	/**
	 * The sort key of a contact group: its name.
	 */
	public static String getSortKey(String name, int id) {
		// A null name sorts as the empty string; id takes no part.
		return name == null ? "" : name;
	}

	public static String formatDisplayName(String name) {
		return TextFormatter.format(name);
	}

	public static String formatTime(Date date) {
		// A new formatter per call, because one SimpleDateFormat must not be shared between
		// threads; Locale.US keeps the digits ASCII.
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(date);
	}

	/**
	 * A file name for the url: its MD5 in hex.
	 */
	public static String getCacheKey(String url) {
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			byte[] digest = md.digest(String.valueOf(url).getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				// Lowercase hex, unlike getMachineCode's uppercase; 32 characters.
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			// The fallback is the decimal String hashCode, which can be negative and is far
			// shorter than a digest.
			return String.valueOf(String.valueOf(url).hashCode());
		}
	}

	public static String encodeUrl(String url) {
		if (url == null) {
			return null;
		}
		try {
			// Encodes the whole text, ':' '/' and '@' included, and turns spaces into '+', so the
			// result suits a query value rather than a whole url.
			return URLEncoder.encode(url, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return url;
		}
	}

	public static String encodeUri(String uri) {
		return encodeUrl(uri);
	}

	public static String describeIntent(Intent intent) {
		if (intent == null) {
			return "null";
		}
		StringBuilder sb = new StringBuilder(intent.toString());
		Bundle extras = intent.getExtras();
		if (extras != null) {
			sb.append(" extras={");
			for (String key : extras.keySet()) {
				// Bundle.get reads a value of any type, and its toString is appended; each entry
				// ends with ", ", including the last.
				sb.append(key).append('=').append(extras.get(key)).append(", ");
			}
			sb.append('}');
		}
		return sb.toString();
	}

	public static String intentToString(Intent intent) {
		return describeIntent(intent);
	}

	public static String toLogString(Intent intent) {
		return describeIntent(intent);
	}

	// ---------------------------------------------------------------- uris and sids

	/**
	 * The sid of "sip:123@domain;p=1" is "123", the number of "tel:138..." is "138...". A text
	 * without a scheme is returned as it is.
	 */
	public static String getSidFromUri(String uri) {
		if (uri == null) {
			return null;
		}
		String s = uri;
		// Only lowercase schemes are stripped: "SIP:1@x" keeps its prefix and gives "SIP:1".
		if (s.startsWith("sip:") || s.startsWith("tel:")) {
			s = s.substring(4);
		}
		int end = s.length();
		int at = s.indexOf('@');
		if (at >= 0) {
			end = at;
		}
		int semi = s.indexOf(';');
		// The sid ends at whichever of '@' and ';' comes first, so "tel:138;p=2" gives "138" and
		// "sip:1@d;p=3" gives "1".
		if (semi >= 0 && semi < end) {
			end = semi;
		}
		return s.substring(0, end);
	}

	public static String getSidByUri(String uri) {
		return getSidFromUri(uri);
	}

	public static String toSid(String uri) {
		return getSidFromUri(uri);
	}

	public static String extractSid(String uri) {
		return getSidFromUri(uri);
	}

	public static String parseUri(String uri) {
		return getSidFromUri(uri);
	}

	public static String getNameFromUri(String uri) {
		return getSidFromUri(uri);
	}

	public static String getUserIdFromUri(String uri) {
		return getSidFromUri(uri);
	}

	/**
	 * The id part of a group uri, "PG123" for "sip:PG123@x".
	 */
	public static String getIdFromUri(String uri) {
		return getSidFromUri(uri);
	}

	/**
	 * The number of a group uri, "123" for "sip:PG123@x" or "sip:DG123@x".
	 */
	public static String getGroupIdFromUri(String uri) {
		String id = getSidFromUri(uri);
		// Only an uppercase PG or DG prefix is removed; any other id is returned whole.
		if (id != null && (id.startsWith("PG") || id.startsWith("DG"))) {
			id = id.substring(2);
		}
		return id;
	}

	/**
	 * A sid as a uri: "sip:&lt;sid&gt;". A uri is returned as it is.
	 */
	public static String toUri(Object sid) {
		if (sid == null) {
			return null;
		}
		String s = String.valueOf(sid);
		// A non-String sid goes through String.valueOf; for example, Integer 42 gives "sip:42".
		return s.startsWith("sip:") || s.startsWith("tel:") ? s : "sip:" + s;
	}

	public static String sidToUri(String sid) {
		return toUri(sid);
	}

	public static String buildUserUri(Object sid) {
		return toUri(sid);
	}

	public static String buildSidUri(String sid) {
		return toUri(sid);
	}

	public static String buildUriFromSid(String sid) {
		return toUri(sid);
	}

	public static String getUriBySid(String sid) {
		return toUri(sid);
	}

	public static String buildOpenUri(String sid) {
		return toUri(sid);
	}

	/**
	 * The peer of a message as a uri: a mobile number becomes "tel:", a sid "sip:".
	 */
	public static String toPeerUri(String peer) {
		if (peer == null || peer.startsWith("sip:") || peer.startsWith("tel:")) {
			return peer;
		}
		// A string of "1" followed by exactly ten digits is taken as a mobile number and gets
		// tel:, while "12345" gets sip:.
		return RegexUtil.matches("^[1]\\d{10}$", peer) ? "tel:" + peer : "sip:" + peer;
	}

	/**
	 * The uri of a sid, URL-encoded for a query parameter.
	 */
	public static String encodeSid(String sid) {
		return encodeUrl(toUri(sid));
	}

	/**
	 * The uri of an encoded sid.
	 */
	public static String decodeSid(String encoded) {
		if (encoded == null) {
			return null;
		}
		try {
			// The decoded text goes through toUri, so a bare encoded sid comes back with sip:; a
			// malformed escape throws, and the raw text is used instead.
			return toUri(URLDecoder.decode(encoded, "UTF-8"));
		} catch (Exception e) {
			return toUri(encoded);
		}
	}

	/**
	 * The number of a target uri, -1 when it has none.
	 */
	public static long parseUserId(String target) {
		try {
			// A null target gives a null sid and parseLong throws, so null, non-numeric and group
			// targets such as "sip:PG1@x" all give -1.
			return Long.parseLong(getSidFromUri(target));
		} catch (RuntimeException e) {
			return -1;
		}
	}

	// ---------------------------------------------------------------- carriers

	/**
	 * Carriers whose numbers the services reach: China Mobile and China Mobile Hong Kong.
	 */
	public static boolean isSupportedCarrier(String carrier) {
		// Exact, case-sensitive codes; null gives false.
		return "CMCC".equals(carrier) || "CMHK".equals(carrier);
	}

	public static boolean isCarrierSupported(String carrier) {
		return isSupportedCarrier(carrier);
	}

	public static boolean isCloudCarrier(String carrier) {
		return isSupportedCarrier(carrier);
	}

	// ---------------------------------------------------------------- contacts of the account

	private static String queryContact(Context context, String column, String selection, String[] args) {
		Cursor cursor = null;
		try {
			// Only the first row counts; a NULL column becomes "", so null still means no row or a
			// failed query.
			cursor = context.getContentResolver().query(PrinofenProviderUris.contactUri, new String[] { column }, selection, args,
					null);
			if (cursor != null && cursor.moveToFirst()) {
				return cursor.isNull(0) ? "" : cursor.getString(0);
			}
		} catch (RuntimeException e) {
			PrinofenLog.error(TAG, "queryContact: " + e);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return null;
	}

	/**
	 * Whether the account holds the user as a contact.
	 */
	public static boolean isContact(Context context, String userId) {
		// Only the existence of an _id among rows with contact_status=1 is tested.
		return queryContact(context, "_id", "user_id=? AND contact_status=1", new String[] { userId }) != null;
	}

	public static boolean isBlacklisted(Context context, String userId) {
		Cursor cursor = null;
		try {
			cursor = context.getContentResolver().query(PrinofenProviderUris.blacklistUri, new String[] { "_id" }, "user_id=?",
					new String[] { userId }, null);
			// True when at least one row matches; a query exception is not caught here and reaches
			// the caller.
			return cursor != null && cursor.moveToFirst();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}

	/**
	 * Whether the target user id is no contact of the account.
	 */
	public static boolean isStranger(Context context, String userId) {
		// A failed query also reads as a stranger, because queryContact returns null then.
		return !isContact(context, userId);
	}

	/**
	 * The SMS state of the contact: empty when the contact takes no SMS.
	 */
	public static String getSmsGateway(Context context, String userId) {
		// No row gives null, and a NULL column gives "".
		return queryContact(context, "sms_online_status", "user_id=?", new String[] { userId });
	}

	/**
	 * 0 for a contact of the account, 1 for anyone else.
	 */
	public static int getUserType(Context context, String uri) {
		// Looks up by uri rather than user id, so the uri must match the stored text exactly.
		return queryContact(context, "_id", "uri=? AND contact_status=1", new String[] { uri }) == null ? 1 : 0;
	}

	/**
	 * The name to show for a contact: local name, else nickname, else mobile number, else sid.
	 */
	public static String getDisplayName(Context context, int userId) {
		return getDisplayName(context, String.valueOf(userId));
	}

	public static String getDisplayName(Context context, String userId) {
		Cursor cursor = null;
		try {
			cursor = context.getContentResolver().query(PrinofenProviderUris.contactUri,
					new String[] { "local_name", "nick_name", "mobile_no", "sid" }, "user_id=?",
					new String[] { userId }, null);
			if (cursor != null && cursor.moveToFirst()) {
				// Columns are tried in preference order; blank or whitespace-only values are
				// skipped, and the first usable value is returned untrimmed.
				for (int i = 0; i < 4; i++) {
					String name = cursor.getString(i);
					if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(name.trim())) {
						return name;
					}
				}
			}
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return null;
	}

	/**
	 * The sid of the contact, -1 when the account holds no such contact.
	 */
	public static int getUserUrl(Context context, String userId) {
		String sid = queryContact(context, "sid", "user_id=?", new String[] { userId });
		try {
			// A non-numeric sid also gives -1, so -1 does not tell a missing contact from an
			// unparsable sid.
			return sid == null ? -1 : Integer.parseInt(sid);
		} catch (NumberFormatException e) {
			return -1;
		}
	}

	/**
	 * The kind of a public platform account (its _type), -1 when it is not known.
	 */
	public static int getPublicPlatformType(Context context, String openSid) {
		Cursor cursor = null;
		try {
			cursor = context.getContentResolver().query(PrinofenProviderUris.publicPlatformUri, new String[] { "_type" },
					"open_sid=?", new String[] { openSid }, null);
			if (cursor != null && cursor.moveToFirst()) {
				// Only the first matching row's _type is read; no match gives -1.
				return cursor.getInt(0);
			}
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return -1;
	}

	/**
	 * Rows of the account carry it as their owner.
	 */
	public static ContentValues addToContentValues(ContentValues values) {
		// Changes and returns the same object; the owner is the current account at the time of the
		// call.
		values.put("ower_id", AccountInfo.getUserId());
		return values;
	}

	public static ContentValues convertValues(ContentValues values) {
		return addToContentValues(values);
	}

	public static ContentValues filterContentValues(ContentValues values) {
		return addToContentValues(values);
	}

	// ---------------------------------------------------------------- regions

	/**
	 * The province code of the account's region ("CN.11.1." gives "11"), null without one.
	 */
	public static String getProvinceCode(Context context) {
		Cursor cursor = null;
		try {
			cursor = context.getContentResolver().query(PrinofenProviderUris.userUri, new String[] { "user_region" }, "_id=?",
					new String[] { String.valueOf(AccountInfo.getUserId()) }, null);
			if (cursor != null && cursor.moveToFirst() && cursor.getString(0) != null) {
				// Split on dots: "CN.11.1." gives [CN, 11, 1], since split drops trailing empty
				// strings, and parts[1] is the province; a region with no dot gives null.
				String[] parts = cursor.getString(0).split("\\.");
				return parts.length > 1 ? parts[1] : null;
			}
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return null;
	}

	/**
	 * The names of a region code "country.province.city." as "Country-Province-City", looked up
	 * in the Country/Province/City tree of the XML resource. A code of one of the special regions
	 * (specialArrayId names them, select_location_special_code gives their codes in the same
	 * order) gives its name. Null when the code is unknown.
	 */
	public static String getLocationText(Context context, int xmlId, String code, int specialArrayId, String specialTitle) {
		if (TextUtils.isEmpty(code)) {
			return null;
		}
		// The parts are compared with the code attributes of the Country, Province and City tags
		// as the parser walks the whole document.
		String[] parts = code.split("\\.");
		List<String> names = new ArrayList<String>();
		XmlResourceParser xrp = context.getResources().getXml(xmlId);
		try {
			boolean inCountry = false;
			boolean inProvince = false;
			int type = xrp.getEventType();
			while (type != XmlPullParser.END_DOCUMENT) {
				// Only tags with at least two attributes are read, and by position: attribute 0 is
				// the name and attribute 1 the code.
				if (type == XmlPullParser.START_TAG && xrp.getAttributeCount() > 1) {
					String tag = xrp.getName();
					String name = xrp.getAttributeValue(0);
					String c = xrp.getAttributeValue(1);
					if ("Country".equals(tag)) {
						// Each Country tag resets the province flag, so a city matches only under
						// the province just entered within the matching country.
						inCountry = parts.length > 0 && parts[0].equals(c);
						inProvince = false;
						if (inCountry) {
							names.add(name);
						}
					} else if ("Province".equals(tag) && inCountry) {
						inProvince = parts.length > 1 && parts[1].equals(c);
						if (inProvince) {
							names.add(name);
						}
					} else if ("City".equals(tag) && inCountry && parts.length > 2 && parts[2].equals(c)
							&& (inProvince || parts[1].equals(parts[0]))) {
						// A city also matches directly under its country when the first two parts
						// are equal (for example "A.A.7"). "CN.11.1." collects the country,
						// province and city names in that order.
						names.add(name);
					}
				}
				// Advances to the next parser event until the end of the document.
				type = xrp.next();
			}
		} catch (Exception e) {
			// A parse error keeps the names found so far, so a partial path can still be returned.
			PrinofenLog.error(TAG, "getLocationText: " + e);
		} finally {
			// The resource parser is closed whether or not parsing succeeded.
			xrp.close();
		}
		if (names.isEmpty()) {
			String[] specialNames = context.getResources().getStringArray(specialArrayId);
			String[] specialCodes = context.getResources().getStringArray(R.array.select_location_special_code);
			for (int i = 0; i < specialCodes.length && i < specialNames.length; i++) {
				// Special regions are matched on the first part only; the two arrays are paired by
				// index, and the shorter array bounds the search.
				if (specialCodes[i].equals(parts[0])) {
					return specialNames[i];
				}
			}
			return null;
		}
		// For example, three matched names give "Country-Province-City", and a code that matched
		// only a country gives just that name.
		return TextUtils.join("-", names);
	}

	public static String getLocation(Context context, int xmlId, String code, int specialArrayId, String specialTitle) {
		return getLocationText(context, xmlId, code, specialArrayId, specialTitle);
	}

	public static String getRegionName(Context context, int xmlId, String code, int specialArrayId, String specialTitle) {
		return getLocationText(context, xmlId, code, specialArrayId, specialTitle);
	}

	public static String findRegionText(Context context, int xmlId, String code, int specialArrayId, String specialTitle) {
		return getLocationText(context, xmlId, code, specialArrayId, specialTitle);
	}

	/**
	 * Where a mobile number is registered. No number-segment table ships with the app, so the
	 * place is not known (null).
	 */
	public static String getMobileLocation(Context context, String mobile) {
		return null;
	}
}
