/* Stand-in for the QuickSDK client library (not served by any registry): only the members this app calls or implements. */
package com.quicksdk;

import android.content.Context;
import android.util.Log;

import com.quicksdk.apiadapter.IActivityAdapter;
import com.quicksdk.apiadapter.IExtendAdapter;
import com.quicksdk.apiadapter.IPayAdapter;
import com.quicksdk.apiadapter.ISdkAdapter;
import com.quicksdk.apiadapter.IUserAdapter;
import com.quicksdk.utility.AppConfig;

/**
 * Loads the configured channel's adapters by class name, as the client loads its channel:
 * com.quicksdk.apiadapter.&lt;channel&gt;.&lt;Name&gt;Adapter.getInstance(). Null while the channel is not built in.
 */
class Channel {

    private static Object adapter(Context context, String name) {
        AppConfig.getInstance().load(context);
        String cls = "com.quicksdk.apiadapter." + AppConfig.getInstance().getConfigValue("quicksdk_channel_name") + "." + name + "Adapter";
        try {
            return Class.forName(cls).getMethod("getInstance").invoke(null);
        } catch (ClassNotFoundException e) {
            Log.w("QuickSDK", "channel adapter missing: " + cls);
            return null;
        } catch (Exception e) {
            throw new IllegalStateException(cls, e);
        }
    }

    static ISdkAdapter sdk(Context context) {
        return (ISdkAdapter) adapter(context, "Sdk");
    }

    static IActivityAdapter activity(Context context) {
        return (IActivityAdapter) adapter(context, "Activity");
    }

    static IUserAdapter user(Context context) {
        return (IUserAdapter) adapter(context, "User");
    }

    static IPayAdapter pay(Context context) {
        return (IPayAdapter) adapter(context, "Pay");
    }

    static IExtendAdapter extend(Context context) {
        return (IExtendAdapter) adapter(context, "Extend");
    }
}
