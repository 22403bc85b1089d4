/*
 * Holds typed references to the views of the activity_rotate layout. bind takes the root itself as
 * contentlayout and finds four children below it in order. It then either builds the holder or
 * throws a NullPointerException naming the first id that was not found. The inflate overloads only
 * create the root, optionally attach it, and pass it to bind.
 */
package com.ef.evc2015.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ef.evc2015.R;
import com.ef.evc2015.view.BlurbTextView;

public final class ActivityRotateBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout root;

  @NonNull
  public final RelativeLayout contentlayout;

  @NonNull
  public final RelativeLayout rotateCenter;

  @NonNull
  public final BlurbTextView rotateCommentBottom;

  @NonNull
  public final ImageView rotateImageview;

  @NonNull
  public final BlurbTextView rotateTextview;

  private ActivityRotateBinding(@NonNull RelativeLayout root,
      @NonNull RelativeLayout contentlayout, @NonNull RelativeLayout rotateCenter,
      @NonNull BlurbTextView rotateCommentBottom, @NonNull ImageView rotateImageview,
      @NonNull BlurbTextView rotateTextview) {
    this.root = root;
    this.contentlayout = contentlayout;
    this.rotateCenter = rotateCenter;
    this.rotateCommentBottom = rotateCommentBottom;
    this.rotateImageview = rotateImageview;
    this.rotateTextview = rotateTextview;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return root;
  }

  @NonNull
  public static ActivityRotateBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent means the root is inflated without parent layout params and left detached for the
    // caller to place.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRotateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done by hand rather than by the inflater, so the view passed to bind is the
    // layout root, not the parent; a true flag with a null parent throws NullPointerException.
    View root = inflater.inflate(R.layout.activity_rotate, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRotateBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // contentlayout is the root itself, the same object stored as root; a root that is not a
      // RelativeLayout throws ClassCastException before any lookup.
      RelativeLayout contentlayout = (RelativeLayout) rootView;

      id = R.id.rotate_center;
      RelativeLayout rotateCenter = (RelativeLayout) rootView.findViewById(id);
      if (rotateCenter == null) {
        break missingId;
      }

      id = R.id.rotate_comment_bottom;
      BlurbTextView rotateCommentBottom = (BlurbTextView) rootView.findViewById(id);
      if (rotateCommentBottom == null) {
        break missingId;
      }

      id = R.id.rotate_imageview;
      ImageView rotateImageview = (ImageView) rootView.findViewById(id);
      if (rotateImageview == null) {
        break missingId;
      }

      id = R.id.rotate_textview;
      BlurbTextView rotateTextview = (BlurbTextView) rootView.findViewById(id);
      if (rotateTextview == null) {
        break missingId;
      }

      return new ActivityRotateBinding((RelativeLayout) rootView, contentlayout, rotateCenter,
          rotateCommentBottom, rotateImageview, rotateTextview);
    }
    // Reached only by a break, with id holding the lookup that failed, such as
    // R.id.rotate_imageview when the two views before it exist but it does not.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
