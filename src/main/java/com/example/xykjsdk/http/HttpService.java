/*
 * Sends every SDK request to one server endpoint and hands each reply to whichever screen is
 * showing when it comes back. Callers run initLiteHttp first to set up the shared LiteHttp client.
 * After that, each do* method wraps its model in a StringRequest and passes an operation name to
 * doRequest. doRequest attaches a listener, runs the request asynchronously, parses the JSON body,
 * and on a code of "1" calls the matching success method if BaseActivity.currentActivity has the
 * expected screen type. Other codes go to Codee with the operation name, and login-type failures
 * are also reported through XinyouManagerListener.
 */
package com.example.xykjsdk.http;

import android.util.Log;
import android.widget.Toast;

import com.example.xykjsdk.BaseActivity;
import com.example.xykjsdk.XinyouCallBackNumber;
import com.example.xykjsdk.XinyouManagerListener;
import com.example.xykjsdk.domain.httpmodel.ActivityLoginModel;
import com.example.xykjsdk.domain.httpmodel.BindModel;
import com.example.xykjsdk.domain.httpmodel.BindSmallModel;
import com.example.xykjsdk.domain.httpmodel.BindmailModel;
import com.example.xykjsdk.domain.httpmodel.BindphoneModel;
import com.example.xykjsdk.domain.httpmodel.BindsecretModel;
import com.example.xykjsdk.domain.httpmodel.CodeModel;
import com.example.xykjsdk.domain.httpmodel.CustomerModel;
import com.example.xykjsdk.domain.httpmodel.EditSmallModel;
import com.example.xykjsdk.domain.httpmodel.GametoolModel;
import com.example.xykjsdk.domain.httpmodel.GiftListModel;
import com.example.xykjsdk.domain.httpmodel.GiftModel;
import com.example.xykjsdk.domain.httpmodel.LockModel;
import com.example.xykjsdk.domain.httpmodel.LoginModel;
import com.example.xykjsdk.domain.httpmodel.MailcodeModel;
import com.example.xykjsdk.domain.httpmodel.MsccodeModel;
import com.example.xykjsdk.domain.httpmodel.OrdercheckModel;
import com.example.xykjsdk.domain.httpmodel.PayModel;
import com.example.xykjsdk.domain.httpmodel.PaypwdModel;
import com.example.xykjsdk.domain.httpmodel.PlayModel;
import com.example.xykjsdk.domain.httpmodel.RegModel;
import com.example.xykjsdk.domain.httpmodel.RenzhengModel;
import com.example.xykjsdk.domain.httpmodel.RenzhengSelectModel;
import com.example.xykjsdk.domain.httpmodel.ResetmailModel;
import com.example.xykjsdk.domain.httpmodel.ResetpassModel;
import com.example.xykjsdk.domain.httpmodel.ResetphoneModel;
import com.example.xykjsdk.domain.httpmodel.ResetsecretModel;
import com.example.xykjsdk.domain.httpmodel.RoleModel;
import com.example.xykjsdk.domain.httpmodel.SelectPaypwdModel;
import com.example.xykjsdk.domain.httpmodel.SendModel;
import com.example.xykjsdk.domain.httpmodel.ThirdloginModel;
import com.example.xykjsdk.domain.httpmodel.TongbuAdress;
import com.example.xykjsdk.domain.httpmodel.UnBindSmallModel;
import com.example.xykjsdk.domain.httpmodel.UpdatePwdModel;
import com.example.xykjsdk.domain.httpmodel.UserInfoModel;
import com.example.xykjsdk.domain.httpmodel.UserVipModel;
import com.example.xykjsdk.domain.httpmodel.UserxieyiModel;
import com.example.xykjsdk.domain.httpmodel.VerifymailModel;
import com.example.xykjsdk.domain.httpmodel.VerifyphoneModel;
import com.example.xykjsdk.ui.XinyouForgetActivity;
import com.example.xykjsdk.ui.XinyouLoginActivity;
import com.example.xykjsdk.ui.XinyouMibaoActivity;
import com.example.xykjsdk.ui.XinyouPayGameActivity;
import com.example.xykjsdk.ui.XinyouRegisterActivity;
import com.example.xykjsdk.ui.ball.RealNameAuthDialog;
import com.example.xykjsdk.ui.ball.ui.ChangePasswordActivity;
import com.example.xykjsdk.ui.ball.ui.CustomerActivity;
import com.example.xykjsdk.ui.ball.ui.GiftPackActivity;
import com.example.xykjsdk.ui.ball.ui.PersonalCenterActivity;
import com.example.xykjsdk.ui.ball.ui.RealNameAuthActivity;
import com.example.xykjsdk.ui.ball.ui.SmallNumberActivity;
import com.example.xykjsdk.util.Codee;
import com.litesuits.http.LiteHttp;
import com.litesuits.http.exception.HttpException;
import com.litesuits.http.listener.HttpListener;
import com.litesuits.http.request.AbstractRequest;
import com.litesuits.http.request.StringRequest;
import com.litesuits.http.response.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shared entry point for every SDK network call. Each do* method posts its model to the same
 * HttpInterface.URL_Base and tags the request with an operation name. doRequest uses that name to
 * route the response to the screen that is current when the reply arrives.
 */
public class HttpService {
	/**
	 * The one shared client, created or reconfigured by initLiteHttp and used by doRequest for
	 * every call. Because it is static, it outlives any single screen.
	 */
	public static LiteHttp liteHttp;
	
	/**
	 * Must run before any request. With liteHttp still null, executeAsync in doRequest throws a
	 * NullPointerException. Calling it again keeps the existing client and only re-applies the
	 * same settings.
	 */
	public static void initLiteHttp() {

		if(liteHttp == null){
			// The first call builds the client from whatever screen BaseActivity.currentActivity
			// holds at that moment. With 5000 ms timeouts and zero retries, a slow or silent
			// server fails after a single attempt and about five seconds of waiting.
			liteHttp = LiteHttp.build(BaseActivity.currentActivity)
					.setDebugged(true)      //开启debug模式
					.setDetectNetwork(true)	//请求前检测网络
					.setDoStatistics(true)	//启动统计功能
					.setUserAgent("Mozilla/5.0 (...)")   //LiteHttp 访问网络时的 UA 信息
					.setSocketTimeout(5000)    //设置 Socket 超时，单位 ms
					.setConnectTimeout(5000)   //设置 connection 超时，单位 ms
					.setDefaultMaxRetryTimes(0) //设置默认最大重试访问 0次
					.create();
		}else{
			liteHttp.getConfig()
					.setDebugged(true)      //开启debug模式
					.setDetectNetwork(true)	//请求前检测网络
					.setDoStatistics(true)	//启动统计功能
					.setUserAgent("Mozilla/5.0 (...)")   //LiteHttp 访问网络时的 UA 信息
					.setSocketTimeout(5000)    //设置 Socket 超时，单位 ms
					.setConnectTimeout(5000)   //设置 connection 超时，单位 ms
					.setDefaultMaxRetryTimes(0); //设置默认最大重试访问 0次
		}

	}
	
	/**
	 * Login is the one operation that reaches BaseActivity itself without a type check. Success
	 * calls doLoginSuccess on any current screen, while an error code, an unparseable body or a
	 * network failure calls doLoginFail.
	 */
	public static void doLogin(LoginModel loginModel) {
        // The operation name passed here must match a case label in doRequest character for
        // character. Otherwise the success reply is parsed but reaches no screen.
        doRequest(new StringRequest(HttpInterface.URL_Base, loginModel),"xy.user.login");
	}
	
	/**
	 * A "1" reply goes to XinyouLoginActivity or XinyouRegisterActivity, whichever is current. An
	 * error code also fires the CallBack_LoginFail listener callback, as for login.
	 */
	public static void doReg(RegModel regModel) {
        doRequest(new StringRequest(HttpInterface.URL_Base, regModel),"xy.user.reg");
	}

	public static void douserxieyi(UserxieyiModel model) {
        doRequest(new StringRequest(HttpInterface.URL_Base, model),"xy.get.config");
	}

	/**
	 * The reply feeds doLockSuccess on the login or register screen under the "xy.user.reg.switch"
	 * case.
	 */
	public static void doLock(LockModel lockModel) {
        doRequest(new StringRequest(HttpInterface.URL_Base, lockModel),"xy.user.reg.switch");
	}
	
	/**
	 * "init" has no case in the success switch, and neither do "played", "update_role",
	 * "get.pay.order.h5", "get.spread.code" or "xy.report.user.active". A "1" reply for these six
	 * is only logged; only error codes have an effect, through Codee.
	 */
	public static void dogettongbuadress(TongbuAdress tongbuAdress) {
        doRequest(new StringRequest(HttpInterface.URL_Base, tongbuAdress),"init");
	}
	
	/**
	 * Success reaches only XinyouLoginActivity.doThirdLoginSuccess. An error code also fires
	 * CallBack_LoginFail.
	 */
	public static void dothirdlogin(ThirdloginModel thirdlogin) {
        doRequest(new StringRequest(HttpInterface.URL_Base, thirdlogin),"thirdlogin");
	}
	
	public static void doplayed(PlayModel playModel) {
        doRequest(new StringRequest(HttpInterface.URL_Base, playModel),"played");
	}
	
	/**
	 * The list reply and the card reply of doGetGift are both handled by GiftPackActivity, through
	 * different success methods.
	 */
	public static void dogift(GiftListModel giftListModel) {
        doRequest(new StringRequest(HttpInterface.URL_Base, giftListModel),"giftlist");
	}
	
	public static void doGetGift(GiftModel giftModel) {
        doRequest(new StringRequest(HttpInterface.URL_Base, giftModel),"card");
	}
	
	/**
	 * The reply is delivered only when XinyouForgetActivity is current.
	 */
	public static void doUserInfo(UserInfoModel userInfoModel) {
        doRequest(new StringRequest(HttpInterface.URL_Base, userInfoModel),"xy.vip.query.user");
	}
	
	public static void doUpdatePwd(UpdatePwdModel updatePwdModel) {
        doRequest(new StringRequest(HttpInterface.URL_Base, updatePwdModel),"cgpass");
	}
	
	public static void doResetPwd(ResetpassModel resetpassModel) {
        doRequest(new StringRequest(HttpInterface.URL_Base, resetpassModel),"resetpass");
	}


	/**
	 * A "fcm" reply can reach either RealNameAuthActivity or RealNameAuthDialog, whereas "getfcm"
	 * from doRenzhengGet reaches only the activity.
	 */
	public static void doRenzheng(RenzhengModel renzhengModel) {
        doRequest(new StringRequest(HttpInterface.URL_Base, renzhengModel),"fcm");
	}
	
	public static void doRenzhengGet(RenzhengSelectModel renzhengSelectModel) {
        doRequest(new StringRequest(HttpInterface.URL_Base, renzhengSelectModel),"getfcm");
	}
	
	/**
	 * The reply is passed to XinyouPayGameActivity.doPaySuccess as raw text; no other screen
	 * receives it.
	 */
	public static void doPay(PayModel payModel) {
        doRequest(new StringRequest(HttpInterface.URL_Base, payModel),"pay");
	}
	
	public static void doRole(RoleModel roleModel) {
        doRequest(new StringRequest(HttpInterface.URL_Base, roleModel),"update_role");
	}
	
	/**
	 * A "send" reply can reach three screens: register, XinyouMibaoActivity or
	 * XinyouForgetActivity.
	 */
	public static void doSend(SendModel sendModel) {
        doRequest(new StringRequest(HttpInterface.URL_Base, sendModel),"send");
	}
	
	/**
	 * On RealNameAuthActivity the reply goes to doRenzhengBindSuccess; on the other two screens it
	 * goes to doBindSuccess.
	 */
	public static void doBind(BindModel bindModel) {
        doRequest(new StringRequest(HttpInterface.URL_Base, bindModel),"bind");
	}
	
	public static void doBindsecret(BindsecretModel bindsecretModel) {
        doRequest(new StringRequest(HttpInterface.URL_Base, bindsecretModel),"bindsecret");
	}
	
	public static void doResetsecret(ResetsecretModel resetsecretModel) {
        doRequest(new StringRequest(HttpInterface.URL_Base, resetsecretModel),"resetsecret");
	}
	
	public static void doBindmail(BindmailModel bindmailModel) {
        doRequest(new StringRequest(HttpInterface.URL_Base, bindmailModel),"bindmail");
	}
	
	public static void doResetmail(ResetmailModel resetmailModel) {
        doRequest(new StringRequest(HttpInterface.URL_Base, resetmailModel),"resetmail");
	}
	
	public static void doBindphone(BindphoneModel bindphoneModel) {
        doRequest(new StringRequest(HttpInterface.URL_Base, bindphoneModel),"bindphone");
	}
	
	public static void doResetphone(ResetphoneModel resetphoneModel) {
        doRequest(new StringRequest(HttpInterface.URL_Base, resetphoneModel),"resetphone");
	}
	
	/**
	 * Takes the same model type as doBindsecret. Only the operation name differs, which routes the
	 * reply to XinyouForgetActivity instead of XinyouMibaoActivity.
	 */
	public static void doVerifysecret(BindsecretModel bindsecretModel) {
        doRequest(new StringRequest(HttpInterface.URL_Base, bindsecretModel),"verifysecret");
	}
	
	public static void doMailcode(MailcodeModel mailcodeModel) {
        doRequest(new StringRequest(HttpInterface.URL_Base, mailcodeModel),"mailcode");
	}
	
	public static void doMsccode(MsccodeModel msccodeModel) {
        doRequest(new StringRequest(HttpInterface.URL_Base, msccodeModel),"msccode");
	}
	
	public static void doVerifymail(VerifymailModel verifymailModel) {
        doRequest(new StringRequest(HttpInterface.URL_Base, verifymailModel),"verifymail");
	}
	
	public static void doVerifyphone(VerifyphoneModel verifyphoneModel) {
        doRequest(new StringRequest(HttpInterface.URL_Base, verifyphoneModel),"verifyphone");
	}
	
	public static void doOrderCheck(OrdercheckModel ordercheckModel) {
        doRequest(new StringRequest(HttpInterface.URL_Base, ordercheckModel),"get.pay.order.h5");
	}
	
	/**
	 * Its success handler on PersonalCenterActivity receives the parsed JSONObject, while the
	 * setter below delivers raw text to XinyouForgetActivity.
	 */
	public static void doSelectPaypwd(SelectPaypwdModel selectPaypwdModel) {
        doRequest(new StringRequest(HttpInterface.URL_Base, selectPaypwdModel),"xy.vip.query.paypassword");
	}
	
	public static void doPayPwd(PaypwdModel paypwdModel) {
        doRequest(new StringRequest(HttpInterface.URL_Base, paypwdModel),"xy.vip.set.paypassword");
	}
	
	/**
	 * Success goes to the login screen, and an error code fires CallBack_LoginFail even though
	 * this is not a login request.
	 */
	public static void doGameTool(GametoolModel gametoolModel) {
        doRequest(new StringRequest(HttpInterface.URL_Base, gametoolModel),"get.game.tool.wap");
	}

	public static void doCode(CodeModel codeModel) {
        doRequest(new StringRequest(HttpInterface.URL_Base, codeModel),"get.spread.code");
	}

	public static void doActivityLogin(ActivityLoginModel activityLoginModel) {
        doRequest(new StringRequest(HttpInterface.URL_Base, activityLoginModel),"xy.report.user.active");
	}

	/**
	 * This and the next three calls all deliver to SmallNumberActivity, so their replies are lost
	 * once that screen is left.
	 */
	public static void editSmall(EditSmallModel editSmallModel) {
        doRequest(new StringRequest(HttpInterface.URL_Base, editSmallModel),"xy.user.update.min.user");
	}

	public static void bindSmall(BindSmallModel bindSmallModel) {
        doRequest(new StringRequest(HttpInterface.URL_Base, bindSmallModel),"xy.user.add.min.user");
	}

	public static void unBindSmall(UnBindSmallModel unBindSmallModel) {
        doRequest(new StringRequest(HttpInterface.URL_Base, unBindSmallModel),"xy.user.del.min.user");
	}

	/**
	 * Besides SmallNumberActivity routing, an error code for this operation is reported as
	 * CallBack_LoginFail.
	 */
	public static void getUserVip(UserVipModel userVipModel) {
        doRequest(new StringRequest(HttpInterface.URL_Base, userVipModel),"xy.user.get.vip.privilege");
	}

	/**
	 * Handled only by CustomerActivity.getCustomerInfoSuccess.
	 */
	public static void getCustomerInfo(CustomerModel customerModel) {
		doRequest(new StringRequest(HttpInterface.URL_Base, customerModel),"xy.user.get.vip.customer");
	}
	
	/**
	 * Attaches a listener that closes over optionType and then sends rq. Nothing is returned, and
	 * results arrive only through the listener. The request carries no record of which screen sent
	 * it.
	 */
	private static void doRequest(final StringRequest rq,final String optionType) {

		rq.setHttpListener(new HttpListener(true, false, true) {

			// Adds nothing beyond the base class.
			@Override
			public void onStart(AbstractRequest request) {
				super.onStart(request);
			}
			
			@Override
			public void onEnd(Response response) {
				// Only the login operation reacts when a request ends, by calling doLoginFail on
				// the current screen. This is in addition to the calls in onSuccess and onFailure.
				switch (optionType) {
				case "xy.user.login":
					BaseActivity.currentActivity.doLoginFail();
					break;
				}
			}
			@Override
			public void onSuccess(Object data, Response response) {
				// A null body shows a toast and stops before any switch, so even a login request
				// gets no doLoginFail from this method.
				if(data == null){
			        Toast.makeText(BaseActivity.currentActivity, "请求发生异常：服务器未返回数据", Toast.LENGTH_SHORT).show();
					return;
				}
		        // Every reply body is logged whole at error level before parsing.
		        Log.e("orgResponse--->>", data.toString());
		        JSONObject json = null;
				try {
					json = new JSONObject(data.toString());
					// getString throws JSONException when "code" is absent, sending control to the
					// catch. org.json turns a number into text, so both {"code":1} and
					// {"code":"1"} pass the next check.
					String code = json.getString("code");
					// Only the exact text "1" counts as success; "0", "01" and "-1" all take the
					// error branch.
					if(code.equals("1")){
						// Each case checks the current screen's type before casting, and a reply
						// whose screen is gone is dropped without a message. For example, a
						// "cgpass" reply with code "1" reaches doUpdatePwdSuccess(json) only while
						// ChangePasswordActivity is current.
						switch (optionType) {
						case "xy.user.login":
							// Needs no cast because doLoginSuccess is called through the
							// BaseActivity type. It receives the parsed object rather than the raw
							// text.
							BaseActivity.currentActivity.doLoginSuccess(json);

							break;
						case "cgpass":
							if(BaseActivity.currentActivity instanceof ChangePasswordActivity){
								((ChangePasswordActivity)BaseActivity.currentActivity).doUpdatePwdSuccess(json);
							}
							break;
						case "resetpass":
							if(BaseActivity.currentActivity instanceof XinyouForgetActivity){
								((XinyouForgetActivity)BaseActivity.currentActivity).doUpdatePwdSuccess(json);
							}
							break;
						case "xy.user.reg":
							// The checks are separate ifs, not else-if, so a screen matching both
							// types would receive both calls.
							if(BaseActivity.currentActivity instanceof XinyouLoginActivity){
								((XinyouLoginActivity)BaseActivity.currentActivity).doRegSuccess(data);
							}
							if(BaseActivity.currentActivity instanceof XinyouRegisterActivity ){
								((XinyouRegisterActivity)BaseActivity.currentActivity).doRegSuccess(data);
							}
							break;

						case "xy.get.config":
							if(BaseActivity.currentActivity instanceof XinyouRegisterActivity ){
								((XinyouRegisterActivity)BaseActivity.currentActivity).doUserxieyiSuccess(data);
							}
							break;
						case "giftlist":
							if(BaseActivity.currentActivity instanceof GiftPackActivity){
								((GiftPackActivity)BaseActivity.currentActivity).doGiftListSuccess(data);
							}
							break;
						case "card":
							if(BaseActivity.currentActivity instanceof GiftPackActivity){
								((GiftPackActivity)BaseActivity.currentActivity).doGetGiftSuccess(data);
							}
							break;
						case "xy.vip.query.user":
							if(BaseActivity.currentActivity instanceof XinyouForgetActivity){
								((XinyouForgetActivity)BaseActivity.currentActivity).doUserInfoSuccess(data);
							}
							break;
						case "fcm":
							if(BaseActivity.currentActivity instanceof RealNameAuthActivity){
								((RealNameAuthActivity)BaseActivity.currentActivity).doRenzhengSuccess(data);
							}
							// The dialog is tested with the same currentActivity reference, so it
							// receives the reply only when it is the current BaseActivity.
							if(BaseActivity.currentActivity instanceof RealNameAuthDialog ){
								((RealNameAuthDialog)BaseActivity.currentActivity).doRenzhengSuccess(data);
							}
							break;
						case "getfcm":
							if(BaseActivity.currentActivity instanceof RealNameAuthActivity){
								((RealNameAuthActivity)BaseActivity.currentActivity).doRenzhengGetSuccess(data);
							}
							break;
							case "xy.user.reg.switch":
								if(BaseActivity.currentActivity instanceof XinyouLoginActivity ){
									((XinyouLoginActivity)BaseActivity.currentActivity).doLockSuccess(data);
								}
								if(BaseActivity.currentActivity instanceof XinyouRegisterActivity ){
									((XinyouRegisterActivity)BaseActivity.currentActivity).doLockSuccess(data);
								}
								break;
						case "thirdlogin":
							if(BaseActivity.currentActivity instanceof XinyouLoginActivity){
								((XinyouLoginActivity)BaseActivity.currentActivity).doThirdLoginSuccess(data);
							}
							break;
						case "send":
							// Three independent checks mirror the three screens that call doSend.
							if(BaseActivity.currentActivity instanceof XinyouRegisterActivity){
								((XinyouRegisterActivity)BaseActivity.currentActivity).doSendSuccess(data);
							}
							if(BaseActivity.currentActivity instanceof XinyouMibaoActivity){
								((XinyouMibaoActivity)BaseActivity.currentActivity).doSendSuccess(data);
							}
							if(BaseActivity.currentActivity instanceof XinyouForgetActivity){
								((XinyouForgetActivity)BaseActivity.currentActivity).doSendSuccess(data);
							}
							break;
						case "bind":
							// The bind reply goes to a method named differently on this screen
							// than on the other two.
							if(BaseActivity.currentActivity instanceof RealNameAuthActivity){
								((RealNameAuthActivity)BaseActivity.currentActivity).doRenzhengBindSuccess(data);
							}
							if(BaseActivity.currentActivity instanceof XinyouMibaoActivity){
								((XinyouMibaoActivity)BaseActivity.currentActivity).doBindSuccess(data);
							}
							if(BaseActivity.currentActivity instanceof XinyouForgetActivity){
								((XinyouForgetActivity)BaseActivity.currentActivity).doBindSuccess(data);
							}
							break;
						case "bindsecret":
							if(BaseActivity.currentActivity instanceof XinyouMibaoActivity){
								((XinyouMibaoActivity)BaseActivity.currentActivity).doBindsecretSuccess(data);
							}
							break;
						case "resetsecret":
							if(BaseActivity.currentActivity instanceof XinyouMibaoActivity){
								((XinyouMibaoActivity)BaseActivity.currentActivity).doResetsecretSuccess(data);
							}
							break;
						case "bindmail":
							if(BaseActivity.currentActivity instanceof XinyouMibaoActivity){
								((XinyouMibaoActivity)BaseActivity.currentActivity).doBindmailSuccess(data);
							}
							break;
						case "resetmail":
							if(BaseActivity.currentActivity instanceof XinyouMibaoActivity){
								((XinyouMibaoActivity)BaseActivity.currentActivity).doResetmailSuccess(data);
							}
							break;
						case "bindphone":
							if(BaseActivity.currentActivity instanceof XinyouMibaoActivity){
								((XinyouMibaoActivity)BaseActivity.currentActivity).doBindphoneSuccess(data);
							}
							break;
						case "resetphone":
							if(BaseActivity.currentActivity instanceof XinyouMibaoActivity){
								((XinyouMibaoActivity)BaseActivity.currentActivity).doResetphoneSuccess(data);
							}
							break;
						case "verifysecret":
							if(BaseActivity.currentActivity instanceof XinyouForgetActivity){
								((XinyouForgetActivity)BaseActivity.currentActivity).doVerifysecretSuccess(data);
							}
							break;
						case "mailcode":
							if(BaseActivity.currentActivity instanceof XinyouMibaoActivity){
								((XinyouMibaoActivity)BaseActivity.currentActivity).doMailcodeSuccess(data);
							}
							if(BaseActivity.currentActivity instanceof XinyouForgetActivity){
								((XinyouForgetActivity)BaseActivity.currentActivity).doMailcodeSuccess(data);
							}
							break;
						case "msccode":
							if(BaseActivity.currentActivity instanceof XinyouMibaoActivity){
								((XinyouMibaoActivity)BaseActivity.currentActivity).doMsccodeSuccess(data);
							}
							if(BaseActivity.currentActivity instanceof XinyouForgetActivity){
								((XinyouForgetActivity)BaseActivity.currentActivity).doMsccodeSuccess(data);
							}
							break;
						case "verifymail":
							if(BaseActivity.currentActivity instanceof XinyouForgetActivity){
								((XinyouForgetActivity)BaseActivity.currentActivity).doVerifymailSuccess(data);
							}
							if(BaseActivity.currentActivity instanceof XinyouMibaoActivity){
								((XinyouMibaoActivity)BaseActivity.currentActivity).doVerifymailSuccess(data);
							}
							break;
						case "verifyphone":
							if(BaseActivity.currentActivity instanceof XinyouForgetActivity){
								((XinyouForgetActivity)BaseActivity.currentActivity).doVerifyphoneSuccess(data);
							}
							if(BaseActivity.currentActivity instanceof XinyouMibaoActivity){
								((XinyouMibaoActivity)BaseActivity.currentActivity).doVerifyphoneSuccess(data);
							}
							break;
						case "xy.vip.query.paypassword":
							// Along with login, this is the only case that passes json; every
							// other case passes the raw data object.
							if(BaseActivity.currentActivity instanceof PersonalCenterActivity){
								((PersonalCenterActivity)BaseActivity.currentActivity).doSelectPaypwdSuccess(json);
							}
							break;
						case "xy.vip.set.paypassword":
							if(BaseActivity.currentActivity instanceof XinyouForgetActivity){
								((XinyouForgetActivity)BaseActivity.currentActivity).doPaypwdSuccess(data);
							}
							break;
						case "get.game.tool.wap":
							if(BaseActivity.currentActivity instanceof XinyouLoginActivity){
								((XinyouLoginActivity)BaseActivity.currentActivity).doGameToolSuccess(data);
							}
							break;
						case "pay":
							if(BaseActivity.currentActivity instanceof XinyouPayGameActivity){
								((XinyouPayGameActivity)BaseActivity.currentActivity).doPaySuccess(data);
							}
							break;
							case "xy.user.update.min.user":
								if(BaseActivity.currentActivity instanceof SmallNumberActivity){
									((SmallNumberActivity)BaseActivity.currentActivity).editSmallSuccess(data);
								}
								// The next case label shares this line after break, so nothing
								// falls through.
								break;case "xy.user.add.min.user":
								if(BaseActivity.currentActivity instanceof SmallNumberActivity){
									((SmallNumberActivity)BaseActivity.currentActivity).bindSmallSuccess(data);
								}
								break;

							// Removal, like editing and adding, is handled only by
							// SmallNumberActivity.
							case "xy.user.del.min.user":
								if(BaseActivity.currentActivity instanceof SmallNumberActivity){
									((SmallNumberActivity)BaseActivity.currentActivity).unBindSmallSuccess(data);
								}
								break;	case "xy.user.get.vip.privilege":
								if(BaseActivity.currentActivity instanceof SmallNumberActivity){
									((SmallNumberActivity)BaseActivity.currentActivity).getUserVipSuccess(data);
								}
								break;
							// Customer details are delivered as raw data only while
							// CustomerActivity is current.
							case "xy.user.get.vip.customer":
								if(BaseActivity.currentActivity instanceof CustomerActivity){
									((CustomerActivity)BaseActivity.currentActivity).getCustomerInfoSuccess(data);
								}
								break;
						}
					}else {
						switch (optionType) {
						// A login that the server rejects is reset on the current screen before
						// the error code is handled.
						case "xy.user.login":
							BaseActivity.currentActivity.doLoginFail();
							break;
						}
						// Assigned before Codee.Code runs so the value is in place during that
						// call. It stays set until the next error reply overwrites it.
						Codee.optionType = optionType;
						Codee.Code(code,json);
						// Five operations also forward their error to the game as
						// CallBack_LoginFail, with the whole JSON text as the message and an empty
						// third argument. For example, an "xy.user.reg" reply with code "2" first
						// goes to Codee.Code("2", json) and then to statusCode.
						if (optionType.equals("thirdlogin")||optionType.equals("xy.user.login")||optionType.equals("xy.user.reg")||optionType.equals("xy.user.get.vip.privilege")||optionType.equals("get.game.tool.wap")){
							XinyouManagerListener.getInstance().statusCode(XinyouCallBackNumber.CallBack_LoginFail, json+"","");
						}

					}
				} catch (JSONException e) {
					// Reached on a malformed body or a missing code field. Only login gets
					// doLoginFail; other operations just print the stack trace, and the user sees
					// nothing.
					switch (optionType) {
					case "xy.user.login":
						BaseActivity.currentActivity.doLoginFail();
						break;
					}
					e.printStackTrace();
				}

			}

			@Override
			public void onFailure(HttpException e, Response response) {
				// Network-level failure: after the base handling, a pending login is reset through
				// doLoginFail.
				super.onFailure(e, response);
				
				switch (optionType) {
				case "xy.user.login":
					BaseActivity.currentActivity.doLoginFail();
					break;
				}
		        // Every operation, login included, shows the exception's localized message as a
		        // short toast on the current screen.
		        Toast.makeText(BaseActivity.currentActivity, e.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
			}
			
			// Upload progress is ignored.
			@Override
			public void onUploading(AbstractRequest request, long total, long len) {
			}

		});
		// Returns at once; the listener runs later, by which time BaseActivity.currentActivity may
		// point at a different screen than when the request was made.
		liteHttp.executeAsync(rq);

	}
	
}
