/*
 * Stores courses queued for download as JSON. insertDownCoureseInfo serialises the CourseInfo and
 * the DownFileInfo list with the shared Gson instance. findCourseInfo reads the courseinfo column
 * back into a CourseInfo by course name.
 */
package com.evtavio.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.evtavio.bean.CourseInfo;
import com.evtavio.downmanager.DownFileInfo;
import com.evtavio.utils.GsonFactory;

import java.util.ArrayList;

/**
 * 已加入下载的课程
 */
public class DownCourseIndoDao {
	private DBHelper helper;

	public DownCourseIndoDao(Context context) {
		helper = new DBHelper(context);
	}

	/**
	 * 保存的课程信息，没有时为null
	 */
	public CourseInfo findCourseInfo(String courseName) {
		// Matches on coursename only, not userid. When several rows share a name, moveToFirst
		// takes the first one the query returns.
		Cursor cursor = helper.getReadableDatabase().rawQuery("SELECT courseinfo FROM down_course_info WHERE coursename = ?", new String[]{courseName});
		CourseInfo info = null;
		if (cursor.moveToFirst()) {
			info = GsonFactory.getGsonInstance().fromJson(cursor.getString(0), CourseInfo.class);
		}
		cursor.close();
		return info;
	}

	public void insertDownCoureseInfo(String userId, String courseName, CourseInfo info, ArrayList<DownFileInfo> downFileInfos) {
		ContentValues values = new ContentValues();
		values.put("userid", userId);
		values.put("coursename", courseName);
		values.put("courseinfo", GsonFactory.getGsonInstance().toJson(info));
		values.put("downfiles", GsonFactory.getGsonInstance().toJson(downFileInfos));
		// insert adds a new row on every call, so queueing the same course twice leaves two rows.
		helper.getWritableDatabase().insert("down_course_info", null, values);
	}
}
