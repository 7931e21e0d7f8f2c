/*
 * Backs a list view with strings, one row each with a name and a delete icon; the last row is
 * styled as a footer with no icon. A click on a row's delete icon reports that row's position to
 * the OnItemDeleteListener set through setOnItemDeleteListener.
 */
package com.cy.yyjia.sdk.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cy.yyjia.sdk.util.ResourceUtil;

import java.util.List;

public class SpinnerListAdapter extends BaseAdapter {
    private Context context;
    private List<String> items;
    /**
     * Must be set before any delete icon is clicked.
     */
    private OnItemDeleteListener deleteListener;

    public SpinnerListAdapter(Context context, List<String> list) {
        this.context = context;
        this.items = list;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int i) {
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    private class ViewHolder {
        TextView nameView;
        ImageView deleteView;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        ViewHolder holder;
        View contentView;
        if (convertView == null) {
            holder = new ViewHolder();
            contentView = LayoutInflater.from(context).inflate(ResourceUtil.getLayoutId(context, "yyj_sdk_item_spinner_list"), viewGroup, false);
            holder.nameView = contentView.findViewById(ResourceUtil.getId(context, "tv_name"));
            holder.deleteView = contentView.findViewById(ResourceUtil.getId(context, "iv_delete"));
            contentView.setTag(holder);
        } else {
            contentView = convertView;
            holder = (ViewHolder) contentView.getTag();
        }
        // Recycled rows keep their ViewHolder in the view's tag, so findViewById runs only when a
        // row is first inflated.
        holder.nameView.setText(items.get(position));
        // The last row is centred and smaller.
        if (position == items.size() - 1) {
            holder.nameView.setGravity(Gravity.CENTER);
            holder.nameView.setTextSize(14);
            holder.deleteView.setVisibility(View.GONE);
        } else {
            // This branch resets all three properties because a recycled view may last have been
            // the footer. With three items, positions 0 and 1 get size 16 and a visible icon, and
            // position 2 gets size 14 and no icon.
            holder.nameView.setGravity(Gravity.CENTER_VERTICAL);
            holder.nameView.setTextSize(16);
            holder.deleteView.setVisibility(View.VISIBLE);
        }
        // A new listener is attached on every bind, so the captured position matches the row now
        // shown rather than the one the recycled view first held.
        holder.deleteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteListener.onItemDelete(v, position);
            }
        });
        return contentView;
    }

    public void setOnItemDeleteListener(OnItemDeleteListener listener) {
        this.deleteListener = listener;
    }

    /**
     * The position is that of the row whose icon was clicked; the adapter does not remove the item
     * itself.
     */
    public interface OnItemDeleteListener {
        void onItemDelete(View view, int position);
    }
}
