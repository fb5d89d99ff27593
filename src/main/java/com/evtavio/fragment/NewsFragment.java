/*
 * Lists articles from the GetArticleList call in a pull-to-refresh list, one page per request.
 * getData increments pageIndex, enqueues the Retrofit call and, on reply, appends the page to
 * mNoticeInfoList, the list the adapter was built with, then ends the refresh. A failure or empty
 * body rolls pageIndex back. onCreateView and pull-down reset pageIndex to 0 and clear the list
 * before calling getData, while pull-up calls it unchanged to fetch the next page.
 */
package com.evtavio.fragment;

import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.evtavio.R;
import com.evtavio.activity.ArticleWebPageActivity;
import com.evtavio.activity.SearchActivity;
import com.evtavio.adapter.NoticeListAdapter;
import com.evtavio.application.MyApplication;
import com.evtavio.bean.ArticleInfo;
import com.evtavio.bean.ArticleInfoList;
import com.evtavio.http.retrofit.AppClient;
import com.evtavio.http.retrofit.ResponseInfoApi;
import com.evtavio.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NewsFragment extends Fragment {
	private View view;
	private ImageView icon_search;
	private int pageIndex = 0;
	private PullToRefreshListView mPullToRefreshListView;
	protected ListView listView;
	private NoticeListAdapter mAdapter;
	private ProgressDialog progressDialog;
	List<ArticleInfo> mNoticeInfoList = new ArrayList<ArticleInfo>();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The view is reused, but everything after this block runs on each call: the list is
		// emptied, views and listeners are bound again, a new adapter is set and page 1 is
		// requested.
		if (view == null) {
			view = inflater.inflate(R.layout.fragment_news_tx, null);
		}
		// Reset so the following getData requests page 1 into an empty list.
		pageIndex = 0;
		mNoticeInfoList.clear();
		intiView();
		getData();
		return view;
	}
	private void intiView() {
		// 展示加载的动画
		progressDialog = ProgressDialog.show(getActivity(), "", "Loading...", true, false);
		// 设置加载动画消失
		progressDialog.setCanceledOnTouchOutside(true);
		TextView Titie = (TextView) view.findViewById(R.id.titie);
		Titie.setText("公告资讯");
		icon_search = (ImageView) view.findViewById(R.id.icon_search);
		icon_search.setVisibility(View.VISIBLE);
		icon_search.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(), SearchActivity.class);
				intent.putExtra("search", "course");
	            getActivity().startActivity(intent);
			}
		});

		mPullToRefreshListView = (PullToRefreshListView) view.findViewById(R.id.pull_to_refresh_listview);
		mPullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
		mPullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				String label = DateUtils.formatDateTime(getActivity(),
						System.currentTimeMillis(), DateUtils.FORMAT_ABBREV_ALL
								| DateUtils.FORMAT_SHOW_DATE
								| DateUtils.FORMAT_SHOW_TIME);
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
				// With the list empty and pageIndex at 0, getData asks for page 1 and refills from
				// nothing.
				mNoticeInfoList.clear();
				pageIndex = 0;
				getData();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				String label = DateUtils.formatDateTime(getActivity(),
						System.currentTimeMillis(), DateUtils.FORMAT_ABBREV_ALL
								| DateUtils.FORMAT_SHOW_DATE
								| DateUtils.FORMAT_SHOW_TIME);
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
				// Without a reset, pageIndex carries on and the next page is fetched and
				// appended.
				getData();
			}

		});
		listView = mPullToRefreshListView.getRefreshableView();
		mAdapter = new NoticeListAdapter(getActivity(),mNoticeInfoList);
		listView.setAdapter(mAdapter);

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View itemView, int position,
					long id) {
				Intent intent = new Intent(getActivity(), ArticleWebPageActivity.class);
				// One is taken off the position for the list's header row; the article's content
				// field goes out as the url extra.
				intent.putExtra("url", mAdapter.getItem(position - 1).getArticleContent());
				getActivity().startActivity(intent);
			}
		});
	}

	private void getData() {
		// With no logged-in user, nothing is requested and pageIndex stays the same.
		if (MyApplication.myUser != null) {
			// The increment comes before the call, so pageIndex 0 requests page 1, and after two
			// loaded pages a pull-up requests page 3.
			Call<ArticleInfoList> notice = AppClient.retrofit().create(ResponseInfoApi.class).GetArticleList("getArticleInfoList", 10, ++pageIndex, "139", "", MyApplication.myUser.getUserID());
			notice.enqueue(new Callback<ArticleInfoList>() {
				@Override
				public void onResponse(Call<ArticleInfoList> call, Response<ArticleInfoList> response) {
					if (progressDialog != null) {
						progressDialog.dismiss();
					}
					// Retrofit gives a null body for an unsuccessful response, and that case leads
					// to the rollback below.
					ArticleInfoList articleInfoList = response.body();
					if (articleInfoList != null) {
						List<ArticleInfo> list = articleInfoList.getArticleInfoList();
						// A body with a null list means no more data: a toast is shown and
						// pageIndex keeps its increment.
						if (list != null) {
							mNoticeInfoList.addAll(list);
							mAdapter.notifyDataSetChanged();
						} else {
							ToastUtil.showToast("已经没有可供刷新的内容了");
						}
					} else {
						// A server error: the page is asked for again next time.
						pageIndex--;
					}
					// Reached on every reply, so the pull animation stops either way.
					mPullToRefreshListView.onRefreshComplete();
				}

				@Override
				public void onFailure(Call<ArticleInfoList> call, Throwable t) {
					// On failure the dialog is dismissed, the pull ends and the page is asked for again next time.
					if (progressDialog != null) {
						progressDialog.dismiss();
					}
					pageIndex--;
					mPullToRefreshListView.onRefreshComplete();
					Log.e("GetArticleList", t.toString());
				}
			});
			// enqueue returns before the reply, so this redraw shows the list as it is now, for
			// example just emptied by a pull-down.
			mAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// The view field is kept, so the next onCreateView reuses the same inflated layout.
		Log.e("NewsFragment", "onDestroyView");
	}
}
