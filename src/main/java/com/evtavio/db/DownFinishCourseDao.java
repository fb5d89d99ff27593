package com.evtavio.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

/**
 * 已下载完成的课程
 */
public class DownFinishCourseDao {
	private DBHelper helper;

	public DownFinishCourseDao(Context context) {
		helper = new DBHelper(context);
	}

	public boolean findFinishCourse(String courseName) {
		Cursor cursor = helper.getReadableDatabase().rawQuery("SELECT _id FROM down_finish_course WHERE coursename = ?", new String[]{courseName});
		boolean finished = cursor.moveToFirst();
		cursor.close();
		return finished;
	}

	public void addFinishCourse(String userId, String courseName) {
		ContentValues values = new ContentValues();
		values.put("userid", userId);
		values.put("coursename", courseName);
		helper.getWritableDatabase().insert("down_finish_course", null, values);
	}
}
