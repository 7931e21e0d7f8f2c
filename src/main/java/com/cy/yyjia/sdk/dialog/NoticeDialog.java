/*
 * Shows the notice page from the configured notice URL in an embedded WebView, after passing the
 * stored cookies to AppLauncher.syncCookie. The web client intercepts navigation. A URL containing
 * "ac=dismiss" closes the dialog. A URL containing "mqqopensdkapi" is handed to the system as an
 * intent, and the WebView loads it itself if no activity can start. The close icon always closes
 * the dialog. The back arrow steps back through web history and closes the dialog once no history
 * is left.
 */
package com.cy.yyjia.sdk.dialog;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.cy.yyjia.sdk.center.SdkCenter;
import com.cy.yyjia.sdk.data.AccountStorage;
import com.cy.yyjia.sdk.util.AppLauncher;
import com.cy.yyjia.sdk.util.LogUtil;
import com.cy.yyjia.sdk.util.ResourceUtil;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

public class NoticeDialog extends BaseDialog2 {
    private ImageView backView;
    private ImageView dismissView;
    private WebView webView;

    @Override
    protected void initViews(View root) {
        backView = (ImageView) root.findViewById(ResourceUtil.getId(activity, "iv_back"));
        dismissView = (ImageView) root.findViewById(ResourceUtil.getId(activity, "iv_dismiss"));
        webView = (WebView) root.findViewById(ResourceUtil.getId(activity, "web_view"));

        // The back arrow starts hidden and nothing in this class shows it, so the handler below
        // runs only once it is made visible.
        backView.setVisibility(View.GONE);

        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (webView.canGoBack()) {
                    webView.goBack();
                } else {
                    dismissIfShowing();
                }
            }
        });

        dismissView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismissIfShowing();
            }
        });

        loadContent();
        initWebSettings();
    }

    private void initWebSettings() {
        WebSettings websettings = webView.getSettings();

        websettings.setAllowFileAccess(true);
        websettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        websettings.setSupportZoom(true);// 设置可以支持缩放
        websettings.setBuiltInZoomControls(true);
        websettings.setUseWideViewPort(true);
        websettings.setSupportMultipleWindows(false);
        websettings.setAppCacheEnabled(true);
        websettings.setDomStorageEnabled(true);
        websettings.setJavaScriptEnabled(true);
        websettings.setGeolocationEnabled(true);
        websettings.setJavaScriptCanOpenWindowsAutomatically(true);
        // Long.MAX_VALUE sets no practical cap on the app cache size.
        websettings.setAppCacheMaxSize(Long.MAX_VALUE);
        // Cache and geolocation data go to private app directories, which getDir creates when they
        // do not exist yet.
        websettings.setAppCachePath(activity.getDir("appcache", Context.MODE_PRIVATE).getPath());
        websettings.setGeolocationDatabasePath(activity.getDir("geolocation", Context.MODE_PRIVATE).getPath());
        websettings.setPluginState(WebSettings.PluginState.ON_DEMAND);
    }

    private void loadContent() {
        String cookies = AccountStorage.getCookies(activity);
        AppLauncher.syncCookie(activity, "", cookies);
        webView.loadUrl(SdkCenter.getInstance().getConfigInfo().getNoticeUrl());

        webView.setWebChromeClient(new WebChromeClient() {

        });

        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageStarted(WebView webView, String url, Bitmap favicon) {
                super.onPageStarted(webView, url, favicon);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                LogUtil.debug("FloatView WebView = " + url);
                // Checked before the scheme test, so a URL containing both markers closes the
                // dialog instead of launching an intent.
                if (url.contains("ac=dismiss")) {
                    dismissIfShowing();
                    return true;
                } else if (url.indexOf("mqqopensdkapi") != -1) {
                    Intent intent = new Intent();
                    intent.setData(Uri.parse(url));
                    // If no activity can handle the intent, startActivity throws; returning false
                    // then lets the WebView load the URL itself.
                    try {
                        activity.startActivity(intent);
                    } catch (Exception e) {
                        return false;
                    }
                    return true;
                }
                // Any other URL gets the default handling of the web client.
                return super.shouldOverrideUrlLoading(view, url);
            }
        });
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    protected String getLayoutName() {
        return "yyj_sdk_dialog_notice";
    }

}
