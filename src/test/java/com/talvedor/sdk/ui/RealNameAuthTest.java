/*
 * Tests real-name verification in two places after logging in from the example game. One is the
 * full-screen page, which validates the ID, reports success to the game and the backend, then
 * shows the saved values masked. The other is the popup, which can be dismissed unless
 * XykjServer.validate is on. In that case, after SDK init has turned on AppConfig's real-name
 * flag, the close button is hidden and back is ignored.
 */
package com.talvedor.sdk.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.talvedor.sdk.XXYSdk;
import com.talvedor.sdk.config.AppConfig;
import com.talvedor.sdk.ui.mine.realname.XXYRealNameAuthActivity;
import com.talvedor.sdk.ui.mine.realname.XXYRealNameAuthDialog;
import com.talvedor.sdk.utils.MyUtil;
import com.zalnetor.yiyou.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import standin.TalvedorServer;
import standin.XykjServer;

public class RealNameAuthTest extends TalvedorTestBase {

    /**
     * Sets the name and ID fields found under the given root, whether a page or a popup window.
     */
    private static void fill(View screen, int name, int idCard, String nameText, String idText) {
        ((TextView) screen.findViewById(name)).setText(nameText);
        ((TextView) screen.findViewById(idCard)).setText(idText);
    }

    @Test
    public void submitsANameAndIdThenShowsThemMasked() throws Exception {
        login("xykdemo", "123456");
        XXYRealNameAuthActivity page = Robolectric.buildActivity(XXYRealNameAuthActivity.class).setup().get();
        View root = page.getWindow().getDecorView();
        // This 18-character number is rejected with a toast, while the one ending in X below is
        // accepted.
        fill(root, R.id.xxy_name, R.id.xxy_cardId, "张三", "110105194912310021");
        page.findViewById(R.id.xxy_submit).performClick();
        assertEquals("身份证号格式错误", ShadowToast.getTextOfLatestToast());

        fill(root, R.id.xxy_name, R.id.xxy_cardId, "张三", "11010519491231002X");
        page.findViewById(R.id.xxy_submit).performClick();
        // The page finishes only after the backend answers, so this waits on worker threads.
        await(page::isFinishing);
        assertEquals("realNameAuthSuccess 张三 11010519491231002X", status());
        assertEquals("实名认证成功", ShadowToast.getTextOfLatestToast());
        // Success also sets AppConfig's isFcm flag, and the user's record in XykjServer now holds
        // the ID.
        assertTrue(AppConfig.isIsFcm());
        assertEquals("11010519491231002X", XykjServer.user("xykdemo").idcard);
        assertTrue(TalvedorServer.REPORTS.contains("xy.report.user.behavior " + XykjServer.user("xykdemo").uid + " 1 实名认证"));

        // A second opening loads the stored values masked. The name keeps its first character. The
        // ID keeps its first 6 and last 4 characters with 6 stars between, so 11010519491231002X
        // becomes 110105******002X.
        page = Robolectric.buildActivity(XXYRealNameAuthActivity.class).setup().get();
        TextView name = page.findViewById(R.id.xxy_name);
        TextView idCard = page.findViewById(R.id.xxy_cardId);
        await(() -> name.getText().length() > 0);
        assertEquals("张**", name.getText().toString());
        assertEquals("110105******002X", idCard.getText().toString());
        // Verified values can't be edited again: the name field is disabled and submit is hidden.
        assertFalse(name.isEnabled());
        assertEquals(View.GONE, page.findViewById(R.id.xxy_submit).getVisibility());
    }

    @Test
    public void thePopupClosesUnlessRealNameIsRequired() throws Exception {
        login("xykdemo", "123456");
        game.findViewById(R.id.xxy_example_real_name_dialog).performClick();
        XXYRealNameAuthDialog popup = started(XXYRealNameAuthDialog.class);
        // The popup window is 300 dp wide, converted to pixels by MyUtil.dip2px.
        assertEquals(MyUtil.dip2px(popup, 300), popup.getWindow().getAttributes().width);
        assertEquals(View.VISIBLE, popup.findViewById(R.id.xxy_real_name_auth_close).getVisibility());
        // With verification not required, back closes the popup.
        popup.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(popup.isFinishing());

        XykjServer.validate = "on";
        XXYSdk.getInstance().init(game);
        // Init has to fetch the setting again before the real-name flag turns on, hence the wait.
        await(AppConfig::isIsOpenRealNameAuth);
        XXYSdk.getInstance().showRealNameAuth();
        popup = started(XXYRealNameAuthDialog.class);
        assertEquals(View.GONE, popup.findViewById(R.id.xxy_real_name_auth_close).getVisibility());
        popup.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertFalse(popup.isFinishing());
        // The popup accepts this 15-character ID and reports it unchanged to the game.
        fill(popup.getWindow().getDecorView(), R.id.xxy_real_name_auth_name, R.id.xxy_real_name_auth_idCard, "李四", "110105194912310");
        popup.findViewById(R.id.xxy_real_name_auth_commit).performClick();
        await(popup::isFinishing);
        assertEquals("realNameAuthSuccess 李四 110105194912310", status());
    }
}
