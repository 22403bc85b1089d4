/*
 * Waits for the device to be turned to landscape, then starts either the GL entry activity or the
 * classroom and finishes itself. onResume picks the path: it launches after a short delay when
 * already in landscape, watches the orientation sensor with a 10 second fallback, or launches at
 * once when orientation cannot be detected. A single launched flag means the next screen is
 * started at most once, however many of these paths fire.
 */
package com.ef.evc2015.web;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.view.OrientationEventListener;

import com.ef.evc.classroom.main.EnterClassParams;
import com.ef.evc2015.R;
import com.ef.evc2015.adapter.ClassroomAdapter;
import com.ef.evc2015.duplication.AdobeTrackManager;
import com.ef.evc2015.gl.GLEntryActivity;
import com.ef.evc2015.utils.Logger;

public class RotateActivity extends Activity {

    public static final String EXTRA_ENTER_CLASS_PARAMS = "enterClassParams";
    public static final String EXTRA_REQUEST_CODE = "requestCode";
    public static final String EXTRA_IS_GL = "isGL";

    private static final String TAG = RotateActivity.class.getSimpleName();

    /**
     * Sensor angles within this many degrees of 90 or 270 count as landscape.
     */
    private static final int ROTATE_DEGREE_THRESHOLD = 30;
    private static final int ROTATE_TIMEOUT = 10000;

    /**
     * One handler holds both the timeout and the delayed launch, so cancelPending clears both at
     * once.
     */
    private Handler handler = new Handler();
    private boolean launched = false;
    private boolean launchPending = false;
    private OrientationEventListener orientationListener;

    private void launchNext() {
        if (launched) {
            return;
        }
        launched = true;
        if (isGlRequested()) {
            Intent intent = new Intent(this, GLEntryActivity.class);
            // Whatever extras the incoming intent carries are copied to the GL activity unchanged.
            intent.putExtras(getIntent());
            startActivity(intent);
        } else {
            EnterClassParams enterClassParams = getIntent().getParcelableExtra(EXTRA_ENTER_CLASS_PARAMS);
            // The request code defaults to 0 when the caller did not supply one.
            int requestCode = getIntent().getIntExtra(EXTRA_REQUEST_CODE, 0);
            // for rotate, track class type as PL
            AdobeTrackManager.getInstance().trackAction("classroom-screenshown", "classType", "PL");
            ClassroomAdapter.getInstance().launchClassroom(this, enterClassParams, requestCode);
        }
        finish();
    }

    private boolean isGlRequested() {
        return getIntent().getBooleanExtra(EXTRA_IS_GL, false);
    }

    private void scheduleTimeout() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                orientationListener.disable();
                launchNext();
            }
        }, ROTATE_TIMEOUT);
    }

    private void cancelPending() {
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rotate);

        AdobeTrackManager.getInstance().trackAction("screenrotation-screenshown");

        orientationListener = new OrientationEventListener(this) {
            @Override
            public void onOrientationChanged(int orientation) {
                // For example, a reading of 250 is 20 from 270 and triggers, while 60 is exactly
                // 30 from 90 and does not, because the test is strictly less than.
                if (Math.abs(orientation - 270) < ROTATE_DEGREE_THRESHOLD || Math.abs(orientation - 90) < ROTATE_DEGREE_THRESHOLD) {
                    // The listener is disabled before landscape is requested, so the request is
                    // made only once per enable.
                    orientationListener.disable();
                    Logger.d(TAG, "setRequestedOrientation");
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                }
            }
        };
        launchPending = false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        handler.removeCallbacksAndMessages(null);
        orientationListener = null;
    }

    @Override
    protected void onPause() {
        super.onPause();
        orientationListener.disable();
        // Removing the pending runnables here means a pause before launch drops the timeout or the
        // delayed launch, and the next onResume schedules them again.
        cancelPending();
    }

    @Override
    protected void onResume() {
        super.onResume();
        Logger.d(TAG, "onResume, orientation=" + getResources().getConfiguration().orientation);

        if (launchPending) {
            launchNext();
        } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // The 500 ms delay is cancelled by onPause, so the launch happens only if the activity
            // stays resumed that long.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    launchNext();
                }
            }, 500);
        } else if (orientationListener.canDetectOrientation()) {
            orientationListener.enable();
            scheduleTimeout();
        } else {
            // Orientation cannot be detected, launch directly
            launchNext();
        }
    }
}
