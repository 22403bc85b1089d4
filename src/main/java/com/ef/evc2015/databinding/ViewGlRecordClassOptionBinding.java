/*
 * Binds the view_gl_record_class_option layout, whose root must be a ConstraintLayout, to typed
 * fields for two dividers, a switch and two text views. The inflate overloads produce the root and
 * hand it to bind. bind looks up each child by ID and builds the object only if all of them are
 * found; otherwise it throws a NullPointerException that names the first missing ID.
 * layoutRecordClassOption is the root itself, so it and getRoot return the same object.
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

public final class ViewGlRecordClassOptionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View bottomDivider;

  @NonNull
  public final ConstraintLayout layoutRecordClassOption;

  @NonNull
  public final Switch switchRecordClass;

  @NonNull
  public final View topDivider;

  @NonNull
  public final BlurbTextView tvDesc;

  @NonNull
  public final BlurbTextView tvTitle;

  private ViewGlRecordClassOptionBinding(@NonNull ConstraintLayout rootView,
      @NonNull View bottomDivider, @NonNull ConstraintLayout layoutRecordClassOption,
      @NonNull Switch switchRecordClass, @NonNull View topDivider, @NonNull BlurbTextView tvDesc,
      @NonNull BlurbTextView tvTitle) {
    this.rootView = rootView;
    this.bottomDivider = bottomDivider;
    this.layoutRecordClassOption = layoutRecordClassOption;
    this.switchRecordClass = switchRecordClass;
    this.topDivider = topDivider;
    this.tvDesc = tvDesc;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewGlRecordClassOptionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewGlRecordClassOptionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToRoot) {
    // false keeps the inflater returning the layout's own root rather than parent. When the caller
    // asks for attaching, it is done on the next lines and needs a non-null parent.
    View root = inflater.inflate(R.layout.view_gl_record_class_option, parent, false);
    if (attachToRoot) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewGlRecordClassOptionBinding bind(@NonNull View rootView) {
    int id;
    // Each step sets id before its lookup, so a break leaves the absent view's ID for the message
    // below; the first missing one in this order is the one reported.
    missingId: {
      id = R.id.bottomDivider;
      View bottomDivider = rootView.findViewById(id);
      if (bottomDivider == null) {
        break missingId;
      }

      // The cast comes after the bottomDivider lookup. A root that is not a ConstraintLayout
      // therefore throws ClassCastException only once bottomDivider is found; if bottomDivider is
      // missing, the missing-ID exception comes first.
      ConstraintLayout layoutRecordClassOption = (ConstraintLayout) rootView;

      id = R.id.switchRecordClass;
      Switch switchRecordClass = rootView.findViewById(id);
      if (switchRecordClass == null) {
        break missingId;
      }

      id = R.id.topDivider;
      View topDivider = rootView.findViewById(id);
      if (topDivider == null) {
        break missingId;
      }

      id = R.id.tvDesc;
      BlurbTextView tvDesc = rootView.findViewById(id);
      if (tvDesc == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      BlurbTextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      return new ViewGlRecordClassOptionBinding((ConstraintLayout) rootView, bottomDivider,
          layoutRecordClassOption, switchRecordClass, topDivider, tvDesc, tvTitle);
    }
    // getResourceName yields a package:type/entry name, so the message names the view; for
    // example, a missing switch gives a message ending in id/switchRecordClass.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
