/*
 * Handle returned by Aria.download that looks up or creates records under the Aria class lock.
 */
package com.talvedor.sdk.download.aria.core.download;

import android.net.Uri;

import com.talvedor.sdk.download.aria.core.Aria;

import java.util.ArrayList;
import java.util.List;

public class DownloadReceiver {

    /** 取已有的下载记录，没有则按地址新建一条 */
    public DownloadTarget load(String url, String apkImg, String apkPackage) {
        synchronized (Aria.class) {
            DownloadEntity entity = Aria.entities.get(url);
            // A new record is not put into Aria.entities here; DownloadTarget.start adds it.
            if (entity == null) {
                entity = new DownloadEntity();
                entity.setDownloadUrl(url);
                entity.setApkImg(apkImg);
                entity.setApkPackage(apkPackage);
                // For example, a URL path ending in /files/game.apk gives game.apk.
                entity.setFileName(Uri.parse(url).getLastPathSegment());
            }
            return new DownloadTarget(entity);
        }
    }

    /** 全部下载记录 */
    public List<DownloadEntity> getTaskList() {
        synchronized (Aria.class) {
            // The list is a copy, but the entities in it are the live shared records.
            return new ArrayList<>(Aria.entities.values());
        }
    }
}
