/*
 * Demo screen that wires each button to one call on the juhexykjsdk singleton, and forwards each
 * overridden activity callback (lifecycle, new intent, activity result, back press, focus change)
 * to that same singleton. One JuheXinyouListener, built in onCreate, is shared by every button
 * call that takes a listener. Its onSuccess checks the callback code, shows a toast and, on login,
 * stores the returned name, uid and token in fields. Payment and role requests are filled with
 * fixed test values before being handed over, and the singleton is fetched again with this
 * activity on every call rather than cached.
 */
package sdk.newsdk.com.newjiajiademo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import sdk.newsdk.com.juhesdk.JuheXinyouCallBackNumber;
import sdk.newsdk.com.juhesdk.JuheXinyouListener;
import sdk.newsdk.com.juhesdk.juhexykjsdk;
import sdk.newsdk.com.juhesdk.model.JuheCreatRoleModel;
import sdk.newsdk.com.juhesdk.model.JuheIninModel;
import sdk.newsdk.com.juhesdk.model.JuheLoginback;
import sdk.newsdk.com.juhesdk.model.JuhePayModel;

public class MainActivity extends Activity implements View.OnClickListener {
    /**
     * uid, token and uname are written only by the login branch of the listener, so they stay null
     * until a login callback arrives.
     */
    private String uid;
    private String token;
    /**
     * Assigned once in onCreate, after the SDK create hook, and passed to every listener-taking
     * SDK call in onClick; clicks cannot arrive before onCreate finishes, so it is set by then.
     */
    JuheXinyouListener juheXinyouListener;
    private String uname;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        Button button_init= (Button) findViewById(R.id.button_init);
        Button button_login= (Button) findViewById(R.id.button_login);
        Button button_cutlogin= (Button) findViewById(R.id.button_cutlogin);
        Button button_pay= (Button) findViewById(R.id.button_pay);
        Button button_creatrole= (Button) findViewById(R.id.button_creatrole);
        Button button_uprole= (Button) findViewById(R.id.button_uprole);
        Button button_loginoutgame= (Button) findViewById(R.id.button_loginoutgame);
        Button button_loginout= (Button) findViewById(R.id.button_loginout);
        Button button_realname= (Button) findViewById(R.id.button_realname);
        Button button_hidden= (Button) findViewById(R.id.button_hidden);
        Button button_show= (Button) findViewById(R.id.button_show);
        button_init.setOnClickListener(this);
        button_login.setOnClickListener(this);
        button_cutlogin.setOnClickListener(this);
        button_pay.setOnClickListener(this);
        button_creatrole.setOnClickListener(this);
        button_uprole.setOnClickListener(this);
        button_loginoutgame.setOnClickListener(this);
      button_loginout.setOnClickListener(this);
       button_realname.setOnClickListener(this);
        button_hidden.setOnClickListener(this);
        button_show.setOnClickListener(this);
        // This hook takes no listener; the listener is built just below and is first handed to the
        // SDK when a button is pressed.
        juhexykjsdk.getInstance(MainActivity.this).juheonCreate();
        juheXinyouListener=new JuheXinyouListener() {
            @Override
            public void onSuccess(int code, Object msg) {
                // Each code is tested by its own if rather than else-if, so after one branch runs
                // the remaining checks are still evaluated; msg is used only by the login branch.
                if (code== JuheXinyouCallBackNumber.CallBack_Start) {
                    Toast.makeText(MainActivity.this,"" +
                            "初始化成功1",Toast.LENGTH_SHORT).show();
                }
                if(code==JuheXinyouCallBackNumber.CallBack_Login) {// 登陆
                    // msg is cast without a type check, so a login callback whose msg is not a
                    // JuheLoginback throws ClassCastException here.
                    JuheLoginback juheLoginback= (JuheLoginback) msg;
                    uname=juheLoginback.getUname();
                    uid=juheLoginback.getUid();
                    token=juheLoginback.getToken();
                    Toast.makeText(MainActivity.this,"" +
                            "登录成功1",Toast.LENGTH_SHORT).show();
                }
                if (code==JuheXinyouCallBackNumber.CallBack_CutLogin) {// 切换账号
                    Toast.makeText(MainActivity.this,"" +
                            "切换账号成功1",Toast.LENGTH_SHORT).show();
                }
                if (code==JuheXinyouCallBackNumber.CallBack_PaySuccess) {// 支付
                    Toast.makeText(MainActivity.this,"" +
                            "支付成功1",Toast.LENGTH_SHORT).show();
                }
                if (code==JuheXinyouCallBackNumber.CallBack_CreatRole) {// 创建角色
                    Toast.makeText(MainActivity.this,"" +
                            "创建角色成功1",Toast.LENGTH_SHORT).show();
                }
                if (code==JuheXinyouCallBackNumber.CallBack_Role) {// 更新角色
                    Toast.makeText(MainActivity.this,"" +
                            "更新角色成功1",Toast.LENGTH_SHORT).show();
                }
                if (code==JuheXinyouCallBackNumber.CallBack_Renzheng) {// 实名认证
                    Toast.makeText(MainActivity.this,"" +
                            "实名成功1",Toast.LENGTH_SHORT).show();
                }
                if (code==JuheXinyouCallBackNumber.CallBack_LoginExit) {// 注销
                    Toast.makeText(MainActivity.this,"" +
                            "退出成功1",Toast.LENGTH_SHORT).show();
                }
                if (code==JuheXinyouCallBackNumber.CallBack_LoginExitGame) {
                    Toast.makeText(MainActivity.this,"" +
                            "退出游戏1",Toast.LENGTH_SHORT).show();
                }
            }
        };
    }
    /**
     * Each lifecycle override below calls the framework super method first and only then the
     * matching juheon hook.
     */
    @Override
    protected void onStart() {
        super.onStart();
        juhexykjsdk.getInstance(MainActivity.this).juheonStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        juhexykjsdk.getInstance(MainActivity.this).juheonResume();
    }
    @Override
    protected void onRestart() {
        super.onRestart();
        juhexykjsdk.getInstance(MainActivity.this).juheonRestart();
    }
    @Override
    protected void onPause() {
        super.onPause();
        juhexykjsdk.getInstance(MainActivity.this).juheonPause();
    }
    @Override
    protected void onStop() {
        super.onStop();
        juhexykjsdk.getInstance(MainActivity.this).juheonStop();
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        juhexykjsdk.getInstance(MainActivity.this).juheonDestroy();
    }
    @Override
    public void onNewIntent(Intent intent){
        // The intent is passed to the SDK unchanged.
        super.onNewIntent(intent);
        juhexykjsdk.getInstance(MainActivity.this).juheonNewIntent(intent);
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
       super.onActivityResult(requestCode, resultCode, data);
        // Request and result codes are forwarded unfiltered, so results for requests this activity
        // did not start also reach the SDK.
        juhexykjsdk.getInstance(MainActivity.this).juheonActivityResult(requestCode, resultCode, data);
    }
    @Override
    public void onBackPressed() {
        // Default super handling finishes the activity, so the SDK back hook runs while the
        // activity is already finishing.
        super.onBackPressed();
        juhexykjsdk.getInstance(MainActivity.this).juheonBackPressed();
    }
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        juhexykjsdk.getInstance(MainActivity.this).juheonWindowFocusChanged(true);
    }
    @Override
    public void onClick(View v) {
      // Dispatch is by view id; a click from a view whose id is not listed matches no case and
      // does nothing.
      switch (v.getId()){
          case R.id.button_init:
              JuheIninModel juheIninModel=new JuheIninModel();
              // Fixed product and game identifiers are sent with every init request.
              juheIninModel.setXy_pid("1034");
              juheIninModel.setXy_gid("5949");
              juhexykjsdk.getInstance(MainActivity.this).init(juheIninModel, juheXinyouListener);
              break;
          case R.id.button_login:
              juhexykjsdk.getInstance(MainActivity.this).login(juheXinyouListener);
              break;
          case R.id.button_cutlogin:
              juhexykjsdk.getInstance(MainActivity.this).cutLogin(juheXinyouListener);
              break;
          case R.id.button_pay:
              // Order id and good id come from the clock read in milliseconds, e.g. 1700000000123.
              String outorderid=""+ System.currentTimeMillis();
              // A second, separate clock read, so the good id can be one or more milliseconds
              // later than the order id.
              String mTime=""+System.currentTimeMillis();
              JuhePayModel juhePayModel=new JuhePayModel();
              juhePayModel.setOther(outorderid);
              // The amount is the string "1", and the currency code below is left empty.
              juhePayModel.setMoney("1");
              juhePayModel.setGoodid(mTime);
              juhePayModel.setGoodname("goods_100");
              juhePayModel.setRoleid("test_role");
              juhePayModel.setRolename("test_role");
              juhePayModel.setCurcode("");
              // Pay results come back through the shared listener, which shows a toast only for
              // the pay-success code.
              juhexykjsdk.getInstance(MainActivity.this).Pay(juhePayModel, juheXinyouListener);
              break;
          case R.id.button_creatrole:
              JuheCreatRoleModel juheCreatRoleModel=new JuheCreatRoleModel();
              // Numeric fields are passed as strings; the server id is "0" and the text fields
              // this test does not need are empty strings.
              juheCreatRoleModel.setConversion("1");
              juheCreatRoleModel.setLevel("1");
              juheCreatRoleModel.setExperience("1");
              juheCreatRoleModel.setFighting("1");
              juheCreatRoleModel.setRoleid("test_role");
              juheCreatRoleModel.setRolename("test_role");
              juheCreatRoleModel.setProfessional("法师");
              juheCreatRoleModel.setSid("0");
              juheCreatRoleModel.setSname("");
              juheCreatRoleModel.setSex("");
              juheCreatRoleModel.setCoins("");
              juheCreatRoleModel.setRoleData("");
              juheCreatRoleModel.setCreateTime("");
              juhexykjsdk.getInstance(MainActivity.this).creatRole(juheCreatRoleModel, juheXinyouListener);
              break;
          case R.id.button_uprole:
              // Built with exactly the same values as the create-role case, but sent through
              // upRole, so the two toasts confirm each path separately.
              JuheCreatRoleModel juheCreatRoleModel1=new JuheCreatRoleModel();
              juheCreatRoleModel1.setConversion("1");
              juheCreatRoleModel1.setLevel("1");
              juheCreatRoleModel1.setExperience("1");
              juheCreatRoleModel1.setFighting("1");
              juheCreatRoleModel1.setRoleid("test_role");
              juheCreatRoleModel1.setRolename("test_role");
              juheCreatRoleModel1.setProfessional("法师");
              juheCreatRoleModel1.setSid("0");
              juheCreatRoleModel1.setSname("");
              juheCreatRoleModel1.setSex("");
              juheCreatRoleModel1.setCoins("");
              juheCreatRoleModel1.setRoleData("");
              juheCreatRoleModel1.setCreateTime("");
              juhexykjsdk.getInstance(MainActivity.this).upRole(juheCreatRoleModel1,juheXinyouListener);
              break;
          case R.id.button_loginoutgame:
              // Game exit, account logout and real-name requests all report back through the
              // shared listener.
              juhexykjsdk.getInstance(MainActivity.this).loginoutGame(juheXinyouListener);
              break;
          case R.id.button_loginout:
              juhexykjsdk.getInstance(MainActivity.this).loginout(juheXinyouListener);
              break;
          case R.id.button_realname:
              juhexykjsdk.getInstance(MainActivity.this).realname(juheXinyouListener);
              break;
          case R.id.button_hidden:
              // Hide and show take no listener, so no toast follows either call.
              juhexykjsdk.getInstance(MainActivity.this).hindFlat();
              break;
          case R.id.button_show:
              juhexykjsdk.getInstance(MainActivity.this).showFlat();
              break;
      }
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Pressing back first asks the SDK to log out with a listener that ignores every result,
        // so no logout toast appears; returning super then keeps the framework's default back
        // handling, which leads on to onBackPressed and finishing the activity.
        if(keyCode==KeyEvent.KEYCODE_BACK){
            juhexykjsdk.getInstance(MainActivity.this).loginout(new JuheXinyouListener() {
                @Override
                public void onSuccess(int code, Object msg) {

                }
            });
        }
        return super.onKeyDown(keyCode, event);
    }
}
