/*
 * Resolves resource ids by name at runtime through getIdentifier, so the SDK needs no generated R
 * constants.
 */
package com.talvedor.sdk.utils;

import android.content.Context;

/**
 * Looks up the SDK's resources by name in the host app's package.
 */
public class MResource {

    /**
     * Set by init. Every lookup dereferences it, so init must run before any getter.
     */
    private static Context mContext;

    public static void init(Context context) {
        // The application context avoids keeping an Activity alive through this static field.
        mContext = context.getApplicationContext();
    }

    public static int getLayoutId(String name) {
        return getId(name, "layout");
    }

    public static int getViewId(String name) {
        return getId(name, "id");
    }

    public static int getStringId(String name) {
        return getId(name, "string");
    }

    /**
     * getIdentifier returns 0 when no resource matches the name and type.
     */
    private static int getId(String name, String type) {
        return mContext.getResources().getIdentifier(name, type, mContext.getPackageName());
    }
}
