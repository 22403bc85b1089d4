/*
 * Drives a group-lesson booking screen: it loads weekly topics, the student's lesson context and
 * the current class through a chain of three web requests, then shows the topic, a countdown to
 * entry, bilingual and video or recording options and the coupon status. loadClass starts the
 * chain, each request starts only after the previous one succeeds, and fillPageInfo draws the page
 * once all three responses are stored in fields. A Handler message re-runs
 * refreshEnterClassCountDownStatus when the class state is next due to change, using the server's
 * second counts corrected by elapsed time. Entering a class goes through a permission check and an
 * optional tech check dialog flow, then launches RotateActivity with a JSON join request.
 */
package com.ef.evc2015.mybooking;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.ef.evc.classroom.base.ICallback;
import com.ef.evc.classroom.dialogs.AbstractDialogListener;
import com.ef.evc.classroom.rtccheck.TechCheckState;
import com.ef.evc.classroom.tracking.EtownTrackingHelper;
import com.ef.evc.classroom.tracking.EtownTrackingService;
import com.ef.evc2015.EvcManager;
import com.ef.evc2015.R;
import com.ef.evc2015.blurb.CultureCodeMapper;
import com.ef.evc2015.duplication.AdobeTrackManager;
import com.ef.evc2015.gl.BilingualAndAdobeInfoView;
import com.ef.evc2015.gl.EnterClassCountDownView;
import com.ef.evc2015.gl.GLSurveyEntryView;
import com.ef.evc2015.gl.RecordClassOption;
import com.ef.evc2015.gl.RecordClassOptionView;
import com.ef.evc2015.gl.TodayTopicView;
import com.ef.evc2015.gl.VideoClassOption;
import com.ef.evc2015.gl.VideoClassOptionView;
import com.ef.evc2015.gl.WeeklyScheduleView;
import com.ef.evc2015.gl.web.GLWebService;
import com.ef.evc2015.gl.web.GetGLContextResponse;
import com.ef.evc2015.gl.web.GetWeeklyTopicResponse;
import com.ef.evc2015.gl.web.JoinGLClassRequest;
import com.ef.evc2015.gl.web.LoadGLClassResponse;
import com.ef.evc2015.retrofit.RetrofitManager;
import com.ef.evc2015.retrofit.model.BootstrapResponse;
import com.ef.evc2015.rtccheck.TechCheckConfig;
import com.ef.evc2015.user.User;
import com.ef.evc2015.utils.DeviceSupport;
import com.ef.evc2015.utils.FirebaseHelper;
import com.ef.evc2015.utils.Logger;
import com.ef.evc2015.utils.Utils;
import com.ef.evc2015.utils.VideoGLUtils;
import com.ef.evc2015.view.MySwipeRefreshLayout;
import com.ef.evc2015.view.TapToRefreshView;
import com.ef.evc2015.web.BaseWebCallBack;
import com.ef.evc2015.web.RotateActivity;
import com.google.gson.Gson;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import retrofit2.Call;
import retrofit2.Response;

public class GLFragment extends Fragment {
    private static final String TAG = GLFragment.class.getSimpleName();
    /**
     * Sent as the last loadGLClass query argument when the page is in orientation-class (CROC)
     * mode; an empty string is sent otherwise.
     */
    private static final String QUERY_PARAM_CROC = "CROC";
    /**
     * Bundle key under which isCROC survives recreation; written in onSaveInstanceState and read
     * back in onActivityCreated.
     */
    private static final String KEY_IS_CROC = "isCROC";

    /**
     * The only message what-value the handler reacts to; refreshEnterClassCountDownStatus removes
     * any earlier copy before scheduling, so at most one is pending.
     */
    private static final int MSG_REFRESH_CLASS_STATUS = 100;
    /**
     * In seconds: 11 * 3600 + 30 * 60 = 41400, i.e. 11.5 hours. A class starting further away than
     * this shows the no-class message; a class closer than this but beyond the pre-open threshold
     * shows the class-closed message.
     */
    private static final long CLASS_AVAILABLE_TIME_THRESHOLD = 11 * 60 * 60 + 30 * 60;

    MySwipeRefreshLayout swipeRefreshLayout;
    TodayTopicView vTodayTopicInfo;
    ViewGroup layoutNoClassAvailableMsg;
    ViewGroup layoutNotEnoughCouponMsg;
    ViewGroup layoutClassClosedMsg;
    ViewGroup layoutMiddlePart;
    ViewGroup layoutLowerPart;
    EnterClassCountDownView vEnterClassCountDown;
    BilingualAndAdobeInfoView vBilingualAndAdobeInfo;
    VideoClassOptionView vVideoClassOption;
    RecordClassOptionView vRecordClassOption;
    View vEmptyArea;
    ViewGroup layoutAvailableClassInfo;
    TextView tvAvailableClassNum;
    WeeklyScheduleView vWeeklySchedule;
    TapToRefreshView vTapToRefresh;
    GLSurveyEntryView vSurveyEntry;
    /**
     * Persisted per-class choices; they store the start time of the class entered, so a later
     * visit to the same class can lock the toggles.
     */
    VideoClassOption videoClassOption = new VideoClassOption();
    RecordClassOption recordClassOption = new RecordClassOption();

    /**
     * Built in onViewCreated; every request method below depends on it.
     */
    GLWebService glWebService;
    BootstrapResponse.EtownApi etownApi;
    /**
     * Each Call field is non-null only while its request is in flight: a request method returns
     * early if its field is set, and the callbacks reset it to null, so repeated refreshes do not
     * start duplicate requests.
     */
    Call<GetWeeklyTopicResponse> getWeeklyTopicCall;
    Call<GetGLContextResponse> getGLContextCall;
    Call<LoadGLClassResponse> loadGLClassCall;
    /**
     * Latest successful bodies; fillPageInfo treats any of the three being null as a network
     * error.
     */
    GetWeeklyTopicResponse glWeeklyTopicResponse;
    GetGLContextResponse glContextResponse;
    LoadGLClassResponse glClassResponse;
    /**
     * SystemClock.elapsedRealtime() in milliseconds when glClassResponse arrived; the countdown
     * helpers subtract the time passed since then from the server's second counts. It is set to 0
     * when a new class request starts.
     */
    long glClassResponseTimestamp = 0;
    /**
     * The hosting activity, cast in onCreateView, so the host must implement MyBookingDelegate.
     */
    MyBookingDelegate myBookingDelegate;
    /**
     * Becomes true on the first fillPageInfo that has all three responses, and switches
     * showNetworkError from the tap-to-refresh view to a top bar notification.
     */
    boolean firstTimePageLoaded = false;
    /**
     * Blocks a second enter tap while the permission check started by handleEnterClass has not
     * called back.
     */
    boolean isEnteringClass = false;
    /**
     * Set from outside through setActive; a survey entry waiting in surveyEntryLoaded is shown
     * only while this is true.
     */
    boolean isActive = true;
    boolean surveyEntryLoaded = false;
    /**
     * Orientation-class mode: changes the level and query parameter of the class request, skips
     * the coupon warning and uses the reduced layout of fillCROCPageInfo.
     */
    boolean isCROC = false;

    public GLFragment() {
    }

    /**
     * Bound to the thread that creates the fragment; the only message it acts on triggers the
     * countdown refresh, and onPause clears all its messages and posted runnables.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MSG_REFRESH_CLASS_STATUS) {
                refreshEnterClassCountDownStatus();
            }
        }
    };

    public static GLFragment newInstance() {
        return new GLFragment();
    }

    /**
     * Runs after onCreateView and before onResume, so the service and the API URLs exist before
     * the first loadClass; the URLs come from the current user's bootstrap response.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Logger.i(TAG, "onViewCreated");
        glWebService = RetrofitManager.build(User.getCurrentUser().getEtownDomain(), 60)
                .create(GLWebService.class);
        etownApi = User.getCurrentUser().bootstrapResponse.etownApi;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Logger.i(TAG, "onCreateView");
        View v = inflater.inflate(R.layout.fragment_gl_bookings, container, false);

        swipeRefreshLayout = v.findViewById(R.id.swipeRefresh_gl);
        vTapToRefresh = v.findViewById(R.id.layout_tap_to_refresh);
        vTodayTopicInfo = v.findViewById(R.id.v_today_topic_info);
        layoutNoClassAvailableMsg = v.findViewById(R.id.layout_no_class_available);
        layoutNotEnoughCouponMsg = v.findViewById(R.id.layout_not_enough_coupon);
        layoutClassClosedMsg = v.findViewById(R.id.layout_class_is_closed);
        layoutMiddlePart = v.findViewById(R.id.layout_middle_part);
        vEnterClassCountDown = v.findViewById(R.id.v_enterclass_countdown);
        vBilingualAndAdobeInfo = v.findViewById(R.id.v_bilingual_info);
        vVideoClassOption = v.findViewById(R.id.v_teacher_video_option);
        vRecordClassOption = v.findViewById(R.id.v_record_class_option);
        vEmptyArea = v.findViewById(R.id.v_empty_area);
        layoutLowerPart = v.findViewById(R.id.layout_lower_part);
        layoutAvailableClassInfo = v.findViewById(R.id.layout_available_class_info);
        tvAvailableClassNum = v.findViewById(R.id.tv_available_class_num);
        vWeeklySchedule = v.findViewById(R.id.v_weekly_schedule);
        vSurveyEntry = v.findViewById(R.id.v_gl_survey_entry);
        vEnterClassCountDown.setEnterClassOnClickListener(enterClassOnClickListener);
        vSurveyEntry.setCallback(surveyViewCallback);

        myBookingDelegate = (MyBookingDelegate) getActivity();
        ScrollView scrollView = v.findViewById(R.id.scrollView);
        swipeRefreshLayout.setScrollableChild(scrollView);
        initUI();
        return v;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // Restores the CROC mode saved in onSaveInstanceState; without a saved state, the value
        // set through setOrientationClass, or the default false, stays.
        super.onActivityCreated(savedInstanceState);
        if (savedInstanceState != null) {
            isCROC = savedInstanceState.getBoolean(KEY_IS_CROC, false);
        }
    }

    /**
     * Content starts INVISIBLE, keeping its layout space, and all messages start GONE until the
     * first response arrives. Both pull-to-refresh and the tap-to-refresh view restart the full
     * request chain.
     */
    private void initUI() {
        vTodayTopicInfo.setVisibility(View.INVISIBLE);
        layoutMiddlePart.setVisibility(View.INVISIBLE);
        layoutLowerPart.setVisibility(View.INVISIBLE);
        layoutNoClassAvailableMsg.setVisibility(View.GONE);
        layoutNotEnoughCouponMsg.setVisibility(View.GONE);
        layoutClassClosedMsg.setVisibility(View.GONE);
        vTapToRefresh.setVisibility(View.GONE);

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadClass();
            }
        });
        vTapToRefresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadClass();
            }
        });
    }


    @Override
    public void onResume() {
        super.onResume();
        Logger.i(TAG, "onResume");

        // Reuses the cached class when it is available and the user has coupons, only recomputing
        // the countdown from elapsed time; otherwise, including the first visit where both
        // responses are null, it reloads everything.
        if (hasAvailableClass() && hasCoupon())
            refreshEnterClassCountDownStatus();
        else
            loadClass();
    }

    @Override
    public void onPause() {
        super.onPause();
        Logger.i(TAG, "onPause");
        // Stops the scheduled countdown refresh and any pending survey re-show while hidden;
        // onResume schedules the refresh again.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels whichever requests are still in flight; cancelWebRequest ignores null fields
        // left by finished or never-started requests.
        cancelWebRequest(getWeeklyTopicCall);
        cancelWebRequest(getGLContextCall);
        cancelWebRequest(loadGLClassCall);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean(KEY_IS_CROC, isCROC);
    }

    private void cancelWebRequest(Call call) {
        if (call == null)
            return;
        call.cancel();
    }

    /**
     * True only when the class response and its countdown are present and the server's
     * hasAvailableClass flag is set; the other has* checks and the category getters build on it.
     */
    private boolean hasAvailableClass() {
        if (glClassResponse == null)
            return false;

        if (glClassResponse.countdown == null)
            return false;

        if (!glClassResponse.countdown.hasAvailableClass)
            return false;

        return true;
    }

    /**
     * Requires an available class and a non-empty bilingual category array; null and empty arrays
     * both count as none.
     */
    private boolean hasBilingualClass() {
        if (!hasAvailableClass())
            return false;

        LoadGLClassResponse.Category[] bilingualCategories = glClassResponse.countdown.bilingualCategories;
        if (bilingualCategories == null || bilingualCategories.length <= 0)
            return false;

        return true;
    }

    /**
     * Same rule as hasBilingualClass, applied to the normal categories.
     */
    private boolean hasGlobalClass() {
        if (!hasAvailableClass())
            return false;

        LoadGLClassResponse.Category[] normalCategories = glClassResponse.countdown.normalCategories;
        if (normalCategories == null || normalCategories.length <= 0)
            return false;

        return true;
    }

    /**
     * Checks the countdown's hasEvcClass flag without requiring hasAvailableClass; fillPageInfo
     * uses it to pick the adobe-only layout and to decide whether the video and recording options
     * are set up.
     */
    private boolean hasEvcClass() {
        if (glClassResponse == null)
            return false;

        if (glClassResponse.countdown == null)
            return false;

        if (!glClassResponse.countdown.hasEvcClass)
            return false;

        return true;
    }

    private boolean isVideoClassEnabled() {
        return vVideoClassOption.isVideoOn();
    }

    /**
     * Three-state result: null when the record option is not shown, otherwise the toggle; the null
     * goes into the join request as is.
     */
    private Boolean isRecordClassEnabled() {
        if (vRecordClassOption.getVisibility() != View.VISIBLE)
            return null;
        return vRecordClassOption.isRecordOn();
    }

    /**
     * False while the context has not loaded; onResume relies on this, so a missing context forces
     * a reload.
     */
    private boolean hasCoupon() {
        if (glContextResponse == null)
            return false;
        return glContextResponse.hasCoupon();
    }

    /* refresh UI of enter class count down */
    private void refreshEnterClassCountDownStatus() {
        Logger.i(TAG, "refreshEnterClassCountDownStatus");
        // Chooses one of three states from the corrected seconds and schedules the next call for
        // when the state changes. Example with preOpenClassThreshold 600: a start in 300 s shows
        // the countdown and refreshes at freeze time; a start in 3600 s shows class closed and
        // refreshes in 3600 - 600 = 3000 s; a start in 50000 s shows no class and refreshes in
        // 50000 - 41400 = 8600 s.
        long secondsToClassFreeze = getSecondsToClassFreeze();
        if (secondsToClassFreeze > 0) {
            long refreshDelaySeconds;
            long secondsToClassStart = getSecondsToClassStart();
            // Read from glContextResponse, so callers must have a loaded context; onResume and
            // fillPageInfo both ensure that first.
            int classOpenThreshold = glContextResponse.preOpenClassThreshold;
            // A class that has already started reports 0 here, so it also falls into this open
            // branch until the freeze time passes.
            if (secondsToClassStart <= classOpenThreshold) {
                resetNormalVisibilityState();
                Logger.d(TAG, "set seconds to class start:" + secondsToClassStart);
                vEnterClassCountDown.setSecondsToClassStart(secondsToClassStart);
                vEnterClassCountDown.setHasEvcClass(hasEvcClass());
                refreshDelaySeconds = getSecondsToClassFreeze();
            } else if (secondsToClassStart > classOpenThreshold && secondsToClassStart <= CLASS_AVAILABLE_TIME_THRESHOLD) {
                showClassClosedMsg(true);
                refreshDelaySeconds = secondsToClassStart - glContextResponse.preOpenClassThreshold;
            } else {
                showNoClassAvailableMsg(true);
                refreshDelaySeconds = secondsToClassStart - CLASS_AVAILABLE_TIME_THRESHOLD;
            }
            Logger.i(TAG, "set next refresh time:" + refreshDelaySeconds);
            // Runs after the state branch and replaces its message: showNotEnoughCouponMsg resets
            // visibility first, so the coupon notice wins over class-closed or no-class.
            if (!isCROC && !hasCoupon())
                showNotEnoughCouponMsg(true);
            // Removing first keeps a single pending refresh, even when this runs from onResume and
            // from the handler in turn.
            handler.removeMessages(MSG_REFRESH_CLASS_STATUS);
            handler.sendEmptyMessageDelayed(MSG_REFRESH_CLASS_STATUS, refreshDelaySeconds * 1000);
        } else {
            // Freeze time has passed or is unknown (0 when there is no response), so the closed
            // message is shown and the next class is fetched.
            showClassClosedMsg(true);
            loadClass();
        }
    }

    /**
     * Server seconds minus whole seconds elapsed since the response, truncated by toSeconds.
     * Example: 900 from the server, received 120,500 ms ago, gives 900 - 120 = 780. Missing data
     * or a non-positive server value returns 0; the result itself can turn negative as time
     * passes, which callers treat as frozen.
     */
    private long getSecondsToClassFreeze() {
        if (glClassResponse == null || glClassResponse.countdown == null)
            return 0;

        if (glClassResponse.countdown.secondsToClassFreeze <= 0)
            return 0;
        long freezeTime = glClassResponse.countdown.secondsToClassFreeze;
        long timeGap = SystemClock.elapsedRealtime() - glClassResponseTimestamp;
        long timeToClassFreezeRightNow = freezeTime - TimeUnit.MILLISECONDS.toSeconds(timeGap);
        return timeToClassFreezeRightNow;
    }

    /**
     * Same elapsed-time correction as getSecondsToClassFreeze, applied to the start time; 0 means
     * no data or a class already started by the server's count, and the result can go negative
     * once the start passes.
     */
    private long getSecondsToClassStart() {
        if (glClassResponse == null || glClassResponse.countdown == null)
            return 0;

        if (glClassResponse.countdown.secondsToClassStart <= 0)
            return 0;
        long startTime = glClassResponse.countdown.secondsToClassStart;
        long timeGap = SystemClock.elapsedRealtime() - glClassResponseTimestamp;
        long timeToClassStartRightNow = startTime - TimeUnit.MILLISECONDS.toSeconds(timeGap);
        return timeToClassStartRightNow;
    }

    /**
     * Returns the bilingual or the normal category array according to shouldUseBilingual, which
     * may read the switch the user set; null when no class is available.
     */
    private LoadGLClassResponse.Category[] getCategories() {
        if (hasAvailableClass()) {
            if (shouldUseBilingual()) {
                return glClassResponse.countdown.bilingualCategories;
            } else {
                return glClassResponse.countdown.normalCategories;
            }
        }
        return null;
    }

    /**
     * Follows the same category choice as the join request, so tech check state is looked up for
     * the server the class will use; null when no category is available.
     */
    private String getServerCode() {
        String serverCode = null;
        if (hasAvailableClass()) {
            LoadGLClassResponse.Category[] categories = getCategories();
            if (categories != null && categories.length > 0) {
                // Uses the first category only; an empty list from the bilingual/normal choice
                // yields no server code.
                serverCode = categories[0].evcServer;
            }
        }
        return serverCode;
    }

    /**
     * The first category's start time, used as the key that ties saved video and record choices to
     * one class; null when there is no class or no category.
     */
    private String getStartTime() {
        String startTime = null;
        if (hasAvailableClass()) {
            LoadGLClassResponse.Category[] categories = getCategories();
            if (categories != null && categories.length > 0) {
                startTime = categories[0].startTime;
            }
        }
        return startTime;
    }

    /**
     * Shows a loaded survey entry once; if the page is inactive, the flag stays set and
     * setActive(true) shows it later.
     */
    private void checkAndShowSurveyEntry() {
        if (isActive && surveyEntryLoaded && vSurveyEntry != null) {
            vSurveyEntry.show(true);
            surveyEntryLoaded = false;
        }
    }

    /**
     * Makes the middle part, and the closed and coupon messages that replace it, at least fill the
     * height left after the topic and the lower part without its schedule detail. Example: 1800 -
     * 300 - (700 - 500) = 1300 pixels.
     */
    private void adjustMiddlePartHeight() {
        int minHeight = swipeRefreshLayout.getHeight() - vTodayTopicInfo.getHeight()
                - (layoutLowerPart.getHeight() - vWeeklySchedule.getDetailPartHeight());
        layoutMiddlePart.setMinimumHeight(minHeight);
        layoutClassClosedMsg.setMinimumHeight(minHeight);
        layoutNotEnoughCouponMsg.setMinimumHeight(minHeight);
    }

    /***
     * fill all info of gl
     */
    private void fillPageInfo() {
        // Called only after the class response succeeded; all three fields must hold bodies,
        // because a successful response can still have a null body.
        showLoadingIndicator(false);
        if (glContextResponse == null || glClassResponse == null || glWeeklyTopicResponse == null) {
            showNetworkError();
            return;
        }

        if (!firstTimePageLoaded) {
            firstTimePageLoaded = true;
        }

        // Clears any message left from the previous load before a new state is chosen.
        resetNormalVisibilityState();

        if (isCROC) {
            fillCROCPageInfo();
            return;
        }

        // A survey is offered only for a class the delegate has not recorded as dismissed for GL.
        LoadGLClassResponse.ClassForSurvey classForSurvey = glClassResponse.classForSurvey;
        if (classForSurvey != null && !myBookingDelegate.isClassSurveyDismissed("GL",
                classForSurvey.classId)) {
            surveyEntryLoaded = true;
            checkAndShowSurveyEntry();
            vSurveyEntry.setClassInfo(glClassResponse.classForSurvey);
        }

        if (hasAvailableClass()) {
            vTodayTopicInfo.setTopic(glClassResponse.topic);
            if (glWeeklyTopicResponse != null && glWeeklyTopicResponse.topics != null)
                vWeeklySchedule.fillSchedule(glWeeklyTopicResponse.topics);
            // Uses topic.date directly; hasAvailableClass does not check topic, so a response with
            // an available class must carry a topic.
            vWeeklySchedule.setToday(glClassResponse.topic.date);

            vBilingualAndAdobeInfo.setVisibility(View.VISIBLE);

            // Order matters: no EVC class means adobe-only regardless of categories; with both
            // kinds the user gets a switch defaulting to the context's preference; bilingual-only
            // is fixed; with neither, the tips are shown if the context has them, else the view is
            // hidden.
            if (!hasEvcClass()) {
                vBilingualAndAdobeInfo.setType(BilingualAndAdobeInfoView.Type.AdobeOnly);
            } else if (hasBilingualClass() && hasGlobalClass()) {
                vBilingualAndAdobeInfo.setType(BilingualAndAdobeInfoView.Type.SwitchBilingual);
                vBilingualAndAdobeInfo.setBilingualSwitch(glContextResponse.isDefaultBilingual);
            } else if (hasBilingualClass()) {
                vBilingualAndAdobeInfo.setType(BilingualAndAdobeInfoView.Type.OnlyBilingual);
            } else if (glContextResponse.hasBilingualScheduleTips) {
                vBilingualAndAdobeInfo.setType(BilingualAndAdobeInfoView.Type.NoBilingual);
                vBilingualAndAdobeInfo.setBilingualScheduleTips(glContextResponse.bilingualScheduleTips);
            } else {
                vBilingualAndAdobeInfo.setVisibility(View.GONE);
            }

            // Video and record options apply only to EVC classes; otherwise their views are left
            // as they were.
            if (hasEvcClass()) {
                initVideoClassOptionView();
                initRecordClassOptionView(glContextResponse.enableGLRecord,
                        glContextResponse.defaultGLRecordOption);
            }

            // Only phones get the minimum height adjustment.
            if (DeviceSupport.isPhoneDevice(EvcManager.Companion.getApplicationContext())) {
                adjustMiddlePartHeight();
            }
            // Runs before the coupon block, so a missing coupon below resets the state this sets
            // and shows the coupon notice.
            refreshEnterClassCountDownStatus();

            // Coupon display: none shows 0 with the notice; unlimited hides the count but keeps
            // its space with INVISIBLE; otherwise couponLeft is shown.
            if (!glContextResponse.hasCoupon()) {
                layoutAvailableClassInfo.setVisibility(View.VISIBLE);
                tvAvailableClassNum.setText("0");
                showNotEnoughCouponMsg(true);
            } else if (glContextResponse.hasUnlimitedCoupon()) {
                layoutAvailableClassInfo.setVisibility(View.INVISIBLE);
            } else {
                layoutAvailableClassInfo.setVisibility(View.VISIBLE);
                tvAvailableClassNum.setText(String.valueOf(glContextResponse.couponLeft));
            }
        } else {
            showNoClassAvailableMsg(true);
        }
    }

    /**
     * refresh the whole GL page
     */
    public void loadClass() {
        // Public entry for a full refresh: shows the spinner and starts the chain of weekly
        // topics, then context, then class; each later request starts only from the previous one's
        // success.
        Logger.i(TAG, "loadClass");
        showLoadingIndicator(true);
        getWeeklyTopic();
    }

    private void getWeeklyTopic() {
        // A request already in flight continues the chain itself, so a second refresh adds
        // nothing.
        if (getWeeklyTopicCall != null)
            return;

        getWeeklyTopicCall = glWebService.getWeeklyTopics(etownApi.getWeeklyTopicsUrl,
                User.getCurrentUser().getAuthenticationHeader(),
                CultureCodeMapper.getLanguageCode(EvcManager.Companion.getApplicationContext()));
        getWeeklyTopicCall.enqueue(new BaseWebCallBack<GetWeeklyTopicResponse>(getActivity()) {
            @Override
            public void onResponse(Call<GetWeeklyTopicResponse> call, Response<GetWeeklyTopicResponse> response) {
                // When handleCommonScene returns true, the chain stops here and the spinner is
                // left to that handling.
                if (handleCommonScene(call, response))
                    return;

                Logger.i(TAG, "getWeeklyTopics, onResponse, " + response.message());
                if (response.isSuccessful()) {
                    // The body is stored even if null; fillPageInfo checks it later.
                    glWeeklyTopicResponse = response.body();
                    getGLContext();
                } else {
                    showLoadingIndicator(false);
                    showNetworkError();
                }
                // Cleared after the next request was enqueued, so any later refresh can start a
                // new chain.
                getWeeklyTopicCall = null;
            }

            @Override
            public void onFailure(Call<GetWeeklyTopicResponse> call, Throwable t) {
                Logger.e(TAG, "getWeeklyTopics, onFailure", t);
                showLoadingIndicator(false);
                showNetworkError();
                getWeeklyTopicCall = null;
            }
        });
    }

    private void getGLContext() {
        if (getGLContextCall != null)
            return;

        getGLContextCall = glWebService.getGLContext(etownApi.getGroupLessonContextUrl,
                User.getCurrentUser().getAuthenticationHeader());
        getGLContextCall.enqueue(new BaseWebCallBack<GetGLContextResponse>(getActivity()) {
            @Override
            public void onResponse(Call<GetGLContextResponse> call, Response<GetGLContextResponse> response) {
                if (handleCommonScene(call, response))
                    return;

                Logger.i(TAG, "getGLContext, onResponse, " + response.message());
                if (response.isSuccessful()) {
                    glContextResponse = response.body();
                    // Continues to the class request, which reads studentCourse from this body
                    // outside CROC mode.
                    getGLClass();
                } else {
                    showLoadingIndicator(false);
                    showNetworkError();
                }

                getGLContextCall = null;
            }

            @Override
            public void onFailure(Call<GetGLContextResponse> call, Throwable t) {
                Logger.e(TAG, "getGLContext, onFailure", t);
                showLoadingIndicator(false);
                showNetworkError();
                getGLContextCall = null;
            }
        });
    }

    private void getGLClass() {
        if (loadGLClassCall != null)
            return;

        Log.d(TAG, "loadGLClass isCROC: " + isCROC);
        // The timestamp is cleared while the new class request is pending and set again when its
        // response arrives.
        glClassResponseTimestamp = 0;
        loadGLClassCall = glWebService.loadGLClass(etownApi.getGroupLessonClassesUrl,
                User.getCurrentUser().getAuthenticationHeader(),
                CultureCodeMapper.getLanguageCode(EvcManager.Companion.getApplicationContext()),
                isCROC ? User.getCurrentUser().bootstrapResponse.userContext.crocLevel : glContextResponse.studentCourse.academicLevel,
                isCROC ? QUERY_PARAM_CROC : "");
        loadGLClassCall.enqueue(new BaseWebCallBack<LoadGLClassResponse>(getActivity()) {
            @Override
            public void onResponse(Call<LoadGLClassResponse> call, Response<LoadGLClassResponse> response) {
                if (handleCommonScene(call, response))
                    return;

                // The fragment may have been detached while waiting; the response is then neither
                // stored nor drawn.
                if (!isAdded()) {
                    Logger.w(TAG, "GL fragment is not added!");
                    return;
                }

                Logger.i(TAG, "loadGLClass, onResponse, " + response.message());
                if (response.isSuccessful()) {
                    glClassResponse = response.body();
                    // Taken right at arrival, so the server's second counts can be corrected by
                    // elapsed time later.
                    glClassResponseTimestamp = SystemClock.elapsedRealtime();
                    fillPageInfo();
                } else {
                    showLoadingIndicator(false);
                    showNetworkError();
                }
                loadGLClassCall = null;
            }

            @Override
            public void onFailure(Call<LoadGLClassResponse> call, Throwable t) {
                Logger.e(TAG, "loadGLClass, onFailure", t);
                showLoadingIndicator(false);
                showNetworkError();
                loadGLClassCall = null;
            }
        });
    }

    /**
     * Base layout every message helper starts from: messages and tap-to-refresh hidden, content
     * visible.
     */
    private void resetNormalVisibilityState() {
        layoutNoClassAvailableMsg.setVisibility(View.GONE);
        layoutNotEnoughCouponMsg.setVisibility(View.GONE);
        layoutClassClosedMsg.setVisibility(View.GONE);
        vTapToRefresh.setVisibility(View.GONE);

        vTodayTopicInfo.setVisibility(View.VISIBLE);
        layoutMiddlePart.setVisibility(View.VISIBLE);
        layoutLowerPart.setVisibility(View.VISIBLE);
    }

    /**
     * Turning on is posted to the view's message queue and skipped when already refreshing;
     * turning off is immediate.
     */
    private void showLoadingIndicator(boolean shouldShow) {

        if (shouldShow) {
            if (!swipeRefreshLayout.isRefreshing()) {
                swipeRefreshLayout.post(new Runnable() {
                    @Override
                    public void run() {
                        swipeRefreshLayout.setRefreshing(true);
                    }
                });
            }
        } else {
            swipeRefreshLayout.setRefreshing(false);
        }
    }

    /**
     * Before the first full load there is no content to keep, so the tap-to-refresh view is shown;
     * afterwards the content stays and a top bar notification with code 400 is shown.
     */
    private void showNetworkError() {
        if (firstTimePageLoaded) {
            myBookingDelegate.getTopBarNotification().showNotification(400);
        } else {
            vTapToRefresh.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Each show* helper resets first, so only one message is visible; passing false just restores
     * the normal state.
     */
    private void showClassClosedMsg(boolean shouldShowMsg) {
        resetNormalVisibilityState();
        layoutClassClosedMsg.setVisibility(shouldShowMsg ? View.VISIBLE : View.GONE);
        layoutMiddlePart.setVisibility(!shouldShowMsg ? View.VISIBLE : View.GONE);
    }

    private void showNoClassAvailableMsg(boolean shouldShowMsg) {
        resetNormalVisibilityState();
        layoutNoClassAvailableMsg.setVisibility(shouldShowMsg ? View.VISIBLE : View.GONE);
        // The no-class message also hides the topic and the lower part, unlike the closed and
        // coupon messages, which replace only the middle part.
        vTodayTopicInfo.setVisibility(shouldShowMsg ? View.GONE : View.VISIBLE);
        layoutMiddlePart.setVisibility(shouldShowMsg ? View.GONE : View.VISIBLE);
        layoutLowerPart.setVisibility(shouldShowMsg ? View.GONE : View.VISIBLE);
    }

    private void showNotEnoughCouponMsg(boolean shouldShowMsg) {
        resetNormalVisibilityState();
        layoutNotEnoughCouponMsg.setVisibility(shouldShowMsg ? View.VISIBLE : View.GONE);
        layoutMiddlePart.setVisibility(shouldShowMsg ? View.GONE : View.VISIBLE);
    }

    private void doEnterGLClassroom() {
        Intent intent = new Intent(getContext(), RotateActivity.class);
        // Video capability decides which event is logged and is also passed in the join request.
        boolean isVideoCapable = VideoGLUtils.isSupportVideoGL(getContext());
        FirebaseHelper.logEvent(isVideoCapable ? "SupportVideoGL" : "SuportNormalGL", null /* params */);

        // The last tech check result for the class's server, sent both in the join request and in
        // class tracking.
        int lastTechCheckResult = TechCheckState.get(getContext()).getLastTechCheckResult(getServerCode());
        JoinGLClassRequest joinClassRequestBody = JoinGLClassRequest.build(glContextResponse.studentCourse,
                getCategories(), true, lastTechCheckResult, Utils.appNameWithVersion(), isVideoClassEnabled(), isVideoCapable, isRecordClassEnabled());
        intent.putExtra("isGL", true);
        // The request travels as a JSON string extra together with the current seconds to freeze;
        // 10000 is the request code for the result.
        intent.putExtra("glJoinClassRequestBody", new Gson().toJson(joinClassRequestBody));
        intent.putExtra("glSecondsToClassFreeze", getSecondsToClassFreeze());
        startActivityForResult(intent, 10000);

        // Saving the start time with the choice makes initVideoClassOptionView lock the toggle for
        // this class on later loads; the toggle is also disabled now.
        videoClassOption.save(getContext(), getStartTime(), isVideoClassEnabled());
        vVideoClassOption.setEnabled(false);

        // The record choice is saved only when its option is shown, matching the null that
        // isRecordClassEnabled gives when hidden.
        if (vRecordClassOption.getVisibility() == View.VISIBLE) {
            recordClassOption.save(getContext(), getStartTime(), isRecordClassEnabled());
            vRecordClassOption.setEnabled(false);
        }

        EtownTrackingService.getInstance().doBehaviorTrackingAsync(getBehaviorData(EtownTrackingHelper.Behavior.GLEnterClass));
        Map<String, String> classTrackingData = EtownTrackingHelper.generateClassTrackingData(User.getCurrentUser().getMemberId(),
                "S", TechCheckConfig.CLASS_ID_NULL, getStartTime(), "GL",
                "true", String.valueOf(lastTechCheckResult), getServerCode());
        Log.i(TAG, "GL ClassTrack in doEnterGLClassroom");
        EtownTrackingService.getInstance().doClassTrackingAsync(classTrackingData);
    }

    private void initVideoClassOptionView() {
        // The default comes from the saved option; the toggle is locked when the saved start time
        // matches this class, compared ignoring case.
        vVideoClassOption.setVideoOn(videoClassOption.getDefaultVideoOption(getContext()));
        String classTime = videoClassOption.getStartTime(getContext());
        if (classTime != null && classTime.equalsIgnoreCase(getStartTime())) {
            vVideoClassOption.setEnabled(false);
        } else {
            vVideoClassOption.setEnabled(true);
        }
    }

    /**
     * Hidden when recording is off; otherwise a class already entered keeps its saved choice,
     * falling back to the server default when none was saved, and a new class starts from the
     * server default with the toggle enabled.
     */
    private void initRecordClassOptionView(boolean enableRecord, boolean defaultRecordOption) {
        if (!enableRecord) {
            vRecordClassOption.setVisibility(View.GONE);
            return;
        }
        vRecordClassOption.setVisibility(View.VISIBLE);
        String recordClassTime = recordClassOption.getStartTime(getContext());
        if (recordClassTime != null && recordClassTime.equalsIgnoreCase(getStartTime())) {
            vRecordClassOption.setEnabled(false);
            Boolean cachedDefaultRecordOption = recordClassOption.getDefaultRecordOption(getContext());
            if (cachedDefaultRecordOption == null)
                cachedDefaultRecordOption = defaultRecordOption;
            vRecordClassOption.setRecordOn(cachedDefaultRecordOption);
        } else {
            vRecordClassOption.setEnabled(true);
            vRecordClassOption.setRecordOn(defaultRecordOption);
        }
    }

    /**
     * CROC layout: topic without title, no bilingual info, coupon count or weekly schedule, no
     * class duration, and recording forced off by passing false for enableRecord; the countdown
     * logic is the same as on the normal page.
     */
    private void fillCROCPageInfo() {
        if (hasAvailableClass()) {
            vTodayTopicInfo.setTopic(glClassResponse.topic);
            vTodayTopicInfo.hideTitle();

            vBilingualAndAdobeInfo.setVisibility(View.GONE);
            if (hasEvcClass()) {
                initVideoClassOptionView();
                initRecordClassOptionView(false, false);
            }
            layoutAvailableClassInfo.setVisibility(View.GONE);
            vWeeklySchedule.setVisibility(View.GONE);
            vEnterClassCountDown.hideClassDurationInfo(true);
            refreshEnterClassCountDownStatus();
        } else {
            showNoClassAvailableMsg(true);
        }
    }

    /**
     * With both kinds the user's switch decides; bilingual-only always uses bilingual; otherwise
     * normal. Category, server and start time lookups all go through this, so they follow the
     * switch.
     */
    private boolean shouldUseBilingual() {
        if (hasBilingualClass() && hasGlobalClass()) {
            return vBilingualAndAdobeInfo.isBilingualSwitchOn();
        } else if (hasBilingualClass()) {
            return true;
        }
        return false;
    }

    /**
     * Called by the host as the page becomes visible or hidden; becoming active shows a waiting
     * survey entry.
     */
    public void setActive(boolean isActive) {
        this.isActive = isActive;
        Log.d(TAG, "setActive:" + isActive);
        if (isActive) {
            checkAndShowSurveyEntry();
        }
    }

    /**
     * Handles the survey screen result: cancel re-shows the entry after 300 ms, while OK records
     * the class as dismissed so fillPageInfo stops offering it. Non-positive ids and missing
     * survey data are ignored.
     */
    public void onSurveyResult(int resultCode, Intent data) {
        if (glClassResponse == null || glClassResponse.classForSurvey == null)
            return;

        final int classId = glClassResponse.classForSurvey.classId;
        if (classId <= 0)
            return;

        if (resultCode == Activity.RESULT_CANCELED) { // take survey later
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    vSurveyEntry.show(true);
                }
            }, 300);
        } else if (resultCode == Activity.RESULT_OK) {
            myBookingDelegate.setLastDismissedClassId("GL", classId);
        }
    }

    /**
     * Takes effect on the next loadClass, which picks the level and parameter from it; the value
     * is kept across recreation through the saved bundle.
     */
    public void setOrientationClass(boolean isCROC) {
        this.isCROC = isCROC;
    }

    /**
     * First tech check step: on confirm, it tracks the click and runs a server tech check for this
     * class's server and start time, reporting to techCheckCallback.
     */
    private AbstractDialogListener techCheckEnterDialogListener = new AbstractDialogListener() {
        @Override
        public void onPositive(Dialog dialog) {
            dialog.dismiss();
            EtownTrackingService.getInstance().doBehaviorTrackingAsync(getBehaviorData(EtownTrackingHelper.Behavior.AppTechCheckClick));
            myBookingDelegate.doTechCheckOnServer(
                    new TechCheckConfig(getServerCode(), TechCheckConfig.CLASS_ID_NULL, getStartTime(), "GL"), techCheckCallback);
        }

        @Override
        public void onNegative(Dialog dialog) {
            dialog.dismiss();
        }
    };

    /**
     * Routes the tech check outcome to the success or failure dialog; the status code is not used.
     */
    private ICallback<Integer> techCheckCallback = new ICallback<Integer>() {
        @Override
        public void onSuccess(Integer statusCode) {
            myBookingDelegate.showTechCheckSuccessDialog(techCheckSuccessDialogListener);
        }

        @Override
        public void onFailure(Integer statusCode) {
            myBookingDelegate.showTechCheckFailedDialog(techCheckFailedDialogListener);
        }
    };

    /**
     * After a passed check, entry happens only while the class has started and is not yet frozen;
     * otherwise the tap just closes the dialog.
     */
    private AbstractDialogListener techCheckSuccessDialogListener = new AbstractDialogListener() {
        @Override
        public void onPositive(Dialog dialog) {
            dialog.dismiss();
            EtownTrackingService.getInstance().doBehaviorTrackingAsync(getBehaviorData(EtownTrackingHelper.Behavior.ClickEnterButtonAfterTechCheck));
            if (getSecondsToClassFreeze() > 0 && getSecondsToClassStart() <= 0) {
                doEnterGLClassroom();
            }
        }

        @Override
        public void onNegative(Dialog dialog) {
            dialog.dismiss();
        }
    };

    /**
     * Failure only closes the dialog; the user has to tap enter again to retry.
     */
    private AbstractDialogListener techCheckFailedDialogListener = new AbstractDialogListener() {
        @Override
        public void onPositive(Dialog dialog) {
            dialog.dismiss();
        }
    };

    private View.OnClickListener enterClassOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            EtownTrackingService.getInstance().doBehaviorTrackingAsync(getBehaviorData(EtownTrackingHelper.Behavior.AppEnterClassClick));
            handleEnterClass();
        }
    };

    /**
     * Guarded by isEnteringClass until the permission check returns. With permissions, a class
     * needing a tech check without a valid result for its server shows the tech check dialog, else
     * the classroom opens; the flag resets in both callbacks, so a new tap is allowed once the
     * dialog shows.
     */
    private void handleEnterClass() {
        if (isEnteringClass)
            return;

        // The bilingual state is tracked only when the user had a choice between both kinds.
        if (hasBilingualClass() && hasGlobalClass()) {
            String bilingualValue = shouldUseBilingual() ? "On" : "Off";
            AdobeTrackManager.trackGLAction("action.EnterGL", "1", "action.GLBilingualClass", bilingualValue);
        } else
            AdobeTrackManager.trackGLAction("action.EnterGL", "1");

        isEnteringClass = true;
        myBookingDelegate.checkAudioVideoPermission(new ICallback() {
            @Override
            public void onSuccess(Object object) {
                // Reads requireTechCheck from glClassResponse directly, which relies on a class
                // response being loaded whenever the enter button can be tapped.
                if (glClassResponse.requireTechCheck && !TechCheckState.get(getContext()).haveValidTechCheck(getServerCode())) {
                    myBookingDelegate.showTechCheckEnterDialog(techCheckEnterDialogListener);
                } else {
                    Log.d(TAG, "don't require tech check or tech check has passed");
                    doEnterGLClassroom();
                }
                isEnteringClass = false;
            }

            @Override
            public void onFailure(Object object) {
                Logger.d(TAG, "request audio video permission failed");
                isEnteringClass = false;
            }
        });
    }

    /**
     * Builds tracking data with the level and class type GL; returns null when the context or
     * course is missing, and callers pass that null to tracking as is.
     */
    private Map<String, String> getBehaviorData(EtownTrackingHelper.Behavior behavior) {
        if (glContextResponse != null && glContextResponse.studentCourse != null) {
            String level = glContextResponse.studentCourse.academicLevel;
            Map<String, String> dataMap = EtownTrackingHelper.generateDataMap("l", level, "c", "GL");
            return EtownTrackingHelper.generateBehaviorData(behavior, dataMap, null);
        }
        return null;
    }

    /**
     * Both actions hide the entry; taking the survey opens it through the delegate, while closing
     * records the class as dismissed so it is not offered again.
     */
    private GLSurveyEntryView.Callback surveyViewCallback = new GLSurveyEntryView.Callback() {
        @Override
        public void onEnter() {
            vSurveyEntry.show(false);
            if (glClassResponse == null || glClassResponse.classForSurvey == null)
                return;

            LoadGLClassResponse.ClassForSurvey classForSurvey = glClassResponse.classForSurvey;
            myBookingDelegate.doEnterSurvey(classForSurvey.classId, classForSurvey.teacherName,
                    classForSurvey.teacherId, classForSurvey.surveyName);
            AdobeTrackManager.trackGLAction("action.GLSurvey", "Take");
        }

        @Override
        public void onClose() {
            vSurveyEntry.show(false);
            if (glClassResponse == null || glClassResponse.classForSurvey == null)
                return;

            myBookingDelegate.setLastDismissedClassId("GL", glClassResponse.classForSurvey.classId);
            AdobeTrackManager.trackGLAction("action.GLSurvey", "Skip");
        }
    };
}
