/*
 * Binds the activity's progress overlay, offline page, refresh text and web view to their layout
 * ids, wires taps on the offline page to onOfflinePageClicked, and clears all of this in unbind.
 * Each lookup throws with the quoted field text if the id is missing or has the wrong type. The
 * action bar title field is not bound here, because that view lives in the separately inflated
 * action bar view.
 */
package com.ef.core.engage.ui.screens.activity;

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
import com.ef.core.engage.ui.screens.widget.webview.SignUpWebView;

public class SignUpActivity_ViewBinding implements Unbinder {
  private SignUpActivity target;

  private View offlinePageClickView;

  @UiThread
  public SignUpActivity_ViewBinding(SignUpActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SignUpActivity_ViewBinding(final SignUpActivity target, View source) {
    this.target = target;

    View view;
    target.progressPage = Utils.findRequiredViewAsType(source, R.id.progressPage, "field 'progressPage'", WebViewProgressLayout.class);
    // The offline page view is both the offlinePage field and the click target. It is kept so
    // unbind can remove its listener, and the clicked view is passed on to the handler.
    view = Utils.findRequiredView(source, R.id.offlinePage, "field 'offlinePage' and method 'onOfflinePageClicked'");
    target.offlinePage = Utils.castView(view, R.id.offlinePage, "field 'offlinePage'", RelativeLayout.class);
    offlinePageClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onOfflinePageClicked(p0);
      }
    });
    target.tapToRefreshText = Utils.findRequiredViewAsType(source, R.id.error_message_text, "field 'tapToRefreshText'", TextView.class);
    target.signUpWebView = Utils.findRequiredViewAsType(source, R.id.sign_up_web_view, "field 'signUpWebView'", SignUpWebView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SignUpActivity target = this.target;
    // Unbinding twice throws, because the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.progressPage = null;
    target.offlinePage = null;
    target.tapToRefreshText = null;
    target.signUpWebView = null;

    offlinePageClickView.setOnClickListener(null);
    offlinePageClickView = null;
  }
}
