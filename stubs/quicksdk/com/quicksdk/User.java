/* Stand-in for the QuickSDK client library (not served by any registry): only the members this app calls or implements. */
package com.quicksdk;

import android.app.Activity;

import com.quicksdk.apiadapter.IUserAdapter;
import com.quicksdk.entity.GameRoleInfo;

public class User {
    private static final User instance = new User();

    public static User getInstance() {
        return instance;
    }

    public void login(Activity activity) {
        IUserAdapter adapter = Channel.user(activity);
        if (adapter != null) {
            adapter.login(activity);
        } else if (QuickSDK.getInstance().getLoginNotifier() != null) {
            QuickSDK.getInstance().getLoginNotifier().onFailed("channel adapter missing", "");
        }
    }

    public void logout(Activity activity) {
        IUserAdapter adapter = Channel.user(activity);
        if (adapter != null) adapter.logout(activity);
    }

    public void setGameRoleInfo(Activity activity, GameRoleInfo roleInfo, boolean isCreate) {
        IUserAdapter adapter = Channel.user(activity);
        if (adapter != null) adapter.setGameRoleInfo(activity, roleInfo, isCreate);
    }
}
