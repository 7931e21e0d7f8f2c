/*
 * Serves the WebView's resource requests from locally stored or freshly downloaded files once
 * interception is switched on. shouldInterceptRequest hands each non-POST request to
 * interceptRequest. That method strips the server prefix to get a resource path and asks
 * VersionCompare whether the path is unlisted, unchanged or changed. It then reads an unchanged
 * file through ResManager.getRes, or downloads a changed one through ResManager.getWebRes. A null
 * result lets the WebView load the URL itself.
 */
package com.game.ui;

import android.net.Uri;
import android.util.Log;
import android.webkit.MimeTypeMap;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.game.version.Global;
import com.game.version.ResManager;
import com.game.version.VersionCompare;

import java.io.ByteArrayInputStream;
import java.util.HashMap;
import java.util.Map;

public class VersionWebClient extends WebViewClient
{

    /**
     * CORS headers attached to every response built here, so page scripts on another origin can
     * read the bytes served from local storage.
     */
    private Map<String, String> responseHeaders = new HashMap<>();

    public VersionWebClient()
    {
        responseHeaders.put("Access-Control-Allow-Origin", "*");
        responseHeaders.put("Access-Control-Allow-Headers", "Content-Type");
    }

    private WebResourceResponse interceptRequest(WebResourceRequest request)
    {
        WebResourceResponse ret = null;
        Uri url = request.getUrl();
        String strScheme = url.getScheme();
        if(strScheme.equals("http") || strScheme.equals("https"))
        {
            String path = Global.getPath(url.toString());
            // Any path containing "/game.js" is never intercepted and always loads from the
            // network.
            if(path.indexOf("/game.js") == -1)
            {
                if(path.isEmpty())
                {
                    return null;
                }

                // Returns "pass" when the current map does not list the path, "" when the current
                // and local hashes agree, or otherwise the new hash.
                String updateVersion = VersionCompare.getVersion(path);
                if(updateVersion.equals("pass"))
                {
                    return null;
                }

                byte[] data = null;
                // For an unchanged file, "js/main.js" is read from resPath + "/js/main.js", or
                // else from the asset "bin/js/main.js".
                if(updateVersion.equals(""))
                {
                    data = ResManager.getRes("/" + path);
                    Log.e("ResManager","updateVersion.equals(\"\") : data length " + data.length);
                }
                // getRes returns an empty array rather than null on a miss, so an unchanged file
                // with no local copy falls through to a download.
                if(data == null || data.length == 0)
                {
                    // Passing the new hash lets getWebRes record it as the local version once the
                    // download succeeds.
                    data = ResManager.getWebRes(url.toString(), path, updateVersion);
                }
                if(data != null && data.length != 0)
                {
                    // The MIME type is taken from the path's extension; for an unknown extension
                    // it can be null.
                    ret = new WebResourceResponse(MimeTypeMap.getSingleton().getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(path)),
                            "UTF-8",
                            200,
                            "ok",
                            responseHeaders,
                            new ByteArrayInputStream(data));
                }
            }
        }

        return ret;
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request)
    {
        // Interception is enabled by VersionCompare only after a current version map has been
        // loaded, and POST bodies are never replayed.
        if(Global.main.isIntercept && !request.getMethod().equals("POST"))
        {
            WebResourceResponse ret = interceptRequest(request);
            if(ret != null){
                return ret;
            }
        }
        return super.shouldInterceptRequest(view, request);
    }

}
