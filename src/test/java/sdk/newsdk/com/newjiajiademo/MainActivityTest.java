/*
 * Exercises the demo activity's buttons end to end against CyServer, checking the demo's toasts,
 * the private fields it keeps (read by reflection) and the records on CyServer accounts. Each test
 * starts from a reset juhexykjsdk singleton and a freshly built demo. press, channelLogin and
 * initAndLogin chain taps to reach a logged-in state before pay, roles, logout, real-name or the
 * float ball are tried. Calls made straight to juhexykjsdk with recorder() collect callback codes
 * and messages in order for the failure paths that end in a code rather than a toast.
 */
package sdk.newsdk.com.newjiajiademo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.belvenor.CyTestBase;
import com.cy.yyjia.sdk.activity.LoginActivity;
import com.cy.yyjia.sdk.bean.PayInfo;
import com.cy.yyjia.sdk.js.SdkJs;

import java.lang.reflect.Field;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import sdk.newsdk.com.juhesdk.JuheConfigBean;
import sdk.newsdk.com.juhesdk.JuheXinyouCallBackNumber;
import sdk.newsdk.com.juhesdk.JuheXinyouListener;
import sdk.newsdk.com.juhesdk.juhexykjsdk;
import sdk.newsdk.com.juhesdk.model.JuheIninModel;
import sdk.newsdk.com.juhesdk.model.JuhePayModel;
import standin.CyServer;
import standin.Servers;

/**
 * The demo's buttons through juhexykjsdk, the stand-in aggregation backend, belvenor and the channel's
 * screens, ending in the demo's toasts.
 */
public class MainActivityTest extends CyTestBase {
    /**
     * Rebuilt before every test, so fields read by field() belong to this test's login only.
     */
    private MainActivity demo;

    /**
     * The field is static, so beans changed by one test, such as the added second server, would
     * otherwise carry into the next.
     */
    @Before
    public void openDemo() throws Exception {
        // a fresh aggregation layer, reading its asset config again
        Field singleton = juhexykjsdk.class.getDeclaredField("singleton");
        singleton.setAccessible(true);
        singleton.set(null, null);
        demo = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** Taps a demo button and waits for the toast it ends in. */
    private void press(String button, String toast) throws Exception {
        // The count is taken before the tap, so a toast with the same text as an earlier one still
        // has to be shown anew.
        int shown = ShadowToast.shownToastCount();
        click(button);
        waitFor(() -> ShadowToast.shownToastCount() > shown && toast.equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * Reads a private String field of the demo; a non-String field fails the cast.
     */
    private String field(String name) throws Exception {
        Field f = MainActivity.class.getDeclaredField(name);
        f.setAccessible(true);
        return (String) f.get(demo);
    }

    /** The player logs in on the channel's screens and picks the first sub-account. */
    private void channelLogin(String name) throws Exception {
        Activity login = open(demo);
        assertTrue(login instanceof LoginActivity);
        type("et_account", name);
        type("et_password", "pass123");
        click("btn_login");
        // The login screen has to finish before the tap on tv_go can reach the next screen.
        waitFor(login::isFinishing);
        // As in press, the count is taken before the tap, so an earlier toast with the same text
        // does not satisfy the wait.
        int shown = ShadowToast.shownToastCount();
        click("tv_go");
        waitFor(() -> ShadowToast.shownToastCount() > shown && "登录成功1".equals(ShadowToast.getTextOfLatestToast()));
    }

    private CyServer.Account initAndLogin(String name) throws Exception {
        // The account exists on CyServer before any tap, so the channel login can succeed; it is
        // returned so role records can be checked.
        CyServer.Account account = CyServer.create(name, "pass123");
        press("button_init", "初始化成功1");
        click("button_login");
        channelLogin(name);
        return account;
    }

    /**
     * Each listener appends to the shared codes and msgs lists. Several calls therefore accumulate
     * in the order their callbacks arrive, whichever call they came from.
     */
    private JuheXinyouListener recorder() {
        return (code, msg) -> {
            codes.add(code);
            msgs.add(msg);
        };
    }

    @Test
    public void initAndLoginKeepTheAggregationAccount() throws Exception {
        initAndLogin("juhe01");
        // The uid is all digits, the user name is "xy" followed by it, and the token is 32
        // characters long.
        assertTrue(field("uid").matches("\\d+"));
        assertEquals("xy" + field("uid"), field("uname"));
        assertEquals(32, field("token").length());
    }

    @Test
    public void switchAccountLogsOutAndLogsTheNewAccountIn() throws Exception {
        initAndLogin("juhe02");
        String first = field("uid");
        // The second account has to exist before the switch, or its login would fail.
        CyServer.create("juhe03", "pass123");
        click("button_cutlogin");
        channelLogin("juhe03");
        assertNotEquals(first, field("uid"));
    }

    /** Pay right after login, before any role: the order form's server ids go as "", not null. */
    @Test
    public void payOpensTheChannelPayPageWithTheAggregationOrder() throws Exception {
        initAndLogin("juhe04");
        click("button_pay");
        // The pay screen is opened only once the demo has asked for it.
        waitFor(() -> shadowOf(demo).peekNextStartedActivity() != null);
        Activity pay = open(demo);
        PayInfo order = (PayInfo) pay.getIntent().getSerializableExtra("PAY_INFO");
        assertTrue(order.getOrderId().startsWith("xy"));
        assertEquals(List.of("goods_100", "goods_100", "1", "test_role", ""), List.of(order.getProductName(),
                order.getProductDesc(), order.getPrice(), order.getRoleId(), order.getServerId()));
        assertTrue(order.getCallbackInfo().matches("\\d+"));
        // payCompletion is called on the page's SDK object directly, as the page's script would
        // call it.
        SdkJs sdk = (SdkJs) js(pay.getWindow().getDecorView(), "SDK");
        int shown = ShadowToast.shownToastCount();
        sdk.payCompletion("success", "", "");
        waitFor(() -> ShadowToast.shownToastCount() > shown && "支付成功1".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void aChannelPayFailureReachesTheGameAsPayFail() throws Exception {
        initAndLogin("juhe05");
        JuhePayModel model = new JuhePayModel();
        model.setMoney("6");
        juhexykjsdk.getInstance(demo).Pay(model, recorder());
        waitFor(() -> shadowOf(demo).peekNextStartedActivity() != null);
        ((SdkJs) js(open(demo).getWindow().getDecorView(), "SDK")).payCompletion("fail", "", "余额不足");
        waitForCode(JuheXinyouCallBackNumber.CallBack_PayFail);
        // A failed payment must not be reported as the player leaving the pay page.
        assertFalse(codes.contains(JuheXinyouCallBackNumber.CallBack_PayExit));
    }

    @Test
    public void createAndUpdateRoleReachTheChannelInTheAggregationOrder() throws Exception {
        CyServer.Account account = initAndLogin("juhe06");
        press("button_creatrole", "创建角色成功1");
        press("button_uprole", "更新角色成功1");
        // Each role report is recorded on the account, so create plus update gives 2; index 1 is
        // the update.
        waitFor(() -> account.roles.size() == 2);
        assertTrue(account.roles.get(1).endsWith("|test_role|test_role|0|0服"));
    }

    @Test
    public void exitGameConfirmedInTheChannelDialog() throws Exception {
        press("button_init", "初始化成功1");
        click("button_loginoutgame");
        int shown = ShadowToast.shownToastCount();
        click("dialog_positiveButton");
        waitFor(() -> ShadowToast.shownToastCount() > shown && "退出游戏1".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void logoutAnswersAndTheChannelAsksForALoginAgain() throws Exception {
        initAndLogin("juhe07");
        press("button_loginout", "退出成功1");
        assertTrue(open(demo) instanceof LoginActivity);
    }

    @Test
    public void realNameOfAVerifiedAccountIsReportedToTheBackend() throws Exception {
        // The account is marked as verified on CyServer before login, so the real-name query finds
        // data to report.
        CyServer.Account account = CyServer.create("juhe08", "pass123");
        account.realName = "张三";
        account.idCard = "11010119900307663X";
        account.age = "36";
        press("button_init", "初始化成功1");
        click("button_login");
        channelLogin("juhe08");
        press("button_realname", "实名成功1");
    }

    @Test
    public void floatBallHidesAndShows() throws Exception {
        initAndLogin("juhe09");
        click("button_show");
        // view gives null once the ball's view is gone, and a view again after it is shown anew.
        assertNotNull(view("iv_float_ball"));
        click("button_hidden");
        assertNull(view("iv_float_ball"));
        click("button_show");
        assertNotNull(view("iv_float_ball"));
    }

    /**
     * Two aggregation servers in the config, the second refusing (no pid) or not answering: each init
     * and login hears the failure, and a retry walks both servers again.
     */
    @Test
    public void aFailingSecondServerIsReportedAndTheNextCallStartsAtTheFirst() throws Exception {
        Field f = juhexykjsdk.class.getDeclaredField("configBeans");
        f.setAccessible(true);
        // The cast is unchecked; the list is live, so edits below change what the next init walks.
        List<JuheConfigBean> beans = (List<JuheConfigBean>) f.get(juhexykjsdk.getInstance(demo));
        beans.get(0).setPid("1034");
        beans.get(0).setGid("5949");
        // The second bean has a URL and a gid but no pid, so the servers refuse it.
        JuheConfigBean second = new JuheConfigBean();
        second.setUrl(Servers.BASE);
        second.setGid("5950");
        beans.add(second);
        int fail = JuheXinyouCallBackNumber.CallBack_StartFail;
        juhexykjsdk.getInstance(demo).init(new JuheIninModel(), recorder());
        // Each wait for the count comes before the next call, so the codes are recorded one call
        // after another.
        waitFor(() -> codes.size() == 1);
        juhexykjsdk.getInstance(demo).init(new JuheIninModel(), recorder());
        waitFor(() -> codes.size() == 2);
        // Both calls fail with the same code and message, so the second call also reached the
        // second server after passing the first.
        assertEquals(List.of(fail, fail), codes);
        assertEquals(List.of("pid异常", "pid异常"), msgs);
        second.setPid("1035");
        // Nothing is expected to listen on port 1, so the second server goes unanswered and init
        // reports the same fail code.
        second.setUrl("http://127.0.0.1:1");
        juhexykjsdk.getInstance(demo).init(new JuheIninModel(), recorder());
        waitFor(() -> codes.size() == 3);
        assertEquals(fail, (int) codes.get(2));

        // The second server answers again so init succeeds; it is broken again just before login
        // so only the login walk fails.
        second.setUrl(Servers.BASE);
        CyServer.create("juhe10", "pass123");
        press("button_init", "初始化成功1");
        second.setUrl("http://127.0.0.1:1");
        juhexykjsdk.getInstance(demo).login(recorder());
        Activity login = open(demo);
        type("et_account", "juhe10");
        type("et_password", "pass123");
        click("btn_login");
        waitFor(login::isFinishing);
        click("tv_go");
        waitForCode(JuheXinyouCallBackNumber.CallBack_LoginFail);
    }

    @Test
    public void aBackendErrorCodeGoesThroughCodeToTheFailCodeWithoutSuccessToast() throws Exception {
        // Only a gid is set, no pid, and the backend's refusal must end as StartFail with its
        // message toasted, not the init-success toast.
        JuheIninModel model = new JuheIninModel();
        model.setXy_gid("5949");
        juhexykjsdk.getInstance(demo).init(model, recorder());
        waitForCode(JuheXinyouCallBackNumber.CallBack_StartFail);
        assertEquals(List.of("pid异常"), msgs);
        assertEquals("pid异常", ShadowToast.getTextOfLatestToast());
    }
}
