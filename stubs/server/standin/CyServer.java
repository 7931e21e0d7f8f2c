/*
 * Stand-in of the channel SDK's backend (com.cy.yyjia.sdk, reached through GameConstants.baseUrl):
 * accounts and passwords, sub-accounts (a new account gets one), SMS codes (printed as the SMS
 * gateway would send them, kept and checked once), real-name, roles, orders, the init and popup
 * config, the coupon image, and plain pages for pay (a billing stand-in: orders stay unpaid),
 * user centre, notice, agreement and privacy. Answers are {"code":0|1,"msg":...,"data":...}.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

import javax.imageio.ImageIO;

public class CyServer implements HttpHandler {
    /** Games the backend serves; any other gameId is refused at init. */
    public static final Set<String> GAMES = new HashSet<>(Set.of("1001"));
    public static final Map<String, Account> ACCOUNTS = new LinkedHashMap<>();
    public static final Map<String, String> ORDERS = new LinkedHashMap<>();
    private static final Map<String, String> CODES = new LinkedHashMap<>();
    private static final Random RANDOM = new Random();
    private static int nextUid = 10001;

    public static class Account {
        public String name, password, uid, auth = "", phone = "", realName = "", idCard = "", age = "";
        public final List<String[]> subs = new ArrayList<>();
        public final List<String> roles = new ArrayList<>();
    }

    /** The SMS code last sent to a phone, as its owner reads it. */
    public static synchronized String smsCode(String phone) {
        return CODES.get(phone);
    }

    @Override
    public synchronized void handle(HttpExchange ex) throws IOException {
        Map<String, String> q = Servers.params(ex);
        String base = "http://" + ex.getRequestHeaders().getFirst("Host") + "/cy/";
        String path = ex.getRequestURI().getPath();
        try {
            if (path.endsWith("coupon.png")) {
                BufferedImage image = new BufferedImage(240, 120, BufferedImage.TYPE_INT_RGB);
                for (int x = 0; x < 240; x++) {
                    for (int y = 0; y < 120; y++) {
                        image.setRGB(x, y, 0xFFC107);
                    }
                }
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                ImageIO.write(image, "png", out);
                Servers.send(ex, 200, "image/png", out.toByteArray());
                return;
            }
            String ac = q.getOrDefault("ac", "");
            String page = page(ac, q);
            if (page != null) {
                Servers.send(ex, "text/html", "<!DOCTYPE html><html><head><meta charset=\"utf-8\"></head><body>\n" + page + "</body></html>\n");
                return;
            }
            Object data = api(ac, q, base);
            answer(ex, 0, "ok", data);
        } catch (IllegalArgumentException e) {
            answer(ex, 1, e.getMessage(), null);
        } catch (JSONException e) {
            answer(ex, 1, e.toString(), null);
        }
    }

    private static void answer(HttpExchange ex, int code, String msg, Object data) throws IOException {
        JSONObject json = new JSONObject();
        try {
            json.put("code", code).put("msg", msg).put("data", data == null ? JSONObject.NULL : data);
        } catch (JSONException e) {
            throw new IOException(e);
        }
        Servers.send(ex, "application/json", json.toString());
    }

    private static void check(boolean ok, String message) {
        if (!ok) {
            throw new IllegalArgumentException(message);
        }
    }

    private static Account byAuth(Map<String, String> q) {
        for (Account a : ACCOUNTS.values()) {
            if (!a.auth.isEmpty() && a.auth.equals(q.get("auth"))) {
                return a;
            }
        }
        throw new IllegalArgumentException("请先登录");
    }

    private static void checkCode(Map<String, String> q) {
        String phone = q.getOrDefault("phone", "");
        check(!q.getOrDefault("code", "").isEmpty() && q.get("code").equals(CODES.get(phone)), "验证码错误");
        CODES.remove(phone);
    }

    public static Account create(String name, String password) {
        check(!ACCOUNTS.containsKey(name), "账号已存在");
        Account a = new Account();
        a.name = name;
        a.password = password;
        a.uid = String.valueOf(nextUid++);
        a.subs.add(new String[]{"sub" + a.uid + "_1", ""});
        ACCOUNTS.put(name, a);
        return a;
    }

    private static JSONArray subs(Account a) throws JSONException {
        JSONArray array = new JSONArray();
        for (String[] sub : a.subs) {
            array.put(new JSONObject().put("token", sub[0]).put("nickname", sub[1]).put("status", sub.length > 2 ? sub[2] : "no"));
        }
        return array;
    }

    private Object api(String ac, Map<String, String> q, String base) throws JSONException {
        switch (ac) {
            case "version": {
                check(GAMES.contains(q.get("gameId")), "游戏不存在或已下线");
                JSONArray loginTypes = new JSONArray();
                for (String t : new String[]{"account", "try", "weixin"}) {
                    loginTypes.put(new JSONObject().put("type", t));
                }
                JSONObject baseInfo = new JSONObject().put("floatBallInfo", new JSONObject().put("show", "yes"))
                        .put("shareTypes", new JSONArray()).put("loginTypes", loginTypes).put("payTypes", new JSONArray())
                        .put("hotline", "400-000-0000").put("supportUrl", base + "api.php?ac=support").put("forumUrl", base + "api.php?ac=forum");
                JSONArray areas = new JSONArray().put(new JSONObject().put("id", "1").put("code", "86").put("name", "中国"))
                        .put(new JSONObject().put("id", "2").put("code", "852").put("name", "中国香港"));
                return new JSONObject().put("baseInfo", baseInfo).put("mobileAreas", areas).put("serverUrl", base)
                        .put("sdkVersion", "1.0").put("channelCode", q.getOrDefault("channel", ""))
                        .put("agreementUrl", base + "api.php?ac=agreement").put("privacyUrl", base + "api.php?ac=privacy")
                        .put("guestLogin", "yes").put("defaultPasswordSwitch", "yes").put("noticeUrl", base + "api.php?ac=notice")
                        .put("realNameMode", "tips");
            }
            case "captcha": {
                String phone = q.getOrDefault("phone", "");
                check(phone.matches("[0-9]{5,15}"), "手机号格式错误");
                if ("forget".equals(q.get("type"))) {
                    check(ACCOUNTS.values().stream().anyMatch(a -> a.phone.equals(phone)), "该手机号未绑定账号");
                }
                String code = String.format("%06d", RANDOM.nextInt(1000000));
                CODES.put(phone, code);
                // In this stub the code is only printed to standard output and no SMS is sent, so
                // a tester reads it from the console or through smsCode; checkCode accepts it once
                // and then removes it.
                System.out.println("[cy sms] " + q.get("areaCode") + " " + phone + " code " + code);
                return null;
            }
            case "register": {
                if ("onekey".equals(q.get("mode"))) {
                    String name;
                    do {
                        name = "yk" + (100000 + RANDOM.nextInt(900000));
                    } while (ACCOUNTS.containsKey(name));
                    return new JSONObject().put("accountInfo", new JSONObject().put("userName", name));
                }
                String name = q.getOrDefault("username", "");
                check(!name.isEmpty() && q.getOrDefault("password", "").length() >= 6, "账号或密码格式错误");
                if ("phone".equals(q.get("type"))) {
                    checkCode(q);
                }
                Account a = create(name, q.get("password"));
                if ("phone".equals(q.get("type"))) {
                    a.phone = q.get("phone");
                }
                return new JSONObject().put("userName", name);
            }
            case "login": {
                Account a;
                if ("weixin".equals(q.get("type"))) {
                    check(!q.getOrDefault("openId", "").isEmpty() && !q.getOrDefault("accessToken", "").isEmpty(), "微信授权失败");
                    a = ACCOUNTS.get("wx_" + q.get("openId"));
                    if (a == null) {
                        a = create("wx_" + q.get("openId"), "wx" + q.get("accessToken"));
                    }
                } else {
                    a = ACCOUNTS.get(q.getOrDefault("username", ""));
                    check(a != null, "账号不存在");
                    check(a.password.equals(q.get("password")), "密码错误");
                }
                a.auth = "auth" + a.uid + "_" + Long.toHexString(RANDOM.nextLong());
                JSONArray cookies = new JSONArray().put(new JSONObject().put("name", "yyj_auth").put("value", a.auth))
                        .put(new JSONObject().put("name", "yyj_uid").put("value", a.uid));
                return new JSONObject().put("cookies", cookies).put("userInfo", new JSONObject().put("uid", a.uid)
                        .put("userName", a.name).put("realName", a.realName).put("idCard", a.idCard).put("age", a.age).put("telphone", a.phone));
            }
            case "forget": {
                checkCode(q);
                check(q.getOrDefault("password", "").length() >= 6, "密码格式错误");
                for (Account a : ACCOUNTS.values()) {
                    if (a.phone.equals(q.get("phone"))) {
                        a.password = q.get("password");
                        return new JSONObject().put("userName", a.name);
                    }
                }
                throw new IllegalArgumentException("该手机号未绑定账号");
            }
            case "account": {
                Account a = byAuth(q);
                String nickname = q.getOrDefault("nickname", "");
                if ("add".equals(q.get("mode"))) {
                    check(!nickname.isEmpty(), "昵称不能为空");
                    a.subs.add(new String[]{"sub" + a.uid + "_" + (a.subs.size() + 1), nickname});
                } else if ("edit".equals(q.get("mode"))) {
                    check(!nickname.isEmpty(), "昵称不能为空");
                    String[] found = null;
                    for (String[] sub : a.subs) {
                        found = sub[0].equals(q.get("subsidiaryId")) ? sub : found;
                    }
                    check(found != null, "小号不存在");
                    found[1] = nickname;
                }
                return subs(a);
            }
            case "role": {
                Account a = byAuth(q);
                check(!q.getOrDefault("roleId", "").isEmpty(), "角色ID不能为空");
                a.roles.add(q.get("token") + "|" + q.get("roleId") + "|" + q.get("roleName") + "|" + q.get("zoneId") + "|" + q.get("zoneName"));
                return null;
            }
            case "idcard": {
                Account a = byAuth(q);
                String id = q.getOrDefault("idCard", "");
                check(!q.getOrDefault("realName", "").isEmpty() && id.matches("[0-9]{17}[0-9Xx]"), "姓名或身份证号错误");
                LocalDate birth = LocalDate.of(Integer.parseInt(id.substring(6, 10)), Integer.parseInt(id.substring(10, 12)), Integer.parseInt(id.substring(12, 14)));
                a.realName = q.get("realName");
                a.idCard = id;
                a.age = String.valueOf(java.time.Period.between(birth, LocalDate.now()).getYears());
                return new JSONObject().put("realName", a.realName).put("idCard", a.idCard).put("age", a.age);
            }
            case "user": {
                Account a = byAuth(q);
                checkCode(q);
                a.phone = q.get("phone");
                return null;
            }
            case "checkyhq": {
                byAuth(q);
                return new JSONObject().put("showpopup", "true").put("dumpUrl", base + "api.php?ac=coupon&gameId=" + q.get("gameId"))
                        .put("imageUrl", base + "coupon.png");
            }
            default:
                throw new IllegalArgumentException("unknown ac " + ac);
        }
    }

    private static String esc(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace("'", "&#39;").replace("\"", "&quot;");
    }

    private String page(String ac, Map<String, String> q) {
        switch (ac) {
            case "pay": {
                String orderId = q.getOrDefault("orderId", "");
                // Opening the pay page only records the order as unpaid, and no code here ever
                // marks it paid. In this stub no payment is taken: the page's one button reports a
                // failed payment to the client through payCompletion('fail', ...).
                ORDERS.putIfAbsent(orderId, "unpaid");
                return "<h3>订单支付</h3><p>订单号：" + esc(orderId) + "</p><p>商品：" + esc(q.get("productName")) + "</p><p>金额："
                        + esc(q.get("price")) + "</p><p id=\"status\">状态：未支付（支付服务不可用）</p>\n"
                        + "<button onclick=\"SDK.payCompletion('fail','" + esc(orderId) + "','订单未支付')\">返回游戏</button>\n";
            }
            case "float":
                return "<h3>用户中心</h3>\n<button onclick=\"SDK.onAutoLoginAction(true)\">开启自动登录</button>\n"
                        + "<button onclick=\"SDK.onAutoLoginAction(false)\">关闭自动登录</button>\n"
                        + "<button onclick=\"SDK.onFloatStatusAction(false)\">隐藏悬浮球</button>\n"
                        + "<button onclick=\"SDK.onAccountLogoutAction()\">注销/切换小号</button>\n"
                        + "<button onclick=\"SDK.openQQChart('10000')\">联系客服</button>\n"
                        + "<button onclick=\"SDK.joinQQGroup('key1001')\">加入QQ群</button>\n"
                        + "<button onclick=\"SDK.onGamePlayAction('1001','game')\">更多游戏</button>\n"
                        + "<button onclick=\"SDK.onPayAction('com.cy.yyjia.mobilegameh5.zhe28')\">交易</button>\n";
            case "notice":
                return "<h3>公告</h3><p>欢迎来到游戏。</p><a href=\"api.php?ac=dismiss\">关闭</a>\n";
            case "agreement":
                return "<h3>用户协议</h3><p>使用本服务即表示同意本协议。</p>\n";
            case "privacy":
                return "<h3>隐私政策</h3><p>我们只收集登录所需的信息。</p>\n";
            case "support":
            case "forum":
                return "<h3>客服</h3><p>客服电话 400-000-0000</p>\n";
            case "coupon":
                return "<h3>优惠券</h3><p>新人优惠券已放入账号。</p>\n";
            default:
                return null;
        }
    }
}
