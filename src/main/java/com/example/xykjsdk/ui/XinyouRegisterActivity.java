/*
 * Collects a phone number, an SMS code, a password and, when the registration switch asks for it,
 * a real name and ID card number, then sends them in one registration request. The switch arrives
 * either as the validate extra from XinyouLoginActivity or through doLockSuccess after the lock
 * request in onCreate; until then validate is null. doSendSuccess locks the send button for a
 * countdown. doUserxieyiSuccess shows the agreement with a button that ticks the checkbox.
 * doRegSuccess hands the account and password back to the caller.
 */
package com.example.xykjsdk.ui;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.xykjsdk.BaseActivity;
import com.example.xykjsdk.MResource;
import com.example.xykjsdk.TimeUtil;
import com.example.xykjsdk.Usersource;
import com.example.xykjsdk.domain.httpmodel.LockModel;
import com.example.xykjsdk.domain.httpmodel.RegModel;
import com.example.xykjsdk.domain.httpmodel.SendModel;
import com.example.xykjsdk.domain.httpmodel.UserxieyiModel;
import com.example.xykjsdk.http.HttpInterface;
import com.example.xykjsdk.http.HttpOption;
import com.example.xykjsdk.http.HttpService;
import com.example.xykjsdk.util.Check;
import com.example.xykjsdk.util.MD5Tools;
import com.example.xykjsdk.util.NetWorkUtils;
import com.example.xykjsdk.util.ShebeiUtil;
import com.example.xykjsdk.util.ValueUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 注册：手机号作账号，短信验证码与密码，按注册开关填写实名，同意用户协议后提交
 */
public class XinyouRegisterActivity extends BaseActivity implements View.OnClickListener {
	private EditText sdk_reg_edtaccount;
	private EditText sdk_reg_edtpassword;
	private EditText sdk_reg_edtcode;
	private EditText sdk_reg_edtrealname;
	private EditText sdk_reg_edtidcard;
	private LinearLayout sdk_reg_llrealname;
	private CheckBox sdk_reg_cbxieyi;
	private Button sdk_reg_btnsend;
	private String gid;
	/** 注册开关：on 必须实名，off 可选实名，offed 不需实名 */
	private String validate;
	/**
	 * The running resend countdown, kept so a new one can cancel it.
	 */
	private CountDownTimer countDownTimer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(MResource.getIdByName(mContext, "layout", "xykjsdk_activity_register"));
		gid = getIntent().getStringExtra("gid");
		sdk_reg_edtaccount = (EditText) findViewById(MResource.getIdByName(mContext, "id", "sdk_reg_edtaccount"));
		sdk_reg_edtpassword = (EditText) findViewById(MResource.getIdByName(mContext, "id", "sdk_reg_edtpassword"));
		sdk_reg_edtcode = (EditText) findViewById(MResource.getIdByName(mContext, "id", "sdk_reg_edtcode"));
		sdk_reg_edtrealname = (EditText) findViewById(MResource.getIdByName(mContext, "id", "sdk_reg_edtrealname"));
		sdk_reg_edtidcard = (EditText) findViewById(MResource.getIdByName(mContext, "id", "sdk_reg_edtidcard"));
		sdk_reg_llrealname = (LinearLayout) findViewById(MResource.getIdByName(mContext, "id", "sdk_reg_llrealname"));
		sdk_reg_cbxieyi = (CheckBox) findViewById(MResource.getIdByName(mContext, "id", "sdk_reg_cbxieyi"));
		sdk_reg_btnsend = (Button) findViewById(MResource.getIdByName(mContext, "id", "sdk_reg_btnsend"));
		sdk_reg_btnsend.setOnClickListener(this);
		((Button) findViewById(MResource.getIdByName(mContext, "id", "sdk_reg_btnreg"))).setOnClickListener(this);
		((TextView) findViewById(MResource.getIdByName(mContext, "id", "sdk_reg_txtxieyi"))).setOnClickListener(this);
		((ImageView) findViewById(MResource.getIdByName(mContext, "id", "sdk_reg_btnexit"))).setOnClickListener(this);
		// The login screen passes the switch it already fetched; without that extra, this screen
		// requests it and doLockSuccess applies the reply.
		if (getIntent().hasExtra("validate")) {
			showValidate(getIntent().getStringExtra("validate"));
		} else {
			String time = TimeUtil.getNowTimeStamp();
			LockModel lockModel = new LockModel();
			lockModel.setType(HttpOption.Lock);
			lockModel.setPid(HttpInterface.URL_Pid);
			lockModel.setTime(time);
			lockModel.setTiket(MD5Tools.MD5(HttpOption.Lock + "#" + time));
			lockModel.setSign(sign(time, HttpOption.Lock));
			HttpService.doLock(lockModel);
		}
	}

	/**
	 * Every request here is signed this way, so the time and type passed in must be the same
	 * values set on the model being sent.
	 */
	private String sign(String time, String type) {
		return MD5Tools.MD5(HttpInterface.URL_Pid + "#" + HttpInterface.URL_Key + "#" + time + "#" + type);
	}

	private void showValidate(String validate) {
		this.validate = validate;
		// Only "offed" hides the real-name block; "on", "off" and any other value leave it shown.
		sdk_reg_llrealname.setVisibility("offed".equals(validate) ? View.GONE : View.VISIBLE);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == MResource.getIdByName(mContext, "id", "sdk_reg_btnsend")) {
			String phone = sdk_reg_edtaccount.getText().toString().trim();
			// The phone field is also the account; a code is requested only for numbers
			// ValueUtil.isMobileNO accepts.
			if (!ValueUtil.isMobileNO(phone)) {
				Toast.makeText(mContext, "请输入正确的手机号", Toast.LENGTH_SHORT).show();
				return;
			}
			String time = TimeUtil.getNowTimeStamp();
			SendModel send = new SendModel();
			send.setPid(HttpInterface.URL_Pid);
			send.setAccount(phone);
			// The literal "sendmsc" is both sent as the type and signed, so the two must stay
			// equal.
			send.setType("sendmsc");
			send.setTime(time);
			send.setSign(sign(time, "sendmsc"));
			send.setIp(NetWorkUtils.getMobileCurrentIpAddress(this));
			HttpService.doSend(send);
		} else if (id == MResource.getIdByName(mContext, "id", "sdk_reg_txtxieyi")) {
			String time = TimeUtil.getNowTimeStamp();
			UserxieyiModel model = new UserxieyiModel();
			model.setType(HttpOption.Userxieyi);
			model.setPid(HttpInterface.URL_Pid);
			model.setTime(time);
			model.setSign(sign(time, HttpOption.Userxieyi));
			// The agreement text comes back through doUserxieyiSuccess.
			HttpService.douserxieyi(model);
		} else if (id == MResource.getIdByName(mContext, "id", "sdk_reg_btnreg")) {
			register();
		} else if (id == MResource.getIdByName(mContext, "id", "sdk_reg_btnexit")) {
			finish();
		}
	}

	/**
	 * Checks run in order and only the first failure is shown: phone and code, then password
	 * length, then name and ID card, then the agreement checkbox.
	 */
	private void register() {
		String account = sdk_reg_edtaccount.getText().toString().trim();
		String password = sdk_reg_edtpassword.getText().toString();
		String code = sdk_reg_edtcode.getText().toString().trim();
		String realname = sdk_reg_edtrealname.getText().toString().trim();
		String idcard = sdk_reg_edtidcard.getText().toString().trim();
		// True when the switch is "on" or either name field has text. For example, with switch
		// "off", a name typed and the ID left empty, needName is true; Check.isIdCardNum then
		// fails on the empty ID, so registration stops at the name check.
		boolean needName = "on".equals(validate) || realname.length() > 0 || idcard.length() > 0;
		if (!ValueUtil.isMobileNO(account) || TextUtils.isEmpty(code)) {
			Toast.makeText(mContext, "请输入手机号和验证码", Toast.LENGTH_SHORT).show();
		} else if (password.length() < 6) {
			Toast.makeText(mContext, "密码至少6位", Toast.LENGTH_SHORT).show();
		} else if (!"offed".equals(validate) && needName && (realname.isEmpty() || !Check.isIdCardNum(idcard))) {
			Toast.makeText(mContext, "请输入正确的姓名和身份证号", Toast.LENGTH_SHORT).show();
		} else if (!sdk_reg_cbxieyi.isChecked()) {
			Toast.makeText(mContext, "请先阅读并同意用户协议", Toast.LENGTH_SHORT).show();
		} else {
			String time = TimeUtil.getNowTimeStamp();
			RegModel regModel = new RegModel();
			regModel.setType(HttpOption.Reg);
			regModel.setPid(HttpInterface.URL_Pid);
			regModel.setTime(time);
			regModel.setSign(sign(time, HttpOption.Reg));
			regModel.setGid(gid);
			regModel.setUname(account);
			// The password is sent as MD5Tools.MD5 of the typed text, without time or key.
			regModel.setPassword(MD5Tools.MD5(password));
			regModel.setRegtype("phone");
			regModel.setSmccode(code);
			// When no name is needed, realname and idcard stay unset rather than being sent as
			// empty text.
			if (needName) {
				regModel.setRealname(realname);
				regModel.setIdcard(idcard);
			}
			regModel.setDevice("1");
			regModel.setImei(ShebeiUtil.getDeviceId(this));
			regModel.setIp(NetWorkUtils.getMobileCurrentIpAddress(this));
			regModel.setUsersource(Usersource.usersource);
			regModel.setXy_screen(ShebeiUtil.getScreenDisplay(this));
			regModel.setXy_language(ShebeiUtil.getSystemLanguage());
			regModel.setXy_uuid(ShebeiUtil.getUuid(this));
			HttpService.doReg(regModel);
		}
	}

	/** 注册成功：带着新账号回到登录页 */
	public void doRegSuccess(Object data) {
		Toast.makeText(mContext, "注册成功", Toast.LENGTH_SHORT).show();
		Intent intent = new Intent();
		// The fields are read again when the reply comes, so edits made while waiting change what
		// the login screen receives.
		intent.putExtra("account", sdk_reg_edtaccount.getText().toString().trim());
		intent.putExtra("password", sdk_reg_edtpassword.getText().toString());
		setResult(RESULT_OK, intent);
		finish();
	}

	/** 用户协议 */
	public void doUserxieyiSuccess(Object data) {
		try {
			String text = new JSONObject(data.toString()).getJSONObject("data").getString("xieyi");
			// Only the agree button ticks the checkbox; closing the dialog any other way leaves it
			// as it was.
			new AlertDialog.Builder(this).setTitle("用户协议").setMessage(text).setPositiveButton("同意", (d, w) -> sdk_reg_cbxieyi.setChecked(true)).show();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/** 注册开关 */
	public void doLockSuccess(Object data) {
		try {
			// If the reply cannot be parsed, validate keeps its old value and the block keeps its
			// current visibility.
			showValidate(new JSONObject(data.toString()).getJSONObject("data").getString("validate"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/** 验证码已发送：60 秒后可重发 */
	public void doSendSuccess(Object data) {
		Toast.makeText(mContext, "验证码已发送", Toast.LENGTH_SHORT).show();
		// The old countdown is cancelled so two timers do not both write to the button.
		if (countDownTimer != null) {
			countDownTimer.cancel();
		}
		// Runs 60000 ms in 1000 ms steps. The label shows the whole seconds left, so 42500 ms
		// shows 42, and the button stays unclickable until onFinish restores it.
		countDownTimer = new CountDownTimer(60000, 1000) {
			@Override
			public void onTick(long millisUntilFinished) {
				sdk_reg_btnsend.setText(millisUntilFinished / 1000 + "秒后重发");
				sdk_reg_btnsend.setClickable(false);
			}

			@Override
			public void onFinish() {
				sdk_reg_btnsend.setClickable(true);
				sdk_reg_btnsend.setText("发送验证码");
			}
		}.start();
	}
}
