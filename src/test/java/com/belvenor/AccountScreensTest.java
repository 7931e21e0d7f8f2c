/*
 * Drives the screens a player reaches after logging in, using CyTestBase's helpers. login or
 * openAccountCentre get there; view, click and type work the topmost shown window while idling the
 * main looper. The codes and msgs lists, filled in pairs by the listener, show what the bridge
 * answered. Backend state is read straight from CyServer's static ACCOUNTS map, and each test
 * registers its own account name.
 */
package com.belvenor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.WindowManagerGlobal;
import android.widget.ListView;
import android.widget.TextView;

import com.cy.yyjia.sdk.activity.LoginActivity;
import com.cy.yyjia.sdk.center.SdkManager;
import com.cy.yyjia.sdk.data.AccountStorage;
import com.cy.yyjia.sdk.dialog.BindPhoneDialog;
import com.cy.yyjia.sdk.dialog.NoticeDialog;
import com.cy.yyjia.sdk.js.SdkJs;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

import java.util.Map;

import standin.CyServer;

/** After login: account centre, real-name, bind phone, switch account, float ball, popups. */
public class AccountScreensTest extends CyTestBase {

    /**
     * view returns null when no shown view has the id, so this throws rather than returning an
     * empty string.
     */
    private String text(String id) {
        return ((TextView) view(id)).getText().toString();
    }

    @Test
    public void accountCentreAddsAndRenamesSubAccounts() throws Exception {
        openAccountCentre("centre01");
        click("btn_add");
        type("et_nickname", "二号");
        click("btn_ok");
        ListView list = (ListView) view("lv_subsidiary");
        // The new account starts with one sub-account, so after one add the list must reach two
        // rows.
        waitFor(() -> list.getAdapter().getCount() == 2);
        click("tv_modify");
        // The edit dialog opens filled with the first row's name, which shows that tv_modify edits
        // row 0.
        assertEquals("小号1", ((TextView) view("et_nickname")).getText().toString());
        type("et_nickname", "大号");
        click("btn_ok");
        // Each sub entry on the backend is an array whose element 1 is the nickname; the rename
        // must reach it before the list is checked.
        waitFor(() -> "大号".equals(CyServer.ACCOUNTS.get("centre01").subs.get(0)[1]));
        // The row is rebuilt through getView so the check reads what the adapter binds after the
        // rename, not a view already on screen.
        waitFor(() -> "大号".equals(((TextView) list.getAdapter().getView(0, null, list).findViewById(view("tv_name").getId())).getText().toString()));
    }

    @Test
    public void doubleTapOnAddThenARowOfAnotherStatus() throws Exception {
        openAccountCentre("centre02");
        // A sub-account inserted straight into the backend, with values unlike the normal rows, so
        // the list holds a row of another status when it next reloads.
        CyServer.ACCOUNTS.get("centre02").subs.add(new String[]{"sub_off", "停用", "yes"});
        // The window count before the dialog opens; it must be the same once the dialog closes.
        int windows = WindowManagerGlobal.getInstance().getWindowViews().size();
        click("btn_add");
        type("et_nickname", "二号");
        View ok = view("btn_ok");
        // Two clicks without idling in between simulate a double tap. The backend count, the
        // closed dialog and the window count below pin what that leaves behind.
        ok.performClick();
        ok.performClick();
        ListView list = (ListView) view("lv_subsidiary");
        settle();
        assertEquals(4, CyServer.ACCOUNTS.get("centre02").subs.size());
        assertNull(view("et_nickname"));
        assertEquals(windows, WindowManagerGlobal.getInstance().getWindowViews().size());
        // Passing row 0's view as the convertView makes the adapter reuse it. The empty tv_name
        // checks that binding row 1 overwrites row 0's name instead of keeping it.
        View row = list.getAdapter().getView(1, list.getAdapter().getView(0, null, list), list);
        assertEquals("", ((TextView) row.findViewById(view("tv_name").getId())).getText().toString());
        row.findViewById(view("tv_go").getId()).performClick();
        // Tapping enter on that row must not log the player into the game.
        assertFalse(codes.contains(XinyouCallBackNumber.CallBack_Login));
    }

    @Test
    public void realNameVerifiesThenAnswersTheStoredDetails() throws Exception {
        login("real01");
        bridge().realname(listener);
        type("et_user_name", "张三");
        type("et_id_num", "110101200001011234");
        click("btn_submit");
        // The second realname call must find the stored verification, so the test waits until
        // AccountStorage has it.
        waitFor(() -> AccountStorage.isAuthentication(game, "real01"));
        bridge().realname(listener);
        // codes and msgs are appended together, so the index of a code in one list finds its
        // payload in the other.
        Map<?, ?> answer = (Map<?, ?>) msgs.get(codes.indexOf(XinyouCallBackNumber.CallBack_Renzheng));
        assertEquals("张三", answer.get("realName"));
        assertEquals("110101200001011234", answer.get("idCard"));
        assertEquals(CyServer.ACCOUNTS.get("real01").age, answer.get("age"));
        // The name and ID number must reach the game through the callback but never appear in the
        // log.
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            assertFalse(item.msg.contains("110101200001011234") || item.msg.contains("张三"));
        }
    }

    @Test
    public void bindPhoneBySmsCode() throws Exception {
        login("bind01");
        new BindPhoneDialog().showDialog(game);
        type("et_tel", "13900000002");
        click("btn_send_code");
        // Waits until the backend has issued a code for the number, then types that code back.
        waitFor(() -> CyServer.smsCode("13900000002") != null);
        type("et_identifying_code", CyServer.smsCode("13900000002"));
        click("btn_verification_complete");
        waitFor(() -> AccountStorage.getBoundPhone(game, "bind01"));
        assertEquals("13900000002", CyServer.ACCOUNTS.get("bind01").phone);
    }

    @Test
    public void cutLoginLogsOutAndInAgain() throws Exception {
        login("cut01");
        // Clearing codes drops login()'s own CallBack_Login, so the wait below only passes on the
        // new login.
        codes.clear();
        bridge().cutLogin(listener);
        // cutLogin clears the login state at once, before any screen is opened.
        assertFalse(AccountStorage.isLogin(game));
        open(game);
        type("et_account", "cut01");
        type("et_password", "pass123");
        click("btn_login");
        click("tv_go");
        waitForCode(XinyouCallBackNumber.CallBack_Login);
    }

    @Test
    public void exitDialogsLogoutButtonLogsOut() throws Exception {
        login("exit01");
        bridge().loginoutGame(listener);
        click("dialog_logoutButton");
        assertFalse(AccountStorage.isLogin(game));
        // The exit dialog's logout button also starts LoginActivity.
        assertEquals(LoginActivity.class.getName(), shadowOf(game).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void floatBallShowsHidesAndOpensTheUserCentre() throws Exception {
        login("ball01");
        bridge().showFlat();
        // showFlat shows the ball asynchronously, while hindFlat removes it at once; juheonResume
        // brings it back so the click below finds it.
        waitFor(() -> view("iv_float_ball") != null);
        bridge().hindFlat();
        assertNull(view("iv_float_ball"));
        bridge().juheonResume();
        click("iv_float_ball");
        View page = view("web_view");
        SdkJs sdk = (SdkJs) js(page, "SDK");
        // The user-centre page is loaded for the float entry and this game's id.
        assertTrue(shadowOf(webView(page)).getLastLoadedUrl().endsWith("ac=float&gameId=1001"));
        sdk.onAutoLoginAction(false);
        assertFalse(AccountStorage.isAutoLogin(game));
        // The JS bridge returns true and starts an mqqwpa intent for the chat; the game link
        // starts a market intent.
        assertTrue(sdk.openQQChart("10000"));
        assertEquals("mqqwpa", shadowOf(game).getNextStartedActivity().getData().getScheme());
        sdk.onGamePlayAction("1001", "game");
        Intent store = shadowOf(game).getNextStartedActivity();
        assertEquals("market", store.getData().getScheme());
        sdk.onAccountLogoutAction();
        // Logging out from the page opens a dialog whose change button leads back to the account
        // centre.
        click("btn_change");
        waitFor(() -> view("tv_go") != null);
        sdk.onFloatStatusAction(false);
        // Idles the looper so the float-status change is stored before it is read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertFalse(AccountStorage.getFloatStatus(game));
        // juheonDestroy removes the ball along with the other teardown.
        bridge().juheonDestroy();
        assertNull(view("iv_float_ball"));
    }

    @Test
    public void couponPopupAfterLoginOpensTheCouponPage() throws Exception {
        login("coupon01");
        // The coupon popup appears on its own after login, once the backend's reply comes in.
        waitFor(() -> view("iv_get_coupon") != null);
        click("iv_get_coupon");
        waitFor(() -> view("web_view") != null);
        assertTrue(shadowOf(webView(view("web_view"))).getLastLoadedUrl().contains("ac=coupon"));
        click("iv_close");
        assertNull(view("web_view"));
    }

    @Test
    public void noticeAndDebugDialogs() throws Exception {
        login("notice01");
        new NoticeDialog().showDialog(game);
        waitFor(() -> view("web_view") != null);
        assertTrue(shadowOf(webView(view("web_view"))).getLastLoadedUrl().contains("ac=notice"));
        click("iv_dismiss");
        // The debug dialog lists the current user, shown here by the account name in its text.
        SdkManager.getInstance().test();
        waitFor(() -> view("tv_content") != null);
        assertTrue(text("tv_content").contains("用户名：notice01"));
    }
}
