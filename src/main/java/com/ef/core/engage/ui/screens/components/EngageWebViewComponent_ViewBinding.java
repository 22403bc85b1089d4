/*
 * Assigns EngageWebViewComponent's three views by id and hooks the offline page's click to
 * onOfflinePageClicked through a debouncing listener. The offline page view is kept in
 * offlinePageView so unbind can remove that listener after clearing the fields.
 */
package com.ef.core.engage.ui.screens.components;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ef.core.engage.R;
import com.ef.core.engage.ui.screens.widget.WebViewProgressLayout;

public class EngageWebViewComponent_ViewBinding implements Unbinder {
    private EngageWebViewComponent target;

    private View offlinePageView;

    @UiThread
    public EngageWebViewComponent_ViewBinding(EngageWebViewComponent target, View source) {
        this.target = target;

        View view;
        target.progressPage = Utils.findRequiredViewAsType(source, R.id.progressPage, "field 'progressPage'", WebViewProgressLayout.class);
        // The description names both the field and the click method, so a missing view is reported
        // against both.
        view = Utils.findRequiredView(source, R.id.offlinePage, "field 'offlinePage' and method 'onOfflinePageClicked'");
        target.offlinePage = Utils.castView(view, R.id.offlinePage, "field 'offlinePage'", RelativeLayout.class);
        offlinePageView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onOfflinePageClicked(clickedView);
            }
        });
        target.tapToRefreshText = Utils.findRequiredViewAsType(source, R.id.error_message_text, "field 'tapToRefreshText'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        EngageWebViewComponent target = this.target;
        // Calling unbind twice throws, because the first call clears target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.progressPage = null;
        target.offlinePage = null;
        target.tapToRefreshText = null;
        // Detaching the listener stops later clicks from calling into a target whose fields are
        // now null.
        offlinePageView.setOnClickListener(null);
        offlinePageView = null;
    }
}
