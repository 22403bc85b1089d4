/*
 * Inflates a RelativeLayout-rooted layout, or wraps a given root, and holds typed references to a
 * nested RelativeLayout and two TextView children. bind resolves the three ids against the whole
 * subtree of the root, in the order layout_time, tv_label, tv_time, and builds the holder only
 * when all of them resolve. The first absent id is turned into a NullPointerException carrying its
 * resource name.
 */
package com.ef.evc2015.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ef.evc2015.R;

public final class ViewTimePartBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * A separate view found by id inside the root, not the root itself, even though both are
   * RelativeLayouts.
   */
  @NonNull
  public final RelativeLayout layoutTime;

  @NonNull
  public final TextView tvLabel;

  @NonNull
  public final TextView tvTime;

  private ViewTimePartBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout layoutTime, @NonNull TextView tvLabel, @NonNull TextView tvTime) {
    this.rootView = rootView;
    this.layoutTime = layoutTime;
    this.tvLabel = tvLabel;
    this.tvTime = tvTime;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewTimePartBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewTimePartBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_time_part, parent, false);
    // addView appends the root as the parent's last child, using the layout params the inflater
    // built from parent when it was passed above.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewTimePartBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; a missing one breaks out with its id.
    int id;
    missingId: {
      id = R.id.layout_time;
      RelativeLayout layoutTime = rootView.findViewById(id);
      if (layoutTime == null) {
        break missingId;
      }

      id = R.id.tv_label;
      TextView tvLabel = rootView.findViewById(id);
      if (tvLabel == null) {
        break missingId;
      }

      id = R.id.tv_time;
      TextView tvTime = rootView.findViewById(id);
      if (tvTime == null) {
        break missingId;
      }

      return new ViewTimePartBinding((RelativeLayout) rootView, layoutTime, tvLabel, tvTime);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
