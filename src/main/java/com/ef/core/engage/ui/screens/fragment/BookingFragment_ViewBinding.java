/*
 * Attaches the BookingWebView with id mainWebView to a BookingFragment and detaches it again on
 * unbind.
 */
package com.ef.core.engage.ui.screens.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ef.core.engage.R;
import com.ef.core.engage.ui.screens.widget.webview.BookingWebView;

public class BookingFragment_ViewBinding implements Unbinder {
  private BookingFragment target;

  @UiThread
  public BookingFragment_ViewBinding(BookingFragment target, View source) {
    this.target = target;

    // Fails if the layout has no view with this id or if that view is not a BookingWebView.
    target.bookingWebView = Utils.findRequiredViewAsType(source, R.id.mainWebView, "field 'bookingWebView'", BookingWebView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BookingFragment target = this.target;
    // Clearing target first makes a second unbind throw instead of silently repeating.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.bookingWebView = null;
  }
}
