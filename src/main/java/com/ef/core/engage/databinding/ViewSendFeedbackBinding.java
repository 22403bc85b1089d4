/*
 * Wraps the feedback form layout in typed fields: a description input with its hint and underline,
 * a screenshot area with load and remove images, a progress bar, and a submit button inside a
 * ButtonLayout. inflate builds the tree and passes it to bind, which resolves eleven children by
 * id in a fixed order and throws NullPointerException naming the first one absent. The root is
 * exposed twice, through getRoot and as rootLayout, and both refer to the same LinearLayout
 * object.
 */
package com.ef.core.engage.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ef.core.engage.R;
import com.ef.core.engage.ui.screens.widget.ButtonLayout;
import com.ef.core.engage.ui.screens.widget.CustomizedFontTextView;
import com.ef.core.engage.ui.screens.widget.EFEditText;
import com.ef.core.engage.ui.screens.widget.EditTextLayout;

public final class ViewSendFeedbackBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnSubmit;

  @NonNull
  public final EditTextLayout descriptionLayout;

  @NonNull
  public final EFEditText editTextDescription;

  @NonNull
  public final CustomizedFontTextView hintDescription;

  @NonNull
  public final LinearLayout imgLayout;

  @NonNull
  public final ImageView imgLoadSnapshot;

  @NonNull
  public final ImageView imgRemoveSnapshot;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final CustomizedFontTextView promptAddScreenshot;

  /**
   * Same object as the one returned by getRoot; it is taken from the root itself, not looked up by
   * id.
   */
  @NonNull
  public final LinearLayout rootLayout;

  @NonNull
  public final View strokeUnderline;

  @NonNull
  public final ButtonLayout submitLayout;

  private ViewSendFeedbackBinding(@NonNull LinearLayout rootView, @NonNull Button btnSubmit,
      @NonNull EditTextLayout descriptionLayout, @NonNull EFEditText editTextDescription,
      @NonNull CustomizedFontTextView hintDescription, @NonNull LinearLayout imgLayout,
      @NonNull ImageView imgLoadSnapshot, @NonNull ImageView imgRemoveSnapshot,
      @NonNull ProgressBar progressBar, @NonNull CustomizedFontTextView promptAddScreenshot,
      @NonNull LinearLayout rootLayout, @NonNull View strokeUnderline,
      @NonNull ButtonLayout submitLayout) {
    this.rootView = rootView;
    this.btnSubmit = btnSubmit;
    this.descriptionLayout = descriptionLayout;
    this.editTextDescription = editTextDescription;
    this.hintDescription = hintDescription;
    this.imgLayout = imgLayout;
    this.imgLoadSnapshot = imgLoadSnapshot;
    this.imgRemoveSnapshot = imgRemoveSnapshot;
    this.progressBar = progressBar;
    this.promptAddScreenshot = promptAddScreenshot;
    this.rootLayout = rootLayout;
    this.strokeUnderline = strokeUnderline;
    this.submitLayout = submitLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewSendFeedbackBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewSendFeedbackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against the parent while attaching manually applies the parent's layout params to
    // the root; attachToParent true requires a non-null parent because addView is called on it.
    View root = inflater.inflate(R.layout.view_send_feedback, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewSendFeedbackBinding bind(@NonNull View rootView) {
    // Look up each required view; leave the block with the id of the first one missing.
    int id;
    missingId: {
      // Lookups run in this order and stop at the first null, so when several views are absent the
      // error names only the earliest, for example btn_submit before description_layout.
      id = R.id.btn_submit;
      Button btnSubmit = rootView.findViewById(id);
      if (btnSubmit == null) {
        break missingId;
      }

      id = R.id.description_layout;
      EditTextLayout descriptionLayout = rootView.findViewById(id);
      if (descriptionLayout == null) {
        break missingId;
      }

      id = R.id.editTextDescription;
      EFEditText editTextDescription = rootView.findViewById(id);
      if (editTextDescription == null) {
        break missingId;
      }

      id = R.id.hintDescription;
      CustomizedFontTextView hintDescription = rootView.findViewById(id);
      if (hintDescription == null) {
        break missingId;
      }

      id = R.id.img_layout;
      LinearLayout imgLayout = rootView.findViewById(id);
      if (imgLayout == null) {
        break missingId;
      }

      id = R.id.img_load_snapshot;
      ImageView imgLoadSnapshot = rootView.findViewById(id);
      if (imgLoadSnapshot == null) {
        break missingId;
      }

      id = R.id.img_remove_snapshot;
      ImageView imgRemoveSnapshot = rootView.findViewById(id);
      if (imgRemoveSnapshot == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = rootView.findViewById(id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.prompt_add_screenshot;
      CustomizedFontTextView promptAddScreenshot = rootView.findViewById(id);
      if (promptAddScreenshot == null) {
        break missingId;
      }

      // No lookup here: rootLayout is the root cast to LinearLayout, so a root of another type
      // fails with ClassCastException at this point, before strokeUnderline and submit_layout are
      // checked.
      LinearLayout rootLayout = (LinearLayout) rootView;

      // strokeUnderline is bound as a plain View, so any view type carrying this id satisfies the
      // lookup.
      id = R.id.strokeUnderline;
      View strokeUnderline = rootView.findViewById(id);
      if (strokeUnderline == null) {
        break missingId;
      }

      id = R.id.submit_layout;
      ButtonLayout submitLayout = rootView.findViewById(id);
      if (submitLayout == null) {
        break missingId;
      }

      return new ViewSendFeedbackBinding((LinearLayout) rootView, btnSubmit, descriptionLayout,
          editTextDescription, hintDescription, imgLayout, imgLoadSnapshot, imgRemoveSnapshot,
          progressBar, promptAddScreenshot, rootLayout, strokeUnderline, submitLayout);
    }
    // id still holds the resource id of the failed lookup; getResourceName turns it into a
    // package:type/name string for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
