/*
 * An immutable unit record whose three fields are fixed by the constructor.
 */
package com.evtavio.bean;

/**
 * 区县单位，选择器里显示其名称
 */
public class AreaInfo {
	private String USER_GROUP_ID;
	private String USER_GROUP_NAME;
	private String PER_USER_GROUP;

	public AreaInfo(String USER_GROUP_ID, String USER_GROUP_NAME, String PER_USER_GROUP) {
		this.USER_GROUP_ID = USER_GROUP_ID;
		this.USER_GROUP_NAME = USER_GROUP_NAME;
		this.PER_USER_GROUP = PER_USER_GROUP;
	}

	public String getUSER_GROUP_ID() {
		return USER_GROUP_ID;
	}

	public String getUSER_GROUP_NAME() {
		return USER_GROUP_NAME;
	}

	public String getPER_USER_GROUP() {
		return PER_USER_GROUP;
	}

	@Override
	public String toString() {
		// Widgets that label items with toString, such as ArrayAdapter, show only the group name.
		// A null name shows up as null.
		return USER_GROUP_NAME;
	}
}
