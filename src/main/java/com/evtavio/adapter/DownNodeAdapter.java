/*
 * Adds nothing to DownloadCourseAdapter but its name; it shows a given DownFileInfo list in the
 * same rows.
 */
package com.evtavio.adapter;

import android.content.Context;

import com.evtavio.downmanager.DownFileInfo;

import java.util.List;

/**
 * 一门课程各小节的下载列表：与下载课程列表的行相同。
 */
public class DownNodeAdapter extends DownloadCourseAdapter {

	public DownNodeAdapter(Context context, List<DownFileInfo> list) {
		super(context, list);
	}
}
