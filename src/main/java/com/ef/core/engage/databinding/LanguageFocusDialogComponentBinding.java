/*
 * Binds the language_focus_dialog_component layout: a RelativeLayout root with a LinearLayout and
 * a speaker ImageView. inflate creates the tree and delegates to bind. bind finds both children by
 * id and throws a NullPointerException naming the first one not found.
 */
package com.ef.core.engage.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ef.core.engage.R;

public final class LanguageFocusDialogComponentBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout linearLayout;

  @NonNull
  public final ImageView speakerImageView;

  private LanguageFocusDialogComponentBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout linearLayout, @NonNull ImageView speakerImageView) {
    this.rootView = rootView;
    this.linearLayout = linearLayout;
    this.speakerImageView = speakerImageView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LanguageFocusDialogComponentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LanguageFocusDialogComponentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater attaches nothing itself, so the returned view is the RelativeLayout root. When
    // attachToParent is true, parent must be non-null for the addView call.
    View root = inflater.inflate(R.layout.language_focus_dialog_component, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LanguageFocusDialogComponentBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.linearLayout;
      LinearLayout linearLayout = rootView.findViewById(id);
      if (linearLayout == null) {
        break missingId;
      }

      id = R.id.speakerImageView;
      ImageView speakerImageView = rootView.findViewById(id);
      if (speakerImageView == null) {
        break missingId;
      }

      return new LanguageFocusDialogComponentBinding((RelativeLayout) rootView, linearLayout,
          speakerImageView);
    }
    // Reached only through a break. id then holds the id of linearLayout or speakerImageView,
    // whichever lookup failed first, and its resource name goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
