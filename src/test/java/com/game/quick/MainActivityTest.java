/*
 * Starts the game shell activity with the phone-state and storage permissions already granted,
 * lets its queued main-looper work run, then checks the result. It expects the login button hidden
 * and the background shown. It expects a JavaScript-enabled WebView exposing an interface named
 * android. It expects the QuickSDK product code to equal the app's product_code string resource.
 */
package com.game.quick;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;

import com.quicksdk.utility.AppConfig;
import com.zalnetor.yiyou.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest extends com.belvenor.CyTestBase {

    @Test
    public void opensWithItsViewsAndAsksQuickSdkToInit() {
        // Granted before the activity is built, so its creation runs with both permissions already
        // held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Drains work that setup posted to the main looper, so the checks below see the state
        // after it has run.
        shadowOf(Looper.getMainLooper()).idle();

        Button login = activity.findViewById(R.id.gameLoginBtn);
        ImageView bg = activity.findViewById(R.id.gameBg);
        WebView web = activity.findViewById(R.id.root_web_view);
        assertEquals(View.GONE, login.getVisibility()); // isAutoLogin: the login starts by itself
        assertEquals(View.VISIBLE, bg.getVisibility());
        assertTrue(web.getSettings().getJavaScriptEnabled());
        assertNotNull(shadowOf(web).getJavascriptInterface("android"));
        assertTrue(login.hasOnClickListeners());
        assertEquals(activity.getString(R.string.product_code), AppConfig.getInstance().getProductCode());
    }
}
