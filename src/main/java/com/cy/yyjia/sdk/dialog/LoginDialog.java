/*
 * Runs the account login screen and the login request behind it. The constructor that takes an
 * activity either starts an automatic login from stored credentials or clears the logged-in flag,
 * then shows the dialog. initViews wires the buttons, records in Constants which login types the
 * server config lists, and reveals the WeChat and guest entries. onActivityCreated fills the
 * inputs and the saved-account list. login validates input, shows a progress dialog and calls
 * AccountApi; on success it stores cookies, the auth token and the user profile in AccountStorage,
 * then after two seconds finishes the host activity and opens the account center. thirdPartyLogin
 * launches a companion app if it is installed, otherwise copies its bundled APK to private storage
 * and starts the system installer.
 */
package com.cy.yyjia.sdk.dialog;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.FileProvider;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.cy.yyjia.sdk.adapter.SpinnerListAdapter;
import com.cy.yyjia.sdk.bean.CookiesInfo;
import com.cy.yyjia.sdk.center.SdkCenter;
import com.cy.yyjia.sdk.center.SdkManager;
import com.cy.yyjia.sdk.config.Constants;
import com.cy.yyjia.sdk.config.GameConstants;
import com.cy.yyjia.sdk.net.callback.ApiCallback;
import com.cy.yyjia.sdk.data.AccountApi;
import com.cy.yyjia.sdk.data.AccountStorage;
import com.cy.yyjia.sdk.util.AppLauncher;
import com.cy.yyjia.sdk.util.JsonUtil;
import com.cy.yyjia.sdk.util.ResourceUtil;
import com.cy.yyjia.sdk.util.SignUtils;
import com.cy.yyjia.sdk.util.ToastUtils2;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginDialog extends BaseDialog2 implements View.OnClickListener {
    private ImageView accountListIcon;
    private EditText accountInput;
    private EditText passwordInput;
    private ImageView showPasswordIcon;
    private ImageView autoLoginIcon;
    private TextView forgetPasswordView;
    private ListView accountListView;
    private LinearLayout touristLayout;
    private LinearLayout wxLayout;
    private LinearLayout qqLayout;
    private LinearLayout sinaLayout;
    private List<String> accountNames;
    private LoadingDialog2 loginProgressDialog;
    /**
     * Time in milliseconds recorded by onDoubleBackPressed.
     */
    private long lastBackTime = 0L;

    /**
     * This constructor neither starts a login nor shows the dialog.
     */
    public LoginDialog() {
    }

    public LoginDialog(Activity activity) {
        this.activity = activity;
        //登陆过一次，并且开启自动登陆，未登出，则自动登陆
        if (AccountStorage.isLoggedIn(activity)
                && AccountStorage.isAutoLogin(activity)
                && !AccountStorage.isLoggedOut(activity)) {
            // login runs before showDialog, so its progress dialog and request start as this
            // dialog opens; if the stored credentials fail validation, it only shows a toast and
            // returns.
            login(AccountStorage.getUsername(this.activity), AccountStorage.getPassword(this.activity));
        } else {
            // When any of the three conditions fails, the logged-in flag is reset, so later
            // constructions do not auto-login until a new login succeeds and sets it again.
            AccountStorage.setLoggedIn(this.activity, false);
        }
        showDialog(activity);
    }

    @Override
    public void onDoubleBackPressed() {
        super.onDoubleBackPressed();
        // The stored time is refreshed only when more than 100 ms have passed; for example, stored
        // 5000 and now 5080 leaves it at 5000.
        if (System.currentTimeMillis() - lastBackTime > 100) {
            lastBackTime = System.currentTimeMillis();
        }
    }

    @Override
    protected String getLayoutName() {
        return "yyj_sdk_dialog_login";
    }

    @Override
    protected void initViews(View view) {
        // Every view id is resolved by name at runtime, and onClick compares against the same
        // names.
        ImageView btnDismiss = view.findViewById(ResourceUtil.getId(activity, "iv_dismiss"));
        accountInput = view.findViewById(ResourceUtil.getId(activity, "et_account"));
        accountListIcon = view.findViewById(ResourceUtil.getId(activity, "iv_account_list"));
        passwordInput = view.findViewById(ResourceUtil.getId(activity, "et_password"));
        showPasswordIcon = view.findViewById(ResourceUtil.getId(activity, "iv_show_password"));
        Button btnLogin = view.findViewById(ResourceUtil.getId(activity, "btn_login"));
        forgetPasswordView = view.findViewById(ResourceUtil.getId(activity, "tv_forget_password"));
        Button btnRegisterNow = view.findViewById(ResourceUtil.getId(activity, "tv_register_now"));
        autoLoginIcon = view.findViewById(ResourceUtil.getId(activity, "iv_auto_login"));
        touristLayout = view.findViewById(ResourceUtil.getId(activity, "ll_tourist_login"));
        wxLayout = view.findViewById(ResourceUtil.getId(activity, "ll_wx_login"));
        qqLayout = view.findViewById(ResourceUtil.getId(activity, "ll_qq_login"));
        sinaLayout = view.findViewById(ResourceUtil.getId(activity, "ll_sina_login"));
        accountListView = view.findViewById(ResourceUtil.getId(activity, "lv_account_list"));
        btnDismiss.setOnClickListener(this);
        btnLogin.setOnClickListener(this);
        forgetPasswordView.setOnClickListener(this);
        btnRegisterNow.setOnClickListener(this);
        showPasswordIcon.setOnClickListener(this);
        touristLayout.setOnClickListener(this);
        wxLayout.setOnClickListener(this);
        qqLayout.setOnClickListener(this);
        sinaLayout.setOnClickListener(this);
        accountListIcon.setOnClickListener(this);
        autoLoginIcon.setOnClickListener(this);
        // Type matching ignores case, but Constants keeps the string exactly as the server sent
        // it: a type "Phone" sets phoneLoginType to "Phone" and hasPhoneLogin to true. The loop
        // only ever sets these shared static flags, so a type missing from the config leaves
        // whatever value Constants already held.
        if(SdkManager.getInstance().getConfigInfo().getLoginTypes() != null){
            for(int index =0; index<SdkManager.getInstance().getConfigInfo().getLoginTypes().size();index++){
                if(SdkManager.getInstance().getConfigInfo().getLoginTypes().get(index).getType().equalsIgnoreCase("phone")){
                    Constants.phoneLoginType = SdkManager.getInstance().getConfigInfo().getLoginTypes().get(index).getType();
                    Constants.hasPhoneLogin = true;
                }
                if(SdkManager.getInstance().getConfigInfo().getLoginTypes().get(index).getType().equalsIgnoreCase("account")){
                    Constants.accountLoginType = SdkManager.getInstance().getConfigInfo().getLoginTypes().get(index).getType();
                    Constants.hasAccountLogin = true;
                }
                if(SdkManager.getInstance().getConfigInfo().getLoginTypes().get(index).getType().equalsIgnoreCase("try")){
                    Constants.guestLoginType = SdkManager.getInstance().getConfigInfo().getLoginTypes().get(index).getType();
                }
                // WeChat is the only third-party entry this loop makes visible; the qq type is
                // recorded, but its layout is left unchanged.
                if(SdkManager.getInstance().getConfigInfo().getLoginTypes().get(index).getType().equalsIgnoreCase("weixin")){
                    Constants.wxLoginType = SdkManager.getInstance().getConfigInfo().getLoginTypes().get(index).getType();
                    wxLayout.setVisibility(View.VISIBLE);
                }
                if(SdkManager.getInstance().getConfigInfo().getLoginTypes().get(index).getType().equalsIgnoreCase("qq")){
                    Constants.qqLoginType = SdkManager.getInstance().getConfigInfo().getLoginTypes().get(index).getType();
                }
            }
        }

        // The guest entry appears only when guestLogin equals exactly "yes"; the comparison is
        // case-sensitive.
        if(SdkManager.getInstance().getConfigInfo() != null){
            if(SdkManager.getInstance().getConfigInfo().getGuestLogin() != null){
                if(SdkManager.getInstance().getConfigInfo().getGuestLogin().equals("yes")){
                    touristLayout.setVisibility(View.VISIBLE);
                }
            }
        }


        // The checkbox icon mirrors the stored auto-login flag, and onClick flips both together.
        if (!AccountStorage.isAutoLogin(activity)) {
            autoLoginIcon.setImageResource(ResourceUtil.getDrawableId(activity, "yyj_sdk_ic_uncheck"));
        } else {
            autoLoginIcon.setImageResource(ResourceUtil.getDrawableId(activity, "yyj_sdk_ic_check"));
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Stored credentials are prefilled only while the account is not marked logged out, so
        // after a logout the inputs are left unfilled.
        if (!TextUtils.isEmpty(AccountStorage.getUsername(activity))
                && !AccountStorage.isLoggedOut(activity)) {
            accountInput.setText(AccountStorage.getUsername(activity));
        }
        if (!TextUtils.isEmpty(AccountStorage.getPassword(activity))
                && !AccountStorage.isLoggedOut(activity)) {
            passwordInput.setText(AccountStorage.getPassword(activity));
        }

        // accountNames holds the saved usernames in the map's iteration order, followed by one
        // extra entry for the clear-records label. For example, saved accounts a and b give [a, b,
        // clear], and position 2 is the clear action.
        accountNames = new ArrayList<>();
        final LinkedHashMap<String, String> savedAccounts = AccountStorage.getSavedAccounts(activity);
        for (Map.Entry<String, String> entry : savedAccounts.entrySet()) {
            accountNames.add(entry.getKey());
        }
        accountNames.add(ResourceUtil.getString(activity, "yyj_sdk_clear_record"));
        SpinnerListAdapter adapter = new SpinnerListAdapter(activity, accountNames);
        accountListView.setAdapter(adapter);
        adapter.setOnItemDeleteListener(new SpinnerListAdapter.OnItemDeleteListener() {
            @Override
            public void onItemDelete(View v, int position) {
                // The storage key is built from the list position, so deleting the second row
                // removes "username_1"; the in-memory list is then trimmed at the same position.
                AccountStorage.removeAccount(activity, "username_" + position);
                // If the deleted account is the one currently in the input, the inputs and the
                // stored current username and password are cleared too, so a later prefill does
                // not restore it.
                if (accountNames.get(position).equals(accountInput.getText().toString())) {
                    accountInput.setText("");
                    passwordInput.setText("");
                    AccountStorage.clearUsername(activity);
                    AccountStorage.clearPassword(activity);
                }
                accountNames.remove(position);
                accountListView.setVisibility(View.GONE);
            }
        });
        accountListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // 最后一项为“清除记录”
                if (position == accountNames.size() - 1) {
                    accountListView.setVisibility(View.GONE);
                    // Wipes the saved-account store and the current username and password, then
                    // empties accountNames, including the clear-records entry itself.
                    AccountStorage.clearAccounts(activity);
                    AccountStorage.clearUsername(activity);
                    AccountStorage.clearPassword(activity);
                    accountInput.setText("");
                    passwordInput.setText("");
                    accountNames.clear();
                    accountListView.setVisibility(View.GONE);
                } else {
                    // Any other row logs in straight away, using the password saved for that
                    // username in the map captured when the list was built.
                    login(accountNames.get(position), savedAccounts.get(accountNames.get(position)));
                }
            }
        });

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == ResourceUtil.getId(activity, "iv_dismiss")) {
            // Closing reports a cancel to the login listener and finishes the host activity, so
            // the flow ends with no login.
            dismissIfShowing();
            SdkCenter.getInstance().getLoginListener().onCancel();
            activity.finish();
        } else if (id == ResourceUtil.getId(activity, "btn_login")) {
            // Sends the raw input text; login performs the validation itself.
            login(accountInput.getText().toString(), passwordInput.getText().toString());
        } else if (id == ResourceUtil.getId(activity, "tv_forget_password")) {
            new ForgetPasswordDialog().showDialog(activity);
            dismissIfShowing();
        } else if (id == ResourceUtil.getId(activity, "tv_register_now")) {
            // With both phone and account login enabled the phone form opens. With only account
            // login the account form opens. In every other case, including when neither flag is
            // set, the phone form opens.
            if(Constants.hasPhoneLogin == true && Constants.hasAccountLogin == true){
                new PhoneRegisterDialog().showDialog(activity); //手机优先
                dismissIfShowing();
            }else{
                if(Constants.hasAccountLogin == true){
                    new RegisterDialog().showDialog(activity);   //仅帐号注册
                    dismissIfShowing();
                }else{
                    new PhoneRegisterDialog().showDialog(activity);   //仅手机注册
                    dismissIfShowing();
                }
            }
        } else if (id == ResourceUtil.getId(activity, "iv_auto_login")) {
            // Reads the stored flag, shows the opposite icon, then saves the negated value, so the
            // icon matches storage after each tap.
            boolean autoLogin = AccountStorage.isAutoLogin(activity);
            if (autoLogin) {
                autoLoginIcon.setImageResource(ResourceUtil.getDrawableId(activity, "yyj_sdk_ic_uncheck"));
            } else {
                autoLoginIcon.setImageResource(ResourceUtil.getDrawableId(activity, "yyj_sdk_ic_check"));
            }
            AccountStorage.setAutoLogin(activity, !autoLogin);
        } else if (id == ResourceUtil.getId(activity, "iv_show_password")) {
            // Compares against the exact hidden-password combination; any other input type,
            // including the visible one, switches back to hidden.
            if (passwordInput.getInputType() == (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD)) {
                passwordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                showPasswordIcon.setImageResource(ResourceUtil.getDrawableId(activity, "yyj_sdk_ic_show_password"));
            } else {
                passwordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                showPasswordIcon.setImageResource(ResourceUtil.getDrawableId(activity, "yyj_sdk_ic_hide_password"));
            }
        } else if (id == ResourceUtil.getId(activity, "ll_tourist_login")) {
            // The guest entry opens a separate registration dialog and closes this one.
            new RegisterDialog2().showDialog(activity);
            dismissIfShowing();
        } else if (id == ResourceUtil.getId(activity, "ll_wx_login")) {
            // Passes the type string recorded from the config; if the config listed no weixin
            // type, it keeps whatever value Constants already held.
            thirdPartyLogin(Constants.wxLoginType);
        } else if (id == ResourceUtil.getId(activity, "ll_qq_login")) {

        } else if (id == ResourceUtil.getId(activity, "ll_sina_login")) {

        } else if (id == ResourceUtil.getId(activity, "iv_account_list")) {
            if (accountListView.getVisibility() == View.VISIBLE) {
                accountListView.setVisibility(View.GONE);
            } else {
                accountListView.setVisibility(View.VISIBLE);
            }
        }
    }

    private void login(final String username, final String password) {
        // Validation comes before any UI. A non-empty message from checkUsername, or a failed
        // password check, shows a toast and returns, so no request is sent and no progress dialog
        // appears.
        String checkErrorMessage = AppLauncher.checkUsername(activity, username);
        if (!TextUtils.isEmpty(checkErrorMessage)) {
            ToastUtils2.showToast(activity, checkErrorMessage);
            return;
        }
        if (!AppLauncher.isValidPassword(password)) {
            ToastUtils2.showToast(activity, ResourceUtil.getString(activity, "yyj_sdk_password_input_tip"));
            return;
        }
        // A new progress dialog is created for each attempt and kept in a field so that onError
        // can dismiss it. Its change action closes this dialog, finishes the activity and logs
        // out.
        loginProgressDialog = new LoadingDialog2(username);
        loginProgressDialog.setListener(new LoadingDialog2.LoadingCallback() {
            @Override
            public void onChangeClick() {
                dismissIfShowing();
                activity.finish();
                SdkManager.getInstance().logout();
            }
        });
        loginProgressDialog.showDialog(activity);
        // Sends the request as type "account", with the remaining optional fields as empty
        // strings.
        AccountApi.login(activity, username, password, "account", "", "", "", "", "", new ApiCallback() {
            @Override
            public void onSuccess(String msg) {
                LoadingDialog.dismiss();
                try {
                    JSONObject jsonObject = new JSONObject(msg);
                    //Cookies
                    String cookieJson = jsonObject.getString("cookies");
                    List<CookiesInfo> cookiesInfoList = JsonUtil.parseList(cookieJson, CookiesInfo.class);
                    String keyValueCookie = "";
                    // Each cookie is appended as name=value followed by ";&", so auth=x and sid=y
                    // give "auth=x;&sid=y;&". Any cookie whose name contains "auth" also becomes
                    // the auth token; if several match, the last one wins.
                    for (CookiesInfo cookiesInfo : cookiesInfoList) {
                        if (cookiesInfo.getName().contains("auth")) {
                            AccountStorage.setAuthToken(activity, cookiesInfo.getValue());
                        }
                        keyValueCookie += cookiesInfo.getName() + "=" + cookiesInfo.getValue() + ";&";
                    }
                    AccountStorage.setCookies(activity, keyValueCookie);
                    //userInfo
                    String userInfo = jsonObject.getString("userInfo");

                    // userInfo arrives as a JSON string and is parsed again. getString throws
                    // JSONException if uid, realName, idCard, age or telphone is missing, which
                    // sends control to the catch below.
                    JSONObject object = new JSONObject(userInfo);
                    String uid = object.getString("uid");
                    String realName = object.getString("realName");
                    String IdCard = object.getString("idCard");
                    String age = object.getString("age");
                    String phoneNumber = object.getString("telphone");
                    AccountStorage.setUid(activity, uid);
                    AccountStorage.setUsername(activity,username);
                    AccountStorage.setPassword(activity,password);
                    // Marks the account logged in and not logged out, the flags the constructor
                    // checks before the next auto-login.
                    AccountStorage.setLoggedIn(activity,true);
                    AccountStorage.setLoggedOut(activity,false);
                    AccountStorage.saveAccount(activity,username,password);
                    // The phone-bound and ID-card-bound flags depend only on whether the returned
                    // strings are empty, and are keyed by the username just stored.
                    if(TextUtils.isEmpty(phoneNumber)){
                        AccountStorage.setPhoneBound(activity,false,AccountStorage.getUsername(activity));
                    }else{
                        AccountStorage.setPhoneBound(activity,true,AccountStorage.getUsername(activity));
                    }
                    if(TextUtils.isEmpty(IdCard)){
                        AccountStorage.setIdCardBound(activity,false,AccountStorage.getUsername(activity));
                    }else{
                        AccountStorage.setIdCardBound(activity,true,AccountStorage.getUsername(activity));
                    }
                    AccountStorage.setRealName(activity, realName, AccountStorage.getUsername(activity));
                    AccountStorage.setIdCard(activity, IdCard, AccountStorage.getUsername(activity));
                    AccountStorage.setAge(activity, age, AccountStorage.getUsername(activity));
                    // Set to true here, matching the false set in onError.
                    SdkCenter.getInstance().floatViewReady = true;
                    dismissIfShowing();
                    // new Handler() binds to the calling thread's looper, so this callback must
                    // run on a thread that has one, such as the main thread; after 2000 ms it
                    // finishes the activity and opens the account center.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            dismissIfShowing();
                            activity.finish();
                            SdkCenter.getInstance().showAccountCenter();

                        }
                    }, 2000);

                } catch (JSONException e) {
                    // A missing or malformed field closes the dialog, finishes the activity and
                    // passes the exception text to the login listener.
                    e.printStackTrace();
                    dismissIfShowing();
                    activity.finish();
                    SdkCenter.getInstance().getLoginListener().onError(e.toString());
                }
            }

            @Override
            public void onError(int statusCode, String msg, Exception e) {
                // A failed request sends the message to the listener and to a toast, then undoes
                // the login state: stored login info, the logged-in flag, cookies, the auth token
                // and the floating view. This dialog stays open so the user can try again.
                SdkCenter.getInstance().getLoginListener().onError(msg);
                ToastUtils2.showToast(activity, msg);
                loginProgressDialog.dismissIfShowing();
                AppLauncher.clearLoginInfo(activity);
                AccountStorage.setLoggedIn(activity, false);
                SdkManager.getInstance().hideFloatView(activity);
                AccountStorage.setCookies(activity, "");
                AccountStorage.setAuthToken(activity, "");
                SdkCenter.getInstance().floatViewReady = false;
            }
        });

    }

    private void thirdPartyLogin(final String way) {
        // Clears any static loading dialog first; one is shown again just before the companion app
        // is launched.
        LoadingDialog.dismiss();
        // When the companion package is installed, its MainActivity is started explicitly with a
        // signature extra and the login type. Request code 1000 returns the result to the host
        // activity's onActivityResult.
        if(AppLauncher.isAppInstalled(activity,GameConstants.MEDIATOR_PACKAGE_NAME)){
            String className = GameConstants.MEDIATOR_PACKAGE_NAME +".MainActivity";
            ComponentName componetName = new ComponentName(
                    GameConstants.MEDIATOR_PACKAGE_NAME,
                    className);
            Intent intent = new Intent();
            intent.setComponent(componetName);
            intent.putExtra("sign", SignUtils.sign("sdk_sign_placeholder"));
            intent.putExtra("way", way);
            LoadingDialog.show(activity);
            activity.startActivityForResult(intent, 1000);
            dismissIfShowing();
        }else {
            // Otherwise the APK bundled under /assets on the classpath is copied into the files
            // directory in 1024-byte chunks. If the resource is missing, getResourceAsStream
            // returns null and the read throws, which is caught and returns before any install.
            InputStream assetFile = null;
            FileOutputStream outSteam = null;
            try {
                //打开安装包assets下的原始文件
                assetFile = activity.getClass().getResourceAsStream("/assets/MediatorSDK.apk");
                //获得应用程序数据文件存放地址进行打开，Android 7.0及以上为私有模式，以下为全局可读
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    outSteam = activity.openFileOutput("MediatorSDK.apk",Context.MODE_PRIVATE);
                } else {
                    outSteam = activity.openFileOutput("MediatorSDK.apk", Context.MODE_WORLD_READABLE);
                }
                int len = 0;
                byte buffer[] = new byte[1024];
                while ((len = assetFile.read(buffer)) != -1) {
                    outSteam.write(buffer, 0, len);
                }
                outSteam.flush();
                assetFile.close();
                outSteam.close();
            } catch (Exception e) {
                e.printStackTrace();
                return;
            } finally {
                try {
                    if (assetFile != null) assetFile.close();
                    if (outSteam != null) outSteam.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            //开始安装已复制的安装包
            File file = new File(activity.getFilesDir().getPath() + "/MediatorSDK.apk"); //获取保存的路径
            String packageName = activity.getPackageName();
            // openFileOutput writes under getFilesDir, so this path points at the file just
            // copied.
            installApk(file, packageName);
        }

    }

    /**
     * Starts the system package installer for the copied APK. From Android 7.0 on, the file is
     * exposed through a FileProvider with authority packageName + ".fileprovider", and read access
     * is granted to each activity that resolves the intent; older versions pass a file Uri
     * directly. Any exception, such as a provider path that is not configured, is caught and shown
     * as a toast.
     */
    private void installApk(File file, String packageName) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            Uri uri = null;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                uri = FileProvider.getUriForFile(activity, packageName + ".fileprovider", file);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                List<ResolveInfo> resInfoList = activity.getPackageManager()
                        .queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
                for (ResolveInfo resolveInfo : resInfoList) {
                    String installerPackage = resolveInfo.activityInfo.packageName;
                    activity.grantUriPermission(installerPackage, uri,
                            Intent.FLAG_GRANT_READ_URI_PERMISSION);
                }
            } else {
                uri = Uri.fromFile(file);
            }

            intent.setDataAndType(uri, "application/vnd.android.package-archive");
            activity.startActivity(intent);

        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils2.showToast(activity, "安装失败");
        }
    }
}
