/*
 * Wraps the main_view_pager layout, whose root is itself a ViewPager, so bind has no children to
 * look up: it checks the root for null and casts it, and mainPager and getRoot return the same
 * view.
 */
package com.ef.core.engage.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager.widget.ViewPager;

import com.ef.core.engage.R;

public final class MainViewPagerBinding implements ViewBinding {
  @NonNull
  private final ViewPager rootView;

  @NonNull
  public final ViewPager mainPager;

  private MainViewPagerBinding(@NonNull ViewPager rootView, @NonNull ViewPager mainPager) {
    this.rootView = rootView;
    this.mainPager = mainPager;
  }

  @Override
  @NonNull
  public ViewPager getRoot() {
    return rootView;
  }

  @NonNull
  public static MainViewPagerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MainViewPagerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.main_view_pager, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MainViewPagerBinding bind(@NonNull View rootView) {
    // An explicit check gives a NullPointerException named rootView, since no findViewById call
    // runs here to fail first on a null root.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root of any other class throws ClassCastException here.
    ViewPager mainPager = (ViewPager) rootView;

    return new MainViewPagerBinding((ViewPager) rootView, mainPager);
  }
}
