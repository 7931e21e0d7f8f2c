/*
 * Bridges game calls onto SdkManager: each entry point that takes a XinyouListener stores it in
 * mListener, then calls the matching xy method. Those methods register SdkManager listeners or
 * call SdkManager directly. Results come back through onSuccesss as a XinyouCallBackNumber code
 * plus a payload. Shared state is static: cxt, set by getInstance, is cast to Activity for every
 * SdkManager call, so getInstance must be given an Activity before anything else runs. The juheon
 * methods forward the host's lifecycle to SdkManager where they have bodies.
 */
package com.belvenor;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.widget.Toast;

import com.cy.yyjia.sdk.center.SdkManager;
import com.cy.yyjia.sdk.listener.ExitGameListener;
import com.cy.yyjia.sdk.listener.InitListener;
import com.cy.yyjia.sdk.listener.LoginListener;
import com.cy.yyjia.sdk.listener.LogoutListener;
import com.cy.yyjia.sdk.listener.PayListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class belvenor extends BaseActivity {
    /**
     * getInstance replaces this with a new instance on every call.
     */
    private static belvenor singleton;
    /**
     * Each entry point overwrites this, so results from SDK listeners registered earlier go to
     * whichever listener was stored most recently, not to the caller that registered them.
     */
    private XinyouListener mListener;
    /**
     * Set to this by xyUpdaterole, xyLoginout and xyLoginoutgame.
     */
    public static belvenor currentActivity;
    /**
     * Static, so every instance shares it; all SdkManager, Toast and permission calls here use it.
     */
    private static Context cxt;

    /**
     * Single exit for all results: the payload is an empty string for most codes, or a map for
     * login and real-name results.
     */
    public void onSuccesss(int code, Object msg) {
        mListener.onSuccess(code, msg);
    }


    /**
     * Each call builds a fresh instance, and any listener stored on an older instance is not
     * carried over; con also replaces the static cxt for all instances.
     */
    public static belvenor getInstance(Context con) {
        cxt = con;
        singleton = new belvenor();
        return singleton;
    }


    //初始化
    public void init(LinkedHashMap<String, String> params, XinyouListener listener) {
        this.mListener = listener;
        xyInitLoad(params);
    }

    //登录
    public void login(XinyouListener listener) {
        this.mListener = listener;
        xyLogin();
    }

    public void cutLogin(XinyouListener listener) {
        this.mListener = listener;
        xyCutLogin();
    }

    //3.支付
    public void Pay(LinkedHashMap<String, String> params, XinyouListener listener) {
        this.mListener = listener;
        xyPay(params);
    }

    //4创建角色
    public void creatRole(LinkedHashMap<String, String> params, XinyouListener listener) {
        this.mListener = listener;
        xyCreatrole(params);
    }

    //5更新角色
    public void upRole(LinkedHashMap<String, String> params, XinyouListener listener) {
        this.mListener = listener;
        xyUpdaterole(params);
    }

    //6实名认证
    public void realname(XinyouListener listener) {
        this.mListener = listener;
        xyRealname();
    }

    //退出登录
    public void loginout(XinyouListener listener) {
        this.mListener = listener;
        xyLoginout();
    }

    //7退出游戏
    public void loginoutGame(XinyouListener listener) {
        this.mListener = listener;
        xyLoginoutgame();
    }

    //8悬浮球 开启
    public void showFlat() {
        SdkManager.getInstance().showFloatView((Activity) cxt);
    }

    //9悬浮球 关闭
    public void hindFlat() {
        SdkManager.getInstance().hideFloatView((Activity) cxt);
    }


    //字符串强转int 游戏id
    public int stringpreInt(String a) {
        int bb = 0;
        try {
            bb = Integer.parseInt(a);
        } catch (NumberFormatException e) {
            Toast.makeText(cxt, "请输入正确的游戏标识", Toast.LENGTH_SHORT).show();
        }
        return bb;
    }

    /**
     * The init listener is registered before init is called; success reports CallBack_Start with
     * an empty string, while an error only shows a long toast and reaches no listener.
     */
    public void xyInitLoad(LinkedHashMap<String, String> params) {
        SdkManager.getInstance().setInitListener(new InitListener() {
            @Override
            public void onSuccess() {
                onSuccesss(XinyouCallBackNumber.CallBack_Start, "");

            }

            @Override
            public void onError(String error) {
                Toast.makeText(cxt, error, Toast.LENGTH_LONG).show();
            }
        });

        SdkManager.getInstance().setDebug(true);
        SdkManager.getInstance().init((Activity) cxt);

        //初始化生命周期
        SdkManager.getInstance().onCreate((Activity) cxt);
    }


    /**
     * Only a successful login reaches mListener, as CallBack_Login with a map holding the uid and
     * sessionId read back from SdkManager under those keys; cancel and error report nothing.
     */
    public void xyLogin() {

        SdkManager.getInstance().setLoginListener(new LoginListener() {
            @Override
            public void onSuccess() {
                String uid = SdkManager.getInstance().getUid();
                String sessionId = SdkManager.getInstance().getSessionId();

                Log.e("====uid", uid);

                Map<String, Object> params = new HashMap<>();
                params.put("uid", uid);
                params.put("sessionId", sessionId);

                onSuccesss(XinyouCallBackNumber.CallBack_Login, params);

            }

            @Override
            public void onCancel() {

            }

            @Override
            public void onError(String msgError) {
            }
        });

        SdkManager.getInstance().setLogoutListener(new LogoutListener() {

            @Override
            public void onSuccess() {

            }

            @Override
            public void onCancel() {

            }

            @Override
            public void onError() {

            }
        });


        SdkManager.getInstance().login();

    }


    /**
     * Registers no listener of its own, so the logout outcome goes to whichever LogoutListener was
     * set last: the one from xyLogin, which reports nothing, or the one from xyLoginout, which
     * reports CallBack_LoginExit.
     */
    public void xyCutLogin() {
        SdkManager.getInstance().logout();

    }

    /**
     * Keeps only the values, in the map's iteration order, which is insertion order for a
     * LinkedHashMap; so callers must insert entries in the positional order the SDK call expects.
     * For example, {a=x, b=y} gives [x, y], and an empty map gives an empty list.
     */
    public List<String> mapToList(LinkedHashMap<String, String> map) {
        //1:将map转list
        List<String> list = new ArrayList<String>();
        Iterator<Map.Entry<String, String>> it = map.entrySet().iterator();
        Map.Entry<String, String> me;
        while (it.hasNext()) {
            me = it.next();
            String key = me.getKey();
            String value = me.getValue();
            list.add(value);
        }
        return list;

    }

    /**
     * The first seven values, by insertion order, become pay's seven positional arguments. Fewer
     * than seven entries throws IndexOutOfBoundsException before pay runs. Success, error and
     * cancel report CallBack_PaySuccess, CallBack_PayFail and CallBack_PayExit, each with an empty
     * string.
     */
    public void xyPay(LinkedHashMap<String, String> params) {
        SdkManager.getInstance().setPayListener(new PayListener() {
            @Override
            public void onSuccess(String orderId, String productID) {
                onSuccesss(XinyouCallBackNumber.CallBack_PaySuccess, "");

            }

            @Override
            public void onError() {
                onSuccesss(XinyouCallBackNumber.CallBack_PayFail, "");

            }

            @Override
            public void onCancel() {
                onSuccesss(XinyouCallBackNumber.CallBack_PayExit, "");
            }
        });

        List<String> list = mapToList(params);

        for (int i = 0; i < list.size(); i++) {
            Log.e("=====list", list.get(i));
        }
        SdkManager.getInstance().pay(list.get(0), list.get(1), list.get(2), list.get(3), list.get(4), list.get(5), list.get(6));


    }

    /**
     * Needs at least four entries; reports CallBack_CreatRole as soon as uploadRole returns,
     * without waiting on any SDK result.
     */
    public void xyCreatrole(LinkedHashMap<String, String> params) {
        Log.e("=====1params", params.toString());

        List<String> list = mapToList(params);
        SdkManager.getInstance().uploadRole(list.get(0), list.get(1), list.get(2), list.get(3));
        onSuccesss(XinyouCallBackNumber.CallBack_CreatRole, "");

    }

    /**
     * Same upload as xyCreatrole; only the reported code differs.
     */
    public void xyUpdaterole(LinkedHashMap<String, String> params) {
        currentActivity = this;

        List<String> list = mapToList(params);

        SdkManager.getInstance().uploadRole(list.get(0), list.get(1), list.get(2), list.get(3));
        onSuccesss(XinyouCallBackNumber.CallBack_Role, "");
    }

    /**
     * Only a successful logout reports CallBack_LoginExit; cancel and error report nothing.
     */
    public void xyLoginout() {
        currentActivity = this;
        SdkManager.getInstance().setLogoutListener(new LogoutListener() {
            @Override
            public void onSuccess() {
                onSuccesss(XinyouCallBackNumber.CallBack_LoginExit, "");
            }

            @Override
            public void onCancel() {

            }

            @Override
            public void onError() {

            }
        });


        SdkManager.getInstance().logout();
    }

    /**
     * exitDialog shows the SDK's exit prompt; its onSuccess reports CallBack_LoginExitGame, and
     * onCancel reports nothing.
     */
    public void xyLoginoutgame() {
        currentActivity = this;
        SdkManager.getInstance().setExitGameListener(new ExitGameListener() {
            @Override
            public void onSuccess() {
                onSuccesss(XinyouCallBackNumber.CallBack_LoginExitGame, "");

            }

            @Override
            public void onCancel() {

            }

        });
        SdkManager.getInstance().exitDialog();
    }

    /**
     * When the SDK already holds a verified identity, returns it at once as CallBack_Renzheng
     * under the keys realName, idCard and age. Otherwise it starts the SDK's authentication flow,
     * and nothing reaches mListener from here.
     */
    private void xyRealname() {
        boolean isValdateIdCard = SdkManager.getInstance().isAuthentication();
        if (isValdateIdCard) {
            String name = SdkManager.getInstance().getRealName();
            String cardno = SdkManager.getInstance().getIDCard();
            String age = SdkManager.getInstance().getAge();
            LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
            params.clear();
            params.put("realName", name);
            params.put("idCard", cardno);
            params.put("age", age);
            Log.e("map", params.keySet().toString());

            onSuccesss(XinyouCallBackNumber.CallBack_Renzheng, params);
        } else {
            SdkManager.getInstance().realNameAuthentication();
        }

    }


    @Override
    public void onCreate(Bundle savedInstanceState, PersistableBundle persistentState) {
        super.onCreate(savedInstanceState, persistentState);
    }


    //检查并申请尚未授予的权限
    public void initPermission() {
        String permissions[] = {Manifest.permission.ACCESS_NETWORK_STATE, Manifest.permission.READ_PHONE_STATE, Manifest.permission
                .WRITE_EXTERNAL_STORAGE};

        ArrayList<String> toApplyList = new ArrayList<String>();

        for (String perm : permissions) {
            if (PackageManager.PERMISSION_GRANTED != ContextCompat.checkSelfPermission(cxt, perm)) {
                toApplyList.add(perm);
                //进入到这里代表没有权限.
            }
        }
        // Sized to the list exactly, so toArray fills and returns this same array.
        String tmpList[] = new String[toApplyList.size()];
        if (!toApplyList.isEmpty()) {
            ActivityCompat.requestPermissions((Activity) cxt, toApplyList.toArray(tmpList), 123);
        }


    }

    //生命周期Resume
    public void juheonResume() {
        // These forward lifecycle events to SdkManager for the Activity in cxt, not for this
        // instance.
        SdkManager.getInstance().onResume((Activity) cxt);


    }


    ///生命周期Pause
    public void juheonPause() {
        SdkManager.getInstance().onPause((Activity) cxt);

    }


    //    生命周期Destroy
    public void juheonDestroy() {
        SdkManager.getInstance().onDestroy((Activity) cxt);
    }

    //生命周期Start
    public void juheonStart() {
    }

    //生命周期Restart
    public void juheonRestart() {

    }


    //4聚合生命周期->onStop()
    public void juheonStop() {
    }

    //4聚合生命周期->onBackPressed()
    public void juheonBackPressed() {
    }


    //4聚合生命周期->onNewIntent(Intent intent)
    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

    }

    //4聚合生命周期onWindowFocusChanged
    public void juheonWindowFocusChanged(boolean hasFocus) {
    }

    //4聚合生命周期->onActivityResult(int requestCode, int resultCode, Intent data)
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    //4聚合生命周期->juheonActivityResult(int requestCode, int resultCode, Intent data)
    public void juheonActivityResult(int requestCode, int resultCode, Intent data) {
    }

    //4聚合生命周期->onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Runs the default handling first, then passes every result to SdkManager whatever its
        // request code, including code 123 from initPermission.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        SdkManager.getInstance().requestPermission(requestCode,permissions,grantResults);

    }

    //4聚合生命周期->juheonNewIntent(Intent intent)
    public void juheonNewIntent(Intent intent) {
    }

    //4聚合生命周期->juheonCreate()
    public void juheonCreate() {
    }

}
