/*
 * Shows an in-app web page whose title and address come from the "name" and "url" intent extras,
 * with the stored token added as a ticket query parameter. onCreate reads the stored token, gid,
 * account and password, passes the token to the inherited doToken, and applies the WebView
 * settings. The overridden callbacks doTokenSuccess and doLoginSuccess then decide whether to load
 * the page at once or to log in again first. The back arrow and the back key both restart
 * XinyouFloatService and close the screen.
 */
package com.example.xykjsdk.ui.ball.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.xykjsdk.BaseActivity;
import com.example.xykjsdk.MResource;
import com.example.xykjsdk.ui.ball.XinyouFloatService;
import com.example.xykjsdk.util.DialogThridUtils;
import com.example.xykjsdk.util.PreferenceUtil;
import com.example.xykjsdk.util.ValueUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class WebActivity extends BaseActivity {
    private TextView xykjsdk_web_title;
    private ImageView xykjsdk_web_back;
    private WebView xykjsdk_webView;
   private String url;
    /**
     * Read from PreferenceUtil in onCreate. token is replaced in doLoginSuccess and is the value
     * sent as the ticket. gid, account and password are used only for the re-login in
     * doTokenSuccess.
     */
    private String token,gid,account,password;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(MResource.getIdByName(mContext, "layout", "xykjsdk_activity_float_web"));
        xykjsdk_web_title = findViewById(MResource.getIdByName(mContext, "id", "xykjsdk_web_title"));
        xykjsdk_web_back = findViewById(MResource.getIdByName(mContext, "id", "xykjsdk_web_back"));
        xykjsdk_web_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent gointent = new Intent(mContext, XinyouFloatService.class);
                gointent.putExtra("ontype","1");
                startService(gointent);
                finish();
            }
        });
        xykjsdk_webView=(WebView)findViewById(MResource.getIdByName(mContext, "id", "xykjsdk_webView"));
        xykjsdk_web_title.setText(getIntent().getStringExtra("name"));
        url =getIntent().getStringExtra("url");
        token= PreferenceUtil.getString(mContext, "token");
        gid= PreferenceUtil.getString(mContext, "gid");
        account= PreferenceUtil.getString(mContext, "account");
        password= PreferenceUtil.getString(mContext, "password");
        // No page is loaded here. Loading waits for doTokenSuccess or doLoginSuccess, and each of
        // them ends in loadWeb with the url extra.
        doToken(token);
        initWebSetting();
    }
    /**
     * Code "1" with a data.Uid that is neither empty nor the text "null" loads the page directly.
     * Code "1" with an empty or "null" Uid logs in again with the stored gid, account and
     * password. Any other code, or a missing field that makes getString throw, still loads the
     * page with the current token. Example: {"code":"1","data":{"Uid":""}} goes to doUserLogin.
     */
    @Override
    protected void doTokenSuccess(String result) {
        super.doTokenSuccess(result);
        try {
            JSONObject j = new JSONObject(result);
            if(j.getString("code").equals("1")){
                JSONObject us=j.getJSONObject("data");
                String uid=us.getString("Uid");
                if(!uid.equals("")&& !uid.equals("null")){
                    loadWeb(url);
                }else {
                    doUserLogin(gid,account,password);
                }
            }else{
                loadWeb(url);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            loadWeb(url);
        }
    }

    /**
     * Runs after the re-login. It hides the wait dialog, takes the reply's "data" string as the
     * new token, saves it under "token" and loads the page. If "data" is missing, the exception is
     * only printed, and the old token is saved and used again.
     */
    @Override
    public void doLoginSuccess(JSONObject result) {
        super.doLoginSuccess(result);
        DialogThridUtils.closeDialog();
        try {
            token = result.getString("data");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        PreferenceUtil.putString(mContext, "token", token);
        loadWeb(url);
    }
    private void initWebSetting(){
        //声明WebSettings子类
        WebSettings webSettings =  xykjsdk_webView.getSettings();
        //如果访问的页面中有Javascript，则webview必须设置支持Javascript
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);//开启自带缓存（ DOM storage API） 功能
        webSettings.setUseWideViewPort(true);//支持viewport
         webSettings.setLoadWithOverviewMode(true); //设置WebView是否使用预览模式加载界面。
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN); //适配手机
        webSettings.setSupportZoom(false);//设置是否支持变焦
        webSettings.setBuiltInZoomControls(false);//设置是否使用其内置的变焦机制
        webSettings.setDisplayZoomControls(false);//设置是否使用屏幕上的缩放机制
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);//提高渲染的优先级
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){// 不加载混合内容
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1){
            webSettings.setMediaPlaybackRequiresUserGesture(false);// 和视频播放有关
        }
        // LOAD_CACHE_ELSE_NETWORK serves any cached copy, even an expired one. It goes to the
        // network only when nothing is cached, so a changed page can show old content.
        webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);//设置缓存模式
        webSettings.setAllowFileAccess(false); //不可访问文件
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true); //支持通过JS打开新窗口
        webSettings.setLoadsImagesAutomatically(true);//支持自动加载图片
        webSettings.setDefaultTextEncodingName("utf-8");//设置编码格式
        webSettings.setGeolocationEnabled(true);
    }

    /**
     * A url that is null, blank or the text "null" gives a toast and loads nothing. Otherwise
     * "?ticket=" and the token are appended: url "/p" with token "abc" loads "/p?ticket=abc".
     * Fresh client, chrome client and download listener objects are then attached, replacing those
     * from any earlier call.
     */
    private void loadWeb(String url){
        if (ValueUtil.isStrEmpty(url)) {
            Toast.makeText(mContext, "此功能尚未开放", Toast.LENGTH_SHORT).show();
        } else {
            String webInfoUrl=url+"?ticket="+token;
            xykjsdk_webView.loadUrl(webInfoUrl);
            xykjsdk_webView.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    if (url == null) {
                        return false;
                    }
                    try {
                        // A listed scheme goes to the system as an ACTION_VIEW intent, and
                        // returning true stops the WebView from loading it. If startActivity
                        // throws, returning false lets the WebView try the url itself.
                        if (url.startsWith("weixin://") //微信
                                || url.startsWith("alipays://") //支付宝
                                || url.startsWith("mailto:") //邮箱
                                || url.startsWith("tel:")//电话
                                || url.startsWith("mqqwpa://")//QQ
                                || url.startsWith("mqqwpa://")
                                || url.startsWith("baiduhaokan://")
                                || url.startsWith("snssdk1112://")
                                || url.startsWith("aqiyi://")
                        ) {
                            //如果以这些开头，则交给系统打开相应应用
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                            startActivity(intent);
                            return true;
                        }
                    } catch (Exception e) { //防止crash (如果手机上没有安装处理某个scheme开头的url的APP, 会导致crash)
                        return false;
                    }
                    // Every other url, including http and https, loads in this same WebView, so
                    // navigation stays inside this screen.
                    view.loadUrl(url);// 在webview打开
                    return true;
                }
                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                }
                @Override
                public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                    super.onReceivedError(view, errorCode, description, failingUrl);
                }
                @Override
                public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                    // Cancelling the handler aborts any load whose certificate fails validation,
                    // so nothing from it is shown.
                    handler.cancel();
                }
            });
            xykjsdk_webView.setWebChromeClient(new WebChromeClient() {
                // Turns a page's JavaScript alert into a native dialog titled "Alert". Returning
                // true marks the alert as handled, and the page's script waits until OK calls
                // result.confirm. The dialog cannot be cancelled, so OK is the only way out.
                @Override
                public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
                    //构建一个Builder来显示网页中的对话框
                    AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                    builder.setTitle("Alert");
                    builder.setMessage(message);
                    builder.setPositiveButton(android.R.string.ok,
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    result.confirm();
                                }
                            });
                    builder.setCancelable(false);
                    builder.create().show();
                    return true;
                }
            });
            // Each download is handed to an ACTION_VIEW intent for its uri, so whatever app
            // handles that uri does the download and the WebView fetches nothing.
            xykjsdk_webView.setDownloadListener(new DownloadListener() {
                @Override
                public void onDownloadStart(String url, String userAgent,
                                            String contentDisposition, String mimetype, long contentLength) {
                    //调用系统浏览器进行下载
                    Uri uri = Uri.parse(url);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(intent);
                }
            });
        }
    }

    /**
     * The back key is consumed and routed through the back arrow's click handler. It therefore
     * restarts the floating service with ontype "1" and finishes, rather than stepping back
     * through WebView history. Other keys get the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //监听返回键
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            xykjsdk_web_back.callOnClick();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
