/*
 * Shows the sub-accounts the logged-in user holds for the current game and lets the user create,
 * rename, delete or switch to one, or log in with the main account. The stored token is checked
 * first, and the reply handled in doTokenSuccess does one of three things: it logs in again with
 * the saved account and password, reports the main account as logged in, or rebuilds the shared
 * data list from its Users array. Create, edit and delete each build a signed request model and
 * pass it to HttpService, and the matching *Success methods rebuild data from a returned array.
 * Rows whose channel contains "vip" first query VIP privileges, and mUserVipPosition and
 * mUserVipType hold the row and the pending action until getUserVipSuccess decides. Leaving always
 * goes through the back button's handler.
 */
package com.example.xykjsdk.ui.ball.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.xykjsdk.BaseActivity;
import com.example.xykjsdk.MResource;
import com.example.xykjsdk.TimeUtil;
import com.example.xykjsdk.XinyouCallBackNumber;
import com.example.xykjsdk.XinyouManagerListener;
import com.example.xykjsdk.adapter.SmallNumberAdapter;
import com.example.xykjsdk.domain.httpmodel.BindSmallModel;
import com.example.xykjsdk.domain.httpmodel.EditSmallModel;
import com.example.xykjsdk.domain.httpmodel.UnBindSmallModel;
import com.example.xykjsdk.domain.httpmodel.UserVipModel;
import com.example.xykjsdk.http.HttpInterface;
import com.example.xykjsdk.http.HttpService;
import com.example.xykjsdk.ui.ball.SmallNumber;
import com.example.xykjsdk.ui.ball.XinyouFloatService;
import com.example.xykjsdk.util.DialogThridUtils;
import com.example.xykjsdk.util.MD5Tools;
import com.example.xykjsdk.util.PreferenceUtil;
import com.example.xykjsdk.view.BaseDialog;
import com.example.xykjsdk.view.MyListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles its own header clicks and the per-row edit, delete and switch callbacks that
 * SmallNumberAdapter reports by position.
 */
public class SmallNumberActivity extends BaseActivity implements View.OnClickListener,
        SmallNumberAdapter.OnClickListener {
    private ImageView xykjsdk_small_number_back;
    private TextView xykjsdk_small_number_title;
    private TextView xykjsdk_small_number_create_account;
    private TextView xykjsdk_small_number_bigLogin;
    private MyListView xykjsdk_small_number_listView;
    /**
     * The one list the adapter shows; every handler clears and refills it in place rather than
     * replacing it, so notifyDataSetChanged on the existing adapter is enough to redraw.
     */
    private List<SmallNumber> data = new ArrayList<>();
    private SmallNumberAdapter adapter;
    /**
     * Set by the caller's intent; when true the screen acts as a mandatory account picker, with no
     * back arrow and a back key that does nothing.
     */
    private boolean isFromLogin;
    private String token;
    /**
     * gid and hcgid are both read from the same "gid" preference; gid filters which returned
     * accounts are listed, while hcgid is what the requests send.
     */
    private String gid;
    private String hcgid;
    private String uid;
    /**
     * account and password are only used to log in again when the token lookup returns no Uid.
     */
    private String account;
    private String password;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(MResource.getIdByName(mContext, "layout", "xykjsdk_activity_small_number"));
        xykjsdk_small_number_back = (ImageView) findViewById(
                MResource.getIdByName(mContext, "id", "xykjsdk_small_number_back"));
        xykjsdk_small_number_title = (TextView) findViewById(
                MResource.getIdByName(mContext, "id", "xykjsdk_small_number_title"));
        xykjsdk_small_number_create_account = (TextView) findViewById(
                MResource.getIdByName(mContext, "id", "xykjsdk_small_number_create_account"));
        xykjsdk_small_number_bigLogin = (TextView) findViewById(
                MResource.getIdByName(mContext, "id", "xykjsdk_small_number_bigLogin"));
        xykjsdk_small_number_listView = (MyListView) findViewById(
                MResource.getIdByName(mContext, "id", "xykjsdk_small_number_listView"));
        xykjsdk_small_number_back.setOnClickListener(this);
        xykjsdk_small_number_create_account.setOnClickListener(this);
        xykjsdk_small_number_bigLogin.setOnClickListener(this);
        // A missing extra defaults to false, which gives the ordinary screen with a visible back
        // arrow.
        isFromLogin = getIntent().getBooleanExtra("isFromLogin", false);
        if (isFromLogin) {
            xykjsdk_small_number_back.setVisibility(View.GONE);
            xykjsdk_small_number_title.setText("选择账号登录");
        }
        uid = PreferenceUtil.getString(mContext, "uid");
        hcgid = PreferenceUtil.getString(mContext, "gid");
        token = PreferenceUtil.getString(mContext, "token");
        gid = PreferenceUtil.getString(mContext, "gid");
        account = PreferenceUtil.getString(mContext, "account");
        password = PreferenceUtil.getString(mContext, "password");
        // Looks up the saved token; the list fills only when that reply arrives in doTokenSuccess,
        // so the adapter below starts out showing an empty list.
        doToken(token);
        // adapter is always null on a fresh onCreate, so the first branch is what normally runs.
        if (adapter == null) {
            adapter = new SmallNumberAdapter(mContext, data, this);
            xykjsdk_small_number_listView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Every exit path funnels through here, including the simulated clicks after a login or
        // role switch and the back key.
        if (id == MResource.getIdByName(mContext, "id", "xykjsdk_small_number_back")) {
            if (isFromLogin) {
                // Returns result code 1000 to the launching screen instead of starting the float
                // service.
                setResult(1000);
            } else {
                Intent intent = new Intent(getApplication(), XinyouFloatService.class);
                intent.putExtra("ontype", "1");
                startService(intent);
            }
            finish();
        } else if (id == MResource.getIdByName(mContext, "id", "xykjsdk_small_number_create_account")) {
            onCreateSmall();
        } else if (id == MResource.getIdByName(mContext, "id", "xykjsdk_small_number_bigLogin")) {
            // Re-requests token info with the flag set, so the next doTokenSuccess reports the
            // main account as logged in rather than rebuilding the list.
            isBigLogin = true;
            doToken(token);
        }
    }

    /**
     * Stays true once set; a later token reply on this screen takes the login path again.
     */
    private boolean isBigLogin;

    @Override
    protected void doTokenSuccess(String response) {
        super.doTokenSuccess(response);
        try {
            JSONObject jsonObject = new JSONObject(response);
            final String code = jsonObject.getString("code");
            // Any code other than "1" only shows a toast with the code; the list is left as it
            // was.
            if (code.equals("1")) {
                JSONObject json = jsonObject.getJSONObject("data");
                String uid = json.getString("Uid");
                String uname = json.getString("Uname");
                // An empty or literal "null" Uid starts a fresh login, whose success stores a new
                // token and calls doToken again, so the lookup repeats with fresh credentials.
                if (uid.equals("") || uid.equals("null")) {
                    doUserLogin(gid, account, password);
                } else {
                    // Main-account login saves the returned Uid and Uname under "muid" and
                    // "uname", the same keys a sub-account switch writes.
                    if (isBigLogin) {
                        PreferenceUtil.putString(mContext, "uname", uname);
                        PreferenceUtil.putString(mContext, "muid", uid);
                        XinyouManagerListener.getInstance().statusCode(
                                XinyouCallBackNumber.CallBack_Login, uid, uname);
                        xykjsdk_small_number_back.callOnClick();
                    } else {
                        data.clear();
                        JSONArray Users = json.optJSONArray("Users");
                        // optJSONArray returns null when "Users" is absent, and the null check in
                        // the loop condition then leaves data empty instead of throwing.
                        for (int i = 0; Users != null && i < Users.length(); i++) {
                            JSONObject JObject = Users.getJSONObject(i);
                            String gid = JObject.getString("gid");
                            // Only accounts whose gid equals the stored one are kept; for example,
                            // with a stored gid "5" and Users from games "5" and "7", only the "5"
                            // entries are listed.
                            if (this.gid.equals(gid)) {
                                SmallNumber smallNumber = new SmallNumber();
                                smallNumber.setUid(JObject.getString("uid"));
                                smallNumber.setUname(JObject.getString("uname"));
                                smallNumber.setSource(JObject.getString("source"));
                                smallNumber.setGid(JObject.getString("gid"));
                                smallNumber.setIsdel(JObject.getInt("isdel"));
                                smallNumber.setChannel(JObject.getString("channel"));
                                data.add(smallNumber);
                            }
                        }
                        adapter.notifyDataSetChanged();
                    }
                }
            } else {
                Toast.makeText(mContext, "Code" + code, Toast.LENGTH_LONG).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void doLoginSuccess(JSONObject response) {
        super.doLoginSuccess(response);
        // Closes the progress dialog before the token is read.
        DialogThridUtils.closeDialog();
        try {
            // If "data" is missing, the JSONException leaves the old token in place, and that old
            // value is still saved and sent to doToken.
            token = response.getString("data");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        PreferenceUtil.putString(mContext, "token", token);
        doToken(token);
    }

    /**
     * Opens the shared name dialog with an empty field; confirming with text dismisses it and
     * sends the create request.
     */
    private void onCreateSmall() {
        final BaseDialog smallNumberDialog = new BaseDialog(mContext,
                MResource.getIdByName(mContext, "layout", "xykjsdk_activity_small_number_edit_dialog"));
        smallNumberDialog.show();
        final EditText xykjsdk_small_number_dialog_input_name = smallNumberDialog
                .findViewById(MResource.getIdByName(mContext, "id", "xykjsdk_small_number_dialog_input_name"));
        TextView xykjsdk_small_number_dialog_title = smallNumberDialog
                .findViewById(MResource.getIdByName(mContext, "id", "xykjsdk_small_number_dialog_title"));
        TextView xykjsdk_small_number_dialog_cancel = smallNumberDialog
                .findViewById(MResource.getIdByName(mContext, "id", "xykjsdk_small_number_dialog_cancel"));
        TextView xykjsdk_small_number_dialog_sure = smallNumberDialog
                .findViewById(MResource.getIdByName(mContext, "id", "xykjsdk_small_number_dialog_sure"));
        xykjsdk_small_number_dialog_title.setText("创建小号");
        xykjsdk_small_number_dialog_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                smallNumberDialog.dismiss();
            }
        });
        xykjsdk_small_number_dialog_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String small_number = xykjsdk_small_number_dialog_input_name.getText().toString();
                // An empty name keeps the dialog open and only shows a toast, so no request is
                // sent.
                if (TextUtils.isEmpty(small_number)) {
                    Toast.makeText(mContext, "请输入小号名称", Toast.LENGTH_SHORT).show();
                } else {
                    smallNumberDialog.dismiss();
                    createSmall(small_number);
                }
            }
        });
    }

    private void createSmall(String small_number) {
        String time = TimeUtil.getNowTimeStamp();
        // Signature is the MD5 of pid, key, timestamp and request type joined by "#", computed
        // fresh for each call; the same scheme recurs for edit, delete and the VIP query with
        // their own type strings.
        String sign = MD5Tools.MD5(HttpInterface.URL_Pid + "#" + HttpInterface.URL_Key + "#" + time + "#"
                + "xy.user.add.min.user");
        BindSmallModel bindSmallModel = new BindSmallModel();
        bindSmallModel.setType("xy.user.add.min.user");
        bindSmallModel.setPid(HttpInterface.URL_Pid);
        bindSmallModel.setGid(hcgid);
        bindSmallModel.setTime(time);
        bindSmallModel.setSign(sign);
        bindSmallModel.setAccount(small_number);
        bindSmallModel.setToken(token);
        // Source is the literal "gid" followed by the game id, and isdefault is always "0" for
        // accounts created here.
        bindSmallModel.setSource("gid" + hcgid);
        bindSmallModel.setIsdefault("0");
        HttpService.bindSmall(bindSmallModel);
    }

    @Override
    public void onEdit(int position) {
        // The row index is stored first because both the VIP reply and the dialogs read the row
        // back through mUserVipPosition.
        this.mUserVipPosition = position;
        String channel = data.get(position).getChannel();
        // A channel such as "vip1" or "vip2" needs a privilege check first, and mUserVipType 1
        // makes a passing check open the rename dialog.
        if (channel.contains("vip")) {
            mUserVipType = 1;
            queryUserVip();
        } else {
            editSmallDialog();
        }
    }

    private void editSmallDialog() {
        final BaseDialog smallNumberDialog = new BaseDialog(mContext,
                MResource.getIdByName(mContext, "layout", "xykjsdk_activity_small_number_edit_dialog"));
        smallNumberDialog.show();
        final EditText xykjsdk_small_number_dialog_input_name = smallNumberDialog
                .findViewById(MResource.getIdByName(mContext, "id", "xykjsdk_small_number_dialog_input_name"));
        TextView xykjsdk_small_number_dialog_cancel = smallNumberDialog
                .findViewById(MResource.getIdByName(mContext, "id", "xykjsdk_small_number_dialog_cancel"));
        TextView xykjsdk_small_number_dialog_sure = smallNumberDialog
                .findViewById(MResource.getIdByName(mContext, "id", "xykjsdk_small_number_dialog_sure"));
        // Prefills the current name of the selected row so the user edits rather than retypes it.
        xykjsdk_small_number_dialog_input_name.setText(data.get(mUserVipPosition).getUname());
        xykjsdk_small_number_dialog_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                smallNumberDialog.dismiss();
            }
        });
        xykjsdk_small_number_dialog_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String small_number = xykjsdk_small_number_dialog_input_name.getText().toString();
                if (TextUtils.isEmpty(small_number)) {
                    Toast.makeText(mContext, "请输入小号名称", Toast.LENGTH_SHORT).show();
                } else {
                    smallNumberDialog.dismiss();
                    editSmall(small_number);
                }
            }
        });
    }

    private void editSmall(String small_number) {
        String time = TimeUtil.getNowTimeStamp();
        String sign = MD5Tools.MD5(HttpInterface.URL_Pid + "#" + HttpInterface.URL_Key + "#" + time + "#"
                + "xy.user.update.min.user");
        EditSmallModel editSmallModel = new EditSmallModel();
        editSmallModel.setType("xy.user.update.min.user");
        // The sub-account is identified by the uid of the row at mUserVipPosition.
        editSmallModel.setMuid(data.get(mUserVipPosition).getUid());
        editSmallModel.setPid(HttpInterface.URL_Pid);
        editSmallModel.setGid(hcgid);
        editSmallModel.setTime(time);
        editSmallModel.setSign(sign);
        editSmallModel.setAccount(small_number);
        editSmallModel.setToken(token);
        HttpService.editSmall(editSmallModel);
    }

    private void queryUserVip() {
        String time = TimeUtil.getNowTimeStamp();
        String sign = MD5Tools.MD5(HttpInterface.URL_Pid + "#" + HttpInterface.URL_Key +
                "#" + time + "#" + "xy.user.get.vip.privilege");
        UserVipModel userVipModel = new UserVipModel();
        userVipModel.setType("xy.user.get.vip.privilege");
        userVipModel.setPid(HttpInterface.URL_Pid);
        // The VIP query uses the uid saved in preferences, not the uid of the selected row.
        userVipModel.setUid(uid);
        userVipModel.setTime(time);
        userVipModel.setSign(sign);
        userVipModel.setToken(token);
        HttpService.getUserVip(userVipModel);
    }

    @Override
    public void onDelete(int position) {
        // Same gate as onEdit, with mUserVipType 2 meaning a passing VIP check shows the delete
        // confirmation.
        this.mUserVipPosition = position;
        String channel = data.get(position).getChannel();
        if (channel.contains("vip")) {
            mUserVipType = 2;
            queryUserVip();
        } else {
            smallDeleteDialog();
        }
    }

    /**
     * The confirmation dialog has no input; confirming dismisses it before the request is sent.
     */
    private void smallDeleteDialog() {
        final BaseDialog smallNumberDialog = new BaseDialog(mContext,
                MResource.getIdByName(mContext, "layout", "xykjsdk_activity_small_number_delete_dialog"));
        smallNumberDialog.show();
        TextView xykjsdk_small_number_dialog_cancel = smallNumberDialog
                .findViewById(MResource.getIdByName(mContext, "id", "xykjsdk_small_number_dialog_cancel"));
        TextView xykjsdk_small_number_dialog_sure = smallNumberDialog
                .findViewById(MResource.getIdByName(mContext, "id", "xykjsdk_small_number_dialog_sure"));
        xykjsdk_small_number_dialog_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                smallNumberDialog.dismiss();
            }
        });
        xykjsdk_small_number_dialog_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                smallNumberDialog.dismiss();
                smallDelete();
            }
        });
    }

    private void smallDelete() {
        String time = TimeUtil.getNowTimeStamp();
        String sign = MD5Tools.MD5(HttpInterface.URL_Pid + "#" + HttpInterface.URL_Key + "#" + time + "#"
                + "xy.user.del.min.user");
        UnBindSmallModel unBindSmallModel = new UnBindSmallModel();
        unBindSmallModel.setType("xy.user.del.min.user");
        unBindSmallModel.setPid(HttpInterface.URL_Pid);
        unBindSmallModel.setGid(hcgid);
        // Deletes the row at mUserVipPosition as it stands in data when the confirmation is
        // accepted.
        unBindSmallModel.setMuid(data.get(mUserVipPosition).getUid());
        unBindSmallModel.setTime(time);
        unBindSmallModel.setSign(sign);
        unBindSmallModel.setToken(token);
        HttpService.unBindSmall(unBindSmallModel);
    }

    @Override
    public void toGame(int position) {
        // Same VIP gate with mUserVipType 3; a non-VIP row switches immediately.
        this.mUserVipPosition = position;
        String channel = data.get(position).getChannel();
        if (channel.contains("vip")) {
            mUserVipType = 3;
            queryUserVip();
        } else {
            String uid = data.get(position).getUid();
            String uname = data.get(position).getUname();
            PreferenceUtil.putString(mContext, "uname", uname);
            PreferenceUtil.putString(mContext, "muid", uid);
            // Saves the chosen sub-account, reports the role change to the SDK listener and then
            // leaves through the back button handler.
            XinyouManagerListener.getInstance().statusCode(XinyouCallBackNumber.CallBack_ChangeRole, uid, uname);
            xykjsdk_small_number_back.callOnClick();
        }
    }

    /**
     * Index into data of the row whose action is pending; it must still point at that row when the
     * VIP reply is read.
     */
    private int mUserVipPosition;
    // Pending action after the VIP check: 1 = edit, 2 = delete, 3 = switch to the account
    private int mUserVipType;

    /**
     * Parses a response whose "data" array lists privilege names and checks it against the
     * selected row's channel. For example, channel "vip2" passes only if the array holds "VIP小号2".
     * A channel like "vip3" matches neither branch, so it always fails.
     */
    public void getUserVipSuccess(Object response) {
        boolean flag = false;
        try {
            JSONObject jsonObject = new JSONObject(response.toString());
            JSONArray jsonArray = jsonObject.getJSONArray("data");
            for (int i = 0; i < jsonArray.length(); i++) {
                String s = jsonArray.getString(i);
                // The channel is read again from data on each pass, so the check uses the row at
                // mUserVipPosition at the time the reply is parsed.
                if (data.get(mUserVipPosition).getChannel().equals("vip1")) {
                    if (s.equals("VIP小号1")) {
                        flag = true;
                        break;
                    }
                } else if (data.get(mUserVipPosition).getChannel().equals("vip2")) {
                    if (s.equals("VIP小号2")) {
                        flag = true;
                        break;
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // A JSONException keeps whatever flag the loop reached, so a malformed reply counts as
        // insufficient unless a match was already found.
        if (flag) {
            if (mUserVipType == 1) {
                editSmallDialog();
            } else if (mUserVipType == 2) {
                smallDeleteDialog();
            } else if (mUserVipType == 3) {
                String uid = data.get(mUserVipPosition).getUid();
                String uname = data.get(mUserVipPosition).getUname();
                PreferenceUtil.putString(mContext, "uname", uname);
                PreferenceUtil.putString(mContext, "muid", uid);
                XinyouManagerListener.getInstance().statusCode(XinyouCallBackNumber.CallBack_ChangeRole, uid, uname);
                xykjsdk_small_number_back.callOnClick();
            }
        } else {
            // Failure, including an empty privilege array, only shows the insufficient VIP level
            // toast and starts no action.
            Toast.makeText(mContext, "vip等级不足", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Rebuilds data from a response whose "data" array holds the accounts, keeping only entries
     * for the stored gid; unlike the token path it does not read isdel.
     */
    public void editSmallSuccess(Object response) {
        // Clearing before parsing means a JSONException part-way through leaves data holding only
        // the entries read so far, and the adapter is not refreshed in that case.
        data.clear();
        try {
            JSONObject jsonObject = new JSONObject(response.toString());
            JSONArray jsonArray = jsonObject.getJSONArray("data");
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject JObject = jsonArray.getJSONObject(i);
                String gid = JObject.getString("gid");
                if (this.gid.equals(gid)) {
                    SmallNumber smallNumber = new SmallNumber();
                    smallNumber.setGid(JObject.getString("gid"));
                    smallNumber.setSource(JObject.getString("source"));
                    smallNumber.setUname(JObject.getString("uname"));
                    smallNumber.setUid(JObject.getString("uid"));
                    smallNumber.setChannel(JObject.getString("channel"));
                    data.add(smallNumber);
                }
            }
            adapter.notifyDataSetChanged();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Applies the same rebuild and gid filter as editSmallSuccess, for the reply to a create
     * request.
     */
    public void bindSmallSuccess(Object response) {
        data.clear();
        try {
            JSONObject jsonObject = new JSONObject(response.toString());
            JSONArray jsonArray = jsonObject.getJSONArray("data");
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject JObject = jsonArray.getJSONObject(i);
                String gid = JObject.getString("gid");
                if (this.gid.equals(gid)) {
                    SmallNumber smallNumber = new SmallNumber();
                    smallNumber.setGid(JObject.getString("gid"));
                    smallNumber.setSource(JObject.getString("source"));
                    smallNumber.setUname(JObject.getString("uname"));
                    smallNumber.setUid(JObject.getString("uid"));
                    smallNumber.setChannel(JObject.getString("channel"));
                    data.add(smallNumber);
                }
            }
            adapter.notifyDataSetChanged();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Applies the same rebuild and gid filter again, for the reply to a delete request.
     */
    public void unBindSmallSuccess(Object response) {
        data.clear();
        try {
            JSONObject jsonObject = new JSONObject(response.toString());
            JSONArray jsonArray = jsonObject.getJSONArray("data");
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject JObject = jsonArray.getJSONObject(i);
                String gid = JObject.getString("gid");
                if (this.gid.equals(gid)) {
                    SmallNumber smallNumber = new SmallNumber();
                    smallNumber.setGid(JObject.getString("gid"));
                    smallNumber.setSource(JObject.getString("source"));
                    smallNumber.setUname(JObject.getString("uname"));
                    smallNumber.setUid(JObject.getString("uid"));
                    smallNumber.setChannel(JObject.getString("channel"));
                    data.add(smallNumber);
                }
            }
            adapter.notifyDataSetChanged();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is always consumed. From the login flow it does nothing, so an account must
        // be picked; otherwise it behaves like tapping the back arrow.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (!isFromLogin) {
                xykjsdk_small_number_back.callOnClick();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
