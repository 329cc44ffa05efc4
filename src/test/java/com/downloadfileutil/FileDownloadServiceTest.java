package com.downloadfileutil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FileDownloadServiceTest {
    private Context context;
    private final List<String> calls = new ArrayList<>();

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
    }

    /** A listener that writes down every call it gets, in order. */
    private FileDownloadService.DownloadListener recorder() {
        return new FileDownloadService.DownloadListener() {
            public void onStart() { calls.add("start"); }
            public void onProgress(int progress) { calls.add("progress " + progress); }
            public void onComplete() { calls.add("complete"); }
            public void onFinish() { calls.add("finish"); }
            public void onCancel() { calls.add("cancel"); }
            public void onError() { calls.add("error"); }
            public void onLowSpace() { calls.add("lowspace"); }
        };
    }

    /** Starts the service as the system would for the started intent, and waits for the listener's last call. */
    private void runService(String last) throws InterruptedException {
        Robolectric.buildService(FileDownloadService.class).create().startCommand(0, 1);
        for (int i = 0; i < 250 && !calls.contains(last); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void downloadsAndUnzipsAFileFromTheLocalServer() throws Exception {
        File folder = new File(context.getFilesDir(), "stored_media");
        FileDownloadService.DownloadManager.create(
                new FileDownloadService.DownloadRequest("https://test.example/sample.zip", folder + "/", true), recorder())
                .start(context);
        runService("finish");

        assertEquals("start", calls.get(0));
        assertEquals(List.of("progress 100", "complete", "finish"), calls.subList(calls.size() - 3, calls.size()));
        for (String call : calls.subList(1, calls.size() - 2)) assertTrue(call, call.startsWith("progress "));
        assertEquals("first file of the sample archive\n",
                new String(Files.readAllBytes(new File(folder, "a.txt").toPath()), StandardCharsets.UTF_8));
        assertTrue(new File(folder, "sub/b.txt").isFile());
        assertFalse("the archive is removed once unpacked", new File(folder, "sample.zip").exists());
    }

    @Test
    public void aFileTheServerDoesNotHaveEndsInAnErrorAndLeavesNothing() throws Exception {
        File folder = new File(context.getFilesDir(), "stored_media");
        FileDownloadService.DownloadManager.create(
                new FileDownloadService.DownloadRequest("https://test.example/missing.zip", folder + "/", true), recorder())
                .start(context);
        runService("error");

        assertEquals(List.of("start", "error"), calls);
        assertFalse(new File(folder, "missing.zip").exists());
    }

    @Test
    public void aFileThatIsNoArchiveWhenOneIsAskedForEndsInAnError() throws Exception {
        File folder = new File(context.getFilesDir(), "stored_media");
        FileDownloadService.DownloadManager.create(
                new FileDownloadService.DownloadRequest("http://promo.example/newapp.html", folder + "/", true), recorder())
                .start(context);
        runService("error");

        assertEquals("error", calls.get(calls.size() - 1));
        assertFalse(calls.contains("complete"));
        assertFalse(new File(folder, "newapp.html").exists());
    }

    @Test
    public void stoppingTheServiceCancelsTheDownloadsWaiting() {
        FileDownloadService.DownloadManager.create(
                new FileDownloadService.DownloadRequest("https://test.example/sample.zip", context.getFilesDir() + "/", true), recorder())
                .start(context);
        Robolectric.buildService(FileDownloadService.class).create().destroy();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(List.of("cancel", "finish"), calls);
    }
}
