/*
 * Shows one channel's articles in a pull-to-refresh list and opens a tapped article in
 * ArticleWebPageActivity. onCreate reads the channel id and title from the intent, builds the
 * views and then calls initdata, which wires the refresh listeners and loads page 1. Each load
 * runs SearchArticle on a GetArticleListThread and posts the result back to the UI thread. There,
 * page 1 replaces the list, a later page is appended, and the page field records the page just
 * loaded. A null result shows a toast and leaves both the list and page unchanged.
 */
package com.evtavio.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.evtavio.R;
import com.evtavio.adapter.NoticeListAdapter;
import com.evtavio.bean.ArticleInfo;
import com.evtavio.http.SearchArticle;
import com.evtavio.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 栏目文章列表，每页10条
 *
 */
public class ArticleListActivity extends BaseActivity {

	private ImageView icon_back;
	private PullToRefreshListView mPullToRefreshListView;
	private NoticeListAdapter mAdapter;
	private List<ArticleInfo> mArticleList = new ArrayList<ArticleInfo>();
	private String channelId;
	private String title;
	/**
	 * The last page shown; a pull-down asks for page 1 again, a pull-up for the one after this.
	 */
	private int page = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_article_list);
		// The channel id is read from the extra key "ChanneName", so senders must use that exact
		// key.
		channelId = getIntent().getStringExtra("ChanneName");
		title = getIntent().getStringExtra("title");
		initview();
		initdata();
	}

	private void initview() {
		((TextView) findViewById(R.id.titie)).setText(title);
		icon_back = (ImageView) findViewById(R.id.icon_back);
		icon_back.setVisibility(View.VISIBLE);
		icon_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.pull_to_refresh_listview);
		// BOTH enables pull-down, which reloads page 1, and pull-up, which asks for the next page;
		// both are handled in initdata.
		mPullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
	}

	private void initdata() {
		mPullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				String label = DateUtils.formatDateTime(ArticleListActivity.this, System.currentTimeMillis(),
						DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
				// Reloading from page 1 clears the list once the result arrives, so rows that were
				// appended before are dropped.
				new GetArticleListThread(1).start();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				String label = DateUtils.formatDateTime(ArticleListActivity.this, System.currentTimeMillis(),
						DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
				// Example: after pages 1 and 2 have loaded, page is 2, so this asks for page 3.
				// page only advances on success, so a failed pull-up retries the same page.
				new GetArticleListThread(page + 1).start();
			}
		});
		ListView listView = mPullToRefreshListView.getRefreshableView();
		mAdapter = new NoticeListAdapter(this, mArticleList);
		listView.setAdapter(mAdapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Positions include the header row.
				Intent intent = new Intent(ArticleListActivity.this, ArticleWebPageActivity.class);
				// Example: tapping the first article gives position 1, which maps to index 0. The
				// article's content field is what is passed on as the URL to load.
				intent.putExtra("url", mArticleList.get(position - 1).getArticleContent());
				intent.putExtra("title", title);
				startActivity(intent);
			}
		});
		// First load when the screen opens; the list stays empty until the posted result arrives.
		new GetArticleListThread(1).start();
	}

	/*
	 * 获取栏目文章
	 * */
	class GetArticleListThread extends Thread {
		/**
		 * Created on the main thread, so posts run on the UI thread.
		 */
		private Handler handler = new Handler();
		/**
		 * The page this thread requests; the outer field page is set from it only when the load
		 * returns data.
		 */
		private int Page;

		public GetArticleListThread(int Page) {
			this.Page = Page;
		}

		@Override
		public void run() {
			// Blocks this worker thread, not the UI thread, while it asks for 10 articles of page
			// Page in channelId.
			final List<ArticleInfo> lArticleInfoList = new SearchArticle(10, Page, channelId, "").connect();
			handler.post(new Runnable() {
				@Override
				public void run() {
					if (lArticleInfoList != null) {
						// Page 1 starts the list afresh; later pages are appended.
						if (Page == 1) {
							mArticleList.clear();
						}
						mArticleList.addAll(lArticleInfoList);
						// Recorded only here, so the next pull-up asks for Page + 1.
						page = Page;
						mAdapter.notifyDataSetChanged();
					} else {
						ToastUtil.showToast("已经没有可供刷新的内容了");
					}
					// Called on both branches so the refresh indicator always stops, even when
					// nothing came back.
					mPullToRefreshListView.onRefreshComplete();
				}
			});
		}
	}
}
