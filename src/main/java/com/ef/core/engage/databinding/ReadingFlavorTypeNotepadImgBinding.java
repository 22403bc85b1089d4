/*
 * Binds the notepad image layout, a FrameLayout root holding a background LinearLayout and an
 * ImageView, and exposes both as final fields. inflate builds the view tree and delegates to bind,
 * which checks the background layout first and then the image view, and constructs the holder only
 * if both exist.
 */
package com.ef.core.engage.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ef.core.engage.R;

public final class ReadingFlavorTypeNotepadImgBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout backgroundLinearLayout;

  @NonNull
  public final ImageView imageView;

  private ReadingFlavorTypeNotepadImgBinding(@NonNull FrameLayout rootView,
      @NonNull LinearLayout backgroundLinearLayout, @NonNull ImageView imageView) {
    this.rootView = rootView;
    this.backgroundLinearLayout = backgroundLinearLayout;
    this.imageView = imageView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ReadingFlavorTypeNotepadImgBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ReadingFlavorTypeNotepadImgBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed with attachToRoot false so layout params come from it while the
    // returned view stays the layout root. Attaching is left to the addView call.
    View root = inflater.inflate(R.layout.reading_flavor_type_notepad_img, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ReadingFlavorTypeNotepadImgBinding bind(@NonNull View rootView) {
    // Leaves the block with the ID of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.backgroundLinearLayout;
      LinearLayout backgroundLinearLayout = rootView.findViewById(id);
      if (backgroundLinearLayout == null) {
        break missingId;
      }

      // findViewById searches only this root's subtree, so sharing the imageView ID with other
      // layouts causes no clash between bindings.
      id = R.id.imageView;
      ImageView imageView = rootView.findViewById(id);
      if (imageView == null) {
        break missingId;
      }

      // The constructor receives the cast root plus both children. A root that is not a
      // FrameLayout throws ClassCastException here.
      return new ReadingFlavorTypeNotepadImgBinding((FrameLayout) rootView,
          backgroundLinearLayout, imageView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
