/*
 * Holds state shared by the version classes: the resource server prefix, the main activity, and
 * URL stripping.
 */
package com.game.version;

import com.game.quick.MainActivity;

public class Global
{
    // 资源服务器url
    public static String resUrl = "***";
    public static MainActivity main;

    // 获取请求的资源名
    public static String getPath(String strUrl)
    {
        return strUrl.replace(Global.resUrl, "");
    }

}
