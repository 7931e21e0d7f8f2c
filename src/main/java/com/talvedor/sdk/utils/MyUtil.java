package com.talvedor.sdk.utils;

public class MyUtil {

    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }
}
