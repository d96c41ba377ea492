/*
 * Queues scanned barcode strings in the barcodelist table until they are uploaded. Each method
 * opens its own database through BarcodeDbHelper and closes it before returning, so no connection
 * is held between calls.
 */
package com.cmcc.omp.sdk.rest.qrcodec.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.cmcc.omp.sdk.rest.qrcodec.model.BarcodeRecord;

import java.util.ArrayList;
import java.util.List;

public class BarcodeDao {
	
	private BarcodeDbHelper dbh;

	public BarcodeDao(Context context) {
		dbh = new BarcodeDbHelper(context);
	}
	
	public List queryAll() {
		SQLiteDatabase db = dbh.getReadableDatabase();
		Cursor cursor = db.rawQuery("select * from " + BarcodeDbHelper.TABLE_BARCODE, null);
		// Stays null when the table is empty, so callers must check for null before using the
		// list.
		List list = null;
		
		while (cursor.moveToNext()) {
			BarcodeRecord item = new BarcodeRecord();
			item.id = cursor.getInt(cursor.getColumnIndex("id"));
			item.mobile = cursor.getString(cursor.getColumnIndex("mobile"));
			item.time = cursor.getString(cursor.getColumnIndex("time"));
			item.barcode = cursor.getString(cursor.getColumnIndex("barcode"));
			
			if (list == null) {
				list = new ArrayList();
			}
			list.add(item);
		}
		
		cursor.close();
		db.close();
		
		return list;
	}
	
	public void insert(BarcodeRecord item) {
		SQLiteDatabase db = dbh.getWritableDatabase();
		// id is left out so that SQLite's AUTOINCREMENT assigns it.
		String insertSql = "insert into " + BarcodeDbHelper.TABLE_BARCODE + " ([mobile], [time], [barcode]) values(?, ?, ?)";
		Object[] objs = new Object[]{item.mobile, item.time, item.barcode};
		
		db.execSQL(insertSql, objs);
		
		db.close();
	}
	
	public void deleteByIds(String ids) {
		SQLiteDatabase db = dbh.getWritableDatabase();
		// bind each comma-separated id as a parameter
		String[] idArray = ids == null ? new String[0] : ids.split(",");
		StringBuilder placeholders = new StringBuilder();
		for (int i = 0; i < idArray.length; i++) {
			idArray[i] = idArray[i].trim();
			placeholders.append(i == 0 ? "?" : ",?");
		}
		String deleteSql = "delete from " + BarcodeDbHelper.TABLE_BARCODE + " where id in(" + placeholders + ")";
		
		db.execSQL(deleteSql, idArray);
		
		db.close();
	}
}
