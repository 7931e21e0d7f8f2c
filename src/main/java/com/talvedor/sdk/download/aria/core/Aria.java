/*
 * Static store shared by every download class. entities holds the records keyed by URL in
 * insertion order, and tasks holds the running DownloadTask for each URL. Both are guarded by the
 * Aria class lock, which the static synchronized methods and the synchronized (Aria.class) blocks
 * in DownloadReceiver and DownloadTarget all take. download loads the saved records once per
 * application context, save rewrites the whole file from entities, and finished is the worker's
 * exit hook.
 */
package com.talvedor.sdk.download.aria.core;

import android.content.Context;
import android.util.Log;

import com.talvedor.sdk.download.aria.core.download.DownloadEntity;
import com.talvedor.sdk.download.aria.core.download.DownloadReceiver;
import com.talvedor.sdk.download.aria.core.download.DownloadTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 下载入口：Aria.download(context).load(url, img, pkg) 得到下载目标；
 * 下载记录保存在应用私有目录的 JSON 文件里，重启后仍在
 */
public class Aria {

    private static final String TAG = "Aria";
    private static final String STORE = "xxy_aria_download.json";
    /**
     * Application context whose files directory holds the store; null until download is first
     * called with a Context.
     */
    private static Context context;
    /** 按下载地址索引的记录 */
    public static final Map<String, DownloadEntity> entities = new LinkedHashMap<>();
    /** 正在运行的任务 */
    public static final Map<String, DownloadTask> tasks = new LinkedHashMap<>();

    public static synchronized DownloadReceiver download(Object caller) {
        // Reloads only when the application context changes, so repeated calls from different
        // Activities reuse the records already in memory.
        if (caller instanceof Context && ((Context) caller).getApplicationContext() != context) {
            context = ((Context) caller).getApplicationContext();
            // Cleared first so records from a previous context do not mix with the new file.
            entities.clear();
            load();
        }
        return new DownloadReceiver();
    }

    private static void load() {
        File file = new File(context.getFilesDir(), STORE);
        if (!file.exists()) {
            return;
        }
        try {
            // A corrupt or unreadable file is logged, and records parsed before the bad entry stay
            // in entities.
            JSONArray array = new JSONArray(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
            for (int i = 0; i < array.length(); i++) {
                JSONObject o = array.getJSONObject(i);
                DownloadEntity entity = new DownloadEntity();
                entity.setDownloadUrl(o.getString("downloadUrl"));
                entity.setApkImg(o.optString("apkImg"));
                entity.setApkPackage(o.optString("apkPackage"));
                entity.setFileName(o.optString("fileName"));
                // A default of null keeps a record with no saved path at null. This matches save,
                // where org.json drops a key whose value is null.
                entity.setDownloadPath(o.optString("downloadPath", null));
                entity.setIsDownloadComplete(o.getBoolean("isDownloadComplete"));
                // 进程已重启，上次未完成的任务不再运行
                int state = o.getInt("state");
                // For example, a record saved with state 4 comes back with state 2.
                entity.setState(state == DownloadEntity.STATE_DOWNLOAD_ING ? DownloadEntity.STATE_STOP : state);
                entity.setCurrentProgress(o.getLong("currentProgress"));
                entity.setFileSize(o.getLong("fileSize"));
                entities.put(entity.getDownloadUrl(), entity);
            }
        } catch (IOException | JSONException e) {
            Log.e(TAG, "load " + e);
        }
    }

    public static synchronized void save() {
        JSONArray array = new JSONArray();
        try {
            for (DownloadEntity entity : entities.values()) {
                array.put(new JSONObject()
                        .put("downloadUrl", entity.getDownloadUrl())
                        .put("apkImg", entity.getApkImg())
                        .put("apkPackage", entity.getApkPackage())
                        .put("fileName", entity.getFileName())
                        .put("downloadPath", entity.getDownloadPath())
                        .put("isDownloadComplete", entity.isDownloadComplete())
                        .put("state", entity.getState())
                        .put("currentProgress", entity.getCurrentProgress())
                        .put("fileSize", entity.getFileSize()));
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        // Each save overwrites the whole file. A write error is logged, and the in-memory records
        // are left as they are.
        try (OutputStream out = new FileOutputStream(new File(context.getFilesDir(), STORE))) {
            out.write(array.toString().getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            Log.e(TAG, "save " + e);
        }
    }

    /** 任务结束（完成或失败）后移出运行表并保存 */
    public static synchronized void finished(DownloadTask task) {
        // Runs under the class lock, so a start or pause on another thread cannot slip in between
        // the removal and the save.
        tasks.remove(task.getKey());
        save();
    }
}
