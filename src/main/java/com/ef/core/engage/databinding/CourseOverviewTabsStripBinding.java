/*
 * Wraps the course_overview_tabs_strip layout, whose root is itself the TabLayout, so the root and
 * tabsStrip are the same view object. Callers either inflate the layout through the inflate
 * overloads or pass an existing view to bind. Both paths end in bind, which casts the root and
 * builds the holder.
 */
package com.ef.core.engage.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ef.core.engage.R;
import com.google.android.material.tabs.TabLayout;

public final class CourseOverviewTabsStripBinding implements ViewBinding {
  @NonNull
  private final TabLayout rootView;

  @NonNull
  public final TabLayout tabsStrip;

  private CourseOverviewTabsStripBinding(@NonNull TabLayout rootView,
      @NonNull TabLayout tabsStrip) {
    this.rootView = rootView;
    this.tabsStrip = tabsStrip;
  }

  @Override
  @NonNull
  public TabLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CourseOverviewTabsStripBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CourseOverviewTabsStripBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false makes inflate return the layout root rather than the
    // parent, and parent still supplies layout params. The view is then attached by hand, so
    // attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.course_overview_tabs_strip, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CourseOverviewTabsStripBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The root must be a TabLayout or this cast throws ClassCastException; no child lookup is
    // needed because the strip is the root.
    TabLayout tabsStrip = (TabLayout) rootView;

    return new CourseOverviewTabsStripBinding((TabLayout) rootView, tabsStrip);
  }
}
