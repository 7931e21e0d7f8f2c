/*
 * Dialog for resetting a password with a phone number and an SMS code. One click handler serves
 * the back, send-code and submit buttons and checks inputs in a fixed order. Back needs nothing,
 * sending a code needs a phone, and submitting also needs a code and a valid password. On success
 * the server's userName and the new password are stored before a new login dialog is created.
 */
package com.cy.yyjia.sdk.dialog;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.cy.yyjia.sdk.data.AccountApi;
import com.cy.yyjia.sdk.data.AccountStorage;
import com.cy.yyjia.sdk.net.callback.ApiCallback;
import com.cy.yyjia.sdk.net.callback.SendCodeCallback;
import com.cy.yyjia.sdk.util.AppLauncher;
import com.cy.yyjia.sdk.util.ResourceUtil;
import com.cy.yyjia.sdk.util.ToastUtils2;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Resets the password of the account bound to a phone, by SMS code; ends at login with the account filled in.
 */
public class ForgetPasswordDialog extends BaseDialog2 implements View.OnClickListener {
    private EditText phoneInput, codeInput, passwordInput;

    @Override
    protected void initViews(View view) {
        phoneInput = view.findViewById(ResourceUtil.getId(activity, "et_tel"));
        codeInput = view.findViewById(ResourceUtil.getId(activity, "et_identifying_code"));
        passwordInput = view.findViewById(ResourceUtil.getId(activity, "et_password"));
        view.findViewById(ResourceUtil.getId(activity, "iv_back")).setOnClickListener(this);
        view.findViewById(ResourceUtil.getId(activity, "btn_send_code")).setOnClickListener(this);
        view.findViewById(ResourceUtil.getId(activity, "btn_submit")).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        final String phone = phoneInput.getText().toString();
        // Back is tested first so it works with an empty phone field; every later branch already
        // knows the phone is non-empty.
        if (id == ResourceUtil.getId(activity, "iv_back")) {
            dismissIfShowing();
            new LoginDialog(activity);
        } else if (TextUtils.isEmpty(phone)) {
            ToastUtils2.show(activity, ResourceUtil.getString(activity, "yyj_sdk_phone_is_empty"));
        } else if (id == ResourceUtil.getId(activity, "btn_send_code")) {
            // The area code is fixed to +86 here, unlike in phone registration, and the request
            // carries the "forget" purpose.
            AccountApi.sendSmsCode(activity, "+86", phone, "forget", new SendCodeCallback() {
                @Override
                public void onSuccess(String message) {
                    ToastUtils2.show(activity, message);
                }

                @Override
                public void onFailure(int code, String message, Exception e) {
                    ToastUtils2.show(activity, message);
                }
            });
        } else if (TextUtils.isEmpty(codeInput.getText().toString())) {
            // Only the submit button reaches this point, since back and send-code were matched
            // above; an empty code stops here before the password check.
            ToastUtils2.show(activity, ResourceUtil.getString(activity, "yyj_sdk_identifying_code_is_empty"));
        } else if (!AppLauncher.isValidPassword(passwordInput.getText().toString())) {
            // The password rules live in AppLauncher.isValidPassword; failing them shows the tip
            // and sends nothing.
            ToastUtils2.show(activity, ResourceUtil.getString(activity, "yyj_sdk_password_input_tip"));
        } else {
            // Captured as final for the callback, which stores it only after the server accepts
            // the reset.
            final String password = passwordInput.getText().toString();
            AccountApi.forgetPassword(activity, phone, codeInput.getText().toString(), password, new ApiCallback() {
                @Override
                public void onSuccess(String data) {
                    try {
                        // The answer's data must hold userName; without it the JSONException path
                        // reports a failure and nothing is stored.
                        AccountStorage.saveUserName(activity, new JSONObject(data).getString("userName"));
                    } catch (JSONException e) {
                        // Routes the parse error into the same toast as a server failure, and the
                        // return skips storing the password.
                        onFailure(-1, e.toString(), e);
                        return;
                    }
                    // The user name and password are both written before LoginDialog is created
                    // below.
                    AccountStorage.savePassword(activity, password);
                    ToastUtils2.show(activity, ResourceUtil.getString(activity, "yyj_sdk_reset_password_success"));
                    dismissIfShowing();
                    new LoginDialog(activity);
                }

                @Override
                public void onFailure(int code, String message, Exception e) {
                    ToastUtils2.show(activity, message);
                }
            });
        }
    }

    @Override
    protected String getLayoutName() {
        return "yyj_sdk_dialog_forget_password";
    }
}
