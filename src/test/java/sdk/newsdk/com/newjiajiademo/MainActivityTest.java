package sdk.newsdk.com.newjiajiademo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Looper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import sdk.newsdk.com.juhesdk.JuheXinyouCallBackNumber;
import sdk.newsdk.com.juhesdk.JuheXinyouListener;
import sdk.newsdk.com.juhesdk.juhexykjsdk;
import sdk.newsdk.com.juhesdk.model.JuheIninModel;
import standin.Servers;

/** The demo's buttons through juhexykjsdk, the stand-in aggregation backend and the channel. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private MainActivity activity;
    private final List<Integer> codes = new ArrayList<>();
    private final List<Object> msgs = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        Servers.start();
        // a fresh aggregation layer, reading its asset config again
        Field singleton = juhexykjsdk.class.getDeclaredField("singleton");
        singleton.setAccessible(true);
        singleton.set(null, null);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private JuheXinyouListener recorder() {
        return new JuheXinyouListener() {
            @Override
            public void onSuccess(int code, Object msg) {
                codes.add(code);
                msgs.add(msg);
                activity.juheXinyouListener.onSuccess(code, msg);
            }
        };
    }

    /** Idles the main looper until a result arrives from the HTTP threads. */
    private void awaitCode() throws InterruptedException {
        int before = codes.size();
        for (int i = 0; i < 500 && codes.size() == before; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("no result", codes.size() > before);
    }

    @Test
    public void aBackendErrorCodeGoesThroughCodeToTheFailCodeWithoutSuccessToast() throws Exception {
        JuheIninModel model = new JuheIninModel();
        model.setXy_gid("5949");
        juhexykjsdk.getInstance(activity).init(model, recorder());
        awaitCode();
        assertEquals(JuheXinyouCallBackNumber.CallBack_StartFail, (int) codes.get(0));
        assertEquals("pid异常", msgs.get(0));
        assertEquals("pid异常", ShadowToast.getTextOfLatestToast());
    }
}
