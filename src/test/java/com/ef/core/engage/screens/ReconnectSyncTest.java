/*
 * Checks that a user-context sync starts when the device comes back online, and not while it is
 * offline. Setup starts the session and takes the app's domain provider. The test signs a learner
 * in, waits for the start-up syncs to end, then subscribes to the domain bus. It turns the network
 * off and on through Robolectric's connectivity shadow, with a connectivity broadcast each time.
 * Teardown unsubscribes before closing the session.
 */
package com.ef.core.engage.screens;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.ef.core.engage.application.EFDroidApp;
import com.ef.core.engage.ui.utils.SyncStateManager;
import com.ef.engage.domainlayer.execution.constants.FlowConstants;
import com.ef.engage.domainlayer.execution.events.UpdateUserContextEvent;
import com.ef.engage.domainlayer.providers.interfaces.AbstractDomainProvider;
import com.squareup.otto.Subscribe;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The connectivity monitor the application registers at start: when the device comes back online
 * after being offline, the signed-in learner's user context is synced with the back end.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class ReconnectSyncTest {

    private final ScreensSession session = new ScreensSession();
    private final Syncs syncs = new Syncs();
    private AbstractDomainProvider domain;

    /** The user-context syncs the domain bus reports. */
    public static final class Syncs {
        /**
         * The bus may add events on another thread while the test thread polls this list, and a
         * copy-on-write list allows that without locking.
         */
        final List<UpdateUserContextEvent> started = new CopyOnWriteArrayList<>();

        @Subscribe
        public void onUpdateUserContext(UpdateUserContextEvent event) {
            // Only events tagged with the user-context flow id count. A null or non-Integer tag
            // never equals the boxed id.
            if (Integer.valueOf(FlowConstants.UPDATE_USER_CONTEXT.getFlowId()).equals(event.getTag())) {
                started.add(event);
            }
        }
    }

    @Before
    public void startApplication() throws Exception {
        session.start();
        EFDroidApp app = (EFDroidApp) RuntimeEnvironment.getApplication();
        domain = app.getDomainProvider();
    }

    @After
    public void stop() {
        // Domain stays null if setup failed before assigning it, and this guard still lets the
        // session close.
        if (domain != null) {
            domain.unregisterBusSubscriber(syncs);
        }
        session.close();
    }

    @Test
    public void backOnlineAfterOfflineSyncsTheUserContext() throws Exception {
        session.signIn(ScreensSession.BEN, ScreensSession.BEN_PASSWORD);
        // the home screen's own start-up syncs are over
        ScreensSession.waitFor("the home screen's syncs", () -> SyncStateManager.getInstance().canSync()
                && !domain.hasFlow(FlowConstants.UPDATE_USER_CONTEXT.getFlowId()));
        // Subscribing only now keeps the home screen's own syncs out of the list, so the offline
        // check sees only syncs the test caused.
        domain.registerBusSubscriber(syncs);

        ShadowConnectivityManager connectivity = shadowOf((ConnectivityManager)
                RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE));
        // A null active network makes the device look offline to the app.
        connectivity.setActiveNetworkInfo(null);
        connectivityChanged();
        // Gives a wrongly started sync time to show up: five rounds of looper idling and 20 ms
        // sleeps.
        ScreensSession.settle();
        assertTrue("synced while offline", syncs.started.isEmpty());

        connectivity.setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        connectivityChanged();

        ScreensSession.waitFor("the user-context sync", () -> !syncs.started.isEmpty());
        assertFalse(syncs.started.isEmpty());
    }

    private static void connectivityChanged() {
        // Broadcasts are delivered on the main looper, so idling it runs the app's receivers
        // before this returns.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
