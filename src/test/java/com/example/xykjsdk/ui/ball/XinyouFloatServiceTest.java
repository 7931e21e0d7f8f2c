/*
 * Drives the floating ball service under Robolectric, starting from the logged-in state the base
 * class sets up. showBall builds the service from the start intent the login queued, and openMenu
 * taps until the menu holds both server replies. The tests then inspect views, intent extras and
 * the window manager's list of windows. The inherited ball controller is shared state and is
 * replaced whenever a test starts the service again. The ball server's SHOW map decides which menu
 * entries arrive, so counts and positions hold only for the settings each test makes.
 */
package com.example.xykjsdk.ui.ball;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Service;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.WindowManagerGlobal;
import android.widget.GridView;
import android.widget.TextView;

import com.example.xykjsdk.MResource;
import com.example.xykjsdk.http.HttpService;
import com.example.xykjsdk.ui.ball.ui.CustomerActivity;
import com.example.xykjsdk.ui.ball.ui.GiftPackActivity;
import com.example.xykjsdk.ui.ball.ui.PersonalCenterActivity;
import com.example.xykjsdk.ui.ball.ui.SmallNumberActivity;
import com.example.xykjsdk.ui.ball.ui.WebActivity;
import com.example.xykjsdk.util.PreferenceUtil;
import com.example.xykjsdk.xykjsdk;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSettings;

import standin.XykjBallServer;

public class XinyouFloatServiceTest extends BallTestBase {

    private static String text(String id) {
        return ((TextView) shown(id)).getText().toString();
    }

    @Test
    public void theBallShowsThePlayerAndTheEntriesAndHideAndShowGameToolRemoveAndBringIt() {
        // A "0" for this key keeps one entry out of the server's menu list, which is why the grid
        // below counts 15.
        XykjBallServer.SHOW.put("JBP", "0");
        showBall();
        GridView grid = openMenu();
        assertEquals("xykdemo", text("xykjsdk_float_nickName"));
        assertEquals("VIP1", text("xykjsdk_float_level"));
        assertEquals("500", text("xykjsdk_float_jifen"));
        assertEquals("60", text("xykjsdk_float_bi"));
        assertEquals("2", text("xykjsdk_float_quan"));
        assertEquals(15, grid.getAdapter().getCount()); // all but the hidden 聚宝盆
        assertEquals("礼包", ((FloatBean) grid.getAdapter().getItem(0)).getName());
        assertEquals("抽奖", ((FloatBean) grid.getAdapter().getItem(3)).getName());
        assertEquals(16, ((FloatBean) grid.getAdapter().getItem(14)).getType());

        // Hiding the tool only asks the system to stop the service, so the test checks that the
        // request names the float service and then destroys the service itself.
        xykjsdk.getInstance(host).hideGameTool();
        Intent stop = shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService();
        assertEquals(XinyouFloatService.class.getName(), stop.getComponent().getClassName());
        // Both window roots are kept so that, after destroy, the test can check that neither is
        // still in the window manager's list.
        View ballWindow = shown("alert_window_imagebtn").getRootView();
        View menuWindow = grid.getRootView();
        ball.destroy();
        // Idling the main looper runs anything queued on it before the window list is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(WindowManagerGlobal.getInstance().getWindowViews().contains(ballWindow));
        assertFalse(WindowManagerGlobal.getInstance().getWindowViews().contains(menuWindow));

        HttpService.liteHttp = null; // as in a new process, where no SDK screen has run
        xykjsdk.getInstance(host).showGameTool();
        Intent start = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals("1", start.getStringExtra("ontype"));
        ball = Robolectric.buildService(XinyouFloatService.class, start).create().startCommand(0, 1);
        // restarted after the system kills it, the service gets this intent again, not null
        assertEquals(Service.START_REDELIVER_INTENT, ball.get().onStartCommand(start, 0, 2));
        assertEquals("VIP1", ((TextView) openMenu().getRootView().findViewById(
                MResource.getIdByName(host, "id", "xykjsdk_float_level"))).getText().toString());
    }

    /** A touch at these screen coordinates; the ball follows the finger, so it lands on the ball. */
    private static MotionEvent touch(int action, int x, int y) {
        // The screen coordinates stay at x and y while offsetLocation moves the view-local point
        // to (10, 10), so every touch lands inside the ball wherever its window sits: for x 300, y
        // 200 the raw point is (300, 200) and the local one (10, 10).
        MotionEvent event = MotionEvent.obtain(0, 0, action, x, y, 0);
        event.offsetLocation(10 - x, 10 - y);
        return event;
    }

    /**
     * Presses at fromX, then moves and lifts at toX 20 px lower, and answers the window's x after
     * the release, that is, after any snap.
     */
    private static int drag(View ball, int fromX, int toX) {
        ball.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, fromX, 200));
        ball.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, toX, 220));
        ball.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, toX, 220));
        return ((WindowManager.LayoutParams) ball.getRootView().getLayoutParams()).x;
    }

    private static boolean menuShown() {
        // Idling first lets pending show or hide work run; after that, any shown window that
        // contains the grid counts as the menu.
        shadowOf(Looper.getMainLooper()).idle();
        for (View w : WindowManagerGlobal.getInstance().getWindowViews()) {
            if (w.isShown() && w.findViewById(MResource.getIdByName(w.getContext(), "id", "xykjsdk_float_gridView")) != null) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void aDraggedBallSnapsToTheNearerEdge() {
        showBall();
        View ballView = shown("alert_window_imagebtn");
        // Half the measured ball width is the part that hangs past an edge after a snap, and both
        // values must be positive for the sums below to mean anything.
        int half = ballView.getMeasuredWidth() / 2;
        int width = ScreenParam.getInstance().width;
        assertTrue(width > 0 && half > 0);
        // x counts from the right edge (gravity BOTTOM|RIGHT): half the ball past the left or the right edge
        assertEquals(width - half, drag(ballView, width - 20, 20));
        // With width 1080 and half 40, a drag ending at x 20 (left half) gives 1080 - 40 = 1040,
        // and one ending at 1070 (right half) gives -40.
        assertEquals(-half, drag(ballView, 20, width - 10));
        assertEquals(110, ((WindowManager.LayoutParams) ballView.getRootView().getLayoutParams()).y);
        assertFalse(menuShown()); // a drag opens no menu; a tap does
        // A down and an up at the same point with no move in between count as a tap, which opens
        // the menu.
        ballView.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 20, 200));
        ballView.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, 20, 200));
        assertTrue(menuShown());
    }

    @Test
    public void eachMenuEntryOpensItsScreenAndCloseAndBackToGameHide() {
        showBall();
        View ballView = shown("alert_window_imagebtn");
        GiftPackActivity gift = openEntry("礼包", GiftPackActivity.class);
        // While an entry's screen is open the ball view is GONE; back checks that it shows again
        // once the service gets the restart intent.
        assertEquals(View.GONE, ballView.getVisibility());
        assertEquals("1", gift.getIntent().getStringExtra("vipLevel"));
        back(gift, "xykjsdk_gift_back");
        WebActivity web = openEntry("挖宝", WebActivity.class);
        // The url extra is the server's page base joined to the suffix given here, and the name
        // extra is the entry's name.
        assertEquals(XykjBallServer.PAGES + "GJWB", web.getIntent().getStringExtra("url"));
        assertEquals("挖宝", web.getIntent().getStringExtra("name"));
        back(web, "xykjsdk_web_back");
        back(openEntry("小号", SmallNumberActivity.class), "xykjsdk_small_number_back");
        CustomerActivity customer = openEntry("客服", CustomerActivity.class);
        assertTrue(customer.getIntent().getBooleanExtra("isShow", false));
        back(customer, "xykjsdk_customer_back");
        back(openEntry("我的", PersonalCenterActivity.class), "xykjsdk_mine_back");

        // Back-to-game hides the menu window and leaves the ball shown, while close hides both, so
        // each is tried from a freshly opened menu.
        openMenu();
        View menu = shown("xykjsdk_float_gridView").getRootView();
        shown("xykjsdk_float_back_game").performClick();
        assertEquals(View.GONE, menu.getVisibility());
        assertTrue(ballView.isShown());
        openMenu();
        menu = shown("xykjsdk_float_gridView").getRootView();
        shown("xykjsdk_float_close").performClick();
        assertFalse(menu.isShown() || ballView.isShown());
    }

    /**
     * Finds the window that holds the ball view whether or not it is shown, or null when no such
     * window is attached.
     */
    private static View ballWindow() {
        for (View w : WindowManagerGlobal.getInstance().getWindowViews()) {
            if (w.findViewById(MResource.getIdByName(w.getContext(), "id", "alert_window_imagebtn")) != null) {
                return w;
            }
        }
        return null;
    }

    @Test
    public void theBallWaitsForTheOverlayPermissionAndStaysHiddenWithoutASession() {
        ShadowSettings.setCanDrawOverlays(false);
        Intent start = new Intent(RuntimeEnvironment.getApplication(), XinyouFloatService.class).putExtra("ontype", "1");
        Robolectric.buildService(XinyouFloatService.class, start).create().startCommand(0, 1);
        assertEquals(null, ballWindow());
        ShadowSettings.setCanDrawOverlays(true); // the player allows it; the service looks every second
        waitUntil(() -> ballWindow() != null);
        View ballView = ballWindow().findViewById(MResource.getIdByName(RuntimeEnvironment.getApplication(), "id", "alert_window_imagebtn"));
        assertEquals(View.GONE, ballView.getVisibility()); // no one logged in
    }

    @Test
    public void theExitImageLogsOutAndStopsTheBall() {
        showBall();
        openMenu();
        shown("xykjsdk_float_exit").performClick();
        // The exit tap must leave 1006 as the last reported code, empty uid and token preferences,
        // and a service stopped by its own call.
        assertEquals("1006", codes.get(codes.size() - 1));
        assertEquals("", PreferenceUtil.getString(host, "uid"));
        assertEquals("", PreferenceUtil.getString(host, "token"));
        assertTrue(shadowOf(ball.get()).isStoppedBySelf());
    }
}
