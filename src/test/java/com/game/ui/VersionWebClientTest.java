/*
 * Tests the resource-caching WebView client of the game shell against a local server started by
 * Servers. Each test opens the activity and passes version JSON straight to the JavaScript
 * interface named Version. That call may fetch a version map into ResManager.resPath. Resource
 * requests are then given to the WebView's client directly. A non-null response means the client
 * served the file itself, either fetched and written to the cache or read from it. Null leaves the
 * request to the WebView's own loading. The tests cover a first version, a repeat of the same
 * version, a listed file the server lacks, and requests that skip the cache.
 */
package com.game.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.os.Looper;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

import com.game.quick.MainActivity;
import com.game.version.ResManager;
import com.game.version.VersionCompare;
import com.zalnetor.yiyou.R;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.Servers;

@RunWith(RobolectricTestRunner.class)
public class VersionWebClientTest {
    /**
     * Every URL the tests build, including the mapUrl in the version JSON, lives under this
     * prefix.
     */
    private static final String GAME = Servers.BASE + "/game/";

    @Before
    public void startServers() throws Exception {
        // Runs before each test, so the server is up before any version map or resource is
        // fetched.
        Servers.start();
    }

    /** Opens the shell and lets the page announce the given version, as the game page does. */
    private static MainActivity openWithVersion(int version) {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Lets work posted during setup finish, so the Version interface and the WebView client
        // exist before they are looked up.
        shadowOf(Looper.getMainLooper()).idle();
        WebView web = activity.findViewById(R.id.root_web_view);
        ((VersionCompare) shadowOf(web).getJavascriptInterface("Version")).initVersionInfo(
                "{\"version\":" + version + ",\"mapUrl\":\"" + GAME + "map.txt\",\"callbackName\":\"onVersion\"}");
        return activity;
    }

    /** The WebView asking its client for a resource of the page. */
    private static WebResourceResponse request(MainActivity activity, final String method, final String path) {
        WebView web = activity.findViewById(R.id.root_web_view);
        // The request is built by hand with only the URL and method varying: never the main frame,
        // no redirect, no gesture and no headers.
        return shadowOf(web).getWebViewClient().shouldInterceptRequest(web, new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(GAME + path); }
            public boolean isForMainFrame() { return false; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return false; }
            public String getMethod() { return method; }
            public Map<String, String> getRequestHeaders() { return Collections.emptyMap(); }
        });
    }

    private static String body(WebResourceResponse response) throws Exception {
        // Reads the whole stream, so a response passed here must be non-null.
        return new String(response.getData().readAllBytes(), StandardCharsets.UTF_8);
    }

    @Test
    public void newerVersionDownloadsTheMapAndCachesEachListedFile() throws Exception {
        MainActivity activity = openWithVersion(2);
        assertTrue(activity.isIntercept);
        assertTrue(new File(ResManager.resPath, "curVersionMap.txt").isFile());
        File cached = new File(ResManager.resPath, "js/main.js");
        // A file listed in the map is not fetched when the map arrives, only on its first request.
        assertFalse(cached.exists());

        String fromServer = body(request(activity, "GET", "js/main.js"));
        assertTrue(fromServer.startsWith("document.getElementById('uid')"));
        assertEquals(fromServer, new String(Files.readAllBytes(cached.toPath()), StandardCharsets.UTF_8));

        // Overwriting the cached copy shows that the second request is read from disk, not fetched
        // again.
        Files.write(cached.toPath(), "from the cache".getBytes(StandardCharsets.UTF_8));
        assertEquals("from the cache", body(request(activity, "GET", "js/main.js")));
    }

    @Test
    public void sameVersionUsesTheStoredMapAndFetchesNothingAgain() throws Exception {
        body(request(openWithVersion(2), "GET", "css/game.css"));
        File map = new File(ResManager.resPath, "curVersionMap.txt");
        // Appending a marker line to the map shows below whether opening again at the same version
        // rewrites the map.
        Files.write(map.toPath(), "stored map\n".getBytes(StandardCharsets.UTF_8), java.nio.file.StandardOpenOption.APPEND);
        // This text differs from the server's copy, so a response of "cached css" proves the cache
        // was used.
        Files.write(new File(ResManager.resPath, "css/game.css").toPath(), "cached css".getBytes(StandardCharsets.UTF_8));

        MainActivity restarted = openWithVersion(2);
        assertTrue(restarted.isIntercept);
        assertTrue(new String(Files.readAllBytes(map.toPath()), StandardCharsets.UTF_8).endsWith("stored map\n"));
        assertEquals("cached css", body(request(restarted, "GET", "css/game.css")));
    }

    @Test
    public void aFailedDownloadIsNotRecordedSoTheOldCachedFileIsNotServed() throws Exception {
        openWithVersion(2);
        // Adds an entry in the map's line format for js/gone.js, a file the server does not have.
        Files.write(new File(ResManager.resPath, "curVersionMap.txt").toPath(),
                "0123456789abcdef js/gone.js\n".getBytes(StandardCharsets.UTF_8), java.nio.file.StandardOpenOption.APPEND);
        File cached = new File(ResManager.resPath, "js/gone.js");
        cached.getParentFile().mkdirs();
        Files.write(cached.toPath(), "old version".getBytes(StandardCharsets.UTF_8));

        MainActivity restarted = openWithVersion(2); // the map lists a newer js/gone.js, which the server no longer has
        // Null means the stale cached copy is not served. A second request gets null too, so the
        // failed fetch was not recorded as done.
        assertNull(request(restarted, "GET", "js/gone.js"));
        assertNull(request(restarted, "GET", "js/gone.js"));
    }

    @Test
    public void gameJsAndPostRequestsGoToTheNetwork() {
        MainActivity activity = openWithVersion(2);
        assertTrue(activity.isIntercept);
        assertNull(request(activity, "GET", "js/game.js"));
        assertNull(request(activity, "POST", "js/main.js"));
        assertFalse(new File(ResManager.resPath, "js/game.js").exists());
        assertFalse(new File(ResManager.resPath, "js/main.js").exists());
    }
}
