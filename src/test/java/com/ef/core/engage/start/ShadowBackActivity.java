package com.ef.core.engage.start;

import android.app.Activity;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;

/**
 * Robolectric's back press marks the screen finished under the hood; a phone's finishes it through the screen's own
 * finish(), where a screen may set its result (the tech check's).
 */
@Implements(Activity.class)
public class ShadowBackActivity extends ShadowActivity {

    @RealObject
    private Activity activity;

    @Implementation
    @Override
    protected void onBackPressed() {
        // Through the screen's own finish(), so a screen that sets its result there still does.
        activity.finish();
    }
}
