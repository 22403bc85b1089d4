/*
 * Binds the dummy activity layout, which holds three text views and pass and fail buttons under a
 * RelativeLayout root. inflate inflates the layout resource and passes the root to bind. bind
 * finds the five children by id in declaration order and either builds the binding or throws a
 * NullPointerException naming the first missing id.
 */
package com.ef.core.engage.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ef.core.engage.R;

public final class FragmentDummyActivityBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView activityDescription;

  @NonNull
  public final TextView activityTitle;

  @NonNull
  public final TextView activityType;

  /**
   * failActivity and passActivity are bound as plain Buttons; any click behavior must be attached
   * by the code that uses this binding.
   */
  @NonNull
  public final Button failActivity;

  @NonNull
  public final Button passActivity;

  private FragmentDummyActivityBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView activityDescription, @NonNull TextView activityTitle,
      @NonNull TextView activityType, @NonNull Button failActivity, @NonNull Button passActivity) {
    this.rootView = rootView;
    this.activityDescription = activityDescription;
    this.activityTitle = activityTitle;
    this.activityType = activityType;
    this.failActivity = failActivity;
    this.passActivity = passActivity;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDummyActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent, so the root is returned unattached and without parent layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDummyActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is forced to false; when attachToParent is true the root is added to parent by hand,
    // so parent must then be non-null.
    View root = inflater.inflate(R.layout.fragment_dummy_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDummyActivityBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id so the error can name it.
    int id;
    // If activity_description is present but activity_title is not, the break leaves id at
    // R.id.activity_title and the three remaining ids are skipped.
    missingId: {
      id = R.id.activity_description;
      TextView activityDescription = rootView.findViewById(id);
      if (activityDescription == null) {
        break missingId;
      }

      id = R.id.activity_title;
      TextView activityTitle = rootView.findViewById(id);
      if (activityTitle == null) {
        break missingId;
      }

      id = R.id.activity_type;
      TextView activityType = rootView.findViewById(id);
      if (activityType == null) {
        break missingId;
      }

      id = R.id.fail_activity;
      Button failActivity = rootView.findViewById(id);
      if (failActivity == null) {
        break missingId;
      }

      id = R.id.pass_activity;
      Button passActivity = rootView.findViewById(id);
      if (passActivity == null) {
        break missingId;
      }

      // The RelativeLayout cast requires that class at the top of the layout.
      return new FragmentDummyActivityBinding((RelativeLayout) rootView, activityDescription,
          activityTitle, activityType, failActivity, passActivity);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
