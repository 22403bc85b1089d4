/*
 * Binds the fargment_module_celebration layout: a RelativeLayout root with a
 * ModuleStarResultLayout and three CustomizedFontTextView labels, text_continue, text_retry and
 * text_review. inflate builds the view tree and can attach it; bind resolves the four children in
 * a fixed order and constructs the holder only when all of them are found. The fields are final
 * and set once in the private constructor, so a binding always refers to the tree it was built
 * from.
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
import com.ef.core.engage.ui.screens.widget.CustomizedFontTextView;
import com.ef.core.engage.ui.screens.widget.ModuleStarResultLayout;

public final class FargmentModuleCelebrationBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ModuleStarResultLayout moduleStarResultLayout;

  @NonNull
  public final CustomizedFontTextView textContinue;

  @NonNull
  public final CustomizedFontTextView textRetry;

  @NonNull
  public final CustomizedFontTextView textReview;

  private FargmentModuleCelebrationBinding(@NonNull RelativeLayout rootView,
      @NonNull ModuleStarResultLayout moduleStarResultLayout,
      @NonNull CustomizedFontTextView textContinue, @NonNull CustomizedFontTextView textRetry,
      @NonNull CustomizedFontTextView textReview) {
    this.rootView = rootView;
    this.moduleStarResultLayout = moduleStarResultLayout;
    this.textContinue = textContinue;
    this.textRetry = textRetry;
    this.textReview = textReview;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FargmentModuleCelebrationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FargmentModuleCelebrationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fargment_module_celebration, parent, false);
    // Attaching here, after inflating with attachToRoot false, keeps the value returned by inflate
    // as the layout root rather than the parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FargmentModuleCelebrationBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // id is reassigned before each lookup so that the error path knows which one failed. If
      // text_retry and text_review are both missing, only text_retry is reported, because it is
      // checked first.
      id = R.id.moduleStarResultLayout;
      ModuleStarResultLayout moduleStarResultLayout = rootView.findViewById(id);
      if (moduleStarResultLayout == null) {
        break missingId;
      }

      id = R.id.text_continue;
      CustomizedFontTextView textContinue = rootView.findViewById(id);
      if (textContinue == null) {
        break missingId;
      }

      id = R.id.text_retry;
      CustomizedFontTextView textRetry = rootView.findViewById(id);
      if (textRetry == null) {
        break missingId;
      }

      id = R.id.text_review;
      CustomizedFontTextView textReview = rootView.findViewById(id);
      if (textReview == null) {
        break missingId;
      }

      // The root is cast to RelativeLayout only after all children are verified, so a different
      // root type raises ClassCastException rather than the missing-id error.
      return new FargmentModuleCelebrationBinding((RelativeLayout) rootView,
          moduleStarResultLayout, textContinue, textRetry, textReview);
    }
    // The numeric id is turned back into its full resource name, for example one ending in
    // id/text_review, so the exception message names the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
