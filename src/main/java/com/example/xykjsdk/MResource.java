package com.example.xykjsdk;

import android.content.Context;

/**
 * Looks up a resource id by its type and name in the app's package; 0 when there is none.
 */
public class MResource {
	public static int getIdByName(Context context, String className, String name) {
		// className is passed as the type, so it takes values such as "layout", "id" or "string".
		return context.getResources().getIdentifier(name, className, context.getPackageName());
	}
}
