package com.evtavio.bean;

import java.util.List;

/**
 * 用户已报名的课程
 */
public class UserCourseInfoList {
	private int totalCount;

	private List<CourseInfo> CourseInfoList;

	public int getTotalCount() {
		return totalCount;
	}

	public List<CourseInfo> getCourseInfoList() {
		return CourseInfoList;
	}
}
