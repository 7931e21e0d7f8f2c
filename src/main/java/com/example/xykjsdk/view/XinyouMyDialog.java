/*
 * Confirmation dialog whose title, message, button labels and listeners are stored by the setters
 * and applied to the layout in onCreate. Dialog runs onCreate on the first show, so all setters
 * must be called before then; later calls only change the stored fields. A button tap calls its
 * stored listener and nothing else, so closing the dialog is left to that listener.
 */
package com.example.xykjsdk.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.example.xykjsdk.MResource;

/**
 * 确认弹窗：标题、内容、确定与取消两个按钮
 */
public class XinyouMyDialog extends Dialog {
	private String titleStr;
	private String messageStr;
	private String yesStr;
	private String noStr;
	/**
	 * Either may be null, in which case that button's tap does nothing.
	 */
	private onYesOnclickListener yesOnclickListener;
	private onNoOnclickListener noOnclickListener;

	public XinyouMyDialog(Context context, int themeResId) {
		super(context, themeResId);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Context context = getContext();
		setContentView(MResource.getIdByName(context, "layout", "xykjsdk_dialog"));
		// Touches outside the dialog do not close it.
		setCanceledOnTouchOutside(false);
		((TextView) findViewById(MResource.getIdByName(context, "id", "xykjsdk_dialog_title"))).setText(titleStr);
		((TextView) findViewById(MResource.getIdByName(context, "id", "xykjsdk_dialog_message"))).setText(messageStr);
		Button yes = (Button) findViewById(MResource.getIdByName(context, "id", "xykjsdk_dialog_yes"));
		Button no = (Button) findViewById(MResource.getIdByName(context, "id", "xykjsdk_dialog_no"));
		// A null label keeps the text defined in the layout.
		if (yesStr != null) {
			yes.setText(yesStr);
		}
		if (noStr != null) {
			no.setText(noStr);
		}
		yes.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (yesOnclickListener != null) {
					yesOnclickListener.onYesOnclick();
				}
			}
		});
		no.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (noOnclickListener != null) {
					noOnclickListener.onNoClick();
				}
			}
		});
	}

	/**
	 * This String overload only stores the title for onCreate; Dialog's own setTitle is not
	 * called.
	 */
	public void setTitle(String title) {
		titleStr = title;
	}

	public void setMessage(String message) {
		messageStr = message;
	}

	public void setYesOnclickListener(String text, onYesOnclickListener listener) {
		yesStr = text;
		yesOnclickListener = listener;
	}

	public void setNoOnclickListener(String text, onNoOnclickListener listener) {
		noStr = text;
		noOnclickListener = listener;
	}

	public interface onYesOnclickListener {
		void onYesOnclick();
	}

	public interface onNoOnclickListener {
		void onNoClick();
	}
}
