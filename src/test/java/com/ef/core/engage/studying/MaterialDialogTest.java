/*
 * Builds a MaterialDialog on a bare Robolectric activity, with an empty negative text and a
 * callback that logs its calls in order. It then clicks the positive button and drains the main
 * looper before checking the order of the calls and that the dialog has closed.
 */
package com.ef.core.engage.studying;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;

import com.ef.core.engage.ui.screens.widget.MaterialDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's dialog: built and shown at once, a button with no text is left out, and a button
 * reports onAny before its own handler, with the extra the caller attached.
 */
@RunWith(RobolectricTestRunner.class)
public class MaterialDialogTest {

    @Test
    public void thePositiveButtonReportsAnyThenPositiveWithTheExtra() {
        // A set-up activity gives the dialog a window to show in.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final List<String> calls = new ArrayList<>();
        // The empty negativeText is what the GONE check below relies on; the test expects build()
        // to show the dialog, since it never calls show().
        MaterialDialog dialog = new MaterialDialog.MaterialBuilder(activity)
                .title("Delete local data")
                .content("Your progress on this device will be removed.")
                .positiveText("OK")
                .negativeText("")
                .callback(new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onAny(MaterialDialog d) {
                        calls.add("any");
                    }

                    @Override
                    public void onPositive(MaterialDialog d) {
                        calls.add("positive " + d.getExtraInt());
                    }
                })
                .cancelable(false)
                .build();
        // The extra is set after build and read inside onPositive at click time, so the callback
        // sees 1002 and logs "positive 1002".
        dialog.setExtraInt(1002);

        assertTrue(dialog.isShowing());
        assertEquals(View.GONE, dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());

        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the messages queued on the main looper, so callbacks and the dismissal posted by
        // the click have finished before the asserts.
        shadowOf(Looper.getMainLooper()).idle();
        // List.toString fixes both the entries and their order: onAny must come before onPositive.
        assertEquals("[any, positive 1002]", calls.toString());
        assertFalse(dialog.isShowing());
    }
}
