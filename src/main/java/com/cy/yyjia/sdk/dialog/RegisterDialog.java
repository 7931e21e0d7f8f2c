/*
 * Dialog for registering an account with a user name and password. The enter-game button checks
 * the inputs in a fixed order and stops at the first failure with a toast. A passing form goes to
 * AccountApi.register. On success it saves the credentials locally, opens the login dialog and
 * closes itself. Other controls toggle agreement consent, open the agreement or privacy page in
 * WebViewActivity, switch to phone registration, save an image of the form panel, or go back to
 * login.
 */
package com.cy.yyjia.sdk.dialog;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cy.yyjia.sdk.activity.WebViewActivity;
import com.cy.yyjia.sdk.center.SdkManager;
import com.cy.yyjia.sdk.config.Constants;
import com.cy.yyjia.sdk.data.AccountApi;
import com.cy.yyjia.sdk.data.AccountStorage;
import com.cy.yyjia.sdk.net.callback.ApiCallback;
import com.cy.yyjia.sdk.util.AppLauncher;
import com.cy.yyjia.sdk.util.ResourceUtil;
import com.cy.yyjia.sdk.util.ToastUtils2;

public class RegisterDialog extends BaseDialog2 implements View.OnClickListener {
    private EditText accountInput,  passwordInput, repeatPasswordInput;
    private ImageView backButton, dismissButton;
    private LinearLayout registerPanel;
    private TextView changeToPhoneLink, privacyText,agreementText;
    private Button enterGameButton, saveScreenButton;
    /**
     * Starts false, so registration stays blocked until the checkbox is tapped once. Each tap
     * flips the flag and swaps the checkbox image.
     */
    private boolean agreed;
    private ImageView agreementCheckbox;

    @Override
    protected void initViews(View view) {
        backButton = view.findViewById(ResourceUtil.getId(activity, "iv_back"));
        dismissButton = view.findViewById(ResourceUtil.getId(activity, "iv_dismiss"));
        accountInput= view.findViewById(ResourceUtil.getId(activity, "et_account"));
        passwordInput = view.findViewById(ResourceUtil.getId(activity, "et_password"));
        repeatPasswordInput = view.findViewById(ResourceUtil.getId(activity, "et_repeat_password"));
        enterGameButton = view.findViewById(ResourceUtil.getId(activity, "btn_enter_game"));
        saveScreenButton = view.findViewById(ResourceUtil.getId(activity, "btn_save_screen"));
        registerPanel = view.findViewById(ResourceUtil.getId(activity, "ll_register_panel"));
        changeToPhoneLink = view.findViewById(ResourceUtil.getId(activity, "tv_change_tel_register"));
        agreementCheckbox = view.findViewById(ResourceUtil.getId(activity, "iv_read_agreement"));
        agreementText = view.findViewById(ResourceUtil.getId(activity, "tv_agreement"));
        privacyText = view.findViewById(ResourceUtil.getId(activity, "tv_privacy"));

        backButton.setOnClickListener(this);
        dismissButton.setOnClickListener(this);

        changeToPhoneLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissIfShowing();
                new PhoneRegisterDialog().showDialog(activity);
            }
        });
        enterGameButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checks run in this order: account format, password present, password format,
                // repeat present, repeat format, agreement consent, then the two passwords
                // matching. For example, two valid but different passwords with consent given
                // reach the last check and show the "password different" toast.
                if (!AppLauncher.isValidAccount(accountInput.getText().toString())) {
                    ToastUtils2.show(activity, ResourceUtil.getString(activity, "yyj_sdk_common_account_input_tip"));
                    return;
                }
                if (TextUtils.isEmpty(passwordInput.getText().toString())){
                    ToastUtils2.show(activity, ResourceUtil.getString(activity, "yyj_sdk_input_password"));
                    return;
                }
                if (!AppLauncher.isValidPassword(passwordInput.getText().toString())) {
                    ToastUtils2.show(activity, ResourceUtil.getString(activity, "yyj_sdk_password_input_tip"));
                    return;
                }
                if (TextUtils.isEmpty(repeatPasswordInput.getText().toString())){
                    ToastUtils2.show(activity, ResourceUtil.getString(activity, "yyj_sdk_confirm_new_password"));
                    return;
                }
                if (!AppLauncher.isValidPassword(repeatPasswordInput.getText().toString())) {
                    ToastUtils2.show(activity, ResourceUtil.getString(activity, "yyj_sdk_password_input_tip"));
                    return;
                }
                if (!agreed){
                    ToastUtils2.show(activity, ResourceUtil.getString(activity, "yyj_sdk_please_consent_to_registration_agreement"));
                    return;
                }
                if (!passwordInput.getText().toString().equals(repeatPasswordInput.getText().toString())){
                    ToastUtils2.show(activity, ResourceUtil.getString(activity, "yyj_sdk_password_different"));
                    return;
                }
                //注册请求
                LoadingDialog.show(activity);
                // The empty strings and Constants.registerType are passed as fixed values. Only
                // the account and password come from the form.
                AccountApi.register(activity, accountInput.getText().toString(),
                        passwordInput.getText().toString(), "", Constants.registerType,
                        "", "",  new ApiCallback() {
                            @Override
                            public void onSuccess(String data) {
                                // The account and password are read from the fields again inside
                                // the callback, so edits made while the request was running are
                                // what get saved.
                                AccountStorage.saveUserName(activity, accountInput.getText().toString());
                                AccountStorage.savePassword(activity, passwordInput.getText().toString());
                                // A LoginDialog is constructed before this dialog is dismissed.
                                // The loading dialog is dismissed last on success, and also on
                                // failure.
                                new LoginDialog(activity);
                                ToastUtils2.show(activity, ResourceUtil.getString(activity, "yyj_sdk_register_success"));
                                dismissIfShowing();
                                LoadingDialog.dismiss();
                            }
                            @Override
                            public void onFailure(int errorCode, String message, Exception exception) {
                                ToastUtils2.show(activity, message);
                                LoadingDialog.dismiss();
                            }
                });
            }
        });

        agreementCheckbox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (agreed){
                    agreementCheckbox.setImageResource(ResourceUtil.getDrawableId(activity, "yyj_sdk_ic_uncheck"));
                    agreed=false;
                }else{
                    agreementCheckbox.setImageResource(ResourceUtil.getDrawableId(activity, "yyj_sdk_ic_check"));
                    agreed=true;
                }
            }
        });
        agreementText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(activity, WebViewActivity.class);
                intent.putExtra("title", ResourceUtil.getString(activity, "yyj_sdk_registration_agreement"));
                // The page address comes from the config's agreement URL at tap time. If it has
                // not been set, null is passed as the extra.
                intent.putExtra("url", SdkManager.getInstance().getConfigInfo().getAgreementUrl());
                activity.startActivity(intent);
            }
        });
        privacyText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(activity, WebViewActivity.class);
                intent.putExtra("title", ResourceUtil.getString(activity, "yyj_sdk_registration_privacy"));
                intent.putExtra("url", SdkManager.getInstance().getConfigInfo().getPrivacyUrl());
                activity.startActivity(intent);
            }
        });
        saveScreenButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Captures the form panel as an image through AppLauncher and saves it. The
                // success toast follows directly, with no check of the save result.
                AppLauncher.saveImage(activity, AppLauncher.captureView(registerPanel));
                ToastUtils2.show(activity, ResourceUtil.getString(activity, "yyj_sdk_save_screen_success"));
            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Both icons share this listener and are told apart by resolving the id names at runtime.
        // Back also constructs a LoginDialog after dismissing, while the close icon only
        // dismisses.
        if (id == ResourceUtil.getId(activity, "iv_dismiss")) {
            dismissIfShowing();
        } else if (id == ResourceUtil.getId(activity, "iv_back")) {
            dismissIfShowing();
            new LoginDialog(activity);
        }
    }

    @Override
    protected String getLayoutName() {
        return "yyj_sdk_dialog_common_register";
    }
}
