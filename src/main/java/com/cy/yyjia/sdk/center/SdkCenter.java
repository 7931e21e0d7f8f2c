/*
 * Acts as the single stateful core of the game SDK, holding the host Activity, listeners, the
 * server configuration and the floating-ball service binding. init reads GAME_ID, the channel and
 * flags from the app's manifest meta-data, checks runtime permissions, and then fetchLoginKey asks
 * the server for init data, fills the static ConfigInfo and reports to the InitListener. onCreate
 * must run before most other calls, because login, pay, dialogs and toasts use the Activity it
 * stores and it binds FloatViewService. The floating ball appears only after the service connects,
 * the init response has marked it ready, the server allows it and a user is logged in.
 */
package com.cy.yyjia.sdk.center;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.v4.app.ActivityCompat;

import com.cy.yyjia.sdk.activity.LoginActivity;
import com.cy.yyjia.sdk.activity.SdkPayActivity;
import com.cy.yyjia.sdk.bean.BaseInfo;
import com.cy.yyjia.sdk.bean.FloatBallInfo;
import com.cy.yyjia.sdk.bean.PayInfo;
import com.cy.yyjia.sdk.bean.SdkInitInfo;
import com.cy.yyjia.sdk.config.ConfigInfo;
import com.cy.yyjia.sdk.config.GameConfig;
import com.cy.yyjia.sdk.config.GameConstants;
import com.cy.yyjia.sdk.dialog.AccountCenterDialog;
import com.cy.yyjia.sdk.dialog.CouponDialog;
import com.cy.yyjia.sdk.dialog.DebugDialog;
import com.cy.yyjia.sdk.dialog.ExitDialog;
import com.cy.yyjia.sdk.dialog.LoadingDialog;
import com.cy.yyjia.sdk.dialog.RealNameDialog;
import com.cy.yyjia.sdk.floatball.FloatViewService;
import com.cy.yyjia.sdk.data.AccountApi;
import com.cy.yyjia.sdk.data.AccountStorage;
import com.cy.yyjia.sdk.data.ResponseParser;
import com.cy.yyjia.sdk.js.SdkJs;
import com.cy.yyjia.sdk.listener.ChangePasswordListener;
import com.cy.yyjia.sdk.listener.ExitGameListener;
import com.cy.yyjia.sdk.listener.ExtraListener;
import com.cy.yyjia.sdk.listener.InitListener;
import com.cy.yyjia.sdk.listener.LoginListener;
import com.cy.yyjia.sdk.listener.LogoutListener;
import com.cy.yyjia.sdk.listener.PayListener;
import com.cy.yyjia.sdk.net.ApiClient;
import com.cy.yyjia.sdk.net.callback.ApiCallback;
import com.cy.yyjia.sdk.net.callback.SendCodeCallback;
import com.cy.yyjia.sdk.util.AppLauncher;
import com.cy.yyjia.sdk.util.LogUtil;
import com.cy.yyjia.sdk.util.ResourceUtil;
import com.cy.yyjia.sdk.util.ToastUtils2;
import com.tencent.smtt.sdk.WebView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SdkCenter {

    /**
     * The holder class is loaded only on the first getInstance call, so the one instance is
     * created lazily and thread-safely by the class loader.
     */
    private static final class SdkCenterHolder {
        private static final SdkCenter instance = new SdkCenter();
    }

    public static SdkCenter getInstance() {
        return SdkCenterHolder.instance;
    }

    private Context context;
    private Activity activity;

    private InitListener initListener;
    private LoginListener loginListener;
    private LogoutListener logoutListener;
    private ExtraListener extraListener;
    private ExitGameListener exitGameListener;
    private PayListener payListener;
    private ChangePasswordListener changePasswordListener;
    private String channel;

    private int gameId;
    private String mediatorPackageName;

    private SdkInitInfo initInfo;

    /**
     * Set to true only when the init response parses, and reset by logout, onDestroy and exit;
     * showFloatView requires it.
     */
    public boolean floatViewReady = false;

    /**
     * Static and null until init gets past the meta-data lookup; fetchLoginKey fills it from the
     * server response.
     */
    private static ConfigInfo configInfo;

    private FloatViewService floatViewService;
    /**
     * Set to 1 as soon as bindService is called, before onServiceConnected, so showFloatView also
     * checks floatViewService itself; exit sets it back to 0.
     */
    private int serviceBindState = 0; //0 未绑定 1 已绑定

    private String dumpUrl;
    private String imageUrl;
    private CouponDialog dumpDialog;

    /**
     * Built with the no-argument Handler constructor, so it runs on the Looper of the thread that
     * first creates SdkCenter; fetchPopupConfig posts a "100" message here so that the coupon
     * dialog is built on that thread and not inside the network callback.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.obj.equals("100")) {
                SdkCenter.getInstance().createDumpDialog();
            }
        }
    };

    /**
     * The meta-data lookup throws NameNotFoundException only if the package is unknown; in that
     * case gameId, channel and configInfo are left unset and the error is only printed.
     */
    public void init(Context context) {
        LogUtil.log("init");
        this.context = context;
        ApiClient.getInstance().init(context);
        ApplicationInfo appInfo = null;
        try {
            String packageName = this.context.getPackageName();
            appInfo = this.context.getPackageManager().getApplicationInfo(packageName,
                    PackageManager.GET_META_DATA);

            this.gameId = AppLauncher.toInt(appInfo.metaData.get("GAME_ID"));
            // Logcat output is switched on only when the debug_logcat meta-data value converts to
            // exactly 1.
            LogUtil.logcat = AppLauncher.toInt(appInfo.metaData.get("debug_logcat")) == 1;
            // The mediator package name is stored both on this instance and in the static
            // GameConstants field.
            this.mediatorPackageName = GameConstants.MEDIATOR_PACKAGE_NAME = appInfo.metaData.getString("MEDIATOR_SDK_PACKAGE_NAME");
            this.channel = AppLauncher.readChannel(context,"CHANNEL");
            GameConfig.gameId = gameId; //获取game id
            GameConfig.channel = channel; //获取渠道
            // The permission check can start the init request, so on API 23 and above the Context
            // given to init must be an Activity when the permissions are not yet granted, because
            // it is cast to one.
            checkPermissions();
            configInfo = new ConfigInfo();
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * 开启悬浮球服务
     */
    private void startFloatService() {
        LogUtil.log("startService");
        LogUtil.log("mContext ===" + context);
        // Binds only once per service instance; a second onCreate while the service is connected
        // does nothing.
        if (floatViewService == null) {
            try {
                Intent intent = new Intent(context,
                        FloatViewService.class);
                context.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
                serviceBindState = 1;
            } catch (Exception e) {
                LogUtil.log("startService err" + e.toString());
            }
        }
    }

    public void login() {
        Intent logIntent = new Intent(activity, LoginActivity.class);
        activity.startActivity(logIntent);
    }

    /**
     * Clears the login flag and the stored account and password, hides the ball, notifies the
     * LogoutListener, then opens LoginActivity again; the LogoutListener must be set first, and if
     * any step throws, the listener still gets onSuccess.
     */
    public void logout() {
        LogUtil.log("logout");
        try {
            AppLauncher.logout(activity);
            AccountStorage.setLogin(activity, false);
            SdkManager.getInstance().hideFloatView(activity);

            AccountStorage.setAccount(activity, "");
            AccountStorage.setPassword(activity, "");
            logoutListener.onSuccess();

            // 弹出登录界面
            SdkCenter.getInstance().login();

            floatViewReady = false;
        } catch (Exception e) {

            logoutListener.onSuccess();
        }
    }

    /**
     * 显示悬浮球
     * @param activity
     */
    public void showFloatView(Activity activity) {
        LogUtil.log(" showFloatView ");
        // All five conditions must hold: the bind was started, the service connected, the init
        // response marked the ball ready, the server's float ball setting is exactly "yes", and
        // the user is logged in.
        if (serviceBindState == 1 && floatViewService != null && floatViewReady && initInfo.getBaseInfo().getFloatBallInfo().getShow().equals("yes")) {
            boolean flag = AccountStorage.isLogin(activity);
            if (flag) {
                floatViewService.showFloatView(activity);
            }
        }
    }

    /**
     * 隐藏悬浮球
     * @param activity
     */
    public void hideFloatView(Activity activity) {
        LogUtil.log(" hideFloatView ");
        if (floatViewService != null) {
            floatViewService.hideFloatView(activity);
        }
    }
    public void onCreate(Activity activity) {
        LogUtil.log(" sdkCenter onCreate");
        this.activity = activity;
        startFloatService();
    }

    /**
     * Goes through SdkManager and uses the Activity stored by onCreate, not the parameter.
     */
    public void onResume(Activity activity) {
        LogUtil.log(" sdkCenter onResume");
        SdkManager.getInstance().showFloatView(this.activity);
    }

    public void onPause(Activity activity) {
        LogUtil.log(" sdkCenter onPause");
        SdkManager.getInstance().hideFloatView(this.activity);
    }

    /**
     * Removes the ball but keeps the service bound; only exit unbinds it.
     */
    public void onDestroy(Activity activity) {
        LogUtil.log(" sdkCenter onDestroy");
        if(floatViewService != null) {
            floatViewService.removeFloatView(activity);
        }
        floatViewReady = false;
    }

    public String getUid(){
        return AccountStorage.getUid(context);
    }

    public String getUserName(){
        return AccountStorage.getUserName(context);
    }

    public String getSessionId(){
        return AccountStorage.getSessionId(context);
    }

    public int getGameId(){
        return this.gameId;
    }

    public void setInitListener(InitListener listener) {
        this.initListener = listener;
    }

    public void setLoginListener(LoginListener listener) {
        this.loginListener = listener;
    }

    public void setLogoutListener(LogoutListener listener) {
        this.logoutListener = listener;
    }

    public void setExtraListener(ExtraListener listener) {
        this.extraListener = listener;
    }

    public void setExitGameListener(ExitGameListener listener) {
        this.exitGameListener = listener;
    }

    public void setChangePasswordListener(ChangePasswordListener listener) {
        this.changePasswordListener = listener;
    }

    public void setPayListener(PayListener listener) {
        this.payListener = listener;
    }

    /**
     * 添加javascript
     * @param webView
     */
    public void addJavaScript(WebView webView) {
        webView.addJavascriptInterface(new SdkJs(activity), "SDK");
    }

    public LoginListener getLoginListener() {
        return this.loginListener;
    }

    public ExitGameListener getExitGameListener() {
        return this.exitGameListener;
    }

    public PayListener getPayListener() {
        return this.payListener;
    }

    public ChangePasswordListener getChangePasswordListener() {
        return this.changePasswordListener;
    }

    /**
     * 显示账户中心
     */
    public void showAccountCenter() {
        AccountCenterDialog accountCenterDialog = new AccountCenterDialog();
        accountCenterDialog.show(activity);
    }

    /**
     * Both phone state and external storage must be granted before the init request is sent. Below
     * API 23 these are install-time permissions, so the request starts at once.
     */
    private void checkPermissions() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            String [] permissions = new String[] {
                    android.Manifest.permission.READ_PHONE_STATE,
                    android.Manifest.permission.WRITE_EXTERNAL_STORAGE
            };
            if (!hasPermissions(permissions)) {
                ((Activity) context).requestPermissions(permissions, 10002);
            } else {
                fetchLoginKey();
            }
        } else {
            fetchLoginKey();
        }
    }

    public boolean hasPermissions(String [] permissions) {
        for (String permission : permissions) {
            if (ActivityCompat.checkSelfPermission(context, permission) !=
                    PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }



    /**
     * The host must forward its Activity's permission result here through
     * SdkManager.requestPermission, since only this method continues init after the dialog. The
     * process exits unless every requested permission was granted. For example, with two
     * permissions where one is denied, deniedList has size 1 and System.exit runs; empty arrays
     * leave grantedList empty and also exit.
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        List<String> grantedList = new ArrayList<>();
        List<String> deniedList = new ArrayList<>();
        if (requestCode == 10002) {
            for (int i = 0; i < permissions.length; i ++) {
                if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                    grantedList.add(permissions[i]);
                } else {
                    deniedList.add(permissions[i]);
                }
            }
            if (grantedList.size() != 0 && deniedList.size() == 0) {
                fetchLoginKey();
            } else {
                System.exit(0);
            }
        }
    }


    /**
     * 初始化SDK，获取配置信息
     */
    private void fetchLoginKey() {
        LogUtil.log("---requestLoginKeyParam----");
        // Error text and toasts in both callbacks use the Activity stored by onCreate, and the
        // InitListener must already be set.
        AccountApi.requestInit(context, new ApiCallback() {
            @Override
            public void onSuccess(String result) {
                initInfo = ResponseParser.parseInitInfo(result);

                // A response that ResponseParser cannot parse into SdkInitInfo is reported to the
                // InitListener as a server data error, and the ball stays not ready.
                if (initInfo == null) {
                    initListener.onError(ResourceUtil.getString(activity,"yyj_sdk_return_data_error_from_server"));
                } else {
                    floatViewReady = true;
                    BaseInfo baseInfo = initInfo.getBaseInfo();
                    FloatBallInfo floatBallInfo = baseInfo.getFloatBallInfo();

                    // Some settings come from the top level of the response and others from its
                    // BaseInfo block; the ball settings are copied so that other code can read
                    // them through getConfigInfo.
                    configInfo.setMobileAreas(initInfo.getMobileAreas());
                    configInfo.setFloatBallInfo(floatBallInfo);
                    configInfo.setServerUrl(initInfo.getServerUrl());
                    configInfo.setSdkVersion(initInfo.getSdkVersion());
                    configInfo.setChannelCode(initInfo.getChannelCode());

                    configInfo.setShareTypes(baseInfo.getShareTypes());
                    configInfo.setLoginTypes(baseInfo.getLoginTypes());
                    configInfo.setPayTypes(baseInfo.getPayTypes());
                    configInfo.setHotline(baseInfo.getHotline());
                    configInfo.setSupportUrl(baseInfo.getSupportUrl());
                    configInfo.setAgreementUrl(initInfo.getAgreementUrl());
                    configInfo.setPrivacyUrl(initInfo.getPrivacyUrl());
                    configInfo.setForumUrl(baseInfo.getForumUrl());
                    configInfo.setGuestLogin(initInfo.getGuestLogin());
                    configInfo.setDefaultPasswordSwitch(initInfo.getDefaultPasswordSwitch());
                    configInfo.setNoticeUrl(initInfo.getNoticeUrl());
                    configInfo.setRealNameMode(initInfo.getRealNameMode());

                    initListener.onSuccess();
                }
            }

            @Override
            public void onFailure(int errorCode, String message, Exception error) {
                ToastUtils2.show(activity, message);
                initListener.onError(message);
            }
        });
    }

    /**
     * 上報玩家信息
     */
    public void uploadRole(String gameRoleID,String gameRoleName,String zondID,String zondName) {
        // Sends the stored token with the role and zone data; success is ignored and a failure is
        // only shown as a toast.
        AccountApi.uploadRole(activity, AccountStorage.getToken(activity), "1",gameRoleID,gameRoleName,zondID,zondName, new SendCodeCallback() {

            @Override
            public void onSuccess(String result) {
            }

            @Override
            public void onFailure(int errorCode, String message, Exception error) {
                ToastUtils2.show(activity, message);
            }
        });
    }

    /**
     * 发起支付
     */
    public void pay(String orderId,String productName,String productDesc,String price,String roleId,String serverId,String callBackInfo) {
        // Values are copied into a PayInfo without checks, and SdkPayActivity receives it in the
        // "PAY_INFO" extra; the price stays a string.
        PayInfo payInfo = new PayInfo();
        payInfo.setOrderId(orderId);
        payInfo.setProductName(productName);
        payInfo.setProductDesc(productDesc);
        payInfo.setPrice(price);
        payInfo.setRoleId(roleId);
        payInfo.setServerId(serverId);
        payInfo.setCallbackInfo(callBackInfo);
        Intent intent = new Intent(activity, SdkPayActivity.class);
        intent.putExtra("PAY_INFO",payInfo);
        activity.startActivity(intent);
    }

    /**
     * 实名认证
     */
    public void realNameAuthentication() {
        boolean flag = AccountStorage.isLogin(activity);
        if(flag) {
            // When logged in, the dialog opens only if the config's supportUrl is non-null and
            // non-empty; otherwise the call does nothing.
            if(getInstance().getConfigInfo().getSupportUrl()!=null && !getInstance().getConfigInfo().getSupportUrl().equals("")){
                RealNameDialog realNameDialog = new RealNameDialog();
                realNameDialog.showDialog(activity);
            }
        } else {
            ToastUtils2.show(activity,ResourceUtil.getString(activity,"yyj_sdk_login_first"));
        }
    }

    /**
     * 退出游戏
     * @param activity
     */
    public void exitGame(Activity activity) {
        LogUtil.log("exitGame");
        exit(activity);
    }

    /**
     * 提示退出游戏
     */
    public void exitDialog() {
        LogUtil.log("exitDialog");
        ExitDialog exitDialog = new ExitDialog();
        exitDialog.showDialog(activity);
    }

    /**
     * Unbinds even when the service never connected, so a bind started by onCreate is still
     * released; any exception, for example unbinding when nothing was bound, is only logged, and
     * the ball is marked not ready afterwards.
     */
    private void exit(Activity activity) {
        LogUtil.log("exit");
        try {
            if (floatViewService != null) {
                LogUtil.log("exit222");
                floatViewService.removeFloatView(activity);
                floatViewService.stopSelf();
                floatViewService = null;
                context.unbindService(serviceConnection);
                serviceBindState = 0;
            }else {
                LogUtil.log("exit3333");
                floatViewService = null;
                context.unbindService(serviceConnection);
                serviceBindState = 0;
            }
            floatViewReady = false;
        } catch (Exception e) {
            LogUtil.log("exit:" + e.toString());
        }
    }

    public ConfigInfo getConfigInfo() {
        return configInfo;
    }

    public void showUserDialog() {
        boolean flag = AccountStorage.isLogin(activity);
        if(flag) {
            DebugDialog debugDialog = new DebugDialog();
            debugDialog.showDialog(activity);
        } else {
            ToastUtils2.show(activity,ResourceUtil.getString(activity,"yyj_sdk_login_first"));
        }
    }

    private final ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // The binder is cast to FloatViewService.FloatBinder, and the ball is created on the
            // Activity stored by onCreate.
            floatViewService = ((FloatViewService.FloatBinder) service).getService();
            LogUtil.log("onServiceConnected");
            floatViewService.createFloatView(activity);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            LogUtil.log("onServiceDisconnected");
            // Only clears the reference; serviceBindState stays 1, so showFloatView still needs
            // this null check.
            floatViewService = null;
        }
    };

    public void fetchPopupConfig() {
        // The loading dialog is dismissed on success only. If any of the three keys is missing,
        // getString throws, the error is printed and no dialog is built; a failure is ignored.
        AccountApi.requestPopupConfig(activity, AccountStorage.getToken(context), new ApiCallback() {
            @Override
            public void onSuccess(String result) {
                LoadingDialog.dismiss();
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String showPopup = jsonObject.getString("showpopup");
                    dumpUrl = jsonObject.getString("dumpUrl");
                    imageUrl = jsonObject.getString("imageUrl");
                    // The popup is requested only when "showpopup" is exactly the string "true";
                    // dumpUrl and imageUrl are stored first so that createDumpDialog can read them
                    // on the handler thread.
                    if (showPopup.equals("true")) {
                        // 显示dump窗口
                        Message msg = Message.obtain();
                        msg.obj = "100";
                        handler.sendMessage(msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int errorCode, String message, Exception error) {

            }
        });
    }

    public void createDumpDialog() {
        dumpDialog = new CouponDialog(activity,dumpUrl,imageUrl);
    }

    public void setDebug(boolean isDebug){
        LogUtil.debug = isDebug;
    }

    public boolean isAuthentication() {
        // Each identity getter looks up stored real-name data under the user name saved in
        // AccountStorage, so it reflects whichever account logged in last.
        return AccountStorage.isAuthentication(activity,AccountStorage.getUserName(context));
    }

    public String getRealName() {
        return AccountStorage.getRealName(activity,AccountStorage.getUserName(context));
    }

    public String getIDCard() {
        return AccountStorage.getIdCard(activity,AccountStorage.getUserName(context));
    }

    public String getAge() {
        return AccountStorage.getAge(activity,AccountStorage.getUserName(context));
    }




}
