/*
 * Binds the introduction_layout layout: a RelativeLayout root with a title TextView, an alternate
 * title TextView and a start Button. inflate produces the tree and delegates to bind, which
 * resolves the three children in turn and throws if any is missing. Every public field of a
 * returned binding is therefore non-null.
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

public final class IntroductionLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView altTitleTextView;

  @NonNull
  public final Button startBtn;

  @NonNull
  public final TextView titleTextView;

  private IntroductionLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView altTitleTextView, @NonNull Button startBtn, @NonNull TextView titleTextView) {
    this.rootView = rootView;
    this.altTitleTextView = altTitleTextView;
    this.startBtn = startBtn;
    this.titleTextView = titleTextView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IntroductionLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IntroductionLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.introduction_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IntroductionLayoutBinding bind(@NonNull View rootView) {
    // The labeled block acts as an early exit: each failed lookup breaks out with id still set to
    // that view's id, skipping the constructor. If both altTitleTextView and startBtn were
    // missing, only altTitleTextView is reported.
    int id;
    missingId: {
      id = R.id.altTitleTextView;
      TextView altTitleTextView = rootView.findViewById(id);
      if (altTitleTextView == null) {
        break missingId;
      }

      id = R.id.startBtn;
      Button startBtn = rootView.findViewById(id);
      if (startBtn == null) {
        break missingId;
      }

      id = R.id.titleTextView;
      TextView titleTextView = rootView.findViewById(id);
      if (titleTextView == null) {
        break missingId;
      }

      // Casting fails with ClassCastException when the root is not a RelativeLayout.
      return new IntroductionLayoutBinding((RelativeLayout) rootView, altTitleTextView, startBtn,
          titleTextView);
    }
    // getResourceName turns the numeric id into a readable name for the error message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
