/*
 * Base for the SDK's popup dialogs, built on the platform DialogFragment. In onCreateView it
 * captures the hosting activity, inflates the layout whose name the subclass supplies, and calls
 * initViews before the view is returned, so subclasses may use the activity field there. It
 * installs a back-key listener that fires onDoubleBackPressed on two quick presses. In onResume it
 * makes the dialog non-cancelable, with a transparent and undimmed window. showDialog and
 * dismissIfShowing are the entry points subclasses use to open and close a dialog.
 */
package com.cy.yyjia.sdk.dialog;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.cy.yyjia.sdk.util.ResourceUtil;

public abstract class BaseDialog2 extends DialogFragment {
    protected Activity activity;


    private long lastBackPressTime = 0;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        activity = getActivity();
        // The layout is resolved by name at runtime through ResourceUtil. The result is inflated
        // with a null parent, so root layout params from the XML are not applied against a
        // container.
        View view = inflater.inflate(ResourceUtil.getLayoutId(activity, getLayoutName()),null);
        initViews(view);
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Only the release (ACTION_UP) of the back key is counted, so one physical press
                // is counted once rather than once each for down and up.
                if (keyCode != KeyEvent.KEYCODE_BACK || event.getAction() != KeyEvent.ACTION_UP) {
                    return false;
                }
                // Two releases within 500 ms count as a double press. The stored time is not reset
                // after a double press. For example, releases at 1000, 1300 and 1700 ms: 1300
                // minus 1000 is 300, which fires the callback; 1700 minus 1000 is 700, which is
                // more than 500, so the time is recorded again.
                if (System.currentTimeMillis() - lastBackPressTime > 500) {
                lastBackPressTime = System.currentTimeMillis();
                } else {
                    onDoubleBackPressed();
                }
                // Returning false leaves the key to default handling. Because onResume sets the
                // dialog non-cancelable, back does not close it.
                return false;
            }
        });
        return view;
    }

    protected abstract void initViews(View view);
    protected abstract String getLayoutName();
    /**
     * Empty hook that subclasses may override to react to a double back press.
     */
    public void onDoubleBackPressed() {

    }

    @Override
    public void onResume() {
        super.onResume();
        //将对话框设置为不可取消

        getDialog().setCancelable(false);
        //将透明色作为对话框的背景
        getDialog().getWindow()
                .setBackgroundDrawableResource(android.R.color.transparent);
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        //背景不变暗
        params.dimAmount = 0f;
        // Setting the dim flag together with a dimAmount of 0 keeps the screen behind the dialog
        // at full brightness.
        params.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        window.setAttributes(params);
    }

    /**
     * 显示弹框 Dialog(context instanceof Activity)
     */
    public void showDialog(Activity activity) {
        // The fragment is added with its own toString as tag. commitAllowingStateLoss lets this
        // run even after the activity saved its state, but then the add can be lost on restore.
        activity.getFragmentManager().beginTransaction().add(this,toString()).commitAllowingStateLoss();
    }

    /**
     * 隐藏弹窗
     */
    public void dismissIfShowing(){
        // getDialog is null before the fragment has created its dialog or after it is gone, so the
        // check keeps dismiss from being called in that state.
        if (getDialog()!=null){
            this.dismiss();
        }
    }

}
