package sdk.newsdk.com.juhesdk.util;

import android.content.Context;
import android.widget.Toast;

import org.json.JSONObject;

/**
 * Messages for the aggregation backend's error codes, the same table as
 * com.example.xykjsdk.util.Codee.
 */
public class Code {
    /**
     * Code and message pairs: even indexes hold codes, the odd index after each holds its text.
     * The length must stay even or the i + 1 read below overruns.
     */
    private static final String[] MESSAGES = {
            "2", "pid异常", "3", "合作暂停", "4", "游戏id异常", "5", "游戏服id异常或未到开服时间",
            "6", "用户id异常", "7", "time参数异常", "8", "订单号已存在", "9", "充值金额异常",
            "10", "请求类型异常", "11", "sign错误", "12", "ip不在白名单", "13", "支付方式异常",
            "14", "注册账号不合法", "15", "账号已存在", "16", "密码不符合要求", "17", "手机号不正确",
            "18", "邮箱不正确", "19", "真实姓名错误", "20", "身份证号错误", "21", "手机号已被绑定",
            "22", "邮箱已被绑定", "23", "账号不存在", "24", "绑定手机号不存在", "25", "绑定邮箱不存在",
            "26", "登陆密码错误", "27", "登陆受限", "28", "密保问题不存在", "29", "密保答案不存在",
            "30", "来源异常", "31", "验证码错误", "34", "请求超时", "35", "平台币数量异常",
            "36", "礼包编号异常或者礼包不存在", "37", "礼包已领取完", "38", "优惠券码错误",
            "39", "vip等级不满足要求", "40", "支付密码未设置或错误", "41", "积分不足,扣除失败",
            "42", "游戏接口不存在或异常", "43", "未登录站点", "44", "没有此操作的权限",
            "121", "设备已下线，请重新登录", "122", "token为空", "123", "令牌失效"};

    /**
     * Shows the message for code and returns it: for "0" the answer's msg, or its data when msg is
     * empty; "code:" and the code when the table has none.
     */
    public static String Code(String code, JSONObject json, Context ctx) {
        String msg = "code:" + code;
        if ("0".equals(code)) {
            msg = json.optString("msg");
            // A msg that is blank or the literal text "null" counts as missing, so data is used
            // instead.
            if (msg.trim().length() == 0 || "null".equals(msg.trim())) {
                msg = json.optString("data");
            }
        }
        // Runs after the "0" branch, so a listed code wins over msg. "0" is not in the table, so
        // it keeps the answer's text. There is no break, so a code listed twice takes its last
        // message.
        for (int i = 0; i < MESSAGES.length; i += 2) {
            if (MESSAGES[i].equals(code)) {
                msg = MESSAGES[i + 1];
            }
        }
        // Shown on every call, including for "0".
        Toast.makeText(ctx, msg, Toast.LENGTH_SHORT).show();
        return msg;
    }
}
