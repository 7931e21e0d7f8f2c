/*
 * Loads asset files as text for callers.
 */
package com.talvedor.sdk.utils;

import android.content.Context;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class FileUtils {

    /**
     * 读取 assets 下的文本文件（UTF-8），失败返回空串
     */
    public static String redAssetFile(Context context, String fileName) {
        try (InputStream in = context.getAssets().open(fileName)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int len;
            // Bytes are gathered before decoding, so a multi-byte character split across 4096-byte
            // reads still decodes correctly. A 10,000-byte file takes reads of 4096, 4096 and 1808
            // bytes.
            while ((len = in.read(buf)) != -1) {
                out.write(buf, 0, len);
            }
            return out.toString("UTF-8");
        } catch (IOException e) {
            // The stream is already closed here. Callers cannot tell a missing file from an empty
            // one.
            Log.e("FileUtils", "redAssetFile " + fileName + ": " + e);
            return "";
        }
    }
}
