/*
 * Shows customer-service contact details fetched from the backend. initView binds the views by
 * resource name. initData colours the status bar and requests the contacts, then fills the three
 * text views on success or shows the failure message as a toast. The back button is the only click
 * it handles.
 */
package com.talvedor.sdk.ui;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.talvedor.sdk.base.BaseActivity;
import com.talvedor.sdk.model.XXYSdkModel;
import com.talvedor.sdk.utils.MResource;
import com.talvedor.sdk.utils.ToastUtils;

import org.json.JSONObject;

/**
 * @desc 联系客服页
 */
public class XXYCustomerActivity extends BaseActivity {

    private ImageView xxy_back;
    private TextView xxy_customer_wechat;
    private TextView xxy_customer_qq;
    private TextView xxy_customer_phone;

    @Override
    protected int initLayoutId() {
        return MResource.getLayoutId("xxy_activity_customer");
    }

    @Override
    protected void initView() {
        xxy_back = findViewById(MResource.getViewId("xxy_back"));
        xxy_customer_wechat = findViewById(MResource.getViewId("xxy_customer_wechat"));
        xxy_customer_qq = findViewById(MResource.getViewId("xxy_customer_qq"));
        xxy_customer_phone = findViewById(MResource.getViewId("xxy_customer_phone"));
        // Only the back button gets this listener, so onClick needs no other branch.
        xxy_back.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        initStatusColor(Color.WHITE, true);
        // The text views must already be bound when this callback arrives, so initView has to run
        // before initData.
        new XXYSdkModel().getCustomer(new XXYSdkModel.CallBack<JSONObject>() {
            @Override
            public void onSuccess(JSONObject data) {
                // optString turns a missing key into an empty string, which leaves that line blank
                // instead of failing.
                xxy_customer_wechat.setText(data.optString("xy_cs_wechat"));
                xxy_customer_qq.setText(data.optString("xy_cs_qq"));
                xxy_customer_phone.setText(data.optString("xy_cs_phone"));
            }

            @Override
            public void onFail(String msg) {
                ToastUtils.showToast(mContext, msg);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Ids come from getIdentifier at runtime, so they are compared with if instead of switch
        // constants.
        if (v.getId() == MResource.getViewId("xxy_back")) {
            finish();
        }
    }
}
