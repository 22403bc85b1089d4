/*
 * Binds one course_list_group_item row under a RelativeLayout root: a download progress circle, a
 * group image and its mask, a slash image, and title and unit index texts. bind looks up six child
 * ids in order and stops at the first missing one to throw a NullPointerException that names it.
 * groupParent is not looked up; it is the root itself. Both inflate overloads funnel into bind,
 * and the private constructor is reached only with every view found.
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
import com.ef.core.engage.ui.screens.widget.CircleProgress;
import com.ef.core.engage.ui.screens.widget.CustomizedFontTextView;

public final class CourseListGroupItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final CircleProgress downloadProgressBar;

  @NonNull
  public final ImageView groupImageView;

  @NonNull
  public final ImageView groupImageViewMask;

  /**
   * Same object as getRoot, typed as RelativeLayout.
   */
  @NonNull
  public final RelativeLayout groupParent;

  @NonNull
  public final ImageView imageViewSlash;

  @NonNull
  public final CustomizedFontTextView textViewTitle;

  @NonNull
  public final CustomizedFontTextView textViewUnitIndex;

  private CourseListGroupItemBinding(@NonNull RelativeLayout rootView,
      @NonNull CircleProgress downloadProgressBar, @NonNull ImageView groupImageView,
      @NonNull ImageView groupImageViewMask, @NonNull RelativeLayout groupParent,
      @NonNull ImageView imageViewSlash, @NonNull CustomizedFontTextView textViewTitle,
      @NonNull CustomizedFontTextView textViewUnitIndex) {
    this.rootView = rootView;
    this.downloadProgressBar = downloadProgressBar;
    this.groupImageView = groupImageView;
    this.groupImageViewMask = groupImageViewMask;
    this.groupParent = groupParent;
    this.imageViewSlash = imageViewSlash;
    this.textViewTitle = textViewTitle;
    this.textViewUnitIndex = textViewUnitIndex;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CourseListGroupItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CourseListGroupItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with parent but not attached, so the row gets parent's layout params. addView
    // follows only for attachToParent true, which then requires a non-null parent.
    View root = inflater.inflate(R.layout.course_list_group_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CourseListGroupItemBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up so a missing view can be named in the error.
    int id;
    missingId: {
      id = R.id.download_progress_bar;
      CircleProgress downloadProgressBar = rootView.findViewById(id);
      if (downloadProgressBar == null) {
        break missingId;
      }

      id = R.id.groupImageView;
      ImageView groupImageView = rootView.findViewById(id);
      if (groupImageView == null) {
        break missingId;
      }

      id = R.id.groupImageViewMask;
      ImageView groupImageViewMask = rootView.findViewById(id);
      if (groupImageViewMask == null) {
        break missingId;
      }

      // Taken from the root between lookups without updating id. A non-RelativeLayout root throws
      // ClassCastException here directly, rather than producing the missing-view error.
      RelativeLayout groupParent = (RelativeLayout) rootView;

      id = R.id.imageViewSlash;
      ImageView imageViewSlash = rootView.findViewById(id);
      if (imageViewSlash == null) {
        break missingId;
      }

      id = R.id.textViewTitle;
      CustomizedFontTextView textViewTitle = rootView.findViewById(id);
      if (textViewTitle == null) {
        break missingId;
      }

      id = R.id.textViewUnitIndex;
      CustomizedFontTextView textViewUnitIndex = rootView.findViewById(id);
      if (textViewUnitIndex == null) {
        break missingId;
      }

      // Reached only after all six lookups succeeded.
      return new CourseListGroupItemBinding((RelativeLayout) rootView, downloadProgressBar,
          groupImageView, groupImageViewMask, groupParent, imageViewSlash, textViewTitle,
          textViewUnitIndex);
    }
    // id still names the lookup that broke out, for example R.id.imageViewSlash when only that
    // view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
