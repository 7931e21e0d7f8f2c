package com.talvedor.sdk.ui.mine.download;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.talvedor.sdk.XXYSdk;
import com.talvedor.sdk.adapter.XXYDownLoadManagerAdapter;
import com.talvedor.sdk.base.BaseActivity;
import com.talvedor.sdk.download.FileHelper;
import com.talvedor.sdk.download.aria.core.Aria;
import com.talvedor.sdk.download.aria.core.download.DownloadEntity;
import com.talvedor.sdk.download.aria.core.download.DownloadTask;
import com.talvedor.sdk.download.utils.Utils;
import com.talvedor.sdk.event.EventBusEvent;
import com.talvedor.sdk.event.EventBusUtils;
import com.talvedor.sdk.model.XXYSdkModel;
import com.talvedor.sdk.presenter.DownloadManagerPresenter;
import com.talvedor.sdk.ui.XXYCustomerActivity;
import com.talvedor.sdk.utils.MResource;
import com.talvedor.sdk.utils.MyUtil;
import com.talvedor.sdk.utils.ToastUtils;
import com.talvedor.sdk.view.DownloadManagerView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * @desc 下载管理页
 */
public class XXYDownloadManagerActivity extends BaseActivity<DownloadManagerPresenter, XXYSdkModel> implements XXYDownLoadManagerAdapter.ManagerControlListener, DownloadManagerView{

    /**
     * Back button; its click handler finishes the activity.
     */
    private ImageView xxy_switch_account_back;
    private ImageView xxy_customServer;
    private RecyclerView xxy_download_view;
    /**
     * Backing list shared by reference with the adapter, so every add, remove and reorder here
     * must be followed by a notify call on managerAdapter.
     */
    private List<DownloadEntity> data=new ArrayList<>();
    private XXYDownLoadManagerAdapter managerAdapter;
    /**
     * Row chosen for deletion; unInstallApkSuccess removes this index later, so it must still
     * point at the same row when that callback arrives.
     */
    private int currentPosition;
    /**
     * Kept from openApk so onActivityResult can install the same file once the install permission
     * has been granted.
     */
    private File apkFile;

    @Override
    protected int initLayoutId() {
        return MResource.getLayoutId("xxy_activity_download_manager");
    }

    @Override
    protected void initView() {
        // Registered before any data loads so download events are not missed; unregistered in
        // onDestroy.
        EventBusUtils.register(this);
        xxy_switch_account_back = (ImageView) findViewById(MResource.getViewId("xxy_switch_account_back"));
        xxy_customServer = (ImageView) findViewById(MResource.getViewId("xxy_customServer"));
        xxy_download_view = (RecyclerView) findViewById(MResource.getViewId("xxy_download_view"));
        xxy_download_view.setLayoutManager(new LinearLayoutManager(mContext));
        xxy_switch_account_back.setOnClickListener(this);
        xxy_customServer.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        initStatusColor(Color.WHITE,true);
        XXYSdk.getInstance().uploadUserBehavior(this.getString(MResource.getStringId("xxy_download_manager")));
        // Results arrive in querySuccess or queryFail; the adapter is created only when the first
        // result arrives.
        mPresenter.queryUserAll();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == MResource.getViewId("xxy_switch_account_back")) {
            finish();
        } else if (id == MResource.getViewId("xxy_customServer")) {
            readyGo(XXYCustomerActivity.class);
        }
    }

    @Subscribe( threadMode = ThreadMode.MAIN )
    public void onProgressLoading(EventBusEvent<Object> eventBusEvent){
        // Code 18 moves the matching row to the top and replaces it with the task's entity. The
        // loop keeps counting after the removal, so rows are shifted by one during the scan.
        if(eventBusEvent.getCode() ==DownloadTask.CODE_START){
            DownloadTask task =(DownloadTask) eventBusEvent.getData();
            for (int i=0;i<data.size();i++){
                if(TextUtils.equals(data.get(i).getDownloadUrl(), task.getKey())){
                    data.remove(i);
                    data.add(0, task.getDownloadEntity());
                    managerAdapter.notifyDataSetChanged();
                }
            }
        }else  if(eventBusEvent.getCode() ==DownloadTask.CODE_COMPLETE ||eventBusEvent.getCode() ==DownloadTask.CODE_STOP ){
            DownloadTask task =(DownloadTask) eventBusEvent.getData();
            for (int i=0;i<data.size();i++){
                if(TextUtils.equals(data.get(i).getDownloadUrl(), task.getKey())){
                    data.get(i).setIsDownloadComplete(task.getDownloadEntity().getIsDownloadComplete());
                    data.get(i).setState(task.getDownloadEntity().getState());
                    managerAdapter.notifyItemChanged(i,1);
                }
            }
        }else if(eventBusEvent.getCode() ==DownloadTask.CODE_PROGRESS){
            DownloadTask task =(DownloadTask) eventBusEvent.getData();
            for (int i=0;i<data.size();i++){
                if(TextUtils.equals(data.get(i).getDownloadUrl(), task.getKey())){
                    if(!data.get(i).getIsDownloadComplete()){
                        data.get(i).setCurrentProgress(task.getDownloadEntity().getCurrentProgress());
                        data.get(i).setFileSize(task.getDownloadEntity().getFileSize());
                        data.get(i).setState(task.getDownloadEntity().getState());
                        managerAdapter.notifyItemChanged(i,1);
                    }
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBusUtils.unregister(this);
    }

    @Override
    public void deleteTask(int index) {//删除文件
        currentPosition = index;
        if(data.get(index).isDownloadComplete()){
            mPresenter.deleteApk(data.get(index));
        }else{
            if(data.get(index).getState()==DownloadEntity.STATE_DOWNLOAD_ING){
                Aria.download(this).load(data.get(currentPosition).getDownloadUrl(),data.get(currentPosition).getApkImg(),data.get(currentPosition).getApkPackage()).cancel();
                data.remove(currentPosition);
                managerAdapter.notifyDataSetChanged();
            }else{
                mPresenter.deleteApk(data.get(index));
            }
        }
    }

    @Override
    public void startTask(int index) {//开始任务
        Aria.download(this)
                .load(data.get(index).getDownloadUrl(),data.get(index).getApkImg(),data.get(index).getApkPackage())
                .setDownloadPath(FileHelper.getFileDefaultPath() + data.get(index).getFileName())
                .start();
    }

    @Override
    public void pauseTask(int index) {//暂停任务
        Aria.download(this).load(data.get(index).getDownloadUrl(),data.get(index).getApkImg(),data.get(index).getApkPackage()).pause();
    }

    @Override
    public void resumeTask(int index) {//继续任务
        Aria.download(this).load(data.get(index).getDownloadUrl(),data.get(index).getApkImg(),data.get(index).getApkPackage()).resume();
    }

    @Override
    public void openApk(int index) {//打开文件
        // If the package is already installed, the app is launched. Otherwise the downloaded file
        // at getDownloadPath is opened, which can lead to installation.
        boolean isAppInstalled = MyUtil.isAppInstalled(mContext, data.get(index).getApkPackage());
        if (isAppInstalled) {
            PackageManager pm = getPackageManager();
            if (pm != null) {
                Intent launchIntent = pm.getLaunchIntentForPackage(data.get(index).getApkPackage());
                if (launchIntent != null) {
                    // NEW_TASK makes the launched app start in its own task instead of stacking on
                    // top of this SDK screen.
                    launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(launchIntent);
                } else {
                    ToastUtils.showToast(mContext, "包名不对");
                }
            }
        } else {
            apkFile=new File(data.get(index).getDownloadPath());
            Utils.openFile(this,apkFile);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 1004 returns from the unknown-sources settings screen. On API 26 and above,
        // installation is retried only if the permission is now granted; below 26 nothing happens
        // here.
        if (requestCode == Utils.REQUEST_INSTALL_PERMISSION) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                boolean isPermissions= mContext.getPackageManager().canRequestPackageInstalls();
                if(isPermissions){
                    Utils.installAPK(apkFile,mContext);
                }else{
                    ToastUtils.showToast(mContext,"获取权限失败，请手动开启未知应用来源权限");
                }
            } 
        }
    }

    @Override
    public void unInstallApkSuccess() {
        ToastUtils.showToast(mContext, "删除成功");
        // Relies on currentPosition set in deleteTask; the list is not re-queried after deletion.
        data.remove(currentPosition);
        managerAdapter.notifyDataSetChanged();
    }

    @Override
    public void unInstallApkFailed(String msg) {
        ToastUtils.showToast(mContext, "刪除失败");
    }

    @Override
    public void querySuccess(List<DownloadEntity> downloadEntities) {
        // Results are appended, not substituted, so a repeated query adds duplicate rows.
        data.addAll(downloadEntities);
        if(managerAdapter ==null){
            managerAdapter=new XXYDownLoadManagerAdapter(mContext,data,this);
            xxy_download_view.setAdapter(managerAdapter);
        }else{
            managerAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void queryFail(String message) {
        ToastUtils.showToast(mContext, message);
    }
}
