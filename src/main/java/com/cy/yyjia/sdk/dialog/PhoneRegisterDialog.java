/*
 * Dialog for registering an account with a phone number, an SMS code and a password. initViews
 * fills a hidden area-code list from the init config and preselects its first entry, so areaCode
 * is set before any click. Tapping the area view toggles the list, and a pick hides it again. The
 * click handler checks inputs in the same order as the password reset, then sends a code or
 * registers with the chosen area. On success the phone number and password are stored as the login
 * pair.
 */
package com.cy.yyjia.sdk.dialog;

import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.cy.yyjia.sdk.adapter.AreaCodeAdapter;
import com.cy.yyjia.sdk.bean.MobileArea;
import com.cy.yyjia.sdk.center.SdkManager;
import com.cy.yyjia.sdk.config.Constants;
import com.cy.yyjia.sdk.data.AccountApi;
import com.cy.yyjia.sdk.data.AccountStorage;
import com.cy.yyjia.sdk.net.callback.ApiCallback;
import com.cy.yyjia.sdk.net.callback.SendCodeCallback;
import com.cy.yyjia.sdk.util.AppLauncher;
import com.cy.yyjia.sdk.util.ResourceUtil;
import com.cy.yyjia.sdk.util.ToastUtils2;

/**
 * Registers with a phone number and an SMS code; the area code is picked from the init config's areas.
 * Ends at login with the phone number filled in as the account.
 */
public class PhoneRegisterDialog extends BaseDialog2 implements View.OnClickListener {
    private EditText phoneInput, codeInput, passwordInput;
    private TextView areaCodeView;
    private ListView areaCodeList;
    /**
     * Area code without the plus sign, e.g. "86". The plus is added for display and for the SMS
     * request but not for register.
     */
    private String areaCode;

    @Override
    protected void initViews(View view) {
        phoneInput = view.findViewById(ResourceUtil.getId(activity, "et_tel"));
        codeInput = view.findViewById(ResourceUtil.getId(activity, "et_identifying_code"));
        passwordInput = view.findViewById(ResourceUtil.getId(activity, "et_password"));
        areaCodeView = view.findViewById(ResourceUtil.getId(activity, "tv_area_code"));
        areaCodeList = view.findViewById(ResourceUtil.getId(activity, "lv_area_code"));
        // Reads the areas parsed at init, so the config must be loaded before this dialog opens.
        final AreaCodeAdapter adapter = new AreaCodeAdapter(activity, SdkManager.getInstance().getConfigInfo().getMobileAreas());
        areaCodeList.setAdapter(adapter);
        areaCodeList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                selectArea((MobileArea) adapter.getItem(position));
            }
        });
        // Preselecting position 0 sets areaCode and hides the list; this needs the area list to
        // have at least one entry.
        selectArea((MobileArea) adapter.getItem(0));
        areaCodeView.setOnClickListener(this);
        view.findViewById(ResourceUtil.getId(activity, "iv_back")).setOnClickListener(this);
        view.findViewById(ResourceUtil.getId(activity, "btn_send_code")).setOnClickListener(this);
        view.findViewById(ResourceUtil.getId(activity, "btn_register")).setOnClickListener(this);
    }

    /**
     * The one place that keeps areaCode, its label and the list's visibility in step.
     */
    private void selectArea(MobileArea area) {
        areaCode = area.getCode();
        areaCodeView.setText("+" + areaCode);
        areaCodeList.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        final String phone = phoneInput.getText().toString();
        if (id == ResourceUtil.getId(activity, "iv_back")) {
            dismissIfShowing();
            new LoginDialog(activity);
        } else if (id == ResourceUtil.getId(activity, "tv_area_code")) {
            // Toggles between VISIBLE and GONE; any other state, such as INVISIBLE, becomes
            // VISIBLE.
            areaCodeList.setVisibility(areaCodeList.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
        } else if (TextUtils.isEmpty(phone)) {
            ToastUtils2.show(activity, ResourceUtil.getString(activity, "yyj_sdk_phone_is_empty"));
        } else if (id == ResourceUtil.getId(activity, "btn_send_code")) {
            // The area goes out with the plus prefixed, e.g. "+86", together with the "register"
            // purpose.
            AccountApi.sendSmsCode(activity, "+" + areaCode, phone, "register", new SendCodeCallback() {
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
            // Only submit reaches this point; an empty code stops here before the password check.
            ToastUtils2.show(activity, ResourceUtil.getString(activity, "yyj_sdk_identifying_code_is_empty"));
        } else if (!AppLauncher.isValidPassword(passwordInput.getText().toString())) {
            ToastUtils2.show(activity, ResourceUtil.getString(activity, "yyj_sdk_password_input_tip"));
        } else {
            final String password = passwordInput.getText().toString();
            // The phone is passed both as the user name and as the third argument, with
            // Constants.phoneLoginType, and areaCode goes without a plus, e.g. "86".
            AccountApi.register(activity, phone, password, phone, Constants.phoneLoginType, codeInput.getText().toString(),
                    areaCode, new ApiCallback() {
                        @Override
                        public void onSuccess(String data) {
                            // The phone number becomes the stored user name, since the account was
                            // registered under it.
                            AccountStorage.saveUserName(activity, phone);
                            AccountStorage.savePassword(activity, password);
                            ToastUtils2.show(activity, ResourceUtil.getString(activity, "yyj_sdk_register_success"));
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
        return "yyj_sdk_dialog_phone_register";
    }
}
