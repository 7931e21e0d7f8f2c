/*
 * Runs one-key registration. As soon as the views are built, it asks the server for a generated
 * account and fills that user name into the form, and a config switch decides whether the password
 * is prefilled. The agreement and privacy links open WebViewActivity with a title and a URL from
 * the config. Register first checks that the name is non-empty, that the password passes
 * AppLauncher.isValidPassword and that the agreement box is ticked. It then sends the request. On
 * success it stores the credentials, clears the login flag, finishes the host activity and starts
 * the SDK login again. The save button captures the one-key panel and saves it to the gallery.
 */
package com.cy.yyjia.sdk.dialog;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cy.yyjia.sdk.activity.WebViewActivity;
import com.cy.yyjia.sdk.bean.SdkInitInfo;
import com.cy.yyjia.sdk.center.SdkCenter;
import com.cy.yyjia.sdk.center.SdkManager;
import com.cy.yyjia.sdk.config.Constants;
import com.cy.yyjia.sdk.net.callback.ApiCallback;
import com.cy.yyjia.sdk.data.AccountApi;
import com.cy.yyjia.sdk.data.AccountStorage;
import com.cy.yyjia.sdk.data.ResponseParser;
import com.cy.yyjia.sdk.util.AppLauncher;
import com.cy.yyjia.sdk.util.ResourceUtil;
import com.cy.yyjia.sdk.util.ToastUtils2;

public class RegisterDialog2 extends BaseDialog2 {
    private ImageView checkView;
    private ImageView backView;
    private TextView titleView;
    private TextView agreementView;
    private TextView privacyView;
    private EditText userNameInput;
    private EditText passwordInput;
    private Button registerButton;
    private Button saveScreenButton;
    private LinearLayout onekeyPanel;

    /**
     * Starts false, so a new dialog rejects registration until the box has been tapped once; each
     * tap flips the value and swaps the icon.
     */
    private boolean agreed;
    /**
     * Set only when the one-key request succeeds; it stays null after an error.
     */
    private SdkInitInfo info;

    @Override
    protected void initViews(View root) {
        backView = (ImageView) root.findViewById(ResourceUtil.getId(activity, "iv_back"));
        titleView = (TextView) root.findViewById(ResourceUtil.getId(activity, "tv_title"));
        userNameInput = (EditText) root.findViewById(ResourceUtil.getId(activity, "et_user_name"));
        passwordInput = (EditText) root.findViewById(ResourceUtil.getId(activity, "et_password"));
        registerButton = (Button) root.findViewById(ResourceUtil.getId(activity, "btn_register"));
        saveScreenButton = (Button) root.findViewById(ResourceUtil.getId(activity, "btn_save_screen"));
        onekeyPanel = (LinearLayout) root.findViewById(ResourceUtil.getId(activity, "ll_onekey_panel"));
        checkView = (ImageView) root.findViewById(ResourceUtil.getId(activity, "iv_read_agreement"));
        agreementView = (TextView) root.findViewById(ResourceUtil.getId(activity, "tv_agreement"));
        privacyView = (TextView) root.findViewById(ResourceUtil.getId(activity, "tv_privacy"));
        // The loading dialog covers the form until the one-key account request returns, whether it
        // succeeds or fails.
        LoadingDialog.show(activity);

        AccountApi.getOneKeyAccount(activity, new ApiCallback() {

            @Override
            public void onSuccess(String response) {
                LoadingDialog.dismiss();
                // The parsed info must carry account info. Its user name replaces whatever is in
                // the name field, and the cursor moves to the end of it.
                info = ResponseParser.parseInitInfo(response);
                String userName = info.getAccountInfo().getUserName();
                userNameInput.setText(userName);
                userNameInput.setSelection(userNameInput.getText().length());
            }

            @Override
            public void onError(int errorCode, String response, Exception error) {
                // On failure the name field is left unchanged, so the user can type a name by
                // hand.
                LoadingDialog.dismiss();
            }

        });

        // Only the exact value "yes" turns the prefill on, and any other value leaves the password
        // empty; getDefaultPasswordSwitch must not return null here.
        boolean yesornot = SdkManager.getInstance().getConfigInfo().getDefaultPasswordSwitch().equals("yes");
        if (yesornot) {
            passwordInput.setText("123456");
        } else {
            passwordInput.setText("");
        }
        backView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Closes this dialog and creates a LoginDialog for the same activity in its place.
                dismissIfShowing();
                new LoginDialog(activity);
            }

        });
        checkView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                if (agreed) {
                    checkView.setImageResource(ResourceUtil.getDrawableId(activity, "yyj_sdk_ic_uncheck"));
                    agreed = false;
                } else {
                    checkView.setImageResource(ResourceUtil.getDrawableId(activity, "yyj_sdk_ic_check"));
                    agreed = true;
                }
            }

        });

        agreementView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(activity, WebViewActivity.class);
                intent.putExtra("title", ResourceUtil.getString(activity, "yyj_sdk_registration_agreement"));
                intent.putExtra("url", SdkManager.getInstance().getConfigInfo().getAgreementUrl());
                activity.startActivity(intent);
            }
        });

        privacyView.setOnClickListener(new View.OnClickListener() {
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
                // Captures only the one-key panel view, which holds the generated account details,
                // and not the whole screen.
                AppLauncher.saveToGallery(activity, AppLauncher.captureView(onekeyPanel));
                ToastUtils2.show(activity, ResourceUtil.getString(activity, "yyj_sdk_save_screen_success"));
            }
        });

        registerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The checks run in order (name, password rule, agreement), and only the first
                // failure is reported.
                if (TextUtils.isEmpty(userNameInput.getText().toString())) {
                    ToastUtils2.show(activity, ResourceUtil.getString(activity, "yyj_sdk_user_name_is_empty"));
                } else if (!AppLauncher.isValidPassword(passwordInput.getText().toString())) {
                    ToastUtils2.show(activity, ResourceUtil.getString(activity, "yyj_sdk_password_input_tip"));
                } else if (!agreed) {
                    ToastUtils2.show(activity, ResourceUtil.getString(activity, "yyj_sdk_please_consent_to_registration_agreement"));
                }
                else {
                    LoadingDialog.show(activity);
                    AccountApi.register(activity, userNameInput.getText().toString(), passwordInput.getText().toString(),
                            "", Constants.REGISTER_TYPE, "", "", new ApiCallback(){

                                @Override
                                public void onSuccess(String response) {
                                    LoadingDialog.dismiss();
                                    // 记录账号密码
                                    AccountStorage.saveUserName(activity, userNameInput.getText().toString());
                                    AccountStorage.savePassword(activity, passwordInput.getText().toString());
                                    ToastUtils2.show(activity, ResourceUtil.getString(activity, "yyj_sdk_register_success"));
                                    dismissIfShowing();

                                    // The credentials are stored and this dialog is closed before
                                    // the host activity finishes and login is started through
                                    // SdkCenter, so the saved name and password are already in
                                    // storage when login begins.
                                    AccountStorage.setLoginFlag(activity, false);

                                    activity.finish();
                                    SdkCenter.getInstance().login();
                                }

                                @Override
                                public void onError(int errorCode, String response, Exception error) {
                                    // On error the form keeps its input so the user can retry.
                                    LoadingDialog.dismiss();
                                    ToastUtils2.show(activity, response);
                                }
                            });
                }
            }
        });
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    protected String getLayoutName() {
        return "yyj_sdk_dialog_one_key_register";
    }
}
