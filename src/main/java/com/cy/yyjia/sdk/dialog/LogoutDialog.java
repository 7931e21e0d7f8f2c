/*
 * Asks the user to confirm logging out, with three buttons that each close the dialog first:
 * confirm then logs out through the SDK manager, cancel only closes, and change hands control to
 * the ChangeAccountListener set through setListener.
 */
package com.cy.yyjia.sdk.dialog;

import android.view.View;
import android.widget.Button;

import com.cy.yyjia.sdk.center.SdkManager;
import com.cy.yyjia.sdk.listener.ChangeAccountListener;
import com.cy.yyjia.sdk.util.ResourceUtil;

public class LogoutDialog extends BaseDialog2 implements View.OnClickListener {

    private Button cancelButton;
    private Button okButton;
    private Button changeButton;
    private ChangeAccountListener listener;

    @Override
    protected void initViews(View root) {
        okButton = (Button) root.findViewById(ResourceUtil.getId(activity, "btn_ok"));
        cancelButton = (Button) root.findViewById(ResourceUtil.getId(activity, "btn_cancel"));
        changeButton = (Button) root.findViewById(ResourceUtil.getId(activity, "btn_change"));

        okButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        changeButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Every branch dismisses before acting, so the dialog is gone before logout or the account
        // switch starts.
        int id = view.getId();
        if (id == ResourceUtil.getId(activity, "btn_ok")) {
            dismissIfShowing();
            SdkManager.getInstance().logout();
        } else if (id == ResourceUtil.getId(activity, "btn_cancel")) {
            dismissIfShowing();
        } else if (id == ResourceUtil.getId(activity, "btn_change")) {
            dismissIfShowing();
            // Needs setListener to have been called before this button is tapped.
            listener.changeSmallAccount();
        }
    }

    public void setListener(ChangeAccountListener listener) {
        this.listener = listener;
    }

    @Override
    protected String getLayoutName() {
        return "yyj_sdk_dialog_logout";
    }
}
