/*
 * Full-screen layer built from a layout holding a WebView. The constructor inflates the layout
 * named by getLayoutName, turns on JavaScript and loads the url. addToActivity places the layer
 * over the activity's content view, and the close button removes it from whatever parent holds it.
 */
package com.cy.yyjia.sdk.dialog;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.cy.yyjia.sdk.util.ResourceUtil;
import com.tencent.smtt.sdk.WebView;

/**
 * A page laid over the game's content (the coupon page, landscape); its close button removes it.
 */
public class WebViewDialog extends FrameLayout {

    public WebViewDialog(Activity activity, String url) {
        super(activity);
        inflate(activity, ResourceUtil.getLayoutId(activity, getLayoutName()), this);
        WebView webView = findViewById(ResourceUtil.getId(activity, "web_view"));
        webView.getSettings().setJavaScriptEnabled(true);
        webView.loadUrl(url);
        findViewById(ResourceUtil.getId(activity, "iv_close")).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ((ViewGroup) getParent()).removeView(WebViewDialog.this);
            }
        });
    }

    /**
     * Subclasses override this to swap layouts; it is called from the constructor, before a
     * subclass's own fields are set.
     */
    protected String getLayoutName() {
        return "yyj_sdk_dialog_webview";
    }

    public void addToActivity(Activity activity) {
        ((ViewGroup) activity.findViewById(android.R.id.content)).addView(this,
                new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }
}
