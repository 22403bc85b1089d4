/*
 * Binds the vertical_sequencing_item resource, a LinearLayout root with an indicator LinearLayout
 * and a TextView, to typed fields. Both inflate overloads inflate the layout and delegate to bind,
 * which returns an instance only when both children exist under the root.
 */
package com.ef.core.engage.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ef.core.engage.R;

public final class VerticalSequencingItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout indicatorLayout;

  @NonNull
  public final TextView textView;

  private VerticalSequencingItemBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout indicatorLayout, @NonNull TextView textView) {
    this.rootView = rootView;
    this.indicatorLayout = indicatorLayout;
    this.textView = textView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VerticalSequencingItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VerticalSequencingItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false, so the inflated root itself is returned and later cast in bind.
    // parent must be non-null if attachToParent is true.
    View root = inflater.inflate(R.layout.vertical_sequencing_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VerticalSequencingItemBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up so a missing view can be named in the exception.
    int id;
    // If indicatorLayout is present but textView is not, id holds R.id.textView when the block is
    // left, and that resource name goes into the exception.
    missingId: {
      id = R.id.indicatorLayout;
      LinearLayout indicatorLayout = rootView.findViewById(id);
      if (indicatorLayout == null) {
        break missingId;
      }

      id = R.id.textView;
      TextView textView = rootView.findViewById(id);
      if (textView == null) {
        break missingId;
      }

      // A root that is not a LinearLayout fails here with ClassCastException.
      return new VerticalSequencingItemBinding((LinearLayout) rootView, indicatorLayout,
          textView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
