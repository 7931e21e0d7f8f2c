/*
 * Shows customer-service contact details and copies any tapped entry to the clipboard. With isShow
 * true it first checks the stored token through doToken. doTokenSuccess then either logs in again
 * with the saved gid, account and password, or fetches straight away. doLoginSuccess stores the
 * new token and then fetches. With isShow false it fetches without uid or token.
 * getCustomerInfoSuccess fills the WeChat, QQ and phone "first" views, and closing on the isShow
 * path restarts XinyouFloatService.
 */
package com.example.xykjsdk.ui.ball.ui;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.xykjsdk.BaseActivity;
import com.example.xykjsdk.MResource;
import com.example.xykjsdk.TimeUtil;
import com.example.xykjsdk.domain.httpmodel.CustomerModel;
import com.example.xykjsdk.http.HttpInterface;
import com.example.xykjsdk.http.HttpService;
import com.example.xykjsdk.ui.ball.XinyouFloatService;
import com.example.xykjsdk.util.DialogThridUtils;
import com.example.xykjsdk.util.MD5Tools;
import com.example.xykjsdk.util.PreferenceUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class CustomerActivity extends BaseActivity implements View.OnClickListener {
	
	private ImageView xykjsdk_customer_back;
	private TextView xykjsdk_customer_wechat_account_first, xykjsdk_customer_wechat_account_second, xykjsdk_customer_qq_account_first,
			xykjsdk_customer_qq_account_second, xykjsdk_customer_tel_account_first, xykjsdk_customer_tel_account_second;
	
	/**
	 * Obtained in onCreate, before any click can reach copyText.
	 */
	private ClipboardManager clipboardManager;
	
	private boolean isShow;
	
	/**
	 * Loaded from preferences in onCreate. token is replaced after a re-login, and account,
	 * password and gid are used only for that re-login.
	 */
	private String token, account, password, gid;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(MResource.getIdByName(mContext, "layout", "xykjsdk_activity_customer"));
		
		initView();
		clipboardManager= (ClipboardManager)getSystemService(CLIPBOARD_SERVICE); 
		
		token = PreferenceUtil.getString(mContext, "token");
		account = PreferenceUtil.getString(mContext, "account");
		password = PreferenceUtil.getString(mContext, "password");
		gid = PreferenceUtil.getString(mContext, "gid");
		// Selects the path: true validates the session before fetching, false fetches anonymously.
		isShow = getIntent().getBooleanExtra("isShow", false);
		if (isShow) {
			doToken(token);
		} else {
			getCustomerInfo();
		}
	}
	
	private void initView() {
		xykjsdk_customer_back = (ImageView) findViewById(MResource.getIdByName(mContext, "id", "xykjsdk_customer_back"));
		xykjsdk_customer_wechat_account_first = (TextView) findViewById(MResource.getIdByName(mContext, "id", "xykjsdk_customer_wechat_account_first"));
		xykjsdk_customer_wechat_account_second = (TextView) findViewById(MResource.getIdByName(mContext, "id", "xykjsdk_customer_wechat_account_second"));
		xykjsdk_customer_qq_account_first = (TextView) findViewById(MResource.getIdByName(mContext, "id", "xykjsdk_customer_qq_account_first"));
		xykjsdk_customer_qq_account_second = (TextView) findViewById(MResource.getIdByName(mContext, "id", "xykjsdk_customer_qq_account_second"));
		xykjsdk_customer_tel_account_first = (TextView) findViewById(MResource.getIdByName(mContext, "id", "xykjsdk_customer_tel_account_first"));
		xykjsdk_customer_tel_account_second = (TextView) findViewById(MResource.getIdByName(mContext, "id", "xykjsdk_customer_tel_account_second"));
		
		xykjsdk_customer_back.setOnClickListener(this);
		xykjsdk_customer_wechat_account_first.setOnClickListener(this);
		xykjsdk_customer_wechat_account_second.setOnClickListener(this);
		xykjsdk_customer_qq_account_first.setOnClickListener(this);
		xykjsdk_customer_qq_account_second.setOnClickListener(this);
		xykjsdk_customer_tel_account_first.setOnClickListener(this);
		xykjsdk_customer_tel_account_second.setOnClickListener(this);
	}
	
	@Override
	protected void doTokenSuccess(String response) {
		super.doTokenSuccess(response);
		try {
			JSONObject jsonObject = new JSONObject(response);
			// The code is compared as a string; only "1" continues, and any other value is shown
			// in a long toast prefixed with "Code".
			String code = jsonObject.getString("code");
			if (code.equals("1")) {
				JSONObject jsonObject2 = jsonObject.getJSONObject("data");
				String uid = jsonObject2.getString("Uid");
				// An empty Uid or the literal text "null" is treated as having no signed-in user,
				// which triggers a login with the stored credentials.
				if (uid.equals("") || uid.equals("null")) {
					doUserLogin(gid, account, password);
				} else {
					getCustomerInfo();
				}
			} else {
				Toast.makeText(mContext, "Code" + code, Toast.LENGTH_LONG).show();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void doLoginSuccess(JSONObject response) {
		super.doLoginSuccess(response);
		// Closes the dialog held by DialogThridUtils before continuing with the fetch.
		DialogThridUtils.closeDialog();
		
		try {
			// If "data" is missing, token keeps its old value, and that old value is saved and
			// sent again.
			token = response.getString("data");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		PreferenceUtil.putString(mContext, "token", token);
		getCustomerInfo();
	}
	
	/**
	 * 获取客服信息
	 */
	private void getCustomerInfo() {
		String time = TimeUtil.getNowTimeStamp();
		// The signature covers pid, key, time and type joined by "#"; uid and token are not
		// included.
		String sign = MD5Tools.MD5(HttpInterface.URL_Pid + "#" + HttpInterface.URL_Key + "#" + time + "#" + "xy.user.get.vip.customer");
		
		CustomerModel model = new CustomerModel();
		model.setType("xy.user.get.vip.customer");
		model.setPid(HttpInterface.URL_Pid);
		model.setTime(time);
		model.setSign(sign);
		// Uid and token are attached only on the isShow path, matching the session check done in
		// onCreate.
		if (isShow) {
			model.setUid(PreferenceUtil.getString(mContext, "uid"));
			model.setToken(token);
		}
		HttpService.getCustomerInfo(model);
	}
	
	/**
	 * 获取展示信息成功回调
	 */
	public void getCustomerInfoSuccess(Object response) {
		try {
			// The response is parsed from toString(), so this works whether it arrives as a
			// JSONObject or as a JSON string.
			JSONObject jsonObject = new JSONObject(response.toString());
			JSONObject data = jsonObject.getJSONObject("data");
			String wechatId = data.getString("xy_cs_wechat");
			String qq = data.getString("xy_cs_qq");
			String telephone = data.getString("xy_cs_phone");
			
			// Only the "first" views are filled; the "second" views keep their layout text, and
			// tapping one copies that text.
			xykjsdk_customer_wechat_account_first.setText(wechatId);
			xykjsdk_customer_qq_account_first.setText(qq);
			xykjsdk_customer_tel_account_first.setText(telephone);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == MResource.getIdByName(mContext, "id", "xykjsdk_customer_back")) {		//客户账号 返回
			if (isShow) {
				// The floating service is started with ontype "1" before finishing, and only on
				// the isShow path.
				Intent service = new Intent(getApplication(), XinyouFloatService.class);
				service.putExtra("ontype", "1");
				startService(service);
			}
			finish();
		} else if (id == MResource.getIdByName(mContext, "id", "xykjsdk_customer_wechat_account_first")) {		//客户账号 微信号
			copyText(xykjsdk_customer_wechat_account_first);
		} else if (id == MResource.getIdByName(mContext, "id", "xykjsdk_customer_wechat_account_second")) {		//客户账号 微信号2
			copyText(xykjsdk_customer_wechat_account_second);
		} else if (id == MResource.getIdByName(mContext, "id", "xykjsdk_customer_qq_account_first")) {		//客户账号 QQ1
			copyText(xykjsdk_customer_qq_account_first);
		} else if (id == MResource.getIdByName(mContext, "id", "xykjsdk_customer_qq_account_second")) {		//客户账号 QQ2
			copyText(xykjsdk_customer_qq_account_second);
		} else if (id == MResource.getIdByName(mContext, "id", "xykjsdk_customer_tel_account_first")) {		//客户账号 电话
			copyText(xykjsdk_customer_tel_account_first);
		} else if (id == MResource.getIdByName(mContext, "id", "xykjsdk_customer_tel_account_second")) {		//客户账号 电话2
			copyText(xykjsdk_customer_tel_account_second);
		}
	}
	
	private void copyText(TextView tv) {
		// This copies whatever the view currently shows, which is the layout default if the fetch
		// failed.
		ClipData clipData = ClipData.newPlainText("Label", tv.getText().toString());
        clipboardManager.setPrimaryClip(clipData);
        Toast.makeText(this, "内容已复制到剪切板", Toast.LENGTH_SHORT).show();
	}
	
	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
            	// Back follows the back button's path, including the service restart when isShow
            	// is true.
            	xykjsdk_customer_back.callOnClick();
                return true;
            default:
                return super.onKeyDown(keyCode, event);
        }
    }

}
