/*
 * Adds a new sub-account or renames an existing one, depending on whether a nickname was passed to
 * the constructor. initViews sets the mode to edit or add and picks the matching title. The OK
 * button passes the typed nickname to submit, which checks that it is non-empty, shows a loading
 * dialog and sends the mode, sub-account id, stored token and nickname to the account API. On
 * success the returned list goes to the SubsidiaryCallback; on error the server text is shown.
 * Both paths close the dialog, and onResume dims the screen behind it.
 */
package com.cy.yyjia.sdk.dialog;

import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.cy.yyjia.sdk.bean.SubsidiaryInfo;
import com.cy.yyjia.sdk.net.callback.ApiCallback;
import com.cy.yyjia.sdk.callback.SubsidiaryCallback;
import com.cy.yyjia.sdk.data.AccountApi;
import com.cy.yyjia.sdk.data.AccountStorage;
import com.cy.yyjia.sdk.util.JsonUtil;
import com.cy.yyjia.sdk.util.ResourceUtil;
import com.cy.yyjia.sdk.util.ToastUtils2;

import java.util.List;

public class ModifySubsidiaryDialog extends BaseDialog2 {
    private Button cancelButton;
    private Button okButton;
    private EditText nicknameInput;
    private SubsidiaryCallback listener;
    private TextView titleView;
    private ImageView backView;
    /**
     * Either "edit" or "add", set in initViews and sent with each request.
     */
    private String mode;
    /**
     * Null in add mode when the no-argument constructor is used; it is sent to the API as it
     * stands.
     */
    private String subsidiaryId;
    private String nickname;

    public ModifySubsidiaryDialog() { }

    public ModifySubsidiaryDialog(String nickname, String subsidiaryId) {
        this.nickname = nickname;
        this.subsidiaryId = subsidiaryId;
    }

    @Override
    protected void initViews(View root) {
        cancelButton = (Button) root.findViewById(ResourceUtil.getId(activity, "btn_cancel"));
        okButton = (Button) root.findViewById(ResourceUtil.getId(activity, "btn_ok"));
        nicknameInput = (EditText) root.findViewById(ResourceUtil.getId(activity, "et_nickname"));
        titleView = (TextView) root.findViewById(ResourceUtil.getId(activity, "tv_title"));
        backView = (ImageView) root.findViewById(ResourceUtil.getId(activity, "iv_back"));

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismissIfShowing();
            }
        });

        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismissIfShowing();
            }
        });

        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                submit(nicknameInput.getText().toString());
            }
        });

        // Any non-null nickname, even an empty one, selects edit mode; e.g. new
        // ModifySubsidiaryDialog("abc", "12") opens with the rename title and "abc" already filled
        // in.
        if (nickname != null) {
            titleView.setText(ResourceUtil.getString(activity, "yyj_sdk_modify_nickname"));
            nicknameInput.setText(nickname);
            // Moves the cursor after the prefilled text, so editing starts at its end.
            nicknameInput.setSelection(nicknameInput.getText().toString().length());
            mode = "edit";
        } else {
            mode = "add";
            titleView.setText(ResourceUtil.getString(activity, "yyj_sdk_add_subsidiary"));
        }
    }

    private void submit(String nickname) {
        // Only empty input is rejected; a nickname made of spaces passes and is sent.
        if (nickname == null || nickname.length() <= 0) {
            ToastUtils2.show(activity, ResourceUtil.getString(activity, "yyj_sdk_nickname_is_empty"));
            return ;
        }
        LoadingDialog.show(activity);

        AccountApi.editSubsidiary(activity, mode, subsidiaryId, AccountStorage.getToken(activity), nickname, new ApiCallback() {
            @Override
            public void onSuccess(String response) {
                LoadingDialog.dismiss();
                // The response is parsed as an array of SubsidiaryInfo, and the listener must have
                // been set with setListener before submitting.
                List<SubsidiaryInfo> accounts = JsonUtil.parseArray(response, SubsidiaryInfo.class);
                listener.onSubsidiaryListChanged(accounts);
                dismissIfShowing();
            }

            @Override
            public void onError(int errorCode, String response, Exception error) {
                LoadingDialog.dismiss();

                ToastUtils2.show(activity, response);
                dismissIfShowing();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();

        Window window = getDialog().getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // Dims the content behind the dialog to half strength; the FLAG_DIM_BEHIND flag is needed
        // for dimAmount to take effect.
        params.dimAmount = 0.5f;
        params.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        window.setAttributes(params);
    }

    public void setListener(SubsidiaryCallback listener) {
        this.listener = listener;
    }

    @Override
    protected String getLayoutName() {
        return "yyj_sdk_dialog_modify_subsidiary";
    }
}
