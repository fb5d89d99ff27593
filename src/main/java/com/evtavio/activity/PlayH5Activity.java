/*
 * Opens a course page by loading the "url" extra in a WebView with JavaScript enabled. The
 * "CourseNumber" extra is read but only logged. The back icon finishes the screen.
 */
package com.evtavio.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.evtavio.R;

/**
 * 按时长学习的课程：在WebView中打开课程页面
 *
 */
public class PlayH5Activity extends BaseActivity {
    private ImageView icon_back;
    private WebView webView;
    private String url;
    private String courseNumber;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_play_h5);
        url = getIntent().getStringExtra("url");
        courseNumber = getIntent().getStringExtra("CourseNumber");
        Log.i("PlayH5Activity", "url=" + url + " CourseNumber=" + courseNumber);
        initview();
    }

    private void initview() {
        ((TextView) findViewById(R.id.titie)).setText("课程");
        icon_back = (ImageView) findViewById(R.id.icon_back);
        icon_back.setVisibility(View.VISIBLE);
        icon_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        webView = (WebView) findViewById(R.id.h5_webview);
        webView.getSettings().setJavaScriptEnabled(true);
        // With a WebViewClient set, links open inside this WebView rather than in an external
        // browser.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(url);
    }

    @Override
    protected void onDestroy() {
        //停止页面中的播放
        webView.destroy();
        // webView is assigned in onCreate, so it is not null here.
        super.onDestroy();
    }
}
