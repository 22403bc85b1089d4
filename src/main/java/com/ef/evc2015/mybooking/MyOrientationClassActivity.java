/*
 * Hosts a single booking list, declared in the layout and switched into orientation-class mode,
 * together with a back button and a top-bar notification area. The survey and refresh callbacks
 * required by its base class and delegate interface are empty here, and the dismissed-survey check
 * always answers false.
 */
package com.ef.evc2015.mybooking;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.ef.evc2015.R;
import com.ef.evc2015.notification.TopBarNotification;
import com.ef.evc2015.utils.Logger;

public class MyOrientationClassActivity extends ClassHostBaseActivity implements MyBookingDelegate {

    private GLFragment fragmentOC;
    private ImageView imgBack;
    private TopBarNotification topBarNotification;

    @Override
    public TopBarNotification getTopBarNotification() {
        return topBarNotification;
    }

    private final static String TAG = MyOrientationClassActivity.class.getSimpleName();

    @Override
    protected void refreshPage(boolean silentUpdate) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Logger.i(TAG, "onCreate");

        setContentView(R.layout.activity_my_orientation_class);

        imgBack = (ImageView) findViewById(R.id.img_back);

        // The fragment comes from the layout, so it exists once setContentView has run. The
        // orientation flag must be set on it here because the layout does not set it.
        fragmentOC = (GLFragment) getSupportFragmentManager().findFragmentById(R.id.oc_fragment_gl);
        fragmentOC.setOrientationClass(true);

        // getTopBarNotification returns null until onCreate reaches this point.
        topBarNotification = new TopBarNotification(this, findViewById(R.id.notificationLayout));

        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

    }

    @Override
    public void doEnterSurvey(int classId, String surveyName, int topicId, String startTime) {
    }

    @Override
    public void doEnterSurvey(String surveyName) {
    }

    @Override
    public boolean isClassSurveyDismissed(String surveyName, int classId) {
        return false;
    }

    @Override
    public void setLastDismissedClassId(String surveyName, int classId) {
    }
}
