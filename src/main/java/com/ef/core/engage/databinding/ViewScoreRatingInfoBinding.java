/*
 * Wraps the score rating layout, a LinearLayout root with three star ImageViews, in typed fields.
 * inflate creates the tree and hands it to bind, which looks up the stars in order and throws
 * NullPointerException naming the first absent id; bind can also be called directly on an already
 * inflated root.
 */
package com.ef.core.engage.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ef.core.engage.R;

public final class ViewScoreRatingInfoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView imageStar1;

  @NonNull
  public final ImageView imageStar2;

  @NonNull
  public final ImageView imageStar3;

  private ViewScoreRatingInfoBinding(@NonNull LinearLayout rootView, @NonNull ImageView imageStar1,
      @NonNull ImageView imageStar2, @NonNull ImageView imageStar3) {
    this.rootView = rootView;
    this.imageStar1 = imageStar1;
    this.imageStar2 = imageStar2;
    this.imageStar3 = imageStar3;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewScoreRatingInfoBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's own layout attributes have no container to build params from, and
    // the view is left detached for the caller to add.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewScoreRatingInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_score_rating_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewScoreRatingInfoBinding bind(@NonNull View rootView) {
    // Look up each required view; leave the block with the id of the first one missing.
    int id;
    missingId: {
      // Stars are checked 1, 2, 3; if stars 2 and 3 are both absent, only image_star_2 is
      // reported.
      id = R.id.image_star_1;
      ImageView imageStar1 = rootView.findViewById(id);
      if (imageStar1 == null) {
        break missingId;
      }

      id = R.id.image_star_2;
      ImageView imageStar2 = rootView.findViewById(id);
      if (imageStar2 == null) {
        break missingId;
      }

      id = R.id.image_star_3;
      ImageView imageStar3 = rootView.findViewById(id);
      if (imageStar3 == null) {
        break missingId;
      }

      // The cast requires the layout root to be a LinearLayout.
      return new ViewScoreRatingInfoBinding((LinearLayout) rootView, imageStar1, imageStar2,
          imageStar3);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
