/*
 * Groups RankInfo entries with an int rank type and a total count.
 */
package com.evtavio.bean;

import java.util.List;

public class RankInfoList {
	private int ranktype;
	
	/**
	 * Set separately from the list, so it may differ from getRankInfoList().size(). Both ints
	 * default to 0.
	 */
	private int totalCount;
	
	private List<RankInfo> RankInfoList;

	public int getRanktype() {
		return ranktype;
	}

	public void setRanktype(int ranktype) {
		this.ranktype = ranktype;
	}

	public int getTotalCount() {
		return totalCount;
	}

	public void setTotalCount(int totalCount) {
		this.totalCount = totalCount;
	}

	public List<RankInfo> getRankInfoList() {
		return RankInfoList;
	}

	public void setRankInfoList(List<RankInfo> rankInfoList) {
		RankInfoList = rankInfoList;
	}

	
	
}
