/*
 * Follows one download through the SDK's download manager screen. A plain Activity hosts SDK init
 * and starts the download, then pauses it. The manager's single row is driven through its action
 * button. The labels move from paused to a live percentage, back to paused, and to done. Further
 * presses lead to the install flow and then to opening the installed package. Delete and the
 * customer-service page come last. The row helpers always read adapter position 0, and text
 * returns an empty string until that row is bound, so await conditions keep polling instead of
 * throwing.
 */
package com.talvedor.sdk.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.provider.Settings;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.talvedor.sdk.XXYSdk;
import com.talvedor.sdk.download.FileHelper;
import com.talvedor.sdk.download.aria.core.Aria;
import com.talvedor.sdk.ui.mine.download.XXYDownloadManagerActivity;
import com.zalnetor.yiyou.R;

import java.io.File;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import standin.Servers;

public class DownloadManagerTest extends TalvedorTestBase {

    private static String text(RecyclerView list, int id) {
        RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(0);
        return row == null ? "" : ((TextView) row.itemView.findViewById(id)).getText().toString();
    }

    private static void click(RecyclerView list, int id) {
        // Unlike text, this assumes row 0 is already bound; callers run it only after an await has
        // seen the row.
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(id).performClick();
    }

    @Test
    public void showsLiveProgressPausesResumesInstallsOpensAndDeletes() throws Exception {
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        XXYSdk.getInstance().init(game);
        String path = FileHelper.getFileDefaultPath() + "hero.apk";
        String url = Servers.BASE + "/tal/files/hero.apk?size=1000000";
        Aria.download(game).load(url, "", "com.game.hero").setDownloadPath(path).start();
        // Waits until some bytes exist on disk before pausing, so the manager opens on a paused,
        // partly written download.
        await(() -> new File(path).length() > 0);
        Aria.download(game).load(url, "", "com.game.hero").pause();

        XXYDownloadManagerActivity manager = Robolectric.buildActivity(XXYDownloadManagerActivity.class).setup().get();
        RecyclerView list = manager.findViewById(R.id.xxy_download_view);
        // While paused, the action button reads 继续; each click below toggles between downloading
        // and paused.
        await(() -> text(list, R.id.xxy_item_download_action).equals("继续"));
        assertEquals("hero.apk", text(list, R.id.xxy_item_download_name));
        click(list, R.id.xxy_item_download_action);
        // The state must show a nonzero percentage, for example 下载中 37%, proving that progress is
        // live after the resume.
        await(() -> text(list, R.id.xxy_item_download_state).matches("下载中 [1-9]\\d*%"));
        click(list, R.id.xxy_item_download_action);
        await(() -> text(list, R.id.xxy_item_download_action).equals("继续"));
        assertTrue(new File(path).length() < 1000000);
        click(list, R.id.xxy_item_download_action);
        await(() -> text(list, R.id.xxy_item_download_action).equals("打开"));
        assertEquals(1000000, new File(path).length());

        // Installs are not yet allowed, so this click first opens the unknown-sources settings
        // screen with request code 1004.
        click(list, R.id.xxy_item_download_action);
        ShadowActivity.IntentForResult settings = shadowOf(manager).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, settings.intent.getAction());
        assertEquals(1004, settings.requestCode);
        shadowOf(manager.getPackageManager()).setCanRequestPackageInstalls(true);
        // Returning RESULT_CANCELED still leads to the install intent, because installs are now
        // allowed.
        shadowOf(manager).receiveResult(settings.intent, Activity.RESULT_CANCELED, null);
        Intent install = shadowOf(manager).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The APK is offered through a content URI from a FileProvider, not as a file path.
        assertEquals("content://com.ggsg.ceshi.fileprovider/xxy_download/hero.apk", install.getData().toString());

        ComponentName launcher = new ComponentName("com.game.hero", "com.game.hero.Main");
        // Registering a launcher activity for com.game.hero makes the package look installed, so
        // the same button now launches it.
        shadowOf(manager.getPackageManager()).addActivityIfNotPresent(launcher);
        IntentFilter main = new IntentFilter(Intent.ACTION_MAIN);
        main.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(manager.getPackageManager()).addIntentFilterForActivity(launcher, main);
        click(list, R.id.xxy_item_download_action);
        assertEquals(launcher, shadowOf(manager).getNextStartedActivity().getComponent());

        click(list, R.id.xxy_item_download_delete);
        // The row disappears only after the delete completes. The toast, the missing file and the
        // empty task list show that file and record are both gone.
        await(() -> list.getAdapter().getItemCount() == 0);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertFalse(new File(path).exists());
        assertTrue(Aria.download(manager).getTaskList().isEmpty());

        manager.findViewById(R.id.xxy_customServer).performClick();
        XXYCustomerActivity customer = Robolectric.buildActivity(XXYCustomerActivity.class, shadowOf(manager).getNextStartedActivity()).setup().get();
        TextView qq = customer.findViewById(R.id.xxy_customer_qq);
        await(() -> qq.getText().length() > 0);
        // The QQ number is loaded after the customer page opens, hence the await first.
        assertEquals("10001", qq.getText().toString());
    }
}
