/*
 * Read-only category with an int id and a display name.
 */
package com.evtavio.bean;

/**
 * 反馈类别
 */
public class ClassType {
	private int typeid;

	private String typename;

	public int getTypeid() {
		return typeid;
	}

	public String getTypename() {
		return typename;
	}
}
