/*
 * Binds the view_course_structure_none_ge_item_mask resource, a RelativeLayout root with current
 * and finished ImageViews and a name CustomizedFontTextView, to typed fields. The inflate
 * overloads inflate the layout and hand the root to bind. bind finds three children by id, takes
 * the root itself as the mask field, and throws naming the first missing id.
 */
package com.ef.core.engage.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ef.core.engage.R;
import com.ef.core.engage.ui.screens.widget.CustomizedFontTextView;

public final class ViewCourseStructureNoneGeItemMaskBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView courseStructureLevelCurrent;

  @NonNull
  public final ImageView courseStructureLevelFinished;

  /**
   * The same object as rootView; it is taken from the root, not found by id.
   */
  @NonNull
  public final RelativeLayout courseStructureLevelMask;

  @NonNull
  public final CustomizedFontTextView courseStructureLevelName;

  private ViewCourseStructureNoneGeItemMaskBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView courseStructureLevelCurrent,
      @NonNull ImageView courseStructureLevelFinished,
      @NonNull RelativeLayout courseStructureLevelMask,
      @NonNull CustomizedFontTextView courseStructureLevelName) {
    this.rootView = rootView;
    this.courseStructureLevelCurrent = courseStructureLevelCurrent;
    this.courseStructureLevelFinished = courseStructureLevelFinished;
    this.courseStructureLevelMask = courseStructureLevelMask;
    this.courseStructureLevelName = courseStructureLevelName;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewCourseStructureNoneGeItemMaskBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Uses no parent, so the root is inflated without container layout params and left detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewCourseStructureNoneGeItemMaskBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false, so the layout root is returned for bind. parent must be non-null
    // when attachToParent is true.
    View root = inflater.inflate(R.layout.view_course_structure_none_ge_item_mask, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewCourseStructureNoneGeItemMaskBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up so a missing view can be named in the exception.
    int id;
    // Lookups run current, finished, then name. If finished is missing, id is
    // R.id.course_structure_level_finished when the block breaks, and the name view is never
    // searched.
    missingId: {
      id = R.id.course_structure_level_current;
      ImageView courseStructureLevelCurrent = rootView.findViewById(id);
      if (courseStructureLevelCurrent == null) {
        break missingId;
      }

      id = R.id.course_structure_level_finished;
      ImageView courseStructureLevelFinished = rootView.findViewById(id);
      if (courseStructureLevelFinished == null) {
        break missingId;
      }

      // No lookup is needed for the root, so id keeps the last searched value. A root that is not
      // a RelativeLayout fails this cast with ClassCastException before the name lookup.
      RelativeLayout courseStructureLevelMask = (RelativeLayout) rootView;

      id = R.id.course_structure_level_name;
      CustomizedFontTextView courseStructureLevelName = rootView.findViewById(id);
      if (courseStructureLevelName == null) {
        break missingId;
      }

      return new ViewCourseStructureNoneGeItemMaskBinding((RelativeLayout) rootView,
          courseStructureLevelCurrent, courseStructureLevelFinished, courseStructureLevelMask,
          courseStructureLevelName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
