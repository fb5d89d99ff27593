/*
 * Binds exam records to rows showing the name, the deadline with the prefix 截止日期:, and the attempt
 * count with the prefix 已考次数:. Recycled rows are reused through a holder kept in the view tag.
 */
package com.evtavio.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evtavio.R;
import com.evtavio.bean.ExamInfo;

import java.util.List;

/**
 * 考试列表的适配器：每行显示考试名称、截止日期和已考次数。
 */
public class TestListAdapter extends BaseAdapter {
	private Context context;
	private List<ExamInfo> list;

	public TestListAdapter(Context context, List<ExamInfo> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public ExamInfo getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		HolderView holder;
		// Inflation happens only when no recycled row is passed in. The holder then saves three
		// findViewById calls on each reuse.
		if (view == null) {
			view = LayoutInflater.from(context).inflate(R.layout.adapter_test_item, parent, false);
			holder = new HolderView();
			holder.name = (TextView) view.findViewById(R.id.item_test_name);
			holder.endDate = (TextView) view.findViewById(R.id.item_test_enddate);
			holder.attempt = (TextView) view.findViewById(R.id.item_test_attempt);
			view.setTag(holder);
		} else {
			holder = (HolderView) view.getTag();
		}
		ExamInfo info = list.get(position);
		holder.name.setText(info.getExamName());
		// END_DATE is shown as the raw string, with no parsing.
		holder.endDate.setText("截止日期:" + info.getEND_DATE());
		// The int is concatenated into the text, so a count of 2 shows 已考次数:2.
		holder.attempt.setText("已考次数:" + info.getLattemptnumber());
		return view;
	}

	class HolderView {
		TextView name;
		TextView endDate;
		TextView attempt;
	}
}
