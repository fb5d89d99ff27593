/*
 * Shows three rankings (students, classes and departments) in one ListView, with tabs to switch
 * between them. Three lists are kept, and showList points at the one for the selected tab;
 * RankAdapter reads only showList. selectTab restyles the tabs and repoints showList.
 * onRankingList replaces the contents of all three lists in place, so whichever list showList
 * points at stays current. onCreate selects the student tab before asking RankingPresenter for
 * data.
 */
package com.evtavio.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.evtavio.R;
import com.evtavio.bean.RankInfo;
import com.evtavio.interf.CallBack;
import com.evtavio.presenter.RankingPresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * 排行榜：学员、班级、部门三个标签
 *
 */
public class RankingActivity extends BaseActivity implements CallBack.RankingCallBack, View.OnClickListener {
    private ImageView icon_back;
    private TextView tabStudent;
    private TextView tabClass;
    private TextView tabDepartment;
    private ListView listView;
    private RankAdapter adapter;
    private List<RankInfo> studentList = new ArrayList<RankInfo>();
    private List<RankInfo> classList = new ArrayList<RankInfo>();
    private List<RankInfo> departmentList = new ArrayList<RankInfo>();
    /**
     * The list of the selected tab; the adapter reads it.
     */
    private List<RankInfo> showList = studentList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ranking);
        initview();
        // Must follow initview, because selectTab uses the tab views and the adapter.
        selectTab(tabStudent);
        new RankingPresenter(this).getRankingList();
    }

    private void initview() {
        ((TextView) findViewById(R.id.titie)).setText("排行榜");
        icon_back = (ImageView) findViewById(R.id.icon_back);
        icon_back.setVisibility(View.VISIBLE);
        icon_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tabStudent = (TextView) findViewById(R.id.rank_tab_student);
        tabClass = (TextView) findViewById(R.id.rank_tab_class);
        tabDepartment = (TextView) findViewById(R.id.rank_tab_department);
        tabStudent.setOnClickListener(this);
        tabClass.setOnClickListener(this);
        tabDepartment.setOnClickListener(this);
        listView = (ListView) findViewById(R.id.rank_list);
        adapter = new RankAdapter();
        listView.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        // Only the three tab views use this listener, so v is always one of them.
        selectTab((TextView) v);
    }

    private void selectTab(TextView tab) {
        TextView[] tabs = {tabStudent, tabClass, tabDepartment};
        for (TextView t : tabs) {
            t.setBackgroundColor(Color.WHITE);
            t.setTextColor(Color.parseColor("#386CD7"));
        }
        tab.setBackgroundColor(Color.parseColor("#386CD7"));
        tab.setTextColor(Color.WHITE);
        // Tabs are compared by reference; any view other than the first two counts as the
        // department tab.
        if (tab == tabStudent) {
            showList = studentList;
        } else if (tab == tabClass) {
            showList = classList;
        } else {
            showList = departmentList;
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onRankingList(List<RankInfo> classInfoList, List<RankInfo> departmentList, List<RankInfo> studentList) {
        this.classList.clear();
        this.classList.addAll(classInfoList);
        this.departmentList.clear();
        this.departmentList.addAll(departmentList);
        this.studentList.clear();
        this.studentList.addAll(studentList);
        adapter.notifyDataSetChanged();
    }

    class RankAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return showList.size();
        }

        @Override
        public RankInfo getItem(int position) {
            return showList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(RankingActivity.this).inflate(R.layout.adapter_rank_item, parent, false);
            }
            RankInfo info = getItem(position);
            ((TextView) convertView.findViewById(R.id.rank_number)).setText(String.valueOf(position + 1));
            ((TextView) convertView.findViewById(R.id.rank_name)).setText(info.getRankName());
            ((TextView) convertView.findViewById(R.id.rank_credit)).setText(info.getRankCredit());
            return convertView;
        }
    }
}
