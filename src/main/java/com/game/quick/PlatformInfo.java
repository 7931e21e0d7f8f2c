/*
 * Reads a string from the app's manifest application meta-data.
 */
package com.game.quick;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

public class PlatformInfo {

    /**
     * Returns "" when the package lookup fails; otherwise it returns whatever the meta-data bundle
     * holds for key.
     */
    public static String getInfoWithKey(Activity act, String key){
        String info = "";
        PackageManager packageManager = act.getPackageManager();
        ApplicationInfo applicationInfo;
        try {
            applicationInfo = packageManager.getApplicationInfo(act.getPackageName(), PackageManager.GET_META_DATA);
            info = applicationInfo.metaData.getString(key);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return info;
    }

}
