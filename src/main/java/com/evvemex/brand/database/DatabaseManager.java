/*
 * Wraps one writable SQLite database holding brand subscriptions, the logged-in user and search
 * history, opened through a DatabaseHelper that creates the table named at construction. The
 * public save methods first query for a matching row and then update or insert, so a brand id or a
 * search name is stored once. Read methods turn cursors into lists or maps, close them, and return
 * null when there are no rows. All methods are synchronized on the manager, and nothing here
 * reopens the database after closeDatabase.
 */
package com.evvemex.brand.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.HashMap;

public class DatabaseManager {

	private Context context = null;
	private SQLiteDatabase db = null;
	private DatabaseHelper helper = null;

	public DatabaseManager(Context ctx, String dbName, String tableName) {
		context = ctx;
		// onCreate and onUpgrade act only on the table of this name.
		helper = new DatabaseHelper(context, dbName, tableName);
		// Opening the writable database runs onCreate or onUpgrade on first use, so the table
		// exists before any other method runs.
		db = helper.getWritableDatabase();

	}

	/**
	 * Changes the row whose brandsubscibe_id equals brandId and returns the number of rows
	 * changed, 0 when none match.
	 */
	private synchronized long updateBrandSubscribe(String brandId, String name) {
		String whereClause = "brandsubscibe_id" + " =?";
		String[] whereArgs = { brandId };
		ContentValues values = new ContentValues();
		values.put("brandsubscibe_id", brandId);
		values.put("brandsubscibe_name", name);
		return db.update("brandsubscibe", values, whereClause, whereArgs);
	}

	/**
	 * The flag is stored as the text "true" or "false" to match the column default; the new row id
	 * is returned, or -1 if the insert fails.
	 */
	private synchronized long insertLogin(String userId, String sessionId, String iconUrl, String userName,
			boolean isNewUser) {
		ContentValues values = new ContentValues();
		values.put("longin_userid", userId);
		values.put("longin_sessionid", sessionId);
		values.put("longin_iconurl", iconUrl);
		values.put("longin_name", userName);
		values.put("longin_isnewuser", isNewUser ? "true" : "false");
		return db.insert("login", null, values);
	}

	private synchronized long insertBrandSubscribe(String brandId, String name) {
		ContentValues values = new ContentValues();
		values.put("brandsubscibe_id", brandId);
		values.put("brandsubscibe_name", name);
		return db.insert("brandsubscibe", null, values);
	}

	/**
	 * Stamps the entry with the current time in milliseconds, which querySearchHistory sorts on.
	 */
	private synchronized long insertSearchHistory(String name) {
		ContentValues values = new ContentValues();
		values.put("searchhistory_name", name);
		values.put("searchhistory_time", System.currentTimeMillis());
		return db.insert("searchhistory", null, values);
	}

	/**
	 * Refreshes the time of an existing search, so it moves to the top of the newest-first
	 * history.
	 */
	private synchronized long updateSearchHistory(String name) {
		String whereClause = "searchhistory_name" + " =?";
		String[] whereArgs = { name };
		ContentValues values = new ContentValues();
		values.put("searchhistory_time", System.currentTimeMillis());
		values.put("searchhistory_name", name);
		return db.update("searchhistory", values, whereClause, whereArgs);
	}

	private synchronized Cursor queryBrandSubscribe() {
		String sql = "select * from brandsubscibe";
		return db.rawQuery(sql, null);
	}

	/**
	 * Newest first: a search stamped 2000 comes before one stamped 1000.
	 */
	private synchronized Cursor querySearchHistory() {
		String sql = "select * from searchhistory ORDER BY searchhistory_time desc";
		return db.rawQuery(sql, null);
	}

	private synchronized Cursor queryLogin() {
		String sql = "select * from login";
		return db.rawQuery(sql, null);
	}

	public synchronized boolean isOpen() {
		if (db != null)
			return db.isOpen();

		return false;
	}

	/**
	 * Returns false only for a null name; otherwise a repeated search gets a new time and a new
	 * search is inserted, so each name appears once.
	 */
	public synchronized boolean saveSearchHistory(String name) {
		if (name == null)
			return false;

		Cursor cursor = findSearchHistory(name);
		if (cursor.moveToFirst()) {
			updateSearchHistory(name);
		} else
			insertSearchHistory(name);

		cursor.close();

		return true;
	}

	/**
	 * Same upsert by brand id: an existing id has its name replaced, a new id is inserted, and a
	 * null id writes nothing and returns false.
	 */
	public synchronized boolean saveBrandSubscribe(String brandId, String name) {
		if (brandId == null)
			return false;

		Cursor cursor = findBrandSubscribe(brandId);
		if (cursor.moveToFirst())
			updateBrandSubscribe(brandId, name);
		else
			insertBrandSubscribe(brandId, name);

		cursor.close();

		return true;
	}

	public synchronized boolean saveLogin(String userId, String sessionId, String iconUrl, String userName,
			boolean isNewuser) {
		// Any null field leaves the stored login unchanged.
		if (userId == null || sessionId == null || iconUrl == null || userName == null)
			return false;

		// One login row is kept: a later login replaces the stored one, so its user and session
		// are the ones read back.
		Cursor cursor = queryLogin();
		if (cursor.moveToFirst())
			db.delete("login", null, null);
		insertLogin(userId, sessionId, iconUrl, userName, isNewuser);

		cursor.close();

		return true;
	}

	public synchronized Cursor findBrandSubscribe(String brandId) {
		String sql = "select * from brandsubscibe where brandsubscibe_id = ?";
		// String.valueOf turns a null id into the text "null", so the query then matches only an
		// id stored as that text.
		return db.rawQuery(sql, new String[] { String.valueOf(brandId) });
	}

	/**
	 * Closes the helper before the database; callers must not use the manager afterwards.
	 */
	public synchronized void closeDatabase() {
		if (helper != null) {
			helper.close();
			helper = null;
		}

		if (isOpen()) {
			db.close();
			db = null;
		}
	}

	public synchronized Cursor findSearchHistory(String name) {
		String sql = "select * from searchhistory where searchhistory_name = ?";
		return db.rawQuery(sql, new String[] { String.valueOf(name) });
	}

	/**
	 * Returns names newest first, or null rather than an empty list when there is no history, so
	 * callers must check for null.
	 */
	public synchronized ArrayList getSearchHistory() {
		Cursor cursor = querySearchHistory();
		if (cursor != null && cursor.getCount() != 0) {
			ArrayList myList = new ArrayList();
			while (cursor.moveToNext()) {
				String name = cursor.getString(cursor.getColumnIndex("searchhistory_name"));
				myList.add(name);
			}
			cursor.close();
			return myList;
		} else {
			if (cursor != null)
				cursor.close();
			return null;
		}
	}

	/**
	 * Returns the number of deleted rows, 0 when the id was not subscribed.
	 */
	public synchronized int deleteBrandSubscribe(String brandId) {
		return db.delete("brandsubscibe", "brandsubscibe_id= ?", new String[] { String.valueOf(brandId) });
	}

	/**
	 * Each row becomes a map keyed by the column names brandsubscibe_id and brandsubscibe_name;
	 * with no rows the result is null.
	 */
	public synchronized ArrayList getBrandSubscribes() {
		Cursor cursor = queryBrandSubscribe();
		if (cursor != null && cursor.getCount() != 0) {
			ArrayList myList = new ArrayList();
			while (cursor.moveToNext()) {
				HashMap map = new HashMap();
				String brandId = cursor.getString(cursor.getColumnIndex("brandsubscibe_id"));
				String brandName = cursor.getString(cursor.getColumnIndex("brandsubscibe_name"));
				map.put("brandsubscibe_id", brandId);
				map.put("brandsubscibe_name", brandName);
				myList.add(map);
			}
			cursor.close();
			return myList;
		} else {
			if (cursor != null)
				cursor.close();
			return null;
		}
	}

	/**
	 * saveLogin keeps one row, so the loop fills the map once; with more rows the later puts would
	 * overwrite the earlier ones. longin_isnewuser comes back as the text "true" or "false", and
	 * the result is null when no login is stored.
	 */
	public synchronized HashMap getLogin() {
		Cursor cursor = queryLogin();
		if (cursor != null && cursor.getCount() != 0) {
			HashMap map = new HashMap();
			while (cursor.moveToNext()) {
				String userId = cursor.getString(cursor.getColumnIndex("longin_userid"));
				String sessionId = cursor.getString(cursor.getColumnIndex("longin_sessionid"));
				String iconUrl = cursor.getString(cursor.getColumnIndex("longin_iconurl"));
				String userName = cursor.getString(cursor.getColumnIndex("longin_name"));
				String isNewUser = cursor.getString(cursor.getColumnIndex("longin_isnewuser"));
				map.put("longin_userid", userId);
				map.put("longin_sessionid", sessionId);
				map.put("longin_iconurl", iconUrl);
				map.put("longin_name", userName);
				map.put("longin_isnewuser", isNewUser);
			}
			cursor.close();
			return map;
		} else {
			if (cursor != null)
				cursor.close();
			return null;
		}
	}
}
