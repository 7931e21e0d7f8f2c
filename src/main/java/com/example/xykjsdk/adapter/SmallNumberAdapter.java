/*
 * Binds a list of SmallNumber entries to list rows, each with a header image, a name, and edit,
 * delete and to-game controls. getView reuses rows through a cached ViewHolder and picks the
 * header drawable by whether the channel string contains "vip". It then wires the three controls
 * to the caller's OnClickListener. Each control checks the entry's isdel value when tapped: 2
 * blocks the action and shows a short toast, and any other value passes the row position to the
 * listener.
 */
package com.example.xykjsdk.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.xykjsdk.MResource;
import com.example.xykjsdk.ui.ball.SmallNumber;

import java.util.List;

public class SmallNumberAdapter extends BaseAdapter{
	private Context context;
	private List<SmallNumber> data;
	private OnClickListener listener;
	public SmallNumberAdapter(Context context,List<SmallNumber> data,OnClickListener listener) {
		this.context = context;
		this.data = data;
		this.listener = listener;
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
		// With no recycled row, one is inflated and its views are cached in the tag; otherwise the
		// cached holder is reused.
		if(convertView==null){
			convertView = LayoutInflater.from(context).inflate(MResource.getIdByName(context,"layout","xykjsdk_small_number_item_layout"), null);
			viewHolder =new  ViewHolder(convertView);
			convertView.setTag(viewHolder);
		}else{
			viewHolder =(ViewHolder) convertView.getTag();
		}
		// This is a substring test, so any channel containing "vip" anywhere, such as "vip2" or
		// "svip", gets the vip drawable. Both branches set the image so a recycled row never keeps
		// the previous entry's header.
		if(data.get(position).getChannel().contains("vip")){
			viewHolder.xykjsdk_small_number_item_header.setImageResource(MResource.getIdByName(context,"drawable","xykjsdk_small_number_vip"));
		}else{
			viewHolder.xykjsdk_small_number_item_header.setImageResource(MResource.getIdByName(context,"drawable","xykjsdk_small_number_header"));
		}
		
		viewHolder.xykjsdk_small_number_item_name.setText(data.get(position).getUname());
		// The isdel check runs at tap time against the list's current entry, so a change to that
		// entry after binding takes effect without a rebind.
		viewHolder.xykjsdk_small_number_item_edit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if(data.get(position).getIsdel()!=2){
					listener.onEdit(position);
				}else{
					Toast.makeText(context, "小号已锁定", Toast.LENGTH_SHORT).show();
				}
				
			}
		});
		
		// Same isdel gate as edit: the value 2 only shows the toast and never reaches onDelete.
		viewHolder.xykjsdk_small_number_item_delete.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if(data.get(position).getIsdel()!=2){
					listener.onDelete(position);
				}else{
					Toast.makeText(context, "小号已锁定", Toast.LENGTH_SHORT).show();
				}
				
			}
		});
		
		// Listeners are replaced on each bind so that a recycled row reports its current position,
		// not the one it was created for.
		viewHolder.xykjsdk_small_number_item_to_game.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if(data.get(position).getIsdel()!=2){
					listener.toGame(position);
				}else{
					Toast.makeText(context, "小号已锁定", Toast.LENGTH_SHORT).show();
				}
			}
		});
		return convertView;
	}
	
	/**
	 * Implemented by the owner; each method gets the adapter position, which is a valid index into
	 * the list given to the constructor.
	 */
	public interface OnClickListener{
		void onEdit(int position);
		void onDelete(int position);
		void toGame(int position);
		
	}
	
	/**
	 * Holds the looked-up views of one row so that findViewById runs only once per inflated row.
	 */
	class ViewHolder{
		ImageView xykjsdk_small_number_item_header;
		ImageView xykjsdk_small_number_item_edit;
		ImageView xykjsdk_small_number_item_delete;
		TextView xykjsdk_small_number_item_create_account;
		TextView xykjsdk_small_number_item_name;
		TextView xykjsdk_small_number_item_to_game;
		
		public ViewHolder (View view){
			xykjsdk_small_number_item_header = (ImageView) view.findViewById(MResource.getIdByName(context,"id","xykjsdk_small_number_item_header"));
			xykjsdk_small_number_item_edit =(ImageView) view.findViewById(MResource.getIdByName(context,"id","xykjsdk_small_number_item_edit"));
			xykjsdk_small_number_item_delete = (ImageView) view.findViewById(MResource.getIdByName(context,"id","xykjsdk_small_number_item_delete"));
			xykjsdk_small_number_item_name = (TextView) view.findViewById(MResource.getIdByName(context,"id","xykjsdk_small_number_item_name"));
			xykjsdk_small_number_item_to_game = (TextView) view.findViewById(MResource.getIdByName(context,"id","xykjsdk_small_number_item_to_game"));
		}
	}
}
