/*
 * Serves as the SDK entry point a game calls to open login, start payment, report role data, log
 * out and show or hide a floating tool. Every method works through the static context stored by
 * getInstance and through values kept in PreferenceUtil, such as "gid", "sid", "uid", "gSid" and
 * "gSname". Network calls go through HttpService.liteHttp asynchronously, and each is signed with
 * an MD5 of pid#key#time#type, so results arrive later in callbacks. Outcomes reach the game
 * through XinyouManagerListener status codes, and some server errors also show toasts.
 */
package com.example.xykjsdk;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.widget.Toast;

import com.example.xykjsdk.http.HttpInterface;
import com.example.xykjsdk.http.HttpService;
import com.example.xykjsdk.ui.XinyouLoginActivity;
import com.example.xykjsdk.ui.XinyouPayGameActivity;
import com.example.xykjsdk.ui.ball.RealNameAuthDialog;
import com.example.xykjsdk.ui.ball.XinyouFloatService;
import com.example.xykjsdk.util.MD5Tools;
import com.example.xykjsdk.util.PreferenceUtil;
import com.example.xykjsdk.view.XinyouMyDialog;
import com.litesuits.http.listener.HttpListener;
import com.litesuits.http.request.StringRequest;
import com.litesuits.http.response.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class xykjsdk extends BaseActivity {
	/**
	 * Static and overwritten on every getInstance call, so getInstance must run before any other
	 * method, and the latest context passed is used by every instance.
	 */
	private static Context mContext;
	private static xykjsdk singleton = null;
	private XinyouMyDialog myDialog;
	//每次调用都创建新实例
	public static xykjsdk getInstance(Context context) {
		mContext=context;
		// A new object is built on each call and the previous one is dropped; the only state
		// carried over lives in the static context and in preferences.
		singleton = new xykjsdk();
		return singleton;
	}

	public xykjsdk() {
		super();
	}

	/**
	 * 登录接口
	 */
	public void Login(String pid,String gid,String sid) {
      Intent intent=new Intent(mContext, XinyouLoginActivity.class);
      intent.putExtra("pid", pid);
      intent.putExtra("gid", gid);
      intent.putExtra("sid", sid);
      mContext.startActivity(intent);
	}

	/**
	 * 登录接口（无sid）
	 */
	public void Login(String pid,String gid) {
      Intent intent=new Intent(mContext, XinyouLoginActivity.class);
      intent.putExtra("pid", pid);
      intent.putExtra("gid", gid);
      // An empty string is passed so that the login activity always receives a "sid" extra, as it
      // does from the three-argument overload.
      intent.putExtra("sid", "");
      mContext.startActivity(intent);
	}



	/**
	 * 支付接口
	 */

	public void pay(String gameSid, String roleName,String roleNumber,String money,String other) {		
		// When the stored "isFcm" is 1, the server check is skipped and the else branch opens the
		// pay activity directly; any other stored value sends the switch request first.
		if(PreferenceUtil.getInt(mContext,"isFcm")!=1){
		String settime=TimeUtil.getNowTimeStamp();
		// The sign joins pid, key, timestamp and request type with "#", for example pid P, key K
		// and time T give MD5("P#K#T#xy.user.reg.switch"). The ticket hashes only type#time and is
		// sent in the "tiket" parameter.
		String sign = HttpInterface.URL_Pid + "#" + HttpInterface.URL_Key + "#" + settime + "#" + "xy.user.reg.switch";
		String signstr = MD5Tools.MD5(sign);
		String ticket=MD5Tools.MD5("xy.user.reg.switch"+'#'+ settime);
		String url=HttpInterface.URL_Base + "?pid="+HttpInterface.URL_Pid+"&type="+"xy.user.reg.switch"+"&time="+settime+"&tiket="+ticket+"&sign="+signstr;

		// Only onSuccess is overridden here, so this method handles only responses that arrive;
		// the pay screens open from this callback after pay has returned.
		HttpService.liteHttp.executeAsync(new StringRequest(url).setHttpListener(new HttpListener<String>() {
			@Override
			public void onSuccess(String s, Response<String> response) {
				response.printInfo();
				JSONObject jsonObject=null;
				try {
					jsonObject=new JSONObject(s);
					String code=jsonObject.getString("code");
					// With code "1" the "validate" field picks the screen: "on" opens the
					// real-name dialog with isShow false, "off" opens it with isShow true, and
					// "offed" goes straight to payment. Any other value opens nothing and reports
					// nothing.
					if("1".equals(code)){
						JSONObject data=jsonObject.getJSONObject("data");
						String validate=data.getString("validate");
						if("on".equals(validate)){
							Intent intent=new Intent(mContext, RealNameAuthDialog.class);
							intent.putExtra("isShow",false);
							intent.putExtra("gameSid", gameSid);
							intent.putExtra("roleName", roleName);
							intent.putExtra("roleNumber", roleNumber);
							intent.putExtra("money", money);
							intent.putExtra("other", other);
							mContext.startActivity(intent);
						}else if("off".equals(validate)){
							Intent intent=new Intent(mContext, RealNameAuthDialog.class);
							intent.putExtra("isShow",true);
							intent.putExtra("gameSid", gameSid);
							intent.putExtra("roleName", roleName);
							intent.putExtra("roleNumber", roleNumber);
							intent.putExtra("money", money);
							intent.putExtra("other", other);
							mContext.startActivity(intent);
						}else if("offed".equals(validate)){
							Intent intent=new Intent(mContext, XinyouPayGameActivity.class);
							intent.putExtra("gameSid", gameSid);
							intent.putExtra("roleName", roleName);
							intent.putExtra("roleNumber", roleNumber);
							intent.putExtra("money", money);
							intent.putExtra("other", other);
							mContext.startActivity(intent);
						}
					}else{
						// Any code other than "1" reports a pay failure and hands over the raw
						// response body.
						XinyouManagerListener.getInstance().statusCode(XinyouCallBackNumber.CallBack_PayFail,s,"");
					}

				} catch (JSONException e) {
					e.printStackTrace();
					// Unparsable text, or a missing "code", "data" or "validate" key, makes the
					// org.json getters throw, and that also ends as a pay failure.
					XinyouManagerListener.getInstance().statusCode(XinyouCallBackNumber.CallBack_PayFail,s,"");
				}

			}
		}));
		}else {
			Intent intent=new Intent(mContext, XinyouPayGameActivity.class);
			intent.putExtra("gameSid", gameSid);
			intent.putExtra("roleName", roleName);
			intent.putExtra("roleNumber", roleNumber);
			intent.putExtra("money", money);
			intent.putExtra("other", other);
			mContext.startActivity(intent);
		}
	}

	/**
	 * Reports role data, running init first whenever the game server differs from the one last
	 * stored or no platform sid is stored yet.
	 */
	public void updateRole(String gsid, String gsname, String rolename, String rolenumber, String level, String vipLevel, String faction,String fighting,String experience, String sex, String power, long createTime, String otherRoleData) {
	 String gid= PreferenceUtil.getString(mContext, "gid");
	 String sid= PreferenceUtil.getString(mContext, "sid");
	 String s_gsid= PreferenceUtil.getString(mContext, "gSid");
	 String s_gsname=PreferenceUtil.getString(mContext,"gSname");
	 // For example, on the very first call "gSid" is null, so the new pair is stored and init
	 // runs. A later call with the same gsid and gsname and a non-empty stored "sid" skips init
	 // and goes straight to doRole.
	 if(s_gsid==null||!s_gsid.equals(gsid)||s_gsname==null||!s_gsname.equals(gsname)){
	  PreferenceUtil.putString(mContext, "gSid", gsid);
	  PreferenceUtil.putString(mContext, "gSname", gsname);
	  // The stored gid is passed as read and may be null before a login has stored one.
	  init(gid,  gsid, gsname,rolename,rolenumber,level,vipLevel,faction,fighting,experience, sex,power,createTime,otherRoleData);
	 }else {
	 if(sid!=null&&sid.length()>0){
	  doRole(gid,sid,gsid,rolename,level,vipLevel,faction,rolenumber,fighting,experience,sex,power,createTime,otherRoleData);
	 }else{
	  init(gid,  gsid, gsname,rolename,rolenumber,level,vipLevel,faction,fighting,experience, sex,power,createTime,otherRoleData);
	 }
	 }
	}


	/**
	 * Registers the game server with the platform through "init_game_sdk". On code "1" it stores
	 * each non-empty value among add, gid, gname, sid and sname, then chains into doRole.
	 */
	private void init(String gid,String gsid,String gsname,String rolename,String rolenumber,String level,String vipLevel,String faction,String fighting,String experience, String sex, String power, long createTime, String otherRoleData) {
		String guid= PreferenceUtil.getString(mContext, "uid");
		String settime=TimeUtil.getNowTimeStamp();
		String sign = HttpInterface.URL_Pid + "#" + HttpInterface.URL_Key + "#" + settime + "#" + "init_game_sdk";
		String signstr = MD5Tools.MD5(sign);
		// User-supplied values go through Uri.encode; the timestamp and sign are appended as they
		// are.
		String stringRequest=HttpInterface.URL_Base + "?pid="+HttpInterface.URL_Pid+"&uid="+ Uri.encode(guid)+"&gid="+Uri.encode(gid)+"&sid="+Uri.encode(gsid)+"&sname="+Uri.encode(gsname)+"&time="+settime+"&type="+"init_game_sdk"+"&sign="+signstr;
		HttpService.liteHttp.executeAsync(new StringRequest(stringRequest).setHttpListener(new HttpListener<String>() {
			@Override
			public void onSuccess(String s, Response<String> response) {
				response.printInfo();
				try {
					JSONObject jsonObject=new JSONObject(s);
					String code = jsonObject.getString("code");
					Log.e("初始化的data",s);
					if(code.equals("1")) {
						// getJSONObject throws when "data" is absent, which leads to the catch
						// block and a role failure.
						if (jsonObject.length() > 0) {
							JSONObject data = jsonObject.getJSONObject("data");
							if (data != null && data.length() > 0) {
								String add = data.getString("add");
								String newgid = data.getString("gid");
								String gname = data.getString("gname");
								String newsid = data.getString("sid");
								String sname = data.getString("sname");
								if (add != null && add.length() > 0) {
									PreferenceUtil.putString(mContext,"add", add);
								}if (newgid != null && newgid.length() > 0) {
									PreferenceUtil.putString(mContext,"gid", newgid);
								}if (gname != null && gname.length() > 0) {
									PreferenceUtil.putString(mContext,"gname", gname);
								}
								if (newsid != null && newsid.length() > 0) {
									PreferenceUtil.putString(mContext,"sid", newsid);
								}
								if (sname != null && sname.length() > 0) {
									PreferenceUtil.putString(mContext,"sname", sname);
								}
							 // The gid and sid come from the response itself rather than from
							 // preferences, so an empty value, though not stored, is still sent on
							 // to doRole.
							 doRole(newgid,newsid,gsid,rolename,level,vipLevel,faction,rolenumber,fighting,experience,sex,power,createTime,otherRoleData);
							}
						}
					}else if(code.equals("2")){
						Toast.makeText(mContext,"pid异常",Toast.LENGTH_LONG).show();
					}else{
						Toast.makeText(mContext,"Code"+code,Toast.LENGTH_LONG).show();
					}

				} catch (JSONException e) {
					e.printStackTrace();
					// A parse failure reports a role failure together with the raw response text.
					XinyouManagerListener.getInstance().statusCode(XinyouCallBackNumber.CallBack_RoleFail,s,"");
				}

			}
		}));
	}

	/**
	 * Sends "update_role" with the stored uid, uname and muid. uname goes out as both uname and
	 * player, vipLevel as professional, faction as conversion and power as coins. createTime is
	 * appended as a plain number.
	 */
	private void  doRole(String gid,String sid,String gsid,String rolename,String level,String vipLevel,String faction,String rolenumber,String fighting,String experience,String sex, String power, long createTime, String otherRoleData) {
	String uid=PreferenceUtil.getString(mContext, "uid");
	String urname=PreferenceUtil.getString(mContext, "uname");
	String muid=PreferenceUtil.getString(mContext, "muid");
	String settime=TimeUtil.getNowTimeStamp();
	String sign = HttpInterface.URL_Pid + "#" + HttpInterface.URL_Key + "#" + settime + "#" + "update_role";
	String signstr = MD5Tools.MD5(sign);
	String stringRequest=HttpInterface.URL_Base + "?"+"type="+"update_role"+"&pid="+HttpInterface.URL_Pid+"&time="+settime+"&gid="+Uri.encode(gid)+"&sid="+Uri.encode(sid)+"&gsid="+Uri.encode(gsid)+"&uid="+Uri.encode(uid)+"&uname="+Uri.encode(urname)+"&playerid="+Uri.encode(muid)+"&player="+Uri.encode(urname)+"&rolename="+Uri.encode(rolename)+"&level="+Uri.encode(level)+"&professional="+Uri.encode(vipLevel)+"&conversion="+Uri.encode(faction)+"&rolenumber="+Uri.encode(rolenumber)+"&fighting="+Uri.encode(fighting)+"&experience="+Uri.encode(experience)+"&sex="+Uri.encode(sex)+"&coins="+Uri.encode(power)+"&roledata="+Uri.encode(otherRoleData)+"&createtime="+createTime+"&sign="+signstr;
	HttpService.liteHttp.executeAsync(new StringRequest(stringRequest).setHttpListener(new HttpListener<String>() {
	@Override
	public void onSuccess(String s, Response<String> response) {
		response.printInfo();
		try {
			JSONObject jsonObject = new JSONObject(s);
			String code = jsonObject.getString("code");
			Log.e("验证账号Code",code);
			// Code "1" reports role success; any other code reports a failure with the JSON text
			// and also shows a toast.
			if(code.equals("1")) {
				XinyouManagerListener.getInstance().statusCode(XinyouCallBackNumber.CallBack_Role);
			}else{
				XinyouManagerListener.getInstance().statusCode(XinyouCallBackNumber.CallBack_RoleFail,jsonObject+"","");
				if(code.equals("2")){
					Toast.makeText(mContext,"pid异常",Toast.LENGTH_LONG).show();
				}else{
					Toast.makeText(mContext,"Code"+code,Toast.LENGTH_LONG).show();
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
			XinyouManagerListener.getInstance().statusCode(XinyouCallBackNumber.CallBack_RoleFail,s,"");
		}

	}
}));


}

	
	/*
	 * 退出登录弹窗
	 */
	public void Logoutlogin() {
		// The dialog style is looked up by name at runtime through MResource.
		myDialog = new XinyouMyDialog(mContext, MResource.getIdByName(mContext, "style", "dialogstyle"));
		myDialog.setTitle("退出登录");
		myDialog.setMessage("确定要退出登录吗？");
		myDialog.setYesOnclickListener("退出", new XinyouMyDialog.onYesOnclickListener() {
			@Override
			public void onYesOnclick() {
				// Seven keys are removed, while gSid, gSname and isFcm stay. Because "sid" is
				// gone, the next updateRole for the same server runs init again.
				PreferenceUtil.removeKey(mContext,"wxappid");
				PreferenceUtil.removeKey(mContext,"wxsecret");
				PreferenceUtil.removeKey(mContext,"pid");
				PreferenceUtil.removeKey(mContext,"gid");
				PreferenceUtil.removeKey(mContext,"sid");
				PreferenceUtil.removeKey(mContext,"uname");
				PreferenceUtil.removeKey(mContext,"uid");
				XinyouManagerListener.getInstance().statusCode(XinyouCallBackNumber.CallBack_LoginExit);//退出成功回调
				Intent intent=new Intent(mContext, XinyouFloatService.class);
				// Stops the floating tool service after the exit callback has been sent.
				mContext.stopService(intent);
				myDialog.dismiss();
			}
		});
		myDialog.setNoOnclickListener("取消", new XinyouMyDialog.onNoOnclickListener() {
			@Override
			public void onNoClick() {
				myDialog.dismiss();
				// A cancelled exit is reported as a logout failure with a fixed message.
				XinyouManagerListener.getInstance().statusCode(XinyouCallBackNumber.CallBack_LoginExitFail, "取消退出","");//退出失败回调
			}
		});
		myDialog.show();
	};

	/**
	 * Performs the same clearing and callback as the dialog's confirm button, without asking the
	 * player first.
	 */
	public void LogoutLogin() {
		PreferenceUtil.removeKey(mContext, "wxappid");
		PreferenceUtil.removeKey(mContext, "wxsecret");
		PreferenceUtil.removeKey(mContext, "pid");
		PreferenceUtil.removeKey(mContext, "gid");
		PreferenceUtil.removeKey(mContext, "sid");
		PreferenceUtil.removeKey(mContext, "uname");
		PreferenceUtil.removeKey(mContext, "uid");
		XinyouManagerListener.getInstance().statusCode(XinyouCallBackNumber.CallBack_LoginExit);//退出成功回调
		Intent intent = new Intent(mContext, XinyouFloatService.class);
		mContext.stopService(intent);
	}

	public void LogoutLoginGame() {
		PreferenceUtil.removeKey(mContext, "wxappid");
		PreferenceUtil.removeKey(mContext, "wxsecret");
		PreferenceUtil.removeKey(mContext, "pid");
		PreferenceUtil.removeKey(mContext, "gid");
		PreferenceUtil.removeKey(mContext, "sid");
		PreferenceUtil.removeKey(mContext, "uname");
		PreferenceUtil.removeKey(mContext, "uid");
		// Clears the same keys, but sends a different status code that tells the game to return to
		// its login screen.
		XinyouManagerListener.getInstance().statusCode(XinyouCallBackNumber.CallBack_LoginExitGame);//退出回到登录界面
		Intent intent = new Intent(mContext, XinyouFloatService.class);
		mContext.stopService(intent);
	}


	//显示游戏浮层
	public void showGameTool(){
		Intent intent=new Intent(mContext,XinyouFloatService.class);
		// The "ontype" value "1" is passed to the float service when it starts.
		intent.putExtra("ontype", "1");
		mContext.startService(intent);
	}
	//隐藏游戏浮层
	public void hideGameTool(){
		Intent intent=new Intent(mContext,XinyouFloatService.class);
		// Only stops the service; unlike the logout methods, it leaves stored preferences
		// untouched.
		mContext.stopService(intent);
	}



}
