/*
 * Stand-in for the talvedor SDK's part of the backend. answer() serves, inside XykjServer's /api/m/
 * (after its pid and sign checks), the operations the talvedor screens add to the xykjsdk protocol:
 * switching to a sub-account (xy.user.switch.min.user: muid, token; data.isfcm "0" when the player has a
 * real name), and the page-visit and online reports (xy.report.user.behavior, xy.report.user.active),
 * kept in REPORTS. As a handler it is the download host: it serves the game packages the SDK's
 * downloader fetches, at /tal/files/<name>?size=<bytes>. Each file's bytes are computed from its name and offset; a Range
 * request gets the rest of the file (206), and the body is sent in small slices with short pauses, as
 * over a slow line, so that a download can be paused and resumed.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class TalvedorServer implements HttpHandler {
    private static final int SLICE = 4096;
    /** The reports received, as "type uid gid page". */
    public static final List<String> REPORTS = new ArrayList<>();

    /** The talvedor operations, or null for the others (XykjServer answers those). */
    static JSONObject answer(String type, Map<String, String> q) throws JSONException {
        switch (type) {
            case "xy.user.switch.min.user": {
                XykjServer.User t = XykjServer.byToken(q.getOrDefault("token", ""));
                if (t == null) {
                    return XykjServer.reply("123", "令牌失效", null);
                }
                for (Map<String, Object> s : t.subs) {
                    if (s.get("uid").equals(q.get("muid"))) {
                        return XykjServer.ok(new JSONObject().put("uid", s.get("uid")).put("isfcm", t.idcard == null ? "1" : "0"));
                    }
                }
                return XykjServer.reply("23", "小号不存在", null);
            }
            case "xy.report.user.behavior":
            case "xy.report.user.active":
                if (q.getOrDefault("uid", "").isEmpty()) {
                    return XykjServer.reply("6", "uid错误", null);
                }
                REPORTS.add(type + " " + q.get("uid") + " " + q.get("gid") + " " + q.getOrDefault("page", ""));
                return XykjServer.ok("");
            default:
                return null;
        }
    }

    /** The byte at offset i of the named file. */
    public static byte at(String name, long i) {
        return (byte) (i * 31 + name.hashCode());
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        String name = ex.getRequestURI().getPath().substring("/tal/files/".length());
        Map<String, String> p = Servers.params(ex);
        long size = Long.parseLong(p.getOrDefault("size", "262144"));
        String range = ex.getRequestHeaders().getFirst("Range");
        long from = range == null ? 0 : Long.parseLong(range.replaceAll("bytes=(\\d+)-.*", "$1"));
        ex.getResponseHeaders().set("Content-Type", "application/vnd.android.package-archive");
        if (range != null) {
            ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + (size - 1) + "/" + size);
        }
        ex.sendResponseHeaders(range == null ? 200 : 206, size - from);
        try (OutputStream os = ex.getResponseBody()) {
            byte[] buf = new byte[SLICE];
            for (long i = from; i < size; ) {
                int n = (int) Math.min(SLICE, size - i);
                for (int k = 0; k < n; k++) {
                    buf[k] = at(name, i + k);
                }
                os.write(buf, 0, n);
                os.flush();
                i += n;
                Thread.sleep(10);
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
