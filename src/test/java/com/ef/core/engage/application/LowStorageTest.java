package com.ef.core.engage.application;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.os.Looper;

import com.ef.android.base.service.AndroidConnectivityService;
import com.ef.android.base.service.AndroidStorageService;
import com.ef.engage.domainlayer.execution.events.LowStorageEvent;
import com.ef.engage.domainlayer.providers.interfaces.AbstractDomainProvider;
import com.squareup.otto.Subscribe;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowStatFs;

import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The storage monitor the application's download helpers register at start: the system's
 * storage-low broadcast, with little space left, stops downloads and raises the low-storage event.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class LowStorageTest {

    private EFDroidApp app;
    private AbstractDomainProvider domain;
    private final Events events = new Events();

    /** The low-storage events the domain bus reports. */
    public static final class Events {
        final List<LowStorageEvent> received = new CopyOnWriteArrayList<>();

        @Subscribe
        public void onLowStorage(LowStorageEvent event) {
            received.add(event);
        }
    }

    @Before
    public void startApplication() throws Exception {
        // The monitors are process-wide singletons bound to the application that first asked for
        // them; a new process gets new ones, so an earlier test's are dropped before this test's
        // application starts (lazily, on the call below).
        forgetMonitors();
        app = (EFDroidApp) RuntimeEnvironment.getApplication();
        domain = app.getDomainProvider();
        domain.registerBusSubscriber(events);
    }

    @After
    public void stop() throws Exception {
        if (domain != null) {
            domain.unregisterBusSubscriber(events);
        }
        // this process ends here: the next test's application gets monitors without its low storage
        forgetMonitors();
    }

    @Test
    public void storageLowBroadcastRaisesTheLowStorageEvent() {
        // 10 free blocks of 4 KiB left on the data partition
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 100000, 10, 10);

        app.sendBroadcast(new Intent(Intent.ACTION_DEVICE_STORAGE_LOW));
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue("no low-storage event", !events.received.isEmpty());
        assertTrue(AndroidStorageService.getInstance(app).isStorageLimitedReached());
    }

    private static void forgetMonitors() throws Exception {
        forget(AndroidConnectivityService.class);
        forget(AndroidStorageService.class);
        forget(AndroidRunningStateService.class);
    }

    private static void forget(Class<?> singleton) throws Exception {
        Field instance = singleton.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }
}
