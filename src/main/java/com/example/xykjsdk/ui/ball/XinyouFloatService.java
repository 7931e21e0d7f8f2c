/*
 * Shows a draggable floating ball in its own overlay window for as long as the service runs.
 * Tapping the ball opens a centred panel with the user's stats and a grid of entries. Each start
 * reads stored login values and, if all are present, sends two signed requests. One rebuilds the
 * grid entries and the ball icon; the other fills the panel's user fields. A single countdown
 * fades the ball after it has been idle, and a one-second timer adds the ball later if overlay
 * permission was missing when the service was created.
 */
package com.example.xykjsdk.ui.ball;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.xykjsdk.BaseActivity;
import com.example.xykjsdk.MResource;
import com.example.xykjsdk.TimeUtil;
import com.example.xykjsdk.XinyouCallBackNumber;
import com.example.xykjsdk.XinyouManagerListener;
import com.example.xykjsdk.component.imageloader.ImageLoaderHelper;
import com.example.xykjsdk.domain.httpmodel.GametoolModel;
import com.example.xykjsdk.domain.httpmodel.UserInfoModel;
import com.example.xykjsdk.http.HttpInterface;
import com.example.xykjsdk.http.HttpService;
import com.example.xykjsdk.ui.ball.ui.CustomerActivity;
import com.example.xykjsdk.ui.ball.ui.GiftPackActivity;
import com.example.xykjsdk.ui.ball.ui.PersonalCenterActivity;
import com.example.xykjsdk.ui.ball.ui.SmallNumberActivity;
import com.example.xykjsdk.ui.ball.ui.WebActivity;
import com.example.xykjsdk.util.Codee;
import com.example.xykjsdk.util.MD5Tools;
import com.example.xykjsdk.util.PreferenceUtil;
import com.example.xykjsdk.view.XinyouImageView;
import com.litesuits.http.exception.HttpException;
import com.litesuits.http.listener.HttpListener;
import com.litesuits.http.request.AbstractRequest;
import com.litesuits.http.request.StringRequest;
import com.litesuits.http.response.Response;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The ball window (mFloatLayout with wmParams) lives from onCreate to onDestroy. The panel window
 * (dialogView with dialogParams) is built anew on each tap. The two network responses feed
 * floatBeans and the user fields, which showDialog and FloatAdapter read whenever the panel opens.
 */
public class XinyouFloatService extends Service {
    private WindowManager mWindowManager;
    /**
     * Created once in createFloatView and then changed in place. The touch handler moves x and y,
     * and the handler posts these same params when it adds the ball later.
     */
    private WindowManager.LayoutParams wmParams;
    private ImageView mFloatView;
    private LinearLayout mFloatLayout;
    /**
     * These four values are reloaded from preferences on every onStartCommand. hcgid goes into the
     * tool request and hcuid into the user query; hcpid and hcuname are only checked for being
     * present.
     */
    private String hcpid;
    private String hcgid;
    private String hcuname;
    private String hcuid;
    /**
     * Read once in onCreate from the ScreenParam singleton. screenWidth sets how far a
     * left-snapped ball is offset from the right edge.
     */
    private int screenWidth;
    private int screenHeight;
    /**
     * Runs for 2500 ms. Only its finish matters: it dims the ball.
     */
    private MyCountDownTimer myCountDownTimer;
    /**
     * Stays null until the first showDialog. After that it holds the latest panel view, which is
     * removed before a new one is added and again in onDestroy.
     */
    private View dialogView;
    private WindowManager dialogWindowManager;
    private WindowManager.LayoutParams dialogParams;
    private static final String TAG = "XinyouFloatService";
    /**
     * Created only on Android M and above when overlay permission is missing at start. It polls
     * every second until the ball can be added.
     */
    private Timer timer;
    /**
     * True once mFloatLayout is attached to the window manager. onDestroy checks it before
     * removing the view, and timerTask checks it so the ball is not added twice.
     */
    private boolean isAddWindows;
    /**
     * Taken from the start intent. The touch and click handlers only act when it equals "1".
     */
    private String ontype;
    /**
     * Filled by the user-query response through optString, so a missing key gives "" rather than
     * null. All of these are shown in the panel.
     */
    private String nickName;
    private String vipLevel;
    private String headImg;
    private String currency;
    private String integral;
    private String points;
    @Override
    public void onCreate() {
        super.onCreate();
        Log.i(TAG,"onCreate");
        HttpService.initLiteHttp();
        screenHeight = ScreenParam.getInstance().height;
        screenWidth = ScreenParam.getInstance().width;
        createFloatView();
        myCountDownTimer = new MyCountDownTimer(2500,1000);
        // 启动
        myCountDownTimer.start();
    }

    /**
     * Icon URL from the tool response. When empty, the ball falls back to the bundled drawable.
     */
    private String Info_ico;
    /**
     * Signs the request with the MD5 of "pid#key#time#get.game.tool.wap". The time stamp sent is
     * the same one used in the signature. The reply is handled in doRequest under the same type
     * string, where the grid entries are rebuilt.
     */
    private void dogametool(){
        String time = TimeUtil.getNowTimeStamp();
        String sign = MD5Tools.MD5(HttpInterface.URL_Pid + "#" + HttpInterface.URL_Key + "#" + time + "#get.game.tool.wap");
        GametoolModel gametoolModel = new GametoolModel();
        gametoolModel.setPid(HttpInterface.URL_Pid);
        gametoolModel.setType("get.game.tool.wap");
        gametoolModel.setTime(time);
        gametoolModel.setSign(sign);
        gametoolModel.setGid(hcgid);
        StringRequest request = new StringRequest(HttpInterface.URL_Base, gametoolModel);
        doRequest(request, "get.game.tool.wap");
    }

    /**
     * Uses the same signing scheme with the type "xy.vip.query.user". It sends hcuid with an empty
     * uname. The reply fills the nickname, VIP level and balance fields.
     */
    private void douserinfo() {
        String time = TimeUtil.getNowTimeStamp();
        String sign = MD5Tools.MD5(HttpInterface.URL_Pid + "#" + HttpInterface.URL_Key + "#" + time + "#xy.vip.query.user");
        UserInfoModel userInfoModel = new UserInfoModel();
        userInfoModel.setType("xy.vip.query.user");
        userInfoModel.setUid(hcuid);
        userInfoModel.setPid(HttpInterface.URL_Pid);
        userInfoModel.setUname("");
        userInfoModel.setTime(time);
        userInfoModel.setSign(sign);
        StringRequest request = new StringRequest(HttpInterface.URL_Base, userInfoModel);
        doRequest(request,"xy.vip.query.user");
    }


    /**
     * Both requests go through this one listener, and optionType picks which branch parses the
     * reply. The listener must be attached before executeAsync, because the callbacks arrive
     * later.
     */
    private void doRequest(final StringRequest request, final String optionType) {
        request.setHttpListener(new HttpListener(true, false, true) {
            @Override
            public void onStart(AbstractRequest r) {
                super.onStart(r);
            }

            @Override
            public void onEnd(Response response) {

            }

            @Override
            public void onSuccess(Object data, Response response) {
                // With no body there is nothing to parse. A toast is shown on whatever activity
                // BaseActivity currently records, and all fields keep their earlier values.
                if (data == null) {
                    Toast.makeText(BaseActivity.currentActivity, "请求发生异常：服务器未返回数据", Toast.LENGTH_SHORT).show();
                    return;
                } else {
                    try {
                        JSONObject json = new JSONObject(data.toString());
                        String code = json.optString("code");
                        // Only code "1" counts as success. A missing code yields "" from optString
                        // and also goes to Codee. optionType is stored on Codee first, so its
                        // handling can tell which request failed.
                        if (!code.equals("1")) {
                            Codee.optionType = optionType;
                            Codee.Code(code, json);
                        } else {
                            switch(optionType){
                                case "xy.vip.query.user":
                                    // optString returns the "data" value as text whether it
                                    // arrived as a JSON string or an object, so re-parsing it
                                    // works in both cases.
                                    JSONObject o = new JSONObject(json.optString("data"));
                                    nickName = o.optString("nickname");
                                    vipLevel = o.optString("vip");
                                    currency = o.optString("currency");
                                    integral = o.optString("integral");
                                    points = o.optString("points");
                                    headImg = o.optString("head");
                                    break;
                                case "get.game.tool.wap":
                                    JSONObject data1 = new JSONObject(json.optString("data"));
                                    // getString throws if any key is missing. Every key is read
                                    // before floatBeans.clear(), so a reply missing one key leaves
                                    // the icon and the old grid untouched.
                                    String LB_show = data1.getString("LB_show");
                                    String XH_show = data1.getString("XH_show");
                                    String GJWB_link = data1.getString("GJWB_link");
                                    String GJWB_show = data1.getString("GJWB_show");
                                    String XHJY_link = data1.getString("XHJY_link");
                                    String XHJY_show = data1.getString("XHJY_show");
                                    String JBP_link = data1.getString("JBP_link");
                                    String JBP_show = data1.getString("JBP_show");
                                    String JFSC_link = data1.getString("JFSC_link");
                                    String JFSC_show = data1.getString("JFSC_show");
                                    String YQS_link = data1.getString("YQS_link");
                                    String YQS_show = data1.getString("YQS_show");
                                    String WDKF_show = data1.getString("WDKF_show");
                                    String CJ_show = data1.getString("CJ_show");
                                    String CJ_link = data1.getString("CJ_link");
                                    String FX_show = data1.getString("FX_show");
                                    String FX_link = data1.getString("FX_link");
                                    String SW_show = data1.getString("SW_show");
                                    String SW_link = data1.getString("SW_link");
                                    String ED1_show = data1.getString("ED1_show");
                                    String ED2_show = data1.getString("ED2_show");
                                    String ED3_show = data1.getString("ED3_show");
                                    String ED4_show = data1.getString("ED4_show");
                                    String ED1_name = data1.getString("ED1_name");
                                    String ED2_name = data1.getString("ED2_name");
                                    String ED3_name = data1.getString("ED3_name");
                                    String ED4_name = data1.getString("ED4_name");
                                    String ED1_link = data1.getString("ED1_link");
                                    String ED2_link = data1.getString("ED2_link");
                                    String ED3_link = data1.getString("ED3_link");
                                    String ED4_link = data1.getString("ED4_link");
                                    Info_ico = data1.getString("Info_ico");
                                    // TextUtils.isEmpty covers both null and "". In that case the
                                    // bundled ball drawable is shown instead of a remote image.
                                    if(TextUtils.isEmpty(Info_ico)){
                                        mFloatView.setImageResource(MResource.getIdByName(getApplicationContext(),"drawable","xykj_ball"));
                                    }else {
                                        showImageView(XinyouFloatService.this,mFloatView,Info_ico);
                                    }


                                    // The list is rebuilt from scratch on each successful reply.
                                    // The order of these checks is the order of the grid. Each
                                    // entry's type number (1 to 16) is what onItemClick switches
                                    // on. For example, if only LB_show and WDKF_show are "1", the
                                    // list holds types 1, 15 and 16.
                                    floatBeans.clear();
                                    if(LB_show.equals("1"))
                                        floatBeans.add(new FloatBean("礼包", MResource.getIdByName(getApplicationContext(),"drawable","xykjsdk_icon_float_gift"),1,null));
                                    if(YQS_show.equals("1"))
                                        floatBeans.add(new FloatBean("摇钱树",MResource.getIdByName(getApplicationContext(),"drawable","xykjsdk_icon_float_yaoqianshu"),2,YQS_link));
                                    if(GJWB_show.equals("1"))
                                        floatBeans.add(new FloatBean("挖宝",MResource.getIdByName(getApplicationContext(),"drawable","xykjsdk_icon_float_wabao"),3,GJWB_link));
                                    if(JBP_show.equals("1"))
                                        floatBeans.add(new FloatBean("聚宝盆",MResource.getIdByName(getApplicationContext(),"drawable","xykjsdk_icon_float_jubaopen"),4,JBP_link));
                                    if(CJ_show.equals("1"))
                                        floatBeans.add(new FloatBean("抽奖",MResource.getIdByName(getApplicationContext(),"drawable","xykjsdk_icon_float_luck_draw"),5,CJ_link));
                                    if(FX_show.equals("1"))
                                        floatBeans.add(new FloatBean("分享",MResource.getIdByName(getApplicationContext(),"drawable","xykjsdk_icon_float_share"),6,FX_link));
                                    if(SW_show.equals("1"))
                                        floatBeans.add(new FloatBean("试玩",MResource.getIdByName(getApplicationContext(),"drawable","xykjsdk_icon_float_try_play"),7,SW_link));
                                    // The four custom entries use names supplied by the server and
                                    // share one icon. Their links go to the web page like the
                                    // other linked entries.
                                    if(ED1_show.equals("1"))
                                        floatBeans.add(new FloatBean(ED1_name,MResource.getIdByName(getApplicationContext(),"drawable","xykjsdk_icon_float_custom")  ,8,ED1_link));
                                    if(ED2_show.equals("1"))
                                        floatBeans.add(new FloatBean(ED2_name,MResource.getIdByName(getApplicationContext(),"drawable","xykjsdk_icon_float_custom")  ,9,ED2_link));
                                    if(ED3_show.equals("1"))
                                        floatBeans.add(new FloatBean(ED3_name,MResource.getIdByName(getApplicationContext(),"drawable","xykjsdk_icon_float_custom")  ,10,ED3_link));
                                    if(ED4_show.equals("1"))
                                        floatBeans.add(new FloatBean(ED4_name,MResource.getIdByName(getApplicationContext(),"drawable","xykjsdk_icon_float_custom")   ,11,ED4_link));
                                    if(JFSC_show.equals("1"))
                                        floatBeans.add(new FloatBean("商城",MResource.getIdByName(getApplicationContext(),"drawable","xykjsdk_icon_float_shop")    ,12,JFSC_link));
                                    if(XHJY_show.equals("1"))
                                        floatBeans.add(new FloatBean("交易",MResource.getIdByName(getApplicationContext(),"drawable","xykjskd_icon_float_trade"),13,XHJY_link));
                                    if(XH_show.equals("1"))
                                        floatBeans.add(new FloatBean("小号",MResource.getIdByName(getApplicationContext(),"drawable","xykjsdk_icon_float_small_number"),14,null));
                                    // Entries 1, 14, 15 and 16 carry a null URL because they open
                                    // activities in the app, not WebActivity.
                                    if(WDKF_show.equals("1"))
                                        floatBeans.add(new FloatBean("客服",MResource.getIdByName(getApplicationContext(),"drawable","xykjsdk_icon_float_customer"),15,null));
                                    // "我的" is added without a flag, so after any successful tool
                                    // reply the grid has at least one entry.
                                    floatBeans.add(new FloatBean("我的",MResource.getIdByName(getApplicationContext(),"drawable","xykjsdk_icon_float_personal_center"),16,null));
                                    break;
                            }
                        }
                    } catch (JSONException e) {
                        // A parse error is only printed. Fields already assigned in this branch
                        // keep their new values, and the rest keep their old ones.
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(HttpException e, Response response) {
                super.onFailure(e, response);
            }

            @Override
            public void onUploading(AbstractRequest httpRequest, long fileLen,
                                    long totalLen) {

            }

        });
        // Returns at once. Parsing and UI updates happen later in the listener callbacks.
        HttpService.liteHttp.executeAsync(request);
    }



    /**
     * Picks the overlay window type by API level: TYPE_APPLICATION_OVERLAY on O and above,
     * TYPE_PHONE on N, and TYPE_TOAST below that.
     */
    private void createFloatView(){
        wmParams=new WindowManager.LayoutParams();
        mWindowManager=(WindowManager)getApplication().getSystemService(getApplication().WINDOW_SERVICE);
        wmParams.type = WindowManager.LayoutParams.TYPE_TOAST;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            wmParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        }else if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.N){
            wmParams.type = WindowManager.LayoutParams.TYPE_PHONE;
        }else{
            wmParams.type = WindowManager.LayoutParams.TYPE_TOAST;
        }
        // RGBA_8888 keeps the ball's transparent corners transparent.
        wmParams.format=PixelFormat.RGBA_8888;
        // FLAG_NOT_FOCUSABLE keeps key input with the app underneath and lets touches outside the
        // ball pass through. FLAG_LAYOUT_NO_LIMITS lets a snapped ball sit half off screen.
        wmParams.flags= WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE |
                WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
        // With BOTTOM|RIGHT gravity, x and y count inward from the right and bottom edges. So x=0,
        // y=150 starts the ball against the right edge, 150 px above the bottom.
        wmParams.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        wmParams.x = 0;
        wmParams.y=150;
        wmParams.width=WindowManager.LayoutParams.WRAP_CONTENT;
        wmParams.height=WindowManager.LayoutParams.WRAP_CONTENT;
        mFloatLayout= (LinearLayout) LayoutInflater.from(getApplication()).inflate(MResource.getIdByName(getApplicationContext(),"layout","xykjsdk_activity_ball"),null);
        mFloatView = (ImageView) mFloatLayout.findViewById(MResource.getIdByName(getApplicationContext(),"id","alert_window_imagebtn"));
        // On M and above the ball is added only if overlay permission is granted. Otherwise
        // isAddWindows stays false and timerTask adds it once permission appears.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // 有悬浮窗权限时才添加悬浮窗
            if (Settings.canDrawOverlays(XinyouFloatService.this)) {
                mWindowManager.addView(mFloatLayout,wmParams);
                isAddWindows = true;
            }else{
                isAddWindows = false;
            }
        }else{
            mWindowManager.addView(mFloatLayout,wmParams);
            isAddWindows = true;
        }
        // Measuring with UNSPECIFIED makes getMeasuredWidth usable for the snap maths, even if the
        // view has not been laid out yet or was never attached.
        mFloatLayout.measure(View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED), View.MeasureSpec
                .makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        // These fields hold per-gesture state between events. moved is reset on each down, and
        // raw_X/raw_Y are re-based on each move.
        mFloatView.setOnTouchListener(new View.OnTouchListener() {
            private int raw_X;
            private int raw_Y;
            boolean isClick;
            private int leftDistance;
            private int moved;
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(ontype.equals("1")){
                    switch (event.getAction()){
                        // A press brings the ball back to full opacity and cancels the pending
                        // fade, so it cannot dim mid-drag.
                        case MotionEvent.ACTION_DOWN:
                            Log.e(TAG,"ACTION_DOWN");
                            mFloatLayout.setAlpha(1f);
                            myCountDownTimer.cancel();
                            raw_X = (int) event.getRawX();
                            raw_Y = (int) event.getRawY();
                            moved = 0;
                            break;
                        case MotionEvent.ACTION_MOVE:
                            Log.e(TAG,"ACTION_MOVE");
                            // dx and dy are the finger's movement since the last event. moved adds
                            // up their absolute values; for example, steps of (3,4) and then
                            // (-2,1) give 10.
                            int dx = (int) (event.getRawX() - raw_X);
                            int dy = (int) (event.getRawY() - raw_Y);
                            moved += Math.abs(dx) + Math.abs(dy);
                            // This is the finger's screen x plus half the ball width. The release
                            // uses it to decide which side to snap to.
                            leftDistance = (int) event.getRawX() + mFloatView.getMeasuredWidth() / 2;
                            // The coordinates count from the right and bottom, so moving the
                            // finger right or down means decreasing x or y.
                            wmParams.x -= dx;
                            wmParams.y -= dy;
                            mWindowManager.updateViewLayout(mFloatLayout, wmParams);
                            raw_X = (int) event.getRawX();
                            raw_Y = (int) event.getRawY();
                            break;
                        case MotionEvent.ACTION_UP:
                            Log.e(TAG,"ACTION_UP");
                            // Restarts the full 2.5 s fade from the release.
                            myCountDownTimer.start();
                            // If the gap from the right edge is larger than the finger position
                            // plus half the ball width, the ball is on the left. Example: width
                            // 1080, ball 100, finger at 200 gives x≈830 > 250, so x=1030 and the
                            // ball hangs half off the left edge. A finger at 900 gives x≈130 <
                            // 950, so x=-50 and the ball hangs half off the right. A release with
                            // no move keeps the last leftDistance, which is 0 before any drag.
                            if (wmParams.x > leftDistance) {
                                wmParams.x = screenWidth - mFloatView.getMeasuredWidth() / 2;
                            } else {
                                wmParams.x = -mFloatView.getMeasuredWidth() / 2;
                            }
                            mWindowManager.updateViewLayout(mFloatLayout, wmParams);
                            break;
                    }
                }
                // A tap leaves the event unconsumed, so the click listener below fires; the release
                // of a drag is consumed, so a drag does not open the menu.
                return event.getAction() == MotionEvent.ACTION_UP && moved > ViewConfiguration.get(v.getContext()).getScaledTouchSlop();
            }
        });
        // Fires only for taps, because a drag's release is consumed above.
        mFloatView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(ontype.equals("1")) {
                    showDialog();
                }
            }
        });
    }

    /**
     * Removes any earlier panel first, so repeated taps never stack windows. It rebuilds the view
     * so the latest user values and grid entries are shown.
     */
    private void showDialog(){
        if(dialogView!=null){
            dialogWindowManager.removeView(dialogView);
        }
        dialogParams=new WindowManager.LayoutParams();
        dialogWindowManager=(WindowManager)getApplication().getSystemService(getApplication().WINDOW_SERVICE);
        dialogParams.type = WindowManager.LayoutParams.TYPE_TOAST;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            dialogParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        }else if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.N){
            dialogParams.type = WindowManager.LayoutParams.TYPE_PHONE;
        }else{
            dialogParams.type = WindowManager.LayoutParams.TYPE_TOAST;
        }
        dialogParams.format=PixelFormat.RGBA_8888;
        dialogParams.flags= WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE |
                WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
        // The panel uses the same window type and flags as the ball but is centred and sized to
        // its content.
        dialogParams.gravity = Gravity.CENTER;
        dialogParams.width =WindowManager.LayoutParams.WRAP_CONTENT;
        dialogParams.height=WindowManager.LayoutParams.WRAP_CONTENT;
        dialogView = LayoutInflater.from(getApplication()).inflate(MResource.getIdByName(getApplicationContext(),"layout","xykjsdk_float_layout"),null);
        XinyouImageView header = (XinyouImageView) dialogView.findViewById(MResource.getIdByName(getApplicationContext(),"id","xykjsdk_float_header"));
        TextView nickNameView= (TextView) dialogView.findViewById(MResource.getIdByName(getApplicationContext(),"id","xykjsdk_float_nickName"));
        TextView levelView = (TextView) dialogView.findViewById(MResource.getIdByName(getApplicationContext(),"id","xykjsdk_float_level"));
        TextView jifenView = (TextView) dialogView.findViewById(MResource.getIdByName(getApplicationContext(),"id","xykjsdk_float_jifen"));
        TextView biView = (TextView) dialogView.findViewById(MResource.getIdByName(getApplicationContext(),"id","xykjsdk_float_bi"));
        TextView quanView  = (TextView) dialogView.findViewById(MResource.getIdByName(getApplicationContext(),"id","xykjsdk_float_quan"));
        ImageView exitImage  = (ImageView) dialogView.findViewById(MResource.getIdByName(getApplicationContext(),"id","xykjsdk_float_exit"));
        GridView floatGridView = (GridView) dialogView.findViewById(MResource.getIdByName(getApplicationContext(),"id","xykjsdk_float_gridView"));
        ImageView closeImage = (ImageView) dialogView.findViewById(MResource.getIdByName(getApplicationContext(),"id","xykjsdk_float_close"));
        ImageView backGameImage = (ImageView) dialogView.findViewById(MResource.getIdByName(getApplicationContext(),"id","xykjsdk_float_back_game"));
        // The avatar loads asynchronously from the headImg URL, using the shared ImageLoader
        // options.
        ImageLoader.getInstance().displayImage(headImg, header, new ImageLoaderHelper(getApplicationContext()).getOptions());
        nickNameView.setText(nickName);
        // The level gets a fixed prefix; for example, vip "3" shows as "VIP3".
        levelView.setText(String.format("VIP%s",vipLevel));
        jifenView.setText(integral);
        biView.setText(currency);
        // Points that are null, empty or the literal text "null" show as "0". The other fields are
        // shown as received.
        if(points!=null&&!points.equals("")&&!points.equals("null")) {
            quanView.setText(points);
        }else{
            quanView.setText("0");
        }


        // The adapter reads floatBeans live, so the grid reflects the most recent tool reply.
        floatGridView.setAdapter(new FloatAdapter());
        floatGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Both windows are hidden before the activity starts. The ball only becomes
                // visible again when onStartCommand runs with ontype "1".
                dialogView.setVisibility(View.GONE);
                mFloatView.setVisibility(View.GONE);
                // Types 1, 14, 15 and 16 open their own activities, and 2 to 13 open WebActivity
                // with the entry's URL and name. FLAG_ACTIVITY_NEW_TASK is required because these
                // start from a Service context.
                switch (floatBeans.get(position).getType()){
                    case 1:
                        Intent in1 = new Intent(getApplicationContext(),GiftPackActivity.class);
                        in1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        in1.putExtra("vipLevel", vipLevel);
                        startActivity(in1);
                        break;
                    case 14:
                        Intent in2 = new Intent(getApplicationContext(),SmallNumberActivity.class);
                        in2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(in2);
                        break;
                    case 15:
                        Intent in3 = new Intent(getApplicationContext(), CustomerActivity.class);
                        in3.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        in3.putExtra("isShow", true);
                        startActivity(in3);
                        break;
                    case 16:
                        Intent in4 = new Intent(getApplicationContext(),PersonalCenterActivity.class);
                        in4.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(in4);
                        break;
                    case 2:
                    case 3:
                    case 4:
                    case 5:
                    case 6:
                    case 7:
                    case 8:
                    case 9:
                    case 10:
                    case 11:
                    case 12:
                    case 13:
                        Intent in5 = new Intent(getApplicationContext(), WebActivity.class);
                        in5.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        in5.putExtra("url", floatBeans.get(position).getUrl());
                        in5.putExtra("name",floatBeans.get(position).getName());
                        startActivity(in5);
                        break;
                }

            }
        });

        exitImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears the six stored login keys, so a later start fails the presence check and
                // keeps the ball hidden. It then reports the exit code through the listener and
                // stops the service, and onDestroy removes both windows.
                PreferenceUtil.removeKey(getApplication(),"pid");
                PreferenceUtil.removeKey(getApplication(),"gid");
                PreferenceUtil.removeKey(getApplication(),"sid");
                PreferenceUtil.removeKey(getApplication(),"uname");
                PreferenceUtil.removeKey(getApplication(),"uid");
                PreferenceUtil.removeKey(getApplication(),"token");
                //返回值到游戏
                XinyouManagerListener.getInstance().statusCode(XinyouCallBackNumber.CallBack_LoginExit);
                stopSelf();
            }
        });

        // Close hides both the panel and the ball, while back-to-game below hides only the panel.
        closeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mFloatView.setVisibility(View.GONE);
                dialogView.setVisibility(View.GONE);
            }
        });
        backGameImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogView.setVisibility(View.GONE);
            }
        });

        // The panel window is added only after every view is bound and every listener is set.
        dialogWindowManager.addView(dialogView,dialogParams);
    }

    /**
     * Loads url into img asynchronously with the shared display options. It is used for the ball
     * icon from the tool reply.
     */
    public static void showImageView(final Context context, final ImageView img, final String url) {
        ImageLoader.getInstance().displayImage(url, img, new ImageLoaderHelper(context).getOptions());
    }



    /**
     * onTick does nothing; only onFinish acts. The touch handler cancels the timer on press and
     * restarts it on release, so the ball dims 2.5 s after the last release.
     */
    public class MyCountDownTimer extends CountDownTimer{

        public MyCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {

        }

        @Override
        public void onFinish() {
            // Dims the ball layout to 40% opacity. The next press restores full opacity.
            mFloatLayout.setAlpha(0.4f);
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.e(TAG,"onDestroy");
        if(mFloatLayout!=null && isAddWindows)
            mWindowManager.removeView(mFloatLayout);
        if(dialogView!=null)
            dialogWindowManager.removeView(dialogView);
        if(null != timer)
            timer.cancel();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if(!Settings.canDrawOverlays(this)){
                if (timer == null) {
                    timer = new Timer();
                    timer.schedule(timerTask, 0, 1000);
                }
            }
        }

        hcpid = PreferenceUtil.getString(this, "pid");
        hcgid = PreferenceUtil.getString(this, "gid");
        hcuname = PreferenceUtil.getString(this, "uname");
        hcuid = PreferenceUtil.getString(this, "uid");
        // If any of the four stored values is null or empty, no requests are sent and the ball
        // stays hidden.
        if (hcpid == null || hcgid == null || hcuname == null || hcuid == null || hcpid.length() <= 0 || hcgid.length() <= 0 || hcuname.length() <= 0 || hcuid.length() <= 0) {
            mFloatView.setVisibility(View.GONE);
        } else {
            dogametool();
            douserinfo();
            // The ball is shown only for ontype "1". Any other value leaves its visibility as it
            // was.
            ontype = intent.getStringExtra("ontype");
            if("1".equals(ontype))
                mFloatView.setVisibility(View.VISIBLE);
        }
        // START_REDELIVER_INTENT makes the system restart the service with the last intent, so
        // intent is not null when it is restarted this way.
        return START_REDELIVER_INTENT;
    }
    /**
     * Runs every second on the Timer's own thread. Once permission is granted and the ball has not
     * been added, it hands the addView to handler so the window change happens on the main thread,
     * then stops the timer.
     */
    private TimerTask timerTask = new TimerTask() {
    @Override
    public void run() {
        Log.e(TAG,"定时器还在运行");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (Settings.canDrawOverlays(XinyouFloatService.this)) {
                if(mFloatLayout!=null&&!isAddWindows){
                    handler.sendEmptyMessage(0);
                    timer.cancel();
                    Log.e(TAG, "定时器停止运行");
                }
            }
        }
    }
};


    /**
     * Built while the service is constructed on the main thread, so handleMessage runs there. Any
     * message adds the ball and marks it added, and timerTask only ever sends what 0.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            mWindowManager.addView(mFloatLayout,wmParams);
            isAddWindows = true;
        }
    };


    /**
     * Written by the tool-reply branch and read by FloatAdapter and onItemClick. A position in the
     * grid is an index into this list.
     */
    private List<FloatBean> floatBeans = new ArrayList<>();
    /**
     * Gives one cell per entry in floatBeans, using the position as the item id.
     */
    public class FloatAdapter extends BaseAdapter{

        public FloatAdapter() {
        }

        @Override
        public int getCount() {
            return floatBeans.size();
        }

        @Override
        public Object getItem(int position) {
            return floatBeans.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if(convertView==null){
                convertView= LayoutInflater.from(getApplicationContext()).inflate(MResource.getIdByName(getApplicationContext(),"layout","xykjsdk_float_item_layout"),null);
               holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            }else{
                holder= (ViewHolder) convertView.getTag();
            }
            holder.imageView.setImageResource(floatBeans.get(position).getImg());
            holder.textView.setText(floatBeans.get(position).getName());
            return convertView;
        }
    }

    /**
     * Caches the icon and label views of one grid cell, found once by resource name when the cell
     * is inflated.
     */
    public class ViewHolder{
        ImageView imageView;
        TextView textView;
        public ViewHolder(View v){
            imageView = (ImageView) v.findViewById(MResource.getIdByName(getApplicationContext(),"id","xykj_float_item_img"));
            textView = (TextView) v.findViewById(MResource.getIdByName(getApplicationContext(),"id","xykj_float_item_name"));
        }
    }

}
