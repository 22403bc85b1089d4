/*
 * Binds the notepad text-layout variant: a FrameLayout root containing a LinearLayout and a
 * TextView. inflate produces the root and calls bind, which fetches the LinearLayout and then the
 * TextView. bind fails with the resource name of whichever is missing first.
 */
package com.ef.core.engage.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ef.core.engage.R;

public final class ReadingFlavorTypeNotepadTextlayoutBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout textLinearLayout;

  @NonNull
  public final TextView textView;

  private ReadingFlavorTypeNotepadTextlayoutBinding(@NonNull FrameLayout rootView,
      @NonNull LinearLayout textLinearLayout, @NonNull TextView textView) {
    this.rootView = rootView;
    this.textLinearLayout = textLinearLayout;
    this.textView = textView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ReadingFlavorTypeNotepadTextlayoutBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attach, so the result is a detached root with no parent
    // layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ReadingFlavorTypeNotepadTextlayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so inflate returns the layout's own root, which bind then casts.
    // The attach request is honored separately by addView.
    View root = inflater.inflate(R.layout.reading_flavor_type_notepad_textlayout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ReadingFlavorTypeNotepadTextlayoutBinding bind(@NonNull View rootView) {
    // Leaves the block with the ID of the first required view that is missing.
    int id;
    missingId: {
      // textLinearLayout is checked before textView. If both are missing, only textLinearLayout
      // appears in the exception.
      id = R.id.textLinearLayout;
      LinearLayout textLinearLayout = rootView.findViewById(id);
      if (textLinearLayout == null) {
        break missingId;
      }

      id = R.id.textView;
      TextView textView = rootView.findViewById(id);
      if (textView == null) {
        break missingId;
      }

      // The cast to FrameLayout throws ClassCastException if the layout root is of another type,
      // even though all children were found.
      return new ReadingFlavorTypeNotepadTextlayoutBinding((FrameLayout) rootView,
          textLinearLayout, textView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
