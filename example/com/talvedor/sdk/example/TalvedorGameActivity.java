package com.talvedor.sdk.example;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.xykjsdk.BaseActivity;
import com.example.xykjsdk.http.HttpInterface;
import com.example.xykjsdk.util.PreferenceUtil;
import com.talvedor.sdk.XXYManagerListener;
import com.talvedor.sdk.XXYSdk;
import com.talvedor.sdk.config.AppConfig;
import com.talvedor.sdk.download.FileHelper;
import com.talvedor.sdk.download.aria.core.Aria;
import com.talvedor.sdk.listener.LoginListener;
import com.talvedor.sdk.listener.RealNameAuthListener;
import com.talvedor.sdk.listener.SmallToGameListener;
import com.talvedor.sdk.ui.mine.download.XXYDownloadManagerActivity;
import com.talvedor.sdk.ui.mine.realname.XXYRealNameAuthActivity;
import com.talvedor.sdk.ui.small.XXYSmallToGameActivity;
import com.zalnetor.yiyou.R;

import org.json.JSONException;
import org.json.JSONObject;

import standin.XykjServer;

/**
 * Example host game for the talvedor SDK: points the SDK at the stand-in backend (preferences urlbase,
 * urlpid, urlkey), logs the player in over the xykjsdk session protocol (as the
 * SDK's login screen would), registers the game's listeners, and opens the SDK's screens: the account
 * chooser after login, the real-name page and popup, and the download manager after adding a download.
 */
public class TalvedorGameActivity extends BaseActivity implements View.OnClickListener, LoginListener, SmallToGameListener, RealNameAuthListener {
    static final String GID = "1";
    private EditText account;
    private EditText password;
    private TextView status;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        PreferenceUtil.putString(this, "urlbase", XykjServer.URL);
        PreferenceUtil.putString(this, "urlpid", XykjServer.PID);
        PreferenceUtil.putString(this, "urlkey", XykjServer.KEY);
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        account = new EditText(this);
        account.setId(R.id.xxy_example_account);
        account.setHint("账号");
        password = new EditText(this);
        password.setId(R.id.xxy_example_password);
        password.setHint("密码");
        root.addView(account);
        root.addView(password);
        button(root, R.id.xxy_example_login, "登录");
        button(root, R.id.xxy_example_real_name, "实名认证");
        button(root, R.id.xxy_example_real_name_dialog, "实名弹窗");
        button(root, R.id.xxy_example_download, "下载游戏");
        button(root, R.id.xxy_example_download_manager, "下载管理");
        status = new TextView(this);
        status.setId(R.id.xxy_example_status);
        root.addView(status);
        setContentView(root);
        XXYManagerListener.getInstance().setLoginListener(this);
        XXYManagerListener.getInstance().setSmallToGameListener(this);
        XXYManagerListener.getInstance().setRealNameAuthListener(this);
        AppConfig.setIsOpenSecretManager(true); // the game's choice: players with nothing bound set a secret guard at login
    }

    private void button(LinearLayout root, int id, String text) {
        Button b = new Button(this);
        b.setId(id);
        b.setText(text);
        b.setOnClickListener(this);
        root.addView(b);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.xxy_example_login) {
            doUserLogin(GID, account.getText().toString(), password.getText().toString());
        } else if (id == R.id.xxy_example_real_name) {
            startActivity(new Intent(this, XXYRealNameAuthActivity.class));
        } else if (id == R.id.xxy_example_real_name_dialog) {
            XXYSdk.getInstance().showRealNameAuth();
        } else if (id == R.id.xxy_example_download) {
            // the game package is on the SDK server's host
            Uri base = Uri.parse(HttpInterface.URL_Base);
            String url = base.getScheme() + "://" + base.getAuthority() + "/tal/files/game" + GID + ".apk?size=8000000";
            Aria.download(this).load(url, "", "com.talvedor.game" + GID).setDownloadPath(FileHelper.getFileDefaultPath() + "game" + GID + ".apk").start();
        } else if (id == R.id.xxy_example_download_manager) {
            startActivity(new Intent(this, XXYDownloadManagerActivity.class));
        }
    }

    @Override
    public void doLoginSuccess(JSONObject json) {
        super.doLoginSuccess(json);
        try {
            String token = json.getString("data");
            PreferenceUtil.putString(this, "pid", XykjServer.PID);
            PreferenceUtil.putString(this, "gid", GID);
            PreferenceUtil.putString(this, "token", token);
            PreferenceUtil.putString(this, "account", account.getText().toString());
            doToken(token);
        } catch (JSONException e) {
            status.setText("登录失败 " + e.getMessage());
        }
    }

    @Override
    protected void doTokenSuccess(String data) {
        try {
            JSONObject user = new JSONObject(data).getJSONObject("data");
            PreferenceUtil.putString(this, "uid", user.getString("Uid"));
            PreferenceUtil.putString(this, "uname", user.getString("Uname"));
            XXYSdk.getInstance().init(this);
            startActivity(new Intent(this, XXYSmallToGameActivity.class));
        } catch (JSONException e) {
            status.setText("登录失败 " + e.getMessage());
        }
    }

    @Override
    public void loginSuccess(String uid, String account) {
        status.setText("loginSuccess " + uid + " " + account);
    }

    @Override
    public void smallToGameSuccess(String uid, String subUid) {
        status.setText("smallToGameSuccess " + uid + " " + subUid);
    }

    @Override
    public void smallToGameFail(String msg) {
        status.setText("smallToGameFail " + msg);
    }

    @Override
    public void realNameAuthSuccess(String name, String idCard) {
        status.setText("realNameAuthSuccess " + name + " " + idCard);
    }

    @Override
    public void realNameAuthFail(String msg) {
        status.setText("realNameAuthFail " + msg);
    }
}
