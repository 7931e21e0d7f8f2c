/*
 * Shows a loading panel with a rotating image, a tip text and one button whose click is forwarded
 * to a caller-supplied LoadingCallback. The tip must be given to the constructor before the views
 * are built, because initViews copies it into the text view only once. setListener must be called
 * before the button can be tapped, since onClick calls the callback directly.
 */
package com.cy.yyjia.sdk.dialog;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.cy.yyjia.sdk.util.ResourceUtil;

public class LoadingDialog2 extends BaseDialog2 implements View.OnClickListener {
    private ImageView loadingView;
    private LoadingCallback listener;
    private TextView tipView;
    /**
     * Copied into the tip view in initViews; it stays null when the no-argument constructor is
     * used.
     */
    private String tip;
    private Button changeButton;

    public LoadingDialog2() { }

    public LoadingDialog2(String tip) {
        this.tip = tip;
    }

    @Override
    public void onClick(View view) {
        // The id is compared with the one resolved by resource name, so only the change button
        // reaches the callback.
        if (view.getId() == ResourceUtil.getId(activity, "btn_change")) {
            listener.onChangeClick();
        }
    }

    @Override
    protected void initViews(View root) {
        changeButton = (Button) root.findViewById(ResourceUtil.getId(activity, "btn_change"));
        tipView = (TextView) root.findViewById(ResourceUtil.getId(activity, "tv_loading_tip"));
        loadingView = (ImageView) root.findViewById(ResourceUtil.getId(activity, "iv_loading"));

        Animation animation = AnimationUtils.loadAnimation(activity, ResourceUtil.getIdentifier(activity, "anim", "yyj_sdk_loading_rotate"));
        loadingView.startAnimation(animation);

        tipView.setText(tip);
        changeButton.setOnClickListener(this);
    }

    public static interface LoadingCallback {
        public void onChangeClick();
    }

    public void setListener(LoadingCallback listener) {
        this.listener = listener;
    }

    @Override
    protected String getLayoutName() {
        return "yyj_sdk_dialog_login_loading";
    }
}
