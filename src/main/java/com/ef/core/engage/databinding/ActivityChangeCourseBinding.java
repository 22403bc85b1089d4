/*
 * Gives typed access to the activity_change_course layout: a ViewPager and its PagerTabStrip under
 * a LinearLayout root. inflate creates the tree and then calls bind. bind looks up the pager first
 * and then the strip, and throws a NullPointerException naming the first ID it cannot find.
 */
package com.ef.core.engage.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager.widget.PagerTabStrip;
import androidx.viewpager.widget.ViewPager;

import com.ef.core.engage.R;

/**
 * Created only through inflate or bind; the constructor is private.
 */
public final class ActivityChangeCourseBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ViewPager pagerChangeCourse;

  @NonNull
  public final PagerTabStrip tabsChangeCourse;

  private ActivityChangeCourseBinding(@NonNull LinearLayout rootView,
      @NonNull ViewPager pagerChangeCourse, @NonNull PagerTabStrip tabsChangeCourse) {
    this.rootView = rootView;
    this.pagerChangeCourse = pagerChangeCourse;
    this.tabsChangeCourse = tabsChangeCourse;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityChangeCourseBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root's layout_ attributes are not applied as layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityChangeCourseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so that bind always receives the layout root; a non-null parent is needed
    // when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_change_course, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityChangeCourseBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out with id set to that ID, so the error names the first missing
    // view in lookup order.
    missingId: {
      id = R.id.pager_change_course;
      ViewPager pagerChangeCourse = rootView.findViewById(id);
      if (pagerChangeCourse == null) {
        break missingId;
      }

      id = R.id.tabs_change_course;
      PagerTabStrip tabsChangeCourse = rootView.findViewById(id);
      if (tabsChangeCourse == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a LinearLayout.
      return new ActivityChangeCourseBinding((LinearLayout) rootView, pagerChangeCourse,
          tabsChangeCourse);
    }
    // The resource name shows which view ID was missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
