/*
 * Returns the download folder under the app's external files directory, created if missing; it
 * needs XXYSdk.init to have set the Activity.
 */
package com.talvedor.sdk.download;

import android.os.Environment;

import com.talvedor.sdk.XXYSdk;

import java.io.File;

public class FileHelper {

    /** 下载目录（以 / 结尾），位于应用的外部私有目录 */
    public static String getFileDefaultPath() {
        File dir = XXYSdk.getInstance().getContext().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        dir.mkdirs();
        return dir.getAbsolutePath() + "/";
    }
}
