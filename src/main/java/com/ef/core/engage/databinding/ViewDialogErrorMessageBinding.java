/*
 * Binds an error dialog layout whose LinearLayout root is also the error message container. bind
 * takes that root directly for errorMsgLayout, then looks up the ErrorMessageLayout and the
 * message text by id, so only those two can cause the missing-view exception. Both inflate forms
 * end in bind.
 */
package com.ef.core.engage.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ef.core.engage.R;
import com.ef.core.engage.ui.screens.widget.CustomizedFontTextView;
import com.ef.core.engage.ui.screens.widget.ErrorMessageLayout;

public final class ViewDialogErrorMessageBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * This is the same object as rootView, because bind sets both from the root.
   */
  @NonNull
  public final LinearLayout errorMsgLayout;

  @NonNull
  public final ErrorMessageLayout errorMsgView;

  @NonNull
  public final CustomizedFontTextView messageText;

  private ViewDialogErrorMessageBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout errorMsgLayout, @NonNull ErrorMessageLayout errorMsgView,
      @NonNull CustomizedFontTextView messageText) {
    this.rootView = rootView;
    this.errorMsgLayout = errorMsgLayout;
    this.errorMsgView = errorMsgView;
    this.messageText = messageText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewDialogErrorMessageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewDialogErrorMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_dialog_error_message, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewDialogErrorMessageBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      // No lookup is needed here because the container is the root itself and cannot be missing.
      // The cast still throws a ClassCastException if the root is not a LinearLayout. It comes
      // before id is first assigned, which is fine because no break can happen yet.
      LinearLayout errorMsgLayout = (LinearLayout) rootView;

      id = R.id.error_msg_view;
      ErrorMessageLayout errorMsgView = rootView.findViewById(id);
      if (errorMsgView == null) {
        break missingId;
      }

      id = R.id.message_text;
      CustomizedFontTextView messageText = rootView.findViewById(id);
      if (messageText == null) {
        break missingId;
      }

      // The root is cast a second time for the rootView argument, so both arguments end up as the
      // same LinearLayout.
      return new ViewDialogErrorMessageBinding((LinearLayout) rootView, errorMsgLayout, errorMsgView,
          messageText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
