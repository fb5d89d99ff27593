package com.evtavio.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

/**
 * 多节点课程每个节点在本机保存的播放进度
 */
public class NodeProgressDao {
	private DBHelper helper;

	public NodeProgressDao(Context context) {
		helper = new DBHelper(context);
	}

	/**
	 * 保存的进度（毫秒），没有记录时为-1
	 */
	public int findNodeProgress(String courseNumber, String nodeId) {
		SQLiteDatabase db = helper.getReadableDatabase();
		Cursor cursor = db.rawQuery("SELECT progress FROM node_progress WHERE coursenumber = ? AND nodeid = ?", new String[]{courseNumber, nodeId});
		int progress = -1;
		if (cursor.moveToFirst()) {
			progress = cursor.getInt(0);
		}
		cursor.close();
		return progress;
	}

	public void addNodeProgress(String userId, String courseName, String courseNumber, String nodeId, int progress) {
		ContentValues values = new ContentValues();
		values.put("userid", userId);
		values.put("coursename", courseName);
		values.put("coursenumber", courseNumber);
		values.put("nodeid", nodeId);
		values.put("progress", progress);
		helper.getWritableDatabase().insert("node_progress", null, values);
	}

	public void updateNodeProgress(String courseNumber, String nodeId, int progress) {
		ContentValues values = new ContentValues();
		values.put("progress", progress);
		helper.getWritableDatabase().update("node_progress", values, "coursenumber = ? AND nodeid = ?", new String[]{courseNumber, nodeId});
	}
}
