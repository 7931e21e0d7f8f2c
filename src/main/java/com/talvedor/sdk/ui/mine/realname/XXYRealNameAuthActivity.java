package com.talvedor.sdk.ui.mine.realname;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.talvedor.sdk.XXYManagerListener;
import com.talvedor.sdk.XXYSdk;
import com.talvedor.sdk.base.BaseActivity;
import com.talvedor.sdk.bean.XXYRealNameAuthBean;
import com.talvedor.sdk.config.AppConfig;
import com.talvedor.sdk.model.XXYSdkModel;
import com.talvedor.sdk.presenter.RealNameAuthPresenter;
import com.talvedor.sdk.utils.MResource;
import com.talvedor.sdk.utils.MyUtil;
import com.talvedor.sdk.utils.ToastUtils;
import com.talvedor.sdk.view.RealNameAuthView;

/**
 * @desc 实名认证页
 */
public class XXYRealNameAuthActivity extends BaseActivity<RealNameAuthPresenter, XXYSdkModel> implements RealNameAuthView {
    /**
     * Screen has two modes. When AppConfig.isIsFcm() is true, the stored identity is fetched and
     * shown masked and read-only. Otherwise the user can enter a name and ID card.
     */
    private ImageView xxy_back;
    private EditText xxy_name;
    private EditText xxy_cardId;
    private TextView xxy_submit;
    private TextView xxy_noSure;
    /**
     * Stored on submit so the success callback reports exactly the values that were sent.
     */
    private String userName, cardId;

    @Override
    protected int initLayoutId() {
        return MResource.getLayoutId("xxy_activity_real_name_auth");
    }

    @Override
    protected void initView() {
        xxy_back = (ImageView) findViewById(MResource.getViewId("xxy_back"));
        xxy_name = (EditText) findViewById(MResource.getViewId("xxy_name"));
        xxy_cardId = (EditText) findViewById(MResource.getViewId("xxy_cardId"));
        xxy_submit = (TextView) findViewById(MResource.getViewId("xxy_submit"));
        xxy_noSure = (TextView) findViewById(MResource.getViewId("xxy_noSure"));
        xxy_back.setOnClickListener(this);
        xxy_submit.setOnClickListener(this);
        xxy_noSure.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        initStatusColor(Color.WHITE, true);
        XXYSdk.getInstance().uploadUserBehavior(this.getString(MResource.getStringId("xxy_real_name_auth")));
        if (AppConfig.isIsFcm()) {
            xxy_name.setEnabled(false);
            xxy_cardId.setEnabled(false);
            // The fields are disabled first so the masked values put in later cannot be edited or
            // resubmitted.
            mPresenter.getRealNameAuth();
        } else {
            xxy_name.setEnabled(true);
            xxy_cardId.setEnabled(true);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == MResource.getViewId("xxy_back")) {
            finish();
        } else if (id == MResource.getViewId("xxy_submit")) {
            userName = xxy_name.getText().toString();
            if (TextUtils.isEmpty(userName)) {
                ToastUtils.showToast(mContext, "用户名为空");
            } else {
                cardId = xxy_cardId.getText().toString();
                // A blank name is rejected before the ID card is even read; only a card number
                // that passes MyUtil.isIdCard is sent.
                if (MyUtil.isIdCard(cardId)) {
                    mPresenter.saveRealNameAuth(userName, cardId);
                } else {
                    ToastUtils.showToast(mContext, "身份证号格式错误");
                }
            }
        } else if (id == MResource.getViewId("xxy_noSure")) {
            finish();
        }
    }

    @Override
    public void getRealNameAuthSuccess(XXYRealNameAuthBean bean) {
        // Masking keeps the first character of the name, e.g. a three-character name becomes its
        // first character plus "**".
        String name = bean.getName();
        if (!MyUtil.isEmpty(name)) {
            name = name.substring(0, 1) + "**";
        }
        xxy_name.setText(name);

        String idCard = bean.getIdCard();
        if (!MyUtil.isEmpty(idCard)) {
            // Keeps the first 6 and last 4 characters with six stars between, so an 18-character
            // ID shows as 6+6+4 = 16 characters. The value must be at least 6 characters long,
            // otherwise substring throws.
            idCard = idCard.substring(0, 6) + "******" + idCard.substring(idCard.length() - 4);
        }
        xxy_cardId.setText(idCard);
        // Submit and cancel are hidden because an already verified identity cannot be sent again.
        xxy_submit.setVisibility(View.GONE);
        xxy_noSure.setVisibility(View.GONE);
    }

    @Override
    public void getRealNameAuthFail(String errorMsg) {
        ToastUtils.showToast(mContext, errorMsg);
    }

    @Override
    public void saveRealNameAuthSuccess(Object o) {
        // Notifies the game's listener before flipping the flag, so the listener receives the
        // values from this submission.
        XXYManagerListener.getInstance().getRealNameAuthListener().realNameAuthSuccess(userName, cardId);
        // After this, the next opening of the screen shows the read-only masked mode.
        AppConfig.setIsFcm(true);
        ToastUtils.showToast(mContext, "实名认证成功");
        finish();
    }

    @Override
    public void saveRealNameAuthFail(String errorMsg) {
        XXYManagerListener.getInstance().getRealNameAuthListener().realNameAuthFail(errorMsg);
        ToastUtils.showToast(mContext, errorMsg);
    }
}
