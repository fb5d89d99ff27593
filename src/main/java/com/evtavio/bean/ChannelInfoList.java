/*
 * A list of channels, each with an id and a display name. The list comes with a totalCount kept
 * apart from its size.
 */
package com.evtavio.bean;

import java.util.List;

/**
 * 课程频道（专题）列表
 */
public class ChannelInfoList {
	private int totalCount;

	private List<ChannelInfo> ChannelInfoList;

	public int getTotalCount() {
		return totalCount;
	}

	public List<ChannelInfo> getChannelInfoList() {
		return ChannelInfoList;
	}

	/**
	 * Static nested, so instances can be created without an outer ChannelInfoList.
	 */
	public static class ChannelInfo {
		private String Channel_id;
		private String Channel_Name;

		public String getChannel_id() {
			return Channel_id;
		}

		public String getChannel_Name() {
			return Channel_Name;
		}
	}
}
