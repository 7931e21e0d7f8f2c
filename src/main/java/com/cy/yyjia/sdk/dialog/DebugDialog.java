/*
 * Popup that shows the current account's stored session details for inspection: user name, login
 * status, auth value, uid, real name, ID card number, age, real-name flag and bound-phone state.
 * It reads each value from AccountStorage once, when the views are built, and joins them into one
 * text block. A close icon dismisses it.
 */
package com.cy.yyjia.sdk.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cy.yyjia.sdk.data.AccountStorage;
import com.cy.yyjia.sdk.util.ResourceUtil;

public class DebugDialog extends BaseDialog2 {
    private ImageView closeButton;
    private TextView contentText;

    private int dialogWidth=350;
    private int dialogHeight=270;


    @Override
    protected void initViews(View view) {
        closeButton = view.findViewById(ResourceUtil.getId(activity, "iv_dismiss"));
        contentText = view.findViewById(ResourceUtil.getId(activity, "tv_content"));

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissIfShowing();
            }
        });
        // The values are read only once, while the views are built, so later changes in
        // AccountStorage do not appear until the dialog is opened again. Per-user fields are
        // looked up by the stored user name, which is fetched again for each of those lookups.
        String content = "用户名：" + AccountStorage.getUserName(activity) + "\n" +
                "登录状态：" + AccountStorage.getLoginStatus(activity) + "\n" +
                "AUTH：" + AccountStorage.getAuth(activity) + "\n" +
                "UID：" + AccountStorage.getUid(activity) + "\n" +
                "真实姓名：" + AccountStorage.getRealName(activity, AccountStorage.getUserName(activity)) + "\n" +
                "身份证号：" + AccountStorage.getIdCard(activity, AccountStorage.getUserName(activity)) + "\n" +
                "年龄：" + AccountStorage.getAge(activity, AccountStorage.getUserName(activity)) + "\n" +
                "是否实名：" + AccountStorage.isRealName(activity, AccountStorage.getUserName(activity)) + "\n" +
                "是否绑定手机号：" + AccountStorage.getBoundPhone(activity, AccountStorage.getUserName(activity)) + "\n";
        contentText.setText(content);
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    protected String getLayoutName() {
        return "yyj_sdk_dialog_debug";
    }
}
