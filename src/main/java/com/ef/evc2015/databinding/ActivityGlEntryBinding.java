/*
 * Holds typed references to the views of the activity_gl_entry layout, so callers reach each view
 * through a field instead of repeated lookups. Both inflate overloads end in bind, which finds
 * every required child under the root and builds the holder, or throws a NullPointerException
 * naming the first id it could not find.
 */
package com.ef.evc2015.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ef.evc2015.R;
import com.ef.evc2015.view.BlurbTextView;

public final class ActivityGlEntryBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout root;

  @NonNull
  public final ImageView imgAssigningTeacher;

  @NonNull
  public final RelativeLayout layoutAssigningTeacherMsg;

  @NonNull
  public final RelativeLayout layoutRoot;

  @NonNull
  public final ImageView tipBg;

  @NonNull
  public final BlurbTextView tvAssigningTeacherCancel;

  @NonNull
  public final BlurbTextView tvAssigningTeacherMsg;

  private ActivityGlEntryBinding(@NonNull RelativeLayout root,
      @NonNull ImageView imgAssigningTeacher, @NonNull RelativeLayout layoutAssigningTeacherMsg,
      @NonNull RelativeLayout layoutRoot, @NonNull ImageView tipBg,
      @NonNull BlurbTextView tvAssigningTeacherCancel,
      @NonNull BlurbTextView tvAssigningTeacherMsg) {
    this.root = root;
    this.imgAssigningTeacher = imgAssigningTeacher;
    this.layoutAssigningTeacherMsg = layoutAssigningTeacherMsg;
    this.layoutRoot = layoutRoot;
    this.tipBg = tipBg;
    this.tvAssigningTeacherCancel = tvAssigningTeacherCancel;
    this.tvAssigningTeacherMsg = tvAssigningTeacherMsg;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return root;
  }

  @NonNull
  public static ActivityGlEntryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityGlEntryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is never left to the inflater, so bind always gets the layout's own root rather
    // than the parent; parent only supplies layout params.
    View root = inflater.inflate(R.layout.activity_gl_entry, parent, false);
    // A true flag with a null parent throws NullPointerException here.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityGlEntryBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup, so a break leaves it holding the id that was not found.
    missingId: {
      id = R.id.img_assigning_teacher;
      ImageView imgAssigningTeacher = (ImageView) rootView.findViewById(id);
      if (imgAssigningTeacher == null) {
        break missingId;
      }

      id = R.id.layout_assigning_teacher_msg;
      RelativeLayout layoutAssigningTeacherMsg = (RelativeLayout) rootView.findViewById(id);
      if (layoutAssigningTeacherMsg == null) {
        break missingId;
      }

      // layoutRoot is the root itself, the same object later stored as root; a root that is not a
      // RelativeLayout throws ClassCastException here.
      RelativeLayout layoutRoot = (RelativeLayout) rootView;

      id = R.id.tip_bg;
      ImageView tipBg = (ImageView) rootView.findViewById(id);
      if (tipBg == null) {
        break missingId;
      }

      id = R.id.tv_assigning_teacher_cancel;
      BlurbTextView tvAssigningTeacherCancel = (BlurbTextView) rootView.findViewById(id);
      if (tvAssigningTeacherCancel == null) {
        break missingId;
      }

      id = R.id.tv_assigning_teacher_msg;
      BlurbTextView tvAssigningTeacherMsg = (BlurbTextView) rootView.findViewById(id);
      if (tvAssigningTeacherMsg == null) {
        break missingId;
      }

      return new ActivityGlEntryBinding((RelativeLayout) rootView, imgAssigningTeacher,
          layoutAssigningTeacherMsg, layoutRoot, tipBg, tvAssigningTeacherCancel,
          tvAssigningTeacherMsg);
    }
    // Reached only by a break: if tip_bg is absent, the first two lookups pass, id stays
    // R.id.tip_bg, and its full resource name goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
