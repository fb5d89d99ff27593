/*
 * Read-only rank row. The credit is kept as a string, not a number.
 */
package com.evtavio.bean;

/**
 * 排行榜的一行：学员、班级或部门的名称和所获学分
 */
public class RankInfo {
	private String RankName;

	private String RankCredit;

	public String getRankName() {
		return RankName;
	}

	public String getRankCredit() {
		return RankCredit;
	}

	@Override
	public String toString() {
		// Null fields print as the word null inside the quotes.
		return "RankInfo{RankName='" + RankName + "', RankCredit='" + RankCredit + "'}";
	}
}
