/*
 * Connects the Aria download manager to DownloadManagerView: it lists stored download tasks and
 * removes one, then reports the outcome by checking for the file.
 */
package com.talvedor.sdk.presenter;

import com.talvedor.sdk.base.BasePresenter;
import com.talvedor.sdk.download.aria.core.Aria;
import com.talvedor.sdk.download.aria.core.download.DownloadEntity;
import com.talvedor.sdk.model.XXYSdkModel;
import com.talvedor.sdk.view.DownloadManagerView;

import java.io.File;

public class DownloadManagerPresenter extends BasePresenter<DownloadManagerView, XXYSdkModel> {

    /** 读取全部下载记录 */
    public void queryUserAll() {
        mView.querySuccess(Aria.download(mView).getTaskList());
    }

    /** 删除安装包文件和下载记录 */
    public void deleteApk(DownloadEntity entity) {
        // cancel() applies to the task that Aria resolves from the URL, image and package.
        Aria.download(mView).load(entity.getDownloadUrl(), entity.getApkImg(), entity.getApkPackage()).cancel();
        // If the file at the download path still exists after cancel, the view receives that path;
        // a null path or missing file counts as success.
        if (entity.getDownloadPath() != null && new File(entity.getDownloadPath()).exists()) {
            mView.unInstallApkFailed(entity.getDownloadPath());
        } else {
            mView.unInstallApkSuccess();
        }
    }
}
