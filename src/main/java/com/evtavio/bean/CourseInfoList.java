/*
 * A page of courses plus a separate totalCount. UserCourseInfoList reuses this shape by extending
 * it.
 */
package com.evtavio.bean;

import java.util.List;

public class CourseInfoList {
	private int totalCount;

	private List<CourseInfo> CourseInfoList;

	public int getTotalCount() {
		return totalCount;
	}

	public List<CourseInfo> getCourseInfoList() {
		return CourseInfoList;
	}
}
