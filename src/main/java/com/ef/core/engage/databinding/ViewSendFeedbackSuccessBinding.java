/*
 * Wraps the feedback success layout, a RelativeLayout root with a close Button, a success image
 * and two message text views, in typed fields. inflate creates the tree and passes it to bind,
 * which looks up the four children in order and throws NullPointerException naming the first one
 * missing; only a fully resolved tree yields a binding.
 */
package com.ef.core.engage.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ef.core.engage.R;
import com.ef.core.engage.ui.screens.widget.CustomizedFontTextView;

public final class ViewSendFeedbackSuccessBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button btnClose;

  @NonNull
  public final ImageView imgSuccess;

  @NonNull
  public final CustomizedFontTextView msgSuccess;

  @NonNull
  public final CustomizedFontTextView msgThankyou;

  private ViewSendFeedbackSuccessBinding(@NonNull RelativeLayout rootView, @NonNull Button btnClose,
      @NonNull ImageView imgSuccess, @NonNull CustomizedFontTextView msgSuccess,
      @NonNull CustomizedFontTextView msgThankyou) {
    this.rootView = rootView;
    this.btnClose = btnClose;
    this.imgSuccess = imgSuccess;
    this.msgSuccess = msgSuccess;
    this.msgThankyou = msgThankyou;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewSendFeedbackSuccessBinding inflate(@NonNull LayoutInflater inflater) {
    // Leaves the root detached and without a parent for layout params; the caller adds it where it
    // is shown.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewSendFeedbackSuccessBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches here; the explicit addView below does, which needs a non-null
    // parent when attachToParent is true.
    View root = inflater.inflate(R.layout.view_send_feedback_success, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewSendFeedbackSuccessBinding bind(@NonNull View rootView) {
    // Look up each required view; leave the block with the id of the first one missing.
    int id;
    missingId: {
      // If btn_close is missing, no later view is checked and the message names btn_close even
      // when the others are missing too.
      id = R.id.btn_close;
      Button btnClose = rootView.findViewById(id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.img_success;
      ImageView imgSuccess = rootView.findViewById(id);
      if (imgSuccess == null) {
        break missingId;
      }

      id = R.id.msg_success;
      CustomizedFontTextView msgSuccess = rootView.findViewById(id);
      if (msgSuccess == null) {
        break missingId;
      }

      id = R.id.msg_thankyou;
      CustomizedFontTextView msgThankyou = rootView.findViewById(id);
      if (msgThankyou == null) {
        break missingId;
      }

      // The cast requires the layout root to be a RelativeLayout.
      return new ViewSendFeedbackSuccessBinding((RelativeLayout) rootView, btnClose, imgSuccess,
          msgSuccess, msgThankyou);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
