/*
 * Writes and reads String values in the app-private SharedPreferences file named by NAME. Each
 * call looks the file up again through the Context it is given.
 */
package sdk.newsdk.com.juhesdk.util;

import android.content.Context;

/**
 * String settings of the aggregation layer, in one preferences file.
 */
public class PreferenceUtil {
    private static final String NAME = "juhe_sdk";

    public static void putString(Context ctx, String key, String value) {
        // apply() writes to disk in the background, but the new value is already in memory, so a
        // getString right after sees it.
        ctx.getSharedPreferences(NAME, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }

    public static String getString(Context ctx, String key, String defValue) {
        return ctx.getSharedPreferences(NAME, Context.MODE_PRIVATE).getString(key, defValue);
    }
}
