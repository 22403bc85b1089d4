/*
 * Hosts the classroom booking page in a BookingWebView and wires the page's callbacks to the host
 * activity. Setup runs once from the constructor: the layout is inflated, the web view is pointed
 * at one of two paths depending on the user's isNewHouse flag, and loading starts.
 * EngageWebViewComponent draws the progress and offline overlays inside classroomLayout and
 * reports back through the IEngageWebPageComponentCommands methods here. Connectivity changes
 * arrive through a listener that onResume registers and onPause removes. The CacheDataManager keys
 * "backFromBookingPage" and "Refresh" are shared flags that onResume reads and clears.
 */
package com.ef.core.engage.ui.screens.components;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ef.android.base.ConnectedType;
import com.ef.android.base.NetworkConnectivityMonitor;
import com.ef.android.base.service.AndroidConnectivityService;
import com.ef.core.engage.R;
import com.ef.core.engage.analytics.AnalyticsEvent;
import com.ef.core.engage.application.EFDroidApp;
import com.ef.core.engage.ui.screens.activity.CourseOverviewActivity;
import com.ef.core.engage.ui.screens.activity.baseclass.BaseSimpleActivity;
import com.ef.core.engage.ui.screens.activity.interfaces.IClassroomView;
import com.ef.core.engage.ui.screens.activity.interfaces.IEVCView;
import com.ef.core.engage.ui.screens.widget.webview.BookingWebView;
import com.ef.core.engage.ui.utils.UpdateHelper;
import com.ef.core.engage.ui.utils.Utils;
import com.ef.engage.common.ApplicationBlurbs;
import com.ef.engage.domainlayer.execution.managers.CacheDataManager;
import com.ef.engage.domainlayer.providers.DomainProvider;
import com.google.common.base.Preconditions;

public class ClassroomComponent extends RelativeLayout implements IEVCView, IClassroomView, NetworkConnectivityMonitor.ConnectivityEventListener, EngageWebViewComponent.IEngageWebPageComponentCommands {

    @BindView(R.id.webViewLayout)
    RelativeLayout classroomLayout;

    @BindView(R.id.classroom_web_view)
    BookingWebView classroomView;

    private BaseSimpleActivity parentActivity;

    private EngageWebViewComponent webViewComponent;

    public ClassroomComponent(CourseOverviewActivity context) {
        this(context, null);
    }

    public ClassroomComponent(BaseSimpleActivity context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ClassroomComponent(BaseSimpleActivity context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(BaseSimpleActivity parentActivity) {
        // A null activity fails here with IllegalArgumentException before any inflation, since
        // every later step and every callback goes through parentActivity.
        Preconditions.checkArgument(parentActivity != null);

        this.parentActivity = parentActivity;

        LayoutInflater inflater = LayoutInflater.from(parentActivity);
        // Inflated without a parent and then attached with addView, so the views bound from it
        // become children of this component.
        View view = inflater.inflate(R.layout.classroom_page, null);
        ButterKnife.bind(this, view);
        addView(view);

        initUI();
    }

    private void initUI() {
        // Must come after binding, because the overlays are inflated into classroomLayout, which
        // is null until ButterKnife.bind has run.
        webViewComponent = new EngageWebViewComponent(parentActivity, classroomLayout);
        webViewComponent.setWebPageComponentCommands(this);

        classroomView.setHostName("");

        // When isNewHouse is true the page authenticates through a URL fragment; otherwise it uses
        // the session cookie taken from the activity.
        if (EFDroidApp.get().getDomainProvider().getUser().isNewHouse()){
            classroomView.setFragment(Utils.getAuthenticationURLFragment(false));
        }else {
            classroomView.setCookie(Utils.getCookieContent(parentActivity));
        }

        if (EFDroidApp.get().getDomainProvider().getUser().isNewHouse()){
            // isNewHouse users load the listing path on the school domain's host; other users load
            // the bookings path instead.
            String schoolDomain = parentActivity.getApplicationDependencyContainer().getDomainURLService().getSchoolDomain();
            classroomView.setHostName(Utils.getHost(schoolDomain));
            classroomView.setPathName("/evc-mobile/listing");
        } else {
            classroomView.setPathName("/evc/mybookingsmobile");
        }

        classroomView.setQueryParameters(Utils.generateWebPageGenericParameter(parentActivity));
        classroomView.setEVCCommands(this);
        classroomView.setWebCommonProcessCommands(webViewComponent);
        classroomView.setClassroomView(this);
        classroomView.setSecurityScheme(true);
        // Called last, after every URL part and callback has been set on the view.
        classroomView.loadWebPage();
    }

    /**
     * Nulls the view, so afterwards only the callbacks that check classroomView for null stay
     * usable; this should be the final call on the component.
     */
    public void destroy() {
        classroomView.destroy();
        classroomView = null;
    }

    /**
     * Reads the unit id stored under "unitAlignBookingFinish" and removes the key, so each stored
     * id is returned once; with no key it returns -1. For a cached "42" the first call returns 42
     * and the next returns -1. A non-numeric value makes Integer.valueOf throw
     * NumberFormatException before the key is removed.
     */
    public int getCurrentRefreshUnitId(){
        int currentUnitAlignBookingFinishId = -1;
        if(CacheDataManager.getInstance().isContainsKey("unitAlignBookingFinish")){
            currentUnitAlignBookingFinishId = Integer.valueOf(CacheDataManager.getInstance().getCacheValue("unitAlignBookingFinish"));
            CacheDataManager.getInstance().removeKey("unitAlignBookingFinish");
        }
        return currentUnitAlignBookingFinishId;
    }

    /**
     * True while either flag is cached. onResume removes both, so a caller must ask before
     * onResume runs to see them.
     */
    public boolean isBackFromClassroom(){
        return CacheDataManager.getInstance().isContainsKey("backFromBookingPage") || CacheDataManager.getInstance().isContainsKey("Refresh");
    }

    public void onPause(){
        unregisterNetworkStateObserver();
    }

    public void onResume() {
        /* Track Screen shown Event */
        EFDroidApp.get().getAnalyticsManager().trackEvent(AnalyticsEvent.PRIVATE_CLASS_SCREENSHOWN);

        // A return from the booking page skips one reload and clears the flag, so the next resume
        // reloads again.
        if (!CacheDataManager.getInstance().isContainsKey("backFromBookingPage")) {
            Log.d("Webview", "Page refresh");
            refresh();
        } else {
            Log.d("Webview", "Page not refresh");
            CacheDataManager.getInstance().removeKey("backFromBookingPage");
        }

        // Whether the page reloads depends only on "backFromBookingPage"; "Refresh" is just
        // cleared so isBackFromClassroom stops reporting it.
        if(CacheDataManager.getInstance().isContainsKey("Refresh")){
            CacheDataManager.getInstance().removeKey("Refresh");
        }

        registerNetworkStateObserver();

        // Offline at resume shows the offline page and hides the progress overlay so the offline
        // page does not appear under it; online only hides the offline page.
        if (AndroidConnectivityService.getInstance(DomainProvider.getContext()).isAppOnline()){
            webViewComponent.setOfflinePageVisibility(INVISIBLE);
        }else {
            webViewComponent.setOfflinePageVisibility(VISIBLE);
            webViewComponent.setProgressPageVisibility(INVISIBLE);
        }
    }

    /**
     * Starts the booking screen through an implicit intent with a fixed action, passing path and,
     * only when non-empty, the scheduled event id as "extraParameter". The intent is built and
     * started inside runOnUiThread, whatever thread the page callback arrives on.
     */
    @Override
    public void goToBookingDetail(String path, String scheduledEventId) {
        parentActivity.runOnUiThread( new Runnable() {
            @Override
            public void run() {
                Intent goToBooking = new Intent();
                goToBooking.setAction("com.ef.core.engage.englishtown.ACTION_BOOKING");
                goToBooking.putExtra("path", path);
                if (!TextUtils.isEmpty(scheduledEventId))
                    goToBooking.putExtra("extraParameter", scheduledEventId);
                parentActivity.startActivity(goToBooking);
            }
        });

    }

    /**
     * The launch intent for the classroom package is used, so nothing starts unless the package is
     * installed. NEW_TASK is needed because the app starts in its own task, and the calling
     * package and activity are passed along so it can return here.
     */
    @Override
    public void startEVC() {
        parentActivity.runOnUiThread( new Runnable() {
            @Override
            public void run() {
                PackageManager manager = parentActivity.getPackageManager();
                Intent i = manager.getLaunchIntentForPackage("com.ef.evc2015");
                if (i == null) {
                    return;
                }
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                i.putExtra("callingPackage", parentActivity.getPackageName());
                i.putExtra("callingActivity", parentActivity.getClass().getName());
                parentActivity.startActivity(i);
            }
        });
    }

    /**
     * Hands UpdateHelper.getEvc the store URL from resources and the class URL from the page, on
     * the UI thread.
     */
    @Override
    public void installEVC(final String classUrl) {
        parentActivity.runOnUiThread( new Runnable() {
            @Override
            public void run() {
                new UpdateHelper(parentActivity).getEvc(parentActivity.getResources().getString(R.string.evcPlaystoreUrl), classUrl);
            }
        });
    }

    /**
     * Both alert methods build a one-button dialog from translated blurbs and pass no click
     * handler; they differ only in the title and body blurbs.
     */
    @Override
    public void processClassNotSupported() {
        String title = Utils.getStaticTranslation(ApplicationBlurbs.BLURB_NO_ADOBE_SUPPORTED);
        String msg = Utils.getStaticTranslation(ApplicationBlurbs.BLURB_USE_PC_BOOKING);
        String ok = Utils.getStaticTranslation(ApplicationBlurbs.BLURB_OK);
        parentActivity.showAlertDialogOneButton(title, msg, ok, null);
    }

    @Override
    public void processClassExpireError() {
        String title = Utils.getStaticTranslation(ApplicationBlurbs.BLURB_CLASS_EXPIRED_TITLE);
        String msg = Utils.getStaticTranslation(ApplicationBlurbs.BLURB_CLASS_EXPIRED_BODY);
        String ok = Utils.getStaticTranslation(ApplicationBlurbs.BLURB_OK);
        parentActivity.showAlertDialogOneButton(title, msg, ok, null);
    }

    /* Implement IEngageWebPageComponentCommands interface */
    @Override
    public void onShowOfflinePage() {
        // Hides the web view behind the offline page; the null check covers a post that runs after
        // destroy has cleared the field.
        parentActivity.runOnUiThread( new Runnable() {
            @Override
            public void run() {
                if (null != classroomView) {
                    classroomView.setVisibility(INVISIBLE);
                }
            }
        });
    }

    @Override
    public void onHideOfflinePage() {
        // Reverses onShowOfflinePage: shows the web view again and hides the offline overlay.
        parentActivity.runOnUiThread( new Runnable() {
            @Override
            public void run() {
                if (null != classroomView) {
                    classroomView.setVisibility(VISIBLE);
                }
                webViewComponent.setOfflinePageVisibility(INVISIBLE);
            }
        });
    }

    @Override
    public void onProcessNetworkError() {
        // Show alert dialog when receive network error
        String msg = Utils.getStaticTranslation(ApplicationBlurbs.BLURB_NETWORK_ERROR_CONTENT);
        parentActivity.showNetworkAlertDialog(msg);
    }

    @Override
    public void onClose() {
        // not support close webView in Classroom
    }

    @Override
    public void onOfflinePageClicked() {
        // A tap on the offline overlay reloads the page, unless destroy has already run.
        if (null != classroomView) {
            classroomView.refresh();
        }
    }

    /* Implement ConnectivityEventListener interface */
    @Override
    public void onConnectivityChanged(boolean isOnline, ConnectedType newConnectedType) {
        // Only going offline changes the UI. Coming back online leaves the offline page up until
        // the web view hides it, the user taps it, or the next onResume finds the app online.
        if (isOnline) {
            Log.d("Webview", "Became Online");
        } else {
            Log.d("Webview", "Became Offline");
            webViewComponent.setOfflinePageVisibility(VISIBLE);
        }
    }

    public void refresh() {
        // Posted to the UI thread so the reload runs there even when refresh is called from
        // elsewhere, as onResume does.
        parentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                classroomView.refresh();
            }
        });
    }

    public void registerNetworkStateObserver(){
        // Paired with unregisterNetworkStateObserver in onPause, so connectivity events arrive
        // only between onResume and onPause.
        AndroidConnectivityService.getInstance(parentActivity).addListener(this);
    }

    public void setTapToRefreshText(final String content) {
        // Posted to the UI thread because EngageWebViewComponent.setTapToRefreshText sets the
        // TextView directly.
        parentActivity.runOnUiThread( new Runnable() {
            @Override
            public void run() {
                webViewComponent.setTapToRefreshText(content);
            }
        });
    }

    public void unregisterNetworkStateObserver(){
        AndroidConnectivityService.getInstance(parentActivity).removeListener(this);
    }
}
