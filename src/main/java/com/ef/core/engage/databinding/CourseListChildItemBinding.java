/*
 * Holds typed references to the views of one course_list_child_item row: a progress bar, a
 * separator, description and title texts, images, rhombus views and a title container. Callers
 * inflate through either overload, which both finish in bind, or hand an existing row root to bind
 * directly. bind finds all eleven child ids beneath the root in a fixed order. It builds the
 * instance through the private constructor only when every one is present, so each field of a
 * built binding refers to a found view.
 */
package com.ef.core.engage.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ef.core.engage.R;
import com.ef.core.engage.ui.screens.widget.CustomizedFontTextView;
import com.ef.core.engage.ui.screens.widget.RhombusImageView;

public final class CourseListChildItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ProgressBar checkUnitProgress;

  /**
   * Typed as plain View, so bind accepts any view class under child_separator.
   */
  @NonNull
  public final View childSeparator;

  @NonNull
  public final CustomizedFontTextView descTextView;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final RelativeLayout imageViewLayout;

  @NonNull
  public final ImageView maskView;

  /**
   * Shares its RhombusImageView type with rhombusMask; bind tells the two apart only by the ids
   * rhombusImageView and rhombusMask.
   */
  @NonNull
  public final RhombusImageView rhombusImageView;

  @NonNull
  public final RhombusImageView rhombusMask;

  @NonNull
  public final ImageView statusImageView;

  @NonNull
  public final CustomizedFontTextView textViewLessonTitle;

  @NonNull
  public final LinearLayout titleParent;

  private CourseListChildItemBinding(@NonNull RelativeLayout rootView,
      @NonNull ProgressBar checkUnitProgress, @NonNull View childSeparator,
      @NonNull CustomizedFontTextView descTextView, @NonNull ImageView imageView,
      @NonNull RelativeLayout imageViewLayout, @NonNull ImageView maskView,
      @NonNull RhombusImageView rhombusImageView, @NonNull RhombusImageView rhombusMask,
      @NonNull ImageView statusImageView, @NonNull CustomizedFontTextView textViewLessonTitle,
      @NonNull LinearLayout titleParent) {
    this.rootView = rootView;
    this.checkUnitProgress = checkUnitProgress;
    this.childSeparator = childSeparator;
    this.descTextView = descTextView;
    this.imageView = imageView;
    this.imageViewLayout = imageViewLayout;
    this.maskView = maskView;
    this.rhombusImageView = rhombusImageView;
    this.rhombusMask = rhombusMask;
    this.statusImageView = statusImageView;
    this.textViewLessonTitle = textViewLessonTitle;
    this.titleParent = titleParent;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CourseListChildItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates against parent without attaching so the row gets parent's layout params. It is added
   * only when attachToParent is true, and then parent must not be null or addView fails.
   */
  @NonNull
  public static CourseListChildItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.course_list_child_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The ids here mix naming styles, such as checkUnitProgress, child_separator and title_parent.
   * Each R.id constant must match the layout's id exactly, or findViewById returns null and that
   * id is named in the thrown NullPointerException.
   */
  @NonNull
  public static CourseListChildItemBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up so a missing view can be named in the error.
    int id;
    missingId: {
      id = R.id.checkUnitProgress;
      ProgressBar checkUnitProgress = rootView.findViewById(id);
      if (checkUnitProgress == null) {
        break missingId;
      }

      id = R.id.child_separator;
      View childSeparator = rootView.findViewById(id);
      if (childSeparator == null) {
        break missingId;
      }

      id = R.id.descTextView;
      CustomizedFontTextView descTextView = rootView.findViewById(id);
      if (descTextView == null) {
        break missingId;
      }

      id = R.id.imageView;
      ImageView imageView = rootView.findViewById(id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.imageViewLayout;
      RelativeLayout imageViewLayout = rootView.findViewById(id);
      if (imageViewLayout == null) {
        break missingId;
      }

      id = R.id.maskView;
      ImageView maskView = rootView.findViewById(id);
      if (maskView == null) {
        break missingId;
      }

      id = R.id.rhombusImageView;
      RhombusImageView rhombusImageView = rootView.findViewById(id);
      if (rhombusImageView == null) {
        break missingId;
      }

      id = R.id.rhombusMask;
      RhombusImageView rhombusMask = rootView.findViewById(id);
      if (rhombusMask == null) {
        break missingId;
      }

      id = R.id.statusImageView;
      ImageView statusImageView = rootView.findViewById(id);
      if (statusImageView == null) {
        break missingId;
      }

      id = R.id.textViewLessonTitle;
      CustomizedFontTextView textViewLessonTitle = rootView.findViewById(id);
      if (textViewLessonTitle == null) {
        break missingId;
      }

      id = R.id.title_parent;
      LinearLayout titleParent = rootView.findViewById(id);
      if (titleParent == null) {
        break missingId;
      }

      // Reached only when all eleven lookups found a view. The cast makes a RelativeLayout root a
      // precondition.
      return new CourseListChildItemBinding((RelativeLayout) rootView, checkUnitProgress,
          childSeparator, descTextView, imageView, imageViewLayout, maskView, rhombusImageView,
          rhombusMask, statusImageView, textViewLessonTitle, titleParent);
    }
    // Only a break reaches this line, so id is the first missing id. For example, it is
    // R.id.maskView when imageViewLayout was found but maskView was not.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
