/*
 * Worker for one record. start marks it downloading, saves and posts CODE_START, then runs run on
 * a new thread. run streams the response into the file at the record's downloadPath, which must be
 * set beforehand, updating currentProgress as it goes. stop sets a flag that the read loop checks,
 * then waits for the thread. On a normal end or an error, the task calls Aria.finished itself.
 */
package com.talvedor.sdk.download.aria.core.download;

import android.util.Log;

import com.talvedor.sdk.download.aria.core.Aria;
import com.talvedor.sdk.event.EventBusEvent;
import com.talvedor.sdk.event.EventBusUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 一个下载任务：在工作线程里用 HTTP 下载（已有部分文件时按 Range 续传），
 * 通过事件总线发出 18 开始、7 进度、8 完成、9 停止或失败
 */
public class DownloadTask implements Runnable {

    private static final String TAG = "DownloadTask";
    public static final int CODE_START = 18;
    public static final int CODE_PROGRESS = 7;
    public static final int CODE_COMPLETE = 8;
    public static final int CODE_STOP = 9;
    /**
     * Milliseconds between progress events, so a fast download posts about three per second
     * instead of one per buffer.
     */
    private static final long PROGRESS_INTERVAL = 300;

    private final DownloadEntity entity;
    private Thread thread;
    /**
     * Volatile so the worker's loop sees a flag set from the calling thread.
     */
    private volatile boolean stopped;

    DownloadTask(DownloadEntity entity) {
        this.entity = entity;
    }

    public String getKey() {
        return entity.getDownloadUrl();
    }

    public DownloadEntity getDownloadEntity() {
        return entity;
    }

    void start() {
        entity.setState(DownloadEntity.STATE_DOWNLOAD_ING);
        Aria.save();
        post(CODE_START);
        thread = new Thread(this, TAG);
        thread.start();
    }

    /** 停止工作线程并等它写完手上的数据 */
    void stop() {
        stopped = true;
        try {
            // The loop checks the flag only between reads, so join can wait up to the 5000 ms read
            // timeout for a blocked read.
            thread.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        // After join no more bytes are written, so the file length is the exact resume point.
        entity.setCurrentProgress(new File(entity.getDownloadPath()).length());
    }

    @Override
    public void run() {
        File file = new File(entity.getDownloadPath());
        long done = file.length();
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(entity.getDownloadUrl()).openConnection();
            conn.setConnectTimeout(5000);
            conn.setReadTimeout(5000);
            if (done > 0) {
                conn.setRequestProperty("Range", "bytes=" + done + "-");
            }
            int code = conn.getResponseCode();
            if (code == HttpURLConnection.HTTP_OK) {
                // A 200 reply ignores the range and sends the whole file. Counting restarts at 0,
                // and the stream below overwrites the file instead of appending.
                done = 0;
            } else if (code != HttpURLConnection.HTTP_PARTIAL) {
                throw new IOException("HTTP " + code);
            }
            // For example, 1000 bytes on disk and a 206 reply carrying 4000 bytes give a fileSize
            // of 5000.
            entity.setFileSize(done + conn.getContentLengthLong());
            long lastPost = 0;
            try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(file, done > 0)) {
                byte[] buf = new byte[8192];
                int len;
                while (!stopped && (len = in.read(buf)) != -1) {
                    out.write(buf, 0, len);
                    done += len;
                    entity.setCurrentProgress(done);
                    // lastPost starts at 0, so the first buffer posts at once.
                    if (System.currentTimeMillis() - lastPost >= PROGRESS_INTERVAL) {
                        lastPost = System.currentTimeMillis();
                        post(CODE_PROGRESS);
                    }
                }
            }
            // A stopped task leaves the state and the events to pause or cancel.
            if (stopped) {
                return;
            }
            entity.setFileSize(done);
            entity.setIsDownloadComplete(true);
            entity.setState(DownloadEntity.STATE_COMPLETE);
            // The record is marked complete and saved before the events go out, so listeners see
            // the final state. CODE_PROGRESS goes first so the bar reaches its last value before
            // CODE_COMPLETE.
            Aria.finished(this);
            post(CODE_PROGRESS);
            post(CODE_COMPLETE);
        } catch (IOException e) {
            Log.e(TAG, entity.getDownloadUrl() + ": " + e);
            // An error caused by stopping is ignored here; any other error marks the record failed
            // and posts CODE_STOP.
            if (!stopped) {
                entity.setState(DownloadEntity.STATE_FAIL);
                Aria.finished(this);
                post(CODE_STOP);
            }
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    void post(int code) {
        EventBusUtils.sendEvent(new EventBusEvent<>(code, this));
    }
}
