/*
 * Hosts one booking web page and answers its callbacks. The BookingFragment calls into this
 * activity through the view interfaces it is given. EngageWebViewComponent draws the progress and
 * offline overlays and reports taps back through the on-prefixed methods. Results for the screen
 * below are not returned as an activity result; they are left as string flags in CacheDataManager.
 * The pushedFragments count, kept up by the fragment's push and pop calls, decides whether closing
 * a page pops the back stack or leaves the activity.
 */
package com.ef.core.engage.ui.screens.activity;

import android.app.Fragment;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.ef.core.engage.R;
import com.ef.core.engage.databinding.ActivityBookingBinding;
import com.ef.core.engage.ui.presenters.BookingPresenter;
import com.ef.core.engage.ui.screens.activity.baseclass.BaseActivity;
import com.ef.core.engage.ui.screens.activity.baseclass.interfaces.IBaseView;
import com.ef.core.engage.ui.screens.activity.interfaces.IBookingView;
import com.ef.core.engage.ui.screens.activity.interfaces.IClassroomView;
import com.ef.core.engage.ui.screens.activity.interfaces.IEVCView;
import com.ef.core.engage.ui.screens.activity.interfaces.IFragmentManagerView;
import com.ef.core.engage.ui.screens.activity.interfaces.IWebCommonProcessView;
import com.ef.core.engage.ui.screens.components.EngageWebViewComponent;
import com.ef.core.engage.ui.screens.fragment.BookingFragment;
import com.ef.core.engage.ui.screens.widget.webview.EngageWebView;
import com.ef.core.engage.ui.utils.ActivityHelper;
import com.ef.core.engage.ui.utils.UpdateHelper;
import com.ef.core.engage.ui.utils.Utils;
import com.ef.engage.common.ApplicationBlurbs;
import com.ef.engage.domainlayer.execution.managers.CacheDataManager;

import java.util.HashMap;
import java.util.Map;

/**
 * The booking page of a private class (ACTION_BOOKING): hosts a BookingFragment with the page
 * given by the extras (path, unitid, classtypecode, extraParameter; genericParam asks for the
 * generic page parameters) and carries out the page's commands: title, booking finished, close
 * (with or without refreshing the screen below), booking details, class errors and the classroom
 * app. On leaving it marks for the home screen whether to refresh.
 */
public class BookingActivity extends BaseActivity<IBaseView, BookingPresenter> implements IBookingView, IClassroomView,
        IEVCView, IWebCommonProcessView, IFragmentManagerView, EngageWebViewComponent.IEngageWebPageComponentCommands {

    private EngageWebViewComponent webViewComponent;
    private BookingFragment bookingFragment;
    /**
     * This is the number of pushNewFragment calls minus popNewFragment calls, starting at 0. With
     * 1 page, closePage leaves the activity; with 2, it pops back to the first.
     */
    private int pushedFragments;

    @Override
    protected void createView(Bundle savedInstanceState) {
        super.createView(savedInstanceState);
        ActivityBookingBinding binding = ActivityBookingBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        actionBarWrapper.showBackButton();
        actionBarWrapper.setTitle(Utils.getStaticTranslation(ApplicationBlurbs.BLURB_PRIVATE_CLASS));

        webViewComponent = new EngageWebViewComponent(this, binding.bookingPage);
        webViewComponent.setWebPageComponentCommands(this);

        Intent intent = getIntent();
        // Only extras that are present and non-null go into the map, each as its String.valueOf
        // text, so an integer unit id 12 becomes "12".
        Map<String, String> parameter = new HashMap<>();
        putExtra(intent, parameter, EngageWebView.PARAM_PATH);
        putExtra(intent, parameter, EngageWebView.UNIT_ID);
        putExtra(intent, parameter, EngageWebView.CLASS_TYPE_CODE);
        putExtra(intent, parameter, EngageWebView.EXTRA_PARAMETER);

        bookingFragment = new BookingFragment();
        bookingFragment.setParameter(parameter);
        // Only the presence of this extra counts; its value is never read.
        bookingFragment.setNeedGenericParam(intent.hasExtra(EngageWebView.NEED_GENERIC_PARAM));
        bookingFragment.setBookingCommands(this);
        bookingFragment.setClassroomView(this);
        bookingFragment.setEVCCommands(this);
        bookingFragment.setWebCommonProcessCommands(this);
        bookingFragment.setFragmentManagerCommands(this);
        // This first page is committed without addToBackStack, so popBackStack in closePage cannot
        // remove it.
        getFragmentManager().beginTransaction().replace(R.id.webViewHolder, bookingFragment).commit();

        registerBusListener();
    }

    @Override
    public BookingPresenter createPresenter() {
        return new BookingPresenter(this, this);
    }

    private static void putExtra(Intent intent, Map<String, String> parameter, String key) {
        if (intent.getExtras() != null && intent.getExtras().get(key) != null) {
            parameter.put(key, String.valueOf(intent.getExtras().get(key)));
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Up and back both go through close, so leaving always sets BACK_FROM_BOOKING_TAG.
        close();
        return true;
    }

    @Override
    public void onBackPressed() {
        // super is not called, so back leaves the whole booking even when pages are stacked.
        close();
    }

    // IBookingView

    @Override
    public void setTitle(final String title) {
        // runOnUiThread runs the action at once on the UI thread, or posts it there from any other
        // thread, so a caller on any thread can set the title.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                actionBarWrapper.setTitle(title);
            }
        });
    }

    /**
     * The class is booked: the home screen refreshes, and the unit the booking belongs to shows
     * its aligned lesson as booked.
     */
    @Override
    public void processFinished() {
        // A missing key would give the text "null" here, but the hasExtra check below keeps that
        // from being stored.
        String unitId = getIntent().getExtras() == null ? null
                : String.valueOf(getIntent().getExtras().get(EngageWebView.UNIT_ID));
        if (getIntent().hasExtra(EngageWebView.UNIT_ID)) {
            CacheDataManager.getInstance().setCacheValue(EngageWebView.UNIT_ALIGN_BOOKING_FINISH_TAG, unitId);
        }
        // The page is not closed here; only the flags are set, and the screen below reads them
        // later.
        CacheDataManager.getInstance().setCacheValue(EngageWebView.REFRESH_TAG, "true");
    }

    @Override
    public void closeRefresh() {
        // Unlike close, this sets REFRESH_TAG and not BACK_FROM_BOOKING_TAG.
        CacheDataManager.getInstance().setCacheValue(EngageWebView.REFRESH_TAG, "true");
        goBack();
    }

    /**
     * Goes back to the previous booking page, or leaves the booking when this is the first one.
     */
    @Override
    public void closePage() {
        if (pushedFragments > 1) {
            getFragmentManager().popBackStack();
        } else {
            close();
        }
    }

    // IWebCommonProcessView

    /**
     * Back from the booking page without a change: the screen below keeps its page.
     */
    @Override
    public void close() {
        CacheDataManager.getInstance().setCacheValue(EngageWebView.BACK_FROM_BOOKING_TAG, "true");
        goBack();
    }

    @Override
    public void showProgressPage() {
        webViewComponent.showProgressPage();
    }

    @Override
    public void hideProgressPage() {
        webViewComponent.hideProgressPage();
    }

    @Override
    public void showOfflinePage() {
        webViewComponent.showOfflinePage();
    }

    @Override
    public void hideOfflinePage() {
        webViewComponent.hideOfflinePage();
    }

    @Override
    public void processNetworkError() {
        showNetworkAlertDialog(Utils.getStaticTranslation(ApplicationBlurbs.BLURB_NETWORK_ERROR_CONTENT));
    }

    // IClassroomView

    @Override
    public void goToBookingDetail(final String path, final String parameter) {
        // The detail page opens as a new BookingActivity carrying only a path and an optional
        // extra parameter. With no unit id, its processFinished marks no unit.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(ActivityHelper.ACTION_BOOKING);
                intent.putExtra(EngageWebView.PARAM_PATH, path);
                if (parameter != null && !parameter.isEmpty()) {
                    intent.putExtra(EngageWebView.EXTRA_PARAMETER, parameter);
                }
                startActivity(intent);
            }
        });
    }

    @Override
    public void processClassNotSupported() {
        showAlertDialogOneButton(Utils.getStaticTranslation(ApplicationBlurbs.BLURB_NO_ADOBE_SUPPORTED),
                Utils.getStaticTranslation(ApplicationBlurbs.BLURB_USE_PC_BOOKING),
                Utils.getStaticTranslation(ApplicationBlurbs.BLURB_OK), null);
    }

    @Override
    public void processClassExpireError() {
        showAlertDialogOneButton(Utils.getStaticTranslation(ApplicationBlurbs.BLURB_CLASS_EXPIRED_TITLE),
                Utils.getStaticTranslation(ApplicationBlurbs.BLURB_CLASS_EXPIRED_BODY),
                Utils.getStaticTranslation(ApplicationBlurbs.BLURB_OK), null);
    }

    // IEVCView

    /**
     * Opens the separate classroom app, telling it where to come back to.
     */
    @Override
    public void startEVC() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                PackageManager manager = getPackageManager();
                // getLaunchIntentForPackage returns null when the classroom app is not installed,
                // and then nothing happens; installEVC is the separate path for that case.
                Intent intent = manager.getLaunchIntentForPackage("com.ef.evc2015");
                if (intent == null) {
                    return;
                }
                // The classroom app opens in a task of its own.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // These extras name this app and this activity as the place to return to.
                intent.putExtra("callingPackage", getPackageName());
                intent.putExtra("callingActivity", BookingActivity.class.getName());
                startActivity(intent);
            }
        });
    }

    @Override
    public void installEVC(final String installUrl) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                new UpdateHelper(BookingActivity.this).getEvc(getResources().getString(R.string.evcPlaystoreUrl), installUrl);
            }
        });
    }

    // IFragmentManagerView

    @Override
    public void pushNewFragment(Fragment fragment) {
        // The fragment argument is ignored; only the count changes.
        pushedFragments++;
    }

    @Override
    public void popNewFragment() {
        pushedFragments--;
    }

    // EngageWebViewComponent's overlays

    @Override
    public void onHideOfflinePage() {
        // The web view stays hidden while the offline overlay is shown and comes back once the
        // overlay is hidden.
        bookingFragment.showWebView(true);
    }

    @Override
    public void onShowOfflinePage() {
        bookingFragment.showWebView(false);
    }

    @Override
    public void onProcessNetworkError() {
        processNetworkError();
    }

    @Override
    public void onClose() {
        close();
    }

    @Override
    public void onOfflinePageClicked() {
        // Tapping the offline page reloads the booking page.
        bookingFragment.refresh();
    }
}
