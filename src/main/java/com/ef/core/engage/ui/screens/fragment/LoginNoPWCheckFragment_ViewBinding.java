/*
 * Binds the check-email fragment's text view and button, forwards button clicks to its onClick,
 * and undoes both on unbind.
 */
package com.ef.core.engage.ui.screens.fragment;

import android.view.View;
import android.widget.Button;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ef.core.engage.R;
import com.ef.core.engage.ui.screens.widget.CustomizedFontTextView;

public class LoginNoPWCheckFragment_ViewBinding implements Unbinder {
  private LoginNoPWCheckFragment target;

  private View checkMailboxClickView;

  @UiThread
  public LoginNoPWCheckFragment_ViewBinding(final LoginNoPWCheckFragment target, View source) {
    this.target = target;

    View view;
    // Throws if the layout lacks the id or the view is not a CustomizedFontTextView.
    target.checkContent = Utils.findRequiredViewAsType(source, R.id.check_email_content, "field 'checkContent'", CustomizedFontTextView.class);
    view = Utils.findRequiredView(source, R.id.checkMailbox, "field 'checkMailboxBtn' and method 'onClick'");
    target.checkMailboxBtn = Utils.castView(view, R.id.checkMailbox, "field 'checkMailboxBtn'", Button.class);
    checkMailboxClickView = view;
    // The debouncing listener drops extra clicks that arrive before the main thread's next turn,
    // so a fast double tap starts the email app once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginNoPWCheckFragment target = this.target;
    // A second unbind throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.checkContent = null;
    target.checkMailboxBtn = null;

    // The listener is removed so the button no longer calls into the fragment.
    checkMailboxClickView.setOnClickListener(null);
    checkMailboxClickView = null;
  }
}
