/*
 * Shows a full-screen dialog fragment with no title and three buttons: cancel, confirm exit, and
 * log out. Callers open it through showDialog, which stores the activity and adds the fragment
 * under its own toString tag. onCreateView inflates the layout by resource name and wires the
 * buttons, and onResume sets the window size. Every button first dismisses the dialog and then
 * hands off to the SDK singletons. Cancel reports onCancel to the exit listener, confirm runs
 * exitGame and then reports onSuccess, and log out calls the manager's logout.
 */
package com.cy.yyjia.sdk.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.cy.yyjia.sdk.center.SdkCenter;
import com.cy.yyjia.sdk.center.SdkManager;
import com.cy.yyjia.sdk.util.ResourceUtil;

public class ExitDialog extends DialogFragment implements View.OnClickListener {
    private Activity activity;
    private TextView negativeButton;
    private TextView positiveButton;
    private TextView logoutButton;


    @SuppressLint({"NewApi", "ValidFragment"})
    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        // Takes the activity from the host again, because a fragment recreated by the system never
        // passes through showDialog.
        activity = getActivity();
        View view = inflater.inflate(ResourceUtil.getLayoutId(activity, "yyj_sdk_dialog_exit"), null);
        initViews(view);
        //设置无标题
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        return view;
    }

    public void onResume() {
        super.onResume();
        //用于设置dialog的大小
        getDialog().getWindow().setBackgroundDrawableResource(ResourceUtil.getColorId(activity, "transparent"));
        // The transparent background set above means MATCH_PARENT lets the inflated layout draw
        // its own backdrop across the whole screen.
        getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    private void initViews(View view) {
        negativeButton = (TextView) view.findViewById(ResourceUtil.getId(getActivity(), "dialog_negativeButton"));
        positiveButton = (TextView) view.findViewById(ResourceUtil.getId(getActivity(), "dialog_positiveButton"));
        logoutButton = (TextView)view.findViewById(ResourceUtil.getId(getActivity(), "dialog_logoutButton"));
        negativeButton.setOnClickListener(this);
        positiveButton.setOnClickListener(this);
        logoutButton.setOnClickListener(this);
    }


    public void showDialog(Activity activity) {
        this.activity = activity;
        show(activity.getFragmentManager(), this.toString());
    }


    public void closeDialog() {
        dismiss();
    }

    @Override
    public void onClick(View view) {
        // Ids are resolved by name at click time through ResourceUtil, using the same names that
        // initViews used to find the buttons.
        if (view.getId() == ResourceUtil.getId(getActivity(), "dialog_negativeButton")) {
            closeDialog();
            SdkCenter.getInstance().getExitGameListener().onCancel();
        } else if (view.getId() == ResourceUtil.getId(getActivity(), "dialog_positiveButton")) {
            closeDialog();
            SdkCenter.getInstance().exitGame(activity);
            SdkCenter.getInstance().getExitGameListener().onSuccess();
        } else if (view.getId() == ResourceUtil.getId(getActivity(), "dialog_logoutButton")) {
            closeDialog();
            SdkManager.getInstance().logout();
        }
    }
}
