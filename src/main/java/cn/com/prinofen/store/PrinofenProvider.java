/*
 * Maps content URIs to SQLite tables named by the URI's first path segment, and keeps most tables
 * per user through an "ower_id" column. Insert, update, delete and query each resolve the table
 * with getTableName, then appendSelection adds either an "_id = n" clause for item URIs or an
 * owner clause for collection URIs. Successful writes notify observers, and writes to message or
 * contact URIs also notify the message view or contact group view. The current user id is static
 * state: onCreate reads it, a private broadcast can replace it, and insertRow stamps it into new
 * rows. applyBatch runs operations in one transaction with yield points, and the static helpers
 * derive sort columns, with pinyin, from a display name.
 */
package cn.com.prinofen.store;

import android.content.BroadcastReceiver;
import android.content.ContentProvider;
import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.OperationApplicationException;
import android.content.UriMatcher;
import android.database.ContentObserver;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.os.Build;
import android.os.Process;
import android.text.TextUtils;

import cn.com.prinofen.PrinofenLog;
import cn.com.prinofen.util.CrashHandler;
import cn.com.prinofen.util.RegexUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.sourceforge.pinyin4j.lite.PinyinHelper;

public class PrinofenProvider extends ContentProvider {

	/**
	 * Most tables register a collection form and a "/#" item form with separate codes, and both
	 * ShareInfo forms share code 47. needsUserFilter, isMessageUri, isContactUri and the default
	 * sort orders in query all switch on these codes, so renumbering an entry means updating all
	 * of them.
	 */
	private static UriMatcher uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
	/**
	 * -1 means no user is known; then no owner clause is added to reads or writes, though
	 * insertRow still stores -1 as ower_id.
	 */
	private static int userId;
	static {
		uriMatcher.addURI("cn.com.prinofen.apad.provider", "user", 1);
		uriMatcher.addURI("cn.com.prinofen.apad.provider", "user/#", 12);
		uriMatcher.addURI("cn.com.prinofen.apad.provider", "nav_node", 2);
		uriMatcher.addURI("cn.com.prinofen.apad.provider", "nav_node/#", 13);
		uriMatcher.addURI("cn.com.prinofen.apad.provider", "nav_info", 3);
		uriMatcher.addURI("cn.com.prinofen.apad.provider", "nav_info/#", 14);
		uriMatcher.addURI("cn.com.prinofen.apad.provider", "contact", 4);
		uriMatcher.addURI("cn.com.prinofen.apad.provider", "contact/#", 15);
		uriMatcher.addURI("cn.com.prinofen.apad.provider", "contact_group", 32);
		uriMatcher.addURI("cn.com.prinofen.apad.provider", "contact_group/#", 33);
		uriMatcher.addURI("cn.com.prinofen.apad.provider", "contact_group_relation", 8);
		uriMatcher.addURI("cn.com.prinofen.apad.provider", "contact_group_relation/#", 19);
		uriMatcher.addURI("cn.com.prinofen.apad.provider", "contact_group_view", 34);
		uriMatcher.addURI("cn.com.prinofen.apad.provider", "contact_group_view/#", 35);
		uriMatcher.addURI("cn.com.prinofen.apad.provider", "blacklist", 60);
		uriMatcher.addURI("cn.com.prinofen.apad.provider", "blacklist/#", 61);
		uriMatcher.addURI("cn.com.prinofen.apad.provider", "message", 5);
		uriMatcher.addURI("cn.com.prinofen.apad.provider", "message/#", 16);
		uriMatcher.addURI("cn.com.prinofen.apad.provider", "system_message", 27);
		uriMatcher.addURI("cn.com.prinofen.apad.provider", "system_message/#", 28);
		uriMatcher.addURI("cn.com.prinofen.apad.provider", "message_view", 29);
		uriMatcher.addURI("cn.com.prinofen.apad.provider", "message_view/#", 67);
		uriMatcher.addURI("cn.com.prinofen.apad.provider", "rich_text_message", 30);
		uriMatcher.addURI("cn.com.prinofen.apad.provider", "rich_text_message/#", 31);
		uriMatcher.addURI("cn.com.prinofen.apad.provider", "recent_conversation", 6);
		uriMatcher.addURI("cn.com.prinofen.apad.provider", "recent_conversation/#", 17);
		uriMatcher.addURI("cn.com.prinofen.apad.provider", "bulk_sms_message", 10);
		uriMatcher.addURI("cn.com.prinofen.apad.provider", "bulk_sms_message/#", 21);
		uriMatcher.addURI("cn.com.prinofen.apad.provider", "system_contact", 11);
		uriMatcher.addURI("cn.com.prinofen.apad.provider", "system_contact/#", 22);
		
		uriMatcher.addURI("cn.com.prinofen.apad.provider", "system_contact_group", 52);
		uriMatcher.addURI("cn.com.prinofen.apad.provider", "system_contact_group/#", 53);
		uriMatcher.addURI("cn.com.prinofen.apad.provider", "system_contact_relation", 50);
		uriMatcher.addURI("cn.com.prinofen.apad.provider", "system_contact_relation/#", 51);
		uriMatcher.addURI("cn.com.prinofen.apad.provider", "pg_group/", 42);
		uriMatcher.addURI("cn.com.prinofen.apad.provider", "group_member", 58);
		uriMatcher.addURI("cn.com.prinofen.apad.provider", "group_member/#", 59);
		uriMatcher.addURI("cn.com.prinofen.apad.provider", "dgroup", 7);
		uriMatcher.addURI("cn.com.prinofen.apad.provider", "dgroup/#", 18);
		uriMatcher.addURI("cn.com.prinofen.apad.provider", "dgroup_member", 9);
		uriMatcher.addURI("cn.com.prinofen.apad.provider", "dgroup_member/#", 20);
		 
		uriMatcher.addURI("cn.com.prinofen.apad.provider", "dgroup_relationship", 23);
		uriMatcher.addURI("cn.com.prinofen.apad.provider", "dgroup_relationship/#", 24);
		uriMatcher.addURI("cn.com.prinofen.apad.provider", "public_platform", 43);
		uriMatcher.addURI("cn.com.prinofen.apad.provider", "public_platform/#", 44);
		uriMatcher.addURI("cn.com.prinofen.apad.provider", "public_platform_category", 56);
		uriMatcher.addURI("cn.com.prinofen.apad.provider", "public_platform_category/#", 57);
		uriMatcher.addURI("cn.com.prinofen.apad.provider", "pg_group_categroy", 45);
		uriMatcher.addURI("cn.com.prinofen.apad.provider", PrinofenProviderUris.ShareInfo.tableName, 47);
		uriMatcher.addURI("cn.com.prinofen.apad.provider", PrinofenProviderUris.ShareInfo.tableName
				+ "/#", 47);
		uriMatcher.addURI("cn.com.prinofen.apad.provider", "app", 25);
		uriMatcher.addURI("cn.com.prinofen.apad.provider", "app/#", 26);
		uriMatcher.addURI("cn.com.prinofen.apad.provider", "app_version", 54);
		uriMatcher.addURI("cn.com.prinofen.apad.provider", "app_version/#", 55);
		
		uriMatcher.addURI("cn.com.prinofen.apad.provider", "openapi", 36);
		uriMatcher.addURI("cn.com.prinofen.apad.provider", "openapi/#", 37);
		
		uriMatcher.addURI("cn.com.prinofen.apad.provider", "smsbible_tab", 38);
		uriMatcher.addURI("cn.com.prinofen.apad.provider", "smsbible_tab/#", 39);
		
		uriMatcher.addURI("cn.com.prinofen.apad.provider", "smsbible_message", 40);
		uriMatcher.addURI("cn.com.prinofen.apad.provider", "smsbible_message/#", 41);
		
		uriMatcher.addURI("cn.com.prinofen.apad.provider", "homenetwork_member", 46);
		
		uriMatcher.addURI("cn.com.prinofen.apad.provider", "caiyun_msg", 48);
		uriMatcher.addURI("cn.com.prinofen.apad.provider", "caiyun_msg/#", 49);
		
		uriMatcher.addURI("cn.com.prinofen.apad.provider", "cloud_message", 62);
		uriMatcher.addURI("cn.com.prinofen.apad.provider", "cloud_message/#", 63);
		uriMatcher.addURI("cn.com.prinofen.apad.provider", "audios_message", 68);
		uriMatcher.addURI("cn.com.prinofen.apad.provider", "audios_message/#", 69);
		uriMatcher.addURI("cn.com.prinofen.apad.provider", "bannber", 64);
		uriMatcher.addURI("cn.com.prinofen.apad.provider", "game_app", 65);
		uriMatcher.addURI("cn.com.prinofen.apad.provider", "game_annex", 66);
		uriMatcher.addURI("cn.com.prinofen.apad.provider", "back_image", 70);
		uriMatcher.addURI("cn.com.prinofen.apad.provider", "back_image/#", 71);
		uriMatcher.addURI("cn.com.prinofen.apad.provider", "recommend_friends", 72);
		uriMatcher.addURI("cn.com.prinofen.apad.provider", "recommend_friends/#", 73);
	}
	/**
	 * Assigned in onCreate; every data method takes its readable or writable database from it.
	 */
	private static PrinofenDatabaseHelper databaseHelper;

	@Override
	public boolean onCreate() {
		// Must run before StoreConfig.UserConfig is read below.
		StoreConfig.init(this.getContext());
		CrashHandler crashHandler = new CrashHandler(TAG );
		// Uncaught exceptions are ignored in the first callback; on termination the provider's own
		// process is killed.
		crashHandler.install(2000, new CrashHandler.Callback() {
			
			@Override
			public void onUncaughtException(Thread t, Throwable ex) {
			}
			
			@Override
			public void onTerminate(Thread t, Throwable ex) {
				int myPid = Process.myPid();
				PrinofenLog.log(TAG, "onTerminate.myPid = " + myPid);
				Process.killProcess(myPid);
				
			}
		});
		userId = StoreConfig.UserConfig.getInt("USER_ID", -1);
		PrinofenLog.log(TAG, "onCreate.mUserId = " + userId);

		// A missing or -1 extra leaves the user unchanged; any other value replaces the static id,
		// is persisted through StoreConfig, and scopes every later read and write.
		BroadcastReceiver receiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				int userId = intent.getIntExtra(
						"cn.com.prinofen.store.PrinofenProvider.EXTRA_USER_ID", -1);
				if(userId != -1) {
					PrinofenProvider.userId = userId;
					StoreConfig.setUserId(PrinofenProvider.userId);
				}
				PrinofenLog.log(TAG, "onCreate.onReceive.mUserId = " + PrinofenProvider.userId);
			}
		};
		IntentFilter filter = new IntentFilter(
				"cn.com.prinofen.store.PrinofenProvider.ACTION_SET_USER_ID");
		// The not-exported flag exists from API 33; it keeps broadcasts from other apps from
		// reaching this receiver and switching users.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			this.getContext().registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			this.getContext().registerReceiver(receiver, filter);
		}
		databaseHelper = PrinofenDatabaseHelper.getInstance(this);
		return true;
	}

	@Override
	public int bulkInsert(Uri uri, ContentValues[] values) {
		int count = 0;
		if (values != null && values.length != 0) {
			count = values.length;
			for (int i = 0, length = values.length; i < length; i++) {
				if (insertRow(uri, values[i]) == -1) {
					count--;
				}
			}
			notifyUriChanged(uri, null);
		}
		return count;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		// SHOULD_NOTIFY_UI is a control flag, not a column, so it is removed before the insert;
		// absent means notify.
		Boolean shouldNotifyUI = values.getAsBoolean("SHOULD_NOTIFY_UI");
		values.remove("SHOULD_NOTIFY_UI");
		long objectId = insertRow(uri, values);
		// Home network member inserts never notify; a failed insert returns the URI with -1
		// appended.
		if (objectId != -1 && !PrinofenProviderUris.homenetworkMemberUri.equals(uri)) {
			if(shouldNotifyUI == null || shouldNotifyUI) {
				notifyUriChanged(uri, null);
			}
		}
		return ContentUris.withAppendedId(uri, objectId);
	}

	/**
	 * Cursors from query register on their own request URI, so the extra notifications are what
	 * refresh message view and contact group view cursors when the underlying tables change.
	 */
	private void notifyUriChanged(Uri uri, ContentObserver observer) {
		ContentResolver contentResolver = getContext().getContentResolver();
		contentResolver.notifyChange(uri, null);
		if (isMessageUri(uri)) {
			contentResolver.notifyChange(PrinofenProviderUris.messageViewUri, null);
		}
		if(isContactUri(uri)) {
			contentResolver.notifyChange(PrinofenProviderUris.contactGroupViewUri, null);
		}
	}

	private boolean isContactUri(Uri uri) {
		int which = uriMatcher.match(uri);
		return which == 4 || which == 15;
	}

	/**
	 * Unmatched URIs leave the id at -1 and insert nothing. User-scoped tables get ower_id
	 * overwritten with the current id, whatever the caller put there.
	 */
	private long insertRow(Uri uri, ContentValues values) {
		long objectId = -1;
		String table = getTableName(uri);
		if (table != null) {
			int which = uriMatcher.match(uri);
			if(needsUserFilter(which)){
				values.put("ower_id", userId);
			}
			objectId = databaseHelper.getWritableDatabase().insert(table, null,
					values);
		}
		PrinofenLog.log(TAG, ("insert.uri = " + uri
						+ ", table= " + table
						+ ", values = " + values)
						+ ", rowId = " + objectId);
		return objectId;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection,
			String[] selectionArgs) {
		int count = 0;
		// Null or empty values skip the database entirely and return 0.
		if (values != null && values.size() != 0) {
			Boolean shouldNotifyUI = values.getAsBoolean("SHOULD_NOTIFY_UI");
			values.remove("SHOULD_NOTIFY_UI");
			StringBuffer buffer = new StringBuffer();
			if(!TextUtils.isEmpty(selection)){
				buffer.append(selection);
			}
			String table = getTableName(uri);
			int which = uriMatcher.match(uri);
			if (table != null) {
				// For example, selection "read = 0" on the message collection with user 7 becomes
				// "(read = 0) AND ower_id = 7", while message/42 gives "(read = 0) AND _id = 42"
				// with no owner clause.
				appendSelection(uri, which, buffer);
				count = databaseHelper.getWritableDatabase().update(table, values,
						buffer.toString(), selectionArgs);
			}
			if (count > 0){
				if(shouldNotifyUI == null || shouldNotifyUI) {
					notifyUriChanged(uri, null);
				}
			}
			PrinofenLog.log(TAG, ("update.uri = " + uri
							+ ", table= " + table
							+ ", selection = \""
							+ buffer.toString()
							+ "\", selectionArgs = "
							+ Arrays.toString(selectionArgs)
							+ ", values = " + values)
							+ ", affectedRowCount = " + count);
		}
		return count;
	}


	private boolean isMessageUri(Uri uri) {
		int which = uriMatcher.match(uri);
		return which == 5 || which == 16
				|| which == 30
				|| which == 31;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		int count = 0;
		boolean noNotifyUI = false;
		if("no_notify".equalsIgnoreCase(selection)){
			noNotifyUI = true;
			selection = null;
		}
		StringBuffer buffer = new StringBuffer();
		if(!TextUtils.isEmpty(selection)){
			buffer.append(selection);
		}
		String table = getTableName(uri);
		int which = uriMatcher.match(uri);
		if (table != null) {
			appendSelection(uri, which, buffer);
			count = databaseHelper.getWritableDatabase().delete(table, buffer.toString(), selectionArgs);
		}
		// Clearing home network members with no selection and no arguments returns right away,
		// with no notification and no log.
		if(PrinofenProviderUris.homenetworkMemberUri.equals(uri) && selection == null && selectionArgs == null) {
			return count;
		}
		if (count > 0 && !noNotifyUI) {
			// Deletes from system contacts never notify, even when rows were removed.
			if(!PrinofenProviderUris.systemContactUri.equals(uri)) {
				notifyUriChanged(uri, null);
			}
		}
		if(!noNotifyUI) {
			PrinofenLog.log(TAG, ("delete.uri = " + uri
						+ ", table= " + table
						+ ", selection = \""
						+ buffer.toString()
						+ "\", selectionArgs = " + Arrays.toString(selectionArgs))
						+ ", affectedRowCount = " + count);
		}
		return count;
	}

	
	@Override
	public Cursor query(Uri uri, String[] projection, String selection,
			String[] selectionArgs, String sortOrder) {
		StringBuffer buffer = new StringBuffer();
		if(!TextUtils.isEmpty(selection)){
			buffer.append(selection);
		}
		String table;
		String groupBy = null;
		String having = null;
		// a sort order of the form "{groupBy}sortOrder" carries a GROUP BY clause
		if(sortOrder != null && sortOrder.startsWith("{")) {
			// Example: "{thread_id}date DESC" gives groupBy "thread_id" and sortOrder "date DESC",
			// while "{thread_id}null" gives no ordering. The prefix must contain "}".
			int groupByRightIndex = sortOrder.indexOf("}");
			groupBy = sortOrder.substring(1, groupByRightIndex);
			sortOrder = sortOrder.substring(groupByRightIndex + 1);
			if(sortOrder.equals("null")) {
				sortOrder = null;
			}
		}
		table = getTableName(uri);
		Cursor cursor = null;
		int which = uriMatcher.match(uri);
		// Built before appendSelection, so the logged selection is the caller's; the generated SQL
		// appended later shows the final clause.
		String message = "query.uri = " + uri
				+ ", table = " + table
				+ ", projection = "
				+ Arrays.toString(projection)
				+ ", selection = \""
				+ buffer.toString()
				+ "\", selectionArgs = "
				+ Arrays.toString(selectionArgs)
				+ ", groupBy = " + groupBy;
		if (table != null) {
			appendSelection(uri, which, buffer);
			SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
			builder.setTables(table);
			// Defaults apply only when sortOrder is empty. Codes without a case, such as item
			// URIs, keep the caller's order.
			switch (which) {
			case 4:
			case 60:
				if (TextUtils.isEmpty(sortOrder)) {
					sortOrder = "special_characters," +
							    " LOWER(SUBSTR(sort_key, 1, 1)), " +
							    "is_vip desc, " +
							    "is_top , " +
							    "sort_key";
					
				}
				break;
			case 5:
				if (TextUtils.isEmpty(sortOrder)) {
					sortOrder = "send_sort_key";
				}
				break;
			case 6:
				if (TextUtils.isEmpty(sortOrder)) {
					//(调整查询排序，置顶时间最新的联系人放在顶端)
					sortOrder = "message_top_time DESC "
							+ ", last_active_date DESC"
							+ ",send_sort_key DESC";
				}
				break;
			case 48:
				if(TextUtils.isEmpty(sortOrder)){
					sortOrder = "send_sort_key";
				}
				break;
			// Falls through into case 11, but sortOrder is already set by then, so the second
			// default is not applied.
			case 7:
			case 9:
			case 34:
				if(TextUtils.isEmpty(sortOrder)) {
					sortOrder = "special_characters, LOWER(SUBSTR(sort_key, 1, 1)),"
							+ "english_chinese_order, LOWER(sort_key)";
				}
			case 11:
				
				if(TextUtils.isEmpty(sortOrder)) {
					sortOrder = "special_characters, LOWER(SUBSTR(sort_key, 1, 1)), "
							+ "english_chinese_order, sort_key";
				}
				break;
				
			case 43:
				if(TextUtils.isEmpty(sortOrder)) {
					if(TextUtils.isEmpty(sortOrder)) {
						sortOrder = "special_characters, LOWER(SUBSTR(sort_key, 1, 1))" +
								"," +
								"english_chinese_order, LOWER(sort_key)";
					}
				}
				break;
				
			case 42:
				if(TextUtils.isEmpty(sortOrder)) {
					sortOrder = "identify_sort,is_top, special_characters, " +
								"LOWER(SUBSTR(sort_key, 1, 1)), " +
								"english_chinese_order, " +
								"LOWER(sort_key)";
				}
				break;
			case 10:
				if(sortOrder == null || TextUtils.isEmpty(sortOrder)) {
					        sortOrder = "sort_key" ;
				}
			}
			// buildQuery is used only for the log text; the query below uses the same arguments.
			message += ", sortOrder = " + sortOrder + ", sql = " + builder.buildQuery(projection,
					buffer.toString(), selectionArgs, groupBy, having, sortOrder, null);
			PrinofenLog.log(TAG,message);
			cursor = builder.query(databaseHelper.getReadableDatabase(),
					projection, buffer.toString(), selectionArgs, groupBy,
					having, sortOrder);
		}
		if (cursor != null) {
			// Ties the cursor to the request URI, so notifyChange from later writes can refresh
			// it.
			cursor.setNotificationUri(this.getContext().getContentResolver(),
					uri);
		}

		return cursor;
	}

	@Override
	public ContentProviderResult[] applyBatch(
			ArrayList<ContentProviderOperation> operations)
			throws OperationApplicationException {
		// ypCount counts yields that actually happened and is reported in the exception; opCount
		// counts operations since the last yield point.
		int ypCount = 0;
		int opCount = 0;
		SQLiteDatabase database = databaseHelper.getWritableDatabase();
		try {
			final int size = operations.size();
			final ContentProviderResult[] results = new ContentProviderResult[size];
			// All operations share one transaction; any exception skips setTransactionSuccessful,
			// so endTransaction rolls everything back.
			database.beginTransaction();
			for (int i = 0; i < size; i++) {
				// Incremented before the yield check. With no yield-allowed operation, the one at
				// index 499 makes opCount 500 and aborts the batch. A yield-allowed operation
				// resets the counter after it is counted.
				if (++opCount >= 500) {
					throw new OperationApplicationException(
							"Too many content provider operations between yield points. "
									+ "The maximum number of operations per yield point is 500",
							ypCount);
				}
				final ContentProviderOperation operation = operations.get(i);
				if (i > 0 && operation.isYieldAllowed()) {
					opCount = 0;
					// Lets another thread use the database for up to 5000 ms if it is waiting; the
					// transaction resumes afterwards.
					if (database.yieldIfContendedSafely(5000)) {
						ypCount++;
					}
				}
				// Each operation calls back into insert, update or delete here, and can read
				// earlier results through back-references.
				results[i] = operation.apply(this, results, i);
			}
			database.setTransactionSuccessful();
			return results;
		} finally {
			database.endTransaction();
		}
	}

	@Override
	public String getType(Uri uri) {
		// No MIME type is reported for any URI.
		return null;
	}

	private long getIdFromUri(Uri uri) {
		// Only a two-segment path with a numeric second segment yields an id, so "message/42"
		// gives 42 while "message" or deeper paths give -1.
		List<String> segments = uri.getPathSegments();
		if (segments == null || segments.isEmpty()) {
			return -1;
		} else {
			if (segments.size() == 2) {
				String segment = segments.get(1);
				if (RegexUtil.isNumeric(segment)) {
					return ContentUris.parseId(uri);
				}
			}
		}
		return -1;
	}

	// tables that are not scoped to the current user
	private boolean needsUserFilter(int which){
		return which != 1
				       && which != 12
				       && which != 11
				       && which != 22
				       && which != 3
				       && which != 14
				       && which != 2
				       && which != 13
				       && which != 47
				       && which != 45
				       && which != 52
				       && which != 50
				       && which != 56
				       && which != 58
				       && which != 64
				       && which != 65
				       && which != 66;
	}
	
	
	private void appendUserSelection(int which, StringBuffer builder){
		// Skipped when the selection already mentions ower_id or no user is known.
		if(needsUserFilter(which) && builder.indexOf("ower_id") == -1 && userId != -1){
			if(!TextUtils.isEmpty(builder.toString())){
				// Parentheses keep an OR in the caller's selection from bypassing the filter: "a=1
				// OR b=2" becomes "(a=1 OR b=2) AND ower_id = 7". An empty selection becomes just
				// "ower_id = 7".
				if(builder.length() > 1){
					builder.insert(0, "(").append(")").append(" AND ");
				}else{
					builder.append(" AND ");
				}
			}
			builder.append("ower_id").append(" = ").append(userId);
		}
	}
	
	/**
	 * The matcher checks the authority and path shape first, then the table is the first segment,
	 * so "message/42" resolves to "message". Unmatched URIs return null, and callers then do
	 * nothing.
	 */
	private String getTableName(Uri uri) {
		String table = null;
		if (uriMatcher.match(uri) == UriMatcher.NO_MATCH) {
			return table;
		}
		List<String> segments = uri.getPathSegments();
		if (segments == null || segments.isEmpty()) {
			return table;
		} else {
			table = segments.get(0);
		}
		return table;
	}

	private void appendSelection(Uri uri, int which, StringBuffer builder) {
		// Item URIs are filtered by _id alone; the owner clause is added only when no id is
		// present.
		long id = getIdFromUri(uri);
		if (id != -1) {
			if (builder.length() > 0) {
				builder.insert(0, "(").append(")").append(" AND ");
			}
			builder.append("_id").append(" = ").append(id);
		} else {
			appendUserSelection(which, builder);
		}
	}
	
	/**
	 * Picks the value of the first column in sortKeys whose value is not blank, in the given
	 * order. If none qualifies, the last column's value is passed on, and setSortValues ignores it
	 * only when it is null or empty.
	 */
	public static void resetContactValues(ContentValues values, String[] sortKeys){
		if(sortKeys == null || sortKeys.length <= 0){
			return;
		}
		if(values == null || values.size() <= 0){
			return;
		}
		String sortKey = null;
		for(int i = 0; i < sortKeys.length; i++){
			sortKey = values.getAsString(sortKeys[i]);
			if(!TextUtils.isEmpty(sortKey) && sortKey.trim().length() > 0){
				break;
			}
		}
		StringBuilder stringBuilder = new StringBuilder();
		for (int i = 0; i < sortKeys.length; i++) {
			stringBuilder.append("sort column:").append(sortKeys[i]).append("  column value:").append(values.getAsString(sortKeys[i]));
		}
		PrinofenLog.log("reset_values", "---resetContactValues, sortKey = " + stringBuilder.toString());
		setSortValues(values, sortKey);
	}
	
	/**
	 * Sets three sort columns from the first character. special_characters is 0 for a letter or
	 * CJK character, 1 for a digit and 2 for anything else. english_chinese_order is 3 for letters
	 * and 5 for CJK, and is left unset otherwise. Whenever the key contains Chinese, its pinyin
	 * replaces it.
	 */
	private static void setSortValues(ContentValues values, String sortKey){
		if(TextUtils.isEmpty(sortKey)) {
			return;
		}
		String pinyins = null;
		char firstChar = sortKey.charAt(0);
		if(RegexUtil.isLetter(firstChar)) {
			// 如果为英文字母
			values.put("special_characters", 0);
			if(RegexUtil.containsChinese(sortKey)) {
				pinyins = PinyinHelper.getInstance().getPinyins(sortKey, " ");
			}
			values.put("english_chinese_order", 3);
			PrinofenLog.log(TAG, "resetContactValues.sortKey = " + sortKey + ", firstChar is" +
					" letter" + (pinyins == null ? "" :", pinyins = " + pinyins));
			
		} else if(RegexUtil.isNumeric(String.valueOf(firstChar))) {
			// 如果为数字
			values.put("special_characters", 1);
			if(RegexUtil.containsChinese(sortKey)) {
				pinyins = PinyinHelper.getInstance().getPinyins(sortKey, " ");
			}
			PrinofenLog.log(TAG, "resetContactValues.sortKey = " + sortKey + ", firstChar is" +
					" digit" + (pinyins == null ? "" :", pinyins = " + pinyins));
			
		} else if(RegexUtil.isCjk(firstChar)) {
			// 如果为中文
			values.put("special_characters", 0);
			values.put("english_chinese_order", 5);
			pinyins = PinyinHelper.getInstance().getPinyins(sortKey, " ");
			PrinofenLog.log(TAG, "resetContactValues.sortKey = " + sortKey + ", firstChar is" +
					" cjk, pinyins = " + pinyins);
			
		} else {
			if(RegexUtil.containsChinese(sortKey)) {
				pinyins = PinyinHelper.getInstance().getPinyins(sortKey, " ");
			}
			values.put("special_characters", 2);
		}
		if(!TextUtils.isEmpty(pinyins)) {
			sortKey = pinyins;
		}
		// digits are shifted so they sort after letters
		StringBuffer buffer = new StringBuffer();
		// Each digit maps to a character counted up from 'Ý' (U+00DD), above all ASCII letters, so
		// "Tom2" is stored as "Tomß" and names with digits sort after names with letters in the
		// same position.
		for (int i = 0; i < sortKey.length(); i++) {
			int c = sortKey.charAt(i);
			if(Character.isDigit((char) c)){
				c = (char) (c - '0' + 'Ý');
			}
			buffer.append((char)c);
		}
		values.put("sort_key", buffer.toString());
	}

	/**
	 * Log tag used by the instance methods, the crash handler and the static sort helpers.
	 */
	private static final String TAG = "PrinofenProvider";

}
