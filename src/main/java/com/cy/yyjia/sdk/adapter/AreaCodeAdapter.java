/*
 * Backs a list view with MobileArea entries and shows each entry's code with a "+" in front. When
 * given null or an empty list, it builds a single default entry from string resources instead, so
 * the list is never empty. Rows are recycled, with a ViewHolder kept as each view's tag.
 */
package com.cy.yyjia.sdk.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cy.yyjia.sdk.bean.MobileArea;
import com.cy.yyjia.sdk.util.ResourceUtil;

import java.util.ArrayList;
import java.util.List;

public class AreaCodeAdapter extends BaseAdapter {
    private Context context;
    private List<MobileArea> areas;

    public AreaCodeAdapter(Context context, List<MobileArea> areas) {
        this.context = context;
        if (areas != null && areas.size() > 0) {
            this.areas = areas;
        } else {
            // 没有区号数据时使用默认的中国区号
            MobileArea area = new MobileArea();
            area.setCode(ResourceUtil.getString(context, "yyj_sdk_phone_code_86"));
            area.setName(ResourceUtil.getString(context, "yyj_sdk_china_zh"));
            area.setId("1");
            this.areas = new ArrayList<>();
            this.areas.add(area);
        }
    }

    @Override
    public int getCount() {
        return areas.size();
    }

    @Override
    public Object getItem(int i) {
        return areas.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The id is just the position, so ids are not stable across changes to the list.
        return i;
    }

    private class ViewHolder {
        TextView nameView;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        ViewHolder holder;
        View contentView;
        // A non-null convertView is a recycled row that already carries its ViewHolder in its tag
        // from an earlier call.
        if (convertView == null) {
            holder = new ViewHolder();
            contentView = LayoutInflater.from(context).inflate(ResourceUtil.getLayoutId(context, "yyj_sdk_item_area_code"), viewGroup, false);
            holder.nameView = contentView.findViewById(ResourceUtil.getId(context, "tv_name"));
            contentView.setTag(holder);
        } else {
            contentView = convertView;
            holder = (ViewHolder) contentView.getTag();
        }
        // Only the code is shown, not the name; for example, a code of "44" shows as "+44".
        holder.nameView.setText("+" + areas.get(position).getCode());
        return contentView;
    }
}
