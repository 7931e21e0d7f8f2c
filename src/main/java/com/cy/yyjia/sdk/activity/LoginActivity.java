package com.cy.yyjia.sdk.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.cy.yyjia.sdk.center.SdkCenter;
import com.cy.yyjia.sdk.config.Constants;
import com.cy.yyjia.sdk.data.AccountApi;
import com.cy.yyjia.sdk.data.AccountStorage;
import com.cy.yyjia.sdk.dialog.LoadingDialog;
import com.cy.yyjia.sdk.dialog.LoginDialog;
import com.cy.yyjia.sdk.net.callback.ApiCallback;
import com.cy.yyjia.sdk.util.ToastUtils2;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Translucent host of the login dialogs; the dialogs finish it when the login UI closes. It also
 * takes the WeChat login answer of the mediator app (request code 1000).
 */
public class LoginActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        new LoginDialog(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LoadingDialog.dismiss();
        if (requestCode != 1000 || resultCode != RESULT_OK || data == null) {
            return;
        }
        AccountApi.login(this, "", "", Constants.wxLoginType, data.getStringExtra("openId"), data.getStringExtra("accessToken"),
                data.getStringExtra("nickname"), data.getStringExtra("avatar"), data.getStringExtra("unionId"), new ApiCallback() {
                    @Override
                    public void onSuccess(String msg) {
                        try {
                            JSONObject json = new JSONObject(msg);
                            JSONObject userInfo = json.getJSONObject("userInfo");
                            String cookie = json.getJSONArray("cookies").getJSONObject(0).getString("value");
                            AccountStorage.setAuthToken(LoginActivity.this, cookie);
                            AccountStorage.setUid(LoginActivity.this, userInfo.getString("uid"));
                            AccountStorage.setUsername(LoginActivity.this, userInfo.getString("userName"));
                            AccountStorage.setPassword(LoginActivity.this, "");
                            AccountStorage.setLoggedIn(LoginActivity.this, true);
                            AccountStorage.setLoggedOut(LoginActivity.this, false);
                            SdkCenter.getInstance().floatViewReady = true;
                            finish();
                            SdkCenter.getInstance().showAccountCenter();
                        } catch (JSONException e) {
                            onFailure(-1, e.toString(), e);
                        }
                    }

                    @Override
                    public void onFailure(int code, String message, Exception e) {
                        ToastUtils2.show(LoginActivity.this, message);
                        SdkCenter.getInstance().getLoginListener().onError(message);
                    }
                });
    }
}
