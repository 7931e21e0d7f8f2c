/*
 * Lists SubsidiaryInfo accounts, each row with a name and two actions. One action opens a
 * ModifySubsidiaryDialog for that row's token, and the other logs in as that account. Logging in
 * stores the token through AccountStorage, then notifies the SdkCenter login listener and the
 * SubsidiaryCallback, and then asks SdkCenter for popup config, in that order. The callback given
 * to the constructor is also handed to each modify dialog.
 */
package com.cy.yyjia.sdk.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cy.yyjia.sdk.bean.SubsidiaryInfo;
import com.cy.yyjia.sdk.center.SdkCenter;
import com.cy.yyjia.sdk.dialog.ModifySubsidiaryDialog;
import com.cy.yyjia.sdk.callback.SubsidiaryCallback;
import com.cy.yyjia.sdk.data.AccountStorage;
import com.cy.yyjia.sdk.util.ResourceUtil;

import java.util.List;

public class SubsidiaryAccountAdapter extends BaseAdapter {
    private Context context;
    private List<SubsidiaryInfo> accounts;
    private SubsidiaryCallback callback;

    public SubsidiaryAccountAdapter(Context context, List<SubsidiaryInfo> list, SubsidiaryCallback callback) {
        this.context = context;
        this.accounts = list;
        this.callback = callback;
    }

    @Override
    public int getCount() {
        return accounts.size();
    }

    @Override
    public Object getItem(int i) {
        return accounts.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    private class ViewHolder {
        TextView nameView;
        TextView modifyView;
        TextView goView;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        ViewHolder holder;
        View contentView;
        if (convertView == null) {
            holder = new ViewHolder();
            contentView = LayoutInflater.from(context).inflate(ResourceUtil.getLayoutId(context, "yyj_sdk_item_subsidiary_account"), viewGroup, false);
            holder.nameView = contentView.findViewById(ResourceUtil.getId(context, "tv_name"));
            holder.modifyView = contentView.findViewById(ResourceUtil.getId(context, "tv_modify"));
            holder.goView = contentView.findViewById(ResourceUtil.getId(context, "tv_go"));
            contentView.setTag(holder);
        } else {
            contentView = convertView;
            holder = (ViewHolder) contentView.getTag();
        }
        // Rows are filled only when status is "no"; other rows are cleared of what a recycled view
        // showed, and their actions do nothing.
        if (accounts.get(position).getStatus().equals("no")) {
            // getStatus and getNickname must be non-null, since equals is called on them. An empty
            // nickname falls back to "小号" plus the 1-based position, so position 2 shows "小号3".
            if (accounts.get(position).getNickname().equals("")) {
                holder.nameView.setText("小号" + (position + 1));
            } else {
                holder.nameView.setText(accounts.get(position).getNickname());
            }
            // A final copy lets the click listener read the label shown at click time, which
            // becomes the dialog's current name.
            final ViewHolder currentHolder = holder;
            holder.modifyView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ModifySubsidiaryDialog dialog = new ModifySubsidiaryDialog(currentHolder.nameView.getText().toString(), accounts.get(position).getToken());
                    dialog.setListener(callback);
                    dialog.showDialog((Activity) context);
                }
            });
            holder.goView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The account is read at click time through the captured position. The token
                    // is saved first, so anything that reads AccountStorage during the login
                    // listener's onSuccess sees this account's token.
                    String token = accounts.get(position).getToken();
                    AccountStorage.saveToken(context, token);
                    SdkCenter.getInstance().getLoginListener().onSuccess();
                    callback.onSubsidiaryLogin();
                    SdkCenter.getInstance().fetchPopupConfig();
                }
            });
        } else {
            holder.nameView.setText("");
            holder.modifyView.setOnClickListener(null);
            holder.goView.setOnClickListener(null);
        }
        return contentView;
    }
}
