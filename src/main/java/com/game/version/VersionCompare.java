/*
 * Keeps two static maps from resource path to content hash. curVersionMap holds what the server's
 * current build lists, and localVersionMap holds the hashes of the copies stored on the device.
 * Both are read from lines of the form "hash path". Startup goes through initVersionInfo, called
 * from page script, or through reqCurVersion and resCurVersion. Each compares the server's version
 * number with version.txt, then downloads a newer map through loadCurVersion or else reuses the
 * saved or bundled map, and turns on Global.main.isIntercept. After that the web client calls
 * getVersion for each request, and ResManager calls updateVersion after each download. Because the
 * maps are static, every instance and thread shares them.
 */
package com.game.version;

import android.content.res.AssetManager;
import android.util.Log;
import android.webkit.JavascriptInterface;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

public class VersionCompare
{
    private static final String TAG = "VersionCompare";

    /**
     * Raw text of the local map last parsed, or "" when it was empty.
     */
    private static String localVersionTxtData;

    /**
     * Guards the put and the full file rewrite in updateVersion, so concurrent request threads
     * each write a whole snapshot one after another.
     */
    private static final Object mapLock = new Object();
    private static Map<String, String> localVersionMap = new ConcurrentHashMap<>(); // 本地版本 ps:需要更新写入文件
    /**
     * Filled only after a version check; while it is empty, getVersion treats every path as
     * unchanged.
     */
    private static Map<String, String> curVersionMap = new ConcurrentHashMap<>();

    private String resPath;

    /**
     * Loads the local map at once, so Global.main and ResManager.resPath must already be set.
     */
    public VersionCompare()
    {
        initLocalVersionMap();
    }

    /**
     * Exposed to page script. It expects JSON with an integer "version", a "mapUrl" and a
     * "callbackName". It runs on the WebView's bridge thread rather than the UI thread, which
     * allows the network call in loadCurVersion.
     */
    @JavascriptInterface
    public void initVersionInfo(String strData) {
        Log.e("MyTest1", strData);
        try
        {
            JSONObject jo = new JSONObject(strData);
            int version = jo.getInt("version");
            String mapUrl = jo.getString("mapUrl");
            String callbackName = jo.getString("callbackName");
            Global.resUrl = mapUrl.split("map.txt")[0];
            initVersion(version, mapUrl, callbackName);
        } catch(Exception e)
        {
            e.printStackTrace();
        }
    }

    public void initVersion(int version, String mapUrl, final String callbackName)
    {
        // Returns the whole text of version.txt, which must hold only digits. Otherwise
        // Integer.valueOf throws and initVersionInfo's catch ends the check with interception
        // still off.
        String strLocalVersion = getVersionByKey("version");
        Log.e("MyTest1", "initVersion:" + version + "," + strLocalVersion);
        // For example, server 12 against local "10" downloads the new map. Server 10 against local
        // "10" reuses the saved map.
        if(version > Integer.valueOf(strLocalVersion))
        {
            Log.e("MyTest1", "loadCurVersion");
            loadCurVersion(mapUrl, Integer.toString(version));
        }
        else
        {
            // 加载本地版本
            Log.e("MyTest1", "initCurVersionMap");
            initCurVersionMap();
            // An empty map means no curVersionMap.txt has been saved yet, so the map bundled in
            // the assets is used and saved for the next start.
            if(curVersionMap.isEmpty())
            {
                byte[] assetsVersionData = getAssetsVersionData();
                if(assetsVersionData != null && assetsVersionData.length > 0)
                {
                    // 从asset里面获取
                    FileUtils.writeFile(new File(ResManager.resPath + "/curVersionMap.txt"), assetsVersionData);
                    initCurVersionMap(assetsVersionData);
                    Global.main.isIntercept = true;
                }
                else
                {
                    loadCurVersion(mapUrl, Integer.toString(version));
                }
            }
            else
            {
                // 本地有包含了最新版本的更新包
                Global.main.isIntercept = true;
            }
        }
    }

    // 请求当前版本
    public synchronized void reqCurVersion()
    {
        // The request runs on a new thread because network calls may not run on the UI thread;
        // synchronized covers only the thread start. Both timeouts are 10 seconds.
        new Thread(new Runnable() {
            @Override
            public void run() {

                try{
                    final URL url = new URL("https://versions.example/game/getVersion.php");
                    HttpURLConnection con = (HttpURLConnection) url.openConnection();
                    con.setConnectTimeout(10000);
                    con.setReadTimeout(10000);
                    con.setRequestMethod("POST");
                    con.setRequestProperty("Connection", "Keep-Alive");
                    con.setDoInput(true);
                    con.connect();

                    int nStatusCode = con.getResponseCode();
                    InputStream is = con.getInputStream();
                    String state = converStreamToString(is);
                    is.close();
                    Log.e("VERSION1", state);
                    JSONObject jo = new JSONObject(state);
                    resCurVersion(jo);
                } catch(Exception e)
                {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    // 处理新版本信息
    public void resCurVersion(JSONObject jo)
    {
        // Follows the same decision as initVersion but takes the version as a string from the
        // server's JSON, and it does not change Global.resUrl.
        try
        {
            String strLocalVersion = this.getVersionByKey("version");
            Log.e("MY","VALUE: "+strLocalVersion);
            String version = jo.getString("version");
            if(Integer.valueOf(version) > Integer.valueOf(strLocalVersion))
            {
                // 新版本
                Log.e(TAG,"新版本号，下载新ver");
                loadCurVersion(jo.getString("mapUrl"), version);
            }
            else
            {
                Log.e(TAG,"无新版本号，加载本地");
                // 加载本地版本
                initCurVersionMap();
                if(curVersionMap.isEmpty())
                {
                    byte[] assetsVersionData = getAssetsVersionData();
                    if(assetsVersionData != null && assetsVersionData.length > 0)
                    {
                        Log.e(TAG,"无新版本号，本地布存在，复制assets");
                        // 从asset里面获取
                        FileUtils.writeFile(new File(ResManager.resPath + "/curVersionMap.txt"), assetsVersionData);
                        initCurVersionMap(assetsVersionData);
                        Global.main.isIntercept = true;
                    }
                    else
                    {
                        Log.e(TAG,"无新版本号，本地布存在，下载新的");
                        loadCurVersion(jo.getString("mapUrl"), version);
                    }
                }
                else
                {
                    // 本地有包含了最新版本的更新包
                    Global.main.isIntercept = true;
                }
            }
        } catch(Exception e)
        {
            e.printStackTrace();
        }
    }

    // 加载当前
    private void loadCurVersion(String mapUrl, String version)
    {
        // If anything throws, version.txt and isIntercept are left as they were, so the next start
        // tries again.
        HttpURLConnection conn = null;
        try {
            URL url = new URL(mapUrl);
            conn = (HttpURLConnection) url.openConnection();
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
            // The saved version is written only after the map has been fully read, so an
            // interrupted download never records the new version number.
            initCurVersionMap(baos.toByteArray());
            FileUtils.writeFile(new File(ResManager.resPath + "/curVersionMap.txt"), baos.toByteArray());
            setVersionByKey("version", version);
            // With no local map at all, the new map is taken as the local one. Every listed file
            // then counts as unchanged and is read from disk or assets first, and downloaded only
            // when no copy exists.
            if(localVersionMap.isEmpty()) {
                initLocalVersionMap(baos.toByteArray());
            }
            // Set last, so interception starts only once curVersionMap is filled.
            Global.main.isIntercept = true;
        } catch (Exception e) {
            Log.e(TAG, "e.printStackTrace" + e.getMessage());
            e.printStackTrace();
        } finally
        {
            if(conn != null)
            {
                conn.disconnect();
            }
        }
    }

    // 获取本地版本
    public String getVersionByKey(String key)
    {
        // Uses the saved copy under resPath when it exists, else the asset "bin/version.txt", and
        // returns "" when neither exists.
        byte[] data = ResManager.getRes("/version.txt");
        return new String(data);
    }

    // 设置版本
    public void setVersionByKey(String key, String value)
    {
        // Overwrites version.txt with the value's bytes; getRes then prefers this saved copy over
        // the asset.
        byte[] bytes = value.getBytes();

        FileUtils.writeFile(new File(ResManager.resPath + "/version.txt"), bytes); // 重写
    }


    /**
     * Each line is rejoined with "\n", including a trailing one after the last line.
     */
    private String converStreamToString(InputStream is) throws IOException {
        BufferedReader br = new BufferedReader(new InputStreamReader(is));
        StringBuffer sb = new StringBuffer();
        String line = null;
        while((line = br.readLine()) != null) {
            sb.append(line+"\n");
        }
        return sb.toString();
    }

    /**
     * On first run the bundled map becomes the local map and is saved. The files bundled in the
     * assets therefore count as the device's current copies.
     */
    private void initLocalVersionMap()
    {
        byte[] bytes = ResManager.getRes("/localVersionMap.txt");
        if(bytes == null || bytes.length == 0)
        {
            // getAssetsVersionData returns an empty array on a miss, so nothing is saved and both
            // maps can stay empty.
            bytes = getAssetsVersionData();
            if(bytes.length > 0)
            {
                FileUtils.writeFile(new File(ResManager.resPath + "/localVersionMap.txt"), bytes);
            }
        }

        localVersionTxtData = readVersion(bytes, localVersionMap);
    }

    /**
     * Replaces the local map source with the given bytes and saves them, unless they are empty.
     */
    private void initLocalVersionMap(byte[] bytes)
    {
        localVersionTxtData = readVersion(bytes, localVersionMap);
        if(bytes.length > 0)
        {
            FileUtils.writeFile(new File(ResManager.resPath + "/localVersionMap.txt"), bytes);
        }
    }

    /**
     * Reads the bundled map "bin/map.txt"; a missing asset yields an empty array, never null.
     */
    private byte[] getAssetsVersionData()
    {
        ByteArrayOutputStream outStream = new ByteArrayOutputStream();
        AssetManager am = Global.main.getAssets();

        int length = 0;
        byte[] buffer = new byte[1024];
        InputStream is;
        try {
            is = am.open("bin/map.txt");
            while((length=is.read(buffer)) != -1){
                outStream.write(buffer, 0, length);
            }
            is.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return outStream.toByteArray();
    }
    /**
     * A missing file gives an empty array, which readVersion skips, so the map keeps any entries
     * it already has.
     */
    private void initCurVersionMap()
    {
        byte[] bytes = ResManager.getRes("/curVersionMap.txt");
        readVersion(bytes, curVersionMap);
    }
    private void initCurVersionMap(byte[] bytes)
    {
        if(bytes != null && bytes.length > 0){
            readVersion(bytes, curVersionMap);
        }
    }

    /**
     * Entries are only added or overwritten, never removed, so a path left out of a newer map
     * keeps its older hash.
     */
    private static String readVersion(byte[] bytes, Map<String, String> map)
    {
        Long msPerformance = System.currentTimeMillis();
        String versionMapStr = new String(bytes);
        if(bytes.length == 0)
            return "";
        String[] lines = versionMapStr.split("\\n");
        for(int i = 0; i < lines.length; ++i)
        {
            // The trailing "\r" of Windows line endings is removed before splitting on single
            // spaces. For example, "12345 /js/main.js\r" gives key "/js/main.js" and value
            // "12345".
            String[] parts = lines[i].replaceAll("\r|\n","").split(" ");
            // 偶尔解析失败情况
            if(parts.length > 1)
            {
                // Lines without a space are skipped and extra fields are ignored. Keys must match,
                // character for character, the paths the web client derives from URLs.
                map.put(parts[1], parts[0]); //key:path(/js/main.js), value:md5(12345)
            }
        }
        msPerformance = System.currentTimeMillis() - msPerformance;
        return  versionMapStr;
    }

    /**
     * Example: current "abd" and local "abc" returns "abd" and triggers a download. Equal hashes
     * return "". A path missing from the local map also returns its current hash.
     */
    public static String getVersion(String path)
    {
        String curValue = "";
        String localValue = "";
        // With no current map, both values stay "" and every path counts as unchanged.
        if(curVersionMap != null && !curVersionMap.isEmpty())
        {
            curValue = getValue(curVersionMap, path);
            if(curValue == "")
            {
                return "pass";
            }
            localValue = getValue(localVersionMap, path);
        }

        if(curValue.equals(localValue))
        {
            return "";
        }
        return curValue;

    }

    private static String getValue(Map<String, String> map, String key)
    {
        if(map.containsKey(key))
        {
            return map.get(key);
        }
        return "";
    }

    /**
     * An empty hash is ignored, so unchanged-file downloads add no entry.
     */
    public static void updateVersion(String path, String version)
    {
        if(version.equals(""))
        {
            return;
        }
        StringBuilder sb = new StringBuilder();
        // After each put, the whole map is rewritten to localVersionMap.txt, so the file always
        // holds every entry known so far.
        synchronized(mapLock)
        {
            localVersionMap.put(path, version);
            Iterator<Map.Entry<String, String>> iter = localVersionMap.entrySet().iterator();

            while(iter.hasNext())
            {
                Map.Entry<String, String> entry = iter.next();
                String key = entry.getKey();
                // Entries are written as "hash path" lines, the same format readVersion parses;
                // their order follows the map's iteration and is not fixed.
                sb.append(entry.getValue().toString());
                sb.append(" ");
                sb.append(key);
                sb.append("\n");
            }
            String localPath = ResManager.resPath + "/localVersionMap.txt";
            byte[] verBin = sb.toString().getBytes();
            if(verBin.length > 0)
            {
                FileUtils.writeFile(new File(localPath), verBin);
            }
        }
    }
}
