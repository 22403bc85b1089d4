/*
 * Binds the multiquestion_image_layout, whose root is a single ImageView with no children to look
 * up. bind checks for null, then uses the root both as rootView and as multichoiceImageImageview,
 * so the two fields always hold the same object.
 */
package com.ef.core.engage.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ef.core.engage.R;

public final class MultiquestionImageLayoutBinding implements ViewBinding {
  @NonNull
  private final ImageView rootView;

  @NonNull
  public final ImageView multichoiceImageImageview;

  private MultiquestionImageLayoutBinding(@NonNull ImageView rootView,
      @NonNull ImageView multichoiceImageImageview) {
    this.rootView = rootView;
    this.multichoiceImageImageview = multichoiceImageImageview;
  }

  @Override
  @NonNull
  public ImageView getRoot() {
    return rootView;
  }

  @NonNull
  public static MultiquestionImageLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MultiquestionImageLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.multiquestion_image_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MultiquestionImageLayoutBinding bind(@NonNull View rootView) {
    // With no child lookups there is no ID to report, so a null root fails here with the message
    // "rootView". A root that is not an ImageView throws ClassCastException at the casts below.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    ImageView multichoiceImageImageview = (ImageView) rootView;

    return new MultiquestionImageLayoutBinding((ImageView) rootView, multichoiceImageImageview);
  }
}
