package com.example.xykjsdk.ui.ball;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.GridView;
import android.widget.TextView;

import com.example.xykjsdk.XykjTestBase;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowSettings;

/** A logged-in player with the ball up, as the login screen starts it; the menu and its entries. */
public abstract class BallTestBase extends XykjTestBase {
    /**
     * The controller of the running service; back() keeps using it, so its start ids go on from 1
     * to 2.
     */
    protected ServiceController<XinyouFloatService> ball;

    /** Logs in, allows drawing over other apps and runs the service the login started. */
    protected XinyouFloatService showBall() {
        login();
        Intent start = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        // The login starts the service with ontype "1"; any other start fails here, before the
        // service is built.
        assertEquals("1", start.getStringExtra("ontype"));
        // Granted before create() so the ball window is added at once. Without it the service only
        // looks again every second.
        ShadowSettings.setCanDrawOverlays(true);
        ball = Robolectric.buildService(XinyouFloatService.class, start).create().startCommand(0, 1);
        return ball.get();
    }

    /** Taps the ball until the menu shows both replies (the player's data and the entries). */
    protected GridView openMenu() {
        // A one-element array, so the lambda can hand back the grid it found.
        GridView[] grid = new GridView[1];
        // The menu is filled by two replies that can come in either order, so it keeps tapping
        // until both are in.
        waitUntil(() -> {
            shown("alert_window_imagebtn").performClick();
            grid[0] = shown("xykjsdk_float_gridView");
            return grid[0].getAdapter().getCount() > 0 && ((TextView) shown("xykjsdk_float_nickName")).length() > 0;
        });
        return grid[0];
    }

    /** Taps the back image of a screen opened from the menu: the screen closes and the ball comes back. */
    protected void back(Activity screen, String backId) {
        click(screen, backId);
        assertTrue(screen.isFinishing());
        Intent restart = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals("1", restart.getStringExtra("ontype"));
        // The screen restarted the service with its own intent. It is fed to the same service as
        // start id 2.
        ball.withIntent(restart).startCommand(0, 2);
        assertTrue(shown("alert_window_imagebtn").isShown());
    }

    /** Taps the menu entry with this name and builds the screen it starts. */
    protected <T extends Activity> T openEntry(String name, Class<T> screen) {
        GridView grid = openMenu();
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            if (((FloatBean) grid.getAdapter().getItem(i)).getName().equals(name)) {
                // Position and id are both i; no item view is needed.
                grid.performItemClick(null, i, i);
                return started(screen);
            }
        }
        throw new AssertionError("no menu entry " + name);
    }
}
