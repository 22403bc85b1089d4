/*
 * Wraps the lesson screen's action bar layout and exposes its resync button and title text once
 * bind has found them under the root. inflate turns the layout resource into views and then goes
 * through bind, so both ways of getting a binding check the same two ids in the same order and
 * fail the same way.
 */
package com.ef.core.engage.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ef.core.engage.R;
import com.ef.core.engage.ui.screens.widget.CustomizedFontTextView;

public final class ViewCustomActionbarLessonBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageButton resyncImageButton;

  @NonNull
  public final CustomizedFontTextView titleTextView;

  private ViewCustomActionbarLessonBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageButton resyncImageButton, @NonNull CustomizedFontTextView titleTextView) {
    this.rootView = rootView;
    this.resyncImageButton = resyncImageButton;
    this.titleTextView = titleTextView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewCustomActionbarLessonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewCustomActionbarLessonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_custom_actionbar_lesson, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewCustomActionbarLessonBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      // Ids are checked in field order, so if both views are missing, the exception names the
      // resync button because it is looked up first.
      id = R.id.resyncImageButton;
      ImageButton resyncImageButton = rootView.findViewById(id);
      if (resyncImageButton == null) {
        break missingId;
      }

      id = R.id.titleTextView;
      CustomizedFontTextView titleTextView = rootView.findViewById(id);
      if (titleTextView == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a RelativeLayout. A root of another type gives a
      // ClassCastException here instead of the missing-view error.
      return new ViewCustomActionbarLessonBinding((RelativeLayout) rootView, resyncImageButton,
          titleTextView);
    }
    // getResourceName turns the numeric id into its package:type/name form, so the message names
    // the view and not a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
