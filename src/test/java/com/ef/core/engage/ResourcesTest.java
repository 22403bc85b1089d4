/*
 * Checks that the app_name string resource has one and the same integer id in this app's R class
 * and in each of the four other listed R classes, and that under Robolectric's application that id
 * resolves to "Engage".
 */
package com.ef.core.engage;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ResourcesTest {

    @Test
    public void appNameKeepsItsPinnedIdInEveryRPackage() {
        assertEquals(2131755041, R.string.app_name);
        assertEquals(2131755041, com.ef.evc2015.R.string.app_name);
        assertEquals(2131755041, com.ef.evc.classroom.R.string.app_name);
        assertEquals(2131755041, com.ef.engage.classroom.R.string.app_name);
        assertEquals(2131755041, com.ef.android.asr.R.string.app_name);
        // Resolving through a real Context shows that the shared id points at an actual string,
        // not only that the constants agree.
        Context context = RuntimeEnvironment.getApplication();
        assertEquals("Engage", context.getString(R.string.app_name));
    }
}
