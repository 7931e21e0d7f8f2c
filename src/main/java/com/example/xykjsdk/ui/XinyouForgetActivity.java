/*
 * Runs a three-stage password recovery screen: verify identity, enter a new password, then show
 * completion, with one stage panel visible at a time. When the "uname" extra is empty, the user
 * types an account. A user lookup then yields uid and uname, and a bind query reports which of
 * question, email or phone can be used. When the extra is set, the uid cached in preferences is
 * used directly, and the last step sets a pay password instead of resetting the login password.
 * Each verification route checks its own image captcha locally before sending anything through
 * HttpService, and the public do...Success methods advance the panels or start the resend
 * countdown.
 */
package com.example.xykjsdk.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.xykjsdk.BaseActivity;
import com.example.xykjsdk.MResource;
import com.example.xykjsdk.TimeUtil;
import com.example.xykjsdk.domain.httpmodel.BindModel;
import com.example.xykjsdk.domain.httpmodel.BindsecretModel;
import com.example.xykjsdk.domain.httpmodel.MailcodeModel;
import com.example.xykjsdk.domain.httpmodel.MsccodeModel;
import com.example.xykjsdk.domain.httpmodel.PaypwdModel;
import com.example.xykjsdk.domain.httpmodel.ResetpassModel;
import com.example.xykjsdk.domain.httpmodel.SendModel;
import com.example.xykjsdk.domain.httpmodel.UserInfoModel;
import com.example.xykjsdk.domain.httpmodel.VerifymailModel;
import com.example.xykjsdk.domain.httpmodel.VerifyphoneModel;
import com.example.xykjsdk.http.HttpInterface;
import com.example.xykjsdk.http.HttpService;
import com.example.xykjsdk.ui.ball.ui.CustomerActivity;
import com.example.xykjsdk.util.Code;
import com.example.xykjsdk.util.MD5Tools;
import com.example.xykjsdk.util.NetWorkUtils;
import com.example.xykjsdk.util.PreferenceUtil;
import com.example.xykjsdk.util.ValueUtil;

import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

public class XinyouForgetActivity extends BaseActivity {

	private ImageView sdk_forget_btnexit;
	/**
	 * The three stage panels. initView shows only the verification one, and the success methods
	 * switch which of the three is visible.
	 */
	private LinearLayout sdk_forget_llyanzheng;
	private LinearLayout sdk_forget_llupdate;
	private LinearLayout sdk_forget_llfinish;
	private LinearLayout sdk_llaccount;// 账号输入模块
	private Button sdk_renzheng_btnok;// 认证确定

	private TextView sdk_yanzheng_txttype;// 密保方式
	private LinearLayout sdk_yanzheng_lltype;// 选择密保方式
	private EditText sdk_yanzheng_edtaccount;// 认证输入账号
	private LinearLayout sdk_yanzheng_llaccount;// 认证账号
	private LinearLayout sdk_yanzheng_llmibao;// 认证密保问题
	private LinearLayout sdk_yanzheng_llemail;// 认证邮箱
	private LinearLayout sdk_yanzheng_llphone;// 认证手机号

	private TextView sdk_mibao_txtwenti;// 密保问题
	private LinearLayout sdk_mibao_llwenti;// 选择密保问题
	private EditText sdk_mibao_edtpassword;
	private EditText sdk_mibao_edtcode;
	private ImageView sdk_mibao_imgcode;
	private Button sdk_mibao_btnok;

	private EditText sdk_email_edtemail;// 密保邮箱
	private EditText sdk_email_edtcode;// 图片验证码
	public ImageView sdk_email_imgcode;// 图片验证码
	private EditText sdk_email_msm;// 邮箱验证码
	private Button sdk_email_btnmsm;// 发送验证码
	private Button sdk_email_btnok;

	private EditText sdk_phone_edtphone;// 手机号
	private EditText sdk_phone_edtcode;// 图片验证码
	public ImageView sdk_phone_imgcode;// 图片验证码
	private EditText sdk_phone_msm;// 短信验证码
	private Button sdk_phone_btnmsm;// 发送验证码
	private Button sdk_phone_btnok;

	private EditText sdk_update_edtpwd;// 密码
	private EditText sdk_update_edttwopwd;// 两次密码
	private Button sdk_update_btnok;

	private TextView sdk_llfinish_text;// 完成标题
	private Button sdk_finish_btnok;

	/**
	 * Lowercased text of each panel's current image captcha. Each panel keeps its own copy, taken
	 * right after its own createBitmap call, because all three images come from the same Code
	 * instance.
	 */
	private String emailcode;
	private String phonecode;
	private String mibaocode;
	/**
	 * Set to "mail" or "phone" by the matching send button before its checks run, so doSendSuccess
	 * knows which button to count down.
	 */
	public String mibaotype;
	/**
	 * Shared by both send buttons, so starting a countdown for one cancels any countdown running
	 * on the other.
	 */
	private CountDownTimer countDownTimer;// 获取短信验证码计时器

	private TextView sdk_forget_password_contact_customer; // 联系客服
	private TextView sdk_pwd_title; //标题

	XinyouForgetPopupWindow menuWindow; //验证账号的方式
	XinyouMibaoPopupWindow menuMibaoWindow; //密保问题

	/**
	 * Filled by doUserInfoSuccess from the lookup response and read only in the branches taken
	 * when the uname extra is empty.
	 */
	private String uid;
	private String uname;
	/**
	 * Uid cached in preferences under "uid"; used in place of uid whenever the uname extra is set.
	 */
	private String hcuid;
	/**
	 * Flags parsed from the bind response in doBindSuccess; a value of 0 lets the matching
	 * verification panel open.
	 */
	private int issecret;
	private int ismail;
	private int isphone;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout and every view id are resolved by name through MResource, so each string here
		// must match a resource name.
		setContentView(MResource.getIdByName(mContext, "layout", "xykjsdk_activity_forget"));
		// currentActivity is inherited from BaseActivity and is pointed at this instance before
		// any view is set up.
		currentActivity = this;
		initView();
	}

	private void initView() {
		hcuid = PreferenceUtil.getString(XinyouForgetActivity.this, "uid");
		// This extra selects the flow: empty means the account is typed and looked up, non-empty
		// means the account is fixed and a pay password is set.
		final String getuname = getIntent().getStringExtra("uname");
		String title = getIntent().getStringExtra("title");
		sdk_pwd_title = (TextView) findViewById(MResource.getIdByName(mContext, "id", "sdk_pwd_title"));
		sdk_pwd_title.setText(title);
		sdk_forget_btnexit = (ImageView)findViewById(MResource.getIdByName(mContext, "id","sdk_forget_btnexit"));
		sdk_forget_btnexit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		sdk_forget_llyanzheng = (LinearLayout)findViewById(MResource.getIdByName(mContext, "id","sdk_forget_llyanzheng"));
		sdk_forget_llupdate = (LinearLayout)findViewById(MResource.getIdByName(mContext, "id","sdk_forget_llupdate"));
		sdk_forget_llfinish = (LinearLayout)findViewById(MResource.getIdByName(mContext, "id","sdk_forget_llfinish"));
		// Start on the verification stage; the later stages appear only through the success
		// methods.
		sdk_forget_llyanzheng.setVisibility(View.VISIBLE);
		sdk_forget_llupdate.setVisibility(View.GONE);
		sdk_forget_llfinish.setVisibility(View.GONE);
		sdk_forget_password_contact_customer = (TextView)findViewById(MResource.getIdByName(mContext,"id","sdk_forget_password_contact_customer"));
		// Html.fromHtml renders the font tag, so the customer service phrase shows in its own
		// color inside the plain sentence.
		sdk_forget_password_contact_customer.setText(Html.fromHtml("*若无密保，请<font color='#FFA91F'>联系客服</font>修改密码"));
		sdk_forget_password_contact_customer.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The customer service screen opens only when the WDKF_show preference equals "1";
				// any other value shows the not-configured toast instead.
				String showWDKF=PreferenceUtil.getString(mContext,"WDKF_show");
				if ("1".equals(showWDKF)) {
					Intent intent=new Intent(mContext, CustomerActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intent.putExtra("isShow",false);
					startActivity(intent);
				}else {
					Toast.makeText(mContext,"未配置客服模块，请联系管理员",Toast.LENGTH_SHORT).show();
				}
			}
		});
		sdk_yanzheng_llaccount = (LinearLayout)findViewById(MResource.getIdByName(mContext, "id","sdk_yanzheng_llaccount"));
		sdk_yanzheng_llmibao = (LinearLayout)findViewById(MResource.getIdByName(mContext, "id","sdk_yanzheng_llmibao"));
		sdk_yanzheng_llemail = (LinearLayout)findViewById(MResource.getIdByName(mContext, "id","sdk_yanzheng_llemail"));
		sdk_yanzheng_llphone = (LinearLayout)findViewById(MResource.getIdByName(mContext, "id","sdk_yanzheng_llphone"));
		sdk_llaccount = (LinearLayout)findViewById(MResource.getIdByName(mContext, "id","sdk_llaccount"));
		sdk_yanzheng_edtaccount = (EditText)findViewById(MResource.getIdByName(mContext, "id","sdk_yanzheng_edtaccount"));
		sdk_yanzheng_txttype = (TextView)findViewById(MResource.getIdByName(mContext, "id","sdk_yanzheng_txttype"));
		sdk_yanzheng_lltype = (LinearLayout)findViewById(MResource.getIdByName(mContext, "id","sdk_yanzheng_lltype"));
		sdk_yanzheng_lltype.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A new popup is built on every tap. Its buttons only change the label, and that
				// label text is what checkrenzheng and doBindSuccess later compare to choose the
				// verification route.
				menuWindow = new XinyouForgetPopupWindow(XinyouForgetActivity.this, new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (v.getId() == MResource.getIdByName(mContext, "id", "sdk_forget_btn0")) {
							// btn0 puts back the placeholder text, which checkrenzheng rejects.
							sdk_yanzheng_txttype.setText("请选择密保方式?");
						}
						if (v.getId() == MResource.getIdByName(mContext, "id", "sdk_forget_btn1")) {
							sdk_yanzheng_txttype.setText("密保邮箱");
						}
						if (v.getId() == MResource.getIdByName(mContext, "id", "sdk_forget_btn2")) {
							sdk_yanzheng_txttype.setText("密保问题");
						}
						if (v.getId() == MResource.getIdByName(mContext, "id", "sdk_forget_btn3")) {
							sdk_yanzheng_txttype.setText("密保手机");
						}
					}
				});
				menuWindow.show();
			}
		});
		sdk_renzheng_btnok = (Button)findViewById(MResource.getIdByName(mContext, "id","sdk_renzheng_btnok"));
		sdk_renzheng_btnok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (checkrenzheng()){
					// In the typed-account flow the account is looked up first and Bind follows
					// from doUserInfoSuccess; in the fixed-account flow the cached uid is bound at
					// once.
					if(getuname.equals("")){
						douserinfo(sdk_yanzheng_edtaccount.getText().toString());
					}else{
						Bind(hcuid);
					}
				}
			}
		});
		sdk_mibao_txtwenti = (TextView)findViewById(MResource.getIdByName(mContext, "id","sdk_mibao_txtwenti"));
		sdk_mibao_llwenti = (LinearLayout)findViewById(MResource.getIdByName(mContext, "id","sdk_mibao_llwenti"));
		sdk_mibao_llwenti.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The chosen question is kept only as the label text, and that exact text, not an
				// index, is what verifySecret sends as the question.
				menuMibaoWindow = new XinyouMibaoPopupWindow(XinyouForgetActivity.this, new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (v.getId() == MResource.getIdByName(mContext, "id", "sdk_wenti_btn1")) {
							sdk_mibao_txtwenti.setText("您父亲的姓名是?");
						}
						if (v.getId() == MResource.getIdByName(mContext, "id", "sdk_wenti_btn2")) {
							sdk_mibao_txtwenti.setText("您母亲的姓名是?");
						}
						if (v.getId() == MResource.getIdByName(mContext, "id", "sdk_wenti_btn3")) {
							sdk_mibao_txtwenti.setText("您配偶的生日是?");
						}
						if (v.getId() == MResource.getIdByName(mContext, "id", "sdk_wenti_btn4")) {
							sdk_mibao_txtwenti.setText("您最喜欢的颜色是?");
						}
						if (v.getId() == MResource.getIdByName(mContext, "id", "sdk_wenti_btn5")) {
							sdk_mibao_txtwenti.setText("您最喜欢的食物是?");
						}
						if (v.getId() == MResource.getIdByName(mContext, "id", "sdk_wenti_btn6")) {
							sdk_mibao_txtwenti.setText("您最好的朋友姓名是?");
						}
					}
				});
				menuMibaoWindow.show();
			}
		});
		sdk_mibao_edtpassword = (EditText)findViewById(MResource.getIdByName(mContext, "id","sdk_mibao_edtpassword"));
		sdk_mibao_edtcode = (EditText)findViewById(MResource.getIdByName(mContext, "id","sdk_mibao_edtcode"));
		sdk_mibao_imgcode = (ImageView)findViewById(MResource.getIdByName(mContext, "id","sdk_mibao_imgcode"));
		sdk_mibao_imgcode.setImageBitmap(Code.getInstance().createBitmap());
		// Stored lowercase and compared with equalsIgnoreCase, so for a code "aB3d" the stored
		// value is "ab3d" and typed "AB3D" or "ab3d" both pass.
		mibaocode = Code.getInstance().getCode().toLowerCase();
		sdk_mibao_imgcode.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				sdk_mibao_imgcode.setImageBitmap(Code.getInstance().createBitmap());
				mibaocode = Code.getInstance().getCode().toLowerCase();//.toLowerCase()方法将string字符串里面大写字母变成小写
			}
		});
		sdk_mibao_btnok = (Button)findViewById(MResource.getIdByName(mContext, "id","sdk_mibao_btnok"));
		sdk_mibao_btnok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The uid chosen here matches the flow: the looked-up uid when an account was
				// typed, the cached one otherwise.
				if(getuname.equals("")){
					verifySecret(uid);
				}else{
					verifySecret(hcuid);
				}
			}
		});
		sdk_email_edtemail = (EditText)findViewById(MResource.getIdByName(mContext, "id","sdk_email_edtemail"));
		sdk_email_edtcode = (EditText)findViewById(MResource.getIdByName(mContext, "id","sdk_email_edtcode"));
		sdk_email_imgcode = (ImageView)findViewById(MResource.getIdByName(mContext, "id","sdk_email_imgcode"));
		sdk_email_imgcode.setImageBitmap(Code.getInstance().createBitmap());
		emailcode = Code.getInstance().getCode().toLowerCase();
		sdk_email_imgcode.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				sdk_email_imgcode.setImageBitmap(Code.getInstance().createBitmap());
				emailcode = Code.getInstance().getCode().toLowerCase();
			}
		});
		sdk_email_msm = (EditText)findViewById(MResource.getIdByName(mContext, "id","sdk_email_msm"));
		sdk_email_btnmsm = (Button)findViewById(MResource.getIdByName(mContext, "id","sdk_email_btnmsm"));
		sdk_email_btnmsm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// mibaotype is set before validation, so it already names this button when the
				// send request succeeds.
				mibaotype = "mail";
				// Only the image captcha is checked before the request; the email address itself
				// is validated later, by checkemail, when the code is submitted.
				if (ValueUtil.isStrEmpty(sdk_email_edtcode.getText().toString())) {
					Toast.makeText(getApplication(), "请先输入图片验证码", Toast.LENGTH_SHORT).show();
					return;
				}
				if (!sdk_email_edtcode.getText().toString().equalsIgnoreCase(emailcode)) {
					Toast.makeText(getApplication(), "图片验证码有误", Toast.LENGTH_SHORT).show();
					return;
				}
				if(getuname.equals("")){
					doverifymail(uid);
				}else{
					doverifymail(hcuid);
				}
			}
		});
		sdk_email_btnok = (Button)findViewById(MResource.getIdByName(mContext, "id","sdk_email_btnok"));
		sdk_email_btnok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// mailcode runs checkemail first and sends nothing if any field fails.
				mailcode();
			}
		});
		sdk_phone_edtphone = (EditText)findViewById(MResource.getIdByName(mContext, "id","sdk_phone_edtphone"));
		sdk_phone_edtcode = (EditText)findViewById(MResource.getIdByName(mContext, "id","sdk_phone_edtcode"));
		sdk_phone_imgcode = (ImageView)findViewById(MResource.getIdByName(mContext, "id","sdk_phone_imgcode"));
		sdk_phone_imgcode.setImageBitmap(Code.getInstance().createBitmap());
		phonecode = Code.getInstance().getCode().toLowerCase();
		sdk_phone_imgcode.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				sdk_phone_imgcode.setImageBitmap(Code.getInstance().createBitmap());
				phonecode = Code.getInstance().getCode().toLowerCase();
			}
		});
		sdk_phone_msm = (EditText)findViewById(MResource.getIdByName(mContext, "id","sdk_phone_msm"));
		sdk_phone_btnmsm = (Button)findViewById(MResource.getIdByName(mContext, "id","sdk_phone_btnmsm"));
		sdk_phone_btnmsm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Same sequence as the email send button, but for the phone panel and its own
				// captcha copy.
				mibaotype = "phone";
				if (ValueUtil.isStrEmpty(sdk_phone_edtcode.getText().toString())) {
					Toast.makeText(getApplication(), "请先输入图片验证码", Toast.LENGTH_SHORT).show();
					return;
				}
				if (!sdk_phone_edtcode.getText().toString().equalsIgnoreCase(phonecode)) {
					Toast.makeText(getApplication(), "输入图片验证码有误", Toast.LENGTH_SHORT).show();
					return;
				}
				if(getuname.equals("")){
					doverifyphone(uid);
				}else{
					doverifyphone(hcuid);
				}
			}
		});
		sdk_phone_btnok = (Button)findViewById(MResource.getIdByName(mContext, "id","sdk_phone_btnok"));
		sdk_phone_btnok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// msccode runs checkphone first and sends nothing if any field fails.
				msccode();
			}
		});
		sdk_update_edtpwd = (EditText)findViewById(MResource.getIdByName(mContext, "id","sdk_update_edtpwd"));
		sdk_update_edttwopwd = (EditText)findViewById(MResource.getIdByName(mContext, "id","sdk_update_edttwopwd"));
		sdk_update_btnok = (Button)findViewById(MResource.getIdByName(mContext, "id","sdk_update_btnok"));
		sdk_update_btnok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// After both password fields pass, a fixed account sets a pay password for the
				// cached uid, while a typed account resets the login password with the looked-up
				// uid and uname.
				if (checkupdate()){
					if(ValueUtil.isStrNotEmpty(getuname)){
						// Every request is signed the same way: MD5 of pid, key, timestamp and
						// request type joined by "#". For pid "P", key "K" and time "T", the
						// hashed text here is "P#K#T#xy.vip.set.paypassword".
						String mTime = TimeUtil.getNowTimeStamp();
						String mPid = HttpInterface.URL_Pid;
						PaypwdModel doPaypwd = new PaypwdModel();
						doPaypwd.setType("xy.vip.set.paypassword");
						doPaypwd.setPid(mPid);
						doPaypwd.setUid(hcuid);
						doPaypwd.setPaypassword(sdk_update_edtpwd.getText().toString());
						doPaypwd.setTime(mTime);
						doPaypwd.setSign(MD5Tools.MD5(mPid + "#" + HttpInterface.URL_Key + "#" + mTime + "#xy.vip.set.paypassword"));
						HttpService.doPayPwd(doPaypwd);
					}else{
						String mTime = TimeUtil.getNowTimeStamp();
						String mPid = HttpInterface.URL_Pid;
						ResetpassModel doResetpass = new ResetpassModel();
						doResetpass.setType("resetpass");
						doResetpass.setPid(mPid);
						// uname and uid come from doUserInfoSuccess, so this branch relies on the
						// lookup having completed earlier in the flow.
						doResetpass.setUname(uname);
						doResetpass.setUid(uid);
						doResetpass.setNewpass(sdk_update_edtpwd.getText().toString());
						doResetpass.setTime(mTime);
						doResetpass.setSign(MD5Tools.MD5(mPid + "#" + HttpInterface.URL_Key + "#" + mTime + "#resetpass"));
						HttpService.doResetPwd(doResetpass);
					}
				}
			}
		});
		sdk_llfinish_text = (TextView)findViewById(MResource.getIdByName(mContext, "id","sdk_llfinish_text"));
		sdk_finish_btnok = (Button)findViewById(MResource.getIdByName(mContext, "id","sdk_finish_btnok"));
		sdk_finish_btnok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		// For a fixed account, the account row is hidden and the field is prefilled and locked, so
		// checkrenzheng's empty-account test passes without typing.
		if(ValueUtil.isStrNotEmpty(getuname)){
			sdk_llaccount.setVisibility(View.GONE);
			sdk_yanzheng_edtaccount.setText(getuname);
			sdk_yanzheng_edtaccount.setEnabled(false);
			// The same password panel is reused for the pay password, so only its hint changes.
			sdk_update_edtpwd.setHint("请输入支付密码");
		}
	}

	/**
	 * Looks up a user by name alone, sending an empty uid; the response continues in
	 * doUserInfoSuccess.
	 */
	private void douserinfo(String uname){
		String mTime = TimeUtil.getNowTimeStamp();
		String mPid = HttpInterface.URL_Pid;
		String mSign = MD5Tools.MD5(mPid + "#" + HttpInterface.URL_Key + "#" + mTime + "#xy.vip.query.user");
		UserInfoModel doUserInfo = new UserInfoModel();
		doUserInfo.setType("xy.vip.query.user");
		doUserInfo.setUid("");
		doUserInfo.setPid(HttpInterface.URL_Pid);
		doUserInfo.setUname(uname);
		doUserInfo.setTime(mTime);
		doUserInfo.setSign(mSign);
		HttpService.doUserInfo(doUserInfo);
	}

	public void Bind(String uid){
		String mTime = TimeUtil.getNowTimeStamp();
		// Asks for the account's binding flags, which doBindSuccess uses to open a verification
		// panel.
		String mSign = MD5Tools.MD5(HttpInterface.URL_Pid + "#" + HttpInterface.URL_Key + "#" + mTime + "#" + "bind");
		BindModel doBind = new BindModel();
		doBind.setType("bind");
		doBind.setPid(HttpInterface.URL_Pid);
		doBind.setUid(uid);
		doBind.setTime(mTime);
		doBind.setSign(mSign);
		HttpService.doBind(doBind);
	}

	public void verifySecret(String uid){
		// Nothing is sent unless checksecret passes; a failed check shows its own toast.
		if (checksecret()) {
			String mTime = TimeUtil.getNowTimeStamp();
			String mSign = MD5Tools.MD5(HttpInterface.URL_Pid + "#" + HttpInterface.URL_Key + "#" + mTime + "#" + "verifysecret");
			BindsecretModel doBindsecret = new BindsecretModel();
			doBindsecret.setType("verifysecret");
			doBindsecret.setUid(uid);
			// The question label and the answer are URL-encoded, so characters such as "?" become
			// "%3F" before they reach the model.
			doBindsecret.setQuestion(URLEncoder.encode(sdk_mibao_txtwenti.getText().toString()));
			doBindsecret.setAnswer(URLEncoder.encode(sdk_mibao_edtpassword.getText().toString()));
			doBindsecret.setPid(HttpInterface.URL_Pid);
			doBindsecret.setTime(mTime);
			doBindsecret.setSign(mSign);
			HttpService.doVerifysecret(doBindsecret);
		}
	}

	public void mailcode(){
		// Submits the email address together with the emailed code; success moves to the password
		// panel through doMailcodeSuccess.
		if (checkemail()) {
			String mTime = TimeUtil.getNowTimeStamp();
			String mSign = MD5Tools.MD5(HttpInterface.URL_Pid + "#" + HttpInterface.URL_Key + "#" + mTime + "#" + "mailcode");
			MailcodeModel mailcode = new MailcodeModel();
			mailcode.setType("mailcode");
			mailcode.setPid(HttpInterface.URL_Pid);
			mailcode.setMail(sdk_email_edtemail.getText().toString());
			mailcode.setMailcode(sdk_email_msm.getText().toString());
			mailcode.setTime(mTime);
			mailcode.setSign(mSign);
			HttpService.doMailcode(mailcode);
		}
	}

	public void msccode(){
		// Submits the phone number together with the SMS code; success moves to the password panel
		// through doMsccodeSuccess.
		if (checkphone()) {
			String mTime = TimeUtil.getNowTimeStamp();
			String mSign = MD5Tools.MD5(HttpInterface.URL_Pid + "#" + HttpInterface.URL_Key + "#" + mTime + "#" + "msccode");
			MsccodeModel msccode = new MsccodeModel();
			msccode.setType("msccode");
			msccode.setPid(HttpInterface.URL_Pid);
			msccode.setPhone(sdk_phone_edtphone.getText().toString());
			msccode.setSmccode(sdk_phone_msm.getText().toString());
			msccode.setTime(mTime);
			msccode.setSign(mSign);
			HttpService.doMsccode(msccode);
		}
	}

	/**
	 * Checks the typed email against the given uid. Only after doVerifymailSuccess does the code
	 * actually get sent, through sendMessage.
	 */
	public void doverifymail(String uid){
		String mTime = TimeUtil.getNowTimeStamp();
		String mSign = MD5Tools.MD5(HttpInterface.URL_Pid + "#" + HttpInterface.URL_Key + "#" + mTime + "#" + "verifymail");
		VerifymailModel doVerifymail = new VerifymailModel();
		doVerifymail.setType("verifymail");
		doVerifymail.setPid(HttpInterface.URL_Pid);
		doVerifymail.setUid(uid);
		doVerifymail.setMail(sdk_email_edtemail.getText().toString());
		doVerifymail.setTime(mTime);
		doVerifymail.setSign(mSign);
		HttpService.doVerifymail(doVerifymail);
	}

	/**
	 * Checks the typed phone number against the given uid before any SMS is sent, mirroring
	 * doverifymail.
	 */
	public void doverifyphone(String uid){
		String mTime = TimeUtil.getNowTimeStamp();
		String mSign = MD5Tools.MD5(HttpInterface.URL_Pid + "#" + HttpInterface.URL_Key + "#" + mTime + "#" + "verifyphone");
		VerifyphoneModel doVerifyphone = new VerifyphoneModel();
		doVerifyphone.setType("verifyphone");
		doVerifyphone.setPid(HttpInterface.URL_Pid);
		doVerifyphone.setUid(uid);
		doVerifyphone.setPhone(sdk_phone_edtphone.getText().toString());
		doVerifyphone.setTime(mTime);
		doVerifyphone.setSign(mSign);
		HttpService.doVerifyphone(doVerifyphone);
	}

	/**
	 * type is used both as the request type and as the last part of the signed text, so each send
	 * kind gets its own signature. The device's current IP is attached as well.
	 */
	public void sendMessage(String type, String account){
		String mTime = TimeUtil.getNowTimeStamp();
		SendModel send = new SendModel();
		send.setPid(HttpInterface.URL_Pid);
		send.setAccount(account);
		send.setType(type);
		send.setTime(mTime);
		send.setSign(MD5Tools.MD5(HttpInterface.URL_Pid + "#" + HttpInterface.URL_Key + "#" + mTime + "#" + type));
		send.setIp(NetWorkUtils.getMobileCurrentIpAddress(this));
		HttpService.doSend(send);
	}

	public void doVerifymailSuccess(Object result) {//邮箱
		// The email is read from the field again here, so editing it between verify and send
		// changes the address the code goes to.
		sendMessage("sendmail",sdk_email_edtemail.getText().toString());
	}

	public void doVerifyphoneSuccess(Object result){//短信
		sendMessage("sendmsc", sdk_phone_edtphone.getText().toString());
	}
	//密保
	public void doVerifysecretSuccess(Object result) {
		// Secret answer accepted: move to the new-password panel.
		sdk_forget_llyanzheng.setVisibility(View.GONE);
		sdk_forget_llupdate.setVisibility(View.VISIBLE);
		sdk_forget_llfinish.setVisibility(View.GONE);
	}
	//邮箱
	public void doMailcodeSuccess(Object result){
		// Email code accepted: move to the new-password panel, as for the other two routes.
		sdk_forget_llyanzheng.setVisibility(View.GONE);
		sdk_forget_llupdate.setVisibility(View.VISIBLE);
		sdk_forget_llfinish.setVisibility(View.GONE);
	}
	//短信
	public void doMsccodeSuccess(Object result){
		// SMS code accepted: move to the new-password panel, as for the other two routes.
		sdk_forget_llyanzheng.setVisibility(View.GONE);
		sdk_forget_llupdate.setVisibility(View.VISIBLE);
		sdk_forget_llfinish.setVisibility(View.GONE);
	}
	//获取部分用户信息
	public void doUserInfoSuccess(Object result) {
		try {
			// The "data" field is read as a string and then parsed again as its own JSON object.
			JSONObject jsonObject1 = new JSONObject(result.toString());//第一层的json
			String data = jsonObject1.getString("data");
			JSONObject jsonObject2 = new JSONObject(data);//第二层的json
			uid = jsonObject2.getString("uid");
			uname = jsonObject2.getString("uname");
			// If any field is missing, the exception is printed and Bind is not reached, so the
			// flow stops on the verification panel.
			Bind(uid);
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}
	//绑定
	public void doBindSuccess(Object result) {
		try {
			JSONObject jsonObject1 = new JSONObject(result.toString());//第一层的json
			// Unlike doUserInfoSuccess, "data" is read here directly as a JSON object.
			JSONObject jsonObject2 = jsonObject1.getJSONObject("data");//第二层的json
			// The three flags arrive as strings and are parsed to int.
			issecret = Integer.parseInt(jsonObject2.getString("issecret"));
			ismail = Integer.parseInt(jsonObject2.getString("ismail"));
			isphone = Integer.parseInt(jsonObject2.getString("isphone"));
			// Branches on the label chosen in the popup. For "密保手机", an isphone of "0" hides the
			// account row and shows the phone panel, while "1" only shows the not-bound toast.
			if(sdk_yanzheng_txttype.getText().equals("密保邮箱")){
				if(ismail==0){
					sdk_yanzheng_llaccount.setVisibility(View.GONE);
					sdk_yanzheng_llemail.setVisibility(View.VISIBLE);
					sdk_yanzheng_llmibao.setVisibility(View.GONE);
					sdk_yanzheng_llphone.setVisibility(View.GONE);
				}else{
					Toast.makeText(getApplication(), "未绑定邮箱", Toast.LENGTH_SHORT).show();
				}
			}
			if(sdk_yanzheng_txttype.getText().equals("密保问题")){
				if(issecret==0){
					sdk_yanzheng_llaccount.setVisibility(View.GONE);
					sdk_yanzheng_llemail.setVisibility(View.GONE);
					sdk_yanzheng_llmibao.setVisibility(View.VISIBLE);
					sdk_yanzheng_llphone.setVisibility(View.GONE);
				}else{
					Toast.makeText(getApplication(), "密保问题未绑定", Toast.LENGTH_SHORT).show();
				}
			}
			if(sdk_yanzheng_txttype.getText().equals("密保手机")){
				if(isphone==0){
					sdk_yanzheng_llaccount.setVisibility(View.GONE);
					sdk_yanzheng_llemail.setVisibility(View.GONE);
					sdk_yanzheng_llmibao.setVisibility(View.GONE);
					sdk_yanzheng_llphone.setVisibility(View.VISIBLE);
				}else{
					Toast.makeText(getApplication(), "密保手机未绑定", Toast.LENGTH_SHORT).show();
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	//发送验证码
	public void doSendSuccess(Object result) {
		// mibaotype, last set by a send button, decides whose countdown starts.
		if (mibaotype == "phone") {
			// Cancel any earlier countdown so two timers never write to the buttons at once.
			if (countDownTimer != null) {
				countDownTimer.cancel();
			}
			// Runs 60 seconds with a tick about every second. The label shows whole seconds left
			// by integer division, so 59600 ms left shows "59秒后重发". The button stays unclickable
			// until onFinish restores it.
			countDownTimer = new CountDownTimer(60000, 1000) {
				@Override
				public void onTick(long millisUntilFinished) {
					sdk_phone_btnmsm.setText(millisUntilFinished / 1000 + "秒后重发");
					sdk_phone_btnmsm.setClickable(false);
					sdk_phone_btnmsm.setTextColor(0xFFcbcbcb);
				}

				@Override
				public void onFinish() {
					sdk_phone_btnmsm.setClickable(true);
					sdk_phone_btnmsm.setTextColor(0xFFffffff);
					sdk_phone_btnmsm.setText("发送验证码");
				}
			}.start();
		}

		if (mibaotype == "mail") {
			// Same handling as the phone branch, applied to the email send button.
			if (countDownTimer != null) {
				countDownTimer.cancel();
			}
			countDownTimer = new CountDownTimer(60000, 1000) {
				@Override
				public void onTick(long millisUntilFinished) {
					sdk_email_btnmsm.setText(millisUntilFinished / 1000 + "秒后重发");
					sdk_email_btnmsm.setClickable(false);
					sdk_email_btnmsm.setTextColor(0xFFcbcbcb);
				}

				@Override
				public void onFinish() {
					sdk_email_btnmsm.setClickable(true);
					sdk_email_btnmsm.setTextColor(0xFFffffff);
					sdk_email_btnmsm.setText("发送验证码");
				}
			}.start();
		}
	}

	// 忘记密码
	public void doUpdatePwdSuccess(JSONObject result) {
		// Login-password reset finished: only the finish panel stays visible.
		sdk_forget_llyanzheng.setVisibility(View.GONE);
		sdk_forget_llupdate.setVisibility(View.GONE);
		sdk_forget_llfinish.setVisibility(View.VISIBLE);
	}

	public void doPaypwdSuccess(Object result){//支付密码
		// The pay-password variant relabels the finish panel and hides its button, so the close
		// icon is the remaining way out.
		sdk_llfinish_text.setText("支付密码设置成功");
		sdk_finish_btnok.setVisibility(View.GONE);
		sdk_forget_llyanzheng.setVisibility(View.GONE);
		sdk_forget_llupdate.setVisibility(View.GONE);
		sdk_forget_llfinish.setVisibility(View.VISIBLE);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops a running countdown so it does not keep updating buttons after the activity is
		// gone.
		if (countDownTimer != null) {
			countDownTimer.cancel();
		}
	}

	private Boolean checkrenzheng(){
		// Requires a non-empty account and a chosen verification method; the first failure shows
		// its toast and returns false.
		if(ValueUtil.isStrEmpty(sdk_yanzheng_edtaccount.getText().toString())){
			Toast.makeText(this, "账号不能为空", Toast.LENGTH_SHORT).show();
			return false;
		}
		// Matches only while the label still holds the placeholder text that btn0 sets.
		if(sdk_yanzheng_txttype.getText().equals("请选择密保方式?")){
			Toast.makeText(this, "请选择密保方式", Toast.LENGTH_SHORT).show();
			return false;
		}
		return true;
	}

	/**
	 * Checks question, answer and image captcha in that order, stopping at the first problem with
	 * its own toast.
	 */
	private Boolean checksecret() {
		if (ValueUtil.isStrEmpty(sdk_mibao_txtwenti.getText().toString())) {
			Toast.makeText(this, "密保问题不能为空", Toast.LENGTH_SHORT).show();
			return false;
		}
		if (ValueUtil.isStrEmpty(sdk_mibao_edtpassword.getText().toString())) {
			Toast.makeText(this, "密保答案不能为空", Toast.LENGTH_SHORT).show();
			return false;
		}
		if (ValueUtil.isStrEmpty(sdk_mibao_edtcode.getText().toString())) {
			Toast.makeText(this, "验证码不能为空", Toast.LENGTH_SHORT).show();
			return false;
		} else if (!sdk_mibao_edtcode.getText().toString().equalsIgnoreCase(mibaocode)) {
			Toast.makeText(this, "验证码有误", Toast.LENGTH_SHORT).show();
			return false;
		}
		return true;
	}

	private Boolean checkemail(){
		if(ValueUtil.isStrEmpty(sdk_email_edtemail.getText().toString())){
			Toast.makeText(this, "邮箱不能为空", Toast.LENGTH_SHORT).show();
			return false;
		}
		if (ValueUtil.isStrEmpty(sdk_email_edtcode.getText().toString())) {
			Toast.makeText(this, "图片验证码不能为空", Toast.LENGTH_SHORT).show();
			return false;
		}

		// The captcha is checked again at submit time because the image may have been refreshed
		// after the send button last checked it.
		if (!sdk_email_edtcode.getText().toString().equalsIgnoreCase(emailcode)) {
			Toast.makeText(this, "图片验证码有误", Toast.LENGTH_SHORT).show();
			return false;
		}

		if(ValueUtil.isStrEmpty(sdk_email_msm.getText().toString())){
			Toast.makeText(this, "请输入邮箱验证码", Toast.LENGTH_SHORT).show();
			return false;
		}
		return true;
	}

	private Boolean checkphone(){
		if(ValueUtil.isStrEmpty(sdk_phone_edtphone.getText().toString())){
			Toast.makeText(this, "手机号不能为空", Toast.LENGTH_SHORT).show();
			return false;
		}
		if (ValueUtil.isStrEmpty(sdk_phone_edtcode.getText().toString())) {
			Toast.makeText(this, "图片验证码不能为空", Toast.LENGTH_SHORT).show();
			return false;
		}

		// Checked again here for the same reason as in checkemail: the image may have changed
		// since the send button's check.
		if (!sdk_phone_edtcode.getText().toString().equalsIgnoreCase(phonecode)) {
			Toast.makeText(this, "图片验证码有误", Toast.LENGTH_SHORT).show();
			return false;
		}

		if(ValueUtil.isStrEmpty(sdk_phone_msm.getText().toString())){
			Toast.makeText(this, "请输入手机验证码", Toast.LENGTH_SHORT).show();
			return false;
		}
		return true;
	}

	private Boolean checkupdate(){
		if(ValueUtil.isStrEmpty(sdk_update_edtpwd.getText().toString())){
			Toast.makeText(this, "请输入密码", Toast.LENGTH_SHORT).show();
			return false;
		}
		if(ValueUtil.isStrEmpty(sdk_update_edttwopwd.getText().toString())){
			Toast.makeText(this, "请输入确认密码", Toast.LENGTH_SHORT).show();
			return false;
		}
		// An exact comparison, so "abc" and "abc " count as different and are rejected.
		if(!sdk_update_edtpwd.getText().toString().equals(sdk_update_edttwopwd.getText().toString())){
			Toast.makeText(this,"两次密码不一致",Toast.LENGTH_SHORT).show();
			return false;
		}
		return true;
	}
}
