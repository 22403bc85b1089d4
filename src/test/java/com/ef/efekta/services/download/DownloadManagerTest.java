/*
 * Serves two fixed resources from a loopback HttpServer: 100 KB of byte 7 at /media/a.mp3, a short
 * byte string at /media/b.jpg, and 404 for any other path. The DownloadManager gets two threads, a
 * disk cache in a temporary folder and a state store that writes into `states`. The single
 * listener registered in setUp records progress for tag "unit-1" and records the error code and
 * tags on error. Either progress of 100 or an error counts down the one latch the tests wait on,
 * for up to 10 seconds, before they check the cache or the reported error.
 */
package com.ef.efekta.services.download;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.ef.efekta.services.SyncStateStore;
import com.ef.efekta.services.download.cache.DiskFileCache;
import com.ef.efekta.services.download.listener.TaggedDownloadListener;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

/**
 * The download manager fetches a batch from a local server into the disk cache and reports the
 * batch's progress by tag; a missing resource is reported as an error of its tag.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DownloadManagerTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private HttpServer server;
    private String baseUrl;
    private final byte[] audio = new byte[100 * 1024];
    private final byte[] image = "not really an image".getBytes();
    private final Map<String, String> states = new HashMap<>();
    private DownloadManager downloadManager;

    /**
     * The test thread reads these after the latch opens. The copy-on-write list and the volatile
     * fields make writes from another thread visible to it.
     */
    private final CopyOnWriteArrayList<Integer> progress = new CopyOnWriteArrayList<>();
    /**
     * A count of one, so the first of completion or error releases the waiting test.
     */
    private final CountDownLatch finished = new CountDownLatch(1);
    private volatile int errorCode;
    private volatile Set<String> failedTags;

    @Before
    public void setUp() throws IOException {
        Arrays.fill(audio, (byte) 7);
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            // Only these two paths have content; a null body selects the 404 branch.
            byte[] body = path.equals("/media/a.mp3") ? audio : path.equals("/media/b.jpg") ? image : null;
            if (body == null) {
                // A length of -1 sends the status with no body.
                exchange.sendResponseHeaders(404, -1);
            } else {
                exchange.sendResponseHeaders(200, body.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(body);
                }
            }
            // Closes the exchange in both branches.
            exchange.close();
        });
        server.start();
        baseUrl = "http://127.0.0.1:" + server.getAddress().getPort();

        DownloadSetting setting = new DownloadSetting.Builder().setThreadNum(2).create();
        // Each per-URL state passed to the store lands in `states`, which is why the first test
        // can read "COMPLETED". The disk cache writes through its own single-thread executor.
        downloadManager = new DownloadManager(new SyncStateStore(states::put), setting,
                new DiskFileCache(folder.newFolder("cache"), Executors.newSingleThreadExecutor()));
        downloadManager.addListener(new TaggedDownloadListener() {
            @Override
            public void onCancelled(Set<String> tags) {
            }

            @Override
            public void onError(int e, Set<String> tags) {
                errorCode = e;
                failedTags = tags;
                finished.countDown();
            }

            @Override
            public void onProgress(Map<String, Integer> map) {
                // Only "unit-1" progress is tracked. In the missing-resource test only onError
                // releases the latch.
                Integer value = map.get("unit-1");
                if (value != null) {
                    progress.add(value);
                    if (value == 100) {
                        finished.countDown();
                    }
                }
            }
        });
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    /**
     * A LinkedHashSet keeps the paths in order and drops duplicates.
     */
    private LinkedHashSet<String> urls(String... paths) {
        LinkedHashSet<String> urls = new LinkedHashSet<>();
        for (String path : paths) {
            urls.add(baseUrl + path);
        }
        return urls;
    }

    @Test
    public void downloadsABatchIntoTheCacheAndReportsItsProgress() throws Exception {
        LinkedHashSet<String> batch = urls("/media/a.mp3", "/media/b.jpg");
        // Nothing is cached yet, so the check must be false before the batch is added.
        assertFalse(downloadManager.haveAllFilesDownloaded(batch));

        // A separate copy is handed over, and `batch` itself is reused afterwards for the cache
        // check.
        downloadManager.addBatchedTask("unit-1", new LinkedHashSet<>(batch));

        assertTrue(finished.await(10, TimeUnit.SECONDS));
        // The last progress value recorded must be 100, even if earlier values arrived in between.
        assertEquals(Integer.valueOf(100), progress.get(progress.size() - 1));
        assertTrue(downloadManager.haveAllFilesDownloaded(batch));
        // Compares the cached bytes with the served ones, so the whole 100 KB must have been
        // written.
        assertArrayEquals(audio, Files.readAllBytes(downloadManager.getCachedFileByUrl(baseUrl + "/media/a.mp3").toPath()));
        assertArrayEquals(image, Files.readAllBytes(downloadManager.getCachedFileByUrl(baseUrl + "/media/b.jpg").toPath()));
        assertEquals("COMPLETED", states.get(baseUrl + "/media/a.mp3"));
    }

    @Test
    public void missingResourceIsReportedAsAnErrorOfItsTag() throws Exception {
        // The only URL in the batch gets a 404, so the batch cannot complete.
        downloadManager.addBatchedTask("unit-2", urls("/media/gone.mp3"));

        assertTrue(finished.await(10, TimeUnit.SECONDS));
        // The reported error code is the HTTP status the server sent.
        assertEquals(404, errorCode);
        assertEquals(1, failedTags.size());
        assertTrue(failedTags.contains("unit-2"));
        // The failed URL leaves no cached file behind.
        assertFalse(downloadManager.getCachedFileByUrl(baseUrl + "/media/gone.mp3").exists());
    }
}
