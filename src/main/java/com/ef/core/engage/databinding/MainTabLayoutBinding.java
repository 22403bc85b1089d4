/*
 * Wraps the main_tab_layout layout, whose root is itself a TabLayout, so bind has no children to
 * look up: it checks the root for null and casts it, and mainTabs and getRoot return the same
 * view.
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

public final class MainTabLayoutBinding implements ViewBinding {
  @NonNull
  private final TabLayout rootView;

  @NonNull
  public final TabLayout mainTabs;

  private MainTabLayoutBinding(@NonNull TabLayout rootView, @NonNull TabLayout mainTabs) {
    this.rootView = rootView;
    this.mainTabs = mainTabs;
  }

  @Override
  @NonNull
  public TabLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MainTabLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MainTabLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.main_tab_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MainTabLayoutBinding bind(@NonNull View rootView) {
    // An explicit check gives a NullPointerException named rootView, since no findViewById call
    // runs here to fail first on a null root.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root of any other class throws ClassCastException here.
    TabLayout mainTabs = (TabLayout) rootView;

    return new MainTabLayoutBinding((TabLayout) rootView, mainTabs);
  }
}
