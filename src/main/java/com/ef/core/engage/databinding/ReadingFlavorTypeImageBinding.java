/*
 * Gives typed access to the image view and zoom icon of an inflated image layout whose root is a
 * FrameLayout. Both inflate overloads end in bind, and callers may also call bind directly on a
 * root they already hold. bind looks up each child by ID inside that root and builds the holder
 * only when every child is found.
 */
package com.ef.core.engage.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ef.core.engage.R;

public final class ReadingFlavorTypeImageBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final ImageView zoomIcon;

  private ReadingFlavorTypeImageBinding(@NonNull FrameLayout rootView,
      @NonNull ImageView imageView, @NonNull ImageView zoomIcon) {
    this.rootView = rootView;
    this.imageView = imageView;
    this.zoomIcon = zoomIcon;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ReadingFlavorTypeImageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ReadingFlavorTypeImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false here still lets the parent supply layout params, and the view is attached only
    // by the explicit addView below, so bind always receives the layout's own root rather than the
    // parent.
    View root = inflater.inflate(R.layout.reading_flavor_type_image, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ReadingFlavorTypeImageBinding bind(@NonNull View rootView) {
    // Leaves the block with the ID of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.imageView;
      ImageView imageView = rootView.findViewById(id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.zoom_icon;
      ImageView zoomIcon = rootView.findViewById(id);
      if (zoomIcon == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a FrameLayout; any other root type throws
      // ClassCastException instead of the missing-view exception.
      return new ReadingFlavorTypeImageBinding((FrameLayout) rootView, imageView, zoomIcon);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
