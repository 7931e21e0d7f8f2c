/*
 * Collects a real name and an ID number and submits them with the stored token for real-name
 * verification. The close icon is visible only when the configured real-name mode is exactly
 * "tips"; in any other mode a successful submit is the only exit this dialog offers. Submit checks
 * that both fields are non-empty and shows a loading dialog. On success it stores the verified
 * flag and the name, ID card and age returned by the server under the current user, then closes.
 * On error it shows the server text and stays open.
 */
package com.cy.yyjia.sdk.dialog;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.cy.yyjia.sdk.bean.UserInfo;
import com.cy.yyjia.sdk.center.SdkCenter;
import com.cy.yyjia.sdk.net.callback.ApiCallback;
import com.cy.yyjia.sdk.data.AccountApi;
import com.cy.yyjia.sdk.data.AccountStorage;
import com.cy.yyjia.sdk.util.JsonUtil;
import com.cy.yyjia.sdk.util.ResourceUtil;
import com.cy.yyjia.sdk.util.ToastUtils2;

public class RealNameDialog extends BaseDialog2 {
    private EditText nameInput;
    private EditText idInput;
    private Button submitButton;
    private ImageView dismissView;

    @Override
    protected void initViews(View root) {
        nameInput = (EditText) root.findViewById(ResourceUtil.getId(activity, "et_user_name"));
        idInput = (EditText) root.findViewById(ResourceUtil.getId(activity, "et_id_num"));
        submitButton = (Button) root.findViewById(ResourceUtil.getId(activity, "btn_submit"));
        dismissView = (ImageView) root.findViewById(ResourceUtil.getId(activity, "iv_dismiss"));
        // Exact, case-sensitive comparison; getRealNameMode must not return null here.
        if(SdkCenter.getInstance().getConfigInfo().getRealNameMode().equals("tips"))
        {
            dismissView.setVisibility(View.VISIBLE);
        }else
        {
            // INVISIBLE keeps the icon's layout space, so the form does not shift between modes,
            // and an invisible view receives no taps even though its listener is still attached.
            dismissView.setVisibility(View.INVISIBLE);
        }
        dismissView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismissIfShowing();
            }
        });

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The name is checked before the ID, so when both are empty only the name prompt
                // appears.
                if (TextUtils.isEmpty(nameInput.getText().toString())) {
                    ToastUtils2.show(activity, ResourceUtil.getString(activity, "yyj_sdk_input_name"));
                } else if(TextUtils.isEmpty(idInput.getText().toString())) {
                    ToastUtils2.show(activity, ResourceUtil.getString(activity, "yyj_sdk_id_card"));
                } else {
                    LoadingDialog.show(activity);

                    AccountApi.verifyRealName(activity, AccountStorage.getToken(activity),
                            nameInput.getText().toString(), idInput.getText().toString(), new ApiCallback() {
                                @Override
                                public void onSuccess(String response) {
                                    LoadingDialog.dismiss();
                                    ToastUtils2.show(activity, ResourceUtil.getString(activity, "yyj_sdk_verify_successful"));

                                    // The parsed response supplies the values saved below, and
                                    // each of the four writes is keyed by the user that
                                    // getCurrentUser returns at that moment.
                                    UserInfo info = JsonUtil.parseObject(response, UserInfo.class);

                                    AccountStorage.setRealNameVerified(activity, true, AccountStorage.getCurrentUser(activity));
                                    AccountStorage.saveRealName(activity, info.getRealName(), AccountStorage.getCurrentUser(activity));
                                    AccountStorage.saveIdCard(activity, info.getIdCard(), AccountStorage.getCurrentUser(activity));
                                    AccountStorage.saveAge(activity, info.getAge(), AccountStorage.getCurrentUser(activity));

                                    dismissIfShowing();
                                }

                                @Override
                                public void onError(int errorCode, String response, Exception error) {
                                    // The dialog stays open after an error so the user can correct
                                    // the input and submit again.
                                    LoadingDialog.dismiss();
                                    ToastUtils2.show(activity, response);
                                }
                            });
                }
            }
        });


    }

    @Override
    protected String getLayoutName() {
        return "yyj_sdk_dialog_realname";
    }
}
