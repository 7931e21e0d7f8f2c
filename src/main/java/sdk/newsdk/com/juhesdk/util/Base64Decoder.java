package sdk.newsdk.com.juhesdk.util;

import android.util.Base64;

/**
 * Base64 text (line breaks allowed) to bytes.
 */
public class Base64Decoder {
    public static byte[] decodeToBytes(String base64) {
        // DEFAULT skips line breaks in the input. Malformed Base64 throws IllegalArgumentException
        // rather than returning null.
        return Base64.decode(base64, Base64.DEFAULT);
    }
}
