/*
 * One page of articles together with a separate totalCount. Both have getters only.
 */
package com.evtavio.bean;

import java.util.List;

public class ArticleInfoList {
	private int totalCount;

	private List<ArticleInfo> articleInfoList;

	public int getTotalCount() {
		return totalCount;
	}

	public List<ArticleInfo> getArticleInfoList() {
		return articleInfoList;
	}
}
