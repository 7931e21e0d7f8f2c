package com.cy.yyjia.sdk.activity;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.widget.TextView;

import com.cy.yyjia.sdk.bean.PayInfo;
import com.cy.yyjia.sdk.center.SdkCenter;
import com.cy.yyjia.sdk.config.ApiUrls;
import com.cy.yyjia.sdk.config.GameConfig;
import com.cy.yyjia.sdk.data.AccountStorage;
import com.cy.yyjia.sdk.js.SdkJs;
import com.cy.yyjia.sdk.util.ResourceUtil;
import com.tencent.smtt.sdk.WebView;

/**
 * The server's pay page for one order; the page reports through SDK.payCompletion, going back
 * leaves the payment.
 */
public class SdkPayActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtil.getLayoutId(this, "yyj_sdk_activity_web"));
        PayInfo payInfo = (PayInfo) getIntent().getSerializableExtra("PAY_INFO");
        ((TextView) findViewById(ResourceUtil.getId(this, "tv_title"))).setText(payInfo.getProductName());
        WebView webView = findViewById(ResourceUtil.getId(this, "web_view"));
        webView.getSettings().setJavaScriptEnabled(true);
        webView.addJavascriptInterface(new SdkJs(this), "SDK");
        webView.loadUrl(Uri.parse(ApiUrls.payUrl).buildUpon()
                .appendQueryParameter("orderId", payInfo.getOrderId())
                .appendQueryParameter("productName", payInfo.getProductName())
                .appendQueryParameter("productDesc", payInfo.getProductDesc())
                .appendQueryParameter("price", payInfo.getPrice())
                .appendQueryParameter("roleId", payInfo.getRoleId())
                .appendQueryParameter("serverId", payInfo.getServerId())
                .appendQueryParameter("callbackInfo", payInfo.getCallbackInfo())
                .appendQueryParameter("gameId", String.valueOf(GameConfig.gameId))
                .appendQueryParameter("token", AccountStorage.getToken(this))
                .build().toString());
    }

    @Override
    public void onBackPressed() {
        SdkCenter.getInstance().getPayListener().onCancel();
        finish();
    }
}
