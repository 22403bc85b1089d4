/*
 * Wraps a layout whose root is a MySwipeRefreshLayout holding a WebView, exposing both as final
 * fields. inflate builds the tree and hands it to bind. bind takes the root itself as the refresh
 * layout, finds the WebView by id, and throws a NullPointerException naming the id if the WebView
 * is absent.
 */
package com.ef.evc2015.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ef.evc2015.R;
import com.ef.evc2015.view.MySwipeRefreshLayout;

public final class FragmentPlBookingsBinding implements ViewBinding {
  @NonNull
  private final MySwipeRefreshLayout rootView;

  /**
   * Same object as rootView, because bind sets both from the one root.
   */
  @NonNull
  public final MySwipeRefreshLayout swipeRefreshMybooking;

  @NonNull
  public final WebView webViewMybookings;

  private FragmentPlBookingsBinding(@NonNull MySwipeRefreshLayout rootView,
      @NonNull MySwipeRefreshLayout swipeRefreshMybooking, @NonNull WebView webViewMybookings) {
    this.rootView = rootView;
    this.swipeRefreshMybooking = swipeRefreshMybooking;
    this.webViewMybookings = webViewMybookings;
  }

  @Override
  @NonNull
  public MySwipeRefreshLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPlBookingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPlBookingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout parameters; attachment is done by addView so bind gets the
    // layout's root, not the parent. Passing true for attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_pl_bookings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPlBookingsBinding bind(@NonNull View rootView) {
    // The cast runs before any lookup, so a root of another type fails with ClassCastException
    // before the WebView is searched for.
    MySwipeRefreshLayout swipeRefreshMybooking = (MySwipeRefreshLayout) rootView;

    // On a missing view, leave the block with its id to report it.
    int id;
    missingId: {
      id = R.id.webView_mybookings;
      WebView webViewMybookings = rootView.findViewById(id);
      if (webViewMybookings == null) {
        break missingId;
      }

      return new FragmentPlBookingsBinding((MySwipeRefreshLayout) rootView, swipeRefreshMybooking,
          webViewMybookings);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
