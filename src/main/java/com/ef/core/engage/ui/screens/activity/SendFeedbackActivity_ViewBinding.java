/*
 * Connects SendFeedbackActivity's annotated fields to views found in its layout and attaches its
 * three click handlers, and unbind undoes all of it. The one-argument constructor looks the views
 * up from the activity window's decor view. Each required lookup throws if the id is missing or
 * the view has the wrong type, and names the quoted field in the message. The three clickable
 * views are kept in fields so unbind can detach their listeners, and unbind may run only once.
 */
package com.ef.core.engage.ui.screens.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ef.core.engage.R;
import com.ef.core.engage.ui.screens.widget.ButtonLayout;
import com.ef.core.engage.ui.screens.widget.CustomizedFontTextView;
import com.ef.core.engage.ui.screens.widget.EditTextLayout;

public class SendFeedbackActivity_ViewBinding implements Unbinder {
  private SendFeedbackActivity target;

  /**
   * Held only so unbind can detach the click listener of the snapshot picker view; the next two
   * fields do the same for the remove icon and the submit button.
   */
  private View view2131296669;

  private View view2131296675;

  private View view2131296399;

  @UiThread
  public SendFeedbackActivity_ViewBinding(SendFeedbackActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SendFeedbackActivity_ViewBinding(final SendFeedbackActivity target, View source) {
    this.target = target;

    View view;
    target.rootLayout = Utils.findRequiredView(source, R.id.rootLayout, "field 'rootLayout'");
    target.descriptionEditText = Utils.findRequiredViewAsType(source, R.id.editTextDescription, "field 'descriptionEditText'", EditText.class);
    target.descriptionLayout = Utils.findRequiredViewAsType(source, R.id.description_layout, "field 'descriptionLayout'", EditTextLayout.class);
    target.promptAddScreenshot = Utils.findRequiredViewAsType(source, R.id.prompt_add_screenshot, "field 'promptAddScreenshot'", CustomizedFontTextView.class);
    target.imgLayout = Utils.findRequiredView(source, R.id.img_layout, "field 'imgLayout'");
    view = Utils.findRequiredView(source, R.id.img_load_snapshot, "field 'imgLoadSnapshot' and method 'pickSnapshot'");
    target.imgLoadSnapshot = Utils.castView(view, R.id.img_load_snapshot, "field 'imgLoadSnapshot'", ImageView.class);
    view2131296669 = view;
    // DebouncingOnClickListener drops rapid repeat clicks, so a double tap opens the gallery
    // picker once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.pickSnapshot();
      }
    });
    view = Utils.findRequiredView(source, R.id.img_remove_snapshot, "field 'imgSnapshotIndicator' and method 'removeSnapshot'");
    target.imgSnapshotIndicator = Utils.castView(view, R.id.img_remove_snapshot, "field 'imgSnapshotIndicator'", ImageView.class);
    view2131296675 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.removeSnapshot();
      }
    });
    target.submitLayout = Utils.findRequiredViewAsType(source, R.id.submit_layout, "field 'submitLayout'", ButtonLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_submit, "field 'btnSubmit' and method 'submitFeedback'");
    target.btnSubmit = Utils.castView(view, R.id.btn_submit, "field 'btnSubmit'", Button.class);
    view2131296399 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.submitFeedback();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SendFeedbackActivity target = this.target;
    // A second call throws, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rootLayout = null;
    target.descriptionEditText = null;
    target.descriptionLayout = null;
    target.promptAddScreenshot = null;
    target.imgLayout = null;
    target.imgLoadSnapshot = null;
    target.imgSnapshotIndicator = null;
    target.submitLayout = null;
    target.btnSubmit = null;

    // Detaching the listeners drops the references the anonymous listeners hold to the activity.
    view2131296669.setOnClickListener(null);
    view2131296669 = null;
    view2131296675.setOnClickListener(null);
    view2131296675 = null;
    view2131296399.setOnClickListener(null);
    view2131296399 = null;
  }
}
