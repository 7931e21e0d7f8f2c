/*
 * Loads resource bytes from three sources: copies already saved under resPath, bundled assets
 * under "bin", and the network. getRes prefers the saved copy and falls back to the asset.
 * getWebRes downloads through loadFile, which saves the bytes under resPath at the same relative
 * path getRes looks up. Only after a successful download does getWebRes record the file's hash in
 * VersionCompare's local map. resPath must be set, and Global.main must be set for the asset
 * fallback, before any call.
 */
package com.game.version;

import android.content.res.AssetManager;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class ResManager
{
    private static final String TAG = "ResManager";
    /**
     * Root directory for downloaded files and the version text files.
     */
    public static String resPath;

    /**
     * Expects a path with a leading "/"; it is appended directly to resPath and to "bin".
     */
    public static byte[] getRes(String path)
    {
        ByteArrayOutputStream outStream = new ByteArrayOutputStream();
        String filePath = resPath + path;
        // A saved download always wins over the bundled asset with the same path.
        if(FileUtils.isFileExist(filePath))
        {
            FileInputStream fis;
            try {

                final File file = new File(filePath);
                fis = new FileInputStream(file);
                int len = 0;
                byte[] buffer = new byte[1024];
                while((len = fis.read(buffer)) != -1)
                {
                    outStream.write(buffer, 0, len);
                }
                fis.close();
            } catch(Exception e)
            {
                e.printStackTrace();
            }
        }
        else
        {
            // For example, "/js/main.js" becomes the asset "bin/js/main.js".
            String localPath = "bin" + path;
            AssetManager am = Global.main.getAssets();

            int length = 0;
            byte[] buffer = new byte[1024];
            InputStream is;
            try {
                is = am.open(localPath);
                while((length=is.read(buffer)) != -1){
                    outStream.write(buffer, 0, length);
                }
                is.close();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        // When neither the file nor the asset exists, the caught exceptions leave the stream
        // empty, so an empty array signals a miss and null is never returned.
        return outStream.toByteArray();
    }

    /**
     * The version is recorded only when loadFile returns data, so a failed download leaves the
     * local hash unchanged and the next request tries again.
     */
    public static byte[] getWebRes(String webPath, String localPath, String version)
    {
        byte[] ret = loadFile(webPath);
        if(ret != null)
        {
            VersionCompare.updateVersion(localPath, version);
        }
        return ret;
    }

    public static byte[] loadFile(String path)
    {
        HttpURLConnection conn = null;
        try
        {
            URL url = new URL(path);
            conn = (HttpURLConnection) url.openConnection();
            // Asks servers and caches in between not to answer with a cached copy, so a changed
            // file is fetched fresh.
            conn.setRequestProperty("Cache-control", "no-cache");
            InputStream is = conn.getInputStream();
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int len = 0;
            while((len = is.read(buffer)) != -1)
            {
                baos.write(buffer, 0, len);
            }
            baos.close();
            is.close();

            // Stripping resUrl gives the same relative path the web client derived. Saving to
            // resPath + "/" + path then matches where getRes later looks.
            String localRes = Global.getPath(path);
            FileUtils.writeFile(new File(resPath + "/" + localRes), baos.toByteArray());

            return baos.toByteArray();
        } catch(Exception e)
        {
            e.printStackTrace();
        } finally
        {
            if(conn != null)
            {
                conn.disconnect();
            }
        }
        // Reached when anything in the try block throws.
        return null;
    }

}
