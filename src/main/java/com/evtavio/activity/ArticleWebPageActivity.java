/*
 * Shows one article by loading the "url" extra in a WebView, under the "title" extra as heading or
 * 详情 when that extra is absent; the back icon finishes the screen.
 */
package com.evtavio.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.evtavio.R;

/**
 * 文章详情：在WebView中打开文章页面
 *
 */
public class ArticleWebPageActivity extends BaseActivity {
    private ImageView icon_back;
    private WebView webView;
    private String url;
    private String title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_article_web);
        url = getIntent().getStringExtra("url");
        title = getIntent().getStringExtra("title");
        initview();
    }

    private void initview() {
        ((TextView) findViewById(R.id.titie)).setText(title == null ? "详情" : title);
        icon_back = (ImageView) findViewById(R.id.icon_back);
        icon_back.setVisibility(View.VISIBLE);
        icon_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        webView = (WebView) findViewById(R.id.article_webview);
        //链接在本界面内打开
        webView.setWebViewClient(new WebViewClient());
        // url is used exactly as received; ArticleListActivity passes the article's content field
        // here.
        webView.loadUrl(url);
    }
}
