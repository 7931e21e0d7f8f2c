/*
 * Static readers of device and environment data, each standalone. They return the IMEI, the first
 * clipboard item as text, the real screen size, the system language code and the ANDROID_ID
 * setting. Only the language lookup needs no Context. getDeviceId turns any failure into an empty
 * string, while getClipboardContent returns null when there is nothing to read.
 */
package com.example.xykjsdk.util;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Build;
import android.os.LocaleList;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import java.util.Locale;

/**
 * 设备信息工具
 */
@TargetApi(Build.VERSION_CODES.GINGERBREAD)
@SuppressLint({"MissingPermission", "HardwareIds", "WrongConstant"})
public class ShebeiUtil {

    /**
     * 获取IMEI号,需要"android.permission.READ_PHONE_STATE"权限
     *
     * @return String
     */
    public static String getDeviceId(Context context) {
        String value = "";
        try {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // The no-argument getDeviceId is tried first. Slot 0 is queried only when that gives
            // null or empty and the device runs Android M or later. Any exception, such as a
            // missing phone-state permission, gives an empty string, and so does a null from slot
            // 0.
            if (telephonyManager.getDeviceId() != null && !telephonyManager.getDeviceId().equals("")) {
                value = telephonyManager.getDeviceId();
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                value = telephonyManager.getDeviceId(0);
            }
        } catch (Exception e) {
            value = "";
        }
        if (value == null) {
            value = "";
        }
        return value;
    }

    public static String getClipboardContent(Context context) {
      ClipboardManager clipboardManager = (ClipboardManager) context.getSystemService(context.CLIPBOARD_SERVICE);
      if (clipboardManager != null) {
        ClipData clipData = clipboardManager.getPrimaryClip();
        if (clipData != null && clipData.getItemCount() > 0) {
          // 从数据集中获取（粘贴）第一条文本数据
          ClipData.Item item = clipData.getItemAt(0);
          if (item != null) {
            // coerceToText also turns a uri or intent item into text, so clips that are not plain
            // text can still yield a string.
            CharSequence text = item.coerceToText(context);
            if (text != null) {
              return text.toString();
            }
          }
        }
      }
      return null;
    }

    /**
     * 获取屏幕尺寸
     * @param context 上下文
     * @return 分辨率
     */
    public static String getScreenDisplay(Context context) {
        String width = "";
        String height = "";
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        DisplayMetrics dm = new DisplayMetrics();
        // getRealMetrics includes the system bars, so the size is the whole display. A 1080 by
        // 2340 pixel display returns "1080_2340".
        display.getRealMetrics(dm);
        width = dm.widthPixels + "";
        height = dm.heightPixels + "";
        return width + "_" + height;
    }

    /**
     * 获取系统语言
     * @return 语言代码
     */
    public static String getSystemLanguage() {
        String language = "";
        // From Android N on, the first entry of the user's locale list is used; before that, the
        // default Locale. Both give a language code such as "zh".
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            language = LocaleList.getDefault().get(0).getLanguage();
        } else {
            language = Locale.getDefault().getLanguage();
        }
        return language;
    }

    /**
     * 获取uuid
     * @param context 上下文
     * @return ANDROID_ID
     */
    public static String getUuid(Context context) {
        return Settings.System.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
