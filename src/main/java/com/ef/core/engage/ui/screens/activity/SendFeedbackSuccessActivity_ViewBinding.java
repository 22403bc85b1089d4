/*
 * Connects the activity's fields and its close handler to views in the layout, and undoes this in
 * unbind. The single-argument constructor searches the window's decor view, so the content view
 * must already be set. Each lookup throws if the id is missing or has the wrong type, and the
 * quoted text names the field in that error.
 */
package com.ef.core.engage.ui.screens.activity;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ef.core.engage.R;

public class SendFeedbackSuccessActivity_ViewBinding implements Unbinder {
  private SendFeedbackSuccessActivity target;

  private View closeButtonView;

  @UiThread
  public SendFeedbackSuccessActivity_ViewBinding(SendFeedbackSuccessActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SendFeedbackSuccessActivity_ViewBinding(final SendFeedbackSuccessActivity target,
      View source) {
    this.target = target;

    View view;
    target.msgSuccess = Utils.findRequiredViewAsType(source, R.id.msg_success, "field 'msgSuccess'", TextView.class);
    target.msgThankYou = Utils.findRequiredViewAsType(source, R.id.msg_thankyou, "field 'msgThankYou'", TextView.class);
    // The close view is looked up once and serves as both the closeBtn field and the click target.
    // It is kept in closeButtonView so unbind can detach the listener.
    view = Utils.findRequiredView(source, R.id.btn_close, "field 'closeBtn' and method 'onClose'");
    target.closeBtn = Utils.castView(view, R.id.btn_close, "field 'closeBtn'", Button.class);
    closeButtonView = view;
    // The debouncing listener drops repeat clicks that arrive in quick succession, so one rapid
    // double tap does not call onClose twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClose();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SendFeedbackSuccessActivity target = this.target;
    // Calling unbind a second time throws, because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.msgSuccess = null;
    target.msgThankYou = null;
    target.closeBtn = null;

    closeButtonView.setOnClickListener(null);
    closeButtonView = null;
  }
}
