/*
 * Calls each job the aggregation layer uses through the belvenor bridge, then checks the callback
 * codes the listener collected and the backend state in CyServer. Tests reach their start point
 * through CyTestBase's init and login; pay and logout then go on to the Activities the bridge
 * starts, opened with open(game).
 */
package com.belvenor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.cy.yyjia.sdk.activity.LoginActivity;
import com.cy.yyjia.sdk.activity.SdkPayActivity;
import com.cy.yyjia.sdk.center.SdkManager;
import com.cy.yyjia.sdk.data.AccountStorage;
import com.cy.yyjia.sdk.js.SdkJs;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.LinkedHashMap;
import java.util.Map;

import standin.CyServer;

/** The jobs the aggregation layer calls: init, login, pay, roles, logout, exit. */
public class BelvenorTest extends CyTestBase {

    @Test
    public void initAnswersStartAndShowsTheBackendsError() throws Exception {
        init();
        // The version comes from the config loaded by init.
        assertEquals("1.0", SdkManager.getInstance().getConfigInfo().getSdkVersion());
        // With the game removed from the backend, init fails. The backend's message must show as a
        // toast, and no callback code may be sent.
        CyServer.GAMES.remove("1001");
        try {
            codes.clear();
            bridge().init(new LinkedHashMap<>(), listener);
            waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
            assertEquals("游戏不存在或已下线", ShadowToast.getTextOfLatestToast());
            assertTrue(codes.isEmpty());
        } finally {
            // GAMES is static and shared by every test, so the game is put back even when an
            // assertion fails.
            CyServer.GAMES.add("1001");
        }
    }

    @Test
    public void loginAnswersUidAndTheChosenSubAccount() throws Exception {
        login("player01");
        Map<?, ?> result = (Map<?, ?>) msgs.get(codes.indexOf(XinyouCallBackNumber.CallBack_Login));
        CyServer.Account account = CyServer.ACCOUNTS.get("player01");
        assertEquals(account.uid, result.get("uid"));
        // Login enters with the first sub-account, so its id comes back as the sessionId.
        assertEquals(account.subs.get(0)[0], result.get("sessionId"));
    }

    @Test
    public void payAnswersSuccessFailureAndExit() throws Exception {
        LinkedHashMap<String, String> order = new LinkedHashMap<>();
        // Each field's value is its key plus "1", for example orderId becomes "orderId1", which
        // the URL check below relies on.
        for (String k : new String[]{"orderId", "productName", "productDesc", "price", "roleId", "serverId", "callBackInfo"}) {
            order.put(k, k + "1");
        }
        init();
        bridge().Pay(order, listener);
        Activity pay = open(game);
        assertTrue(pay instanceof SdkPayActivity);
        SdkJs sdk = (SdkJs) js(pay.getWindow().getDecorView(), "SDK");
        // A "success" result answers CallBack_PaySuccess and finishes the pay screen.
        sdk.payCompletion("success", "orderId1", "");
        waitForCode(XinyouCallBackNumber.CallBack_PaySuccess);
        assertTrue(pay.isFinishing());
        assertTrue(shadowOf(webView(pay.getWindow().getDecorView())).getLastLoadedUrl().contains("ac=pay&apiVersion=1&orderId=orderId1"));
        sdk.payCompletion("", "orderId1", "");
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // A first-occurrence index one short of the size means PaySuccess is still the last code:
        // an empty status added nothing.
        assertEquals(1, codes.size() - codes.indexOf(XinyouCallBackNumber.CallBack_PaySuccess));
        // On "fail" the message passed in is shown as a toast as well as answering
        // CallBack_PayFail.
        sdk.payCompletion("fail", "orderId1", "余额不足");
        waitForCode(XinyouCallBackNumber.CallBack_PayFail);
        assertEquals("余额不足", ShadowToast.getTextOfLatestToast());
        bridge().Pay(order, listener);
        // Leaving the pay screen with back answers CallBack_PayExit.
        open(game).onBackPressed();
        waitForCode(XinyouCallBackNumber.CallBack_PayExit);
    }

    @Test
    public void storedValuesMeetAcrossTheirNames() throws Exception {
        init();
        AccountStorage.saveUserName(game, "u1");
        AccountStorage.saveToken(game, "t1");
        AccountStorage.setLoggedIn(game, true);
        AccountStorage.setRealNameVerified(game, true, "u1");
        AccountStorage.saveBindState(game, true, "u1");
        assertEquals("u1", SdkManager.getInstance().getUserName());
        assertEquals("t1", SdkManager.getInstance().getSessionId());
        assertTrue(AccountStorage.isLogin(game));
        assertTrue(AccountStorage.isAuthentication(game, AccountStorage.getCurrentUser(game)));
        assertTrue(AccountStorage.getBoundPhone(game, "u1"));
        AccountStorage.setLogin(game, false);
        assertFalse(AccountStorage.isLoggedIn(game));
    }

    @Test
    public void rolesGoToTheBackendAndAnswer() throws Exception {
        login("player02");
        LinkedHashMap<String, String> role = new LinkedHashMap<>();
        role.put("roleId", "r1");
        role.put("roleName", "剑客");
        role.put("zoneId", "z1");
        role.put("zoneName", "一区");
        bridge().creatRole(role, listener);
        bridge().upRole(role, listener);
        // Creating and updating a role each send one record to the backend, giving two entries.
        waitFor(() -> CyServer.ACCOUNTS.get("player02").roles.size() == 2);
        assertTrue(codes.contains(XinyouCallBackNumber.CallBack_CreatRole));
        assertTrue(codes.contains(XinyouCallBackNumber.CallBack_Role));
        // Each record joins its fields with "|"; only the tail of role id, name, zone id and zone
        // name is checked.
        assertTrue(CyServer.ACCOUNTS.get("player02").roles.get(0).endsWith("|r1|剑客|z1|一区"));
    }

    @Test
    public void logoutAnswersAndShowsLoginAgain() throws Exception {
        login("player03");
        bridge().loginout(listener);
        assertTrue(codes.contains(XinyouCallBackNumber.CallBack_LoginExit));
        assertEquals(LoginActivity.class.getName(), shadowOf(game).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void exitConfirmAnswers1014AndCancelAnswersNothing() throws Exception {
        init();
        bridge().loginoutGame(listener);
        click("dialog_negativeButton");
        assertFalse(codes.contains(1014));
        bridge().loginoutGame(listener);
        waitFor(() -> view("dialog_positiveButton") != null);
        game = host.recreate().get(); // e.g. the screen turns
        click("dialog_positiveButton");
        assertTrue(codes.contains(1014));
    }
}
