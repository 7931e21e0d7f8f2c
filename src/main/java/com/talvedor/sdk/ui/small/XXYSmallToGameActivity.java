/*
 * Lets a logged-in user enter the game as the main account or as one of its sub-accounts, and
 * create new sub-accounts. initData asks the presenter for the sub-account list, and
 * getSmallListSuccess rebuilds the rows with the main account at position 0. Tapping row 0 or the
 * back button finishes login as the main account. Tapping any other row calls smallToGame, and its
 * success finishes login as that sub-account. When AppConfig requires secret-guard binding, both
 * paths first open XXYSecretGuardManagerActivity with request 1009, and onActivityResult then
 * completes the login using the stored mUid and isFcm.
 */
package com.talvedor.sdk.ui.small;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.talvedor.sdk.XXYManagerListener;
import com.talvedor.sdk.XXYSdk;
import com.talvedor.sdk.adapter.XXYSmallToGameAdapter;
import com.talvedor.sdk.base.BaseActivity;
import com.talvedor.sdk.bean.XXYSmallListBean;
import com.talvedor.sdk.bean.XXYSmallToGameBean;
import com.talvedor.sdk.bean.XXYSmallToGameInfoBean;
import com.talvedor.sdk.config.AppConfig;
import com.talvedor.sdk.model.XXYSdkModel;
import com.talvedor.sdk.presenter.SmallToGamePresenter;
import com.talvedor.sdk.ui.secret.XXYSecretGuardManagerActivity;
import com.talvedor.sdk.utils.MResource;
import com.talvedor.sdk.utils.PreferenceUtil;
import com.talvedor.sdk.utils.ToastUtils;
import com.talvedor.sdk.view.SmallToGameView;
import com.talvedor.sdk.widget.CustomDialog;

import java.util.ArrayList;
import java.util.List;

public class XXYSmallToGameActivity extends BaseActivity<SmallToGamePresenter, XXYSdkModel> implements AdapterView.OnItemClickListener, SmallToGameView {

    private ImageView xxy_back;
    private ImageView xxy_createSmall;
    private ListView xxy_smallList;
    private XXYSmallToGameAdapter smallToGameAdapter;
    /**
     * Rows backing the list. After getSmallListSuccess, index 0 is the main account, so a ListView
     * position maps directly to an index here.
     */
    private List<XXYSmallToGameBean> smallToGameBeans = new ArrayList<>();
    /**
     * Null until a sub-account row is tapped and again once the main account is chosen;
     * onActivityResult uses null to mean the main account was chosen.
     */
    private String mUid;
    /**
     * Copied from the sub-account switch result in smallToGameSuccess so that onActivityResult can
     * still decide on the real-name prompt after the secret-guard screen returns.
     */
    private boolean isFcm;

    @Override
    protected int initLayoutId() {
        return MResource.getLayoutId("xxy_activity_small_to_game");
    }

    @Override
    protected void initView() {
        xxy_back = findViewById(MResource.getViewId("xxy_back"));
        xxy_createSmall = findViewById(MResource.getViewId("xxy_createSmall"));
        xxy_smallList = findViewById(MResource.getViewId("xxy_smallList"));

        xxy_back.setOnClickListener(this);
        xxy_createSmall.setOnClickListener(this);
        xxy_smallList.setOnItemClickListener(this);
    }

    @Override
    protected void initData() {
        initStatusColor(Color.WHITE, true);
        // The result arrives asynchronously through getSmallListSuccess or getSmallListFail.
        mPresenter.getSmallList();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == MResource.getViewId("xxy_back")) {
            // Clearing mUid makes onActivityResult take the main-account branch if the
            // secret-guard screen is shown.
            mUid = null;
            AppConfig.setmUid(null);
            // Binding is required only when it is needed, the registration setting is not 2 and
            // the secret manager is open. smallToGameSuccess uses the same test.
            if (AppConfig.isIsNeedBindSecret() && AppConfig.getRegSettingSecret() != 2 && AppConfig.isIsOpenSecretManager()){
                Bundle bundle = new Bundle();
                bundle.putBoolean("isLogin", true);
                readyGoForResult(XXYSecretGuardManagerActivity.class, 1009,bundle);
            }else {
                // The real-name prompt is shown only when the main account's fcm flag is false.
                if (!AppConfig.isIsFcm()) {
                    XXYSdk.getInstance().showRealNameAuth();
                }
                XXYManagerListener.getInstance().getLoginListener().loginSuccess(AppConfig.getUid(), PreferenceUtil.getString(mContext, "account"));
                XXYSdk.getInstance().showGameTool();
                XXYSdk.getInstance().uploadOnline();
                finish();
            }
        } else if (id == MResource.getViewId("xxy_createSmall")) {
            CustomDialog dialog = new CustomDialog(mContext, MResource.getLayoutId("xxy_dialog_small_manager_create_small"));
            dialog.show();
            dialog.setGravity(Gravity.CENTER);
            // The dialog cannot be dismissed by touching outside it or pressing back, so only its
            // two buttons close it.
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(false);
            EditText xxy_editSmall = dialog.findViewById(MResource.getViewId("xxy_editSmall"));
            TextView xxy_goBack = dialog.findViewById(MResource.getViewId("xxy_goBack"));
            TextView xxy_createSmall = dialog.findViewById(MResource.getViewId("xxy_createSmall"));
            xxy_goBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            xxy_createSmall.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    // The trimmed name is sent as typed, even when it is empty. A success leads to
                    // createSmallSuccess, which reloads the list.
                    mPresenter.createSmall(xxy_editSmall.getText().toString().trim(),"gid"+AppConfig.getGid(),false);
                }
            });
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Row 0 is the main account, so it reuses the back-button path instead of switching
        // accounts.
        if (position == 0) {
            xxy_back.callOnClick();
        } else {
            // Stored before the request so that smallToGameSuccess and onActivityResult report the
            // same sub-account uid.
            mUid = smallToGameBeans.get(position).getmUid();
            mPresenter.smallToGame(mUid);
        }
    }

    @Override
    public void getSmallListSuccess(List<XXYSmallListBean> xxySmallListBeans) {
        smallToGameBeans.clear();
        // The main account is always added first and flagged true. The sub-accounts follow in
        // server order and are flagged false.
        smallToGameBeans.add(new XXYSmallToGameBean(AppConfig.getUid(), AppConfig.getNickName(), true));
        for (int i = 0; i < xxySmallListBeans.size(); i++) {
            smallToGameBeans.add(new XXYSmallToGameBean(xxySmallListBeans.get(i).getmUid(), xxySmallListBeans.get(i).getmName(), false));
        }
        // The adapter is created only on the first load. Later reloads clear and refill the same
        // list object, then call notifyDataSetChanged.
        if (smallToGameAdapter == null){
            smallToGameAdapter = new XXYSmallToGameAdapter(mContext,smallToGameBeans);
            xxy_smallList.setAdapter(smallToGameAdapter);
        }else {
            smallToGameAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void getSmallListFail(String e) {
        ToastUtils.showToast(mContext,e);
    }

    @Override
    public void createSmallSuccess(Object data) {
        // Reloads the list from the server so that the new sub-account appears.
        mPresenter.getSmallList();
    }

    @Override
    public void createSmallFail(String e) {
        ToastUtils.showToast(mContext,e);
    }

    @Override
    public void smallToGameSuccess(XXYSmallToGameInfoBean bean) {
        // Kept in a field because the secret-guard branch defers the real-name check to
        // onActivityResult.
        isFcm = bean.isFcm();
        if (AppConfig.isIsNeedBindSecret() && AppConfig.getRegSettingSecret() != 2 && AppConfig.isIsOpenSecretManager()){
            Bundle bundle = new Bundle();
            bundle.putBoolean("isLogin", true);
            readyGoForResult(XXYSecretGuardManagerActivity.class, 1009,bundle);
        }else {
            if (!isFcm) {
                XXYSdk.getInstance().showRealNameAuth();
            }
            // AppConfig records the sub-account only once the switch has succeeded.
            AppConfig.setmUid(mUid);
            XXYManagerListener.getInstance().getSmallToGameListener().smallToGameSuccess(AppConfig.getUid(),mUid);
            XXYSdk.getInstance().showGameTool();
            XXYSdk.getInstance().uploadOnline();
            finish();
        }
    }

    @Override
    public void smallToGameFail(String e) {
        // The failure goes both to the game's listener and to a toast. The activity stays open, so
        // another row can be tried.
        XXYManagerListener.getInstance().getSmallToGameListener().smallToGameFail(e);
        ToastUtils.showToast(mContext, e);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a bind-success result completes login. Any other result leaves this screen open.
        if (requestCode == 1009 && resultCode == XXYSecretGuardManagerActivity.RESULT_BIND_SUCCESS){
            // A non-null mUid means a sub-account row was chosen. Null means the main account was
            // chosen through back or row 0.
            if (mUid != null){
                if (!isFcm) {
                    XXYSdk.getInstance().showRealNameAuth();
                }
                AppConfig.setmUid(mUid);
                XXYManagerListener.getInstance().getSmallToGameListener().smallToGameSuccess(AppConfig.getUid(),mUid);
                XXYSdk.getInstance().showGameTool();
            }else {
                if (!AppConfig.isIsFcm()) {
                    XXYSdk.getInstance().showRealNameAuth();
                }
                XXYManagerListener.getInstance().getLoginListener().loginSuccess(AppConfig.getUid(), PreferenceUtil.getString(mContext, "account"));
                XXYSdk.getInstance().showGameTool();
            }
            // Both branches end by reporting the user online and closing this screen.
            XXYSdk.getInstance().uploadOnline();
            finish();
        }
    }
}
