/*
 * Reads channel and server settings packed into the installed APK, either from a META-INF entry or
 * from bytes at the end of the ZIP file, and stores them in preferences. Each public method finds
 * its payload and passes the text to decrypt, which Base64-decodes it and runs AES/CBC. The key
 * and the IV are both built by getKey from the same fixed label. The result is parsed as JSON and
 * its values are written through PreferenceUtil under fixed names such as urlbase and
 * xy_package_id. Failures are printed and swallowed, so callers see an empty string or no stored
 * values rather than an exception.
 */
package com.example.xykjsdk;

import android.content.Context;
import android.util.Log;

import com.example.xykjsdk.util.Base64Decoder;
import com.example.xykjsdk.util.PreferenceUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.RandomAccessFile;
import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONObject;

public class ConfigUtils {

  private final static String CIPHERMODEPADDING = "AES/CBC/PKCS7Padding";

  /**
   * Shared key slot: each call to decrypt(String, String, String) overwrites it, and the
   * byte-level decrypt reads it straight afterwards.
   */
  private static SecretKeySpec aesKey;

  //获取contentvalue
  public static String getProperty(Context mContext) {
    // Returned as-is unless the decrypted JSON has a non-empty usersource, so any read, decrypt or
    // parse failure yields an empty string.
    String channelType = "";
    // sourceDir is the path of the installed base APK, which is opened below as an ordinary ZIP
    // archive.
    String sApkPath = mContext.getApplicationInfo().sourceDir;
    String setting = "";
    ZipFile zipfile = null;
    try {

      zipfile = new ZipFile(sApkPath);
      Enumeration<ZipEntry> entries = (Enumeration<ZipEntry>) zipfile.entries();

      while (entries.hasMoreElements()) {
        ZipEntry entry = entries.nextElement();
        String entryName = entry.getName();
        // Only the first entry whose name starts with this path is read; the break below ends the
        // scan whether or not that entry had content.
        if (entryName.startsWith("META-INF/xinyou.properties")) {
          if (entry.getSize() > 0) {
            BufferedReader br =
                new BufferedReader(new InputStreamReader(zipfile.getInputStream(entry)));
            String line;
            try {
              while ((line = br.readLine()) != null) {
                // Lines are joined with no separator, so a Base64 payload split over several lines
                // comes back as one string.
                setting += line;
              }
              br.close();
            } catch (IOException e) {
              e.printStackTrace();
            }
          }
          break;
        }
      }
    } catch (IOException e) {
      e.printStackTrace();
    } finally {
      if (zipfile != null) {

        try {
          zipfile.close();
        } catch (IOException e) {
          e.printStackTrace();
        }
      }
    }
    if (setting.length() > 0) {
      try {
        // The padded label serves as both AES key and IV in the decrypt call below.
        String key = getKey("CONFIG_KEY");

        String decrypt = decrypt(setting, key, key);
        Log.e("urlbase", decrypt);
        JSONObject jsObj = new JSONObject(decrypt);

        // getString throws when a name is missing, so a missing field skips every later one;
        // usersource is assigned first, so it is still returned if a later lookup fails.
        String usersource = jsObj.getString("usersource");
        if (usersource != null && usersource.length() > 0) {
          channelType = usersource;
        }
        String channelid = jsObj.getString("channelid");
        if (channelid != null && channelid.length() > 0) {
          PreferenceUtil.putString(mContext, "channelid", channelid);
        }
        String xy_package_id = jsObj.getString("xy_package_id");
        if (xy_package_id != null && xy_package_id.length() > 0) {
          PreferenceUtil.putString(mContext, "xy_package_id", xy_package_id);
        }

        String xy_channel_type = jsObj.getString("xy_channel_type");

        if (xy_channel_type != null && xy_channel_type.length() > 0) {
          PreferenceUtil.putString(mContext, "xy_channel_type", xy_channel_type);
        }
      } catch (Exception e) {
        e.printStackTrace();
      }
    }

    return channelType;
  }

  //获取封装的连接地址等
  public static void getPropertyAddress(Context mContext) {
    String sApkPath = mContext.getApplicationInfo().sourceDir;
    String setting = "";
    ZipFile zipfile = null;
    try {

      zipfile = new ZipFile(sApkPath);
      Enumeration<ZipEntry> entries = (Enumeration<ZipEntry>) zipfile.entries();

      while (entries.hasMoreElements()) {
        ZipEntry entry = entries.nextElement();
        String entryName = entry.getName();
        // Same scan as getProperty, but for a different entry name.
        if (entryName.startsWith("META-INF/adress.properties")) {
          if (entry.getSize() > 0) {
            BufferedReader br =
                new BufferedReader(new InputStreamReader(zipfile.getInputStream(entry)));
            String line;
            try {
              while ((line = br.readLine()) != null) {
                setting += line;
              }
              br.close();
            } catch (IOException e) {
              e.printStackTrace();
            }
          }
          break;
        }
      }
    } catch (IOException e) {
      e.printStackTrace();
    } finally {
      if (zipfile != null) {

        try {
          zipfile.close();
        } catch (IOException e) {
          e.printStackTrace();
        }
      }
    }
    if (setting.length() > 0) {
      try {
        String key = getKey("CONFIG_KEY");
        String decrypt = decrypt(setting, key, key);
        JSONObject jsObj = new JSONObject(decrypt);
        // All three names are read before anything is stored, so a missing url, pid or pkey leaves
        // the stored address unchanged.
        String url = jsObj.getString("url");
        String pid = jsObj.getString("pid");
        String pkey = jsObj.getString("pkey");

        // pid and pkey are written whenever url is non-empty, even if they are empty themselves.
        if (url != null && url.length() > 0) {
          PreferenceUtil.putString(mContext, "urlbase", url);
          PreferenceUtil.putString(mContext, "urlpid", pid);
          PreferenceUtil.putString(mContext, "urlkey", pkey);
        }
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
  }

  //获取contents
  public static String getComment(Context context) {

    String string = "";
    // The payload comes from the tail of the APK file rather than from any ZIP entry.
    String apkLoc = context.getPackageResourcePath();

    String zipComment = "";
    if (apkLoc != null && apkLoc.length() > 0) {
      zipComment = getZipComment(apkLoc);
    }
    if (zipComment.length() > 0) {

      try {
        String key = getKey("CONFIG_KEY");
        String decrypt = decrypt(zipComment, key, key);
        JSONObject jsObj = new JSONObject(decrypt);
        // All four of these lookups run before any write, so a missing one stores nothing; a
        // missing xy_package_id or xy_channel_type still leaves the URL values stored and
        // usersource returned.
        String usersource = jsObj.getString("usersource");
        String url = jsObj.getString("url");
        String pid = jsObj.getString("pid");
        String pkey = jsObj.getString("pkey");

        if (usersource != null && usersource.length() > 0) {
          string = usersource;
        }
        if (url != null && url.length() > 0) {
          PreferenceUtil.putString(context, "urlbase", url);
        }
        if (pid != null && pid.length() > 0) {
          PreferenceUtil.putString(context, "urlpid", pid);
        }
        if (pkey != null && pkey.length() > 0) {
          PreferenceUtil.putString(context, "urlkey", pkey);
        }

        String packageId = jsObj.getString("xy_package_id");
        String channelType = jsObj.getString("xy_channel_type");
        if (packageId != null && packageId.length() > 0) {
          PreferenceUtil.putString(context, "xy_package_id", packageId);
        }
        if (channelType != null && channelType.length() > 0) {
          PreferenceUtil.putString(context, "xy_channel_type", channelType);
        }
      } catch (Exception e) {
        e.printStackTrace();
      }
    }

    return string;
  }

  // 左侧补0凑够16位
  private static String getKey(String key) {
    // Right-aligns key in a field of 16 '0' characters: for "abc", keyTempLen is 13 and the result
    // is thirteen zeros followed by "abc". A 16-character key comes back unchanged, and a longer
    // one makes keyTempLen negative so replace throws StringIndexOutOfBoundsException.
    int length = key.length();
    int keyTempLen = 16 - length;
    StringBuilder builder = new StringBuilder("0000000000000000");
    builder.replace(keyTempLen, 16, key);
    return builder.toString();
  }

  /**
   * Treats the last two bytes of the file as a little-endian count n and returns the n bytes just
   * before them, decoded as UTF-8. When the ZIP has no archive comment, those two bytes are the
   * end record's zero comment length, so the result is empty; otherwise the count has to sit at
   * the very end of the comment.
   */
  private static String getZipComment(String path) {
    // 文件
    File file = new File(path);
    // 随机读写文件
    RandomAccessFile raf = null;
    // A file shorter than 2 bytes, or a count larger than the data before it, makes seek or
    // readFully throw IOException, and "" is returned. A count of 32768 or more turns negative in
    // stream2Short, and the array allocation then throws NegativeArraySizeException, which is not
    // caught here.
    try {
      // 只读打开
      raf = new RandomAccessFile(file, "r");
      // 文件长度
      long fileLength = raf.length();

      // EOCD的comment的长度(2byte，16bit)
      byte[] contentLengthBytes = new byte[2];
      // 先指向 EOCD的comment的长度的第一个字节
      raf.seek(fileLength - contentLengthBytes.length);
      // 读2字节到contentLengthBytes里面(因为contentLengthBytes的大小是2)
      raf.readFully(contentLengthBytes);
      // 把contentLengthBytes按小端转成short
      int contentLength = stream2Short(contentLengthBytes, 0);

      // 真正的comment内容，当做contentLength个byte来读
      byte[] contentBytes = new byte[contentLength];
      // 指向真正comment的内容的第一个字节
      raf.seek(fileLength - contentLengthBytes.length - contentLength);
      // 把comment读进来
      raf.readFully(contentBytes);

      return new String(contentBytes, "utf-8");

    } catch (FileNotFoundException e) {
      e.printStackTrace();
    } catch (IOException e) {
      e.printStackTrace();
    } finally {
      if (raf != null) {
        try {
          // 关闭文件
          raf.close();
        } catch (IOException e) {
          e.printStackTrace();
        }
      }
    }
    // Reached only after an IOException, since the successful path returns from inside the try.
    return "";
  }

  /**
   * Joins two bytes little-endian into a signed short: {0x34, 0x12} gives 0x1234 = 4660, while
   * {0x00, 0x80} gives -32768. data must have an index offset+1.
   */
  private static short stream2Short(byte[] data, int offset) {
    // 创建缓冲区：short型占2个byte
    ByteBuffer allocate = ByteBuffer.allocate(Short.SIZE / Byte.SIZE);
    // 设置存储格式：小端字节顺序
    allocate.order(ByteOrder.LITTLE_ENDIAN);
    // 依次存入两个byte
    allocate.put(data[offset]);
    allocate.put(data[offset + 1]);
    // 从0索引读出short
    return allocate.getShort(0);
  }

  /*
   * 解密
   */
  private static String decrypt(String sSrc, String sKey, String ivKey) {
    // The IV uses the platform default charset while the key uses ASCII; for the ASCII strings
    // getKey builds, both give the same 16 bytes, the size AES-128 and a CBC IV require.
    byte[] ivBytes = ivKey.getBytes();
    IvParameterSpec iv = null;
    try {
      byte[] keyBytes = sKey.getBytes("ASCII");
      aesKey = new SecretKeySpec(keyBytes, "AES");
    } catch (UnsupportedEncodingException e1) {
      e1.printStackTrace();
    }
    iv = new IvParameterSpec(ivBytes);
    // Decode base64 to get bytes
    byte[] encrypted = Base64Decoder.decodeToBytes(sSrc);
    // A null result from the cipher, caused by a wrong key, bad padding or bad input, becomes a
    // null return here.
    byte[] original = decrypt(CIPHERMODEPADDING, aesKey, iv, encrypted);
    if (original != null && original.length > 0) {
      return new String(original);
    }
    // Callers pass this null on to new JSONObject, which throws into their catch-all.
    return null;
  }

  private static byte[] decrypt(String cipherMode, SecretKey secretKey,
      IvParameterSpec iv, byte[] encrypted) {
    try {

      // Any provider, key, IV or padding error is turned into a null return instead of being
      // thrown.
      Cipher cipher = Cipher.getInstance(cipherMode);
      cipher.init(Cipher.DECRYPT_MODE, secretKey, iv);
      return cipher.doFinal(encrypted);
    } catch (Exception e) {
      return null;
    }
  }
}
