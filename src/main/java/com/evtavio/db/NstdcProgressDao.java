/*
 * Keeps single-video progress per course number, together with an update time and a status.
 * findProgress returns -1 for no row, which marks when addNstdcProgress is needed rather than
 * updateProgress.
 */
package com.evtavio.db;

import android.content.ContentValues;
import android.content.Context;

/**
 * 单视频课程在本机保存的播放进度
 */
public class NstdcProgressDao {
	private DBHelper helper;

	public NstdcProgressDao(Context context) {
		helper = new DBHelper(context);
	}

	/**
	 * 保存的进度（毫秒），没有记录时为-1
	 */
	public int findProgress(String courseNumber) {
		// Filters by course number only. Rows from different users share it, and the first row's
		// progress is returned.
		return helper.queryInt("SELECT progress FROM nstdc_progress WHERE coursenumber = ?", courseNumber);
	}

	public void addNstdcProgress(String userId, String courseNumber, int progress, String uptime, String status) {
		ContentValues values = new ContentValues();
		values.put("userid", userId);
		values.put("coursenumber", courseNumber);
		values.put("progress", progress);
		values.put("uptime", uptime);
		values.put("status", status);
		helper.getWritableDatabase().insert("nstdc_progress", null, values);
	}

	public void updateProgress(String courseNumber, int progress, String uptime, String status) {
		ContentValues values = new ContentValues();
		values.put("progress", progress);
		values.put("uptime", uptime);
		values.put("status", status);
		// Updates progress, uptime and status on every row with this course number. With no row
		// the update is a no-op, so a row must be added first.
		helper.getWritableDatabase().update("nstdc_progress", values, "coursenumber = ?", new String[]{courseNumber});
	}
}
