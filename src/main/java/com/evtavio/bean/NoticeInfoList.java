/*
 * A page of NoticeInfo entries plus a separate totalCount, read through getters.
 */
package com.evtavio.bean;

import java.util.List;

public class NoticeInfoList {
	private int totalCount;

	private List<NoticeInfo> NoticeInfoList;

	public int getTotalCount() {
		return totalCount;
	}

	public List<NoticeInfo> getNoticeInfoList() {
		return NoticeInfoList;
	}
}
