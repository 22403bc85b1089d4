/*
 * Robolectric tests that start the application, subscribe an Events recorder to the domain bus and
 * send the system's storage-low broadcast with faked file system figures. One test checks that the
 * low flag saved in preferences alone does not make storage count as low. The last test serves a
 * file from a local HttpServer that sends half its declared length and then stalls, so the
 * download is still running when the broadcast arrives. It then waits for the cancelled status
 * event and the cancelled download state.
 */
package com.ef.core.engage.application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;

import com.ef.android.base.service.AndroidStorageService;
import com.ef.core.engage.screens.ScreensSession;
import com.ef.core.engage.start.Phone;
import com.ef.engage.domainlayer.execution.constants.DownloadStates;
import com.ef.engage.domainlayer.execution.events.DownloadStatusEvent;
import com.ef.engage.domainlayer.execution.events.LowStorageEvent;
import com.ef.engage.domainlayer.execution.services.DownloadService;
import com.ef.engage.domainlayer.execution.utilities.interfaces.AbstractDownloadUtilities;
import com.ef.engage.domainlayer.providers.interfaces.AbstractDomainProvider;
import com.squareup.otto.Subscribe;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowStatFs;

import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * The storage monitor the application's download helpers register at start: the system's
 * storage-low broadcast, with little space left, stops downloads and raises the low-storage event;
 * a stopped download is reported cancelled, so its item can be downloaded again.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class LowStorageTest {

    /**
     * Unit id kept as a string for the download API and parsed to an int when the download state
     * is read.
     */
    private static final String UNIT = "2012";
    private EFDroidApp app;
    private AbstractDomainProvider domain;
    /**
     * Registered on the bus before each test and unregistered after it.
     */
    private final Events events = new Events();

    /** The low-storage and download events the domain bus reports. */
    public static final class Events {
        /**
         * Copy-on-write lists, because bus events may be added from other threads while the test
         * thread reads them.
         */
        final List<LowStorageEvent> received = new CopyOnWriteArrayList<>();
        final List<DownloadStatusEvent> downloads = new CopyOnWriteArrayList<>();

        @Subscribe
        public void onLowStorage(LowStorageEvent event) {
            received.add(event);
        }

        @Subscribe
        public void onDownloadStatus(DownloadStatusEvent event) {
            downloads.add(event);
        }
    }

    @Before
    public void startApplication() throws Exception {
        Phone.setUp();
        app = (EFDroidApp) RuntimeEnvironment.getApplication();
        domain = app.getDomainProvider();
        domain.registerBusSubscriber(events);
    }

    @After
    public void stop() throws Exception {
        // The domain provider is null if setUp failed before it was fetched.
        if (domain != null) {
            domain.unregisterBusSubscriber(events);
        }
    }

    @Test
    public void storageLowBroadcastRaisesTheLowStorageEvent() {
        // 10 free blocks of 4 KiB left on the data partition
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 100000, 10, 10);

        app.sendBroadcast(new Intent(Intent.ACTION_DEVICE_STORAGE_LOW));
        // Runs the main looper's pending work so the broadcast receiver has handled the intent
        // before the assertions run.
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue("no low-storage event", !events.received.isEmpty());
        assertTrue(AndroidStorageService.getInstance(app).isStorageLimitedReached());
    }

    @Test
    public void aLowStorageFlagKeptFromAnEarlierRunDoesNotOutlastFreedSpace() {
        // an earlier run stored the low flag; the space was freed while the app was not running
        app.getSharedPreferences("AndroidStorageService", Context.MODE_PRIVATE).edit()
                .putBoolean(AndroidStorageService.KEY_LOW_STORAGE, true).commit();

        // No low figures are registered in this test, so the saved true flag must not make the
        // check report low storage.
        assertFalse(AndroidStorageService.getInstance(app).isStorageLimitedReached());
    }

    @Test
    public void storageLowStopsARunningDownloadAndItsUnitCanBeDownloadedAgain() throws Exception {
        // the unit's file comes in halfway, then the line stays open
        CountDownLatch halfway = new CountDownLatch(1);
        CountDownLatch end = new CountDownLatch(1);
        // Port 0 lets the system choose a free port, which is read back below to build the URL.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // Declares 200000 bytes but writes only 100000, so the client keeps reading and the
            // download stays in progress.
            exchange.sendResponseHeaders(200, 200000);
            exchange.getResponseBody().write(new byte[100000]);
            exchange.getResponseBody().flush();
            halfway.countDown();
            try {
                // Holds the connection open until the finally block counts end down, or for at
                // most 30 seconds.
                end.await(30, TimeUnit.SECONDS);
            } catch (InterruptedException ignored) {
                // closes
            }
            exchange.close();
        });
        server.start();
        try {
            LinkedHashSet<String> files = new LinkedHashSet<>(Collections.singleton(
                    "http://127.0.0.1:" + server.getAddress().getPort() + "/unit.mp3"));
            // Registers the unit's files so that status events for this unit are reported on the
            // bus.
            domain.getDownloadService().addMonitorForDownloadContent(UNIT, files);
            // the download helpers the domain's download service works through, as its download flow does
            Field helpers = DownloadService.class.getDeclaredField("downloadUtilities");
            helpers.setAccessible(true);
            assertTrue(((AbstractDownloadUtilities) helpers.get(domain.getDownloadService())).addBatchedTask(UNIT, files));
            // Ensures the download is mid-transfer before storage is reported low, so the
            // broadcast has something to stop.
            assertTrue("the download runs", halfway.await(10, TimeUnit.SECONDS));

            ShadowStatFs.registerStats(Environment.getDataDirectory(), 100000, 10, 10);
            app.sendBroadcast(new Intent(Intent.ACTION_DEVICE_STORAGE_LOW));

            // The event's data is a set of unit ids; the test waits for a CANCELLED status whose
            // set contains UNIT.
            ScreensSession.waitFor("the stopped download", () -> events.downloads.stream().anyMatch(event ->
                    event.getStatus() == DownloadStatusEvent.CANCELLED && ((Set<?>) event.getData()).contains(UNIT)));
            // A cancelled state, rather than a failed or stuck one, is what lets the item be
            // downloaded again.
            assertEquals(DownloadStates.CANCELLED,
                    app.getEngageProvider().getDownloadProgressService().getItemDownloadState(Integer.parseInt(UNIT)));
        } finally {
            // Releases the blocked handler before stopping the server with no delay, even when an
            // assertion failed, so no server thread is left waiting.
            end.countDown();
            server.stop(0);
        }
    }
}
