/*
 * Gives typed access to the views of the language-focus template layout, whose root is a
 * ReboundScrollView. inflate builds the tree from that layout and hands its root to bind. bind
 * looks up twelve children by id in a fixed order and throws a NullPointerException naming the
 * first absent id; otherwise it passes everything to the private constructor. scrollView is not a
 * separate child but the root itself, the same object getRoot returns.
 */
package com.ef.core.engage.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ef.core.engage.R;
import com.ef.core.engage.ui.screens.widget.ReboundScrollView;

public final class FragmentActivityTemplateLanguageFocusBinding implements ViewBinding {
  @NonNull
  private final ReboundScrollView rootView;

  /**
   * cloud1 through cloud6 are six separate ImageView fields, each found by its own id; there is no
   * array, so each one has its own field, constructor parameter and lookup.
   */
  @NonNull
  public final ImageView cloud1;

  @NonNull
  public final ImageView cloud2;

  @NonNull
  public final ImageView cloud3;

  @NonNull
  public final ImageView cloud4;

  @NonNull
  public final ImageView cloud5;

  @NonNull
  public final ImageView cloud6;

  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final Button continueBtn;

  @NonNull
  public final FrameLayout firstLayout;

  @NonNull
  public final TextView localTitleTextView;

  @NonNull
  public final TextView mainTitleTextView;

  @NonNull
  public final ImageView scrollDownImageView;

  @NonNull
  public final ReboundScrollView scrollView;

  /**
   * Only bind calls this, after every argument has been found non-null.
   */
  private FragmentActivityTemplateLanguageFocusBinding(@NonNull ReboundScrollView rootView,
      @NonNull ImageView cloud1, @NonNull ImageView cloud2, @NonNull ImageView cloud3,
      @NonNull ImageView cloud4, @NonNull ImageView cloud5, @NonNull ImageView cloud6,
      @NonNull LinearLayout contentLayout, @NonNull Button continueBtn,
      @NonNull FrameLayout firstLayout, @NonNull TextView localTitleTextView,
      @NonNull TextView mainTitleTextView, @NonNull ImageView scrollDownImageView,
      @NonNull ReboundScrollView scrollView) {
    this.rootView = rootView;
    this.cloud1 = cloud1;
    this.cloud2 = cloud2;
    this.cloud3 = cloud3;
    this.cloud4 = cloud4;
    this.cloud5 = cloud5;
    this.cloud6 = cloud6;
    this.contentLayout = contentLayout;
    this.continueBtn = continueBtn;
    this.firstLayout = firstLayout;
    this.localTitleTextView = localTitleTextView;
    this.mainTitleTextView = mainTitleTextView;
    this.scrollDownImageView = scrollDownImageView;
    this.scrollView = scrollView;
  }

  @Override
  @NonNull
  public ReboundScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentActivityTemplateLanguageFocusBinding inflate(
      @NonNull LayoutInflater inflater) {
    // No parent: the root is returned detached and without container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentActivityTemplateLanguageFocusBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false, so parent only sets layout params; the addView below does the
    // attaching, which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_activity_template_language_focus, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentActivityTemplateLanguageFocusBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its resource name.
    int id;
    // Every check breaks out of this block with id left at the lookup that failed, so the code
    // after the block can report it; a fully found set returns from inside.
    missingId: {
      id = R.id.cloud1;
      ImageView cloud1 = rootView.findViewById(id);
      if (cloud1 == null) {
        break missingId;
      }

      id = R.id.cloud2;
      ImageView cloud2 = rootView.findViewById(id);
      if (cloud2 == null) {
        break missingId;
      }

      id = R.id.cloud3;
      ImageView cloud3 = rootView.findViewById(id);
      if (cloud3 == null) {
        break missingId;
      }

      id = R.id.cloud4;
      ImageView cloud4 = rootView.findViewById(id);
      if (cloud4 == null) {
        break missingId;
      }

      id = R.id.cloud5;
      ImageView cloud5 = rootView.findViewById(id);
      if (cloud5 == null) {
        break missingId;
      }

      id = R.id.cloud6;
      ImageView cloud6 = rootView.findViewById(id);
      if (cloud6 == null) {
        break missingId;
      }

      id = R.id.contentLayout;
      LinearLayout contentLayout = rootView.findViewById(id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.continueBtn;
      Button continueBtn = rootView.findViewById(id);
      if (continueBtn == null) {
        break missingId;
      }

      id = R.id.firstLayout;
      FrameLayout firstLayout = rootView.findViewById(id);
      if (firstLayout == null) {
        break missingId;
      }

      id = R.id.localTitleTextView;
      TextView localTitleTextView = rootView.findViewById(id);
      if (localTitleTextView == null) {
        break missingId;
      }

      id = R.id.mainTitleTextView;
      TextView mainTitleTextView = rootView.findViewById(id);
      if (mainTitleTextView == null) {
        break missingId;
      }

      id = R.id.scrollDownImageView;
      ImageView scrollDownImageView = rootView.findViewById(id);
      if (scrollDownImageView == null) {
        break missingId;
      }

      // The cast comes after all twelve lookups, so a root that is not a ReboundScrollView but has
      // every child passes the id checks and then throws ClassCastException here.
      ReboundScrollView scrollView = (ReboundScrollView) rootView;

      return new FragmentActivityTemplateLanguageFocusBinding((ReboundScrollView) rootView, cloud1,
          cloud2, cloud3, cloud4, cloud5, cloud6, contentLayout, continueBtn, firstLayout,
          localTitleTextView, mainTitleTextView, scrollDownImageView, scrollView);
    }
    // For example, if cloud3 is absent, cloud1 and cloud2 pass, the break leaves id at cloud3, and
    // its package:type/entry name ends the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
