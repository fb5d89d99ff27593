/*
 * Records finished downloads as userid and coursename rows. It checks for one through
 * DBHelper.exists, by course name alone.
 */
package com.evtavio.db;

import android.content.ContentValues;
import android.content.Context;

/**
 * 已下载完成的课程
 */
public class DownFinishCourseDao {
	private DBHelper helper;

	public DownFinishCourseDao(Context context) {
		helper = new DBHelper(context);
	}

	public boolean findFinishCourse(String courseName) {
		return helper.exists("SELECT _id FROM down_finish_course WHERE coursename = ?", courseName);
	}

	public void addFinishCourse(String userId, String courseName) {
		ContentValues values = new ContentValues();
		values.put("userid", userId);
		values.put("coursename", courseName);
		// Each call adds a row without checking for an existing one.
		helper.getWritableDatabase().insert("down_finish_course", null, values);
	}
}
