/*
 * Lets the user set up or remove three kinds of account protection: a security question, a bound
 * mailbox and a bound phone, each on its own panel picked by a radio group. On start it reads the
 * stored uid and asks the server which of the three are already in place. That answer fills the
 * issecret, ismail and isphone flags, where 0 means already set and 1 means not set, and those
 * flags decide whether each confirm button binds or clears. Email and phone go through a chain: an
 * image captcha check, an extra verify request if already bound, sending a code, checking that
 * code, then the bind or reset request, with each later step issued from the previous step's
 * result method. Every request is signed with an MD5 of pid, key, timestamp and request type, and
 * the result methods flip the flags, relabel buttons, clear inputs and stop the resend countdowns.
 */
package com.example.xykjsdk.ui;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.example.xykjsdk.BaseActivity;
import com.example.xykjsdk.MResource;
import com.example.xykjsdk.TimeUtil;
import com.example.xykjsdk.domain.httpmodel.BindModel;
import com.example.xykjsdk.domain.httpmodel.BindmailModel;
import com.example.xykjsdk.domain.httpmodel.BindphoneModel;
import com.example.xykjsdk.domain.httpmodel.BindsecretModel;
import com.example.xykjsdk.domain.httpmodel.MailcodeModel;
import com.example.xykjsdk.domain.httpmodel.MsccodeModel;
import com.example.xykjsdk.domain.httpmodel.ResetmailModel;
import com.example.xykjsdk.domain.httpmodel.ResetphoneModel;
import com.example.xykjsdk.domain.httpmodel.ResetsecretModel;
import com.example.xykjsdk.domain.httpmodel.SendModel;
import com.example.xykjsdk.domain.httpmodel.VerifymailModel;
import com.example.xykjsdk.domain.httpmodel.VerifyphoneModel;
import com.example.xykjsdk.http.HttpInterface;
import com.example.xykjsdk.http.HttpService;
import com.example.xykjsdk.util.Code;
import com.example.xykjsdk.util.MD5Tools;
import com.example.xykjsdk.util.NetWorkUtils;
import com.example.xykjsdk.util.PreferenceUtil;
import com.example.xykjsdk.util.ValueUtil;

import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Screen for the three protection settings; holds one captcha answer per panel and the three
 * status flags that the click listeners, the tab switcher and the result methods all read or
 * write.
 */
public class XinyouMibaoActivity extends BaseActivity {
    /**
     * Account uid read from the preference key "uid" in initView; it goes into the bind,
     * bindsecret, resetsecret, mail, phone and verify requests, but not into mailcode, msccode or
     * send requests.
     */
    private String hcuid;
    /**
     * Status flags filled by doBindSuccess from the server's data object. 0 means the item is
     * already set, so its button offers to clear it; 1 means it is not, so the button offers to
     * bind. Every branch tests for exactly 0 or 1, so any other value makes those buttons send
     * nothing. Until doBindSuccess runs, all three hold Java's default 0, so the buttons take the
     * clear path.
     */
    private int isphone,issecret,ismail;
    /**
     * Set to "mail" or "phone" only when the matching radio button is checked; doSendSuccess reads
     * it to choose which resend button gets the countdown. Picking the question tab leaves the
     * previous value in place.
     */
    public  String mibaotype;
    /**
     * A new popup is built on each tap of the question row and kept here.
     */
    XinyouMibaoPopupWindow menuWindow;
    private LinearLayout sdk_mibao_llphone, sdk_mibao_llemail, sdk_mibao_llwenti;
    private RadioGroup sdk_mibao_mRadioGroup;
    private RadioButton sdk_mibao_rbwennti, sdk_mibao_rbemail, sdk_mibao_rbphone;
    public ImageView sdk_web_btnexit, sdk_wenti_imgcode, sdk_email_imgcode, sdk_phone_imgcode;
    private EditText sdk_wenti_edtpassword, sdk_wenti_edtcode, sdk_email_edtemail, sdk_email_edtcode, sdk_phone_edtphone, sdk_phone_edtcode, sdk_phone_msm, sdk_email_msm;
    private TextView sdk_wenti_txtwenti, sdk_mibao_txcheck;
    private Button sdk_email_btnok, sdk_wenti_btnok, sdk_email_btnmsm, sdk_phone_btnmsm, sdk_phone_btnok;
    /**
     * Lowercased answer of the captcha image now shown on each panel. User input is compared with
     * equalsIgnoreCase, so letter case never matters. Each answer is replaced whenever its image
     * is tapped or its panel's inputs are cleared after a successful request.
     */
    private String wenticode;
    private String emailcode;
    private String phonecode;
    private LinearLayout sdk_wenti_llwenti;
    /**
     * One resend countdown per channel. A new one cancels the old before it starts, the bind and
     * reset results cancel it early, and onDestroy cancels both.
     */
    private CountDownTimer countDownTimer, mailCountDownTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(MResource.getIdByName(mContext, "layout", "xykjsdk_activity_mibao"));
        // currentActivity, inherited from BaseActivity, is pointed at this screen before initView
        // sends the first request.
        currentActivity = this;
        initView();
    }

    /**
     * Wires all three panels and the tab switcher. hcuid must be read before Bind(), which puts it
     * in the request. Bind also runs before any view is looked up, so doBindSuccess, which writes
     * to sdk_mibao_txcheck and sdk_wenti_btnok, needs those fields assigned by the time it runs.
     */
    private void initView() {
        hcuid = PreferenceUtil.getString(XinyouMibaoActivity.this, "uid");
        Bind();
        sdk_web_btnexit = (ImageView) findViewById(MResource.getIdByName(mContext, "id", "sdk_web_btnexit"));
        sdk_web_btnexit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Status line shared by all three panels; its text and visibility are rewritten on each
        // tab change and by every bind or reset result.
        sdk_mibao_txcheck=(TextView)findViewById(MResource.getIdByName(mContext,"id","sdk_mibao_txcheck"));
        //问题密保
        sdk_mibao_llwenti = (LinearLayout) findViewById(MResource.getIdByName(mContext, "id", "sdk_mibao_llwenti"));
        sdk_wenti_txtwenti = (TextView) findViewById(MResource.getIdByName(mContext, "id", "sdk_wenti_txtwenti"));
        sdk_wenti_edtpassword = (EditText) findViewById(MResource.getIdByName(mContext, "id", "sdk_wenti_edtpassword"));
        sdk_wenti_edtcode = (EditText) findViewById(MResource.getIdByName(mContext, "id", "sdk_wenti_edtcode"));
        sdk_wenti_imgcode = (ImageView) findViewById(MResource.getIdByName(mContext, "id", "sdk_wenti_imgcode"));
        // Each panel draws its own captcha image and stores the lowercased answer right after
        // drawing. Tapping the image draws a new one and replaces the answer, so a code typed for
        // the old image stops matching.
        sdk_wenti_imgcode.setImageBitmap(Code.getInstance().createBitmap());
        wenticode = Code.getInstance().getCode().toLowerCase();
        sdk_wenti_imgcode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sdk_wenti_imgcode.setImageBitmap(Code.getInstance().createBitmap());
                wenticode = Code.getInstance().getCode().toLowerCase();
            }
        });

        sdk_wenti_btnok = (Button) findViewById(MResource.getIdByName(mContext, "id", "sdk_wenti_btnok"));
        // One button both binds and clears, chosen by issecret: 0 (already set) sends resetsecret,
        // 1 sends bindsecret. Both paths validate through checksecret before anything is sent.
        sdk_wenti_btnok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(issecret==0){
                    Resetsecret();
                }
                if(issecret==1){
                    Bindsecret();
                }
            }
        });
        //邮箱密保
        sdk_mibao_llemail = (LinearLayout) findViewById(MResource.getIdByName(mContext, "id", "sdk_mibao_llemail"));
        sdk_email_edtemail = (EditText) findViewById(MResource.getIdByName(mContext, "id", "sdk_email_edtemail"));
        sdk_email_edtcode = (EditText) findViewById(MResource.getIdByName(mContext, "id", "sdk_email_edtcode"));
        sdk_email_imgcode = (ImageView) findViewById(MResource.getIdByName(mContext, "id", "sdk_email_imgcode"));
        sdk_email_imgcode.setImageBitmap(Code.getInstance().createBitmap());
        emailcode = Code.getInstance().getCode().toLowerCase();
        sdk_email_imgcode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sdk_email_imgcode.setImageBitmap(Code.getInstance().createBitmap());
                emailcode = Code.getInstance().getCode().toLowerCase();
            }
        });
        sdk_email_msm = (EditText) findViewById(MResource.getIdByName(mContext, "id", "sdk_email_msm"));
        sdk_email_btnmsm = (Button) findViewById(MResource.getIdByName(mContext, "id", "sdk_email_btnmsm"));
        // Send-code button for email. Nothing is sent unless the captcha is filled in and matches
        // emailcode. If a mailbox is already bound (ismail 0), it first calls doverifymail, and
        // the code is sent only later from doVerifymailSuccess. Otherwise it sends at once with
        // type sendmail to the typed address.
        sdk_email_btnmsm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ValueUtil.isStrEmpty(sdk_email_edtcode.getText().toString())) {
                    Toast.makeText(getApplication(), "请先输入图片验证码", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (!sdk_email_edtcode.getText().toString().equalsIgnoreCase(emailcode)) {
                    Toast.makeText(getApplication(), "图片验证码有误", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (ismail == 0) {
                    doverifymail();
                }
                if (ismail == 1) {
                    sendMessage("sendmail", sdk_email_edtemail.getText().toString());
                }
            }
        });

        sdk_email_btnok = (Button) findViewById(MResource.getIdByName(mContext, "id", "sdk_email_btnok"));
        // Confirm runs checkemail and then mailcode to check the emailed code. The bind or reset
        // request is issued only from doMailcodeSuccess, so a code check that never reaches that
        // method stops the chain here.
        sdk_email_btnok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkemail()){
                    mailcode();
                }
            }
        });
        //手机密保
        sdk_mibao_llphone = (LinearLayout) findViewById(MResource.getIdByName(mContext, "id", "sdk_mibao_llphone"));
        sdk_phone_edtphone = (EditText) findViewById(MResource.getIdByName(mContext, "id", "sdk_phone_edtphone"));
        sdk_phone_edtcode = (EditText) findViewById(MResource.getIdByName(mContext, "id", "sdk_phone_edtcode"));
        sdk_phone_imgcode = (ImageView) findViewById(MResource.getIdByName(mContext, "id", "sdk_phone_imgcode"));
        sdk_phone_imgcode.setImageBitmap(Code.getInstance().createBitmap());
        phonecode = Code.getInstance().getCode().toLowerCase();
        sdk_phone_imgcode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sdk_phone_imgcode.setImageBitmap(Code.getInstance().createBitmap());
                phonecode = Code.getInstance().getCode().toLowerCase();
            }
        });
        sdk_phone_msm = (EditText) findViewById(MResource.getIdByName(mContext, "id", "sdk_phone_msm"));
        sdk_phone_btnmsm = (Button) findViewById(MResource.getIdByName(mContext, "id", "sdk_phone_btnmsm"));
        // Same gating as the email send button, using phonecode, doverifyphone and type sendmsc;
        // only the wording of the mismatch toast differs.
        sdk_phone_btnmsm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ValueUtil.isStrEmpty(sdk_phone_edtcode.getText().toString())) {
                    Toast.makeText(getApplication(), "请先输入图片验证码", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (!sdk_phone_edtcode.getText().toString().equalsIgnoreCase(phonecode)) {
                    Toast.makeText(getApplication(), "输入图片验证码有误", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (isphone == 0) {
                    doverifyphone();
                }
                if (isphone == 1) {
                    sendMessage("sendmsc", sdk_phone_edtphone.getText().toString());
                }

            }
        });
        sdk_phone_btnok = (Button) findViewById(MResource.getIdByName(mContext, "id", "sdk_phone_btnok"));
        // Confirm for phone: checkphone first, then msccode; the follow-up bind or reset is chosen
        // later in doMsccodeSuccess from isphone.
        sdk_phone_btnok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkphone()){
                    msccode();
                }
            }
        });
        //选择问题密保、邮箱密保、手机密保
        sdk_mibao_llwenti.setVisibility(LinearLayout.VISIBLE);
        sdk_mibao_llemail.setVisibility(LinearLayout.GONE);
        sdk_mibao_llphone.setVisibility(LinearLayout.GONE);
        sdk_mibao_txcheck.setVisibility(TextView.GONE);
        sdk_wenti_llwenti = (LinearLayout) findViewById(MResource.getIdByName(mContext, "id", "sdk_wenti_llwenti"));
        // Tapping the question row opens a popup whose six buttons each write one fixed question
        // into sdk_wenti_txtwenti. That text is what Bindsecret and Resetsecret send as the
        // question. The button ids are resolved by name on each click, and a click that matches
        // none of them leaves the text unchanged.
        sdk_wenti_llwenti.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                menuWindow = new XinyouMibaoPopupWindow(XinyouMibaoActivity.this, new View.OnClickListener() {
                    public void onClick(View v) {
                        // 问题密保
                        if (v.getId() == MResource.getIdByName(mContext, "id", "sdk_wenti_btn1")) {
                            sdk_wenti_txtwenti.setText("您父亲的姓名是?");
                        }

                        if (v.getId() == MResource.getIdByName(mContext, "id", "sdk_wenti_btn2")) {
                            sdk_wenti_txtwenti.setText("您母亲的姓名是?");
                        }

                        if (v.getId() == MResource.getIdByName(mContext, "id", "sdk_wenti_btn3")) {
                            sdk_wenti_txtwenti.setText("您配偶的生日是?");
                        }

                        if (v.getId() == MResource.getIdByName(mContext, "id", "sdk_wenti_btn4")) {
                            sdk_wenti_txtwenti.setText("您最喜欢的颜色是?");
                        }

                        if (v.getId() == MResource.getIdByName(mContext, "id", "sdk_wenti_btn5")) {
                            sdk_wenti_txtwenti.setText("您最喜欢的食物是?");
                        }

                        if (v.getId() == MResource.getIdByName(mContext, "id", "sdk_wenti_btn6")) {
                            sdk_wenti_txtwenti.setText("您最好的朋友姓名是?");
                        }
                    }
                });
                menuWindow.show();
            }
        });
        sdk_mibao_mRadioGroup = (RadioGroup) findViewById(MResource.getIdByName(mContext, "id", "sdk_mibao_mRadioGroup"));
        sdk_mibao_rbwennti = (RadioButton) findViewById(MResource.getIdByName(mContext, "id", "sdk_mibao_rbwennti"));
        sdk_mibao_rbemail = (RadioButton) findViewById(MResource.getIdByName(mContext, "id", "sdk_mibao_rbemail"));
        sdk_mibao_rbphone = (RadioButton) findViewById(MResource.getIdByName(mContext, "id", "sdk_mibao_rbphone"));
        // Tab switch: hides the other two panels, sets the status line and the confirm button
        // label from the chosen panel's flag, then shows the chosen panel. Example: with ismail 0,
        // choosing email shows the already-bound message and labels the button to clear the
        // mailbox; with ismail 1 the status line is hidden and the button reads confirm binding.
        sdk_mibao_mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {

                if (MResource.getIdByName(mContext, "id", "sdk_mibao_rbwennti") == checkedId) {
                    sdk_mibao_llemail.setVisibility(LinearLayout.GONE);
                    sdk_mibao_llphone.setVisibility(LinearLayout.GONE);
                    if(issecret==0){
                        sdk_mibao_txcheck.setVisibility(TextView.VISIBLE);
                        sdk_mibao_txcheck.setText("您已经设置了密保问题");
                        sdk_wenti_btnok.setText("清除密保");
                    }else{
                        sdk_mibao_txcheck.setVisibility(TextView.GONE);
                        sdk_wenti_btnok.setText("绑定密保");
                    }
                    sdk_mibao_llwenti.setVisibility(LinearLayout.VISIBLE);
                } else if (MResource.getIdByName(mContext, "id", "sdk_mibao_rbemail") == checkedId) {
                    mibaotype="mail";
                    sdk_mibao_llwenti.setVisibility(LinearLayout.GONE);
                    sdk_mibao_llphone.setVisibility(LinearLayout.GONE);
                    if(ismail==0){
                        sdk_mibao_txcheck.setVisibility(TextView.VISIBLE);
                        sdk_mibao_txcheck.setText("您已经绑定邮箱");
                        sdk_email_btnok.setText("清除邮箱");
                    }else{
                        sdk_mibao_txcheck.setVisibility(TextView.GONE);
                        sdk_email_btnok.setText("确认绑定");
                    }
                    sdk_mibao_llemail.setVisibility(LinearLayout.VISIBLE);
                } else if (MResource.getIdByName(mContext, "id", "sdk_mibao_rbphone") == checkedId) {
                    mibaotype="phone";
                    sdk_mibao_llwenti.setVisibility(LinearLayout.GONE);
                    sdk_mibao_llemail.setVisibility(LinearLayout.GONE);
                    if(isphone==0){
                        sdk_mibao_txcheck.setVisibility(TextView.VISIBLE);
                        sdk_mibao_txcheck.setText("您已经绑定手机");
                        sdk_phone_btnok.setText("清除手机");
                    }else{
                        sdk_mibao_txcheck.setVisibility(TextView.GONE);
                        sdk_phone_btnok.setText("确认绑定");
                    }
                    sdk_mibao_llphone.setVisibility(LinearLayout.VISIBLE);
                }
            }
        });
    }
    /**
     * Asks the server for the protection status of hcuid. The sign is the MD5 of pid, key,
     * timestamp and auth joined by "#", so here the hashed text is pid#key#timestamp#bind. Every
     * request in this class builds its sign the same way, with the last part equal to the request
     * type, and gets a fresh timestamp each call.
     */
    public void Bind() {
        String timestamp= TimeUtil.getNowTimeStamp();
        String pid = HttpInterface.URL_Pid;
        String app_key = HttpInterface.URL_Key;
        String auth = "bind";
        String temp = pid + "#" + app_key + "#" + timestamp + "#" + auth;
        String sign = MD5Tools.MD5(temp);
        BindModel upmodel = new BindModel();
        upmodel.setType("bind");
        upmodel.setPid(HttpInterface.URL_Pid);
        upmodel.setUid(hcuid);
        upmodel.setTime(timestamp);
        upmodel.setSign(sign);
        HttpService.doBind(upmodel);
    }
    /**
     * Runs only when checksecret passes. Question and answer are URL-encoded with the one-argument
     * URLEncoder.encode, so a space in the answer, for example, becomes "+". Mail and phone values
     * elsewhere are sent as typed, without encoding.
     */
    public void Bindsecret() {
        if (checksecret()) {
            String timestamp= TimeUtil.getNowTimeStamp();
            String pid = HttpInterface.URL_Pid;
            String app_key = HttpInterface.URL_Key;
            String auth = "bindsecret";
            String temp = pid + "#" + app_key + "#" + timestamp + "#" + auth;
            String sign = MD5Tools.MD5(temp);
            BindsecretModel upmodel = new BindsecretModel();
            upmodel.setType("bindsecret");
            upmodel.setUid(hcuid);
            upmodel.setQuestion(URLEncoder.encode(sdk_wenti_txtwenti.getText().toString()));
            upmodel.setAnswer(URLEncoder.encode(sdk_wenti_edtpassword.getText().toString()));
            upmodel.setPid(HttpInterface.URL_Pid);
            upmodel.setTime(timestamp);
            upmodel.setSign(sign);
            HttpService.doBindsecret(upmodel);
        }
    }
    /**
     * Same payload as Bindsecret with type resetsecret, so clearing also sends the current
     * question text and answer and needs them filled in; taken when issecret is 0.
     */
    public void Resetsecret() {
        if (checksecret()) {
            String timestamp= TimeUtil.getNowTimeStamp();
            String pid = HttpInterface.URL_Pid;
            String app_key = HttpInterface.URL_Key;
            String auth = "resetsecret";
            String temp = pid + "#" + app_key + "#" + timestamp + "#" + auth;
            String sign = MD5Tools.MD5(temp);
            ResetsecretModel upmodel = new ResetsecretModel();
            upmodel.setType("resetsecret");
            upmodel.setUid(hcuid);
            upmodel.setQuestion(URLEncoder.encode(sdk_wenti_txtwenti.getText().toString()));
            upmodel.setAnswer(URLEncoder.encode(sdk_wenti_edtpassword.getText().toString()));
            upmodel.setPid(HttpInterface.URL_Pid);
            upmodel.setTime(timestamp);
            upmodel.setSign(sign);
            HttpService.doResetsecret(upmodel);
        }
    }

    /**
     * Called from doMailcodeSuccess when ismail is 1. The address is read from the field again at
     * this point, not kept from the code check, so editing the field in between changes what gets
     * bound.
     */
    public void Bindmail() {
        String timestamp= TimeUtil.getNowTimeStamp();
        String pid = HttpInterface.URL_Pid;
        String app_key = HttpInterface.URL_Key;
        String auth = "bindmail";
        String temp = pid + "#" + app_key + "#" + timestamp + "#" + auth;
        String sign = MD5Tools.MD5(temp);
        BindmailModel upmodel = new BindmailModel();
        upmodel.setType("bindmail");
        upmodel.setUid(hcuid);
        upmodel.setPid(HttpInterface.URL_Pid);
        upmodel.setMail(sdk_email_edtemail.getText().toString());
        upmodel.setTime(timestamp);
        upmodel.setSign(sign);
        HttpService.doBindmail(upmodel);
    }
    /**
     * Called from doMailcodeSuccess when ismail is 0; same fields as Bindmail, with type
     * resetmail, including the address typed now.
     */
    public void Resetmail() {
        String timestamp= TimeUtil.getNowTimeStamp();
        String pid = HttpInterface.URL_Pid;
        String app_key = HttpInterface.URL_Key;
        String auth = "resetmail";
        String temp = pid + "#" + app_key + "#" + timestamp + "#" + auth;
        String sign = MD5Tools.MD5(temp);
        ResetmailModel upmodel = new ResetmailModel();
        upmodel.setType("resetmail");
        upmodel.setUid(hcuid);
        upmodel.setPid(HttpInterface.URL_Pid);
        upmodel.setMail(sdk_email_edtemail.getText().toString());
        upmodel.setTime(timestamp);
        upmodel.setSign(sign);
        HttpService.doResetmail(upmodel);
    }
    /**
     * Called from doMsccodeSuccess when isphone is 1; the number is read from the field as typed,
     * with no format check beyond checkphone's non-empty test.
     */
    public void Bindphone() {
        String timestamp= TimeUtil.getNowTimeStamp();
        String pid = HttpInterface.URL_Pid;
        String app_key = HttpInterface.URL_Key;
        String auth = "bindphone";
        String temp = pid + "#" + app_key + "#" + timestamp + "#" + auth;
        String sign = MD5Tools.MD5(temp);
        BindphoneModel upmodel = new BindphoneModel();
        upmodel.setType("bindphone");
        upmodel.setUid(hcuid);
        upmodel.setPid(HttpInterface.URL_Pid);
        upmodel.setPhone(sdk_phone_edtphone.getText().toString());
        upmodel.setTime(timestamp);
        upmodel.setSign(sign);
        HttpService.doBindphone(upmodel);
    }
    /**
     * Called from doMsccodeSuccess when isphone is 0; same fields as Bindphone with type
     * resetphone.
     */
    public void Resetphone() {
        String timestamp= TimeUtil.getNowTimeStamp();
        String pid = HttpInterface.URL_Pid;
        String app_key = HttpInterface.URL_Key;
        String auth = "resetphone";
        String temp = pid + "#" + app_key + "#" + timestamp + "#" + auth;
        String sign = MD5Tools.MD5(temp);
        ResetphoneModel upmodel = new ResetphoneModel();
        upmodel.setType("resetphone");
        upmodel.setUid(hcuid);
        upmodel.setPid(HttpInterface.URL_Pid);
        upmodel.setPhone(sdk_phone_edtphone.getText().toString());
        upmodel.setTime(timestamp);
        upmodel.setSign(sign);
        HttpService.doResetphone(upmodel);
    }
    
    /**
     * Sends the address and the code typed into sdk_email_msm under type mailcode, without uid. It
     * is reached only after checkemail passes.
     */
    public void mailcode() {
        String timestamp= TimeUtil.getNowTimeStamp();
        String pid = HttpInterface.URL_Pid;
        String app_key = HttpInterface.URL_Key;
        String auth = "mailcode";
        String temp = pid + "#" + app_key + "#" + timestamp + "#" + auth;
        String sign = MD5Tools.MD5(temp);
        MailcodeModel upmodel = new MailcodeModel();
        upmodel.setType("mailcode");
        upmodel.setPid(HttpInterface.URL_Pid);
        upmodel.setMail(sdk_email_edtemail.getText().toString());
        upmodel.setMailcode(sdk_email_msm.getText().toString());
        upmodel.setTime(timestamp);
        upmodel.setSign(sign);
        HttpService.doMailcode(upmodel);
    }
    /**
     * Phone counterpart of mailcode: the number and the typed SMS code, the latter passed through
     * setSmccode, under type msccode and without uid.
     */
    public void msccode() {
        String timestamp= TimeUtil.getNowTimeStamp();
        String pid = HttpInterface.URL_Pid;
        String app_key = HttpInterface.URL_Key;
        String auth = "msccode";
        String temp = pid + "#" + app_key + "#" + timestamp + "#" + auth;
        String sign = MD5Tools.MD5(temp);
        MsccodeModel upmodel = new MsccodeModel();
        upmodel.setType("msccode");
        upmodel.setPid(HttpInterface.URL_Pid);
        upmodel.setPhone(sdk_phone_edtphone.getText().toString());
        upmodel.setSmccode(sdk_phone_msm.getText().toString());
        upmodel.setTime(timestamp);
        upmodel.setSign(sign);
        HttpService.doMsccode(upmodel);
    }
    
    //发送验证码接口(短信或邮件)
    public void sendMessage(String type,String account){
        // Shared by both channels. type is "sendmail" or "sendmsc" and also forms the last part of
        // the signed text. The device IP from NetWorkUtils is attached. The resend countdown does
        // not start here but in doSendSuccess.
        String t = TimeUtil.getNowTimeStamp();
        SendModel upmodel = new SendModel();
        upmodel.setPid(HttpInterface.URL_Pid);
        upmodel.setAccount(account);
        upmodel.setType(type);
        upmodel.setTime(t);
        String temp = HttpInterface.URL_Pid + "#" + HttpInterface.URL_Key + "#" + t + "#"+type;

        String sign = MD5Tools.MD5(temp);
        upmodel.setSign(sign);
        String ip = NetWorkUtils.getMobileCurrentIpAddress(this);
        upmodel.setIp(ip);
        HttpService.doSend(upmodel);
    }

    /**
     * Sends uid and the typed address under type verifymail. It is used only when ismail is 0,
     * before a code goes to that address.
     */
    public void doverifymail(){
        String timestamp= TimeUtil.getNowTimeStamp();
        String pid = HttpInterface.URL_Pid;
        String app_key = HttpInterface.URL_Key;
        String auth = "verifymail";
        String temp = pid + "#" + app_key + "#" + timestamp + "#" + auth;
        String sign = MD5Tools.MD5(temp);
        VerifymailModel upmodel = new VerifymailModel();
        upmodel.setType("verifymail");
        upmodel.setPid(HttpInterface.URL_Pid);
        upmodel.setUid(hcuid);
        upmodel.setMail(sdk_email_edtemail.getText().toString());
        upmodel.setTime(timestamp);
        upmodel.setSign(sign);
        HttpService.doVerifymail(upmodel);
    }
    /**
     * Sends uid and the typed number under type verifyphone. It is used only when isphone is 0,
     * before a code is sent.
     */
    public void doverifyphone(){
        String timestamp= TimeUtil.getNowTimeStamp();
        String pid = HttpInterface.URL_Pid;
        String app_key = HttpInterface.URL_Key;
        String auth = "verifyphone";
        String temp = pid + "#" + app_key + "#" + timestamp + "#" + auth;
        String sign = MD5Tools.MD5(temp);
        VerifyphoneModel upmodel = new VerifyphoneModel();
        upmodel.setType("verifyphone");
        upmodel.setPid(HttpInterface.URL_Pid);
        upmodel.setUid(hcuid);
        upmodel.setPhone(sdk_phone_edtphone.getText().toString());
        upmodel.setTime(timestamp);
        upmodel.setSign(sign);
        HttpService.doVerifyphone(upmodel);
    }


    /**
     * Ignores result and sends the mail code to whatever is in the email field at this moment.
     */
    public void doVerifymailSuccess(Object result) {
        sendMessage("sendmail", sdk_email_edtemail.getText().toString());
    }
    /**
     * Ignores result and sends the SMS code to whatever is in the phone field at this moment.
     */
    public void doVerifyphoneSuccess(Object result) {
        sendMessage("sendmsc", sdk_phone_edtphone.getText().toString());
    }


    /**
     * Picks the follow-up from ismail: 0 clears the bound mailbox and 1 binds the typed one. Any
     * other value sends nothing, and result is not inspected.
     */
    public void doMailcodeSuccess(Object result) {
        if(ismail==0){
            Resetmail();
        }
        if(ismail==1){
            Bindmail();
        }
    }

    /**
     * Picks the follow-up from isphone: 0 clears the bound phone and 1 binds the typed number. Any
     * other value sends nothing.
     */
    public void doMsccodeSuccess(Object result) {
        if(isphone==0){
            Resetphone();
        }
        if(isphone==1){
            Bindphone();
        }

    }

    /**
     * Starts a 60-second countdown that ticks each second on the resend button of the channel
     * named by mibaotype. Clicks are blocked until onFinish restores the label and color. The
     * seconds shown are millisUntilFinished / 1000 by integer division, so 45300 ms left shows 45.
     * If mibaotype is neither value, no countdown starts.
     */
    public void doSendSuccess(Object result) {
        if(mibaotype=="phone"){
            // Cancelling the running countdown first means a second successful send restarts from
            // 60 and never leaves two timers writing to the same button.
            if (countDownTimer != null) {
                countDownTimer.cancel();
            }
            countDownTimer = new CountDownTimer(60000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    sdk_phone_btnmsm.setText(millisUntilFinished / 1000 + "秒后重发");
                    sdk_phone_btnmsm.setClickable(false);
                    sdk_phone_btnmsm.setTextColor(0XFFCBCBCB);
                }

                @Override
                public void onFinish() {
                    sdk_phone_btnmsm.setClickable(true);
                    sdk_phone_btnmsm.setTextColor(0XFFFFFFFF);
                    sdk_phone_btnmsm.setText("发送验证码");
                }
            };
            countDownTimer.start();
        }
        if(mibaotype=="mail"){
            if (mailCountDownTimer != null) {
                mailCountDownTimer.cancel();
            }
            mailCountDownTimer = new CountDownTimer(60000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    sdk_email_btnmsm.setText(millisUntilFinished / 1000 + "秒后重发");
                    sdk_email_btnmsm.setClickable(false);
                    sdk_email_btnmsm.setTextColor(0XFFCBCBCB);
                }

                @Override
                public void onFinish() {
                    sdk_email_btnmsm.setClickable(true);
                    sdk_email_btnmsm.setTextColor(0XFFFFFFFF);
                    sdk_email_btnmsm.setText("发送验证码");
                }
            };
            mailCountDownTimer.start();
        }
    }

    /**
     * Parses result.toString() as JSON and reads issecret, ismail and isphone from its "data"
     * object, each stored as a string and parsed to int. Only the question panel's labels are
     * refreshed here because that panel is the one shown first; email and phone labels are set
     * when their tab is picked. A JSONException is printed and ends the parse, so flags read
     * before the failing key keep their new values and the rest keep their old ones.
     */
    public void doBindSuccess(Object result) {
        try {
            JSONObject jp = new JSONObject(result.toString());
            JSONObject jp1 = jp.getJSONObject("data");
            issecret = Integer.parseInt(jp1.getString("issecret"));
            ismail = Integer.parseInt(jp1.getString("ismail"));
            isphone = Integer.parseInt(jp1.getString("isphone"));
            if(issecret==0){
                sdk_mibao_txcheck.setVisibility(TextView.VISIBLE);
                sdk_mibao_txcheck.setText("您已经设置了密保问题");
                sdk_wenti_btnok.setText("清除密保");
            }
            if(issecret==1){
                sdk_mibao_txcheck.setVisibility(TextView.GONE);
                sdk_wenti_btnok.setText("绑定密保");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Marks the question as set (0), relabels the button to clear, and empties the answer and
     * captcha through cleanmibao. The chosen question text stays.
     */
    public void doBindsecretSuccess(Object result) {
        issecret=0;
        sdk_mibao_txcheck.setVisibility(TextView.VISIBLE);
        sdk_mibao_txcheck.setText("您已经设置了密保问题");
        sdk_wenti_btnok.setText("清除密保");
        cleanmibao();
    }
    /**
     * Marks the question as not set (1), empties and hides the status line, relabels the button to
     * bind, and clears the answer and captcha.
     */
    public void doResetsecretSuccess(Object result) {
        issecret=1;
        sdk_mibao_txcheck.setVisibility(TextView.GONE);
        sdk_mibao_txcheck.setText("");
        sdk_wenti_btnok.setText("绑定密保");
        cleanmibao();
    }

    /**
     * Marks the mailbox as bound (0) and clears the email inputs with a fresh captcha. It also
     * stops the resend countdown and restores the send button at once instead of waiting out the
     * 60 seconds.
     */
    public void doBindmailSuccess(Object result){
        ismail=0;
        sdk_mibao_txcheck.setVisibility(TextView.VISIBLE);
        sdk_mibao_txcheck.setText("您已经绑定邮箱");
        sdk_email_btnok.setText("清除邮箱");
        cleanemai();
        if (mailCountDownTimer != null) {
            mailCountDownTimer.cancel();
        }
        sdk_email_btnmsm.setClickable(true);
        sdk_email_btnmsm.setTextColor(0XFFFFFFFF);
        sdk_email_btnmsm.setText("发送验证码");
    }

    /**
     * Mirror of doBindmailSuccess with ismail set to 1: hides the status line, relabels the button
     * to bind, clears inputs and resets the send button.
     */
    public void doResetmailSuccess(Object result){
        ismail=1;
        sdk_mibao_txcheck.setVisibility(TextView.GONE);
        sdk_mibao_txcheck.setText("");
        sdk_email_btnok.setText("确认绑定");
        cleanemai();
        if (mailCountDownTimer != null) {
            mailCountDownTimer.cancel();
        }
        sdk_email_btnmsm.setClickable(true);
        sdk_email_btnmsm.setTextColor(0XFFFFFFFF);
        sdk_email_btnmsm.setText("发送验证码");
    }

    /**
     * Marks the phone as bound (0), clears the phone inputs, and stops and restores the SMS resend
     * button.
     */
    public void doBindphoneSuccess(Object result){
        isphone = 0;
        sdk_mibao_txcheck.setVisibility(TextView.VISIBLE);
        sdk_mibao_txcheck.setText("您已经绑定手机");
        sdk_phone_btnok.setText("清除手机");
        cleanphone();
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        sdk_phone_btnmsm.setClickable(true);
        sdk_phone_btnmsm.setTextColor(0XFFFFFFFF);
        sdk_phone_btnmsm.setText("发送验证码");
    }
    /**
     * Marks the phone as not bound (1), hides the status line, clears the inputs, and stops and
     * restores the resend button.
     */
    public void doResetphoneSuccess(Object result){
        isphone = 1;
        sdk_mibao_txcheck.setVisibility(TextView.GONE);
        sdk_mibao_txcheck.setText("");
        sdk_phone_btnok.setText("确认绑定");
        cleanphone();
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        sdk_phone_btnmsm.setClickable(true);
        sdk_phone_btnmsm.setTextColor(0XFFFFFFFF);
        sdk_phone_btnmsm.setText("发送验证码");
    }


    /**
     * Checks in this order: question chosen, answer entered, captcha entered, captcha matches
     * wenticode. The first failure shows a toast and returns false, so at most one message shows
     * per tap. The result is never null.
     */
    private Boolean checksecret() {
        Boolean resultcode = false;
        if (ValueUtil.isStrEmpty(sdk_wenti_txtwenti.getText().toString())) {
            Toast.makeText(XinyouMibaoActivity.this, "密保问题不能为空", Toast.LENGTH_SHORT).show();
        } else if (ValueUtil.isStrEmpty(sdk_wenti_edtpassword.getText().toString())) {
            Toast.makeText(XinyouMibaoActivity.this, "密保答案不能为空", Toast.LENGTH_SHORT).show();
        }  else if (ValueUtil.isStrEmpty(sdk_wenti_edtcode.getText().toString())) {
            Toast.makeText(XinyouMibaoActivity.this, "图片验证码不能为空", Toast.LENGTH_SHORT).show();
        } else if (!sdk_wenti_edtcode.getText().toString().equalsIgnoreCase(wenticode)) {
            Toast.makeText(XinyouMibaoActivity.this, "图片验证码有误", Toast.LENGTH_SHORT).show();
        } else {
            resultcode = true;
        }
        return resultcode;
    }
    /**
     * Checks in order: address entered, captcha entered, captcha matches emailcode, emailed code
     * entered. The address is only tested for being non-empty.
     */
    private Boolean checkemail() {
        Boolean resultcode = false;
        if (ValueUtil.isStrEmpty(sdk_email_edtemail.getText().toString())) {
            Toast.makeText(XinyouMibaoActivity.this, "邮箱不能为空", Toast.LENGTH_SHORT).show();
        } else if (ValueUtil.isStrEmpty(sdk_email_edtcode.getText().toString())) {
            Toast.makeText(XinyouMibaoActivity.this, "图片验证码不能为空", Toast.LENGTH_SHORT).show();
        } else if (!sdk_email_edtcode.getText().toString().equalsIgnoreCase(emailcode)) {
            Toast.makeText(XinyouMibaoActivity.this, "图片验证码有误", Toast.LENGTH_SHORT).show();
        } else if (ValueUtil.isStrEmpty(sdk_email_msm.getText().toString())) {
            Toast.makeText(XinyouMibaoActivity.this, "请输入邮箱验证码", Toast.LENGTH_SHORT).show();
        } else {
            resultcode = true;
        }
        return resultcode;
    }
    /**
     * Same order as checkemail for the phone panel: number, captcha, captcha match against
     * phonecode, SMS code.
     */
    private Boolean checkphone() {
        Boolean resultcode = false;

        if (ValueUtil.isStrEmpty(sdk_phone_edtphone.getText().toString())) {
            Toast.makeText(XinyouMibaoActivity.this, "手机号不能为空", Toast.LENGTH_SHORT).show();
        } else if (ValueUtil.isStrEmpty(sdk_phone_edtcode.getText().toString())) {
            Toast.makeText(XinyouMibaoActivity.this, "图片验证码不能为空", Toast.LENGTH_SHORT).show();
        } else if (!sdk_phone_edtcode.getText().toString().equalsIgnoreCase(phonecode)) {
            Toast.makeText(XinyouMibaoActivity.this, "图片验证码有误", Toast.LENGTH_SHORT).show();
        } else if (ValueUtil.isStrEmpty(sdk_phone_msm.getText().toString())) {
            Toast.makeText(XinyouMibaoActivity.this, "请输入手机验证码", Toast.LENGTH_SHORT).show();
        } else {
            resultcode = true;
        }
        return resultcode;
    }
    /**
     * Empties the answer and captcha input and draws a new captcha; the selected question text is
     * left as it was.
     */
    public void cleanmibao(){
        sdk_wenti_edtpassword.setText("");
        sdk_wenti_edtcode.setText("");
        sdk_wenti_imgcode.setImageBitmap(Code.getInstance().createBitmap());
        wenticode = Code.getInstance().getCode().toLowerCase();
    }
    /**
     * Empties address, emailed code and captcha input and redraws the captcha, so the next bind or
     * reset has to go through the whole chain again.
     */
    public void cleanemai(){
        sdk_email_edtemail.setText("");
        sdk_email_msm.setText("");
        sdk_email_edtcode.setText("");
        sdk_email_imgcode.setImageBitmap(Code.getInstance().createBitmap());
        emailcode = Code.getInstance().getCode().toLowerCase();
    }
    /**
     * Empties number, SMS code and captcha input and redraws the phone captcha.
     */
    public void cleanphone(){
        sdk_phone_edtphone.setText("");
        sdk_phone_msm.setText("");
        sdk_phone_edtcode.setText("");
        sdk_phone_imgcode.setImageBitmap(Code.getInstance().createBitmap());
        phonecode = Code.getInstance().getCode().toLowerCase();
    }
    /**
     * Cancels both countdowns so no tick or finish callback writes to the buttons of a destroyed
     * screen.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        if (mailCountDownTimer != null) {
            mailCountDownTimer.cancel();
        }
    }
}
