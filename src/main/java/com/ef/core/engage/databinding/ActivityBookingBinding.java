/*
 * Gives typed access to the views of the activity_booking layout. inflate builds the view tree and
 * then calls bind, which checks for the one required child by ID. If it is missing, bind throws a
 * NullPointerException that names that ID. The root view itself serves as bookingPage.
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

/**
 * Instances come only from inflate or bind; the fields are set once in the private constructor.
 */
public final class ActivityBookingBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout bookingPage;

  @NonNull
  public final RelativeLayout webViewHolder;

  private ActivityBookingBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout bookingPage, @NonNull RelativeLayout webViewHolder) {
    this.rootView = rootView;
    this.bookingPage = bookingPage;
    this.webViewHolder = webViewHolder;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBookingBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_ attributes are not turned into layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBookingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies matching layout params here. Attaching is done separately, so the
    // inflated root, not parent, is passed to bind. attachToParent=true needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_booking, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBookingBinding bind(@NonNull View rootView) {
    int id;
    // A failed lookup breaks out of this block with id still holding the ID that failed, so the
    // code after it can name that ID.
    missingId: {
      // The root view is reused as bookingPage; the cast fails if the layout's root is not a
      // RelativeLayout.
      RelativeLayout bookingPage = (RelativeLayout) rootView;

      id = R.id.webViewHolder;
      RelativeLayout webViewHolder = rootView.findViewById(id);
      if (webViewHolder == null) {
        break missingId;
      }

      return new ActivityBookingBinding((RelativeLayout) rootView, bookingPage, webViewHolder);
    }
    // Converts the numeric ID to its package:type/name resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
