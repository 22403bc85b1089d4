/*
 * Binds the course_overview layout: a RelativeLayout root exposed again as mainPage, plus a
 * CircleIndicator and a CustomViewPager found by id. bind checks unit_indicator first and
 * unit_viewpager second. It throws a NullPointerException naming whichever is missing first.
 */
package com.ef.core.engage.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ef.core.engage.R;
import com.ef.core.engage.ui.screens.widget.CircleIndicator;
import com.ef.core.engage.ui.screens.widget.CustomViewPager;

public final class CourseOverviewBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout mainPage;

  @NonNull
  public final CircleIndicator unitIndicator;

  @NonNull
  public final CustomViewPager unitViewpager;

  private CourseOverviewBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout mainPage, @NonNull CircleIndicator unitIndicator,
      @NonNull CustomViewPager unitViewpager) {
    this.rootView = rootView;
    this.mainPage = mainPage;
    this.unitIndicator = unitIndicator;
    this.unitViewpager = unitViewpager;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CourseOverviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CourseOverviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with parent but not attached, so the root takes parent's layout params. If
    // attachToParent is true, parent must be non-null for addView.
    View root = inflater.inflate(R.layout.course_overview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CourseOverviewBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up so a missing view can be named in the error.
    int id;
    missingId: {
      // The cast runs before any id is assigned and is not a lookup, so a root of the wrong type
      // throws ClassCastException instead of the missing-view error.
      RelativeLayout mainPage = (RelativeLayout) rootView;

      id = R.id.unit_indicator;
      CircleIndicator unitIndicator = rootView.findViewById(id);
      if (unitIndicator == null) {
        break missingId;
      }

      id = R.id.unit_viewpager;
      CustomViewPager unitViewpager = rootView.findViewById(id);
      if (unitViewpager == null) {
        break missingId;
      }

      // Reached only when both lookups found their views. mainPage and the root are the same
      // object.
      return new CourseOverviewBinding((RelativeLayout) rootView, mainPage, unitIndicator,
          unitViewpager);
    }
    // Only a break reaches this line, so id is unit_indicator or unit_viewpager, whichever failed
    // first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
