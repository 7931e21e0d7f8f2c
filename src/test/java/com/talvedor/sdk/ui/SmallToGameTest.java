/*
 * Tests the sub-account chooser the SDK opens after a login from the example game. The list holds
 * the main account first, then its sub-accounts as stored by XykjServer. Users who must bind a
 * secret guard are sent to the guard screen with request code 1009. Only a result of 1010 lets the
 * chooser finish and report to the game. The tests also check that AppConfig's uid is switched
 * before the game's listener is called. They check that the active report names whichever account
 * was picked, including the main account after a sub-account session.
 */
package com.talvedor.sdk.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.example.xykjsdk.ui.ball.XinyouFloatService;
import com.talvedor.sdk.XXYManagerListener;
import com.talvedor.sdk.config.AppConfig;
import com.talvedor.sdk.listener.SmallToGameListener;
import com.talvedor.sdk.ui.mine.realname.XXYRealNameAuthDialog;
import com.talvedor.sdk.ui.secret.XXYSecretGuardManagerActivity;
import com.talvedor.sdk.ui.small.XXYSmallToGameActivity;
import com.zalnetor.yiyou.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.TalvedorServer;
import standin.XykjServer;

public class SmallToGameTest extends TalvedorTestBase {

    private static String row(ListView list, int position) {
        // Reads the display name from the adapter's bean, not from a row view, so it works before
        // rows are drawn.
        return ((com.talvedor.sdk.bean.XXYSmallToGameBean) list.getAdapter().getItem(position)).getmName();
    }

    private static void pick(ListView list, int position) {
        // A null view is passed, with the position doubling as the item id.
        list.performItemClick(null, position, position);
    }

    @Test
    public void createsASubAccountAndEntersWithIt() throws Exception {
        XXYSmallToGameActivity chooser = login("xykdemo", "123456");
        ListView list = chooser.findViewById(R.id.xxy_smallList);
        // xykdemo starts with two sub-accounts, so the list holds 3 rows: the main account at 0,
        // then the subs.
        await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 3);
        assertEquals("xykdemo", row(list, 0));
        assertEquals("剑客小号", row(list, 1));

        chooser.findViewById(R.id.xxy_createSmall).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((TextView) dialog.findViewById(R.id.xxy_editSmall)).setText(" 法师小号 ");
        dialog.findViewById(R.id.xxy_createSmall).performClick();
        await(() -> list.getAdapter().getCount() == 4);
        assertEquals("法师小号", row(list, 3));
        // Index 2 of the server's sub list is the third sub, the one just created.
        String subUid = XykjServer.user("xykdemo").subs.get(2).get("uid").toString();

        pick(list, 3);
        await(chooser::isFinishing);
        String uid = XykjServer.user("xykdemo").uid;
        // The game hears both the main uid and the chosen sub uid, while AppConfig now holds the
        // sub uid.
        assertEquals("smallToGameSuccess " + uid + " " + subUid, status());
        assertEquals(subUid, AppConfig.getmUid());
        // no real name yet: the popup; then the float ball and the online report of the sub-account
        assertEquals(XXYRealNameAuthDialog.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
        assertEquals(XinyouFloatService.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getComponent().getClassName());
        // The active report is sent from a worker thread, so it is awaited rather than asserted.
        await(() -> TalvedorServer.REPORTS.contains("xy.report.user.active " + subUid + " 1 "));
    }

    @Test
    public void aRefusedSubAccountShowsTheBackendsReason() throws Exception {
        XXYSmallToGameActivity chooser = login("xykdemo", "123456");
        ListView list = chooser.findViewById(R.id.xxy_smallList);
        await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 3);
        chooser.findViewById(R.id.xxy_createSmall).performClick();
        // Submitting with the name left empty; the toast carries the backend's message.
        ShadowDialog.getLatestDialog().findViewById(R.id.xxy_createSmall).performClick();
        await(() -> "小号名称不能为空".equals(ShadowToast.getTextOfLatestToast()));
        // The refused request left the sub count at two.
        assertEquals(2, XykjServer.user("xykdemo").subs.size());
    }

    @Test
    public void aFailedSwitchIsReported() throws Exception {
        XXYSmallToGameActivity chooser = login("xykdemo", "123456");
        ListView list = chooser.findViewById(R.id.xxy_smallList);
        await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 3);
        // Resetting the XykjServer state after the list has loaded makes the later switch fail.
        XykjServer.reset();
        pick(list, 1);
        await(() -> status().startsWith("smallToGameFail"));
        // On failure the chooser stays open so the player can choose again.
        assertFalse(chooser.isFinishing());
    }

    @Test
    public void theMainAccountPassesTheSecretGuardGateFirst() throws Exception {
        XXYSmallToGameActivity chooser = login("xyknew", "123456");
        // xyknew must bind a secret guard; the flag arrives asynchronously after login.
        await(AppConfig::isIsNeedBindSecret);

        pick(chooser.findViewById(R.id.xxy_smallList), 0);
        // The main account goes through the guard too, opened for result 1009 with isLogin set.
        ShadowActivity.IntentForResult gate = shadowOf(chooser).getNextStartedActivityForResult();
        assertEquals(1009, gate.requestCode);
        assertTrue(gate.intent.getBooleanExtra("isLogin", false));
        XXYSecretGuardManagerActivity guard = started(XXYSecretGuardManagerActivity.class);
        // leaving the guard without binding leaves the chooser open
        guard.findViewById(R.id.xxy_back).performClick();
        // The guard's own result code after back is passed on, and that code doesn't close the
        // chooser.
        shadowOf(chooser).receiveResult(gate.intent, shadowOf(guard).getResultCode(), null);
        assertFalse(chooser.isFinishing());

        // Binding from the same intent returns 1010 and stores the question on the server.
        assertEquals(1010, bind(gate.intent));
        assertEquals("密保绑定成功", ShadowToast.getTextOfLatestToast());
        assertEquals("我的小学", XykjServer.user("xyknew").question);

        // Only result 1010 finishes the chooser, and the game then sees a plain login of the main
        // account.
        shadowOf(chooser).receiveResult(gate.intent, 1010, null);
        assertTrue(chooser.isFinishing());
        assertEquals("loginSuccess " + XykjServer.user("xyknew").uid + " xyknew", status());
    }

    /** xyknew, who must bind a secret guard, adds a sub-account and taps it; the guard it opens. */
    private ShadowActivity.IntentForResult guardOfANewSub(XXYSmallToGameActivity chooser) throws Exception {
        // xyknew has no subs yet, so after creating one the list has 2 rows and the new sub is at
        // 1.
        ListView list = chooser.findViewById(R.id.xxy_smallList);
        await(() -> AppConfig.isIsNeedBindSecret() && list.getAdapter() != null);
        chooser.findViewById(R.id.xxy_createSmall).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((TextView) dialog.findViewById(R.id.xxy_editSmall)).setText("法师小号");
        dialog.findViewById(R.id.xxy_createSmall).performClick();
        await(() -> list.getAdapter().getCount() == 2);
        pick(list, 1);
        // Peeking waits for the guard without consuming it; the get below then takes it.
        await(() -> shadowOf(chooser).peekNextStartedActivityForResult().requestCode == 1009);
        return shadowOf(chooser).getNextStartedActivityForResult();
    }

    private static int bind(Intent gate) throws Exception {
        // Builds the guard from the gate intent, fills a question and answer, commits, and returns
        // the result code it finished with.
        XXYSecretGuardManagerActivity guard = Robolectric.buildActivity(XXYSecretGuardManagerActivity.class, gate).setup().get();
        ((TextView) guard.findViewById(R.id.xxy_secret_question)).setText("我的小学");
        ((TextView) guard.findViewById(R.id.xxy_secret_answer)).setText("实验小学");
        guard.findViewById(R.id.xxy_secret_commit).performClick();
        await(guard::isFinishing);
        return shadowOf(guard).getResultCode();
    }

    @Test
    public void aSubAccountPastTheGuardIsSetBeforeTheGameHears() throws Exception {
        XXYSmallToGameActivity chooser = login("xyknew", "123456");
        ShadowActivity.IntentForResult gate = guardOfANewSub(chooser);
        // Index 0 is xyknew's only sub-account, the one created above.
        String subUid = XykjServer.user("xyknew").subs.get(0).get("uid").toString();
        // A one-slot array lets the anonymous listener record a value the test can read.
        String[] seen = new String[1];
        XXYManagerListener.getInstance().setSmallToGameListener(new SmallToGameListener() {
            @Override
            public void smallToGameSuccess(String uid, String sub) {
                // Records AppConfig's uid at callback time, so the assert shows the switch
                // happened before the game was told.
                seen[0] = AppConfig.getmUid();
            }

            @Override
            public void smallToGameFail(String msg) {
            }
        });
        shadowOf(chooser).receiveResult(gate.intent, bind(gate.intent), null);
        assertEquals(subUid, seen[0]);
    }

    @Test
    public void theMainAccountAfterALeftSubAccountGuardLogsInAsItself() throws Exception {
        XXYSmallToGameActivity chooser = login("xyknew", "123456");
        ShadowActivity.IntentForResult gate = guardOfANewSub(chooser);
        // The guard opened for the sub is left without binding, and its result goes back to the
        // chooser.
        XXYSecretGuardManagerActivity guard = Robolectric.buildActivity(XXYSecretGuardManagerActivity.class, gate.intent).setup().get();
        guard.findViewById(R.id.xxy_back).performClick();
        shadowOf(chooser).receiveResult(gate.intent, shadowOf(guard).getResultCode(), null);

        pick(chooser.findViewById(R.id.xxy_smallList), 0);
        gate = shadowOf(chooser).getNextStartedActivityForResult();
        // Binding through the main account's gate must log in as the main account, not the sub
        // tapped earlier.
        shadowOf(chooser).receiveResult(gate.intent, bind(gate.intent), null);
        assertEquals("loginSuccess " + XykjServer.user("xyknew").uid + " xyknew", status());
    }

    @Test
    public void theMainAccountAfterASubAccountSessionIsReportedAsItself() throws Exception {
        // Clearing earlier reports keeps reports from other tests from satisfying the awaits
        // below.
        TalvedorServer.REPORTS.clear();
        XXYSmallToGameActivity chooser = login("xykdemo", "123456");
        ListView list = chooser.findViewById(R.id.xxy_smallList);
        await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 3);
        // Row 2 is the second sub, which is index 1 in the server's list.
        pick(list, 2);
        String subUid = XykjServer.user("xykdemo").subs.get(1).get("uid").toString();
        await(() -> TalvedorServer.REPORTS.contains("xy.report.user.active " + subUid + " 1 "));
        // Consumes the real-name popup started for the sub, so it is not taken for the next
        // started activity.
        assertEquals(XXYRealNameAuthDialog.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());

        // the game logs the player in again, who now picks the main account
        chooser = login("xykdemo", "123456");
        ListView again = chooser.findViewById(R.id.xxy_smallList);
        await(() -> again.getAdapter() != null && again.getAdapter().getCount() == 3);
        pick(again, 0);
        // After a sub session, picking the main account must report activity under the main uid.
        await(() -> TalvedorServer.REPORTS.contains("xy.report.user.active " + XykjServer.user("xykdemo").uid + " 1 "));
    }
}
