/*
 * Wraps one record and turns start, resume, pause and cancel into changes to the running-task
 * table and to the record, saving through Aria after each change.
 */
package com.talvedor.sdk.download.aria.core.download;

import com.talvedor.sdk.download.aria.core.Aria;

import java.io.File;

public class DownloadTarget {

    private final DownloadEntity entity;

    DownloadTarget(DownloadEntity entity) {
        this.entity = entity;
    }

    /** 文件完整保存路径 */
    public DownloadTarget setDownloadPath(String downloadPath) {
        entity.setDownloadPath(downloadPath);
        // Also renames the record after the path, so a path ending in abc.apk gives fileName
        // abc.apk.
        entity.setFileName(new File(downloadPath).getName());
        return this;
    }

    public void start() {
        synchronized (Aria.class) {
            // A second start for a URL that is already running does nothing.
            if (Aria.tasks.containsKey(entity.getDownloadUrl())) {
                return;
            }
            Aria.entities.put(entity.getDownloadUrl(), entity);
            DownloadTask task = new DownloadTask(entity);
            Aria.tasks.put(entity.getDownloadUrl(), task);
            task.start();
        }
    }

    /** 从已保存的路径和已下载的部分继续 */
    public void resume() {
        start();
    }

    /** 暂停：停止下载，保留已下载的部分 */
    public void pause() {
        DownloadTask task = stopTask();
        // Pause posts CODE_STOP only when a task was actually running.
        entity.setState(DownloadEntity.STATE_STOP);
        Aria.save();
        if (task != null) {
            task.post(DownloadTask.CODE_STOP);
        }
    }

    /** 取消：停止下载，删除文件和下载记录 */
    public void cancel() {
        stopTask();
        if (entity.getDownloadPath() != null) {
            new File(entity.getDownloadPath()).delete();
        }
        // Cancel posts no event.
        entity.setState(DownloadEntity.STATE_CANCEL);
        synchronized (Aria.class) {
            Aria.entities.remove(entity.getDownloadUrl());
            Aria.save();
        }
    }

    private DownloadTask stopTask() {
        DownloadTask task;
        synchronized (Aria.class) {
            // The task is removed under the lock but stopped outside it. stop joins the worker,
            // and a worker finishing at that moment calls Aria.finished, which needs the same
            // lock.
            task = Aria.tasks.remove(entity.getDownloadUrl());
        }
        if (task != null) {
            task.stop();
        }
        return task;
    }
}
