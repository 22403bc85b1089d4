/*
 * Inflates a RelativeLayout-rooted layout, or wraps a given root, and holds typed references to
 * two ImageView children and one TextView. ViewTipsBinding also calls bind on each included copy
 * of this layout, so the same three ids can appear more than once on a screen. Each call searches
 * only the subtree of the root it is given. A missing child ends bind with a NullPointerException
 * naming its id.
 */
package com.ef.evc2015.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ef.evc2015.R;

public final class ViewTipBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView tipBg;

  @NonNull
  public final ImageView tipIcon;

  @NonNull
  public final TextView tipText;

  private ViewTipBinding(@NonNull RelativeLayout rootView, @NonNull ImageView tipBg,
      @NonNull ImageView tipIcon, @NonNull TextView tipText) {
    this.rootView = rootView;
    this.tipBg = tipBg;
    this.tipIcon = tipIcon;
    this.tipText = tipText;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewTipBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewTipBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_tip, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Accepts any view, not only one from inflate, but the caller must pass the layout's own
   * RelativeLayout root, since the final cast requires it.
   */
  @NonNull
  public static ViewTipBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; a missing one breaks out with its id.
    int id;
    missingId: {
      id = R.id.tip_bg;
      ImageView tipBg = rootView.findViewById(id);
      if (tipBg == null) {
        break missingId;
      }

      id = R.id.tip_icon;
      ImageView tipIcon = rootView.findViewById(id);
      if (tipIcon == null) {
        break missingId;
      }

      id = R.id.tip_text;
      TextView tipText = rootView.findViewById(id);
      if (tipText == null) {
        break missingId;
      }

      return new ViewTipBinding((RelativeLayout) rootView, tipBg, tipIcon, tipText);
    }
    // For example, finding tip_bg and tip_icon but not tip_text leaves id at R.id.tip_text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
