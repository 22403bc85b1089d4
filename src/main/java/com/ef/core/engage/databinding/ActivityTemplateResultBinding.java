/*
 * Binds the activity_template_result layout, a RelativeLayout root with one text view for the
 * result, to a typed field. inflate creates the tree and passes its root to bind, which fails with
 * a NullPointerException naming activity_result if that child is absent.
 */
package com.ef.core.engage.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ef.core.engage.R;

public final class ActivityTemplateResultBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView activityResult;

  private ActivityTemplateResultBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView activityResult) {
    this.rootView = rootView;
    this.activityResult = activityResult;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTemplateResultBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTemplateResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps inflate from returning parent, so bind always receives the layout's own root;
    // addView needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_template_result, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTemplateResultBinding bind(@NonNull View rootView) {
    // On a missing view, break out with its id and report it.
    int id;
    missingId: {
      id = R.id.activity_result;
      TextView activityResult = rootView.findViewById(id);
      if (activityResult == null) {
        break missingId;
      }

      // The root must be a RelativeLayout, or this cast throws ClassCastException.
      return new ActivityTemplateResultBinding((RelativeLayout) rootView, activityResult);
    }
    // Only reached through the break, with id still set to R.id.activity_result.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
