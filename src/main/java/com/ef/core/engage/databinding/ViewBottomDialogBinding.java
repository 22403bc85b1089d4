/*
 * Binds the view_bottom_dialog resource, a LinearLayout root with title and message
 * CustomizedFontTextViews and positive and negative buttons, to typed fields. The inflate
 * overloads inflate the layout and pass its root to bind. bind resolves all four children or
 * throws, naming the first missing id.
 */
package com.ef.core.engage.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ef.core.engage.R;
import com.ef.core.engage.ui.screens.widget.CustomizedFontTextView;

public final class ViewBottomDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CustomizedFontTextView message;

  @NonNull
  public final Button negativeButton;

  @NonNull
  public final Button positiveButton;

  @NonNull
  public final CustomizedFontTextView title;

  private ViewBottomDialogBinding(@NonNull LinearLayout rootView,
      @NonNull CustomizedFontTextView message, @NonNull Button negativeButton,
      @NonNull Button positiveButton, @NonNull CustomizedFontTextView title) {
    this.rootView = rootView;
    this.message = message;
    this.negativeButton = negativeButton;
    this.positiveButton = positiveButton;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewBottomDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as passing a null parent and false, so the result is detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewBottomDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the layout root, not the parent, is returned and bound; the parent
    // only contributes layout params.
    View root = inflater.inflate(R.layout.view_bottom_dialog, parent, false);
    // parent must be non-null whenever attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewBottomDialogBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up so a missing view can be named in the exception.
    int id;
    // The order is message, negativeButton, positiveButton, title. If only title is absent, the
    // first three lookups succeed and id is left as R.id.title for the exception message.
    missingId: {
      id = R.id.message;
      CustomizedFontTextView message = rootView.findViewById(id);
      if (message == null) {
        break missingId;
      }

      id = R.id.negativeButton;
      Button negativeButton = rootView.findViewById(id);
      if (negativeButton == null) {
        break missingId;
      }

      id = R.id.positiveButton;
      Button positiveButton = rootView.findViewById(id);
      if (positiveButton == null) {
        break missingId;
      }

      id = R.id.title;
      CustomizedFontTextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or the cast throws ClassCastException.
      return new ViewBottomDialogBinding((LinearLayout) rootView, message, negativeButton,
          positiveButton, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
