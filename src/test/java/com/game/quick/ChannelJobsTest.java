/*
 * Exercises the game shell end to end. start builds MainActivity, the shell's own init opens the
 * channel login, and loginWith walks that screen with an account created on CyServer until the
 * game page loads with a user_id. The tests then call the page's bridge through page, drive
 * channel screens, and check ShadowLog messages, the WebView url, notifier callbacks, dialogs and
 * exit statuses. Only start sets controller and shell, so every helper that reads them needs it
 * first; each test uses its own account name because CyServer.ACCOUNTS is keyed by it.
 */
package com.game.quick;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;

import com.belvenor.CyTestBase;
import com.cy.yyjia.sdk.activity.LoginActivity;
import com.cy.yyjia.sdk.activity.SdkPayActivity;
import com.cy.yyjia.sdk.js.SdkJs;
import com.quicksdk.BaseCallBack;
import com.quicksdk.Extend;
import com.quicksdk.QuickSDK;
import com.quicksdk.User;
import com.quicksdk.apiadapter.wan5144.UserAdapter;
import com.quicksdk.notifier.PayNotifier;
import com.zalnetor.yiyou.R;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Method;
import java.security.Permission;
import java.util.ArrayList;
import java.util.List;

import standin.CyServer;

/** The game shell's jobs through the QuickSDK stand-in, the wan5144 adapter, the aggregation layer and the channel. */
public class ChannelJobsTest extends CyTestBase {
    private ActivityController<MainActivity> controller;
    private MainActivity shell;

    private void start() throws Exception {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        shell = controller.get();
    }

    /**
     * Matches whole messages over every log line of the test so far, so a message logged earlier
     * still counts.
     */
    private boolean logged(String msg) {
        return ShadowLog.getLogs().stream().anyMatch(l -> msg.equals(l.msg));
    }

    private String url() {
        return ((WebView) shell.findViewById(R.id.root_web_view)).getUrl();
    }

    /** Calls the page's bridge "android" as the game's JavaScript would: on the WebView's bridge thread, not the UI thread. */
    private void page(String method, String... args) throws Exception {
        // Every public method with this name and argument count is invoked; since all arguments
        // are strings, the count alone chooses between overloads, as with pay taking seven or
        // eight.
        Object bridge = js(shell.getWindow().getDecorView(), "android");
        for (Method m : bridge.getClass().getMethods()) {
            if (m.getName().equals(method) && m.getParameterCount() == args.length) {
                m.setAccessible(true);
                Throwable[] failed = new Throwable[1];
                // The call runs on its own thread, named like WebView's bridge thread, so anything
                // that must touch the UI has to post to the main thread as it would on a device.
                Thread call = new Thread(() -> {
                    try {
                        m.invoke(bridge, (Object[]) args);
                    } catch (Throwable t) {
                        // A failure is kept and rethrown after join, because an exception on the
                        // other thread would otherwise not fail the test.
                        failed[0] = t;
                    }
                }, "JavaBridge");
                call.start();
                call.join();
                if (failed[0] != null) {
                    throw new AssertionError(method + " on the bridge thread", failed[0]);
                }
            }
        }
        // Runs whatever the bridge posted to the main thread before the test checks results.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Goes through the channel's login screen that the shell opened and picks the first sub-account; answers the page's user_id. */
    private String loginWith(String name) throws Exception {
        CyServer.create(name, "pass123");
        waitFor(() -> shadowOf(shell).peekNextStartedActivity() != null);
        Activity login = open(shell);
        type("et_account", name);
        type("et_password", "pass123");
        click("btn_login");
        waitFor(login::isFinishing);
        String before = url();
        // Tapping tv_go picks the first sub-account, and the test waits until the WebView url
        // differs from the one before the tap.
        click("tv_go");
        waitFor(() -> url() != null && !url().equals(before));
        // Everything after "user_id=" (8 characters) is taken as the uid, so that parameter must
        // come last; for "...?user_id=4711" the answer is "4711".
        return url().substring(url().indexOf("user_id=") + 8);
    }

    private String shellLogin(String name) throws Exception {
        start();
        waitFor(() -> logged("init successed")); // isAutoLogin: the login starts by itself
        return loginWith(name);
    }

    /** Runs the step and answers the status of the System.exit it reached, which a SecurityManager stops. */
    private int exitStatus(Runnable step) {
        // checkPermission allows everything so that only checkExit interferes: System.exit(0) then
        // throws SecurityException("exit 0") instead of ending the test JVM.
        SecurityManager trap = new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        };
        System.setSecurityManager(trap);
        try {
            step.run();
            shadowOf(Looper.getMainLooper()).idle();
        } catch (Throwable t) {
            // The exception may arrive wrapped in others, so the whole cause chain is searched;
            // "exit 0" parses to 0 from character 5 on.
            for (Throwable c = t; c != null; c = c.getCause()) {
                if (c instanceof SecurityException && c.getMessage().startsWith("exit ")) {
                    return Integer.parseInt(c.getMessage().substring(5));
                }
            }
            // Any other failure propagates unchanged, and finally removes the manager on every
            // path so later code runs without it.
            throw t;
        } finally {
            System.setSecurityManager(null);
        }
        fail("no System.exit");
        return -1;
    }

    @Test
    public void initSucceedsAndAutoLoginOpensTheChannelLogin() throws Exception {
        String[] asked = {Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        // Denying both permissions first makes the shell ask for them, so the started activity
        // taken next is that request.
        shadowOf(app).denyPermissions(asked);
        start();
        shadowOf(shell).getNextStartedActivity(); // the permission request
        shadowOf(app).grantPermissions(asked); // the player taps Allow
        // The result with request code 1 and both grants is delivered by hand; only after it do
        // init and the auto login follow.
        shell.onRequestPermissionsResult(1, asked, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        waitFor(() -> shadowOf(shell).peekNextStartedActivity() != null);
        assertTrue(logged("init successed"));
        assertEquals(LoginActivity.class.getName(), shadowOf(shell).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void loginLoadsTheGameForTheAggregationUid() throws Exception {
        String uid = shellLogin("shell01");
        assertEquals(UserAdapter.getInstance().getUserInfo(shell).getUID(), uid);
        assertEquals(shell.getString(R.string.zy_app_url) + "?user_id=" + uid, url());
        assertEquals(View.GONE, shell.findViewById(R.id.gameLoginBtn).getVisibility());
    }

    @Test
    public void payReachesTheChannelPayPageAndThePayNotifierHearsEachResult() throws Exception {
        shellLogin("shell02");
        List<String> heard = new ArrayList<>();
        PayNotifier game = QuickSDK.getInstance().getPayNotifier();
        // The wrapper records each result and forwards it to the game's notifier, so the game's
        // own handling still runs.
        QuickSDK.getInstance().setPayNotifier(new PayNotifier() {
            public void onSuccess(String sdkOrderID, String cpOrderID, String extrasParams) {
                heard.add("success " + sdkOrderID + " " + cpOrderID);
                game.onSuccess(sdkOrderID, cpOrderID, extrasParams);
            }

            public void onFailed(String cpOrderID, String message, String trace) {
                heard.add("failed " + cpOrderID);
                game.onFailed(cpOrderID, message, trace);
            }

            public void onCancel(String cpOrderID) {
                heard.add("cancel " + cpOrderID);
                game.onCancel(cpOrderID);
            }
        });
        // Seven arguments pick the pay overload without a zone, and the pay screen's url must
        // carry the price and the role id.
        page("pay", "元宝", "6", "cp1", "r1", "剑客", "s1", "10");
        waitFor(() -> shadowOf(shell).peekNextStartedActivity() != null);
        Activity pay = open(shell);
        String payUrl = ((com.tencent.smtt.sdk.WebView) pay.findViewById(R.id.web_view)).getUrl();
        assertTrue(payUrl, payUrl.contains("price=6") && payUrl.contains("roleId=r1"));
        SdkJs sdk = (SdkJs) js(pay.getWindow().getDecorView(), "SDK");
        sdk.payCompletion("success", "", "");
        waitFor(() -> heard.size() == 1);
        // The order id reported on success is Q followed by digits and must appear in the pay url,
        // which ties the result to that order, as in "success Q123 cp1".
        assertTrue(heard.get(0), heard.get(0).matches("success Q\\d+ cp1") && payUrl.contains(heard.get(0).split(" ")[1]));

        // The eight-argument overload adds a zone; this order ends in failure through the pay
        // page's SDK object, and the next ends when back closes the pay screen, which reports a
        // cancel.
        page("pay", "元宝", "30", "cp2", "r1", "剑客", "s1", "10", "一区");
        waitFor(() -> shadowOf(shell).peekNextStartedActivity() != null);
        ((SdkJs) js(open(shell).getWindow().getDecorView(), "SDK")).payCompletion("fail", "", "余额不足");
        page("pay", "元宝", "30", "cp3", "r1", "剑客", "s1", "10", "一区");
        waitFor(() -> shadowOf(shell).peekNextStartedActivity() != null);
        open(shell).onBackPressed();
        waitFor(() -> heard.size() == 3);
        assertEquals("failed cp2", heard.get(1));
        assertEquals("cancel cp3", heard.get(2));
    }

    @Test
    public void roleType0CreatesAndAnotherTypeUpdates() throws Exception {
        shellLogin("shell03");
        // Type "0" reports a new role and type "1" an update; both reach the server, whose record
        // for the account then holds two roles.
        page("upload", "0", "1", "r1", "剑客", "s1");
        waitFor(() -> logged("创建角色成功"));
        page("upload", "1", "2", "r1", "剑客", "s1", "一区");
        waitFor(() -> logged("更新角色成功"));
        waitFor(() -> CyServer.ACCOUNTS.get("shell03").roles.size() == 2);
    }

    @Test
    public void logoutNoticeExitsOnOk() throws Exception {
        start();
        waitFor(() -> logged("init successed"));
        page("logout");
        // The page's logout shows the shell's notice, whose OK button ends the process with status
        // 0, trapped here; after that the test waits for a view named dialog_positiveButton.
        AlertDialog notice = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("您的账号在其他设备上登录,点击确定退出游戏", shadowOf(notice).getMessage());
        assertEquals(0, exitStatus(() -> notice.getButton(DialogInterface.BUTTON_POSITIVE).performClick()));
        waitFor(() -> view("dialog_positiveButton") != null);
    }

    @Test
    public void backKeyShowsTheChannelExitDialogWhoseConfirmEndsTheGame() throws Exception {
        start();
        waitFor(() -> logged("init successed"));
        shell.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        waitFor(() -> view("dialog_positiveButton") != null);
        assertEquals(0, exitStatus(() -> view("dialog_positiveButton").performClick()));
        assertTrue(shell.isFinishing());
    }

    @Test
    public void channelLogoutTellsTheGameWhichLogsInAgain() throws Exception {
        String first = shellLogin("shell04");
        // The channel logout clears the adapter's user, and the login screen it starts is
        // discarded so that loginWith opens the one the game's notifier then asks for.
        User.getInstance().logout(shell);
        assertTrue(logged("logout successed"));
        assertNull(UserAdapter.getInstance().getUserInfo(shell));
        shadowOf(shell).getNextStartedActivity(); // the channel's own login screen after its logout
        String second = loginWith("shell05"); // the one the game's LogoutNotifier asked for
        assertFalse(first.equals(second));
    }

    @Test
    public void aNewChannelLoginAfterARoleReportSwitchesTheAccount() throws Exception {
        String first = shellLogin("shell06");
        page("upload", "0", "1", "r1", "剑客", "s1");
        waitFor(() -> logged("创建角色成功"));
        // The float ball opens the channel's user centre, whose SDK object is told to log the
        // account out; btn_ok confirms, and the next login must count as an account switch, with
        // the adapter taking the new uid.
        click("iv_float_ball");
        ((SdkJs) js(view("web_view"), "SDK")).onAccountLogoutAction(); // the user centre's switch account
        click("btn_ok");
        String second = loginWith("shell07");
        assertTrue(logged("switchAccount successed"));
        assertFalse(first.equals(second));
        assertEquals(second, UserAdapter.getInstance().getUserInfo(shell).getUID());
    }

    @Test
    public void extendFunction105AnswersRealNameAndAgeOfTheUser() throws Exception {
        String uid = shellLogin("shell08");
        assertTrue(Extend.getInstance().isFunctionSupported(105));
        assertFalse(Extend.getInstance().isFunctionSupported(106));
        List<Object> answers = new ArrayList<>();
        // The callback must run before the call returns, since the answer is read right after it;
        // here age is 0 and realName false, matching the adapter's real-name value "0".
        Extend.getInstance().callFunctionWithParamsCallBack(shell, 105, new BaseCallBack() {
            public void onSuccess(Object... args) {
                answers.add(args[0]);
            }

            public void onFailed(Object... args) {
            }
        });
        JSONObject answer = (JSONObject) answers.get(0);
        assertEquals(uid, answer.getString("uid"));
        assertEquals(0, answer.getInt("age"));
        assertFalse(answer.getBoolean("realName"));
        assertEquals("0", UserAdapter.getInstance().getUserInfo(shell).getRealName());
    }

    @Test
    public void lifecycleShowsHidesAndRemovesTheFloatBall() throws Exception {
        shellLogin("shell09");
        View ball = view("iv_float_ball");
        // Pausing hides the ball and resuming shows it again, while destroying after stop exits
        // with status 0 and detaches the ball.
        controller.pause();
        assertEquals(View.GONE, ball.getVisibility());
        controller.resume();
        assertEquals(View.VISIBLE, ball.getVisibility());
        controller.pause().stop();
        assertEquals(0, exitStatus(() -> controller.destroy()));
        assertFalse(ball.isAttachedToWindow());
    }
}
