/*
 * Binds CourseInfo items to rows that show the course name, the teacher and the progress. The list
 * starts empty, so the adapter shows no rows before setData. setData swaps in the caller's list
 * and refreshes the view. getView keeps the three TextViews in a HolderView stored in the row's
 * tag, so recycled rows skip findViewById.
 */
package com.evtavio.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evtavio.R;
import com.evtavio.bean.CourseInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 课程列表的适配器：每行显示课程名、讲师和进度。
 * setData keeps the caller's list itself, so a caller that changes that list and calls
 * notifyDataSetChanged sees the change.
 */
public class MycourseAdapter extends BaseAdapter {
	private Context context;
	/**
	 * The empty default lets getCount return 0 before any setData call.
	 */
	private List<CourseInfo> list = new ArrayList<CourseInfo>();

	public MycourseAdapter(Context context) {
		this.context = context;
	}

	public void setData(List<CourseInfo> list) {
		// A null list would make getCount fail, so callers must pass a list.
		this.list = list;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public CourseInfo getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		HolderView holder;
		if (view == null) {
			view = LayoutInflater.from(context).inflate(R.layout.adapter_course_item, parent, false);
			holder = new HolderView();
			holder.name = (TextView) view.findViewById(R.id.item_course_name);
			holder.teacher = (TextView) view.findViewById(R.id.item_course_teacher);
			holder.progress = (TextView) view.findViewById(R.id.item_course_progress);
			view.setTag(holder);
		} else {
			holder = (HolderView) view.getTag();
		}
		CourseInfo info = list.get(position);
		holder.name.setText(info.getCourse_Name());
		holder.teacher.setText("讲师:" + info.getTeachername());
		// As on the play screen, a "%" is appended only when the progress lacks one.
		String progress = info.getCurrentProgress();
		// Example: "60" is shown as "60%", while "60%" is left as it is.
		if (progress != null && !progress.endsWith("%")) {
			progress = progress + "%";
		}
		holder.progress.setText("进度:" + progress);
		return view;
	}

	/**
	 * Created once per inflated row and reused whenever that row is recycled.
	 */
	class HolderView {
		TextView name;
		TextView teacher;
		TextView progress;
	}
}
