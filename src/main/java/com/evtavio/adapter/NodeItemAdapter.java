/*
 * Shows a course's chapter list. Each row gets the node name and a finished or unfinished label
 * taken from the node status. A row is highlighted when its position equals the value last passed
 * to selected. setData replaces the backing list and selected moves the highlight. Both call
 * notifyDataSetChanged, so getView runs again for the visible rows.
 */
package com.evtavio.adapter;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evtavio.R;
import com.evtavio.bean.Node;

import java.util.ArrayList;
import java.util.List;

/**
 * 课程目录（章节）的适配器：每行显示章节名和是否已完成，正在播放的章节高亮。
 */
public class NodeItemAdapter extends BaseAdapter {
	/**
	 * Starts empty, so getCount returns 0 before setData is called. setData keeps the caller's
	 * list itself, so passing null makes the next getCount throw.
	 */
	private List<Node> nodeList = new ArrayList<Node>();
	/**
	 * Position of the playing node, -1 before any is played.
	 */
	private int selectedPosition = -1;

	public NodeItemAdapter() {
	}

	public void setData(List<Node> list) {
		this.nodeList = list;
		notifyDataSetChanged();
	}

	public List<Node> getNodeList() {
		return nodeList;
	}

	/**
	 * 标记正在播放的章节
	 */
	public void selected(int position) {
		// Any int is accepted. A value outside 0 to count-1, such as -1, leaves every row
		// unhighlighted.
		selectedPosition = position;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return nodeList.size();
	}

	@Override
	public Node getItem(int position) {
		return nodeList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		HolderView holder;
		// A layout is inflated only when no recycled row is offered. The holder stored as the tag
		// then gives later calls both TextViews without another findViewById.
		if (view == null) {
			view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_node_item, parent, false);
			holder = new HolderView();
			holder.name = (TextView) view.findViewById(R.id.item_node_name);
			holder.status = (TextView) view.findViewById(R.id.item_node_status);
			view.setTag(holder);
		} else {
			holder = (HolderView) view.getTag();
		}
		Node node = nodeList.get(position);
		holder.name.setText(node.getNodename());
		// "C" marks a finished node.
		if ("C".equals(node.getStatus())) {
			holder.status.setText("已完成");
		} else {
			holder.status.setText("未完成");
		}
		// Recycled rows are reset, so only the playing row keeps the highlight.
		if (position == selectedPosition) {
			view.setBackgroundColor(Color.parseColor("#DDE6F8"));
		} else {
			view.setBackgroundColor(Color.TRANSPARENT);
		}
		return view;
	}

	class HolderView {
		TextView name;
		TextView status;
	}
}
