/*
 * Drives the Aria downloader against a local server through a pause, a simulated process restart,
 * resume, failure and cancel. Restarting clears the static context and the in-memory entity and
 * task collections, so the next Aria.download call has to rebuild from its persisted store. The
 * await helper alternately drains the main looper and sleeps, because downloads run on worker
 * threads while state changes reach the main looper.
 */
package com.talvedor.sdk.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.talvedor.sdk.download.aria.core.Aria;
import com.talvedor.sdk.download.aria.core.download.DownloadEntity;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.Servers;
import standin.TalvedorServer;

@RunWith(RobolectricTestRunner.class)
public class DownloaderTest {
    private Application app;

    @Before
    public void setUp() throws Exception {
        Servers.start();
        app = RuntimeEnvironment.getApplication();
        // Each test starts with empty in-memory state, as if the process were new.
        restart();
    }

    /** A new process: the downloader forgets what it holds in memory and reads its store again. */
    private void restart() throws Exception {
        // The static context is reset by reflection, so the next Aria.download(app) call sets
        // things up again from scratch.
        Field context = Aria.class.getDeclaredField("context");
        context.setAccessible(true);
        context.set(null, null);
        Aria.entities.clear();
        Aria.tasks.clear();
    }

    static void await(BooleanSupplier done) throws InterruptedException {
        // Polls at most 500 times, idling then sleeping 20 ms each round, which is about 10
        // seconds of sleep. The final idle and assert turn a timeout into a test failure.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(done.getAsBoolean());
    }

    @Test
    public void pausesKeepsThePartAcrossARestartAndResumesWithARange() throws Exception {
        // The size query asks the server for a file of exactly this many bytes. Each byte's value
        // comes from TalvedorServer.at.
        int size = 200000;
        String url = Servers.BASE + "/tal/files/game.apk?size=" + size;
        File file = new File(app.getFilesDir(), "game.apk");
        Aria.download(app).load(url, "", "com.game.one").setDownloadPath(file.getPath()).start();
        DownloadEntity entity = Aria.download(app).getTaskList().get(0);
        assertEquals(DownloadEntity.STATE_DOWNLOAD_ING, entity.getState());
        await(() -> entity.getCurrentProgress() > 0);

        // A second load with the same URL and arguments reaches the running task, and pause stops
        // it at whatever has been written.
        Aria.download(app).load(url, "", "com.game.one").pause();
        assertEquals(DownloadEntity.STATE_STOP, entity.getState());
        // Stored progress matches the bytes on disk. Resume relies on this to request the rest
        // with a range.
        assertEquals(file.length(), entity.getCurrentProgress());
        assertTrue(file.length() < size);

        restart();
        DownloadEntity stored = Aria.download(app).getTaskList().get(0);
        assertEquals(DownloadEntity.STATE_STOP, stored.getState());
        assertEquals(file.length(), stored.getCurrentProgress());
        assertEquals("game.apk", stored.getFileName());

        // After the restart, a load with only the URL, and null for the other two arguments,
        // resumes the stored record.
        Aria.download(app).load(url, null, null).resume();
        await(stored::isDownloadComplete);
        assertEquals(DownloadEntity.STATE_COMPLETE, stored.getState());
        assertEquals(size, stored.getFileSize());
        byte[] bytes = Files.readAllBytes(file.toPath());
        assertEquals(size, bytes.length);
        // A byte-by-byte comparison catches a range resumed at the wrong offset, which a length
        // check alone would miss.
        for (int i = 0; i < size; i++) {
            assertEquals(TalvedorServer.at("game.apk", i), bytes[i]);
        }
    }

    @Test
    public void aMissingFileFailsAndCancelDeletesFileAndRecord() throws Exception {
        String url = Servers.BASE + "/tal/missing.apk";
        File file = new File(app.getFilesDir(), "missing.apk");
        Aria.download(app).load(url, "", "com.game.two").setDownloadPath(file.getPath()).start();
        DownloadEntity entity = Aria.download(app).getTaskList().get(0);
        // The missing URL leads to STATE_FAIL rather than completion.
        await(() -> entity.getState() == DownloadEntity.STATE_FAIL);
        assertFalse(entity.isDownloadComplete());

        Aria.download(app).load(url, "", "com.game.two").cancel();
        assertFalse(file.exists());
        assertTrue(Aria.download(app).getTaskList().isEmpty());
        // An empty list after the restart shows that cancel removed the persisted record as well.
        restart();
        assertTrue(Aria.download(app).getTaskList().isEmpty());
    }
}
