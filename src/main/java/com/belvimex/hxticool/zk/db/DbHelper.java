/*
 * Opens the app's database file ticool.db through SQLiteOpenHelper at schema version 1; raising
 * that number makes the helper call onUpgrade on the next open.
 */
package com.belvimex.hxticool.zk.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The local SQLite database of the other version's screens.
 */
public class DbHelper extends SQLiteOpenHelper {

	public DbHelper(Context context) {
		super(context, "ticool.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
