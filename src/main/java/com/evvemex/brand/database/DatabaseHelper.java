/*
 * Opens a SQLite database at schema version 4 and creates just one of three tables, chosen by the
 * table name given to the constructor. onCreate builds that table only, and onUpgrade drops it and
 * calls onCreate again, so the rows of that table are lost whenever the stored version is lower.
 */
package com.evvemex.brand.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DatabaseHelper extends SQLiteOpenHelper {
	/**
	 * Name of the single table this helper creates and drops; set once in the constructor.
	 */
	public String tableName;

	public DatabaseHelper(Context context, String name, String tablename) {
		// A null cursor factory gives the default cursors, and version 4 decides when onUpgrade
		// runs.
		super(context, name, null, 4);
		tableName = tablename;
	}

	/**
	 * Picks the CREATE statement by table name; each table has an autoincrement _id plus its own
	 * columns, and searchhistory_time is the one integer column.
	 */
	private void createTable(SQLiteDatabase db, String tableName) {
		String sql = null;
		if ("brandsubscibe".equals(tableName)) {
			sql = "create table brandsubscibe(" + " _id integer primary key AUTOINCREMENT,"
					+ "brandsubscibe_name text not null," + "brandsubscibe_id text not null)";
		} else if ("login".equals(tableName)) {
			sql = "create table login(" + " _id integer primary key AUTOINCREMENT,"
					+ "longin_userid text not null," + "longin_iconurl text not null,"
					+ "longin_sessionid text not null," + "longin_isnewuser text default 'false'," + "longin_name text not null)";
		} else if ("searchhistory".equals(tableName)) {
			sql = "create table searchhistory(" + " _id integer primary key AUTOINCREMENT,"
					+ "searchhistory_time integer," + "searchhistory_name text not null)";
		}
		db.execSQL(sql);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		createTable(db, tableName);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Only the table named in tableName is dropped before it is rebuilt.
		String sql = "drop table if exists " + tableName;
		db.execSQL(sql);
		onCreate(db);

	}

}
