/*
 * Binds the view_course_structure_ge_item_mask resource to typed fields: a RelativeLayout root, an
 * anchor View, current and finished ImageViews, and name and number CustomizedFontTextViews. The
 * inflate overloads inflate the layout and call bind, which looks up five children by id and
 * reuses the root as the mask field. A binding exists only when all five lookups succeed;
 * otherwise bind throws with the resource name of the first missing id.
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

public final class ViewCourseStructureGeItemMaskBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final View courseStructureLevelAnchor;

  @NonNull
  public final ImageView courseStructureLevelCurrent;

  @NonNull
  public final ImageView courseStructureLevelFinished;

  /**
   * Refers to the same object as rootView; bind assigns it from the root rather than by an id
   * lookup.
   */
  @NonNull
  public final RelativeLayout courseStructureLevelMask;

  @NonNull
  public final CustomizedFontTextView courseStructureLevelName;

  @NonNull
  public final CustomizedFontTextView courseStructureLevelNumber;

  private ViewCourseStructureGeItemMaskBinding(@NonNull RelativeLayout rootView,
      @NonNull View courseStructureLevelAnchor, @NonNull ImageView courseStructureLevelCurrent,
      @NonNull ImageView courseStructureLevelFinished,
      @NonNull RelativeLayout courseStructureLevelMask,
      @NonNull CustomizedFontTextView courseStructureLevelName,
      @NonNull CustomizedFontTextView courseStructureLevelNumber) {
    this.rootView = rootView;
    this.courseStructureLevelAnchor = courseStructureLevelAnchor;
    this.courseStructureLevelCurrent = courseStructureLevelCurrent;
    this.courseStructureLevelFinished = courseStructureLevelFinished;
    this.courseStructureLevelMask = courseStructureLevelMask;
    this.courseStructureLevelName = courseStructureLevelName;
    this.courseStructureLevelNumber = courseStructureLevelNumber;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewCourseStructureGeItemMaskBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewCourseStructureGeItemMaskBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the returned view is the layout root, which bind casts. parent
    // must be non-null if attachToParent is true.
    View root = inflater.inflate(R.layout.view_course_structure_ge_item_mask, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewCourseStructureGeItemMaskBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up so a missing view can be named in the exception.
    int id;
    // id records the view being searched. The first null breaks out with it still set, so the
    // exception names that view and the later ones are skipped.
    missingId: {
      id = R.id.course_structure_level_anchor;
      View courseStructureLevelAnchor = rootView.findViewById(id);
      if (courseStructureLevelAnchor == null) {
        break missingId;
      }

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

      // The mask is the root itself, so there is nothing to look up or null-check and id is left
      // unchanged. A root that is not a RelativeLayout throws ClassCastException here, before the
      // name and number lookups.
      RelativeLayout courseStructureLevelMask = (RelativeLayout) rootView;

      id = R.id.course_structure_level_name;
      CustomizedFontTextView courseStructureLevelName = rootView.findViewById(id);
      if (courseStructureLevelName == null) {
        break missingId;
      }

      id = R.id.course_structure_level_number;
      CustomizedFontTextView courseStructureLevelNumber = rootView.findViewById(id);
      if (courseStructureLevelNumber == null) {
        break missingId;
      }

      // The root is passed twice, once as rootView and once as courseStructureLevelMask.
      return new ViewCourseStructureGeItemMaskBinding((RelativeLayout) rootView,
          courseStructureLevelAnchor, courseStructureLevelCurrent, courseStructureLevelFinished,
          courseStructureLevelMask, courseStructureLevelName, courseStructureLevelNumber);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
