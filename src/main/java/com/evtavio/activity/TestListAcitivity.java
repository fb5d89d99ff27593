/*
 * Shows a paged exam list with pull-to-refresh in both directions. Each page is fetched by
 * getTestInfoListThread, which calls GetTestInfoList off the UI thread with the current page
 * index, a page size of 10 and the cached user ID. The thread then posts back to append the
 * results to mTestList, the list the adapter shows. Pull-down and onResume clear the list and
 * reset the index to 0; pull-up increments it. Tapping a row checks the remaining attempts, asks
 * for confirmation and compares the exam end date with today before launching ExamContentActivity.
 */
package com.evtavio.activity;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.evtavio.R;
import com.evtavio.adapter.TestListAdapter;
import com.evtavio.application.MyApplication;
import com.evtavio.bean.ExamInfo;
import com.evtavio.http.GetTestInfoList;
import com.evtavio.utils.ToastUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 考试列表界面
 *
 */
public class TestListAcitivity extends BaseActivity {
    private PullToRefreshListView mPullToRefreshListView;
    private TestListAdapter adapter;
    /**
     * Handed to the adapter by reference in initdata. It is cleared in the refresh listener and in
     * onResume, and appended to in the runnable the loader thread posts, all on the main thread.
     */
    private List<ExamInfo> mTestList = new ArrayList<ExamInfo>();
    /**
     * Zero-based page number sent to GetTestInfoList; reset to 0 on pull-down and in onResume,
     * incremented on pull-up.
     */
    private int index = 0;
    /**
     * END_DATE split on "/", filled when the confirm button is pressed; year first, then month,
     * then day.
     */
    private String[] endTime;
    /**
     * year, month and day are set by getCurrentTime just before the end-date comparison; month is
     * 1-based.
     */
    private int year;
    private int month;
    private int day;
    private ProgressDialog progressDialog;
    private ImageView icon_back;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test_list_acitivity);
        initview();
        initdata();
    }

    private void initview() {
        // Dismissed by the first result the loader thread posts back.
        progressDialog = ProgressDialog.show(this, "",
                "Loading...", true, false);
        progressDialog.setCanceledOnTouchOutside(true);
        TextView title = (TextView) findViewById(R.id.titie);
        title.setText("考试列表");
        icon_back = (ImageView) findViewById(R.id.icon_back);
        icon_back.setVisibility(View.VISIBLE);
        icon_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.pull_to_refresh_listview);

    }

    private void initdata() {
        adapter = new TestListAdapter(this, mTestList);
        // BOTH enables both callbacks below: pull-down reloads from page 0, pull-up loads the next
        // page.
        mPullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        mPullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                String label = DateUtils.formatDateTime(TestListAcitivity.this, System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);

                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                // The list is cleared before the thread starts; the fresh page is appended when
                // the thread posts back.
                mTestList.clear();
                index = 0;
                new getTestInfoListThread().start();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Asks for the next page; when the thread gets no list back, a "no more data"
                // toast is shown.
                index++;
                new getTestInfoListThread().start();

            }
        });
        ListView listView = mPullToRefreshListView.getRefreshableView();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The raw position is passed on; the lookups subtract one because position 0 is
                // the pull-to-refresh header row.
                showDialog_Test(position);
            }
        });

    }

    private void startExam(int position) {
        Intent intent = new Intent(TestListAcitivity.this, ExamContentActivity.class);
        // ExamID is turned into a String by concatenation with an empty string; Time_Limit is
        // passed as getTime_Limit returns it.
        intent.putExtra("ExamID", adapter.getItem(position - 1).getExamID() + "");
        intent.putExtra("Time_Limit", adapter.getItem(position - 1).getTime_Limit());
        startActivity(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume also runs right after onCreate, so this performs the first load as well as a
        // reload when the user returns from an exam.
        mTestList.clear();
        index = 0;
        new getTestInfoListThread().start();
    }

    public void getCurrentTime() {
        Calendar c = Calendar.getInstance();
        year = c.get(Calendar.YEAR);
        // Calendar.MONTH counts from 0, so 1 is added to compare it with the month part of
        // END_DATE.
        month = c.get(Calendar.MONTH) + 1;
        day = c.get(Calendar.DATE);
        Log.i("当前系统时间", year + ":" + month + ":" + day);
    }

    public void showDialog_Test(final int position) {
        String limitNumber = "不限";
        ExamInfo testInfo = mTestList.get(position - 1);


        String end_date = testInfo.getEND_DATE();
        Log.e("end_date", end_date);
        int lattemptnumber = testInfo.getLattemptnumber();
        int attempt_limit = testInfo.getATTEMPT_LIMIT();

        // An ATTEMPT_LIMIT of 0 means unlimited, and limitNumber keeps the "unlimited" text. With
        // a limit of 3 and 3 attempts the remainder is "0", so the exhausted dialog is shown and
        // nothing more happens; with a limit of 3 and 1 attempt, "2" remaining is shown.
        if (attempt_limit != 0) {
            limitNumber = String.valueOf(attempt_limit - lattemptnumber);
            if (limitNumber.equals("0")) {
                showDialog_TestNumber();
                return;
            }
        }


        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(
                TestListAcitivity.this);
        builder.setTitle("提示！");
        builder.setMessage("您的考试次数为:"+lattemptnumber+"次,剩余次数:"+limitNumber+",确定要参加考试吗？");
        builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // END_DATE is read again from the adapter at the same row and must split into at
                // least three parts.
                endTime = adapter.getItem(position - 1).getEND_DATE().split("/");
                Log.i("考试结束时间", endTime[0] + "--" + endTime[1] + "--" + endTime[2]);
                getCurrentTime();

                // Year, then month, then day are compared in turn. Example: the end year and month
                // equal today's and the day is smaller, so the expired toast is shown; a later end
                // year skips the month and day checks.
                if (Integer.parseInt(endTime[0]) < year) {
                    ToastUtil.showToast("考试时间已结束!");


                } else if (Integer.parseInt(endTime[0]) == year) {

                    if (Integer.parseInt(endTime[1]) < month) {
                        ToastUtil.showToast("考试时间已结束!");

                        return;
                    }
                    if (Integer.parseInt(endTime[1]) == month) {

                        // Only the first two characters of the day part are parsed, so the day
                        // must be two digits and anything after it, such as a time, is ignored.
                        if (Integer.parseInt((endTime[2].substring(0, 2))) < day) {
                            ToastUtil.showToast("考试时间已结束!");

                            return;
                        }
                    }
                    // An end date of today or later within the current year reaches this point and
                    // starts the exam.
                    dialog.dismiss();
                    startExam(position);
                } else {
                    dialog.dismiss();
                    startExam(position);
                }
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }


        });
        builder.create().show();
    }

    /**
     * Shown when the remaining attempt count is 0; its button only closes the dialog.
     */
    private void showDialog_TestNumber() {
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(
                TestListAcitivity.this);
        builder.setTitle("提示！");
        builder.setMessage("您的考试次数已到,不能参加考试!");
        builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        builder.create().show();
    }

    /**
     * 线程
     */
    class getTestInfoListThread extends Thread {
        /**
         * Written by connect() on the background thread and read only inside the runnable posted
         * afterwards; null means no page came back.
         */
        List<ExamInfo> testList = null;
        /**
         * The field initializer runs when the thread object is constructed on the main thread, so
         * this Handler posts to the UI thread.
         */
        private Handler handler = new Handler();

        public getTestInfoListThread() {
        }

        @Override
        public void run() {
            // Requests page index with 10 items for the cached user, whose ID must be available
            // here.
            GetTestInfoList getTestInfoList = new GetTestInfoList(index,
                    10,MyApplication.myUser.getUserID());
            testList = getTestInfoList.connect();
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // Dismissed after every load; after the first one this has no further visible
                    // effect.
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }
                    // Ends the pull animation whether or not data arrived.
                    mPullToRefreshListView.onRefreshComplete();
                    if (testList != null) {
                        mTestList.addAll(testList);
                    }else{
                        ToastUtil.showToast("已经没有数据供刷新了");
                    }
                    // Called even when no list came back, so a list just cleared by a refresh is
                    // redrawn as empty.
                    adapter.notifyDataSetChanged();
                }
            });
        }
    }
}
