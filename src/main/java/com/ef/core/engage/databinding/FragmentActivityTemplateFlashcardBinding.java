/*
 * Gives typed access to the views of the flashcard template layout. Both inflate methods build the
 * view tree from that layout and pass its root to bind. bind looks up each required child by id,
 * then either throws a NullPointerException naming the absent id or builds the holder through the
 * private constructor. pagerLayout refers to the same object that getRoot returns.
 */
package com.ef.core.engage.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager.widget.ViewPager;

import com.ef.core.engage.R;

public final class FragmentActivityTemplateFlashcardBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final FrameLayout bottomFrameLayout;

  @NonNull
  public final Button continueBtn;

  @NonNull
  public final LinearLayout indicatorLayout;

  @NonNull
  public final RelativeLayout pagerLayout;

  @NonNull
  public final ViewPager viewPager;

  private FragmentActivityTemplateFlashcardBinding(@NonNull RelativeLayout rootView,
      @NonNull FrameLayout bottomFrameLayout, @NonNull Button continueBtn,
      @NonNull LinearLayout indicatorLayout, @NonNull RelativeLayout pagerLayout,
      @NonNull ViewPager viewPager) {
    this.rootView = rootView;
    this.bottomFrameLayout = bottomFrameLayout;
    this.continueBtn = continueBtn;
    this.indicatorLayout = indicatorLayout;
    this.pagerLayout = pagerLayout;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentActivityTemplateFlashcardBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so the root gets no layout params from a container and is
    // returned detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentActivityTemplateFlashcardBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so a given parent only supplies layout params, and the
    // addView below does the attaching; a true attachToParent therefore needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_activity_template_flashcard, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentActivityTemplateFlashcardBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its resource name.
    int id;
    missingId: {
      id = R.id.bottomFrameLayout;
      FrameLayout bottomFrameLayout = rootView.findViewById(id);
      if (bottomFrameLayout == null) {
        break missingId;
      }

      id = R.id.continueBtn;
      Button continueBtn = rootView.findViewById(id);
      if (continueBtn == null) {
        break missingId;
      }

      id = R.id.indicatorLayout;
      LinearLayout indicatorLayout = rootView.findViewById(id);
      if (indicatorLayout == null) {
        break missingId;
      }

      // Taken from the root rather than looked up, so a root that is not a RelativeLayout throws
      // ClassCastException here, before view_pager is ever checked.
      RelativeLayout pagerLayout = (RelativeLayout) rootView;

      id = R.id.view_pager;
      ViewPager viewPager = rootView.findViewById(id);
      if (viewPager == null) {
        break missingId;
      }

      return new FragmentActivityTemplateFlashcardBinding((RelativeLayout) rootView,
          bottomFrameLayout, continueBtn, indicatorLayout, pagerLayout, viewPager);
    }
    // id still holds the value set before the failing break; with only continueBtn absent,
    // bottomFrameLayout passes and the message ends with continueBtn's name in package:type/entry
    // form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
