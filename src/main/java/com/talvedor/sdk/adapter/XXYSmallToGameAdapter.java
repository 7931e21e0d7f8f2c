/*
 * BaseAdapter over a list of XXYSmallToGameBean rows, showing each row's name and a main-account
 * or small-account label.
 */
package com.talvedor.sdk.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talvedor.sdk.bean.XXYSmallToGameBean;
import com.talvedor.sdk.utils.MResource;

import java.util.List;

/**
 * 小号进游戏列表：第 0 行为主账号
 */
public class XXYSmallToGameAdapter extends BaseAdapter {

    private Context mContext;
    private List<XXYSmallToGameBean> data;

    public XXYSmallToGameAdapter(Context context, List<XXYSmallToGameBean> data) {
        this.mContext = context;
        this.data = data;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are positions, so they are not stable across list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row view is reused as it is, and only its two texts are rewritten.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(MResource.getLayoutId("xxy_item_small_to_game"), parent, false);
        }
        XXYSmallToGameBean bean = data.get(position);
        ((TextView) convertView.findViewById(MResource.getViewId("xxy_item_small_name"))).setText(bean.getmName());
        ((TextView) convertView.findViewById(MResource.getViewId("xxy_item_small_type"))).setText(
                mContext.getString(MResource.getStringId(bean.isMain() ? "xxy_main_account" : "xxy_small_account")));
        return convertView;
    }
}
