/*
 * Drives the library's pay, role-report and logout calls through the example host under
 * Robolectric. It checks two things: the codes the game's listener receives in the shared codes
 * list, and what XykjServer records. The helpers chain login, role report and pay. They clear
 * codes between steps so each assertion sees only the codes of the step under test. Pay tests walk
 * the real-name gate, the cashier web page and its exits, and the minimum-amount check.
 */
package com.example.xykjsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.KeyEvent;
import android.webkit.WebView;

import com.example.xykjsdk.http.HttpInterface;
import com.example.xykjsdk.ui.XinyouPayGameActivity;
import com.example.xykjsdk.ui.ball.RealNameAuthDialog;
import com.example.xykjsdk.ui.ball.XinyouFloatService;
import com.example.xykjsdk.util.PreferenceUtil;

import java.util.Map;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import standin.XykjServer;

/** The game's calls into the library: pay, role report, logouts. */
public class GameCallsTest extends XykjTestBase {

    /**
     * Sends a fixed role for server "7" with a created time of 1700000000. The update test reads
     * that time back as the string "1700000000". The server name holds a space and the role data
     * is a JSON string, so their round trip is checked too.
     */
    private void updateRole() {
        xykjsdk.getInstance(host).updateRole("7", "七区 青云", "剑客", "R1", "10", "1", "无", "100", "0", "1", "10", 1700000000L, "{\"job\":\"剑客\"}");
    }

    /** Logs in, reports the role, and calls pay(gameSid, roleName, roleNumber, money, other). */
    private void loginRoleAndPay() {
        login();
        updateRole();
        // The role report answers with 1008, so the wait ends once the role is stored. Clearing
        // afterwards leaves codes holding only what pay produces.
        waitUntil(() -> codes.contains("1008"));
        codes.clear();
        // The arguments are gameSid "7", role name, role number "R1", amount "6" and the game's
        // own order note "cp001".
        xykjsdk.getInstance(host).pay("7", "剑客", "R1", "6", "cp001");
    }

    private XinyouPayGameActivity cashier() {
        // Pay first creates the order over HTTP, so the cashier screen and its page load are
        // waited for, not read at once.
        XinyouPayGameActivity pay = started(XinyouPayGameActivity.class);
        WebView web = view(pay, "sdk_pay");
        waitUntil(() -> shadowOf(web).getLastLoadedUrl() != null);
        // Takes the first recorded order. Callers reach this with only one order on the server, so
        // index 0 is the order just placed.
        String id = XykjServer.orderIds().get(0);
        // The page URL must be the backend URL plus "cashier?order=<id>&ticket=<token>", where the
        // token is the seeded player's session token.
        assertEquals(XykjServer.URL + "cashier?order=" + id + "&ticket=" + XykjServer.user("xykdemo").token, shadowOf(web).getLastLoadedUrl());
        Map<String, String> order = XykjServer.order(id);
        assertEquals("6", order.get("money"));
        assertEquals("cp001", order.get("other"));
        assertEquals("unpaid", order.get("status"));
        return pay;
    }

    @Test
    public void payPassesTheRealNameGateAndThePaidCashierPageReports1003() {
        loginRoleAndPay();
        RealNameAuthDialog auth = started(RealNameAuthDialog.class);
        // With the default validate setting the gate can still be dismissed, so its close button
        // shows.
        assertEquals(View.VISIBLE, view(auth, "xykjsdk_real_name_auth_close").getVisibility());
        text(auth, "xykj_real_name_auth_name", "张三");
        text(auth, "xykj_real_name_auth_idCard", "11010519491231002X");
        click(auth, "xykj_real_name_auth_commit");
        // A valid name and ID card finish the dialog. Both the local "isFcm" flag and the server's
        // record of the card are then checked.
        waitUntil(auth::isFinishing);
        assertEquals(1, PreferenceUtil.getInt(auth, "isFcm"));
        assertEquals("11010519491231002X", XykjServer.user("xykdemo").idcard);

        XinyouPayGameActivity pay = cashier();
        // The order is marked paid on the server before the page's exit call, so the exit finds it
        // paid and reports 1003.
        XykjServer.pay(XykjServer.orderIds().get(0));
        ((XinyouPayGameActivity) shadowOf((WebView) view(pay, "sdk_pay")).getJavascriptInterface("android")).PayExit();
        assertEquals("[1003]", codes.toString());
        assertTrue(pay.isFinishing());
        // Reads the first queued service start, which carries ontype "1".
        assertEquals("1", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getStringExtra("ontype"));
    }

    @Test
    public void aForcedRealNameGateCannotBeClosedAndTheCashierFailAndExitReport1004And1005() {
        // With validate "on" the real-name gate is forced, which the hidden close button shows.
        XykjServer.validate = "on";
        loginRoleAndPay();
        RealNameAuthDialog auth = started(RealNameAuthDialog.class);
        assertEquals(View.GONE, view(auth, "xykjsdk_real_name_auth_close").getVisibility());

        // The forced dialog cannot be dismissed, so the verified flag is set directly. This lets
        // the next pay skip the gate and open the cashier.
        PreferenceUtil.putInt(host, "isFcm", 1);
        xykjsdk.getInstance(host).pay("7", "剑客", "R1", "6", "cp001");
        // The cashier's fail button reports 1004 and nothing else.
        click(cashier(), "sdk_pay_btnfail");
        assertEquals("[1004]", codes.toString());

        xykjsdk.getInstance(host).pay("7", "剑客", "R1", "0.5", "cp002"); // under the 1 yuan floor: no order
        started(XinyouPayGameActivity.class);
        waitForToast("充值金额必须大于1元");
        // Still one order: the 0.5 request was stopped with a toast before any order was created.
        assertEquals(1, XykjServer.orderIds().size());

        xykjsdk.getInstance(host).pay("7", "剑客", "R1", "6", "cp001");
        XinyouPayGameActivity pay = started(XinyouPayGameActivity.class);
        // Back on the pay screen opens a confirm dialog instead of leaving. Its "no" button then
        // reports 1005 and finishes the screen.
        pay.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(MResource.getIdByName(pay, "id", "xykjsdk_dialog_no")).performClick();
        assertEquals("[1004, 1005]", codes.toString());
        assertTrue(pay.isFinishing());
    }

    @Test
    public void aRefusedSwitchQueryReports1004() {
        // Only the host and listener are set up here. The pay call goes out without a login.
        openLogin();
        // A product id the backend refuses makes the switch query fail. The base setup resets
        // URL_Pid before every test, so nothing needs restoring here.
        HttpInterface.URL_Pid = "2002";
        xykjsdk.getInstance(host).pay("7", "剑客", "R1", "6", "cp001");
        waitUntil(() -> !codes.isEmpty());
        // A 3-argument report puts the backend's JSON in the middle part, so the entry reads "1004
        // {\"code\":\"2\"...".
        assertTrue(codes.toString(), codes.get(0).startsWith("1004 {\"code\":\"2\""));
    }

    @Test
    public void updateRoleInitsTheServerThenReportsTheRoleOr10019() {
        login();
        codes.clear();
        updateRole();
        waitUntil(() -> codes.contains("1008"));
        // A successful report also stores the server name locally under "sname".
        assertEquals("七区 青云", PreferenceUtil.getString(host, "sname"));
        // Roles are keyed by uid, server id and role number; 10001 is the seeded player's uid.
        Map<String, String> role = XykjServer.role("10001", "7", "R1");
        assertEquals("{\"job\":\"剑客\"}", role.get("roledata"));
        assertEquals("1700000000", role.get("createtime"));
        assertEquals("剑客", role.get("rolename"));

        // Resetting the backend drops its state, so the next report fails with code "5". The
        // listener gets 10019 and a "Code5" toast appears.
        XykjServer.reset();
        updateRole();
        // Size 2 means the 1008 from the first report plus the failure entry.
        waitUntil(() -> codes.size() == 2);
        assertTrue(codes.toString(), codes.get(1).startsWith("10019 {\"code\":\"5\""));
        waitForToast("Code5");
        codes.clear();
        // Values holding "&", "+" and "%" must reach the backend unchanged, which the role and
        // sname checks below confirm.
        xykjsdk.getInstance(host).updateRole("8", "八区 A&B", "剑客&法师+1", "R2", "10", "1", "无", "100", "0", "1", "10", 1700000000L, "{\"job\":\"50%\"}");
        waitUntil(() -> codes.contains("1008"));
        assertEquals("八区 A&B", PreferenceUtil.getString(host, "sname"));
        assertEquals("剑客&法师+1", XykjServer.role("10001", "8", "R2").get("rolename"));
        assertEquals("{\"job\":\"50%\"}", XykjServer.role("10001", "8", "R2").get("roledata"));
    }

    @Test
    public void logoutsClearTheSessionStopTheBallAndReportTheirCodes() {
        login();
        codes.clear();
        Application app = RuntimeEnvironment.getApplication();
        xykjsdk.getInstance(host).Logoutlogin();
        // The latest dialog is the logout confirm. Its "no" button reports 10017 with "取消退出" and
        // leaves the uid in place.
        ShadowDialog.getLatestDialog().findViewById(MResource.getIdByName(host, "id", "xykjsdk_dialog_no")).performClick();
        assertEquals("[10017 取消退出 ]", codes.toString());
        assertEquals("10001", PreferenceUtil.getString(host, "uid"));

        xykjsdk.getInstance(host).Logoutlogin();
        // "yes" clears the uid and name and stops the floating-ball service.
        ShadowDialog.getLatestDialog().findViewById(MResource.getIdByName(host, "id", "xykjsdk_dialog_yes")).performClick();
        assertEquals("", PreferenceUtil.getString(host, "uid"));
        assertEquals("", PreferenceUtil.getString(host, "uname"));
        assertEquals(XinyouFloatService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());

        // The uid is put back before each direct logout call, so the cleared value proves that
        // this call cleared it.
        PreferenceUtil.putString(host, "uid", "10001");
        xykjsdk.getInstance(host).LogoutLogin();
        assertEquals("", PreferenceUtil.getString(host, "uid"));
        PreferenceUtil.putString(host, "uid", "10001");
        xykjsdk.getInstance(host).LogoutLoginGame();
        assertEquals("", PreferenceUtil.getString(host, "uid"));
        // After the cancel entry, the "yes" click and the two direct logouts leave 1006, 1006 and
        // 1014 in that order.
        assertEquals("[10017 取消退出 , 1006, 1006, 1014]", codes.toString());
        assertEquals(new Intent(app, XinyouFloatService.class).getComponent(), shadowOf(app).getNextStoppedService().getComponent());
    }
}
