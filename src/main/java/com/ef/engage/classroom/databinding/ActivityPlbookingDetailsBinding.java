/*
 * Ties the activity_plbooking_details layout to typed fields: a FrameLayout root holding a
 * ClassroomWebView, a failure TextView and a ProgressBar. Either inflate overload creates the view
 * tree and passes it to bind. Bind finds each required child by id and builds the instance through
 * the private constructor, so every field is non-null once an object exists. A missing child makes
 * bind throw rather than return a partial binding.
 */
package com.ef.engage.classroom.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ef.engage.classroom.R;
import com.ef.engage.classroom.app.ClassroomWebView;

/**
 * A view binding class for the layout: <code>activity_plbooking_details</code>.
 */
@SuppressWarnings("unused")
public final class ActivityPlbookingDetailsBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView_;

  @NonNull
  public final ClassroomWebView classDetailsWebView;

  @NonNull
  public final TextView failedToLoadTv;

  @NonNull
  public final ProgressBar loadingProgressPb;

  private ActivityPlbookingDetailsBinding(@NonNull FrameLayout rootView,
      @NonNull ClassroomWebView classDetailsWebView, @NonNull TextView failedToLoadTv,
      @NonNull ProgressBar loadingProgressPb) {
    this.rootView_ = rootView;
    this.classDetailsWebView = classDetailsWebView;
    this.failedToLoadTv = failedToLoadTv;
    this.loadingProgressPb = loadingProgressPb;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView_;
  }

  @NonNull
  public static ActivityPlbookingDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the parent's layout params but returns the inflated root rather than the
    // parent, which is what bind needs. Attaching is done by hand below, so parent must be
    // non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_plbooking_details, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPlbookingDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPlbookingDetailsBinding bind(@NonNull View rootView) {
    int id;
    // Id is set before each lookup, so a break out of this block leaves it naming the first child
    // not found. With both failedToLoadTv and loadingProgressPb absent, the message reports
    // failedToLoadTv.
    missingId: {
      id = R.id.classDetailsWebView;
      ClassroomWebView classDetailsWebView = rootView.findViewById(id);
      if (classDetailsWebView == null) {
        break missingId;
      }

      id = R.id.failedToLoadTv;
      TextView failedToLoadTv = rootView.findViewById(id);
      if (failedToLoadTv == null) {
        break missingId;
      }

      id = R.id.loadingProgressPb;
      ProgressBar loadingProgressPb = rootView.findViewById(id);
      if (loadingProgressPb == null) {
        break missingId;
      }

      // RootView must be a FrameLayout, matching the layout's root, or this cast fails.
      return new ActivityPlbookingDetailsBinding((FrameLayout) rootView, classDetailsWebView,
          failedToLoadTv, loadingProgressPb);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
