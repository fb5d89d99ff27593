/*
 * Creates five local tables when the database is first opened and offers two query helpers over
 * the readable database. queryInt returns the first column of the first row, or -1. exists reports
 * whether a query yields any row. Both close the cursor before returning. Each DAO builds its own
 * DBHelper and passes SQL with ? placeholders, with args binding them in order.
 */
package com.evtavio.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 本地数据库：学习进度和下载记录
 */
public class DBHelper extends SQLiteOpenHelper {
	private static final String DB_NAME = "evtavio.db";
	/**
	 * onUpgrade is empty, so raising this number leaves the tables from onCreate unchanged.
	 */
	private static final int VERSION = 1;

	public DBHelper(Context context) {
		super(context, DB_NAME, null, VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// 单视频的播放进度（毫秒）
		db.execSQL("CREATE TABLE IF NOT EXISTS nstdc_progress (_id INTEGER PRIMARY KEY AUTOINCREMENT, userid TEXT, coursenumber TEXT, progress INTEGER, uptime TEXT, status TEXT)");
		// 多节点课程每个节点的播放进度（毫秒）
		db.execSQL("CREATE TABLE IF NOT EXISTS node_progress (_id INTEGER PRIMARY KEY AUTOINCREMENT, userid TEXT, coursename TEXT, coursenumber TEXT, nodeid TEXT, progress INTEGER)");
		// 离线时多节点课程的学习信息
		db.execSQL("CREATE TABLE IF NOT EXISTS vedio_progress (_id INTEGER PRIMARY KEY AUTOINCREMENT, userid TEXT, coursenumber TEXT, vkey TEXT, nodeposition INTEGER, studyinfo TEXT, nodelist TEXT, status TEXT)");
		// 已加入下载的课程
		db.execSQL("CREATE TABLE IF NOT EXISTS down_course_info (_id INTEGER PRIMARY KEY AUTOINCREMENT, userid TEXT, coursename TEXT, courseinfo TEXT, downfiles TEXT)");
		// 已下载完成的课程
		db.execSQL("CREATE TABLE IF NOT EXISTS down_finish_course (_id INTEGER PRIMARY KEY AUTOINCREMENT, userid TEXT, coursename TEXT)");
	}

	/**
	 * 第一行第一列的整数，没有记录时为-1
	 */
	public int queryInt(String sql, String... args) {
		Cursor cursor = getReadableDatabase().rawQuery(sql, args);
		// -1 stands for no row, so a stored value of -1 cannot be told apart from a missing
		// record.
		int value = -1;
		if (cursor.moveToFirst()) {
			value = cursor.getInt(0);
		}
		cursor.close();
		return value;
	}

	/**
	 * 查询是否有记录
	 */
	public boolean exists(String sql, String... args) {
		Cursor cursor = getReadableDatabase().rawQuery(sql, args);
		// moveToFirst is true only when the cursor has at least one row. The cursor is closed
		// before the result is returned.
		boolean found = cursor.moveToFirst();
		cursor.close();
		return found;
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
