/*
 * Callbacks that DownloadManagerPresenter drives: the task list after a query, and the result of
 * deleting a package.
 */
package com.talvedor.sdk.view;

import com.talvedor.sdk.base.BaseView;
import com.talvedor.sdk.download.aria.core.download.DownloadEntity;

import java.util.List;

public interface DownloadManagerView extends BaseView {

    void unInstallApkSuccess();

    void unInstallApkFailed(String msg);

    void querySuccess(List<DownloadEntity> downloadEntities);

    void queryFail(String message);
}
