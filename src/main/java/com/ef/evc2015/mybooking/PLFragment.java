package com.ef.evc2015.mybooking;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.DownloadListener;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.ef.evc.classroom.base.ICallback;
import com.ef.evc.classroom.dialogs.AbstractDialogListener;
import com.ef.evc.classroom.main.EnterClassParams;
import com.ef.evc.classroom.rtccheck.TechCheckState;
import com.ef.evc.classroom.tracking.EtownTrackingHelper;
import com.ef.evc.classroom.tracking.EtownTrackingService;
import com.ef.evc2015.EvcManager;
import com.ef.evc2015.R;
import com.ef.evc2015.blurb.BlurbEnum;
import com.ef.evc2015.blurb.BlurbService;
import com.ef.evc2015.blurb.CultureCodeMapper;
import com.ef.evc2015.duplication.AdobeTrackManager;
import com.ef.evc2015.mybooking.web.GetClassAttendanceTokenRequest;
import com.ef.evc2015.mybooking.web.GetClassAttendanceTokenResponse;
import com.ef.evc2015.mybooking.web.MyBookingWebAPI;
import com.ef.evc2015.retrofit.RetrofitManager;
import com.ef.evc2015.retrofit.model.BootstrapResponse;
import com.ef.evc2015.retrofit.model.LoginResponse;
import com.ef.evc2015.retrofit.model.MyBookingRequest;
import com.ef.evc2015.rtccheck.TechCheckConfig;
import com.ef.evc2015.user.Session;
import com.ef.evc2015.user.User;
import com.ef.evc2015.utils.Logger;
import com.ef.evc2015.utils.Utils;
import com.ef.evc2015.view.EvcDialog;
import com.ef.evc2015.view.MySwipeRefreshLayout;
import com.ef.evc2015.view.TapToRefreshView;
import com.ef.evc2015.web.BaseWebCallBack;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;

public class PLFragment extends Fragment {
    private static final String TAG = PLFragment.class.getSimpleName();

    /**
     * Minimum age of the last load before a non-forced reloadMyBooking reloads; e.g. resuming 10 s
     * after a load does nothing, while resuming 31 s after it reloads.
     */
    private static final long INTERVAL_REFRESH_MY_BOOKING = 30 * 1000L;
    /**
     * Wall-clock milliseconds when the last bookings load started; starting at 0 means the first
     * non-forced check always finds the interval passed.
     */
    private long lastLoadMyBookingTime = 0;
    /**
     * Milliseconds the watchdog thread started in onPageStarted waits for onPageFinished before
     * treating the load as a connection error.
     */
    private static final int LOAD_WEBVIEW_TIMEOUT = 20 * 1000;
    /**
     * Argument key read in onCreateView; its value overrides the device culture code in the
     * bookings URL and is appended to class-details intents.
     */
    private static final String CULTURECODE_KEY = "CultureCode";
    private WebView webViewMyBooking;
    private MyBookingWebViewClient webViewClient;
    private MySwipeRefreshLayout swipeRefreshMybooking;
    private TapToRefreshView vTapToRefresh;
    /**
     * Built by loadMyBooking and reassigned by reloadMyBooking when a timestamp is added; the
     * WebView client matches page and error callbacks against it, so it must always be the exact
     * URL last passed to loadUrl.
     */
    private String myBookingsUrl;
    private EvcDialog myBookingDialog;
    /**
     * True from the start of a load until loading_finished, networking_error or an error for
     * myBookingsUrl; while set, reloadMyBooking does nothing, so a load that never reports back
     * blocks reloads until the watchdog fires.
     */
    private boolean isRefreshing = false;
    /**
     * Blocks a second enterclass request while the permission check for the first one is still
     * pending.
     */
    private boolean isHandlingEnterClass = false;
    /**
     * Set in onPause and cleared in onResume; enterclass and entersurvey requests, and token
     * responses, arriving while paused are dropped.
     */
    private boolean isInBackground = false;
    /**
     * The hosting activity, cast in onCreateView; dialogs, tech checks, permissions and surveys
     * are all delegated to it.
     */
    private MyBookingDelegate myBookingDelegate;
    /**
     * Result code of the last server tech check, sent with the attendance-token request; when a
     * valid earlier check lets entry skip the check, it keeps whatever the last check in this
     * fragment stored, or 0 if none ran.
     */
    private int techCheckResult;
    private String cultureCode;
    /**
     * Replaced by parseEnterClassInfo on each enterclass request and read by every later step of
     * the enter chain and by tracking.
     */
    private MyBookingPLWebProtocol.EnterClassInfo enterClassInfo;
    /**
     * Body of the last token response; loadClassroom reads the access key and attendance token
     * from it.
     */
    private GetClassAttendanceTokenResponse getClassAttendanceTokenResponse;

    // Event handler on the tech check and enter class button clicked.
    private AbstractDialogListener techCheckEnterDialogListener = new AbstractDialogListener() {
        @Override
        public void onNegative(Dialog dialog) {
            // Declining the tech check closes the dialog and offers a throttled reload, then
            // tracks the action.
            dialog.dismiss();
            reloadMyBooking(false);
            AdobeTrackManager.getInstance().trackAction("action.notnow", "action.notnowstatus", "techcheckrequired");
        }

        @Override
        public void onPositive(Dialog dialog) {
            dialog.dismiss();
            // Runs the check for this class's server code, id and start time with class type PL;
            // the outcome arrives in techCheckCallback, which shows the success or failed dialog.
            myBookingDelegate.doTechCheckOnServer(new TechCheckConfig(enterClassInfo.evcServerCode,
                    enterClassInfo.classId, enterClassInfo.startTime, "PL"), techCheckCallback);
            AdobeTrackManager.getInstance().trackAction("action.start", "action.startstatus", "techcheckrequired");
        }


    };

    // Callback for tech check.
    private ICallback<Integer> techCheckCallback = new ICallback<Integer>() {
        @Override
        public void onFailure(Integer result) {
            // Both outcomes store the result code so doEnterClassroom can send it with the token
            // request.
            techCheckResult = result;
            myBookingDelegate.showTechCheckFailedDialog(techCheckFailedDialogListener);
        }

        @Override
        public void onSuccess(Integer result) {
            techCheckResult = result;
            myBookingDelegate.showTechCheckSuccessDialog(techCheckSuccessDialogListener);
        }
    };

    // Event handler for the tech chek success dialog.
    private AbstractDialogListener techCheckSuccessDialogListener = new AbstractDialogListener() {
        @Override
        public void onNegative(Dialog dialog) {
            dialog.dismiss();
            reloadMyBooking(false);
            AdobeTrackManager.getInstance().trackAction("action.notnow", "action.notnowstatus", "classroomready");
        }

        @Override
        public void onPositive(Dialog dialog) {
            // The token request starts before the dialog closes; it disables touch on the whole
            // window until the response arrives.
            doEnterClassroom(EtownTrackingHelper.Behavior.EvcTechCheckEnter);
            dialog.dismiss();
            AdobeTrackManager.getInstance().trackAction("action.evcenter", "action.evcenterstatus", "classroomready");
        }
    };

    /*
        Event handler for the tech check failed dialog.
     */
    private AbstractDialogListener techCheckFailedDialogListener = new AbstractDialogListener() {
        @Override
        public void onPositive(Dialog dialog) {
            // A failed check never enters the class; the user can only dismiss and the page is
            // offered a reload.
            dialog.dismiss();
            reloadMyBooking(false);
            AdobeTrackManager.getInstance().trackAction("action.ok", "action.okstatus", "unableenterclassroom");
        }
    };

    /*
        Enter the classroom.
     */
    private void doEnterClassroom(EtownTrackingHelper.Behavior behavior) {
        // Copies the parsed class fields and the stored tech check result into the token request
        // body.
        final GetClassAttendanceTokenRequest getClassAttendanceTokenRequest =
                new GetClassAttendanceTokenRequest(enterClassInfo.teacherMemberId,
                        enterClassInfo.classId,
                        enterClassInfo.evcServerCode,
                        enterClassInfo.startTime,
                        enterClassInfo.endTime,
                        enterClassInfo.topicId,
                        enterClassInfo.topic,
                        techCheckResult,
                        enterClassInfo.videoUnMute);

        // Touch stays off and the spinner stays on until the request returns, so the user cannot
        // start a second entry; both callbacks restore them before any other work.
        setEnableTouch(false);
        showLoadingSpinner(true);
        RetrofitManager.build(User.getCurrentUser().getEtownDomain()).create(MyBookingWebAPI.class)
                .getClassAttendanceToken(User.getCurrentUser().getClassAttendanceTokenUrl(),
                        User.getCurrentUser().getAuthenticationHeader(), getClassAttendanceTokenRequest)
                .enqueue(new BaseWebCallBack<GetClassAttendanceTokenResponse>(getActivity()) {
                    @Override
                    public void onFailure(Call<GetClassAttendanceTokenResponse> call, Throwable t) {
                        showLoadingSpinner(false);
                        setEnableTouch(true);
                        // Transport failures show the top-bar notification and record the
                        // throwable text as a failed token fetch.
                        myBookingDelegate.getTopBarNotification().showNotification(400);
                        t.printStackTrace();
                        trackGetClassroomToken(EtownTrackingHelper.Behavior.GetClassroomFail, t.toString());
                    }

                    @Override
                    public void onResponse(Call<GetClassAttendanceTokenResponse> call, Response<GetClassAttendanceTokenResponse> response) {
                        setEnableTouch(true);
                        showLoadingSpinner(false);

                        // A response that reaches a paused fragment is dropped after touch is
                        // restored, so no classroom or dialog opens behind another screen.
                        if (isInBackground) {
                            return;
                        }

                        // When the base callback's handleCommonScene returns true, nothing else
                        // here runs for this response, including tracking.
                        if (handleCommonScene(call, response)) {
                            return;
                        }

                        if (response.isSuccessful()) {
                            getClassAttendanceTokenResponse = response.body();
                            // Error code 0 loads the classroom and returns before the failure
                            // tracking below; 1002, 1003 and 1004 each show their dialog, and any
                            // other code shows nothing but is still tracked as a failure.
                            switch (getClassAttendanceTokenResponse.errorCode) {
                                case 0:
                                    trackGetClassroomToken(behavior, new Gson().toJson(getClassAttendanceTokenResponse));
                                    loadClassroom();
                                    return;
                                case 1002:
                                    showClassNotSupportedDialog();
                                    break;
                                case 1003:
                                    showClassExpiredDialog();
                                    break;
                                case 1004:
                                    showStudentIsLateDialog();
                                    break;
                            }
                        } else {
                            // Non-2xx responses show the same top-bar notification as a transport
                            // failure.
                            myBookingDelegate.getTopBarNotification().showNotification(400);
                        }

                        // Reached for every outcome except code 0, including non-2xx responses
                        // whose body may be null, which Gson writes as the text null.
                        trackGetClassroomToken(EtownTrackingHelper.Behavior.GetClassroomFail, new Gson().toJson(response.body()));
                    }
                });

        //CMS - Tracking for PL Classes - Tracking for class details
        String userId = User.getCurrentUser().getMemberId();
        // Class tracking is sent as soon as the request is queued, before the token response
        // arrives, and reports the last stored tech check result for this class's server code.
        Map<String, String> dataMap = EtownTrackingHelper.generateClassTrackingData(userId, "S", enterClassInfo.classId,
                enterClassInfo.startTime, "PL", "true", String.valueOf(TechCheckState.get(getContext()).getLastTechCheckResult(enterClassInfo.evcServerCode)),
                enterClassInfo.evcServerCode);
        Log.i(TAG, "PL ClassTrack in doEnterClassroom "
        );
        EtownTrackingService.getInstance().doClassTrackingAsync(dataMap);
    }

    private String getBlurbString(BlurbEnum be) {
        return BlurbService.getInstance().getString(be);
    }

    /*
        Handle an enter class request from the my booking page.
     */
    private void handleEnterClassOnMyBooking(String url) {
        // parseEnterClassInfo replaces enterClassInfo, so the dialogs and token request that
        // follow all act on this URL's class.
        parseEnterClassInfo(url);

        // A class that does not ask for a tech check gets the not-supported dialog; otherwise a
        // still-valid earlier check for the same server goes straight to entry, and without one
        // the user is asked to run a check first.
        if (enterClassInfo.shouldTakeTechCheck) {
            if (TechCheckState.get(getContext()).haveValidTechCheck(enterClassInfo.evcServerCode)) {
                Log.d(TAG, "tech check has passed");
                doEnterClassroom(EtownTrackingHelper.Behavior.PLRedirectingToClass);
            } else {
                myBookingDelegate.showTechCheckEnterDialog(techCheckEnterDialogListener);
            }
        } else {
            showClassNotSupportedDialog();
        }
    }

    private void loadClassroom() {
        // Combines the member id with the token response's access key and attendance token, then
        // adds the class info before handing everything to Utils.loadRotatePrompt.
        EnterClassParams params = new EnterClassParams(User.getCurrentUser().getMemberId(),
                getClassAttendanceTokenResponse.accessKey,
                getClassAttendanceTokenResponse.attendanceToken);
        params.evcServerCode = enterClassInfo.evcServerCode;
        params.classId = String.valueOf(enterClassInfo.classId);
        params.classType = "PL";
        params.academicLevel = User.getCurrentUser().bootstrapResponse.userContext.academicLevel;
        Utils.loadRotatePrompt(getActivity(), params);
        // Switches the page to the tap-to-refresh view with its content hidden and swipe disabled,
        // so this screen stays blank until a later load reports loading_finished.
        showTapToRefresh(true);
        vTapToRefresh.showContent(false);
    }

    // Load My bookings web view.
    private void loadMyBooking() {
        final LoginResponse loginResponse = User.getCurrentUser().loginResponse;
        BootstrapResponse bootstrapResponse = User.getCurrentUser().bootstrapResponse;
        String eTownDomain = User.getCurrentUser().getEtownDomain();
        // School accounts get the login token, session id and data store set as cookies on the
        // domain before the page loads; other account types get no cookies here.
        if (User.getCurrentUser().getAccountType() == User.AccountType.SCHOOL) {
            CookieManager.getInstance().setCookie(eTownDomain, "CMus" + "=" + loginResponse.token);
            CookieManager.getInstance().setCookie(eTownDomain, "et_sid" + "=" + loginResponse.sessionId);
            CookieManager.getInstance().setCookie(eTownDomain, "et_ds" + "=" + loginResponse.dataStore);
        }
        final boolean isTest = false;

        // A culture code passed in the arguments wins; when it is null or empty the code mapped
        // from the application context is used instead.
        myBookingsUrl =
                MyBookingRequest.getUrl(eTownDomain,
                        User.getCurrentUser().bootstrapResponse.etownApi.mybookingsUrl,
                        isTest,
                        Utils.getModelName(),
                        Utils.appNameWithVersion(),
                        bootstrapResponse.userContext.countryCode,
                        !TextUtils.isEmpty(cultureCode) ? cultureCode : CultureCodeMapper.getCultureCode(EvcManager.Companion.getApplicationContext()),
                        bootstrapResponse.userContext.partnerCode,
                        CultureCodeMapper.getLanguageCode(EvcManager.Companion.getApplicationContext()),
                        bootstrapResponse.userContext.studentCountryCode,
                        Session.getInstance().getUuid(),
                        "oneapp");

        // Sets the same in-progress state as reloadMyBooking, so the onResume that follows the
        // first onCreateView does not start a second load.
        isRefreshing = true;
        lastLoadMyBookingTime = System.currentTimeMillis();
        showLoadingSpinner(true);
        webViewMyBooking.loadUrl(myBookingsUrl);
    }

    public static PLFragment newInstance() {
        PLFragment fragment = new PLFragment();

        return fragment;
    }

    /*
        Parse the enter class info from the url link.
     */
    private void parseEnterClassInfo(String url) {

        // The enterclass URL carries all class fields inside one query value named parameters;
        // they are re-read by building a new URI from the host plus that string. E.g.
        // parameters=classId=12&topicId=3 gives classId 12 and topicId 3.
        Uri parent = Uri.parse(url);

        // When parameters is absent this is null and the rebuilt string ends in ?null, so every
        // field below takes its default.
        String parameters = parent.getQueryParameter("parameters");

        Uri uri = Uri.parse(parent.getHost() + "?" + parameters);
        enterClassInfo = new MyBookingPLWebProtocol.EnterClassInfo();
        final String classId = uri.getQueryParameter("classId");
        // Numeric fields are parsed with Integer.parseInt and must be decimal integers; a missing
        // one becomes -1.
        enterClassInfo.classId = classId != null ? Integer.parseInt(classId) : -1;

        final String teacherMemberId = uri.getQueryParameter("teacherMemberId");
        enterClassInfo.teacherMemberId = teacherMemberId != null ? Integer.parseInt(teacherMemberId) : -1;

        enterClassInfo.evcServerCode = uri.getQueryParameter("evcServerCode");
        enterClassInfo.startTime = uri.getQueryParameter("startTime");
        enterClassInfo.endTime = uri.getQueryParameter("endTime");
        final String topicId = uri.getQueryParameter("topicId");
        enterClassInfo.topicId = topicId != null ? Integer.parseInt(topicId) : -1;
        enterClassInfo.topic = uri.getQueryParameter("topic");
        final String shouldTakeTechCheck = uri.getQueryParameter("shouldTakeTechCheck");
        // A missing shouldTakeTechCheck defaults to false, which leads handleEnterClassOnMyBooking
        // to the not-supported dialog; a missing videoUnMute defaults to true.
        enterClassInfo.shouldTakeTechCheck = shouldTakeTechCheck != null ? Boolean.parseBoolean(shouldTakeTechCheck) : false;
        final String videoUnMute = uri.getQueryParameter("videoUnMute");
        enterClassInfo.videoUnMute = videoUnMute != null ? Boolean.parseBoolean(videoUnMute) : true;
    }

    /*
        Enable or disable touch on the attached activity's window.
     */
    private void setEnableTouch(boolean enable) {
        // Network callbacks can arrive after the activity is gone; then the window flag is left as
        // it is.
        if (getActivity() == null) {
            Log.e(TAG, "PL attached activity is destroyed!");
            return;
        }
        if (enable) {
            // FLAG_NOT_TOUCHABLE applies to the whole window, so while it is set every view in the
            // activity ignores touch.
            getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        } else {
            getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        }
    }

    private void setWebViewDownloadListener(final Context context) {
        // Only URLs whose last path segment ends in .apk are handed to the system DownloadManager,
        // saved under the public Downloads folder with the same name and a completion
        // notification; any other download the page starts is ignored.
        webViewMyBooking.setDownloadListener(new DownloadListener() {
            public void onDownloadStart(String url, String userAgent,
                                        String contentDisposition, String mimetype,
                                        long contentLength) {

                if (TextUtils.isEmpty(url)) {
                    return;
                }

                String fileName = Uri.parse(url).getLastPathSegment();
                if (fileName != null && fileName.endsWith(".apk")) {
                    DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
                    request.allowScanningByMediaScanner();
                    request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
                    request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fileName);
                    DownloadManager dm = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
                    dm.enqueue(request);
                    Toast.makeText(context, "Downloading " + fileName, Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    // Dialog for class expired
    private void showClassExpiredDialog() {
        // Each dialog reference replaces the previous one in myBookingDialog; OK dismisses it,
        // offers a throttled reload and tracks the action.
        myBookingDialog = myBookingDelegate.createEvcDialog(getContext());
        myBookingDialog
                .setIcon(getActivity().getDrawable(R.drawable.ic_dialog_techcheck_class_expired))
                .setTitle(getBlurbString(BlurbEnum.MYBOOKING_DIALOG_TECH_CHECK_CLASS_EXPIRED_TITLE))
                .setMsg(getBlurbString(BlurbEnum.MYBOOKING_DIALOG_TECH_CHECK_CLASS_EXPIRED_DESC))
                .setPositiveButton(getBlurbString(BlurbEnum.MYBOOKING_DIALOG_TECH_CHECK_OK))
                .setListener(new AbstractDialogListener() {
                    @Override
                    public void onPositive(Dialog dialog) {
                        dialog.dismiss();
                        reloadMyBooking(false);
                        AdobeTrackManager.getInstance().trackAction("action.ok", "action.okstatus", "classexpired");
                    }
                })
                .show();
    }

    // Dialog for class not supported.
    private void showClassNotSupportedDialog() {
        // Shown both for token error 1002 and for classes that do not request a tech check.
        myBookingDialog = myBookingDelegate.createEvcDialog(getContext());
        myBookingDialog
                .setIcon(getActivity().getDrawable(R.drawable.ic_dialog_techcheck_class_not_supported))
                .setTitle(getBlurbString(BlurbEnum.MYBOOKING_DIALOG_TECH_CHECK_CLASS_NOT_SUPPORTED_TITLE))
                .setMsg(getBlurbString(BlurbEnum.MYBOOKING_DIALOG_TECH_CHECK_CLASS_NOT_SUPPORTED_DESC))
                .setPositiveButton(getBlurbString(BlurbEnum.MYBOOKING_DIALOG_TECH_CHECK_OK))
                .setListener(new AbstractDialogListener() {
                    @Override
                    public void onPositive(Dialog dialog) {
                        dialog.dismiss();
                        reloadMyBooking(false);
                        AdobeTrackManager.getInstance().trackAction("action.ok", "action.okstatus", "dynamicfailure");
                    }
                })
                .show();
    }

    /*
        Show the loading spine for my booking web view.
     */
    private void showLoadingSpinner(final boolean show) {
        Log.d(TAG, "showLoadingSpinner, show=" + show);
        // The change is posted to the layout's message queue rather than applied at once, so it
        // runs on the UI thread after already queued work.
        swipeRefreshMybooking.post(new Runnable() {
            @Override
            public void run() {
                // Showing re-enables the layout, since showTapToRefresh may have disabled swipe;
                // hiding leaves the enabled state alone.
                if (show) {
                    swipeRefreshMybooking.setEnabled(show);
                }
                swipeRefreshMybooking.setRefreshing(show);
            }
        });
    }

    // Dialog for student is late.
    private void showStudentIsLateDialog() {
        myBookingDialog = myBookingDelegate.createEvcDialog(getContext());
        myBookingDialog
                .setIcon(getActivity().getDrawable(R.drawable.ic_dialog_student_is_late))
                .setTitle(getBlurbString(BlurbEnum.DIALOG_STUDENT_IS_LATE_TITLE))
                .setMsg(getBlurbString(BlurbEnum.DIALOG_STUDENT_IS_LATE_MSG))
                .setPositiveButton(getBlurbString(BlurbEnum.DIALOG_STUDENT_IS_LATE_OK))
                .setListener(new AbstractDialogListener() {
                    @Override
                    public void onPositive(Dialog dialog) {
                        dialog.dismiss();
                        reloadMyBooking(false);
                        AdobeTrackManager.getInstance().trackAction("action.ok", "action.okstatus", "studentislate");
                    }
                })
                .show();
    }

    private void showTapToRefresh(final boolean show) {
        // Tap-to-refresh and swipe-to-refresh are exclusive: while the tap view shows, the swipe
        // gesture is disabled.
        if (show) {
            swipeRefreshMybooking.setEnabled(false);
            vTapToRefresh.show(true);
        } else {
            swipeRefreshMybooking.setEnabled(true);
            vTapToRefresh.show(false);
        }
    }

    private void trackGetClassroomToken(EtownTrackingHelper.Behavior behavior, String response) {
        // Builds a behavior record from the raw response text when given and the videoUnMute flag,
        // adds standard fields and the class id and start time, then sends it asynchronously;
        // enterClassInfo must already be set.
        Map<String, String> map = new HashMap<>();
        if (response != null) {
            map.put("GetClassEntranceTokenResponse", response);
        }
        map.put("videoUnMute", Boolean.toString(enterClassInfo.videoUnMute));
        map = EtownTrackingHelper.generateBehaviorData(getContext(),
                behavior, User.getCurrentUser().getMemberId(), Session.getInstance().getUuid(),
                map);

        EtownTrackingHelper.addClassInfoToBehaviorData(map, enterClassInfo.classId, enterClassInfo.startTime);

        EtownTrackingService.getInstance().doBehaviorTrackingAsync(map);
    }

    public void finishSurvey(int callingIdentity) {
        // The script only calls finishTechSurvey when the page defines window.jsBridge with that
        // function; %d formats the int, so the id needs no quoting.
        String js = String.format("if(window.jsBridge && window.jsBridge.finishTechSurvey){window.jsBridge.finishTechSurvey(%d);}", callingIdentity);
        webViewMyBooking.evaluateJavascript(js, null);
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_pl_bookings, container, false);
        webViewMyBooking = v.findViewById(R.id.webView_mybookings);
        swipeRefreshMybooking = v.findViewById(R.id.swipeRefresh_mybooking);
        vTapToRefresh = v.findViewById(R.id.layout_tap_to_refresh);
        webViewClient = new MyBookingWebViewClient();
        webViewMyBooking.setWebViewClient(webViewClient);

        // Remote debugging of WebView content follows the app's debuggable flag; this static
        // setting applies to every WebView in the process.
        WebView.setWebContentsDebuggingEnabled((getContext().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
        WebSettings webSettings = webViewMyBooking.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        // Text zoom is fixed at 100 percent so system font scaling does not resize the page.
        webSettings.setTextZoom(100);
        setWebViewDownloadListener(getContext());

        cultureCode = getArguments() != null ? getArguments().getString(CULTURECODE_KEY) : null;

        Logger.i(TAG, "webview userAgent:" + webViewMyBooking.getSettings().getUserAgentString());

        vTapToRefresh.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Log.d(TAG, "tapToRefresh clicked");
                vTapToRefresh.showContent(false);
                reloadMyBooking(true);
                AdobeTrackManager.getInstance().trackAction("action.refresh", "action.refreshstatus", "mybookingnoconnection");
            }
        });

        // Lets the swipe layout check the WebView's scroll position, so pulling down only
        // refreshes when the page is at its top.
        swipeRefreshMybooking.setScrollableChild(webViewMyBooking);
        swipeRefreshMybooking.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                Log.d(TAG, "swipeRefresh invoked");
                reloadMyBooking(true);
                AdobeTrackManager.getInstance().trackAction("action.refresh", "action.refreshstatus", "mybooking");
            }
        });
        // The delegate must be set before loadMyBooking, because page callbacks from that load can
        // call it; the hosting activity must implement MyBookingDelegate or the cast throws
        // ClassCastException.
        myBookingDelegate = (MyBookingDelegate) getActivity();
        loadMyBooking();
        return v;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Destroys the WebView after the fragment itself; the field still references it
        // afterwards.
        webViewMyBooking.destroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Marks the fragment as paused so late page requests and token responses are dropped.
        isInBackground = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        isInBackground = false;

        Log.i(TAG, "onResume");
        // Every resume offers a reload, but reloadMyBooking skips it while a load is running or
        // within 30 s of the last one.
        reloadMyBooking(false);
    }

    /*
        Reload my booking web view.
     */
    public void reloadMyBooking(boolean force) {
        // A load in progress wins over every request, forced or not.
        if (isRefreshing) {
            return;
        }
        Log.d(TAG, "reloadMyBooking");
        boolean load = force;
        if (!load) {
            // E.g. with the last load at 100000 ms, a call at 125000 skips and one at 130000
            // loads.
            load = System.currentTimeMillis() - lastLoadMyBookingTime >= INTERVAL_REFRESH_MY_BOOKING;
        }
        if (load) {
            // A swipe gesture already shows the layout's own spinner.
            if (!swipeRefreshMybooking.isRefreshing()) {
                showLoadingSpinner(true);
            }
            isRefreshing = true;
            lastLoadMyBookingTime = System.currentTimeMillis();
            // Stops any page still loading before the new request starts.
            webViewMyBooking.stopLoading();
            // The timestamped URL is stored back into myBookingsUrl before loading, because
            // onPageStarted and handleError match against that field.
            if (User.getCurrentUser().getAccountType() == User.AccountType.NEW_HOUSE) {
                // Always load my booking from server, don't load from cache in webview
                myBookingsUrl = MyBookingRequest.addTimeStampParameter(myBookingsUrl);
            }
            webViewMyBooking.loadUrl(myBookingsUrl);
        }
    }

    private class MyBookingWebViewClient extends WebViewClient {
        /**
         * Set when a bookings load starts and cleared by onPageFinished; volatile because the
         * watchdog thread reads it.
         */
        private volatile boolean timeout;
        /**
         * Incremented per bookings load; a watchdog acts only if no newer load has started since,
         * so an old 20-second sleep cannot cancel a later page.
         */
        private volatile int loadGeneration;

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
            // Both error overloads feed handleError, which ignores errors from any URL other than
            // the bookings page.
            if (request.getUrl() != null) {
                String failedUrl = request.getUrl().toString();
                handleError(failedUrl, error.toString());
            }
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            handleError(failingUrl, errorCode + "/" + description);
        }

        private void handleError(String failingUrl, String errorDesc) {
            Log.d(TAG, "onReceivedError, url=" + failingUrl + ", error=" + errorDesc);
            // Compared case-insensitively against the exact bookings URL, so failures of images or
            // scripts inside the page do not switch to tap-to-refresh.
            if (!TextUtils.isEmpty(failingUrl) && failingUrl.equalsIgnoreCase(myBookingsUrl)) {
                showTapToRefresh(true);
                showLoadingSpinner(false);
                isRefreshing = false;
            }
        }

        @Override
        public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
            super.onReceivedHttpError(view, request, errorResponse);
            if (request.getUrl() != null) {
                String failedUrl = request.getUrl().toString();
                // HTTP errors are reported as status code and reason phrase and follow the same
                // URL match.
                handleError(failedUrl, errorResponse.getStatusCode() + "/" + errorResponse.getReasonPhrase());
            }
        }

        @Override
        public void onPageStarted(WebView view, final String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // Only the bookings URL starts a watchdog; other navigations inside the WebView are
            // not timed.
            if (myBookingsUrl.equalsIgnoreCase(url)) {
                Logger.i(TAG, ">>> loading page started");
                timeout = true;
                // E.g. load 1 starts as generation 1 and a reload starts 5 s later as generation
                // 2; when load 1's thread wakes, 1 differs from 2 and it does nothing, leaving
                // load 2's thread to decide.
                final int generation = ++loadGeneration;
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // An interrupt only ends the wait early; the check below still runs.
                            Thread.sleep(LOAD_WEBVIEW_TIMEOUT);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        if (timeout && generation == loadGeneration) {
                            // 如果20s后依然未加载完成，则强制关闭当前页面
                            Log.e(TAG, "load mybookings timout");
                            // The stop and the synthetic error are posted to the WebView's thread;
                            // the error passes through onReceivedError with the current
                            // myBookingsUrl, so handleError clears isRefreshing and shows
                            // tap-to-refresh.
                            webViewMyBooking.post(new Runnable() {
                                @Override
                                public void run() {
                                    webViewMyBooking.stopLoading();
                                    webViewClient.onReceivedError(webViewMyBooking, WebViewClient.ERROR_CONNECT, "load timeout", myBookingsUrl);
                                }
                            });
                        } else {
                            Logger.i(TAG, ">>> loading page already completed in onPageFinished");
                        }
                    }
                }).start();
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            Log.d(TAG, "onPageFinished, url=" + url);
            // Only finishing the bookings page clears the flag the pending watchdog checks.
            if (Utils.isSameUrl(myBookingsUrl, url, true)) {
                this.timeout = false;
            }
        }

        @Override
        public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {
            Log.e("Webview", "On SSL error: " + error.toString());
            // Logs the error, then the default WebViewClient handling cancels the load.
            super.onReceivedSslError(view, handler, error);
        }

        boolean processOverrideUrlLoading(WebView webView, String url) {
            Log.d(TAG, "shouldOverrideUrlLoading, url=" + url);
            if (url.startsWith("engage://gotoapp?action=loading_started")) {
                showLoadingSpinner(true);
            } else if (url.startsWith("engage://gotoapp?action=loading_finished")) {
                // loading_finished is the page's own signal that its content is ready and the
                // normal way isRefreshing is cleared.
                showTapToRefresh(false);
                showLoadingSpinner(false);
                isRefreshing = false;
            } else if (url.startsWith("engage://gotoapp?action=update_title")) {
                // Ignore
            } else if (url.startsWith("engage://gotoapp?action=enterclass")) {
                // Enter requests are ignored while paused or while an earlier one awaits its
                // permission check; the guard flag is cleared in both permission callbacks.
                if (isInBackground) {
                    return true;
                }
                if (isHandlingEnterClass) {
                    return true;
                }
                isHandlingEnterClass = true;
                myBookingDelegate.checkAudioVideoPermission(new ICallback() {
                    @Override
                    public void onFailure(Object result) {
                        Logger.d(TAG, "shouldOverrideUrlLoading: onFailure");
                        isHandlingEnterClass = false;
                    }

                    @Override
                    public void onSuccess(Object result) {
                        // With permissions granted the enter chain runs on this URL; dismissing
                        // the permission dialog offers a throttled reload.
                        handleEnterClassOnMyBooking(url);
                        isHandlingEnterClass = false;
                    }
                }, new AbstractDialogListener() {
                    @Override
                    public void onDismiss(Dialog dialog) {
                        reloadMyBooking(false);
                    }
                });
                AdobeTrackManager.getInstance().trackAction("action.evcenterclass", "action.evcenterclassstatus", "mybooking");
            } else if (url.startsWith("engage://gotoapp?action=entersurvey")) {
                if (isInBackground) {
                    return true;
                }
                // Survey requests are ignored while paused; otherwise the delegate opens the
                // survey from this URL.
                myBookingDelegate.doEnterSurvey(url);
                AdobeTrackManager.getInstance().trackAction("action.taketechsurvey");
            } else if (url.startsWith("engage://gotoapp?action=dismisssurvey")) {
                AdobeTrackManager.getInstance().trackAction("action.closetechsurvey");
            } else if (url.startsWith("engage://error?type=networking_error")) {
                // Same reset as a WebView error on the bookings URL: tap-to-refresh shows and
                // reloads are allowed again.
                showTapToRefresh(true);
                showLoadingSpinner(false);
                isRefreshing = false;
            } else if (url.startsWith("engage://error?type=class_expired")) {
                showClassExpiredDialog();
            } else if (url.startsWith("engage://error?type=auth_error")) {
                // An auth error reported by the page logs the user out and opens login.
                Utils.logoutAndGoLogin(getActivity(), true);
            } else if (url.startsWith("engage://gotoapp?action=info")) {
                try {
                    // Rewrites the action into a classdetails URI keeping the rest of the query,
                    // appends the culture code (the text null when no argument was given) and
                    // starts the matching activity with request code 1; with no handler the
                    // exception is only printed.
                    String newUrl = url.replace("engage://gotoapp?action=info", "engage://classdetails?action=info");
                    newUrl += "&cultureCode=" + cultureCode;
                    Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(newUrl));
                    getActivity().startActivityForResult(i, 1);
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
            } else {
                return false;
            }
            return true;
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, String url) {
            // Only this String overload is overridden; unrecognised URLs return false so the
            // WebView loads them itself.
            if (!processOverrideUrlLoading(webView, url)) {
                //The url didn't match above, send it to the super.
                super.shouldOverrideUrlLoading(webView, url);
                return false;
            } else {
                return true;
            }
        }
    }
}
