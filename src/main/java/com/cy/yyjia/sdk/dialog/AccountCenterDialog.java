/*
 * Dialog listing the logged-in account's sub-accounts. initViews shows the stored user name, binds
 * an adapter to a shared list and fetches that list from the server. The dialog itself acts as the
 * SubsidiaryCallback for both the adapter and the add dialog. Any new list, whether from the fetch
 * or a callback, replaces the shared list's contents in place, and a sub-account login closes this
 * dialog.
 */
package com.cy.yyjia.sdk.dialog;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.cy.yyjia.sdk.adapter.SubsidiaryAccountAdapter;
import com.cy.yyjia.sdk.bean.SubsidiaryInfo;
import com.cy.yyjia.sdk.callback.SubsidiaryCallback;
import com.cy.yyjia.sdk.data.AccountApi;
import com.cy.yyjia.sdk.data.AccountStorage;
import com.cy.yyjia.sdk.net.callback.ApiCallback;
import com.cy.yyjia.sdk.util.JsonUtil;
import com.cy.yyjia.sdk.util.ResourceUtil;
import com.cy.yyjia.sdk.util.ToastUtils2;

import java.util.ArrayList;
import java.util.List;

/**
 * After login: the account's sub-accounts; a row's go button enters the game with that sub-account.
 */
public class AccountCenterDialog extends BaseDialog2 implements SubsidiaryCallback {
    /**
     * The adapter holds this same list object, so the list is cleared and refilled for changes to
     * show, never reassigned.
     */
    private final List<SubsidiaryInfo> accounts = new ArrayList<>();
    private SubsidiaryAccountAdapter adapter;

    public void show(Activity activity) {
        showDialog(activity);
    }

    @Override
    protected void initViews(View view) {
        TextView accountView = view.findViewById(ResourceUtil.getId(activity, "tv_account"));
        ListView listView = view.findViewById(ResourceUtil.getId(activity, "lv_subsidiary"));
        Button addButton = view.findViewById(ResourceUtil.getId(activity, "btn_add"));
        accountView.setText(AccountStorage.getUserName(activity));
        adapter = new SubsidiaryAccountAdapter(activity, accounts, this);
        listView.setAdapter(adapter);
        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The add dialog gets this dialog as its listener, so its callbacks land in the
                // methods below.
                ModifySubsidiaryDialog dialog = new ModifySubsidiaryDialog();
                dialog.setListener(AccountCenterDialog.this);
                dialog.showDialog(activity);
            }
        });
        // Fetched each time the views are built, and the adapter shows nothing until the answer
        // arrives; a failure only shows the server's message.
        AccountApi.getSubsidiaryList(activity, new ApiCallback() {
            @Override
            public void onSuccess(String data) {
                onSubsidiaryListChanged(JsonUtil.parseArray(data, SubsidiaryInfo.class));
            }

            @Override
            public void onFailure(int code, String message, Exception e) {
                ToastUtils2.show(activity, message);
            }
        });
    }

    @Override
    public void onSubsidiaryListChanged(List<SubsidiaryInfo> list) {
        // Clear then addAll keeps the adapter's reference valid, and notifyDataSetChanged makes
        // the list view redraw.
        accounts.clear();
        accounts.addAll(list);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onSubsidiaryLogin() {
        dismissIfShowing();
    }

    @Override
    protected String getLayoutName() {
        return "yyj_sdk_dialog_account_center";
    }
}
