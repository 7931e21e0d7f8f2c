/*
 * Static helpers for the SDK's account screens: lenient number parsing, manifest meta-data reads,
 * input checks, clearing the login kept in AccountStorage, copying a cookie string into the
 * WebView CookieManager, starting activities of other packages, opening a store page, and saving a
 * view as a PNG under GameConstants.storageDir. The class keeps no state of its own; whatever
 * lasts lives in AccountStorage, CookieManager or the written files.
 */
package com.cy.yyjia.sdk.util;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.webkit.CookieManager;

import com.cy.yyjia.sdk.config.GameConstants;
import com.cy.yyjia.sdk.data.AccountStorage;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Account checks, the session's cookies, and starting other apps (the game box, the app store).
 */
public class AppLauncher {

    /**
     * Never throws on bad text: null becomes "null" through String.valueOf and parses to 0, " 42 "
     * trims to 42, and "3.5" or a value beyond int range also gives 0.
     */
    public static int toInt(Object value) {
        try {
            return Integer.parseInt(String.valueOf(value).trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * Any meta-data type is turned to text, so an integer 1001 comes back as "1001"; a missing key
     * or absent meta-data gives "".
     */
    public static String readChannel(Context context, String key) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Object value = info.metaData == null ? null : info.metaData.get(key);
            return value == null ? "" : String.valueOf(value);
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * Runs clearLoginInfo, which empties uid and token, and then also empties the cookies and auth
     * token, which clearLoginInfo alone leaves in place.
     */
    public static void logout(Activity activity) {
        clearLoginInfo(activity);
        AccountStorage.setCookies(activity, "");
        AccountStorage.setAuthToken(activity, "");
    }

    public static void clearLoginInfo(Activity activity) {
        AccountStorage.setUid(activity, "");
        AccountStorage.saveToken(activity, "");
    }

    public static String checkUsername(Context context, String username) {
        // A name of only spaces counts as empty; a valid name yields "" rather than null, so
        // callers test the result for emptiness.
        if (TextUtils.isEmpty(username) || TextUtils.isEmpty(username.trim())) {
            return ResourceUtil.getString(context, "yyj_sdk_user_name_is_empty");
        }
        return "";
    }

    /**
     * Only the length is checked, 6 to 20 inclusive; any characters are allowed.
     */
    public static boolean isValidPassword(String password) {
        return password != null && password.length() >= 6 && password.length() <= 20;
    }

    public static boolean isValidAccount(String account) {
        // matches needs the whole string to fit: "abc_123" passes, "abc-12" fails on the hyphen
        // and "ab1" on its length.
        return account != null && account.matches("[A-Za-z0-9_]{6,20}");
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            return false;
        }
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static void syncCookie(Context context, String url, String cookie) {
        if (TextUtils.isEmpty(cookie)) {
            return;
        }
        CookieManager cookieManager = CookieManager.getInstance();
        // Splits only on the two-character ";&": "a=1;&b=2" sets two cookies, while "a=1; b=2" is
        // set as one string; an empty url sends every pair to GameConstants.baseUrl.
        for (String pair : cookie.split(";&")) {
            if (!TextUtils.isEmpty(pair)) {
                cookieManager.setCookie(TextUtils.isEmpty(url) ? GameConstants.baseUrl : url, pair);
            }
        }
        cookieManager.flush();
    }

    /**
     * startActivity throws ActivityNotFoundException when the component is absent and nothing here
     * catches it; isAppInstalled can tell beforehand whether the package exists.
     */
    public static void launchGame(Activity activity, String packageName, String className, String name) {
        Intent intent = appIntent(packageName, className);
        intent.putExtra("name", name);
        activity.startActivity(intent);
    }

    public static void launchTrade(Activity activity, String packageName, String className) {
        Intent intent = appIntent(packageName, className);
        intent.putExtra("action", "trade");
        activity.startActivity(intent);
    }

    public static void launchTradeDetail(Activity activity, String packageName, String className, String gameId) {
        Intent intent = appIntent(packageName, className);
        intent.putExtra("action", "tradeDetail");
        intent.putExtra("gameId", gameId);
        activity.startActivity(intent);
    }

    private static Intent appIntent(String packageName, String className) {
        Intent intent = new Intent();
        intent.setComponent(new ComponentName(packageName, className));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    public static void openAppPage(Activity activity, String appId) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appId));
        try {
            activity.startActivity(intent);
        } catch (Exception e) {
            LogUtil.log("openAppPage " + e);
        }
    }

    public static Bitmap captureView(View view) {
        // Math.max keeps both sizes at least 1 because createBitmap rejects 0, so a view not yet
        // laid out gives a blank 1x1 bitmap.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(view.getWidth(), 1), Math.max(view.getHeight(), 1), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    public static void saveImage(Activity activity, Bitmap bitmap) {
        File dir = new File(GameConstants.storageDir);
        dir.mkdirs();
        File file = new File(dir, "yyj_sdk_" + System.currentTimeMillis() + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            // The broadcast asks the media scanner to index the new file so gallery apps list it;
            // quality 100 has no effect on lossless PNG.
            activity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
        } catch (Exception e) {
            LogUtil.log("saveImage " + e);
        }
    }

    public static void saveToGallery(Activity activity, Bitmap bitmap) {
        saveImage(activity, bitmap);
    }
}
