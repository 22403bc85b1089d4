/*
 * Inflates a RelativeLayout-rooted layout, or wraps a given root, and holds typed references to a
 * LinearLayout, three TabView children and a ViewPager. bind searches the whole subtree of the
 * root for each id, so the tab views may sit inside the LinearLayout and still be found from the
 * root. Any absent id aborts with a NullPointerException naming it. Otherwise the holder is built
 * once and never changes.
 */
package com.ef.evc2015.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager.widget.ViewPager;

import com.ef.evc2015.R;
import com.ef.evc2015.view.TabView;

public final class ViewTabHostMybookingBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout layoutTabs;

  @NonNull
  public final TabView tvTabGl;

  @NonNull
  public final TabView tvTabOc;

  @NonNull
  public final TabView tvTabPl;

  @NonNull
  public final ViewPager viewPager;

  private ViewTabHostMybookingBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout layoutTabs, @NonNull TabView tvTabGl, @NonNull TabView tvTabOc,
      @NonNull TabView tvTabPl, @NonNull ViewPager viewPager) {
    this.rootView = rootView;
    this.layoutTabs = layoutTabs;
    this.tvTabGl = tvTabGl;
    this.tvTabOc = tvTabOc;
    this.tvTabPl = tvTabPl;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewTabHostMybookingBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating with no parent and no attaching, which leaves the caller to place
    // getRoot in a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewTabHostMybookingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_tab_host_mybooking, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewTabHostMybookingBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; a missing one breaks out with its id.
    int id;
    missingId: {
      id = R.id.layout_tabs;
      // findViewById returns the first match in a depth-first search that includes the root
      // itself, so a repeated id in the layout resolves to whichever view comes first.
      LinearLayout layoutTabs = rootView.findViewById(id);
      if (layoutTabs == null) {
        break missingId;
      }

      id = R.id.tv_tab_gl;
      TabView tvTabGl = rootView.findViewById(id);
      if (tvTabGl == null) {
        break missingId;
      }

      id = R.id.tv_tab_oc;
      TabView tvTabOc = rootView.findViewById(id);
      if (tvTabOc == null) {
        break missingId;
      }

      id = R.id.tv_tab_pl;
      TabView tvTabPl = rootView.findViewById(id);
      if (tvTabPl == null) {
        break missingId;
      }

      id = R.id.viewPager;
      ViewPager viewPager = rootView.findViewById(id);
      if (viewPager == null) {
        break missingId;
      }

      // The RelativeLayout cast comes last; if the root is of some other type, ClassCastException
      // is thrown even though every child was found.
      return new ViewTabHostMybookingBinding((RelativeLayout) rootView, layoutTabs, tvTabGl,
          tvTabOc, tvTabPl, viewPager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
