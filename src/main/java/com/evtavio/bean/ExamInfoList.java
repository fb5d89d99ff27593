/*
 * A page of exams plus a separate totalCount, read through getters only.
 */
package com.evtavio.bean;

import java.util.List;

public class ExamInfoList {
	private int totalCount;

	private List<ExamInfo> ExamInfoList;

	public int getTotalCount() {
		return totalCount;
	}

	public List<ExamInfo> getExamInfoList() {
		return ExamInfoList;
	}
}
