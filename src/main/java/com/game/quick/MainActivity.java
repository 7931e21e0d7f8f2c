/*
 * Hosts a web game in a full-screen WebView and connects it to QuickSDK. onCreate hides the system
 * bars, loads the layout and sets up the WebView and its JavaScript bridges. It then reads string
 * resources and, once phone-state and storage permissions are held, registers the SDK callbacks
 * and initializes the SDK. A successful init starts login when auto-login is on; otherwise the
 * login button does. A successful login stores the user id and loads the game URL with it. Page
 * scripts call back through the "android" bridge to pay, report role data and force an exit, and
 * the activity lifecycle callbacks are forwarded to the SDK.
 */
package com.game.quick;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.game.ui.VersionWebClient;
import com.game.version.Global;
import com.game.version.ResManager;
import com.game.version.VersionCompare;
import com.zalnetor.yiyou.R;
import com.quicksdk.Payment;
import com.quicksdk.QuickSDK;
import com.quicksdk.Sdk;
import com.quicksdk.User;
import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.OrderInfo;
import com.quicksdk.entity.UserInfo;
import com.quicksdk.notifier.ExitNotifier;
import com.quicksdk.notifier.InitNotifier;
import com.quicksdk.notifier.LoginNotifier;
import com.quicksdk.notifier.LogoutNotifier;
import com.quicksdk.notifier.PayNotifier;
import com.quicksdk.notifier.SwitchAccountNotifier;

import java.lang.reflect.Method;
import java.text.DecimalFormat;
import java.util.Date;

import static android.content.ContentValues.TAG;

/**
 * The OnClickListener is only acted on for the login button; other views are logged and ignored.
 */
public class MainActivity extends Activity implements View.OnClickListener {

    public boolean isIntercept = false;
    private ImageView imv;
    /**
     * Set by the login and account-switch callbacks and read later by loadGameUrl's posted task.
     */
    private String uid;
    private VersionCompare versionCompare;
    private WebView webView;
    /**
     * Lets anonymous callbacks pass the activity without writing MainActivity.this.
     */
    private Activity mainActivity = this;
    /**
     * Becomes true once loadGameUrl has loaded the game page; checkLogin reads it.
     */
    private boolean isLogin = false;
    private boolean sdkLoginBtnNeed = false;
    private Button gameLoginbtn;
    private ImageView gameBgImageView;

    // 配置
    private Boolean isAutoLogin;
    /**
     * This field and the next three are filled from string resources by configJurisdiction, so
     * they are null until that runs.
     */
    private String gameURL;
    private String goodsName = "0";
    private String productCode;
    private String productKey;

    /**
     * Application context; getResId reads resources through it.
     */
    private Context mContext; // 上下文


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before any content is set; the global layout listener added in initView applies it
        // again later.
        hideBottomUIMenu();

        // SDK生命周期绑定
        Sdk.getInstance().onCreate(this);
        // Must come before setContentView below, because getResId reads resources through
        // mContext.
        mContext = getApplicationContext();
        // 挖孔屏
        if (Build.VERSION.SDK_INT >= 28) {
            // On API 28 and above, manifest meta-data MT_FULL_SCREEN equal to "1" lets the content
            // draw into the display cutout on the short edges.
            if (PlatformInfo.getInfoWithKey(mainActivity, "MT_FULL_SCREEN").equals("1")) {
                WindowManager.LayoutParams params = getWindow().getAttributes();
                params.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
                getWindow().setAttributes(params);
            }
        }

        // The layout is looked up by name at runtime; getIdentifier yields 0 when no such layout
        // exists.
        setContentView(getResId("my_activity_main", "layout"));
        // Must run before configJurisdiction, which changes the login button's visibility.
        initView();

        // 提取配置
        configJurisdiction();
    }

    /**
     * Reads the game configuration, sets login-button visibility and SDK orientation, then either
     * starts SDK setup or asks for permissions. Boolean.valueOf is true only for the text "true"
     * in any letter case, so any other isAutoLogin value means manual login through the button.
     */
    private void configJurisdiction() {
        isAutoLogin = Boolean.valueOf(getString(R.string.isAutoLogin));
        gameURL = getString(R.string.zy_app_url);
        productCode = getString(R.string.product_code);
        productKey = getString(R.string.product_key);

        if (isAutoLogin) {
            gameLoginbtn.setVisibility(View.GONE);
        } else {
            gameLoginbtn.setVisibility(View.VISIBLE);
        }
        // "1" selects landscape for the SDK; any other value leaves it false.
        boolean isLandScape = getString(R.string.zy_app_orientation).equals("1");
        // 横屏
        QuickSDK.getInstance().setIsLandScape(isLandScape);

        //申请权限
        try {
            // Both permissions must already be granted. Notifiers are registered before init so
            // that init's success or failure has a receiver.
            if (ContextCompat.checkSelfPermission(this,
                    Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED &&
                    ContextCompat.checkSelfPermission(this,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                initQkNotifiers();
                Sdk.getInstance().init(MainActivity.this, productCode, productKey);
            } else {
                // Request code 1. The answer arrives in onRequestPermissionsResult, which runs the
                // same notifier-then-init sequence.
                ActivityCompat.requestPermissions(MainActivity.this,
                        new String[]{
                                Manifest.permission.READ_PHONE_STATE,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE
                        }, 1
                );
            }
        } catch (Exception e) {
            // Any exception thrown by the check falls back to asking for both permissions.
            ActivityCompat.requestPermissions(MainActivity.this,
                    new String[]{Manifest.permission.READ_PHONE_STATE,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1
            );
        }
    }

    /**
     * Registers one callback object per SDK event, and must be called before Sdk init. Login
     * success and account switch both end in loadGameUrl. Login cancel and failure go through
     * loginCancel. Logout starts a new login, and exit success ends the process.
     */
    private void initQkNotifiers() {
        QuickSDK.getInstance()
                .setInitNotifier(new InitNotifier() {
                    @Override
                    public void onSuccess() {
                        // With manual login, init success does nothing here and the user must
                        // press the login button.
                        if (isAutoLogin) {
                            Log.w("MainActivity", "初始化成功--->");
                            sdkLogin();
                        }
                    }

                    @Override
                    public void onFailed(String code, String msg) {
                        Toast.makeText(getApplicationContext(), "SDK init failed msg: " + code + " | " + msg, Toast.LENGTH_SHORT).show();
                    }
                })
                .setLoginNotifier(new LoginNotifier() {
                    @Override
                    public void onSuccess(UserInfo userInfo) {
                        Log.w("MainActivity", "登录成功--->uid--->" + userInfo.getUID());
                        if (userInfo != null) {
                            // Stored before loadGameUrl, whose posted task builds the URL from
                            // this field.
                            uid = userInfo.getUID();
                            loadGameUrl();
                        }
                    }

                    @Override
                    public void onCancel() {
                        Log.w("MainActivity", "取消登录");
                        // Depending on isAutoLogin, this either shows the login button or retries
                        // login.
                        loginCancel();
                    }

                    @Override
                    public void onFailed(String code, String msg) {
                        loginCancel();
                        Toast.makeText(getApplicationContext(), "SDK login failed msg: " + code + " | " + msg, Toast.LENGTH_SHORT).show();
                    }
                })
                .setLogoutNotifier(new LogoutNotifier() {
                    @Override
                    public void onSuccess() {
                        Log.w(TAG, "setLogoutNotifier");
                        // WebView calls must run on the UI thread, so the reset and the new login
                        // are posted there.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Loading an empty URL blanks the game page before the next login.
                                webView.loadUrl("");
                                sdkLogin();
                            }
                        });
                    }

                    @Override
                    public void onFailed(String code, String msg) {
                        Toast.makeText(getApplicationContext(), "SDK logout failed msg: " + code + " | " + msg, Toast.LENGTH_SHORT).show();
                    }
                })
                .setSwitchAccountNotifier(new SwitchAccountNotifier() {
                    @Override
                    public void onSuccess(UserInfo userInfo) {
                        Log.w("MainActivity", "setSwitchAccountNotifier--->");
                        // A null user is treated as no account, so a fresh login is started
                        // instead.
                        if (userInfo != null) {
                            uid = userInfo.getUID();
                            loadGameUrl();
                        } else {
                            sdkLogin();
                        }
                    }

                    @Override
                    public void onFailed(String code, String msg) {
                        Toast.makeText(getApplicationContext(), "SDK SwitchAccountNotifier failed msg: " + code + " | " + msg, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onCancel() {
                        Toast.makeText(getApplicationContext(), "切换账号取消  ", Toast.LENGTH_SHORT).show();
                    }
                })
                .setPayNotifier(new PayNotifier() {
                    @Override
                    public void onSuccess(String productCode, String orderID, String msg) {

                    }

                    @Override
                    public void onFailed(String productCode, String orderID, String msg) {

                    }

                    @Override
                    public void onCancel(String msg) {

                    }
                })
                .setExitNotifier(new ExitNotifier() {
                    @Override
                    public void onSuccess() {
                        Log.w(TAG, "setExitNotifier");
                        // Reached after Sdk.exit, for example from sdkLogout or dinghao. It
                        // finishes the activity and then ends the process.
                        MainActivity.this.finish();
                        System.exit(0);
                        android.os.Process.killProcess(android.os.Process.myPid());
                    }

                    @Override
                    public void onFailed(String code, String msg) {
                        Log.w(TAG, "setExitNotifierfail");
                    }
                });
    }

    public void setUserInfo() {
    }

    /**
     * Resolves a resource id by name and type in this app's package, for example
     * ("my_activity_main", "layout"); the result is 0 when nothing matches.
     */
    public int getResId(String name, String type) {
        Resources resources = mContext.getResources();
        return resources.getIdentifier(name, type, mContext.getPackageName());
    }

    /**
     * 完整包专用配置
     */
    private void configFullPackage() {
        // Shares this activity and a pictures directory path with the version classes.
        Global.main = this;
        ResManager.resPath = this.getExternalFilesDir(Environment.DIRECTORY_PICTURES).toString();
        versionCompare = new VersionCompare();
        // Replaces whatever WebViewClient was set before with VersionWebClient.
        webView.setWebViewClient(new VersionWebClient());
        webView.getSettings().setJavaScriptEnabled(true);
        // Exposes the activity as "AndroidCall" and the version checker as "Version", alongside
        // the "android" object registered in initView.
        webView.addJavascriptInterface(this, "AndroidCall");
        webView.addJavascriptInterface(versionCompare, "Version");
        try {
            // The setter is found and called through reflection. Any failure, such as a missing
            // method, is printed and skipped, leaving the WebView's default setting.
            Method mAllowUniversalAccessFromFileURLs = webView.getSettings().getClass()
                    .getMethod("setAllowUniversalAccessFromFileURLs", boolean.class);
            if (mAllowUniversalAccessFromFileURLs != null) {
                mAllowUniversalAccessFromFileURLs.invoke(webView.getSettings(), true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Finds the login button, background image and WebView, configures the WebView and registers
     * the "android" bridge. It keeps the screen on and hides the system bars again after each
     * layout pass. configFullPackage is applied last, so its client and bridges land on the
     * already configured WebView.
     */
    private void initView() {
        gameLoginbtn = findViewById(R.id.gameLoginBtn);
        gameLoginbtn.setOnClickListener(this);
        gameBgImageView = findViewById(R.id.gameBg);
        // A value of "0" hides the background image; any other value shows it.
        boolean isBg = getString(R.string.isExisBg).equals("0") ? false : true;

        Log.w(TAG, "gameBgImageView--->" + gameBgImageView);
        gameBgImageView.setVisibility(isBg == true ? View.VISIBLE : View.GONE);
        Log.w(TAG, "setVisibility--->" + gameBgImageView);

        webView = (WebView) this.findViewById(R.id.root_web_view);
        webView.getSettings().setJavaScriptEnabled(true);
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
            //下面的方法，挡在加载前调用，调试页面
            WebView.setWebContentsDebuggingEnabled(false);
        }
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setLoadsImagesAutomatically(true);//加载图片
        webView.getSettings().setDefaultTextEncodingName("UTF-8");//字符编码
        webView.getSettings().setTextZoom(100);
        // Ignores the cache and loads content from the network.
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        if (Build.VERSION.SDK_INT >= 21) {
            // Compatibility mode lets a secure page load some insecure subresources.
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        // Page script calls these @JavascriptInterface methods on a WebView background thread, so
        // each one hands its SDK call to runOnUiThread. Every argument arrives as a string.
        webView.addJavascriptInterface(new Object() {
            // Builds role and order info and starts a purchase. amount must be integer text: "600"
            // gives amount and price 600 and goods id "600". Non-numeric text throws
            // NumberFormatException before any payment starts. The uid parameter is the script's
            // value and shadows the login field.
            @JavascriptInterface
            public void pay(final String goodsName,
                            final String amount,
                            final String cp_p,
                            final String uid,
                            final String roleName,
                            final String serverId,
                            final String roleLevel) {
                Log.e(TAG, "pay: start pay | " + serverId + " | " + roleName + " | " + uid + " | " + roleLevel + " | " + goodsName + " | " + amount + " | " + cp_p);
                final GameRoleInfo gameRoleInfo = new GameRoleInfo();
                gameRoleInfo.setServerID(serverId);
                // In this form, the server name is always the server id.
                gameRoleInfo.setServerName(serverId);
                gameRoleInfo.setGameRoleName(roleName);
                gameRoleInfo.setGameRoleID(uid);
                gameRoleInfo.setGameUserLevel(roleLevel);
                gameRoleInfo.setVipLevel("0");
                gameRoleInfo.setGameBalance("0");
                gameRoleInfo.setPartyName("");
                // Role creation time is the current epoch time in seconds; for example, 12345678
                // ms gives "12345".
                gameRoleInfo.setRoleCreateTime(String.valueOf(new Date().getTime() / 1000));
                //设置订单信息
                final OrderInfo orderInfo = new OrderInfo();

                orderInfo.setCpOrderID(cp_p);
                orderInfo.setGoodsName(goodsName);
                // Count is fixed at 1, so amount is the whole order total.
                orderInfo.setCount(1);
                orderInfo.setAmount(Integer.valueOf(amount));
                int price = Integer.parseInt(amount);
                orderInfo.setPrice(price);
                DecimalFormat df = new DecimalFormat("0");
                String price_replace = df.format(Integer.parseInt(amount));
                orderInfo.setGoodsDesc(goodsName);
                // The goods id is the amount formatted with no decimals, so goods are identified
                // by their price.
                orderInfo.setGoodsID(price_replace);
                // cp_p serves as both the CP order id and the extras sent with the order.
                orderInfo.setExtrasParams(cp_p);
                runOnUiThread(new Runnable() {
                    public void run() {
                        Payment.getInstance().pay(MainActivity.this, orderInfo, gameRoleInfo);
                    }
                });
            }

            // Works like the seven-argument pay, except that ex_p may replace the server name or
            // the role creation time, depending on the hasServename and hasCreateTime string
            // resources. When both are "1", the same ex_p fills both fields.
            @JavascriptInterface
            public void pay(final String goodsName,
                            final String amount,
                            final String cp_p,
                            final String uid,
                            final String roleName,
                            final String serverId,
                            final String roleLevel,
                            final String ex_p) {
                Log.e(TAG, "pay: start pay | " + serverId + " | " + roleName + " | " + uid + " | " + roleLevel + " | " + goodsName + " | " + amount + " | " + cp_p + "｜" + ex_p);
                final GameRoleInfo gameRoleInfo = new GameRoleInfo();
                gameRoleInfo.setServerID(serverId);
                gameRoleInfo.setGameRoleName(roleName);
                gameRoleInfo.setGameRoleID(uid);
                gameRoleInfo.setGameUserLevel(roleLevel);
                gameRoleInfo.setVipLevel("0");
                gameRoleInfo.setGameBalance("0");
                gameRoleInfo.setPartyName("");
                // 参数
                String hasCreateTime = getString(R.string.hasCreateTime);
                String hasServename = getString(R.string.hasServename);
                //角色创建时间
                gameRoleInfo.setRoleCreateTime("" + System.currentTimeMillis() / 1000);
                //设置服务器名称
                gameRoleInfo.setServerName(serverId);
                // This overwrites the setter just above. For example, with hasServename "1" and
                // ex_p "S1", the server name becomes "S1"; otherwise it stays serverId.
                if (hasServename.equals("1")) {
                    gameRoleInfo.setServerName(ex_p);
                } else {
                    gameRoleInfo.setServerName(serverId);
                }
                // With "1", ex_p is passed through unchanged as the creation time; otherwise it is
                // the current epoch seconds.
                if (hasCreateTime.equals("1")) {
                    gameRoleInfo.setRoleCreateTime(ex_p);
                } else {
                    gameRoleInfo.setRoleCreateTime("" + System.currentTimeMillis() / 1000);
                }
                //设置订单信息
                final OrderInfo orderInfo = new OrderInfo();

                orderInfo.setCpOrderID(cp_p);
                orderInfo.setGoodsName(goodsName);
                orderInfo.setCount(1); // 数量
                orderInfo.setAmount(Integer.valueOf(amount)); // 价格
                int price = Integer.parseInt(amount);
                orderInfo.setPrice(price);
                DecimalFormat df = new DecimalFormat("0");
                String price_replace = df.format(Integer.parseInt(amount));
                orderInfo.setGoodsDesc(goodsName);
                orderInfo.setGoodsID(price_replace);

                orderInfo.setExtrasParams(cp_p);
                runOnUiThread(new Runnable() {
                    public void run() {
                        Payment.getInstance().pay(MainActivity.this, orderInfo, gameRoleInfo);
                    }
                });
            }

            // Reports the role to the SDK. type "0" registers a newly created role, and any other
            // value updates an existing one. Party, gender, power and profession fields get the
            // fixed value "1". ex_p is handled exactly as in the eight-argument pay.
            @JavascriptInterface
            public void upload(final String type, final String roleLevel, final String uid, final String roleName, final String serverId, final String ex_p) {
                Log.w(TAG, "upload-->" + roleName + "-->" + roleLevel + "--type-->" + type + "|--server--" + serverId + "|ex_p--" + ex_p);
                final GameRoleInfo gameRoleInfo = new GameRoleInfo();
                gameRoleInfo.setServerID(serverId);
                gameRoleInfo.setGameRoleName(roleName);
                gameRoleInfo.setGameRoleID(uid);
                gameRoleInfo.setGameUserLevel(roleLevel);
                gameRoleInfo.setVipLevel("0");
                gameRoleInfo.setGameBalance("0");
                gameRoleInfo.setGameUserLevel(roleLevel);
                gameRoleInfo.setPartyName("1"); //工会名称
                gameRoleInfo.setPartyId("1"); //工会的id
                gameRoleInfo.setGameRoleGender("1"); //性别
                gameRoleInfo.setGameRolePower("1");// 战力
                gameRoleInfo.setPartyRoleId("1");
                gameRoleInfo.setPartyRoleName("1");
                gameRoleInfo.setProfessionId("1");
                gameRoleInfo.setProfession("1");
                gameRoleInfo.setFriendlist("无");
                // 参数
                String hasCreateTime = getString(R.string.hasCreateTime);
                String hasServename = getString(R.string.hasServename);
                //角色创建时间
                gameRoleInfo.setRoleCreateTime("" + System.currentTimeMillis() / 1000);
                //设置服务器名称
                gameRoleInfo.setServerName(serverId);
                if (hasServename.equals("1")) {
                    gameRoleInfo.setServerName(ex_p);
                } else {
                    gameRoleInfo.setServerName(serverId);
                }
                if (hasCreateTime.equals("1")) {
                    gameRoleInfo.setRoleCreateTime(ex_p);
                } else {
                    gameRoleInfo.setRoleCreateTime("" + System.currentTimeMillis() / 1000);
                }
                // setGameRoleInfo is called on the UI thread, with true only for creation.
                runOnUiThread(new Runnable() {
                    public void run() {
                        if (type.equals("0")) {
                            // 创建角色接口
                            User.getInstance().setGameRoleInfo(mainActivity, gameRoleInfo, true);
                        } else {
                            // 更新角色信息
                            User.getInstance().setGameRoleInfo(mainActivity, gameRoleInfo, false);
                        }
                    }
                });
            }

            // Same as the six-argument upload without ex_p: the server name is always the server
            // id and the creation time is always the current epoch seconds.
            @JavascriptInterface
            public void upload(final String type, final String roleLevel, final String uid, final String roleName, final String serverId) {

                Log.w(TAG, "upload-->" + roleName + "-->" + roleLevel + "--type-->" + type + "|" + serverId);
                final GameRoleInfo gameRoleInfo = new GameRoleInfo();
                gameRoleInfo.setServerID(serverId);
                gameRoleInfo.setGameRoleName(roleName);
                gameRoleInfo.setGameRoleID(uid);
                gameRoleInfo.setVipLevel("0");
                gameRoleInfo.setGameBalance("0");
                gameRoleInfo.setGameUserLevel(roleLevel);
                gameRoleInfo.setPartyName("1"); //工会名称
                gameRoleInfo.setPartyId("1"); //工会的id
                gameRoleInfo.setGameRoleGender("1"); //性别
                gameRoleInfo.setGameRolePower("1");// 战力
                gameRoleInfo.setPartyRoleId("1");
                gameRoleInfo.setPartyRoleName("1");
                gameRoleInfo.setProfessionId("1");
                gameRoleInfo.setProfession("1");
                gameRoleInfo.setFriendlist("无");
                gameRoleInfo.setRoleCreateTime("" + System.currentTimeMillis() / 1000);
                gameRoleInfo.setServerName(serverId);
                runOnUiThread(new Runnable() {
                    public void run() {
                        if (type.equals("0")) {
                            // 创建角色接口
                            User.getInstance().setGameRoleInfo(mainActivity, gameRoleInfo, true);
                        } else {
                            // 更新角色信息
                            User.getInstance().setGameRoleInfo(mainActivity, gameRoleInfo, false);
                        }
                    }
                });
            }

            // Called by script; dinghao builds a dialog, so it is posted to the UI thread.
            @JavascriptInterface
            public void logout() {
                Log.w(TAG, "logout--------------->");
                runOnUiThread(new Runnable() {
                    public void run() {
                        dinghao();
                    }
                });
            }
        }, "android");

        // The global layout listener hides the system bars again whenever layout changes bring
        // them back.
        View decorView = getWindow().getDecorView();
        decorView.setKeepScreenOn(true);
        decorView.getViewTreeObserver()
                .addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        hideBottomUIMenu();
                    }
                });
        // Must follow the settings above, because it replaces the client and adds more bridges.
        configFullPackage();
    }

    /**
     * Shows a non-cancelable notice that the account was used on another device. The only button
     * calls SDK exit and then ends the process, so the dialog cannot be dismissed without leaving
     * the game.
     */
    private void dinghao() {
        new AlertDialog.Builder(this)
                .setCancelable(false)
                .setTitle("温馨提示")
                .setMessage("您的账号在其他设备上登录,点击确定退出游戏")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Sdk.getInstance().exit(MainActivity.this);
                        System.exit(0);
                    }
                })
                .show();
    }

    @Override
    public void onClick(View v) {
        Log.w("MainActivity", "点击了屏幕");
        if (v.getId() == R.id.gameLoginBtn) {
            Log.w("MainActivity", "点击了登录按钮");
            sdkLogin();
        }
    }

    /**
     * requestCode is not checked. granted starts as whether any result exists, so an empty array
     * counts as refusal, and [GRANTED, DENIED] ends as false. On success it runs the same
     * notifier-then-init sequence as configJurisdiction; on refusal it ends the process.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        boolean granted = grantResults.length > 0;
        for (int result : grantResults) {
            granted = granted && result == PackageManager.PERMISSION_GRANTED;
        }
        if (granted) {
            initQkNotifiers();
            Sdk.getInstance().init(MainActivity.this, productCode, productKey);
        } else {
            System.exit(0);
            MainActivity.this.finish();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        Sdk.getInstance().onStart(this);
    }

    //重写onKeyDown，按返回键弹出退出确认
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed and sent to sdkLogout instead of the default back handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Log.w(TAG, "---->点击返回箭头");
            sdkLogout();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        Sdk.getInstance().onRestart(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Sdk.getInstance().onResume(this);
        // Resumes the WebView processing that onPause paused.
        if (webView != null) {
            webView.onResume();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        Sdk.getInstance().onStop(this);
        Log.w(TAG, "onStop---------");
    }

    @Override
    protected void onPause() {
        super.onPause();
        Sdk.getInstance().onPause(this);
        if (webView != null) {
            webView.onPause();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Sdk.getInstance().onDestroy(this);
        // Clear failures are printed, but destroy still runs afterward.
        if (webView != null) {
            try {
                webView.clearCache(true);
                webView.clearHistory();
                webView.clearFormData();
            } catch (Exception e) {
                e.printStackTrace();
            }
            webView.destroy();
        }
        // Ends the whole process once the WebView is released.
        System.exit(0);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Sdk.getInstance().onNewIntent(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Sdk.getInstance().onActivityResult(this, requestCode, resultCode, data);
    }

    /**
     * Starts an immediate SDK login only while isLogin is false.
     */
    private void checkLogin() {
        if (!isLogin) {
            User.getInstance().login(this);
        }
    }

    /**
     * Every login path goes through here: init success, the button, logout, an account switch with
     * no user, and loginCancel. Each call waits 1500 ms on the main looper before calling User
     * login. With auto-login on, each cancel or failure schedules another attempt 1.5 s later.
     */
    private void sdkLogin() {
        Log.w(TAG, "登录操作 --------------》");
        new Handler(getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                MainActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        User.getInstance().login(MainActivity.this);
                    }
                });
            }
        }, 1500);
    }

    /**
     * Manual mode shows the button again and blanks the page; auto mode retries through sdkLogin.
     */
    private void loginCancel() {
        if (!isAutoLogin) {
            gameLoginbtn.setVisibility(View.VISIBLE);
            webView.loadUrl("");
        } else {
            sdkLogin();
        }
    }

    /**
     * Posted with zero delay to the main looper, since SDK callbacks call it. It hides the button
     * and background and appends the id, so gameURL "G" with uid "42" loads "G?user_id=42".
     */
    private void loadGameUrl() {
        new Handler(getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                gameLoginbtn.setVisibility(View.GONE);
                gameBgImageView.setVisibility(View.GONE);
                String url = gameURL + "?user_id=" + uid;
                Log.w(TAG, "url---->" + url);
                webView.loadUrl(url);
                isLogin = true;
            }
        }, 0);
    }

    /**
     * Blanks the page and hides the WebView entirely.
     */
    private void logOut() {
        webView.loadUrl("");
        webView.setVisibility(View.GONE);
    }

    /**
     * When QuickSDK shows its own exit dialog, the outcome arrives through ExitNotifier. Otherwise
     * a local confirm dialog calls SDK exit and ends the process, while Cancel just closes the
     * dialog.
     */
    private void sdkLogout() {
        // QuickSDK 退出界面
        if (QuickSDK.getInstance().isShowExitDialog()) {
            Sdk.getInstance().exit(mainActivity);
        } else {
            new AlertDialog.Builder(this).setTitle("退出").setMessage("是否退出游戏?").setPositiveButton("确定", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    Sdk.getInstance().exit(MainActivity.this);
                    System.exit(0);
                    android.os.Process.killProcess(android.os.Process.myPid());
                }
            }).setNegativeButton("取消", null).show();
        }
    }

    /**
     * Above API 7, this opens the home screen without ending the process; otherwise it asks
     * ActivityManager to restart the package.
     */
    private void exitApp() {
        Log.w(TAG, "exitApp");
        if (Build.VERSION.SDK_INT > 7) {
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_HOME);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        } else {
            ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
            am.restartPackage(getPackageName());
        }
    }

    @Override
    public void onBackPressed() {
        Log.w(TAG, "---onBackPressed");
        super.onBackPressed();
    }

    /**
     * On API 12 to 18, View.GONE is passed as the visibility flags. On API 19 and later, the
     * navigation and status bars are hidden with sticky immersive mode, so bars the user swipes in
     * hide again. Below API 12, nothing changes.
     */
    public void hideBottomUIMenu() {
        //隐藏虚拟按键，并且全屏
        if (Build.VERSION.SDK_INT > 11 && Build.VERSION.SDK_INT < 19) { // lower api
            View v = this.getWindow().getDecorView();
            v.setSystemUiVisibility(View.GONE);
        } else if (Build.VERSION.SDK_INT >= 19) {
            //for new api versions.
            View decorView = getWindow().getDecorView();
            int uiOptions = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
            decorView.setSystemUiVisibility(uiOptions);
        }
    }
}
