/*
 * Converts epoch times to text: the current time as whole seconds, a seconds string as a formatted
 * date, and the current moment as a formatted date.
 */
package com.example.xykjsdk;

import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TimeUtil {
    public static String getNowTimeStamp(){
        long timeStamp=System.currentTimeMillis();
        // Integer division drops the milliseconds: 5500 ms gives "5".
        return String.valueOf(timeStamp/1000L);
    }
    //时间戳转化为日期
    public static String TimeStamp2Date(String timestampString, String formats) {
        String format = "yyyy-MM-dd HH:mm:ss";
        if (!TextUtils.isEmpty(formats))
            format = formats;
        // The input is in seconds and is multiplied to milliseconds for Date; parseLong throws
        // NumberFormatException on non-numeric text.
        Long timestamp = Long.parseLong(timestampString) * 1000;
        return new SimpleDateFormat(format, Locale.CHINA).format(new Date(timestamp));
    }
    public static String DateNow(){
        // Uses the default locale, unlike the fixed Locale.CHINA in TimeStamp2Date.
        SimpleDateFormat formatter=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return formatter.format(new Date());
    }
}
