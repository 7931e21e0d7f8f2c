/*
 * Shows a list of gift packs fetched from the server and lets the user claim one or copy a claimed
 * code. onCreate reads uid and gid from preferences and vipLevel from the launching intent, then
 * dogifts sends the list request. doGiftListSuccess parses the reply into giftListArrayList and
 * binds the adapter. Tapping a row's claim action runs onDraw, which checks the VIP level, may ask
 * for a pay password, records the row in mPosition and calls dogetgift; doGetGiftSuccess then
 * writes the returned code into that row. The back arrow and the back key both start
 * XinyouFloatService with ontype 1 before finishing.
 */
package com.example.xykjsdk.ui.ball.ui;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.xykjsdk.BaseActivity;
import com.example.xykjsdk.MResource;
import com.example.xykjsdk.TimeUtil;
import com.example.xykjsdk.adapter.GiftListAdapter;
import com.example.xykjsdk.domain.base.GiftList;
import com.example.xykjsdk.domain.httpmodel.GiftListModel;
import com.example.xykjsdk.domain.httpmodel.GiftModel;
import com.example.xykjsdk.http.HttpInterface;
import com.example.xykjsdk.http.HttpService;
import com.example.xykjsdk.ui.ball.XinyouFloatService;
import com.example.xykjsdk.util.Check;
import com.example.xykjsdk.util.MD5Tools;
import com.example.xykjsdk.util.PreferenceUtil;
import com.example.xykjsdk.util.ValueUtil;
import com.example.xykjsdk.view.BaseDialog;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 礼包中心
 *
 */
public class GiftPackActivity extends BaseActivity implements GiftListAdapter.OnClickListener{
    private ListView xykjsdk_gift_listView;
    /**
     * Backing list shared with the adapter; onDraw, onCopy and doGetGiftSuccess find rows by
     * index, so its order must match what the list view shows.
     */
    private ArrayList<GiftList> giftListArrayList = new ArrayList<>();
    private GiftListAdapter giftListAdapter;
    private String hcuid;
    private String hcgid;
    /**
     * Row index of the pending claim, set just before dogetgift; only one is kept, so if two
     * claims are sent before their replies arrive, both replies update the row that was set last.
     */
    private int mPosition;
    private ClipboardManager clipboardManager;
    private ImageView xykjsdk_gift_back;
    /**
     * VIP level passed in by the starting intent as a string; onDraw parses it as an integer to
     * compare it with each pack's pack_vip.
     */
    private String vipLevel;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(MResource.getIdByName(mContext, "layout", "xykjsdk_activity_gift_pack"));
        xykjsdk_gift_back=(ImageView)findViewById(MResource.getIdByName(mContext, "id", "xykjsdk_gift_back"));
        xykjsdk_gift_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends ontype "1" to XinyouFloatService before closing; onKeyDown reuses this
                // handler, so the hardware back key takes the same path.
                Intent xinyouIntentclose=new Intent(getApplication(), XinyouFloatService.class);
                xinyouIntentclose.putExtra("ontype", "1");
                startService(xinyouIntentclose);
                finish();
            }
        });
        xykjsdk_gift_listView=(ListView)findViewById(MResource.getIdByName(mContext, "id", "xykjsdk_gift_listView"));
        hcuid= PreferenceUtil.getString(this,"uid");
        hcgid= PreferenceUtil.getString(this,"gid");
        vipLevel= getIntent().getStringExtra("vipLevel");
        clipboardManager= (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        dogifts();
    }
    /**
     * Requests the gift list for the current gid. The sign is the MD5 of pid, key, timestamp and
     * type joined by '#', as in pid#key#timestamp#giftlist, so the last part must match the type
     * set on the model.
     */
    private void dogifts(){
        String timeStamp = TimeUtil.getNowTimeStamp();
        GiftListModel giftListModel = new GiftListModel();
        giftListModel.setPid(HttpInterface.URL_Pid);
        giftListModel.setTime(timeStamp);
        giftListModel.setType("giftlist");
        giftListModel.setGid(hcgid);
        String sign=MD5Tools.MD5(HttpInterface.URL_Pid+"#"+HttpInterface.URL_Key+"#"+timeStamp+"#"+"giftlist");
        giftListModel.setSign(sign);
        HttpService.dogift(giftListModel);
    }
    /**
     * Claims one pack by sending uid, gid, the pack id as cardnumber and the pay password, which
     * is empty when none is needed; it is signed like dogifts but with type card.
     */
    private void dogetgift(String packid,String paypassword){
        String timeStamp = TimeUtil.getNowTimeStamp();
        GiftModel giftModel = new GiftModel();
        giftModel.setPid(HttpInterface.URL_Pid);
        giftModel.setUid(hcuid);
        giftModel.setTime(timeStamp);
        giftModel.setGid(hcgid);
        giftModel.setCardnumber(packid);
        giftModel.setType("card");
        giftModel.setPaypassword(paypassword);
        String sign=MD5Tools.MD5(HttpInterface.URL_Pid+"#"+HttpInterface.URL_Key+"#"+timeStamp+"#"+"card");
        giftModel.setSign(sign);
        HttpService.doGetGift(giftModel);
    }

    /**
     * Parses a reply shaped like {"data":[{pack_id, pack_name, ...}]}, where each element must
     * carry all six keys read below or getString throws. Items are appended to the existing list,
     * and items added before a parse error stay; for example, if the third element lacks
     * pack_role, the first two are still shown.
     */
    public void doGiftListSuccess(Object result){
        xykjsdk_gift_listView.setTextFilterEnabled(true);
        try {
            JSONArray json = new JSONObject(result.toString()).getJSONArray("data");
            JSONObject jsonObject=null;
            for (int i = 0; i < json.length(); i++) {
                jsonObject=json.getJSONObject(i);
                GiftList giftList = new GiftList();
                giftList.pack_id = jsonObject.getString("pack_id");
                giftList.pack_name = jsonObject.getString("pack_name");
                giftList.pack_introduce = jsonObject.getString("pack_introduce");
                giftList.pack_integral = jsonObject.getString("pack_integral");
                giftList.pack_vip = jsonObject.getString("pack_vip");
                giftList.pack_role = jsonObject.getString("pack_role");
                giftListArrayList.add(giftList);
            }
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        // The adapter is created on the first reply and only refreshed afterward, since it holds
        // this same list instance.
        if (giftListAdapter==null){
            giftListAdapter=new GiftListAdapter(mContext,giftListArrayList,GiftPackActivity.this);
            xykjsdk_gift_listView.setAdapter(giftListAdapter);
        }else {
            giftListAdapter.notifyDataSetChanged();
        }

    }


    @Override
    public void onDraw(final int position) {
        // giftList and position are final because the dialog listeners below use them after onDraw
        // returns.
        final GiftList giftList=giftListArrayList.get(position);
        // Continues only when Check.isFastClick() returns true; otherwise the tap is ignored.
        if (!Check.isFastClick()){
           return;
        }
        // Both values are parsed as integers: with pack_vip "3" and vipLevel "2", 3 > 2, so the
        // claim is refused. An empty pack_vip skips this check.
        if (ValueUtil.isStrNotEmpty(giftList.getPack_vip())&& Integer.parseInt(giftList.getPack_vip())>Integer.parseInt(vipLevel)){
            Toast.makeText(mContext, "vip等级不满足要求", Toast.LENGTH_SHORT).show();
            return;
        }
        // A non-empty pack_integral other than "0" requires a pay password, so a dialog collects
        // it; otherwise the claim is sent at once with an empty password.
        if (ValueUtil.isStrNotEmpty(giftList.getPack_integral())&&!giftList.getPack_integral().equals("0")){
            //弹出对话框
            final BaseDialog mBaseDialod = new BaseDialog(mContext, MResource.getIdByName(mContext, "layout", "xykjsdk_activity_gift_pack_input_password_dialog"));
            mBaseDialod.show();
            final EditText xykjsdk_gift_pack_dialog_input_password=(EditText)mBaseDialod.findViewById(MResource.getIdByName(mContext, "id", "xykjsdk_gift_pack_dialog_input_password"));
            TextView xykjsdk_gift_pack_dialog_cancel=(TextView)mBaseDialod.findViewById(MResource.getIdByName(mContext, "id", "xykjsdk_gift_pack_dialog_cancel"));
            TextView xykjsdk_gift_pack_dialog_sure=(TextView)mBaseDialod.findViewById(MResource.getIdByName(mContext, "id", "xykjsdk_gift_pack_dialog_sure"));
            //确认按钮
            xykjsdk_gift_pack_dialog_sure.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mBaseDialod.dismiss();
                    // mPosition is set only on confirm, so cancelling the dialog leaves the
                    // previous pending row untouched.
                    mPosition=position;
                    dogetgift(giftList.getPack_id(), xykjsdk_gift_pack_dialog_input_password.getText().toString());
                }
            });
            xykjsdk_gift_pack_dialog_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mBaseDialod.dismiss();
                }
            });
        }else {
            mPosition=position;
            dogetgift(giftList.getPack_id(),"");
        }

    }

    @Override
    public void onCopy(int position) {
        // Copies pack_number, which doGetGiftSuccess fills in after a successful claim.
        ClipData clipData = ClipData.newPlainText("Label", giftListArrayList.get(position).getPack_number());
        clipboardManager.setPrimaryClip(clipData);
        Toast.makeText(this,"内容已复制到剪切板",Toast.LENGTH_SHORT).show();
    }

    /**
     * Reads the claimed code from the string field data, marks the row at mPosition with pack_type
     * "2" and that code, then refreshes the list so the row redraws.
     */
    public void doGetGiftSuccess(Object result){
        try {
            String cord="";
            JSONObject jsonObject=new JSONObject(result.toString());
            cord= jsonObject.getString("data");
            giftListArrayList.get(mPosition).setPack_type("2");
            giftListArrayList.get(mPosition).setPack_number(cord);
            giftListAdapter.notifyDataSetChanged();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key triggers the same handler as the back arrow and consumes the event.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            xykjsdk_gift_back.callOnClick();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
