/*
 * Read-only option pair. Both fields are strings with getters only.
 */
package com.evtavio.bean;

/**
 * 题目的选项：ItemId是选项字母（A、B、C、D），ItemTitle是选项内容
 */
public class ItemString {
	private String ItemId;

	private String ItemTitle;

	public String getItemId() {
		return ItemId;
	}

	public String getItemTitle() {
		return ItemTitle;
	}
}
