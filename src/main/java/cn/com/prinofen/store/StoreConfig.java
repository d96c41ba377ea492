/*
 * Keeps the app's key-value settings and its external-storage paths, both organized around one
 * static user id. Settings live as rows of a content-provider table: UserConfig rows carry
 * share_type 1 and an ower_id equal to the current user id, while AppConfig rows carry share_type
 * 0 and no owner. Each getter reads the provider first and, on a miss, falls back to a
 * SharedPreferences file, writing any non-default value it finds back into the provider so later
 * reads hit the table. init must run first, since it stores the context every accessor uses and
 * loads the stored user id; setUserId then decides which user's rows, preference file and
 * directories later calls see.
 */
package cn.com.prinofen.store;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;

import cn.com.prinofen.AccountInfo;
import cn.com.prinofen.PrinofenLog;
import cn.com.prinofen.config.ClientInfo;
import cn.com.prinofen.codec.io.FileDigest;
import cn.com.prinofen.codec.io.FileUtil;
import cn.com.prinofen.service.PrinofenResourceIds;
import cn.com.prinofen.util.NetworkUtil;

import java.io.File;

public class StoreConfig {
	
	/**
	 * Manifest meta-data key read by init into testModeEnabled.
	 */
	private static  String testModeKey = "is_test";
	/**
	 * Manifest meta-data key read by init; when it is false, isPerformanceTestOpen returns false
	 * whatever the runtime flag says.
	 */
	private static  String performanceTestEnableKey = "performance_test_enable";
	/**
	 * Used both as the SharedPreferences file name and as the boolean key inside that file that
	 * isPerformanceTestOpen reads.
	 */
	public static  String performanceTestFlagName = "openPerformanceTest";
	private static boolean performanceTestAllowed;
	
	//这是飞信
	public static String rootDirName = "Prinofen/Prinofen";
	
	/**
	 * Application context stored by init; every provider, preference, database and broadcast call
	 * goes through it.
	 */
	private static Context appContext;
	
	private static boolean testModeEnabled;
	
	/**
	 * Current user id, 0 until init loads the stored one; values at or below 0 mean no user for
	 * the per-user preference file and for directory lookups.
	 */
	private static int userId;
	
	/**
	 * Format placeholder for the user id; getPublicDir recognizes any path containing it and fills
	 * it in with String.format.
	 */
	private static String userDirPattern = "%1$s";
	
	/**
	 * Crash and log names start with a separator so getPublicDir can append them directly to the
	 * user id, giving 123/Crash for id 123.
	 */
	public static String crashDirName = File.separator + "Crash";
	
	public static String logDirName= File.separator + "Log";
	
	public static String performanceLogDirName = File.separator + "PerformanceTestLog";
	
	public static String uploadDirName = File.separator + "Upload";
	
	/**
	 * Unlike the other user paths this one has no rootDirName prefix, so with id 123 getPublicDir
	 * places it at 123/Home directly under the external storage root.
	 */
	public static String homeDirPath = userDirPattern + File.separator + "Home";
	
	public static String portraitDirPath = rootDirName + File.separator + userDirPattern + File.separator + "Portrait";
	
	public static String portrait96DirPath = rootDirName + File.separator + userDirPattern + File.separator + "Portrait_96";
	
	public static String emotionDirPath = rootDirName + File.separator + userDirPattern + File.separator + "Emotion";
	
	public static String amsDirPath = rootDirName + File.separator + userDirPattern + File.separator + "Ams";
	
	public static String amsBannerDirPath = rootDirName + File.separator + userDirPattern + File.separator + "AmsBanner";
	
	public static String openApiDirPath = rootDirName + File.separator + userDirPattern + File.separator + "OpenApi";
	
	public static String messageImageDirPath = rootDirName + File.separator + userDirPattern + File.separator + "Message" + File.separator + "Image";
	
	public static String caiyunImageDirPath = rootDirName + File.separator + userDirPattern + File.separator + "Caiyun" + File.separator + "Image";
	
	public static String messageAudioDirPath = rootDirName + File.separator + userDirPattern + File.separator + "Message" + File.separator + "Audio";
	
	public static String messageVideoDirPath = rootDirName + File.separator + userDirPattern + File.separator + "Message" + File.separator + "Video";
	
	public static String messageTempDirPath = rootDirName + File.separator + userDirPattern + File.separator + "Message" + File.separator + "Temp";
	
	public static String messageOpenapiDirPath = rootDirName + File.separator + userDirPattern + File.separator + "Message" + File.separator + "Openapi";
	
	/**
	 * Game names start with a separator and have no placeholder, so with a user id getPublicDir
	 * puts them below root/<userId>.
	 */
	public static String gameDirName = File.separator + "Game";
	
	public static String gameBannerDirName = File.separator + "Game" + File.separator + "Banner";
	
	public static String qrDirPath = rootDirName + File.separator + userDirPattern + File.separator + "QR";
	
	public static String besideDirPath = rootDirName + File.separator + userDirPattern + File.separator + "Beside";
	
	public static String messageFilesDirPath = rootDirName + File.separator + userDirPattern + File.separator + "Message" + File.separator + "Files";
	
	public static String pngSuffix = ".png";
	
	public static String hdPngSuffix = "_HD.png";
	
	public static String oldSuffix = "_old";
	
	public static String logSuffix = ".log";
	
	public static String jpgSuffix = ".jpg";
	
	public static String appMsgSuffix = ".appMsg";
	
	/**
	 * Same text as pngSuffix.
	 */
	public static String pngFileSuffix = ".png";
	
	public static String bigSuffix = "_big";
	
	public static String cameraDirPath = rootDirName + File.separator + userDirPattern + File.separator + "Camera";
	
	public static String publicPlatformDirPath = rootDirName + File.separator + userDirPattern + File.separator + "PublicPlatform";
	
	// The names the screens and logics use for the directories and suffixes above.
	public static final String CAMERA_DIR = cameraDirPath;
	public static final String PICTURE_DIR = messageImageDirPath;
	public static final String PORTRAIT_DIR = portraitDirPath;
	public static final String DIR_PORTRAIT = portraitDirPath;
	public static final String DIR_PUBLIC_PLATFORM = publicPlatformDirPath;
	public static final String LOG_DIR = logDirName;
	public static final String PICTURE_SUFFIX = jpgSuffix;
	public static final String PORTRAIT_SUFFIX = pngSuffix;
	public static final String PUBLIC_PORTRAIT_SUFFIX = pngSuffix;
	/**
	 * The large copy of an image is stored with this before its extension, like bigSuffix.
	 */
	public static final String PATH_SUFFIX = bigSuffix;
	
	/**
	 * UserConfig and AppConfig keep only static members, so these instances carry no state of
	 * their own.
	 */
	public static final UserConfig userConfig = new UserConfig();
	
	public static final AppConfig appConfig = new AppConfig();
	
	private static boolean debug;
	
	public static final class UserConfig {

		private static String userName;
		
		/**
		 * Cached login needs all three: a positive current user id from app scope, plus a
		 * non-empty password and a true can-login flag from the current user's rows. The log line
		 * shows only whether a password exists, never its value.
		 */
		public static boolean canLoginForCache() {
			int currentUserId = StoreConfig.AppConfig.getInt("CURRENT_USER_ID", -1);
			String password =  StoreConfig.UserConfig.getString("USER_ENCRYPTED_PASSWORD", null);
			boolean isCanLoginForCache = StoreConfig.UserConfig.getBoolean3("USER_CAN_LOGIN_FOR_CACHE", false);
			PrinofenLog.d("Config -- isCanLoginForCache", "currentUserId is: " + currentUserId 
					+ "password is: "  + (TextUtils.isEmpty(password) ? "" : "******")  + "isCanLoginForCache is:" + isCanLoginForCache);
			return currentUserId > 0 && !TextUtils.isEmpty(password) && isCanLoginForCache;
		}

		/**
		 * The per-user preference file is named after the decimal user id, so user 123 reads file
		 * "123". With no user (id 0 or below) this returns null and callers fall back to their
		 * default.
		 */
		private static  SharedPreferences getUserPreferences() {
			if (userId > 0) {
				return appContext.getApplicationContext().getSharedPreferences(
						String.valueOf(userId), prefsMode);
			}
			return null;
		}

		/**
		 * Null until init has stored a context; the setters then skip their write.
		 */
		private static ContentResolver getResolver() {
			return appContext == null ? null : appContext
					.getApplicationContext().getContentResolver();
		}
		/**
		 * Upsert: the update targets this key for the current owner, and only when it changes no
		 * row is a new one inserted, so each key keeps one row per owner. Booleans are stored as
		 * the strings "1" and "0".
		 */
		public static void putBoolean(String key, boolean value) {
			ContentResolver resolver = getResolver();
			if (resolver != null) {
				ContentValues values = new ContentValues();
				values.put("share_key", key);
				values.put("share_value", value ? "1" : "0");
				values.put("share_type", 1);
				putUserId(values);
				// The owner id is concatenated into the selection while the key is bound as an
				// argument.
				int result = resolver.update(PrinofenProviderUris.shareInfoUri, values, "share_key=? and ower_id=" + userId, new String[] { key });
				if (result == 0) {
					resolver.insert(PrinofenProviderUris.shareInfoUri, values);
				}
			}
		}

		/**
		 * Any stored text other than "1" reads as false. On a provider miss the per-user
		 * preference is consulted; for example, with no row, preference true and default false,
		 * this returns true and inserts "1", so the next call is answered by the provider.
		 */
		public static boolean getBoolean3(String key, boolean defValue) {
			Cursor cursor = null;
			boolean retValue = defValue;
			try {
				ContentResolver resolver = getResolver();
				cursor = resolver.query(PrinofenProviderUris.shareInfoUri, new String[] { "share_value" },
						"share_key=? and ower_id=" + userId, new String[] { key }, null);
				if (cursor != null && cursor.moveToFirst()) {
					retValue = "1".equals(cursor.getString(cursor
							.getColumnIndex("share_value")));
				} else {
					SharedPreferences preferences = getUserPreferences();
					retValue = preferences == null ? defValue : preferences
							.getBoolean(key, defValue);

					if (retValue != defValue) {
						putBoolean(key, retValue);
					}
				}

			} finally {
				if (cursor != null) {
					cursor.close();
				}
			}
			return retValue;
		}

		/**
		 * Same as getBoolean3.
		 */
		public static boolean getBoolean(String key, boolean defValue) {
			return getBoolean3(key, defValue);
		}

		/**
		 * Stored as decimal text with the same update-then-insert upsert as putBoolean.
		 */
		public static void putInt(String key, int value) {
			ContentResolver contentResolver = getResolver();
			//当前用户ID为-1时不写入
			if (contentResolver != null && !(( key.equals("CURRENT_USER_ID") || key.equals("USER_ID")) && value == -1) ) {
				ContentValues values = new ContentValues();
				values.put("share_key", key);
				values.put("share_value", String.valueOf(value));
				values.put("share_type", 1);
				putUserId(values);
				int result = contentResolver.update(PrinofenProviderUris.shareInfoUri, values, "share_key=? and ower_id=" + userId, new String[] { key });
				if (result == 0) {
					contentResolver.insert(PrinofenProviderUris.shareInfoUri, values);
				}
			}
		}

		public static int getInt(String key, int defValue) {
			int retValue = defValue;
			Cursor cursor = null;
			SQLiteDatabase myDb = null;
			try {
				// USER_ID is special. It is read from the CURRENT_USER_ID row by opening prinofen.db
				// directly, with no owner filter, because init() calls this before userId is
				// known. Any failure is only logged and defValue is returned. The database is
				// closed in the finally block.
				if(key.equals("USER_ID")){
					myDb = appContext.openOrCreateDatabase("prinofen.db",
							Context.MODE_PRIVATE, null);
					try {
						// The selection has no owner or share_type filter, so the first
						// CURRENT_USER_ID row the query returns is used.
						cursor = myDb.query(PrinofenProviderUris.ShareInfo.tableName, 
								new String[] { "share_value" },
								"share_key=?",
								new String[] {"CURRENT_USER_ID"}, 
								null, null, null);
						// A non-numeric value throws inside the inner try, is logged there, and
						// leaves defValue.
						if (cursor != null && cursor.moveToFirst()) {
							retValue = Integer
									.valueOf(cursor.getString(cursor
											.getColumnIndex("share_value")));
						} else {
							// When prinofen.db has no row, the value comes from the app-wide
							// "prinofen" preferences, not the per-user file.
							SharedPreferences preferences = AppConfig.getPreferences();
							retValue = preferences == null ? defValue
									: preferences.getInt(
											"CURRENT_USER_ID",
											defValue);
						}
					} catch (Exception e) {
						PrinofenLog.d("store.Config", e.toString());
					}
				}else{
					// Other keys go through the provider for the current owner; text that is not a
					// number is logged and defValue is kept.
					ContentResolver resolver = getResolver();
					cursor = resolver.query(PrinofenProviderUris.shareInfoUri, 
							new String[] { "share_value" },
							"share_key=? and ower_id=" + userId,
							new String[] { key }, 
							null);
					if (cursor != null && cursor.moveToFirst()) {
						try {
							retValue = Integer
									.valueOf(cursor.getString(cursor
											.getColumnIndex("share_value")));
						} catch (NumberFormatException e) {
							PrinofenLog.d("Config", e.toString());
						}
	
					} else {
						// A non-default preference value is migrated into the provider, the same
						// way getBoolean3 does it.
						SharedPreferences preferences = getUserPreferences();
						retValue = preferences == null ? defValue : preferences
								.getInt(key, defValue);
	
						if (retValue != defValue) {
							putInt(key, retValue);
						}
					}
				}
			} finally {
				if (cursor != null) {
					cursor.close();
				}
				if(myDb != null){
					if(myDb.isOpen()){
						myDb.close();
					}
				}
			}
			return retValue;
		}

		/**
		 * Same owner-scoped upsert as putBoolean, storing the text as given.
		 */
		public static void putString(String key, String value) {
			ContentResolver resolver = getResolver();
			if (resolver != null) {
				ContentValues values = new ContentValues();
				values.put("share_key", key);
				values.put("share_value", value);
				values.put("share_type", 1);
				putUserId(values);
				int result = resolver.update(PrinofenProviderUris.shareInfoUri, values, "share_key=? and ower_id=" + userId, new String[] { key });
				if (result == 0) {
					resolver.insert(PrinofenProviderUris.shareInfoUri, values);
				}
			}
		}

		/**
		 * A found row wins even when its value is null. The fallback copies a preference value
		 * into the provider only when it is non-null and differs from defValue by equals.
		 */
		public static String getString(String key, String defValue) {
			Cursor cursor = null;
			String retValue = defValue;
			try {
				ContentResolver resolver = getResolver();
				cursor = resolver.query(PrinofenProviderUris.shareInfoUri,
						new String[] { "share_value" },
						"share_key=? and ower_id=" + userId,
						new String[] { key }, null);
				if (cursor != null && cursor.moveToFirst()) {
					retValue = cursor.getString(cursor
							.getColumnIndex("share_value"));
				} else {
					SharedPreferences preferences = getUserPreferences();

					retValue = preferences == null ? defValue : preferences
							.getString(key, defValue);

					if (retValue != null && !retValue.equals(defValue)) {
						putString(key, retValue);
					}
				}
			} finally {
				if (cursor != null) {
					cursor.close();
				}
			}
			return retValue;
		}

		/**
		 * Like the other user setters, this writes share_type 1.
		 */
		public static void putLong(String key, long value) {
			ContentResolver resolver = getResolver();
			if (resolver != null) {
				ContentValues values = new ContentValues();
				values.put("share_key", key);
				values.put("share_value", String.valueOf(value));
				values.put("share_type", 1);
				putUserId(values);
				int result = resolver.update(PrinofenProviderUris.shareInfoUri, values, "share_key=? and ower_id=" + userId, new String[] { key });
				if (result == 0) {
					resolver.insert(PrinofenProviderUris.shareInfoUri, values);
				}
			}
		}

		/**
		 * Unparseable text is printed and defValue returned; a miss falls back to the per-user
		 * preference and migrates any non-default value.
		 */
		public static long getLong(String key, long defValue) {
			Cursor cursor = null;
			long retValue = defValue;
			try {
				ContentResolver resolver = getResolver();
				cursor = resolver.query(PrinofenProviderUris.shareInfoUri, 
						new String[] { "share_value" },
						"share_key=? and ower_id=" + userId, 
						new String[] { key }, 
						null);
				if (cursor != null && cursor.moveToFirst()) {
					try {
						retValue = Long.valueOf(cursor.getString(cursor.getColumnIndex("share_value")));
					} catch (NumberFormatException e) {
						e.printStackTrace();
					}
				} else {
					SharedPreferences preferences = getUserPreferences();

					retValue = preferences == null ? defValue : preferences.getLong(key, defValue);

					if (retValue != defValue) {
						putLong(key, retValue);
					}
				}
			} finally {
				if (cursor != null) {
					cursor.close();
				}
			}
			return retValue;
		}

		/**
		 * Deletes the key from both the per-user preferences and the provider. Only provider rows
		 * with share_type 1 for this user are removed.
		 * Returns the number of provider rows deleted.
		 */
		public static int remove(String key) {
			SharedPreferences preferences = getUserPreferences();
			if (preferences != null) {
				preferences.edit().remove(key).commit();
			}
			return getResolver().delete(
					PrinofenProviderUris.shareInfoUri,
					"share_key = ? AND share_type = 1 and ower_id=?",
					new String[] { key, String.valueOf(userId) });
		}

		/**
		 * The file name is FileDigest.digest of the account id, placed in the formatted portrait
		 * directory; with user id 123 that is Prinofen/Prinofen/123/Portrait under the external
		 * storage root.
		 */
		public static File getPortraitFile() {
			String fileName = FileDigest.digest(String.valueOf(AccountInfo.getAccountId()));
			String portraitDirPath = StoreConfig.getPublicDir(StoreConfig.portraitDirPath).getAbsolutePath();
			return new File(portraitDirPath, fileName);
		}

		public static String getUserName() {
			return userName;
		}
	}
	
	public static final class AppConfig{
		
		/**
		 * Removes the stored password and login type from the current user's rows and per-user
		 * preference file, which makes canLoginForCache return false for that user.
		 */
		public static void clearUserConfig(String mobileNo) {
			PrinofenLog.d("Config","User.clearUserConfig--remove password--");
			UserConfig.remove("USER_ENCRYPTED_PASSWORD");
			UserConfig.remove("USER_ENCRYPTED_LOGIN_TYPE");
		}
		
		/**
		 * App-wide fallback file "prinofen", shared by all users; UserConfig.getInt also reads
		 * CURRENT_USER_ID from it.
		 */
		private static SharedPreferences getPreferences() {
			return appContext.getApplicationContext()
					.getSharedPreferences("prinofen", prefsMode);
		}
		
		/**
		 * Unlike UserConfig.getResolver this has no null guard, so every AppConfig method needs
		 * init to have run first.
		 */
		private static ContentResolver getResolver() {
			return appContext.getApplicationContext().getContentResolver();
		}
		/**
		 * App rows are written with share_type 0 and no owner column; the update selection matches
		 * on the key alone.
		 */
		public static void putBoolean(String key, boolean value) {
			ContentResolver resolver = getResolver();
			if (resolver != null) {
				ContentValues values = new ContentValues();
				values.put("share_key", key);
				values.put("share_value", value ? "1" : "0");
				values.put("share_type", 0);
				int result = resolver.update(PrinofenProviderUris.shareInfoUri, values,
						"share_key=?", new String[] { key });
				if (result == 0) {
					resolver.insert(PrinofenProviderUris.shareInfoUri, values);
				}
			}
		}

		/**
		 * The fallback uses the shared "prinofen" preferences and copies any non-default value into
		 * the provider.
		 */
		public static boolean getBoolean(String key, boolean defValue) {
			Cursor cursor = null;
			boolean retValue = defValue;
			try {
				ContentResolver resolver = getResolver();
				cursor = resolver.query(
						PrinofenProviderUris.shareInfoUri,
						new String[] { "share_value" },
						"share_key=? AND share_type=0",
						new String[] { key }, null);
				if (cursor != null && cursor.moveToFirst()) {
					retValue = "1".equals(cursor.getString(cursor
							.getColumnIndex("share_value")));
				} else {
					SharedPreferences preferences = getPreferences();
					retValue = preferences == null ? defValue : preferences
							.getBoolean(key, defValue);

					if (retValue != defValue) {
						putBoolean(key, retValue);
					}
				}

			} finally {
				if (cursor != null) {
					cursor.close();
				}
			}
			return retValue;
		}

		/**
		 * Same -1 guard as UserConfig.putInt, so neither id key is stored as -1 through this
		 * method.
		 */
		public static void putInt(String key, int value) {
			ContentResolver contentResolver = getResolver();
			//当前用户ID为-1时不写入
			if (contentResolver != null && !(( key.equals("CURRENT_USER_ID") || key.equals("USER_ID")) && value == -1) ) {
				ContentValues values = new ContentValues();
				values.put("share_key", key);
				values.put("share_value", String.valueOf(value));
				values.put("share_type", 0);
				int uptateResult = contentResolver.update(PrinofenProviderUris.shareInfoUri, values, "share_key=?", new String[] { key });
				if (uptateResult == 0) {
					contentResolver.insert(PrinofenProviderUris.shareInfoUri, values);
				}
			}
		}

		/**
		 * Unparseable text keeps defValue. Both fallback branches do the same thing: read the key
		 * from the "prinofen" file and migrate any non-default result into the provider.
		 */
		public static int getInt(String key, int defValue) {
			int retValue = defValue;
			Cursor cursor = null;
			try {
				ContentResolver resolver = getResolver();
				cursor = resolver.query(
						PrinofenProviderUris.shareInfoUri,
						new String[] { "share_value" },
						"share_key=? AND share_type=0",
						new String[] { key }, null);
				if (cursor != null && cursor.moveToFirst()) {
					try {
						retValue = Integer.valueOf(cursor.getString(cursor.getColumnIndex("share_value")));
					} catch (NumberFormatException e) {
						e.printStackTrace();
					}
				} else {
					if(key.equals("CURRENT_USER_ID")){
						SharedPreferences preferences = getPreferences();
						retValue = preferences == null ? defValue : preferences.getInt("CURRENT_USER_ID", defValue);
						if (retValue != defValue) {
							putInt(key, retValue);
						}
					}else{
						SharedPreferences preferences = getPreferences();
						retValue = preferences == null ? defValue : preferences.getInt(key, defValue);
						if (retValue != defValue) {
							putInt(key, retValue);
						}
					}
				}
			} finally {
				if (cursor != null) {
					cursor.close();
				}
			}
			
			return retValue;
		}

		/**
		 * Same key-only upsert as putBoolean, with share_type 0.
		 */
		public static void putString(String key, String value) {
			ContentResolver resolver = getResolver();
			if (resolver != null) {
				ContentValues values = new ContentValues();
				values.put("share_key", key);
				values.put("share_value", value);
				values.put("share_type", 0);
				int uptateResult = resolver.update(PrinofenProviderUris.shareInfoUri, values, "share_key=?", new String[] { key });
				if (uptateResult == 0) {
					resolver.insert(PrinofenProviderUris.shareInfoUri, values);
				}
			}
			
		}

		/**
		 * Same lookup order and migration rule as UserConfig.getString, but against app rows and
		 * the "prinofen" file.
		 */
		public static String getString(String key, String defValue) {
			Cursor cursor = null;
			String retValue = defValue;
			try {
				ContentResolver resolver = getResolver();
				cursor = resolver.query(PrinofenProviderUris.shareInfoUri,
						new String[] { "share_value" },
						"share_key=? AND share_type=0",
						new String[] { key }, null);
				if (cursor != null && cursor.moveToFirst()) {
					retValue = cursor.getString(cursor
							.getColumnIndex("share_value"));
				} else {
					SharedPreferences preferences = getPreferences();

					retValue = preferences == null ? defValue : preferences
							.getString(key, defValue);

					if (retValue != null && !retValue.equals(defValue)) {
						putString(key, retValue);
					}
				}
			} finally {
				if (cursor != null) {
					cursor.close();
				}
			}
			return retValue;
		}

		public static void putLong(String key, long value) {
			ContentResolver resolver = getResolver();
			if (resolver != null) {
				ContentValues values = new ContentValues();
				values.put("share_key", key);
				values.put("share_value", String.valueOf(value));
				values.put("share_type", 0);
				int result = resolver.update(PrinofenProviderUris.shareInfoUri, values, "share_key=?", new String[] { key });
				if (result == 0) {
					resolver.insert(PrinofenProviderUris.shareInfoUri, values);
				}
			}
		}

		/**
		 * Unparseable text keeps defValue; on a miss the "prinofen" value is read and migrated
		 * when it differs from defValue.
		 */
		public static long getLong(String key, long defValue) {
			Cursor cursor = null;
			long retValue = defValue;
			try {
				ContentResolver resolver = getResolver();
				cursor = resolver.query(PrinofenProviderUris.shareInfoUri,
						new String[] { "share_value" },
						"share_key=? AND share_type=0",
						new String[] { key }, null);
				if (cursor != null && cursor.moveToFirst()) {
					try {
						retValue = Long.valueOf(cursor.getString(cursor
								.getColumnIndex("share_value")));
					} catch (NumberFormatException e) {
						e.printStackTrace();
					}
				} else {
					SharedPreferences preferences = getPreferences();

					retValue = preferences == null ? defValue : preferences
							.getLong(key, defValue);

					if (retValue != defValue) {
						putLong(key, retValue);
					}
				}
			} finally {
				if (cursor != null) {
					cursor.close();
				}
			}
			return retValue;
		}
	}
	
	/**
	 * appContext is set first because the final UserConfig.getInt and setUserId calls use it. With
	 * a stored current id of 123, userId goes from 0 to 123 and one broadcast is sent; with none
	 * stored, getInt returns -1, which also differs from 0 and is broadcast.
	 */
	public static void init(Context context){
        appContext = context.getApplicationContext();
        //获取控制单元测试运行模式的参数
        testModeEnabled =  readMetaBoolean(context, testModeKey);
        //获取控制是否允许打开性能测试日志的参数
        performanceTestAllowed = readMetaBoolean(context, performanceTestEnableKey);
        //初始化OEM，每个OEM版本需要设定不同的OEM号
        String oemID = context.getString(PrinofenResourceIds.StringResourceIds.oem);
        // A null or empty OEM string leaves ClientInfo.oemName as it was.
        if(null != oemID && !"".equals(oemID))
        {
            ClientInfo.oemName = oemID; 
        }
        
		//从配置中获取isDebug值，控制Log输出
		debug = context.getResources().getBoolean(PrinofenResourceIds.BuildFlagIds.debug);
		PrinofenLog.setDebug(debug);
		
		//外部存储可用时在根目录下创建.nomedia文件
		if (NetworkUtil.isExternalStorageAvailable()) {
			// The .nomedia file sits in the root public directory, so the media scanner skips the
			// folders below it.
			File noMediaFile = new File(Environment.getExternalStoragePublicDirectory(rootDirName),".nomedia");
			FileUtil.createFile(noMediaFile);
		}
       
		//这里特地加上获取最新的Key_Value对
		setUserId(UserConfig.getInt("USER_ID", -1));
	}
	
	/**
	 * Value of the is_test manifest flag read in init; false before init.
	 */
	public static boolean isTestMode(){
		return testModeEnabled;
	}
	
	/**
	 * The build's debug flag, read in init.
	 */
	public static boolean isDebug(){
		return debug;
	}
	
	/**
	 * 业务测试中用于控制是否打开性能测试日志的标记
	 */
	public static boolean isPerformanceTestOpen(){
	    // Open only when the manifest allows it and the runtime flag is true in the multi-process
	    // preference file, so a flag set by another process is seen.
	    SharedPreferences preferences = appContext.getSharedPreferences(performanceTestFlagName, Context.MODE_MULTI_PROCESS);
	    return performanceTestAllowed && preferences.getBoolean(performanceTestFlagName, false);
	}
	
	/**
	 * 用户性能测试日志的权限
	 */
	public static boolean isPerformanceTestAllowed(){
	    return performanceTestAllowed;
	}
	
	/**
	 * The broadcast goes out only when the id actually changes, and because it is sticky it also
	 * reaches receivers registered later. Stored rows are untouched; only the ower_id used by
	 * later UserConfig calls changes.
	 */
	public static void setUserId(int _userId) {
		if (userId != _userId) {
			userId = _userId;
			Intent userIdChangedIntent = new Intent("cn.com.prinofen.store.PrinofenProvider.ACTION_SET_USER_ID")
					.putExtra("cn.com.prinofen.store.PrinofenProvider.EXTRA_USER_ID", userId);
			appContext.sendStickyBroadcast(userIdChangedIntent);
		}
	}
	
	public static int getUserId(){
		return userId;
	}
	
	/**
	 * Resolves a directory on external storage. rootDirName maps to the root itself. When userId >
	 * 0, crash and log directories become root/<userId>/Crash or root/<userId>/Log. A path
	 * containing %1$s is formatted with the id under the storage root, so portraitDirPath with id
	 * 123 gives Prinofen/Prinofen/123/Portrait. Any other name goes under root/<userId>/.
	 */
	public static File getPublicDir(String dirName) {
		File publicDir = null;
		// The root name skips user handling entirely and is never logged.
		if(rootDirName.equals(dirName)){
			publicDir = Environment.getExternalStoragePublicDirectory(rootDirName);
		}else{
	        // Lookups of the log directory are left out of the debug log.
	        if(!logDirName.equals(dirName)){
				PrinofenLog.d("Config", "getPublicDir.sUserId = " + userId + ", type = " + dirName);
	        }
			if (userId > 0) {
				if (crashDirName.equals(dirName) || logDirName.equals(dirName)) {
					publicDir = new File(Environment.getExternalStoragePublicDirectory(rootDirName), userId + dirName);
				} else {
				    //含有%1$s的相对路径用用户ID格式化后放在外部存储根目录下
					if (!TextUtils.isEmpty(dirName) && dirName.contains(userDirPattern))

		                publicDir = new File(Environment.getExternalStorageDirectory(), String.format(dirName, userId));
		            else
					    publicDir = new File(Environment.getExternalStoragePublicDirectory(rootDirName), userId + File.separator + dirName);

				}
			} else {
				// Without a user id, crash and log names go directly under root, and every other
				// name resolves to root/Log.
				if (crashDirName.equals(dirName) || logDirName.equals(dirName)) {
					publicDir = new File(Environment.getExternalStoragePublicDirectory(rootDirName), dirName);
				} else {
					publicDir = new File(Environment.getExternalStoragePublicDirectory(rootDirName), "Log");
				}
			}
		}
		
		return publicDir;
	}
	
	/**
	 * getDir and getDirectory are plain aliases of getPublicDir.
	 */
	public static File getDir(String dirName) {
		return getPublicDir(dirName);
	}
	
	public static File getDirectory(String dirName) {
		return getPublicDir(dirName);
	}
		
	/**
	 * 读取manifest中meta配置的布尔值
	 */
	public static boolean readMetaBoolean(Context context, String key) {
			// Absent keys read as false, and a package-lookup failure is printed and also gives
			// false.
			boolean value = false;
			try {
				ApplicationInfo appInfo = context.getPackageManager()
						.getApplicationInfo(context.getPackageName(),
								PackageManager.GET_META_DATA);
				if (appInfo != null) {
					value = appInfo.metaData.getBoolean(key);
				}
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
			return value;
	}
	
	/**
	 * Stamps the row with the current userId as text; rows written while userId is 0 or -1 are
	 * owned by that id.
	 */
	private static void putUserId(ContentValues values) { 
		values.put("ower_id", String.valueOf(userId));
	}
	
    /**
     * Computed at class initialization; on Gingerbread and later, multi-process mode makes a
     * preference file reload when another process has changed it.
     */
    private static final int prefsMode = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) ? Context.MODE_MULTI_PROCESS
            : Context.MODE_PRIVATE;

	/**
	 * Concatenates parts with no separator before "Uri=" and no escaping, so baseUrl must already
	 * end in its own query prefix. Size is always 64 and the credential comes from AccountInfo;
	 * for example base B, id abc and time t give BUri=abc&Size=64&c=<credential>&version=t.
	 */
	public static String buildImageUrl(String baseUrl, String headImageId, String time) {
		return baseUrl + "Uri=" + headImageId + "&Size=" + 64 + "&c=" + AccountInfo.getCredential() + "&version=" + time;
	}

	/**
	 * The portrait CRC is passed as the version value, so a changed CRC yields a different URL.
	 */
	public static String getPortraitUrl(String baseUrl, String uri, String portraitCrc) {
		return buildImageUrl(baseUrl, uri, portraitCrc);
	}

}
