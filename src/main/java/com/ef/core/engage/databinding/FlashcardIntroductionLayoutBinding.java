/*
 * Binds the flashcard_introduction_layout tree, a RelativeLayout holding an image and three
 * CustomizedFontTextView texts. Each inflate overload funnels into bind, which resolves imageView,
 * instructionTextView, swipeLeftTetView and titleTextView in that order; the first missing id ends
 * binding with a NullPointerException that names it. All fields are final, so each inflated tree
 * needs its own binding.
 */
package com.ef.core.engage.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ef.core.engage.R;
import com.ef.core.engage.ui.screens.widget.CustomizedFontTextView;

public final class FlashcardIntroductionLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final CustomizedFontTextView instructionTextView;

  @NonNull
  public final CustomizedFontTextView swipeLeftTetView;

  @NonNull
  public final CustomizedFontTextView titleTextView;

  private FlashcardIntroductionLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView imageView, @NonNull CustomizedFontTextView instructionTextView,
      @NonNull CustomizedFontTextView swipeLeftTetView,
      @NonNull CustomizedFontTextView titleTextView) {
    this.rootView = rootView;
    this.imageView = imageView;
    this.instructionTextView = instructionTextView;
    this.swipeLeftTetView = swipeLeftTetView;
    this.titleTextView = titleTextView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FlashcardIntroductionLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FlashcardIntroductionLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching so that the returned view is the layout root; attaching, when
    // requested, happens just below and needs a non-null parent.
    View root = inflater.inflate(R.layout.flashcard_introduction_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FlashcardIntroductionLayoutBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // The lookup searches only under this root, so the same imageView id in the flashcard back
      // layout does not interfere.
      id = R.id.imageView;
      ImageView imageView = rootView.findViewById(id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.instructionTextView;
      CustomizedFontTextView instructionTextView = rootView.findViewById(id);
      if (instructionTextView == null) {
        break missingId;
      }

      // R.id.swipeLeftTetView must exist under exactly this name in the layout resources, or this
      // reference does not compile.
      id = R.id.swipeLeftTetView;
      CustomizedFontTextView swipeLeftTetView = rootView.findViewById(id);
      if (swipeLeftTetView == null) {
        break missingId;
      }

      id = R.id.titleTextView;
      CustomizedFontTextView titleTextView = rootView.findViewById(id);
      if (titleTextView == null) {
        break missingId;
      }

      // The holder is built only after all four lookups succeed; the RelativeLayout cast of the
      // root is the last check.
      return new FlashcardIntroductionLayoutBinding((RelativeLayout) rootView, imageView,
          instructionTextView, swipeLeftTetView, titleTextView);
    }
    // Example: a tree lacking titleTextView passes three lookups and fails on the fourth, and the
    // exception names that id in full.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
