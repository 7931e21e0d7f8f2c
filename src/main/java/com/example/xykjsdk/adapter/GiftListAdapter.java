/*
 * Binds a list of GiftList items to the rows of a list view, one row per item. getView reuses
 * recycled rows through a ViewHolder stored as the row's tag. It fills in the pack name and picks
 * a draw button or a copy button from the pack type. It then shows or hides three icons depending
 * on whether the item's vip, role and integral strings are empty. Taps on draw or copy go to the
 * caller's OnClickListener with the row position, and the caller finds the item in its own list.
 */
package com.example.xykjsdk.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.xykjsdk.MResource;
import com.example.xykjsdk.domain.base.GiftList;

import java.util.List;

public class GiftListAdapter extends BaseAdapter{
	private Context mContext;
	/**
	 * Only the reference is stored, so changes the caller makes to this list are seen by getCount
	 * and getView, which read it on every call; notifyDataSetChanged is what makes the list
	 * redraw.
	 */
	private List<GiftList> data;
	private OnClickListener listener;
	public GiftListAdapter(Context mContext,List<GiftList> data,OnClickListener listener) {
		this.mContext = mContext;
		this.data=data;
		this.listener=listener;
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
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// A null convertView means no recycled row is available, so a row is inflated and its
		// child views are looked up once and cached in the tag; otherwise the cached holder is
		// reused and findViewById is not run again.
		if(convertView==null){
			convertView=LayoutInflater.from(mContext).inflate(MResource.getIdByName(mContext,"layout","xykjsdk_gift_item_layout"), null);
			viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder); 
		}else{
			viewHolder = (ViewHolder) convertView.getTag();
		}

		viewHolder.xykjsdk_gift_item_giftName.setText(data.get(position).getPack_name());
		// Type "1" shows the draw button and the pack introduction; any other value shows the copy
		// button and the pack number instead. Both branches set both visibilities because a
		// recycled row may still carry the other state.
		if(data.get(position).getPack_type().equals("1")){
			viewHolder.xykjsdk_gift_item_draw.setVisibility(View.VISIBLE);
			viewHolder.xykjsdk_gift_item_copy.setVisibility(View.GONE);
			viewHolder.xykjsdk_gift_icon_giftContent.setText(data.get(position).getPack_introduce());
		}else{
			viewHolder.xykjsdk_gift_item_copy.setVisibility(View.VISIBLE);
			viewHolder.xykjsdk_gift_item_draw.setVisibility(View.GONE);
			viewHolder.xykjsdk_gift_icon_giftContent.setText(data.get(position).getPack_number());
		}
		// Each of the three icons follows one string: null or empty hides it, anything else shows
		// it. For example, pack_vip "3" shows xykjsdk_gift_item_vip and "" hides it.
		if(TextUtils.isEmpty(data.get(position).getPack_vip())){
			viewHolder.xykjsdk_gift_item_vip.setVisibility(View.GONE);
		}else{
			viewHolder.xykjsdk_gift_item_vip.setVisibility(View.VISIBLE);
		}
		if(TextUtils.isEmpty(data.get(position).getPack_role())){
			viewHolder.xykjsdk_gift_item_role.setVisibility(View.GONE);
		}else{
			viewHolder.xykjsdk_gift_item_role.setVisibility(View.VISIBLE);
		}
		if(TextUtils.isEmpty(data.get(position).getPack_integral())){
			viewHolder.xykjsdk_gift_item_jifen.setVisibility(View.GONE);
		}else{
			viewHolder.xykjsdk_gift_item_jifen.setVisibility(View.VISIBLE);
		}
		// Listeners are set again on every bind so that a recycled row reports its current
		// position rather than the one it was first created for.
		viewHolder.xykjsdk_gift_item_draw.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				listener.onDraw(position);
			}
		});
		viewHolder.xykjsdk_gift_item_copy.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				listener.onCopy(position);
			}
		});
		return convertView;
	}

	/**
	 * Caches the seven child views of one row, looked up only when the row is first inflated.
	 */
	class ViewHolder{
		TextView xykjsdk_gift_item_giftName;
		TextView xykjsdk_gift_icon_giftContent;
		ImageView xykjsdk_gift_item_jifen;
		ImageView xykjsdk_gift_item_vip;
		ImageView xykjsdk_gift_item_role;
		TextView xykjsdk_gift_item_draw;
		TextView xykjsdk_gift_item_copy;
		public ViewHolder(View view){
			xykjsdk_gift_item_giftName=(TextView) view.findViewById(MResource.getIdByName(mContext,"id","xykjsdk_gift_item_giftName"));
			xykjsdk_gift_icon_giftContent=(TextView) view.findViewById(MResource.getIdByName(mContext,"id","xykjsdk_gift_icon_giftContent"));
			xykjsdk_gift_item_jifen=(ImageView) view.findViewById(MResource.getIdByName(mContext,"id","xykjsdk_gift_item_jifen"));
			xykjsdk_gift_item_vip=(ImageView) view.findViewById(MResource.getIdByName(mContext,"id","xykjsdk_gift_item_vip"));
			xykjsdk_gift_item_role=(ImageView) view.findViewById(MResource.getIdByName(mContext,"id","xykjsdk_gift_item_role"));
			xykjsdk_gift_item_draw=(TextView) view.findViewById(MResource.getIdByName(mContext,"id","xykjsdk_gift_item_draw"));
			xykjsdk_gift_item_copy=(TextView) view.findViewById(MResource.getIdByName(mContext,"id","xykjsdk_gift_item_copy"));
		}
	}

	/**
	 * Supplied by the owner; each method receives the adapter position of the tapped row, which
	 * indexes the same list passed to the constructor.
	 */
	public interface OnClickListener{
		void onDraw(int position);
		void onCopy(int position);
	}
}
