/*
 * Lists the courses of one channel, whose id and name arrive as Intent extras. Loading goes
 * through VideoListPresenter with the pull-down or pull-up tag. Results come back through
 * onGetCourseInfoList, which appends them to mCourseList and hands the whole list to the adapter.
 * Pull-down and onResume clear the list first. Tapping a course opens an H5 page for "bytime"
 * courses and the video player otherwise; offline, only courses that DownFinishCourseDao records
 * as downloaded can be opened.
 */
package com.evtavio.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.evtavio.R;
import com.evtavio.adapter.CourseListAdapter;
import com.evtavio.bean.CourseInfo;
import com.evtavio.db.DownFinishCourseDao;
import com.evtavio.interf.CallBack;
import com.evtavio.presenter.VideoListPresenter;
import com.evtavio.utils.NetworkStatus;
import com.evtavio.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 *  课程列表界面
 * 
 */
public class VideoListActivity extends BaseActivity implements CallBack.CourseCallBack{
    
    /**
     * Created in onCreate with this activity as the CourseCallBack that receives results.
     */
    private VideoListPresenter videoListPresenter = null;
    private TextView title;
    private PullToRefreshListView mPullToRefreshListView;
    private CourseListAdapter mAdapter;
    /**
     * Accumulates every page received; onGetCourseInfoList passes the whole list to the adapter
     * through setData.
     */
    private List<CourseInfo> mCourseList = new ArrayList<CourseInfo>();
    private ProgressDialog progressDialog;
    private String Channel_Name;
    private ImageView back;
    /**
     * Looked up by course name to tell whether a course's download has finished, which lets it
     * open without a network.
     */
    private DownFinishCourseDao downFinishDao;
    private String Channel_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_list);
        Intent intent = getIntent();
        // Channel_id goes with every presenter request; Channel_Name is only used as the title.
        Channel_id = intent.getStringExtra("Channel_id");
        Channel_Name = intent.getStringExtra("Channel_Name");

        // Created before onResume, which issues the first request through the presenter.
        videoListPresenter = new VideoListPresenter(this);
        downFinishDao = new DownFinishCourseDao(this);
        initview();
        initdata();

    }

    private void initview() {

        title = (TextView) findViewById(R.id.title);
        title.setText(Channel_Name);
        // Dismissed by the first result callback, or in onResume when there is no network.
        progressDialog = ProgressDialog.show(this, "",
                "Loading...", true, false);
        progressDialog.setCanceledOnTouchOutside(true);
        back = (ImageView) findViewById(R.id.back);
        mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.pull_to_refresh_listview);
        mPullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);

    }

    private void initdata() {
        back.setVisibility(View.VISIBLE);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mPullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                String label = DateUtils.formatDateTime(VideoListActivity.this, System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);


                // Update the LastUpdatedLabel
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                // Clearing and notifying before the request removes the old rows while loading;
                // the new rows are appended by onGetCourseInfoList.
                mCourseList.clear();
                mAdapter.notifyDataSetChanged();
                videoListPresenter.getCourseInfoList(Channel_id,"下拉");
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                String label = DateUtils.formatDateTime(VideoListActivity.this, System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);


                // Update the LastUpdatedLabel
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                // Pull-up does not clear, so whatever the presenter returns is appended below the
                // existing rows.
                videoListPresenter.getCourseInfoList(Channel_id,"上拉");
            }
        });
        ListView listView = mPullToRefreshListView.getRefreshableView();
        // Created in onCreate, so onResume can always call notifyDataSetChanged on it.
        mAdapter = new CourseListAdapter(VideoListActivity.this);
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Subtracts one to skip the pull-to-refresh header row at position 0.
                CourseInfo info = mAdapter.getItem(position - 1);
                boolean isFinishCourse = downFinishDao.findFinishCourse(info.getCourse_Name());

                // A status of 0 or below counts as offline; a course recorded as downloaded can
                // still be opened.
                if (NetworkStatus.getNetWorkStatus(VideoListActivity.this) <= 0 && !isFinishCourse) {
                    ToastUtil.showToast("当前无网络，请检查网络设置");
                } else {
                    Intent intent;
                    // "bytime" courses pass only ONLINE_URL to PlayH5Activity; all other courses
                    // pass the whole CourseInfo as a Serializable to PlayVideoActivity.
                    if(info.getCourseType().equals("bytime")){
                        intent = new Intent(VideoListActivity.this, PlayH5Activity.class);

                        Bundle bundle = new Bundle();
                        bundle.putString("url",info.getONLINE_URL());

                        intent.putExtras(bundle);
                    }else {

                        intent = new Intent(VideoListActivity.this, PlayVideoActivity.class);

                        Bundle bundle = new Bundle();
                        bundle.putSerializable("info",info);

                        intent.putExtras(bundle);
                    }
                    startActivity(intent);
                }

            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();

        // Runs after onCreate and on every return to this screen, reloading from scratch when
        // online; offline, the progress dialog is closed so it does not stay on screen.
        if(NetworkStatus.getNetWorkStatus(this)>0) {
            mCourseList.clear();
            mAdapter.notifyDataSetChanged();
            videoListPresenter.getCourseInfoList(Channel_id,"下拉");
        } else {
            if (progressDialog != null) {
                progressDialog.dismiss();
            }

            ToastUtil.showToast("当前无网络，请检查网络设置");
        }

    }

    @Override
    public void onGetCourseInfoList(List<CourseInfo> list) {


        if(progressDialog!=null){
            progressDialog.dismiss();

        }

        if(list == null){
            Toast.makeText(VideoListActivity.this, "已经没有更多内容了", Toast.LENGTH_SHORT).show();
        }else{
            mCourseList.addAll(list);
            mAdapter.setData(mCourseList);
        }
        mPullToRefreshListView.onRefreshComplete();
    }
}
