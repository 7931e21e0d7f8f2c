/*
 * Stand-in of the xykjsdk backend's float-ball part, answered through XykjServer (same URL /api/m/, same
 * sign check, same users): the menu's entries and their links ("get.game.tool.wap"), the gift packs of
 * each game and the codes drawn from them ("giftlist", "card"), and each player's VIP level and balances
 * ("xy.vip.query.user" by uid). A pack that costs points asks for the pay password the player set, and
 * takes the points. The linked pages are served at /ball/<entry>?ticket=<token> and name the player whose
 * session the ticket is. State is in memory.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class XykjBallServer implements HttpHandler {
    public static final String PAGES = Servers.BASE + "/ball/";
    /** The menu entries the tool reply can show: gifts, sub-accounts, web pages, customer service, extras. */
    private static final String[] TOOLS = {"LB", "XH", "GJWB", "XHJY", "JBP", "JFSC", "YQS", "WDKF", "CJ", "FX", "SW", "ED1", "ED2", "ED3", "ED4"};
    /** Entry -> "1" shown or "0" hidden, for every game. */
    public static final Map<String, String> SHOW = new HashMap<>();

    /** One gift pack: what the client lists, and how many codes are left. */
    public static class Pack {
        final String id, gid, name, introduce, integral, vip, role;
        int left;

        Pack(String id, String gid, String name, String introduce, String integral, String vip, String role, int left) {
            this.id = id;
            this.gid = gid;
            this.name = name;
            this.introduce = introduce;
            this.integral = integral;
            this.vip = vip;
            this.role = role;
            this.left = left;
        }
    }

    /** A player's VIP level and balances. */
    public static class Wallet {
        public int vip = 1, integral = 500, currency = 60, points = 2;
    }

    private static final Map<String, Pack> PACKS = new LinkedHashMap<>();
    private static final Map<String, Wallet> WALLETS = new HashMap<>();
    /** uid/pack id -> the code that player drew. */
    private static final Map<String, String> CODES = new HashMap<>();
    private static int nextCode = 1;

    static {
        reset();
    }

    /** Back to game 1's three packs: a free one, a VIP 3 one and one for 100 points; every wallet new. */
    public static synchronized void reset() {
        PACKS.clear();
        WALLETS.clear();
        CODES.clear();
        nextCode = 1;
        for (String k : TOOLS) {
            SHOW.put(k, "1");
        }
        PACKS.put("101", new Pack("101", "1", "新手礼包", "金币x1000，体力x50", "", "", "", 100));
        PACKS.put("102", new Pack("102", "1", "VIP礼包", "钻石x100", "", "3", "", 100));
        PACKS.put("103", new Pack("103", "1", "积分礼包", "强化石x10", "100", "", "1", 1));
    }

    public static synchronized Wallet wallet(String uid) {
        return WALLETS.computeIfAbsent(uid, k -> new Wallet());
    }

    /** The answer for the ball's request types, or null when the type is not one of them. */
    static JSONObject answer(String type, Map<String, String> q, XykjServer.User u) throws JSONException {
        switch (type) {
            case "get.game.tool.wap": {
                JSONObject d = new JSONObject().put("Info_ico", "");
                for (String k : TOOLS) {
                    d.put(k + "_show", SHOW.get(k)).put(k + "_link", PAGES + k);
                }
                for (int i = 1; i <= 4; i++) {
                    d.put("ED" + i + "_name", "活动" + i);
                }
                return reply("1", d);
            }
            case "giftlist": {
                JSONArray a = new JSONArray();
                for (Pack p : PACKS.values()) {
                    if (p.gid.equals(q.get("gid"))) {
                        a.put(new JSONObject().put("pack_id", p.id).put("pack_name", p.name).put("pack_introduce", p.introduce)
                                .put("pack_integral", p.integral).put("pack_vip", p.vip).put("pack_role", p.role));
                    }
                }
                return reply("1", a);
            }
            case "card": {
                if (u == null) {
                    return reply("6", "");
                }
                Pack p = PACKS.get(q.getOrDefault("cardnumber", ""));
                if (p == null || !p.gid.equals(q.get("gid"))) {
                    return reply("36", "");
                }
                String drawn = CODES.get(u.uid + "/" + p.id);
                if (drawn != null) {
                    return reply("1", drawn);
                }
                Wallet w = wallet(u.uid);
                if (!p.vip.isEmpty() && Integer.parseInt(p.vip) > w.vip) {
                    return reply("39", "");
                }
                int cost = p.integral.isEmpty() ? 0 : Integer.parseInt(p.integral);
                if (cost > 0 && (u.paypassword == null || !u.paypassword.equals(q.get("paypassword")))) {
                    return reply("40", "");
                }
                if (cost > w.integral) {
                    return reply("41", "");
                }
                if (p.left <= 0) {
                    return reply("37", "");
                }
                p.left--;
                w.integral -= cost;
                String code = String.format("XY%s%06d", p.id, nextCode++);
                CODES.put(u.uid + "/" + p.id, code);
                return reply("1", code);
            }
            case "xy.vip.query.user": {
                if (u == null) {
                    return null; // by uname: XykjServer answers
                }
                Wallet w = wallet(u.uid);
                return reply("1", new JSONObject().put("uid", u.uid).put("uname", u.uname).put("nickname", u.uname)
                        .put("vip", String.valueOf(w.vip)).put("integral", String.valueOf(w.integral))
                        .put("currency", String.valueOf(w.currency)).put("points", String.valueOf(w.points)).put("head", ""));
            }
            default:
                return null;
        }
    }

    /** A linked page: the entry, and the player whose session the ticket is (checked as xy.user.token.verify). */
    @Override
    public void handle(HttpExchange ex) throws IOException {
        String entry = ex.getRequestURI().getPath().substring("/ball/".length()).replaceAll("[^A-Za-z0-9]", "");
        String ticket = Servers.params(ex).getOrDefault("ticket", "");
        String time = String.valueOf(System.currentTimeMillis() / 1000);
        Map<String, String> verify = new HashMap<>();
        verify.put("pid", XykjServer.PID);
        verify.put("type", "xy.user.token.verify");
        verify.put("time", time);
        verify.put("sign", Servers.md5(XykjServer.PID + "#" + XykjServer.KEY + "#" + time + "#xy.user.token.verify"));
        verify.put("token", ticket);
        verify.put("tiket", Servers.md5("xy.user.token.verify#" + time + "#" + ticket));
        String player;
        try {
            synchronized (XykjServer.class) {
                player = XykjServer.answer(verify).getJSONObject("data").getString("Uname");
            }
        } catch (JSONException e) {
            throw new IOException(e);
        }
        Servers.send(ex, "text/html", "<!DOCTYPE html><html><head><meta charset=\"utf-8\"></head><body><h3>" + entry + "</h3><p>"
                + (player.isEmpty() ? "未登录" : "玩家 " + player) + "</p></body></html>");
    }

    private static JSONObject reply(String code, Object data) throws JSONException {
        return new JSONObject().put("code", code).put("msg", "1".equals(code) ? "成功" : "").put("data", data);
    }
}
