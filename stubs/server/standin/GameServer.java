/*
 * Stand-in of the web game's server: serves the game page that the shell loads at zy_app_url.
 * The page's buttons call the shell's JS bridge "android" as the real game would.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.util.Map;

class GameServer implements HttpHandler {

    @Override
    public void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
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
                + "<script>function uid(){return new URLSearchParams(location.search).get('user_id');}</script>\n"
                + "</body></html>\n");
    }
}
