/*
 * Keeps at most one blocking loading dialog in static fields. show first dismisses any earlier
 * dialog, then builds a non-cancelable dialog for the given activity with a rotating image and the
 * hint text hidden. dismiss clears both fields, so the next show starts fresh.
 */
package com.cy.yyjia.sdk.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.cy.yyjia.sdk.util.ResourceUtil;

public class LoadingDialog {
    private static Dialog dialog;
    private static Activity activity;

    public static void show(Activity activity) {
        dismiss();
        LoadingDialog.activity = activity;
        buildDialog();
        dialog.show();
    }

    public static void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
        // The fields are reset even when no dialog existed, so calling dismiss twice, or before
        // any show, changes nothing.
        dialog =  null;
        activity = null;
    }

    private static void buildDialog() {
        dialog = new Dialog(activity, ResourceUtil.getStyleId(activity, "yyj_sdk_dialog_loading_style"));
        View view = View.inflate(activity, ResourceUtil.getLayoutId(activity, "yyj_sdk_dialog_loading"), null);
        // Because it is not cancelable, back presses and outside taps leave it up until dismiss is
        // called.
        dialog.setCancelable(false);
        dialog.setContentView(view);
        ImageView ivLoading = (ImageView) view.findViewById(ResourceUtil.getId(activity, "iv_loading"));
        TextView tvLoadingHint = (TextView) view.findViewById(ResourceUtil.getId(activity, "tv_loading_hint"));
        tvLoadingHint.setVisibility(View.GONE);
        ivLoading.startAnimation(AnimationUtils.loadAnimation(activity, ResourceUtil.getIdentifier(activity, "anim", "yyj_sdk_loading_rotate")));
    }
}
