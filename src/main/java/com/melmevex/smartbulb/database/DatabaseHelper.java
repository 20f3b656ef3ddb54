/*
 * Defines the SQLite file smartbulb.db at schema version 1 and creates its three tables the first
 * time the file is opened.
 */
package com.melmevex.smartbulb.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DatabaseHelper extends SQLiteOpenHelper {

	/**
	 * Because address is unique, inserting an address that is already stored fails with a
	 * constraint error.
	 */
	private static String createDeviceTableSql = "create table ble_device_tb(id integer primary key autoincrement,address varchar unique,name varchar,iconPath varchar)";
	private static String createTerminalTableSql = "create table terminal_info_tb(uuid varchar unique,brand varchar,model varchar,os varchar,first_run_date varchar,is_sync varchar)";
	private static String createUserTableSql = "create table user_tb(user_id integer, account varchar, password varchar)";

	public DatabaseHelper(Context context) {
		super(context, "smartbulb.db", null, 1);
	}
	@Override
	public void onCreate(SQLiteDatabase db) {
		// Runs only when the database file is first created, not on later opens.
		db.execSQL(createDeviceTableSql);
		db.execSQL(createTerminalTableSql);
		db.execSQL(createUserTableSql);

	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}
}
