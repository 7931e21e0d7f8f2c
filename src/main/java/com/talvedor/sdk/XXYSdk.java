/*
 * Singleton that, once init has an Activity, copies the saved login session from preferences into
 * AppConfig. It then starts two server queries whose replies set the real-name and secret-binding
 * flags. The Activity stored by init backs getContext, showRealNameAuth and showGameTool, so those
 * calls need init first. Until the queries answer, the flags keep their earlier values. Behaviour
 * and online reports go through the same model with logOnly.
 */
package com.talvedor.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.example.xykjsdk.xykjsdk;
import com.talvedor.sdk.config.AppConfig;
import com.talvedor.sdk.model.XXYSdkModel;
import com.talvedor.sdk.ui.mine.realname.XXYRealNameAuthDialog;
import com.talvedor.sdk.utils.MResource;
import com.talvedor.sdk.utils.PreferenceUtil;

import org.json.JSONObject;

/**
 * SDK 入口。游戏在 xykjsdk 登录后调用 init(activity)：取出登录会话（uid、昵称、游戏 id），
 * 并向后台查询实名与密保的绑定情况和实名开关
 */
public class XXYSdk {

    private static final String TAG = "XXYSdk";
    private static final XXYSdk instance = new XXYSdk();
    private Activity mActivity;
    private final XXYSdkModel model = new XXYSdkModel();
    /**
     * Shared callback for reports whose result is not used: success is ignored and a failure
     * message is only logged.
     */
    private final XXYSdkModel.CallBack<Object> logOnly = new XXYSdkModel.CallBack<Object>() {
        @Override
        public void onSuccess(Object data) {
        }

        @Override
        public void onFail(String msg) {
            Log.e(TAG, msg);
        }
    };

    public static XXYSdk getInstance() {
        return instance;
    }

    public void init(Activity activity) {
        mActivity = activity;
        MResource.init(activity);
        // Preference keys uid, uname and gid fill the uid, nickname and game id in AppConfig.
        AppConfig.setUid(PreferenceUtil.getString(activity, "uid"));
        AppConfig.setNickName(PreferenceUtil.getString(activity, "uname"));
        AppConfig.setGid(PreferenceUtil.getString(activity, "gid"));
        model.getBindInfo(new XXYSdkModel.CallBack<JSONObject>() {
            @Override
            public void onSuccess(JSONObject data) {
                // isFcm becomes true only for the string "0"; a missing key reads as "" through
                // optString and gives false.
                AppConfig.setIsFcm("0".equals(data.optString("isfcm")));
                // Binding is still needed only if none of issecret, ismail and isphone is "0"; a
                // missing key reads as "" and counts as not "0".
                AppConfig.setIsNeedBindSecret(!"0".equals(data.optString("issecret"))
                        && !"0".equals(data.optString("ismail")) && !"0".equals(data.optString("isphone")));
            }

            @Override
            public void onFail(String msg) {
                Log.e(TAG, msg);
            }
        });
        model.getRealNameSwitch(new XXYSdkModel.CallBack<String>() {
            @Override
            public void onSuccess(String validate) {
                // Any reply other than exactly "on" turns the switch off.
                AppConfig.setIsOpenRealNameAuth("on".equals(validate));
            }

            @Override
            public void onFail(String msg) {
                Log.e(TAG, msg);
            }
        });
    }

    public Context getContext() {
        return mActivity;
    }

    /** 上报用户行为（所在页面） */
    public void uploadUserBehavior(String pageName) {
        model.uploadUserBehavior(pageName, logOnly);
    }

    /** 实名认证弹窗 */
    public void showRealNameAuth() {
        mActivity.startActivity(new Intent(mActivity, XXYRealNameAuthDialog.class));
    }

    /** 显示悬浮球 */
    public void showGameTool() {
        xykjsdk.getInstance(mActivity).showGameTool();
    }

    /** 上报在线 */
    public void uploadOnline() {
        model.uploadOnline(logOnly);
    }
}
