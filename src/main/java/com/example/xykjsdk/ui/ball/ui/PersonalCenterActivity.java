/*
 * Personal center screen that links to account settings and shows whether a pay password is set.
 * onCreate makes this activity the click listener for six views. onStart sends the pay-password
 * query each time the screen becomes visible, so the status refreshes after returning from another
 * screen. doSelectPaypwdSuccess writes the result into a label, and onClick routes each tap by
 * comparing the view id with ids looked up through MResource. Logging out clears the stored
 * account keys and reports CallBack_LoginExit through XinyouManagerListener.
 */
package com.example.xykjsdk.ui.ball.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.xykjsdk.BaseActivity;
import com.example.xykjsdk.MResource;
import com.example.xykjsdk.TimeUtil;
import com.example.xykjsdk.XinyouCallBackNumber;
import com.example.xykjsdk.XinyouManagerListener;
import com.example.xykjsdk.domain.httpmodel.SelectPaypwdModel;
import com.example.xykjsdk.http.HttpInterface;
import com.example.xykjsdk.http.HttpService;
import com.example.xykjsdk.ui.XinyouForgetActivity;
import com.example.xykjsdk.ui.XinyouMibaoActivity;
import com.example.xykjsdk.ui.ball.XinyouFloatService;
import com.example.xykjsdk.util.MD5Tools;
import com.example.xykjsdk.util.PreferenceUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 个人中心
 *
 */
public class PersonalCenterActivity extends BaseActivity implements View.OnClickListener{
    private ImageView xykjsdk_mine_back;
    private RelativeLayout xykjsdk_mine_rlpwd;
    private RelativeLayout xykjsdk_mine_rlmibao;
    private RelativeLayout xykjsdk_mine_rlrenzheng;
    private RelativeLayout xykjsdk_mine_rlpaypwd;
    private Button xykjsdk_mine_btnExit;
    /**
     * Label that shows 已设置 (set) or 未设置 (not set) after the query reply; any other reply code
     * leaves its text as it was.
     */
    private TextView xykjsdk_mine_isSetPassword;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(MResource.getIdByName(mContext, "layout", "xykjsdk_activity_personal_center"));
        xykjsdk_mine_back=(ImageView)findViewById(MResource.getIdByName(mContext, "id", "xykjsdk_mine_back"));
        xykjsdk_mine_rlpwd=(RelativeLayout)findViewById(MResource.getIdByName(mContext, "id", "xykjsdk_mine_rlpwd"));
        xykjsdk_mine_rlmibao=(RelativeLayout)findViewById(MResource.getIdByName(mContext, "id", "xykjsdk_mine_rlmibao"));
        xykjsdk_mine_rlrenzheng=(RelativeLayout)findViewById(MResource.getIdByName(mContext, "id", "xykjsdk_mine_rlrenzheng"));
        xykjsdk_mine_rlpaypwd=(RelativeLayout)findViewById(MResource.getIdByName(mContext, "id", "xykjsdk_mine_rlpaypwd"));
        xykjsdk_mine_btnExit=(Button)findViewById(MResource.getIdByName(mContext, "id", "xykjsdk_mine_btnExit"));
        xykjsdk_mine_isSetPassword=(TextView)findViewById(MResource.getIdByName(mContext, "id", "xykjsdk_mine_isSetPassword"));

        xykjsdk_mine_back.setOnClickListener(this);
        xykjsdk_mine_rlpwd.setOnClickListener(this);
        xykjsdk_mine_rlmibao.setOnClickListener(this);
        xykjsdk_mine_rlrenzheng.setOnClickListener(this);
        xykjsdk_mine_rlpaypwd.setOnClickListener(this);
        xykjsdk_mine_btnExit.setOnClickListener(this);
    }
    @Override
    protected void onStart() {
        super.onStart();
        selectPayPwd();
    }

    /**
     * Signs pid#key#timestamp#xy.vip.query.paypassword with MD5; the last part must equal the type
     * set on the model. The uid is read from preferences at call time.
     */
    public void selectPayPwd(){
        String timeStamp = TimeUtil.getNowTimeStamp();
        String sign=MD5Tools.MD5(HttpInterface.URL_Pid+"#"+HttpInterface.URL_Key+"#"+timeStamp+"#xy.vip.query.paypassword");
        SelectPaypwdModel selectPaypwdModel=new SelectPaypwdModel();
        selectPaypwdModel.setType("xy.vip.query.paypassword");
        selectPaypwdModel.setPid(HttpInterface.URL_Pid);
        selectPaypwdModel.setUid(PreferenceUtil.getString(mContext,"uid"));
        selectPaypwdModel.setTime(timeStamp);
        selectPaypwdModel.setSign(sign);
        HttpService.doSelectPaypwd(selectPaypwdModel);

    }
    /**
     * Code "1" means a pay password exists and "40" means none; any other code changes nothing,
     * and a reply without a code is only logged.
     */
    public void doSelectPaypwdSuccess(JSONObject result){
        try {
            String code= result.getString("code");
            if (code.equals("1")){
                xykjsdk_mine_isSetPassword.setText("已设置");
            }else if (code.equals("40")){
                xykjsdk_mine_isSetPassword.setText("未设置");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onClick(View v) {
        // Ids are looked up by name for each comparison; the branches are checked in order and at
        // most one runs per tap.
        if (v.getId()==MResource.getIdByName(mContext, "id", "xykjsdk_mine_back")){
            // As in the gift screen, the float service receives ontype "1" before this activity
            // finishes.
            Intent xinyouIntentclose=new Intent(getApplication(), XinyouFloatService.class);
            xinyouIntentclose.putExtra("ontype", "1");
            startService(xinyouIntentclose);
            finish();
        }else if (v.getId()==MResource.getIdByName(mContext, "id", "xykjsdk_mine_rlpwd")){
            Intent changePwdIntent=new Intent(mContext,ChangePasswordActivity.class);
            startActivity(changePwdIntent);
        }else if (v.getId()==MResource.getIdByName(mContext, "id", "xykjsdk_mine_rlmibao")){
            Intent mibaoIntent=new Intent(mContext,XinyouMibaoActivity.class);
            startActivity(mibaoIntent);
        }else if (v.getId()==MResource.getIdByName(mContext, "id", "xykjsdk_mine_rlrenzheng")){
            Intent renzhengIntent=new Intent(mContext,RealNameAuthActivity.class);
            startActivity(renzhengIntent);
        }else if (v.getId()==MResource.getIdByName(mContext, "id", "xykjsdk_mine_rlpaypwd")){
            Intent payPwdIntent=new Intent(mContext,XinyouForgetActivity.class);
            // Opens XinyouForgetActivity with the title 支付密码 (pay password) and the stored uname
            // as extras.
            payPwdIntent.putExtra("title","支付密码");
            payPwdIntent.putExtra("uname",PreferenceUtil.getString(mContext,"uname"));
            startActivity(payPwdIntent);
        }else if (v.getId()==MResource.getIdByName(mContext, "id", "xykjsdk_mine_btnExit")){
            // Logout removes pid, gid, sid, uname, uid and token before notifying the listener;
            // unlike the back arrow, it does not start XinyouFloatService.
            PreferenceUtil.removeKey(getApplication(),"pid");
            PreferenceUtil.removeKey(getApplication(),"gid");
            PreferenceUtil.removeKey(getApplication(),"sid");
            PreferenceUtil.removeKey(getApplication(),"uname");
            PreferenceUtil.removeKey(getApplication(),"uid");
            PreferenceUtil.removeKey(getApplication(),"token");
            XinyouManagerListener.getInstance().statusCode(XinyouCallBackNumber.CallBack_LoginExit);
            finish();
        }
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key reuses the back arrow's handler and consumes the event.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            xykjsdk_mine_back.callOnClick();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
