/*
 * Turns a server result code into user feedback. Code takes the code string and the full JSON
 * reply and, for each known code, shows a short toast on BaseActivity.currentActivity. Code "0"
 * shows the reply's own msg or data text. Codes "2" to "44", except "32" and "33", and codes "121"
 * to "123" show fixed messages. Any other code, such as "1", shows nothing. The static optionType
 * is shared state set by callers beforehand, and only code "40" reads it, to hand the reply to
 * PersonalCenterActivity instead of showing a toast.
 */
package com.example.xykjsdk.util;

import android.widget.Toast;

import com.example.xykjsdk.BaseActivity;
import com.example.xykjsdk.ui.ball.ui.PersonalCenterActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class Codee {
    /**
     * Compared only in case "40", against "xy.vip.query.paypassword". It starts empty and keeps
     * whatever was last assigned, so the last value set decides how any later code "40" reply is
     * handled.
     */
    public static String optionType = "";

    /**
     * code must not be null, because switching on a String calls hashCode on it. The toast context
     * is whichever activity BaseActivity.currentActivity holds at the moment of the call.
     */
    public static void Code(String code, JSONObject json) {
        switch (code) {
            case "0":
                try {
                    // msg is shown only when it is non-empty and, after trimming, not the text
                    // "null". Otherwise data is shown: {"msg":"null","data":"done"} shows "done".
                    // If data is then missing, getString throws, the exception is printed and no
                    // toast appears.
                    if (json.optString("msg")!=null && json.optString("msg").length()>0 && !"null".equals(json.optString("msg").trim())){
                        Toast.makeText(BaseActivity.currentActivity, json.getString("msg"), Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(BaseActivity.currentActivity, json.getString("data"), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            // Codes "2" through "31" each map to one fixed message about request parameters,
            // payment, registration, binding, login or verification. The reply JSON is not read
            // for them.
            case "2":
                Toast.makeText(BaseActivity.currentActivity, "pid异常", Toast.LENGTH_SHORT).show();
                break;
            case "3":
                Toast.makeText(BaseActivity.currentActivity, "合作暂停", Toast.LENGTH_SHORT).show();
                break;
            case "4":
                Toast.makeText(BaseActivity.currentActivity, "游戏id异常", Toast.LENGTH_SHORT).show();
                break;
            case "5":
                Toast.makeText(BaseActivity.currentActivity, "游戏服id异常或未到开服时间", Toast.LENGTH_SHORT).show();
                break;
            case "6":
                Toast.makeText(BaseActivity.currentActivity, "用户id异常", Toast.LENGTH_SHORT).show();
                break;
            case "7":
                Toast.makeText(BaseActivity.currentActivity, "time参数异常", Toast.LENGTH_SHORT).show();
                break;
            case "8":
                Toast.makeText(BaseActivity.currentActivity, "订单号已存在", Toast.LENGTH_SHORT).show();
                break;
            case "9":
                Toast.makeText(BaseActivity.currentActivity, "充值金额异常", Toast.LENGTH_SHORT).show();
                break;
            case "10":
                Toast.makeText(BaseActivity.currentActivity, "请求类型异常", Toast.LENGTH_SHORT).show();
                break;
            case "11":
                Toast.makeText(BaseActivity.currentActivity, "sign错误", Toast.LENGTH_SHORT).show();
                break;
            case "12":
                Toast.makeText(BaseActivity.currentActivity, "ip不在白名单", Toast.LENGTH_SHORT).show();
                break;
            case "13":
                Toast.makeText(BaseActivity.currentActivity, "支付方式异常", Toast.LENGTH_SHORT).show();
                break;
            case "14":
                Toast.makeText(BaseActivity.currentActivity, "注册账号不合法", Toast.LENGTH_SHORT).show();
                break;
            case "15":
                Toast.makeText(BaseActivity.currentActivity, "账号已存在", Toast.LENGTH_SHORT).show();
                break;
            case "16":
                Toast.makeText(BaseActivity.currentActivity, "密码不符合要求", Toast.LENGTH_SHORT).show();
                break;
            case "17":
                Toast.makeText(BaseActivity.currentActivity, "手机号不正确", Toast.LENGTH_SHORT).show();
                break;
            case "18":
                Toast.makeText(BaseActivity.currentActivity, "邮箱不正确", Toast.LENGTH_SHORT).show();
                break;
            case "19":
                Toast.makeText(BaseActivity.currentActivity, "真实姓名错误", Toast.LENGTH_SHORT).show();
                break;
            case "20":
                Toast.makeText(BaseActivity.currentActivity, "身份证号错误", Toast.LENGTH_SHORT).show();
                break;
            case "21":
                Toast.makeText(BaseActivity.currentActivity, "手机号已被绑定", Toast.LENGTH_SHORT).show();
                break;
            case "22":
                Toast.makeText(BaseActivity.currentActivity, "邮箱已被绑定", Toast.LENGTH_SHORT).show();
                break;
            case "23":
                Toast.makeText(BaseActivity.currentActivity, "账号不存在", Toast.LENGTH_SHORT).show();
                break;
            case "24":
                Toast.makeText(BaseActivity.currentActivity, "绑定手机号不存在", Toast.LENGTH_SHORT).show();
                break;
            case "25":
                Toast.makeText(BaseActivity.currentActivity, "绑定邮箱不存在", Toast.LENGTH_SHORT).show();
                break;
            case "26":
                Toast.makeText(BaseActivity.currentActivity, "登陆密码错误", Toast.LENGTH_SHORT).show();
                break;
            case "27":
                Toast.makeText(BaseActivity.currentActivity, "登陆受限", Toast.LENGTH_SHORT).show();
                break;
            case "28":
                Toast.makeText(BaseActivity.currentActivity, "密保问题不存在", Toast.LENGTH_SHORT).show();
                break;
            case "29":
                Toast.makeText(BaseActivity.currentActivity, "密保答案不存在", Toast.LENGTH_SHORT).show();
                break;
            case "30":
                Toast.makeText(BaseActivity.currentActivity, "来源异常", Toast.LENGTH_SHORT).show();
                break;
            case "31":
                Toast.makeText(BaseActivity.currentActivity, "验证码错误", Toast.LENGTH_SHORT).show();
                break;
            // There is no case for "32" or "33", so those codes leave the switch without any
            // feedback. Codes "34" to "39" cover timeout, platform currency, gift packs, coupons
            // and VIP level.
            case "34":
                Toast.makeText(BaseActivity.currentActivity, "请求超时", Toast.LENGTH_SHORT).show();
                break;
            case "35":
                Toast.makeText(BaseActivity.currentActivity, "平台币数量异常", Toast.LENGTH_SHORT).show();
                break;
            case "36":
                Toast.makeText(BaseActivity.currentActivity, "礼包编号异常或者礼包不存在", Toast.LENGTH_SHORT).show();
                break;
            case "37":
                Toast.makeText(BaseActivity.currentActivity, "礼包已领取完", Toast.LENGTH_SHORT).show();
                break;
            case "38":
                Toast.makeText(BaseActivity.currentActivity, "优惠券码错误", Toast.LENGTH_SHORT).show();
                break;
            case "39":
                Toast.makeText(BaseActivity.currentActivity, "vip等级不满足要求", Toast.LENGTH_SHORT).show();
                break;
            case "40":
                // When optionType marks the pay-password query, code "40" is not shown as an
                // error. The reply goes to doSelectPaypwdSuccess if the current activity is a
                // PersonalCenterActivity, and nothing happens for any other activity. For any
                // other optionType, the pay-password toast is shown.
                if (optionType.equals("xy.vip.query.paypassword")) {
                    if (BaseActivity.currentActivity instanceof PersonalCenterActivity) {
                        ((PersonalCenterActivity) BaseActivity.currentActivity).
                                doSelectPaypwdSuccess(json);
                    }
                } else {
                    Toast.makeText(BaseActivity.currentActivity, "支付密码未设置或错误", Toast.LENGTH_SHORT).show();
                }
                break;
            case "41":
                Toast.makeText(BaseActivity.currentActivity, "积分不足,扣除失败", Toast.LENGTH_SHORT).show();
                break;
            case "42":
                Toast.makeText(BaseActivity.currentActivity, "游戏接口不存在或异常", Toast.LENGTH_SHORT).show();
                break;
            case "43":
                Toast.makeText(BaseActivity.currentActivity, "未登录站点", Toast.LENGTH_SHORT).show();
                break;
            case "44":
                Toast.makeText(BaseActivity.currentActivity, "没有此操作的权限", Toast.LENGTH_SHORT).show();
                break;
            // Codes "121" to "123" report an offline device, an empty token and an expired token.
            // Only a toast is shown, and no logout or re-login is started here.
            case "121":
                Toast.makeText(BaseActivity.currentActivity, "设备已下线，请重新登录", Toast.LENGTH_SHORT).show();
                break;
            case "122":
                Toast.makeText(BaseActivity.currentActivity, "token为空", Toast.LENGTH_SHORT).show();
                break;
            case "123":
                Toast.makeText(BaseActivity.currentActivity, "令牌失效", Toast.LENGTH_SHORT).show();
                break;
        }
    }
}
