package com.talvedor.sdk.ui.mine.realname;

import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.talvedor.sdk.XXYManagerListener;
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
 * @desc 实名认证弹窗
 */
public class XXYRealNameAuthDialog extends BaseActivity<RealNameAuthPresenter, XXYSdkModel> implements RealNameAuthView {

    /**
     * Activity shown as a dialog. When AppConfig.isIsOpenRealNameAuth() is true, verification is
     * mandatory: the close icon is hidden, and neither touching outside nor pressing back
     * dismisses it.
     */
    private ImageView xxy_real_name_auth_close;
    private EditText xxy_real_name_auth_name;
    private EditText xxy_real_name_auth_idCard;
    private TextView xxy_real_name_auth_commit;
    private String userName, idCard;

    @Override
    protected int initLayoutId() {
        return MResource.getLayoutId("xxy_dialog_real_name_auth");
    }

    private void initWindow() {
        // Produces a value in pixels well above 1, so windowDeploy takes it as an absolute width
        // rather than a fraction.
        windowDeploy(MyUtil.dip2px(mContext, 300.0f), ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
    }

    /**
     * Each dimension is read as follows: 0 means wrap content; a value in (0, 1] is a fraction of
     * the screen, e.g. 0.8 on a 1080-pixel width gives 864; any other value is cast straight to
     * pixels. So WRAP_CONTENT (-2) passes through as -2, which the window still treats as wrap
     * content.
     */
    protected void windowDeploy(float width, float height, int gravity) {
        Window window = getWindow();
        WindowManager.LayoutParams params = getWindow().getAttributes();
        if (width == 0) {
            params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        } else {
            if (width > 0 && width <= 1) {
                params.width = (int) (getResources().getDisplayMetrics().widthPixels * width);
            } else {
                params.width = (int) width;
            }
        }
        if (height == 0) {
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        } else {
            if (height > 0 && height <= 1) {
                params.height = (int) (getResources().getDisplayMetrics().heightPixels * height);
            } else {
                params.height = (int) height;
            }
        }
        // A negative vertical margin shifts the window up by a tenth of the screen from its
        // gravity position.
        params.verticalMargin = -0.1f;
        window.setAttributes(params);
        window.setGravity(gravity);
    }

    @Override
    protected void initView() {
        //点击空白处是否关闭
        setFinishOnTouchOutside(!AppConfig.isIsOpenRealNameAuth());
        initWindow();
        xxy_real_name_auth_close = (ImageView) findViewById(MResource.getViewId("xxy_real_name_auth_close"));
        xxy_real_name_auth_name = (EditText) findViewById(MResource.getViewId("xxy_real_name_auth_name"));
        xxy_real_name_auth_idCard = (EditText) findViewById(MResource.getViewId("xxy_real_name_auth_idCard"));
        xxy_real_name_auth_commit = (TextView) findViewById(MResource.getViewId("xxy_real_name_auth_commit"));
        xxy_real_name_auth_close.setOnClickListener(this);
        xxy_real_name_auth_commit.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // Visibility follows the same flag as the outside-touch rule, so optional mode always
        // offers a way to close.
        xxy_real_name_auth_close.setVisibility(AppConfig.isIsOpenRealNameAuth() ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == MResource.getViewId("xxy_real_name_auth_close")) {
            finish();
        } else if (id == MResource.getViewId("xxy_real_name_auth_commit")) {
            userName = xxy_real_name_auth_name.getText().toString();
            if (TextUtils.isEmpty(userName)) {
                ToastUtils.showToast(mContext, "用户名为空");
            } else {
                idCard = xxy_real_name_auth_idCard.getText().toString();
                if (MyUtil.isIdCard(idCard)) {
                    mPresenter.saveRealNameAuth(userName, idCard);
                } else {
                    ToastUtils.showToast(mContext, "身份证号格式错误");
                }
            }
        }
    }

    @Override
    public void getRealNameAuthSuccess(XXYRealNameAuthBean bean) {

    }

    @Override
    public void getRealNameAuthFail(String errorMsg) {

    }

    @Override
    public void saveRealNameAuthSuccess(Object o) {
        XXYManagerListener.getInstance().getRealNameAuthListener().realNameAuthSuccess(userName, idCard);
        // Same success path as the full-screen page: the listener is notified, then the verified
        // flag is set, then the dialog closes.
        AppConfig.setIsFcm(true);
        ToastUtils.showToast(mContext, "实名认证成功");
        finish();
    }

    @Override
    public void saveRealNameAuthFail(String errorMsg) {
        XXYManagerListener.getInstance().getRealNameAuthListener().realNameAuthFail(errorMsg);
        ToastUtils.showToast(mContext, errorMsg);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is always consumed. In optional mode it acts like the close icon; in mandatory mode
        // it does nothing.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (!AppConfig.isIsOpenRealNameAuth()) {
                xxy_real_name_auth_close.callOnClick();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
