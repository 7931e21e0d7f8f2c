/*
 * Runs the app's activities and services by hand under Robolectric. launch() grants the manifest's
 * permissions, registers binders for its declared services, opens the chosen activity, then
 * alternates settle and report around each scripted step. settle plays the system's part: it opens
 * started activities, runs and stops services, and pops finished activities back to the one below
 * with its result. The activity stack, its parallel requestCodes list and the services map are
 * shared by open, settle and run. top() is always the last element of stack, so open has to run
 * before any other method reads it.
 */
package launch;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.WindowManagerGlobal;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

import standin.Servers;

/**
 * The start: runs one of the app's launchers under Robolectric against the stand-in servers.
 * <pre>
 *   mvn -q test -Dtest=Launch -Dlaunch=&lt;Activity class&gt; [-Dactions="step;step;..."]
 * </pre>
 * Steps, run in order after the screen settles, each followed by a print and screenshots:
 * {@code text:<id>=<value>} types into an EditText, {@code click:<id>} taps a view ({@code click:<id>=<text>} the one
 * showing that text; a list or grid item without its own listener is tapped through its AdapterView),
 * {@code back} presses Back,
 * {@code js:<object>.<method>(a,b,...)} calls a {@code @JavascriptInterface} method as the page would,
 * {@code request:<METHOD> <url>} asks the WebView's client for a resource as the WebView would,
 * {@code captcha:<id>} types the picture captcha's text as the player reads it, {@code wait:<ms>} lets time pass. Ids are resource entry names, searched from the top window down.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch {
    /**
     * Controllers of the open activities in launch order; the last one is in front, and the first
     * is never popped.
     */
    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    /**
     * Kept index-aligned with stack: the request code each activity was opened with, -1 when it
     * was not opened for a result.
     */
    private final List<Integer> requestCodes = new ArrayList<>();
    /** The running services, one instance per class as on Android. */
    private final Map<String, ServiceController<? extends Service>> services = new LinkedHashMap<>();
    /**
     * Start id handed to onStartCommand; it is incremented before each start, so the first start
     * gets 1.
     */
    private int startId;
    /**
     * Screenshot counter across all reports; it names files 01.png, 02.png and so on.
     */
    private int shot;

    @Test
    public void launch() throws Exception {
        // The servers have to be up before baseUrl is built from Servers.BASE, so the SDK's first
        // request reaches them.
        Servers.start();
        com.cy.yyjia.sdk.config.GameConstants.baseUrl = Servers.BASE + "/cy/";
        Application app = RuntimeEnvironment.getApplication();
        // GET_PERMISSIONS and GET_SERVICES fill requestedPermissions and services from the
        // manifest; without those flags both would be left empty.
        PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS | PackageManager.GET_SERVICES);
        // Every permission the manifest requests is granted up front, so runtime permission checks
        // pass without a dialog.
        shadowOf(app).grantPermissions(info.requestedPermissions);
        // A manifest without services gives null here, which is replaced by an empty array.
        for (android.content.pm.ServiceInfo s : info.services == null ? new android.content.pm.ServiceInfo[0] : info.services) {
            // Android's part for bindService: the declared service's binder
            ComponentName cn = new ComponentName(app, s.name);
            // A separate instance is built and created only to ask onBind for its binder. A later
            // bindService to that component then receives this binder.
            android.os.IBinder binder = Robolectric.buildService(Class.forName(s.name).asSubclass(Service.class)).create().get().onBind(new Intent().setComponent(cn));
            // A null binder means bindService to that class cannot connect, so it is not
            // registered.
            if (binder != null) { // a service that binds nothing is only started
                shadowOf(app).setComponentNameAndServiceForBindService(cn, binder);
            }
        }
        PackageInfo mediator = new PackageInfo(); // the mediator app's stand-in (stubs/mediator) counts as installed
        // The package name comes from the application's meta-data entry. Registering a PackageInfo
        // under it makes package-manager lookups for that package succeed.
        mediator.packageName = app.getPackageManager().getApplicationInfo(app.getPackageName(), PackageManager.GET_META_DATA).metaData.getString("MEDIATOR_SDK_PACKAGE_NAME");
        shadowOf(app.getPackageManager()).installPackage(mediator);
        // Overlay drawing is allowed only when the manifest requests SYSTEM_ALERT_WINDOW, as a
        // granted overlay permission would be on a device.
        ShadowSettings.setCanDrawOverlays(java.util.Arrays.asList(info.requestedPermissions).contains("android.permission.SYSTEM_ALERT_WINDOW"));

        // Given no -Dlaunch property, the game's MainActivity is used.
        String name = System.getProperty("launch", "com.game.quick.MainActivity");
        // -1 marks the launcher as not opened for a result.
        open(Class.forName(name).asSubclass(Activity.class), new Intent(), -1);
        settle(6000);
        report("start");
        String actions = System.getProperty("actions", "");
        // Blank pieces are skipped, so "a;;b;" runs a and then b. Each step gets the same 6 s
        // settle and a report, numbered on from the start screenshots.
        for (String step : actions.split(";")) {
            step = step.trim();
            if (step.isEmpty()) {
                continue;
            }
            System.out.println("\n>>> " + step);
            run(step);
            settle(6000);
            report(step);
        }
    }

    /**
     * Pushes a newly set-up activity and its request code in step, so index i of both lists always
     * refers to the same screen.
     */
    private void open(Class<? extends Activity> cls, Intent intent, int requestCode) {
        // The activity being covered is paused and stopped first, as on Android. The first
        // activity has nothing below it.
        if (!stack.isEmpty()) {
            top().pause().stop();
        }
        // setup() carries the new activity through create, start, postCreate and resume and makes
        // it visible.
        stack.add(Robolectric.buildActivity(cls, intent).setup());
        requestCodes.add(requestCode);
    }

    private ActivityController<? extends Activity> top() {
        return stack.get(stack.size() - 1);
    }

    /** Idles the main looper for up to ms of clock time, doing Android's part: starting what was started, going back from what finished. */
    private void settle(long ms) throws Exception {
        // Time passes in 100 ms slices, so ms is rounded up: 250 gives slices at t=0, 100 and 200,
        // which is 300 ms. At most one start, stop or pop is handled per slice.
        for (long t = 0; t < ms; t += 100) {
            // idleFor advances Robolectric's clock and runs the main-looper tasks that fall due.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            // The real pause gives threads off the main looper time to finish and post back, since
            // idleFor only moves the simulated clock.
            Thread.sleep(20);
            // This pops the oldest start recorded on the front activity and carries its request
            // code. A negative code, as for a plain start, means no result is delivered later.
            ShadowActivity.IntentForResult started = shadowOf(top().get()).getNextStartedActivityForResult();
            // Only explicit intents are opened; an intent with no component is consumed and
            // dropped.
            if (started != null && started.intent.getComponent() != null) {
                open(Class.forName(started.intent.getComponent().getClassName()).asSubclass(Activity.class),
                        started.intent, started.requestCode);
                // After a screen change the next slice idles first, so the new activity's queued
                // work runs before more events are taken.
                continue;
            }
            Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
            if (service != null && service.getComponent() != null) {
                String cls = service.getComponent().getClassName();
                // One instance per class: the first start creates it, and later starts reuse it
                // and only deliver another onStartCommand.
                if (!services.containsKey(cls)) {
                    services.put(cls, Robolectric.buildService(Class.forName(cls).asSubclass(Service.class), service).create());
                }
                services.get(cls).withIntent(service).startCommand(0, ++startId);
                continue;
            }
            // A stop for a class that is not running is consumed and ignored.
            Intent stopped = shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService();
            if (stopped != null && stopped.getComponent() != null && services.containsKey(stopped.getComponent().getClassName())) {
                services.remove(stopped.getComponent().getClassName()).destroy();
                continue;
            }
            // destroy() returns its controller, which is never null, so the && only adds the
            // teardown. Services that called stopSelf are destroyed and dropped in the same pass.
            services.values().removeIf(s -> shadowOf(s.get()).isStoppedBySelf() && s.destroy() != null);
            // The bottom activity is never popped, so a finishing launcher stays on the stack as
            // the front.
            if (stack.size() > 1 && top().get().isFinishing()) {
                ActivityController<? extends Activity> done = stack.remove(stack.size() - 1);
                int requestCode = requestCodes.remove(requestCodes.size() - 1);
                // The finished activity is torn down before the one below restarts, starts and
                // resumes.
                done.pause().stop().destroy();
                top().restart().start().resume();
                if (requestCode >= 0) {
                    // Only activities opened with a non-negative code receive onActivityResult.
                    // They get the finished activity's own intent, result code and result data.
                    shadowOf(top().get()).receiveResult(done.getIntent(), shadowOf(done.get()).getResultCode(),
                            shadowOf(done.get()).getResultIntent());
                }
            }
        }
    }

    private void run(String step) throws Exception {
        if (step.equals("back")) {
            List<View> windows = windows();
            Dialog dialog = ShadowDialog.getLatestDialog();
            KeyEvent down = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
            // The dialog gets Back only when it is showing and its decor view is the topmost shown
            // window. Otherwise a dialog hidden under another window would swallow the key.
            if (dialog != null && dialog.isShowing() && windows.get(windows.size() - 1) == dialog.getWindow().getDecorView()) {
                dialog.onBackPressed();
            } else if (!top().get().onKeyDown(KeyEvent.KEYCODE_BACK, down) || (down.getFlags() & KeyEvent.FLAG_START_TRACKING) != 0) { // tracked: the key-up goes back
                top().get().onBackPressed();
            }
        } else if (step.startsWith("wait:")) {
            // e.g. "wait:1000" settles 1000 ms here, and the loop's usual 6000 ms settle still
            // follows.
            settle(Long.parseLong(step.substring(5)));
        } else if (step.startsWith("click:")) {
            View v = find(step.substring(6));
            View row = v;
            // Climbs from the view to the child directly under an AdapterView, which is the row;
            // outside lists it climbs to the window root.
            while (row.getParent() instanceof View && !(row.getParent() instanceof AdapterView)) {
                row = (View) row.getParent();
            }
            // A view with its own listener is tapped directly even inside a list. Only
            // listener-less views in a row go through performItemClick with the row's position and
            // id.
            if (!v.hasOnClickListeners() && row.getParent() instanceof AdapterView) { // a list or grid item: its AdapterView takes the tap
                AdapterView<?> list = (AdapterView<?>) row.getParent();
                int position = list.getPositionForView(row);
                list.performItemClick(row, position, list.getItemIdAtPosition(position));
            } else if (!v.performClick()) {
                v.callOnClick();
            }
        } else if (step.startsWith("text:")) {
            // With a limit of 2 the value may contain '=': "text:et=a=b" types "a=b" into et. A
            // step without '=' fails on the missing value.
            String[] kv = step.substring(5).split("=", 2);
            ((EditText) find(kv[0])).setText(kv[1]);
        } else if (step.startsWith("captcha:")) { // the player reads the picture captcha last drawn
            ((EditText) find(step.substring(8))).setText(com.example.xykjsdk.util.Code.getInstance().getCode());
        } else if (step.startsWith("js:")) {
            // e.g. "js:SDK.pay(a,b)" gives target SDK, method pay and inner "a,b".
            String call = step.substring(3);
            String target = call.substring(0, call.indexOf('.'));
            String method = call.substring(call.indexOf('.') + 1, call.indexOf('('));
            String inner = call.substring(call.indexOf('(') + 1, call.lastIndexOf(')'));
            // With -1, trailing empty pieces are kept, so "(a,)" passes "a" and "". Empty
            // parentheses pass no arguments.
            Object[] args = inner.isEmpty() ? new Object[0] : inner.split(",", -1);
            Object bridge = null;
            // Later matches overwrite earlier ones, so the object is taken from the last matching
            // WebView in window order.
            for (View w : windows()) {
                for (View v : all(w)) {
                    if (v instanceof WebView && shadowOf((WebView) v).getJavascriptInterface(target) != null) {
                        bridge = shadowOf((WebView) v).getJavascriptInterface(target);
                    }
                }
            }
            if (bridge == null) {
                throw new IllegalArgumentException("no JS object " + target);
            }
            // Arguments are always Strings, so the first public method whose name and arity match
            // must take String parameters, or invoke throws.
            for (Method m : bridge.getClass().getMethods()) {
                if (m.getName().equals(method) && m.getParameterCount() == args.length) {
                    // Public methods declared in a non-public class, such as a nested bridge
                    // class, cannot be invoked reflectively from this package without this.
                    m.setAccessible(true);
                    Object result = m.invoke(bridge, args);
                    System.out.println("js returned: " + result);
                    return;
                }
            }
            // e.g. js:SDK.pay({"a":1,"b":2}) splits into two pieces; with no two-argument pay, the
            // whole inner text goes to a one-argument pay.
            for (Method m : bridge.getClass().getMethods()) {
                if (m.getName().equals(method) && m.getParameterCount() == 1) { // one argument with commas, e.g. JSON
                    System.out.println("js returned: " + m.invoke(bridge, inner));
                    return;
                }
            }
            throw new IllegalArgumentException("no JS method " + method + "/" + args.length);
        } else if (step.startsWith("request:")) {
            final String[] mu = step.substring(8).split(" ", 2);
            for (View w : windows()) {
                for (View v : all(w)) {
                    if (v instanceof WebView && shadowOf((WebView) v).getWebViewClient() != null) {
                        // Only the first WebView with a client is asked. The request reports no
                        // gesture, no redirect, a sub-frame and no headers.
                        WebResourceResponse r = shadowOf((WebView) v).getWebViewClient().shouldInterceptRequest((WebView) v, new WebResourceRequest() {
                            public Uri getUrl() { return Uri.parse(mu[1]); }
                            public boolean isForMainFrame() { return false; }
                            public boolean isRedirect() { return false; }
                            public boolean hasGesture() { return false; }
                            public String getMethod() { return mu[0]; }
                            public Map<String, String> getRequestHeaders() { return Collections.emptyMap(); }
                        });
                        // A null response means the client let the WebView load from the network;
                        // otherwise its body is printed as UTF-8.
                        System.out.println(r == null ? "WebView client: to the network"
                                : "WebView client answered " + r.getStatusCode() + ": " + new String(r.getData().readAllBytes(), "UTF-8").trim());
                        return;
                    }
                }
            }
            throw new IllegalArgumentException("no WebView with a client");
        } else {
            throw new IllegalArgumentException("unknown step " + step);
        }
    }

    /** The visible view with this id, the top window first; {@code <id>=<text>} picks the one showing that text. */
    private View find(String id) {
        // e.g. "btn_ok=OK" gives the id name btn_ok and the text OK.
        String[] it = id.split("=", 2);
        List<View> windows = windows();
        // The search walks from the last window, taken as the top, down to the first, so an open
        // dialog wins over the activity beneath it.
        for (int i = windows.size() - 1; i >= 0; i--) {
            int resId = windows.get(i).getResources().getIdentifier(it[0], "id", RuntimeEnvironment.getApplication().getPackageName());
            // The app's package is tried first, then the framework's ids. A name found in neither
            // leaves 0, and no view in that window can match.
            resId = resId != 0 ? resId : windows.get(i).getResources().getIdentifier(it[0], "id", "android"); // a stand-in's views
            for (View v : all(windows.get(i))) {
                // Matching needs the id and visibility, plus exact text equality on a TextView
                // when a text was given.
                if (resId != 0 && v.getId() == resId && v.isShown()
                        && (it.length == 1 || v instanceof TextView && ((TextView) v).getText().toString().equals(it[1]))) {
                    return v;
                }
            }
        }
        throw new IllegalArgumentException("no visible view " + id);
    }

    /**
     * The root views currently shown, in WindowManagerGlobal's order, which find and run treat as
     * bottom to top.
     */
    private static List<View> windows() {
        List<View> out = new ArrayList<>();
        for (View v : WindowManagerGlobal.getInstance().getWindowViews()) {
            if (v.isShown()) {
                out.add(v);
            }
        }
        return out;
    }

    /**
     * Depth-first, parent before children, so a window's root comes first.
     */
    private static List<View> all(View v) {
        List<View> out = new ArrayList<>();
        out.add(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                out.addAll(all(((ViewGroup) v).getChildAt(i)));
            }
        }
        return out;
    }

    private void report(String step) throws Exception {
        // The toast line shows the latest toast so far, which is not cleared between steps and may
        // repeat from an earlier one.
        System.out.println("=== after " + step + ": front activity " + top().get().getClass().getName());
        if (ShadowToast.getLatestToast() != null) {
            System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
        }
        new File("target/launch").mkdirs();
        for (View w : windows()) {
            System.out.println("window " + w.getClass().getSimpleName() + " " + w.getWidth() + "x" + w.getHeight());
            for (View v : all(w)) {
                if (!v.isShown()) {
                    continue;
                }
                // Views without an id (-1) print no id.
                String id = v.getId() > 0 ? idName(v) : "";
                String text = v instanceof TextView ? ((TextView) v).getText().toString() : "";
                if (v instanceof WebView) {
                    // For a WebView the current URL is printed in place of text.
                    text = "url " + ((WebView) v).getUrl();
                }
                if (!id.isEmpty() || !text.isEmpty()) {
                    System.out.println("  " + v.getClass().getSimpleName() + " " + id + (text.isEmpty() ? "" : " \"" + text + "\""));
                }
            }
            // A window with zero width or height is not laid out yet; createBitmap would reject
            // it, so it gets no screenshot.
            if (w.getWidth() > 0 && w.getHeight() > 0) {
                Bitmap b = Bitmap.createBitmap(w.getWidth(), w.getHeight(), Bitmap.Config.ARGB_8888);
                w.draw(new Canvas(b));
                File f = new File("target/launch/" + String.format("%02d", ++shot) + ".png");
                try (FileOutputStream out = new FileOutputStream(f)) {
                    b.compress(Bitmap.CompressFormat.PNG, 100, out);
                }
                System.out.println("  screenshot " + f);
            }
        }
        // Only with two or more windows is a composite drawn, sized to the display.
        if (windows().size() > 1) { // the windows stacked as the screen shows them, placed by their gravity and offsets
            DisplayMetrics dm = RuntimeEnvironment.getApplication().getResources().getDisplayMetrics();
            Bitmap b = Bitmap.createBitmap(dm.widthPixels, dm.heightPixels, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(b);
            for (View w : windows()) {
                WindowManager.LayoutParams lp = (WindowManager.LayoutParams) w.getLayoutParams();
                Rect at = new Rect();
                // Gravity 0 is read as top-left. e.g. a 400x300 CENTER window on 1080x1920 with no
                // offsets lands at left 340, top 810.
                Gravity.apply(lp.gravity == 0 ? Gravity.TOP | Gravity.LEFT : lp.gravity, w.getWidth(), w.getHeight(),
                        new Rect(0, 0, dm.widthPixels, dm.heightPixels), lp.x, lp.y, at);
                // save and restore undo each translate, so every window is placed from the
                // display's origin.
                canvas.save();
                canvas.translate(at.left, at.top);
                w.draw(canvas);
                canvas.restore();
            }
            // No increment here: the composite shares the last window's number, e.g. 03.png and
            // 03-screen.png.
            File f = new File("target/launch/" + String.format("%02d", shot) + "-screen.png");
            try (FileOutputStream out = new FileOutputStream(f)) {
                b.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("screen screenshot " + f);
        }
    }

    private static String idName(View v) {
        try {
            // Ids created at runtime have no resource entry and throw; those print as "#" plus the
            // number.
            return v.getResources().getResourceEntryName(v.getId());
        } catch (Exception e) {
            return "#" + v.getId();
        }
    }
}
