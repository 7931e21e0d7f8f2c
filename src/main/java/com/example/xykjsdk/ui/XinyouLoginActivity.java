/*
 * Runs sign-in as a chain of replies. The login button hands the typed credentials to doUserLogin.
 * doLoginSuccess saves the session and passes the token to doToken, and doTokenSuccess stores uid
 * and uname and requests the game tool settings. doGameToolSuccess then opens SmallNumberActivity
 * for a result. The register link first fetches the registration switch, and doLockSuccess opens
 * XinyouRegisterActivity with it. Shared state is pid and gid from the launching intent plus the
 * account and password of the last login tap.
 */
package com.example.xykjsdk.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.example.xykjsdk.BaseActivity;
import com.example.xykjsdk.MResource;
import com.example.xykjsdk.TimeUtil;
import com.example.xykjsdk.domain.httpmodel.GametoolModel;
import com.example.xykjsdk.domain.httpmodel.LockModel;
import com.example.xykjsdk.http.HttpInterface;
import com.example.xykjsdk.http.HttpOption;
import com.example.xykjsdk.http.HttpService;
import com.example.xykjsdk.ui.ball.XinyouFloatService;
import com.example.xykjsdk.ui.ball.ui.SmallNumberActivity;
import com.example.xykjsdk.util.Codee;
import com.example.xykjsdk.util.DialogThridUtils;
import com.example.xykjsdk.util.MD5Tools;
import com.example.xykjsdk.util.PreferenceUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录：账号密码登录，验证 token 取得 uid，取游戏工具配置，再选择主号或小号进入游戏
 */
public class XinyouLoginActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Request code for SmallNumberActivity; onActivityResult acts on it only together with result
	 * code 1000.
	 */
	private static final int REQUEST_SMALL = 1;
	/**
	 * Request code for XinyouRegisterActivity, whose doRegSuccess returns RESULT_OK with account
	 * and password extras.
	 */
	private static final int REQUEST_REG = 2;
	private EditText sdk_login_edtaccount;
	private EditText sdk_login_edtpassword;
	private String pid;
	private String gid;
	private String account;
	private String password;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(MResource.getIdByName(mContext, "layout", "xykjsdk_activity_login"));
		// Both are saved with the session in doLoginSuccess; gid also goes to the game tool
		// request and to the register screen.
		pid = getIntent().getStringExtra("pid");
		gid = getIntent().getStringExtra("gid");
		sdk_login_edtaccount = (EditText) findViewById(MResource.getIdByName(mContext, "id", "sdk_login_edtaccount"));
		sdk_login_edtpassword = (EditText) findViewById(MResource.getIdByName(mContext, "id", "sdk_login_edtpassword"));
		Button sdk_login_btnlogin = (Button) findViewById(MResource.getIdByName(mContext, "id", "sdk_login_btnlogin"));
		TextView sdk_login_txtregister = (TextView) findViewById(MResource.getIdByName(mContext, "id", "sdk_login_txtregister"));
		TextView sdk_login_txtforget = (TextView) findViewById(MResource.getIdByName(mContext, "id", "sdk_login_txtforget"));
		sdk_login_btnlogin.setOnClickListener(this);
		sdk_login_txtregister.setOnClickListener(this);
		sdk_login_txtforget.setOnClickListener(this);
		// Prefills what the last doLoginSuccess saved; keys never saved read as empty text.
		sdk_login_edtaccount.setText(PreferenceUtil.getString(mContext, "account"));
		sdk_login_edtpassword.setText(PreferenceUtil.getString(mContext, "password"));
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		// Ids are resolved by name on each tap and compared with the clicked view's id, so these
		// names must match the ones used in onCreate.
		if (id == MResource.getIdByName(mContext, "id", "sdk_login_btnlogin")) {
			account = sdk_login_edtaccount.getText().toString().trim();
			// The account is trimmed but the password is taken exactly as typed, spaces included.
			password = sdk_login_edtpassword.getText().toString();
			if (TextUtils.isEmpty(account)) {
				Toast.makeText(mContext, "请输入账号", Toast.LENGTH_SHORT).show();
			} else if (TextUtils.isEmpty(password)) {
				Toast.makeText(mContext, "请输入密码", Toast.LENGTH_SHORT).show();
			} else {
				DialogThridUtils.showWaitDialog(mContext, "登录中...", true, false);
				doUserLogin(gid, account, password);
			}
		} else if (id == MResource.getIdByName(mContext, "id", "sdk_login_txtregister")) {
			// Registration starts by asking for the registration switch; doLockSuccess opens the
			// register screen with the answer.
			String time = TimeUtil.getNowTimeStamp();
			LockModel lockModel = new LockModel();
			lockModel.setType(HttpOption.Lock);
			lockModel.setPid(HttpInterface.URL_Pid);
			lockModel.setTime(time);
			// The tiket is the MD5 of type#time and the sign the MD5 of pid#key#time#type; both
			// must use the same time stamp, so it is read once.
			lockModel.setTiket(MD5Tools.MD5(HttpOption.Lock + "#" + time));
			lockModel.setSign(MD5Tools.MD5(HttpInterface.URL_Pid + "#" + HttpInterface.URL_Key + "#" + time + "#" + HttpOption.Lock));
			HttpService.doLock(lockModel);
		} else if (id == MResource.getIdByName(mContext, "id", "sdk_login_txtforget")) {
			Intent intent = new Intent(mContext, XinyouForgetActivity.class);
			intent.putExtra("title", "找回密码");
			// The forgot-password screen gets an empty uname, so no account is filled in there.
			intent.putExtra("uname", "");
			startActivity(intent);
		}
	}

	/** 登录成功：data 为新 token，保存会话后验证 token 取得 uid */
	@Override
	public void doLoginSuccess(JSONObject json) {
		super.doLoginSuccess(json);
		try {
			// A reply without data throws here, so nothing is saved and doToken is not called.
			String token = json.getString("data");
			// Saved before doToken so later screens find the session, and so onCreate can prefill
			// the form next time.
			PreferenceUtil.putString(mContext, "pid", pid);
			PreferenceUtil.putString(mContext, "gid", gid);
			PreferenceUtil.putString(mContext, "token", token);
			PreferenceUtil.putString(mContext, "account", account);
			PreferenceUtil.putString(mContext, "password", password);
			doToken(token);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void doTokenSuccess(String data) {
		super.doTokenSuccess(data);
		try {
			JSONObject json = new JSONObject(data);
			String code = json.getString("code");
			if (!code.equals("1")) {
				Codee.Code(code, json);
				return;
			}
			JSONObject user = json.getJSONObject("data");
			// These keys are capitalised, unlike the lower-case uname in the registration reply.
			PreferenceUtil.putString(mContext, "uid", user.getString("Uid"));
			PreferenceUtil.putString(mContext, "uname", user.getString("Uname"));
			String time = TimeUtil.getNowTimeStamp();
			GametoolModel gametoolModel = new GametoolModel();
			gametoolModel.setPid(HttpInterface.URL_Pid);
			gametoolModel.setType(HttpOption.Gametool);
			gametoolModel.setTime(time);
			// Same signature scheme as the lock request, with the game tool type as the last part.
			gametoolModel.setSign(MD5Tools.MD5(HttpInterface.URL_Pid + "#" + HttpInterface.URL_Key + "#" + time + "#" + HttpOption.Gametool));
			gametoolModel.setGid(gid);
			HttpService.doGameTool(gametoolModel);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/** 游戏工具配置：保存客服开关，再选择主号或小号 */
	public void doGameToolSuccess(Object data) {
		try {
			// data is read as text and parsed a second time; optString stores an empty string when
			// WDKF_show is absent.
			JSONObject json = new JSONObject(data.toString());
			String tool = json.getString("data");
			PreferenceUtil.putString(mContext, "WDKF_show", new JSONObject(tool).optString("WDKF_show"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Reached even when parsing fails, so the account choice still opens, with WDKF_show left
		// unchanged.
		Intent intent = new Intent(mContext, SmallNumberActivity.class);
		intent.putExtra("isFromLogin", true);
		startActivityForResult(intent, REQUEST_SMALL);
	}

	/** 注册开关已取得：打开注册页 */
	public void doLockSuccess(Object data) {
		Intent intent = new Intent(mContext, XinyouRegisterActivity.class);
		intent.putExtra("gid", gid);
		try {
			// If validate cannot be read the extra is left out, and XinyouRegisterActivity then
			// fetches the switch itself in its onCreate.
			intent.putExtra("validate", new JSONObject(data.toString()).getJSONObject("data").getString("validate"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		startActivityForResult(intent, REQUEST_REG);
	}

	/** 注册成功：填入新账号 */
	public void doRegSuccess(Object data) {
		try {
			sdk_login_edtaccount.setText(new JSONObject(data.toString()).getJSONObject("data").getString("uname"));
			sdk_login_edtpassword.setText("");
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/** 第三方登录成功：与账号登录相同，data 为 token */
	public void doThirdLoginSuccess(Object data) {
		try {
			// This path reuses doLoginSuccess, so the account and password saved there are
			// whatever the last login tap left, or null if there was none.
			doLoginSuccess(new JSONObject(data.toString()));
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Result 1000 starts XinyouFloatService with ontype "1" and closes the login screen; any
		// other result leaves it open.
		if (requestCode == REQUEST_SMALL && resultCode == 1000) {
			Intent intent = new Intent(getApplication(), XinyouFloatService.class);
			intent.putExtra("ontype", "1");
			startService(intent);
			finish();
		} else if (requestCode == REQUEST_REG && resultCode == RESULT_OK && data != null) {
			Log.e("doRegSuccess", "注册成功");
			sdk_login_edtaccount.setText(data.getStringExtra("account"));
			sdk_login_edtpassword.setText(data.getStringExtra("password"));
		}
	}
}
