/*
 * Wraps a celebration layout that is merged straight into a caller's parent, giving typed access
 * to a collapse image, a main image, a result text, a foreground mask layout and a body text.
 * inflate adds the layout's children to the parent and then calls bind on that same parent, so the
 * parent becomes the root that getRoot returns. bind can also be called on any view that already
 * contains the five ids. It builds the binding only when every one of them is found.
 */
package com.ef.core.engage.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.ef.core.engage.R;
import com.ef.core.engage.ui.screens.widget.CustomizedFontTextView;

public final class ViewLessonPassedCelebrationBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final ImageView imageCollapse;

  @NonNull
  public final ImageView lessonMainImage;

  @NonNull
  public final CustomizedFontTextView lessonResultView;

  @NonNull
  public final RelativeLayout maskForegroundLayout;

  @NonNull
  public final CustomizedFontTextView textBody;

  private ViewLessonPassedCelebrationBinding(@NonNull View rootView, @NonNull ImageView imageCollapse,
      @NonNull ImageView lessonMainImage, @NonNull CustomizedFontTextView lessonResultView,
      @NonNull RelativeLayout maskForegroundLayout, @NonNull CustomizedFontTextView textBody) {
    this.rootView = rootView;
    this.imageCollapse = imageCollapse;
    this.lessonMainImage = lessonMainImage;
    this.lessonResultView = lessonResultView;
    this.maskForegroundLayout = maskForegroundLayout;
    this.textBody = textBody;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewLessonPassedCelebrationBinding bind(@NonNull View rootView) {
    // Stops at the first required view that is missing and reports its id.
    int id;
    // The labeled block lets a failed lookup skip the constructor call. id is set before each
    // lookup, so after a break it still holds the id that was not found. For example, if
    // image_collapse is found but lesson_main_image is not, id equals R.id.lesson_main_image when
    // control reaches the throw, and the next three views are never searched.
    missingId: {
      id = R.id.image_collapse;
      ImageView imageCollapse = rootView.findViewById(id);
      if (imageCollapse == null) {
        break missingId;
      }

      id = R.id.lesson_main_image;
      ImageView lessonMainImage = rootView.findViewById(id);
      if (lessonMainImage == null) {
        break missingId;
      }

      id = R.id.lesson_result_view;
      CustomizedFontTextView lessonResultView = rootView.findViewById(id);
      if (lessonResultView == null) {
        break missingId;
      }

      id = R.id.mask_foreground_layout;
      RelativeLayout maskForegroundLayout = rootView.findViewById(id);
      if (maskForegroundLayout == null) {
        break missingId;
      }

      id = R.id.text_body;
      CustomizedFontTextView textBody = rootView.findViewById(id);
      if (textBody == null) {
        break missingId;
      }

      return new ViewLessonPassedCelebrationBinding(rootView, imageCollapse, lessonMainImage,
          lessonResultView, maskForegroundLayout, textBody);
    }
    // getResourceName turns the numeric id into its full resource name, so the message names the
    // missing view instead of printing a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static ViewLessonPassedCelebrationBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The layout has no root of its own and needs somewhere to merge into. A null parent is
    // therefore rejected at once with a NullPointerException whose message is "parent".
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches the inflated children to the non-null parent. That is why
    // bind is given the parent and not the return value.
    inflater.inflate(R.layout.view_lesson_passed_celebration, parent);
    return bind(parent);
  }
}
