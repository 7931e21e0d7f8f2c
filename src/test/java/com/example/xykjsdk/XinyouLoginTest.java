/*
 * Tests the login screen's flows against XykjServer: password login into the main account, a wrong
 * password, sub-account management and registration. Each test starts from openLogin in the base
 * class. It then checks the listener codes, the saved preferences and the activities or services
 * started. Screens that return results get them fed back by hand through receiveResult, as the
 * system would.
 */
package com.example.xykjsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;

import com.example.xykjsdk.ui.XinyouForgetActivity;
import com.example.xykjsdk.ui.XinyouLoginActivity;
import com.example.xykjsdk.ui.XinyouRegisterActivity;
import com.example.xykjsdk.ui.ball.XinyouFloatService;
import com.example.xykjsdk.ui.ball.ui.SmallNumberActivity;
import com.example.xykjsdk.util.PreferenceUtil;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import standin.Servers;
import standin.XykjServer;

public class XinyouLoginTest extends XykjTestBase {

    @Test
    public void loginTakesTheMainAccountStoresTheSessionAndStartsTheBall() {
        XinyouLoginActivity login = login();
        // Taking the main account reports one 3-argument code: 1002 with uid 10001 and name
        // "xykdemo".
        assertEquals("[1002 10001 xykdemo]", codes.toString());
        assertTrue(login.isFinishing());
        assertEquals("10001", PreferenceUtil.getString(login, "uid"));
        assertEquals("xykdemo", PreferenceUtil.getString(login, "uname"));
        assertEquals(XykjServer.user("xykdemo").token, PreferenceUtil.getString(login, "token"));
        // Besides the session, login saves "gid" and "WDKF_show" as "1".
        assertEquals("1", PreferenceUtil.getString(login, "gid"));
        assertEquals("1", PreferenceUtil.getString(login, "WDKF_show"));
        // Login starts the floating-ball service with ontype "1".
        Intent ball = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(XinyouFloatService.class.getName(), ball.getComponent().getClassName());
        assertEquals("1", ball.getStringExtra("ontype"));
    }

    @Test
    public void wrongPasswordShowsTheBackendMessageAndReports10016() {
        XinyouLoginActivity login = openLogin();
        text(login, "sdk_login_edtaccount", "xykdemo");
        text(login, "sdk_login_edtpassword", "654321");
        click(login, "sdk_login_btnlogin");
        waitUntil(() -> !codes.isEmpty());
        // The backend's JSON follows 10016; its code "26" is the wrong-password reply.
        assertTrue(codes.get(0).startsWith("10016 {"));
        assertTrue(codes.get(0).contains("\"code\":\"26\""));
        waitForToast("登陆密码错误");
        // A failed login leaves the screen open for another try.
        assertFalse(login.isFinishing());
    }

    @Test
    public void subAccountsAreCreatedDeletedEnteredAndVipOnesNeedThePrivilege() {
        // The seeded player lists two sub-accounts. Creating one makes three, and deleting row 0
        // brings it back to two.
        SmallNumberActivity small = passwordLogin(openLogin());
        ListView list = view(small, "xykjsdk_small_number_listView");

        click(small, "xykjsdk_small_number_create_account");
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(MResource.getIdByName(small, "id", "xykjsdk_small_number_dialog_input_name"))).setText("法师小号");
        dialog.findViewById(MResource.getIdByName(small, "id", "xykjsdk_small_number_dialog_sure")).performClick();
        waitUntil(() -> list.getAdapter().getCount() == 3);

        row(list, 0, "xykjsdk_small_number_item_delete");
        ShadowDialog.getLatestDialog().findViewById(MResource.getIdByName(small, "id", "xykjsdk_small_number_dialog_sure")).performClick();
        waitUntil(() -> list.getAdapter().getCount() == 2);
        // After the delete, "VIP小号" is first on the server's list.
        assertEquals("VIP小号", XykjServer.user("xykdemo").subs.get(0).get("uname"));

        // With the privileges cleared, entering the VIP sub-account is refused with a toast and
        // reports no code.
        XykjServer.user("xykdemo").privileges.clear();
        row(list, 0, "xykjsdk_small_number_item_to_game");
        waitForToast("vip等级不足");
        assertTrue(codes.isEmpty());

        row(list, 1, "xykjsdk_small_number_item_to_game");
        // Row 1 is the newly created "法师小号". Entering it reports 1013 with its uid and name, saves
        // that uid as "muid" and finishes with result 1000.
        String sub = (String) XykjServer.user("xykdemo").subs.get(1).get("uid");
        assertEquals("[1013 " + sub + " 法师小号]", codes.toString());
        assertEquals(sub, PreferenceUtil.getString(small, "muid"));
        assertTrue(small.isFinishing());
        assertEquals(1000, shadowOf(small).getResultCode());
    }

    private static void row(ListView list, int position, String id) {
        // Binds a new row view for the position rather than reading the one on screen; the click
        // reaches the adapter's handler either way.
        View row = list.getAdapter().getView(position, null, list);
        row.findViewById(MResource.getIdByName(list.getContext(), "id", id)).performClick();
    }

    @Test
    public void registerSendsTheCodeNeedsTheAgreementAndReturnsTheNewAccount() {
        // This validate setting hides the real-name row on the register screen.
        XykjServer.validate = "offed";
        XinyouLoginActivity login = openLogin();
        click(login, "sdk_login_txtregister");
        XinyouRegisterActivity reg = started(XinyouRegisterActivity.class);
        assertEquals(View.GONE, view(reg, "sdk_reg_llrealname").getVisibility());
        text(reg, "sdk_reg_edtaccount", "13900001111");
        click(reg, "sdk_reg_btnsend");
        // The code sent to the phone is read from XykjServer's last code for that number.
        waitForToast("验证码已发送");
        text(reg, "sdk_reg_edtcode", XykjServer.lastCode("13900001111"));
        text(reg, "sdk_reg_edtpassword", "abc123");
        click(reg, "sdk_reg_btnreg");
        // Registering before accepting the agreement only toasts.
        waitForToast("请先阅读并同意用户协议");
        click(reg, "sdk_reg_txtxieyi");
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil(((CheckBox) view(reg, "sdk_reg_cbxieyi"))::isChecked);
        click(reg, "sdk_reg_btnreg");
        waitUntil(reg::isFinishing);
        assertEquals(Servers.md5("abc123"), XykjServer.user("13900001111").md5pass);

        // Passes the register screen's result back to login, which fills the account field with
        // the new number.
        shadowOf(login).receiveResult(new Intent(login, XinyouRegisterActivity.class), shadowOf(reg).getResultCode(), shadowOf(reg).getResultIntent());
        assertEquals("13900001111", ((EditText) view(login, "sdk_login_edtaccount")).getText().toString());
        click(login, "sdk_login_btnlogin");
        // Logging in as the new account goes on to the account-choice screen.
        started(SmallNumberActivity.class);
        assertEquals("13900001111", PreferenceUtil.getString(login, "uname"));

        click(login, "sdk_login_txtforget");
        XinyouForgetActivity forget = started(XinyouForgetActivity.class);
        // Opened from the login screen without a "uname" extra, forgot password shows the account
        // row.
        assertEquals(View.VISIBLE, view(forget, "sdk_llaccount").getVisibility());
    }
}
