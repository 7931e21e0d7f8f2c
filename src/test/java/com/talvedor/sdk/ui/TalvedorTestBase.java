package com.talvedor.sdk.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.example.xykjsdk.http.HttpInterface;
import com.talvedor.sdk.config.AppConfig;
import com.talvedor.sdk.example.TalvedorGameActivity;
import com.talvedor.sdk.ui.small.XXYSmallToGameActivity;
import com.zalnetor.yiyou.R;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.Servers;
import standin.XykjServer;

/** The example game, the SDK's screens as Android would start them, and the stand-in backend. */
@RunWith(RobolectricTestRunner.class)
public abstract class TalvedorTestBase {
    protected TalvedorGameActivity game;

    @Before
    public void startStandIn() throws Exception {
        Servers.start();
        XykjServer.reset();
        // These static fields send the SDK's HTTP calls to the local server; they are set before
        // any SDK call.
        HttpInterface.URL_Base = XykjServer.URL;
        HttpInterface.URL_Pid = XykjServer.PID;
        HttpInterface.URL_Key = XykjServer.KEY;
        // AppConfig flags are static and are reset, so one test's login state never carries into
        // the next.
        AppConfig.setIsOpenSecretManager(false);
        AppConfig.setIsOpenRealNameAuth(false);
        AppConfig.setIsNeedBindSecret(false);
        AppConfig.setmUid(null);
    }

    /** Lets the main looper run (and frames draw) until done holds, while the worker threads work. */
    public static void await(BooleanSupplier done) throws InterruptedException {
        // Up to 500 rounds, each advancing the main looper's clock by 20 ms and sleeping 20 ms of
        // real time, about 10 s of each in all.
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (done.getAsBoolean()) {
                return;
            }
            Thread.sleep(20);
        }
        // The flows under test report errors by toast, so the last toast goes into the failure
        // message.
        fail("timed out; last toast: " + ShadowToast.getTextOfLatestToast());
    }

    /** The player logs in from the example game, which then opens the account chooser. */
    protected XXYSmallToGameActivity login(String account, String password) throws Exception {
        game = Robolectric.buildActivity(TalvedorGameActivity.class).setup().get();
        ((TextView) game.findViewById(R.id.xxy_example_account)).setText(account);
        ((TextView) game.findViewById(R.id.xxy_example_password)).setText(password);
        game.findViewById(R.id.xxy_example_login).performClick();
        return started(XXYSmallToGameActivity.class);
    }

    /** Waits for the next Activity started from anywhere, checks its class and builds it. */
    protected static <T extends Activity> T started(Class<T> cls) throws Exception {
        Intent[] next = new Intent[1];
        // Consumes the start it finds, so each call to started() takes the next one in order.
        await(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        assertEquals(cls.getName(), next[0].getComponent().getClassName());
        // Built with the started intent, so its extras reach the new activity.
        return Robolectric.buildActivity(cls, next[0]).setup().get();
    }

    protected String status() {
        // The example game writes each SDK callback here, for example "loginSuccess", the uid and
        // the account.
        return ((TextView) game.findViewById(R.id.xxy_example_status)).getText().toString();
    }
}
