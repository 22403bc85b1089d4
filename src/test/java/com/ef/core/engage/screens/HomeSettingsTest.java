package com.ef.core.engage.screens;

import static com.ef.core.engage.screens.ScreensSession.BEN;
import static com.ef.core.engage.screens.ScreensSession.BEN_PASSWORD;
import static com.ef.core.engage.screens.ScreensSession.findText;
import static com.ef.core.engage.screens.ScreensSession.nextStartedScreen;
import static com.ef.core.engage.screens.ScreensSession.settle;
import static com.ef.core.engage.screens.ScreensSession.shownDialog;
import static com.ef.core.engage.screens.ScreensSession.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.ef.core.engage.R;
import com.ef.core.engage.application.AndroidRunningStateService;
import com.ef.core.engage.ui.screens.activity.PreferenceLanguageActivity;
import com.ef.core.engage.ui.screens.widget.MaterialDialog;
import com.ef.core.engage.ui.utils.SyncStateManager;
import com.ef.core.engage.ui.utils.UpdateHelper;
import com.ef.core.engage.ui.utils.Utils;
import com.ef.engage.common.ApplicationBlurbs;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;
import java.util.Locale;

/**
 * The home screen's settings and checks: the date of the last sync, deleting the local data (the app's files
 * folder, its folders included), the display language and the forced update the back end asks for when its
 * lowest accepted version is above the app's.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class HomeSettingsTest {

    private final ScreensSession session = new ScreensSession();

    @Before
    public void forgetEarlierTests() throws Exception {
        // process-wide singletons: the running-state monitor is bound to the first application that
        // asked for it and the sync state may be left syncing; a new process gets new ones, and so
        // does this test's application (started lazily, by the session)
        for (Class<?> singleton : new Class<?>[]{AndroidRunningStateService.class, SyncStateManager.class}) {
            Field instance = singleton.getDeclaredField("instance");
            instance.setAccessible(true);
            // The fields are static, so the target is null; with the application started lazily,
            // this runs before anything has asked for them.
            instance.set(null, null);
        }
    }

    @After
    public void tearDown() {
        session.close();
        // The property is process-wide; clearing it after every test, failed ones too, keeps the
        // 9.0.0 minimum out of the tests that follow.
        System.clearProperty("backend.minAppVersion");
    }

    @Test
    public void theDrawerShowsTheDateOfTheLoginsSync() throws Exception {
        // Each test starts the session itself, after the singletons are reset and before any
        // property is set.
        session.start();
        Activity home = session.signIn(BEN, BEN_PASSWORD).get();

        TextView lastTime = home.findViewById(R.id.textview_last_sync_time);
        // Today's date in the default locale as day.month.year, after the translated blurb and one
        // space.
        String expected = Utils.getStaticTranslation(ApplicationBlurbs.BLURB_LAST_TIME) + " "
                + new SimpleDateFormat("dd.MM.yyyy", Locale.getDefault()).format(new Date());
        waitFor("the login's sync", () -> SyncStateManager.getInstance().getSyncState() == SyncStateManager.SyncState.STATE_SUCCESS);
        // The sync has succeeded; settling lets the main thread redraw the label before it is
        // read.
        settle();
        assertEquals(expected, lastTime.getText().toString());
    }

    @Test
    public void deleteLocalDataSucceeds() throws Exception {
        session.start();
        Activity home = session.signIn(BEN, BEN_PASSWORD).get();

        // The deletion asks for confirmation first; the dialog's positive button confirms it.
        home.findViewById(R.id.deletion_parent).performClick();
        ((MaterialDialog) shownDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        // The toast is the only sign shown here that the deletion has ended.
        waitFor("the deletion", () -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(Utils.getStaticTranslation(ApplicationBlurbs.BLURB_DELETE_SUCCESSFULLY), ShadowToast.getTextOfLatestToast());
        // An empty listing means the folders are gone as well as the files.
        assertEquals("the downloads and what the app keeps beside them are gone", 0,
                RuntimeEnvironment.getApplication().getFilesDir().list().length);
    }

    @Test
    public void displayLanguageChangesHomeAndDrawerTexts() throws Exception {
        session.start();
        ActivityController<? extends Activity> home = session.signIn(BEN, BEN_PASSWORD);
        // The language is picked only once the home screen's sync is no longer running.
        waitFor("the home screen's sync", () -> SyncStateManager.getInstance().canSync());

        pickLanguage(home.get(), "Español");
        waitFor("home's texts in Spanish", () -> findText(home.get().getWindow().getDecorView(), "Cursos") != null);
        assertEquals("Cerrar sesión", ((TextView) home.get().findViewById(R.id.textview_logout)).getText().toString());

        // the list opens on the language now shown; picking it again changes nothing
        Activity list = pickLanguage(home.get(), "Español");
        // Picking the language already shown returns no change.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(list).getResultCode());
        assertTrue(findText(home.get().getWindow().getDecorView(), "Cursos") != null);
    }

    /** Opens the language list from the drawer, taps the language and hands the list's result to home. */
    private Activity pickLanguage(Activity home, String name) throws Exception {
        home.findViewById(R.id.language_item_parent).performClick();
        Intent intent = nextStartedScreen(PreferenceLanguageActivity.class);
        Activity list = session.open(intent).get();
        // The row is found by name in the list the intent carries, so it follows the app's order;
        // an unknown name gives -1.
        int position = intent.getStringArrayListExtra("languages").indexOf(name);
        // The list is the content view's only child.
        ListView rows = (ListView) ((ViewGroup) list.findViewById(android.R.id.content)).getChildAt(0);
        rows.performItemClick(null, position, position);
        // A pick finishes the list screen.
        assertTrue(list.isFinishing());
        // Results do not pass between recorded screens on their own; this hands home the list's
        // result for the intent it started.
        shadowOf(home).receiveResult(intent, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
        return list;
    }

    @Test
    public void aBackEndAboveTheAppsVersionAsksForAnUpdate() throws Exception {
        // This is set before the session starts; the test needs a minimum above the app's version
        // to get the update dialog.
        System.setProperty("backend.minAppVersion", "9.0.0");
        session.start();
        ActivityController<? extends Activity> home = session.signIn(BEN, BEN_PASSWORD);
        waitFor("the home screen's sync", () -> SyncStateManager.getInstance().canSync());
        // the learner leaves the app and comes back to it: the app reads its settings again
        home.pause().stop();
        // This lets main-looper work due within two seconds run while home is stopped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        home.start().resume();

        waitFor("the update dialog", () -> shownDialog() instanceof MaterialDialog);
        assertEquals(Utils.getStaticTranslation(ApplicationBlurbs.BLURB_PLEASE_UPDATE),
                shadowOf((AlertDialog) shownDialog()).getTitle().toString());

        // its button opens the app's page in the phone's Play Store
        ((MaterialDialog) shownDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Earlier screens may still be recorded; started intents are skipped up to the first VIEW
        // one, and none leaves store null.
        Intent store;
        do {
            store = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        } while (store != null && !Intent.ACTION_VIEW.equals(store.getAction()));
        assertEquals("market://details?id=com.ef.core.engage", store.getDataString());

        // a phone without the Play Store is told it needs it
        shadowOf(home.get().getPackageManager()).deletePackage("com.android.vending");
        // This is called directly, since the dialog has already been answered.
        new UpdateHelper(home.get()).doUpdate();
        assertEquals("You need Google Play Store to continue", ShadowToast.getTextOfLatestToast());
    }
}
