/*
 * Real-name verification screen that shows either the stored name and ID number masked, or a form
 * to submit them. onCreate reads uid and uname from preferences and calls bindAuth.
 * doRenzhengBindSuccess picks a panel from the isfcm flag and, when it is 0, requests the stored
 * identity, which doRenzhengGetSuccess masks and displays. Submitting the form goes through
 * checkRenZheng and sends an fcm request; doRenzhengSuccess then records isFcm 1 in preferences
 * and closes the screen. Each request is signed as the MD5 of pid, key, timestamp and its type
 * joined by '#'.
 */
package com.example.xykjsdk.ui.ball.ui;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.xykjsdk.BaseActivity;
import com.example.xykjsdk.MResource;
import com.example.xykjsdk.TimeUtil;
import com.example.xykjsdk.domain.httpmodel.BindModel;
import com.example.xykjsdk.domain.httpmodel.RenzhengModel;
import com.example.xykjsdk.domain.httpmodel.RenzhengSelectModel;
import com.example.xykjsdk.http.HttpInterface;
import com.example.xykjsdk.http.HttpService;
import com.example.xykjsdk.util.MD5Tools;
import com.example.xykjsdk.util.PreferenceUtil;
import com.example.xykjsdk.util.ValueUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 实名认证
 *
 */
public class RealNameAuthActivity extends BaseActivity implements View.OnClickListener{
    private ImageView xykjsdk_auth_back;
    /**
     * Form panel with the name and ID inputs; shown when isfcm is not 0.
     */
    private LinearLayout xykjsdk_auth_bind;
    /**
     * Panel with the masked name and ID; shown when isfcm is 0.
     */
    private LinearLayout xykjsdk_auth_binded;
    private EditText xykjsdk_auth_et_name;
    private EditText xykjsdk_auth_et_idcard;
    private Button xykjsdk_auth_sure;
    private TextView xykjsdk_auth_tv_name;
    private TextView xykjsdk_auth_tv_idcard;
    private String hcuid;
    private String hcuname;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(MResource.getIdByName(mContext, "layout", "xykjsdk_activity_real_name_auth"));
        xykjsdk_auth_back=(ImageView)findViewById(MResource.getIdByName(mContext, "id", "xykjsdk_auth_back"));
        xykjsdk_auth_bind=(LinearLayout)findViewById(MResource.getIdByName(mContext, "id", "xykjsdk_auth_bind"));
        xykjsdk_auth_binded=(LinearLayout)findViewById(MResource.getIdByName(mContext, "id", "xykjsdk_auth_binded"));
        xykjsdk_auth_et_name=(EditText)findViewById(MResource.getIdByName(mContext, "id", "xykjsdk_auth_et_name"));
        xykjsdk_auth_et_idcard=(EditText)findViewById(MResource.getIdByName(mContext, "id", "xykjsdk_auth_et_idcard"));
        xykjsdk_auth_sure=(Button)findViewById(MResource.getIdByName(mContext, "id", "xykjsdk_auth_sure"));
        xykjsdk_auth_tv_name=(TextView)findViewById(MResource.getIdByName(mContext, "id", "xykjsdk_auth_tv_name"));
        xykjsdk_auth_tv_idcard=(TextView)findViewById(MResource.getIdByName(mContext, "id", "xykjsdk_auth_tv_idcard"));
        xykjsdk_auth_back.setOnClickListener(this);
        xykjsdk_auth_sure.setOnClickListener(this);
        hcuid = PreferenceUtil.getString(this,"uid");
        hcuname = PreferenceUtil.getString(this,"uname");
        bindAuth();
    }
    /**
     * First request of the screen. Its reply decides which panel is visible, so until it arrives
     * the layout's own visibility settings apply.
     */
    private void bindAuth(){
        String timeStamp = TimeUtil.getNowTimeStamp();
        String sign=MD5Tools.MD5(HttpInterface.URL_Pid+"#"+HttpInterface.URL_Key+"#"+timeStamp+"#bind");
        BindModel bindModel=new BindModel();
        bindModel.setType("bind");
        bindModel.setPid(HttpInterface.URL_Pid);
        bindModel.setUid(hcuid);
        bindModel.setTime(timeStamp);
        bindModel.setSign(sign);
        HttpService.doBind(bindModel);

    }

    /**
     * Expects data.isfcm as a string holding an integer. With "0", the masked panel is shown and a
     * getfcm request fetches its contents; any other value shows the form.
     */
    public void doRenzhengBindSuccess(Object result){
        try {
            JSONObject jsonObject=new JSONObject(result.toString());
            int isFcm=Integer.parseInt(jsonObject.getJSONObject("data").getString("isfcm"));
            if (isFcm==0){
                xykjsdk_auth_binded.setVisibility(View.VISIBLE);
                xykjsdk_auth_bind.setVisibility(View.GONE);
                String timeStamp = TimeUtil.getNowTimeStamp();
                RenzhengSelectModel renzhengSelectModel=new RenzhengSelectModel();
                renzhengSelectModel.setPid(HttpInterface.URL_Pid);
                renzhengSelectModel.setUid(hcuid);
                renzhengSelectModel.setUname(hcuname);
                renzhengSelectModel.setTime(timeStamp);
                renzhengSelectModel.setType("getfcm");
                String sign=MD5Tools.MD5(HttpInterface.URL_Pid+"#"+HttpInterface.URL_Key+"#"+timeStamp+"#getfcm");
                renzhengSelectModel.setSign(sign);
                HttpService.doRenzhengGet(renzhengSelectModel);
            }else {
                xykjsdk_auth_binded.setVisibility(View.GONE);
                xykjsdk_auth_bind.setVisibility(View.VISIBLE);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads data.realname and data.idcard and masks both before display; lengths are counted in
     * Java chars.
     */
    public void doRenzhengGetSuccess(Object result){
        try {
            JSONObject jsonObject=new JSONObject(result.toString());
            JSONObject jsonObjectData=jsonObject.getJSONObject("data");
            String realname=jsonObjectData.getString("realname");
            String idcard=jsonObjectData.getString("idcard");
            // name stays null when realname is empty, since none of the length branches below
            // match.
            String name=null;
            String id=null;
            char[] nameArray=realname.toCharArray();
            char[] idArray=idcard.toCharArray();
            //一个字的姓名原样显示
            if (nameArray.length==1){
                name=realname;
            }
            // A two-character name keeps the first character and stars the second, so AB becomes
            // A*.
            if (nameArray.length==2){
                name=realname.substring(0,1)+"*";
            }
            //两个以上 第二位到倒数第二位用一个*代替
            if (nameArray.length>2){
                // Longer names keep the first and last characters around a single star, so ABCD
                // becomes A*D however many characters lie between.
                name=realname.substring(0,1)+"*"+realname.substring(nameArray.length-1);
            }
            //下标6到13的字符用*代替
            for (int i = 0; i <idArray.length ; i++) {
                // Indices 6 through 13 are replaced, so an 18-character number keeps its first 6
                // and last 4 characters with 8 stars between them; a number of 6 or fewer
                // characters is shown unchanged.
                if (i>5&&i<14){
                    idArray[i]='*';
                }
            }
            id=String.valueOf(idArray);
            xykjsdk_auth_tv_name.setText(name);
            xykjsdk_auth_tv_idcard.setText(id);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onClick(View v) {
        if (v.getId()==MResource.getIdByName(mContext, "id", "xykjsdk_auth_back")){
            finish();
        }else if (v.getId()==MResource.getIdByName(mContext, "id", "xykjsdk_auth_sure")){
            // Sends the typed name and ID exactly as entered, without trimming, and only after
            // both pass the empty check.
            if (checkRenZheng()){
                String timeStamp = TimeUtil.getNowTimeStamp();
                RenzhengModel renzhengModel=new RenzhengModel();
                renzhengModel.setType("fcm");
                renzhengModel.setPid(HttpInterface.URL_Pid);
                renzhengModel.setUid(hcuid);
                renzhengModel.setTime(timeStamp);
                renzhengModel.setRealname(xykjsdk_auth_et_name.getText().toString());
                renzhengModel.setIdcard(xykjsdk_auth_et_idcard.getText().toString());
                String sign=MD5Tools.MD5(HttpInterface.URL_Pid+"#"+HttpInterface.URL_Key+"#"+timeStamp+"#fcm");
                renzhengModel.setSign(sign);
                HttpService.doRenzheng(renzhengModel);
            }
        }
    }

    /**
     * Records isFcm as 1 in preferences, shows the toast through BaseActivity.currentActivity and
     * closes the screen; the reply body is not read.
     */
    public void doRenzhengSuccess(Object result){
        PreferenceUtil.putInt(this,"isFcm",1);
        Toast.makeText(BaseActivity.currentActivity,"认证成功",Toast.LENGTH_SHORT).show();
        finish();
    }

    /**
     * Checks the name before the ID number, so only the first empty field is reported; returns
     * true when ValueUtil.isStrEmpty is false for both.
     */
    private Boolean checkRenZheng(){
        Boolean isCheck=false;

        if (ValueUtil.isStrEmpty(xykjsdk_auth_et_name.getText().toString())){
            Toast.makeText(this,"姓名不能为空",Toast.LENGTH_SHORT).show();
            return isCheck;
        }
        if (ValueUtil.isStrEmpty(xykjsdk_auth_et_idcard.getText().toString())){
            Toast.makeText(this,"身份证号不能为空",Toast.LENGTH_SHORT).show();
            return isCheck;
        }
        isCheck=true;
        return isCheck;

    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key goes through the back arrow's handler, which only finishes; unlike the
        // other two screens, it does not start the float service.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            xykjsdk_auth_back.callOnClick();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
