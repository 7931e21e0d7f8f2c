package com.belvenor;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.webkit.WebView;
import android.widget.EditText;

import com.cy.yyjia.sdk.config.GameConstants;
import com.cy.yyjia.sdk.floatball.FloatViewService;
import com.cy.yyjia.sdk.net.ApiClient;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;
import standin.CyServer;
import standin.Servers;

/** The game's side: a host Activity, belvenor as juhexykjsdk calls it, and the stand-in backend. */
@RunWith(RobolectricTestRunner.class)
public abstract class CyTestBase {
    /**
     * codes and msgs grow together, so codes.indexOf(c) gives the index of its msg.
     */
    protected final List<Integer> codes = new ArrayList<>();
    protected final List<Object> msgs = new ArrayList<>();
    protected final XinyouListener listener = (code, msg) -> {
        codes.add(code);
        msgs.add(msg);
    };
    protected Activity game;
    protected ActivityController<Activity> host;
    protected Application app;

    @Before
    public void startGame() throws Exception {
        Servers.start();
        // Set before any SDK call reads it, so every request goes to CyServer.
        GameConstants.baseUrl = Servers.BASE + "/cy/";
        app = RuntimeEnvironment.getApplication();
        // Granted up front so no permission request interrupts a screen.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ComponentName cn = new ComponentName(app, FloatViewService.class);
        // Robolectric only connects bindService to a binder registered here. This one comes from a
        // created FloatViewService.
        shadowOf(app).setComponentNameAndServiceForBindService(cn,
                Robolectric.buildService(FloatViewService.class).create().get().onBind(new Intent()));
        host = Robolectric.buildActivity(Activity.class).setup();
        game = host.get();
    }

    /**
     * Lets the requests still in flight answer, and what they start run, before the test ends: a reply
     * that lands after it (a coupon popup after login) would open its dialog while the next test starts.
     */
    @After
    public void settle() throws Exception {
        // ApiClient keeps its OkHttp client private, so reflection reaches it. Renaming the field
        // breaks every test's teardown.
        Field client = ApiClient.class.getDeclaredField("client");
        client.setAccessible(true);
        Dispatcher calls = ((OkHttpClient) client.get(ApiClient.getInstance())).dispatcher();
        // Done only when no call is running and nothing is queued on the main thread.
        waitFor(() -> calls.runningCallsCount() == 0 && shadowOf(Looper.getMainLooper()).isIdle());
    }

    protected belvenor bridge() {
        return belvenor.getInstance(game);
    }

    /** Idles the main looper, letting HTTP threads answer, until done; fails after 10 s. */
    protected void waitFor(Callable<Boolean> done) throws Exception {
        // Each round advances the main looper clock by 100 ms, then sleeps 20 ms of real time so
        // HTTP threads can answer. 500 × 20 ms = 10 s.
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (done.call()) {
                return;
            }
            Thread.sleep(20);
        }
        // One last check, so a condition met during the final sleep still passes.
        assertTrue("timed out", done.call());
    }

    protected void waitForCode(int code) throws Exception {
        waitFor(() -> codes.contains(code));
    }

    protected void init() throws Exception {
        bridge().init(new java.util.LinkedHashMap<>(), listener);
        waitForCode(XinyouCallBackNumber.CallBack_Start);
    }

    /** Builds the Activity that from last started, as Android would. */
    protected Activity open(Activity from) throws Exception {
        // Takes the intent off the queue, so a second open needs a second start. With none
        // started, this is null and the next line throws.
        Intent intent = shadowOf(from).getNextStartedActivity();
        return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
    }

    /** The visible view with this id, from the top window down. */
    protected View view(String id) {
        List<View> windows = WindowManagerGlobal.getInstance().getWindowViews();
        // Top window first, so a dialog hides a view with the same id underneath it.
        for (int i = windows.size() - 1; i >= 0; i--) {
            int resId = app.getResources().getIdentifier(id, "id", app.getPackageName());
            View v = windows.get(i).findViewById(resId);
            // Hidden or gone views are skipped, so a view only counts once it is on screen.
            if (v != null && v.isShown()) {
                return v;
            }
        }
        return null;
    }

    protected void click(String id) throws Exception {
        // Screens often appear only after a reply, so wait for the view first.
        waitFor(() -> view(id) != null);
        view(id).performClick();
        // Runs what the click posted before the test goes on.
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected void type(String id, String text) throws Exception {
        waitFor(() -> view(id) != null);
        ((EditText) view(id)).setText(text);
    }

    /** The platform WebView in the view tree (inside the TBS WebView). */
    protected WebView webView(View root) {
        if (root instanceof WebView) {
            return (WebView) root;
        }
        // Depth first; the first WebView found wins.
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            WebView found = webView(((ViewGroup) root).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The JS object a page sees under this name. */
    protected Object js(View root, String name) {
        // With no WebView under root, webView returns null and shadowOf fails.
        return shadowOf(webView(root)).getJavascriptInterface(name);
    }

    /** Login through the screens, entering the game with the account centre's first sub-account. */
    protected void login(String name) throws Exception {
        openAccountCentre(name);
        click("tv_go");
        waitForCode(XinyouCallBackNumber.CallBack_Login);
    }

    /** Init, then login with a new account through LoginActivity's dialog, up to the account centre. */
    protected Activity openAccountCentre(String name) throws Exception {
        CyServer.create(name, "pass123");
        init();
        bridge().login(listener);
        Activity login = open(game);
        type("et_account", name);
        type("et_password", "pass123");
        click("btn_login");
        // The login screen finishes on success; the account centre then opens over the game.
        waitFor(login::isFinishing);
        waitFor(() -> view("tv_go") != null);
        return login;
    }
}
