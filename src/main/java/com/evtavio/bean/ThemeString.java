/*
 * Describes one question: its ID, type, title, question-bank ID and its list of ItemString
 * options.
 */
package com.evtavio.bean;

import java.util.List;

/**
 * 题目
 */
public class ThemeString {

	// 题目ID
	private String ThemeId;
	// 题型
	private int ThemeType;

	// 题目标题
	private String ThemeTitle;

	// 题库id
	private String RID;

	// 选项
	private List<ItemString> ItemString;

	public String getRID() {
		return RID;
	}

	public void setRID(String RID) {
		this.RID = RID;
	}

	/**
	 * The accessors are named ThemeID while the field is ThemeId; both refer to the same value.
	 */
	public String getThemeID() {
		return ThemeId;
	}

	public void setThemeID(String themeID) {
		ThemeId = themeID;
	}

	public String getThemeTitle() {
		return ThemeTitle;
	}

	public void setThemeTitle(String themeTitle) {
		ThemeTitle = themeTitle;
	}

	public int getThemeType() {
		return ThemeType;
	}

	public void setThemeType(int themeType) {
		ThemeType = themeType;
	}

	/**
	 * Returns the stored list itself, which is null until setItemString runs.
	 */
	public List<ItemString> getItemString() {
		return ItemString;
	}

	public void setItemString(List<ItemString> itemString) {
		ItemString = itemString;
	}
}
