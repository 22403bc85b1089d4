/*
 * Wraps the view_legal_page_panel layout, rooted at a RelativeLayout, as a ViewBinding that
 * exposes only its root. The inflate overloads build the tree and pass it to bind, which
 * null-checks and casts it.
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

public final class ViewLegalPagePanelBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  private ViewLegalPagePanelBinding(@NonNull RelativeLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewLegalPagePanelBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewLegalPagePanelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches, and parent only lends layout parameters. A true attachToParent
    // relies on addView below and so needs a non-null parent.
    View root = inflater.inflate(R.layout.view_legal_page_panel, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewLegalPagePanelBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not a RelativeLayout fails this cast with ClassCastException.
    return new ViewLegalPagePanelBinding((RelativeLayout) rootView);
  }
}
