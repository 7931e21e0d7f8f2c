/*
 * Opens a downloaded APK in the system installer, first sending the user to grant install
 * permission where the platform requires it.
 */
package com.talvedor.sdk.download.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.content.FileProvider;

import java.io.File;

public class Utils {

    public static final int REQUEST_INSTALL_PERMISSION = 1004;

    /** 打开下载的安装包：没有“安装未知应用”权限时先去设置页授权（请求码 1004），否则直接安装 */
    public static void openFile(Activity activity, File file) {
        // On Android 8.0 and later without that permission, nothing is installed in this call; the
        // caller must handle result 1004 and call again.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && !activity.getPackageManager().canRequestPackageInstalls()) {
            Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, Uri.parse("package:" + activity.getPackageName()));
            activity.startActivityForResult(intent, REQUEST_INSTALL_PERMISSION);
        } else {
            installAPK(file, activity);
        }
    }

    public static void installAPK(File file, Context context) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // NEW_TASK lets a non-Activity context start the installer.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // Needs a FileProvider declared with the authority packageName + ".fileprovider" whose
            // paths cover the file; otherwise getUriForFile throws IllegalArgumentException.
            uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(file);
        }
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        context.startActivity(intent);
    }
}
