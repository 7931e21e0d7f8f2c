/*
 * Static helpers to check for a regular file and to write a whole file at once.
 */
package com.game.version;

import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;

public class FileUtils
{
    private static final String TAG = "FileUtils";

    public static boolean isFileExist(String path)
    {
        // False for directories as well as for missing paths.
        return new File(path).isFile();
    }

    /**
     * 写入文件，覆盖旧文件，并建好上级目录
     */
    public static void writeFile(File file, byte[] data)
    {
        File parent = file.getParentFile();
        if(parent != null && !parent.exists())
        {
            parent.mkdirs();
        }
        // An existing file is overwritten; failures, including parent directories that could not
        // be made, are only logged and not thrown.
        try(FileOutputStream fos = new FileOutputStream(file))
        {
            fos.write(data);
        } catch(Exception e)
        {
            Log.e(TAG, "writeFile " + file, e);
        }
    }
}
