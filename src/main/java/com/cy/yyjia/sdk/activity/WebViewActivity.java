package com.cy.yyjia.sdk.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.cy.yyjia.sdk.util.ResourceUtil;
import com.tencent.smtt.sdk.WebView;

/**
 * Shows a page (agreement, privacy) under its title; extras "title" and "url".
 */
public class WebViewActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtil.getLayoutId(this, "yyj_sdk_activity_web"));
        TextView titleView = findViewById(ResourceUtil.getId(this, "tv_title"));
        titleView.setText(getIntent().getStringExtra("title"));
        WebView webView = findViewById(ResourceUtil.getId(this, "web_view"));
        webView.loadUrl(getIntent().getStringExtra("url"));
    }
}
