/*
 * Works the login dialog that LoginActivity shows, and the screens reached from it, by typing and
 * clicking through CyTestBase's helpers. Results are read from toasts, the fields the screens fill
 * in, AccountStorage, and CyServer's account map. openLogin gives each test a fresh login screen
 * after init. Registration and password reset end back at the login dialog with the account
 * already entered.
 */
package com.belvenor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.support.v4.content.FileProvider;
import android.text.InputType;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.cy.yyjia.sdk.activity.WebViewActivity;
import com.cy.yyjia.sdk.data.AccountStorage;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Map;

import standin.CyServer;

/** The login dialog and the screens it opens: register variants, forget password, WeChat. */
public class LoginScreensTest extends CyTestBase {

    /**
     * init must answer CallBack_Start before login, which starts LoginActivity; open then builds
     * that Activity.
     */
    private Activity openLogin() throws Exception {
        init();
        bridge().login(listener);
        return open(game);
    }

    private String text(String id) {
        return ((TextView) view(id)).getText().toString();
    }

    @Test
    public void emptyAccountOrPasswordShowsTheDialogsMessage() throws Exception {
        openLogin();
        click("btn_login");
        // The account is checked before the password, so an empty form shows only the account
        // message.
        assertEquals("请输入账号", ShadowToast.getTextOfLatestToast());
        type("et_account", "someone");
        click("btn_login");
        assertEquals("密码须为6-20位", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void showPasswordAndAutoLoginToggle() throws Exception {
        openLogin();
        click("iv_show_password");
        // Each tap flips the password field between visible and hidden input types.
        assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD, ((EditText) view("et_password")).getInputType());
        click("iv_show_password");
        assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD, ((EditText) view("et_password")).getInputType());
        click("iv_auto_login");
        // The auto-login box is on to start with; one tap turns it off in storage.
        assertFalse(AccountStorage.isAutoLogin(game));
    }

    @Test
    public void autoLoginOnTheNextStart() throws Exception {
        login("auto01");
        // After one login, a second call logs in by itself: LoginActivity finishes without input
        // and the account centre opens.
        bridge().login(listener);
        Activity again = open(game);
        waitFor(again::isFinishing);
        waitFor(() -> view("tv_go") != null);
    }

    @Test
    public void savedAccountsPickOneDeleteOne() throws Exception {
        login("saved01");
        CyServer.create("saved02", "pass456");
        AccountStorage.saveAccount(game, "saved02", "pass456");
        // Marking the player as logged out keeps the login dialog from logging in automatically.
        AccountStorage.setLoggedIn(game, false);
        openLogin();
        click("iv_account_list");
        ListView list = (ListView) view("lv_account_list");
        assertEquals(3, list.getAdapter().getCount());
        // Deleting row 0 must leave only saved02 stored, so row 0 was saved01.
        list.getAdapter().getView(0, null, list).findViewById(app.getResources().getIdentifier("iv_delete", "id", app.getPackageName())).performClick();
        assertEquals(new ArrayList<>(java.util.List.of("saved02")), new ArrayList<>(AccountStorage.getSavedAccounts(game).keySet()));
        click("iv_account_list");
        // After the delete, row 0 is saved02; picking it logs that account in.
        list.performItemClick(null, 0, 0);
        waitFor(() -> "saved02".equals(AccountStorage.getUsername(game)) && AccountStorage.isLogin(game));
    }

    @Test
    public void accountRegisterChecksThenEndsAtLoginFilled() throws Exception {
        Activity login = openLogin();
        click("tv_register_now");
        // Each tap shows the first failing rule, in this order: account format, password, repeated
        // password, agreement, then matching passwords.
        click("btn_enter_game");
        assertEquals("账号须为6-20位字母、数字或下划线", ShadowToast.getTextOfLatestToast());
        type("et_account", "newbie01");
        click("btn_enter_game");
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
        type("et_password", "pass123");
        click("btn_enter_game");
        assertEquals("请再次输入密码", ShadowToast.getTextOfLatestToast());
        type("et_repeat_password", "pass124");
        click("btn_enter_game");
        assertEquals("请先阅读并同意用户协议", ShadowToast.getTextOfLatestToast());
        click("iv_read_agreement");
        click("btn_enter_game");
        assertEquals("两次输入的密码不一致", ShadowToast.getTextOfLatestToast());
        click("tv_agreement");
        // The agreement link opens WebViewActivity with its title and the agreement page.
        Activity page = open(login);
        assertTrue(page instanceof WebViewActivity);
        assertEquals("用户协议", text("tv_title"));
        assertTrue(shadowOf(webView(page.getWindow().getDecorView())).getLastLoadedUrl().contains("ac=agreement"));
        page.finish();
        click("btn_save_screen");
        assertEquals("截图已保存", ShadowToast.getTextOfLatestToast());
        type("et_repeat_password", "pass123");
        click("btn_enter_game");
        // A successful registration returns to the login dialog with the new account entered and
        // stored on the backend.
        waitFor(() -> view("btn_login") != null);
        assertEquals("newbie01", text("et_account"));
        assertEquals("pass123", CyServer.ACCOUNTS.get("newbie01").password);
    }

    @Test
    public void touristRegisterEndsAtLoginFilled() throws Exception {
        Activity login = openLogin();
        click("ll_tourist_login");
        // The tourist form fills in a name starting with "yk" and the password "123456" by itself,
        // after a reply.
        waitFor(() -> text("et_user_name").startsWith("yk"));
        String name = text("et_user_name");
        assertEquals("123456", text("et_password"));
        click("iv_read_agreement");
        click("btn_register");
        waitFor(login::isFinishing);
        // After registering, LoginActivity finishes and starts a new login screen, which must show
        // the tourist name.
        open(game);
        waitFor(() -> view("et_account") != null);
        assertEquals(name, text("et_account"));
        assertNotNull(CyServer.ACCOUNTS.get(name));
    }

    @Test
    public void phoneRegisterWithAreaCodeAndSmsCode() throws Exception {
        openLogin();
        click("tv_register_now");
        click("tv_change_tel_register");
        click("tv_area_code");
        ((ListView) view("lv_area_code")).performItemClick(null, 1, 1);
        // Item 1 of the area-code list sets the code to +852.
        assertEquals("+852", text("tv_area_code"));
        type("et_tel", "61234567");
        click("btn_send_code");
        waitFor(() -> CyServer.smsCode("61234567") != null);
        // Always types a wrong code: "111111" if the backend issued "000000", otherwise "000000".
        type("et_identifying_code", "000000".equals(CyServer.smsCode("61234567")) ? "111111" : "000000");
        type("et_password", "pass123");
        click("btn_register");
        // A wrong code shows the backend's message and does not register.
        waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        type("et_identifying_code", CyServer.smsCode("61234567"));
        click("btn_register");
        waitFor(() -> view("btn_login") != null);
        assertEquals("61234567", text("et_account"));
        // A phone registration uses the number as the account name and stores it as the account's
        // phone.
        assertEquals("61234567", CyServer.ACCOUNTS.get("61234567").phone);
    }

    @Test
    public void forgetPasswordBySmsCodeEndsAtLoginFilled() throws Exception {
        // The account is found through its bound phone, so the login dialog ends up filled with
        // forget01, not the number.
        CyServer.create("forget01", "oldpass").phone = "13800000001";
        openLogin();
        click("tv_forget_password");
        type("et_tel", "13800000001");
        click("btn_send_code");
        waitFor(() -> CyServer.smsCode("13800000001") != null);
        type("et_identifying_code", CyServer.smsCode("13800000001"));
        type("et_password", "newpass");
        click("btn_submit");
        waitFor(() -> view("btn_login") != null);
        assertEquals("forget01", text("et_account"));
        assertEquals("newpass", CyServer.ACCOUNTS.get("forget01").password);
    }

    @Test
    public void weChatLoginWithoutTheMediatorAppInstallsItReadOnly() throws Exception {
        Activity login = openLogin();
        // FileProvider keeps the roots it read (a test's folders) in a static cache: drop an earlier test's, and this one's for the tests after
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        Map<?, ?> roots = (Map<?, ?>) cache.get(null);
        roots.clear();
        // The cache is cleared again right after the click so this test's folders do not carry
        // over.
        click("ll_wx_login");
        roots.clear();
        Intent install = shadowOf(login).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The install intent must grant read access to the package file but not write access.
        assertEquals(Intent.FLAG_GRANT_READ_URI_PERMISSION, install.getFlags() & (Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION));
    }

    @Test
    public void weChatLoginThroughTheMediatorApp() throws Exception {
        PackageInfo mediator = new PackageInfo();
        mediator.packageName = "com.cy.yyjia.sdk.mediator";
        // Installing a package with the mediator's name makes the login send WeChat sign-in to it.
        shadowOf(app.getPackageManager()).installPackage(mediator);
        Activity login = openLogin();
        click("ll_wx_login");
        Intent asked = shadowOf(login).getNextStartedActivityForResult().intent;
        assertEquals("weixin", asked.getStringExtra("way"));
        // The request asks for the weixin way and carries a sign that is not empty.
        assertNotEquals("", asked.getStringExtra("sign"));
        // the mediator app answers as it would after WeChat sign-in
        shadowOf(login).receiveResult(asked, Activity.RESULT_OK, new Intent().putExtra("openId", "o1").putExtra("accessToken", "t1"));
        waitFor(login::isFinishing);
        click("tv_go");
        waitForCode(XinyouCallBackNumber.CallBack_Login);
        // The account name is "wx_" followed by the openId the mediator returned.
        assertEquals("wx_o1", AccountStorage.getUserName(game));
    }
}
