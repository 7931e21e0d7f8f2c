/*
 * Connects a game to a channel SDK reached through belvenor.getInstance, and puts a round-trip to
 * a configured server in front of most channel steps. Each public entry point stores the caller's
 * listener in a static field. It then either posts form data with OkHttpUtils and hands the
 * server's data map to the matching belvenor call, or calls belvenor directly. belvenor reports
 * back through one shared XinyouListener built in getInstance. That listener either posts the
 * channel's result back to the server (login, cut-login, real-name) or forwards it to the stored
 * listener through onSuccesss. Steps pass state to each other through PreferenceUtil keys (init
 * writes jh_* and xy_pid/xy_gid, login writes xy_uid, role calls write xy_gsid/xy_sid, pay reads
 * them), so getInstance must run first, then init, then login, then role calls before pay.
 */
package sdk.newsdk.com.juhesdk.util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.util.Log;
import android.widget.Toast;

import com.belvenor.XinyouListener;
import com.belvenor.belvenor;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import sdk.newsdk.com.juhesdk.Bean;
import sdk.newsdk.com.juhesdk.JuheBaseActivity;
import sdk.newsdk.com.juhesdk.JuheXinyouCallBackNumber;
import sdk.newsdk.com.juhesdk.JuheXinyouListener;
import sdk.newsdk.com.juhesdk.model.JuheCreatRoleModel;
import sdk.newsdk.com.juhesdk.model.JuheIninModel;
import sdk.newsdk.com.juhesdk.model.JuheLoginback;
import sdk.newsdk.com.juhesdk.model.JuhePayModel;

/**
 * Although it extends JuheBaseActivity, instances are made with new inside getInstance, and the
 * working state lives in static fields and preferences. So the latest getInstance call decides the
 * context and bridge listener that every instance uses.
 */
public class juhexykjsdk extends JuheBaseActivity {

    /**
     * Only httpInitLoad fills these two fields, from the jh_pid/jh_gid preferences. The other
     * methods read the server-assigned xy_pid/xy_gid preferences into locals of the same names
     * instead.
     */
    String xy_gid = "";
    String xy_pid = "";
    /**
     * Request code passed to ActivityCompat.requestPermissions; the user's answer arrives in the
     * activity's onRequestPermissionsResult with this value.
     */
    private final int REQUEST_EXTERNAL_STORAGE = 1;
    private String[] PERMISSIONS_STORAGE = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};
    /**
     * Transformation used by the private decrypt; CBC needs a 16-byte IV, so the iv string given
     * to decrypt must encode to exactly 16 bytes.
     */
    private final String CIPHERMODEPADDING = "AES/CBC/PKCS7Padding";
    /**
     * Replaced on each decrypt(String, String, String) call; if encoding the key fails, the
     * previous value (null at first) is used for that call.
     */
    private SecretKeySpec skforAES = null;
    /**
     * Assigned only in xyUpdaterole and xyLoginout; no method in this class reads it.
     */
    public static juhexykjsdk currentActivity;
    /**
     * Overwritten with a fresh object on every getInstance call rather than reused.
     */
    private static juhexykjsdk singleton;
    /**
     * Context for preferences, the pay Toast, locating the APK and every belvenor.getInstance
     * call; each getInstance call replaces it.
     */
    private static Context cxt;
    /**
     * Holds only the most recent caller's listener. Every public entry point replaces it, so a
     * late answer to an earlier request is delivered to whichever listener was stored last.
     */
    private static JuheXinyouListener mListener;
    private static XinyouListener xinyouListener;
    /**
     * Reloaded from jh_server_url right before each request, so a changed preference takes effect
     * on the next call.
     */
    private static String URL_Base = "";
    /**
     * Path placed between the server address and the endpoint name; with a stored server value S,
     * requests go to S + "/api/shouyou/sdk/" or S + "/api/shouyou/login/".
     */
    private static String base ="/api/shouyou/";
    private static String TAG="juhexykjsdk";
    /**
     * Single route for every result to the game, success or failure, told apart only by the
     * callBack code; results are dropped without notice while no listener has been set.
     */
    public static void onSuccesss(int callBack, Object msg) {
        if (mListener != null) {
            mListener.onSuccess(callBack,msg);
        }
    }
    /**
     * Returns a new object on each call and rebuilds the bridge listener, so the listener handed
     * to belvenor always uses the context given here.
     */
    public static juhexykjsdk getInstance(Context context) {
        cxt = context;
        singleton = new juhexykjsdk();
        // Real-name, login and cut-login results go to the server first and reach the game only
        // after the server answers. Every other code listed below is logged and forwarded
        // unchanged, and a code matching none of the checks is dropped.
        xinyouListener = new XinyouListener() {
            @Override
            public void onSuccess(int callBack, Object msg) {
                if (callBack == JuheXinyouCallBackNumber.CallBack_Renzheng) {
                    // httpRealname casts msg to LinkedHashMap<String, String> and adds its own
                    // fields to it before posting.
                    httpRealname(msg);
                }
                if (callBack == JuheXinyouCallBackNumber.CallBack_LoginExitGame) {
                    Log.e(TAG, "退出游戏成功");
                    onSuccesss(callBack, msg);
                }
                if (callBack == JuheXinyouCallBackNumber.CallBack_Start) {
                    Log.e(TAG, "初始化成功");
                    onSuccesss(callBack, msg);
                }
                if (callBack == JuheXinyouCallBackNumber.CallBack_Login) {

                    // The channel's login map is posted to the login endpoint; the game later
                    // receives CallBack_Login with a JuheLoginback built from the server reply,
                    // not this map.
                    httpLogin(msg);
                }
                if (callBack == JuheXinyouCallBackNumber.CallBack_CutLogin) {

                    // Cut-login takes the same server path, so on success the game sees
                    // CallBack_Login, not CallBack_CutLogin.
                    httpLogin(msg);
                }
                if (callBack == JuheXinyouCallBackNumber.CallBack_LoginExit) {

                    Log.e(TAG, "注销登录成功");
                    onSuccesss(callBack, msg);
                }
                if (callBack == JuheXinyouCallBackNumber.CallBack_CreatRole) {

                    Log.e(TAG, "创建角色成功");
                    onSuccesss(callBack, msg);
                }
                if (callBack == JuheXinyouCallBackNumber.CallBack_Role) {

                    Log.e(TAG, "更新角色成功");
                    onSuccesss(callBack, msg);
                }
                if (callBack == JuheXinyouCallBackNumber.CallBack_PaySuccess) {

                    Log.e(TAG, "支付成功");
                    onSuccesss(callBack, msg);
                }
                if (callBack == JuheXinyouCallBackNumber.CallBack_LoginFail) {

                    Log.e(TAG, "登录失败");
                    onSuccesss(callBack, msg);
                }
                if (callBack == JuheXinyouCallBackNumber.CallBack_CreatRoleFail) {

                    Log.e(TAG, "创建角色失败");
                    onSuccesss(callBack, msg);
                }
                if (callBack == JuheXinyouCallBackNumber.CallBack_RoleFail) {

                    Log.e(TAG, "更新角色失败");
                    onSuccesss(callBack, msg);
                }
                if (callBack == JuheXinyouCallBackNumber.CallBack_PayExit) {

                    Log.e(TAG, "退出支付");
                    onSuccesss(callBack, msg);
                }
                if (callBack == JuheXinyouCallBackNumber.CallBack_PayFail) {

                    Log.e(TAG, "支付失败");
                    onSuccesss(callBack, msg);
                }
                if (callBack == JuheXinyouCallBackNumber.CallBack_LoginExitFail) {

                    Log.e(TAG, "注销登录失败");
                    onSuccesss(callBack, msg);
                }
                if (callBack == JuheXinyouCallBackNumber.CallBack_StartFail) {

                    Log.e(TAG, "初始化失败");
                    onSuccesss(callBack, msg);
                }
            }
        };
        return singleton;
    }

    /**
     * 初始化sdk
     *
     * @param initModel
     */
    public void init(JuheIninModel initModel, JuheXinyouListener listener) {
        // The pid and gid given here are only the lowest-priority source. httpInitLoad can replace
        // them from the APK properties file and then from Bean before they are sent.
        mListener = listener;
        PreferenceUtil.putString(cxt, "jh_pid", initModel.getXy_pid());
        PreferenceUtil.putString(cxt, "jh_gid", initModel.getXy_gid());
        //调用sdk init
        httpInitLoad();
    }

    /**
     * 登陆sdk
     */
    public void login(JuheXinyouListener listener) {
        // No server call comes before the channel login; the server is reached once the channel
        // reports back through the bridge.
        mListener = listener;
        //调用sdk login
        xyLogin();
    }
    /**
     * 切换登陆sdk
     */
    public void cutLogin(JuheXinyouListener listener) {
        mListener = listener;
        //调用sdk cutLogin
        xyCutLogin();
    }

    /**
     * 支付
     */
    public void Pay(JuhePayModel payModel, JuheXinyouListener listener) {
        // httpPay does nothing when no xy_uid is stored, so before a successful login this
        // listener never hears back.
        mListener = listener;
        httpPay(payModel);
    }

    /**
     * 创建角色
     */
    public void creatRole(JuheCreatRoleModel roleModel, JuheXinyouListener listener) {
        mListener = listener;
        // The "0" flag makes httpCreatRole report CallBack_CreatRoleFail and call xyCreatrole on
        // success; any other flag takes the update path.
        httpCreatRole(roleModel, "0");
    }

    /**
     * 更新角色
     */
    public void upRole(JuheCreatRoleModel roleModel, JuheXinyouListener listener) {
        mListener = listener;
        // The "1" flag selects the update path: failures are reported as CallBack_RoleFail and
        // success calls xyUpdaterole.
        httpCreatRole(roleModel, "1");
    }

    /**
     * 实名认证
     */
    public void realname(JuheXinyouListener listener) {
        mListener = listener;
        xyRealname();
    }

    private void xyRealname() {
        // The channel answers with CallBack_Renzheng to the bridge, which posts its map to the
        // server before the game is told.
        belvenor.getInstance(cxt).realname(xinyouListener);
    }

    /**
     * 注销
     */
    public void loginout(JuheXinyouListener listener) {
        mListener = listener;
        xyLoginout();
    }

    /**
     * 退出游戏
     */
    public void loginoutGame(JuheXinyouListener listener) {
        mListener = listener;
        xyLoginoutGame();
    }

    private void xyLoginoutGame() {
        // The channel's exit result is not sent to the server; the bridge forwards it straight to
        // the game.
        belvenor.getInstance(cxt).loginoutGame(xinyouListener);

    }

    /**
     * 将string转为int类型
     *
     * @param str
     * @return
     */
    public int stringpreInt(String str) {
        // Returns 0 for null, non-numeric or out-of-range text, because parseInt throws
        // NumberFormatException for each: "12" gives 12, "12a" gives 0, "3000000000" gives 0.
        int i = 0;
        try {
            i = Integer.parseInt(str);
        } catch (NumberFormatException e) {
        }
        return i;
    }

    /**
     * 将Object转为Map
     *
     * @throws IllegalAccessException
     */
    public static LinkedHashMap<String, String> getObjectToMap(Object obj)
            throws IllegalAccessException {
        // Takes the declared fields only, in declaration order, without inherited ones. A field
        // holding null goes in as "".
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        // 获取该对象的类
        Class<?> clazz = obj.getClass();
        System.out.println(clazz);
        // 获取参数类的私有变量数组
        Field[] fields = clazz.getDeclaredFields();
        for (Field field : fields) {
            // 设置可访问
            field.setAccessible(true);
            String key = field.getName();
            // 获取属性值
            Object value = field.get(obj);
            // toString is applied to every field, so numbers and booleans become their text forms,
            // e.g. an int field 5 becomes "5".
            String text = value == null ? null : value.toString();
            if (text == null) {
                text = "";
            }
            map.put(key, text);
        }
        return map;
    }


    /**
     * Settles pid, gid and server URL in order of precedence: the default address, then init's
     * values, then the APK properties file, then Bean. It posts the init action and, on code "1",
     * passes down_parm to the channel's init. The channel's own init result then reaches the game
     * through the bridge as CallBack_Start or CallBack_StartFail.
     */
    public void httpInitLoad() {
        // Written first so that getproperty and Bean can override it; because it runs on every
        // init, a server URL stored by an earlier run is replaced unless one of those sources
        // supplies it again.
        PreferenceUtil.putString(cxt, "jh_server_url", "http://sdk-server.example");
        getproperty();
        // Bean is applied only when BeanCode is exactly "true". Each field is skipped while it
        // still equals its bracketed placeholder text, so a partly filled Bean overrides only the
        // fields that were filled.
        if (Bean.BeanCode != null && Bean.BeanCode.length() > 0 && "true".equals(Bean.BeanCode)) {
            if (!"[BeanURL_Base]".equals(Bean.BeanURL_Base)) {
                PreferenceUtil.putString(cxt, "jh_server_url", Bean.BeanURL_Base);
            }
            if (!"[BeanGid]".equals(Bean.BeanGid)) {
                PreferenceUtil.putString(cxt, "jh_gid", Bean.BeanGid);
            }
            if (!"[BeanPid]".equals(Bean.BeanPid)) {
                PreferenceUtil.putString(cxt, "jh_pid", Bean.BeanPid);
            }
        }

        xy_pid = PreferenceUtil.getString(cxt, "jh_pid", "");
        xy_gid = PreferenceUtil.getString(cxt, "jh_gid", "");
        URL_Base = PreferenceUtil.getString(cxt, "jh_server_url", "");
        // The log shows the parameters as a query string, but the request itself sends them as a
        // form POST.
        Log.e("====httpinit", URL_Base + base + "sdk/?xy_system=0&xy_action=init&xy_pid=" + xy_pid + "&xy_gid=" + xy_gid);

        OkHttpUtils.post()
                .url(URL_Base + base + "sdk/")
                .addParams("xy_system", "0")
                .addParams("xy_action", "init")
                .addParams("xy_pid", xy_pid)
                .addParams("xy_gid", xy_gid)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Transport failures reach the game as CallBack_StartFail carrying the
                        // exception message.
                        onSuccesss(JuheXinyouCallBackNumber.CallBack_StartFail, e.getMessage());
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.e("====",response);
                        try {
                            JSONObject js = new JSONObject(response);

                            // Only the string "1" in code counts as success; any other code goes
                            // through Code.Code for the failure message.
                            if (("1").equals(js.getString("code"))) {

                                JSONObject js_data = js.getJSONObject("data");
                                // If data is an empty object, no callback is made at all, neither
                                // success nor failure.
                                if (js_data != null && js_data.length() > 0) {
                                    // getJSONObject throws when the key is absent, so the length
                                    // checks only guard against empty objects. A missing
                                    // xinyou_parm or down_parm aborts into the JSONException
                                    // catch, which reports CallBack_StartFail instead of the
                                    // channel init.
                                    JSONObject js_info = js_data.getJSONObject("xinyou_parm");
                                    if (js_info != null && js_info.length() > 0) {

                                        // Server-assigned ids, stored under xy_ keys that are
                                        // separate from the jh_ keys and are read later by login,
                                        // pay, role and real-name requests; these locals shadow
                                        // the instance fields only inside this block.
                                        String xy_pid = js_info.getString("xy_pid");
                                        String xy_gid = js_info.getString("xy_gid");
                                        PreferenceUtil.putString(cxt, "xy_pid", xy_pid);
                                        PreferenceUtil.putString(cxt, "xy_gid", xy_gid);


                                    }

                                    JSONObject js_downparm = js_data.getJSONObject("down_parm");
                                    // Stays empty when down_parm is an empty object, and the
                                    // channel init is still called with that empty map.
                                    LinkedHashMap<String, String> lin = new LinkedHashMap<>();
                                    if (js_downparm != null && js_downparm.length() > 0) {
                                        // Entries are inserted in keys() iteration order, so the
                                        // map handed to the channel follows the server object's
                                        // key order.
                                        Iterator<String> iterator = js_downparm.keys();
                                        lin.clear();
                                        while (iterator.hasNext()) {
                                            String key = iterator.next();
                                            String value = js_downparm.getString(key);
                                            lin.put(key, value);
                                        }
                                    }
                                    xyInitLoad(lin);
                                }
                            } else {

                                String js_msg = Code.Code(js.getString("code"), js, cxt);
                                onSuccesss(JuheXinyouCallBackNumber.CallBack_StartFail,js_msg);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            onSuccesss(JuheXinyouCallBackNumber.CallBack_StartFail, e.getMessage());
                        }
                    }
                });
    }

    /**
     * msg must be a Map<String, String> from the channel login. The pid, gid and
     * xy_system are added to that same map before posting, so the caller's map is modified.
     */
    public static void httpLogin(Object msg) {

        // The cast is unchecked, so a map with non-String values fails only when an entry is read
        // as a String in the loop below.
        Map<String, String> map =(Map<String, String>) msg;
        // postdata is built only for the log line; the request itself sends the map.
        String postdata = "";
        for (Map.Entry<String, String> entry : map.entrySet()) {
            String key = entry.getKey();
            String value = entry.getValue();
            System.out.println(key + ":" + value);
            postdata += "&"+key+"="+value;
        }

        // These come from the init response; if init never succeeded they are "" and are still
        // sent.
        String xy_gid = PreferenceUtil.getString(cxt, "xy_gid", "");
        String xy_pid = PreferenceUtil.getString(cxt, "xy_pid", "");
        URL_Base = PreferenceUtil.getString(cxt, "jh_server_url", "");
        // Added after postdata is built, so the log does not repeat them; channel entries with
        // these keys are overwritten.
        map.put("xy_system","0");
        map.put("xy_pid",xy_pid);
        map.put("xy_gid",xy_gid);
        Log.e("====httpLogin", URL_Base + base + "login/?xy_system=0&xy_pid=" + xy_pid + "&xy_gid=" + xy_gid+postdata);


        OkHttpUtils.post()
                .url(URL_Base + base + "login/")
                .params(map)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        onSuccesss(JuheXinyouCallBackNumber.CallBack_LoginFail, e.getMessage());
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            JSONObject js = new JSONObject(response);

                            // A reply whose data is an empty object ends the login with no
                            // callback to the game.
                            if (("1").equals(js.getString("code"))) {

                                JSONObject js_data = js.getJSONObject("data");
                                if (js_data != null && js_data.length() > 0) {

                                    // Every field read here must be present. One missing key
                                    // throws JSONException, which is reported as
                                    // CallBack_LoginFail.
                                    String Uid = js_data.getString("Uid");
                                    String Uname = js_data.getString("Uname");
                                    String Source = js_data.getString("Source");
                                    String Vip = js_data.getString("Vip");
                                    String Coin = js_data.getString("Coin");
                                    String Score = js_data.getString("Score");
                                    String Points = js_data.getString("Points");
                                    String NickName = js_data.getString("NickName");
                                    String UserFace = js_data.getString("UserFace");
                                    String IsFcm = js_data.getString("IsFcm");
                                    String Token = js_data.getString("Token");

                                    // A missing Users key throws JSONException and fails the
                                    // login. Each entry's fields are read only to require their
                                    // presence, since none of them is kept.
                                    JSONArray js_Users = js_data.getJSONArray("Users");
                                    if (js_Users != null && js_Users.length() > 0) {
                                        for (int i = 0; i < js_Users.length(); i++) {
                                            JSONObject users = js_Users.getJSONObject(i);
                                            String uid = users.getString("uid");
                                            String uname = users.getString("uname");
                                            String source = users.getString("source");
                                            String channel = users.getString("channel");
                                            String gid = users.getString("gid");
                                            String isdefault = users.getString("isdefault");
                                            String isdel = users.getString("isdel");
                                        }
                                    }
                                    // xy_uid stored here is what httpPay and httpCreatRole check
                                    // before sending anything.
                                    PreferenceUtil.putString(cxt, "xy_uid", Uid);
                                    PreferenceUtil.putString(cxt, "xy_uname", Uname);
                                    PreferenceUtil.putString(cxt,"xy_Source",Source);
                                    PreferenceUtil.putString(cxt,"xy_Vip",Vip);
                                    PreferenceUtil.putString(cxt,"xy_Coin",Coin);
                                    PreferenceUtil.putString(cxt,"xy_Score",Score);
                                    PreferenceUtil.putString(cxt,"xy_Points",Points);
                                    PreferenceUtil.putString(cxt,"xy_NickName",NickName);
                                    PreferenceUtil.putString(cxt,"xy_UserFace",UserFace);
                                    PreferenceUtil.putString(cxt,"xy_IsFcm",IsFcm);
                                    PreferenceUtil.putString(cxt,"xy_Token",Token);


                                    // Only uid, name and token reach the game; the other user
                                    // fields are available only through preferences.
                                    JuheLoginback donglu = new JuheLoginback();
                                    donglu.setUid(Uid);
                                    donglu.setUname(Uname);
                                    donglu.setToken(Token);
                                    Log.e(TAG,"登录成功");
                                    onSuccesss(JuheXinyouCallBackNumber.CallBack_Login, donglu);
                                }
                            } else {
                                String js_msg = Code.Code(js.getString("code"),js,cxt);
                                onSuccesss(JuheXinyouCallBackNumber.CallBack_LoginFail, js_msg);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            onSuccesss(JuheXinyouCallBackNumber.CallBack_LoginFail, e.getMessage());
                        }
                    }
                });


    }

    /**
     * Sends the pay action with the stored ids and the order fields, and on code "1" copies every
     * key of data into the map for the channel's Pay. The channel's result then reaches the game
     * through the bridge as PaySuccess, PayFail or PayExit.
     */
    public void httpPay(JuhePayModel payModel) {
        String goodid="",goodname="",other="",money="",roleid="",rolename="",curcode="";
        final String xy_uid = PreferenceUtil.getString(cxt, "xy_uid", "");
        // Without a stored uid the request is skipped entirely and no callback is made.
        if (xy_uid != null && xy_uid.length() > 0) {
            // With a null payModel the order fields are sent as empty strings.
            if(payModel!=null){
                goodid = payModel.getGoodid();
                goodname = payModel.getGoodname();
                other = payModel.getOther();
                money = payModel.getMoney();
                roleid = payModel.getRoleid();
                rolename = payModel.getRolename();
                curcode = payModel.getCurcode();
            }
            final String xy_pid = PreferenceUtil.getString(cxt, "xy_pid", "");
            final String xy_gid = PreferenceUtil.getString(cxt, "xy_gid", "");
            final String xy_uname = PreferenceUtil.getString(cxt, "xy_uname", "");
            // xy_sid is saved from a role response and xy_gsid from the role model, so both are ""
            // until a role call has run.
            final String xy_sid = PreferenceUtil.getString(cxt, "xy_sid", "");
            final String xy_gsid = PreferenceUtil.getString(cxt, "xy_gsid", "");

            URL_Base = PreferenceUtil.getString(cxt, "jh_server_url", "");
            Log.e("====", URL_Base + base + "sdk/?xy_action=pay&xy_system=0&xy_ext=xy_ext&xy_uid=" + xy_uid + "&xy_uname=" + xy_uname + "&xy_pid=" + xy_pid + "&xy_gid=" + xy_gid + "&xy_sid=" + xy_sid + "&xy_gsid=" + xy_gsid + "&other=" + other + "&money=" + money + "&goodid=" + goodid + "&goodname=" + goodname + "&roleid=" + roleid + "&rolename=" + rolename + "&curcode=" + curcode);
            OkHttpUtils.post()
                    .url(URL_Base + base + "sdk/")
                    .addParams("xy_action", "pay")
                    .addParams("xy_system", "0")
                    .addParams("xy_ext", "xy_ext")
                    .addParams("xy_uid", xy_uid)
                    .addParams("xy_uname", xy_uname)
                    .addParams("xy_pid", xy_pid)
                    .addParams("xy_gid", xy_gid)
                    .addParams("xy_sid", xy_sid)
                    .addParams("xy_gsid", xy_gsid)
                    .addParams("other", other)
                    .addParams("money", money)
                    .addParams("goodid", goodid)
                    .addParams("goodname", goodname)
                    .addParams("roleid", roleid)
                    .addParams("rolename", rolename)
                    .addParams("curcode", curcode)//货币代码
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            onSuccesss(JuheXinyouCallBackNumber.CallBack_PayFail, e.getMessage());
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            Log.e("====", response);
                            try {
                                JSONObject js = new JSONObject(response);

                                if (("1").equals(js.getString("code"))) {
                                    JSONObject data = js.getJSONObject("data");
                                    // An empty data object ends the flow with no callback to the
                                    // game.
                                    if (data != null && data.length() > 0) {
                                        Iterator<String> iterator = data.keys();
                                        LinkedHashMap<String, String> lin = new LinkedHashMap<>();
                                        lin.clear();
                                        while (iterator.hasNext()) {
                                            String key = iterator.next();
                                            String value = data.getString(key);
                                            lin.put(key, value);
                                        }
                                        xyPay(lin);
                                    }
                                } else {
                                    // The raw response text is shown to the user before the
                                    // failure is reported to the listener.
                                    Toast.makeText(cxt, response, Toast.LENGTH_SHORT).show();

                                    String js_msg = Code.Code(js.getString("code"),js,cxt);
                                    onSuccesss(JuheXinyouCallBackNumber.CallBack_PayFail,js_msg);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                onSuccesss(JuheXinyouCallBackNumber.CallBack_PayFail, e.getMessage());
                            }
                        }
                    });
        }
    }

    /**
     * Sends the role action with the stored ids and the role fields. The creatype flag ("0"
     * create, anything else update) chooses both the failure code and whether down_parm goes to
     * xyCreatrole or xyUpdaterole.
     */
    public void httpCreatRole(JuheCreatRoleModel roleModel, final String creatype) {

        final String xy_uid = PreferenceUtil.getString(cxt, "xy_uid", "");
        if (xy_uid != null && xy_uid.length() > 0) {
            String profession="",level="",experience="",coins="",gsid="",gsname="",roleid="",rolename="",conversion="",fighting="",roledata="",sex="",createtime="";

            if(roleModel!=null){
                rolename = roleModel.getRolename();
                roleid = roleModel.getRoleid();
                profession = roleModel.getProfessional();
                level = roleModel.getLevel();
                fighting = roleModel.getFighting();
                experience = roleModel.getExperience();
                conversion = roleModel.getConversion();
                gsid = roleModel.getSid();
                gsname = roleModel.getSname();
                sex = roleModel.getSex();
                coins = roleModel.getCoins();
                roledata = roleModel.getRoleData();
                createtime = roleModel.getCreateTime();
                // Saved before the request is sent, so later pay requests use this server id even
                // if the role request fails.
                PreferenceUtil.putString(cxt, "xy_gsid", gsid);
                PreferenceUtil.putString(cxt, "xy_gsname", gsname);
            }
            final String xy_pid = PreferenceUtil.getString(cxt, "xy_pid", "");
            final String xy_gid = PreferenceUtil.getString(cxt, "xy_gid", "");
            final String xy_uname = PreferenceUtil.getString(cxt, "xy_uname", "");
            final String xy_sid = PreferenceUtil.getString(cxt, "xy_sid", "");

            URL_Base = PreferenceUtil.getString(cxt, "jh_server_url", "");
            Log.e("====httpCreatRole", URL_Base + base + "sdk/?xy_action=role&xy_system=0&xy_ext=xy_ext&xy_uid=" + xy_uid + "&xy_uname=" + xy_uname + "&xy_pid=" + xy_pid + "&xy_gid=" + xy_gid + "&xy_gsid=" + gsid + "&xy_gsname=" + gsname + "&roleid=" + roleid+ "&rolename=" + rolename+ "&level=" + level+ "&professional=" + profession+ "&conversion=" + conversion+ "&fighting=" + fighting+ "&experience=" + experience+ "&roledata=" + roledata+ "&sex=" + sex+ "&coins=" + coins+ "&createtime=" + createtime);
            OkHttpUtils.post()
                    .url(URL_Base + base + "sdk/")
                    .addParams("xy_action", "role")
                    .addParams("xy_system", "0")
                    .addParams("xy_ext", "xy_ext")
                    .addParams("xy_uid", xy_uid)
                    .addParams("xy_uname", xy_uname)
                    .addParams("xy_pid", xy_pid)
                    .addParams("xy_gid", xy_gid)
                    .addParams("xy_gsid", gsid)
                    .addParams("xy_sid", xy_sid)
                    .addParams("xy_gsname", gsname)
                    .addParams("roleid", roleid)
                    .addParams("rolename", rolename)
                    .addParams("level", level)
                    .addParams("professional", profession)
                    .addParams("conversion", conversion)
                    .addParams("fighting", fighting)
                    .addParams("experience", experience)
                    .addParams("roledata", roledata)
                    .addParams("sex", sex)
                    .addParams("coins", coins)
                    .addParams("createtime", createtime)
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            // Same creatype choice as in the success path: "0" reports
                            // CallBack_CreatRoleFail, anything else CallBack_RoleFail.
                            onSuccesss("0".equals(creatype) ? JuheXinyouCallBackNumber.CallBack_CreatRoleFail
                                    : JuheXinyouCallBackNumber.CallBack_RoleFail, e.getMessage());
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            Log.e("====", response);
                            try {
                                JSONObject js = new JSONObject(response);
                                if (("1").equals(js.getString("code"))) {

                                    JSONObject js_data = js.getJSONObject("data");
                                    if (js_data != null && js_data.length() > 0) {
                                        JSONObject js_info = js_data.getJSONObject("xinyou_parm");
                                        if (js_info != null && js_info.length() > 0) {
                                            String xy_pid = js_info.getString("xy_pid");
                                            String xy_gid = js_info.getString("xy_gid");
                                            String xy_gname = js_info.getString("xy_gname");
                                            String xy_sid = js_info.getString("xy_sid");
                                            String xy_sname = js_info.getString("xy_sname");
                                            // All five keys must be present, since getString
                                            // throws otherwise. Only sid, gname and sname are
                                            // saved, and only when sid is non-empty, so a reply
                                            // with an empty sid keeps the previously stored
                                            // values.
                                            if (xy_sid != null && xy_sid.length() > 0) {
                                                PreferenceUtil.putString(cxt, "xy_sid", xy_sid);
                                                PreferenceUtil.putString(cxt, "xy_gname", xy_gname);
                                                PreferenceUtil.putString(cxt, "xy_sname", xy_sname);
                                            }
                                        }

                                        JSONObject js_downparm = js_data.getJSONObject("down_parm");
                                        // When down_parm is empty the channel is not called, so
                                        // the game gets no role callback for this request.
                                        if (js_downparm != null && js_downparm.length() > 0) {
                                            Iterator<String> iterator = js_downparm.keys();
                                            LinkedHashMap<String, String> lin = new LinkedHashMap<>();
                                            lin.clear();
                                            while (iterator.hasNext()) {
                                                String key = iterator.next();
                                                String value = js_downparm.getString(key);
                                                lin.put(key, value);
                                            }
                                            if ("0".equals(creatype)) {

                                                xyCreatrole(lin);
                                            } else {
                                                xyUpdaterole(lin);
                                            }
                                        }
                                    }

                                } else {

                                    String js_msg = Code.Code(js.getString("code"),js,cxt);
                                    if ("0".equals(creatype)) {
                                        onSuccesss(JuheXinyouCallBackNumber.CallBack_CreatRoleFail,js_msg);
                                    }else{
                                        onSuccesss(JuheXinyouCallBackNumber.CallBack_RoleFail,js_msg);
                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                onSuccesss("0".equals(creatype) ? JuheXinyouCallBackNumber.CallBack_CreatRoleFail
                                        : JuheXinyouCallBackNumber.CallBack_RoleFail, e.getMessage());
                            }
                        }
                    });
        }
    }


    /**
     * msg must be a LinkedHashMap<String, String>, or the cast throws. The action and
     * id fields are written into it, overriding any same-named entries from the channel.
     */
    private static void httpRealname(Object msg) {
        // Builds the request from the channel's real-name map plus stored ids, and on code "1"
        // with non-empty data tells the game CallBack_Renzheng.
        LinkedHashMap<String, String> map = (LinkedHashMap<String, String>)msg;
        String postdata = "";
        for (Map.Entry<String, String> entry : map.entrySet()) {
            String key = entry.getKey();
            String value = entry.getValue();
            System.out.println(key + ":" + value);
            postdata += "&"+key+"="+value;
        }
        String xy_pid = PreferenceUtil.getString(cxt, "xy_pid", "");
        String xy_uid = PreferenceUtil.getString(cxt, "xy_uid", "");
        String xy_gid = PreferenceUtil.getString(cxt, "xy_gid", "");

        // These puts override any same-named keys the channel supplied.
        map.put("xy_action","realname");
        map.put("xy_system","0");
        map.put("xy_ext","");
        map.put("xy_pid",xy_pid);
        map.put("xy_uid",xy_uid);
        map.put("xy_gid",xy_gid);

        URL_Base = PreferenceUtil.getString(cxt, "jh_server_url", "");
        Log.e("====httpRealname", URL_Base + base + "sdk/?xy_action=realname" + "xy_system=0" + "xy_ext=" + "&xy_pid=" + xy_pid + "&xy_uid=" + xy_uid + "&xy_gid=" + xy_gid+postdata);

        OkHttpUtils.post()
                .url(URL_Base + base + "sdk/")
                .params(map)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        onSuccesss(JuheXinyouCallBackNumber.CallBack_RenzhengFail, e.getMessage());
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.e(TAG,response);
                        try {
                            JSONObject js = new JSONObject(response);
                            if (("1").equals(js.getString("code"))) {

                                JSONObject js_data = js.getJSONObject("data");
                                if (js_data != null && js_data.length() > 0) {

                                    Log.e(TAG, "实名认证成功");
                                    // onSuccesss goes straight to the game's listener rather than
                                    // through the bridge, so reusing CallBack_Renzheng here does
                                    // not loop back into httpRealname; the game receives an empty
                                    // string, not the channel's data.
                                    onSuccesss(JuheXinyouCallBackNumber.CallBack_Renzheng, "");
                                }
                            } else {
                                String js_msg = Code.Code(js.getString("code"),js,cxt);
                                onSuccesss(JuheXinyouCallBackNumber.CallBack_RenzhengFail,js_msg);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            onSuccesss(JuheXinyouCallBackNumber.CallBack_RenzhengFail, e.getMessage());
                        }
                    }
                });
    }

    public void xyInitLoad(LinkedHashMap<String, String> lin) {

        // Called only after a successful init response; the map holds down_parm exactly as the
        // server sent it.
        belvenor.getInstance(cxt).init(lin, xinyouListener);
    }

    public void xyLogin() {
        belvenor.getInstance(cxt).login(xinyouListener);
    }
    public void xyCutLogin() {
        belvenor.getInstance(cxt).cutLogin(xinyouListener);
    }

    public void xyPay(LinkedHashMap<String, String> lin) {
        belvenor.getInstance(cxt).Pay(lin, xinyouListener);
    }

    public void xyCreatrole(LinkedHashMap<String, String> lin) {
        Log.e("====", lin.toString());
        belvenor.getInstance(cxt).creatRole(lin, xinyouListener);


    }
    public void xyUpdaterole(LinkedHashMap<String, String> lin) {
        // Among the channel calls, only this one and xyLoginout store the instance in
        // currentActivity.
        currentActivity=this;
        belvenor.getInstance(cxt).upRole(lin, xinyouListener);
    }
    public void xyLoginout() {
        currentActivity=this;
        belvenor.getInstance(cxt).loginout(xinyouListener);
    }
    /**
     * This method and the ones below pass calls through to the belvenor method of the same name,
     * using the context from the last getInstance call.
     */
    public void showFlat() {
        belvenor.getInstance(cxt).showFlat();
    }
    public void hindFlat() {
        belvenor.getInstance(cxt).hindFlat();
    }
    public void juheonCreate() {
        belvenor.getInstance(cxt).juheonCreate();
    }
    public void juheonStart() {
        belvenor.getInstance(cxt).juheonStart();
    }
    public void juheonResume() {
        belvenor.getInstance(cxt).juheonResume();
    }
    public void juheonPause() {
        belvenor.getInstance(cxt).juheonPause();
    }
    public void juheonStop() {
        belvenor.getInstance(cxt).juheonStop();
    }
    public void juheonRestart() {
        belvenor.getInstance(cxt).juheonRestart();
    }
    public void juheonDestroy() {
        belvenor.getInstance(cxt).juheonDestroy();
    }
    public void juheonNewIntent(Intent intent) {
        belvenor.getInstance(cxt).juheonNewIntent(intent);
    }
    public void juheonActivityResult(int requestCode, int resultCode, Intent data) {
        belvenor.getInstance(cxt).juheonActivityResult(requestCode,resultCode,data);
    }
    public void juheonWindowFocusChanged(boolean hasFocus) {
        belvenor.getInstance(cxt).juheonWindowFocusChanged(hasFocus);
    }
    public void juheonBackPressed() {
        belvenor.getInstance(cxt).juheonBackPressed();
    }
    //    ======================================获取存储文件权限=============================================
    public void verifyStoragePermissions(Activity activity) {
        // Check if we have write permission
        int permission = ActivityCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (permission != PackageManager.PERMISSION_GRANTED) {
            // We don't have permission so prompt the user
            ActivityCompat.requestPermissions(
                    activity, PERMISSIONS_STORAGE, REQUEST_EXTERNAL_STORAGE
            );
        }
    }

    /**
     * Reads META-INF/xinyousdk.properties from the installed APK, decrypts it as Base64 AES text,
     * and parses JSON holding xy_pid, xy_gid and xy_server_url. Non-empty values are written to
     * the jh_ keys. All three keys are read before any write, so a missing key throws
     * JSONException and leaves all three preferences unchanged.
     */
    public void getproperty() {
        String code = "";
        //apk是zip文件，直接按zip解析，找出指定文件然后读取其内容
        String path = cxt.getApplicationInfo().sourceDir;
        ZipFile zipfile = null;
        try {
            zipfile = new ZipFile(path);
            Enumeration<?> entries = zipfile.entries();

            while (entries.hasMoreElements()) {
                ZipEntry entry = (ZipEntry) entries.nextElement();
                // Matched by prefix. The break after the first match ends the search whether or
                // not that entry had content, so a later entry with the same prefix is never read.
                if (!entry.getName().startsWith("META-INF/xinyousdk.properties"))
                    continue;
                // getSize returns -1 when the size is unknown, so such an entry is skipped as if
                // it were empty.
                if (entry.getSize() > 0) {
                    BufferedReader reader =  new BufferedReader(new InputStreamReader(zipfile.getInputStream(entry)));
                    String line = "";
                    while ((line = reader.readLine()) != null) {
                        // Lines are joined with no separator, so a Base64 body wrapped over
                        // several lines becomes one continuous string.
                        code = code + line;
                    }
                    reader.close();
                }
                break;
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (zipfile != null) {
                try {
                    zipfile.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        if (code != null && code.length() > 0) {
            if (code != null && code.length() > 0) {

                try {
                    if (code.length() > 0) {
                        // The same 16-character string serves as both the AES key and the IV.
                        String key = getkey("xinyoukeji");
                        String codings = decrypt(code, key, key);
                        JSONObject js_data = new JSONObject(codings);

                        String pid = js_data.getString("xy_pid");
                        String gid = js_data.getString("xy_gid");
                        String server = js_data.getString("xy_server_url");

                        if (pid != null && pid.length() > 0) {

                            PreferenceUtil.putString(cxt, "jh_pid", pid);
                        }
                        if (gid != null && gid.length() > 0) {
                            PreferenceUtil.putString(cxt, "jh_gid", gid);
                        }
                        if (server != null && server.length() > 0) {
                            PreferenceUtil.putString(cxt, "jh_server_url", server);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }


    /**
     * Left-pads the input with '0' characters to 16 characters. For "abc", len is 13 and
     * replace(13, 16, "abc") gives "0000000000000abc". A 16-character input replaces the whole
     * head, and a longer one makes len negative, so replace throws
     * StringIndexOutOfBoundsException.
     */
    public String getkey(String string) {

        String head = "0000000000000000";
        int len = 16 - string.length();
        StringBuilder neednewkee = new StringBuilder(head);
        neednewkee.replace(len, 16, string);
        return neednewkee.toString();
    }

    /**
     * Key bytes are taken as ASCII and IV bytes in the platform default charset; the decrypted
     * bytes become text in the default charset. Returns null when the cipher step fails or yields
     * no bytes.
     */
    public String decrypt(String value, String key, String iv) {
        String wordString = null;
        byte[] ivbyte = iv.getBytes();
        try {
            byte[] data = key.getBytes("ASCII");
            skforAES = new SecretKeySpec(data, "AES");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // Holds the iv argument's bytes despite its name; anything other than 16 bytes makes
        // cipher.init throw, and the private decrypt then returns null.
        IvParameterSpec zeroIV = new IvParameterSpec(ivbyte);
        byte[] pwdBytes = Base64Decoder.decodeToBytes(value);
        byte[] wordbryte = decrypt(CIPHERMODEPADDING, skforAES, zeroIV, pwdBytes);
        if (wordbryte != null && wordbryte.length > 0) {

            wordString = new String(wordbryte);
        }
        return wordString;
    }

    /**
     * Any exception, such as a wrong key length, a bad IV, bad padding or an unsupported
     * transformation, is turned into a null result instead of being thrown.
     */
    private byte[] decrypt(String xfrm, SecretKey key, IvParameterSpec zeroIV,
                           byte[] bytes) {
        try {
            Cipher cipher = Cipher.getInstance(xfrm);
            cipher.init(Cipher.DECRYPT_MODE, key, zeroIV);

            return cipher.doFinal(bytes);
        } catch (Exception e) {
            return null;
        }
    }
}
