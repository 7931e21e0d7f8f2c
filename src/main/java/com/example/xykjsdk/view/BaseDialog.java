/*
 * Dialog themed with the style found by the name dialogstyle, with the given layout id set as
 * content in the constructor.
 */
package com.example.xykjsdk.view;

import android.app.Dialog;
import android.content.Context;

import com.example.xykjsdk.MResource;

/**
 * 以给定布局为内容的弹窗
 */
public class BaseDialog extends Dialog {

	public BaseDialog(Context context, int layoutResId) {
		super(context, MResource.getIdByName(context, "style", "dialogstyle"));
		setContentView(layoutResId);
	}
}
