/*
 * Binds the bottom section of the change-level screen: a RelativeLayout root with a next button,
 * an error container, an error message view and two custom-font text views. inflate creates the
 * root unattached, adds it to the parent on request, and passes it to bind. bind searches for the
 * five children in a fixed order and stops at the first one that is missing.
 */
package com.ef.core.engage.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ef.core.engage.R;
import com.ef.core.engage.ui.screens.widget.CustomizedFontTextView;
import com.ef.core.engage.ui.screens.widget.ErrorMessageLayout;

public final class ViewListitemChangeLevelBottomBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button buttonNext;

  @NonNull
  public final LinearLayout errorMsgLayout;

  @NonNull
  public final ErrorMessageLayout errorMsgView;

  @NonNull
  public final CustomizedFontTextView errorUpfront;

  @NonNull
  public final CustomizedFontTextView messageText;

  private ViewListitemChangeLevelBottomBinding(@NonNull RelativeLayout rootView,
      @NonNull Button buttonNext, @NonNull LinearLayout errorMsgLayout,
      @NonNull ErrorMessageLayout errorMsgView, @NonNull CustomizedFontTextView errorUpfront,
      @NonNull CustomizedFontTextView messageText) {
    this.rootView = rootView;
    this.buttonNext = buttonNext;
    this.errorMsgLayout = errorMsgLayout;
    this.errorMsgView = errorMsgView;
    this.errorUpfront = errorUpfront;
    this.messageText = messageText;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewListitemChangeLevelBottomBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewListitemChangeLevelBottomBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, supplies layout parameters only. Attaching happens afterwards
    // through addView, which needs a non-null parent.
    View root = inflater.inflate(R.layout.view_listitem_change_level_bottom, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewListitemChangeLevelBottomBinding bind(@NonNull View rootView) {
    // Stops at the first required view that is missing and reports its id.
    int id;
    // Lookups run in the order buttonNext, error_msg_layout, error_msg_view, error_upfront,
    // message_text. If only error_upfront is absent, the first three succeed and id is
    // R.id.error_upfront at the break, so message_text is never searched.
    missingId: {
      id = R.id.buttonNext;
      Button buttonNext = rootView.findViewById(id);
      if (buttonNext == null) {
        break missingId;
      }

      id = R.id.error_msg_layout;
      LinearLayout errorMsgLayout = rootView.findViewById(id);
      if (errorMsgLayout == null) {
        break missingId;
      }

      id = R.id.error_msg_view;
      ErrorMessageLayout errorMsgView = rootView.findViewById(id);
      if (errorMsgView == null) {
        break missingId;
      }

      id = R.id.error_upfront;
      CustomizedFontTextView errorUpfront = rootView.findViewById(id);
      if (errorUpfront == null) {
        break missingId;
      }

      id = R.id.message_text;
      CustomizedFontTextView messageText = rootView.findViewById(id);
      if (messageText == null) {
        break missingId;
      }

      // Every child was found, but the root must also be a RelativeLayout, or this cast throws
      // ClassCastException.
      return new ViewListitemChangeLevelBottomBinding((RelativeLayout) rootView, buttonNext,
          errorMsgLayout, errorMsgView, errorUpfront, messageText);
    }
    // The resource name comes from the id left by the failed step, so the message names the first
    // missing view in the order above.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
