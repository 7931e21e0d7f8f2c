/*
 * Sends the SDK's backend requests and turns each reply into a typed callback. Each public method
 * fills either a form model or the query parameters built by url(), stamping one time value into
 * both the time field and the sign. It then hands a Parser and the caller's CallBack to request().
 * request() runs the call asynchronously on the shared LiteHttp client and feeds successful
 * replies through the parser. Non-success codes, JSON errors and transport failures go to onFail.
 * The class holds no state of its own and reads the user ids from AppConfig and the token from
 * stored preferences.
 */
package com.talvedor.sdk.model;

import android.net.Uri;

import com.example.xykjsdk.TimeUtil;
import com.example.xykjsdk.domain.httpmodel.BindModel;
import com.example.xykjsdk.domain.httpmodel.BindSmallModel;
import com.example.xykjsdk.domain.httpmodel.BindsecretModel;
import com.example.xykjsdk.domain.httpmodel.CustomerModel;
import com.example.xykjsdk.domain.httpmodel.LockModel;
import com.example.xykjsdk.domain.httpmodel.RenzhengModel;
import com.example.xykjsdk.domain.httpmodel.RenzhengSelectModel;
import com.example.xykjsdk.http.HttpInterface;
import com.example.xykjsdk.http.HttpService;
import com.example.xykjsdk.util.MD5Tools;
import com.litesuits.http.exception.HttpException;
import com.litesuits.http.listener.HttpListener;
import com.litesuits.http.request.StringRequest;
import com.litesuits.http.request.param.HttpParamModel;
import com.litesuits.http.response.Response;
import com.talvedor.sdk.XXYSdk;
import com.talvedor.sdk.base.BaseModel;
import com.talvedor.sdk.bean.XXYRealNameAuthBean;
import com.talvedor.sdk.bean.XXYSmallListBean;
import com.talvedor.sdk.bean.XXYSmallToGameInfoBean;
import com.talvedor.sdk.config.AppConfig;
import com.talvedor.sdk.utils.PreferenceUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * SDK 的全部网络请求，走 xykjsdk 的后台协议：同一地址、type 区分接口、sign = md5(pid#key#time#type)，
 * 回包 {"code":"1","data":...} 为成功，否则显示 msg
 */
public class XXYSdkModel implements BaseModel {

    /**
     * Result sink for one request. For each reply it handles, request() calls onSuccess with the
     * parsed value or onFail with a message.
     */
    public interface CallBack<T> {
        void onSuccess(T data);

        /**
         * msg is the reply's msg field, the fixed fallback text, or an exception message.
         */
        void onFail(String msg);
    }

    /** 回包 data 的解析 */
    private interface Parser<T> {
        /**
         * Receives the whole reply object, not only data. A JSONException thrown here reaches the
         * caller as onFail.
         */
        T parse(JSONObject json) throws JSONException;
    }

    /**
     * Each caller reads this once and reuses the value for the time field and the sign, so the two
     * always agree within a request.
     */
    private static String time() {
        return TimeUtil.getNowTimeStamp();
    }

    /**
     * Only time and type vary between calls; pid and the key come from HttpInterface. The key
     * itself is never among the query parameters that url() appends.
     */
    private static String sign(String time, String type) {
        return MD5Tools.MD5(HttpInterface.URL_Pid + "#" + HttpInterface.URL_Key + "#" + time + "#" + type);
    }

    /**
     * Reads from the preference store shared with xykjsdk. It needs XXYSdk to already hold a
     * context.
     */
    private static String pref(String key) {
        return PreferenceUtil.getString(XXYSdk.getInstance().getContext(), key);
    }

    /** 按 xykjsdk 协议拼出的查询地址（pid、type、time、sign 加上给定参数） */
    private static String url(String type, String... params) {
        // One time value feeds both the time parameter and the sign built at the end.
        String time = time();
        Uri.Builder builder = Uri.parse(HttpInterface.URL_Base).buildUpon()
                .appendQueryParameter("pid", HttpInterface.URL_Pid)
                .appendQueryParameter("type", type)
                .appendQueryParameter("time", time);
        // params is read as key/value pairs, and an odd count makes params[i + 1] throw. Example:
        // ("muid", "42", "token", t) appends muid=42 and token=t.
        for (int i = 0; i < params.length; i += 2) {
            builder.appendQueryParameter(params[i], params[i + 1]);
        }
        // sign is appended after the caller's parameters, and Uri.Builder percent-encodes every
        // value.
        return builder.appendQueryParameter("sign", sign(time, type)).build().toString();
    }

    /**
     * Core dispatcher: sends the request asynchronously and maps the string reply onto callBack
     * through parser.
     */
    private static <T> void request(StringRequest request, final Parser<T> parser, final CallBack<T> callBack) {
        // Runs before every request, ahead of the read of HttpService.liteHttp on the next line.
        HttpService.initLiteHttp();
        HttpService.liteHttp.executeAsync(request.setHttpListener(new HttpListener<String>() {
            @Override
            public void onSuccess(String data, Response<String> response) {
                try {
                    // A null body is parsed as {}, which has no code, so it ends in onFail with
                    // the fallback message.
                    JSONObject json = new JSONObject(data == null ? "{}" : data);
                    // optString turns a missing code into "" and a numeric 1 into "1", so both the
                    // string and the number form count as success.
                    if ("1".equals(json.optString("code"))) {
                        callBack.onSuccess(parser.parse(json));
                    } else {
                        // Example: {"code":"0","msg":"expired"} gives onFail("expired"); a reply
                        // with no msg gets the fixed fallback instead.
                        callBack.onFail(json.optString("msg", "请求失败"));
                    }
                } catch (JSONException e) {
                    // Covers a body that is not JSON and a parser that finds a required field
                    // missing or of the wrong type.
                    callBack.onFail(e.getMessage());
                }
            }

            @Override
            public void onFailure(HttpException e, Response<String> response) {
                // Failures that LiteHttp reports skip JSON handling and pass on the exception's
                // localized message.
                callBack.onFail(e.getLocalizedMessage());
            }
        }));
    }

    /**
     * Form variant: sends the fields of a filled httpmodel object to URL_Base.
     */
    private static <T> void request(HttpParamModel model, Parser<T> parser, CallBack<T> callBack) {
        request(new StringRequest(HttpInterface.URL_Base, model), parser, callBack);
    }

    /**
     * Shared parser for calls that need no typed result. It returns the raw data value, which is
     * null when data is absent, and that still counts as success.
     */
    private static final Parser<Object> DATA = new Parser<Object>() {
        @Override
        public Object parse(JSONObject json) {
            return json.opt("data");
        }
    };

    /** 当前账号的实名信息 */
    public void getRealNameAuth(CallBack<XXYRealNameAuthBean> callBack) {
        String time = time();
        RenzhengSelectModel model = new RenzhengSelectModel();
        model.setType("getfcm");
        model.setPid(HttpInterface.URL_Pid);
        model.setUid(AppConfig.getUid());
        model.setUname(AppConfig.getNickName());
        model.setTime(time);
        // The type given to sign must equal the one passed to setType, here getfcm; the same holds
        // in every form method below.
        model.setSign(sign(time, "getfcm"));
        request(model, new Parser<XXYRealNameAuthBean>() {
            @Override
            public XXYRealNameAuthBean parse(JSONObject json) throws JSONException {
                // getJSONObject and getString throw when data, realname or idcard is missing, and
                // request() turns that into onFail.
                JSONObject data = json.getJSONObject("data");
                return new XXYRealNameAuthBean(data.getString("realname"), data.getString("idcard"));
            }
        }, callBack);
    }

    /** 提交实名信息 */
    public void saveRealNameAuth(String name, String idCard, CallBack<Object> callBack) {
        String time = time();
        RenzhengModel model = new RenzhengModel();
        model.setType("fcm");
        model.setPid(HttpInterface.URL_Pid);
        model.setUid(AppConfig.getUid());
        model.setTime(time);
        model.setRealname(name);
        model.setIdcard(idCard);
        model.setSign(sign(time, "fcm"));
        request(model, DATA, callBack);
    }

    /** 本游戏下的小号列表（token 校验接口返回账号的全部小号） */
    public void getSmallList(CallBack<List<XXYSmallListBean>> callBack) {
        // Token read from the shared preferences. It authenticates this call in place of a uid.
        String token = pref("token");
        String time = time();
        // tiket hashes the type, this method's own time value and the token. url() takes a
        // separate time for its time and sign parameters.
        request(new StringRequest(url("xy.user.token.verify",
                "tiket", MD5Tools.MD5("xy.user.token.verify#" + time + "#" + token), "token", token)),
                new Parser<List<XXYSmallListBean>>() {
                    @Override
                    public List<XXYSmallListBean> parse(JSONObject json) throws JSONException {
                        List<XXYSmallListBean> list = new ArrayList<>();
                        // The reply lists accounts under data.Users, and only entries whose gid
                        // equals this game's gid are kept.
                        JSONArray users = json.getJSONObject("data").getJSONArray("Users");
                        for (int i = 0; i < users.length(); i++) {
                            JSONObject user = users.getJSONObject(i);
                            // A missing gid, uid or uname throws and fails the whole call. If no
                            // entry matches, success is delivered with an empty list.
                            if (user.getString("gid").equals(AppConfig.getGid())) {
                                list.add(new XXYSmallListBean(user.getString("uid"), user.getString("uname")));
                            }
                        }
                        return list;
                    }
                }, callBack);
    }

    /** 创建小号 */
    public void createSmall(String name, String source, boolean isDefault, CallBack<Object> callBack) {
        String time = time();
        BindSmallModel model = new BindSmallModel();
        model.setType("xy.user.add.min.user");
        model.setPid(HttpInterface.URL_Pid);
        model.setGid(AppConfig.getGid());
        model.setTime(time);
        model.setSign(sign(time, "xy.user.add.min.user"));
        model.setAccount(name);
        // The stored token is sent alongside the account name and source.
        model.setToken(pref("token"));
        model.setSource(source);
        // The boolean is sent as "1" or "0".
        model.setIsdefault(isDefault ? "1" : "0");
        request(model, DATA, callBack);
    }

    /** 以小号进入游戏 */
    public void smallToGame(String subUid, CallBack<XXYSmallToGameInfoBean> callBack) {
        // Sends the sub-account id as muid plus the stored token as query parameters instead of a
        // form model.
        request(new StringRequest(url("xy.user.switch.min.user", "muid", subUid, "token", pref("token"))),
                new Parser<XXYSmallToGameInfoBean>() {
                    @Override
                    public XXYSmallToGameInfoBean parse(JSONObject json) throws JSONException {
                        // A data.isfcm of "0" yields true and any other value false. A missing
                        // field fails the call.
                        return new XXYSmallToGameInfoBean("0".equals(json.getJSONObject("data").getString("isfcm")));
                    }
                }, callBack);
    }

    /** 账号的绑定情况：data.isfcm、issecret、ismail、isphone（0 为已绑定） */
    public void getBindInfo(CallBack<JSONObject> callBack) {
        String time = time();
        BindModel model = new BindModel();
        model.setType("bind");
        model.setPid(HttpInterface.URL_Pid);
        model.setUid(AppConfig.getUid());
        model.setTime(time);
        model.setSign(sign(time, "bind"));
        request(model, new Parser<JSONObject>() {
            @Override
            public JSONObject parse(JSONObject json) throws JSONException {
                // data is returned unparsed, and callers read the individual flags themselves.
                return json.getJSONObject("data");
            }
        }, callBack);
    }

    /** 实名开关：on 为强制实名，off 为可关闭，offed 为不要求 */
    public void getRealNameSwitch(CallBack<String> callBack) {
        String time = time();
        LockModel model = new LockModel();
        model.setType("xy.user.reg.switch");
        model.setPid(HttpInterface.URL_Pid);
        model.setTime(time);
        // Here tiket hashes only the type and the same time used for setTime and sign.
        model.setTiket(MD5Tools.MD5("xy.user.reg.switch#" + time));
        model.setSign(sign(time, "xy.user.reg.switch"));
        request(model, new Parser<String>() {
            @Override
            public String parse(JSONObject json) throws JSONException {
                // Returns data.validate as a raw string. A missing field fails the call.
                return json.getJSONObject("data").getString("validate");
            }
        }, callBack);
    }

    /** 绑定密保问题 */
    public void bindSecret(String question, String answer, CallBack<Object> callBack) {
        String time = time();
        BindsecretModel model = new BindsecretModel();
        model.setType("bindsecret");
        model.setPid(HttpInterface.URL_Pid);
        model.setUid(AppConfig.getUid());
        model.setQuestion(question);
        model.setAnswer(answer);
        model.setTime(time);
        model.setSign(sign(time, "bindsecret"));
        request(model, DATA, callBack);
    }

    /** 客服联系方式：data.xy_cs_wechat、xy_cs_qq、xy_cs_phone */
    public void getCustomer(CallBack<JSONObject> callBack) {
        String time = time();
        CustomerModel model = new CustomerModel();
        model.setType("xy.user.get.vip.customer");
        model.setPid(HttpInterface.URL_Pid);
        model.setTime(time);
        model.setSign(sign(time, "xy.user.get.vip.customer"));
        model.setUid(AppConfig.getUid());
        // Both the uid and the stored token are sent with this request.
        model.setToken(pref("token"));
        request(model, new Parser<JSONObject>() {
            @Override
            public JSONObject parse(JSONObject json) throws JSONException {
                // Returned as-is; XXYCustomerActivity reads the contact keys with optString.
                return json.getJSONObject("data");
            }
        }, callBack);
    }

    /** 上报用户行为（所在页面） */
    public void uploadUserBehavior(String page, CallBack<Object> callBack) {
        // Query-parameter request carrying uid, gid and the page name. Any returned data comes
        // back untyped through DATA.
        request(new StringRequest(url("xy.report.user.behavior", "uid", AppConfig.getUid(), "gid", AppConfig.getGid(), "page", page)), DATA, callBack);
    }

    /** 上报在线（进入游戏的账号） */
    public void uploadOnline(CallBack<Object> callBack) {
        // Uses getmUid() when it is non-null and falls back to getUid() otherwise.
        String uid = AppConfig.getmUid() != null ? AppConfig.getmUid() : AppConfig.getUid();
        request(new StringRequest(url("xy.report.user.active", "uid", uid, "gid", AppConfig.getGid())), DATA, callBack);
    }
}
