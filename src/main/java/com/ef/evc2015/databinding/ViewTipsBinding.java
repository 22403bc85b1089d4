/*
 * Inflates a RelativeLayout-rooted layout, or wraps a given root, and holds a ProgressBar, a
 * BlurbTextView and two nested ViewTipBinding holders for included copies of the tip layout. bind
 * finds each included root by id and hands it to ViewTipBinding.bind, which finds that copy's
 * children within its own subtree, so the shared inner ids do not collide. Every lookup, outer or
 * nested, must succeed before the outer holder is built.
 */
package com.ef.evc2015.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ef.evc2015.R;
import com.ef.evc2015.view.BlurbTextView;

public final class ViewTipsBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Holds the inner references of the first included copy; its getRoot is the view found by
   * first_layout.
   */
  @NonNull
  public final ViewTipBinding firstLayout;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final ViewTipBinding secondLayout;

  @NonNull
  public final BlurbTextView tipEnter;

  private ViewTipsBinding(@NonNull RelativeLayout rootView, @NonNull ViewTipBinding firstLayout,
      @NonNull ProgressBar progressBar, @NonNull ViewTipBinding secondLayout,
      @NonNull BlurbTextView tipEnter) {
    this.rootView = rootView;
    this.firstLayout = firstLayout;
    this.progressBar = progressBar;
    this.secondLayout = secondLayout;
    this.tipEnter = tipEnter;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewTipsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewTipsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_tips, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewTipsBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; a missing one breaks out with its id.
    int id;
    missingId: {
      id = R.id.first_layout;
      View firstLayout = rootView.findViewById(id);
      if (firstLayout == null) {
        break missingId;
      }
      // Bound as soon as it is found, so a child missing inside the first copy throws from
      // ViewTipBinding.bind, naming the inner id, before progressBar or any later id is checked.
      ViewTipBinding binding_firstLayout = ViewTipBinding.bind(firstLayout);

      id = R.id.progressBar;
      ProgressBar progressBar = rootView.findViewById(id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.second_layout;
      View secondLayout = rootView.findViewById(id);
      if (secondLayout == null) {
        break missingId;
      }
      // The second copy is bound the same way; its inner ids are searched only under secondLayout,
      // so they never match the first copy's views.
      ViewTipBinding binding_secondLayout = ViewTipBinding.bind(secondLayout);

      id = R.id.tip_enter;
      BlurbTextView tipEnter = rootView.findViewById(id);
      if (tipEnter == null) {
        break missingId;
      }

      return new ViewTipsBinding((RelativeLayout) rootView, binding_firstLayout, progressBar,
          binding_secondLayout, tipEnter);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
