/*
 * Hosts three tabs: home, news and my courses. initdata adds all three fragments to the same
 * container once, and tab switches only hide and show them, so each fragment keeps its state.
 * showTab hides all three, shows the chosen one, and colours the chosen label blue and the other
 * two grey. The options menu opens the profile, password and feedback screens.
 */
package com.evtavio.activity;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.evtavio.R;
import com.evtavio.fragment.HomeFragment;
import com.evtavio.fragment.MyCourseFragment;
import com.evtavio.fragment.NewsFragment;

/**
 * 主界面：首页、公告资讯、我的课程三个标签
 *
 */
public class MainActivity extends BaseActivity implements View.OnClickListener {
    private TextView tabHome;
    private TextView tabNews;
    private TextView tabCourse;
    private HomeFragment homeFragment;
    private NewsFragment newsFragment;
    private MyCourseFragment myCourseFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        initview();
        initdata();
    }

    private void initview() {
        tabHome = (TextView) findViewById(R.id.main_tab_home);
        tabNews = (TextView) findViewById(R.id.main_tab_news);
        tabCourse = (TextView) findViewById(R.id.main_tab_course);
        tabHome.setOnClickListener(this);
        tabNews.setOnClickListener(this);
        tabCourse.setOnClickListener(this);
    }

    private void initdata() {
        homeFragment = new HomeFragment();
        newsFragment = new NewsFragment();
        myCourseFragment = new MyCourseFragment();
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        // All three share main_content; from here on only their visibility changes.
        transaction.add(R.id.main_content, homeFragment);
        transaction.add(R.id.main_content, newsFragment);
        transaction.add(R.id.main_content, myCourseFragment);
        transaction.commit();
        // Runs after the add transaction has been committed, so the hide and show steps apply to
        // fragments that have already been added; home is the first tab shown.
        showTab(homeFragment, tabHome);
    }

    @Override
    public void onClick(View v) {
        // Only the three tab views use this listener; any other id matches no case and is ignored.
        switch (v.getId()) {
            case R.id.main_tab_home:
                showTab(homeFragment, tabHome);
                break;
            case R.id.main_tab_news:
                showTab(newsFragment, tabNews);
                break;
            case R.id.main_tab_course:
                showTab(myCourseFragment, tabCourse);
                break;
        }
    }

    //显示选中的标签，隐藏其余两个
    private void showTab(Fragment fragment, TextView tab) {
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        // Hiding all three first means no record is needed of which tab was visible.
        transaction.hide(homeFragment);
        transaction.hide(newsFragment);
        transaction.hide(myCourseFragment);
        transaction.show(fragment);
        transaction.commit();
        // Every label is reset to grey before the chosen one is made blue.
        tabHome.setTextColor(Color.parseColor("#666666"));
        tabNews.setTextColor(Color.parseColor("#666666"));
        tabCourse.setTextColor(Color.parseColor("#666666"));
        tab.setTextColor(Color.parseColor("#386CD7"));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_info:
                startActivity(new Intent(MainActivity.this, InfoModifActivity.class));
                return true;
            case R.id.menu_pwd:
                startActivity(new Intent(MainActivity.this, SetPwdAcitivity.class));
                return true;
            case R.id.menu_feedback:
                startActivity(new Intent(MainActivity.this, FeedbackActivity.class));
                return true;
        }
        // Items not matched above fall back to the default handling.
        return super.onOptionsItemSelected(item);
    }
}
