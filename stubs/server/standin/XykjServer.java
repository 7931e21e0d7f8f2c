/*
 * Stand-in of the xykjsdk backend (com.example.xykjsdk): one GET URL, /api/m/, where `type` picks the
 * operation and `sign` = md5(pid#key#time#type) is checked. It keeps users and passwords (md5), tokens,
 * sub-accounts, the security question, mail and phone bindings and the codes sent to them, real names,
 * pay passwords, game servers and roles, and orders, all in memory. It answers
 * {"code":…, "msg":…, "data":…}. /api/m/cashier is a plain cashier page; it is a billing stand-in, so
 * an order stays unpaid unless a test calls pay(orderId) itself. Codes "sent" by mail or SMS are
 * printed; the n-th one to an account is code(account, n), derived from the key.
 */
package standin;

import static standin.Servers.md5;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class XykjServer implements HttpHandler {
    public static final String URL = Servers.BASE + "/api/m/";
    public static final String PID = "2001";
    public static final String KEY = "standin-key";
    /** xy.user.reg.switch: "on" real name required, "off" asked but closable, "offed" not asked. */
    public static volatile String validate = "off";

    public static class User {
        public String uid, uname, md5pass, token, question, answer, mail, phone, realname, idcard, paypassword;
        public final List<Map<String, Object>> subs = new ArrayList<>();
        public final List<String> privileges = new ArrayList<>();
        final Set<String> servers = new HashSet<>();
    }

    private static final Map<String, User> USERS = new LinkedHashMap<>();
    private static final Map<String, String> CODES = new HashMap<>();
    private static final Map<String, Integer> SENT = new HashMap<>();
    /** Mails and phones whose code was entered right, and users that passed a security check. */
    private static final Set<String> VERIFIED = new HashSet<>();
    private static final Map<String, Map<String, String>> ORDERS = new LinkedHashMap<>();
    private static final Map<String, Map<String, String>> ROLES = new LinkedHashMap<>();
    private static final SecureRandom RANDOM = new SecureRandom();
    private static int nextUid = 10001;

    static {
        reset();
    }

    /** Back to the seeded players: xykdemo / 123456, question, mail and phone bound, two sub-accounts in game 1; xyknew / 123456, nothing bound. */
    public static synchronized void reset() {
        USERS.clear();
        CODES.clear();
        SENT.clear();
        VERIFIED.clear();
        ORDERS.clear();
        ROLES.clear();
        nextUid = 10001;
        validate = "off";
        XykjBallServer.reset();
        User u = newUser("xykdemo", md5("123456"));
        u.question = enc("您父亲的姓名是?");
        u.answer = enc("张三");
        u.mail = "demo@example.com";
        u.phone = "13800000000";
        u.privileges.add("VIP小号1");
        addSub(u, "1", "剑客小号", "");
        addSub(u, "1", "VIP小号", "vip1");
        newUser("xyknew", md5("123456"));
    }

    /** The n-th code sent to an account: six digits of md5(key#account#n), so a run can type it. */
    public static String code(String account, int n) {
        return String.valueOf(new BigInteger(md5(KEY + "#" + account + "#" + n), 16).mod(BigInteger.valueOf(1000000)).add(BigInteger.valueOf(1000000))).substring(1);
    }

    public static synchronized String lastCode(String account) {
        return CODES.get(account);
    }

    public static synchronized String register(String uname, String password) {
        return newUser(uname, md5(password)).uid;
    }

    /** A test's own call: reports the order as paid. */
    public static synchronized void pay(String orderId) {
        ORDERS.get(orderId).put("status", "paid");
    }

    public static synchronized Map<String, String> order(String orderId) {
        return ORDERS.get(orderId);
    }

    public static synchronized List<String> orderIds() {
        return new ArrayList<>(ORDERS.keySet());
    }

    public static synchronized Map<String, String> role(String uid, String gsid, String rolenumber) {
        return ROLES.get(uid + "/" + gsid + "/" + rolenumber);
    }

    public static synchronized User user(String uname) {
        return USERS.get(uname);
    }

    private static User newUser(String uname, String md5pass) {
        User u = new User();
        u.uid = String.valueOf(nextUid++);
        u.uname = uname;
        u.md5pass = md5pass;
        USERS.put(uname, u);
        return u;
    }

    private static void addSub(User u, String gid, String name, String channel) {
        Map<String, Object> s = new LinkedHashMap<>();
        s.put("uid", String.valueOf(nextUid++));
        s.put("uname", name);
        s.put("gid", gid);
        s.put("source", "gid" + gid);
        s.put("channel", channel);
        s.put("isdel", 0);
        u.subs.add(s);
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        Map<String, String> q = Servers.params(ex);
        String path = ex.getRequestURI().getPath();
        if (path.equals("/api/m/cashier")) {
            Servers.send(ex, "text/html", cashier(q.getOrDefault("order", "")));
            return;
        }
        JSONObject out;
        try {
            synchronized (XykjServer.class) {
                out = answer(q);
            }
        } catch (JSONException e) {
            throw new IOException(e);
        }
        Servers.send(ex, "application/json", out.toString());
    }

    static JSONObject reply(String code, String msg, Object data) throws JSONException {
        return new JSONObject().put("code", code).put("msg", msg).put("data", data == null ? "" : data);
    }

    static JSONObject ok(Object data) throws JSONException {
        return reply("1", "成功", data);
    }

    static JSONObject answer(Map<String, String> q) throws JSONException {
        String type = q.getOrDefault("type", "");
        String time = q.getOrDefault("time", "");
        if (!PID.equals(q.get("pid"))) {
            return reply("2", "pid错误", null);
        }
        if (!md5(PID + "#" + KEY + "#" + time + "#" + type).equals(q.get("sign"))) {
            return reply("11", "签名错误", null);
        }
        // talvedor SDK (com.talvedor.sdk): its own operations, answered in TalvedorServer
        JSONObject talvedor = TalvedorServer.answer(type, q);
        if (talvedor != null) {
            return talvedor;
        }
        User u = byUid(q.get("uid"));
        // float ball part (menu entries and links, gift packs and codes, VIP level and balances): XykjBallServer
        JSONObject ball = XykjBallServer.answer(type, q, u);
        if (ball != null) {
            return ball;
        }
        switch (type) {
            case "xy.user.login": {
                User l = USERS.get(q.getOrDefault("uname", ""));
                if (l == null) {
                    return reply("23", "账号不存在", null);
                }
                String session = q.getOrDefault("session", "");
                String token = q.getOrDefault("token", "");
                if (!md5(session + l.md5pass).equals(token)) {
                    return reply("26", "密码错误", null);
                }
                if (!md5("xy.user.login#" + l.uname + "#" + session + "#" + token + "#" + time).equals(q.get("tiket"))) {
                    return reply("0", "tiket错误", null);
                }
                l.token = new BigInteger(128, RANDOM).toString(16);
                return ok(l.token);
            }
            case "xy.user.token.verify": {
                String token = q.getOrDefault("token", "");
                if (!md5(type + "#" + time + "#" + token).equals(q.get("tiket"))) {
                    return reply("0", "tiket错误", null);
                }
                User t = byToken(token);
                JSONObject d = new JSONObject().put("Uid", t == null ? "" : t.uid).put("Uname", t == null ? "" : t.uname);
                return ok(d.put("Users", t == null ? new JSONArray() : subs(t)));
            }
            case "xy.user.reg.switch":
                if (!md5(type + "#" + time).equals(q.get("tiket"))) {
                    return reply("0", "tiket错误", null);
                }
                return ok(new JSONObject().put("validate", validate));
            case "xy.get.config":
                return ok(new JSONObject().put("xieyi", "用户协议：请文明游戏，保管好账号密码。"));
            case "sendmail":
            case "sendmsc": {
                String account = q.getOrDefault("account", "");
                if (type.equals("sendmsc") ? !account.matches("1\\d{10}") : !account.contains("@")) {
                    return reply(type.equals("sendmsc") ? "17" : "18", "", null);
                }
                String code = code(account, SENT.merge(account, 1, Integer::sum));
                CODES.put(account, code);
                System.out.println("[xykj stand-in] code for " + account + ": " + code);
                return ok("");
            }
            case "mailcode":
            case "msccode": {
                String account = q.getOrDefault(type.equals("mailcode") ? "mail" : "phone", "");
                String code = q.get(type.equals("mailcode") ? "mailcode" : "smccode");
                if (code == null || !code.equals(CODES.get(account))) {
                    return reply("31", "验证码错误", null);
                }
                CODES.remove(account);
                VERIFIED.add(account);
                for (User b : USERS.values()) {
                    if (account.equals(b.mail) || account.equals(b.phone)) {
                        VERIFIED.add(b.uid);
                    }
                }
                return ok("");
            }
            case "xy.user.reg": {
                String uname = q.getOrDefault("uname", "");
                if (USERS.containsKey(uname)) {
                    return reply("15", "账号已存在", null);
                }
                String code = q.get("smccode");
                if (code == null || !code.equals(CODES.get(uname))) {
                    return reply("31", "验证码错误", null);
                }
                if ("on".equals(validate) && (q.getOrDefault("realname", "").isEmpty() || !q.getOrDefault("idcard", "").matches("\\d{17}[0-9Xx]"))) {
                    return reply("19", "请填写实名信息", null);
                }
                CODES.remove(uname);
                User r = newUser(uname, q.getOrDefault("password", ""));
                r.phone = uname;
                r.realname = q.get("realname");
                r.idcard = q.get("idcard");
                return ok(new JSONObject().put("uid", r.uid).put("uname", r.uname));
            }
            case "xy.vip.query.user": { // by uname; by uid XykjBallServer answers
                User v = USERS.get(q.getOrDefault("uname", ""));
                if (v == null) {
                    return reply("23", "账号不存在", null);
                }
                return ok(new JSONObject().put("uid", v.uid).put("uname", v.uname).put("nickname", v.uname).put("vip", "1")
                        .put("currency", "0").put("integral", "0").put("points", "0").put("head", ""));
            }
            case "init_game_sdk": {
                if (u == null) {
                    return reply("6", "uid错误", null);
                }
                String gid = q.getOrDefault("gid", "");
                String sid = q.getOrDefault("sid", "");
                if (gid.isEmpty() || sid.isEmpty()) {
                    return reply("5", "区服错误", null);
                }
                boolean added = u.servers.add(gid + "/" + sid);
                return ok(new JSONObject().put("add", added ? "1" : "0").put("gid", gid).put("gname", "游戏" + gid)
                        .put("sid", "s" + gid + "_" + sid).put("sname", q.getOrDefault("sname", "")));
            }
            case "update_role": {
                if (u == null) {
                    return reply("6", "uid错误", null);
                }
                if (!u.servers.contains(q.get("gid") + "/" + q.get("gsid")) || !q.getOrDefault("sid", "").equals("s" + q.get("gid") + "_" + q.get("gsid"))) {
                    return reply("5", "区服未初始化", null);
                }
                if (!q.getOrDefault("createtime", "").matches("\\d+")) {
                    return reply("0", "createtime格式错误", null);
                }
                ROLES.put(u.uid + "/" + q.get("gsid") + "/" + q.get("rolenumber"), new HashMap<>(q));
                return ok("");
            }
            case "pay": {
                if (u == null) {
                    return reply("6", "uid错误", null);
                }
                if (!q.getOrDefault("money", "").matches("\\d+(\\.\\d{1,2})?")) {
                    return reply("9", "金额错误", null);
                }
                String id = "XY" + (ORDERS.size() + 1) + System.currentTimeMillis();
                Map<String, String> o = new HashMap<>(q);
                o.put("status", "unpaid");
                ORDERS.put(id, o);
                return ok(URL + "cashier?order=" + id);
            }
            default:
                return account(type, q, u);
        }
    }

    /** The operations on one user, given by uid. */
    private static JSONObject account(String type, Map<String, String> q, User u) throws JSONException {
        if (u == null) {
            return type.startsWith("xy.user.") ? accountByToken(type, q) : reply("6", "uid错误", null);
        }
        String mail = q.getOrDefault("mail", "");
        String phone = q.getOrDefault("phone", "");
        switch (type) {
            case "bind":
                return ok(new JSONObject().put("issecret", u.question == null ? "1" : "0").put("ismail", u.mail == null ? "1" : "0")
                        .put("isphone", u.phone == null ? "1" : "0").put("isfcm", u.idcard == null ? "1" : "0"));
            case "verifysecret":
            case "resetsecret":
                if (u.question == null) {
                    return reply("28", "", null);
                }
                if (!u.question.equals(q.get("question")) || !u.answer.equals(q.get("answer"))) {
                    return reply("29", "", null);
                }
                if (type.equals("resetsecret")) {
                    u.question = u.answer = null;
                } else {
                    VERIFIED.add(u.uid);
                }
                return ok("");
            case "bindsecret":
                if (q.getOrDefault("question", "").isEmpty() || q.getOrDefault("answer", "").isEmpty()) {
                    return reply("29", "密保问题和答案不能为空", null);
                }
                u.question = q.get("question");
                u.answer = q.get("answer");
                return ok("");
            case "verifymail":
                return mail.equals(u.mail) ? ok("") : reply("25", "", null);
            case "verifyphone":
                return phone.equals(u.phone) ? ok("") : reply("24", "", null);
            case "bindmail":
            case "resetmail":
                if (!VERIFIED.remove(mail)) {
                    return reply("31", "请先验证邮箱", null);
                }
                if (type.equals("bindmail") && u.mail != null) {
                    return reply("22", "", null);
                }
                u.mail = type.equals("bindmail") ? mail : null;
                return ok("");
            case "bindphone":
            case "resetphone":
                if (!VERIFIED.remove(phone)) {
                    return reply("31", "请先验证手机", null);
                }
                if (type.equals("bindphone") && u.phone != null) {
                    return reply("21", "", null);
                }
                u.phone = type.equals("bindphone") ? phone : null;
                return ok("");
            case "resetpass":
                if (!VERIFIED.remove(u.uid) || !u.uname.equals(q.get("uname"))) {
                    return reply("44", "", null);
                }
                u.md5pass = md5(q.getOrDefault("newpass", ""));
                return ok("");
            case "cgpass":
                if (!u.md5pass.equals(md5(q.getOrDefault("oldpass", "")))) {
                    return reply("26", "", null);
                }
                u.md5pass = md5(q.getOrDefault("newpass", ""));
                return ok("");
            case "xy.vip.set.paypassword":
                u.paypassword = q.get("paypassword");
                return ok("");
            case "xy.vip.query.paypassword":
                return u.paypassword == null ? reply("40", "", null) : ok("");
            case "fcm":
                if (q.getOrDefault("realname", "").isEmpty() || !q.getOrDefault("idcard", "").matches("\\d{17}[0-9Xx]|\\d{15}")) {
                    return reply("20", "身份证号错误", null);
                }
                u.realname = q.get("realname");
                u.idcard = q.get("idcard");
                return ok("");
            case "getfcm":
                return ok(new JSONObject().put("realname", u.realname == null ? "" : u.realname).put("idcard", u.idcard == null ? "" : u.idcard));
            default:
                return accountByToken(type, q);
        }
    }

    /** The operations on the sub-accounts, given by token. */
    private static JSONObject accountByToken(String type, Map<String, String> q) throws JSONException {
        User t = byToken(q.getOrDefault("token", ""));
        if (type.equals("xy.user.get.vip.customer")) {
            return ok(new JSONObject().put("xy_cs_wechat", "xykj_kefu").put("xy_cs_qq", "10001").put("xy_cs_phone", "400-000-0000"));
        }
        if (t == null) {
            return type.startsWith("xy.user.") ? reply("123", "令牌失效", null) : reply("10", "type错误", null);
        }
        String muid = q.getOrDefault("muid", "");
        switch (type) {
            case "xy.user.add.min.user":
                if (q.getOrDefault("account", "").isEmpty()) {
                    return reply("14", "小号名称不能为空", null);
                }
                addSub(t, q.getOrDefault("gid", ""), q.get("account"), "");
                return ok(subs(t));
            case "xy.user.update.min.user":
            case "xy.user.del.min.user":
                for (Map<String, Object> s : t.subs) {
                    if (s.get("uid").equals(muid)) {
                        if (type.equals("xy.user.del.min.user")) {
                            t.subs.remove(s);
                        } else {
                            s.put("uname", q.getOrDefault("account", ""));
                        }
                        return ok(subs(t));
                    }
                }
                return reply("23", "", null);
            case "xy.user.get.vip.privilege":
                return ok(new JSONArray(t.privileges));
            default:
                return reply("10", "type错误", null);
        }
    }

    private static JSONArray subs(User u) {
        JSONArray a = new JSONArray();
        for (Map<String, Object> s : u.subs) {
            a.put(new JSONObject(s));
        }
        return a;
    }

    private static User byUid(String uid) {
        for (User u : USERS.values()) {
            if (u.uid.equals(uid)) {
                return u;
            }
        }
        return null;
    }

    static User byToken(String token) {
        for (User u : USERS.values()) {
            if (token.equals(u.token)) {
                return u;
            }
        }
        return null;
    }

    private static String cashier(String orderId) {
        Map<String, String> o;
        synchronized (XykjServer.class) {
            o = ORDERS.get(orderId);
        }
        if (o == null) {
            return "<!DOCTYPE html><html><body><p>订单不存在</p></body></html>";
        }
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>收银台</title></head><body>\n"
                + "<p>订单 " + orderId + "</p><p>金额 " + o.get("money").replaceAll("[^0-9.]", "") + " 元</p>\n"
                + "<p id=\"status\">" + ("paid".equals(o.get("status")) ? "已支付" : "未支付") + "</p>\n"
                + "<button onclick=\"window.android.PayExit()\">返回游戏</button>\n"
                + "</body></html>\n";
    }

    /** Percent-encoded UTF-8, the form a security question and answer arrive in. */
    static String enc(String s) {
        return java.net.URLEncoder.encode(s, StandardCharsets.UTF_8);
    }
}
