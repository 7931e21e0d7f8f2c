/*
 * Plain mutable record shared by the store in Aria, the running DownloadTask and the UI. It has no
 * locking of its own, and the worker thread writes currentProgress and fileSize while other
 * threads read them.
 */
package com.talvedor.sdk.download.aria.core.download;

/**
 * 下载记录：地址、图标、包名、保存路径、进度与状态
 */
public class DownloadEntity {

    /**
     * These codes are stored as numbers in the saved JSON, so changing a value changes how
     * existing records load.
     */
    public static final int STATE_OTHER = -1;
    public static final int STATE_FAIL = 0;
    public static final int STATE_COMPLETE = 1;
    public static final int STATE_STOP = 2;
    public static final int STATE_WAIT = 3;
    public static final int STATE_DOWNLOAD_ING = 4;
    public static final int STATE_CANCEL = 5;

    private String downloadUrl;
    private String apkImg;
    private String apkPackage;
    private String fileName;
    private String downloadPath;
    private boolean isDownloadComplete;
    /**
     * A new record counts as waiting until DownloadTask.start sets it to downloading.
     */
    private int state = STATE_WAIT;
    /**
     * Bytes written so far; after a stop it is reset to the file's length on disk.
     */
    private long currentProgress;
    /**
     * Expected total bytes. It is set from the response length when the transfer begins and
     * replaced by the real byte count on completion.
     */
    private long fileSize;

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public String getApkImg() {
        return apkImg;
    }

    public void setApkImg(String apkImg) {
        this.apkImg = apkImg;
    }

    public String getApkPackage() {
        return apkPackage;
    }

    public void setApkPackage(String apkPackage) {
        this.apkPackage = apkPackage;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getDownloadPath() {
        return downloadPath;
    }

    public void setDownloadPath(String downloadPath) {
        this.downloadPath = downloadPath;
    }

    public boolean isDownloadComplete() {
        return isDownloadComplete;
    }

    /**
     * Same value as isDownloadComplete.
     */
    public boolean getIsDownloadComplete() {
        return isDownloadComplete;
    }

    public void setIsDownloadComplete(boolean isDownloadComplete) {
        this.isDownloadComplete = isDownloadComplete;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public long getCurrentProgress() {
        return currentProgress;
    }

    public void setCurrentProgress(long currentProgress) {
        this.currentProgress = currentProgress;
    }

    public long getFileSize() {
        return fileSize;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }
}
