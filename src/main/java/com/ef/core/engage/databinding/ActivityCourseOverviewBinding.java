/*
 * Gives typed access to the views of the activity_course_overview layout. inflate builds the tree
 * and then calls bind. bind checks seven required IDs in a fixed order and stops with a
 * NullPointerException at the first one that is missing. The syncLayout child is wrapped in its
 * own ProgressSyncLayoutBinding, so callers reach its views through that nested object. The tabs
 * strip is kept as a ViewStub for the caller to inflate later.
 */
package com.ef.core.engage.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewbinding.ViewBinding;

import com.ef.core.engage.R;
import com.google.android.material.appbar.AppBarLayout;

/**
 * The private constructor only stores the views; all lookups and checks happen in bind.
 */
public final class ActivityCourseOverviewBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppBarLayout appbar;

  @NonNull
  public final FrameLayout contentHolder;

  @NonNull
  public final DrawerLayout drawerLayout;

  @NonNull
  public final FrameLayout settingContainer;

  /**
   * A nested binding over the included view with ID syncLayout, not a raw View.
   */
  @NonNull
  public final ProgressSyncLayoutBinding syncLayout;

  /**
   * Refers to the stub itself. Once the stub is inflated it leaves the hierarchy, and this field
   * still points to the detached stub.
   */
  @NonNull
  public final ViewStub tabsStripViewStub;

  @NonNull
  public final Toolbar toolbar;

  private ActivityCourseOverviewBinding(@NonNull RelativeLayout rootView,
      @NonNull AppBarLayout appbar, @NonNull FrameLayout contentHolder,
      @NonNull DrawerLayout drawerLayout, @NonNull FrameLayout settingContainer,
      @NonNull ProgressSyncLayoutBinding syncLayout, @NonNull ViewStub tabsStripViewStub,
      @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.appbar = appbar;
    this.contentHolder = contentHolder;
    this.drawerLayout = drawerLayout;
    this.settingContainer = settingContainer;
    this.syncLayout = syncLayout;
    this.tabsStripViewStub = tabsStripViewStub;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCourseOverviewBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the root's layout_ attributes are not turned into layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCourseOverviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so that the layout root, not parent, is what gets bound;
    // attachToParent=true needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_course_overview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCourseOverviewBinding bind(@NonNull View rootView) {
    int id;
    // id always holds the most recent ID tried, so a break names the exact view that was missing.
    missingId: {
      id = R.id.appbar;
      AppBarLayout appbar = rootView.findViewById(id);
      if (appbar == null) {
        break missingId;
      }

      id = R.id.content_holder;
      FrameLayout contentHolder = rootView.findViewById(id);
      if (contentHolder == null) {
        break missingId;
      }

      id = R.id.drawer_layout;
      DrawerLayout drawerLayout = rootView.findViewById(id);
      if (drawerLayout == null) {
        break missingId;
      }

      id = R.id.setting_container;
      FrameLayout settingContainer = rootView.findViewById(id);
      if (settingContainer == null) {
        break missingId;
      }

      id = R.id.syncLayout;
      // Looked up as a plain View because the included layout is then bound by
      // ProgressSyncLayoutBinding.bind.
      View syncLayout = rootView.findViewById(id);
      if (syncLayout == null) {
        break missingId;
      }
      // Runs only after the include is found, before the remaining IDs are checked.
      ProgressSyncLayoutBinding binding_syncLayout = ProgressSyncLayoutBinding.bind(syncLayout);

      id = R.id.tabs_strip_view_stub;
      // The stub is only present until it is inflated, so bind must run before anyone inflates it.
      ViewStub tabsStripViewStub = rootView.findViewById(id);
      if (tabsStripViewStub == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      // The root cast requires a RelativeLayout at the top of the layout.
      return new ActivityCourseOverviewBinding((RelativeLayout) rootView, appbar, contentHolder,
          drawerLayout, settingContainer, binding_syncLayout, tabsStripViewStub, toolbar);
    }
    // The message carries the full resource name of the missing ID.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
