/*
 * Search screen that queries either courses or articles for the typed text and shows results in
 * one of two stacked lists. The isCourse flag, switched by the two mode buttons, decides which
 * request the search button sends and which list is visible. Each query runs on a short-lived
 * thread that calls a blocking HTTP helper, then posts back to the main thread to swap the list
 * contents into its adapter. Course search also needs a logged-in user from MyApplication, whose
 * id is passed with the request; tapping a course opens a web or video player depending on its
 * type.
 */
package com.evtavio.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.evtavio.R;
import com.evtavio.adapter.ArticleInfoAdapter;
import com.evtavio.adapter.MycourseAdapter;
import com.evtavio.application.MyApplication;
import com.evtavio.bean.ArticleInfo;
import com.evtavio.bean.CourseInfo;
import com.evtavio.http.GetCourseInfoList;
import com.evtavio.http.SearchArticle;

import java.util.ArrayList;
import java.util.List;

public class SearchActivity extends BaseActivity {

	private ImageView icon_back;
	private Button courseBtn;
	private Button articleBtn;
	private EditText et_search;
	private Button searchBtn;
	/**
	 * Starts in course mode; only the two mode buttons change it.
	 */
	private boolean isCourse = true;
	private ListView courseListView;
	private ListView articleListView;
	/**
	 * Course results; the adapter receives this same list through setData whenever it is refilled.
	 */
	private List<CourseInfo> mCourseInfoList;
	private MycourseAdapter mCourseAdapter;

	/**
	 * The article adapter wraps this list directly, so it is refilled in place and then
	 * notifyDataSetChanged is called.
	 */
	private List<ArticleInfo> mArticleInfoList1;
	private ArticleInfoAdapter mArticleInfoAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search);
		initview();
		initdata();
	}

	private void initview() { //初始化控件
		((TextView)findViewById(R.id.titie)).setText("搜索");
		icon_back = (ImageView) findViewById(R.id.icon_back);
		icon_back.setVisibility(View.VISIBLE);
		icon_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SearchActivity.this.finish();
			}
		});

		courseBtn = (Button) findViewById(R.id.search_course); //按课程
		articleBtn = (Button) findViewById(R.id.search_article); //按文章
		et_search = (EditText) findViewById(R.id.search_et); //搜索框
		searchBtn = (Button) findViewById(R.id.search_startSearchBtn); //搜索按钮
		courseListView = (ListView) findViewById(R.id.search_courseLV);
		articleListView = (ListView) findViewById(R.id.search_articleLV);

	}

	/**
	 * Must run after initview, since it attaches adapters and listeners to the views found there.
	 */
	private void initdata() {
		mCourseInfoList = new ArrayList<CourseInfo>();
		mCourseAdapter = new MycourseAdapter(this);
		mCourseAdapter.setData(mCourseInfoList);
		courseListView.setAdapter(mCourseAdapter);
		courseListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) { //课程item点击事件
				toPlay(mCourseAdapter.getItem(i));
			}
		});

		mArticleInfoList1 = new ArrayList<ArticleInfo>(); //文章列表
		mArticleInfoAdapter = new ArticleInfoAdapter(mArticleInfoList1, this);
		articleListView.setAdapter(mArticleInfoAdapter);

		courseBtn.setOnClickListener(new View.OnClickListener() { //按课程点击事件
			@Override
			public void onClick(View view) { //隐藏文章，展示课程
				// Switching mode also searches right away if text is present; with empty text only
				// the button styling changes and the visible list stays the same.
				isCourse = true;
				courseBtn.setSelected(false);
				articleBtn.setSelected(false);
				courseBtn.setSelected(true);
				courseBtn.setTextColor(Color.WHITE);
				articleBtn.setTextColor(Color.RED);
				/* 获取输入框文本 发起网络请求 */
				if(!et_search.getText().toString().equals("")&&et_search.getText().toString()!=null){
					String content = et_search.getText().toString();
					// Courses are requested 50 per page, always page 1, with an empty channel
					// name.
					GetCourseInfoListThread lGetCourseInfoListThread = new GetCourseInfoListThread("", 50, 1,content);
					lGetCourseInfoListThread.start();
					courseListView.setVisibility(View.VISIBLE);
					articleListView.setVisibility(View.GONE);
				}
			}
		});
		articleBtn.setOnClickListener(new View.OnClickListener() { //按文章点击事件
			@Override
			public void onClick(View view) { //隐藏课程，展示文章
				isCourse = false;
				articleBtn.setSelected(false);
				courseBtn.setSelected(false);
				articleBtn.setSelected(true);
				articleBtn.setTextColor(Color.WHITE);
				courseBtn.setTextColor(Color.RED);
				if(!et_search.getText().toString().equals("")&&et_search.getText().toString()!=null){
					String content = et_search.getText().toString();
					// Articles are requested 20 per page, always page 1.
					GetArticleInfoListThread lGetArticleInfoListThread = new GetArticleInfoListThread(20, 1,content);
					lGetArticleInfoListThread.start();
					courseListView.setVisibility(View.GONE);
					articleListView.setVisibility(View.VISIBLE);
				}
			}
		});
		searchBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {//搜索
				// With no logged-in user the search button does nothing, without any message.
				if (MyApplication.myUser != null) {
					if(isCourse){ /* 如果展示课程 获取输入框内容请求信息 */
						if(!et_search.getText().toString().equals("")&&et_search.getText().toString()!=null){
							String content = et_search.getText().toString();
							GetCourseInfoListThread lGetCourseInfoListThread = new GetCourseInfoListThread("", 50, 1,content);
							lGetCourseInfoListThread.start();
							courseListView.setVisibility(View.VISIBLE);
							articleListView.setVisibility(View.GONE);
						}else{
							Toast.makeText(SearchActivity.this,"搜索内容不能为空" , Toast.LENGTH_SHORT).show();
						}

					}else if(!isCourse){
						if(!et_search.getText().toString().equals("")&&et_search.getText().toString()!=null){
							String content = et_search.getText().toString();
							GetArticleInfoListThread lGetArticleInfoListThread = new GetArticleInfoListThread(20, 1,content);
							lGetArticleInfoListThread.start();
							courseListView.setVisibility(View.GONE);
							articleListView.setVisibility(View.VISIBLE);
						}else{
							Toast.makeText(SearchActivity.this,"搜索内容不能为空" , Toast.LENGTH_SHORT).show();
						}
					}
				}
			}
		});

		// The "search" extra only sets which button looks selected; isCourse keeps its initial
		// value of true.
		if(getIntent().getStringExtra("search").equals("news")){ /* 判断选择文章还是课程 */
			courseBtn.setSelected(false);
			articleBtn.setSelected(false);
			articleBtn.setSelected(true);
			articleBtn.setTextColor(Color.WHITE);
		}else{
			/* 首选课程 */
			courseBtn.setSelected(false);
			articleBtn.setSelected(false);
			courseBtn.setSelected(true);
			courseBtn.setTextColor(Color.WHITE);
		}
	}

	public void toPlay(CourseInfo info) {
		Intent intent;
		// Courses of type "bytime" open a web page from their online URL; all others pass the
		// whole Serializable course to the video player.
		if (info.getCourseType().equals("bytime")) {
			intent = new Intent(SearchActivity.this, PlayH5Activity.class);
			Bundle bundle = new Bundle();
			bundle.putString("url", info.getONLINE_URL());
			intent.putExtras(bundle);
		} else {
			intent = new Intent(SearchActivity.this, PlayVideoActivity.class);
			Bundle bundle = new Bundle();
			bundle.putSerializable("info", info);
			intent.putExtras(bundle);
		}
		startActivity(intent);
	}


	/**
	 * Performs the blocking course query off the main thread; the results come back through the
	 * Handler created with the thread object.
	 */
	class GetCourseInfoListThread extends Thread {
		/**
		 * Created when the thread object is constructed, which happens in a click listener on the
		 * main thread, so posted runnables run there.
		 */
		private Handler handler = new Handler();
		private String channelname;
		private int PageCount;
		private int Page;
		private String Keyword;

		public GetCourseInfoListThread(String channelname, int PageCount,
									   int Page, String Keyword) {
			this.channelname = channelname;
			this.PageCount = PageCount;
			this.Page = Page;
			this.Keyword = Keyword;
		}

		@Override
		public void run() {
			// Checked again here because the user id is part of the request; with no user nothing
			// is posted back.
			if (MyApplication.myUser != null) {
				final List<CourseInfo> lCourseInfoList = new GetCourseInfoList(
						"", PageCount, Page, Keyword,
						MyApplication.myUser.getUserID()).connect();

				handler.post(new Runnable() {

					@Override
					public void run() {
						// The list is replaced only when results come back, here on the UI thread.
						// An empty or null result leaves the previous results on screen.
						if (lCourseInfoList != null && lCourseInfoList.size() > 0) {
							mCourseInfoList.clear();
							mCourseInfoList.addAll(lCourseInfoList);
						}
						// After a successful refill the list is handed to the adapter again so it
						// redraws.
						if (mCourseInfoList != null && mCourseInfoList.size() > 0) {
							mCourseAdapter.setData(mCourseInfoList);
						}

					}
				});
			}
		}
	}

	/*
* 获取文章
* */
	class GetArticleInfoListThread extends Thread {
		/**
		 * Created alongside the thread object on the main thread, so the result is applied there.
		 */
		private Handler handler = new Handler();
		private int PageCount;
		private int Page;
		private String keyword;

		public GetArticleInfoListThread(int PageCount, int Page,String KeyWord) {
			this.PageCount = PageCount;
			this.Page = Page;
			this.keyword = KeyWord;
		}

		@Override
		public void run() {
			// Unlike course search, this request has no user check and sends no user id.
			final List<ArticleInfo> lArticleInfoList = new SearchArticle(PageCount,
					Page, "",keyword).connect();

			handler.post(new Runnable() {

				@Override
				public void run() {
					if (lArticleInfoList != null && lArticleInfoList.size() > 0) {
						mArticleInfoList1.clear();
						mArticleInfoList1.addAll(lArticleInfoList);
					}
					// The adapter is refreshed only when the list holds items, so an empty result
					// leaves the previous articles displayed.
					if (mArticleInfoList1 != null && mArticleInfoList1.size() > 0) {
						mArticleInfoAdapter.notifyDataSetChanged();
					}
				}

			});
		}
	}

}
