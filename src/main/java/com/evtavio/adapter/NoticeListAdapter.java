/*
 * Binds article records to list rows that show the title and the creation date. Recycled rows are
 * reused through a holder stored as the view tag.
 */
package com.evtavio.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evtavio.R;
import com.evtavio.bean.ArticleInfo;

import java.util.List;

/**
 * 文章列表的适配器：每行显示标题和日期。
 * Reads the list it was given, so callers add to that list and call notifyDataSetChanged.
 */
public class NoticeListAdapter extends BaseAdapter {
	private Context context;
	private List<ArticleInfo> list;

	public NoticeListAdapter(Context context, List<ArticleInfo> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public ArticleInfo getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so an item's id shifts when items are inserted before it.
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		HolderView holder;
		// A null view means there is no recycled row. One is inflated with parent supplying layout
		// params but not attached (false). Otherwise the saved holder hands back both TextViews.
		if (view == null) {
			view = LayoutInflater.from(context).inflate(R.layout.adapter_article_item, parent, false);
			holder = new HolderView();
			holder.title = (TextView) view.findViewById(R.id.item_article_title);
			holder.date = (TextView) view.findViewById(R.id.item_article_date);
			view.setTag(holder);
		} else {
			holder = (HolderView) view.getTag();
		}
		ArticleInfo info = list.get(position);
		holder.title.setText(info.getArticletitle());
		// The date string is shown as stored in the bean, with no formatting.
		holder.date.setText(info.getArticlecreatedate());
		return view;
	}

	class HolderView {
		TextView title;
		TextView date;
	}
}
