/*
 * Tests the screens reached from the floating ball's menu: gift packs, web pages, sub-accounts,
 * customer service, the personal centre, real name and password change. Each test first calls
 * showBall and opens a menu entry by its label. It then checks the screen against XykjServer,
 * XykjBallServer, local preferences and the listener codes. Gift draws go through a one-second tap
 * throttle, so the draw helper sleeps before each tap. Tests that need two quick taps make the
 * second without it.
 */
package com.example.xykjsdk.ui.ball;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.example.xykjsdk.MResource;
import com.example.xykjsdk.domain.base.GiftList;
import com.example.xykjsdk.ui.XinyouForgetActivity;
import com.example.xykjsdk.ui.XinyouMibaoActivity;
import com.example.xykjsdk.ui.ball.ui.ChangePasswordActivity;
import com.example.xykjsdk.ui.ball.ui.CustomerActivity;
import com.example.xykjsdk.ui.ball.ui.GiftPackActivity;
import com.example.xykjsdk.ui.ball.ui.PersonalCenterActivity;
import com.example.xykjsdk.ui.ball.ui.RealNameAuthActivity;
import com.example.xykjsdk.ui.ball.ui.SmallNumberActivity;
import com.example.xykjsdk.ui.ball.ui.WebActivity;
import com.example.xykjsdk.util.PreferenceUtil;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import standin.Servers;
import standin.XykjBallServer;
import standin.XykjServer;

public class BallScreensTest extends BallTestBase {

    private static String clipboard() {
        // Reads the first item of the primary clip; this throws if nothing has been copied.
        ClipboardManager cm = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        return cm.getPrimaryClip().getItemAt(0).getText().toString();
    }

    private static String fetch(String url) throws Exception {
        // Fetches the page over HTTP and decodes the body as UTF-8, so its text can be checked.
        try (InputStream in = new URL(url).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** A freshly bound row of the list, whose buttons call the screen with that row's position. */
    private static View row(ListView list, int position, String id) {
        View row = list.getAdapter().getView(position, null, list);
        return row.findViewById(MResource.getIdByName(list.getContext(), "id", id));
    }

    /**
     * Each draw waits a second before tapping, so the screen's throttle takes it.
     */
    private static void draw(ListView list, int position) {
        try {
            Thread.sleep(1000); // taps closer than a second apart are dropped
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        row(list, position, "xykjsdk_gift_item_draw").performClick();
    }

    @Test
    public void giftCentreListsThePacksDrawsOneAndCopiesItsCode() {
        showBall();
        ListView list = view(openEntry("礼包", GiftPackActivity.class), "xykjsdk_gift_listView");
        // The pack list loads over HTTP, so the adapter is awaited before its count is read.
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 3);
        draw(list, 0);
        row(list, 1, "xykjsdk_gift_item_draw").performClick(); // under a second later: dropped
        GiftList pack = (GiftList) list.getAdapter().getItem(0);
        // The adapter item is updated in place after a draw, so the pack held here turns to type
        // "2". Its code then matches "XY101" plus six digits.
        waitUntil(() -> "2".equals(pack.getPack_type()));
        // Pack 1 stays at type "1" because its tap was dropped.
        assertEquals("1", ((GiftList) list.getAdapter().getItem(1)).getPack_type());
        assertTrue(pack.getPack_number().matches("XY101\\d{6}"));
        // Row 0's content shows the drawn code, and its copy button puts that code on the
        // clipboard.
        assertEquals(pack.getPack_number(), ((TextView) row(list, 0, "xykjsdk_gift_icon_giftContent")).getText().toString());
        row(list, 0, "xykjsdk_gift_item_copy").performClick();
        assertEquals(pack.getPack_number(), clipboard());
    }

    @Test
    public void drawingChecksTheVipLevelAndAsksThePayPasswordForPoints() {
        showBall();
        XykjServer.user("xykdemo").paypassword = "8888";
        ListView list = view(openEntry("礼包", GiftPackActivity.class), "xykjsdk_gift_listView");
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 3);
        draw(list, 1); // VIP 3, the player is VIP 1
        waitForToast("vip等级不满足要求");
        // A refused draw leaves the pack undrawn.
        assertEquals("1", ((GiftList) list.getAdapter().getItem(1)).getPack_type());

        draw(list, 2); // 100 points
        // A points pack asks for the pay password in a dialog. "1111" does not match the "8888"
        // set above, so a toast shows and nothing is drawn.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(MResource.getIdByName(list.getContext(), "id", "xykjsdk_gift_pack_dialog_input_password"))).setText("1111");
        dialog.findViewById(MResource.getIdByName(list.getContext(), "id", "xykjsdk_gift_pack_dialog_sure")).performClick();
        waitForToast("支付密码未设置或错误");
        draw(list, 2);
        dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(MResource.getIdByName(list.getContext(), "id", "xykjsdk_gift_pack_dialog_input_password"))).setText("8888");
        dialog.findViewById(MResource.getIdByName(list.getContext(), "id", "xykjsdk_gift_pack_dialog_sure")).performClick();
        GiftList pack = (GiftList) list.getAdapter().getItem(2);
        waitUntil(() -> "2".equals(pack.getPack_type()));
        assertTrue(pack.getPack_number().startsWith("XY103"));
        // With the right password the pack is drawn and its code starts "XY103". The player's
        // points total then reads 400.
        assertEquals(400, XykjBallServer.wallet(XykjServer.user("xykdemo").uid).integral);
    }

    @Test
    public void aWebPageGetsTheTicketAndAGoneTokenLogsInAgain() throws Exception {
        showBall();
        String token = PreferenceUtil.getString(host, "token");
        WebActivity web = openEntry("挖宝", WebActivity.class);
        WebView page = view(web, "xykjsdk_webView");
        waitUntil(() -> shadowOf(page).getLastLoadedUrl() != null);
        // The page is opened with the saved token as its ticket, and the page served under that
        // ticket names the player.
        assertEquals(XykjBallServer.PAGES + "GJWB?ticket=" + token, shadowOf(page).getLastLoadedUrl());
        assertTrue(fetch(shadowOf(page).getLastLoadedUrl()).contains("玩家 xykdemo"));
        assertEquals("挖宝", ((TextView) view(web, "xykjsdk_web_title")).getText().toString());
        // The web view refuses mixed content and file access.
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, page.getSettings().getMixedContentMode());
        assertFalse(page.getSettings().getAllowFileAccess());

        back(web, "xykjsdk_web_back");
        XykjServer.user("xykdemo").token = null; // the session expired on the server
        WebActivity again = openEntry("摇钱树", WebActivity.class);
        WebView page2 = view(again, "xykjsdk_webView");
        waitUntil(() -> shadowOf(page2).getLastLoadedUrl() != null);
        // The expired token forced a new login, whose token is saved locally, sent as the next
        // ticket and equals the server's.
        String renewed = PreferenceUtil.getString(host, "token");
        assertNotEquals(token, renewed);
        assertEquals(XykjServer.user("xykdemo").token, renewed);
        assertEquals(XykjBallServer.PAGES + "YQS?ticket=" + renewed, shadowOf(page2).getLastLoadedUrl());
    }

    @Test
    public void switchingToASubAccountFromTheMenuReportsChangeRole() {
        showBall();
        SmallNumberActivity small = openEntry("小号", SmallNumberActivity.class);
        ListView list = view(small, "xykjsdk_small_number_listView");
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        // Entering sub-account row 0 from the menu reports 1013 with that sub-account's uid and
        // "剑客小号". It also saves the uid as "muid" and closes the screen.
        row(list, 0, "xykjsdk_small_number_item_to_game").performClick();
        String subUid = (String) XykjServer.user("xykdemo").subs.get(0).get("uid");
        assertEquals("1013 " + subUid + " 剑客小号", codes.get(codes.size() - 1));
        assertEquals(subUid, PreferenceUtil.getString(host, "muid"));
        assertTrue(small.isFinishing());
    }

    @Test
    public void customerServiceShowsTheContactsAndCopiesOne() {
        showBall();
        CustomerActivity customer = openEntry("客服", CustomerActivity.class);
        TextView qq = view(customer, "xykjsdk_customer_qq_account_first");
        // The contacts load over HTTP, so the first one is awaited before the fixed values are
        // read.
        waitUntil(() -> qq.length() > 0);
        assertEquals("xykj_kefu", ((TextView) view(customer, "xykjsdk_customer_wechat_account_first")).getText().toString());
        assertEquals("400-000-0000", ((TextView) view(customer, "xykjsdk_customer_tel_account_first")).getText().toString());
        // Tapping a contact copies its text, here "10001", and toasts.
        qq.performClick();
        assertEquals("10001", clipboard());
        waitForToast("内容已复制到剪切板");
    }

    @Test
    public void personalCentreShowsThePayPasswordStateOpensItsRowsAndExits() {
        showBall();
        PersonalCenterActivity mine = openEntry("我的", PersonalCenterActivity.class);
        TextView payState = view(mine, "xykjsdk_mine_isSetPassword");
        // The seeded player has no pay password, so the row reads "未设置".
        waitUntil(() -> "未设置".equals(payState.getText().toString()));
        click(mine, "xykjsdk_mine_rlmibao");
        started(XinyouMibaoActivity.class);
        // The pay-password row opens forgot password in pay mode, with the player's name passed as
        // "uname".
        click(mine, "xykjsdk_mine_rlpaypwd");
        XinyouForgetActivity pay = started(XinyouForgetActivity.class);
        assertEquals("支付密码", pay.getIntent().getStringExtra("title"));
        assertEquals("xykdemo", pay.getIntent().getStringExtra("uname"));
        // Exit reports 1006, clears the saved uid and closes the centre.
        click(mine, "xykjsdk_mine_btnExit");
        assertEquals("1006", codes.get(codes.size() - 1));
        assertEquals("", PreferenceUtil.getString(host, "uid"));
        assertTrue(mine.isFinishing());
    }

    @Test
    public void realNameIsSubmittedThenShownMasked() {
        showBall();
        PersonalCenterActivity mine = openEntry("我的", PersonalCenterActivity.class);
        click(mine, "xykjsdk_mine_rlrenzheng");
        RealNameAuthActivity auth = started(RealNameAuthActivity.class);
        // The submit form shows only while no real name is bound.
        waitUntil(() -> view(auth, "xykjsdk_auth_bind").isShown());
        text(auth, "xykjsdk_auth_et_name", "张三丰");
        text(auth, "xykjsdk_auth_et_idcard", "11010519491231002X");
        click(auth, "xykjsdk_auth_sure");
        waitUntil(auth::isFinishing);
        // Submitting finishes the screen and sets "isFcm" to 1.
        assertEquals(1, PreferenceUtil.getInt(host, "isFcm"));
        click(mine, "xykjsdk_mine_rlrenzheng");
        RealNameAuthActivity shown = started(RealNameAuthActivity.class);
        TextView idcard = view(shown, "xykjsdk_auth_tv_idcard");
        waitUntil(() -> idcard.length() > 0);
        assertFalse(view(shown, "xykjsdk_auth_bind").isShown());
        // Reopened, the screen shows the data masked. In "张*丰" the middle character is hidden. The
        // 18-digit card keeps its first 6 and last 4 characters with 8 stars between:
        // "110105********002X".
        assertEquals("张*丰", ((TextView) view(shown, "xykjsdk_auth_tv_name")).getText().toString());
        assertEquals("110105********002X", idcard.getText().toString());
    }

    @Test
    public void changingThePasswordReports1010AndClearsTheSession() {
        showBall();
        PersonalCenterActivity mine = openEntry("我的", PersonalCenterActivity.class);
        click(mine, "xykjsdk_mine_rlpwd");
        ChangePasswordActivity change = started(ChangePasswordActivity.class);
        text(change, "xykjsdk_change_password_oldpwd", "123456");
        text(change, "xykjsdk_change_password_newpwd", "654321");
        text(change, "xykjsdk_change_password_twopwd", "654321");
        click(change, "xykjsdk_change_password_btnpwd");
        // A password change reports 1010 and clears both the saved uid and password. The backend
        // then holds the MD5 of "654321".
        waitUntil(change::isFinishing);
        assertEquals("1010", codes.get(codes.size() - 1));
        assertEquals("", PreferenceUtil.getString(host, "uid"));
        assertEquals("", PreferenceUtil.getString(host, "password"));
        assertEquals(Servers.md5("654321"), XykjServer.user("xykdemo").md5pass);
    }
}
