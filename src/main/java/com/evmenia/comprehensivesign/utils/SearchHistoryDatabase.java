/*
 * Keeps search history entries, each a numeric id plus a name, in one SQLite table, using the
 * writable handle opened in the constructor for every query. The insert method looks up the name
 * first, so a name it has already stored is not added again. Listing reads every row with no ORDER
 * BY. Clearing deletes the rows but keeps the table, while deleteChannel drops the table itself.
 */
package com.evmenia.comprehensivesign.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.evmenia.common.CommonTool;
import com.evmenia.comprehensivesign.entity.student.HistoryBean;

import java.util.ArrayList;

public class SearchHistoryDatabase extends SQLiteOpenHelper {
	private Context context;
	public static final int VERSION = 1;
	public static final String DB_NAME = "database.db";
	public static final String TABLE_CHANNEL = "history";
	public static final String ID = "id";
	public static final String NAME = "name";
	/**
	 * Shared handle used by every query method; it is assigned in the constructor and again in
	 * onCreate when the file is first created.
	 */
	public SQLiteDatabase db = null;

	public SearchHistoryDatabase(Context context) {
		super(context, DB_NAME, null, VERSION);
		this.context = context;
		// Opening the database here runs onCreate for a new file, so the table exists before any
		// query method runs.
		this.db = getWritableDatabase();
	}

	public Context getContext() {
		return context;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		this.db = db;
		createChannel(db);// 创建数据库表
	}

	public void deleteChannel(SQLiteDatabase db) {
		String sql = "DROP TABLE IF EXISTS " + TABLE_CHANNEL;
		db.execSQL(sql);
	}

	/**
	 * 创建数据库表
	 */
	public void createChannel(SQLiteDatabase db) {
		// _id is the row key SQLite assigns; the id column holds the bean's own id and is not
		// unique.
		String sql = "create table if not exists " + TABLE_CHANNEL
				+ "(_id INTEGER PRIMARY KEY AUTOINCREMENT, id INTEGER , name TEXT)";

		db.execSQL(sql);
	}

	// 数据库升级
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// The create statement uses "if not exists", so an upgrade leaves the existing table and
		// its rows unchanged.
		onCreate(db);
	}

	/**
	 * 根据name，查询数据库中是否存在
	 */
	public boolean checkDialEntityIsexit(String name) {
		boolean isExit = false;
		Cursor cursor = null;
		try {
			// String.valueOf turns a null name into the text "null", so a null name matches rows
			// whose name is that text.
			cursor = db.rawQuery("select * from " + TABLE_CHANNEL
					+ " where name = ?", new String[] { String.valueOf(name) });
			if (cursor.moveToFirst()) {
				if (cursor != null) {
					// Only the first matching row is checked, and it counts as present only when
					// its id column is not NULL.
					if (cursor.getString(cursor.getColumnIndex(ID)) != null) {
						isExit = true;
					}
				}
			}
			CommonTool.showLog("select * from " + TABLE_CHANNEL
					+ " where name =  " + "'" + name + "'");
		} catch (Exception e) {
			CommonTool.showLog(String.valueOf(e));
		} finally {
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
		}
		return isExit;
	}

	/**
	 * 添加数据库条目HistoryBean
	 */
	public long insertEntityTable(HistoryBean historyBean) {
		// Stays 0 when the name is already stored; otherwise it takes db.insert's result, which is
		// the new _id or -1 on failure.
		long row = 0;
		boolean flag = checkDialEntityIsexit(historyBean.name);
		if (!flag) {
			ContentValues cv = new ContentValues();
			cv.put(ID, historyBean.id);
			cv.put(NAME, historyBean.name);
			row = db.insert(TABLE_CHANNEL, null, cv);
		}
		CommonTool.showLog("HistoryBean --- " + historyBean.name + " id --- "
				+ row);
		return row;
	}

	/**
	 * 查询全部搜索历史
	 */
	public ArrayList<HistoryBean> selectEntityTable() {

		Cursor cursor = db.query(TABLE_CHANNEL, null, null, null, null, null,
				null);
		ArrayList<HistoryBean> data = new ArrayList<HistoryBean>();
		HistoryBean ticker = null;
		// On an empty table moveToFirst fails and isAfterLast is true, so the loop is skipped and
		// an empty list is returned.
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			ticker = new HistoryBean();
			ticker.id = cursor.getInt(cursor.getColumnIndex(ID));
			ticker.name = cursor.getString(cursor.getColumnIndex(NAME));
			data.add(ticker);
			cursor.moveToNext();
		}
		cursor.close();
		return data;
	}

	/**
	 * 清空数据库
	 */
	public void deleteAllTable() {
		db.execSQL("DELETE FROM " + TABLE_CHANNEL);
	}

}
