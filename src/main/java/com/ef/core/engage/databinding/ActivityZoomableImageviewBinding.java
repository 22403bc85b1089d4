/*
 * Binds the activity_zoomable_imageview layout, whose root is a RelativeLayout, to a single
 * TouchImageView looked up by the img id. inflate produces the tree, and bind checks for that view
 * and throws when it is absent. Only then does the private constructor store both.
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
import com.ef.core.engage.ui.screens.widget.TouchImageView;

public final class ActivityZoomableImageviewBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TouchImageView img;

  private ActivityZoomableImageviewBinding(@NonNull RelativeLayout rootView,
      @NonNull TouchImageView img) {
    this.rootView = rootView;
    this.img = img;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityZoomableImageviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent only shapes the root's layout params and is never attached during inflation. It must be
   * non-null when attachToParent is true.
   */
  @NonNull
  public static ActivityZoomableImageviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_zoomable_imageview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityZoomableImageviewBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the first missing one breaks out with its id.
    int id;
    // With one required view the block has a single exit path. A null lookup for img breaks to the
    // error, and success returns a binding after casting rootView to RelativeLayout.
    missingId: {
      id = R.id.img;
      TouchImageView img = rootView.findViewById(id);
      if (img == null) {
        break missingId;
      }

      return new ActivityZoomableImageviewBinding((RelativeLayout) rootView, img);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
