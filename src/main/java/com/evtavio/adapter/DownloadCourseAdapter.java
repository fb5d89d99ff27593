/*
 * Binds a list of DownFileInfo to rows that show the course name and a progress percentage. It
 * keeps the caller's list, so changes to that list appear after notifyDataSetChanged. getView
 * reuses recycled rows through a HolderView kept in the view tag, and looks up the two TextViews
 * only when a row is first inflated.
 */
package com.evtavio.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evtavio.R;
import com.evtavio.downmanager.DownFileInfo;

import java.util.List;

/**
 * 下载列表的适配器：每行显示名称和下载进度。DownManager calls notifyDataSetChanged as a download
 * moves on.
 */
public class DownloadCourseAdapter extends BaseAdapter {
	private Context context;
	private List<DownFileInfo> list;

	public DownloadCourseAdapter(Context context, List<DownFileInfo> list) {
		this.context = context;
		// Holds the caller's list reference, not a copy.
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public DownFileInfo getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		HolderView holder;
		// A row is inflated and its holder built only when no recycled row is offered; otherwise
		// the tag already holds the holder.
		if (view == null) {
			view = LayoutInflater.from(context).inflate(R.layout.adapter_down_item, parent, false);
			holder = new HolderView();
			holder.name = (TextView) view.findViewById(R.id.item_down_name);
			holder.progress = (TextView) view.findViewById(R.id.item_down_progress);
			view.setTag(holder);
		} else {
			holder = (HolderView) view.getTag();
		}
		DownFileInfo info = list.get(position);
		holder.name.setText(info.getCourseName());
		// Example: a progress of 45 is shown as "45%".
		holder.progress.setText(info.getProgress() + "%");
		return view;
	}

	class HolderView {
		TextView name;
		TextView progress;
	}
}
