/*
 * Booking page activity that hosts the PL and GL tabs. onCreate picks the tab mode from what the
 * current user can access, builds the tab host and wires the header buttons. The right button runs
 * a permission check and then a tech check that has no class attached. Surveys are launched with
 * request code 102 and routed by survey name to one of two survey activities. The class id and
 * PL/GL kind are saved so the result can go to the tab host or finish a PL survey. Dismissed
 * surveys are stored per tab in default shared preferences.
 */
package com.ef.evc2015.mybooking;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.ef.evc.classroom.base.ICallback;
import com.ef.evc.classroom.dialogs.AbstractDialogListener;
import com.ef.evc2015.R;
import com.ef.evc2015.adapter.ClassroomAdapter;
import com.ef.evc2015.blurb.BlurbEnum;
import com.ef.evc2015.notification.TopBarNotification;
import com.ef.evc2015.rtccheck.TechCheckConfig;
import com.ef.evc2015.survey.ui.GLSurveyActivity;
import com.ef.evc2015.survey.ui.SurveyActivity;
import com.ef.evc2015.user.User;
import com.ef.evc2015.utils.Logger;

public class MyBookingActivity extends ClassHostBaseActivity implements MyBookingDelegate {
    static final String TAG = MyBookingActivity.class.getSimpleName();

    /**
     * A fixed English title set on the header in onCreate.
     */
    private static final String ATTEND_ONLINE_CLASSES = "Attend Online Classes";

    /**
     * Boolean extra read in onNewIntent; when true, the PL tab is selected.
     */
    public static final String EXTRA_showPL = "showPL";

    /**
     * Prefix for the per-tab preference key; the tab name is appended to it.
     */
    private static final String SHARED_PREF_KEY_lastDismissedClassId = "lastDismissedClassId";

    private ImageView backKey;
    private ImageView rightImage;
    private MyBookingTabHost tabHost;

    private TopBarNotification topBarNotification;

    /**
     * 0 means no survey has been launched yet; onActivityResult only finishes a PL survey when
     * this is above 0.
     */
    private int lastSurveyClassId = 0;
    /**
     * Set when a survey is launched; onActivityResult uses it to route the result.
     */
    private boolean lastSurveyIsPL;

    /**
     * Concatenates the prefix and the tab name, so a tabName of "PL" gives
     * "lastDismissedClassIdPL".
     */
    private String key4LastDismissedClassId(String tabName) {
        return SHARED_PREF_KEY_lastDismissedClassId + tabName;
    }

    /**
     * Returns 0 when nothing has been stored for this tab.
     */
    private int getLastDismissedClassId(String tabName) {
        SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(this);
        return sharedPrefs.getInt(key4LastDismissedClassId(tabName), 0);
    }

    @Override
    public void setLastDismissedClassId(String tabName, int classId) {
        // commit writes synchronously, so the value can be read back right away. Only one id is
        // kept per tab, and each call overwrites the last.
        PreferenceManager.getDefaultSharedPreferences(this)
                .edit()
                .putInt(key4LastDismissedClassId(tabName), classId)
                .commit();
    }

    @Override
    public boolean isClassSurveyDismissed(String tabName, int classId) {
        // Only the most recently dismissed id matches. If nothing is stored, a classId of 0 also
        // matches, because of the stored default.
        int dismissedClassId = getLastDismissedClassId(tabName);
        return dismissedClassId == classId;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Logger.i(TAG, "onCreate");
        setContentView(R.layout.activity_my_bookings);

        backKey = (ImageView) findViewById(R.id.img_user_panel);
        rightImage = (ImageView) findViewById(R.id.rightImage);
        TextView title = (TextView) findViewById(R.id.title);

        ViewGroup tabHostContainer = (ViewGroup) findViewById(R.id.mybookingTabHostContainer);
        MyBookingTabHost.Mode mode;
        // Access to both PL and GL shows both tabs; access to only one shows that single tab. If
        // the user has neither, the activity logs an error and falls back to the PL-only mode.
        if (User.getCurrentUser().canAccessPL() && User.getCurrentUser().canAccessGL()) {
            mode = MyBookingTabHost.Mode.PLGL; //show tab bar
        } else if (User.getCurrentUser().canAccessPL()) {
            mode = MyBookingTabHost.Mode.OnlyPL; //only PL tab
        } else if (User.getCurrentUser().canAccessGL()) {
            mode = MyBookingTabHost.Mode.OnlyGL; //only GL tab
        } else {
            Logger.e(TAG, "shouldn't be here! either PL or GL must be supported!");
            mode = MyBookingTabHost.Mode.OnlyPL;
        }
        tabHost = new MyBookingTabHost(mode);
        tabHost.init(this, tabHostContainer);

        topBarNotification = new TopBarNotification(this, findViewById(R.id.notificationLayout));
        backKey.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The tech check only starts after the permission callback succeeds. It carries no class
        // id and no callback, so its result only updates TechCheckState and refreshes the page
        // through the base class.
        rightImage.setOnClickListener(view-> {
            checkAudioVideoPermission(new ICallback() {
                @Override
                public void onFailure(Object o) {
                    Logger.d(TAG, "request audio video permission failed");
                }

                @Override
                public void onSuccess(Object o) {
                    // do techcheck
                    doTechCheckOnServer(new TechCheckConfig(User.getCurrentUser().loginResponse.dataStore,
                            TechCheckConfig.CLASS_ID_NULL, null, null), null);
                }
            });
        });

        // Runs once per onCreate, so the popup shows again each time the activity is recreated.
        checkAndShowPopupMessage();

        title.setText(ATTEND_ONLINE_CLASSES);
    }

    private void checkAndShowPopupMessage() {
        // Each link in the chain is checked for null, and an empty message is skipped, before the
        // dialog is built.
        if (User.getCurrentUser().bootstrapResponse != null
                && User.getCurrentUser().bootstrapResponse.config != null
                && User.getCurrentUser().bootstrapResponse.config.popupMessage != null
                && !User.getCurrentUser().bootstrapResponse.config.popupMessage.isEmpty()) {
            // The icon is set but hidden, and the title is hidden too, so only the message and a
            // single OK button are shown. Both listener paths just dismiss the dialog.
            createEvcDialog(this)
                    .setIcon(getDrawable(R.drawable.ic_dialog_techcheck_enter))
                    .setIconVisibility(View.GONE)
                    .setTitleVisibility(View.GONE)
                    .setMsg(User.getCurrentUser().bootstrapResponse.config.popupMessage)
                    .setPositiveButton(getBlurbString(BlurbEnum.MYBOOKING_DIALOG_TECH_CHECK_OK))
                    .setListener(new AbstractDialogListener() {
                        @Override
                        public void onNegative(Dialog dialog) {
                            dialog.dismiss();
                        }

                        @Override
                        public void onPositive(Dialog dialog) {
                            dialog.dismiss();
                        }
                    })
                    .show();
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Logger.d(TAG, "onNewIntent");
        // A missing extra defaults to false, which leaves the current tab unchanged.
        boolean showPL = intent.getBooleanExtra(EXTRA_showPL, false);
        if (showPL) {
            tabHost.setCurrentTab(MyBookingTabHost.Tab.PL);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, not only the first, so each return to this page calls
        // ensureClassroomInitialized again.
        ClassroomAdapter.getInstance().ensureClassroomInitialized();
    }

    @Override
    protected void refreshPage(boolean forceUpdate) {
        // The base class calls this after tech-check results; forceUpdate is passed on to the tab
        // host.
        tabHost.refresh(forceUpdate);
    }

    @Override
    public void doEnterSurvey(int classId, String teacherName, int teacherId, String surveyName) {
        Intent intent = null;

        // Three names open the PL survey activity and three open the GL one. Name matching is
        // exact and case-sensitive.
        if (TextUtils.equals(surveyName, "ClassSurvey") ||
                TextUtils.equals(surveyName, "PLAbortSurvey") ||
                TextUtils.equals(surveyName, "TechSurvey")) {
            intent = new Intent(getApplicationContext(), SurveyActivity.class);
            lastSurveyIsPL = true;
        } else if (TextUtils.equals(surveyName, "GLClassSurvey") ||
                TextUtils.equals(surveyName, "GLBounceSurvey") ||
                TextUtils.equals(surveyName, "GLAbortSurvey")) {
            intent = new Intent(getApplicationContext(), GLSurveyActivity.class);
            lastSurveyIsPL = false;
        }

        // Any other survey name leaves intent null and only shows a toast; no state changes.
        if (intent != null) {
            intent.putExtra("CATEGORY_NAME", surveyName);
            intent.putExtra("SURVEY_TEACHER_NAME", teacherName);
            intent.putExtra("SURVEY_TEACHER_ID", teacherId);
            intent.putExtra("SURVEY_CLASS_ID", classId);
            intent.putExtra("SURVEY_MEMBER_ID", User.getCurrentUser().getMemberId());
            // Saved before launch so onActivityResult knows which class the result belongs to.
            lastSurveyClassId = classId;
            startActivityForResult(intent, 102);
        } else {
            Toast.makeText(MyBookingActivity.this,
                    String.format("Invalid survey name: %s", surveyName),
                    Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void doEnterSurvey(String specURL) {
        Uri uriSpecURL = Uri.parse(specURL);
        String parameters = uriSpecURL.getQueryParameter("parameters");

        uriSpecURL = Uri.parse(uriSpecURL.getHost() + "?" + parameters);
        String classId = uriSpecURL.getQueryParameter("classId");
        String teacherName = uriSpecURL.getQueryParameter("teacherName");
        String teacherId = uriSpecURL.getQueryParameter("teacherMemberId");
        String surveyName = uriSpecURL.getQueryParameter("surveyName");
        // This only logs a warning; execution still continues to the parse below.
        if (TextUtils.isEmpty(classId) ||
                TextUtils.isEmpty(teacherId) ||
                TextUtils.isEmpty(teacherName)) {
            Log.w(TAG, "Cannot start survey without classId/teacherId/teacherName.");
        }

        // A missing or non-numeric classId or teacherId makes Integer.valueOf throw
        // NumberFormatException, which is caught here, so no survey starts. A missing teacherName
        // does not stop the launch.
        try {
            doEnterSurvey(Integer.valueOf(classId),
                    teacherName,
                    Integer.valueOf(teacherId),
                    surveyName);
        } catch (NumberFormatException e) {
            Log.e(TAG, "doEnterSurvey, Invalid classId/teacherId, url=" + specURL, e);
        }
    }

    @Override
    public TopBarNotification getTopBarNotification() {
        return topBarNotification;
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Runs after the base handler, which ignores request code 102.
        if (requestCode == 102) {
            // return from survey
            if (!lastSurveyIsPL) {
                // GL results, including non-OK ones, go to the tab host with the raw result code
                // and data.
                tabHost.onSurveyResult(resultCode, data);
            } else {
                // A PL survey is marked finished only when it returned RESULT_OK and was given a
                // class id above 0. The page is refreshed in either case.
                if (resultCode == RESULT_OK && lastSurveyClassId > 0) {
                    tabHost.finishPLSurvey(lastSurveyClassId);
                }
                refreshPage(true);
            }
        }
    }
}
