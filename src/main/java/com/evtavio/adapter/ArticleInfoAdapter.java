/*
 * Adds only a constructor that takes the list before the context and passes both on to
 * NoticeListAdapter.
 */
package com.evtavio.adapter;

import android.content.Context;

import com.evtavio.bean.ArticleInfo;

import java.util.List;

/**
 * 搜索页的文章列表：与公告资讯的行相同，只是参数顺序不同。
 */
public class ArticleInfoAdapter extends NoticeListAdapter {

	public ArticleInfoAdapter(List<ArticleInfo> list, Context context) {
		super(context, list);
	}
}
