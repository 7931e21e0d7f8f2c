/*
 * Shows and hides one loading dialog whose reference is kept in a static field. showWaitDialog
 * builds the dialog from layout, animation and style resources looked up by name, then shows it.
 * closeDialog dismisses the dialog from the latest call, so each show needs a matching close.
 */
package com.example.xykjsdk.util;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.xykjsdk.MResource;

/**
 * 提示框
 */
public class DialogThridUtils {

    /**
     * Overwritten by every showWaitDialog call, so closeDialog reaches only the most recent
     * dialog. An earlier one still on screen is no longer referenced here.
     */
    private static Dialog loadingDialog;

    /**
     * 显示一个等待框，调用后需要手动关闭对话框
     *
     * @param context     context
     * @param message     等待框显示的提示语
     * @param transparent 是否使用透明样式，否则使用白色样式
     * @param cancleabled 是否可以返回取消
     * @return 对话框
     */
    public static Dialog showWaitDialog(Context context, String message, boolean transparent, boolean cancleabled) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View v = inflater.inflate(MResource.getIdByName(context, "layout", "xykjsdk_activity_loading"), null);// 得到加载view
        RelativeLayout layout = v.findViewById(MResource.getIdByName(context, "id", "dialog_view"));// 加载布局
        ImageView img = v.findViewById(MResource.getIdByName(context, "id", "img"));// 提示动画
        TextView tipTextView = v.findViewById(MResource.getIdByName(context, "id", "tipTextView"));// 提示文字
        // 加载动画
        Animation operatingAnim = AnimationUtils.loadAnimation(context, MResource.getIdByName(context, "anim", "rotate_animation"));
        // 显示动画
        img.startAnimation(operatingAnim);
        // 设置加载信息
        tipTextView.setText(message);
        //设置dialog样式
        int style = MResource.getIdByName(context, "style", transparent ? "TransDialogStyle" : "WhiteDialogStyle");
        loadingDialog = new Dialog(context, style);// 创建自定义样式dialog
        loadingDialog.setContentView(layout);// 设置布局
        loadingDialog.setCancelable(cancleabled);// 是否可以用“返回键”取消
        // Touches outside never cancel the dialog. Only the back key can, and only when
        // cancleabled is true.
        loadingDialog.setCanceledOnTouchOutside(false);
        Window window = loadingDialog.getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        //设置窗口的大小--宽度占满
        attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
        attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // 对齐方式
        window.setGravity(Gravity.CENTER);
        // 设置属性
        window.setAttributes(attributes);
        window.setWindowAnimations(MResource.getIdByName(context, "style", "PopWindowAnimStyle"));// 设置窗口弹出动画
        loadingDialog.show();// 显示对话框
        return loadingDialog;
    }/**
     * 关闭等待对话框
     */
    public static void closeDialog() {
        // Does nothing if no dialog was ever created or the last one is already hidden, so it can
        // be called on every completion path.
        if (loadingDialog != null && loadingDialog.isShowing())
            loadingDialog.dismiss();
    }

}
