/*
 * Inflates a layout whose root is a TapToRefreshView, or wraps such a root, and holds typed
 * references to its ImageView and BlurbTextView children. bind looks up the two children by id. It
 * stores the root twice, once as the private root and once as the public layoutTapToRefresh field,
 * so both point to the same object. A missing child ends bind with a NullPointerException naming
 * its id.
 */
package com.ef.evc2015.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ef.evc2015.R;
import com.ef.evc2015.view.BlurbTextView;
import com.ef.evc2015.view.TapToRefreshView;

public final class ViewTapToRefreshBinding implements ViewBinding {
  @NonNull
  private final TapToRefreshView rootView;

  @NonNull
  public final ImageView imgTapToRefresh;

  /**
   * The same object that getRoot returns, exposed as a public field.
   */
  @NonNull
  public final TapToRefreshView layoutTapToRefresh;

  @NonNull
  public final BlurbTextView tvTapToRefresh;

  private ViewTapToRefreshBinding(@NonNull TapToRefreshView rootView,
      @NonNull ImageView imgTapToRefresh, @NonNull TapToRefreshView layoutTapToRefresh,
      @NonNull BlurbTextView tvTapToRefresh) {
    this.rootView = rootView;
    this.imgTapToRefresh = imgTapToRefresh;
    this.layoutTapToRefresh = layoutTapToRefresh;
    this.tvTapToRefresh = tvTapToRefresh;
  }

  @Override
  @NonNull
  public TapToRefreshView getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewTapToRefreshBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewTapToRefreshBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_tap_to_refresh, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewTapToRefreshBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; a missing one breaks out with its id.
    int id;
    missingId: {
      id = R.id.img_tap_to_refresh;
      ImageView imgTapToRefresh = rootView.findViewById(id);
      if (imgTapToRefresh == null) {
        break missingId;
      }

      // The root is taken by cast instead of by lookup, so it can never be reported missing; a
      // root of another type throws ClassCastException here, after the image lookup but before the
      // text lookup.
      TapToRefreshView layoutTapToRefresh = (TapToRefreshView) rootView;

      id = R.id.tv_tap_to_refresh;
      BlurbTextView tvTapToRefresh = rootView.findViewById(id);
      if (tvTapToRefresh == null) {
        break missingId;
      }

      return new ViewTapToRefreshBinding((TapToRefreshView) rootView, imgTapToRefresh,
          layoutTapToRefresh, tvTapToRefresh);
    }
    // id holds whichever lookup failed, either img_tap_to_refresh or tv_tap_to_refresh.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
