/*
 * Reads and writes rows of the log table, getting the database through
 * LogDataBaseHelper.getDatabase for every call, so init must run first. LogEntity objects become
 * ContentValues on the way in, and queryList reads cursor rows back into entities. The short
 * insert forms create rows with status 0, and deletedByStatus removes rows by that column, so
 * status can mark which rows to clear.
 */
package com.chinamobile.icloud.im.log.util;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.chinamobile.icloud.im.log.mode.LogEntity;
import com.chinamobile.icloud.im.log.mode.LogSqlKey;

import java.util.ArrayList;
import java.util.List;

public class LogDatabaseManager {

	private static LogDatabaseManager instance;
	public static void init(Context context) {
		LogDataBaseHelper.init(context);
	}
	/**
	 * Lazily created; the manager keeps no state of its own.
	 */
	public static LogDatabaseManager getInstance(){
		if(instance==null)
			instance = new LogDatabaseManager();
		return instance;
	}
	
	public void insert(LogEntity entity){
		// The new row id returned by insert is discarded.
		ContentValues cv = getContentValues(entity);
		LogDataBaseHelper.getDatabase().insert(LogSqlKey.table_name, null , cv);	
	}
	/**
	 * The id is left out so autoincrement assigns it; erro_msg, mode_name and reserve stay null,
	 * and status starts at 0.
	 */
	public void insert(String mode_type, String operateType, String erroCode){
		ContentValues cv = new ContentValues();
		cv.put(LogSqlKey.mode_type, mode_type);
		cv.put(LogSqlKey.operate_type, operateType);
		cv.put(LogSqlKey.erro_code, erroCode);
		cv.put(LogSqlKey.status, 0);
		LogDataBaseHelper.getDatabase().insert(LogSqlKey.table_name, null , cv);	
	}
	public void insert(int mode_type, int operateType, int erroCode){
		// The integers are stored as decimal text, so (2, 5, 404) is saved as "2", "5" and "404".
		insert(String.valueOf(mode_type), String.valueOf(operateType), String.valueOf(erroCode));
	}
	public Cursor query(String[] columns, String selection, String[] selectionArgs, String groupby,
			String having, String orderby) {
		return LogDataBaseHelper.getDatabase().query(LogSqlKey.table_name, columns, selection, selectionArgs, groupby, having, orderby);
	}
	
	/**
	 * The id is not copied, so an insert gets a fresh id and an update leaves ids unchanged; a
	 * null entity gives null.
	 */
	private ContentValues  getContentValues(LogEntity entity) {
		if(entity == null)
			return null;
		ContentValues cv = new ContentValues();
		cv.put(LogSqlKey.erro_code, entity.getErro_code());
		cv.put(LogSqlKey.erro_msg, entity.getErro_msg());
		cv.put(LogSqlKey.operate_type, entity.getOperate_type());
		cv.put(LogSqlKey.reserve, entity.getReserve());
		cv.put(LogSqlKey.mode_name, entity.getMode_name());
		cv.put(LogSqlKey.mode_type, entity.getMode_type());
		cv.put(LogSqlKey.status, entity.getStatus());
		return cv;
	}
	/**
	 * Every mapped column, including null values, is written to all rows that match the selection;
	 * the number of changed rows is returned.
	 */
	public int updateByEntity(LogEntity entity, String selection, String[] where){
		ContentValues cv = getContentValues(entity);
		return update(cv, selection, where);
	}
	public int update(ContentValues cv, String selection, String[] where) {
		return LogDataBaseHelper.getDatabase().update(LogSqlKey.table_name, cv, selection, where);
	}
	public void delete(String selection, String[] where) {
		LogDataBaseHelper.getDatabase().delete(LogSqlKey.table_name, selection, where);
	}
	public void deleteById(String id){
		// The id is bound to the ? placeholder rather than joined into the SQL text.
		delete(LogSqlKey.id+"=?", new String[]{id});
	}
	public void deletedByStatus(String status){
		// The status column has integer affinity, so "0" matches rows that the short inserts
		// created.
		delete(LogSqlKey.status+"=?", new String[]{status});
	}
	public void deleteAll(){
		// A null selection deletes every row.
		delete(null, null);
	}
	/**
	 * A null selection returns all rows; no match or a null cursor gives an empty list.
	 */
	public List<LogEntity> queryList(String selections, String[] args){
		List<LogEntity> daos = new ArrayList<LogEntity>();
		  Cursor cursor = query(null, selections, args, null, null,
		                    null);
		            if (cursor != null) {
		                if (cursor.moveToFirst()) {
		    		            cursor.moveToFirst();
		    		            do {
		    		            	// Column indices are looked up by name, so the order of
		    		            	// columns in the table does not matter.
		    		            	int id = cursor.getColumnIndex(LogSqlKey.id);
		    		            	int erroCode = cursor.getColumnIndex(LogSqlKey.erro_code);
		    						int erroMsg = cursor.getColumnIndex(LogSqlKey.erro_msg);
		    						int operateType = cursor.getColumnIndex(LogSqlKey.operate_type);
		    						int reserve = cursor.getColumnIndex(LogSqlKey.reserve);
		    						int modeName = cursor.getColumnIndex(LogSqlKey.mode_name);
		    						int modeType = cursor.getColumnIndex(LogSqlKey.mode_type);
		    						int status = cursor.getColumnIndex(LogSqlKey.status);
		    						LogEntity entity = new LogEntity();
		    						entity.setId(cursor.getInt(id));
		    						entity.setErro_msg(cursor.getString(erroMsg));
		    						entity.setErro_code(cursor.getString(erroCode));
		    						entity.setOperate_type(cursor.getString(operateType));
		    						entity.setMode_name(cursor.getString(modeName));
		    						entity.setMode_type(cursor.getString(modeType));
		    						entity.setStatus(cursor.getInt(status));
		    						entity.setReserve(cursor.getString(reserve));
		    						daos.add(entity);
		    		            } while (cursor.moveToNext());
		                  }
		            }
		            if (null != cursor) {
		            	// The cursor is closed once every row has been read.
		            	cursor.close();
		            }
		return daos;
	}
}
