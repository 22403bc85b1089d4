/*
 * Binds one roleplay option item: a RelativeLayout root holding a container with ID asr_container
 * and a text view. inflate builds the tree and calls bind. bind looks up both children in order
 * and throws a NullPointerException naming the first missing one, or returns a binding with final
 * references.
 */
package com.ef.core.engage.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ef.core.engage.R;
import com.ef.core.engage.ui.screens.widget.CustomizedFontTextView;

public final class RoleplayOptionBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout asrContainer;

  @NonNull
  public final CustomizedFontTextView textView;

  private RoleplayOptionBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout asrContainer, @NonNull CustomizedFontTextView textView) {
    this.rootView = rootView;
    this.asrContainer = asrContainer;
    this.textView = textView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RoleplayOptionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RoleplayOptionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached, then attaches once via addView. A null parent with attachToParent true
    // fails there.
    View root = inflater.inflate(R.layout.roleplay_option, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RoleplayOptionBinding bind(@NonNull View rootView) {
    // A missing child breaks out of the block with its ID kept for the error message.
    int id;
    missingId: {
      id = R.id.asr_container;
      RelativeLayout asrContainer = rootView.findViewById(id);
      if (asrContainer == null) {
        break missingId;
      }

      id = R.id.textView;
      CustomizedFontTextView textView = rootView.findViewById(id);
      if (textView == null) {
        break missingId;
      }

      // The root cast happens only after both children were found. A root that is not a
      // RelativeLayout throws ClassCastException.
      return new RoleplayOptionBinding((RelativeLayout) rootView, asrContainer, textView);
    }
    // id is whichever of the two IDs failed, turned into its package:type/name form for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
