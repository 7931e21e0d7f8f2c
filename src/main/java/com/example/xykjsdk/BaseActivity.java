/*
 * Base Activity for the SDK screens, providing window setup and server calls. onCreate makes the
 * window full-screen with no title and the keyboard hidden, registers the Activity with
 * ActivityManager, records it as currentActivity and initialises the HTTP client; finish reverses
 * the registration. Subclasses call doToken or doUserLogin to contact the server, and both build
 * MD5 tickets and a sign from a timestamp, the fixed pid and key, and the request type. doToken
 * sends its request here and passes success to the doTokenSuccess hook. doUserLogin hands its
 * model to HttpService.doLogin, and doLoginSuccess and doLoginFail log and close the shared
 * dialog.
 */
package com.example.xykjsdk;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.example.xykjsdk.domain.httpmodel.LoginModel;
import com.example.xykjsdk.http.HttpInterface;
import com.example.xykjsdk.http.HttpService;
import com.example.xykjsdk.util.DialogThridUtils;
import com.example.xykjsdk.util.MD5Tools;
import com.example.xykjsdk.util.ShebeiUtil;
import com.litesuits.http.exception.HttpException;
import com.litesuits.http.listener.HttpListener;
import com.litesuits.http.request.StringRequest;
import com.litesuits.http.response.Response;

import org.json.JSONObject;

import java.security.SecureRandom;

public class BaseActivity extends Activity{
    public static BaseActivity currentActivity;
    protected Context mContext;
    private static final SecureRandom SESSION_RANDOM = new SecureRandom();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 没有标题
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// 没有状态栏
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		// A static pointer to the newest Activity; finish moves it to whatever ActivityManager
		// then holds on top.
		currentActivity = this;
		mContext = this;
		ActivityManager.getInstance().addActivity(this);
        // Runs on every onCreate; doToken relies on HttpService.liteHttp being ready.
        HttpService.initLiteHttp();
	}

	@Override
	public void finish() {
		super.finish();
		ActivityManager.getInstance().removeActivity(this);
		// Removal comes first, so the new top is the previous Activity, or null when none remain.
		currentActivity = ActivityManager.getInstance().getTopActivity();
	}


	/**
	 * 给子类继承，若有需要处理token则实现该代码
	 */
	protected void doToken(String token){
        // The ticket hashes "xy.user.token.verify#<time>#<token>", and the sign hashes pid, key,
        // time and type in that order. The query then carries both hashes plus the raw time and
        // token.
        String nowTimsStamp = TimeUtil.getNowTimeStamp();
        //tiket
        String ticketStr = "xy.user.token.verify" + "#" + nowTimsStamp + "#" + token;
        String md5Ticket = MD5Tools.MD5(ticketStr);
        //sign
        String signStr = HttpInterface.URL_Pid + "#" + HttpInterface.URL_Key + "#" + nowTimsStamp + "#xy.user.token.verify";
        String signMd5 = MD5Tools.MD5(signStr);

        //url
        String url = HttpInterface.URL_Base + "?pid=" + HttpInterface.URL_Pid + "&type=xy.user.token.verify&time="
                + nowTimsStamp + "&tiket=" + md5Ticket + "&token=" + token + "&sign=" + signMd5;


        // The failure toast shows the exception's localized message; success forwards the raw body
        // to doTokenSuccess.
        StringRequest request = new StringRequest(url).setHttpListener(new HttpListener<String>() {
            @Override
            public void onSuccess(String data, Response<String> response) {
                Log.e("onSuccess", "验证token成功");
                doTokenSuccess(data);
            }

            @Override
            public void onFailure(HttpException e, Response<String> response) {
                super.onFailure(e, response);
                Log.e("onFailure", "验证token失败");
                Toast.makeText(BaseActivity.this, e.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onEnd(Response<String> response) {
                super.onEnd(response);
                Log.e("onEnd", "验证token结束");
            }
        });

        HttpService.liteHttp.executeAsync(request);
    }

    /**
     * Empty hook that subclasses override to act on the verification response body.
     */
    protected void doTokenSuccess(String data) {
        Log.e("doTokenSuccess", "验证token成功，下发login页面");

    }

	/**
	 * 给子类继承，若有需要处理登录则实现该代码
	 */
	protected void doUserLogin(String gid,String name,String password){
        String nowTimsStamp = TimeUtil.getNowTimeStamp();
        // A fresh session for each login, so the token changes every time even for the same
        // password.
        String session = randomSession();
        String md5Password = MD5Tools.MD5(password);
        // Only this hash of the session plus the password's MD5 goes into the model; the plain
        // password is never set on it.
        String token = MD5Tools.MD5(session + md5Password);
        // Field order here is type, name, session, token, time, unlike doToken's type, time,
        // token.
        String ticketStr = "xy.user.login" + "#" + name + "#" + session + "#" + token + "#" + nowTimsStamp;
        String md5Ticket = MD5Tools.MD5(ticketStr);
        //参数model
        LoginModel model = new LoginModel();
        model.setType("xy.user.login");
        model.setSession(session);
        model.setTiket(md5Ticket);
        model.setToken(token);
        model.setTime(nowTimsStamp);
        String signStr = HttpInterface.URL_Pid + "#" + HttpInterface.URL_Key + "#" + nowTimsStamp + "#xy.user.login";
        String md5Sign = MD5Tools.MD5(signStr);
        model.setSign(md5Sign);
        model.setUname(name);
        model.setPid(HttpInterface.URL_Pid);
        model.setGid(gid);
        model.setDevice("1");
        model.setImei(ShebeiUtil.getDeviceId(this));
        // 渠道号
        model.setChannelid("sdk_a_s");

		HttpService.doLogin(model);
	}

	public void doLoginSuccess(JSONObject json){
		Log.e("doLoginSuccess","登录成功");
		// Both outcomes close the shared progress dialog; subclasses override them to add
		// navigation or error handling.
		DialogThridUtils.closeDialog();
	}

	public void doLoginFail(){
		Log.e("doLoginFail","登录失败");
		DialogThridUtils.closeDialog();
	}

    private String randomSession(){
        String charString = "0123456789abcdefghigklmnopqrstuvwxyz" ;
        char[] ichar = charString.toCharArray();
        StringBuilder outstring = new StringBuilder();
        for(int i = 0 ; i < 16 ; i++){
            // The bound is the array length, so each index is valid and each of the 16 positions
            // is drawn independently.
            int n = SESSION_RANDOM.nextInt(ichar.length) ;
            outstring.append(ichar[n]);
        }
        return outstring.toString() ;
    }
}
