/*
 * Course record that implements Serializable. Every object reachable through it, including each
 * Node in NodeList, must also be serializable for writeObject to succeed. Most fields are
 * read-only strings. DOWNLOAD_URL is the only field a setter can change.
 */
package com.evtavio.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 课程；CourseType为"1"、"2"单视频，"3"多节点课程，"bytime"H5页面
 */
public class CourseInfo implements Serializable {
	/**
	 * Fixed at 1, so serialized forms stay readable after field changes as long as this value is
	 * left alone.
	 */
	private static final long serialVersionUID = 1L;

	private String Course_Number;

	private String Course_Name;

	private String Teachername;

	// 时长（分钟）
	private String Duration;

	private String Credit_hour;

	private String CourseCredit;

	private String CurrentProgress;

	// 0 选修，其他 必修
	private int Course_Type;

	/**
	 * A string kept apart from the int Course_Type. Each has its own getter, and the two must not
	 * be swapped.
	 */
	private String CourseType;

	private String ONLINE_URL;

	private String DOWNLOAD_URL;

	private List<Node> NodeList;

	// 上次学习的位置（秒）
	private String LastLocation;

	public String getCourse_Number() {
		return Course_Number;
	}

	/**
	 * getCourseNumber and getCourse_Number return the same field, as getCourseName and
	 * getCourse_Name do.
	 */
	public String getCourseNumber() {
		return Course_Number;
	}

	public String getCourse_Name() {
		return Course_Name;
	}

	public String getCourseName() {
		return Course_Name;
	}

	public String getTeachername() {
		return Teachername;
	}

	public String getDuration() {
		return Duration;
	}

	public String getCredit_hour() {
		return Credit_hour;
	}

	public String getCourseCredit() {
		return CourseCredit;
	}

	public String getCurrentProgress() {
		return CurrentProgress;
	}

	public int getCourse_Type() {
		return Course_Type;
	}

	public String getCourseType() {
		return CourseType;
	}

	public String getONLINE_URL() {
		return ONLINE_URL;
	}

	public String getDOWNLOAD_URL() {
		return DOWNLOAD_URL;
	}

	/**
	 * The only mutator, so DOWNLOAD_URL can be replaced after the object is built.
	 */
	public void setDOWNLOAD_URL(String DOWNLOAD_URL) {
		this.DOWNLOAD_URL = DOWNLOAD_URL;
	}

	public List<Node> getNodeList() {
		return NodeList;
	}

	public String getLastLocation() {
		return LastLocation;
	}
}
