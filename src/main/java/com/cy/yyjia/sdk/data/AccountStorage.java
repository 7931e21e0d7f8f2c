package com.cy.yyjia.sdk.data;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.LinkedHashMap;

/**
 * The SDK's stored account state, one preference key per value; the methods that share a key are
 * other names for the same value. Per-user values are keyed by the user name.
 */
public class AccountStorage {
    private static final String PREFS = "yyj_sdk_account";
    private static final String USERNAME = "username";
    private static final String PASSWORD = "password";
    private static final String UID = "uid";
    private static final String TOKEN = "token";
    private static final String AUTH = "auth";
    private static final String COOKIES = "cookies";
    private static final String LOGGED_IN = "logged_in";
    private static final String LOGGED_OUT = "logged_out";
    private static final String AUTO_LOGIN = "auto_login";
    private static final String FLOAT_STATUS = "float_status";
    private static final String ACCOUNTS = "accounts";
    private static final String REAL_NAME = "real_name_";
    private static final String ID_CARD = "id_card_";
    private static final String AGE = "age_";
    private static final String VERIFIED = "verified_";
    private static final String PHONE_BOUND = "phone_bound_";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private static String getString(Context context, String key) {
        return prefs(context).getString(key, "");
    }

    private static void putString(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }

    private static void putBoolean(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).apply();
    }

    // user name
    public static void setUsername(Context context, String username) {
        putString(context, USERNAME, username);
    }

    public static void saveUserName(Context context, String username) {
        setUsername(context, username);
    }

    public static void setAccount(Context context, String username) {
        setUsername(context, username);
    }

    public static void clearUsername(Context context) {
        setUsername(context, "");
    }

    public static String getUsername(Context context) {
        return getString(context, USERNAME);
    }

    public static String getUserName(Context context) {
        return getUsername(context);
    }

    public static String getCurrentUser(Context context) {
        return getUsername(context);
    }

    // password
    public static void setPassword(Context context, String password) {
        putString(context, PASSWORD, password);
    }

    public static void savePassword(Context context, String password) {
        setPassword(context, password);
    }

    public static void clearPassword(Context context) {
        setPassword(context, "");
    }

    public static String getPassword(Context context) {
        return getString(context, PASSWORD);
    }

    // uid
    public static void setUid(Context context, String uid) {
        putString(context, UID, uid);
    }

    public static String getUid(Context context) {
        return getString(context, UID);
    }

    // the chosen sub-account's token, handed to the game as sessionId
    public static void saveToken(Context context, String token) {
        putString(context, TOKEN, token);
    }

    public static String getToken(Context context) {
        return getString(context, TOKEN);
    }

    public static String getSessionId(Context context) {
        return getToken(context);
    }

    // auth cookie of the logged-in account
    public static void setAuthToken(Context context, String auth) {
        putString(context, AUTH, auth);
    }

    public static String getAuth(Context context) {
        return getString(context, AUTH);
    }

    // the login's cookies, "name=value;&..."
    public static void setCookies(Context context, String cookies) {
        putString(context, COOKIES, cookies);
    }

    public static String getCookies(Context context) {
        return getString(context, COOKIES);
    }

    // logged in
    public static void setLoggedIn(Context context, boolean loggedIn) {
        putBoolean(context, LOGGED_IN, loggedIn);
    }

    public static void setLogin(Context context, boolean loggedIn) {
        setLoggedIn(context, loggedIn);
    }

    public static void setLoginFlag(Context context, boolean loggedIn) {
        setLoggedIn(context, loggedIn);
    }

    public static boolean isLoggedIn(Context context) {
        return prefs(context).getBoolean(LOGGED_IN, false);
    }

    public static boolean isLogin(Context context) {
        return isLoggedIn(context);
    }

    public static boolean getLoginStatus(Context context) {
        return isLoggedIn(context);
    }

    public static void setLoggedOut(Context context, boolean loggedOut) {
        putBoolean(context, LOGGED_OUT, loggedOut);
    }

    public static boolean isLoggedOut(Context context) {
        return prefs(context).getBoolean(LOGGED_OUT, false);
    }

    public static void setAutoLogin(Context context, boolean autoLogin) {
        putBoolean(context, AUTO_LOGIN, autoLogin);
    }

    public static boolean isAutoLogin(Context context) {
        return prefs(context).getBoolean(AUTO_LOGIN, true);
    }

    public static void setFloatStatus(Context context, boolean show) {
        putBoolean(context, FLOAT_STATUS, show);
    }

    public static boolean getFloatStatus(Context context) {
        return prefs(context).getBoolean(FLOAT_STATUS, true);
    }

    // saved accounts, in the order of the login dialog's list; "username_N" names the N-th
    private static JSONArray accounts(Context context) {
        try {
            return new JSONArray(prefs(context).getString(ACCOUNTS, "[]"));
        } catch (JSONException e) {
            return new JSONArray();
        }
    }

    public static LinkedHashMap<String, String> getSavedAccounts(Context context) {
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        JSONArray array = accounts(context);
        for (int i = 0; i < array.length(); i++) {
            JSONObject account = array.optJSONObject(i);
            map.put(account.optString("name"), account.optString("password"));
        }
        return map;
    }

    public static void saveAccount(Context context, String username, String password) {
        JSONArray array = accounts(context);
        int found = -1;
        for (int i = 0; i < array.length(); i++) {
            if (array.optJSONObject(i).optString("name").equals(username)) {
                found = i;
            }
        }
        try {
            JSONObject account = new JSONObject().put("name", username).put("password", password);
            array.put(found < 0 ? array.length() : found, account);
        } catch (JSONException e) {
            return;
        }
        putString(context, ACCOUNTS, array.toString());
    }

    public static void removeAccount(Context context, String key) {
        JSONArray array = accounts(context);
        int index = Integer.parseInt(key.substring(key.lastIndexOf('_') + 1));
        if (index < array.length()) {
            array.remove(index);
            putString(context, ACCOUNTS, array.toString());
        }
    }

    public static void clearAccounts(Context context) {
        putString(context, ACCOUNTS, "[]");
    }

    // per-user values
    public static void setRealName(Context context, String realName, String user) {
        putString(context, REAL_NAME + user, realName);
    }

    public static void saveRealName(Context context, String realName, String user) {
        setRealName(context, realName, user);
    }

    public static String getRealName(Context context, String user) {
        return getString(context, REAL_NAME + user);
    }

    public static void setIdCard(Context context, String idCard, String user) {
        putString(context, ID_CARD + user, idCard);
    }

    public static void saveIdCard(Context context, String idCard, String user) {
        setIdCard(context, idCard, user);
    }

    public static String getIdCard(Context context, String user) {
        return getString(context, ID_CARD + user);
    }

    public static void setAge(Context context, String age, String user) {
        putString(context, AGE + user, age);
    }

    public static void saveAge(Context context, String age, String user) {
        setAge(context, age, user);
    }

    public static String getAge(Context context, String user) {
        return getString(context, AGE + user);
    }

    public static void setIdCardBound(Context context, boolean verified, String user) {
        putBoolean(context, VERIFIED + user, verified);
    }

    public static void setRealNameVerified(Context context, boolean verified, String user) {
        setIdCardBound(context, verified, user);
    }

    public static boolean isAuthentication(Context context, String user) {
        return prefs(context).getBoolean(VERIFIED + user, false);
    }

    public static boolean isRealName(Context context, String user) {
        return isAuthentication(context, user);
    }

    public static void setPhoneBound(Context context, boolean bound, String user) {
        putBoolean(context, PHONE_BOUND + user, bound);
    }

    public static void saveBindState(Context context, boolean bound, String user) {
        setPhoneBound(context, bound, user);
    }

    public static boolean getBoundPhone(Context context, String user) {
        return prefs(context).getBoolean(PHONE_BOUND + user, false);
    }
}
