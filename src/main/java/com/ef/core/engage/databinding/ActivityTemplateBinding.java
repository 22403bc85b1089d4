/*
 * Gives typed access to the activity_template layout: a title, a description and a pass button
 * under a RelativeLayout root. inflate creates the layout and passes its root to bind; bind finds
 * all three children and builds the binding only when each is present, otherwise it throws with
 * the missing view's resource name. getRoot returns that same root, for use as a content view or
 * child.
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

public final class ActivityTemplateBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView activityDescription;

  @NonNull
  public final TextView activityTitle;

  @NonNull
  public final Button passActivity;

  private ActivityTemplateBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView activityDescription, @NonNull TextView activityTitle,
      @NonNull Button passActivity) {
    this.rootView = rootView;
    this.activityDescription = activityDescription;
    this.activityTitle = activityTitle;
    this.passActivity = passActivity;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTemplateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTemplateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false here so the returned view is the layout root rather than parent;
    // attaching is done by addView, which needs parent to be non-null.
    View root = inflater.inflate(R.layout.activity_template, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTemplateBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id and report it.
    int id;
    // id is reassigned before each lookup, so after a break it is the id of the first absent view
    // in the order description, title, pass button.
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

      id = R.id.pass_activity;
      Button passActivity = rootView.findViewById(id);
      if (passActivity == null) {
        break missingId;
      }

      // Reached only when all three lookups returned non-null views.
      return new ActivityTemplateBinding((RelativeLayout) rootView, activityDescription,
          activityTitle, passActivity);
    }
    // getResourceName converts the id into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
