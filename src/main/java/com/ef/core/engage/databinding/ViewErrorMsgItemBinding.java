/*
 * Binds one error message row: a CustomizedFontTextView for the text and a separator view under a
 * LinearLayout root. inflate creates the row and passes it to bind. bind finds the two children by
 * id and either returns the binding or throws a NullPointerException naming the first id that was
 * missing.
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

public final class ViewErrorMsgItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CustomizedFontTextView errorMessageText;

  /**
   * Typed as a plain View, so any view type placed under line_separator is accepted.
   */
  @NonNull
  public final View lineSeparator;

  private ViewErrorMsgItemBinding(@NonNull LinearLayout rootView,
      @NonNull CustomizedFontTextView errorMessageText, @NonNull View lineSeparator) {
    this.rootView = rootView;
    this.errorMessageText = errorMessageText;
    this.lineSeparator = lineSeparator;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewErrorMsgItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewErrorMsgItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attaching turned off here, the parent only shapes layout params. When attachToParent is
    // true, the row is added below, and parent must be non-null.
    View root = inflater.inflate(R.layout.view_error_msg_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewErrorMsgItemBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.error_message_text;
      CustomizedFontTextView errorMessageText = rootView.findViewById(id);
      if (errorMessageText == null) {
        break missingId;
      }

      id = R.id.line_separator;
      View lineSeparator = rootView.findViewById(id);
      if (lineSeparator == null) {
        break missingId;
      }

      // The LinearLayout cast makes a root of any other type fail with a ClassCastException
      // instead of the missing-view error.
      return new ViewErrorMsgItemBinding((LinearLayout) rootView, errorMessageText, lineSeparator);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
