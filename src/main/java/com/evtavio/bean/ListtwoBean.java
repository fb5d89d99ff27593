/*
 * Holds one user-group entry (its ID, name and a PER_USER_GROUP string) plus a nested list of
 * AreaInfo entries, all set through plain accessors.
 */
package com.evtavio.bean;

import java.util.List;

public class ListtwoBean {
	private String USER_GROUP_ID;

	public String getUSER_GROUP_ID() {
		return USER_GROUP_ID;
	}

	public void setUSER_GROUP_ID(String USER_GROUP_ID) {
		this.USER_GROUP_ID = USER_GROUP_ID;
	}


	public String getUSER_GROUP_NAME() {
		return USER_GROUP_NAME;
	}

	public void setUSER_GROUP_NAME(String USER_GROUP_NAME) {
		this.USER_GROUP_NAME = USER_GROUP_NAME;
	}

	public String getPER_USER_GROUP() {
		return PER_USER_GROUP;
	}

	public void setPER_USER_GROUP(String PER_USER_GROUP) {
		this.PER_USER_GROUP = PER_USER_GROUP;
	}

	/**
	 * Returns the stored list itself, so changes made through it show in the bean; it is null
	 * until setListthree is called.
	 */
	public List<AreaInfo> getListthree() {
		return listthree;
	}

	public void setListthree(List<AreaInfo> listthree) {
		this.listthree = listthree;
	}

	private String USER_GROUP_NAME;
	private String PER_USER_GROUP;
	private List<AreaInfo> listthree;// 第三层
}
