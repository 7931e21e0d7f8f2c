/*
 * Bridges a web page shown in the host Activity to native SDK actions. Each @JavascriptInterface
 * method is called from page script and does one of three things: stores a setting, starts another
 * app or chat link, or reports a payment result to the SDK's pay listener. WebView calls these
 * methods on a background bridge thread. So each step that touches views, toasts, dialogs or
 * listeners is posted with runOnUiThread, while storage writes and launches run directly. All
 * methods share the one wrapped Activity, which is finished once a payment result is handled.
 */
package com.cy.yyjia.sdk.js;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.JavascriptInterface;

import com.cy.yyjia.sdk.center.SdkCenter;
import com.cy.yyjia.sdk.center.SdkManager;
import com.cy.yyjia.sdk.dialog.LogoutDialog;
import com.cy.yyjia.sdk.floatball.FloatBall;
import com.cy.yyjia.sdk.data.AccountStorage;
import com.cy.yyjia.sdk.listener.ChangeAccountListener;
import com.cy.yyjia.sdk.util.AppLauncher;
import com.cy.yyjia.sdk.util.LogUtil;
import com.cy.yyjia.sdk.util.ResourceUtil;
import com.cy.yyjia.sdk.util.ToastUtils2;

public class SdkJs {

    /**
     * Host Activity used as the context for launches, toasts, storage and dialogs; it is also the
     * screen closed after a payment result arrives.
     */
    private Activity activity;

    public SdkJs(Activity activity) {
        this.activity = activity;
    }

    /**
     * 支付完成
     */
    @JavascriptInterface
    public void payCompletion(final String status, final String data, final String message) {
        LogUtil.log("---status----:"+status);
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
               // Only the exact string "success" counts as paid. Any other non-empty status is
               // reported as an error and toasts the page's message. A null or empty status
               // notifies nobody but still closes the Activity.
               if ("success".equals(status)) {
                    ToastUtils2.show(activity, ResourceUtil.getString(activity, "yyj_sdk_pay_success"));
                    SdkCenter.getInstance().getPayListener().onSuccess(status,data);
                } else if (!TextUtils.isEmpty(status)) {
                    ToastUtils2.show(activity,message);
                    SdkCenter.getInstance().getPayListener().onError();
                }

                // Runs for every status, so the payment page closes whether or not a listener was
                // called.
                if (activity != null) {
                    activity.finish();
                }
            }
        });
    }

    @JavascriptInterface
    public boolean openQQChart(String qq){
        try {
            // If no installed app handles the mqqwpa scheme, startActivity throws
            // ActivityNotFoundException and the page receives false instead of an error.
            String url="mqqwpa://im/chat?chat_type=wpa&uin="+qq;
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            activity.startActivity(intent);
            return true;
        }catch (ActivityNotFoundException e){
            return false;
        }
    }

    @JavascriptInterface
    public boolean joinQQGroup(String key) {
        Intent intent = new Intent();
        // The key is appended after an already percent-encoded url parameter. Unlike openQQChart,
        // any exception here, not only ActivityNotFoundException, turns into false.
        intent.setData(Uri.parse("mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26k%3D" + key));
        try {
            activity.startActivity(intent);
            return true;
        } catch (Exception e) {
            // 未安装手Q或安装的版本不支持
            return false;
        }
    }

    /**
     * 自动登录
     * */
    @JavascriptInterface
    public void onAutoLoginAction(boolean status) {
        Log.e("webviewAL",""+status);
        // Only persists the page's choice for later reads; no login is started here.
        AccountStorage.setAutoLogin(activity,status);
    }
    /**
     * 浮标显示隐藏
     * */
    @JavascriptInterface
    public void onFloatStatusAction(final boolean status) {
        Log.e("webviewF",""+status);
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Only false acts at once by hiding the float view. True is just saved below, so
                // this method never re-shows the view.
                if (!status){
                    SdkManager.getInstance().hideFloatView(activity);
                }
            }
        });

        // Runs immediately on the bridge thread, so the stored flag can change before the posted
        // hide above has run.
        AccountStorage.setFloatStatus(activity,status);
    }
    /**
     * 游戏启动
     * */
    @JavascriptInterface
    public void onGamePlayAction(String appid,String name) {
        Log.e("webview",appid+"  "+name);
        // When the fixed companion package is installed, its main Activity is launched with the
        // game name. Otherwise AppLauncher opens an app page for the given appid.
        if (AppLauncher.isAppInstalled(activity,"com.cy.yyjia.mobilegameh5.zhe28")){
            AppLauncher.launchGame(activity,"com.cy.yyjia.mobilegameh5.zhe28","com.cy.yyjia.mobilegameh5.zhe28.activity.MainActivity",name);
        }else {
            AppLauncher.openAppPage(activity,appid);
        }
    }

    /**
     * 用户交易
     * */
    @JavascriptInterface
    public void onPayAction(String packageName) {
        Log.e("webview",packageName+"  ");
        if (AppLauncher.isAppInstalled(activity,"com.cy.yyjia.mobilegameh5.zhe28")){
            // Same installed-or-fallback choice as onGamePlayAction, but it opens the trade
            // screen, and the fallback page is chosen by packageName.
            AppLauncher.launchTrade(activity,"com.cy.yyjia.mobilegameh5.zhe28","com.cy.yyjia.mobilegameh5.zhe28.activity.MainActivity");
        }else {
            AppLauncher.openAppPage(activity,packageName);
        }
    }



    /**
     * 用户交易详情
     * */
    @JavascriptInterface
    public void openAppTransactionDetail(String name,String gameId) {
        Log.e("webview",name+"  ");
        if (AppLauncher.isAppInstalled(activity,"com.cy.yyjia.mobilegameh5.zhe28")){
            // gameId goes to the detail screen, while the fallback page is opened by name instead.
            AppLauncher.launchTradeDetail(activity,"com.cy.yyjia.mobilegameh5.zhe28","com.cy.yyjia.mobilegameh5.zhe28.activity.MainActivity",gameId);
        }else {
            AppLauncher.openAppPage(activity,name);
        }
    }



    /**
     * 切换账号
     * */
    @JavascriptInterface
    public void onAccountLogoutAction() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The float ball is hidden before the logout dialog appears. Choosing the
                // switch-account action in the dialog then opens the account center through
                // SdkCenter.
                FloatBall.getInstance(activity).hide();
                LogoutDialog dialog = new LogoutDialog();
                dialog.setListener(new ChangeAccountListener() {
                    @Override
                    public void changeSmallAccount() {
                        //切换账号
                        SdkCenter.getInstance().showAccountCenter();
                    }
                });
                dialog.showDialog(activity);
            }
        });
    }


}
