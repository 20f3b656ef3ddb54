/*
 * Gives the rest of the app one lazily created DatabaseHelper and thin wrappers for running
 * statements and raw queries with bound arguments.
 */
package com.melmevex.smartbulb.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.melmevex.smartbulb.MyApplication;

public class DatabaseManager {

	private DatabaseHelper helper;

	private static DatabaseManager instance = null;

	public DatabaseManager() {
		// Needs MyApplication.onCreate to have run, since MyApplication.getInstance returns null
		// before it.
		helper = new DatabaseHelper(MyApplication.getInstance().getApplicationContext());
	}

	public static DatabaseManager getInstance() {
		if (instance == null) {
			instance = new DatabaseManager();
		}
		return instance;
	}

	public void execute(String sql, String[] args) {
		SQLiteDatabase sqLiteDatabase = helper.getWritableDatabase();
		sqLiteDatabase.execSQL(sql, args);
	}

	public Cursor query(String sql, String[] args) {
		SQLiteDatabase sqLiteDatabase = helper.getReadableDatabase();
		// The caller owns the returned cursor and must close it.
		return sqLiteDatabase.rawQuery(sql, args);
	}
}
