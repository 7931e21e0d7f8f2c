/*
 * Gives the host game one stateless entry point whose methods each pass straight through to the
 * SdkCenter singleton, which holds all state. The host calls init and sets its listeners first,
 * then forwards its Activity's onCreate, onResume, onPause and onDestroy, and its permission
 * result. Call order therefore follows SdkCenter's rules: most calls need the Activity stored by
 * onCreate, and init continues only after the permissions are granted.
 */
package com.cy.yyjia.sdk.center;

import android.app.Activity;
import android.content.Context;

import com.cy.yyjia.sdk.config.ConfigInfo;
import com.cy.yyjia.sdk.listener.ChangePasswordListener;
import com.cy.yyjia.sdk.listener.ExitGameListener;
import com.cy.yyjia.sdk.listener.ExtraListener;
import com.cy.yyjia.sdk.listener.InitListener;
import com.cy.yyjia.sdk.listener.LoginListener;
import com.cy.yyjia.sdk.listener.LogoutListener;
import com.cy.yyjia.sdk.listener.PayListener;
import com.tencent.smtt.sdk.WebView;

public class SdkManager {

    /**
     * Uses the same lazy holder pattern as SdkCenter, so the class loader creates the single
     * instance safely on the first getInstance call.
     */
    private static final class SdkManagerHolder {
        private static final SdkManager instance = new SdkManager();
    }

    public static SdkManager getInstance() {
        return SdkManagerHolder.instance;
    }

    public void init(Context context) {
        SdkCenter.getInstance().init(context);
    }

    public void login() {
        SdkCenter.getInstance().login();
    }

    public void logout() {
        SdkCenter.getInstance().logout();
    }

    /**
     * Shows SdkCenter's user dialog when a user is logged in, and a "log in first" toast
     * otherwise.
     */
    public void test() {
        SdkCenter.getInstance().showUserDialog();
    }

    /**
     * Removes the floating ball and unbinds its service; it does not finish the Activity or end
     * the process.
     */
    public void exitGame(Activity activity) {
        SdkCenter.getInstance().exitGame(activity);
    }

    public void exitDialog() {
        SdkCenter.getInstance().exitDialog();
    }

    public void uploadRole(String gameRoleID, String gameRoleName, String zondID, String zondName) {
        SdkCenter.getInstance().uploadRole(gameRoleID, gameRoleName, zondID, zondName);
    }

    public void pay(String orderId,String productName,String productDesc,String price,String roleId,String serverId,String callBackInfo) {
        SdkCenter.getInstance().pay(orderId,productName,productDesc,price,roleId,serverId,callBackInfo);
    }

    public void realNameAuthentication() {
        SdkCenter.getInstance().realNameAuthentication();
    }

    public void showFloatView(Activity activity) {
        SdkCenter.getInstance().showFloatView(activity);
    }

    public void hideFloatView(Activity activity) {
        SdkCenter.getInstance().hideFloatView(activity);
    }

    public void onCreate(Activity activity) {
        SdkCenter.getInstance().onCreate(activity);
    }

    public void onResume(Activity activity) {
        SdkCenter.getInstance().onResume(activity);
    }

    public void onPause(Activity activity) {
        SdkCenter.getInstance().onPause(activity);
    }

    public void onDestroy(Activity activity) {
        SdkCenter.getInstance().onDestroy(activity);
    }

    public String getUid(){
        return SdkCenter.getInstance().getUid();
    }

    public String getUserName(){
        return SdkCenter.getInstance().getUserName();
    }

    public String getSessionId(){
        return SdkCenter.getInstance().getSessionId();
    }

    public int getGameId(){
        return SdkCenter.getInstance().getGameId();
    }

    public void setInitListener(InitListener listener) {
        SdkCenter.getInstance().setInitListener(listener);
    }

    public void setLoginListener(LoginListener listener) {
        SdkCenter.getInstance().setLoginListener(listener);
    }

    public void setLogoutListener(LogoutListener listener) {
        SdkCenter.getInstance().setLogoutListener(listener);
    }

    public void setExtraListener(ExtraListener listener) {
        SdkCenter.getInstance().setExtraListener(listener);
    }

    public void setExitGameListener(ExitGameListener listener) {
        SdkCenter.getInstance().setExitGameListener(listener);
    }

    public void setPayListener(PayListener listener) {
        SdkCenter.getInstance().setPayListener(listener);
    }

    public void setChangePasswordListener(ChangePasswordListener listener) {
        SdkCenter.getInstance().setChangePasswordListener(listener);
    }

    public void addJavaScript(WebView webView) {
        SdkCenter.getInstance().addJavaScript(webView);
    }

    /**
     * Must be called from the host Activity's onRequestPermissionsResult, since init waits for it;
     * a result code of 10002 with any permission denied ends the process.
     */
    public void requestPermission(int requestCode, String[] permissions, int[] grantResults)  {
        SdkCenter.getInstance().onRequestPermissionsResult(requestCode,permissions,grantResults);
    }

    /**
     * Returns null until init has read the app's meta-data.
     */
    public ConfigInfo getConfigInfo() {
        return SdkCenter.getInstance().getConfigInfo();
    }

    public void setDebug(boolean debug) {
        SdkCenter.getInstance().setDebug(debug);
    }

    public boolean isAuthentication() {
        return SdkCenter.getInstance().isAuthentication();
    }

    public String getRealName() {
        return SdkCenter.getInstance().getRealName();
    }

    public String getIDCard() {
        return SdkCenter.getInstance().getIDCard();
    }

    public String getAge() {
        return SdkCenter.getInstance().getAge();
    }

}
