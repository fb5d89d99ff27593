/*
 * Shows the user's courses in two tabs, unfinished (button1, flag false) and finished (button2,
 * flag true), in a pull-to-refresh list fed by MyCoursePresenter. Each resume and each tab click
 * clears the lists and calls the presenter with "下拉". A pull-down clears only the current tab's
 * list before the same call, while a pull-up passes "上拉" and clears nothing, so its results are
 * appended. The presenter answers through onUnFinishCourseList or onFinishCourseList, which append
 * the page, hand the list to the adapter only if its tab is still selected, and close the dialog
 * and pull animation.
 */
package com.evtavio.fragment;

import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.evtavio.R;
import com.evtavio.activity.PlayH5Activity;
import com.evtavio.activity.PlayVideoActivity;
import com.evtavio.adapter.MycourseAdapter;
import com.evtavio.bean.CourseInfo;
import com.evtavio.db.DownFinishCourseDao;
import com.evtavio.interf.CallBack;
import com.evtavio.presenter.MyCoursePresenter;
import com.evtavio.utils.NetworkStatus;
import com.evtavio.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class MyCourseFragment extends Fragment implements CallBack.MyCourseListCallBack {

	private View view;
	private TextView button1;
	private TextView button2;
	private ListView listView;
	private MycourseAdapter mAdapter;
	private MyCoursePresenter myCoursePresenter = null;
	/**
	 * Selects the tab: false is the unfinished list behind button1, true the finished list behind
	 * button2; loads, pulls and callbacks all read it.
	 */
	public boolean flag = false;
	/**
	 * 下拉刷新控件
	 **/
	private PullToRefreshListView pullToRefreshListView;
	private ProgressDialog progressDialog;
	//已下载完成的本地数据库
	private DownFinishCourseDao downFinishDao;
    /**
     * Pages for each tab pile up in these lists, and the adapter is given one of them whole
     * through setData.
     */
    List<CourseInfo> unFinish_courseList = new ArrayList<CourseInfo>();
    List<CourseInfo> finish_courseList = new ArrayList<CourseInfo>();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The view is built only while it is null; onDestroyView nulls it, so the next call
		// inflates a new layout with a new presenter and DAO, while the lists and flag, as fields,
		// carry over.
		if (view == null) {
			view = inflater.inflate(R.layout.activity_my_course, null);
			 myCoursePresenter = new MyCoursePresenter(this);
			this.downFinishDao = new DownFinishCourseDao(getActivity());

			initview();
		}
		return view;
	}
	/**
	 * Each call makes a new dialog and stores it for the callbacks and initdata to dismiss;
	 * passing false as cancelable keeps the back key from closing it.
	 */
	private void showprogressDialog() {
		// 展示加载的动画
		progressDialog = ProgressDialog.show(getActivity(), "", "Loading...",
				true, false);
		//点击外部时加载动画不消失
		progressDialog.setCanceledOnTouchOutside(false);
	}
	@Override
	public void onResume() {
		super.onResume();
		// Runs on every resume, so coming back from a player screen reloads the current tab from
		// the start.
		initdata();
	}

	private void initdata() {
		// With no network, no request is made, the loading dialog closes and a toast is shown.
		if(NetworkStatus.getNetWorkStatus(getActivity()) > 0) {
			// Both lists are emptied first, so the callback's addAll starts from nothing instead
			// of adding to what is shown.
			if (flag) {
				finish_courseList.clear();
				unFinish_courseList.clear();
				myCoursePresenter.getfinishCourseList("下拉");
			} else {
				unFinish_courseList.clear();
				finish_courseList.clear();
				myCoursePresenter.getUnFinishCourseList("下拉");
			}
		} else {
			if (progressDialog != null) {
				progressDialog.dismiss();
			}
			ToastUtil.showToast("当前无网络，请检查网络设置");
		}
	}

	private void initview() {
		button1 = (TextView) view.findViewById(R.id.button1);
		button2 = (TextView) view.findViewById(R.id.button2);
		pullToRefreshListView = (PullToRefreshListView) view.findViewById(R.id.pullToRefreshListView);
		pullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
		pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				//刷新
				String label = DateUtils.formatDateTime(getActivity(),
						System.currentTimeMillis(), DateUtils.FORMAT_ABBREV_ALL
						| DateUtils.FORMAT_SHOW_DATE
						| DateUtils.FORMAT_SHOW_TIME);
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
				// Only the current tab's list is cleared, so the reply replaces that tab's rows.
				if (flag) {
					finish_courseList.clear();
					myCoursePresenter.getfinishCourseList("下拉");
				} else {
					unFinish_courseList.clear();
					myCoursePresenter.getUnFinishCourseList("下拉");
				}
			}
			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				//加载更多
				String label = DateUtils.formatDateTime(getActivity(),
						System.currentTimeMillis(), DateUtils.FORMAT_ABBREV_ALL
						| DateUtils.FORMAT_SHOW_DATE
						| DateUtils.FORMAT_SHOW_TIME);
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
				// Nothing is cleared, so this reply is appended to the current tab's list.
				if (flag) {
					myCoursePresenter.getfinishCourseList("上拉");
				} else {
					myCoursePresenter.getUnFinishCourseList("上拉");
				}
			}
		});
		listView = pullToRefreshListView.getRefreshableView();
		mAdapter = new MycourseAdapter(getActivity());
		listView.setAdapter(mAdapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View itemView, int position,
					long id) {
				// The position counts the header row the pull-to-refresh list places before the
				// items, so tapping the third course gives position 3 and item 2.
				CourseInfo info = mAdapter.getItem(position - 1);
				if (NetworkStatus.getNetWorkStatus(getActivity()) > 0) {
					Intent intent;
                    // A course type of "bytime" opens PlayH5Activity with just the online URL and
                    // course number; any other type opens PlayVideoActivity with the whole
                    // CourseInfo as a Serializable.
                    if (info.getCourseType().equals("bytime")){
                         intent = new Intent(getActivity(), PlayH5Activity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("url",info.getONLINE_URL());
                        bundle.putString("CourseNumber",info.getCourse_Number());
                        intent.putExtras(bundle);
                    }else {
                         intent = new Intent(getActivity(), PlayVideoActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("info",info);
                        intent.putExtras(bundle);
                    }
					getActivity().startActivity(intent);
				} else
					ToastUtil.showToast("当前无网络，请检查网络设置");
			}
		});

		button1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				flag = false;
				button1Backgroud();
				showprogressDialog();
				unFinish_courseList.clear();//每次点严格数据清空一次
				finish_courseList.clear();//每次点严格数据清空一次
				// The list is redrawn after clearing and scrolled to the top before the new tab's
				// data arrives.
				mAdapter.notifyDataSetChanged();
				listView.setSelection(0);
				myCoursePresenter.getUnFinishCourseList("下拉");
			}
		});
		button2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				button2Backgroud();
				// Set before the request, so the flag check in onFinishCourseList accepts the
				// reply.
				flag = true;
				showprogressDialog();
				finish_courseList.clear();//每次点严格数据清空一次
				unFinish_courseList.clear();//每次点严格数据清空一次
				mAdapter.notifyDataSetChanged();
				listView.setSelection(0);
				myCoursePresenter.getfinishCourseList("下拉");
			}
		});
		// The first build shows the unfinished tab selected with the dialog up; the load itself
		// starts from onResume.
		button1Backgroud();
		showprogressDialog();
	}

	private void button1Backgroud() {
		button1.setTextColor(Color.parseColor("#386CD7"));
		button1.setBackgroundResource(R.drawable.left_blue_drawable);
		button2.setBackgroundResource(R.drawable.right_write_drawable);
		button2.setTextColor(Color.parseColor("#ffffff"));
	}

	private void button2Backgroud() {
		button2.setTextColor(Color.parseColor("#386CD7"));
		button2.setBackgroundResource(R.drawable.right_blue_drawable);
		button1.setBackgroundResource(R.drawable.left_write_drawable);
		button1.setTextColor(Color.parseColor("#ffffff"));
	}

	@Override
	public void onUnFinishCourseList(List<CourseInfo> list) {
		// Every reply, even one with a null list, closes the dialog and ends the pull; a null list
		// leaves the stored list as it was and shows a no-data toast.
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
		if (list != null) {
			unFinish_courseList.addAll(list);
		} else {
			ToastUtil.showToast("暂无数据");
		}
		// The adapter receives the whole accumulated list, not just this page, unless the
		// finished tab was chosen while this request was on its way.
		if (!flag) {
			mAdapter.setData(unFinish_courseList);
		}
		pullToRefreshListView.onRefreshComplete();
	}

	@Override
	public void onFinishCourseList(List<CourseInfo> list) {
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
		if (list != null) {
			finish_courseList.addAll(list);
		} else {
			ToastUtil.showToast("暂无数据");
		}
		// A finished-list reply that arrives after a switch to the unfinished tab is stored but
		// not shown.
		if (flag) {
			mAdapter.setData(finish_courseList);
		}
		pullToRefreshListView.onRefreshComplete();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		if (view != null) {
			// Clearing the view makes the next onCreateView rebuild the layout, listeners and
			// adapter.
			view = null;
		}
	}
}
