/*
 * Stand-in of the aggregation backend that sdk.newsdk.com.juhesdk.juhexykjsdk talks to
 * (POST {url}/api/shouyou/sdk/ keyed by xy_action, and {url}/api/shouyou/login/). Users, roles and
 * orders are kept in memory; every answer is computed from the request. Not a billing service: an
 * order is only recorded, the channel's pay page decides the payment.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

class JuheServer implements HttpHandler {
    /** Aggregation users by their Uid, and the Uid of each channel (or previous hop's) account. */
    private final Map<String, Map<String, String>> users = new HashMap<>();
    private final Map<String, String> uidOfAccount = new HashMap<>();
    /** Roles by Uid/game server/role id, orders by order id, aggregation server ids by game server id. */
    private final Map<String, Map<String, String>> roles = new HashMap<>();
    private final Map<String, Map<String, String>> orders = new HashMap<>();
    private final Map<String, String> sidOfGameServer = new HashMap<>();

    @Override
    public void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        Map<String, String> q = Servers.params(ex);
        Map<String, Object> answer;
        synchronized (this) {
            if (path.equals("/api/shouyou/login/")) {
                answer = login(q);
            } else if (path.equals("/api/shouyou/sdk/")) {
                answer = sdk(q);
            } else {
                Servers.send(ex, 404, "text/plain", new byte[0]);
                return;
            }
        }
        Servers.send(ex, "application/json", json(answer));
    }

    private Map<String, Object> sdk(Map<String, String> q) {
        String action = q.getOrDefault("xy_action", "");
        String pid = q.getOrDefault("xy_pid", "");
        String gid = q.getOrDefault("xy_gid", "");
        if (pid.isEmpty()) {
            return fail("2", "pid异常");
        }
        if (gid.isEmpty()) {
            return fail("4", "游戏id异常");
        }
        if (action.equals("init")) {
            return ok(map("xinyou_parm", map("xy_pid", pid, "xy_gid", gid), "down_parm", map("gameId", gid)));
        }
        Map<String, String> user = users.get(q.getOrDefault("xy_uid", ""));
        if (!action.equals("pay") && !action.equals("role") && !action.equals("realname")) {
            return fail("10", "请求类型异常");
        }
        if (user == null) {
            return fail("6", "用户id异常");
        }
        if (action.equals("realname")) {
            if (q.getOrDefault("realName", "").isEmpty()) {
                return fail("19", "真实姓名错误");
            }
            if (!q.getOrDefault("idCard", "").matches("\\d{17}[\\dXx]")) {
                return fail("20", "身份证号错误");
            }
            user.put("realName", q.get("realName"));
            user.put("idCard", q.get("idCard"));
            return ok(map("status", "1"));
        }
        String gsid = q.getOrDefault("xy_gsid", "");
        if (action.equals("pay")) {
            double money;
            try {
                money = Double.parseDouble(q.getOrDefault("money", ""));
            } catch (NumberFormatException e) {
                money = 0;
            }
            if (money <= 0) {
                return fail("9", "充值金额异常");
            }
            String orderId = "xy" + System.currentTimeMillis() + (orders.size() + 1);
            Map<String, Object> order = map("orderId", orderId, "productName", q.getOrDefault("goodname", ""),
                    "productDesc", q.getOrDefault("goodname", ""), "price", q.get("money"),
                    "roleId", q.getOrDefault("roleid", ""), "serverId", gsid, "callBackInfo", q.getOrDefault("other", ""));
            // In this stub the order is only stored in memory and no payment is taken. Nothing
            // here marks it paid; the channel's pay page decides the outcome.
            orders.put(orderId, new LinkedHashMap<>(q));
            return ok(order);
        }
        String roleId = q.getOrDefault("roleid", "");
        if (gsid.isEmpty() || roleId.isEmpty()) {
            return fail("5", "游戏服id异常或未到开服时间");
        }
        String sid = sidOfGameServer.computeIfAbsent(gsid, k -> String.valueOf(sidOfGameServer.size() + 1));
        String sname = q.getOrDefault("xy_gsname", "").isEmpty() ? gsid + "服" : q.get("xy_gsname");
        roles.put(user.get("Uid") + "/" + gsid + "/" + roleId, new LinkedHashMap<>(q));
        return ok(map("xinyou_parm", map("xy_pid", pid, "xy_gid", gid, "xy_gname", "游戏" + gid, "xy_sid", sid, "xy_sname", sname),
                "down_parm", map("roleId", roleId, "roleName", q.getOrDefault("rolename", ""), "serverId", gsid, "serverName", sname)));
    }

    /** The first hop carries the channel's uid and sessionId, later hops a previous server's uid and uname. */
    private Map<String, Object> login(Map<String, String> q) {
        String account = q.getOrDefault("uid", "");
        String proof = q.containsKey("sessionId") ? q.get("sessionId") : q.getOrDefault("uname", "");
        if (q.getOrDefault("xy_pid", "").isEmpty()) {
            return fail("2", "pid异常");
        }
        if (account.isEmpty()) {
            return fail("6", "用户id异常");
        }
        if (proof.isEmpty()) {
            return fail("122", "token为空");
        }
        String uid = uidOfAccount.computeIfAbsent(account, k -> String.valueOf(10001 + uidOfAccount.size()));
        Map<String, String> user = users.computeIfAbsent(uid, k -> new LinkedHashMap<>());
        user.put("Uid", uid);
        user.putIfAbsent("Uname", "xy" + uid);
        user.put("Token", UUID.randomUUID().toString().replace("-", ""));
        return ok(map("Uid", uid, "Uname", user.get("Uname"), "Token", user.get("Token"), "Source", q.getOrDefault("xy_pid", ""),
                "Vip", "0", "Coin", "0", "Score", "0", "Points", "0", "NickName", user.get("Uname"), "UserFace", "",
                "IsFcm", user.containsKey("idCard") ? "1" : "0", "Users", Collections.emptyList()));
    }

    private static Map<String, Object> ok(Map<String, Object> data) {
        return map("code", "1", "msg", "", "data", data);
    }

    private static Map<String, Object> fail(String code, String msg) {
        return map("code", code, "msg", msg);
    }

    private static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            m.put((String) kv[i], kv[i + 1]);
        }
        return m;
    }

    /** JSON text of strings, maps (keys in order) and lists. */
    private static String json(Object v) {
        StringBuilder sb = new StringBuilder();
        if (v instanceof Map) {
            for (Map.Entry<?, ?> e : ((Map<?, ?>) v).entrySet()) {
                sb.append(sb.length() == 0 ? "{" : ",").append(json(e.getKey())).append(':').append(json(e.getValue()));
            }
            return sb.length() == 0 ? "{}" : sb.append('}').toString();
        }
        if (v instanceof List) {
            List<String> items = new ArrayList<>();
            for (Object o : (List<?>) v) {
                items.add(json(o));
            }
            return "[" + String.join(",", items) + "]";
        }
        for (char c : String.valueOf(v).toCharArray()) {
            sb.append(c == '"' || c == '\\' ? "\\" + c : c < 0x20 ? String.format("\\u%04x", (int) c) : String.valueOf(c));
        }
        return "\"" + sb + "\"";
    }
}
