package com.ef.core.engage;

import static org.junit.Assert.assertNotNull;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewbinding.ViewBinding;

import com.ef.core.engage.application.EFDroidApp;
import com.ef.engage.common.networking.DomainURLProvider.IDomainURLService;
import com.ef.engage.common.networking.DomainURLProvider.IDomainURLServiceProvider;
import com.ef.evc.classroom.base.ICallback;
import com.ef.evc.classroom.dialogs.AbstractDialogListener;
import com.ef.evc.classroom.dialogs.IDialogListener;
import com.ef.evc2015.EvcManager;
import com.ef.evc2015.mybooking.MyBookingDelegate;
import com.ef.evc2015.notification.TopBarNotification;
import com.ef.evc2015.rtccheck.TechCheckConfig;
import com.ef.evc2015.view.EvcDialog;
import com.ef.evc2015.tracking.ITrackManagerListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Every layout a view-binding class names inflates, and bind() finds each of its views. The
 * layouts inflate in a host as the app's own: an AppCompat activity that provides the domain URL
 * service (as BaseSimpleActivity does, for the web views) and holds layout fragments, with the
 * classroom's EVC manager set up and configured (as EvcService does before its screens show).
 */
@RunWith(ParameterizedRobolectricTestRunner.class)
public class LayoutBindingsTest {

    /**
     * An app screen: the app's theme, the domain URL service of the app's container; for the
     * booking fragment it declares, the booking host of the classroom screens (nothing booked).
     */
    public static class Host extends AppCompatActivity implements IDomainURLServiceProvider, MyBookingDelegate {
        /**
         * The theme is set before super.onCreate so the window and every layout inflated from this
         * activity use the app's theme attributes; setting it afterwards would be too late for the
         * AppCompat setup.
         */
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            setTheme(R.style.AppTheme);
            super.onCreate(savedInstanceState);
        }

        /**
         * Web views in the layouts ask their activity for this service, so it is read from the
         * application's own dependency container rather than built here.
         */
        @Override
        public IDomainURLService getDomainURLService() {
            return EFDroidApp.get().getApplicationDependencyContainer().getDomainURLService();
        }

        /**
         * The booking callbacks do nothing, and the getters answer false or null (no survey
         * dismissed, no dialog, no top bar). The test only inflates layouts and never drives a
         * booking flow.
         */
        @Override
        public void doEnterSurvey(int classId, String teacherName, int teacherId, String surveyName) {
        }

        @Override
        public void doEnterSurvey(String specURL) {
        }

        @Override
        public void setLastDismissedClassId(String tabName, int classId) {
        }

        @Override
        public boolean isClassSurveyDismissed(String tabName, int classId) {
            return false;
        }

        @Override
        public EvcDialog createEvcDialog(Context context) {
            return null;
        }

        @Override
        public void doTechCheckOnServer(TechCheckConfig techCheckConfig, ICallback techCheckCallback) {
        }

        @Override
        public void checkAudioVideoPermission(ICallback callback) {
        }

        @Override
        public void checkAudioVideoPermission(ICallback callback, IDialogListener listener) {
        }

        @Override
        public TopBarNotification getTopBarNotification() {
            return null;
        }

        @Override
        public void showTechCheckEnterDialog(AbstractDialogListener listener) {
        }

        @Override
        public void showTechCheckFailedDialog(AbstractDialogListener listener) {
        }

        @Override
        public void showTechCheckSuccessDialog(AbstractDialogListener listener) {
        }
    }

    /**
     * A package whose binding classes are not on the test classpath adds no cases rather than
     * failing.
     */
    private static final String[] PACKAGES = {
            "com.ef.core.engage.databinding", "com.ef.evc2015.databinding", "com.ef.engage.classroom.databinding"};

    /**
     * Each case is named after its binding class, so a failure names the layout's binding.
     */
    @ParameterizedRobolectricTestRunner.Parameters(name = "{0}")
    public static Collection<Object[]> bindings() {
        List<Object[]> names = new ArrayList<>();
        for (String pkg : PACKAGES) {
            // The package is read as a directory of class files. A package that is absent, or is
            // not a plain directory, gives a null listing and is skipped at the next check.
            URL folder = LayoutBindingsTest.class.getClassLoader().getResource(pkg.replace('.', '/'));
            String[] files = folder == null ? null : new File(folder.getPath()).list();
            if (files == null) continue;
            for (String file : files) {
                // left out: its <fragment> (GLFragment) builds its web client from the classroom domain that
                // only a full classroom bootstrap sets
                if (file.equals("ActivityMyOrientationClassBinding.class")) continue;
                if (file.endsWith("Binding.class")) names.add(new Object[]{pkg + "." + file.replace(".class", "")});
            }
        }
        return names;
    }

    private final String bindingClass;

    public LayoutBindingsTest(String bindingClass) {
        this.bindingClass = bindingClass;
    }

    @Test
    public void inflatesAndBinds() throws Exception {
        // Tracking calls are dropped; the manager only needs a listener to exist.
        EvcManager evc = new EvcManager(RuntimeEnvironment.getApplication(), new ITrackManagerListener() {
            @Override
            public void track(String eVar, String cookieName, String eventName) {
            }

            @Override
            public void track(String appState) {
            }
        });
        // The manager is configured, and then given its user, before the host activity is built.
        // Screens inflated below therefore find it in the state the classroom sets up before
        // showing them.
        evc.configure();
        // a learner of the new house, as the classroom service configures one before the classroom opens
        evc.configureEFIDUser("efid-layouts", "token-layouts", null);
        // setup() takes the activity through create, start and resume, so <fragment> tags in a
        // layout have a started FragmentActivity to attach to.
        Context context = Robolectric.buildActivity(Host.class).setup().get();
        LayoutInflater inflater = LayoutInflater.from(context);
        Class<?> type = Class.forName(bindingClass);
        ViewBinding binding;
        try {
            try {
                // View binding generates this three-argument inflate for layouts with an ordinary
                // root. With attachToParent false, the FrameLayout only supplies layout params.
                Method inflate = type.getMethod("inflate", LayoutInflater.class, ViewGroup.class, boolean.class);
                binding = (ViewBinding) inflate.invoke(null, inflater, new FrameLayout(context), false);
            } catch (NoSuchMethodException mergeRoot) {
                // a <merge> layout inflates into its parent
                Method inflate = type.getMethod("inflate", LayoutInflater.class, ViewGroup.class);
                // A layout whose root is <merge> gets only the two-argument inflate, which adds
                // its children straight into this parent.
                binding = (ViewBinding) inflate.invoke(null, inflater, new LinearLayout(context));
            }
        } catch (InvocationTargetException e) {
            // The reflective call wraps any inflation error, so it is unwrapped to make the
            // layout's own exception the test failure.
            throw (Exception) e.getCause();
        }
        // The generated bind() throws when a view with an id in the layout is missing, so reaching
        // this line means every bound view was found.
        assertNotNull(binding.getRoot());
    }
}
