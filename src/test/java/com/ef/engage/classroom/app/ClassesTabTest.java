/*
 * Checks which class types the classroom selection fragment offers after the bootstrap, against a
 * local backend server that is started before and stopped after each test. Each test hosts the
 * fragment, or only a callback, in a bare FragmentActivity, runs the bootstrap through
 * ClassroomTestSupport and asserts the visibility of the private and group holders, the error
 * layout and the progress bar. The cases cover a plain run, a fragment removed while the bootstrap
 * was out and later re-added, and a connectivity broadcast arriving mid-bootstrap.
 */
package com.ef.engage.classroom.app;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.ef.core.engage.application.EFDroidApp;
import com.ef.engage.classroom.ClassroomTestSupport;
import com.ef.engage.classroom.R;
import com.ef.engage.classroom.core.ClassroomLessonAvailabilityChange;
import com.ef.stub.backend.BackendServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The classes tab: after the classroom bootstrap the tab offers the class types the bootstrap
 * allows the learner.
 */
@RunWith(RobolectricTestRunner.class)
public class ClassesTabTest {

    private BackendServer server;

    @Before
    public void startBackend() throws Exception {
        // Every test starts its own server on the same fixed port, so stopBackend must run after
        // each one for the next start to get the port.
        server = BackendServer.start(BackendServer.DEFAULT_PORT);
    }

    @After
    public void stopBackend() {
        server.stop();
    }

    @Test
    public void classesTabOffersTheClassTypesTheBootstrapAllows() throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        EFDroidApp app = ClassroomTestSupport.loggedInApp();
        ClassroomSelectionFragment fragment = ClassroomSelectionFragment.newInstance(
                app.getClassroomService().getModuleContainer().getBlurbUtils());
        // commitNow adds the fragment synchronously, so its view exists before the bootstrap runs
        // and before requireView is used.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();

        // The bootstrap returns the availability it reported, and the assertions below check that
        // the fragment's view shows that availability.
        ClassroomLessonAvailabilityChange.Availability availability =
                ClassroomTestSupport.bootstrap(server, activity, fragment);

        // the stand-in's learner is enrolled, so both private and group classes are allowed
        assertEquals(ClassroomLessonAvailabilityChange.Availability.PL_GL, availability);
        // requireView throws if the fragment has no view, so these lookups also prove that the
        // view still exists.
        assertEquals(View.VISIBLE, fragment.requireView().findViewById(R.id.plButtonHolder).getVisibility());
        assertEquals(View.VISIBLE, fragment.requireView().findViewById(R.id.glButtonHolder).getVisibility());
        assertEquals(View.GONE, fragment.requireView().findViewById(R.id.errorLayout).getVisibility());
    }

    @Test
    public void classesTabShowsTheAvailabilityThatArrivedWhileItWasAway() throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        EFDroidApp app = ClassroomTestSupport.loggedInApp();
        ClassroomSelectionFragment fragment = ClassroomSelectionFragment.newInstance(
                app.getClassroomService().getModuleContainer().getBlurbUtils());
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        // the learner opens the course tab before the bootstrap answers, which removes the classes tab
        activity.getSupportFragmentManager().beginTransaction().remove(fragment).commitNow();

        ClassroomTestSupport.bootstrap(server, activity, fragment);
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();

        assertEquals(View.VISIBLE, fragment.requireView().findViewById(R.id.plButtonHolder).getVisibility());
        assertEquals(View.VISIBLE, fragment.requireView().findViewById(R.id.glButtonHolder).getVisibility());
        // A hidden progress bar shows that the recreated view did not fall back to its loading
        // state.
        assertEquals(View.GONE, fragment.requireView().findViewById(R.id.loadingProgressPb).getVisibility());
    }

    @Test
    public void theBootstrapAnswersWhenThePhoneComesBackOnlineWhileItRuns() throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();

        // A callback replaces the fragment here and receives each availability change the
        // bootstrap reports.
        ClassroomLessonAvailabilityChange.Availability availability = ClassroomTestSupport.bootstrap(server, activity,
                change -> {
                    // The broadcast is posted to the main looper only on LOADING, while the
                    // request is out. Posting instead of sending makes it arrive after the
                    // callback returns. The assertion then expects the bootstrap to still end with
                    // both class types.
                    if (change == ClassroomLessonAvailabilityChange.Availability.LOADING) {
                        // the network comes back while the bootstrap is asked
                        new Handler(Looper.getMainLooper()).post(() -> RuntimeEnvironment.getApplication()
                                .sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION)));
                    }
                });

        assertEquals(ClassroomLessonAvailabilityChange.Availability.PL_GL, availability);
    }
}
