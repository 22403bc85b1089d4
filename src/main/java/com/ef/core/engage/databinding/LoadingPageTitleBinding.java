/*
 * Binds the loading_page_title layout to typed fields: a toolbar RelativeLayout, a GradientView
 * level name and a toggle ImageView, with the root itself exposed as fakeToolbarLayout. inflate
 * loads the layout and passes its root to bind, which checks three child IDs in order and either
 * builds the binding or throws a NullPointerException naming the first missing ID.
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
import com.ef.core.engage.ui.screens.widget.GradientView;
import com.ef.core.engage.ui.screens.widget.LoadingTitleLayout;

public final class LoadingPageTitleBinding implements ViewBinding {
  @NonNull
  private final LoadingTitleLayout rootView;

  @NonNull
  public final RelativeLayout fakeToolbar;

  @NonNull
  public final LoadingTitleLayout fakeToolbarLayout;

  @NonNull
  public final GradientView levelName;

  @NonNull
  public final ImageView toggle;

  private LoadingPageTitleBinding(@NonNull LoadingTitleLayout rootView,
      @NonNull RelativeLayout fakeToolbar, @NonNull LoadingTitleLayout fakeToolbarLayout,
      @NonNull GradientView levelName, @NonNull ImageView toggle) {
    this.rootView = rootView;
    this.fakeToolbar = fakeToolbar;
    this.fakeToolbarLayout = fakeToolbarLayout;
    this.levelName = levelName;
    this.toggle = toggle;
  }

  @Override
  @NonNull
  public LoadingTitleLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LoadingPageTitleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LoadingPageTitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so inflate returns this layout's root for bind; attaching, when
    // asked, happens next and needs a non-null parent.
    View root = inflater.inflate(R.layout.loading_page_title, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LoadingPageTitleBinding bind(@NonNull View rootView) {
    int id;
    // id keeps the last ID tried, so after a break it names the missing view; for example, with
    // fakeToolbar and levelName present but toggle absent, the message names the toggle resource.
    missingId: {
      id = R.id.fakeToolbar;
      RelativeLayout fakeToolbar = rootView.findViewById(id);
      if (fakeToolbar == null) {
        break missingId;
      }

      // Filled by casting the root, not by lookup, so it is the same object getRoot returns; a
      // root of another type throws ClassCastException.
      LoadingTitleLayout fakeToolbarLayout = (LoadingTitleLayout) rootView;

      id = R.id.levelName;
      GradientView levelName = rootView.findViewById(id);
      if (levelName == null) {
        break missingId;
      }

      id = R.id.toggle;
      ImageView toggle = rootView.findViewById(id);
      if (toggle == null) {
        break missingId;
      }

      return new LoadingPageTitleBinding((LoadingTitleLayout) rootView, fakeToolbar,
          fakeToolbarLayout, levelName, toggle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
