/*
 * The xykjsdk library's example: a host game Activity. It points the library at the stand-in backend
 * (preferences urlbase, urlpid, urlkey), registers a XinyouListener that prints each code, and calls
 * Login. Its page bridge "game" stands for the game's own calls (pay, role report, logouts), which a
 * run makes with Launch's js: steps.
 */
package com.example.xykjsdk.example;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.xykjsdk.XinyouListener;
import com.example.xykjsdk.XinyouManagerListener;
import com.example.xykjsdk.util.PreferenceUtil;
import com.example.xykjsdk.xykjsdk;

import standin.XykjServer;

public class XykjsdkExampleActivity extends Activity implements XinyouListener {
    public static final String GAME_ID = "1";
    private TextView codes;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PreferenceUtil.putString(this, "urlbase", XykjServer.URL);
        PreferenceUtil.putString(this, "urlpid", XykjServer.PID);
        PreferenceUtil.putString(this, "urlkey", XykjServer.KEY);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        codes = new TextView(this);
        codes.setText("codes:");
        WebView web = new WebView(this);
        web.addJavascriptInterface(new Game(), "game");
        root.addView(codes);
        root.addView(web);
        setContentView(root);
        XinyouManagerListener.getInstance().setConnectionStateListener(this);
        xykjsdk.getInstance(this).Login(XykjServer.PID, GAME_ID);
    }

    @Override
    public void statusCode(int number, String orderid, String gameinfo) {
        System.out.println("XinyouListener statusCode " + number + " " + orderid + " " + gameinfo);
        codes.append(" " + number);
    }

    @Override
    public void statusCode(int code) {
        System.out.println("XinyouListener statusCode " + code);
        codes.append(" " + code);
    }

    /** The game's calls into the library. */
    public class Game {
        @JavascriptInterface
        public void pay(String gameSid, String roleName, String roleNumber, String money, String other) {
            xykjsdk.getInstance(XykjsdkExampleActivity.this).pay(gameSid, roleName, roleNumber, money, other);
        }

        @JavascriptInterface
        public void updateRole(String gsid, String gsname, String rolename, String rolenumber, String level) {
            xykjsdk.getInstance(XykjsdkExampleActivity.this).updateRole(gsid, gsname, rolename, rolenumber, level,
                    "1", "无", "100", "0", "1", "10", System.currentTimeMillis() / 1000, "{\"job\":\"剑客\"}");
        }

        @JavascriptInterface
        public void logoutDialog() {
            xykjsdk.getInstance(XykjsdkExampleActivity.this).Logoutlogin();
        }

        @JavascriptInterface
        public void logout() {
            xykjsdk.getInstance(XykjsdkExampleActivity.this).LogoutLogin();
        }

        @JavascriptInterface
        public void logoutGame() {
            xykjsdk.getInstance(XykjsdkExampleActivity.this).LogoutLoginGame();
        }
    }
}
