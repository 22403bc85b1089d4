/*
 * Binds the view_gl_video_class_option layout, whose root must be a ConstraintLayout, to typed
 * fields for a switch, a title and a description text, and two plain views. Both inflate overloads
 * hand the inflated root to bind. bind checks each child ID in turn and constructs the instance
 * only when all are found. If a child is missing, bind throws a NullPointerException that names
 * the first absent ID.
 */
package com.ef.evc2015.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Switch;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.ef.evc2015.R;
import com.ef.evc2015.view.BlurbTextView;

public final class ViewGlVideoClassOptionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Not a child: bind passes the cast root here too, so this field and getRoot refer to one
   * ConstraintLayout.
   */
  @NonNull
  public final ConstraintLayout layoutTeacherVideoOption;

  @NonNull
  public final Switch switchVideoClass;

  @NonNull
  public final View topDivider;

  @NonNull
  public final BlurbTextView tvVideoClassDesc;

  @NonNull
  public final BlurbTextView tvVideoClassTitle;

  @NonNull
  public final View view;

  private ViewGlVideoClassOptionBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout layoutTeacherVideoOption, @NonNull Switch switchVideoClass,
      @NonNull View topDivider, @NonNull BlurbTextView tvVideoClassDesc,
      @NonNull BlurbTextView tvVideoClassTitle, @NonNull View view) {
    this.rootView = rootView;
    this.layoutTeacherVideoOption = layoutTeacherVideoOption;
    this.switchVideoClass = switchVideoClass;
    this.topDivider = topDivider;
    this.tvVideoClassDesc = tvVideoClassDesc;
    this.tvVideoClassTitle = tvVideoClassTitle;
    this.view = view;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewGlVideoClassOptionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewGlVideoClassOptionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToRoot) {
    // Inflates with attachToRoot false so that the result is the layout's own root, which bind
    // needs; attaching, if asked for, follows and requires a non-null parent.
    View root = inflater.inflate(R.layout.view_gl_video_class_option, parent, false);
    if (attachToRoot) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewGlVideoClassOptionBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The cast is the first step, so a root that is not a ConstraintLayout throws
      // ClassCastException before any child is looked up.
      ConstraintLayout layoutTeacherVideoOption = (ConstraintLayout) rootView;

      id = R.id.switchVideoClass;
      Switch switchVideoClass = rootView.findViewById(id);
      if (switchVideoClass == null) {
        break missingId;
      }

      id = R.id.topDivider;
      View topDivider = rootView.findViewById(id);
      if (topDivider == null) {
        break missingId;
      }

      id = R.id.tvVideoClassDesc;
      BlurbTextView tvVideoClassDesc = rootView.findViewById(id);
      if (tvVideoClassDesc == null) {
        break missingId;
      }

      id = R.id.tvVideoClassTitle;
      BlurbTextView tvVideoClassTitle = rootView.findViewById(id);
      if (tvVideoClassTitle == null) {
        break missingId;
      }

      // This is the last check; the instance is built only when it passes, since every earlier
      // failure has already broken out of the block.
      id = R.id.view;
      View view = rootView.findViewById(id);
      if (view == null) {
        break missingId;
      }

      return new ViewGlVideoClassOptionBinding((ConstraintLayout) rootView,
          layoutTeacherVideoOption, switchVideoClass, topDivider, tvVideoClassDesc,
          tvVideoClassTitle, view);
    }
    // Names the ID left in id by the failed check, in package:type/entry form; for example, a
    // missing divider gives a message ending in id/topDivider.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
