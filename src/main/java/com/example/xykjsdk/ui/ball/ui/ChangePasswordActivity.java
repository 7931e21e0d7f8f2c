/*
 * Lets the signed-in user change their password. onCreate wires the back and submit buttons and
 * caches uid and uname from preferences. Submitting runs checkInput, then sends a signed "cgpass"
 * request through HttpService.doUpdatePwd. On success, doUpdatePwdSuccess wipes the stored
 * credentials and session keys, reports CallBack_UpdatePwd to XinyouManagerListener and closes.
 * The back key goes through the same handler as the back button.
 */
package com.example.xykjsdk.ui.ball.ui;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.example.xykjsdk.BaseActivity;
import com.example.xykjsdk.MResource;
import com.example.xykjsdk.TimeUtil;
import com.example.xykjsdk.XinyouCallBackNumber;
import com.example.xykjsdk.XinyouManagerListener;
import com.example.xykjsdk.domain.httpmodel.UpdatePwdModel;
import com.example.xykjsdk.http.HttpInterface;
import com.example.xykjsdk.http.HttpService;
import com.example.xykjsdk.util.MD5Tools;
import com.example.xykjsdk.util.PreferenceUtil;
import com.example.xykjsdk.util.ValueUtil;

import org.json.JSONObject;


public class ChangePasswordActivity extends BaseActivity implements View.OnClickListener {
	
	private EditText xykjsdk_change_password_oldpwd, xykjsdk_change_password_newpwd, xykjsdk_change_password_twopwd;
	private Button xykjsdk_change_password_btnpwd;
	
	private ImageView xykjsdk_change_password_back;
	
	/**
	 * Read once in onCreate, so preference changes made while this screen is open are not seen by
	 * the request.
	 */
	private String hcuid, hcuname;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(MResource.getIdByName(mContext, "layout", "xykjsdk_activity_change_password"));
		
		xykjsdk_change_password_back = (ImageView) findViewById(MResource.getIdByName(mContext, "id", "xykjsdk_change_password_back"));
		xykjsdk_change_password_oldpwd = (EditText) findViewById(MResource.getIdByName(mContext, "id", "xykjsdk_change_password_oldpwd"));
		xykjsdk_change_password_newpwd = (EditText) findViewById(MResource.getIdByName(mContext, "id", "xykjsdk_change_password_newpwd"));
		xykjsdk_change_password_twopwd = (EditText) findViewById(MResource.getIdByName(mContext, "id", "xykjsdk_change_password_twopwd"));
		xykjsdk_change_password_btnpwd = (Button) findViewById(MResource.getIdByName(mContext, "id", "xykjsdk_change_password_btnpwd"));
		
		xykjsdk_change_password_back.setOnClickListener(this);
		xykjsdk_change_password_btnpwd.setOnClickListener(this);
		
		hcuid = PreferenceUtil.getString(this, "uid");
		hcuname = PreferenceUtil.getString(this, "uname");
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		// Resource ids are looked up by name on every click and compared with the clicked view's
		// id.
		if (id == MResource.getIdByName(mContext, "id", "xykjsdk_change_password_back")) {		//返回按钮
			finish();
		} else if (id == MResource.getIdByName(mContext, "id", "xykjsdk_change_password_btnpwd")) {		//修改密码
			// checkInput only ever returns true or false, so unboxing here cannot meet null.
			Boolean isPwd = checkInput();
			if (!isPwd) {
				return;
			}
			
			String time = TimeUtil.getNowTimeStamp();
			String pid = HttpInterface.URL_Pid;
			String type = "cgpass";
			String key = HttpInterface.URL_Key;
			// The signature covers pid, key, time and type joined by "#". The user name and
			// passwords are not part of it.
			String sign = MD5Tools.MD5(pid + "#" + key+ "#" + time + "#" + type);
			
			UpdatePwdModel model = new UpdatePwdModel();
			model.setType(type);
			model.setPid(pid);
			model.setUname(hcuname);
			model.setUid(hcuid);
			// Passwords are sent exactly as typed, without trimming. The confirm field is not sent
			// because checkInput already required it to equal the new password.
			model.setOldpass(xykjsdk_change_password_oldpwd.getText().toString());
			model.setNewpass(xykjsdk_change_password_newpwd.getText().toString());
			model.setTime(time);
			model.setSign(sign);
			HttpService.doUpdatePwd(model);
		}
	}
	
	/**
	 * The checks run in order and stop at the first failure, each with its own toast: old empty,
	 * new empty, confirm empty, then new and confirm differ.
	 */
	private Boolean checkInput() {
		if (ValueUtil.isStrEmpty(xykjsdk_change_password_oldpwd.getText().toString())) {		//原密码为空
			Toast.makeText(this, "原密码不能为空", Toast.LENGTH_SHORT).show();
			return false;
		}
		if (ValueUtil.isStrEmpty(xykjsdk_change_password_newpwd.getText().toString())) {		//新密码为空
			Toast.makeText(this, "新密码不能为空", Toast.LENGTH_SHORT).show();
			return false;
		}
		if (ValueUtil.isStrEmpty(xykjsdk_change_password_twopwd.getText().toString())) {		//确认密码为空
			Toast.makeText(this, "确认密码不能为空", Toast.LENGTH_SHORT).show();
			return false;
		}
		// This is an exact comparison with no trim: new "abc" and confirm "abc " count as
		// different.
		if (!xykjsdk_change_password_newpwd.getText().toString().equals(xykjsdk_change_password_twopwd.getText().toString())) {		//两次密码不一致
			Toast.makeText(this, "两次密码不一致", Toast.LENGTH_SHORT).show();
			return false;
		}
		return true;
	}
	
	/**
	 * 修改密码成功回调
	 */
	public void doUpdatePwdSuccess(JSONObject response) {
		Toast.makeText(this, "修改成功", Toast.LENGTH_SHORT).show();
		
		// Saved login credentials and app identifiers are removed, so a later automatic login
		// cannot reuse the old password.
		PreferenceUtil.removeKey(getApplication(), "account");
		PreferenceUtil.removeKey(getApplication(), "password");
		PreferenceUtil.removeKey(getApplication(), "wxappid");
		PreferenceUtil.removeKey(getApplication(), "wxsecret");
		PreferenceUtil.removeKey(getApplication(), "pid");
		PreferenceUtil.removeKey(getApplication(), "gid");
		
		// Clearing the session keys leaves the user logged out locally.
		PreferenceUtil.removeKey(getApplication(), "sid");
		PreferenceUtil.removeKey(getApplication(), "uname");
		PreferenceUtil.removeKey(getApplication(), "uid");
		PreferenceUtil.removeKey(getApplication(), "token");
		
		// The listener is notified before finish, so the host app learns of the change while this
		// activity is still alive.
		XinyouManagerListener.getInstance().statusCode(XinyouCallBackNumber.CallBack_UpdatePwd);
		this.finish();
	}
	
	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
            	// Back runs the back button's handler, which only finishes.
            	xykjsdk_change_password_back.callOnClick();
                return true;
            default:
                return super.onKeyDown(keyCode, event);
        }
    }

}
