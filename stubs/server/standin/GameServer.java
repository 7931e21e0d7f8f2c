/*
 * Stand-in of the web game's server: serves the game page that the shell loads at zy_app_url.
 * The page's buttons call the shell's JS bridge "android" as the real game would; the page announces its
 * version to the shell's "Version" bridge, and the server serves the game's files and their map.txt
 * (one line "<md5> <path>" per file, the md5 computed from the file served).
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

class GameServer implements HttpHandler {
    static final int VERSION = 2;
    private static final Map<String, String> FILES = new LinkedHashMap<>();

    static {
        FILES.put("js/main.js", "document.getElementById('uid').style.color='#2a6';\n");
        FILES.put("css/game.css", "body{background:#123;color:#fff}\n");
        FILES.put("js/game.js", "window.gameVersion=" + VERSION + ";\n");
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        if (path.equals("/game/map.txt")) {
            StringBuilder map = new StringBuilder();
            for (Map.Entry<String, String> f : FILES.entrySet()) {
                map.append(Servers.md5(f.getValue())).append(' ').append(f.getKey()).append('\n');
            }
            Servers.send(ex, "text/plain", map.toString());
            return;
        }
        String file = FILES.get(path.substring("/game/".length()));
        if (file != null) {
            Servers.send(ex, path.endsWith(".css") ? "text/css" : "application/javascript", file);
            return;
        }
        if (!path.equals("/game/index.html")) {
            Servers.send(ex, 404, "text/plain", new byte[0]);
            return;
        }
        Map<String, String> q = Servers.params(ex);
        String uid = q.getOrDefault("user_id", "");
        Servers.send(ex, "text/html", "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>game</title></head><body>\n"
                + "<p id=\"uid\">user_id=" + uid.replaceAll("[^0-9A-Za-z_-]", "") + "</p>\n"
                + "<button onclick=\"window.android.pay('元宝60','6','cp" + System.currentTimeMillis() + "',uid(),'剑客','1','10')\">pay</button>\n"
                + "<button onclick=\"window.android.upload('0','1',uid(),'剑客','1')\">create role</button>\n"
                + "<button onclick=\"window.android.upload('1','10',uid(),'剑客','1')\">update role</button>\n"
                + "<button onclick=\"window.android.logout()\">logout</button>\n"
                + "<script>function uid(){return new URLSearchParams(location.search).get('user_id');}\n"
                + "if(window.Version)Version.initVersionInfo(JSON.stringify({version:" + VERSION
                + ",mapUrl:location.origin+'/game/map.txt',callbackName:'onVersion'}));</script>\n"
                + "<link rel=\"stylesheet\" href=\"css/game.css\"><script src=\"js/game.js\"></script><script src=\"js/main.js\"></script>\n"
                + "</body></html>\n");
    }
}
