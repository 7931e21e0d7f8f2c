/*
 * Shows a bottom sheet of four choice buttons plus cancel over the current activity and dims the
 * activity window while it is open. All of the work goes through the inner popupWindow field
 * rather than the PopupWindow this class extends: the constructor builds and configures it, show()
 * anchors it, and onClick dismisses it. Any button other than cancel is passed on to the listener
 * given at construction, which receives the clicked view.
 */
package com.example.xykjsdk.ui;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.PopupWindow;

import com.example.xykjsdk.MResource;

public class XinyouForgetPopupWindow extends PopupWindow implements
		View.OnClickListener {
	/**
	 * Receives clicks on the four choice buttons only; the cancel button is never forwarded to it.
	 */
	private View.OnClickListener itemsOnClick;
	private PopupWindow popupWindow;
	private Activity mContext;
	
	private Button sdk_forget_btncancel;
	private Button sdk_forget_btn0;
	private Button sdk_forget_btn1;
	private Button sdk_forget_btn2;
	private Button sdk_forget_btn3;

	public XinyouForgetPopupWindow(Activity context, View.OnClickListener itemsOnClick) {
		this.itemsOnClick = itemsOnClick;
		mContext = context;
		LayoutInflater inflater = LayoutInflater.from(mContext);
		View view = inflater.inflate(
				MResource.getIdByName(mContext, "layout", "xykjsdk_activity_forgetitem"), null);

		sdk_forget_btn0 = (Button) view.findViewById(MResource.getIdByName(mContext, "id", "sdk_forget_btn0"));
		
		sdk_forget_btn1 = (Button) view.findViewById(MResource.getIdByName(mContext, "id", "sdk_forget_btn1"));
		sdk_forget_btn2= (Button) view.findViewById(MResource.getIdByName(mContext, "id", "sdk_forget_btn2"));
		sdk_forget_btn3= (Button) view.findViewById(MResource.getIdByName(mContext, "id", "sdk_forget_btn3"));
		sdk_forget_btncancel= (Button) view.findViewById(MResource.getIdByName(mContext, "id", "sdk_forget_btncancel"));
		
		//取消按钮
		sdk_forget_btncancel.setOnClickListener(this);
				
		sdk_forget_btn0.setOnClickListener(this);
		sdk_forget_btn1.setOnClickListener(this);
		sdk_forget_btn2.setOnClickListener(this);
		sdk_forget_btn3.setOnClickListener(this);
	
		// 设置SharePopWindow的View
		this.popupWindow = new PopupWindow(view,
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		// 设置SharePopWindow弹出窗体可点击
		this.popupWindow.setFocusable(true);
		this.popupWindow.setAnimationStyle(MResource.getIdByName(mContext,"style","PopWindowAnimStyle"));
		// 实例化一个ColorDrawable颜色为半透明
		ColorDrawable dw = new ColorDrawable(0x33333333);
		// 点back键和其他地方使其消失,设置了这个才能触发OnDismisslistener ，设置其他控件变化等操作
		this.popupWindow.setBackgroundDrawable(dw);
		// 点击窗体外部可关闭
		this.popupWindow.setOutsideTouchable(true);
		// Dimming starts here, at construction rather than in show(), and only the dismiss
		// listener below sets alpha back to 1.0.
		WindowManager.LayoutParams lp = mContext.getWindow().getAttributes();
		// 设置背景灰色暗度
		lp.alpha = Float.valueOf("0.5");
		mContext.getWindow().setAttributes(lp);
		
		popupWindow.setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss() {
				WindowManager.LayoutParams lp = mContext.getWindow()
						.getAttributes();
				lp.alpha = Float.valueOf("1.0");
				mContext.getWindow().setAttributes(lp);
			}
		});
	}

	public void show() {
		ViewGroup viewGroup = (ViewGroup) mContext
				.findViewById(android.R.id.content);
		// Anchored to the activity's content view at the bottom, centered horizontally; because
		// the width is MATCH_PARENT, it spans the window.
		popupWindow.showAtLocation(viewGroup, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
	}

	@Override
	public void onClick(View v) {
		// Every click dismisses first, which also runs the dismiss listener and restores full
		// brightness, before anything is forwarded.
		this.popupWindow.dismiss();
		// Cancel is recognized by comparing against the resource id looked up by name, the same
		// lookup used to find the button.
		if (v.getId() != MResource.getIdByName(mContext, "id", "sdk_forget_btncancel")) {
			// 点击其它为确定按钮
			this.itemsOnClick.onClick(v);
		}
		
	}
}
