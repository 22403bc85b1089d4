/*
 * Hosts a booking web page in a BookingWebView and ties it to the fragment lifecycle and to
 * app-state and connectivity events. The owner calls the setters first, because onCreateView
 * inflates the view once and loadWebPage then reads the parameter map and hands the stored
 * callback views to the web view before loading. Each onCreateView registers the fragment with the
 * running-state and connectivity services and pushes it to the fragment manager view, and
 * onDestroyView undoes all three. A "Refresh" key in CacheDataManager requests a reload, and
 * justRefresh stops the next foreground event from reloading a second time.
 */
package com.ef.core.engage.ui.screens.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ef.android.base.AppRunningStateMonitor;
import com.ef.android.base.ConnectedType;
import com.ef.android.base.NetworkConnectivityMonitor;
import com.ef.android.base.service.AndroidConnectivityService;
import com.ef.core.engage.R;
import com.ef.core.engage.application.AndroidRunningStateService;
import com.ef.core.engage.application.EFDroidApp;
import com.ef.core.engage.ui.screens.activity.interfaces.IBookingView;
import com.ef.core.engage.ui.screens.activity.interfaces.IClassroomView;
import com.ef.core.engage.ui.screens.activity.interfaces.IEVCView;
import com.ef.core.engage.ui.screens.activity.interfaces.IFragmentManagerView;
import com.ef.core.engage.ui.screens.activity.interfaces.IWebCommonProcessView;
import com.ef.core.engage.ui.screens.widget.webview.BookingWebView;
import com.ef.core.engage.ui.utils.Utils;
import com.ef.engage.domainlayer.execution.managers.CacheDataManager;
import com.ef.engage.domainlayer.providers.DomainProvider;

import java.util.HashMap;
import java.util.Map;

public class BookingFragment extends Fragment implements AppRunningStateMonitor.AppStateListener, NetworkConnectivityMonitor.ConnectivityEventListener {
    @BindView(R.id.mainWebView) protected BookingWebView bookingWebView;

    /**
     * Page inputs: the "path" entry is URL-decoded into the path name and the whole map is merged
     * into the query parameters, so it must be set before the view is first created.
     */
    protected Map<String, String> parameter;
    protected boolean needGenericParam;
    protected IBookingView bookingView;
    protected IClassroomView classroomView;
    protected IWebCommonProcessView webCommonProcessView;
    protected IEVCView evcView;
    /**
     * Set after onCreateView reloads the page, so the next onBecameForeground skips its own
     * refresh once and then clears the flag.
     */
    protected boolean justRefresh;
    /**
     * Kept across view recreation, so inflation, binding and the first load happen only once per
     * fragment instance.
     */
    protected View fragmentView;
    protected IFragmentManagerView fragmentManagerView;

    protected void loadWebPage() {
        bookingWebView.setHostName("");

        // Users for whom isNewHouse is true get the school domain's host and an authentication URL
        // fragment; all others are authenticated through the activity's cookie instead.
        if (EFDroidApp.get().getDomainProvider().getUser().isNewHouse()) {

            String schoolUrl = EFDroidApp.get().getApplicationDependencyContainer().getDomainURLService().getSchoolDomain();
            bookingWebView.setHostName(Utils.getHost(schoolUrl));

            bookingWebView.setFragment(Utils.getAuthenticationURLFragment(false));
        } else {
            bookingWebView.setCookie(Utils.getCookieContent(getActivity()));
        }
        bookingWebView.setPathName(Utils.urlDecode(parameter.get("path")));

        Map<String, String> param;
        // With needGenericParam the generic web parameters are combined with parameter and
        // has_efevc is added; otherwise the unit template extras are built from parameter into an
        // empty map.
        if (needGenericParam) {
            param = Utils.addExtraParameter(Utils.generateWebPageGenericParameter(getActivity()),
                    parameter);
            param.put("has_efevc", "true");
        } else {
            param = Utils.addExtraUnitTemplateParameter(new HashMap<String, String>(), parameter);
        }
        // This is put last, so the language code replaces any lng value that either branch
        // produced.
        param.put("lng",Utils.getWebKnownLanguageCodeFromCultureCode(getActivity()));
        bookingWebView.setQueryParameters(param);

        // setup callbacks before calling loadWebPage
        bookingWebView.setBookingCommands(bookingView);
        bookingWebView.setWebCommonProcessCommands(webCommonProcessView);
        bookingWebView.setEVCCommands(evcView);
        bookingWebView.setClassroomView(classroomView); // set CallBack

        bookingWebView.setSecurityScheme(true);
        bookingWebView.loadWebPage();
    }

    @Override
    public void onBecameForeground() {
        // Refreshes on every return to the foreground except the first one after an onCreateView
        // reload.
        if (!justRefresh) {
            bookingWebView.refresh();
        }
        justRefresh = false;
    }

    @Override
    public void onBecameBackground() {
    }

    @Override
    public void onConnectivityChanged(boolean isConnected, ConnectedType connectedType) {
        // Coming back online only logs; the offline page is hidden again only when onCreateView
        // next runs and finds the app online.
        if(isConnected){
            Log.d("Webview", "Became Online");
        }
        else{
            Log.d("Webview", "Became Offline");
            if(webCommonProcessView != null){
                webCommonProcessView.showOfflinePage();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Drops any pending refresh request at creation, since the first onCreateView loads the
        // page anyway.
        if(CacheDataManager.getInstance().isContainsKey("Refresh")){
            CacheDataManager.getInstance().removeKey("Refresh");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (fragmentView == null) {
            fragmentView = inflater.inflate(R.layout.fragment_webview, container, false);
            ButterKnife.bind(this, fragmentView);
            loadWebPage();
        }
        // A refresh request is consumed here: the page reloads once, and justRefresh stops the
        // foreground callback from repeating that reload.
        if(CacheDataManager.getInstance().isContainsKey("Refresh")){
            bookingWebView.refresh();
            CacheDataManager.getInstance().removeKey("Refresh");
            justRefresh = true;
        }

        // Listeners and the fragment-manager push are added on every onCreateView and removed in
        // onDestroyView, which keeps them paired per view.
        AndroidRunningStateService.get(getActivity()).addStateListener(this);
        AndroidConnectivityService.getInstance(getActivity()).addListener(this);

        if (fragmentManagerView != null) {
            fragmentManagerView.pushNewFragment(this);
        }

        // Syncs the offline page with the connection state at view creation, since
        // onConnectivityChanged can show the page but never hides it.
        if(AndroidConnectivityService.getInstance(DomainProvider.getContext()).isAppOnline()){
            if(webCommonProcessView != null) {
                webCommonProcessView.hideOfflinePage();
            }
        }
        else{
            if(webCommonProcessView != null) {
                webCommonProcessView.showOfflinePage();
            }
        }
        return fragmentView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The web view is destroyed and nulled here, so refresh and showWebView must not be called
        // after onDestroy.
        if (bookingWebView != null) {
            bookingWebView.destroy();
        }
        bookingWebView = null;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        AndroidRunningStateService.get(getActivity()).removeStateListener(this);
        AndroidConnectivityService.getInstance(getActivity()).removeListener(this);

        if (fragmentManagerView != null) {
            fragmentManagerView.popNewFragment();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    public void refresh() {
        bookingWebView.refresh();
    }

    public void setBookingCommands(IBookingView view) {
        this.bookingView = view;
    }

    public void setClassroomView(IClassroomView classroomView) {
        this.classroomView = classroomView;
    }

    public void setEVCCommands(IEVCView view) {
        this.evcView = view;
    }

    public void setFragmentManagerCommands(IFragmentManagerView view) {
        this.fragmentManagerView = view;
    }

    public void setNeedGenericParam(boolean need) {
        this.needGenericParam = need;
    }

    public void setParameter(Map<String, String> parameter) {
        this.parameter = parameter;
    }

    public void setWebCommonProcessCommands(IWebCommonProcessView view) {
        this.webCommonProcessView = view;
    }

    public void showWebView(boolean show){
        // INVISIBLE keeps the web view's layout space, unlike GONE.
        bookingWebView.setVisibility(show ? View.VISIBLE:View.INVISIBLE);
    }
}
