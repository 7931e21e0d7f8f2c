/*
 * Resolves resource ids by type and name at run time through Resources.getIdentifier in the
 * context's own package; each typed getter passes its type to getIdentifier, and getString then
 * loads the text for the id found.
 */
package com.cy.yyjia.sdk.util;

import android.content.Context;

/**
 * Looks resources up by name in the app's own package.
 */
public class ResourceUtil {

    /**
     * Returns 0 when no resource of that type and name exists.
     */
    public static int getIdentifier(Context context, String type, String name) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public static int getLayoutId(Context context, String name) {
        return getIdentifier(context, "layout", name);
    }

    public static int getId(Context context, String name) {
        return getIdentifier(context, "id", name);
    }

    public static int getDrawableId(Context context, String name) {
        return getIdentifier(context, "drawable", name);
    }

    public static int getStyleId(Context context, String name) {
        return getIdentifier(context, "style", name);
    }

    public static int getColorId(Context context, String name) {
        return getIdentifier(context, "color", name);
    }

    /**
     * An unknown name yields id 0, and Context.getString then throws Resources.NotFoundException
     * instead of returning text.
     */
    public static String getString(Context context, String name) {
        return context.getString(getIdentifier(context, "string", name));
    }
}
