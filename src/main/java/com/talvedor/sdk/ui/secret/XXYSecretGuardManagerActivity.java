/*
 * Collects a security question and answer and sends them through XXYSdkModel.bindSecret. Commit
 * trims both fields and refuses to send if either is blank. On success it clears the AppConfig
 * need-bind flag, shows a toast and closes the screen. On failure it shows the message and stays
 * open. The screen keeps no state besides its views.
 */
package com.talvedor.sdk.ui.secret;

import android.graphics.Color;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.talvedor.sdk.base.BaseActivity;
import com.talvedor.sdk.config.AppConfig;
import com.talvedor.sdk.model.XXYSdkModel;
import com.talvedor.sdk.utils.MResource;
import com.talvedor.sdk.utils.MyUtil;
import com.talvedor.sdk.utils.ToastUtils;

/**
 * @desc 密保管理页：绑定密保问题；登录流程中（isLogin）绑定成功后以结果 1010 返回
 */
public class XXYSecretGuardManagerActivity extends BaseActivity {

    /**
     * The only result code this screen ever sets explicitly.
     */
    public static final int RESULT_BIND_SUCCESS = 1010;
    private ImageView xxy_back;
    private EditText xxy_secret_question;
    private EditText xxy_secret_answer;
    private TextView xxy_secret_commit;

    @Override
    protected int initLayoutId() {
        return MResource.getLayoutId("xxy_activity_secret_guard");
    }

    @Override
    protected void initView() {
        xxy_back = findViewById(MResource.getViewId("xxy_back"));
        xxy_secret_question = findViewById(MResource.getViewId("xxy_secret_question"));
        xxy_secret_answer = findViewById(MResource.getViewId("xxy_secret_answer"));
        xxy_secret_commit = findViewById(MResource.getViewId("xxy_secret_commit"));
        xxy_back.setOnClickListener(this);
        // Back and commit are the two clicks onClick distinguishes.
        xxy_secret_commit.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        initStatusColor(Color.WHITE, true);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == MResource.getViewId("xxy_back")) {
            finish();
        } else if (id == MResource.getViewId("xxy_secret_commit")) {
            // MyUtil.isEmpty below also treats whitespace-only input as blank, so "   " is
            // rejected.
            String question = xxy_secret_question.getText().toString().trim();
            String answer = xxy_secret_answer.getText().toString().trim();
            if (MyUtil.isEmpty(question) || MyUtil.isEmpty(answer)) {
                ToastUtils.showToast(mContext, "请填写密保问题和答案");
                return;
            }
            new XXYSdkModel().bindSecret(question, answer, new XXYSdkModel.CallBack<Object>() {
                @Override
                public void onSuccess(Object data) {
                    // Cleared before finish, so AppConfig no longer reports that binding is needed
                    // once the screen closes.
                    AppConfig.setIsNeedBindSecret(false);
                    ToastUtils.showToast(mContext, "密保绑定成功");
                    // Without the isLogin extra no result is set, so a caller sees Android's
                    // default RESULT_CANCELED.
                    if (getIntent().getBooleanExtra("isLogin", false)) {
                        setResult(RESULT_BIND_SUCCESS);
                    }
                    finish();
                }

                @Override
                public void onFail(String msg) {
                    // The screen stays open with both inputs kept, so the user can retry.
                    ToastUtils.showToast(mContext, msg);
                }
            });
        }
    }
}
