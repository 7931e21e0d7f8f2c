/*
 * Exercises forgot password, the pay-password reset and the security question and mail bindings.
 * Each submit passes a picture captcha first. The helpers read the current code from the Code
 * singleton right after each redraw, since every click on the image replaces it. Results are
 * checked on screen and in XykjServer's user record.
 */
package com.example.xykjsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.example.xykjsdk.ui.XinyouForgetActivity;
import com.example.xykjsdk.ui.XinyouLoginActivity;
import com.example.xykjsdk.ui.XinyouMibaoActivity;
import com.example.xykjsdk.util.Code;
import com.example.xykjsdk.util.PreferenceUtil;

import org.junit.Test;
import org.robolectric.Robolectric;

import standin.Servers;
import standin.XykjServer;

/** Forgot password, the pay password, and the security bindings, each behind the picture captcha. */
public class SecurityTest extends XykjTestBase {

    /** Draws a new picture code and types it, or a wrong one. */
    private static void captcha(Activity a, String img, String edit, boolean right) {
        // Clicking the image draws a fresh code, so the value typed is read only after the click.
        // The wrong form prefixes "!", so it can never match.
        click(a, img);
        text(a, edit, right ? Code.getInstance().getCode() : "!" + Code.getInstance().getCode());
    }

    /** Draws picture codes until one has a letter, and types it in capitals. */
    private static void capitals(Activity a, String img, String edit) {
        // An all-digit code is unchanged by toUpperCase and would prove nothing about case. So it
        // redraws until the code has at least one letter, e.g. "a7k2" is typed as "A7K2".
        do {
            click(a, img);
        } while (Code.getInstance().getCode().matches("\\d+"));
        text(a, edit, Code.getInstance().getCode().toUpperCase());
    }

    private static void pick(Activity a, String opener, String button) {
        // The opener shows a picker in its own window, so the choice is found with shown() rather
        // than in the activity's layout.
        click(a, opener);
        shown(button).performClick();
    }

    private static void waitShown(Activity a, String id) {
        // Later steps appear after a backend reply, so visibility is polled, not read once.
        waitUntil(() -> view(a, id).getVisibility() == View.VISIBLE);
    }

    /** Opens forgot-password from the login screen for xykdemo and picks the security question. */
    private XinyouForgetActivity forgetByTheSecurityQuestion() {
        click(openLogin(), "sdk_login_txtforget");
        XinyouForgetActivity forget = started(XinyouForgetActivity.class);
        text(forget, "sdk_yanzheng_edtaccount", "xykdemo");
        // The second choice in the verification-type picker is the security question, as the label
        // check below confirms.
        pick(forget, "sdk_yanzheng_lltype", "sdk_forget_btn2");
        return forget;
    }

    @Test
    public void forgotPasswordByTheSecurityQuestionSetsANewLoginPassword() {
        XinyouForgetActivity forget = forgetByTheSecurityQuestion();
        assertEquals("密保问题", ((TextView) view(forget, "sdk_yanzheng_txttype")).getText().toString());
        // After the account check the question panel appears.
        click(forget, "sdk_renzheng_btnok");
        waitShown(forget, "sdk_yanzheng_llmibao");

        pick(forget, "sdk_mibao_llwenti", "sdk_wenti_btn1");
        text(forget, "sdk_mibao_edtpassword", "张三");
        // A wrong picture code is caught first with a toast. The second, correct attempt then
        // opens the new-password panel.
        captcha(forget, "sdk_mibao_imgcode", "sdk_mibao_edtcode", false);
        click(forget, "sdk_mibao_btnok");
        waitForToast("验证码有误");
        captcha(forget, "sdk_mibao_imgcode", "sdk_mibao_edtcode", true);
        click(forget, "sdk_mibao_btnok");
        waitShown(forget, "sdk_forget_llupdate");

        text(forget, "sdk_update_edtpwd", "newpass1");
        text(forget, "sdk_update_edttwopwd", "newpass1");
        click(forget, "sdk_update_btnok");
        waitShown(forget, "sdk_forget_llfinish");
        // The backend keeps the new password as its MD5, matched against Servers.md5 of the same
        // text.
        assertEquals(Servers.md5("newpass1"), XykjServer.user("xykdemo").md5pass);
    }

    @Test
    public void payPasswordModeChecksTheBoundPhoneWithItsSmsCode() {
        openLogin();
        // The uid is set by hand since pay-password mode works on the signed-in player.
        PreferenceUtil.putString(host, "uid", "10001");
        Intent intent = new Intent(host, XinyouForgetActivity.class).putExtra("title", "支付密码").putExtra("uname", "xykdemo");
        // The "title" and "uname" extras switch the screen to pay-password mode. In that mode the
        // account row is hidden and the title shows "支付密码".
        XinyouForgetActivity forget = Robolectric.buildActivity(XinyouForgetActivity.class, intent).setup().get();
        assertEquals(View.GONE, view(forget, "sdk_llaccount").getVisibility());
        assertEquals("支付密码", ((TextView) view(forget, "sdk_pwd_title")).getText().toString());
        // The third choice selects the bound-phone check.
        pick(forget, "sdk_yanzheng_lltype", "sdk_forget_btn3");
        click(forget, "sdk_renzheng_btnok");
        waitShown(forget, "sdk_yanzheng_llphone");

        text(forget, "sdk_phone_edtphone", "13800000000");
        captcha(forget, "sdk_phone_imgcode", "sdk_phone_edtcode", true);
        click(forget, "sdk_phone_btnmsm");
        // The SMS code is issued on the backend asynchronously, so it is awaited before being
        // typed.
        waitUntil(() -> XykjServer.lastCode("13800000000") != null);
        text(forget, "sdk_phone_msm", XykjServer.lastCode("13800000000"));
        click(forget, "sdk_phone_btnok");
        waitShown(forget, "sdk_forget_llupdate");
        text(forget, "sdk_update_edtpwd", "888888");
        text(forget, "sdk_update_edttwopwd", "888888");
        click(forget, "sdk_update_btnok");
        waitShown(forget, "sdk_forget_llfinish");
        assertEquals("支付密码设置成功", ((TextView) view(forget, "sdk_llfinish_text")).getText().toString());
        // The backend record holds the pay password as "888888", the value typed.
        assertEquals("888888", XykjServer.user("xykdemo").paypassword);
    }

    @Test
    public void mibaoBindsAndClearsTheQuestionAndBindsAMailWithItsCode() {
        openLogin();
        // A freshly registered account has no question, so the button first reads "绑定密保".
        String uid = XykjServer.register("13900002222", "123456");
        PreferenceUtil.putString(host, "uid", uid);
        XinyouMibaoActivity mibao = Robolectric.buildActivity(XinyouMibaoActivity.class).setup().get();
        waitUntil(() -> "绑定密保".equals(((TextView) view(mibao, "sdk_wenti_btnok")).getText().toString()));

        // The same submit binds when nothing is bound and clears when something is. The button
        // text flips between "绑定密保" and "清除密保" with the state.
        pick(mibao, "sdk_wenti_llwenti", "sdk_wenti_btn4");
        text(mibao, "sdk_wenti_edtpassword", "蓝色");
        captcha(mibao, "sdk_wenti_imgcode", "sdk_wenti_edtcode", true);
        click(mibao, "sdk_wenti_btnok");
        waitUntil(() -> "清除密保".equals(((TextView) view(mibao, "sdk_wenti_btnok")).getText().toString()));
        // The question is stored URL-encoded, so it is compared with URLEncoder's encoding of the
        // same text.
        assertEquals(XykjServer.user("13900002222").question, java.net.URLEncoder.encode("您最喜欢的颜色是?"));

        pick(mibao, "sdk_wenti_llwenti", "sdk_wenti_btn4");
        text(mibao, "sdk_wenti_edtpassword", "蓝色");
        captcha(mibao, "sdk_wenti_imgcode", "sdk_wenti_edtcode", true);
        click(mibao, "sdk_wenti_btnok");
        waitUntil(() -> "绑定密保".equals(((TextView) view(mibao, "sdk_wenti_btnok")).getText().toString()));
        // The second submit with the same question and answer cleared the binding, so the record's
        // question is null.
        assertNull(XykjServer.user("13900002222").question);

        click(mibao, "sdk_mibao_rbemail");
        waitShown(mibao, "sdk_mibao_llemail");
        text(mibao, "sdk_email_edtemail", "p@example.com");
        // A wrong picture code blocks the mail-code request with its own toast. The code only goes
        // out after the right picture code.
        captcha(mibao, "sdk_email_imgcode", "sdk_email_edtcode", false);
        click(mibao, "sdk_email_btnmsm");
        waitForToast("图片验证码有误");
        captcha(mibao, "sdk_email_imgcode", "sdk_email_edtcode", true);
        click(mibao, "sdk_email_btnmsm");
        waitUntil(() -> XykjServer.lastCode("p@example.com") != null);
        text(mibao, "sdk_email_msm", XykjServer.lastCode("p@example.com"));
        click(mibao, "sdk_email_btnok");
        // Binding waits first for the backend record, then for the button to offer "清除邮箱".
        waitUntil(() -> "p@example.com".equals(XykjServer.user("13900002222").mail));
        waitUntil(() -> "清除邮箱".equals(((TextView) view(mibao, "sdk_email_btnok")).getText().toString()));
    }

    @Test
    public void thePictureCodeTypedInCapitalsIsTaken() {
        XinyouForgetActivity forget = forgetByTheSecurityQuestion();
        click(forget, "sdk_renzheng_btnok");
        waitShown(forget, "sdk_yanzheng_llmibao");
        pick(forget, "sdk_mibao_llwenti", "sdk_wenti_btn1");
        text(forget, "sdk_mibao_edtpassword", "张三");
        capitals(forget, "sdk_mibao_imgcode", "sdk_mibao_edtcode");
        click(forget, "sdk_mibao_btnok");
        waitShown(forget, "sdk_forget_llupdate");

        // A second, new account is registered so the binding starts from the unbound state.
        PreferenceUtil.putString(host, "uid", XykjServer.register("13900003333", "123456"));
        XinyouMibaoActivity mibao = Robolectric.buildActivity(XinyouMibaoActivity.class).setup().get();
        waitUntil(() -> "绑定密保".equals(((TextView) view(mibao, "sdk_wenti_btnok")).getText().toString()));
        pick(mibao, "sdk_wenti_llwenti", "sdk_wenti_btn4");
        text(mibao, "sdk_wenti_edtpassword", "蓝色");
        capitals(mibao, "sdk_wenti_imgcode", "sdk_wenti_edtcode");
        click(mibao, "sdk_wenti_btnok");
        waitUntil(() -> "清除密保".equals(((TextView) view(mibao, "sdk_wenti_btnok")).getText().toString()));
        click(mibao, "sdk_mibao_rbemail");
        text(mibao, "sdk_email_edtemail", "q@example.com");
        capitals(mibao, "sdk_email_imgcode", "sdk_email_edtcode");
        click(mibao, "sdk_email_btnmsm");
        waitUntil(() -> XykjServer.lastCode("q@example.com") != null);
    }
}
