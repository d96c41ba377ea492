/*
 * Owns the SQLite file that holds log records and creates its one table, with an autoincrement
 * integer id, an integer status and text columns for the other fields. init must run once with a
 * context before getInstance or getDatabase. getDatabase returns the helper's writable database,
 * which the log manager uses for every query.
 */
package com.chinamobile.icloud.im.log.util;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.chinamobile.icloud.im.log.mode.LogSqlKey;

public class LogDataBaseHelper extends SQLiteOpenHelper {

	    private static final String DATA_LOG_NAME = "icloud_cache_log.db";
	    private static final int TABLE_VERSION = 1;
	    private static LogDataBaseHelper instance;
	    private static SQLiteDatabase mDatabase;
	    /**
	     * Only the first call creates the helper; it keeps the application context.
	     */
	    public static void init(Context context) {
	        if (instance == null) {
	            instance = new LogDataBaseHelper(context.getApplicationContext());
	        }
	    }
	    public static LogDataBaseHelper getInstance() {
	        return instance;
	    }
	    
	    /**
	     * This public constructor can open a database under any name and version, outside the
	     * shared instance.
	     */
	    public LogDataBaseHelper(Context context, String name, SQLiteDatabase.CursorFactory factory,int version) {
			super(context, name, factory, version);
		}
	    
	   private LogDataBaseHelper(Context context){
		   super(context, DATA_LOG_NAME, null, TABLE_VERSION);
	   }
	    
		@Override
		public void onCreate(SQLiteDatabase db) {
		
			StringBuffer sb_sql = new StringBuffer();
			sb_sql.append("CREATE TABLE ");
			sb_sql.append(LogSqlKey.table_name).append(" (")
			.append(LogSqlKey.id).append(" ").append("INTEGER PRIMARY KEY autoincrement,")
			.append(LogSqlKey.mode_type).append(" ").append("TEXT,")
			.append(LogSqlKey.mode_name).append(" ").append("TEXT,")
			.append(LogSqlKey.operate_type).append(" ").append("TEXT,")
			.append(LogSqlKey.erro_msg).append(" ").append("TEXT,")
			.append(LogSqlKey.erro_code).append(" ").append("TEXT,")
			.append(LogSqlKey.reserve).append(" ").append("TEXT,")
			.append(LogSqlKey.status).append(" ").append("INTEGER")
			.append(" )");
			// Runs only when the database file has no schema yet, so a change to these columns is
			// not applied to an existing file.
			db.execSQL(sb_sql.toString());
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			
		}
		/**
		 * Synchronized, so callers get the database one at a time; init must have run first,
		 * because getInstance returns null before that.
		 */
		public static synchronized SQLiteDatabase getDatabase(){
			return mDatabase == null ? LogDataBaseHelper.getInstance().getWritableDatabase() : mDatabase;
		}

}
