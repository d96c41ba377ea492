/*
 * Opens the SDK's SQLite database and defines its seven tables; barcodelist holds the upload queue
 * that BarcodeDao uses. Every CREATE uses IF NOT EXISTS, so onUpgrade can call onCreate to rebuild
 * only the tables it dropped, while the other tables keep their rows.
 */
package com.cmcc.omp.sdk.rest.qrcodec.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class BarcodeDbHelper extends SQLiteOpenHelper {

	/**
	 * Changing the name opens a separate, empty database file.
	 */
	public static final String DATABASE_NAME = "founder.cm.barcode.db";
	public static final String TABLE_BARCODE = "barcodelist";

	/**
	 * Raising this number makes SQLiteOpenHelper call onUpgrade on existing databases the next
	 * time they are opened.
	 */
	public static final int DATABASE_VERSION = 9;
	private static final String TABLE_CARD = "certlist";
	private static final String TABLE_PERSON = "userlist";
	public static final String TABLE_HISTORY = "history";
	public static final String PERSONALCARD_TABLE = "personalCard";
	public static final String ENCODE = "encode";
	public static final String COLLECTION = "collection";
	
	public BarcodeDbHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE IF NOT EXISTS [" + TABLE_CARD + "]("
				+ "[id] integer PRIMARY KEY AUTOINCREMENT NOT NULL,"
				+ "[transactionid] varchar(50) NOT NULL,"
				+ "[type] smallint NOT NULL DEFAULT 1,"
				+ "[time] varchar(50),"
				+ "[title] varchar(200),"
				+ "[uid] varchar(50) NOT NULL,"
				+ "[flag] smallint NOT NULL DEFAULT 0,"
				+ "[filepath] varchar(200)" + ")");

		db.execSQL("CREATE TABLE IF NOT EXISTS [" + TABLE_PERSON + "]("
				+ "[id] integer PRIMARY KEY AUTOINCREMENT NOT NULL,"
				+ " [moblie] varchar(50)," + " [pwd] varchar(20)" + ")");

		// These column names must match the mobile, time and barcode names that BarcodeDao inserts
		// and reads.
		db.execSQL("CREATE TABLE IF NOT EXISTS [" + TABLE_BARCODE + "]("
				+ "[id] integer PRIMARY KEY AUTOINCREMENT UNIQUE NOT NULL,"
				+ "[mobile] varchar(50)," + "[time] varchar(50),"
				+ "[barcode] ntext" + ")");
		
		db.execSQL("CREATE TABLE IF NOT EXISTS["+TABLE_HISTORY+"]("
				+ "[id] integer PRIMARY KEY AUTOINCREMENT NOT NULL,"
				+ "[time] varchar(20),"
				+ "[name] ntext,"
				+ "[code] ntext,"
				+ "[type] int NOT NULL DEFAULT 0)");
		
		db.execSQL("CREATE TABLE IF NOT EXISTS["+PERSONALCARD_TABLE+"]("
				+ "[id] integer PRIMARY KEY AUTOINCREMENT NOT NULL,"
				+ "[barCodeImageName] varchar(50),"
				+ "[templateImageID] varchar(50),"
				+ "[headPortraitImageName] varchar(50),"
				+ "[cardResultString] ntext,"
				+ "[isDefault] int NOT NULL DEFAULT 0,"
				+ "[mobile] varchar(50),"
				+ "[completedImageName] varchar(50)"
				+ ")");
		
		db.execSQL("CREATE TABLE IF NOT EXISTS["+ENCODE+"]("
				+ "[id] integer PRIMARY KEY AUTOINCREMENT NOT NULL,"
				+ "[time] varchar(20),"
				+ "[name] ntext,"
				+ "[code] ntext,"
				+ "[type] ntext)");
		
		db.execSQL("CREATE TABLE IF NOT EXISTS["+COLLECTION+"]("
				+ "[id] integer PRIMARY KEY AUTOINCREMENT NOT NULL,"
				+ "[time] varchar(20),"
				+ "[name] ntext,"
				+ "[code] ntext,"
				+ "[type] ntext)");
		
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Versions below 7 lose five tables and their data but keep certlist and userlist. Version
		// 7 loses only encode and collection. Version 8 drops nothing, so onCreate only adds
		// tables that are missing.
		if (oldVersion < 7)
		{
			db.execSQL("DROP TABLE IF EXISTS barcodelist");
			db.execSQL("DROP TABLE IF EXISTS history");
			db.execSQL("DROP TABLE IF EXISTS personalCard");
			db.execSQL("DROP TABLE IF EXISTS encode");
			db.execSQL("DROP TABLE IF EXISTS collection");
		}
		else if(oldVersion == 7)
		{
			db.execSQL("DROP TABLE IF EXISTS encode");
			db.execSQL("DROP TABLE IF EXISTS collection");
		}
		// Example: an upgrade from 7 to 9 recreates encode and collection empty, while barcodelist
		// keeps its queued rows.
		onCreate(db);
	}
}
