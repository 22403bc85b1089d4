/*
 * Binds the course structure layout, whose only bound child is a RecyclerView under a FrameLayout
 * root: inflate inflates the layout and hands its root to bind, which looks up the RecyclerView
 * and builds the binding.
 */
package com.ef.core.engage.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.ef.core.engage.R;

public final class FragmentCourseStructureBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Found by the id recycler_course_level; the binding itself sets no adapter or layout manager on
   * it.
   */
  @NonNull
  public final RecyclerView recyclerCourseLevel;

  private FragmentCourseStructureBinding(@NonNull FrameLayout rootView,
      @NonNull RecyclerView recyclerCourseLevel) {
    this.rootView = rootView;
    this.recyclerCourseLevel = recyclerCourseLevel;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCourseStructureBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCourseStructureBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_course_structure, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCourseStructureBinding bind(@NonNull View rootView) {
    int id;
    // There is only one lookup, so a break here always means recycler_course_level is absent, and
    // that name ends up in the exception.
    missingId: {
      id = R.id.recycler_course_level;
      RecyclerView recyclerCourseLevel = rootView.findViewById(id);
      if (recyclerCourseLevel == null) {
        break missingId;
      }

      // The root must be a FrameLayout, or this cast throws ClassCastException.
      return new FragmentCourseStructureBinding((FrameLayout) rootView, recyclerCourseLevel);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
