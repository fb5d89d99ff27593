/*
 * Adds nothing to MycourseAdapter but its name; data still arrives through setData.
 */
package com.evtavio.adapter;

import android.content.Context;

/**
 * 频道下的课程列表（VideoListActivity）：与“我的课程”的行相同。
 */
public class CourseListAdapter extends MycourseAdapter {

	public CourseListAdapter(Context context) {
		super(context);
	}
}
