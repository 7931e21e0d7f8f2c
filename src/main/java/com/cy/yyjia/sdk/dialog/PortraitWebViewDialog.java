package com.cy.yyjia.sdk.dialog;

import android.app.Activity;

/**
 * The coupon page over a portrait game.
 */
public class PortraitWebViewDialog extends WebViewDialog {

    public PortraitWebViewDialog(Activity activity, String url) {
        super(activity, url);
    }

    /**
     * Same page and close button; only the layout differs.
     */
    @Override
    protected String getLayoutName() {
        return "yyj_sdk_dialog_webview_portrait";
    }
}
