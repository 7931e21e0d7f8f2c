package com.example.xykjsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.WindowManagerGlobal;
import android.widget.ListView;
import android.widget.TextView;

import com.example.xykjsdk.example.XykjsdkExampleActivity;
import com.example.xykjsdk.http.HttpInterface;
import com.example.xykjsdk.ui.XinyouLoginActivity;
import com.example.xykjsdk.ui.ball.ui.SmallNumberActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.Servers;
import standin.XykjServer;

/** The example host, the library's screens as Android would start them, and the stand-in backend. */
@RunWith(RobolectricTestRunner.class)
public abstract class XykjTestBase {
    /** Every code the game's listener received, the 3-argument form as "code uid/order info". */
    protected final List<String> codes = new ArrayList<>();
    /**
     * Set by openLogin; null until a test calls it.
     */
    protected XykjsdkExampleActivity host;

    @Before
    public void startStandIn() throws Exception {
        // The backend is started and reset before every test, so no users, orders or codes carry
        // over.
        Servers.start();
        XykjServer.reset();
        // The library reads these settings once; another test class may have loaded it first.
        HttpInterface.URL_Base = XykjServer.URL;
        HttpInterface.URL_Pid = XykjServer.PID;
        HttpInterface.URL_Key = XykjServer.KEY;
    }

    /** The example host: it sets the backend preferences and calls Login, whose screen this returns. */
    protected XinyouLoginActivity openLogin() {
        host = Robolectric.buildActivity(XykjsdkExampleActivity.class).setup().get();
        // The listener is a singleton and is replaced on each openLogin, so codes from earlier
        // tests never reach this list.
        XinyouManagerListener.getInstance().setConnectionStateListener(new XinyouListener() {
            @Override
            public void statusCode(int number, String orderid, String gameinfo) {
                codes.add(number + " " + orderid + " " + gameinfo);
            }

            @Override
            public void statusCode(int code) {
                codes.add(String.valueOf(code));
            }
        });
        return started(XinyouLoginActivity.class);
    }

    /** Logs in as the seeded player by password; answers the account choice with its two sub-accounts listed. */
    protected SmallNumberActivity passwordLogin(XinyouLoginActivity login) {
        text(login, "sdk_login_edtaccount", "xykdemo");
        text(login, "sdk_login_edtpassword", "123456");
        click(login, "sdk_login_btnlogin");
        SmallNumberActivity small = started(SmallNumberActivity.class);
        ListView list = view(small, "xykjsdk_small_number_listView");
        // Both sub-accounts come from the backend asynchronously, so the rows are waited for.
        waitUntil(() -> list.getAdapter().getCount() == 2);
        return small;
    }

    /** Logs in as the seeded player and takes the main account; the login screen is finished. */
    protected XinyouLoginActivity login() {
        XinyouLoginActivity login = openLogin();
        SmallNumberActivity small = passwordLogin(login);
        click(small, "xykjsdk_small_number_bigLogin");
        waitUntil(small::isFinishing);
        // The result is passed to login by hand, with no data, and login then acts on the choice.
        shadowOf(login).receiveResult(new Intent(login, SmallNumberActivity.class), shadowOf(small).getResultCode(), null);
        return login;
    }

    /** Waits for the next Activity started from anywhere, checks its class and builds it. */
    protected <T extends Activity> T started(Class<T> cls) {
        // An array so the lambda can keep the intent it took.
        Intent[] next = new Intent[1];
        // Each call takes the oldest unclaimed start, so calls must follow the order screens were
        // started in.
        waitUntil(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        assertEquals(cls.getName(), next[0].getComponent().getClassName());
        return Robolectric.buildActivity(cls, next[0]).setup().get();
    }

    /** Runs the main looper, letting HTTP threads answer, until the condition holds (10 s at most). */
    protected static void waitUntil(BooleanSupplier condition) {
        // 500 rounds of 20 ms give the 10 s limit.
        for (int i = 0; i < 500; i++) {
            // Runs posted main-thread work, such as HTTP answers handed back from their threads.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        fail("timed out; last toast: " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }

    protected static void waitForToast(String text) {
        // String.valueOf turns "no toast yet" into "null" instead of failing on null.
        waitUntil(() -> text.equals(String.valueOf(org.robolectric.shadows.ShadowToast.getTextOfLatestToast())));
    }

    @SuppressWarnings("unchecked")
    protected static <V extends View> V view(Activity a, String id) {
        V v = (V) a.findViewById(MResource.getIdByName(a, "id", id));
        assertNotNull(id, v);
        return v;
    }

    /** A shown view in any window (dialogs and pop-ups too), the top window first. */
    @SuppressWarnings("unchecked")
    protected static <V extends View> V shown(String id) {
        List<View> windows = WindowManagerGlobal.getInstance().getWindowViews();
        int resId = MResource.getIdByName(RuntimeEnvironment.getApplication(), "id", id);
        // Searched from the last window, since the newest window is on top.
        for (int i = windows.size() - 1; i >= 0; i--) {
            View v = windows.get(i).findViewById(resId);
            // A view that exists but is hidden does not count.
            if (v != null && v.isShown()) {
                return (V) v;
            }
        }
        throw new AssertionError("no shown view " + id);
    }

    protected static void click(Activity a, String id) {
        view(a, id).performClick();
    }

    protected static void text(Activity a, String id, String value) {
        ((TextView) view(a, id)).setText(value);
    }
}
