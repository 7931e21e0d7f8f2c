/*
 * Runs one payment: initView takes the order details from the launching intent and the session
 * values from preferences, then doPay builds a signed PayModel, checks it with checkPay and sends
 * it through HttpService. doPaySuccess turns the server's reply into a cashier page URL and loads
 * it in a WebView that hands payment-app links to the system and shows page alerts as native
 * dialogs. Each way out restarts XinyouFloatService with the same ontype extra, reports a status
 * code to XinyouManagerListener and finishes.
 */
package com.example.xykjsdk.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.example.xykjsdk.BaseActivity;
import com.example.xykjsdk.MResource;
import com.example.xykjsdk.TimeUtil;
import com.example.xykjsdk.XinyouCallBackNumber;
import com.example.xykjsdk.XinyouManagerListener;
import com.example.xykjsdk.domain.httpmodel.PayModel;
import com.example.xykjsdk.http.HttpInterface;
import com.example.xykjsdk.http.HttpOption;
import com.example.xykjsdk.http.HttpService;
import com.example.xykjsdk.ui.ball.XinyouFloatService;
import com.example.xykjsdk.util.MD5Tools;
import com.example.xykjsdk.util.PreferenceUtil;
import com.example.xykjsdk.util.ValueUtil;
import com.example.xykjsdk.view.XinyouMyDialog;

import org.json.JSONException;
import org.json.JSONObject;

public class XinyouPayGameActivity extends BaseActivity  {

	private WebView web;
	private Button sdk_pay_btnfail;
	private Button sdk_pay_btnreturn;
	private LinearLayout sdk_pay_llfail;
	private RelativeLayout sdk_pay_rlpay;
	private ImageView sdk_txt_exit;


	/**
	 * Order details copied from the launching intent in initView; getStringExtra yields null for
	 * any extra that was not supplied.
	 */
	private String gameSid = "";
	/** 角色 */
	private String roleName = "";
	private String roleNumber = "";
	private String money = "";
	private String other = "";
	
	/**
	 * Session values loaded from preferences in initView; checkPay stops the payment if
	 * ValueUtil.isStrEmpty reports any of pid, gid, sid, uid or uname as empty.
	 */
	private String pid = "";
	private String gid = "";
	private String sid = "";

	private String uid = "";
	private String uname = "";
	private String muid = "";
	/** 游戏区服 */
	private String sname = "";

	
	private XinyouMyDialog myDialog;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(MResource.getIdByName(mContext, "layout", "xykjsdk_activity_pay"));
		initView();
	}

	private void initView() {
		gameSid = this.getIntent().getStringExtra("gameSid");
		roleName = this.getIntent().getStringExtra("roleName");
		roleNumber = this.getIntent().getStringExtra("roleNumber");
		money = this.getIntent().getStringExtra("money");
		other = this.getIntent().getStringExtra("other");
		
		uname = PreferenceUtil.getString(mContext,"uname");
		uid = PreferenceUtil.getString(mContext,"uid");
		muid = PreferenceUtil.getString(mContext,"muid");
		sname = PreferenceUtil.getString(mContext,"sname");
		pid = PreferenceUtil.getString(mContext,"pid");
		gid = PreferenceUtil.getString(mContext,"gid");
		sid = PreferenceUtil.getString(mContext,"sid");
		// doPay runs here, before the buttons and the WebView below are looked up and before the
		// script interface is registered.
		doPay();
		
		sdk_pay_rlpay=(RelativeLayout) findViewById(MResource.getIdByName(mContext, "id", "sdk_pay_rlpay"));
		sdk_pay_llfail=(LinearLayout) findViewById(MResource.getIdByName(mContext, "id", "sdk_pay_llfail"));
		sdk_pay_btnfail=(Button) findViewById(MResource.getIdByName(mContext, "id", "sdk_pay_btnfail"));

		// The fail button reports CallBack_PayFail; the return and close buttons below report
		// CallBack_PayExit instead.
		sdk_pay_btnfail.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {

				Intent intent = new Intent(getApplication(), XinyouFloatService.class);
				intent.putExtra("ontype", "1");
				startService(intent);
				XinyouManagerListener.getInstance().statusCode(XinyouCallBackNumber.CallBack_PayFail);
				finish();

			}});

		sdk_pay_btnreturn= (Button) findViewById(MResource.getIdByName(mContext, "id", "sdk_pay_btnreturn"));
		sdk_pay_btnreturn.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {

				Intent intent = new Intent(getApplication(), XinyouFloatService.class);
				intent.putExtra("ontype", "1");
				startService(intent);
				XinyouManagerListener.getInstance().statusCode(XinyouCallBackNumber.CallBack_PayExit);
				finish();

			}});
		web = (WebView) findViewById(MResource.getIdByName(mContext, "id", "sdk_pay"));
		web.getSettings().setJavaScriptEnabled(true);
		web.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		web.getSettings().setDomStorageEnabled(true);
		// Exposes this activity to page scripts as the global object android, so the cashier page
		// can call android.PayExit(); only methods marked @JavascriptInterface are reachable this
		// way.
		web.addJavascriptInterface(this, "android");
		sdk_txt_exit = (ImageView)findViewById(MResource.getIdByName(mContext, "id", "sdk_txt_exit"));
		sdk_txt_exit.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getApplication(), XinyouFloatService.class);
				intent.putExtra("ontype", "1");
				startService(intent);
				XinyouManagerListener.getInstance().statusCode(XinyouCallBackNumber.CallBack_PayExit);
				finish();

			}});
	}
	public void doPay() {


			// A stored sname is the only gate here: when it is null or empty, no request is built
			// and a toast asks for initialization.
			if(sname!= null  && sname.length() > 0){


                String time = TimeUtil.getNowTimeStamp();
                PayModel payModel = new PayModel();
                payModel.setType(HttpOption.Pay);
                payModel.setPid(HttpInterface.URL_Pid);
                payModel.setTime(time);
                payModel.setGid(gid);
                payModel.setSid(sid);
				payModel.setGsid(gameSid);
                payModel.setUid(uid);
                payModel.setUname(uname);
                payModel.setPlayerid(muid);
                payModel.setPlayer(uname);
                payModel.setRolename(roleName);
                payModel.setRolenumber(roleNumber);
                payModel.setMoney(money);
                payModel.setOther(other);
				payModel.setCurcode("");
                // The signature is the MD5 of pid, key, timestamp and request type joined by #;
                // for pid p, key k and time t the signed text is p#k#t#pay, and time is captured
                // once so the model and the signature carry the same value.
                payModel.setSign(MD5Tools.MD5(HttpInterface.URL_Pid+"#"+HttpInterface.URL_Key+"#"+time+"#"+HttpOption.Pay));

                // The request is sent only when checkPay passes; checkPay tests the pid stored in
                // preferences, while the model carries HttpInterface.URL_Pid.
                if(checkPay()) HttpService.doPay(payModel);

			}else{
				Toast.makeText(XinyouPayGameActivity.this, "请初始化", Toast.LENGTH_SHORT).show();
			}
	}

	/**
	 * Handles the reply to the pay request: its data field is a page URL, and the stored token is
	 * appended as ticket with & rather than ?, so data is expected to carry a query string
	 * already.
	 */
	public void doPaySuccess(Object response){
        try {
            JSONObject jsonObject = new JSONObject(response.toString());
            String data = jsonObject.getString("data");
            web.loadUrl(data+"&ticket="+PreferenceUtil.getString(mContext,"token"));
			web.setWebViewClient(new WebViewClient(){

				@Override
				public boolean shouldOverrideUrlLoading(WebView view, String url) {
					if (url == null) return false;

					try {
						// Payment-app, mail and phone schemes are handed to the system with
						// ACTION_VIEW and reported as handled; if no installed app accepts one,
						// the exception path returns false and the WebView keeps the URL itself.
						if (url.startsWith("weixin://")
								|| url.startsWith("alipays://")
								|| url.startsWith("mailto:")
								|| url.startsWith("tel:")
								) {

							Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
							startActivity(intent);
							return true;
						}
					}catch (Exception e){ //防止crash (如果手机上没有安装处理某个scheme开头的url的APP, 会导致crash)
						return false;
					}
					// Every other URL, web pages included, is loaded in this same WebView instead
					// of an external browser.
					view.loadUrl(url);
					return true;
				}
			});

        } catch (JSONException e) {
            e.printStackTrace();
            Toast.makeText(XinyouPayGameActivity.this, "请求发生异常：服务器未返回数据", Toast.LENGTH_SHORT).show();
        }


		web.setWebChromeClient(new WebChromeClient(){

			@Override
			public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
				AlertDialog.Builder b = new AlertDialog.Builder(XinyouPayGameActivity.this);
				b.setTitle("Alert");
				b.setMessage(message);
				b.setPositiveButton(android.R.string.ok,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								result.confirm();
							}
						});
				b.setCancelable(false);
				b.create().show();
				return true;
			}



		});
	}



	/**
	 * Called from page script as android.PayExit() on a WebView background thread rather than the
	 * main thread; unlike every other exit, it reports CallBack_PaySuccess, and it finishes before
	 * reporting.
	 */
	@JavascriptInterface
	public void PayExit(){
		Intent intent = new Intent(getApplication(), XinyouFloatService.class);
		intent.putExtra("ontype", "1");
		startService(intent);
		finish();
		XinyouManagerListener.getInstance().statusCode(XinyouCallBackNumber.CallBack_PaySuccess);
	}

	/**
	 * Checks the fields in a fixed order and stops at the first failure with a toast naming it.
	 * The money value must parse to at least 1, so "0.99" is rejected while "1" and "1.00" pass; a
	 * non-numeric amount such as "ten" makes Double.parseDouble throw NumberFormatException, which
	 * is not caught here.
	 */
	private Boolean checkPay(){

		if(ValueUtil.isStrEmpty(pid)){
			Toast.makeText(XinyouPayGameActivity.this, "Pid为空", Toast.LENGTH_SHORT).show();
			return false;
		}else if(ValueUtil.isStrEmpty(gid)){
			Toast.makeText(XinyouPayGameActivity.this, "Gid为空", Toast.LENGTH_SHORT).show();
			return false;
		}else if(ValueUtil.isStrEmpty(sid)){
			Toast.makeText(XinyouPayGameActivity.this, "Sid为空", Toast.LENGTH_SHORT).show();
			return false;
		}else if(ValueUtil.isStrEmpty(uid)){
			Toast.makeText(XinyouPayGameActivity.this, "Uid为空", Toast.LENGTH_SHORT).show();
			return false;
		}else if(ValueUtil.isStrEmpty(uname)){
			Toast.makeText(XinyouPayGameActivity.this, "账号为空", Toast.LENGTH_SHORT).show();
			return false;
		}else if(ValueUtil.isStrEmpty(other)){
			Toast.makeText(XinyouPayGameActivity.this, "订单号为空", Toast.LENGTH_SHORT).show();
			return false;
		}else if(ValueUtil.isStrEmpty(money)) {
			Toast.makeText(XinyouPayGameActivity.this, "支付金额为空", Toast.LENGTH_SHORT).show();
			return false;
		}else if(Double.valueOf(Double.parseDouble(money.toString()))<1){
			Toast.makeText(XinyouPayGameActivity.this, "充值金额必须大于1元", Toast.LENGTH_SHORT).show();
			return false;
		}else{
			return true;
		}

	}


	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Back opens a confirm dialog: continuing only dismisses it, while confirming exit
		// finishes the activity and reports CallBack_PayExit, as the close buttons do.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			myDialog = new XinyouMyDialog(this, MResource.getIdByName(mContext,"style","dialogstyle"));
			myDialog.setTitle("温馨提示");
			myDialog.setMessage("确认退出  返回游戏");
			myDialog.setYesOnclickListener("继续充值", new XinyouMyDialog.onYesOnclickListener() {
				@Override
				public void onYesOnclick() {
					myDialog.dismiss();
				}
			});
			myDialog.setNoOnclickListener("确认退出", new XinyouMyDialog.onNoOnclickListener() {
				@Override
				public void onNoClick() {
					myDialog.dismiss();
					finish();
					Intent intent = new Intent(getApplication(), XinyouFloatService.class);
					intent.putExtra("ontype", "1");
					startService(intent);
					XinyouManagerListener.getInstance().statusCode(XinyouCallBackNumber.CallBack_PayExit);
				}
			});
			myDialog.show();
			// 由对话框决定是否退出，不交给系统默认的返回处理
			return true;

		}
		return super.onKeyDown(keyCode, event);
	}
}
