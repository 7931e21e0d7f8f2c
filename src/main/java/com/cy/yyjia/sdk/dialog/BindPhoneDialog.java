/*
 * Dialog that binds a phone number to the logged-in account. The user enters a number, taps send
 * to request an SMS code through AccountApi.sendSmsCode, and then submits the number and code
 * through AccountApi.bindPhone along with the stored session id. A 60-second countdown locks the
 * send button between requests. On a successful bind the dialog records the bound state for the
 * current user in AccountStorage and closes. A shared loading dialog covers each network call and
 * is dismissed in both the success and failure callbacks.
 */
package com.cy.yyjia.sdk.dialog;

import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.cy.yyjia.sdk.center.SdkCenter;
import com.cy.yyjia.sdk.data.AccountApi;
import com.cy.yyjia.sdk.data.AccountStorage;
import com.cy.yyjia.sdk.net.callback.ApiCallback;
import com.cy.yyjia.sdk.net.callback.SendCodeCallback;
import com.cy.yyjia.sdk.util.ResourceUtil;
import com.cy.yyjia.sdk.util.ToastUtils2;

public class BindPhoneDialog extends BaseDialog2 {
    private ImageView dismissIcon;
    private EditText phoneInput;
    private EditText codeInput;
    private Button sendCodeButton;
    private Button confirmButton;

    private int dialogWidth=350;
    private int dialogHeight=270;

    /**
     * Counts 60 seconds in 1-second ticks, showing the seconds left on the send button. For
     * example, 59500 ms remaining shows as "59s" because of the integer division. onFinish enables
     * the button again and restores its label.
     */
    private CountDownTimer countDownTimer = new CountDownTimer(60*1000,1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            sendCodeButton.setText((int)(millisUntilFinished / 1000)+"s");
            sendCodeButton.setEnabled(false);
        }

        @Override
        public void onFinish() {
            sendCodeButton.setEnabled(true);
            sendCodeButton.setText(ResourceUtil.getString(activity,"yyj_sdk_get_code"));
        }
    };

    @Override
    protected void initViews(View view) {
        dismissIcon = view.findViewById(ResourceUtil.getId(activity, "iv_dismiss"));
        phoneInput = view.findViewById(ResourceUtil.getId(activity, "et_tel"));
        codeInput = view.findViewById(ResourceUtil.getId(activity, "et_identifying_code"));
        sendCodeButton = view.findViewById(ResourceUtil.getId(activity, "btn_send_code"));
        confirmButton = view.findViewById(ResourceUtil.getId(activity, "btn_verification_complete"));
        //设置是否显示关闭按钮
        if (SdkCenter.getInstance().getConfigInfo().getHotline().equals("tips")){
            dismissIcon.setVisibility(View.VISIBLE);
        }else{
            dismissIcon.setVisibility(View.INVISIBLE);
        }

        sendCodeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendVerificationCode();
            }
        });
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitBinding();
            }
        });

        dismissIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissIfShowing();
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling here stops later ticks from touching the send button after the dialog is
        // gone.
        countDownTimer.cancel();
    }

    /**
     * 发送验证码
     */
    private void sendVerificationCode() {
        // An empty number stops the request before the loading dialog or the countdown starts.
        if (TextUtils.isEmpty(phoneInput.getText().toString())) {
            ToastUtils2.show(activity, ResourceUtil.getString(activity, "yyj_sdk_phone_is_empty"));
            return;
        }
        LoadingDialog.show(activity);
        //开启计时器
        countDownTimer.start();

        // The area code "+86" and the "code" argument are passed as fixed values, so this dialog
        // only sends to that area.
        AccountApi.sendSmsCode(activity, "+86", phoneInput.getText().toString(), "code", new SendCodeCallback() {
            @Override
            public void onSuccess(String message) {
                ToastUtils2.show(activity, message);
                LoadingDialog.dismiss();
            }
            @Override
            public void onFailure(int errorCode, String message, Exception exception) {
                ToastUtils2.show(activity, message);
                LoadingDialog.dismiss();
            }
        });
    }
    /**
     * 提交绑定
     */
    private void submitBinding() {
        // Both fields are checked in order, number first, and the first empty one shows its own
        // toast and stops the submit.
        if (TextUtils.isEmpty(phoneInput.getText().toString())) {
            ToastUtils2.show(activity, ResourceUtil.getString(activity, "yyj_sdk_phone_is_empty"));
            return;
        }
        if (TextUtils.isEmpty(codeInput.getText().toString())) {
            ToastUtils2.show(activity,ResourceUtil.getString(activity, "yyj_sdk_identifying_code_is_empty"));
            return;
        }
        LoadingDialog.show(activity);

        // The area code is passed here without the plus sign, unlike the SMS request. The session
        // id comes from AccountStorage, so a user must already be logged in.
        AccountApi.bindPhone(activity, AccountStorage.getSessionId(activity), phoneInput.getText().toString(),
                "86", codeInput.getText().toString(), "false", new ApiCallback() {
                    @Override
                    public void onSuccess(String data) {
                        LoadingDialog.dismiss();
                        // The bound flag is saved under the user name currently in AccountStorage,
                        // which ties it to that account.
                        AccountStorage.saveBindState(activity, true,AccountStorage.getUserName(activity));
                        ToastUtils2.show(activity, ResourceUtil.getString(activity, "yyj_sdk_binding_successful"));
                        dismissIfShowing();
                    }

                    @Override
                    public void onFailure(int errorCode, String message, Exception exception) {
                        LoadingDialog.dismiss();
                        ToastUtils2.show(activity, message);
                    }
                });
    }
    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    protected String getLayoutName() {
        return "yyj_sdk_dialog_bind_phone";
    }
}
